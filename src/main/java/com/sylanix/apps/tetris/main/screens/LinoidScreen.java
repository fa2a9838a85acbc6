/*
 * Runs one game mode inside a shared game object: it lays out a board, a side column of menu
 * buttons and an on-screen control pad, sized by screen-size band, and drives a LinoidState state
 * machine from touches and from callbacks such as bulletHit, stackCompleted, optionOver and
 * boardAnimationCompleted. Each frame, update draws the cached background and board, then
 * sprite-batch text, then the Stage actors (handle, stack, option and buttons), then the exit
 * dialog on top. Score, high score, level, screen mode and the sound flag live on _game and are
 * shared with the other screens. createScreen must run before any other method, because it builds
 * the stage, sprites, sounds and actors that everything else reads.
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
import com.sylanix.apps.tetris.main.Game.GameScreen;
import com.sylanix.apps.tetris.main.TetrisGame;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.data.ImageData;
import com.sylanix.apps.tetris.main.sprites.GameSprite;
import com.sylanix.apps.tetris.main.sprites.LinoidBullet;
import com.sylanix.apps.tetris.main.sprites.LinoidHandle;
import com.sylanix.apps.tetris.main.sprites.LinoidOption;
import com.sylanix.apps.tetris.main.sprites.LinoidStack;
import com.sylanix.apps.tetris.main.sprites.TetrisButton;

public class LinoidScreen extends Screen {
	
	/**
	 * In update, GAME_PLAYING and every state other than PAUSE and EXIT_OPTION_DISPLAYING let the
	 * stage act. OPTION_OVER and STACK_OVER are passing states that boardAnimationCompleted turns
	 * back into GAME_PLAYING, and it turns GAME_OVER into MENU_DISPLAYING.
	 */
	public enum LinoidState {
		GAME_OVER,
		GAME_PLAYING,
		MENU_DISPLAYING,
		PAUSE,
		EXIT_OPTION_DISPLAYING,
		OPTION_OVER,
		STACK_OVER,
	};
	
	private Stage stage;
	/**
	 * Scratch vector reused by every touch handler for the screen-to-stage conversion, so no
	 * Vector2 is allocated per event; each handler overwrites it before reading it.
	 */
	private Vector2 point = new Vector2();
	/**
	 * Actor hit by the last touchDown; touchUp and handleButtonRelease use their own local of the
	 * same name instead.
	 */
	private Actor actor;
	
	// Managers
	public Game _game;
	
	// Images
	private GameSprite gameBackground;
	private GameSprite board;
	private GameSprite coffeeCup;
	private GameSprite soundSymbol;
	private GameSprite exitOption;
	
	// Buttons
	public TetrisButton leftButton;
	public TetrisButton rightButton;
	private TetrisButton upButton;
	private TetrisButton downButton;
	public TetrisButton shooterButton;
	private TetrisButton startButton;
	private TetrisButton modeButton;
	private TetrisButton levelButton;
	private TetrisButton musicButton;
	
	// Game manager variables
	public LinoidState status;
	
	// Sounds
	private Sound rotateSound;
	private Sound stepDownSound;
	public Sound lineMatchSound;
	public Sound gameStartMusic;
	private Sound gameOverSound;
	
	// strings to be used in the game and layout
	public String score = "0";
	/**
	 * Text shown as the high score. createScreen seeds it from _game.highScore, and updateScore
	 * replaces it with _game.score when that score is beaten.
	 */
	public String highscore = "0";
	final String startString = "start";
	final String pauseString = "pause";
	final String levelString = "level";
	final String modeString = "mode";
	final String musicString = "music";
	final String speedString = "speed";
	
	public LinoidHandle linoidHandle;
	private LinoidStack linoidStack;
	private LinoidOption linoidOption;
	
	// coordinates for the strings
	public float levelStringY;
	public float levelStringX;
	public float scoreStringX;
	public float scoreStringY;
	/**
	 * Right edge for the score digits. updateScore sets scoreStringX to this minus the text width,
	 * so the number grows to the left. The high score pair below works the same way.
	 */
	public float scoreStringOriginX;
	public float highscoreStringX;
	public float highscoreStringY;
	public float highscoreStringOriginX;
	
	// fonts
	private BitmapFont bitmapFont;
	private BitmapFont bitmapDigitFont;
	/**
	 * Position given to linoidOption in createScreen, one value per screen-size band.
	 */
	public float nextCellsOriginX;
	public float nextCellsOriginY;
	/**
	 * Passed to the handle, the stack and the option so that all three space their cells alike.
	 */
	float cellGap;//space b/w each cell
	/**
	 * Id returned by spriteCache.endCache in changeLayout and drawn each frame in update; it is
	 * replaced whenever the layout is rebuilt.
	 */
	public int cacheId;
	
	/**
	 * State saved by handleExitEvent when the exit dialog opens; touchUp restores it when the
	 * dialog is dismissed.
	 */
	public LinoidState prevStatus;
	/**
	 * Lower edge of the control area in setNavigationButtons. createScreen replaces this value
	 * with 50 or 75 when the ad sits at the bottom, and with 0 otherwise.
	 */
	private float adBannerHeightAtBottom = 75;

	/**
	 * Stores only the game; assets, actors and layout are built later in createScreen.
	 */
	public LinoidScreen(Game game) {
		super(game);
		_game = game;
	}

	@Override
	public void createScreen() {
		
		// The stage is given the game's shared camera, so the actors and the
		// SpriteBatch/SpriteCache drawing in update use one projection.
		stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		stage.setCamera(_game.camera);
		
		// bitmapFont draws the button labels and bitmapDigitFont draws the level, score and speed
		// text; the two are scaled separately below.
		bitmapFont = new BitmapFont();
		bitmapDigitFont = new BitmapFont();
		bitmapDigitFont.setColor(Color.BLACK);
		
		// set coordinates and widths
		gameBackground = new GameSprite("bgYellow", 0, 0);
		exitOption = new GameSprite("exitOption", 0, 0);
		// Twice the region width, capped at 90% of the screen. For example, a 200-wide region on a
		// 320-wide screen gives min(400, 288) = 288.
		exitOption.width = Math.min(exitOption.skin.getRegionWidth() * 2, _game.screenWidth * 9 / 10);
		// Height is scaled by the same factor as the width so the dialog keeps its aspect ratio. A
		// 200x100 region scaled to 288 wide becomes 144 high.
		exitOption.height = exitOption.width / exitOption.skin.getRegionWidth()  * exitOption.skin.getRegionHeight();
		// Centres the dialog on the screen on both axes.
		exitOption.x = (_game.screenWidth - exitOption.width) / 2;
		exitOption.y = (_game.screenHeight - exitOption.height) / 2;
			
		startButton = new TetrisButton(ImageData.getTexture("optionBtnb"),ImageData.getTexture("optionBtnb"));
		levelButton = new TetrisButton(ImageData.getTexture("optionBtnb"),ImageData.getTexture("optionBtnb"));
		musicButton = new TetrisButton(ImageData.getTexture("optionBtnb"),ImageData.getTexture("optionBtnb"));
		modeButton = new TetrisButton(ImageData.getTexture("optionBtnb"),ImageData.getTexture("optionBtnb"));
		
		// Space kept free at the top for a banner when the ad is not at the bottom. Every Y in the
		// bands below is measured down from screenHeight minus this value.
		float topOffset = 0;
		// Bands are width up to 240, up to 360, up to 480, and then, for wider screens, height up
		// to 1024 or above. Each band picks the board texture, cell gap, cell origins and text
		// positions. getCellType and changeLayout use the same thresholds and must stay in step
		// with these.
		float boardCellsOriginX, boardCellsOriginY;
		
		//set board and cells coordinates on various resolutions
		if(_game.screenWidth <= 240) {
			
			// Each band reserves its banner either at the bottom (adBannerHeightAtBottom) or at
			// the top (topOffset), never both. The two smallest bands use 50 and the larger ones
			// use 75.
			if(_game.adAtDownMode) {
				topOffset = 0;
				adBannerHeightAtBottom = 50;
			} else {
				topOffset = 50;
				adBannerHeightAtBottom = 0;
			}
			
			// Only the size suffix is fixed here; changeLayout later swaps the texture to the
			// chosen colour while keeping this sprite's position and size.
			board =  new GameSprite("boardYellowVS", 0, 0);
			cellGap = 0.9f;
			boardCellsOriginX = 15;
			// Y of the top cell row, measured down from the top of the screen past the top banner.
			boardCellsOriginY = _game.screenHeight - 18 - topOffset;

			nextCellsOriginX = 110;
			nextCellsOriginY = _game.screenHeight - 96 - topOffset;
			
			levelStringX = 130;
			levelStringY = _game.screenHeight - 110 - topOffset;
			
			scoreStringOriginX = 140;
			scoreStringY = _game.screenHeight - 22 - topOffset;
			
			highscoreStringOriginX = 140;
			highscoreStringY = _game.screenHeight - 42 - topOffset;
			
			// Fits the menu buttons into the strip right of the board, at most 50 wide. For
			// example, a 200-wide board on a 240-wide screen gives min(50, 25) = 25.
			startButton.width = Math.min(50, _game.screenWidth - (board.width + 15));
			// levelButton still holds the width it got from construction here, and all four menu
			// buttons share one texture. So the ratio new width / old width rescales startButton's
			// height in proportion.
			startButton.height = startButton.width / levelButton.width * startButton.height;
			
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;
			
		} else if (_game.screenWidth <= 360) {
			
			if(_game.adAtDownMode) {
				topOffset = 0;
				adBannerHeightAtBottom = 50;
			} else {
				topOffset = 50;
				adBannerHeightAtBottom = 0;
			}
			
			board =  new GameSprite("boardYellowS", 0, 0);
			cellGap = 1.2f;
			boardCellsOriginX = 21.5f;
			boardCellsOriginY = _game.screenHeight - 25 - topOffset;
			
			nextCellsOriginX = 170;
			nextCellsOriginY = _game.screenHeight - 153 - topOffset;
			
			levelStringX = 210;
			levelStringY = _game.screenHeight - 175 - topOffset;
				
			scoreStringOriginX = 225;
			scoreStringY = _game.screenHeight - 36 - topOffset;
			
			highscoreStringOriginX = 225;
			highscoreStringY = _game.screenHeight - 67 - topOffset;
			
			startButton.width = Math.min(50, _game.screenWidth - (board.width + 15));
			startButton.height = startButton.width / levelButton.width * startButton.height;
			
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;
			
		} else if (_game.screenWidth <= 480) {
			
			if(_game.adAtDownMode) {
				topOffset = 0;
				adBannerHeightAtBottom = 75;
			} else {
				topOffset = 75;
				adBannerHeightAtBottom = 0;
			}
			
			board =  new GameSprite("boardYellowM", 0, 0);
			cellGap = 2.15f;
			boardCellsOriginX = 32;
			boardCellsOriginY = _game.screenHeight - 37 - topOffset;
			
			nextCellsOriginX = 274;
			nextCellsOriginY = _game.screenHeight - 245 - topOffset;
			
			levelStringX = 335;
			levelStringY = _game.screenHeight - 280 - topOffset;
			
			scoreStringOriginX = 363;
			scoreStringY = _game.screenHeight - 55 - topOffset;
			
			highscoreStringOriginX = 363;
			highscoreStringY = _game.screenHeight - 108 - topOffset;
			
			startButton.width = Math.min(50, _game.screenWidth - (board.width + 15));
			startButton.height = startButton.width / levelButton.width * startButton.height;
			
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;
			
		} else if (_game.screenHeight <= 1024) {
			
			if(_game.adAtDownMode) {
				topOffset = 0;
				adBannerHeightAtBottom = 75;
			} else {
				topOffset = 75;
				adBannerHeightAtBottom = 0;
			}
			
			board =  new GameSprite("boardYellowL", 0, 0);
			cellGap = 1.5f;
			boardCellsOriginX = 38.5f;
			boardCellsOriginY = _game.screenHeight - 44 - topOffset;
			
			nextCellsOriginX = 335.5f;
			nextCellsOriginY = _game.screenHeight - 300 - topOffset;
			
			levelStringX = 420;
			levelStringY = _game.screenHeight - 345 - topOffset;
			
			scoreStringOriginX = 435;
			scoreStringY = _game.screenHeight - 70 - topOffset;
			
			highscoreStringOriginX = 435;
			highscoreStringY = _game.screenHeight - 135 - topOffset;
			
			startButton.width = Math.min(50, _game.screenWidth - (board.width + 15));
			startButton.height = startButton.width / levelButton.width * startButton.height;
			
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;
			
		} else {
			
			if(_game.adAtDownMode) {
				topOffset = 0;
				adBannerHeightAtBottom = 75;
			} else {
				topOffset = 75;
				adBannerHeightAtBottom =  0;
			}
			
			board =  new GameSprite("boardYellowVL", 0, 0);
			cellGap = 1.5f;
			boardCellsOriginX = 48;
			boardCellsOriginY = _game.screenHeight - 56 - topOffset;
			
			nextCellsOriginX = 439;
			nextCellsOriginY = _game.screenHeight - 393 - topOffset;
			
			levelStringX = 540;
			levelStringY = _game.screenHeight - 455 - topOffset;
			
			scoreStringOriginX = 570;
			scoreStringY = _game.screenHeight - 85 - topOffset;
			
			highscoreStringOriginX = 570;
			highscoreStringY = _game.screenHeight - 170 - topOffset;
			
			// Only this largest band turns bitmapFont black and doubles both fonts; the smaller
			// bands keep the defaults or get the shrink applied below.
			bitmapFont.setColor(Color.BLACK);
			bitmapFont.setScale(2);
			bitmapDigitFont.setScale(2);
			
			// The largest band makes the menu buttons 1.5 times the capped width, so they can
			// reach 75.
			startButton.width = 1.5f *  Math.min(50, _game.screenWidth - (board.width + 15));
			startButton.height = startButton.width / levelButton.width * startButton.height;
			
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;
			
		}
		// The flag is switched on at every createScreen call; soundSymbol is built as "soundon"
		// below to match it.
		_game.isMusicEnabled = true; //set initially
		//set menu images and buttons
		if(_game.screenWidth < 360) {
			// Below 360 wide the menu column uses 10-pixel gaps and smaller fonts, and above that
			// it uses 40-pixel gaps. A screen exactly 360 wide takes the S board but the 40-pixel
			// spacing. The buttons stack downward from the top as start, mode, level, music.
			startButton.x = board.width + 10;
			startButton.y = _game.screenHeight - 20 - startButton.height - topOffset;
			
			modeButton.x = startButton.x;
			modeButton.y = startButton.y - 10 - modeButton.height;
			
			levelButton.x = modeButton.x;
			levelButton.y = modeButton.y - 10 - levelButton.height;
			
			musicButton.x = levelButton.x;
			musicButton.y = levelButton.y - 10 - musicButton.height;
			
			bitmapFont.setScale(.9f);
			bitmapDigitFont.setScale(0.75f);
		} else {
			startButton.x = board.width + 10;
			startButton.y = _game.screenHeight - 40 - startButton.height - topOffset;
			
			modeButton.x = startButton.x;
			modeButton.y = startButton.y - 40 - modeButton.height;
			
			levelButton.x = modeButton.x;
			levelButton.y = modeButton.y - 40 - levelButton.height;
			
			musicButton.x = levelButton.x;
			musicButton.y = levelButton.y - 40 - musicButton.height;
		}
		
		coffeeCup = new GameSprite("cofeecup", 0, 0);
		soundSymbol = new GameSprite("soundon", 0 , 0);
		
		// The board sits 5 pixels from the left and 5 below the top banner. setNavigationButtons
		// and changeLayout both read this x and y, so it must be set before they run.
		board.x = 5;
		board.y = _game.screenHeight - (5 + board.height) - topOffset;
		
		// The coffee cup and the sound symbol share x at three quarters of the board width. Their
		// y values are fractions of the board height below the top; for a 280-high board the cup
		// sits 240 below it.
		coffeeCup.x = 3 * board.width / 4;
		coffeeCup.y = _game.screenHeight - 6 * board.height / 7 - topOffset;
		
		soundSymbol.x =  3 * board.width / 4;
		soundSymbol.y = _game.screenHeight - 19 * board.height / 20 - topOffset;
		
		// Cell texture for the current band; its region width is the cell size used in the grid
		// arithmetic below.
		TextureRegion baseRegion = ImageData.getSquare(getCellType());
		
		// Built first because the stack and the option are placed from its origin.
		linoidHandle = new LinoidHandle(cellGap);
		linoidHandle.initialize(baseRegion);
		linoidHandle.x = boardCellsOriginX;
		// Bottom of a 20-row grid: the top origin minus 20 cells, 19 gaps and half a gap. With
		// 10-pixel cells, gap 1.2 and origin 400, this gives 400 - 200 - 22.8 - 0.6 = 176.6.
		linoidHandle.y = boardCellsOriginY - baseRegion.getRegionWidth() * 20 - 19 * cellGap - cellGap/2;
		
		// The stack receives this screen and the game, so it can reach the public callbacks and
		// fields here.
		linoidStack = new LinoidStack(baseRegion, cellGap,this, _game);
		
		linoidOption = new LinoidOption();
		linoidOption.initialize(baseRegion, cellGap);
		linoidOption.x = nextCellsOriginX;
		linoidOption.y = nextCellsOriginY;
		
		// The stack shares the handle's origin so both work in the same grid coordinates.
		linoidStack.x = linoidHandle.x;
		linoidStack.y = linoidHandle.y;
		
		
		//set sounds
		rotateSound = Gdx.audio.newSound(Gdx.files.internal("data/tetrisrotate.wav"));	
		// Each sound is loaded from internal files here and disposed in destroy.
		stepDownSound = Gdx.audio.newSound(Gdx.files.internal("data/tetrismove.wav"));
		lineMatchSound = Gdx.audio.newSound(Gdx.files.internal("data/tetrismatch.wav"));
		gameOverSound = Gdx.audio.newSound(Gdx.files.internal("data/gameover.wav"));
		gameStartMusic = Gdx.audio.newSound(Gdx.files.internal("data/tetrisplay.wav"));
		
		// setup game buttons and regions
		leftButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"),ImageData.getTexture("arrowBtnPressed"));
		// All four arrow buttons use the same textures; only their sizes and positions, set in
		// setNavigationButtons, tell them apart.
		rightButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"),ImageData.getTexture("arrowBtnPressed"));
		upButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"),ImageData.getTexture("arrowBtnPressed"));
		downButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"),ImageData.getTexture("arrowBtnPressed"));
		shooterButton = new TetrisButton(ImageData.getTexture("rotateBtnNormal"),ImageData.getTexture("rotateBtnPressed"));
		
		// This needs board.y and adBannerHeightAtBottom, so it must follow the band selection and
		// the board placement above.
		setNavigationButtons();
		
		// add the actors to the stage in drawing order
		stage.addActor(leftButton);
		// The menu buttons are added last, after the play-field actors.
		stage.addActor(rightButton);
		stage.addActor(upButton);
		stage.addActor(downButton);
		stage.addActor(shooterButton);
		stage.addActor(linoidHandle);
		stage.addActor(linoidStack);
		stage.addActor(linoidOption);
		stage.addActor(startButton);
		stage.addActor(modeButton);
		stage.addActor(levelButton);
		stage.addActor(musicButton);
		
		// Initial state: menu shown, the stack showing the level-1 menu, and level 1 on the game
		// object.
		status = LinoidState.MENU_DISPLAYING;
		linoidStack.status = LinoidStack.LinoidStackState.MENU_LEVEL_01;
		_game.level = 1;
		_game.levelStr = "01";
		
		//show the stored highscore
		highscore = "" + _game.highScore;
		// Positions the score texts from their current values. The changeLayout call after it must
		// stay last, because it caches the board at its final position and size.
		updateScore();
		
		//initiate
		changeLayout(_game.gameLayout);
	}
	
	/**
	 * Sizes and places the shooter and arrow buttons in the area between the bottom banner and the
	 * board, in units of scaleFactor.
	 */
	public void setNavigationButtons() {
		
		// The smaller of two fits: 36 units of height or 86 units of width. With board.y 200,
		// banner 50 and width 320, this gives min(150/36, 320/86) = min(4.17, 3.72) = 3.72.
		float scaleFactor = Math.min((board.y - adBannerHeightAtBottom) / 36, _game.screenWidth / 86f);
	
		// With scale 3.72 the shooter is about 89 pixels square and each arrow about 63.
		shooterButton.width = shooterButton.height = 24 * scaleFactor;
		upButton.height = downButton.height = rightButton.height = leftButton.height = upButton.width = downButton.width = rightButton.width = 
				leftButton.width = 17 * scaleFactor;
		
		// Arrows are 17 units wide. Left at offset 2 spans 2–19, up/down at 17.5 spans 17.5–34.5,
		// and right at 33 spans 33–50. This mode puts the shooter at the far left and shifts that
		// cluster past it by its width plus 10 units.
		if(_game.isButtonsLayoutOnRightMode) {
			shooterButton.x = 2 * scaleFactor;
			leftButton.x = shooterButton.x + shooterButton.width + 10 * scaleFactor + 2 * scaleFactor;
			rightButton.x = shooterButton.x + shooterButton.width + 10 * scaleFactor + 33 * scaleFactor;
			downButton.x = shooterButton.x + shooterButton.width + 10 * scaleFactor + 17.5f * scaleFactor;
			upButton.x = downButton.x;
		} else {
			// Otherwise the arrow cluster starts at the left edge and the shooter starts at 60
			// units, right of the 50-unit cluster.
			shooterButton.x = 60 * scaleFactor;
			leftButton.x = 2 * scaleFactor;
			rightButton.x = 33 * scaleFactor;
			downButton.x = 17.5f * scaleFactor; 
			upButton.x = downButton.x;
		}
		
		// With board.y 200 and a 50 banner, midRowY is 50 + 75 = 125.
		float midRowY = adBannerHeightAtBottom + (board.y - adBannerHeightAtBottom)/2;//middle of the area between the ad banner and the board
		
		// Half of the 24-unit height, so the shooter is centred on the middle row.
		shooterButton.y = midRowY - 12 * scaleFactor;
		
		// Left and right share one row just below the middle.
		leftButton.y = midRowY - 7.5f * scaleFactor;
		rightButton.y = leftButton.y;
		// Down ends 2 units below the middle row and up starts 2 units above it, leaving a 4-unit
		// gap between them.
		downButton.y = midRowY - 2* scaleFactor - downButton.height;
		upButton.y = midRowY + 2* scaleFactor;
	}

	/**
	 * Duration is in milliseconds, as Gdx.input.vibrate takes it; nothing happens while vibration
	 * is turned off.
	 */
	public void vibrateDevice(int duration) {
		if(_game.isVibrateEnabled)
			Gdx.input.vibrate(duration);
	}

	/**
	 * Reads _game.score as a decimal integer; Integer.parseInt throws NumberFormatException on
	 * anything else. For example, origin 225 and a 30-wide "1200" put the text at x 195.
	 */
	public void updateScore() {
		// update the score text
		scoreStringX = scoreStringOriginX - bitmapDigitFont.getBounds(_game.score).width;
		
		// Only a strictly higher score replaces the high score, and the listener is told the new
		// value each time that happens.
		if(Integer.parseInt(_game.score) > _game.highScore) { //update highscore
			_game.highScore = Integer.parseInt(_game.score);
			_game.gdxEventListener.scoreUpdated(_game.highScore);
			highscore = _game.score;
		} 
		
		//update the highscore text
		highscoreStringX = highscoreStringOriginX - bitmapDigitFont.getBounds(highscore).width;
		
	}
		
	private void throttleBullets(float dt) {
		
	}
	
	/**
	 * Resets the score, moves the stack and handle into play, refreshes the option cells and plays
	 * the start sound at half volume. It is used both from the menu start button and through
	 * startGame.
	 */
	public void startNewGame() {
		
		// Both score fields are reset before updateScore so the score text is re-aligned for "0";
		// the high score is left as it is.
		score = "0";
		_game.score = "0";
		updateScore();
		
		vibrateDevice(500);
		status = LinoidState.GAME_PLAYING;
		// The stack is switched to PLAYING before loadStack runs.
		linoidStack.status = LinoidStack.LinoidStackState.PLAYING;
		linoidStack.loadStack();
		linoidHandle.status = LinoidHandle.LinoidHandleState.PLAYING_NO_PRESS;
		// Calling initialize again refreshes the option cells for a fresh game.
		linoidOption.initialize(ImageData.getSquare(getCellType()), cellGap); // refresh
		
		if(_game.isMusicEnabled)
			gameStartMusic.play(0.5f);
	}

	/**
	 * Each hit plays the hit sound and adds 100, for example "1200" becomes "1300", then re-aligns
	 * and possibly raises the high score.
	 */
	public void bulletHit() {
		playBulletHitSound();
		_game.score = (Integer.parseInt(_game.score) + 100) + "";
		updateScore();
	}
	
	/**
	 * Marks the stack as done and raises the level by one. Play resumes in
	 * boardAnimationCompleted.
	 */
	public void stackCompleted() {
		status = LinoidState.STACK_OVER;
		// Level 5 has no case here, so it stays 5 when completed again.
		switch(_game.level) 
		{
			case 1:
				_game.level = 2;
				_game.levelStr = "02";
				break;
				
			case 2:
				_game.level = 3;
				_game.levelStr = "03";
				break;
				
			case 3:
				_game.level = 4;
				_game.levelStr = "04";
				break;
				
			case 4:
				_game.level = 5;
				_game.levelStr = "05";
				break;
		}
	}
	
	/**
	 * Ends the current round. When linoidOption.removeOption() returns true the screen goes to
	 * OPTION_OVER and later resumes; when it returns false the whole game ends.
	 */
	public void optionOver() {
		if(linoidOption.removeOption()){
			status = LinoidState.OPTION_OVER;
			playGameOverSound();
		} else {
			status = LinoidState.GAME_OVER;
			linoidStack.status = LinoidStack.LinoidStackState.OVER;
			linoidHandle.status = LinoidHandle.LinoidHandleState.EXIT;
			playGameOverSound();
		}
		// Cleared so a shooter press held over the end of the round does not carry into the next
		// one.
		linoidStack.isSpeedButtonPressed = false;
	}
	
	/**
	 * Called once the board animation finishes, and acts on the state that started it. Any other
	 * state only releases the buttons.
	 */
	public void boardAnimationCompleted() {
		// After a game over the level goes back to 1 for the menu.
		if(status == LinoidState.GAME_OVER) {
			status = LinoidState.MENU_DISPLAYING;
			linoidHandle.status = LinoidHandle.LinoidHandleState.EXIT;
			_game.level = 1;
			_game.levelStr = "01";
		} else if(status == LinoidState.OPTION_OVER || status == LinoidState.STACK_OVER) {
			// After OPTION_OVER or STACK_OVER the handle is reset and the stack reloaded, and play
			// continues.
			status = LinoidState.GAME_PLAYING;
			linoidHandle.status = LinoidHandle.LinoidHandleState.PLAYING_NO_PRESS;
			linoidHandle.resetHandle();
			linoidStack.status = LinoidStack.LinoidStackState.PLAYING;
			linoidStack.loadStack();
		}
		// Every control is released so none stays pressed across the change of state.
		upButton.releaseButton();
		downButton.releaseButton();
		leftButton.releaseButton();
		rightButton.releaseButton();
		shooterButton.releaseButton();
	}
	
	/**
	 * Entry point used when the game starts this screen from outside.
	 */
	@Override
	public void startGame() {
		startNewGame();
	}

	/**
	 * Drawing order is: cached background and board, batch text and symbols, stage actors, then
	 * the exit dialog. The batch is opened twice so stage.draw runs between the two passes and the
	 * dialog covers the actors.
	 */
	@Override
	public void update(float delta) {
		
		//clear the color buffer and set it to white
		Gdx.gl.glClearColor(255 , 255, 255, 0);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		//render the background images
		_game.camera.update();
		// The batch and the cache both take the shared camera's projection, matching the stage's
		// camera set in createScreen.
		_game.spriteBatch.setProjectionMatrix(_game.camera.combined);
		_game.spriteCache.setProjectionMatrix(_game.camera.combined);
		
		// Draws the background and board cached in changeLayout in one call.
		_game.spriteCache.begin();
		_game.spriteCache.draw(cacheId);
		_game.spriteCache.end();
		
		_game.spriteBatch.begin();
		// The sound symbol is drawn in every state, reflecting the music toggle in touchDown.
		_game.spriteBatch.draw(soundSymbol.skin, soundSymbol.x, soundSymbol.y, soundSymbol.width, soundSymbol.height);
		//draw coffee image if required
		switch(status) {
		
			// The start button's label reads "pause" during play and "start" otherwise. The level
			// digits and the speed label above the shooter appear only during play.
			case GAME_PLAYING:
				bitmapFont.draw(_game.spriteBatch, pauseString, startButton.x + 5,startButton.y + 15 + startButton.height);
				bitmapDigitFont.draw(_game.spriteBatch, _game.levelStr, levelStringX, levelStringY);
				// Places the label about 20 pixels left of the shooter's centre and 12 pixels
				// above its top.
				bitmapDigitFont.draw(_game.spriteBatch, speedString, shooterButton.x + shooterButton.width/2 - 20, shooterButton.y + shooterButton.height + 12);
				break;
				
			case PAUSE:
				// The coffee cup appears only while paused.
				_game.spriteBatch.draw(coffeeCup.skin, coffeeCup.x, coffeeCup.y, coffeeCup.width, coffeeCup.height);
				bitmapFont.draw(_game.spriteBatch, startString, startButton.x + 5,startButton.y + 15 + startButton.height);
				break;
				
			default:
				bitmapFont.draw(_game.spriteBatch, startString, startButton.x + 5,startButton.y + 15 + startButton.height);
				break;
		}
		
		// These x values come from updateScore, so updateScore must run whenever either text
		// changes, or the digits stay aligned to the old width.
		bitmapDigitFont.draw(_game.spriteBatch, _game.score, scoreStringX, scoreStringY);
		bitmapDigitFont.draw(_game.spriteBatch, highscore, highscoreStringX, highscoreStringY);
		bitmapFont.draw(_game.spriteBatch, modeString, modeButton.x + 5,modeButton.y + 15 + modeButton.height);
		bitmapFont.draw(_game.spriteBatch, levelString, levelButton.x + 5,levelButton.y + 15 + levelButton.height);
		bitmapFont.draw(_game.spriteBatch, musicString,  musicButton.x + 5,musicButton.y + 15 + musicButton.height);
		_game.spriteBatch.end();

		// PAUSE and the exit dialog skip act, so the actors freeze but are still drawn.
		switch(status) {
			
			case GAME_PLAYING:
				stage.act(delta);
				throttleBullets(delta);
				break;
			case PAUSE:
			case EXIT_OPTION_DISPLAYING:
				break;  //do nothing
			default:
				// This default covers MENU_DISPLAYING, GAME_OVER, OPTION_OVER and STACK_OVER, so
				// menu and end-of-round animations keep running.
				stage.act(delta);
				break;
		}
		stage.draw();
		// Second batch pass, after the stage, so the exit dialog is drawn over every actor.
		_game.spriteBatch.begin();
		if(status == LinoidState.EXIT_OPTION_DISPLAYING)
			_game.spriteBatch.draw(exitOption.skin, exitOption.x, exitOption.y, exitOption.width, exitOption.height);
		_game.spriteBatch.end();		
	}

	/**
	 * Picks the background and the board texture for the colour layout, using the same size bands
	 * as createScreen, then rebuilds the static cache. A layout without a case keeps the previous
	 * textures and is still re-cached.
	 */
	@Override
	public void changeLayout(GameLayout layout) {
		
		//first set all the regions
		switch(layout) {
		
			// Each colour case repeats the band test and maps it to the VS, S, M, L or VL board.
			case LAYOUT_YELLOW:
				gameBackground.setTexture("bgYellow");
				
				if(_game.screenWidth <= 240) {
					board.setTexture("boardYellowVS");
				} else if(_game.screenWidth <= 360) {
					board.setTexture("boardYellowS");
				} else if(_game.screenWidth <= 480) {
					board.setTexture("boardYellowM");
				} else if (_game.screenHeight <= 1024) {
					board.setTexture("boardYellowL");
				} else {
					board.setTexture("boardYellowVL");
				} 
				
				break;
			case LAYOUT_WHITE:
				gameBackground.setTexture("bgWhite");
				
				if(_game.screenWidth <= 240) {
					board.setTexture("boardWhiteVS");
				} else if(_game.screenWidth <= 360) {
					board.setTexture("boardWhiteS");
				} else if(_game.screenWidth <= 480) {
					board.setTexture("boardWhiteM");
				} else if (_game.screenHeight <= 1024) {
					board.setTexture("boardWhiteL");
				} else {
					board.setTexture("boardWhiteVL");
				}
			
				break;
			// The black layout uses the grey background with the white boards.
			case LAYOUT_BLACK:

				gameBackground.setTexture("bgGrey");	
				
				if(_game.screenWidth <= 240) {
					board.setTexture("boardWhiteVS");
				} else if(_game.screenWidth <= 360) {
					board.setTexture("boardWhiteS");
				} else if(_game.screenWidth <= 480) {
					board.setTexture("boardWhiteM");
				} else if (_game.screenHeight <= 1024) {
					board.setTexture("boardWhiteL");
				} else {
					board.setTexture("boardWhiteVL");
				}
			
				break;
			case LAYOUT_BLUE:
				gameBackground.setTexture("bgBlue");

				
				if(_game.screenWidth <= 240) {
					board.setTexture("boardBlueVS");
				} else if(_game.screenWidth <= 360) {
					board.setTexture("boardBlueS");
				} else if(_game.screenWidth <= 480) {
					board.setTexture("boardBlueM");
				} else if (_game.screenHeight <= 1024) {
					board.setTexture("boardBlueL");
				} else {
					board.setTexture("boardBlueVL");
				}
				break;
				
			case LAYOUT_PINK:
				gameBackground.setTexture("bgPink");
				
				if(_game.screenWidth <= 240) {
					board.setTexture("boardPinkVS");
				} else if(_game.screenWidth <= 360) {
					board.setTexture("boardPinkS");
				} else if(_game.screenWidth <= 480) {
					board.setTexture("boardPinkM");
				} else if (_game.screenHeight <= 1024) {
					board.setTexture("boardPinkL");
				} else {
					board.setTexture("boardPinkVL");
				}
				break;
			
		}
		
		// clear drops every cache held by _game.spriteCache, so cacheId is always replaced by the
		// new endCache result.
		_game.spriteCache.clear();
		
		_game.spriteCache.beginCache();
			// The background is stretched over the whole screen, and the board is cached at the x,
			// y and size set in createScreen.
			_game.spriteCache.add(gameBackground.skin, 0, 0, _game.screenWidth, _game.screenHeight);
			_game.spriteCache.add(board.skin, board.x, board.y, board.width, board.height);
		cacheId = _game.spriteCache.endCache();
	}

	/**
	 * The first exit request opens the dialog and saves the current state. A second request while
	 * the dialog is shown exits through the listener.
	 */
	@Override
	public void handleExitEvent() {
		// A play state left for the dialog freezes, since update does not act the stage in
		// EXIT_OPTION_DISPLAYING.
		if(status != LinoidState.EXIT_OPTION_DISPLAYING) {
			prevStatus = status;
			status = LinoidState.EXIT_OPTION_DISPLAYING;
		} else
			_game.gdxEventListener.exitPressed();
	}

	/**
	 * Handles the press side of input; releases go through touchUp and handleButtonRelease.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		
		// Converts the screen position into stage coordinates before the hit test.
		stage.toStageCoordinates(x, y, point);
		// stage.hit returns null when no actor is under the point, and then none of the actor
		// checks below match.
		actor  = stage.hit(point.x, point.y);
		
		//handle global event - sound on/off option
		if(actor  == musicButton) {
			// The music button is handled in every state, before the state switch.
			_game.isMusicEnabled = !_game.isMusicEnabled;
			// A new sprite replaces the symbol, so its position is copied over to keep it in
			// place.
			float soundX = soundSymbol.x;
			float soundY = soundSymbol.y;
			if(_game.isMusicEnabled) {
				soundSymbol = new GameSprite("soundon", 0 , 0);
			} else {
				soundSymbol = new GameSprite("soundoff", 0 , 0);
			}
			soundSymbol.x = soundX;
			soundSymbol.y = soundY;
			
		} else {
		
			// Only play, menu and pause take input here; every other state ignores touches apart
			// from the music button.
			switch(status) {
				
				case GAME_PLAYING:
					
					// Any hit button is drawn pressed. Left and right also lock a bullet from the
					// stack in their diagonal direction until they are released.
					if(actor instanceof TetrisButton) {
						
						TetrisButton tetrisButton = (TetrisButton)actor;
						tetrisButton.pressButton();
						if(tetrisButton == leftButton) {
							
							linoidHandle.status = LinoidHandle.LinoidHandleState.PLAYING_LEFT_PRESS;
							linoidHandle.lockedBullet = linoidStack.getLockedBullet(LinoidBullet.BulletDirection.MOVE_LEFT_UP);
							playProgressSound();
							
						} else if(tetrisButton == rightButton) {
							
							linoidHandle.status = LinoidHandle.LinoidHandleState.PLAYING_RIGHT_PRESS;
							linoidHandle.lockedBullet = linoidStack.getLockedBullet(LinoidBullet.BulletDirection.MOVE_RIGHT_UP);
							playProgressSound();
							
						} else if(tetrisButton == upButton) {
							// no action
						} else if(tetrisButton == downButton) {
							// no action
						} else if(tetrisButton == startButton) { // pause the game
							status = LinoidState.PAUSE;
						} else if(tetrisButton == shooterButton) {
							// The flag stays set until a release or drag reaches
							// handleButtonRelease, or until optionOver runs.
							linoidStack.isSpeedButtonPressed = true;
						}
							
					}
					break;
					
				case MENU_DISPLAYING:
					
					// Menu taps count only while the stack reports WAITING. Each branch sets
					// another stack state, so further taps are ignored until the stack returns to
					// WAITING.
					if(linoidStack.status == LinoidStack.LinoidStackState.WAITING) {
						
						if(actor == levelButton) {
							// Cycles the level 1→2→3→4→5→1; any other level value leaves
							// everything as it is but still plays the sound.
							switch(_game.level) 
							{
								case 1:
									linoidStack.status = LinoidStack.LinoidStackState.MENU_LEVEL_02;
									_game.level = 2;
									_game.levelStr = "02";
									break;
									
								case 2:
									linoidStack.status = LinoidStack.LinoidStackState.MENU_LEVEL_03;
									_game.level = 3;
									_game.levelStr = "03";
									break;
									
								case 3:
									linoidStack.status = LinoidStack.LinoidStackState.MENU_LEVEL_04;
									_game.level = 4;
									_game.levelStr = "04";
									break;
									
								case 4:
									linoidStack.status = LinoidStack.LinoidStackState.MENU_LEVEL_05;
									_game.level = 5;
									_game.levelStr = "05";
									break;
									
								case 5:
									linoidStack.status = LinoidStack.LinoidStackState.MENU_LEVEL_01;
									_game.level = 1;
									_game.levelStr = "01";
									break;
							}
							playProgressSound();
						} else if(actor == modeButton) { //Switch to different game mode
							// Modes form one loop of twelve: LINOID, TENNIS, RALLEY, SNAKES_B,
							// SNAKES, BRICKS, ARCANOID, RACING, BATTLE, SLIDER, SHOOTER, FILLER,
							// then back to LINOID.
							switch(_game.screenMode)
							{
								case GAME_SCREEN_SNAKES_B:
									_game.screenMode = GameScreen.GAME_SCREEN_SNAKES;
									linoidStack.status = LinoidStack.LinoidStackState.MODE_SNAKES;
									break;
									
								case GAME_SCREEN_BRICKS:
									_game.screenMode = GameScreen.GAME_SCREEN_ARCANOID;
									linoidStack.status = LinoidStack.LinoidStackState.MODE_ARCANOID;
									break;
									
								case GAME_SCREEN_LINOID:
									_game.screenMode = GameScreen.GAME_SCREEN_TENNIS;
									linoidStack.status = LinoidStack.LinoidStackState.MODE_TENNIS;
									break;
									
								case GAME_SCREEN_SNAKES:
									_game.screenMode = GameScreen.GAME_SCREEN_BRICKS;
									linoidStack.status = LinoidStack.LinoidStackState.MODE_BRICKS;
									break;
									
								case GAME_SCREEN_ARCANOID:
									_game.screenMode = GameScreen.GAME_SCREEN_RACING;
									linoidStack.status = LinoidStack.LinoidStackState.MODE_RACING;
									break;
									
								case GAME_SCREEN_RACING:
									_game.screenMode = GameScreen.GAME_SCREEN_BATTLE;
									linoidStack.status = LinoidStack.LinoidStackState.MODE_BATTLE;
									break;
									
								case GAME_SCREEN_TENNIS:
									_game.screenMode = GameScreen.GAME_SCREEN_RALLEY;
									linoidStack.status = LinoidStack.LinoidStackState.MODE_RALLEY;
									break;
									
								case GAME_SCREEN_RALLEY:
									_game.screenMode = GameScreen.GAME_SCREEN_SNAKES_B;
									linoidStack.status = LinoidStack.LinoidStackState.MODE_SNAKES_B;
									break;
									
								case GAME_SCREEN_BATTLE:
									_game.screenMode = GameScreen.GAME_SCREEN_SLIDER;
									linoidStack.status = LinoidStack.LinoidStackState.MODE_SLIDER;
									break;
								
								case GAME_SCREEN_SLIDER:
									_game.screenMode = GameScreen.GAME_SCREEN_SHOOTER;
									linoidStack.status = LinoidStack.LinoidStackState.MODE_SHOOTER;
									break;
									
								case GAME_SCREEN_SHOOTER:
									_game.screenMode = GameScreen.GAME_SCREEN_FILLER;
									linoidStack.status = LinoidStack.LinoidStackState.MODE_FILLER;
									break;
									
								case GAME_SCREEN_FILLER:
									_game.screenMode = GameScreen.GAME_SCREEN_LINOID;
									linoidStack.status = LinoidStack.LinoidStackState.MODE_LINOID;
									break;								
							}
							playProgressSound();
						} else if(actor == startButton) { //Switch to different game screen
							
							// Only the LINOID mode plays on this screen; the other modes switch
							// screens. Each of those branches casts _game to TetrisGame, which
							// throws if it is any other kind of Game.
							if(_game.screenMode == GameScreen.GAME_SCREEN_LINOID)
								startNewGame();
							else if(_game.screenMode == GameScreen.GAME_SCREEN_BATTLE)
							{
								_game.setScreen(AppConstants.SCREEN_BATTLE);
								((TetrisGame)_game).startGame();
							}
							else if(_game.screenMode == GameScreen.GAME_SCREEN_SNAKES)
							{
								_game.setScreen(AppConstants.SCREEN_SNAKES);
								((TetrisGame)_game).startGame();
							}
							else if(_game.screenMode == GameScreen.GAME_SCREEN_ARCANOID)
							{
								_game.setScreen(AppConstants.SCREEN_ARCANOID);
								((TetrisGame)_game).startGame();
							}
							else if(_game.screenMode == GameScreen.GAME_SCREEN_RACING)
							{
								_game.setScreen(AppConstants.SCREEN_RACING);
								((TetrisGame)_game).startGame();
							}
							else if(_game.screenMode == GameScreen.GAME_SCREEN_SLIDER)
							{
								_game.setScreen(AppConstants.SCREEN_SLIDER);
								((TetrisGame)_game).startGame();
							}
							else if(_game.screenMode == GameScreen.GAME_SCREEN_SHOOTER)
							{
								_game.setScreen(AppConstants.SCREEN_SHOOTER);
								((TetrisGame)_game).startGame();
							}
							else if(_game.screenMode == GameScreen.GAME_SCREEN_FILLER)
							{
								_game.setScreen(AppConstants.SCREEN_FILLER);
								((TetrisGame)_game).startGame();
							}
							else if(_game.screenMode == GameScreen.GAME_SCREEN_TENNIS)
							{
								_game.setScreen(AppConstants.SCREEN_TENNIS);
								((TetrisGame)_game).startGame();
							}
							else if(_game.screenMode == GameScreen.GAME_SCREEN_RALLEY)
							{
								_game.setScreen(AppConstants.SCREEN_RALLEY);
								((TetrisGame)_game).startGame();
							}
							else if(_game.screenMode == GameScreen.GAME_SCREEN_SNAKES_B)
							{
								_game.setScreen(AppConstants.SCREEN_SNAKES_B);
								((TetrisGame)_game).startGame();
							}
							else {
								// Any mode without its own branch, GAME_SCREEN_BRICKS included,
								// goes to SCREEN_MAIN.
								_game.setScreen(AppConstants.SCREEN_MAIN);
								((TetrisGame)_game).startGame();
							}
						}
					}
					break;
					
				case PAUSE:
					// The start button toggles pause, so the same button that paused the game
					// resumes it.
					if(actor == startButton) { // unpause the game
						status = LinoidState.GAME_PLAYING;
					}
					break;
					
				default:
					break;
			}
		}
		
		// The press is always reported as handled, while touchUp and touchDragged return false.
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		
		// A local actor is used here, so the field set by touchDown is not overwritten.
		stage.toStageCoordinates(x, y, point);
		Actor actor  = stage.hit(point.x, point.y);
		
		if(actor instanceof TetrisButton) {
			
			// handleButtonRelease hit-tests x and y again itself.
			handleButtonRelease(x, y); 
		} else if (status == LinoidState.EXIT_OPTION_DISPLAYING && point.y > exitOption.y && point.y < exitOption.y + exitOption.height) {
			// In the exit dialog, a tap in the strip above three quarters of its height chooses by
			// half: left exits, right restores prevStatus. Taps lower in the dialog call
			// appPressed. With y 100 and height 200, the strip is y 250–300.
			if(point.y > exitOption.y + 3 * exitOption.height / 4) {
				if( point.x > exitOption.x && point.x < exitOption.x + exitOption.width ) {
					if(point.x < exitOption.x + exitOption.width / 2) 
						_game.gdxEventListener.exitPressed();
					else
						status = prevStatus;
				}
			} else {
				_game.gdxEventListener.appPressed();
			}
		} 
		return false;
	}

	/**
	 * Dragging releases whichever button lies under the new point, not the one first pressed.
	 */
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		stage.toStageCoordinates(x, y, point);
		handleButtonRelease(x, y); //handle the case when u move across bttons
		return false;
	}

	/**
	 * Acts only during play. Releasing left or right returns the handle to no-press and drops its
	 * locked bullet.
	 */
	private void handleButtonRelease(int x, int y) {
		
		stage.toStageCoordinates(x, y, point);
		Actor actor  = stage.hit(point.x, point.y);
		
		switch(status) {
		
			case GAME_PLAYING:
				
				if(actor instanceof TetrisButton) {
					
					TetrisButton tetrisButton = (TetrisButton)actor;
					tetrisButton.releaseButton();
					if(tetrisButton == leftButton) {
						
						linoidHandle.status = LinoidHandle.LinoidHandleState.PLAYING_NO_PRESS;
						linoidHandle.lockedBullet = null;
						
					} else if(tetrisButton == rightButton) {
						
						linoidHandle.status = LinoidHandle.LinoidHandleState.PLAYING_NO_PRESS;
						linoidHandle.lockedBullet = null;
					} 
				}	
				// The speed flag is cleared on every release or drag during play, even when no
				// button is under the finger.
				linoidStack.isSpeedButtonPressed = false;
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Every sound helper checks isMusicEnabled, so the music toggle also mutes the effects.
	 */
	public void playLineClearedSound() {
		//Sound
		if(_game.isMusicEnabled) lineMatchSound.play(1);		
	}
	
	/**
	 * Shares stepDownSound with playBulletLaunchSound, at half volume against full.
	 */
	public void playProgressSound() {
		if(_game.isMusicEnabled) stepDownSound.play(0.5f);
	}
	
	/**
	 * Vibrates for 500 ms even when sound is off, subject only to the vibrate setting.
	 */
	public void playGameOverSound() {
		if(_game.isMusicEnabled) gameOverSound.play(1);
		vibrateDevice(500);
	}
	
	/**
	 * Bullet hits reuse the rotate sound.
	 */
	public void playBulletHitSound() {
		if(_game.isMusicEnabled) rotateSound.play(1);
	}
	
	public void playBulletLaunchSound() {
		if(_game.isMusicEnabled) stepDownSound.play(1);		
	}

	/**
	 * Widths up to 240 use VS, up to 360 use S and up to 480 use M. Wider screens go by height: up
	 * to 1024 uses L, otherwise VL.
	 */
	public String getCellType() {
		// For example, a 400x800 screen falls in the width-480 band and gets "squareM"; a 600x1280
		// screen passes every width test and gets "squareVL".
		return _game.screenWidth <= 240 ? "squareVS" : _game.screenWidth <= 360 ? "squareS" : _game.screenWidth <= 480 ? "squareM" : _game.screenHeight <= 1024 ? "squareL" : "squareVL";
	}
	
	/**
	 * Releases the fonts, the stage and all five sounds loaded in createScreen; the screen must
	 * not be updated or drawn afterwards.
	 */
	@Override
	public void destroy() {
		bitmapFont.dispose();
		bitmapDigitFont.dispose();
		stage.dispose();
		rotateSound.dispose();
		stepDownSound.dispose();
		lineMatchSound.dispose();
		gameOverSound.dispose();
		gameStartMusic.dispose();
	}

	/**
	 * Re-reads isButtonsLayoutOnRightMode and the board position, so a changed controls layout
	 * takes effect without rebuilding the screen.
	 */
	@Override
	public void optionsSet() {
		setNavigationButtons();	
	}
}
