package com.sylanix.apps.classic.tetris;

import static com.sylanix.apps.classic.tetris.Play.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.sylanix.apps.tetris.main.screens.MainScreen;
import com.sylanix.apps.tetris.main.sprites.TetrisBoard;
import com.sylanix.apps.tetris.main.sprites.TetrisShape;
import com.sylanix.apps.tetris.main.sprites.TetrisShape.ShapeType;
import com.sylanix.apps.tetris.main.utils.ShapeGenerator;

/**
 * TetrisBoard's checks for the pieces beside filled cells, and the rows a landing piece
 * completes, in a Tetris game started from the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class TetrisBoardTest
{
	private Play play;
	private MainScreen screen;
	private TetrisBoard board;

	private void start()
	{
		play = new Play();
		play.tap("startButton");
		screen = (MainScreen) play.screen();
		board = (TetrisBoard) get(screen, "tetrisBoard");
	}

	/**
	 * Makes the falling piece a new one of the given number, built as MainScreen builds them (the
	 * five-cell ones, 11 to 14, as mode B builds them), and brings it from the top to (column, row)
	 * for its lowest, leftmost grid corner. It is kept off the stage, so it does not fall by itself.
	 */
	private TetrisShape piece(int shapeNo, int column, int row)
	{
		((Stage) get(screen, "stage")).removeActor((Actor) get(screen, "currentShape"));
		TetrisShape shape = shapeNo >= 11 && shapeNo <= 14
				? ShapeGenerator.generateNewShapeForModeB(screen.getCellType(), screen.cellGap / 2, screen, shapeNo, true)
				: ShapeGenerator.generateNewShapeForModeA(screen.getCellType(), screen.cellGap / 2, screen, shapeNo, true);
		while ( shape.shapeColumnIndexMin > column )
			shape.moveShapeLeft();
		while ( shape.shapeColumnIndexMin < column )
			shape.moveShapeRight();
		while ( shape.shapeRowIndexMin > row )
			shape.moveShapeDown();
		Play.set(screen, "currentShape", shape);
		return shape;
	}

	private void fill(int column, int row)
	{
		board.addCellToBoard(column, row, screen.getCellType());
	}

	/** Holds a pad button for a few repeats of the sideways move. */
	private void hold(String button)
	{
		play.press(button);
		Play.frames(300);
		play.release(button);
	}

	@Test
	public void pieceBesideFilledCellsDoesNotMoveOrTurn()
	{
		start();
		// SHAPE_18 ("S" lying): its left cells are (min, top) and (min + 1, bottom).
		fill(3, 6);
		TetrisShape shape = piece(18, 4, 5);
		hold("leftButton");
		assertEquals(4, shape.shapeColumnIndexMin);
		fill(5, 10);
		shape = piece(18, 5, 10);
		hold("leftButton");
		assertEquals(5, shape.shapeColumnIndexMin);
		shape = piece(18, 5, 15);
		hold("leftButton");
		assertTrue(shape.shapeColumnIndexMin < 5);

		// SHAPE_19 ("S" standing): its right cells are (min, bottom), (max, middle), (max, top).
		fill(5, 5);
		shape = piece(19, 4, 5);
		hold("rightButton");
		assertEquals(4, shape.shapeColumnIndexMin);
		fill(6, 15);
		shape = piece(19, 4, 13);
		hold("rightButton");
		assertEquals(4, shape.shapeColumnIndexMin);

		// SHAPE_14 (five cells, open to the left): its middle row's leftmost cell is (max, middle).
		fill(4, 13);
		shape = piece(14, 4, 12);
		hold("leftButton");
		assertEquals(4, shape.shapeColumnIndexMin);

		// SHAPE_9 (bar lying) turns clockwise into a bar standing on its left cell.
		fill(1, 16);
		assertEquals(ShapeType.SHAPE_9, turned(9, 1, 13));
		assertEquals(ShapeType.SHAPE_10, turned(9, 2, 13));

		// SHAPE_2 at the right wall turns into SHAPE_1 one column left, in its two lower rows.
		fill(7, 1);
		assertEquals(ShapeType.SHAPE_2, turned(2, 8, 0));
		fill(9, 4);
		assertEquals(ShapeType.SHAPE_2, turned(2, 8, 3));
		fill(7, 9);
		fill(9, 9);
		assertEquals(ShapeType.SHAPE_1, turned(2, 8, 7));

		// SHAPE_18 turns into SHAPE_19, whose top cell is (min + 1, max + 1).
		fill(1, 2);
		assertEquals(ShapeType.SHAPE_18, turned(18, 0, 0));
		fill(2, 5);
		assertEquals(ShapeType.SHAPE_19, turned(18, 0, 3));
	}

	/** Presses the rotate button on a new piece at (column, row) and gives its type after. */
	private ShapeType turned(int shapeNo, int column, int row)
	{
		TetrisShape shape = piece(shapeNo, column, row);
		play.press("rotateButton");
		play.release("rotateButton");
		return shape.type;
	}

	@Test
	public void upperRowsCompletedByALandingPieceClear()
	{
		start();
		// SHAPE_22 (J) in columns 4 and 5 fills column 5 in rows 1 and 2, the last gaps there.
		for ( int column = 0; column < 10; column++ )
		{
			if ( column != 5 )
			{
				fill(column, 1);
				fill(column, 2);
			}
		}
		piece(22, 4, 0);
		play.press("downButton");
		play.release("downButton");
		assertEquals("250", play.game().score);
		assertNull(board.boardCells.get(0).get(1));
		assertNull(board.boardCells.get(0).get(2));
		assertNotNull(board.boardCells.get(5).get(0));

		// SHAPE_23 (L) in columns 0 to 2 fills column 0 in row 1, the last gap there.
		for ( int column = 1; column < 10; column++ )
			fill(column, 1);
		piece(23, 0, 0);
		play.press("downButton");
		play.release("downButton");
		assertEquals("350", play.game().score);
		assertNull(board.boardCells.get(1).get(1));
	}
}
