/*
 * Drives the game through the Play helper, which taps, presses and releases named buttons, runs
 * Play.frames and reads screen fields by name with Play.get. Each test builds a fresh Play, and
 * most start through started(), which taps startButton once. Board contents are checked as a
 * [column][row] boolean grid from MainActivityTest.cells, ten columns by twenty rows with row 0 at
 * the bottom. Tests that need a known piece call Play.fixShapes before starting. Scores are seeded
 * and read back through Play.prefs().
 */
package com.sylanix.apps.classic.tetris;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.screens.MainScreen;
import com.sylanix.apps.tetris.main.screens.MainScreen.GameStatus;
import com.sylanix.apps.tetris.main.sprites.GameSprite;
import com.sylanix.apps.tetris.main.sprites.TetrisBoard;
import com.sylanix.apps.tetris.main.sprites.TetrisShape;
import com.sylanix.apps.tetris.main.sprites.TetrisShape.ShapeType;

/**
 * Tetris as the player plays it from the launch menu: start, the falling piece and its controls,
 * clearing a row, game over, pause.
 */
@RunWith(RobolectricTestRunner.class)
public class TetrisTest
{
	/**
	 * Puts a fresh Random into the static MathUtils.random after every test, so a piece choice
	 * fixed by one test does not carry into the next.
	 */
	@After
	public void unfixShapes()
	{
		MathUtils.random = new Random();
	}

	@Test
	public void startPlaysANewGame()
	{
		// A last score of 300 is stored first, so the "0" checked below shows that start resets
		// the score instead of carrying it over.
		Play.prefs().edit().putInt("lastPlayedScore", 300).commit();
		Play play = new Play();
		play.tap("startButton");

		MainScreen screen = (MainScreen) play.screen();
		assertEquals(GameStatus.GAME_PLAYING, screen.gameState);
		assertEquals("0", play.game().score);
		Stage stage = (Stage) Play.get(screen, "stage");
		assertTrue(stage.getRoot().getActors().contains(Play.get(screen, "currentShape")));
		assertTrue(stage.getRoot().getActors().contains(Play.get(screen, "nextShape")));
		// An all-false grid: the board starts empty.
		assertArrayEquals(new boolean[10][20], MainActivityTest.cells(play));
	}

	@Test
	public void thePieceFallsByItself()
	{
		Play play = started();
		TetrisShape shape = current(play);
		int row = shape.shapeRowIndexMin;
		float y = shape.y;

		Play.frames(2000);
		int fallen = row - shape.shapeRowIndexMin;
		assertTrue(fallen >= 2);
		// Each row fallen lowers y by one cell pitch, cellWidth + 2 * cellGap; three rows fallen
		// means y drops by three pitches.
		assertEquals(y - fallen * (shape.cellWidth + 2 * shape.cellGap), shape.y, 0.01f);
	}

	@Test
	public void leftRightRotateAndDownMoveThePiece()
	{
		// SHAPE_1 is (0,0)(0,1)(1,1)(2,1); turned clockwise it is SHAPE_4, (0,2)(1,0)(1,1)(1,2).
		Play.fixShapes(1);
		Play play = started();
		TetrisShape shape = current(play);

		// Rotation is done first, while the piece is clear of both walls.
		play.tap("rotateButton");
		assertEquals(ShapeType.SHAPE_4, shape.type);

		play.press("leftButton");
		Play.frames(1500);
		play.release("leftButton");
		assertEquals(0, shape.shapeColumnIndexMin);

		play.press("rightButton");
		Play.frames(1500);
		play.release("rightButton");
		assertEquals(9, shape.shapeColumnIndexMax);
		MainScreen screen = (MainScreen) play.screen();
		// x is the left edge of the leftmost column. SHAPE_4 is two columns wide, so with a max of
		// 9 the min is 8, giving origin + 8 pitches.
		assertEquals(screen.boardCellsOriginX + 8 * (shape.cellWidth + 2 * shape.cellGap), shape.x, 0.01f);

		play.press("downButton");
		Play.frames(1000);
		play.release("downButton");
		boolean[][] expected = new boolean[10][20];
		// The shape's (0,2) cell lands at column 8, row 2, and its column-1 cells fill column 9,
		// rows 0 to 2.
		expected[8][2] = expected[9][0] = expected[9][1] = expected[9][2] = true;
		assertArrayEquals(expected, MainActivityTest.cells(play));
		// Landing replaces currentShape, which current() re-reads on each call.
		assertNotSame(shape, current(play));
	}

