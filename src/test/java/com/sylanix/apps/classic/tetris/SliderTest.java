package com.sylanix.apps.classic.tetris;

import static com.sylanix.apps.classic.tetris.Play.cells;
import static com.sylanix.apps.classic.tetris.Play.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.screens.SliderScreen;
import com.sylanix.apps.tetris.main.screens.SliderScreen.SliderState;
import com.sylanix.apps.tetris.main.sprites.SliderBall;
import com.sylanix.apps.tetris.main.sprites.SliderTrack;
import com.sylanix.apps.tetris.main.sprites.SliderTrack.TrackState;
import com.sylanix.apps.tetris.main.sprites.StackCell;

/**
 * Slider: opened from the Tetris menu (mode four times, start), the ball (SliderBall), the moving
 * block lanes and the top line (SliderTrack), and the four balls.
 */
@RunWith(RobolectricTestRunner.class)
public class SliderTest
{
	private Play play;
	private SliderScreen screen;
	private SliderTrack track;
	private SliderBall ball;

	/**
	 * Launches, picks Slider with four mode taps and starts it. With this seed the lanes of rows 8
	 * down to 2 start as ".##...##..", "##...##...", "##...##...", "#...##...#".
	 */
	private void start()
	{
		play = new Play();
		for ( int i = 0; i < 4; i++ )
			play.tap("modeButton");
		MathUtils.random = new Random(3);
		play.press("startButton");
		play.release("startButton");
		screen = (SliderScreen) play.screen();
		track = (SliderTrack) get(screen, "sliderTrack");
		ball = (SliderBall) get(screen, "sliderBall");
	}

	@SuppressWarnings("unchecked")
	private Set<Integer> blocks()
	{
		Set<Integer> cells = new TreeSet<Integer>();
		for ( StackCell cell : (List<StackCell>) get(track, "blocks") )
			cells.add(cell.cellIndex);
		return cells;
	}

	private int lives()
	{
		return ((Group) get(screen, "sliderOption")).getActors().size();
	}

	private void putBall(int column, int row)
	{
		ball.cellXIndex = (short) column;
		ball.cellYIndex = (short) row;
		ball.setCellCoordinates();
	}

	/** Taps a pad button without waiting, so the lanes stay where they are. */
	private void push(String button)
	{
		play.press(button);
		play.release(button);
	}

	/** Waits out the crash flash and the board animation that follow a crash. */
	private void crashed(int livesLeft)
	{
		assertEquals(TrackState.CRASHED, track.status);
		assertEquals(livesLeft, lives());
		assertTrue(Play.until(() -> screen.status != SliderState.OPTION_OVER, 2000));
	}

	@Test
	public void playsSliderFromTheMenu()
	{
		start();
		assertEquals(SliderState.GAME_PLAYING, screen.status);
		assertEquals(5, ball.cellIndex);
		assertEquals(4, lives());
		assertEquals(36, blocks().size());

		// Left and right one column; up and rotate two rows up, down two rows down.
		push("leftButton");
		assertEquals(4, ball.cellIndex);
		push("rightButton");
		push("rightButton");
		assertEquals(6, ball.cellIndex);
		push("upButton");
		assertEquals(26, ball.cellIndex);
		push("downButton");
		assertEquals(6, ball.cellIndex);
		push("rotateButton");
		assertEquals(26, ball.cellIndex);

		// A second on, every lane has stepped one column right (9 wraps to 0) and carried the ball.
		Set<Integer> shifted = new TreeSet<Integer>();
		for ( int index : blocks() )
			shifted.add(index - index % 10 + (index + 1) % 10);
		Play.frames(1000);
		assertEquals(shifted, blocks());
		assertEquals(27, ball.cellIndex);

		// Left runs into a block: a crash, and after its animation a new round with a ball less.
		push("leftButton");
		crashed(3);
		assertEquals(SliderState.GAME_PLAYING, screen.status);
		assertEquals(5, ball.cellIndex);
		assertEquals(36, blocks().size());

		// Up from the top lane deposits the ball in the top line for 100.
		putBall(3, 18);
		push("upButton");
		assertEquals("100", play.game().score);
		assertEquals(5, ball.cellIndex);
		assertTrue(cells(track).contains(193));
	}

	@Test
	public void blocksAndWallsCrashAndTheFourthCrashEndsTheGame()
	{
		start();
		// Down from a gap onto a block (column 0, row 8 to row 6).
		putBall(0, 8);
		push("downButton");
		crashed(3);

		// Left at the wall.
		putBall(0, 0);
		push("leftButton");
		crashed(2);

		// Carried by a lane into the right wall.
		int row = 2;
		while ( blocks().contains(row * 10 + 9) )
			row += 2;
		putBall(9, row);
		assertTrue(Play.until(() -> track.status == TrackState.CRASHED, 1500));
		crashed(1);

		// Up onto a block: the fourth crash ends the game, and the menu comes back.
		putBall(blocks().iterator().next() % 10, 0);
		push("upButton");
		assertEquals(TrackState.CRASHED, track.status);
		assertEquals(SliderState.GAME_OVER, screen.status);
		assertEquals(0, lives());
		assertTrue(Play.until(() -> screen.status == SliderState.MENU_DISPLAYING, 2000));
		assertEquals(1, play.game().level);
		Play.frames(1000);
		assertEquals(TrackState.WAITING, track.status);
		assertEquals(cells(AppConstants.DISPLAY_GAME_LEVEL_01), cells(track));
	}

	@Test
	public void depositsFillTheTopLine()
	{
		start();
		putBall(3, 18);
		push("upButton");
		// A second ball into a filled column of the top line crashes.
		putBall(3, 18);
		push("upButton");
		crashed(3);
		assertEquals("100", play.game().score);
		assertTrue(cells(track).contains(193));

		// Rotate deposits as up does. The tenth fills the line: it is reported and cleared, and a
		// new round starts.
		for ( int column = 0; column < 10; column++ )
		{
			if ( column == 3 )
				continue;
			putBall(column, 18);
			push(column % 2 == 0 ? "rotateButton" : "upButton");
		}
		assertEquals("1000", play.game().score);
		assertEquals(SliderState.OPTION_OVER, screen.status);
		assertEquals(TrackState.OPTION_OVER, track.status);
		assertEquals(3, lives());
		assertTrue(Play.until(() -> screen.status == SliderState.GAME_PLAYING, 2000));
		assertEquals(blocks(), cells(track));
		assertFalse(blocks().isEmpty());
	}
}
