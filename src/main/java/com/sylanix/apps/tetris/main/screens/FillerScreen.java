/*
 * Runs the filler mini-game: a handle on the bottom row of a 20-row grid fires one bullet at a
 * time upward into a stack that is stepped down on a timer, and a landed bullet for which
 * addStackCell reports true adds 100 points. createScreen must run first; it picks one of five
 * size tiers, places the board, text, option buttons and grid sprites, loads sounds and registers
 * actors on a scene2d Stage. Each frame, update draws the cached board, the text and the stage,
 * and only in GAME_PLAYING advances the bullet and the stack timer. Touch handlers route stage
 * hits by FillerState, which moves between menu, play, pause, option-over, game-over and the exit
 * dialog. Score, level, mode and settings are shared through the Game object.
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
import com.sylanix.apps.tetris.main.sprites.Bullet;
import com.sylanix.apps.tetris.main.sprites.Bullet.BulletDirection;
import com.sylanix.apps.tetris.main.sprites.FillerHandle;
import com.sylanix.apps.tetris.main.sprites.FillerHandle.FillerHandleState;
import com.sylanix.apps.tetris.main.sprites.FillerOption;
import com.sylanix.apps.tetris.main.sprites.FillerStack;
import com.sylanix.apps.tetris.main.sprites.FillerStack.FillerStackState;
import com.sylanix.apps.tetris.main.sprites.GameSprite;
import com.sylanix.apps.tetris.main.sprites.TetrisButton;

public class FillerScreen extends Screen {
	/**
	 * Filler game screen: handles the menu, playing, pause, game over and exit option states.
	 */
	private GameSprite board, coffeeCup, soundSymbol, gameBackground, exitOption;
	/**
	 * Both fonts start as the default libGDX font; bitmapDigitFont is black and draws the score,
	 * high score and level, and createScreen rescales both per size tier.
	 */
	private BitmapFont bitmapFont, bitmapDigitFont;
	/**
	 * The drawn score comes from _game.score, and score is only reset by startNewGame; highscore
	 * is the text shown for the best score, and updateScore replaces it when the current score
	 * passes it.
	 */
	public String score = "0", highscore = "0";
	/**
	 * Created in createScreen and freed in destroy; rotateSound plays on a bullet hit, and
	 * stepDownSound plays on launches and on menu changes.
	 */
	private Sound rotateSound, 
			stepDownSound, 
			gameOverSound; 
	public Sound lineMatchSound;
	public Sound gameStartMusic;

	/**
	 * Labels drawn above the option buttons and the shooter button; the start button shows
	 * pauseString during play and startString in every other state.
	 */
	final String startString = "start", pauseString = "pause", levelString = "level", modeString = "mode", musicString = "music", speedString = "speed";

	/**
	 * adBannerHeightAtBottom is the space kept free below the controls, set per tier in
	 * createScreen and 0 when the banner sits at the top; lastDeltaSum accumulates frame time
	 * between stack steps.
	 */
	private float adBannerHeightAtBottom = 75, lastDeltaSum;
	/**
	 * status drives drawing, updating and touch handling; prevStatus holds the state to return to
	 * when the resume half of the exit dialog is touched.
	 */
	public FillerState status, prevStatus;

	/**
	 * The stack and the handle share one grid origin set in createScreen. The handle's cell
	 * indices, copied to the bullet, are therefore passed straight to the stack's cell checks.
	 */
	private FillerStack fillerStack;
	private FillerOption fillerOption;
	private FillerHandle fillerHandle;
	
	/**
	 * Single bullet: hasGotFired stays true from a shot until it is cleared, which this screen
	 * does on a hit, and a second shot is refused meanwhile.
	 */
	private Bullet fillerBullet;

	private Stage stage;
	public TetrisButton leftButton, rightButton, shooterButton; 
	private TetrisButton downButton, upButton, startButton, modeButton, levelButton, musicButton;
	private Actor actor;
	/**
	 * Reused for every screen-to-stage conversion, so touches allocate no new vectors.
	 */
	private Vector2 point = new Vector2();

	/**
	 * Spacing between grid cells; each tier sets its own value, and the handle, bullet, stack and
	 * option grid all use it.
	 */
	float cellGap;
	/**
	 * Per-tier pixel positions. The score and high-score X values are computed from their Origin
	 * values so that the numbers end right-aligned at the origin.
	 */
	public float nextCellsOriginX, nextCellsOriginY, levelStringX, levelStringY, scoreStringX, scoreStringY, scoreStringOriginX, highscoreStringX, highscoreStringY, highscoreStringOriginX;
	/**
	 * Sprite cache id for the background and board. changeLayout rebuilds it, and update draws it
	 * every frame.
	 */
	public int cacheId;

	public Game _game;

	/**
	 * boardAnimationCompleted resumes play from OPTION_OVER or STACK_OVER and returns to the menu
	 * from GAME_OVER; only GAME_PLAYING runs bullet and stack logic in update.
	 */
	public static enum FillerState {
		GAME_OVER,
		GAME_PLAYING,
		MENU_DISPLAYING,
		PAUSE,
		EXIT_OPTION_DISPLAYING,
		OPTION_OVER,
		STACK_OVER
	}

	public FillerScreen(Game game) {
		super(game);

		_game = game;
	}

	/**
	 * Must run once before update or any touch handler, since it creates every field they use. The
	 * stage uses the game's camera, so stage hits and sprite-batch drawing share one coordinate
	 * space.
	 */
	public void createScreen() {
		stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);

		stage.setCamera(_game.camera);

		bitmapFont = new BitmapFont();
		bitmapDigitFont = new BitmapFont();
		bitmapDigitFont.setColor (Color.BLACK);

		gameBackground = new GameSprite("bgYellow", 0, 0);
		exitOption = new GameSprite("exitOption", 0, 0);
		// The dialog is at most twice its image width and at most nine tenths of the screen width,
		// and its height keeps the image's aspect ratio. For example, a 200-wide image on a
		// 320-wide screen gets width 288 and height 1.44 times the image height.
		exitOption.width = Math.min(exitOption.skin.getRegionWidth() * 2, _game.screenWidth * 9 / 10);
		exitOption.height = exitOption.width / exitOption.skin.getRegionWidth() * exitOption.skin.getRegionHeight();

		exitOption.x = (_game.screenWidth - exitOption.width) / 2;
		exitOption.y = (_game.screenHeight - exitOption.height) / 2;

		startButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));

		levelButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
		musicButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
		modeButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));

		// Non-zero only when the ad banner sits at the top; every Y below is measured down from
		// the screen top minus this height, so content moves below the banner.
		float adBannerHeightAtTop = 0;
		float boardCellsOriginX, boardCellsOriginY;
		// Five size tiers: widths up to 240, 360 and 480, then the last two are split by height at
		// 1024. Each tier sets the board image, cell gap, grid and text origins and ad space, and
		// getCellType and changeLayout test the same thresholds, so all three must be kept in
		// step.
		if(_game.screenWidth <= 240) {
			if(_game.adAtDownMode) {
				adBannerHeightAtBottom = 50;
			} else {
				adBannerHeightAtBottom = 0;
				adBannerHeightAtTop = 50;
			}
			board = new GameSprite("boardYellowVS", 0, 0);
			cellGap = .9f;
			boardCellsOriginX = 15;
			boardCellsOriginY = _game.screenHeight - 18 - adBannerHeightAtTop;		

			nextCellsOriginX = 110f;
			nextCellsOriginY = _game.screenHeight - 96 - adBannerHeightAtTop;

			levelStringX = 130f;
			levelStringY = _game.screenHeight - 110 - adBannerHeightAtTop;
			
			scoreStringOriginX = 140f;
			scoreStringY = _game.screenHeight - 22 - adBannerHeightAtTop;

			highscoreStringOriginX = 140f;
			highscoreStringY = _game.screenHeight - 42 - adBannerHeightAtTop;

			// Option buttons are at most 50 wide, and narrower when the space right of the board,
			// less 15, is smaller; the other three copy the start button's size.
			startButton.width = Math.min(50, _game.screenWidth - (board.width + 15));
			startButton.height = startButton.width / levelButton.width * startButton.height;
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;

		} else if(_game.screenWidth <= 360) {
			if(_game.adAtDownMode) {
				adBannerHeightAtBottom = 50;
			} else {
				adBannerHeightAtBottom = 0;
				adBannerHeightAtTop = 50;
			}
			board = new GameSprite("boardYellowS", 0, 0);
			cellGap = 1.2f;
			boardCellsOriginX = 21.5f;
			boardCellsOriginY = _game.screenHeight - 25 - adBannerHeightAtTop;
			nextCellsOriginX = 170f;
			nextCellsOriginY = _game.screenHeight - 153 - adBannerHeightAtTop;

			levelStringX = 210f;
			levelStringY = _game.screenHeight - 175 - adBannerHeightAtTop;		

			scoreStringOriginX = 225f;
			scoreStringY = _game.screenHeight - 36 - adBannerHeightAtTop;						

			highscoreStringOriginX = 225f;
			highscoreStringY = _game.screenHeight - 67 - adBannerHeightAtTop;

			startButton.width = Math.min(50, _game.screenWidth - (board.width + 15));
			startButton.height = startButton.width / levelButton.width * startButton.height;
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;
		} else if(_game.screenWidth <= 480) {
			if(_game.adAtDownMode) {
				adBannerHeightAtBottom = 75;
			} else {
				adBannerHeightAtBottom = 0;
				adBannerHeightAtTop = 75;

			}
			board = new GameSprite("boardYellowM", 0, 0);
			cellGap = 2.15f;
			boardCellsOriginX = 32;
			boardCellsOriginY = _game.screenHeight - 37 - adBannerHeightAtTop;
			nextCellsOriginX = 274f;
			nextCellsOriginY = _game.screenHeight - 245 - adBannerHeightAtTop;

			levelStringX = 335f;
			levelStringY = _game.screenHeight - 280 - adBannerHeightAtTop;		

			scoreStringOriginX = 363f;
			scoreStringY = _game.screenHeight - 55 - adBannerHeightAtTop;						

			highscoreStringOriginX = 363f;
			highscoreStringY = _game.screenHeight - 108 - adBannerHeightAtTop;

			startButton.width = Math.min(50, _game.screenWidth - (board.width + 15));
			startButton.height = startButton.width / levelButton.width * startButton.height;
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;
		} else if(_game.screenHeight <= 1024) {
			if(_game.adAtDownMode) {
				adBannerHeightAtBottom = 75;
			} else {
				adBannerHeightAtBottom = 0;
				adBannerHeightAtTop = 75;

			}
			board = new GameSprite("boardYellowL", 0, 0);
			cellGap = 1.5f;
			boardCellsOriginX = 38.5f;
			boardCellsOriginY = _game.screenHeight - 44 - adBannerHeightAtTop;
			nextCellsOriginX = 335.5f;
			nextCellsOriginY = _game.screenHeight-300 - adBannerHeightAtTop;						

			levelStringX = 420f;
			levelStringY = _game.screenHeight - 345 - adBannerHeightAtTop;					

			scoreStringOriginX = 435f;
			scoreStringY = _game.screenHeight - 70 - adBannerHeightAtTop;						

			highscoreStringOriginX = 435f;
			highscoreStringY = _game.screenHeight - 135 - adBannerHeightAtTop;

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
				adBannerHeightAtBottom = 75;
			} else {
				adBannerHeightAtBottom = 0;
				adBannerHeightAtTop = 75;

			}
			board = new GameSprite("boardYellowVL", 0, 0);
			cellGap = 1.5f;
			boardCellsOriginX = 48f;
			boardCellsOriginY = _game.screenHeight - 56 - adBannerHeightAtTop;
			nextCellsOriginX = 439f;
			nextCellsOriginY = _game.screenHeight-393 - adBannerHeightAtTop;
			
			levelStringX = 540f;
			levelStringY = _game.screenHeight - 455 - adBannerHeightAtTop;					
			
			scoreStringOriginX = 570f;
			scoreStringY = _game.screenHeight - 85 - adBannerHeightAtTop;						
		
			highscoreStringOriginX = 570f;
			highscoreStringY = _game.screenHeight - 170 - adBannerHeightAtTop;

			// On the largest tier the fonts are doubled and the option buttons are 1.5 times the
			// usual width.
			bitmapFont.setColor (Color.BLACK);
			bitmapFont.setScale(2);
			bitmapDigitFont.setScale(2);

			startButton.width = 1.5f * Math.min(50, _game.screenWidth - (board.width + 15));
			startButton.height = startButton.width / levelButton.width * startButton.height;
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;
		}


		// Sound is switched on each time the screen is created.
		_game.isMusicEnabled = true;

		// Narrow screens stack the four option buttons with 10-pixel gaps and shrink the fonts,
		// while wider ones use 40-pixel gaps; the order from the top is start, mode, level and
		// music.
		if(_game.screenWidth < 360) {
			startButton.x = board.width + 10;
			startButton.y = _game.screenHeight - 20 - startButton.height - adBannerHeightAtTop;

			modeButton.x = startButton.x;
			modeButton.y = startButton.y - 10 - modeButton.height;

			levelButton.x = modeButton.x;
			levelButton.y= modeButton.y -  10 - levelButton.height;

			musicButton.x = levelButton.x;
			musicButton.y = levelButton.y - 10- musicButton.height;

			bitmapFont.setScale(0.9f);
			bitmapDigitFont.setScale(0.75f);
		} else {
			startButton.x = board.width + 10;
			startButton.y = _game.screenHeight - 40 - startButton.height - adBannerHeightAtTop;

			modeButton.x = startButton.x;
			modeButton.y = startButton.y - 40 - modeButton.height;

			levelButton.x = modeButton.x;
			levelButton.y= modeButton.y -  40 - levelButton.height;

			musicButton.x = levelButton.x;
			musicButton.y = levelButton.y - 40 - musicButton.height;
		}

		coffeeCup = new GameSprite("cofeecup", 0, 0);
		soundSymbol = new GameSprite("soundon", 0, 0);

		// The board sits 5 pixels from the left edge and 5 below the top, or below the top banner
		// if there is one.
		board.x = 5;
		board.y = _game.screenHeight - (5 + board.height) - adBannerHeightAtTop;

		// The pause cup and sound icon sit three quarters of the way across the board, at fixed
		// fractions of its height below the top.
		coffeeCup.x = 3f * board.width /4f;
		coffeeCup.y = _game.screenHeight - 6f * board.height / 7f - adBannerHeightAtTop;
		soundSymbol.x = 3f * board.width /4f;
		soundSymbol.y = _game.screenHeight - 19f * board.height / 20f - adBannerHeightAtTop;

		// Cell texture for this tier; its region width is used as the cell size on both axes.
		TextureRegion cell = ImageData.getSquare(getCellType());

		fillerHandle = new FillerHandle(cellGap);
		fillerHandle.initialize(cell);
		fillerHandle.x = boardCellsOriginX;
		// Puts the grid bottom 20 cells plus 19 inner gaps and half a gap below the top origin, so
		// the handle sits on the bottom row. For example, 16-pixel cells with gap 1.2 put it 320 +
		// 22.8 + 0.6 = 343.4 below.
		fillerHandle.y = boardCellsOriginY - cell.getRegionWidth() * 20 -  19 * cellGap - cellGap / 2f;

		// The bullet starts at cell (0, 0) from the handle's origin; fireShooterBullet moves it to
		// the handle's cell before each shot.
		fillerBullet = new Bullet(cell, (short) 0, (short) 0, cellGap, fillerHandle.x, fillerHandle.y);

		// The stack receives this screen as a reference, and its origin is set to the handle's
		// origin below.
		fillerStack = new FillerStack(cell, cellGap, this);
		
		fillerOption = new FillerOption();
		fillerOption.initialize(cell, cellGap);
		fillerOption.x = nextCellsOriginX;
		fillerOption.y = nextCellsOriginY;

		fillerStack.x = fillerHandle.x;
		fillerStack.y = fillerHandle.y;
		
		// Five sounds load here; each play helper below checks isMusicEnabled before playing.
		rotateSound = Gdx.audio.newSound(Gdx.files.internal("data/tetrisrotate.wav"));
		stepDownSound =  Gdx.audio.newSound(Gdx.files.internal("data/tetrismove.wav"));
		lineMatchSound = Gdx.audio.newSound(Gdx.files.internal("data/tetrismatch.wav"));
		gameOverSound = Gdx.audio.newSound(Gdx.files.internal("data/gameover.wav"));
		gameStartMusic = Gdx.audio.newSound(Gdx.files.internal("data/tetrisplay.wav"));

		leftButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"), ImageData.getTexture("arrowBtnPressed"));
		rightButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"), ImageData.getTexture("arrowBtnPressed"));
		upButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"), ImageData.getTexture("arrowBtnPressed"));
		downButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"), ImageData.getTexture("arrowBtnPressed"));

		shooterButton = new TetrisButton(ImageData.getTexture("rotateBtnNormal"), ImageData.getTexture("rotateBtnPressed"));

		// Needs board.y and adBannerHeightAtBottom set above, since the control sizes come from
		// the space below the board.
		setNavigationButtons();
		
		// Adding Actors to stage
		stage.addActor(leftButton);
		stage.addActor(rightButton);
		stage.addActor(upButton);
		stage.addActor(downButton);
		stage.addActor(shooterButton);
		stage.addActor(fillerHandle);
		stage.addActor(fillerStack);
		stage.addActor(fillerBullet);
		stage.addActor(fillerOption);
		stage.addActor(startButton);
		stage.addActor(modeButton);
		stage.addActor(levelButton);
		stage.addActor(musicButton);

		// The screen opens in the menu at level 1; the level button steps the stack through the
		// MENU_LEVEL states.
		status = FillerState.MENU_DISPLAYING;
		fillerStack.status = FillerStackState.MENU_LEVEL_01;

		_game.level = 1;
		_game.levelStr = "01";
		
		// Set before updateScore, which measures this text to right-align it.
		highscore = _game.highScore + "";
		updateScore();
		// Runs last because the cache records the board at its current position and size.
		changeLayout(_game.gameLayout);
	}
	
	/**
	 * Sizes the pad in units. unitX is the smaller of the height between the bottom banner and the
	 * board over 36 and the screen width over 86. With board.y 400, banner 75 and width 480,
	 * 325/36 ≈ 9.03 and 480/86 ≈ 5.58, so unitX ≈ 5.58, the shooter is 24 units (≈134) and each
	 * arrow is 17 units (≈95).
	 */
	public void setNavigationButtons() {
		float unitX = Math.min((board.y - adBannerHeightAtBottom) / 36f, _game.screenWidth / 86f);   

		shooterButton.width = shooterButton.height = 24 * unitX;

		upButton.height = upButton.width = leftButton.height = leftButton.width = rightButton.height = rightButton.width = downButton.height = downButton.width = 17 * unitX;

		// Right mode puts the shooter 2 units from the left and the arrow cross 10 units past the
		// shooter's right edge, keeping the cross's inner offsets. Otherwise the cross starts 2
		// units in, and the shooter starts at 60 units, ending at 84 of the 86.
		if(_game.isButtonsLayoutOnRightMode) {
			shooterButton.x = 2 * unitX;
			leftButton.x = shooterButton.x + shooterButton.width + 10 * unitX + 2 * unitX;
			rightButton.x = shooterButton.x + shooterButton.width + 10 * unitX + 33 * unitX;
			downButton.x = shooterButton.x + shooterButton.width + 10 * unitX + 17.5f * unitX;
			upButton.x = downButton.x;
		} else {
			shooterButton.x = 60 * unitX;
			leftButton.x = 2 * unitX;
			rightButton.x = 33 * unitX;
			downButton.x = 17.5f * unitX;
			upButton.x = downButton.x;
		}

		// Middle of the band between the bottom banner and the board: the shooter is centred on
		// it, left and right straddle it, and up and down sit 2 units above and below it.
		float yMiddleLine = (board.y - adBannerHeightAtBottom)/2 + adBannerHeightAtBottom;
		shooterButton.y = yMiddleLine - 12 * unitX;
		leftButton.y = yMiddleLine - 7.5f * unitX;
		rightButton.y = leftButton.y;
		downButton.y = yMiddleLine - 2 * unitX - downButton.height;
		upButton.y = yMiddleLine + 2 * unitX;
	}

	/**
	 * Duration is in milliseconds; does nothing when vibration is off in the game settings.
	 */
	public void vibrateDevice(int milliseconds) {
		if(_game.isVibrateEnabled) {
			Gdx.input.vibrate(milliseconds);
		}
	}
	
	/**
	 * Right-aligns the score text, then raises the high score and reports it through
	 * gdxEventListener when it is beaten, then raises the level. _game.score must hold a decimal
	 * integer string, since Integer.parseInt throws otherwise.
	 */
	public void updateScore() {
		scoreStringX = scoreStringOriginX - bitmapDigitFont.getBounds(_game.score).width;
		
		if(Integer.parseInt(_game.score) > _game.highScore) {
			_game.highScore = Integer.parseInt(_game.score);

			_game.gdxEventListener.scoreUpdated(_game.highScore);

			highscore = _game.score;
		} 
		
		// The level rises only while the score is in a thousand-wide band: 2000–2999 gives 2,
		// 5000–5999 gives 3, 10000–10999 gives 4 and 25000–25999 gives 5. For example, 3400/1000
		// is 3 and matches no case. Scores rise from 0 in steps of 100, so each band is crossed,
		// and the level-below check keeps a higher level chosen in the menu.
		switch((short) (Integer.parseInt(_game.score) / 1000)) {
		case 2:
			if(_game.level < 2) {
				_game.level = 2;
				_game.levelStr = "02";
			}
			break;
		case 5:
			if(_game.level < 3) {
				_game.level = 3;
				_game.levelStr = "03";
			}
			break;
		case 10:
			if(_game.level < 4) {
				_game.level = 4;
				_game.levelStr = "04";
			}
			break;
		case 25:
			if(_game.level < 5) {
				_game.level = 5;
				_game.levelStr = "05";
			}
			break;
		}

		highscoreStringX = highscoreStringOriginX - bitmapDigitFont.getBounds(highscore).width;
	}
	
	/**
	 * Moves the bullet two steps per frame and checks the stack after each, so a hit on the
	 * in-between cell is not stepped over. On a hit the bullet stops; if addStackCell returns
	 * true, the line-cleared sound plays and 100 points are added.
	 */
	private void throttleBullets(float delta) {
		if(fillerBullet.hasGotFired) {
			fillerBullet.throttle();

			if(fillerStack.checkStackCell(fillerBullet.cellXIndex, fillerBullet.cellYIndex)) {
				playBulletHitSound();
				fillerBullet.hasGotFired = false;
				if(fillerStack.addStackCell(fillerBullet.cellXIndex, fillerBullet.cellYIndex)) {
					playLineClearedSound();
					_game.score = ((Integer.parseInt(_game.score) + 100) + "");
					updateScore();
				}
			}

			fillerBullet.throttle();

			if(fillerStack.checkStackCell(fillerBullet.cellXIndex, fillerBullet.cellYIndex)) {
				playBulletHitSound();
				fillerBullet.hasGotFired = false;
				if(fillerStack.addStackCell(fillerBullet.cellXIndex, fillerBullet.cellYIndex)) {
					playLineClearedSound();
					_game.score = ((Integer.parseInt(_game.score) + 100) + "");
					updateScore();
				}
			}
		}
	}

	/**
	 * Ignored while a bullet is in flight. Otherwise it copies the handle's current cell to the
	 * bullet, converts that to coordinates and sends it upward.
	 */
	private void fireShooterBullet() {
		if(!fillerBullet.hasGotFired) {
			playBulletLaunchSound();
			fillerBullet.cellXIndex = fillerHandle.nossilIndexX;
			fillerBullet.cellYIndex = fillerHandle.nossilIndexY;
			fillerBullet.setCellCoordinates();
			fillerBullet.hasGotFired = true;
			fillerBullet.direction = BulletDirection.DIR_UP;
		}
	}

	/**
	 * Steps the stack once every (6 − level) × 0.6 seconds of play, which is 3.0 s at level 1 and
	 * 0.6 s at level 5. The sum is set to zero after each step, so time past the threshold is not
	 * carried into the next one.
	 */
	private void moveShooterStackDown(float delta) {

		lastDeltaSum += delta;
		if(lastDeltaSum >= (6 - _game.level) * .6f) {

			if(!fillerStack.bringStackDown(fillerHandle.nossilIndexX)) {
				// Stack can't move down: use up an option if one is left, otherwise the game is over
				if(fillerOption.removeOption()) {
					status = FillerState.OPTION_OVER;
					fillerStack.stackOver();
					playGameOverSound();
				} else {
					// Game Over
					status = FillerState.GAME_OVER;
					fillerStack.status = FillerStackState.OVER;
					playGameOverSound();
				}
				
				// Either outcome leaves GAME_PLAYING, so update stops moving the bullet and
				// stepping the stack until boardAnimationCompleted changes the state.
				fillerHandle.status = FillerHandleState.EXIT;
			} else {
				// Reached only after bringStackDown succeeds for the handle's column.
				fillerStack.addRow();
			}

			lastDeltaSum = 0;
		}
	}

	/**
	 * Resets both score fields before updateScore so the text is measured again. Then it switches
	 * the stack and handle to play, reloads the stack and rebuilds the options with this tier's
	 * cell. The level stays as chosen in the menu, and it sets the stack speed.
	 */
	public void startNewGame() {
		score = "0"; 
		_game.score = "0";
		updateScore();

		vibrateDevice(500);

		status = FillerState.GAME_PLAYING;
		fillerStack.status = FillerStackState.PLAYING;

		fillerStack.loadStack();

		fillerHandle.status = FillerHandleState.PLAYING_NO_PRESS;

		fillerOption.initialize(ImageData.getSquare(getCellType()), cellGap);

		// The start tune plays at half volume and only with sound on.
		if(_game.isMusicEnabled) {
			gameStartMusic.play(0.5f);
		}
	}

	/**
	 * After GAME_OVER it returns to the menu at level 1. After OPTION_OVER or STACK_OVER it resets
	 * the handle, reloads the stack and resumes play. In every state it releases all five control
	 * buttons, so none stays pressed into the next phase.
	 */
	public void boardAnimationCompleted() {

		if(status == FillerState.GAME_OVER) {
			status = FillerState.MENU_DISPLAYING;
			fillerHandle.status = FillerHandleState.EXIT;
			_game.level = 1;
			_game.levelStr = "01";

		} else if(status == FillerState.OPTION_OVER || status == FillerState.STACK_OVER){
			status = FillerState.GAME_PLAYING;
			fillerHandle.status = FillerHandleState.PLAYING_NO_PRESS;
			fillerHandle.resetHandle();
			fillerStack.status = FillerStackState.PLAYING;

			fillerStack.loadStack();
		}

		upButton.releaseButton();
		downButton.releaseButton();
		leftButton.releaseButton();
		rightButton.releaseButton();
		shooterButton.releaseButton();
	}

	/**
	 * Entry point with the same effect as startNewGame.
	 */
	public void startGame() {
		startNewGame();
	}

	/**
	 * Order matters: the cached background and board draw first, then text and icons in one batch,
	 * then the stage over them, and finally the exit dialog in its own batch.
	 */
	public void update(float dt) {

		Gdx.gl.glClearColor(255, 255 , 255, 0); 
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT); 

		_game.camera.update();

		_game.spriteBatch.setProjectionMatrix(_game.camera.combined);

		_game.spriteCache.setProjectionMatrix(_game.camera.combined);
		_game.spriteCache.begin();
		_game.spriteCache.draw(cacheId);
		_game.spriteCache.end();

		_game.spriteBatch.begin();
		_game.spriteBatch.draw(soundSymbol.skin, soundSymbol.x, soundSymbol.y, soundSymbol.width, soundSymbol.height);

		// Besides the start label, the level number and the speed label above the shooter show
		// only during play, and the cup shows only while paused.
		switch(status) {
		case GAME_PLAYING:
			bitmapFont.draw(_game.spriteBatch, pauseString, startButton.x + 5, startButton.y + 15 + startButton.height);
			bitmapDigitFont.draw(_game.spriteBatch, _game.levelStr, levelStringX, levelStringY);
			bitmapDigitFont.draw(_game.spriteBatch, speedString, shooterButton.x + shooterButton.width / 2 - 20, shooterButton.y + shooterButton.height + 12);
			break;

		case PAUSE:
			_game.spriteBatch.draw(coffeeCup.skin, coffeeCup.x, coffeeCup.y, coffeeCup.width, coffeeCup.height);
			bitmapFont.draw(_game.spriteBatch, startString, startButton.x + 5, startButton.y + 15 + startButton.height);
			break;
		default:
			bitmapFont.draw(_game.spriteBatch, startString, startButton.x + 5, startButton.y + 15 + startButton.height);
		}

		// Both numbers draw at the X values updateScore computed, so they stay right-aligned as
		// they grow.
		bitmapDigitFont.draw(_game.spriteBatch, _game.score, scoreStringX, scoreStringY);
		
		bitmapDigitFont.draw(_game.spriteBatch, highscore, highscoreStringX, highscoreStringY);
		bitmapFont.draw(_game.spriteBatch, modeString, modeButton.x + 5, modeButton.y + 15 + modeButton.height);
		bitmapFont.draw(_game.spriteBatch, levelString, levelButton.x + 5, levelButton.y + 15 + levelButton.height);
		bitmapFont.draw(_game.spriteBatch, musicString, musicButton.x + 5, musicButton.y + 15 + musicButton.height);
		
		_game.spriteBatch.end();

		// Advance the stage; game logic only runs while playing, nothing moves while paused or
		// while the exit dialog shows
		switch(status) {
		case GAME_PLAYING: 
			stage.act(dt);

			// The stage acts first, so the bullet and stack logic see actors already updated for
			// this frame.
			throttleBullets(dt);
			moveShooterStackDown(dt);
			break;
		case PAUSE:
		case EXIT_OPTION_DISPLAYING:
			break;
		// Menu, game-over and option states still act the stage but skip the bullet and the stack
		// timer.
		default:
			stage.act(dt);
			break;
		}

		stage.draw();

		_game.spriteBatch.begin();
		
		// Exit option is drawn over the stage
		if(status == FillerState.EXIT_OPTION_DISPLAYING) {
			_game.spriteBatch.draw(exitOption.skin, exitOption.x, exitOption.y, exitOption.width, exitOption.height);
		}
		
		_game.spriteBatch.end();
	}

	/**
	 * Swaps the background and board images for the chosen colour scheme, picking the board for
	 * the same size tier as createScreen, then rebuilds the sprite cache. LAYOUT_BLACK puts the
	 * white boards on a grey background. The board's position and size must already be set, since
	 * the cache stores them when added.
	 */
	public void changeLayout(GameLayout layout) {
		switch (layout) {
		case LAYOUT_YELLOW:
			gameBackground.setTexture("bgYellow");
			if(_game.screenWidth <= 240) {
				board.setTexture("boardYellowVS");
			} else if(_game.screenWidth <= 360) {
				board.setTexture("boardYellowS");
			} else if(_game.screenWidth <= 480) {
				board.setTexture("boardYellowM");
			} else if(_game.screenHeight <= 1024) {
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
			} else if(_game.screenHeight <= 1024) {
				board.setTexture("boardWhiteL");
			} else {
				board.setTexture("boardWhiteVL");
			}
			
			break;
		case LAYOUT_BLACK:
			gameBackground.setTexture("bgGrey");
			
			if(_game.screenWidth <= 240) {
				board.setTexture("boardWhiteVS");
			} else if(_game.screenWidth <= 360) {
				board.setTexture("boardWhiteS");
			} else if(_game.screenWidth <= 480) {
				board.setTexture("boardWhiteM");
			} else if(_game.screenHeight <= 1024) {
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
			} else if(_game.screenHeight <= 1024) {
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
			} else if(_game.screenHeight <= 1024) {
				board.setTexture("boardPinkL");
			} else {
				board.setTexture("boardPinkVL");
			}
			
			break;
		}

		// The cache is cleared and rebuilt with the full-screen background under the board; the
		// new id replaces cacheId for update to draw.
		_game.spriteCache.clear();
		_game.spriteCache.beginCache();

		_game.spriteCache.add(gameBackground.skin, 0, 0, _game.screenWidth, _game.screenHeight);
		_game.spriteCache.add(board.skin, board.x, board.y, board.width, board.height);

		cacheId = _game.spriteCache.endCache();
	}

	/**
	 * The first call shows the exit dialog and remembers the current state; a second call while it
	 * shows asks the platform listener to exit. While the dialog shows, update neither acts the
	 * stage nor runs game logic.
	 */
	public void handleExitEvent() {
		if(status != FillerState.EXIT_OPTION_DISPLAYING) {
			prevStatus = status;
			status = FillerState.EXIT_OPTION_DISPLAYING;
		} else {
			_game.gdxEventListener.exitPressed();
		}
	}

	public boolean touchDown(int x, int y, int pointer, int button) {
		// The hit test uses the touch's own x and y. Returning true marks the touch as consumed.
		stage.toStageCoordinates(x, y, point);
		actor = stage.hit(point.x, point.y);
		
		// Music toggles in every state; a new sprite replaces the icon but keeps its position.
		if(actor == musicButton) {
			_game.isMusicEnabled = !_game.isMusicEnabled;
			
			float xPosition = soundSymbol.x;
			float yPosition = soundSymbol.y;
			
			if(_game.isMusicEnabled) {
				soundSymbol = new GameSprite("soundon", 0, 0);
			} else {
				soundSymbol = new GameSprite("soundoff", 0, 0);
			}
			
			soundSymbol.x = xPosition;
			soundSymbol.y = yPosition;
		} else {
			switch(status) {
				case GAME_PLAYING: 
					// pressButton runs for any control touched during play; up and down have no
					// other effect here.
					if(actor instanceof TetrisButton) {
						TetrisButton tetrisButton = (TetrisButton) actor;
						
						tetrisButton.pressButton();
						if(tetrisButton == leftButton) {
							fillerHandle.status = FillerHandleState.PLAYING_LEFT_PRESS;
						} else if(tetrisButton == rightButton) {
							fillerHandle.status = FillerHandleState.PLAYING_RIGHT_PRESS;
						} else if(tetrisButton == upButton || tetrisButton == downButton) {
						} else if(tetrisButton == startButton) {
							status = FillerState.PAUSE;
						} else if(tetrisButton == shooterButton) {
							fireShooterBullet();
						}
					}
					break;
				case MENU_DISPLAYING: 
					// Menu buttons, start included, react only once the stack reports WAITING;
					// earlier touches in the menu are ignored.
					if(fillerStack.status == FillerStackState.WAITING) {
						if(actor == levelButton) {
							// The level cycles 1 to 5 and back to 1, and the stack switches to the
							// matching menu level.
							switch(_game.level) {
							case 1:
								fillerStack.status = FillerStackState.MENU_LEVEL_02;
								_game.level = 2;
								_game.levelStr = "02";
								break;
							case 2:
								fillerStack.status = FillerStackState.MENU_LEVEL_03;
								_game.level = 3;
								_game.levelStr = "03";
								break;
							case 3:
								fillerStack.status = FillerStackState.MENU_LEVEL_04;
								_game.level = 4;
								_game.levelStr = "04";
								break;
							case 4:
								fillerStack.status = FillerStackState.MENU_LEVEL_05;
								_game.level = 5;
								_game.levelStr = "05";
								break;
							case 5:
								fillerStack.status = FillerStackState.MENU_LEVEL_01;
								_game.level = 1;
								_game.levelStr = "01";
								break;
							}
							playProgressSound();
						} else if(actor == modeButton) {
							// Cycle to the next game mode
							switch(_game.screenMode) {
							// Order: snakes, bricks, arcanoid, racing, battle, slider, shooter,
							// filler, linoid, tennis, ralley, snakes B, then snakes again; each
							// step also sets the stack's matching MODE status.
							case GAME_SCREEN_BRICKS: 
								_game.screenMode = GameScreen.GAME_SCREEN_ARCANOID;
								fillerStack.status = FillerStackState.MODE_ARCANOID;
								break;
							case GAME_SCREEN_SNAKES:
								_game.screenMode = GameScreen.GAME_SCREEN_BRICKS;
								fillerStack.status = FillerStackState.MODE_BRICKS;
								break;
							case GAME_SCREEN_ARCANOID:
								_game.screenMode = GameScreen.GAME_SCREEN_RACING;
								fillerStack.status = FillerStackState.MODE_RACING;
								break;
							case GAME_SCREEN_RACING:
								_game.screenMode = GameScreen.GAME_SCREEN_BATTLE;
								fillerStack.status = FillerStackState.MODE_BATTLE;
								break;
							case GAME_SCREEN_BATTLE:
								_game.screenMode = GameScreen.GAME_SCREEN_SLIDER;
								fillerStack.status = FillerStackState.MODE_SLIDER;
								break;
							case GAME_SCREEN_SLIDER:
								_game.screenMode = GameScreen.GAME_SCREEN_SHOOTER;
								fillerStack.status = FillerStackState.MODE_SHOOTER;
								break;
							case GAME_SCREEN_SHOOTER:
								_game.screenMode = GameScreen.GAME_SCREEN_FILLER;
								fillerStack.status = FillerStackState.MODE_FILLER;
								break;
							case GAME_SCREEN_FILLER:
								_game.screenMode = GameScreen.GAME_SCREEN_LINOID;
								fillerStack.status = FillerStackState.MODE_LINOID;
								break;
							case GAME_SCREEN_LINOID:
								_game.screenMode = GameScreen.GAME_SCREEN_TENNIS;
								fillerStack.status = FillerStackState.MODE_TENNIS;
								break;
							case GAME_SCREEN_TENNIS:
								_game.screenMode = GameScreen.GAME_SCREEN_RALLEY;
								fillerStack.status = FillerStackState.MODE_RALLEY;
								break;
							case GAME_SCREEN_RALLEY:
								_game.screenMode = GameScreen.GAME_SCREEN_SNAKES_B;
								fillerStack.status = FillerStackState.MODE_SNAKES_B;
								break;
							case GAME_SCREEN_SNAKES_B:
								_game.screenMode = GameScreen.GAME_SCREEN_SNAKES;
								fillerStack.status = FillerStackState.MODE_SNAKES;
								break;
							}
							playProgressSound();
						} else if(actor == startButton) {
							// Filler mode restarts on this screen. Every other mode switches
							// screens through setScreen and then calls startGame, which needs
							// _game to be a TetrisGame or the cast throws.
							switch(_game.screenMode) {
							case GAME_SCREEN_ARCANOID:
								_game.setScreen(AppConstants.SCREEN_ARCANOID);
								((TetrisGame)_game).startGame();
								break;
							case GAME_SCREEN_BRICKS:
								_game.setScreen(AppConstants.SCREEN_MAIN);
								((TetrisGame)_game).startGame();
								break;
							case GAME_SCREEN_RACING:
								_game.setScreen(AppConstants.SCREEN_RACING);
								((TetrisGame)_game).startGame();
								break;
							case GAME_SCREEN_BATTLE:
								_game.setScreen(AppConstants.SCREEN_BATTLE);
								((TetrisGame)_game).startGame();
								break;
							case GAME_SCREEN_SLIDER:
								_game.setScreen(AppConstants.SCREEN_SLIDER);
								((TetrisGame)_game).startGame();
								break;
							case GAME_SCREEN_SHOOTER:
								_game.setScreen(AppConstants.SCREEN_SHOOTER);
								((TetrisGame)_game).startGame();
								break;
							case GAME_SCREEN_FILLER:
								startNewGame();
								break;
							case GAME_SCREEN_LINOID:
								_game.setScreen(AppConstants.SCREEN_LINOID);
								((TetrisGame)_game).startGame();
								break;
							case GAME_SCREEN_TENNIS:
								_game.setScreen(AppConstants.SCREEN_TENNIS);
								((TetrisGame)_game).startGame();
								break;
							case GAME_SCREEN_RALLEY:
								_game.setScreen(AppConstants.SCREEN_RALLEY);
								((TetrisGame)_game).startGame();
								break;
							case GAME_SCREEN_SNAKES_B:
								_game.setScreen(AppConstants.SCREEN_SNAKES_B);
								((TetrisGame)_game).startGame();
								break;
							case GAME_SCREEN_SNAKES:
								_game.setScreen(AppConstants.SCREEN_SNAKES);
								((TetrisGame)_game).startGame();
								break;
							}
						}
					}
					break;
				// While paused only the start button acts, resuming play. The bullet and the stack
				// timer were frozen, so they carry on from where they stopped.
				case PAUSE:
					if(actor == startButton) {
						status = FillerState.GAME_PLAYING;
					}
					break;
			}
		}

		return true;
	}

	/**
	 * Releases a control if one is under the touch. Otherwise, only while the exit dialog shows,
	 * the touch chooses an area of the dialog. It returns false, so the touch is not marked as
	 * consumed.
	 */
	public boolean touchUp(int x, int y, int pointer, int button) {
		stage.toStageCoordinates(x, y, point);

		Actor tetrisButton = stage.hit(point.x, point.y);

		if(tetrisButton instanceof TetrisButton) {
			handleButtonRelease(x, y);
		} else if (status == FillerState.EXIT_OPTION_DISPLAYING) {
			// Y grows upward here (the board is placed at screenHeight minus its height), so the
			// three-quarter test picks the top quarter: its left half exits and its right half
			// restores the saved state. A touch lower in the dialog calls appPressed. For example,
			// a dialog at y 200 with height 400 has its top quarter from 500 to 600.
			if(point.y > exitOption.y && point.y < exitOption.y + exitOption.height) {
				if(point.y > exitOption.y + 3f * exitOption.height / 4f){
					if (point.x > exitOption.x && point.x < exitOption.x + exitOption.width) {
						if(point.x < (exitOption.x + exitOption.width / 2f)) {
							_game.gdxEventListener.exitPressed();
						} else {
							status = prevStatus;
						}
					}
				} else {
					_game.gdxEventListener.appPressed();
				}
			}
		}

		return false;
	}

	/**
	 * A drag releases whatever control is under the finger's new position and stops the handle if
	 * that is left or right; it returns false.
	 */
	public boolean touchDragged(int x, int y, int pointer) {
		stage.toStageCoordinates(x, y, point);

		handleButtonRelease(x, y);

		return false;
	}

	/**
	 * The touch's x and y are hit-tested. Releases only act during play, and lifting left or
	 * right stops the handle.
	 */
	private void handleButtonRelease(int x, int y) {
		stage.toStageCoordinates(x, y, point);

		Actor tetrisButton = stage.hit(point.x, point.y);

		// Releases in other states are ignored; boardAnimationCompleted releases all controls when
		// play resumes or ends.
		switch(status) {
		case GAME_PLAYING: 
			if(tetrisButton instanceof TetrisButton) {
				((TetrisButton)tetrisButton).releaseButton();
				if(tetrisButton == leftButton) {
					fillerHandle.status = FillerHandleState.PLAYING_NO_PRESS;
				} else if(tetrisButton == rightButton) {
					fillerHandle.status = FillerHandleState.PLAYING_NO_PRESS;
				}
			}
			break;
		}
	}

	// Sound effects
	public void playLineClearedSound() {
		if(_game.isMusicEnabled)
			lineMatchSound.play(1);
	}

	/**
	 * Menu level and mode changes play the move sound at half volume; bullet launches play the
	 * same sound at full volume.
	 */
	public void playProgressSound() {
		if(_game.isMusicEnabled)
			stepDownSound.play(.5f);
	}

	/**
	 * Also vibrates for 500 ms when vibration is on, even with sound off.
	 */
	public void playGameOverSound() {
		if(_game.isMusicEnabled)
			gameOverSound.play(1);

		vibrateDevice(500);
	}

	/**
	 * A bullet hit plays the rotate sound.
	 */
	public void playBulletHitSound() {
		if(_game.isMusicEnabled)
			rotateSound.play(1);
	}

	public void playBulletLaunchSound() {
		if(_game.isMusicEnabled)
			stepDownSound.play(1);
	}

	/**
	 * Must match the tier thresholds in createScreen and changeLayout; startNewGame also calls it
	 * to rebuild the options with the same cell.
	 */
	public String getCellType() {
		// Picks the square texture for the size tier, with the board's width and height limits.
		return _game.screenWidth <= 240?"squareVS":(_game.screenWidth <=360?"squareS":(_game.screenWidth<=480?"squareM":(_game.screenHeight<=1024?"squareL":"squareVL")));
	}

	/**
	 * Frees the fonts, the stage and the five loaded sounds; the screen must not be updated or
	 * touched afterwards.
	 */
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
	 * Called when options change, so the control pad is laid out again for the current button side
	 * setting.
	 */
	@Override
	public void optionsSet() {
		setNavigationButtons();
	}
}
