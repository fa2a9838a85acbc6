package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sylanix.apps.tetris.main.screens.MainScreen;

import java.util.List;

/**
 * A Tetris piece: a group of TetrisCell children on a grid whose slot (pitch) is cellWidth + 2 *
 * cellGap, cell (column, row) sitting at cellGap + column * pitch, cellGap + row * pitch inside the
 * group. ShapeGenerator builds it, adds the cells and sets width and height; MainScreen places it
 * (x, y) over the board and moves it. The index fields give the board columns and rows it covers,
 * row 0 at the bottom. A new piece comes in at column 4 with its bottom row in row 19, the top row
 * of the well, so its higher rows stay hidden until they come down into the well.
 */
public class TetrisShape extends Group
{
	public enum ShapeType
	{
		SHAPE_0, SHAPE_1, SHAPE_2, SHAPE_3, SHAPE_4, SHAPE_5, SHAPE_6, SHAPE_7,
		SHAPE_8, SHAPE_9, SHAPE_10, SHAPE_11, SHAPE_12, SHAPE_13, SHAPE_14, SHAPE_15,
		SHAPE_16, SHAPE_17, SHAPE_18, SHAPE_19, SHAPE_20, SHAPE_21, SHAPE_22, SHAPE_23
	}

	/**
	 * How far a falling piece has come into the well: STATE_ENTRY_1 when it appears, one more per
	 * step down, STATE_ENTRY_4 from then on (the tallest piece has four rows). The preview piece
	 * starts at STATE_ENTRY_4.
	 */
	public enum ShapeState
	{
		STATE_ENTRY_1, STATE_ENTRY_2, STATE_ENTRY_3, STATE_ENTRY_4
	}

	/**
	 * The cells of each type as (column, row) pairs in the piece, row 0 at the bottom. They match
	 * the cells ShapeGenerator lays out and TetrisBoard reads from the type and index fields.
	 */
	private static final int[][] CELLS = {
		{0,0, 0,1, 1,0, 1,1},		// SHAPE_0   square
		{0,0, 0,1, 1,1, 2,1},		// SHAPE_1
		{0,0, 0,1, 0,2, 1,0},		// SHAPE_2
		{0,0, 1,0, 2,0, 2,1},		// SHAPE_3
		{0,2, 1,0, 1,1, 1,2},		// SHAPE_4
		{0,1, 1,0, 1,1, 2,1},		// SHAPE_5
		{0,0, 0,1, 0,2, 1,1},		// SHAPE_6
		{0,0, 1,0, 2,0, 1,1},		// SHAPE_7
		{0,1, 1,0, 1,1, 1,2},		// SHAPE_8
		{0,0, 1,0, 2,0, 3,0},		// SHAPE_9   bar lying
		{0,0, 0,1, 0,2, 0,3},		// SHAPE_10  bar standing
		{0,0, 0,1, 1,0, 2,0, 2,1},	// SHAPE_11  five cells
		{0,0, 0,1, 0,2, 1,0, 1,2},	// SHAPE_12  five cells
		{0,0, 0,1, 1,1, 2,0, 2,1},	// SHAPE_13  five cells
		{0,0, 0,2, 1,0, 1,1, 1,2},	// SHAPE_14  five cells
		{0,0},						// SHAPE_15  one cell
		{0,0, 1,0, 1,1, 2,1},		// SHAPE_16
		{1,0, 0,1, 0,2, 1,1},		// SHAPE_17
		{0,1, 1,0, 1,1, 2,0},		// SHAPE_18
		{0,0, 0,1, 1,1, 1,2},		// SHAPE_19
		{0,0, 0,1, 0,2, 1,2},		// SHAPE_20
		{0,1, 1,1, 2,0, 2,1},		// SHAPE_21
		{0,0, 1,0, 1,1, 1,2},		// SHAPE_22
		{0,0, 0,1, 1,0, 2,0}		// SHAPE_23
	};

	/**
	 * The type a quarter turn gives, by type number: clockwise and anticlockwise.
	 */
	private static final int[] CLOCKWISE = {
		0, 4, 1, 2, 3, 8, 5, 6, 7, 10, 9, 12, 13, 14, 11, 15, 17, 16, 19, 18, 21, 22, 23, 20};
	private static final int[] ANTI_CLOCKWISE = {
		0, 2, 3, 4, 1, 6, 7, 8, 5, 10, 9, 14, 11, 12, 13, 15, 17, 16, 19, 18, 23, 20, 21, 22};

	public ShapeType type;
	public ShapeState state;
	public float cellWidth;
	public float cellGap;
	public int shapeColumnIndexMin, shapeColumnIndexMax;
	public int shapeRowIndexMin, shapeRowIndexMax;

