/*
 * Runs a paddle-and-ball game on a shared board and a menu that cycles levels and game modes and
 * hands off to other screens. createScreen must run first, because it builds every sprite, font,
 * sound and stage actor the other methods use, and it places them using five screen-size tiers.
 * update runs once a frame: it draws the cached background and board, then the labels for the
 * current status, then advances and draws the stage actors, then the exit dialog on top. touchDown
 * and touchUp turn touches into stage hits and move the status machine. optionOver and
 * boardAnimationCompleted move play between OPTION_OVER, GAME_OVER, GAME_PLAYING and
 * MENU_DISPLAYING.
 */
package com.sylanix.apps.tetris.main.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.sylanix.apps.tetris.main.Game;
import com.sylanix.apps.tetris.main.TetrisGame;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.data.ImageData;
import com.sylanix.apps.tetris.main.sprites.GameSprite;
import com.sylanix.apps.tetris.main.sprites.TennisHandle;
import com.sylanix.apps.tetris.main.sprites.TennisHandle.TennisHandleStates;
import com.sylanix.apps.tetris.main.sprites.TennisOption;
import com.sylanix.apps.tetris.main.sprites.TennisStack;
import com.sylanix.apps.tetris.main.sprites.TennisStack.TennisStackStates;
import com.sylanix.apps.tetris.main.sprites.TetrisButton;

public class TennisScreen extends Screen
{
	/**
	 * Current screen state; it decides which labels update draws, whether the stage advances, and
	 * how touches are handled.
	 */
	public TennisGameStatus status;
	/**
	 * Saved by handleExitEvent before the exit dialog opens, so the dialog's right half can
	 * restore it in touchUp.
	 */
	public TennisGameStatus prevGameState;
	
	public enum TennisGameStatus
	{
		GAME_OVER,
		GAME_PLAYING,
		MENU_DISPLAYING,
		PAUSE,
		EXIT_OPTION_DISPLAYING,
		OPTION_OVER,
		STACK_OVER
	}
		
	/**
	 * Scratch vector reused by touchDown and touchUp for the stage-space touch point, so no vector
	 * is allocated per touch.
	 */
	private Vector2	point = new Vector2();
	
	/**
	 * Handle returned by endCache in changeLayout; update draws the cached background and board
	 * with it each frame.
	 */
	public int cacheId;
	public Game _game;
	
	private Stage stage;
	private TetrisButton	upButton;
	private TetrisButton	downButton;
	private TetrisButton	leftButton;
	private TetrisButton	rightButton;
	private TetrisButton rotateButton;
	private TetrisButton startButton;
	
	private TetrisButton levelButton;
	private TetrisButton musicButton;
	private TetrisButton modeButton;
	
	/**
	 * Kept as decimal text because updateScore parses it with Integer.parseInt; any non-numeric
	 * value throws NumberFormatException there.
	 */
	public String score = "0";
	public String highscore = "0";
	
	private GameSprite board;
	private GameSprite soundSymbol;
	private GameSprite coffeeCup;
	private GameSprite exitOption;
	private GameSprite gameBackground;
	
	private BitmapFont bitmapFont;
	private BitmapFont bitmapDigitFont;
	
	final String startString = "start";
	final String pauseString = "pause";
	final String levelString = "level";
	final String modeString = "mode";
	final String musicString = "music";
	final String speedString = "speed";
	
	/**
	 * scoreStringX is derived in updateScore as scoreStringOriginX minus the text width, so the
	 * digits end at the origin and grow leftward.
	 */
	public float scoreStringX;
	public float scoreStringY;
	public float scoreStringOriginX;
	
	
	public float highscoreStringX;
	public float highscoreStringY;
	public float highscoreStringOriginX;
	
	public float levelStringX;
	public float levelStringY;
	

	public float nextCellsOriginX;
	public float nextCellsOriginY;
	
	/**
	 * Spacing between cells for the current tier; the handles, the stack and the option display
	 * all take this same value.
	 */
	float cellGap;
	
	private TennisStack stack;
	public TennisHandle playerHandle;	
	public TennisHandle androidHandle;	
	
	private TennisOption tennisOption;
	
	private Sound progressSound;
	public Sound optionsLostSound;
	private Sound gameOverSound;
	public Sound gameStartMusic;

	public TennisScreen(Game theGame)
	{
		super(theGame);
		
		_game = theGame;
	}

	@Override
	public void createScreen()
	{
		// The stage is given the game's shared camera, so its actors use the same projection as
		// the sprite batch and cache.
		stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);		
		stage.setCamera(_game.camera);
		
		bitmapFont = new BitmapFont();
		bitmapDigitFont = new BitmapFont();
		bitmapDigitFont.setColor(Color.BLACK);
		gameBackground = new GameSprite("bgYellow",0,0);
		exitOption = new GameSprite("exitOption",0,0);
		
		// Twice the region width, capped at 90% of the screen; for example a 200-wide region on a
		// 320-wide screen gives min(400, 288) = 288.
		exitOption.width = Math.min(exitOption.skin.getRegionWidth() * 2 , (_game.screenWidth * 9)/10);
		// The region height is scaled by the same factor as the width.
		exitOption.height = ((exitOption.width)/(exitOption.skin.getRegionWidth())) * exitOption.skin.getRegionHeight();
		// Centres the dialog on the screen in both axes.
		exitOption.x = (_game.screenWidth - exitOption.width)/2;
		exitOption.y = (_game.screenHeight - exitOption.height)/2;
		
		startButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
		levelButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
		musicButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
		modeButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
		
