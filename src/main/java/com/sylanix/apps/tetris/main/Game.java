package com.sylanix.apps.tetris.main;

import java.util.LinkedHashMap;
import java.util.Map;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.sylanix.apps.tetris.main.apps.IGdxEventListener;
import com.sylanix.apps.tetris.main.data.ImageData;
import com.sylanix.apps.tetris.main.screens.Screen;
import com.sylanix.apps.tetris.main.screens.Screen.GameLayout;

/**
 * Holds the state every screen shares and a registry of screens by name. Frames and touches go to
 * the current screen only. The screens draw everything themselves in update, so render calls
 * update rather than Screen.render.
 */
public abstract class Game implements ApplicationListener, InputProcessor
{
	/**
	 * One mode per game; every screen's start button goes by the selected mode.
	 */
	public enum GameScreen
	{
		GAME_SCREEN_BRICKS, GAME_SCREEN_SNAKES, GAME_SCREEN_ARCANOID, GAME_SCREEN_RACING, GAME_SCREEN_BATTLE, GAME_SCREEN_SLIDER, GAME_SCREEN_SHOOTER, GAME_SCREEN_FILLER, GAME_SCREEN_LINOID, GAME_SCREEN_TENNIS, GAME_SCREEN_RALLEY, GAME_SCREEN_SNAKES_B
	}

	// MainActivity writes the board, score, level and flags before create runs, so these are
	// set up here and not in create.
	public boolean[]			tetrisBoardState			= new boolean[200];
	public GameScreen			screenMode					= GameScreen.GAME_SCREEN_BRICKS;
	public int					level						= 1;
	public String				levelStr					= "01";
	public String				score						= "0";
	public int					highScore;
	public boolean				isPlayedGameLeft			= false;
	public boolean				isMusicEnabled				= true;
	public boolean				isVibrateEnabled			= true;
	public boolean				isRotateOnAntiClockWise		= false;
	public boolean				isButtonsLayoutOnRightMode	= false;
	public boolean				adAtDownMode				= true;
	public GameLayout			gameLayout					= GameLayout.LAYOUT_YELLOW;
	public IGdxEventListener	gdxEventListener;

	// Set in create.
	public int					screenWidth, screenHeight;
	public OrthographicCamera	camera;
	public SpriteBatch			spriteBatch;
	public SpriteCache			spriteCache;

	protected Map<String, Screen>	screens		= new LinkedHashMap<String, Screen>();
	protected Screen				currentScreen;

	/**
	 * Makes the screen registered under name the current one. The screen is not created again, so
	 * it keeps its state.
	 */
	public void setScreen(String name)
	{
		Screen screen = screens.get(name);
		if ( currentScreen != null )
			currentScreen.hide();
		currentScreen = screen;
		currentScreen.show();
		// All screens share one SpriteCache and each changeLayout clears it, so the new screen
		// bakes its background and board again before it draws.
		currentScreen.changeLayout(gameLayout);
	}

	@Override
	public void render()
	{
		currentScreen.update(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void resize(int width, int height)
	{
		// The layout is fixed when the screens are created.
	}

	@Override
	public void pause()
	{
		currentScreen.pause();
	}

	@Override
	public void resume()
	{
		currentScreen.resume();
	}

	@Override
	public void dispose()
	{
		for ( Screen screen : screens.values() )
			screen.destroy();
		spriteBatch.dispose();
		spriteCache.dispose();
		ImageData.dispose();
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button)
	{
		return currentScreen.touchDown(x, y, pointer, button);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button)
	{
		return currentScreen.touchUp(x, y, pointer, button);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer)
	{
		return currentScreen.touchDragged(x, y, pointer);
	}

	@Override
	public boolean touchMoved(int x, int y)
	{
		return currentScreen.touchMoved(x, y);
	}

	// Keys are not used; the back key reaches the game through MainActivity.onBackPressed.
	@Override
	public boolean keyDown(int keycode)
	{
		return false;
	}

	@Override
	public boolean keyUp(int keycode)
	{
		return false;
	}

	@Override
	public boolean keyTyped(char character)
	{
		return false;
	}

	@Override
	public boolean scrolled(int amount)
	{
		return false;
	}
}
