/*
 * Runs the snake game screen: it lays out a 10-column by 20-row board, a column of menu buttons
 * and an on-screen direction pad for the current screen size and ad banner position, then draws
 * and updates them each frame. createScreen must run first, because it builds the stage, fonts,
 * sounds and sprites that every other method uses. Touches drive a state machine in gameState,
 * from menu through playing, pause, game over and an exit dialog. Food, score and high score are
 * shared with the Snake actor, which calls back through eatenFood, playGameOverSound and
 * boardAnimationCompleted.
 */
package com.sylanix.apps.tetris.main.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.sylanix.apps.tetris.main.Game;
import com.sylanix.apps.tetris.main.Game.GameScreen;
import com.sylanix.apps.tetris.main.TetrisGame;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.data.ImageData;
import com.sylanix.apps.tetris.main.sprites.GameSprite;
import com.sylanix.apps.tetris.main.sprites.Snake;
import com.sylanix.apps.tetris.main.sprites.Snake.SnakeStates;
import com.sylanix.apps.tetris.main.sprites.SnakeCell;
import com.sylanix.apps.tetris.main.sprites.SnakeCell.CellDirection;
import com.sylanix.apps.tetris.main.sprites.SnakeGlitteringCell;
import com.sylanix.apps.tetris.main.sprites.TetrisButton;

public class SnakesScreen extends Screen {

	/**
	 * Top-level screen state; update and the touch handlers branch on it, while finer menu and
	 * animation detail lives in snake.status.
	 */
	public enum SnakesGameStatus {
		GAME_OVER, GAME_PLAYING, MENU_DISPLAYING, PAUSE, EXIT_OPTION_DISPLAYING
	}

	/**
	 * Holds the buttons, the snake and the current food cell, so it handles both hit testing and
	 * drawing for them.
	 */
	private Stage stage;

	private Snake snake;
	
	private GameSprite coffeeCup;
	private GameSprite exitOption;
	private GameSprite gameBackground;
	private GameSprite soundSymbol;
	private GameSprite board;

	private TetrisButton leftButton;
	private TetrisButton rightButton;
	private TetrisButton downButton;
	private TetrisButton upButton;
	private TetrisButton rotateButton;
	private TetrisButton startButton;
	private TetrisButton modeButton;
	private TetrisButton levelButton;
	private TetrisButton musicButton;

	private BitmapFont bitmapFont;
	private BitmapFont bitmapDigitFont;

	/**
	 * Starts as MENU_DISPLAYING in createScreen; only EXIT_OPTION_DISPLAYING saves the state it
	 * replaces, in prevGameState.
	 */
	public SnakesGameStatus gameState; 

	private Actor actor;

	/**
	 * Ranges from 1 to 5 and picks the points per food in eatenFood; startNewGame resets it to 1.
	 */
	private short scoreCategory = 1;

	final String startString = "start"; 
	final String pauseString = "pause";
	final String levelString = "level";
	final String modeString = "mode";
	final String musicString = "music";
	final String speedString = "speed";
	/**
	 * Kept as decimal text and parsed back with Integer.parseInt on each change, so it must always
	 * hold a valid int.
	 */
	public String score = "0";
	public String highscore = "0";

	public Sound gameStartMusic;
	private Sound gameOverSound;
	public Sound foodEatenSound;

	/**
	 * Reused by every touch handler to receive stage coordinates, so no new vector is made per
	 * event.
	 */
	private Vector2 point = new Vector2();

	/**
	 * The one food actor on the stage, or null before the first food; addNewFoodCell removes the
	 * old one before adding a new one.
	 */
	public SnakeCell foodCell; 

	/**
	 * Spacing between cells for the chosen size tier; the snake, the food cells and the snake's
	 * vertical position all depend on it.
	 */
	float cellGap; 

	public float nextCellsOriginX;
	public float nextCellsOriginY;

	public float levelStringX;
	public float levelStringY;

	/**
	 * Score texts are right-aligned: the OriginX fields hold the right edge and updateScore
	 * derives the X fields from the text width.
	 */
	public float scoreStringX; 
	public float scoreStringY; 
	public float scoreStringOriginX; 
	public float highscoreStringX; 
	public float highscoreStringY; 
	public float highscoreStringOriginX; 

	/**
	 * Seconds of play since the current food was placed; update replaces the food once this
	 * reaches 30.
	 */
	private float lastDelta;
	private Sound progressSound;

	/**
	 * State to return to when the right half of the exit dialog's top band is touched.
	 */
	private SnakesGameStatus prevGameState;

	/**
	 * Default only; createScreen always sets it, and setNavigationButtons uses it to keep the
	 * direction pad above a bottom banner.
	 */
	private float adBannerHeightAtBottom = 75;

	/**
	 * Handle of the cached background and board, rebuilt by changeLayout and drawn first in each
	 * update.
	 */
	public int cacheId;
	
	public Game _game;

	public SnakesScreen(Game g){
		super(g);
		_game = g;
	}
	

