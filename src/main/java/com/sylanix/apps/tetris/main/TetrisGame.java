package com.sylanix.apps.tetris.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.apps.IGdxEventListener;
import com.sylanix.apps.tetris.main.data.ImageData;
import com.sylanix.apps.tetris.main.screens.ArcanoidScreen;
import com.sylanix.apps.tetris.main.screens.BattleScreen;
import com.sylanix.apps.tetris.main.screens.FillerScreen;
import com.sylanix.apps.tetris.main.screens.LinoidScreen;
import com.sylanix.apps.tetris.main.screens.MainScreen;
import com.sylanix.apps.tetris.main.screens.RaceScreen;
import com.sylanix.apps.tetris.main.screens.RalleyScreen;
import com.sylanix.apps.tetris.main.screens.Screen;
import com.sylanix.apps.tetris.main.screens.Screen.GameLayout;
import com.sylanix.apps.tetris.main.screens.ShooterScreen;
import com.sylanix.apps.tetris.main.screens.SnakesBScreen;
import com.sylanix.apps.tetris.main.screens.SliderScreen;
import com.sylanix.apps.tetris.main.screens.SnakesScreen;
import com.sylanix.apps.tetris.main.screens.TennisScreen;

/**
 * The game MainActivity runs. It creates every screen once at start, opens on the Tetris screen,
 * and hands the activity's requests on to the screens.
 */
public class TetrisGame extends Game
{
	public TetrisGame(int highScore, IGdxEventListener listener)
	{
		this.highScore = highScore;
		this.gdxEventListener = listener;
	}

	@Override
	public void create()
	{
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();

		// One world unit is one pixel, with the origin at the bottom left.
		camera = new OrthographicCamera(screenWidth, screenHeight);
		camera.position.set(screenWidth / 2f, screenHeight / 2f, 0);

		spriteBatch = new SpriteBatch();
		spriteCache = new SpriteCache();
		ImageData.load();

		// Every screen is created here, once. Creating one later, on its first switch, would reset
		// the level the player just picked on another screen's menu.
		screens.put(AppConstants.SCREEN_MAIN, new MainScreen(this));
		screens.put(AppConstants.SCREEN_SNAKES, new SnakesScreen(this));
		screens.put(AppConstants.SCREEN_SNAKES_B, new SnakesBScreen(this));
		screens.put(AppConstants.SCREEN_ARCANOID, new ArcanoidScreen(this));
		screens.put(AppConstants.SCREEN_RACING, new RaceScreen(this));
		screens.put(AppConstants.SCREEN_RALLEY, new RalleyScreen(this));
		screens.put(AppConstants.SCREEN_BATTLE, new BattleScreen(this));
		screens.put(AppConstants.SCREEN_SLIDER, new SliderScreen(this));
		screens.put(AppConstants.SCREEN_SHOOTER, new ShooterScreen(this));
		screens.put(AppConstants.SCREEN_FILLER, new FillerScreen(this));
		screens.put(AppConstants.SCREEN_LINOID, new LinoidScreen(this));
		screens.put(AppConstants.SCREEN_TENNIS, new TennisScreen(this));

		// MainActivity restored the last played level before create, and every createScreen sets
		// the level back to 1, so it is put back afterwards.
		int lastPlayedLevel = level;
		for ( Screen screen : screens.values() )
			screen.createScreen();
		level = lastPlayedLevel;
		levelStr = "0" + level;

		setScreen(AppConstants.SCREEN_MAIN);
		Gdx.input.setInputProcessor(this);
		gdxEventListener.appLoaded();
	}

	public void startGame()
	{
		currentScreen.startGame();
	}

	public void handleExitEvent()
	{
		currentScreen.handleExitEvent();
	}

	/**
	 * Every screen places its own control buttons, so all of them take the new side.
	 */
	public void optionsSet()
	{
		for ( Screen screen : screens.values() )
			screen.optionsSet();
	}

	/**
	 * The other screens pick up gameLayout when they are next shown.
	 */
	public void changeLayout(GameLayout layout)
	{
		currentScreen.changeLayout(layout);
	}

	/**
	 * The mode is set first, because every screen's start button goes by it.
	 */
	public void changeScreen(GameScreen screen)
	{
		screenMode = screen;
		currentScreen.changeScreen(screen);
	}
}