	private MainScreen screen;
	/**
	 * True for the falling piece, false for the preview, which neither falls nor hides cells.
	 */
	private boolean isStateExpected;
	/**
	 * Seconds since the last step down.
	 */
	private float lastDeltaSum = 0;

	/**
	 * cellGap is the padding on each side of a cell, half the gap between two cells.
	 */
	public TetrisShape(ShapeType type, float cellWidth, float cellGap, MainScreen screen,
			boolean isStateExpected)
	{
		this.type = type;
		this.cellWidth = cellWidth;
		this.cellGap = cellGap;
		this.screen = screen;
		this.isStateExpected = isStateExpected;
		state = isStateExpected ? ShapeState.STATE_ENTRY_1 : ShapeState.STATE_ENTRY_4;

		shapeColumnIndexMin = 4;
		shapeRowIndexMin = 19;
		shapeColumnIndexMax = shapeColumnIndexMin + span(0) - 1;
		shapeRowIndexMax = shapeRowIndexMin + span(1) - 1;
	}

	public int getShapeNo()
	{
		return type.ordinal();
	}

	public void moveShapeLeft()
	{
		shapeColumnIndexMin--;
		shapeColumnIndexMax--;
		x -= cellWidth + 2 * cellGap;
	}

	public void moveShapeRight()
	{
		shapeColumnIndexMin++;
		shapeColumnIndexMax++;
		x += cellWidth + 2 * cellGap;
	}

	public void moveShapeDown()
	{
		shapeRowIndexMin--;
		shapeRowIndexMax--;
		y -= cellWidth + 2 * cellGap;
		if (state != ShapeState.STATE_ENTRY_4)
		{
			state = ShapeState.values()[state.ordinal() + 1];
		}
		showCellsInWell();
	}

	public void rotate()
	{
		turnTo(ShapeType.values()[CLOCKWISE[type.ordinal()]]);
	}

	public void rotateAntiClockWise()
	{
		turnTo(ShapeType.values()[ANTI_CLOCKWISE[type.ordinal()]]);
	}

	/**
	 * Gravity: while the game is playing, the falling piece steps down every (6 - level) * 0.1
	 * seconds, through the screen so that a piece that cannot fall is locked and the next one comes.
	 */
	@Override
	public void act(float delta)
	{
		super.act(delta);

		if (isStateExpected && screen.gameState == MainScreen.GameStatus.GAME_PLAYING)
		{
			lastDeltaSum += delta;
			if (lastDeltaSum >= (6 - screen._game.level) * 0.1f)
			{
				lastDeltaSum = 0;
				screen.moveShapeDown();
			}
		}
	}

	/**
	 * Touches pass through the piece.
	 */
	@Override
	public Actor hit(float x, float y)
	{
		return null;
	}

	/**
	 * Becomes the turned type and lays the cells out again. The bottom left corner stays where it
	 * is, unless the turned piece would pass column 9; then it moves left just enough. The probes of
	 * TetrisBoard.canShapeRotate and canShapeRotateInAntiClockDir expect this placement.
	 */
	private void turnTo(ShapeType newType)
	{
		float pitch = cellWidth + 2 * cellGap;
		type = newType;

		int columns = span(0);
		int rows = span(1);
		int shift = Math.min(shapeColumnIndexMin, 10 - columns) - shapeColumnIndexMin;
		shapeColumnIndexMin += shift;
		x += shift * pitch;
		shapeColumnIndexMax = shapeColumnIndexMin + columns - 1;
		shapeRowIndexMax = shapeRowIndexMin + rows - 1;
		width = columns * pitch;
		height = rows * pitch;

		int[] cells = CELLS[type.ordinal()];
		List<Actor> actors = getActors();
		for (int i = 0; i < actors.size(); i++)
		{
			actors.get(i).x = cellGap + cells[2 * i] * pitch;
			actors.get(i).y = cellGap + cells[2 * i + 1] * pitch;
		}
		showCellsInWell();
	}

	/**
	 * A cell of the falling piece shows once its board row is in the well (row 19 or lower).
	 */
	private void showCellsInWell()
	{
		float pitch = cellWidth + 2 * cellGap;
		List<Actor> actors = getActors();
		for (int i = 0; i < actors.size(); i++)
		{
			Actor cell = actors.get(i);
			int row = Math.round((cell.y - cellGap) / pitch);
			cell.visible = !isStateExpected || shapeRowIndexMin + row <= 19;
		}
	}

	/**
	 * Number of columns (axis 0) or rows (axis 1) the current type spans.
	 */
	private int span(int axis)
	{
		int[] cells = CELLS[type.ordinal()];
		int max = 0;
		for (int i = axis; i < cells.length; i += 2)
		{
			max = Math.max(max, cells[i]);
		}
		return max + 1;
	}
}
