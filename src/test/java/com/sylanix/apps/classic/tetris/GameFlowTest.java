package com.sylanix.apps.classic.tetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.sylanix.apps.tetris.main.data.ImageData;
import com.sylanix.apps.tetris.main.screens.Screen;
import com.sylanix.apps.tetris.main.sprites.LinoidBullet;
import com.sylanix.apps.tetris.main.sprites.StackCell;
import com.sylanix.apps.tetris.main.sprites.TennisBall;
import com.sylanix.apps.tetris.main.sprites.TetrisCell;

/**
 * One launch goes through the nine games in the mode order, each from the menu the last one ended on: start pauses
 * and resumes it, a crash costs a life and play goes on, the last life ends it, the game-over animation returns to
 * its menu at level 1, and mode and start open the next game.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest
{
	/** Screen, its lives (none for the snakes), mode taps from its menu to the next game (Battle's passes Slider). */
	private static final Object[][] GAMES = {
			{ "RaceScreen", "raceCarOption", 1 },
			{ "BattleScreen", "battleFieldOption", 2 },
			{ "ShooterScreen", "shooterOption", 1 },
			{ "FillerScreen", "fillerOption", 1 },
			{ "LinoidScreen", "linoidOption", 1 },
			{ "TennisScreen", "tennisOption", 1 },
			{ "RalleyScreen", "ralleyCarOption", 1 },
			{ "SnakesBScreen", null, 1 },
			{ "SnakesScreen", null, 1 } };

	@Before
	public void seed()
	{
		MathUtils.random = new Random(5);
	}

	@Test
	public void everyGameEndsAndLeadsToTheNext()
	{
		Play play = new Play();
		play.open(2);
		for ( Object[] game : GAMES )
		{
			Object screen = play.screen();
			String name = (String) game[0];
			assertEquals(name, screen.getClass().getSimpleName());
			assertEquals(name, "GAME_PLAYING", GamesTest.state(screen));

			// Start pauses: nothing moves until start is pressed again.
			Group field = ((Stage) Play.get(screen, "stage")).getRoot();
			GamesTest.tapButton(play, "startButton");
			assertEquals(name, "PAUSE", GamesTest.state(screen));
			String paused = GamesTest.layout(field);
			Play.frames(1000);
			assertEquals(name, paused, GamesTest.layout(field));
			GamesTest.tapButton(play, "startButton");
			assertEquals(name, "GAME_PLAYING", GamesTest.state(screen));
			assertTrue(name, Play.until(() -> !paused.equals(GamesTest.layout(field)), 5000));

			if ( game[1] != null )
			{
				// Two lives are taken away at once; the next crash costs one and play goes on, the one after ends it.
				Group lives = (Group) Play.get(screen, (String) game[1]);
				lives.removeActor(lives.getActors().get(0));
				lives.removeActor(lives.getActors().get(0));
				assertTrue(name, Play.until(() -> miss(play, screen) && lives.getActors().size() == 1, 60000));
				assertTrue(name, Play.until(() -> "GAME_PLAYING".equals(GamesTest.state(screen)), 5000));
				assertTrue(name, Play.until(() -> miss(play, screen) && "GAME_OVER".equals(GamesTest.state(screen)), 60000));
				assertEquals(name, 0, lives.getActors().size());
				if ( held != null )
					play.release(held);
				held = null;
			}
			else
				crashSnake(play, screen);

			// The game-over animation runs (40 frames), then the game's own menu shows at level 1.
			Play.frames(320);
			assertEquals(name, "GAME_OVER", GamesTest.state(screen));
			assertTrue(name, Play.until(() -> !"GAME_OVER".equals(GamesTest.state(screen)), 1000));
			assertEquals(name, "MENU_DISPLAYING", GamesTest.state(screen));
			assertEquals(name, 1, play.game().level);
			assertEquals(name, "01", play.game().levelStr);

			// The menu shows the level pattern before it takes taps.
			Play.frames(1000);
			for ( int i = 0; i < (Integer) game[2]; i++ )
				play.tap("modeButton");
			assertEquals(name, screen, play.screen());
			play.press("startButton");
			play.release("startButton");
			assertNotEquals(name, screen, play.screen());
		}
		assertEquals("MainScreen", play.screen().getClass().getSimpleName());
	}

	/** On a screen 321 to 360 wide every game has the S board, so the cells it starts with are the S cells too. */
	@Test
	@Config(qualifiers = "w340dp-h640dp")
	@SuppressWarnings("unchecked")
	public void cellsMatchTheSmallBoardUpTo360Wide()
	{
		Play play = new Play();
		assertEquals(340, play.game().screenWidth);
		play.open(0);
		for ( Screen screen : ((Map<?, Screen>) Play.get(play.game(), "screens")).values() )
		{
			if ( screen != play.screen() )
				screen.startGame();
			assertEquals(screen.getClass().getSimpleName(), Collections.singleton(ImageData.getTexture("squareS")),
					new HashSet<TextureRegion>(regions(((Stage) Play.get(screen, "stage")).getRoot(), new ArrayList<TextureRegion>())));
		}
	}

	/** Adds the regions of the cells in the actor's tree to list. */
	private static List<TextureRegion> regions(Actor actor, List<TextureRegion> list)
	{
		if ( actor instanceof TetrisCell )
			list.add(((TetrisCell) actor)._sprite);
		if ( actor instanceof Group )
			for ( Actor child : ((Group) actor).getActors() )
				regions(child, list);
		return list;
	}

	/** The arrow held down by miss, if any. */
	private static String held;

	/**
	 * In the ball games the paddle is moved away from where a falling ball will come down, so that it is missed. The
	 * arrow is held between frames and let go on reaching the spot, so frames go on meanwhile.
	 */
	private static boolean miss(Play play, Object screen)
	{
		boolean tennis = screen.getClass().getSimpleName().equals("TennisScreen");
		if ( !tennis && !screen.getClass().getSimpleName().equals("LinoidScreen") || !"GAME_PLAYING".equals(GamesTest.state(screen)) )
			return true;
		int paddle = (Short) Play.get(Play.get(screen, tennis ? "playerHandle" : "linoidHandle"), "handleIndex");
		int target = paddle;
		for ( StackCell ball : GamesTest.cells(Play.get(screen, tennis ? "stack" : "linoidStack")) )
		{
			String direction = ball instanceof TennisBall ? String.valueOf(((TennisBall) ball).direction)
					: ball instanceof LinoidBullet ? String.valueOf(((LinoidBullet) ball).direction) : "";
			if ( !direction.endsWith("_DOWN") || ball.cellYIndex < 2 )
				continue;
			int x = ball.cellXIndex, dx = direction.contains("RIGHT") ? 1 : -1;
			for ( int y = ball.cellYIndex; y > 1; y-- )
			{
				if ( x + dx < 0 || x + dx > 9 )
					dx = -dx;
				x += dx;
			}
			target = x < 5 ? 7 : -1;
		}
		String button = paddle == target ? null : paddle > target ? "leftButton" : "rightButton";
		if ( held != null && !held.equals(button) )
			play.release(held);
		if ( button != null && !button.equals(held) )
			play.press(button);
		held = button;
		return true;
	}

	/** Snake B is run into its wall; the snake is fed once and turned back into itself. */
	private static void crashSnake(Play play, Object screen)
	{
		if ( screen.getClass().getSimpleName().equals("SnakesBScreen") )
			GamesTest.tapButton(play, "downButton");
		else
		{
			GamesTest.eatFood(play, screen);
			Object snake = Play.get(screen, "snake");
			String heading = String.valueOf(Play.get(((List<?>) Play.get(snake, "snakeBody")).get(0), "direction"));
			String[] turns = (Boolean) Play.get(snake, "isMovingHorizontal")
					? new String[] { "upButton", "DIR_RIGHT".equals(heading) ? "leftButton" : "rightButton", "downButton" }
					: new String[] { "rightButton", "DIR_UP".equals(heading) ? "downButton" : "upButton", "leftButton" };
			for ( String turn : turns )
				GamesTest.tapButton(play, turn);
		}
		assertTrue(Play.until(() -> "GAME_OVER".equals(GamesTest.state(screen)), 15000));
	}
}
