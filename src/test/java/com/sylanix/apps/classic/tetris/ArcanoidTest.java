package com.sylanix.apps.classic.tetris;

import static com.sylanix.apps.classic.tetris.Play.cells;
import static com.sylanix.apps.classic.tetris.Play.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sylanix.apps.tetris.main.Game.GameScreen;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.screens.ArcanoidScreen;
import com.sylanix.apps.tetris.main.screens.ArcanoidScreen.ArcanoidGameStatus;
import com.sylanix.apps.tetris.main.sprites.ArcanoidHandle;
import com.sylanix.apps.tetris.main.sprites.ArcanoidHandle.ArcanoidHandleStates;
import com.sylanix.apps.tetris.main.sprites.ArcanoidStack;
import com.sylanix.apps.tetris.main.sprites.ArcanoidStack.ArcanoidStates;
import com.sylanix.apps.tetris.main.sprites.GameSprite;
import com.sylanix.apps.tetris.main.sprites.TrackBall;
import com.sylanix.apps.tetris.main.sprites.TrackBall.TrackBallStates;

/**
 * Arcanoid: opened from the Tetris menu (mode once, start), the paddle (ArcanoidHandle), the
 * bricks (ArcanoidStack) and the four balls.
 */
@RunWith(RobolectricTestRunner.class)
public class ArcanoidTest
{
	private static final List<Set<Integer>> WALLS = Arrays.asList(cells(AppConstants.ARCANOID_LEVEL_1),
			cells(AppConstants.ARCANOID_LEVEL_2), cells(AppConstants.ARCANOID_LEVEL_3),
			cells(AppConstants.ARCANOID_LEVEL_4), cells(AppConstants.ARCANOID_LEVEL_5));

	private Play play;
	private ArcanoidScreen screen;
	private ArcanoidStack stack;
	private ArcanoidHandle handle;
	private TrackBall ball;

	/** Launches, picks Arcanoid with one mode tap and starts it. With this seed the wall is level 5. */
	private void start()
	{
		play = new Play();
		play.tap("modeButton");
		MathUtils.random = new Random(3);
		play.tap("startButton");
		screen = (ArcanoidScreen) play.screen();
		stack = (ArcanoidStack) get(screen, "stack");
		handle = (ArcanoidHandle) get(screen, "handle");
		ball = (TrackBall) get(screen, "trackBall");
	}

	private int lives()
	{
		return ((Group) get(screen, "arcanoidOption")).getActors().size();
	}

	private int handleIndex()
	{
		return (Short) get(handle, "handleIndex");
	}

	private void putBall(int column, int row, TrackBallStates status)
	{
		ball.cellXIndex = (short) column;
		ball.cellYIndex = (short) row;
		ball.setCellCoordinates();
		ball.status = status;
	}

	@Test
	public void playsArcanoidFromTheMenu()
	{
		start();
		assertEquals(ArcanoidGameStatus.GAME_PLAYING, screen.status);
		assertTrue(WALLS.contains(cells(stack)));
		assertEquals(TrackBallStates.MOVE_ON_HOLD, ball.status);
		assertEquals(15, ball.cellIndex);
		assertEquals(4, lives());

		// Right launches the ball up and right; the paddle carries it while it is in row 1.
		play.press("rightButton");
		Play.frames(300);
		play.release("rightButton");
		assertEquals(TrackBallStates.MOVE_RIGHT_UP, ball.status);
		assertTrue(handleIndex() > 4);
		assertEquals(handleIndex() + 1, ball.cellXIndex);

		// The speed button (held) until a brick bursts for 100.
		Set<Integer> bricks = cells(stack);
		play.press("rotateButton");
		assertTrue(Play.until(() -> !screen.score.equals("0"), 5000));
		assertEquals("100", screen.score);
		assertEquals(bricks.size() - 1, cells(stack).size());

		// Until the ball passes the paddle: one life goes, the bricks stay, the ball waits again.
		bricks = cells(stack);
		assertTrue(Play.until(() -> lives() == 3, 10000));
		assertEquals(ArcanoidGameStatus.OPTION_OVER, screen.status);
		Play.frames(1000);
		assertEquals(ArcanoidGameStatus.GAME_PLAYING, screen.status);
		assertEquals(bricks, cells(stack));
		assertEquals(TrackBallStates.MOVE_ON_HOLD, ball.status);
		assertEquals(15, ball.cellIndex);
		assertEquals(4, handleIndex());
	}

	@Test
	public void exitDialogHoldsTheBallAndTheBoard()
	{
		start();
		play.press("rightButton");
		play.release("rightButton");
		GameSprite exit = (GameSprite) get(screen, "exitOption");
		// While the dialog shows the ball stays put; the top quarter's right half goes back.
		play.activity.onBackPressed();
		int at = ball.cellIndex;
		Play.frames(2000);
		assertEquals(at, ball.cellIndex);
		play.tapAt(exit.x + exit.width * 3 / 4, exit.y + exit.height * 7 / 8);
		assertEquals(ArcanoidGameStatus.GAME_PLAYING, screen.status);

		// Shown during the animation of a miss, the dialog holds it; closed, the game goes on.
		putBall(0, 1, TrackBallStates.MOVE_LEFT_DOWN);
		assertTrue(Play.until(() -> lives() == 3, 1000));
		play.activity.onBackPressed();
		Play.frames(1000);
		play.tapAt(exit.x + exit.width * 3 / 4, exit.y + exit.height * 7 / 8);
		Play.frames(1000);
		assertEquals(ArcanoidGameStatus.GAME_PLAYING, screen.status);
		assertEquals(TrackBallStates.MOVE_ON_HOLD, ball.status);
	}

