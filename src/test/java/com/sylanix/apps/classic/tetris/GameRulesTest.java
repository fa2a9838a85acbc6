package com.sylanix.apps.classic.tetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.badlogic.gdx.math.MathUtils;
import com.sylanix.apps.tetris.main.sprites.LinoidBullet;

/**
 * Rules the nine games rest on that plain play seldom reaches: the menu's level sets the speed of the game started
 * from it, the saved high score is kept until beaten and the snake's food is worth more as it grows, a finished race or
 * rally track starts a new one, and a cleared set of balls raises the level.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest
{
	@Before
	public void seed()
	{
		MathUtils.random = new Random(5);
	}

	@Test
	public void levelPickedOnTheMenuSetsTheSpeedOfTheGameStarted()
	{
		Play play = new Play();
		play.tap("levelButton");
		play.tap("levelButton");
		play.open(2);
		assertEquals("RaceScreen", play.screen().getClass().getSimpleName());
		assertEquals(3, play.game().level);
		assertEquals("03", play.game().levelStr);

		// At level 3 the road steps every (6 - 3) * 0.05 s: 6 times in about a second, against 3 or 4 at level 1.
		assertEquals(6, GamesTest.moves(Play.get(play.screen(), "raceTrack"), 60));
	}

	@Test
	public void savedHighScoreStaysUntilBeatenAndFoodPaysMoreAsTheSnakeGrows()
	{
		RuntimeEnvironment.getApplication().getSharedPreferences("sylanix.tetris.pref", 0).edit().putInt("highscore", 5000).commit();
		Play play = new Play();
		play.open(11);
		Object screen = play.screen();
		assertEquals("5000", Play.get(screen, "highscore"));

		// Food is worth 50 until the snake is longer than 5 cells, then 100; neither beats the saved 5000.
		GamesTest.eatFood(play, screen);
		assertEquals("50", Play.get(screen, "score"));
		GamesTest.eatFood(play, screen);
		assertEquals("150", Play.get(screen, "score"));
		assertEquals(5000, play.game().highScore);
		assertEquals(5000, play.savedHighScore());
		assertEquals("5000", Play.get(screen, "highscore"));
	}

	@Test
	public void nextSnakeGamePaysFoodFromFiftyAgain()
	{
		// Snake (11 mode taps) and Snake B (10): a game ended at 100 a food, then a new one from the menu pays 50. This
		// seed lays the food where both snakes reach it.
		for ( int modeTaps = 11; modeTaps >= 10; modeTaps-- )
		{
			MathUtils.random = new Random(3);
			Play play = new Play();
			play.open(modeTaps);
			Object screen = play.screen();
			GamesTest.eatFood(play, screen);
			GamesTest.eatFood(play, screen);
			assertEquals("150", Play.get(screen, "score"));
			// Four turns one way round bring the head back into the body.
			boolean horizontal = (Boolean) Play.get(Play.get(screen, "snake"), "isMovingHorizontal");
			for ( String turn : horizontal ? new String[] { "upButton", "leftButton", "downButton", "rightButton" }
					: new String[] { "leftButton", "upButton", "rightButton", "downButton" } )
				GamesTest.tapButton(play, turn);
			assertTrue(Play.until(() -> "MENU_DISPLAYING".equals(GamesTest.state(screen)), 3000));
			Play.frames(1000);
			GamesTest.tapButton(play, "startButton");
			GamesTest.eatFood(play, screen);
			assertEquals("50", Play.get(screen, "score"));
		}
	}

	@Test
	public void finishedRaceTrackStartsANewOne()
	{
		// Racing at level 1 has 15 cars on a track; with 14 passed, the next one finishes it.
		Play play = new Play();
		play.open(2);
		Object screen = play.screen();
		Object track = Play.get(screen, "raceTrack");
		Play.set(track, "noOfCarsPassed", (short) 14);
		assertTrue(Play.until(() -> GamesTest.dodgeCars(play, screen) && "RACE_TRACK_OVER".equals(GamesTest.state(screen)), 30000));
		assertTrue(Play.until(() -> "GAME_PLAYING".equals(GamesTest.state(screen)), 3000));
		assertEquals((short) 0, Play.get(track, "noOfCarsPassed"));
		assertEquals(4, GamesTest.lives(screen, "raceCarOption"));
	}

	@Test
	public void finishedRallyTrackStartsANewOne()
	{
		Play play = new Play();
		play.open(9);
		Object screen = play.screen();
		Object track = Play.get(screen, "ralleyTrack");
		Play.set(track, "noOfCarsPassed", (short) 14);
		assertTrue(Play.until(() -> GamesTest.dodgeBarriers(play, screen) && (Boolean) Play.get(track, "isTrackComplete"), 40000));
		// Left is held as the track ends and let go while the car drives up: the next track does not steer by itself.
		play.press("leftButton");
		assertTrue(Play.until(() -> "RALLEY_TRACK_OVER".equals(GamesTest.state(screen)), 40000));
		play.release("leftButton");
		assertTrue(Play.until(() -> "GAME_PLAYING".equals(GamesTest.state(screen)), 3000));
		assertFalse((Boolean) Play.get(screen, "isLeftButtonPressed"));
		assertEquals((short) 0, Play.get(track, "noOfCarsPassed"));
		assertEquals(4, GamesTest.lives(screen, "ralleyCarOption"));
	}

	@Test
	public void clearedSetOfBallsRaisesTheLevel()
	{
		// Linoid: with every ball marked loose (those on the top row stay put), the set is done when the moving ball
		// next comes under the top row.
		Play play = new Play();
		play.open(7);
		Object screen = play.screen();
		List<?> balls = (List<?>) Play.get(Play.get(screen, "linoidStack"), "stack");
		for ( Object ball : balls )
			((LinoidBullet) ball).hasGotFired = true;
		assertTrue(Play.until(() -> "STACK_OVER".equals(GamesTest.state(screen)), 2000));
		assertEquals(2, play.game().level);
		assertEquals("02", play.game().levelStr);
		assertTrue(Play.until(() -> "GAME_PLAYING".equals(GamesTest.state(screen)), 2000));
		List<?> next = (List<?>) Play.get(Play.get(screen, "linoidStack"), "stack");
		int loose = 0;
		for ( Object ball : next )
			loose += ((LinoidBullet) ball).hasGotFired ? 1 : 0;
		assertEquals(1, loose);
		assertEquals(4, GamesTest.lives(screen, "linoidOption"));
	}
}
