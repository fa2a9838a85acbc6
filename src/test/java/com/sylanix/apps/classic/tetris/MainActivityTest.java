/*
 * Robolectric tests that drive MainActivity through Play, tapping stage buttons and reading game
 * and screen fields by reflection. Each test builds a fresh Play, which launches the activity and
 * runs a second of frames. relaunch destroys the activity but keeps SharedPreferences, so the
 * saving tests read state back from a new launch. The vibration and rotation tests replace the
 * static MathUtils.random, and the @After method restores it so later tests get random pieces
 * again.
 */
package com.sylanix.apps.classic.tetris;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.ads.AdView;
import com.sylanix.apps.tetris.main.Game.GameScreen;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.data.ImageData;
import com.sylanix.apps.tetris.main.screens.MainScreen;
import com.sylanix.apps.tetris.main.screens.MainScreen.GameStatus;
import com.sylanix.apps.tetris.main.screens.Screen.GameLayout;
import com.sylanix.apps.tetris.main.screens.SnakesScreen;
import com.sylanix.apps.tetris.main.screens.SnakesScreen.SnakesGameStatus;
import com.sylanix.apps.tetris.main.sprites.GameSprite;
import com.sylanix.apps.tetris.main.sprites.TetrisBoard;
import com.sylanix.apps.tetris.main.sprites.TetrisShape;
import com.sylanix.apps.tetris.main.sprites.TetrisShape.ShapeType;

