/*
 * Abstract base for the game's screens on top of the libGDX Screen interface. It keeps the owning
 * Game, gives empty defaults for the lifecycle callbacks and touch handlers, and declares the
 * game-specific hooks that concrete screens must implement. changeScreen maps a Game.GameScreen
 * value to an AppConstants screen id and asks the shared Game to switch to that screen.
 */
package com.sylanix.apps.tetris.main.screens;

import com.sylanix.apps.tetris.main.Game;
import com.sylanix.apps.tetris.main.apps.AppConstants;

public abstract class Screen implements com.badlogic.gdx.Screen {
	//Fields
	protected Game _game;
		
	//Constructors
	public Screen(Game game){
		// Kept so that changeScreen and subclasses can ask the owning game to switch screens.
		_game = game;
	}
	
	//Functions
	@Override
	public void render(float delta) {	}
	
	//Abstract Functions
	public abstract void createScreen();
	public abstract void startGame();
	public abstract void update(float delta);
	public abstract void handleExitEvent();
	public abstract void changeLayout(GameLayout layout);
	public abstract void optionsSet();
	public abstract void destroy();
	
	public enum GameLayout{
		LAYOUT_YELLOW, LAYOUT_WHITE, LAYOUT_BLACK, LAYOUT_BLUE, LAYOUT_PINK
	}
	
	//Overrides
	@Override
	public void resize(int width, int height) {
		
	}
	
	@Override
	public void show() {	}
	
	@Override
	public void hide() {
		
	}
	
	@Override
	public void pause() {
		
	}
	
	@Override
	public void resume() {
		
	}
	
	@Override
	public void dispose() {
		
	}
	
	/**
	 * The default touch handlers do nothing and return false; subclasses override the ones they
	 * use.
	 */
	public boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}
	
	public boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}
	
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}
	
	public boolean touchMoved(int x, int y) {
		return false;
	}
	
	/**
	 * A null value throws from the switch, and a value with no case leaves the current screen in
	 * place. The bricks value maps to SCREEN_MAIN rather than to a bricks-named id.
	 */
	public void changeScreen(Game.GameScreen screen) {
		switch (screen) {
			case GAME_SCREEN_BRICKS:
				_game.setScreen(AppConstants.SCREEN_MAIN);
				break;
			case GAME_SCREEN_SNAKES:
				_game.setScreen(AppConstants.SCREEN_SNAKES);
				break;
			case GAME_SCREEN_ARCANOID:
				_game.setScreen(AppConstants.SCREEN_ARCANOID);
				break;
			case GAME_SCREEN_RACING:
				_game.setScreen(AppConstants.SCREEN_RACING);
				break;
			case GAME_SCREEN_BATTLE:
				_game.setScreen(AppConstants.SCREEN_BATTLE);
				break;
			case GAME_SCREEN_SLIDER:
				_game.setScreen(AppConstants.SCREEN_SLIDER);
				break;
			case GAME_SCREEN_SHOOTER:
				_game.setScreen(AppConstants.SCREEN_SHOOTER);
				break;
			case GAME_SCREEN_FILLER:
				_game.setScreen(AppConstants.SCREEN_FILLER);
				break;
			case GAME_SCREEN_LINOID:
				_game.setScreen(AppConstants.SCREEN_LINOID);
				break;
			case GAME_SCREEN_TENNIS:
				_game.setScreen(AppConstants.SCREEN_TENNIS);
				break;
			case GAME_SCREEN_RALLEY:
				_game.setScreen(AppConstants.SCREEN_RALLEY);
				break;
			case GAME_SCREEN_SNAKES_B:
				_game.setScreen(AppConstants.SCREEN_SNAKES_B);
				break;
		}
	}
}