		// Space reserved at the top for an ad banner; every top-anchored Y below subtracts it. The
		// bottom reserve goes into the field adBannerHeightAtBottom instead.
		float adBannerTop = 0;
		float boardCellsOriginY;
		float boardCellsOriginX;
		
		
		
		// Tiers are tested in order: width up to 240, 360 or 480, then height up to 1024, else the
		// largest. A 320×480 screen lands in the second tier, and a 720×1280 screen falls through
		// to the last one.
		if (_game.screenWidth <= 240)	//QVGA
		{
			if (_game.adAtDownMode)
			{
				adBannerTop = 0;
				// This field must be set here, because setNavigationButtons reads it later to size
				// the control area.
				adBannerHeightAtBottom = 50;
			}
			else
			{
				adBannerTop = 50;
				adBannerHeightAtBottom = 0;
			}
			
			board = new GameSprite("boardYellowVS",0,0);
			
			cellGap = 0.9f;
			boardCellsOriginX = 15f;
			// Each Y anchor is measured down from the top edge, and the top banner height is
			// subtracted from it.
			boardCellsOriginY = _game.screenHeight - 18f - adBannerTop;
			
			nextCellsOriginX = 110f;
			nextCellsOriginY = _game.screenHeight - 96f - adBannerTop;
									
			levelStringX = 130f;
			levelStringY = _game.screenHeight - 110 - adBannerTop;
			
			scoreStringOriginX = 140f;
			scoreStringY = _game.screenHeight - 22 - adBannerTop;
			
			highscoreStringOriginX = 140f;
			highscoreStringY = _game.screenHeight - 42 - adBannerTop;
			
			// The start button is at most 50 wide and never wider than the space right of the
			// board, less 15.
			startButton.width = Math.min(50,_game.screenWidth - (board.width + 15));
			// levelButton.width is read before the next line overwrites it, so the height is
			// scaled by the new width over levelButton's current width.
			startButton.height = (startButton.width/ levelButton.width) * startButton.height;
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;
		}
		else if (_game.screenWidth <= 360) 	//HVGA
		{
			if (_game.adAtDownMode)
			{
				adBannerTop = 0;
				adBannerHeightAtBottom = 50;
			}
			else
			{
				adBannerTop = 50;
				adBannerHeightAtBottom = 0;
			}
			
			board = new GameSprite("boardYellowS",0,0);
			
			cellGap = 1.2f;
			boardCellsOriginX = 21.5f;
			boardCellsOriginY = _game.screenHeight - 25f - adBannerTop;
			
			nextCellsOriginX = 170f;
			nextCellsOriginY = _game.screenHeight - 153f - adBannerTop;
									
			levelStringX = 210f;
			levelStringY = _game.screenHeight - 175 - adBannerTop;
			
			scoreStringOriginX = 225f;
			scoreStringY = _game.screenHeight - 36 - adBannerTop;
			
			highscoreStringOriginX = 225f;
			highscoreStringY = _game.screenHeight - 67 - adBannerTop;
			
			startButton.width = Math.min(50,_game.screenWidth - (board.width + 15));
			startButton.height = (startButton.width/ levelButton.width) * startButton.height;
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;
		}
		else if (_game.screenWidth <= 480) 	//WVGA
		{
			if (_game.adAtDownMode)
			{
				adBannerTop = 0;
				adBannerHeightAtBottom = 75;
			}
			else
			{
				adBannerTop = 75;
				adBannerHeightAtBottom = 0;
			}
		
			board = new GameSprite("boardYellowM",0,0);

		
			cellGap = 2.15f;
			boardCellsOriginX = 32f;
			boardCellsOriginY = _game.screenHeight - 37f - adBannerTop;
		
			nextCellsOriginX = 274f;
			nextCellsOriginY = _game.screenHeight - 245f - adBannerTop;
								
			levelStringX = 335f;
			levelStringY = _game.screenHeight - 280 - adBannerTop;
		
			scoreStringOriginX = 363f;
			scoreStringY = _game.screenHeight - 55 - adBannerTop;
	
			highscoreStringOriginX = 363f;
			highscoreStringY = _game.screenHeight - 108 - adBannerTop;
		
			startButton.width = Math.min(50,_game.screenWidth - (board.width + 15));
			startButton.height = (startButton.width/ levelButton.width) * startButton.height;
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;
		}
		else if (_game.screenHeight <= 1024) 	//wider than 480, height up to 1024
		{
			if (_game.adAtDownMode)
			{
				adBannerTop = 0;
				adBannerHeightAtBottom = 75;
			}
			else
			{
				adBannerTop = 75;
				adBannerHeightAtBottom = 0;
			}
	
			board = new GameSprite("boardYellowL",0,0);
			cellGap = 1.5f;
			boardCellsOriginX = 38.5f;
			boardCellsOriginY = _game.screenHeight - 44f - adBannerTop;
	
			nextCellsOriginX = 335.5f;
			nextCellsOriginY = _game.screenHeight - 300f - adBannerTop;
							
			levelStringX = 420f;
			levelStringY = _game.screenHeight - 345 - adBannerTop;
	
			scoreStringOriginX = 435f;
			scoreStringY = _game.screenHeight - 70 - adBannerTop;
	
			highscoreStringOriginX = 435f;
			highscoreStringY = _game.screenHeight - 135 - adBannerTop;
	
			startButton.width = Math.min(50,_game.screenWidth - (board.width + 15));
			startButton.height = (startButton.width/ levelButton.width) * startButton.height;
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;
	
		}
		else 							//height above 1024
		{
			if (_game.adAtDownMode)
			{
				adBannerTop = 0;
				adBannerHeightAtBottom = 75;
			}
			else
			{
				adBannerTop = 75;
				adBannerHeightAtBottom = 0;
			}
		
			board = new GameSprite("boardYellowVL",0,0);
		
			cellGap = 1.5f;
			boardCellsOriginX = 48f;
			boardCellsOriginY = _game.screenHeight - 56f - adBannerTop;
		
			nextCellsOriginX = 439f;
			nextCellsOriginY = _game.screenHeight - 393f - adBannerTop;
								
			levelStringX = 540f;
			levelStringY = _game.screenHeight - 455 - adBannerTop;
		
			scoreStringOriginX = 570f;
			scoreStringY = _game.screenHeight - 85 - adBannerTop;
		
			highscoreStringOriginX = 570f;
			highscoreStringY = _game.screenHeight - 170 - adBannerTop;
			
			// Only this largest tier turns bitmapFont black and doubles both fonts.
			bitmapFont.setColor(Color.BLACK);
			bitmapFont.setScale(2);
			bitmapDigitFont.setScale(2);
		
			// Same rule as the smaller tiers, but 1.5 times larger.
			startButton.width = 1.5f * Math.min(50,_game.screenWidth - (board.width + 15));
			startButton.height = (startButton.width/ levelButton.width) * startButton.height;
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;
		}