/**
 * MainActivity's own jobs: launch, the menu buttons, back and exit with the saved game, the
 * options menu, more apps, the game chooser and the banner.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@After
	public void unfixShapes()
	{
		// MathUtils.random is a static shared by every test in the JVM, so a generator fixed by
		// Play.fixShapes would keep forcing one piece type into the tests that follow.
		MathUtils.random = new Random();
	}

	@Test
	public void launchShowsTheTetrisMenuAndTheStoredHighScore()
	{
		// The score is stored before Play is built because it is read at launch; commit writes it
		// synchronously.
		Play.prefs().edit().putInt("highscore", 4200).commit();
		Play play = new Play();

		MainScreen screen = (MainScreen) play.screen();
		assertEquals(GameStatus.MENU_DISPLAYING, screen.gameState);
		// The screen holds the high score as a string, so the stored int 4200 shows as "4200".
		assertEquals("4200", screen.highscore);
		assertArrayEquals(AppConstants.DISPLAY_GAME_LEVEL_01, cells(play));
	}

	@Test
	public void modeAndLevelButtonsCycle()
	{
		Play play = new Play();

		boolean[][][] levels = { AppConstants.DISPLAY_GAME_LEVEL_02, AppConstants.DISPLAY_GAME_LEVEL_03,
				AppConstants.DISPLAY_GAME_LEVEL_04, AppConstants.DISPLAY_GAME_LEVEL_05, AppConstants.DISPLAY_GAME_LEVEL_01 };
		// The level starts at 1, and tap i gives (i + 1) % 5 + 1: i = 0 gives 2, i = 3 gives 5 and
		// i = 4 gives 0 + 1 = 1. That wrap is why levels ends with LEVEL_01.
		for ( int i = 0; i < 5; i++ )
		{
			play.tap("levelButton");
			assertEquals((i + 1) % 5 + 1, play.game().level);
			// levelStr pads the single digit with a zero, as in "02".
			assertEquals("0" + ((i + 1) % 5 + 1), play.game().levelStr);
			assertArrayEquals(levels[i], cells(play));
		}

		// Twelve taps from the default mode end on BRICKS, so this walks the whole cycle back to
		// its start.
		GameScreen[] modes = { GameScreen.GAME_SCREEN_ARCANOID, GameScreen.GAME_SCREEN_RACING, GameScreen.GAME_SCREEN_BATTLE,
				GameScreen.GAME_SCREEN_SLIDER, GameScreen.GAME_SCREEN_SHOOTER, GameScreen.GAME_SCREEN_FILLER,
				GameScreen.GAME_SCREEN_LINOID, GameScreen.GAME_SCREEN_TENNIS, GameScreen.GAME_SCREEN_RALLEY,
				GameScreen.GAME_SCREEN_SNAKES_B, GameScreen.GAME_SCREEN_SNAKES, GameScreen.GAME_SCREEN_BRICKS };
		boolean[][][] patterns = { AppConstants.DISPLAY_MODE_ARCANOID, AppConstants.DISPLAY_MODE_RACING,
				AppConstants.DISPLAY_MODE_BATTLE, AppConstants.DISPLAY_MODE_SLIDER, AppConstants.DISPLAY_MODE_SHOOTER,
				AppConstants.DISPLAY_MODE_FILLER, AppConstants.DISPLAY_MODE_LINOID, AppConstants.DISPLAY_MODE_TENNIS,
				AppConstants.DISPLAY_MODE_RALLEY, AppConstants.DISPLAY_MODE_SNAKES_B, AppConstants.DISPLAY_MODE_SNAKES,
				AppConstants.DISPLAY_MODE_BRICKS };
		for ( int i = 0; i < modes.length; i++ )
		{
			play.tap("modeButton");
			assertEquals(modes[i], play.game().screenMode);
			assertArrayEquals(patterns[i], cells(play));
		}
	}

	@Test
	public void musicButtonTogglesTheSound()
	{
		Play play = new Play();
		MainScreen screen = (MainScreen) play.screen();

		play.tap("musicButton");
		assertFalse(play.game().isMusicEnabled);
		assertSame(ImageData.getTexture("soundoff"), ((GameSprite) Play.get(screen, "soundSymbol")).skin);

		play.tap("musicButton");
		assertTrue(play.game().isMusicEnabled);
		assertSame(ImageData.getTexture("soundon"), ((GameSprite) Play.get(screen, "soundSymbol")).skin);
	}

	@Test
	public void exitSavesTheGameAndARelaunchOffersResumeOrNew()
	{
		Play play = new Play();
		// Two level taps make level 3, which lastPlayedLevel must hold after exit.
		play.tap("levelButton");
		play.tap("levelButton");
		play.tap("startButton");
		// Holding down for a second of frames drops the piece until it lands, leaving cells on the
		// board to save.
		play.press("downButton");
		Play.frames(1000);
		play.release("downButton");
		boolean[][] landed = cells(play);
		// The score is set as a string and expected back in the preferences as the int 1200.
		play.game().score = "1200";

		play.activity.onBackPressed();
		MainScreen screen = (MainScreen) play.screen();
		assertEquals(GameStatus.EXIT_OPTION_DISPLAYING, screen.gameState);
		// Exit is the top quarter's left half.
		GameSprite exit = (GameSprite) Play.get(screen, "exitOption");
		// Stage y points up (Play.touch flips it), so height * 7 / 8 lands in the top quarter and
		// width / 4 in the left half.
		play.tapAt(exit.x + exit.width / 4, exit.y + exit.height * 7 / 8);
		assertTrue(play.activity.isFinishing());
		SharedPreferences prefs = Play.prefs();
		assertEquals(1200, prefs.getInt("lastPlayedScore", -1));
		assertEquals(3, prefs.getInt("lastPlayedLevel", -1));
		// The board is saved flattened as i = row * 10 + column over 10 columns by 20 rows. For
		// example, i = 23 is column 3, row 2, which is landed[3][2].
		for ( int i = 0; i < 200; i++ )
			assertEquals("cell " + i, landed[i % 10][i / 10], prefs.getBoolean("tetrisBoardState" + i, false));

		// Resume is the lower half's left side, New its right side.
		Play again = play.relaunch();
		screen = (MainScreen) again.screen();
		assertEquals(GameStatus.PLAYNEW_OPTION_DISPLAYING, screen.gameState);
		GameSprite option = (GameSprite) Play.get(screen, "playNewOption");
		again.tapAt(option.x + option.width / 4, option.y + option.height / 4);
		assertEquals(GameStatus.GAME_PLAYING, screen.gameState);
		assertArrayEquals(landed, cells(again));
		assertEquals("1200", again.game().score);
		assertEquals(3, again.game().level);

		Play third = again.relaunch();
		screen = (MainScreen) third.screen();
		assertEquals(GameStatus.PLAYNEW_OPTION_DISPLAYING, screen.gameState);
		third.tapAt(option.x + option.width * 3 / 4, option.y + option.height / 4);
		assertEquals(GameStatus.MENU_DISPLAYING, screen.gameState);
		// New resets the level to 1 and clears all 200 saved board cells.
		assertEquals(1, third.game().level);
		assertArrayEquals(new boolean[200], third.game().tetrisBoardState);
	}

	@Test
	public void buttonSideIsSavedAndReadBackAtLaunch()
	{
		Play play = new Play();
		// In the default layout the rotate button sits to the right of the left button.
		assertTrue(x(play, "rotateButton") > x(play, "leftButton"));

		// The two dialog picks lead to "RHS" being saved, and the buttons swap sides at once,
		// without a relaunch.
		play.menu(R.id.layoutOption, 0, 1);
		assertEquals("RHS", Play.prefs().getString("layoutOrientation", null));
		assertTrue(x(play, "rotateButton") < x(play, "leftButton"));

		Play again = play.relaunch();
		// The flag is rebuilt from the saved "layoutOrientation" at launch.
		assertTrue(again.game().isButtonsLayoutOnRightMode);
		assertTrue(x(again, "rotateButton") < x(again, "leftButton"));
	}

	@Test
	public void layoutColourIsSavedAndReadBackAtLaunch()
	{
		Play play = new Play();

		play.menu(R.id.layoutOption, 1, 0);
		assertEquals("blue", Play.prefs().getString("layoutColor", null));
		// The textures are compared with assertSame, which requires ImageData to hand out the same
		// instance for a name.
		assertSame(ImageData.getTexture("boardBlueS"), ((GameSprite) Play.get(play.screen(), "board")).skin);
		assertSame(ImageData.getTexture("bgBlue"), ((GameSprite) Play.get(play.screen(), "gameBackground")).skin);

		Play again = play.relaunch();
		assertEquals(GameLayout.LAYOUT_BLUE, again.game().gameLayout);
		assertSame(ImageData.getTexture("boardBlueS"), ((GameSprite) Play.get(again.screen(), "board")).skin);
		assertSame(ImageData.getTexture("bgBlue"), ((GameSprite) Play.get(again.screen(), "gameBackground")).skin);
	}

	@Test
	public void vibrationOffStopsVibrating()
	{
		// Every 24-way draw now returns 1, so each piece is the same type.
		Play.fixShapes(1);
		Play play = new Play();
		Vibrator vibrator = (Vibrator) play.activity.getSystemService(Context.VIBRATOR_SERVICE);
		play.press("startButton");
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
		play.release("startButton");
		// A second of frames after release lets the game start before the options change.
		Play.frames(1000);

		play.menu(R.id.vibrateOption, 0);
		play.press("rotateButton");
		assertFalse(shadowOf(vibrator).isVibrating());
		play.release("rotateButton");

		play.menu(R.id.vibrateOption, 1);
		play.press("rotateButton");
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void rotationOptionTurnsThePieceTheOtherWay()
	{
		// SHAPE_1 turns clockwise into SHAPE_4 and anticlockwise into SHAPE_2.
		Play.fixShapes(1);
		Play play = new Play();
		play.tap("startButton");
		TetrisShape shape = (TetrisShape) Play.get(play.screen(), "currentShape");

		// The first turn gives SHAPE_2, the anticlockwise result, so item 1 picks that direction.
		// Item 0 turns SHAPE_2 clockwise back to SHAPE_1.
		play.menu(R.id.rotateOption, 1);
		play.tap("rotateButton");
		assertEquals(ShapeType.SHAPE_2, shape.type);

		play.menu(R.id.rotateOption, 0);
		play.tap("rotateButton");
		assertEquals(ShapeType.SHAPE_1, shape.type);
	}

	@Test
	public void moreAppsFromTheMenuAndTheExitDialogOpenTheMarket()
	{
		Play play = new Play();

		play.menu(R.id.moreMenu);
		Intent intent = shadowOf(play.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market", intent.getData().getScheme());

		// More apps is the dialog below its top quarter.
		play.activity.onBackPressed();
		GameSprite exit = (GameSprite) Play.get(play.screen(), "exitOption");
		// Half the height is below the dialog's top quarter, which hits more apps instead of exit.
		// The activity therefore stays open.
		play.tapAt(exit.x + exit.width / 4, exit.y + exit.height / 2);
		intent = shadowOf(play.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market", intent.getData().getScheme());
		assertFalse(play.activity.isFinishing());
	}

	@Test
	public void startPressedChooserStartsTheChosenGame()
	{
		Play play = new Play();

		play.activity.startPressed();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(GameScreen.GAME_SCREEN_SNAKES, play.game().screenMode);
		assertEquals(SnakesGameStatus.GAME_PLAYING, ((SnakesScreen) play.screen()).gameState);

		play.activity.startPressed();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(GameScreen.GAME_SCREEN_BRICKS, play.game().screenMode);
		assertEquals(GameStatus.GAME_PLAYING, ((MainScreen) play.screen()).gameState);
	}

	@Test
	public void bannerSitsAtTheBottom()
	{
		Play play = new Play();
		// The game view's parent layout holds the ad as its second child.
		ViewGroup layout = (ViewGroup) play.gameView().getParent();
		View ad = layout.getChildAt(1);

		assertTrue(ad instanceof AdView);
		// The bottom equal to the layout height and a top above zero put the banner on the bottom
		// edge, below the game view.
		assertEquals(layout.getHeight(), ad.getBottom());
		assertTrue(ad.getTop() > 0);
	}

	/** The board's cells, [column][row] like the AppConstants patterns. */
	static boolean[][] cells(Play play)
	{
		// boardCells is one list of rows per column, and a null entry is an empty cell, so the
		// grid matches the [column][row] order of AppConstants.
		TetrisBoard board = (TetrisBoard) Play.get(play.screen(), "tetrisBoard");
		boolean[][] cells = new boolean[10][20];
		for ( int column = 0; column < 10; column++ )
			for ( int row = 0; row < 20; row++ )
				cells[column][row] = board.boardCells.get(column).get(row) != null;
		return cells;
	}

	private static float x(Play play, String button)
	{
		// Actor.x is in stage coordinates, so comparing two buttons' x shows which side each sits
		// on.
		return ((Actor) Play.get(play.screen(), button)).x;
	}
}
