package com.sylanix.apps.classic.tetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.IntSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.MotionEvent;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sylanix.apps.tetris.main.screens.BattleScreen;
import com.sylanix.apps.tetris.main.screens.Screen;
import com.sylanix.apps.tetris.main.sprites.Bullet;
import com.sylanix.apps.tetris.main.sprites.FillerStack;
import com.sylanix.apps.tetris.main.sprites.GameSprite;
import com.sylanix.apps.tetris.main.sprites.LinoidHandle;
import com.sylanix.apps.tetris.main.sprites.RaceCar;
import com.sylanix.apps.tetris.main.sprites.RalleyCar;
import com.sylanix.apps.tetris.main.sprites.SnakeCell;
import com.sylanix.apps.tetris.main.sprites.SnakeCell.CellDirection;
import com.sylanix.apps.tetris.main.sprites.StackCell;
import com.sylanix.apps.tetris.main.sprites.Tank;
import com.sylanix.apps.tetris.main.sprites.TennisHandle;

/**
 * Each of the nine games reached from launch by mode and start, as a player does, then played until it scores.
 * Every scoring move starts just below the game's first level step, so the score, the new level and the high score
 * saved by MainActivity are all checked.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTest
{
	@Before
	public void seed()
	{
		MathUtils.random = new Random(5);
	}

	@Test
	public void snake()
	{
		Play play = new Play();
		play.open(11);
		Object screen = play.screen();
		assertEquals("SnakesScreen", screen.getClass().getSimpleName());
		assertEquals("GAME_PLAYING", state(screen));

		assertSpeeds(play, Play.get(screen, "snake"), "rotateButton");

		eatFood(play, screen);
		assertEquals("50", Play.get(screen, "score"));
		assertEquals(5, snakeLength(screen));
		assertEquals(50, play.game().highScore);
		assertEquals(50, play.savedHighScore());
	}

	/** A head at column 9 heading right can eat food only in the next cell of its row, wrapped to column 0. */
	@Test
	public void snakeHeadEatsOnlyTheCellAhead()
	{
		Play play = new Play();
		play.open(11);
		SnakeCell body = (SnakeCell) ((List<?>) Play.get(Play.get(play.screen(), "snake"), "snakeBody")).get(0);
		SnakeCell head = new SnakeCell(body._sprite, (short) 9, (short) 5, 0, CellDirection.DIR_RIGHT);
		assertTrue(head.canEatFood(new SnakeCell(body._sprite, (short) 0, (short) 5, 0, CellDirection.DIR_RIGHT)));
		assertFalse(head.canEatFood(new SnakeCell(body._sprite, (short) 8, (short) 5, 0, CellDirection.DIR_RIGHT)));
		assertFalse(head.canEatFood(new SnakeCell(body._sprite, (short) 9, (short) 6, 0, CellDirection.DIR_RIGHT)));
		assertFalse(head.canEatFood(new SnakeCell(body._sprite, (short) 0, (short) 15, 0, CellDirection.DIR_RIGHT)));
	}

	@Test
	public void snakeB()
	{
		Play play = new Play();
		play.open(10);
		Object screen = play.screen();
		assertEquals("SnakesBScreen", screen.getClass().getSimpleName());
		assertEquals("GAME_PLAYING", state(screen));

		eatFood(play, screen);
		assertEquals("50", Play.get(screen, "score"));
		assertEquals(5, snakeLength(screen));
		assertEquals(50, play.savedHighScore());
	}

	@Test
	public void snakeBStandsStillBehindTheExitDialog()
	{
		Play play = new Play();
		play.open(10);
		Object screen = play.screen();
		short row = head(screen, "cellYIndex"), column = head(screen, "cellXIndex");

		// Back opens the exit dialog: the snake waits there until cancel (top quarter, right half) resumes the game.
		play.activity.onBackPressed();
		Play.frames(3000);
		assertEquals("EXIT_OPTION_DISPLAYING", state(screen));
		assertEquals(row, head(screen, "cellYIndex"));
		assertEquals(column, head(screen, "cellXIndex"));
		GameSprite exit = (GameSprite) Play.get(screen, "exitOption");
		play.tapAt(exit.x + exit.width * 3 / 4, exit.y + exit.height * 7 / 8);
		assertEquals("GAME_PLAYING", state(screen));
		assertTrue(Play.until(() -> head(screen, "cellYIndex") != row || head(screen, "cellXIndex") != column, 1000));
	}

	@Test
	public void racing()
	{
		Play play = new Play();
		play.open(2);
		Object screen = play.screen();
		assertEquals("RaceScreen", screen.getClass().getSimpleName());
		assertEquals("GAME_PLAYING", state(screen));
		assertSpeeds(play, Play.get(screen, "raceTrack"), "rotateButton");

		// Change lanes whenever a car comes down the player's lane, until one has gone past.
		Play.set(screen, "score", "900");
		assertTrue(Play.until(() -> dodgeCars(play, screen) && !"900".equals(Play.get(screen, "score")), 30000));
		assertScored(play, "1000", Play.get(screen, "score"), 2);
		assertEquals(4, lives(screen, "raceCarOption"));
	}

	/** A car moved to the other side of the track is drawn in its new columns at once. */
	@Test
	public void raceCarChangesSide()
	{
		Play play = new Play();
		play.open(2);
		RaceCar car = (RaceCar) Play.get(Play.get(play.screen(), "raceTrack"), "raceCar1");
		car.setTrackSide(!car.isOnLeftSideOfTrack);
		for ( Actor actor : car.getActors() )
		{
			StackCell cell = (StackCell) actor;
			assertEquals(cell.cellXIndex * (cell.width + cell.cellGap), cell.x, 0.01f);
		}
	}

	@Test
	public void racingTakesASecondFingerOnItsOwnButton()
	{
		Play play = new Play();
		play.open(2);
		Screen screen = play.screen();
		Object car = Play.get(screen, "playerCar");
		// One finger holds speed; a second taps the arrow to the other side. The stand-in hands
		// the view's touches on as pointer 0 only, so the second is passed to the screen as the
		// engine does.
		play.press("rotateButton");
		boolean left = (Boolean) Play.get(car, "isOnLeftSideOfTrack");
		Actor arrow = (Actor) Play.get(screen, left ? "rightButton" : "leftButton");
		screen.touchDown((int) (arrow.x + arrow.width / 2), (int) (play.gameView().getHeight() - arrow.y - arrow.height / 2), 1, 0);
		assertEquals(!left, Play.get(car, "isOnLeftSideOfTrack"));
		assertTrue((Boolean) Play.get(Play.get(screen, "raceTrack"), "isSpeedButtonPressed"));
	}

	@Test
	public void battle()
	{
		Play play = new Play();
		play.open(3);
		BattleScreen screen = (BattleScreen) play.screen();
		assertEquals("GAME_PLAYING", state(screen));

		// An arrow first turns the tank to face its way, then moves it while held; up turns it back.
		Tank tank = (Tank) Play.get(screen, "playerTank");
		short column = (Short) Play.get(tank, "xIndex");
		play.press("leftButton");
		assertTrue(Play.until(() -> "DIR_LEFT".equals(String.valueOf(tank.status)), 500));
		assertEquals(column, Play.get(tank, "xIndex"));
		assertTrue(Play.until(() -> (Short) Play.get(tank, "xIndex") == column - 1, 500));
		play.release("leftButton");
		play.press("upButton");
		assertTrue(Play.until(() -> "DIR_UP".equals(String.valueOf(tank.status)), 500));
		play.release("upButton");

		// Once an enemy has come in, it is put three rows straight ahead of the gun, and fire shoots it.
		List<?> enemies = (List<?>) Play.get(screen, "shooterTanks");
		assertTrue(Play.until(() -> !enemies.isEmpty(), 5000));
		Tank enemy = (Tank) enemies.get(0);
		enemy.enterTankToBattle((Short) Play.get(tank, "xIndex"), (short) ((Short) Play.get(tank, "yIndex") + 4),
				BattleScreen.TankState.DIR_UP);
		play.game().score = "900";
		tapButton(play, "rotateButton");
		assertTrue(Play.until(() -> !"900".equals(play.game().score), 1000));
		assertScored(play, "1000", play.game().score, 2);
		assertFalse(enemies.contains(enemy));
	}

	@Test
	public void shooter()
	{
		Play play = new Play();
		play.open(5);
		Object screen = play.screen();
		assertEquals("ShooterScreen", screen.getClass().getSimpleName());
		assertEquals("GAME_PLAYING", state(screen));

		// Move the gun one column right, then under the nearest column of the wall, and fire once: the lowest cell of
		// that column goes.
		Object handle = Play.get(screen, "shooterHandle");
		IntSupplier gun = () -> (Short) Play.get(handle, "nossilIndexX");
		steer(play, gun, gun.getAsInt() + 1);
		List<StackCell> wall = cells(Play.get(screen, "shooterStack"));
		StackCell target = wall.get(0);
		for ( StackCell cell : wall )
			if ( Math.abs(cell.cellXIndex - gun.getAsInt()) < Math.abs(target.cellXIndex - gun.getAsInt())
					|| cell.cellXIndex == target.cellXIndex && cell.cellYIndex < target.cellYIndex )
				target = cell;
		steer(play, gun, target.cellXIndex);
		play.game().score = "1990";
		tapButton(play, "shooterButton");
		assertTrue(Play.until(() -> !"1990".equals(play.game().score), 1000));
		assertScored(play, "2000", play.game().score, 2);
		assertFalse(wall.contains(target));
	}

	/** With the gun fully right, an enemy bullet passing row 1 at column 0 misses it. */
	@Test
	public void shooterBulletAtTheFarSideMissesTheGun()
	{
		Play play = new Play();
		play.open(5);
		Object screen = play.screen();
		Object handle = Play.get(screen, "shooterHandle");
		steer(play, () -> (Short) Play.get(handle, "nossilIndexX"), 9);
		Bullet bullet = (Bullet) Play.get(screen, "stackBullet");
		bullet.cellXIndex = 1;
		bullet.cellYIndex = 2;
		bullet.setCellCoordinates();
		bullet.direction = Bullet.BulletDirection.DIR_LEFT;
		bullet.hasGotFired = true;
		int lives = lives(screen, "shooterOption");
		Play.until(() -> bullet.cellYIndex < 1 || !"GAME_PLAYING".equals(state(screen)), 1500);
		assertEquals("GAME_PLAYING", state(screen));
		assertEquals(lives, lives(screen, "shooterOption"));
	}

	@Test
	public void shooterFireLetGoDuringTheRoundOverAnimationStaysOff()
	{
		// Fire is held until the round is lost and let go while the board animates; the next round does not fire by itself.
		Play play = new Play();
		play.open(5);
		Object screen = play.screen();
		play.press("shooterButton");
		assertTrue(Play.until(() -> "OPTION_OVER".equals(state(screen)), 60000));
		play.release("shooterButton");
		assertTrue(Play.until(() -> "GAME_PLAYING".equals(state(screen)), 2000));
		Play.frames(1000);
		assertFalse((Boolean) Play.get(Play.get(screen, "shooterBullet"), "hasGotFired"));
	}

	@Test
	public void filler()
	{
		Play play = new Play();
		play.open(6);
		Object screen = play.screen();
		assertEquals("FillerScreen", screen.getClass().getSimpleName());
		assertEquals("GAME_PLAYING", state(screen));

		// Fire into the gaps of the wall's lowest row until the row is full and clears.
		Object handle = Play.get(screen, "fillerHandle");
		Object bullet = Play.get(screen, "fillerBullet");
		List<StackCell> wall = cells(Play.get(screen, "fillerStack"));
		IntSupplier gun = () -> (Short) Play.get(handle, "nossilIndexX");
		play.game().score = "1900";
		for ( int shot = 0; shot < 40 && "1900".equals(play.game().score); shot++ )
		{
			int lowest = 20;
			for ( StackCell cell : wall )
				lowest = Math.min(lowest, cell.cellYIndex);
			int gap = 0;
			while ( rowHas(wall, gap, lowest) )
				gap++;
			steer(play, gun, gap);
			tapButton(play, "shooterButton");
			Play.until(() -> !(Boolean) Play.get(bullet, "hasGotFired"), 1000);
		}
		assertScored(play, "2000", play.game().score, 2);
		assertEquals(4, lives(screen, "fillerOption"));
	}

	/** When the stack releases its lowest cell, a filler bullet fired up that column fills its place again. */
	@Test
	public void fillerBulletFillsAReleasedCell()
	{
		Play play = new Play();
		play.open(6);
		Object screen = play.screen();
		FillerStack stack = (FillerStack) Play.get(screen, "fillerStack");
		StackCell released = stack.releaseBullet();
		Object handle = Play.get(screen, "fillerHandle");
		steer(play, () -> (Short) Play.get(handle, "nossilIndexX"), released.cellXIndex);
		tapButton(play, "shooterButton");
		assertTrue(Play.until(() -> !(Boolean) Play.get(Play.get(screen, "fillerBullet"), "hasGotFired"), 1000));
		assertNotNull(stack.getStackCell(released.cellIndex));
	}

	@Test
	public void linoid()
	{
		Play play = new Play();
		play.open(7);
		Object screen = play.screen();
		assertEquals("LinoidScreen", screen.getClass().getSimpleName());
		assertEquals("GAME_PLAYING", state(screen));
		assertSpeeds(play, Play.get(screen, "linoidStack"), "shooterButton");

		// Keep the paddle under the lowest moving ball until a ball knocks one off the top row.
		Object paddle = Play.get(screen, "linoidHandle");
		List<StackCell> balls = cells(Play.get(screen, "linoidStack"));
		assertTrue(Play.until(() ->
		{
			StackCell ball = null;
			for ( StackCell b : balls )
				if ( (Boolean) Play.get(b, "hasGotFired") && (ball == null || b.cellYIndex < ball.cellYIndex) )
					ball = b;
			if ( ball != null )
				follow(play, () -> (Short) Play.get(paddle, "handleIndex"), Math.max(-2, Math.min(8, ball.cellXIndex - 1)));
			return !"0".equals(play.game().score);
		}, 40000));
		assertScored(play, "100", play.game().score, 1);
	}

	/** With the paddle fully right (columns 8 to 11), cells 10 and 11, row 1 at the far left, are not on it. */
	@Test
	public void linoidPaddleAtTheRightEdge()
	{
		Play play = new Play();
		play.open(7);
		LinoidHandle paddle = (LinoidHandle) Play.get(play.screen(), "linoidHandle");
		steer(play, () -> paddle.handleIndex, 8);
		assertTrue(paddle.isLinoidHandleCollided(9));
		assertFalse(paddle.isLinoidHandleCollided(10));
		assertFalse(paddle.isLinoidHandleCollided(11));
	}

	@Test
	public void tennis()
	{
		Play play = new Play();
		play.open(8);
		Object screen = play.screen();
		assertEquals("TennisScreen", screen.getClass().getSimpleName());
		assertEquals("GAME_PLAYING", state(screen));

		// Speed makes the ball step every 0.05 s; it then eases back.
		Object stack = Play.get(screen, "stack");
		tapButton(play, "rotateButton");
		assertEquals(0.05f, (Float) Play.get(stack, "speed"), 0.002f);

		// Keep the paddle under the ball until it is returned.
		Object paddle = Play.get(screen, "playerHandle");
		StackCell ball = (StackCell) Play.get(paddle, "tennisBall");
		Play.set(screen, "score", "900");
		assertTrue(Play.until(() ->
		{
			follow(play, () -> (Short) Play.get(paddle, "handleIndex"), Math.max(-1, Math.min(8, ball.cellXIndex - 1)));
			return !"900".equals(Play.get(screen, "score"));
		}, 20000));
		assertScored(play, "1000", Play.get(screen, "score"), 2);
		assertEquals(0.2f, (Float) Play.get(stack, "speedLimit"), 0);
	}

	/** The computer's handle in row 19 pushes a ball in row 18 as it moves, and leaves one in row 1 alone. */
	@Test
	public void tennisComputerHandlePushesTheBallNextToIt()
	{
		Play play = new Play();
		play.open(8);
		TennisHandle handle = (TennisHandle) Play.get(play.screen(), "androidHandle");
		StackCell ball = handle.tennisBall;
		handle.resetHandle();
		ball.setCellCoordinates((short) 6, (short) 18);
		handle.moveHandleRight();
		assertEquals(7, ball.cellXIndex);
		ball.setCellCoordinates((short) 7, (short) 1);
		handle.moveHandleRight();
		assertEquals(7, ball.cellXIndex);
	}

	@Test
	public void tennisHandleStopsWhenTheFingerSlidesOffItsButton()
	{
		Play play = new Play();
		play.open(8);
		Object paddle = Play.get(play.screen(), "playerHandle");
		GameSprite board = (GameSprite) Play.get(play.screen(), "board");
		// Left is held, then the finger slides off onto the board and lifts there.
		play.press("leftButton");
		play.touch(MotionEvent.ACTION_MOVE, board.x + board.width / 2, board.y + board.height / 2);
		play.touch(MotionEvent.ACTION_UP, board.x + board.width / 2, board.y + board.height / 2);
		Object index = Play.get(paddle, "handleIndex");
		Play.frames(500);
		assertEquals("PLAYING_NO_PRESS", String.valueOf(Play.get(paddle, "status")));
		assertEquals(index, Play.get(paddle, "handleIndex"));
	}

	@Test
	public void tennisRoundGoesOnAfterTheExitDialogIsCancelled()
	{
		// A missed ball starts the round-over animation; the exit dialog opened during it holds it until cancel.
		Play play = new Play();
		play.open(8);
		Object screen = play.screen();
		assertTrue(Play.until(() -> "OPTION_OVER".equals(state(screen)), 30000));
		play.activity.onBackPressed();
		Play.frames(1500);
		GameSprite exit = (GameSprite) Play.get(screen, "exitOption");
		play.tapAt(exit.x + exit.width * 3 / 4, exit.y + exit.height * 7 / 8);
		assertTrue(Play.until(() -> "GAME_PLAYING".equals(state(screen)), 2000));
		assertEquals(3, lives(screen, "tennisOption"));
	}

	@Test
	public void rally()
	{
		Play play = new Play();
		play.open(9);
		Object screen = play.screen();
		assertEquals("RalleyScreen", screen.getClass().getSimpleName());
		assertEquals("GAME_PLAYING", state(screen));
		assertSpeeds(play, Play.get(screen, "ralleyTrack"), "rotateButton");

		// Steer clear of every barrier coming down until one has gone past.
		Play.set(screen, "score", "900");
		assertTrue(Play.until(() -> dodgeBarriers(play, screen) && !"900".equals(Play.get(screen, "score")), 40000));
		assertScored(play, "1000", Play.get(screen, "score"), 2);
		assertEquals(4, lives(screen, "ralleyCarOption"));
	}

	/** A car put on the other side of the track moves on from there. */
	@Test
	public void rallyCarChangesSide()
	{
		Play play = new Play();
		play.open(9);
		RalleyCar car = (RalleyCar) Play.get(play.screen(), "ralleyCar");
		car.setTrackSide(!car.isOnLeftSideOfTrack);
		int column = car.isOnLeftSideOfTrack ? 2 : 5;
		car.moveCarRight();
		assertEquals(column + 1, car.xIndex);
		assertEquals(column + 1, ((StackCell) car.getActors().get(0)).cellXIndex);
	}

	/** Racing: changes lanes when a car comes down the player's lane. Always true. */
	static boolean dodgeCars(Play play, Object screen)
	{
		Object car = Play.get(screen, "playerCar");
		Object track = Play.get(screen, "raceTrack");
		for ( int i = 1; i <= 5; i++ )
		{
			Object other = Play.get(track, "raceCar" + i);
			short y = (Short) Play.get(other, "yIndex");
			if ( !"EXIT_FULL".equals(String.valueOf(Play.get(other, "status"))) && y > 3 && y < 8
					&& Play.get(other, "isOnLeftSideOfTrack").equals(Play.get(car, "isOnLeftSideOfTrack")) )
				tapButton(play, (Boolean) Play.get(car, "isOnLeftSideOfTrack") ? "rightButton" : "leftButton");
		}
		return true;
	}

	/** Rally: steers to the nearest columns clear of the barriers in the lower half. Always true. */
	static boolean dodgeBarriers(Play play, Object screen)
	{
		Object car = Play.get(screen, "ralleyCar");
		Object track = Play.get(screen, "ralleyTrack");
		boolean[] blocked = new boolean[10];
		for ( int i = 1; i <= 6; i++ )
		{
			Object barrier = Play.get(track, "barrier" + i);
			if ( !"EXIT_FULL".equals(String.valueOf(Play.get(barrier, "status"))) && (Short) Play.get(barrier, "yIndex") < 10 )
				for ( StackCell cell : cells(barrier) )
					blocked[cell.cellXIndex] = true;
		}
		int x = (Short) Play.get(car, "xIndex");
		for ( int d = 0; d < 6; d = d <= 0 ? 1 - d : -d )
			if ( x + d >= 1 && x + d <= 6 && !blocked[x + d] && !blocked[x + d + 1] && !blocked[x + d + 2] )
			{
				follow(play, () -> (Short) Play.get(car, "xIndex"), x + d);
				break;
			}
		return true;
	}

	/** The screen's game state, whichever name the screen gives it. */
	static String state(Object screen)
	{
		try
		{
			return String.valueOf(Play.get(screen, "status"));
		}
		catch ( AssertionError e )
		{
			return String.valueOf(Play.get(screen, "gameState"));
		}
	}

	static int lives(Object screen, String option)
	{
		return ((Group) Play.get(screen, option)).getActors().size();
	}

	/** The score, the level it gives, and the new high score held by the game and saved by MainActivity. */
	private static void assertScored(Play play, String expected, Object score, int level)
	{
		assertEquals(expected, score);
		assertEquals(level, play.game().level);
		assertEquals("0" + level, play.game().levelStr);
		assertEquals(Integer.parseInt(expected), play.game().highScore);
		assertEquals(Integer.parseInt(expected), play.savedHighScore());
	}

	static void tapButton(Play play, String name)
	{
		play.press(name);
		play.release(name);
	}

	/** The actor steps at most twice in 10 frames, but in at least 8 of 10 frames while the speed button is held. */
	static void assertSpeeds(Play play, Object actor, String button)
	{
		assertTrue(moves(actor, 10) <= 2);
		play.press(button);
		assertTrue(moves(actor, 10) >= 8);
		play.release(button);
	}

	/** In how many of the frames something in the actor moves or shows or hides. */
	static int moves(Object actor, int frames)
	{
		int moves = 0;
		for ( int i = 0; i < frames; i++ )
		{
			String before = layout((Actor) actor);
			Play.frames(16);
			if ( !before.equals(layout((Actor) actor)) )
				moves++;
		}
		return moves;
	}

	/** Where every cell in the actor is and whether it shows. */
	static String layout(Actor actor)
	{
		StringBuilder out = new StringBuilder().append(actor.x).append(',').append(actor.y).append(actor.visible).append(';');
		if ( actor instanceof Group )
			for ( Actor child : new ArrayList<Actor>(((Group) actor).getActors()) )
				out.append(layout(child));
		return out.toString();
	}

	/** Holds left or right until the position reaches target. */
	static void steer(Play play, IntSupplier position, int target)
	{
		for ( int tries = 0; tries < 5; tries++ )
			follow(play, position, target);
		assertEquals(target, position.getAsInt());
	}

	/** Holds left or right toward target, for at most a second. */
	static void follow(Play play, IntSupplier position, int target)
	{
		if ( position.getAsInt() == target )
			return;
		String button = position.getAsInt() > target ? "leftButton" : "rightButton";
		play.press(button);
		Play.until(() -> position.getAsInt() == target, 1000);
		play.release(button);
	}

	/** The cells of a sprite group, from its list if it keeps one. */
	@SuppressWarnings("unchecked")
	static List<StackCell> cells(Object sprite)
	{
		try
		{
			return (List<StackCell>) Play.get(sprite, "stack");
		}
		catch ( AssertionError e )
		{
			List<StackCell> cells = new ArrayList<StackCell>();
			for ( Actor child : ((Group) sprite).getActors() )
				cells.add((StackCell) child);
			return cells;
		}
	}

	private static boolean rowHas(List<StackCell> cells, int column, int row)
	{
		for ( StackCell cell : cells )
			if ( cell.cellXIndex == column && cell.cellYIndex == row )
				return true;
		return false;
	}

	/** Drives the snake on in its line to the food's column or row, then turns it onto the food. */
	static void eatFood(Play play, Object screen)
	{
		Object food = Play.get(screen, "foodCell");
		boolean horizontal = (Boolean) Play.get(Play.get(screen, "snake"), "isMovingHorizontal");
		String along = horizontal ? "cellXIndex" : "cellYIndex", across = horizontal ? "cellYIndex" : "cellXIndex";
		short foodAlong = (Short) Play.get(food, along), foodAcross = (Short) Play.get(food, across);
		assertTrue(Play.until(() -> head(screen, along) == foodAlong || Play.get(screen, "foodCell") != food, 10000));
		if ( Play.get(screen, "foodCell") == food )
			tapButton(play, horizontal ? (foodAcross > head(screen, across) ? "upButton" : "downButton")
					: (foodAcross > head(screen, across) ? "rightButton" : "leftButton"));
		assertTrue(Play.until(() -> Play.get(screen, "foodCell") != food, 15000));
	}

	private static short head(Object screen, String index)
	{
		return (Short) Play.get(((List<?>) Play.get(Play.get(screen, "snake"), "snakeBody")).get(0), index);
	}

	private static int snakeLength(Object screen)
	{
		return ((List<?>) Play.get(Play.get(screen, "snake"), "snakeBody")).size();
	}
}