		// Music is switched on each time the screen is built, whatever it was set to before.
		_game.isMusicEnabled = true;
		
		// Below 360 wide, the four menu buttons stack down from the start button with 10-unit gaps
		// and smaller fonts; otherwise the gaps are 40. The largest tier never reaches this
		// branch, so its doubled fonts stay as they are.
		if (_game.screenWidth < 360)
		{
			startButton.x = board.width + 10;
			startButton.y = _game.screenHeight - 20 - startButton.height - adBannerTop;
			
			modeButton.x = startButton.x;
			modeButton.y = startButton.y - 10 - modeButton.height;
			
			levelButton.x = modeButton.x;
			levelButton.y = modeButton.y - 10 - levelButton.height;
			
			musicButton.x = levelButton.x;
			musicButton.y = levelButton.y - 10 - musicButton.height;
			
			bitmapFont.setScale(0.9f);
			bitmapDigitFont.setScale(0.75f);
		}
		else
		{
			startButton.x = board.width + 10;
			startButton.y = _game.screenHeight - 40 - startButton.height - adBannerTop;
			
			modeButton.x = startButton.x;
			modeButton.y = startButton.y - 40 - modeButton.height;
			
			levelButton.x = modeButton.x;
			levelButton.y = modeButton.y - 40- levelButton.height;
			
			musicButton.x = levelButton.x;
			musicButton.y = levelButton.y - 40 - musicButton.height;			
		}		
		
		coffeeCup = new GameSprite("cofeecup",0,0);
		
		soundSymbol = new GameSprite("soundon",0,0);
	
		// The board sits 5 in from the left and 5 below the top (less the banner).
		// setNavigationButtons and changeLayout both read board.y, so they must run after this.
		board.x = 5;
		board.y = _game.screenHeight - (5 + board.height) - adBannerTop;
		
		// The coffee cup and sound symbol go at three quarters of the board width, placed down
		// from the top by 6/7 and 19/20 of the board height.
		coffeeCup.x = (3 * board.width)/4;
		coffeeCup.y = _game.screenHeight - (6 * board.height)/7 - adBannerTop;
		
		soundSymbol.x = (3 * board.width)/4;
		soundSymbol.y = _game.screenHeight - (19 * board.height)/20 - adBannerTop;
				
		// The cell texture follows the same tiers as the board, through getCellType.
		TextureRegion cellTexture = ImageData.getSquare(getCellType());
		
		// Both handles get the same cell texture and gap; the boolean passed to initialize is the
		// only difference between them.
		playerHandle = new TennisHandle(cellGap);		
		playerHandle.initialize(cellTexture, true);
		
		androidHandle = new TennisHandle(cellGap);		
		androidHandle.initialize(cellTexture, false);
		
		stack = new TennisStack(getCellType(), cellGap,this);		
		
		stack.x = boardCellsOriginX;
		playerHandle.x = boardCellsOriginX;
		androidHandle.x = boardCellsOriginX;
		
		// The stack's bottom is set below the cell origin by 20 cell widths, 19 gaps and half a
		// gap. For example, with cell width 10, gap 1.2 and origin 400: 400 − 200 − 22.8 − 0.6 =
		// 176.6.
		stack.y = boardCellsOriginY - 20 * stack.getCellWidth() - 19 *cellGap - (cellGap / 2);
		playerHandle.y = stack.y;
		androidHandle.y = stack.y;
		
		tennisOption = new TennisOption();
		tennisOption.initialize(cellTexture, cellGap);
		tennisOption.x = nextCellsOriginX;
		tennisOption.y = nextCellsOriginY;
				
		progressSound = Gdx.audio.newSound(Gdx.files.internal("data/tetrisrotate.wav"));
		optionsLostSound = Gdx.audio.newSound(Gdx.files.internal("data/tetrismatch.wav"));
		gameOverSound = Gdx.audio.newSound(Gdx.files.internal("data/gameover.wav"));
		gameStartMusic = Gdx.audio.newSound(Gdx.files.internal("data/tetrisplay.wav"));
		leftButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"), ImageData.getTexture("arrowBtnPressed"));
		rightButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"), ImageData.getTexture("arrowBtnPressed"));
		upButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"), ImageData.getTexture("arrowBtnPressed"));
		downButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"), ImageData.getTexture("arrowBtnPressed"));
		rotateButton = new TetrisButton(ImageData.getTexture("rotateBtnNormal"), ImageData.getTexture("rotateBtnPressed"));
		