	@Test
	public void aFilledRowClearsAndScores100()
	{
		Play play = clearBottomRow();

		// Only the cell that sat above the row is left, one row down, where a row-0 cell is drawn.
		boolean[][] expected = new boolean[10][20];
		expected[0][0] = true;
		assertArrayEquals(expected, MainActivityTest.cells(play));
		MainScreen screen = (MainScreen) play.screen();
		TetrisBoard board = (TetrisBoard) Play.get(screen, "tetrisBoard");
		assertEquals(screen.cellGap / 2, board.boardCells.get(0).get(0).y, 0.01f);
		// One cleared row is worth 100.
		assertEquals("100", play.game().score);
	}

	@Test
	public void aNewHighScoreSurvivesARelaunch()
	{
		// 50 is below the 100 the clear will score, so the clear must overwrite it.
		Play.prefs().edit().putInt("highscore", 50).commit();
		Play play = clearBottomRow();
		assertEquals(100, Play.prefs().getInt("highscore", -1));

		Play again = play.relaunch();
		assertEquals("100", ((MainScreen) again.screen()).highscore);
	}

	@Test
	public void aStackReachingTheTopEndsTheGameAndReturnsToTheMenu()
	{
		// Five standing bars, four rows each, fill column 4 to the top.
		Play.fixShapes(10);
		Play play = started();
		MainScreen screen = (MainScreen) play.screen();
		for ( int i = 0; i < 5; i++ )
		{
			// Checked before every drop, so the game cannot end before the fifth bar.
			assertEquals(GameStatus.GAME_PLAYING, screen.gameState);
			play.press("downButton");
			Play.frames(400);
			play.release("downButton");
		}
		assertEquals(GameStatus.GAME_OVER, screen.gameState);

		// Game over sets level 5 while its pattern plays, then the menu comes back at level 1.
		Play.frames(2000);
		assertEquals(GameStatus.MENU_DISPLAYING, screen.gameState);
		assertEquals(1, play.game().level);
		assertArrayEquals(AppConstants.DISPLAY_GAME_LEVEL_01, MainActivityTest.cells(play));
	}

	@Test
	public void exitDialogAtGameOverHoldsThePatternUntilClosed()
	{
		Play.fixShapes(10);
		Play play = started();
		MainScreen screen = (MainScreen) play.screen();
		for ( int i = 0; i < 5; i++ )
		{
			play.press("downButton");
			Play.frames(400);
			play.release("downButton");
		}
		assertEquals(GameStatus.GAME_OVER, screen.gameState);

		// The dialog's top quarter, right half, closes it; the pattern then ends in the menu.
		play.activity.onBackPressed();
		Play.frames(2000);
		GameSprite exit = (GameSprite) Play.get(screen, "exitOption");
		play.tapAt(exit.x + exit.width * 3 / 4, exit.y + exit.height * 7 / 8);
		// Still GAME_OVER after the 2000 frames the dialog was open, so the pattern was held. The
		// frames below let it finish.
		assertEquals(GameStatus.GAME_OVER, screen.gameState);
		Play.frames(2000);
		assertEquals(GameStatus.MENU_DISPLAYING, screen.gameState);
	}

	@Test
	public void pauseStopsThePieceAndResumeLetsItFall()
	{
		Play play = started();
		MainScreen screen = (MainScreen) play.screen();
		TetrisShape shape = current(play);

		// During play startButton toggles pause.
		play.tap("startButton");
		assertEquals(GameStatus.PAUSE, screen.gameState);
		int row = shape.shapeRowIndexMin;
		Play.frames(2000);
		// The row does not change over the paused frames.
		assertEquals(row, shape.shapeRowIndexMin);

		play.tap("startButton");
		assertEquals(GameStatus.GAME_PLAYING, screen.gameState);
		Play.frames(1000);
		assertTrue(shape.shapeRowIndexMin < row);
	}

	/**
	 * Lying bars (SHAPE_9, columns 4 to 7) fall; row 0 is filled around them and one cell sits
	 * above it in row 1. The first bar is dropped into the gap.
	 */
	private static Play clearBottomRow()
	{
		// Lying bars cover columns 4 to 7. The cells added below fill columns 0-3 and 8-9 of row
		// 0, so the bar completes the row.
		Play.fixShapes(9);
		Play play = started();
		MainScreen screen = (MainScreen) play.screen();
		TetrisBoard board = (TetrisBoard) Play.get(screen, "tetrisBoard");
		for ( int column : new int[] { 0, 1, 2, 3, 8, 9 } )
			board.addCellToBoard(column, 0, screen.getCellType());
		// The single cell above row 0. It should end at (0,0) once the row clears.
		board.addCellToBoard(0, 1, screen.getCellType());

		play.press("downButton");
		Play.frames(1000);
		play.release("downButton");
		return play;
	}

	private static Play started()
	{
		Play play = new Play();
		play.tap("startButton");
		return play;
	}

	private static TetrisShape current(Play play)
	{
		return (TetrisShape) Play.get(play.screen(), "currentShape");
	}
}