	@Test
	public void paddleCoversThreeColumnsAndStopsAtTheEdges()
	{
		start();
		assertFalse(handle.canTrackBallCollide(3));
		assertTrue(handle.canTrackBallCollide(4));
		assertTrue(handle.canTrackBallCollide(6));
		assertFalse(handle.canTrackBallCollide(7));

		// Left launches the ball up and left. Held, the paddle stops with one cell off the board.
		play.press("leftButton");
		assertEquals(TrackBallStates.MOVE_LEFT_UP, ball.status);
		Play.frames(1000);
		play.release("leftButton");
		List<Actor> paddle = handle.getActors();
		assertEquals(-1, handleIndex());
		assertFalse(paddle.get(0).visible);
		assertTrue(paddle.get(1).visible && paddle.get(2).visible);

		play.press("rightButton");
		Play.frames(1200);
		play.release("rightButton");
		assertEquals(8, handleIndex());
		assertTrue(paddle.get(0).visible && paddle.get(1).visible);
		assertFalse(paddle.get(2).visible);

		// A miss with left still held: the paddle keeps moving through the animation, but the
		// hidden ball waiting at (5, 1) is not pushed off.
		putBall(2, 2, TrackBallStates.MOVE_LEFT_DOWN);
		play.press("rotateButton");
		play.press("leftButton");
		assertTrue(Play.until(() -> lives() == 3, 1000));
		Play.frames(300);
		assertEquals(ArcanoidGameStatus.OPTION_OVER, screen.status);
		assertTrue(handleIndex() < 4);
		assertEquals(TrackBallStates.GAME_OVER, ball.status);
		assertEquals(15, ball.cellIndex);
	}

	@Test
	public void clearedWallIsLaidAgain()
	{
		start();
		assertEquals(cells(AppConstants.ARCANOID_LEVEL_5), cells(stack));
		// A brick one row down and to the side turns a ball bursting upwards back; so does a wall.
		putBall(3, 13, TrackBallStates.MOVE_RIGHT_UP);
		assertTrue(stack.isRightAdjacentDownCellExists(ball));
		putBall(9, 13, TrackBallStates.MOVE_RIGHT_UP);
		assertTrue(stack.isRightAdjacentDownCellExists(ball));
		putBall(3, 12, TrackBallStates.MOVE_LEFT_UP);
		assertFalse(stack.isLeftAdjacentDownCellExists(ball));

		// Only brick 125 is left; the ball comes at it from below.
		for ( int index : cells(stack) )
			if ( index != 125 )
				stack.burstStackCell(index);
		assertFalse(stack.burstStackCell(124));
		putBall(4, 11, TrackBallStates.MOVE_RIGHT_UP);
		play.press("rotateButton");
		assertTrue(Play.until(() -> screen.score.equals("100"), 1000));
		assertTrue(stack.isStackEmpty());
		assertEquals(ArcanoidGameStatus.STACK_OVER, screen.status);
		assertEquals(ArcanoidStates.STACK_OVER, stack.status);
		assertEquals(4, lives());

		Play.frames(1000);
		assertEquals(ArcanoidGameStatus.GAME_PLAYING, screen.status);
		assertTrue(WALLS.contains(cells(stack)));
		assertEquals(TrackBallStates.MOVE_ON_HOLD, ball.status);
		assertEquals(15, ball.cellIndex);
	}

	@Test
	public void fourthMissEndsTheGameAndShowsTheMenu()
	{
		start();
		for ( int life = 3; life >= 1; life-- )
		{
			putBall(0, 1, TrackBallStates.MOVE_LEFT_DOWN);
			final int left = life;
			assertTrue(Play.until(() -> lives() == left, 1000));
			assertEquals(ArcanoidGameStatus.OPTION_OVER, screen.status);
			Play.frames(1000);
			assertEquals(ArcanoidGameStatus.GAME_PLAYING, screen.status);
		}
		putBall(0, 1, TrackBallStates.MOVE_LEFT_DOWN);
		assertTrue(Play.until(() -> lives() == 0, 1000));
		assertEquals(ArcanoidGameStatus.GAME_OVER, screen.status);
		assertEquals(TrackBallStates.GAME_OVER, ball.status);
		assertEquals(ArcanoidHandleStates.EXIT, handle.status);

		Play.frames(1000);
		assertEquals(ArcanoidGameStatus.MENU_DISPLAYING, screen.status);
		assertEquals(1, play.game().level);
		assertEquals(cells(AppConstants.DISPLAY_GAME_OVER), cells(stack));

		// The menu's level and mode buttons show their patterns on the board.
		play.tap("levelButton");
		assertEquals(2, play.game().level);
		assertEquals(cells(AppConstants.DISPLAY_GAME_LEVEL_02), cells(stack));
		play.tap("modeButton");
		assertEquals(GameScreen.GAME_SCREEN_RACING, play.game().screenMode);
		assertEquals(cells(AppConstants.DISPLAY_MODE_RACING), cells(stack));
		assertSame(screen, play.screen());
	}
}