		// Must come after board.y and adBannerHeightAtBottom are set, because it lays out the
		// controls in the band between them.
		setNavigationButtons();

		// Actors added later are drawn over earlier ones, so the stack, handles and option display
		// appear above the buttons.
		stage.addActor(rotateButton);
		stage.addActor(leftButton);
		stage.addActor(rightButton);
		stage.addActor(upButton);
		stage.addActor(downButton);
		stage.addActor(startButton);
		
		stage.addActor(modeButton);
		stage.addActor(levelButton);
		stage.addActor(musicButton);
		
		
		stage.addActor(stack);
		stage.addActor(playerHandle);
		stage.addActor(androidHandle);
		stage.addActor(tennisOption);
		

		
		// The screen opens on the menu at level 1.
		status = TennisGameStatus.MENU_DISPLAYING;		
		stack.status = TennisStackStates.MENU_LEVEL_01;
		
		_game.level = 1;
		_game.levelStr = "01";
		
		highscore = _game.highScore + "";
		
		// Computes the right-aligned score and high-score X positions; it needs the final font
		// scales set above.
		updateScore();

		// Builds the sprite cache for the current layout, using the board position set above.
		changeLayout(_game.gameLayout);
	}
	
	/**
	 * The default of 75 is overwritten by every tier branch in createScreen.
	 */
	private float adBannerHeightAtBottom = 75;
	
	public void setNavigationButtons()
	{
		// One layout unit is the smaller of the control band's height over 36 and the screen width
		// over 86. For example, board.y 200 and banner 50 give 150/36 ≈ 4.17, while width 320
		// gives 320/86 ≈ 3.72, so unitX is 3.72: the rotate button is then about 89 and each arrow
		// about 63.
		float unitX = Math.min((board.y - adBannerHeightAtBottom) / 36, _game.screenWidth / 86f);
		
		rotateButton.width = rotateButton.height = 24 * unitX;
		
		upButton.width = upButton.height = leftButton.width = leftButton.height = rightButton.width = rightButton.height = downButton.width = downButton.height = 17 * unitX ;
		
		// In this mode the rotate button sits at the left edge and the arrow cluster starts 10
		// units to its right. In the other mode the arrows start at the left and the rotate button
		// sits at 60 units.
		if (_game.isButtonsLayoutOnRightMode)
		{	
			rotateButton.x = 2 * unitX;
			leftButton.x = rotateButton.x + rotateButton.width + 10 * unitX + 2 * unitX;
			rightButton.x = rotateButton.x + rotateButton.width + 10 * unitX + 33 * unitX;
			downButton.x = rotateButton.x + rotateButton.width + 10 * unitX + 17.5f * unitX;
			upButton.x = downButton.x;
		}
		else 			//Button Layout Left
		{			
			rotateButton.x = 60 * unitX;
			leftButton.x = 2 * unitX;
			rightButton.x = 33 * unitX;
			downButton.x = 17.5f * unitX;
			upButton.x = downButton.x;
		}
		
		// centerY is the middle of the band between the bottom banner and the board. The up arrow
		// sits 2 units above it, the down arrow 2 units below, and left and right are centred on
		// it.
		float	centerY = adBannerHeightAtBottom + ((board.y - adBannerHeightAtBottom) / 2);
		rotateButton.y = centerY - 12 * unitX;
		leftButton.y = centerY - 7.5f * unitX;
		rightButton.y = leftButton.y;
		downButton.y = centerY - 2 * unitX - downButton.height;
		upButton.y = centerY + 2 * unitX;
	}
	
	/**
	 * Vibration is skipped entirely when the game has it disabled.
	 */
	public void vibrateDevice(int duration)
	{
		if (_game.isVibrateEnabled)
			Gdx.input.vibrate(duration);
	}
	
	/**
	 * Right-aligns the score, raises and reports the high score when the score passes it, and
	 * raises the level from the score's hundreds.
	 */
	public void updateScore()
	{
		scoreStringX = scoreStringOriginX - bitmapDigitFont.getBounds(score).width;
		// The listener is told only when the score exceeds the stored high score; equal scores do
		// not count.
		if (Integer.parseInt(score) > _game.highScore)
		{
			_game.highScore = Integer.parseInt(score);
			_game.gdxEventListener.scoreUpdated(_game.highScore);
			highscore = score;
		}
		
		// Only hundreds values of exactly 10, 20, 30 or 50 act. For example, score 1050 gives 10,
		// so level 2 and speedLimit 0.2, while 4000 gives 40 and changes nothing. The level < n
		// guards stop these cases from ever lowering the level.
		short scoreRange = (short) (Integer.parseInt(score) / 100); 
		switch (scoreRange)
		{
			case 10: if (_game.level < 02) {_game.level = 02;  _game.levelStr = "02";	stack.speedLimit = 0.2f;} break;
			case 20: if (_game.level < 03) {_game.level = 03;  _game.levelStr = "03";	stack.speedLimit = 0.15f;} break;
			case 30: if (_game.level < 04) {_game.level = 04;  _game.levelStr = "04";	stack.speedLimit = 0.1f;} break;
			case 50: if (_game.level < 05) {_game.level = 05;  _game.levelStr = "05";	stack.speedLimit = 0.05f;} break;
		}
		// Computed after the possible high-score update, so it uses the new text width.
		highscoreStringX = highscoreStringOriginX - bitmapDigitFont.getBounds(highscore).width;
	}
	
	/**
	 * Resets the score and option display, moves the screen, stack and both handles into playing
	 * states, reloads the stack and plays the start sound.
	 */
	public void startNewGame()
	{
		score = "0";
		updateScore();
		vibrateDevice(500);
		tennisOption.initialize(ImageData.getSquare(getCellType()), cellGap);
		status = TennisGameStatus.GAME_PLAYING;	
		stack.status = TennisStackStates.PLAYING;
		stack.loadStack();
		playerHandle.status = TennisHandleStates.PLAYING_NO_PRESS;
		androidHandle.status = TennisHandleStates.PLAYING_NO_PRESS;
		if (_game.isMusicEnabled)
			gameStartMusic.play(0.5f);
	}
	
	@Override
	public void startGame()
	{
		startNewGame();
	}

	@Override
	public void update(float deltaTime)
	{
		Gdx.gl.glClearColor(255, 255, 255, 0);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		_game.camera.update();		
		_game.spriteBatch.setProjectionMatrix(_game.camera.combined);
		_game.spriteCache.setProjectionMatrix(_game.camera.combined);
		// The cached background and board are drawn first so that everything else appears over
		// them.
		_game.spriteCache.begin();
		_game.spriteCache.draw(cacheId);		
			
		_game.spriteCache.end();
	
		_game.spriteBatch.begin();
		
		_game.spriteBatch.draw(soundSymbol.skin, soundSymbol.x, soundSymbol.y, soundSymbol.width, soundSymbol.height);
		
		// While playing, the start button is labelled "pause" and the level and "speed" texts
		// show. In PAUSE the coffee cup appears. Every other status just shows "start".
		switch(status)
		{			
		case GAME_PLAYING:
		{
			bitmapFont.draw(_game.spriteBatch, pauseString, startButton.x + 5, startButton.y + 15 + startButton.height);
			bitmapDigitFont.draw(_game.spriteBatch, _game.levelStr, levelStringX, levelStringY);
			bitmapDigitFont.draw(_game.spriteBatch, speedString, rotateButton.x + rotateButton.width/2 - 20, rotateButton.y + rotateButton.height + 12);							
			break;
		}
		case PAUSE:
		{
			_game.spriteBatch.draw(coffeeCup.skin, coffeeCup.x, coffeeCup.y, coffeeCup.width, coffeeCup.height);
			bitmapFont.draw(_game.spriteBatch, startString, startButton.x + 5, startButton.y + 15 + startButton.height);
			break;
		}
		default:
		{
			bitmapFont.draw(_game.spriteBatch, startString, startButton.x + 5, startButton.y + 15 + startButton.height);
		}
		}
		
		bitmapDigitFont.draw(_game.spriteBatch, score, scoreStringX, scoreStringY);			
		bitmapDigitFont.draw(_game.spriteBatch, highscore, highscoreStringX, highscoreStringY);
		bitmapFont.draw(_game.spriteBatch, modeString, modeButton.x + 5, modeButton.y + 15 + modeButton.height);
		bitmapFont.draw(_game.spriteBatch, levelString, levelButton.x + 5, levelButton.y + 15 + levelButton.height);
		bitmapFont.draw(_game.spriteBatch, musicString, musicButton.x + 5, musicButton.y + 15 + musicButton.height);
		_game.spriteBatch.end();

		// Stage actors are not advanced while paused or behind the exit dialog, which freezes ball
		// and handles. They are still drawn below.
		switch (status)
		{
		case PAUSE:
		case EXIT_OPTION_DISPLAYING:
			break;
		default:
			stage.act(deltaTime);
			break;
		}
			
		// The stage is drawn even when it is not advanced, so frozen actors stay visible. The exit
		// dialog is drawn after it so it covers them.
		stage.draw();
		_game.spriteBatch.begin();
		if (status == TennisGameStatus.EXIT_OPTION_DISPLAYING)
		{
			_game.spriteBatch.draw(exitOption.skin, exitOption.x, exitOption.y, exitOption.width, exitOption.height);
		}

		_game.spriteBatch.end();
	}
	
	/**
	 * GAME_OVER returns to the menu at level 1. OPTION_OVER resumes play with a freshly loaded
	 * stack. Any other status is left as is.
	 */
	public void boardAnimationCompleted()
	{
		if (status == TennisGameStatus.GAME_OVER)
		{
			status = TennisGameStatus.MENU_DISPLAYING;
			_game.level = 1;
			_game.levelStr = "01";
			playerHandle.resetHandle();	
			androidHandle.resetHandle();	
		}
		else if (status == TennisGameStatus.OPTION_OVER)
		{
			status = TennisGameStatus.GAME_PLAYING;
			stack.status = TennisStackStates.PLAYING;
			playerHandle.resetHandle();
			androidHandle.resetHandle();
			stack.loadStack();
		}
	}
	
	/**
	 * Chooses the background and board texture for the layout using the same size tiers as
	 * createScreen; LAYOUT_BLACK pairs the grey background with the white board.
	 */
	@Override
	public void changeLayout(GameLayout layoutType)
	{
		switch (layoutType)
		{
		case LAYOUT_YELLOW:
			gameBackground.setTexture("bgYellow");
			if (_game.screenWidth <= 240)				board.setTexture("boardYellowVS");
			else if (_game.screenWidth <= 360)			board.setTexture("boardYellowS");
			else if (_game.screenWidth <= 480)			board.setTexture("boardYellowM");
			else if (_game.screenHeight <= 1024)		board.setTexture("boardYellowL");
			else				board.setTexture("boardYellowVL");
			
			break;
			
		case LAYOUT_WHITE:
			gameBackground.setTexture("bgWhite");
			if (_game.screenWidth <= 240)				board.setTexture("boardWhiteVS");
			else if (_game.screenWidth <= 360)			board.setTexture("boardWhiteS");
			else if (_game.screenWidth <= 480)			board.setTexture("boardWhiteM");
			else if (_game.screenHeight <= 1024)		board.setTexture("boardWhiteL");
			else				board.setTexture("boardWhiteVL");
			
			break;
			
		case LAYOUT_BLACK:
			gameBackground.setTexture("bgGrey");
			if (_game.screenWidth <= 240)				board.setTexture("boardWhiteVS");
			else if (_game.screenWidth <= 360)			board.setTexture("boardWhiteS");
			else if (_game.screenWidth <= 480)			board.setTexture("boardWhiteM");
			else if (_game.screenHeight <= 1024)		board.setTexture("boardWhiteL");
			else				board.setTexture("boardWhiteVL");
			
			break;

		case LAYOUT_BLUE:
			gameBackground.setTexture("bgBlue");
			if (_game.screenWidth <= 240)				board.setTexture("boardBlueVS");
			else if (_game.screenWidth <= 360)			board.setTexture("boardBlueS");
			else if (_game.screenWidth <= 480)			board.setTexture("boardBlueM");
			else if (_game.screenHeight <= 1024)		board.setTexture("boardBlueL");
			else				board.setTexture("boardBlueVL");
			
			break;
			
		case LAYOUT_PINK:
			gameBackground.setTexture("bgPink");
			if (_game.screenWidth <= 240)				board.setTexture("boardPinkVS");
			else if (_game.screenWidth <= 360)			board.setTexture("boardPinkS");
			else if (_game.screenWidth <= 480)			board.setTexture("boardPinkM");
			else if (_game.screenHeight <= 1024)		board.setTexture("boardPinkL");
			else				board.setTexture("boardPinkVL");
			
			break;
		}

		// Clearing drops the previous cache, so cacheId is replaced below before update draws
		// again.
		_game.spriteCache.clear();
		_game.spriteCache.beginCache();
		
		// The background fills the whole screen, and the board keeps the position and size set in
		// createScreen.
		_game.spriteCache.add(gameBackground.skin, 0, 0, _game.screenWidth, _game.screenHeight);
		_game.spriteCache.add(board.skin, board.x, board.y, board.width, board.height);
		
		cacheId = _game.spriteCache.endCache();
	}
	
	/**
	 * When removeOption returns true, play pauses in OPTION_OVER until boardAnimationCompleted
	 * resumes it. When it returns false, the game ends and both handles are set to EXIT. Both
	 * paths play the game-over sound.
	 */
	public void optionOver()
	{
		if (tennisOption.removeOption())
		{
			status = TennisGameStatus.OPTION_OVER;
			stack.status = TennisStackStates.OPTION_OVER;
			playGameOverSound();
		}
		else
		{
			status = TennisGameStatus.GAME_OVER;
			stack.status = TennisStackStates.OVER;
			playerHandle.status = TennisHandleStates.EXIT;	
			androidHandle.status = TennisHandleStates.EXIT;	
			playGameOverSound();
		}
	}

	/**
	 * The first exit event opens the dialog and remembers the current status; a second one while
	 * the dialog is showing calls exitPressed.
	 */
	@Override
	public void handleExitEvent()
	{
		if (status != TennisGameStatus.EXIT_OPTION_DISPLAYING)
		{
			prevGameState = status;
			status = TennisGameStatus.EXIT_OPTION_DISPLAYING;
		}
		else
		{
			_game.gdxEventListener.exitPressed();
		}
	}
	
	/**
	 * The actor hit by the latest touchDown.
	 */
	private Actor actor;

	@Override
	public boolean touchDown(int x, int y, int pointer, int button)
	{
		// The hit test uses the touch's own x and y.
		stage.toStageCoordinates(x, y, point);
		actor = stage.hit(point.x, point.y);
		
		// The music toggle is checked before the status switch, so it works in every state,
		// including the exit dialog. The new sprite starts at 0,0, which is why the old position
		// is copied onto it.
		if (actor == musicButton)
		{
			_game.isMusicEnabled = !_game.isMusicEnabled;
			float soundX = soundSymbol.x;
			float soundY = soundSymbol.y;
			if (_game.isMusicEnabled)
				soundSymbol = new GameSprite("soundon",0,0);
			else
				soundSymbol = new GameSprite("soundoff",0,0);
			soundSymbol.x = soundX;
			soundSymbol.y = soundY;
		}
		else
		{
			switch(status)
			{
				case GAME_PLAYING: 
				{				
					// Any button shows as pressed. Left and right steer the player handle, start
					// pauses, rotate speeds up the ball, and up and down do nothing else.
					if (actor instanceof TetrisButton)
					{
						TetrisButton tbutton = (TetrisButton)actor;
						tbutton.pressButton();
						if (tbutton == leftButton)						
							playerHandle.status = TennisHandleStates.PLAYING_LEFT_PRESS;						
						else if (tbutton == rightButton)
							playerHandle.status = TennisHandleStates.PLAYING_RIGHT_PRESS;						
						else if (tbutton == startButton)
							status = TennisGameStatus.PAUSE;
						else if (tbutton == rotateButton)
							stack.accelerateTennisBall();
					}
					break;
				}
				
				case MENU_DISPLAYING: 
						// Menu taps are ignored until the stack reports WAITING.
						if (stack.status == TennisStackStates.WAITING)
						{
							if (actor == levelButton)
							{
								// Cycles the level 1→2→3→4→5→1 and sets the matching menu state. A
								// level outside 1–5 matches no case but still plays the sound.
								switch (_game.level)
								{
								case 1: stack.status = TennisStackStates.MENU_LEVEL_02;
										_game.level = 2;
										_game.levelStr = "02";
										break;
								case 2: stack.status = TennisStackStates.MENU_LEVEL_03;
										_game.level = 3;
										_game.levelStr = "03";
										break;
								case 3: stack.status = TennisStackStates.MENU_LEVEL_04;
										_game.level = 4;
										_game.levelStr = "04";
										break;
								case 4: stack.status = TennisStackStates.MENU_LEVEL_05;
										_game.level = 5;
										_game.levelStr = "05";
										break;
								case 5:	stack.status = TennisStackStates.MENU_LEVEL_01;
										_game.level = 1;
										_game.levelStr = "01";
										break;
								}
								playProgressSound();
								
							}
							else if (actor == modeButton)
							{
								// Cycles through twelve modes in a closed loop: BRICKS, ARCANOID,
								// RACING, BATTLE, SLIDER, SHOOTER, FILLER, LINOID, TENNIS, RALLEY,
								// SNAKES_B, SNAKES, then back to BRICKS. Each step also sets the
								// stack's matching menu state.
								switch (_game.screenMode)
								{
								case GAME_SCREEN_BRICKS:
									{
										_game.screenMode = Game.GameScreen.GAME_SCREEN_ARCANOID;
										stack.status = TennisStackStates.MODE_ARCANOID;										
										break;
									}									
								case GAME_SCREEN_SNAKES:
									{
										_game.screenMode = Game.GameScreen.GAME_SCREEN_BRICKS;
										stack.status = TennisStackStates.MODE_BRICKS;										
										break;
									}
								case GAME_SCREEN_ARCANOID:
									{
										_game.screenMode = Game.GameScreen.GAME_SCREEN_RACING;
										stack.status = TennisStackStates.MODE_RACING;										
										break;
									}
								case GAME_SCREEN_RACING:
									{
										_game.screenMode = Game.GameScreen.GAME_SCREEN_BATTLE;
										stack.status = TennisStackStates.MODE_BATTLE;										
										break;
									}
								case GAME_SCREEN_BATTLE:
									{
										_game.screenMode = Game.GameScreen.GAME_SCREEN_SLIDER;
										stack.status = TennisStackStates.MODE_SLIDER;										
										break;
									}
								case GAME_SCREEN_SLIDER:
									{
										_game.screenMode = Game.GameScreen.GAME_SCREEN_SHOOTER;
										stack.status = TennisStackStates.MODE_SHOOTER;										
										break;
									}
								case GAME_SCREEN_SHOOTER:
									{
										_game.screenMode = Game.GameScreen.GAME_SCREEN_FILLER;
										stack.status = TennisStackStates.MODE_FILLER;										
										break;
									}
								case GAME_SCREEN_FILLER:
									{
										_game.screenMode = Game.GameScreen.GAME_SCREEN_LINOID;
										stack.status = TennisStackStates.MODE_LINOID;										
										break;
									}
								case GAME_SCREEN_LINOID:
									{
										_game.screenMode = Game.GameScreen.GAME_SCREEN_TENNIS;
										stack.status = TennisStackStates.MODE_TENNIS;										
										break;
									}
								case GAME_SCREEN_TENNIS:
									{
										_game.screenMode = Game.GameScreen.GAME_SCREEN_RALLEY;
										stack.status = TennisStackStates.MODE_RALLEY;										
										break;
									}
								case GAME_SCREEN_RALLEY:
									{
										_game.screenMode = Game.GameScreen.GAME_SCREEN_SNAKES_B;
										stack.status = TennisStackStates.MODE_SNAKES_B;										
										break;
									}
								case GAME_SCREEN_SNAKES_B:
									{
										_game.screenMode = Game.GameScreen.GAME_SCREEN_SNAKES;
										stack.status = TennisStackStates.MODE_SNAKES;										
										break;
									}
								}
								playProgressSound();
							}
							else if (actor == startButton)
							{
								// TENNIS starts here. Each other listed mode switches screen and
								// then calls startGame through a TetrisGame cast, which throws
								// ClassCastException if _game is not a TetrisGame. Any remaining
								// mode, such as BRICKS, goes to SCREEN_MAIN.
								if (_game.screenMode == Game.GameScreen.GAME_SCREEN_TENNIS)
								{
									startNewGame();
								}
								else if (_game.screenMode == Game.GameScreen.GAME_SCREEN_SNAKES)
								{
									_game.setScreen(AppConstants.SCREEN_SNAKES);
									((TetrisGame)_game).startGame();
								}
								else if (_game.screenMode == Game.GameScreen.GAME_SCREEN_RACING)
								{
									_game.setScreen(AppConstants.SCREEN_RACING);
									((TetrisGame)_game).startGame();
								}
								else if (_game.screenMode == Game.GameScreen.GAME_SCREEN_BATTLE)
								{
									_game.setScreen(AppConstants.SCREEN_BATTLE);
									((TetrisGame)_game).startGame();
								}
								else if (_game.screenMode == Game.GameScreen.GAME_SCREEN_SLIDER)
								{
									_game.setScreen(AppConstants.SCREEN_SLIDER);
									((TetrisGame)_game).startGame();
								}
								else if (_game.screenMode == Game.GameScreen.GAME_SCREEN_SHOOTER)
								{
									_game.setScreen(AppConstants.SCREEN_SHOOTER);
									((TetrisGame)_game).startGame();
								}
								else if (_game.screenMode == Game.GameScreen.GAME_SCREEN_FILLER)
								{
									_game.setScreen(AppConstants.SCREEN_FILLER);
									((TetrisGame)_game).startGame();
								}
								else if (_game.screenMode == Game.GameScreen.GAME_SCREEN_LINOID)
								{
									_game.setScreen(AppConstants.SCREEN_LINOID);
									((TetrisGame)_game).startGame();
								}
								else if (_game.screenMode == Game.GameScreen.GAME_SCREEN_ARCANOID)
								{
									_game.setScreen(AppConstants.SCREEN_ARCANOID);
									((TetrisGame)_game).startGame();
								}
								else if (_game.screenMode == Game.GameScreen.GAME_SCREEN_RALLEY)
								{
									_game.setScreen(AppConstants.SCREEN_RALLEY);
									((TetrisGame)_game).startGame();
								}
								else if (_game.screenMode == Game.GameScreen.GAME_SCREEN_SNAKES_B)
								{
									_game.setScreen(AppConstants.SCREEN_SNAKES_B);
									((TetrisGame)_game).startGame();
								}
								else
								{
									_game.setScreen(AppConstants.SCREEN_MAIN);
									((TetrisGame)_game).startGame();
								}
							}
						}
					break;
					
				// While paused, only the start button does anything: it resumes play. Other
				// statuses ignore every touch except the music button.
				case PAUSE:
					if (actor == startButton)
					{
						status = TennisGameStatus.GAME_PLAYING;
					}
					break;
			}
		}
		// Always reports the touch as handled.
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button)
	{
		stage.toStageCoordinates(x, y, point);
		
		Actor pressedActor = stage.hit(point.x, point.y);
		
		// Buttons are released when the finger lifts over a TetrisButton or anywhere while
		// playing, and releaseButtons acts only while GAME_PLAYING.
		if (pressedActor instanceof TetrisButton || status == TennisGameStatus.GAME_PLAYING)
		{
			releaseButtons();
		}
		else if (status == TennisGameStatus.EXIT_OPTION_DISPLAYING && point.y > exitOption.y && point.y < exitOption.y + exitOption.height)
		{
			// In the band beyond three quarters of the dialog's height, the left half exits, the
			// right half restores prevGameState, and touches outside the dialog's width do
			// nothing. Anywhere lower in the span, whatever the x position, calls appPressed.
			if (point.y > exitOption.y + (3*exitOption.height)/4)
			{
				if (point.x > exitOption.x && point.x < exitOption.x + exitOption.width)
				{
					if (point.x < exitOption.x + (exitOption.width)/2)
					{
						_game.gdxEventListener.exitPressed();						
					}
					else
					{
						status = prevGameState;
					}
				}							
			}
			else
			{
				_game.gdxEventListener.appPressed();
			}
		}
		
		// Always reports the release as not handled.
		return false;
	}
	
	/**
	 * Acts only while GAME_PLAYING. It releases the arrow and rotate buttons and sets the player
	 * handle back to idle; the start button is not released here.
	 */
	private void releaseButtons()
	{
		switch(status)
		{
		case GAME_PLAYING: 
		{
			leftButton.releaseButton();
			rightButton.releaseButton();
			upButton.releaseButton();
			downButton.releaseButton();
			rotateButton.releaseButton();
			playerHandle.status = TennisHandleStates.PLAYING_NO_PRESS;
			
			break;
		}
		}
	}
	
	/**
	 * The sound plays only with music enabled; vibration still happens if it is enabled on its
	 * own.
	 */
	public void playProgressSound()
	{
		if (_game.isMusicEnabled)
			progressSound.play(0.5f); 
		vibrateDevice(100);
	}
	
	/**
	 * Uses the longer 500 ms vibration, the same length as a new game.
	 */
	public void playGameOverSound()
	{
		if (_game.isMusicEnabled)
			gameOverSound.play(0.5f);
		vibrateDevice(500);
	}
	
	public void playOptionLostSound()
	{
		if (_game.isMusicEnabled)
			optionsLostSound.play(0.5f); 
		vibrateDevice(100);
	}
	
	/**
	 * For example, 480×800 gives squareM, and 600×1024 gives squareL.
	 */
	public String getCellType()
	{
		// These breakpoints are 240, 360, 480 and then height 1024, as used to choose the board.
		return _game.screenWidth <= 240 ? "squareVS" : _game.screenWidth <= 360 ? "squareS" : _game.screenWidth <= 480 ? "squareM" : _game.screenHeight <= 1024 ? "squareL" : "squareVL";
	}

	/**
	 * Releases the fonts, the stage and the four sounds that createScreen created.
	 */
	@Override
	public void destroy()
	{
		bitmapFont.dispose();
		bitmapDigitFont.dispose();
		stage.dispose();
		progressSound.dispose();
		optionsLostSound.dispose();
		gameOverSound.dispose();
		gameStartMusic.dispose();
	}

	/**
	 * Re-runs the control layout so a changed button-side setting takes effect.
	 */
	@Override
	public void optionsSet()
	{
		setNavigationButtons();
	}
}