	/**
	 * Builds everything the screen needs in a fixed order: sizes and positions first, then the
	 * snake, sounds and buttons, then the stage, menu state and background cache. Later steps read
	 * values set by earlier ones, such as board.y and the ad banner heights.
	 */
	@Override
	public void createScreen() {

		stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		stage.setCamera(_game.camera);

		bitmapFont = new BitmapFont();
		bitmapDigitFont = new BitmapFont();
		bitmapDigitFont.setColor(Color.BLACK);

		float boardCellsOriginX;
		float boardCellsOriginY;

		gameBackground = new GameSprite("bgYellow", 0, 0);

		exitOption = new GameSprite( "exitOption", 0, 0);
		// The dialog is at most twice its texture width and at most 90% of the screen width, and
		// its height scales the texture height by the same factor; it is then centered on screen.
		exitOption.width = Math.min(exitOption.skin.getRegionWidth()*2, (_game.screenWidth*9)/10);
		exitOption.height = (exitOption.width/exitOption.skin.getRegionWidth())*exitOption.skin.getRegionHeight();
		exitOption.x = (_game.screenWidth - exitOption.width)/2; 
		exitOption.y = (_game.screenHeight - exitOption.height)/2; 

		startButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
		levelButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
		musicButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
		modeButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));

		float adBannerHeightAtTop;

		// Five size tiers, chosen by screen width at 240, 360 and 480 and then by height at 1024,
		// pick the board texture, cell gap and every fixed text offset. A 50 px banner is reserved
		// on the two smallest tiers and 75 px on the others, at the top or bottom as adAtDownMode
		// says.
		if(_game.screenWidth <= 240){

			if(_game.adAtDownMode){
				adBannerHeightAtTop = 0;
				adBannerHeightAtBottom = 50;
			} else {
				adBannerHeightAtTop = 50;
				adBannerHeightAtBottom = 0;
			}
			
			board = new GameSprite("boardYellowVS", 0, 0 );
			cellGap = 0.9f;

			// These offsets are measured down from the top edge, below any top banner, so the
			// board contents line up with the board texture for this tier.
			boardCellsOriginX = 15; boardCellsOriginY = _game.screenHeight - 18 - adBannerHeightAtTop; 
			nextCellsOriginX = 110; nextCellsOriginY = _game.screenHeight - 96 - adBannerHeightAtTop;
			levelStringX = 130; levelStringY = _game.screenHeight - 110 - adBannerHeightAtTop;
			scoreStringOriginX = 140; scoreStringY = _game.screenHeight - 22 - adBannerHeightAtTop;
			highscoreStringOriginX = 140; highscoreStringY = _game.screenHeight - 42 - adBannerHeightAtTop;
			// Option buttons are at most 50 px wide and no wider than the space to the right of
			// the board less 15 px; the other three buttons copy the start button's size.
			startButton.width = Math.min(50, _game.screenWidth - (board.width+15) );
			startButton.height = (startButton.width/levelButton.width)*startButton.height; 
			levelButton.width = startButton.width; levelButton.height = startButton.height;
			musicButton.width = startButton.width; musicButton.height = startButton.height;
			modeButton.width = startButton.width; modeButton.height = startButton.height;
		}
		else if(_game.screenWidth <= 360){
			
			if(_game.adAtDownMode){
				adBannerHeightAtTop = 0;
				adBannerHeightAtBottom = 50;
			} else {
				adBannerHeightAtTop = 50;
				adBannerHeightAtBottom = 0;
			}
			
			board = new GameSprite("boardYellowS", 0, 0 );
			cellGap = 1.2f;

			boardCellsOriginX = 21.5f; boardCellsOriginY = _game.screenHeight - 25 - adBannerHeightAtTop; 
			nextCellsOriginX = 170; nextCellsOriginY = _game.screenHeight - 153 - adBannerHeightAtTop;
			levelStringX = 210; levelStringY = _game.screenHeight - 175 - adBannerHeightAtTop;
			scoreStringOriginX = 225; scoreStringY = _game.screenHeight - 36 - adBannerHeightAtTop;
			highscoreStringOriginX = 225; highscoreStringY = _game.screenHeight - 67 - adBannerHeightAtTop;
			startButton.width = Math.min(50, _game.screenWidth - (board.width+15) );
			startButton.height = (startButton.width/levelButton.width)*startButton.height; 
			levelButton.width = startButton.width; levelButton.height = startButton.height;
			musicButton.width = startButton.width; musicButton.height = startButton.height;
			modeButton.width = startButton.width; modeButton.height = startButton.height;
		}
		else if(_game.screenWidth <= 480){

			if(_game.adAtDownMode){
				adBannerHeightAtTop = 0;
				adBannerHeightAtBottom = 75;
			} else {
				adBannerHeightAtTop = 75;
				adBannerHeightAtBottom = 0;
			}
			
			board = new GameSprite("boardYellowM", 0, 0 );
			cellGap = 2.15f;

			boardCellsOriginX = 32; boardCellsOriginY = _game.screenHeight - 37 - adBannerHeightAtTop; 
			nextCellsOriginX = 274; nextCellsOriginY = _game.screenHeight - 245 - adBannerHeightAtTop;
			levelStringX = 335; levelStringY = _game.screenHeight - 280 - adBannerHeightAtTop;		
			scoreStringOriginX = 363; scoreStringY = _game.screenHeight - 55 - adBannerHeightAtTop;
			highscoreStringOriginX = 363; highscoreStringY = _game.screenHeight - 108 - adBannerHeightAtTop;
			startButton.width = Math.min(50, _game.screenWidth - (board.width+15) );
			startButton.height = (startButton.width/levelButton.width)*startButton.height; 
			levelButton.width = startButton.width; levelButton.height = startButton.height;
			musicButton.width = startButton.width; musicButton.height = startButton.height;
			modeButton.width = startButton.width; modeButton.height = startButton.height;
		}
		else if(_game.screenHeight <= 1024){
			
			if(_game.adAtDownMode){
				adBannerHeightAtTop = 0;
				adBannerHeightAtBottom = 75;
			} else {
				adBannerHeightAtTop = 75;
				adBannerHeightAtBottom = 0;
			}

			board = new GameSprite("boardYellowL", 0, 0 );
			cellGap = 1.5f;

			boardCellsOriginX = 38.50f; boardCellsOriginY = _game.screenHeight - 44 - adBannerHeightAtTop; 
			nextCellsOriginX = 335.5f; nextCellsOriginY = _game.screenHeight - 300 - adBannerHeightAtTop;
			levelStringX = 420; levelStringY = _game.screenHeight - 345 - adBannerHeightAtTop;		
			scoreStringOriginX = 435; scoreStringY = _game.screenHeight - 70 - adBannerHeightAtTop;
			highscoreStringOriginX = 435; highscoreStringY = _game.screenHeight - 135 - adBannerHeightAtTop;
			startButton.width = Math.min(50, _game.screenWidth - (board.width+15) );
			startButton.height = (startButton.width/levelButton.width)*startButton.height; 
			levelButton.width = startButton.width; levelButton.height = startButton.height;
			musicButton.width = startButton.width; musicButton.height = startButton.height;
			modeButton.width = startButton.width; modeButton.height = startButton.height;
		}
		else{

			if(_game.adAtDownMode){
				adBannerHeightAtTop = 0;
				adBannerHeightAtBottom = 75;
			} else {
				adBannerHeightAtTop = 75;
				adBannerHeightAtBottom = 0;
			}

			board = new GameSprite("boardYellowVL", 0, 0 );
			cellGap = 1.5f;

			boardCellsOriginX = 48; boardCellsOriginY = _game.screenHeight - 56 - adBannerHeightAtTop;		
			nextCellsOriginX = 439; nextCellsOriginY = _game.screenHeight - 393 - adBannerHeightAtTop;
			levelStringX = 540; levelStringY = _game.screenHeight - 455 - adBannerHeightAtTop;		
			scoreStringOriginX = 570; scoreStringY = _game.screenHeight - 85 - adBannerHeightAtTop;
			highscoreStringOriginX = 570; highscoreStringY = _game.screenHeight - 170 - adBannerHeightAtTop;
			// Only the largest tier draws the menu labels in black at double scale.
			bitmapFont.setColor(Color.BLACK);
			bitmapFont.setScale(2f); bitmapDigitFont.setScale(2f);
			startButton.width = 1.5f* Math.min(50, _game.screenWidth - (board.width+15) );
			startButton.height = (startButton.width/levelButton.width)*startButton.height; 
			levelButton.width = startButton.width; levelButton.height = startButton.height;
			musicButton.width = startButton.width; musicButton.height = startButton.height;
			modeButton.width = startButton.width; modeButton.height = startButton.height;
		}
		
		// Sound is switched on each time the screen is created, whatever was set before.
		_game.isMusicEnabled = true;

		// The option buttons are stacked down from the top, right of the board, 10 px apart on
		// narrow screens and 40 px apart otherwise. The narrow case also shrinks both fonts; it
		// covers widths under 360, while a width of exactly 360 uses the second size tier but the
		// wider spacing.
		if(_game.screenWidth < 360){
			startButton.x = board.width + 10; startButton.y = _game.screenHeight - 20 - startButton.height - adBannerHeightAtTop;
			modeButton.x = startButton.x;	modeButton.y = startButton.y - 10 - modeButton.height;
			levelButton.x = modeButton.x;	levelButton.y = modeButton.y - 10 - levelButton.height;
			musicButton.x = levelButton.x;	musicButton.y = levelButton.y - 10 - musicButton.height;
			bitmapFont.setScale(0.90f); bitmapDigitFont.setScale(0.75f);
		} else {
			startButton.x = board.width + 10; startButton.y = _game.screenHeight - 40 - startButton.height - adBannerHeightAtTop;
			modeButton.x = startButton.x;	modeButton.y = startButton.y - 40 - modeButton.height;
			levelButton.x = modeButton.x;	levelButton.y = modeButton.y - 40 - levelButton.height;
			musicButton.x = levelButton.x;	musicButton.y = levelButton.y - 40 - musicButton.height;
		}

		coffeeCup = new GameSprite("cofeecup", 0, 0);
		soundSymbol = new GameSprite("soundon", 0, 0);

		// The board sits 5 px from the left edge and 5 px below the top, or below the top banner
		// when there is one.
		board.x = 5; board.y = _game.screenHeight - ( 5 +board.height) - adBannerHeightAtTop;

		// Both icons sit at three quarters of the board width; the sound icon is nearer the
		// board's bottom than the coffee cup.
		coffeeCup.x = 3*board.width/4; coffeeCup.y = _game.screenHeight - (6*board.height)/7 - adBannerHeightAtTop;
		soundSymbol.x = 3*board.width/4; soundSymbol.y = _game.screenHeight - (19*board.height)/20 - adBannerHeightAtTop;

		snake = new Snake(getCellType(), cellGap, this);
		snake.x = boardCellsOriginX;
		// The snake's origin is the bottom-left of the cell grid: from the top origin it drops 20
		// cell heights, the 19 gaps between them and half a gap.
		snake.y = boardCellsOriginY - 20*snake.getCellWidth() - 19*cellGap - cellGap/2;		

		progressSound = Gdx.audio.newSound(Gdx.files.internal("data/tetrismove.wav"));
		foodEatenSound = Gdx.audio.newSound(Gdx.files.internal("data/tetrismatch.wav"));
		gameOverSound = Gdx.audio.newSound(Gdx.files.internal("data/gameover.wav"));
		gameStartMusic = Gdx.audio.newSound(Gdx.files.internal("data/tetrisplay.wav"));

		leftButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"), ImageData.getTexture("arrowBtnPressed"));
		rightButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"), ImageData.getTexture("arrowBtnPressed"));
		upButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"), ImageData.getTexture("arrowBtnPressed"));
		downButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"), ImageData.getTexture("arrowBtnPressed"));
		rotateButton = new TetrisButton(ImageData.getTexture("rotateBtnNormal"), ImageData.getTexture("rotateBtnPressed"));

		// Must come after the board is placed, because the pad is sized from the space between the
		// board and the bottom banner.
		setNavigationButtons();
		
		// The stage draws actors in the order they are added, so the snake draws over the pad
		// buttons added before it; food cells added later draw over everything.
		stage.addActor(rotateButton);
		stage.addActor(leftButton);
		stage.addActor(rightButton);
		stage.addActor(snake);
		stage.addActor(upButton);
		stage.addActor(downButton);
		stage.addActor(startButton);
		stage.addActor(modeButton);
		stage.addActor(levelButton);
		stage.addActor(musicButton);
		
		// The screen opens on the menu at level 1, with the snake showing the matching menu
		// pattern.
		gameState = SnakesGameStatus.MENU_DISPLAYING;
		snake.status = SnakeStates.MENU_LEVEL_01;

		_game.level = 1;
		_game.levelStr = "01";

		highscore = _game.highScore + "";
		updateScore();

		// Runs last because it caches the board at its final position and size.
		changeLayout(_game.gameLayout);
	}

	/**
	 * Sizes and places the direction pad and speed button in the strip between the bottom banner
	 * and the board. Everything is measured in a unit that makes the layout 86 units wide and 36
	 * units tall, and it is called again from optionsSet.
	 */
	public void setNavigationButtons(){
		
		// The unit is the smaller of the two fits. For example, with board.y 300, a 75 px bottom
		// banner and a 480 px wide screen, 225/36 is 6.25 and 480/86 is about 5.58, so the unit is
		// about 5.58 px.
		float unitX = Math.min( (board.y - adBannerHeightAtBottom)/36, (_game.screenWidth/86f));
		
		//sizeoff buttons;
		rotateButton.width = rotateButton.height = 24*unitX;
		float navigationButtonSize = 17*unitX;
		downButton.height = downButton.width = rightButton.height = 
					rightButton.width = leftButton.height = leftButton.width =	upButton.height = 
					upButton.width = navigationButtonSize;

		// In right mode the speed button goes at 2 units and the pad starts 10 units past its
		// right edge at 36 units, so left, down and right sit at 38, 53.5 and 69 units and right
		// ends at 86. Otherwise the pad sits at 2 to 50 units and the speed button at 60 to 84.
		if(_game.isButtonsLayoutOnRightMode){
			rotateButton.x = rotateButton.width * 2f / 24f; 
			leftButton.x = rotateButton.x + rotateButton.width + ( 10*unitX ) + 2*unitX;
			rightButton.x = rotateButton.x + rotateButton.width + ( 10*unitX ) + 33*unitX;
			downButton.x = rotateButton.x + rotateButton.width + ( 10*unitX ) + 17.5f*unitX;
		} else {
			rotateButton.x = 60*unitX;
			leftButton.x = 2*unitX;
			rightButton.x = 33*unitX;
			downButton.x = 17.5f*unitX;
		}
		
		// Up and down share one column, centered between left and right.
		upButton.x = downButton.x;

		// The middle line is halfway up the space between the banner and the board. The speed
		// button is centered on it, left and right sit 7.5 units below it, and down and up sit 2
		// units below and above it.
		rotateButton.y = ( (board.y - adBannerHeightAtBottom)/2 ) + adBannerHeightAtBottom - 12*unitX ;
		leftButton.y = ( (board.y - adBannerHeightAtBottom)/2 ) + adBannerHeightAtBottom - 7.5f*unitX ;
		rightButton.y = leftButton.y;
		downButton.y = ( (board.y - adBannerHeightAtBottom)/2 ) + adBannerHeightAtBottom - 2*unitX - downButton.height;
		upButton.y = ( (board.y - adBannerHeightAtBottom)/2 ) + adBannerHeightAtBottom + 2*unitX;
	}

	/**
	 * Vibrate the device for the given duration, if vibration is enabled
	 * @param durationMillis duration in milliseconds
	 */
	public void vibrateDevice(int durationMillis){
		// Does nothing when vibration is turned off in the game settings.
		if(_game.isVibrateEnabled){
			Gdx.input.vibrate(durationMillis);
		}
	}

	/**
	 * Resets the score and its category, rebuilds the snake and places the first food, then
	 * switches to play.
	 */
	public void startNewGame() {
		score = "0";
		scoreCategory = 1;
		updateScore();
		// The snake is reset before the food is placed, so the free-cell check in addNewFoodCell
		// sees the new body.
		snake.initialize();     
		vibrateDevice(500);

		addNewFoodCell();
		gameState = SnakesGameStatus.GAME_PLAYING;
		snake.status = SnakeStates.PLAYING;
		
		if(_game.isMusicEnabled){
			gameStartMusic.play(0.5f);
		}
	}

	/**
	 * Right-aligns both score texts from the current font width; for example, a right edge of 363
	 * and a text 24 px wide give an x of 339.
	 */
	public void updateScore(){
		scoreStringX = scoreStringOriginX - bitmapDigitFont.getBounds(score).width;

		// Raising the high score here also reports it through the listener each time, so every new
		// best during a game is reported.
		if(Integer.parseInt(score) > _game.highScore){
			_game.highScore = Integer.parseInt(score);
			_game.gdxEventListener.scoreUpdated(_game.highScore);
			highscore = score;
		}

		highscoreStringX = highscoreStringOriginX - bitmapDigitFont.getBounds(highscore).width;
	}

	/**
	 * Draws one frame in layers and advances play: clear, cached background and board, sprite
	 * labels, then stage actors, then the exit dialog on top. Last comes the food timer.
	 */
	@Override
	public void update(float dt) {

		Gdx.gl.glClearColor(255, 255, 255, 0);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		// Both the batch and the cache use the same camera matrix, so sprites, cached images and
		// stage actors share one coordinate space.
		_game.camera.update();
		_game.spriteBatch.setProjectionMatrix(_game.camera.combined);
		_game.spriteCache.setProjectionMatrix(_game.camera.combined);
		// The cache is drawn before the batch begins, so the background and board stay under
		// everything else.
		_game.spriteCache.begin();
		_game.spriteCache.draw(cacheId);
		_game.spriteCache.end();

		_game.spriteBatch.begin();

		// The sound icon is drawn in every state and is swapped in touchDown when music is
		// toggled.
		_game.spriteBatch.draw(soundSymbol.skin, soundSymbol.x, soundSymbol.y, soundSymbol.width, soundSymbol.height);

		// The start button's label reads pause while playing and start in every other state; the
		// level and speed labels show only while playing, and the coffee cup only while paused.
		switch (gameState) {

		case PAUSE:
			_game.spriteBatch.draw(coffeeCup.skin, coffeeCup.x, coffeeCup.y, coffeeCup.width, coffeeCup.height);
			bitmapFont.draw(_game.spriteBatch, startString, startButton.x + 5, startButton.y + 15 + startButton.height);
			break;
			
		case GAME_PLAYING:
			bitmapFont.draw(_game.spriteBatch, pauseString, startButton.x + 5, startButton.y + 15 + startButton.height);
			bitmapDigitFont.draw(_game.spriteBatch, _game.levelStr, levelStringX, levelStringY );
			bitmapDigitFont.draw(_game.spriteBatch, speedString, rotateButton.x + (rotateButton.width/2) - 20, rotateButton.y + rotateButton.height + 12 );
			break;
		default:
			bitmapFont.draw(_game.spriteBatch, startString, startButton.x + 5, startButton.y + 15 + startButton.height);
			break;
		}

		bitmapDigitFont.draw(_game.spriteBatch, score, scoreStringX, scoreStringY );
		bitmapDigitFont.draw(_game.spriteBatch, highscore, highscoreStringX, highscoreStringY );

		bitmapFont.draw(_game.spriteBatch, modeString, modeButton.x + 5, modeButton.y + 15 + modeButton.height);
		bitmapFont.draw(_game.spriteBatch, levelString, levelButton.x + 5, levelButton.y + 15 + levelButton.height);
		bitmapFont.draw(_game.spriteBatch, musicString, musicButton.x + 5, musicButton.y + 15 + musicButton.height);

		_game.spriteBatch.end();

		// Skipping act() while paused or behind the exit dialog freezes the snake and food, but
		// they are still drawn.
		switch (gameState) {
		case PAUSE:
		case EXIT_OPTION_DISPLAYING:
			break;
		default:
			stage.act(dt);
			break;
		}
		// The stage is drawn even when act is skipped, so a paused game stays visible.
		stage.draw();

		// A second batch pass after the stage lets the exit dialog cover the buttons and the
		// snake.
		_game.spriteBatch.begin();

		if(gameState == SnakesGameStatus.EXIT_OPTION_DISPLAYING){
			_game.spriteBatch.draw(exitOption.skin, exitOption.x, exitOption.y, exitOption.width, exitOption.height );
		}
		
		_game.spriteBatch.end();

		// dt is in seconds, so food that stays uneaten for 30 seconds of play is replaced at a new
		// random cell.
		if(gameState == SnakesGameStatus.GAME_PLAYING){
			if(lastDelta >= 30){
				addNewFoodCell();
			} else {
				lastDelta += dt;
			}
		}
	}
	
	/**
	 * Called when the snake finishes its board animation; only after a game over does it return to
	 * the level-1 menu and take the food off the stage.
	 */
	public void boardAnimationCompleted(){
		if(gameState == SnakesGameStatus.GAME_OVER){
			gameState = SnakesGameStatus.MENU_DISPLAYING;
			snake.status = SnakeStates.MENU_LEVEL_01;

			_game.level = 1;
			_game.levelStr = "01";
			
			// foodCell keeps its reference; the next addNewFoodCell removes it again before
			// placing new food.
			stage.removeActor(foodCell);
		}
	}

	/**
	 * Hit-tests the touch against the stage and acts on the button found. Music toggles in any
	 * state; the other buttons act according to gameState. Always returns true, so the touch is
	 * treated as handled.
	 */
	@Override
	public boolean touchDown (int x, int y, int pointer, int button) {

		// The touch's own x and y are mapped to stage space for the hit test.
		stage.toStageCoordinates(x, y, point);
		actor = stage.hit(point.x, point.y);

		// A new sprite replaces the icon, and the old position is copied over so the icon stays in
		// place.
		if(actor == musicButton) {
			_game.isMusicEnabled = !_game.isMusicEnabled;
			float soundX = soundSymbol.x;
			float soundY = soundSymbol.y;
			if(_game.isMusicEnabled) {
				soundSymbol = new GameSprite("soundon", 0, 0);
			} else {
				soundSymbol = new GameSprite("soundoff", 0, 0);
			}
			soundSymbol.x = soundX;
			soundSymbol.y = soundY;
		} else {

			switch (gameState) {

			case MENU_DISPLAYING:
				// Menu presses count only while the snake status is WAITING. Level and mode
				// presses set another status, so further presses are ignored until something sets
				// it back.
				if(snake.status == SnakeStates.WAITING){
					if(actor == levelButton) {
						// Levels cycle 1 to 5 and back to 1; any other level value is left as it
						// is, but the sound still plays.
						switch (_game.level) {
						case 1:
							snake.status = SnakeStates.MENU_LEVEL_02;
							_game.level = 2;
							_game.levelStr = "02";
							break;
						case 2:
							snake.status = SnakeStates.MENU_LEVEL_03;
							_game.level = 3;
							_game.levelStr = "03";
							break;
						case 3:
							snake.status = SnakeStates.MENU_LEVEL_04;
							_game.level = 4;
							_game.levelStr = "04";
							break;
						case 4:
							snake.status = SnakeStates.MENU_LEVEL_05;
							_game.level = 5;
							_game.levelStr = "05";
							break;
						case 5:
							snake.status = SnakeStates.MENU_LEVEL_01;
							_game.level = 1;
							_game.levelStr = "01";
							break;

						default:
							break;
						}
						playProgressSound();
					} else if(actor == modeButton) {
						// cycle to the next game mode
						switch (_game.screenMode) {
						// Order: snakes, bricks, arcanoid, racing, battle, slider, shooter,
						// filler, linoid, tennis, ralley, snakes B, then snakes again; any mode
						// not listed stays unchanged.
						case GAME_SCREEN_BRICKS:
							_game.screenMode = GameScreen.GAME_SCREEN_ARCANOID; 
							snake.status = SnakeStates.MODE_ARCANOID;
							break;
						case GAME_SCREEN_SNAKES:
							_game.screenMode = GameScreen.GAME_SCREEN_BRICKS; 
							snake.status = SnakeStates.MODE_BRICKS; 
							break;
						case GAME_SCREEN_ARCANOID:
							_game.screenMode = GameScreen.GAME_SCREEN_RACING; 
							snake.status = SnakeStates.MODE_RACING; 
							break;
						case GAME_SCREEN_RACING:
							_game.screenMode = GameScreen.GAME_SCREEN_BATTLE; 
							snake.status = SnakeStates.MODE_BATTLE; 
							break;
						case GAME_SCREEN_BATTLE:
							_game.screenMode = GameScreen.GAME_SCREEN_SLIDER; 
							snake.status = SnakeStates.MODE_SLIDER; 
							break;
						case GAME_SCREEN_SLIDER:
							_game.screenMode = GameScreen.GAME_SCREEN_SHOOTER; 
							snake.status = SnakeStates.MODE_SHOOTER; 
							break;
						case GAME_SCREEN_SHOOTER:
							_game.screenMode = GameScreen.GAME_SCREEN_FILLER; 
							snake.status = SnakeStates.MODE_FILLER; 
							break;
						case GAME_SCREEN_FILLER:
							_game.screenMode = GameScreen.GAME_SCREEN_LINOID; 
							snake.status = SnakeStates.MODE_LINOID; 
							break;
						case GAME_SCREEN_LINOID:
							_game.screenMode = GameScreen.GAME_SCREEN_TENNIS; 
							snake.status = SnakeStates.MODE_TENNIS; 
							break;
						case GAME_SCREEN_TENNIS:
							_game.screenMode = GameScreen.GAME_SCREEN_RALLEY; 
							snake.status = SnakeStates.MODE_RALLEY; 
							break;
						case GAME_SCREEN_RALLEY:
							_game.screenMode = GameScreen.GAME_SCREEN_SNAKES_B; 
							snake.status = SnakeStates.MODE_SNAKES_B; 
							break;
						case GAME_SCREEN_SNAKES_B:
							_game.screenMode = GameScreen.GAME_SCREEN_SNAKES; 
							snake.status = SnakeStates.MODE_SNAKES;
							break;

						default:
							break;
						}
						playProgressSound();
					} else if(actor == startButton) {
						// Snakes starts here without changing screens; every other mode switches
						// screens and starts that game.
						if(_game.screenMode == GameScreen.GAME_SCREEN_SNAKES) {
							startNewGame();
						} else if(_game.screenMode == GameScreen.GAME_SCREEN_ARCANOID) {
							// The cast requires the game object to be a TetrisGame; any other Game
							// subclass fails here with a ClassCastException.
							_game.setScreen(AppConstants.SCREEN_ARCANOID);
							((TetrisGame)_game).startGame();
						} else if(_game.screenMode == GameScreen.GAME_SCREEN_RACING) {
							_game.setScreen(AppConstants.SCREEN_RACING);
							((TetrisGame)_game).startGame();
						} else if(_game.screenMode == GameScreen.GAME_SCREEN_BATTLE) {
							_game.setScreen(AppConstants.SCREEN_BATTLE);
							((TetrisGame)_game).startGame();
						} else if(_game.screenMode == GameScreen.GAME_SCREEN_SLIDER) {
							_game.setScreen(AppConstants.SCREEN_SLIDER);
							((TetrisGame)_game).startGame();
						} else if(_game.screenMode == GameScreen.GAME_SCREEN_SHOOTER) {
							_game.setScreen(AppConstants.SCREEN_SHOOTER);
							((TetrisGame)_game).startGame();
						} else if(_game.screenMode == GameScreen.GAME_SCREEN_FILLER) {
							_game.setScreen(AppConstants.SCREEN_FILLER);
							((TetrisGame)_game).startGame();
						} else if(_game.screenMode == GameScreen.GAME_SCREEN_LINOID) {
							_game.setScreen(AppConstants.SCREEN_LINOID);
							((TetrisGame)_game).startGame();
						} else if(_game.screenMode == GameScreen.GAME_SCREEN_TENNIS) {
							_game.setScreen(AppConstants.SCREEN_TENNIS);
							((TetrisGame)_game).startGame();
						} else if(_game.screenMode == GameScreen.GAME_SCREEN_RALLEY) {
							_game.setScreen(AppConstants.SCREEN_RALLEY);
							((TetrisGame)_game).startGame();
						}else if(_game.screenMode == GameScreen.GAME_SCREEN_SNAKES_B) {
							_game.setScreen(AppConstants.SCREEN_SNAKES_B);
							((TetrisGame)_game).startGame();
						}else {
							// Bricks mode, and any mode not matched above, lands here on the main
							// screen.
							_game.setScreen(AppConstants.SCREEN_MAIN);
							((TetrisGame)_game).startGame();		
						}
					} 
				}
				break;

			case GAME_PLAYING:

				// pressButton runs for any button hit, including start, so its pressed look
				// applies before the action is chosen.
				if (actor instanceof TetrisButton){

					TetrisButton tetrisButton = (TetrisButton) actor;
					tetrisButton.pressButton();

					if (tetrisButton == leftButton) {
						// Left and right work only while the snake moves vertically, and up and
						// down only while it moves horizontally, so each press is a quarter turn.
						if (!snake.isMovingHorizontal) {
							snake.moveLeft();
						}
					} else if (tetrisButton == rightButton) {
						if (!snake.isMovingHorizontal){
							snake.moveRight();
						}
					} else if (tetrisButton == downButton) {
						if(snake.isMovingHorizontal){
							snake.moveDown();
						}
					} else if (tetrisButton == upButton) {
						if(snake.isMovingHorizontal){
							snake.moveUp();
						}
					} else if (tetrisButton == startButton) {
						gameState = SnakesGameStatus.PAUSE;
					} else if (tetrisButton == rotateButton) {
						// The speed flag stays set until touchUp, touchDragged or touchMoved lands
						// on a button.
						snake.isSpeedButtonPressed = true;
					}
				}

				break;

			case PAUSE:

				// In pause, only the start button resumes play.
				if(actor == startButton) {
					gameState = SnakesGameStatus.GAME_PLAYING;
				}
				break;

			default:
				break;
			}
		}

		// Returning true tells the input dispatcher the touch was used.
		return true;
	}

	/**
	 * Releases every pad button and the speed flag when a touch ends over any button. With the
	 * exit dialog showing, a release inside its height picks an action by where it lands.
	 */
	@Override
	public boolean touchUp (int x, int y, int pointer, int button) {

		stage.toStageCoordinates(x, y, point);
		Actor actor = stage.hit(point.x, point.y);

		// All buttons are released together rather than just the one under the finger, which also
		// clears a press whose finger moved onto another button.
		if (actor instanceof TetrisButton){

			leftButton.releaseButton();
			rightButton.releaseButton();
			upButton.releaseButton();
			downButton.releaseButton();
			rotateButton.releaseButton();
			snake.isSpeedButtonPressed = false;

		}else if (gameState == SnakesGameStatus.EXIT_OPTION_DISPLAYING 
				&& point.y > (exitOption.y) && point.y < exitOption.y+exitOption.height) {

			// The highest quarter of the dialog is split in two: the left half exits, the right
			// half restores the saved state. A touch left or right of the dialog there does
			// nothing.
			if(point.y > exitOption.y + (3*exitOption.height)/4){
				if(point.x > exitOption.x && point.x < exitOption.x + exitOption.width){
					if(point.x < exitOption.x + exitOption.width/2){
						_game.gdxEventListener.exitPressed();
					} else {
						gameState = prevGameState;
					}
				}
			} else {
				// Any other spot in the dialog's height calls appPressed, even outside its width.
				_game.gdxEventListener.appPressed();
			}
		}

		// Returns false, so later input processors still see the event.
		return false;
	}

	/**
	 * Sliding over any button releases all pad buttons and the speed flag, so a press does not
	 * carry on after the finger moves.
	 */
	@Override
	public boolean touchDragged (int x, int y, int pointer) {

		stage.toStageCoordinates(x, y, point);
		Actor actor = stage.hit(point.x, point.y);

		if (actor instanceof TetrisButton){

			leftButton.releaseButton();
			rightButton.releaseButton();
			upButton.releaseButton();
			downButton.releaseButton();
			rotateButton.releaseButton();
			snake.isSpeedButtonPressed = false;
		}

		return false;
	}

	/**
	 * Same release rule as touchDragged, for pointer motion with no touch held.
	 */
	@Override
	public boolean touchMoved (int x, int y) {

		stage.toStageCoordinates(x, y, point);
		Actor actor = stage.hit(point.x, point.y);

		if (actor instanceof TetrisButton){

			leftButton.releaseButton();
			rightButton.releaseButton();
			upButton.releaseButton();
			downButton.releaseButton();
			rotateButton.releaseButton();
			snake.isSpeedButtonPressed = false;
		}

		return false;
	}

	/**
	 * Frees the fonts, stage and sounds made in createScreen; any use of the screen afterwards
	 * touches disposed objects.
	 */
	@Override
	public void destroy() {
		bitmapFont.dispose();
		bitmapDigitFont.dispose();
		stage.dispose();
		progressSound.dispose();
		foodEatenSound.dispose();
		gameOverSound.dispose();
		gameStartMusic.dispose();
	}
	
	public String getCellType(){
		// Cell size tiers use the same width and height cut-offs as the board.
		return _game.screenWidth <= 240 ? "squareVS" : _game.screenWidth <= 360 ? "squareS" : _game.screenWidth <= 480 ? "squareM" : _game.screenHeight <= 1024 ? "squareL" : "squareVL" ;
	}


	/**
	 * The first back or exit event opens the dialog and saves the current state; a second one
	 * while the dialog shows exits at once. update skips act while the dialog shows, so play is
	 * frozen behind it.
	 */
	@Override
	public void handleExitEvent() {
		if(gameState != SnakesGameStatus.EXIT_OPTION_DISPLAYING){
			prevGameState = gameState;
			gameState = SnakesGameStatus.EXIT_OPTION_DISPLAYING;
		} else {
			_game.gdxEventListener.exitPressed();
		}
	}

	/**
	 * Picks background and board textures for the layout and size tier, then rebuilds the sprite
	 * cache so update draws the new look.
	 */
	@Override
	public void changeLayout(GameLayout layout) {
		
		switch (layout) {
		case LAYOUT_YELLOW:
			gameBackground.setTexture("bgYellow");
			if(_game.screenWidth <= 240){
				board.setTexture("boardYellowVS");
			} 
			else if(_game.screenWidth <= 360){
				board.setTexture("boardYellowS");
			}
			else if(_game.screenWidth <= 480){
				board.setTexture("boardYellowM");
			}
			else if(_game.screenHeight <= 1024){
				board.setTexture("boardYellowL");
			}
			else{
				board.setTexture("boardYellowVL");
			}
			break;
		case LAYOUT_WHITE:
			gameBackground.setTexture("bgWhite");
			if(_game.screenWidth <= 240){
				board.setTexture("boardWhiteVS");
			} 
			else if(_game.screenWidth <= 360){
				board.setTexture("boardWhiteS");
			}
			else if(_game.screenWidth <= 480){
				board.setTexture("boardWhiteM");
			}
			else if(_game.screenHeight <= 1024){
				board.setTexture("boardWhiteL");
			}
			else{
				board.setTexture("boardWhiteVL");
			}
			break;
		// The black layout pairs a grey background with the white board textures.
		case LAYOUT_BLACK:
			gameBackground.setTexture("bgGrey");
			if(_game.screenWidth <= 240){
				board.setTexture("boardWhiteVS");
			} 
			else if(_game.screenWidth <= 360){
				board.setTexture("boardWhiteS");
			}
			else if(_game.screenWidth <= 480){
				board.setTexture("boardWhiteM");
			}
			else if(_game.screenHeight <= 1024){
				board.setTexture("boardWhiteL");
			}
			else{
				board.setTexture("boardWhiteVL");
			}
			break;
		case LAYOUT_BLUE:
			gameBackground.setTexture("bgBlue");
			if(_game.screenWidth <= 240){
				board.setTexture("boardBlueVS");
			} 
			else if(_game.screenWidth <= 360){
				board.setTexture("boardBlueS");
			}
			else if(_game.screenWidth <= 480){
				board.setTexture("boardBlueM");
			}
			else if(_game.screenHeight <= 1024){
				board.setTexture("boardBlueL");
			}
			else{
				board.setTexture("boardBlueVL");
			}
			break;
		case LAYOUT_PINK:
			gameBackground.setTexture("bgPink");
			if(_game.screenWidth <= 240){
				board.setTexture("boardPinkVS");
			} 
			else if(_game.screenWidth <= 360){
				board.setTexture("boardPinkS");
			}
			else if(_game.screenWidth <= 480){
				board.setTexture("boardPinkM");
			}
			else if(_game.screenHeight <= 1024){
				board.setTexture("boardPinkL");
			}
			else{
				board.setTexture("boardPinkVL");
			}
			break;
		default:
			break;
		}
		
		// The cache stores the board at its current position and size, so it must be rebuilt if
		// either changes.
		_game.spriteCache.clear();
		_game.spriteCache.beginCache();
		_game.spriteCache.add(gameBackground.skin, 0, 0, _game.screenWidth, _game.screenHeight);
		_game.spriteCache.add(board.skin, board.x, board.y, board.width, board.height);
		cacheId = _game.spriteCache.endCache();
	}
	
	/**
	 * Quiet tick for menu presses, played only when music is on.
	 */
	public void playProgressSound() {
		if(_game.isMusicEnabled){
			progressSound.play(0.1f);
		}
	}
	
	/**
	 * Called by the snake after it eats. New food is placed before scoring, and the category check
	 * reads the snake's length at that point.
	 */
	public void eatenFood(float cellGap) {
		addNewFoodCell();

		// Within a game the score category only rises. Lengths over 5, 10, 15 and 20 lift each
		// food to 100, 250, 500 and 1000 points, up from 50; a snake of length 12 earns 250.
		if(snake.getLength() > 20 && scoreCategory < 5) {
			scoreCategory = 5;
		}else if(snake.getLength() > 15 && scoreCategory < 4) {
			scoreCategory = 4;
		} else if(snake.getLength() > 10 && scoreCategory < 3) {
			scoreCategory = 3;
		} else if(snake.getLength() > 5 && scoreCategory < 2) {
			scoreCategory = 2;
		}
		
		switch (scoreCategory) {
		case 1:
			score = (Integer.parseInt(score) + 50) + "";
			updateScore();
			break;
		case 2:
			score = (Integer.parseInt(score) + 100) + "";
			updateScore();
			break;
		case 3:
			score = (Integer.parseInt(score) + 250) + "";
			updateScore();
			break;
		case 4:
			score = (Integer.parseInt(score) + 500) + "";
			updateScore();
			break;
		case 5:
			score = (Integer.parseInt(score) + 1000) + "";
			updateScore();
			break;

		default:
			break;
		}
		// The same sound as menu presses, but at 0.5 volume instead of 0.1.
		if(_game.isMusicEnabled){
			progressSound.play(0.5f);
		}
	}

	/**
	 * Places one food cell at a random free grid cell and restarts the 30-second food timer. The
	 * index maps to column index%10 and row index/10; for example, 47 gives column 7, row 4.
	 */
	private void addNewFoodCell() {
		lastDelta = 0;
		// Only one food cell is on the stage at a time.
		if(foodCell!= null) {
			stage.removeActor(foodCell);
			foodCell = null;
		}
		// MathUtils.random includes both bounds, so the first pick falls in 0 to 199 minus the
		// snake length.
		int foodIndex = MathUtils.random(0, 199 - snake.getLength());

		// If the pick is under the snake, the scan keeps the last free index it finds, which is
		// the highest free cell. If no cell is free, the first pick is kept.
		if(snake.checkIfIndexExists(foodIndex)) {
			for (int i = 0; i < 200; i++) {
				if(!snake.checkIfIndexExists(i)) {
					foodIndex = i;
				}
			}
		}

		// One draw in five, on average, gives the glittering food cell; its appearance and
		// behavior come from SnakeGlitteringCell.
		if(MathUtils.random(1, 5) == 4) {
			foodCell = new SnakeGlitteringCell(ImageData.getSquare(getCellType()), (short)(foodIndex%10), (short)(foodIndex/10), cellGap, CellDirection.DIR_RIGHT);
		} else {
			foodCell = new SnakeCell(ImageData.getSquare(getCellType()), (short)(foodIndex%10), (short)(foodIndex/10), cellGap, CellDirection.DIR_RIGHT);
		}

		// Cell coordinates are relative to the grid, so the snake's origin is added to line the
		// food up with its cells.
		foodCell.x += snake.x;
		foodCell.y += snake.y;
		stage.addActor(foodCell);
	}

	/**
	 * Plays the game-over sound when music is on and vibrates whenever vibration is enabled.
	 */
	public void playGameOverSound() {
		if(_game.isMusicEnabled){
			gameOverSound.play(0.5f);
		}
		vibrateDevice(500);
	}

	/**
	 * Entry point the game uses to start play on this screen; it does the same as the menu start
	 * button.
	 */
	@Override
	public void startGame(){
		startNewGame();
	}
	
	/**
	 * Settings changes can switch the pad between left and right modes, so the pad is laid out
	 * again.
	 */
	@Override
	public void optionsSet(){
		setNavigationButtons();
	}
}
