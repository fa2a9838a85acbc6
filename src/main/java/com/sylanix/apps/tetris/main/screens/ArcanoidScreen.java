/*
 * Runs a brick-breaking game on a 10-by-20 cell grid inside a shared Game, and also serves as the
 * menu where other game modes are chosen and launched. createScreen sizes the board, labels and
 * buttons for one of five screen-size buckets, builds the stack, ball, handle and option actors on
 * one grid origin, and leaves the screen in the menu state; changeLayout bakes the background and
 * board into the game's sprite cache. Each frame, update draws the cached art, the labels and the
 * stage, and unless play is frozen it moves the ball one diagonal cell whenever enough time has
 * built up, bursting stack cells for 100 points and bouncing off walls and the handle. A lost ball
 * uses up one of four tries, and status with boardAnimationCompleted carries play through
 * option-over, stack-over and game-over, then back to play or the menu. Touches go through the
 * stage hit test and reach buttons according to status.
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
import com.sylanix.apps.tetris.main.sprites.ArcanoidHandle;
import com.sylanix.apps.tetris.main.sprites.ArcanoidOption;
import com.sylanix.apps.tetris.main.sprites.ArcanoidStack;
import com.sylanix.apps.tetris.main.sprites.ArcanoidStack.ArcanoidStates;
import com.sylanix.apps.tetris.main.sprites.GameSprite;
import com.sylanix.apps.tetris.main.sprites.TetrisButton;
import com.sylanix.apps.tetris.main.sprites.TrackBall;
import com.sylanix.apps.tetris.main.sprites.TrackBall.TrackBallDisplayType;
import com.sylanix.apps.tetris.main.sprites.TrackBall.TrackBallStates;

public class ArcanoidScreen extends Screen {

	/**
	 * Screen-level phase: MENU_DISPLAYING until start is pressed, GAME_PLAYING while the ball
	 * runs, OPTION_OVER and STACK_OVER while a lost ball or a cleared stack is handled, GAME_OVER
	 * after the last try; PAUSE and EXIT_OPTION_DISPLAYING stop the stage from acting in update.
	 */
	public enum ArcanoidGameStatus {
		GAME_OVER, GAME_PLAYING, MENU_DISPLAYING, PAUSE, EXIT_OPTION_DISPLAYING, OPTION_OVER, STACK_OVER
	};

	/**
	 * Pixel spacing between grid cells, set per size bucket in createScreen and passed to the
	 * stack, ball, handle and option so their cells line up.
	 */
	float cellGap;
	private BitmapFont bitmapFont;
	private BitmapFont bitmapDigitFont;
	public ArcanoidGameStatus status;
	/**
	 * Status saved when the exit dialog opens; touchUp restores it when the dialog's cancel area
	 * is released.
	 */
	public ArcanoidGameStatus prevGameState;
	private GameSprite gameBackground;
	private GameSprite board;

	private GameSprite soundSymbol;
	private GameSprite coffeeCup;

	/**
	 * Score and high score are drawn right-aligned: the *OriginX values are their right edges, and
	 * scoreStringX and highscoreStringX are recomputed from the text width in updateScore.
	 */
	public float scoreStringX;
	public float scoreStringY;
	public float scoreStringOriginX;
	public float highscoreStringX;
	public float highscoreStringY;
	public float highscoreStringOriginX;
	public float levelStringX;
	public float levelStringY;
	/**
	 * Position of the option actor that shows the remaining tries, set per size bucket.
	 */
	public float nextCellsOriginX;
	public float nextCellsOriginY;

	private TetrisButton rotateButton;
	private TetrisButton leftButton;
	private TetrisButton rightButton;
	private TetrisButton upButton;
	private TetrisButton downButton;
	private TetrisButton startButton;
	private TetrisButton modeButton;
	private TetrisButton levelButton;
	private TetrisButton musicButton;

	private Sound progressSound;
	public Sound optionsLostSound;
	private Sound gameOverSound;
	public Sound gameStartMusic;

	private Stage stage;
	/**
	 * Reused by every touch handler as the target of stage.toStageCoordinates, so no new vector is
	 * made per touch.
	 */
	private Vector2 point = new Vector2();
	private Actor actor;
	private ArcanoidHandle handle;
	private ArcanoidStack stack;
	private ArcanoidOption arcanoidOption;
	private TrackBall trackBall;
	/**
	 * Tries left. startNewGame sets it to 4 and optionOver ends the game when it reaches 0, so a
	 * game allows four lost balls.
	 */
	private short optionTrackBallsLeft = 4;

	private GameSprite exitOption;

	/**
	 * Handle of the sprite-cache block that holds the background and board; changeLayout rebuilds
	 * it and update draws it first every frame.
	 */
	public int cacheId;

	/**
	 * Kept as decimal strings for drawing and parsed with Integer.parseInt whenever arithmetic or
	 * comparison is needed, so both must always hold a plain integer.
	 */
	public String score = "0";
	public String highscore = "0";
	/**
	 * Seconds built up since the ball last moved; moveTrackBall adds frame deltas and
	 * pushTrackBall sets it back to 0.
	 */
	private float lastDeltaSum;

	final String startString = "start";
	final String pauseString = "pause";
	final String levelString = "level";
	final String modeString = "mode";
	final String musicString = "music";
	final String speedString = "speed";

	/**
	 * Height kept free below the board for an ad banner. createScreen replaces this default with
	 * 0, 50 or 75, and setNavigationButtons places the arrow buttons above it.
	 */
	private float adBannerHeightAtBottom = 75;

	public Game _game;

	public ArcanoidScreen(Game game) {
		super(game);
		this._game = game;
	}

	/**
	 * Must run before the other methods, because it creates every sprite, actor, font and sound
	 * they read and sets the initial menu state.
	 */
	@Override
	public void createScreen() {

		// The stage is sized to the display and shares the game camera, so stage coordinates match
		// the sprite batch drawing in update and the hit tests in the touch handlers.
		stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(),
				true);
		stage.setCamera(_game.camera);

		bitmapFont = new BitmapFont();

		bitmapDigitFont = new BitmapFont();
		bitmapDigitFont.setColor(Color.BLACK);

		gameBackground = new GameSprite("bgYellow", 0, 0);
		exitOption = new GameSprite("exitOption", 0, 0);
		// The dialog is twice its image width but at most nine tenths of the screen, and its
		// height keeps the image aspect; for a 200x100 image on a 320-wide screen, width is
		// min(400, 288) = 288 and height is 288 / 200 * 100 = 144, then it is centred.
		exitOption.width = Math.min(exitOption.skin.getRegionWidth() * 2,
				_game.screenWidth * 9 / 10);
		exitOption.height = exitOption.width * 1.0f
				/ exitOption.skin.getRegionWidth()
				* exitOption.skin.getRegionHeight();
		exitOption.x = (_game.screenWidth - exitOption.width) / 2;
		exitOption.y = (_game.screenHeight - exitOption.height) / 2;

		startButton = new TetrisButton(
				ImageData.getTexture("optionBtnb"),
				ImageData.getTexture("optionBtnb"));
		levelButton = new TetrisButton(
				ImageData.getTexture("optionBtnb"),
				ImageData.getTexture("optionBtnb"));
		musicButton = new TetrisButton(
				ImageData.getTexture("optionBtnb"),
				ImageData.getTexture("optionBtnb"));
		modeButton = new TetrisButton(
				ImageData.getTexture("optionBtnb"),
				ImageData.getTexture("optionBtnb"));

		// determine screen dimensions
		float adBannerHeightAtTop;
		// Top-left pixel corner of the cell grid for the chosen bucket; the ball's grid origin is
		// derived from it below.
		float initialX, initialY;
		// Five buckets are chosen by width (at most 240, 360 or 480) and then by height (at most
		// 1024, or larger); changeLayout and getCellType use the same tests, so a change here must
		// be matched there. Each bucket sets the board texture, cell gap, grid and label
		// positions, and puts the ad banner height at the bottom or top according to adAtDownMode.
		if (_game.screenWidth <= 240) {
			if (_game.adAtDownMode) {
				adBannerHeightAtTop = 0;
				adBannerHeightAtBottom = 50;
			} else {
				adBannerHeightAtTop = 50;
				adBannerHeightAtBottom = 0;
			}
			board = new GameSprite("boardYellowVS", 0, 0);
			cellGap = 0.9f;
			initialX = 15;
			initialY = _game.screenHeight - 18 - adBannerHeightAtTop;
			nextCellsOriginX = 110;
			nextCellsOriginY = _game.screenHeight - 96 - adBannerHeightAtTop;
			levelStringX = 130;
			levelStringY = _game.screenHeight - 110 - adBannerHeightAtTop;
			scoreStringOriginX = 140;
			scoreStringY = _game.screenHeight - 22 - adBannerHeightAtTop;
			highscoreStringOriginX = 140;
			highscoreStringY = _game.screenHeight - 42 - adBannerHeightAtTop;

			// Menu buttons are at most 50 px wide and never wider than the space to the right of
			// the board plus a 15 px margin; with a 240-wide screen and a 200-wide board this
			// gives min(50, 25) = 25.
			startButton.width = Math.min(50, _game.screenWidth
					- (board.width + 15));
			// levelButton has not been resized yet, so this scales startButton's height by the
			// ratio of the new width to levelButton's current width; the other three buttons then
			// copy the result.
			startButton.height = startButton.width / levelButton.width
					* startButton.height;
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;
		} else if (_game.screenWidth <= 360) {
			if (_game.adAtDownMode) {
				adBannerHeightAtTop = 0;
				adBannerHeightAtBottom = 50;
			} else {
				adBannerHeightAtTop = 50;
				adBannerHeightAtBottom = 0;
			}
			board = new GameSprite("boardYellowS", 0, 0);

			cellGap = 1.2f;
			initialX = 21.5f;
			initialY = _game.screenHeight - 25 - adBannerHeightAtTop;
			nextCellsOriginX = 170;
			nextCellsOriginY = _game.screenHeight - 153 - adBannerHeightAtTop;
			levelStringX = 210;
			levelStringY = _game.screenHeight - 175 - adBannerHeightAtTop;
			scoreStringOriginX = 225;
			scoreStringY = _game.screenHeight - 36 - adBannerHeightAtTop;
			highscoreStringOriginX = 225;
			highscoreStringY = _game.screenHeight - 67 - adBannerHeightAtTop;

			startButton.width = Math.min(50, _game.screenWidth
					- (board.width + 15));
			startButton.height = startButton.width / levelButton.width
					* startButton.height;
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;
		} else if (_game.screenWidth <= 480) {
			if (_game.adAtDownMode) {
				adBannerHeightAtTop = 0;
				adBannerHeightAtBottom = 75;
			} else {
				adBannerHeightAtTop = 75;
				adBannerHeightAtBottom = 0;
			}
			board = new GameSprite("boardYellowM", 0, 0);
			cellGap = 2.15f;

			initialX = 32;
			initialY = _game.screenHeight - 37 - adBannerHeightAtTop;
			nextCellsOriginX = 274;
			nextCellsOriginY = _game.screenHeight - 245 - adBannerHeightAtTop;

			levelStringX = 335;
			levelStringY = _game.screenHeight - 280 - adBannerHeightAtTop;
			scoreStringOriginX = 363;
			scoreStringY = _game.screenHeight - 55 - adBannerHeightAtTop;
			highscoreStringOriginX = 363;
			highscoreStringY = _game.screenHeight - 108 - adBannerHeightAtTop;

			startButton.width = Math.min(50, _game.screenWidth
					- (board.width + 15));
			startButton.height = startButton.width / levelButton.width
					* startButton.height;
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;
		} else if (_game.screenHeight <= 1024) {
			if (_game.adAtDownMode) {
				adBannerHeightAtTop = 0;
				adBannerHeightAtBottom = 75;
			} else {
				adBannerHeightAtTop = 75;
				adBannerHeightAtBottom = 0;
			}
			board = new GameSprite("boardYellowL", 0, 0);
			cellGap = 1.5f;

			initialX = 38.5f;
			initialY = _game.screenHeight - 44 - adBannerHeightAtTop;
			nextCellsOriginX = 335.5f;
			nextCellsOriginY = _game.screenHeight - 300 - adBannerHeightAtTop;

			levelStringX = 420;
			levelStringY = _game.screenHeight - 345 - adBannerHeightAtTop;
			scoreStringOriginX = 435;
			scoreStringY = _game.screenHeight - 70 - adBannerHeightAtTop;
			highscoreStringOriginX = 435;
			highscoreStringY = _game.screenHeight - 135 - adBannerHeightAtTop;

			startButton.width = Math.min(50, _game.screenWidth
					- (board.width + 15));
			startButton.height = startButton.width / levelButton.width
					* startButton.height;
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;
		} else {
			if (_game.adAtDownMode) {
				adBannerHeightAtTop = 0;
				adBannerHeightAtBottom = 75;
			} else {
				adBannerHeightAtTop = 75;
				adBannerHeightAtBottom = 0;
			}
			board = new GameSprite("boardYellowVL", 0, 0);
			cellGap = 1.5f;

			initialX = 48;
			initialY = _game.screenHeight - 56 - adBannerHeightAtTop;
			nextCellsOriginX = 439;
			nextCellsOriginY = _game.screenHeight - 393 - adBannerHeightAtTop;

			levelStringX = 540;
			levelStringY = _game.screenHeight - 455 - adBannerHeightAtTop;
			scoreStringOriginX = 570;
			scoreStringY = _game.screenHeight - 85 - adBannerHeightAtTop;
			highscoreStringOriginX = 570;
			highscoreStringY = _game.screenHeight - 170 - adBannerHeightAtTop;

			// Only the largest bucket doubles both font scales and sets the label font to black;
			// the digit font has been black since it was created.
			bitmapFont.setColor(Color.BLACK);
			bitmapFont.setScale(2.0f);
			bitmapDigitFont.setScale(2.0f);

			// In the largest bucket the capped width is multiplied by 1.5, so the buttons can
			// reach 75 px.
			startButton.width = Math.min(50, _game.screenWidth
					- (board.width + 15)) * 1.5f;
			startButton.height = startButton.width / levelButton.width
					* startButton.height;
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;
		}

		// Sound is always switched on when the screen is built, which matches the soundon symbol
		// created below.
		_game.isMusicEnabled = true;

		// Under 360 px wide the buttons stack with 10 px gaps and the fonts shrink; a width of
		// exactly 360 uses the 40 px spacing even though it falls in the same size bucket as
		// smaller widths.
		if (_game.screenWidth < 360) {

			// Buttons form a column 10 px right of the board, going down from start through mode
			// and level to music.
			startButton.x = board.width + 10;
			startButton.y = _game.screenHeight - 20 - startButton.height
					- adBannerHeightAtTop;
			modeButton.x = startButton.x;
			modeButton.y = startButton.y - 10 - modeButton.height;
			levelButton.x = modeButton.x;
			levelButton.y = modeButton.y - 10 - levelButton.height;
			musicButton.x = levelButton.x;
			musicButton.y = levelButton.y - 10 - musicButton.height;
			bitmapFont.setScale(.9f);
			bitmapDigitFont.setScale(.75f);

		} else {
			startButton.x = board.width + 10;
			startButton.y = _game.screenHeight - 40 - startButton.height
					- adBannerHeightAtTop;
			modeButton.x = startButton.x;
			modeButton.y = startButton.y - 40 - modeButton.height;
			levelButton.x = modeButton.x;
			levelButton.y = modeButton.y - 40 - levelButton.height;
			musicButton.x = levelButton.x;
			musicButton.y = levelButton.y - 40 - musicButton.height;
		}
		coffeeCup = new GameSprite("cofeecup", 0, 0);
		soundSymbol = new GameSprite("soundon", 0, 0);

		// The board sits 5 px from the left edge and 5 px below the top of the screen, or below
		// the top ad banner when there is one.
		board.x = 5;
		board.y = _game.screenHeight - (5 + board.height)
				- adBannerHeightAtTop;
		// The coffee cup and sound symbol are placed at fixed fractions of the board size, at
		// three quarters of its width.
		coffeeCup.x = 3 * board.width / 4;
		coffeeCup.y = _game.screenHeight - (6 * board.height / 7)
				- adBannerHeightAtTop;

		soundSymbol.x = 3 * board.width / 4;
		soundSymbol.y = _game.screenHeight - (19 * board.height / 20)
				- adBannerHeightAtTop;

		// The cell texture follows the same size bucket as the board, so cells fit the board art.
		TextureRegion cellSkin = ImageData.getSquare(this.getCellType());
		stack = new ArcanoidStack(this.getCellType(), cellGap, this);
		// The ball starts at column 5, row 1. Its y origin is 20 rows and 19 gaps, plus half a
		// gap, below initialY; with a cell width of 10 and a gap of 1.2 that is 200 + 22.8 + 0.6 =
		// 223.4 px below initialY.
		trackBall = new TrackBall(cellSkin, (short) 5, (short) 1, cellGap,
				initialX, initialY - 20 * stack.getCellWidth() - 19 * cellGap
						- cellGap / 2);
		// Turns the ball's cell indices into pixel coordinates; it must run after every change to
		// cellXIndex or cellYIndex.
		trackBall.setCellCoordinates();
		handle = new ArcanoidHandle(cellGap, this.trackBall);

		handle.initialize(cellSkin);
		// The stack and handle take the ball's offsets, so all three share one grid origin and
		// cell indices mean the same position in each.
		stack.x = trackBall.xOffset;
		stack.y = trackBall.yOffset;
		handle.x = trackBall.xOffset;
		handle.y = trackBall.yOffset;
		arcanoidOption = new ArcanoidOption();
		arcanoidOption.initialize(cellSkin, cellGap);
		arcanoidOption.x = nextCellsOriginX;
		arcanoidOption.y = nextCellsOriginY;

		// Sounds are loaded from the internal data folder and released in destroy.
		progressSound = Gdx.audio.newSound(Gdx.files
				.internal("data/tetrisrotate.wav"));
		optionsLostSound = Gdx.audio.newSound(Gdx.files
				.internal("data/tetrismatch.wav"));
		gameOverSound = Gdx.audio.newSound(Gdx.files
				.internal("data/gameover.wav"));
		gameStartMusic = Gdx.audio.newSound(Gdx.files
				.internal("data/tetrisplay.wav"));
		leftButton = new TetrisButton(
				ImageData.getTexture("arrowBtnNormal"),
				ImageData.getTexture("arrowBtnPressed"));
		rightButton = new TetrisButton(
				ImageData.getTexture("arrowBtnNormal"),
				ImageData.getTexture("arrowBtnPressed"));
		upButton = new TetrisButton(
				ImageData.getTexture("arrowBtnNormal"),
				ImageData.getTexture("arrowBtnPressed"));
		downButton = new TetrisButton(
				ImageData.getTexture("arrowBtnNormal"),
				ImageData.getTexture("arrowBtnPressed"));
		rotateButton = new TetrisButton(
				ImageData.getTexture("rotateBtnNormal"),
				ImageData.getTexture("rotateBtnPressed"));
		// Needs board.y and adBannerHeightAtBottom, so it can only run after both are set above.
		setNavigationButtons();
		// Add order sets the stage's draw order and hit order: later actors are drawn on top and
		// are hit-tested first.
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
		stage.addActor(trackBall);
		stage.addActor(handle);
		stage.addActor(arcanoidOption);
		// The screen opens in the menu at level 1, with the stack showing its level-one menu
		// state.
		status = ArcanoidGameStatus.MENU_DISPLAYING;

		stack.status = ArcanoidStates.MENU_LEVEL_01;
		_game.level = 1;
		_game.levelStr = "01";
		// The stored high score is shown, and updateScore places both right-aligned strings.
		highscore = _game.highScore + "";
		updateScore();
		// Runs last because the cache it builds records the board at its final position.
		changeLayout(_game.gameLayout);
	}

	/**
	 * Buttons are sized in units that fit both the free height between the ad banner and the board
	 * (36 units) and the screen width (86 units). With board.y 300, a 50 px banner and a 480-wide
	 * screen, unitX = min(250 / 36, 480 / 86) = min(6.94, 5.58) = 5.58, so the rotate button is
	 * about 134 px and the arrows are about 95 px.
	 */
	public void setNavigationButtons() {
		float unitX = Math.min((board.y - adBannerHeightAtBottom) / 36,
				_game.screenWidth / 86f);
		rotateButton.width = rotateButton.height = 24 * unitX;
		leftButton.width = leftButton.height = upButton.width = upButton.height = rightButton.width = rightButton.height = downButton.width = downButton.height = 17 * unitX;
		// In right mode the rotate button is on the left and the arrow cross is shifted right by
		// the rotate width plus 10 units; the right arrow then ends at 2 + 24 + 10 + 33 + 17 = 86
		// units, the full width. In left mode the rotate button ends at 60 + 24 = 84 units.
		if (_game.isButtonsLayoutOnRightMode) {
			rotateButton.x = 2 * unitX;
			leftButton.x = rotateButton.x + rotateButton.width + 10
					* unitX + 2 * unitX;
			rightButton.x = rotateButton.x + rotateButton.width + 10
					* unitX + 33 * unitX;
			downButton.x = rotateButton.x + rotateButton.width + 10 * unitX
					+ 17.5f * unitX;
			upButton.x = downButton.x;
		} else {
			rotateButton.x = 60 * unitX;
			leftButton.x = 2 * unitX;
			rightButton.x = 33 * unitX;
			downButton.x = 17.5f * unitX;
			upButton.x = downButton.x;
		}
		// Vertical centre of the band between the bottom banner and the board; the rotate button
		// is centred on it, the up arrow starts 2 units above it and the down arrow ends 2 units
		// below it.
		float middle = (board.y - adBannerHeightAtBottom) / 2
				+ adBannerHeightAtBottom;
		rotateButton.y = middle - 12 * unitX;
		leftButton.y = middle - 7.5f * unitX;
		rightButton.y = leftButton.y;
		downButton.y = middle - 2 * unitX - downButton.height;
		upButton.y = middle + 2 * unitX;
	}

	// vibrates the device..
	public void vibrateDevice(int milliseconds) {
		if (_game.isVibrateEnabled) {
			Gdx.input.vibrate(milliseconds);
		}
	}

	/**
	 * Right-aligns the score, raises the stored high score when it is beaten and informs the
	 * listener, raises the level when the score reaches set thresholds, then right-aligns the high
	 * score. It is also called with score "0" to reposition the strings.
	 */
	public void updateScore() {
		scoreStringX = scoreStringOriginX
				- bitmapDigitFont.getBounds(score).width;
		// Every score that beats the high score is reported, so the listener is called on each
		// 100-point step past the old record.
		if (Integer.parseInt(score) > _game.highScore) {
			_game.highScore = Integer.parseInt(score);
			_game.gdxEventListener.scoreUpdated(_game.highScore);
			highscore = score;
		}
		// Score only grows in steps of 100, so the hundreds count passes through each value.
		// Reaching 300 raises the level to 2, 1000 to 3, 2000 to 4 and 5000 to 5. The level is
		// only ever raised, so a higher level picked in the menu is kept.
		short hundreds = (short) (Integer.parseInt(score) / 100);
		switch (hundreds) {
		case 3:
			if (_game.level < 2) {
				_game.level = 2;
				_game.levelStr = "02";
			}
			break;
		case 10:
			if (_game.level < 3) {
				_game.level = 3;
				_game.levelStr = "03";
			}
			break;
		case 20:
			if (_game.level < 4) {
				_game.level = 4;
				_game.levelStr = "04";
			}
			break;
		case 50:
			if (_game.level < 5) {
				_game.level = 5;
				_game.levelStr = "05";
			}
			break;
		default:
			break;
		}
		highscoreStringX = highscoreStringOriginX
				- bitmapDigitFont.getBounds(highscore).width;
	}

	/**
	 * Resets score and tries, restores the option icons and the stack, and holds the ball in
	 * place; the first left or right press in touchDown launches it.
	 */
	public void startNewGame() {
		score = "0";
		updateScore();
		optionTrackBallsLeft = 4;
		vibrateDevice(500);
		TextureRegion cellSkin = ImageData.getSquare(this.getCellType());
		arcanoidOption.initialize(cellSkin, cellGap);
		status = ArcanoidGameStatus.GAME_PLAYING;
		stack.status = ArcanoidStates.PLAYING;
		trackBall.status = TrackBallStates.MOVE_ON_HOLD;
		stack.isSpeedButtonPressed = false;
		stack.loadStack();
		handle.status = ArcanoidHandle.ArcanoidHandleStates.PLAYING_NO_PRESS;
		if (_game.isMusicEnabled) {
			gameStartMusic.play(0.5f);
		}
	}

	@Override
	public void startGame() {
		startNewGame();
	}

	/**
	 * Clears the screen, draws the cached background and board, then the sound symbol and labels
	 * in one batch, then the stage actors, and last the exit dialog so it covers everything.
	 */
	@Override
	public void update(float delta) {

		Gdx.gl.glClearColor(255, 255, 255, 0);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		_game.camera.update();

		// sprite batch
		_game.spriteBatch.setProjectionMatrix(_game.camera.combined);
		_game.spriteCache.setProjectionMatrix(_game.camera.combined);

		// The cache block from changeLayout has to be drawn first because the later batch and
		// stage draws go on top of it.
		_game.spriteCache.begin();
		_game.spriteCache.draw(cacheId);
		_game.spriteCache.end();

		_game.spriteBatch.begin();

		_game.spriteBatch.draw(soundSymbol.skin, soundSymbol.x, soundSymbol.y,
				soundSymbol.width, soundSymbol.height);

		// While playing, the start button is labelled pause and a speed label is shown over the
		// rotate button. When paused, the coffee cup appears and the label reads start.
		switch (status) {
		case GAME_PLAYING:
			bitmapFont.draw(_game.spriteBatch, pauseString, startButton.x + 5,
					startButton.y + 15 + startButton.height);
			bitmapDigitFont.draw(_game.spriteBatch, _game.levelStr, levelStringX,
					levelStringY);
			bitmapDigitFont.draw(_game.spriteBatch, speedString, rotateButton.x
					+ rotateButton.width / 2 - 20,
					rotateButton.y + rotateButton.height + 12);
			break;
		case PAUSE:

			_game.spriteBatch.draw(coffeeCup.skin, coffeeCup.x, coffeeCup.y,
					coffeeCup.width, coffeeCup.height);
			bitmapFont.draw(_game.spriteBatch, startString, startButton.x + 5,
					startButton.y + 15 + startButton.height);
			break;
		default:
			bitmapFont.draw(_game.spriteBatch, startString, startButton.x + 5,
					startButton.y + 15 + startButton.height);
		}

		bitmapDigitFont.draw(_game.spriteBatch, score, scoreStringX,
				scoreStringY);
		bitmapDigitFont.draw(_game.spriteBatch, highscore, highscoreStringX,
				highscoreStringY);
		bitmapFont.draw(_game.spriteBatch, modeString, modeButton.x + 5,
				modeButton.y + 15 + modeButton.height);
		bitmapFont.draw(_game.spriteBatch, levelString, levelButton.x + 5,
				levelButton.y + 15 + levelButton.height);
		bitmapFont.draw(_game.spriteBatch, musicString, musicButton.x + 5,
				musicButton.y + 15 + musicButton.height);

		_game.spriteBatch.end();

		// PAUSE and the exit dialog freeze both the actors and the ball timer. The stage is still
		// drawn, so the frozen field stays visible.
		switch (status) {
		case PAUSE:
		case EXIT_OPTION_DISPLAYING:
			break;
		default:
			stage.act(delta);
			moveTrackBall(delta);
			break;
		}
		stage.draw();

		_game.spriteBatch.begin();

		// A second batch is needed because the dialog must be drawn after stage.draw so it covers
		// the actors.
		if (status == ArcanoidGameStatus.EXIT_OPTION_DISPLAYING) {
			_game.spriteBatch.draw(exitOption.skin, exitOption.x, exitOption.y,
					exitOption.width, exitOption.height);
		}
		_game.spriteBatch.end();
	}

	/**
	 * Finishes the animated phases. Game over returns to the menu at level 1 with ball and handle
	 * reset. A lost ball resumes play with the ball on hold. A cleared stack does the same and
	 * also refills the stack. Other statuses are left unchanged.
	 */
	public void boardAnimationCompleted() {
		if (status == ArcanoidGameStatus.GAME_OVER) {
			status = ArcanoidGameStatus.MENU_DISPLAYING;
			_game.level = 1;
			_game.levelStr = "01";
			trackBall.resetTrackBall();
			handle.resetHandle();
		} else if (status == ArcanoidGameStatus.OPTION_OVER) {
			status = ArcanoidGameStatus.GAME_PLAYING;
			stack.status = ArcanoidStates.PLAYING;
			trackBall.status = TrackBallStates.MOVE_ON_HOLD;
		} else if (status == ArcanoidGameStatus.STACK_OVER) {
			status = ArcanoidGameStatus.GAME_PLAYING;
			stack.status = ArcanoidStates.PLAYING;
			trackBall.status = TrackBallStates.MOVE_ON_HOLD;
			stack.loadStack();
		}
	}

	/**
	 * Switches the background and board textures to the chosen colour within the current size
	 * bucket, then rebuilds the sprite cache, because the cache keeps the old textures until it is
	 * rebuilt.
	 */
	@Override
	public void changeLayout(GameLayout gameLayout) {
		switch (gameLayout) {
		case LAYOUT_YELLOW:
			gameBackground.setTexture("bgYellow");
			if (_game.screenWidth <= 240) {
				board.setTexture("boardYellowVS");
			} else if (_game.screenWidth <= 360) {
				board.setTexture("boardYellowS");
			} else if (_game.screenWidth <= 480) {
				board.setTexture("boardYellowM");
			} else if (_game.screenHeight <= 1024) {
				board.setTexture("boardYellowL");
			} else {
				board.setTexture("boardYellowVL");
			}
			break;
		case LAYOUT_WHITE:
			gameBackground.setTexture("bgWhite");
			if (_game.screenWidth <= 240) {
				board.setTexture("boardWhiteVS");
			} else if (_game.screenWidth <= 360) {
				board.setTexture("boardWhiteS");
			} else if (_game.screenWidth <= 480) {
				board.setTexture("boardWhiteM");
			} else if (_game.screenHeight <= 1024) {
				board.setTexture("boardWhiteL");
			} else {

				board.setTexture("boardWhiteVL");

			}
			break;
		// The black layout combines a grey background with the white board textures.
		case LAYOUT_BLACK:
			gameBackground.setTexture("bgGrey");
			if (_game.screenWidth <= 240) {
				board.setTexture("boardWhiteVS");
			} else if (_game.screenWidth <= 360) {
				board.setTexture("boardWhiteS");
			} else if (_game.screenWidth <= 480) {
				board.setTexture("boardWhiteM");
			} else if (_game.screenHeight <= 1024) {
				board.setTexture("boardWhiteL");
			} else {
				board.setTexture("boardWhiteVL");
			}
			break;
		case LAYOUT_BLUE:
			gameBackground.setTexture("bgBlue");
			if (_game.screenWidth <= 240) {
				board.setTexture("boardBlueVS");
			} else if (_game.screenWidth <= 360) {
				board.setTexture("boardBlueS");
			} else if (_game.screenWidth <= 480) {
				board.setTexture("boardBlueM");
			} else if (_game.screenHeight <= 1024) {
				board.setTexture("boardBlueL");
			} else {
				board.setTexture("boardBlueVL");
			}
			break;
		case LAYOUT_PINK:
			gameBackground.setTexture("bgPink");
			if (_game.screenWidth <= 240) {
				board.setTexture("boardPinkVS");
			} else if (_game.screenWidth <= 360) {
				board.setTexture("boardPinkS");
			} else if (_game.screenWidth <= 480) {
				board.setTexture("boardPinkM");
			} else if (_game.screenHeight <= 1024) {
				board.setTexture("boardPinkL");
			} else {
				board.setTexture("boardPinkVL");
			}
			break;
		}
		// The new cacheId replaces the old one; update draws whatever block this id refers to.
		_game.spriteCache.clear();
		_game.spriteCache.beginCache();
		_game.spriteCache.add(gameBackground.skin, 0, 0, _game.screenWidth,
				_game.screenHeight);
		_game.spriteCache.add(board.skin, board.x, board.y, board.width,
				board.height);
		cacheId = _game.spriteCache.endCache();
	}

	/**
	 * Nothing builds up while the ball is on hold or the game is over. Otherwise the ball moves
	 * one cell once enough time has built up: 0.05 s with the speed button held, or (6 - level) *
	 * 0.1 s otherwise, which is 0.5 s at level 1 and 0.1 s at level 5.
	 */
	private void moveTrackBall(float delta) {
		switch (trackBall.status) {
		case MOVE_ON_HOLD:
		case GAME_OVER:
			break;
		default:
			lastDeltaSum += delta;
			if (stack.isSpeedButtonPressed) {
				if (lastDeltaSum >= .05f) {
					pushTrackBall();
				}
			} else {
				if (lastDeltaSum >= (6 - _game.level) * .1f) {
					pushTrackBall();
				}
			}
		}
	}

	/**
	 * Steps the ball one diagonal cell in its current direction, reflecting off the grid edges
	 * (columns 0 to 9, rows 0 to 19). A corner flips both directions, a side wall flips only the
	 * horizontal one and the top or bottom only the vertical one. For example, moving right-up at
	 * column 9, row 5 sends it left-up to column 8, row 6.
	 */
	private void pushTrackBall() {
		switch (trackBall.status) {
		case MOVE_RIGHT_UP:
			if (trackBall.cellXIndex == 9 && trackBall.cellYIndex == 19) {
				pushTrackBallLeftDown();
			} else if (trackBall.cellXIndex == 9) {
				pushTrackBallLeftUp();
			} else if (trackBall.cellYIndex == 19) {
				pushTrackBallRightDown();
			} else {
				pushTrackBallRightUp();
			}
			break;
		case MOVE_RIGHT_DOWN:
			if (trackBall.cellXIndex == 9 && trackBall.cellYIndex == 0) {
				pushTrackBallLeftUp();
			} else if (trackBall.cellXIndex == 9) {
				pushTrackBallLeftDown();
			} else if (trackBall.cellYIndex == 0) {
				pushTrackBallRightUp();
			} else {
				pushTrackBallRightDown();
			}
			break;
		case MOVE_LEFT_UP:
			if (trackBall.cellXIndex == 0 && trackBall.cellYIndex == 19) {
				pushTrackBallRightDown();
			} else if (trackBall.cellXIndex == 0) {
				pushTrackBallRightUp();
			} else if (trackBall.cellYIndex == 19) {
				pushTrackBallLeftDown();
			} else {
				pushTrackBallLeftUp();
			}
			break;
		case MOVE_LEFT_DOWN:
			if (trackBall.cellXIndex == 0 && trackBall.cellYIndex == 0) {
				pushTrackBallRightUp();
			} else if (trackBall.cellXIndex == 0) {
				pushTrackBallRightDown();
			} else if (trackBall.cellYIndex == 0) {
				pushTrackBallLeftUp();
			} else {
				pushTrackBallLeftDown();
			}
			break;
		default:
		}
		// Time left over beyond the interval is dropped rather than carried to the next step.
		lastDeltaSum = 0;
	}

	/**
	 * If the new cell bursts a stack cell and cells remain, the ball bounces downward in the same
	 * step, to the left or right according to stack.isRightAdjacentDownCellExists; the down move
	 * can burst another cell, so one tick can move the ball twice.
	 */
	private void pushTrackBallRightUp() {
		trackBall.status = TrackBallStates.MOVE_RIGHT_UP;
		trackBall.cellXIndex += 1;
		trackBall.cellYIndex += 1;
		trackBall.setCellCoordinates();
		if (checkForCellCollision()) {
			if (stack.isRightAdjacentDownCellExists(trackBall)) {
				pushTrackBallLeftDown();
			} else {
				pushTrackBallRightDown();
			}
		}
	}

	private void pushTrackBallRightDown() {
		// Row 1 is the lowest row the ball occupies. There the handle decides: if it covers the
		// ball's column, the ball turns up and moves in the same step; otherwise a try is lost.
		if (trackBall.cellYIndex == 1) {
			if (handle.canTrackBallCollide(trackBall.cellXIndex)) {
				pushTrackBallRightUp();
			} else {
				optionOver();
			}
		} else {

			trackBall.status = TrackBallStates.MOVE_RIGHT_DOWN;
			trackBall.cellXIndex += 1;
			trackBall.cellYIndex -= 1;
			trackBall.setCellCoordinates();
			// A burst while moving down keeps the ball's direction; the return value is not used
			// here.
			checkForCellCollision();
		}
	}

	/**
	 * Mirror of pushTrackBallRightUp: after a burst with cells left,
	 * stack.isLeftAdjacentDownCellExists chooses between bouncing right-down and left-down.
	 */
	private void pushTrackBallLeftUp() {
		trackBall.status = TrackBallStates.MOVE_LEFT_UP;
		trackBall.cellXIndex -= 1;
		trackBall.cellYIndex += 1;
		trackBall.setCellCoordinates();
		if (checkForCellCollision()) {
			if (stack.isLeftAdjacentDownCellExists(trackBall)) {
				pushTrackBallRightDown();
			} else {
				pushTrackBallLeftDown();
			}
		}

	}

	/**
	 * Mirror of pushTrackBallRightDown for leftward motion, with the handle check at row 1.
	 */
	private void pushTrackBallLeftDown() {

		if (trackBall.cellYIndex == 1) {
			if (handle.canTrackBallCollide(trackBall.cellXIndex)) {
				pushTrackBallLeftUp();
			} else {
				optionOver();
			}
		} else {
			trackBall.status = TrackBallStates.MOVE_LEFT_DOWN;
			trackBall.cellXIndex -= 1;
			trackBall.cellYIndex -= 1;
			trackBall.setCellCoordinates();
			checkForCellCollision();
		}
	}

	// returns true when a cell was burst and the stack still has cells left
	private boolean checkForCellCollision() {
		// Only rows above 11 can hold stack cells, so lower rows skip the stack check and just
		// show the ball normally.
		boolean checkForSideCollision = false;
		if (trackBall.cellYIndex > 11) {
			if (stack.burstStackCell(trackBall.cellIndex)) {
				// increment score
				score = Integer.parseInt(score) + 100 + "";
				updateScore();
				playProgressSound();
				trackBall.displayType = TrackBallDisplayType.DISPLAY_CELL_COLLISION;

				// Clearing the last cell switches to STACK_OVER and resets ball and handle, and
				// returns false so the caller does not bounce; boardAnimationCompleted later
				// refills the stack.
				if (stack.isStackEmpty()) {
					status = ArcanoidGameStatus.STACK_OVER;
					stack.stackOver();
					handle.resetHandle();
					trackBall.resetTrackBall();
				} else {
					checkForSideCollision = true;
				}

			} else {
				trackBall.displayType = TrackBallDisplayType.DISPLAY_CELL_NORMAL;
			}
		} else {
			trackBall.displayType = TrackBallDisplayType.DISPLAY_CELL_NORMAL;
		}

		return checkForSideCollision;

	}

	/**
	 * Removes one option icon per lost ball. The fourth loss sets every part to its game-over
	 * state; earlier losses enter OPTION_OVER with ball and handle reset until
	 * boardAnimationCompleted resumes play.
	 */
	public void optionOver() {
		optionTrackBallsLeft--;
		arcanoidOption.removeOption();
		if (optionTrackBallsLeft == 0) {
			status = ArcanoidGameStatus.GAME_OVER;
			stack.status = ArcanoidStates.OVER;
			trackBall.status = TrackBallStates.GAME_OVER;
			handle.status = ArcanoidHandle.ArcanoidHandleStates.EXIT;
			playGameOverSound();
		} else {
			playOptionLostSound();
			status = ArcanoidGameStatus.OPTION_OVER;
			stack.optionOver();
			handle.resetHandle();
			trackBall.resetTrackBall();
		}

	}

	/**
	 * The first back press opens the exit dialog and remembers the current status; pressing back
	 * again while the dialog is shown exits at once.
	 */
	@Override
	public void handleExitEvent() {
		if (status != ArcanoidGameStatus.EXIT_OPTION_DISPLAYING) {
			prevGameState = status;
			status = ArcanoidGameStatus.EXIT_OPTION_DISPLAYING;
		} else {
			_game.gdxEventListener.exitPressed();
		}
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		stage.toStageCoordinates(x, y, point);
		actor = stage.hit(point.x, point.y);
		// The music button works in every status. It flips the sound flag and replaces the symbol
		// sprite, copying the old position onto the new one.
		if (actor == musicButton) {
			_game.isMusicEnabled = !_game.isMusicEnabled;
			float musicX = soundSymbol.x;
			float musicY = soundSymbol.y;
			if (_game.isMusicEnabled) {
				soundSymbol = new GameSprite("soundon", 0, 0);
			} else {
				soundSymbol = new GameSprite("soundoff", 0, 0);
			}

			soundSymbol.x = musicX;
			soundSymbol.y = musicY;

		} else {
			switch (status) {
			case GAME_PLAYING:
				if (actor instanceof TetrisButton) {
					TetrisButton tetrisButton = (TetrisButton) actor;
					tetrisButton.pressButton();
					if (tetrisButton == leftButton) {
						handle.status = ArcanoidHandle.ArcanoidHandleStates.PLAYING_LEFT_PRESS;
						// Left and right both steer the handle and, if the ball is on hold, launch
						// it upward in that direction; start pauses and rotate turns on the faster
						// ball interval until release.
						if (trackBall.status == TrackBallStates.MOVE_ON_HOLD) {
							trackBall.status = TrackBallStates.MOVE_LEFT_UP;
						}
					} else if (tetrisButton == rightButton) {
						handle.status = ArcanoidHandle.ArcanoidHandleStates.PLAYING_RIGHT_PRESS;
						if (trackBall.status == TrackBallStates.MOVE_ON_HOLD) {
							trackBall.status = TrackBallStates.MOVE_RIGHT_UP;
						}
					} else if (tetrisButton == startButton) {
						status = ArcanoidGameStatus.PAUSE;
					} else if (tetrisButton == rotateButton) {
						stack.isSpeedButtonPressed = true;
					}
				}
				break;
			case MENU_DISPLAYING:
				// Menu buttons only respond once the stack is in its WAITING state; presses during
				// its menu animation are ignored.
				if (stack.status == ArcanoidStates.WAITING) {
					if (actor == levelButton) {
						// Level cycles 1, 2, 3, 4, 5 and back to 1, and each step sets the
						// matching stack menu state.
						switch (_game.level) {
						case 1:
							stack.status = ArcanoidStates.MENU_LEVEL_02;
							_game.level = 2;
							_game.levelStr = "02";
							break;
						case 2:
							stack.status = ArcanoidStates.MENU_LEVEL_03;
							_game.level = 3;
							_game.levelStr = "03";
							break;
						case 3:
							stack.status = ArcanoidStates.MENU_LEVEL_04;
							_game.level = 4;
							_game.levelStr = "04";
							break;
						case 4:
							stack.status = ArcanoidStates.MENU_LEVEL_05;
							_game.level = 5;
							_game.levelStr = "05";
							break;
						case 5:
							stack.status = ArcanoidStates.MENU_LEVEL_01;
							_game.level = 1;
							_game.levelStr = "01";
							break;
						}
						playProgressSound();
					} else if (actor == modeButton) {
						// Mode cycles Arcanoid, Racing, Battle, Slider, Shooter, Filler, Linoid,
						// Tennis, Ralley, Snakes B, Snakes, Bricks and back to Arcanoid, setting
						// the matching stack menu state each time.
						switch (_game.screenMode) {
						case GAME_SCREEN_BRICKS:
							_game.screenMode = GameScreen.GAME_SCREEN_ARCANOID;
							stack.status = ArcanoidStates.MODE_ARCANOID;

							break;
						case GAME_SCREEN_SNAKES:
							_game.screenMode = GameScreen.GAME_SCREEN_BRICKS;
							stack.status = ArcanoidStates.MODE_BRICKS;

							break;
						case GAME_SCREEN_ARCANOID:
							_game.screenMode = GameScreen.GAME_SCREEN_RACING;
							stack.status = ArcanoidStates.MODE_RACING;

							break;
						case GAME_SCREEN_RACING:
							_game.screenMode = GameScreen.GAME_SCREEN_BATTLE;
							stack.status = ArcanoidStates.MODE_BATTLE;

							break;
						case GAME_SCREEN_BATTLE:
							_game.screenMode = GameScreen.GAME_SCREEN_SLIDER;
							stack.status = ArcanoidStates.MODE_SLIDER;

							break;
						case GAME_SCREEN_SLIDER:
							_game.screenMode = GameScreen.GAME_SCREEN_SHOOTER;
							stack.status = ArcanoidStates.MODE_SHOOTER;

							break;
						case GAME_SCREEN_SHOOTER:
							_game.screenMode = GameScreen.GAME_SCREEN_FILLER;
							stack.status = ArcanoidStates.MODE_FILLER;
							break;
						case GAME_SCREEN_FILLER:
							_game.screenMode = GameScreen.GAME_SCREEN_LINOID;
							stack.status = ArcanoidStates.MODE_LINOID;
							break;
						case GAME_SCREEN_LINOID:
							_game.screenMode = GameScreen.GAME_SCREEN_TENNIS;
							stack.status = ArcanoidStates.MODE_TENNIS;
							break;
						case GAME_SCREEN_TENNIS:
							_game.screenMode = GameScreen.GAME_SCREEN_RALLEY;
							stack.status = ArcanoidStates.MODE_RALLEY;
							break;
						case GAME_SCREEN_RALLEY:
							_game.screenMode = GameScreen.GAME_SCREEN_SNAKES_B;
							stack.status = ArcanoidStates.MODE_SNAKES_B;
							break;
						case GAME_SCREEN_SNAKES_B:
							_game.screenMode = GameScreen.GAME_SCREEN_SNAKES;
							stack.status = ArcanoidStates.MODE_SNAKES;
							break;
							
						}
						playProgressSound();
					} else if (actor == startButton) {
						// Arcanoid starts here; each other known mode switches the game to its
						// screen and starts it, and any remaining mode, such as Bricks, goes to
						// the main screen.
						if (_game.screenMode == GameScreen.GAME_SCREEN_ARCANOID) {
							startNewGame();
						} else if (_game.screenMode == GameScreen.GAME_SCREEN_SNAKES) {
							_game.setScreen(AppConstants.SCREEN_SNAKES);
							((TetrisGame)_game).startGame();
						} else if (_game.screenMode == GameScreen.GAME_SCREEN_RACING) {
							_game.setScreen(AppConstants.SCREEN_RACING);
							((TetrisGame)_game).startGame();
						} else if (_game.screenMode == GameScreen.GAME_SCREEN_BATTLE) {
							_game.setScreen(AppConstants.SCREEN_BATTLE);
							((TetrisGame)_game).startGame();
						} else if (_game.screenMode == GameScreen.GAME_SCREEN_SLIDER) {
							_game.setScreen(AppConstants.SCREEN_SLIDER);
							((TetrisGame)_game).startGame();
						} else if (_game.screenMode == GameScreen.GAME_SCREEN_SHOOTER) {
							_game.setScreen(AppConstants.SCREEN_SHOOTER);
							((TetrisGame)_game).startGame();
						} else if (_game.screenMode == GameScreen.GAME_SCREEN_FILLER) {
							_game.setScreen(AppConstants.SCREEN_FILLER);
							((TetrisGame)_game).startGame();
						} else if (_game.screenMode == GameScreen.GAME_SCREEN_LINOID) {
							_game.setScreen(AppConstants.SCREEN_LINOID);
							((TetrisGame)_game).startGame();
						} else if (_game.screenMode == GameScreen.GAME_SCREEN_TENNIS) {
							_game.setScreen(AppConstants.SCREEN_TENNIS);
							((TetrisGame)_game).startGame();
						} else if (_game.screenMode == GameScreen.GAME_SCREEN_RALLEY) {
							_game.setScreen(AppConstants.SCREEN_RALLEY);
							((TetrisGame)_game).startGame();
						} else if (_game.screenMode == GameScreen.GAME_SCREEN_SNAKES_B) {
							_game.setScreen(AppConstants.SCREEN_SNAKES_B);
							((TetrisGame)_game).startGame();
						}  else {
							_game.setScreen(AppConstants.SCREEN_MAIN);
							((TetrisGame)_game).startGame();
						}
					}
				}
				break;
			case PAUSE:
				// While paused only the start button does anything, and it resumes play; the ball
				// keeps its direction because moveTrackBall was not called during the pause.
				if (actor == startButton) {
					status = ArcanoidGameStatus.GAME_PLAYING;
				}
				break;
			case OPTION_OVER:
			case STACK_OVER:
			case GAME_OVER:
				break;
			case EXIT_OPTION_DISPLAYING:
				break;
			}
		}
		// Every touch is reported as handled, whatever it hit.
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		stage.toStageCoordinates(x, y, point);
		Actor actor = stage.hit(point.x, point.y);
		// Lifting a finger on any TetrisButton, or off the buttons, releases all arrow and rotate
		// buttons and clears the speed flag, but only while playing.
		if (actor instanceof TetrisButton || status == ArcanoidGameStatus.GAME_PLAYING) {
			releaseButtons();
		} else {

			if (status == ArcanoidGameStatus.EXIT_OPTION_DISPLAYING) {
				// Only releases outside the buttons and outside play reach here. Inside the
				// dialog, the band above three quarters of its height is split in two: the left
				// half exits and the right half restores the saved status. A release lower in the
				// dialog calls appPressed instead.
				if (point.y > exitOption.y
						&& point.y < exitOption.y + exitOption.height) {
					if (point.y > exitOption.y + 3 * exitOption.height / 4) {
						if (point.x > exitOption.x
								&& point.x < exitOption.x + exitOption.width) {
							if (point.x < exitOption.x + exitOption.width / 2) {
								_game.gdxEventListener.exitPressed();
							} else {
								status = prevGameState;
							}
						}
					} else {
						_game.gdxEventListener.appPressed();
					}
				}
			}
		}

		// Returns false for every release, including those handled above.
		return false;
	}

	/**
	 * Only acts while playing: it lifts all arrow and rotate buttons, stops the handle and clears
	 * the speed flag. In any other status it does nothing.
	 */
	private void releaseButtons() {
		switch (status) {
		case GAME_PLAYING:
			leftButton.releaseButton();
			rightButton.releaseButton();
			upButton.releaseButton();
			downButton.releaseButton();
			rotateButton.releaseButton();
			handle.status = ArcanoidHandle.ArcanoidHandleStates.PLAYING_NO_PRESS;
			stack.isSpeedButtonPressed = false;
			break;
		default:
			break;
		}
	}

	/**
	 * Sound plays only when music is enabled, but vibration depends only on the vibrate setting,
	 * so it still happens with sound off.
	 */
	public void playProgressSound() {
		if (_game.isMusicEnabled) {
			progressSound.play(0.1f);
		}
		vibrateDevice(100);
	}

	public void playGameOverSound() {
		if (_game.isMusicEnabled) {
			gameOverSound.play(0.5f);
		}
		vibrateDevice(500);
	}

	public void playOptionLostSound() {
		if (_game.isMusicEnabled) {
			optionsLostSound.play(0.5f);
		}
		vibrateDevice(100);
	}

	/**
	 * Uses the same five size buckets as createScreen and changeLayout, so the cell texture always
	 * matches the board's bucket.
	 */
	public String getCellType() {

		return _game.screenWidth <= 240 ? "squareVS"
				: _game.screenWidth <= 360 ? "squareS"
						: _game.screenWidth <= 480 ? "squareM"
								: _game.screenHeight <= 1024 ? "squareL"
										: "squareVL";
	}

	/**
	 * Releases the fonts, stage and the four sounds created in createScreen; none of them can be
	 * used after this.
	 */
	@Override
	public void destroy() {
		bitmapFont.dispose();
		bitmapDigitFont.dispose();
		stage.dispose();
		progressSound.dispose();
		optionsLostSound.dispose();
		gameOverSound.dispose();
		gameStartMusic.dispose();
	}

	/**
	 * Lays out the navigation buttons again so a changed button-side setting or banner height
	 * takes effect without rebuilding the screen.
	 */
	@Override
	public void optionsSet() {
		setNavigationButtons();
	}
}
