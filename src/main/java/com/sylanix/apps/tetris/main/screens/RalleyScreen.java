/*
 * Runs a rally-style mini-game screen on libGDX. createScreen sizes everything by a screen-size
 * tier, loads sounds, puts the buttons, track, car and car option on a Stage, and starts in
 * MENU_DISPLAYING. Each frame, update draws the cached background and board, draws
 * status-dependent labels, advances the Stage according to status, and then draws the exit panel
 * on top. touchDown and touchUp map touches into stage coordinates and change status, level or
 * game mode, or hand off to another screen. All of this shares the status field and the level,
 * levelStr and highScore fields on _game, and createScreen must run first because it builds every
 * object the other methods use.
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
import com.sylanix.apps.tetris.main.sprites.RalleyCar;
import com.sylanix.apps.tetris.main.sprites.RalleyCarOption;
import com.sylanix.apps.tetris.main.sprites.RalleyTrack;
import com.sylanix.apps.tetris.main.sprites.TetrisButton;

public class RalleyScreen extends Screen {

	/**
	 * Reused by touchDown and touchUp as the output of toStageCoordinates, so no vector is
	 * allocated per touch.
	 */
	private Vector2 point = new Vector2();
	public TetrisButton leftButton; 
	public TetrisButton rightButton; 
	public TetrisButton rotateButton; 
	private TetrisButton downButton;

	private BitmapFont bitmapFont;
	private BitmapFont bitmapDigitFont;
	private GameSprite board;
	private GameSprite gameBackground;
	private GameSprite exitOption;
	/**
	 * Id returned by spriteCache.endCache in changeLayout; update draws this cache as the first
	 * layer every frame.
	 */
	public int cacheId;
	public float nextCellsOriginY;
	public float nextCellsOriginX;
	public float levelStringY;
	public float levelStringX;
	public float scoreStringY;
	public float scoreStringX;
	/**
	 * Right edge of the score text; updateScore subtracts the rendered width from it so the digits
	 * stay right-aligned as the number grows.
	 */
	public float scoreStringOriginX;
	public float highscoreStringY;
	public float highscoreStringX;
	/**
	 * Right edge of the high-score text, used the same way as scoreStringOriginX.
	 */
	public float highscoreStringOriginX;
	/**
	 * Held as decimal text; updateScore parses it with Integer.parseInt, so it must always hold a
	 * valid integer.
	 */
	public String score = "0";
	public String highscore = "0";
	private RalleyTrack ralleyTrack;
	public RalleyCar ralleyCar;
	public RalleyCarOption ralleyCarOption;
	private TetrisButton modeButton;
	private TetrisButton startButton;
	private TetrisButton levelButton;
	private TetrisButton musicButton;
	private GameSprite coffeeCup;
	private GameSprite soundSymbol;
	/**
	 * Labels drawn just above the option buttons; startString and pauseString swap on the start
	 * button depending on status.
	 */
	final String startString = "start";
	final String pauseString = "pause";
	final String levelString = "level";
	final String modeString = "mode";
	final String musicString = "music";
	final String speedString = "speed";
	private TetrisButton upButton;

	/**
	 * Gap between grid cells for the current size tier; it is passed to the track and car, and it
	 * also sets the car's starting y.
	 */
	float cellGap;

	private Stage stage;
	private Actor actor;

	public RalleyScreenStatus status;
	/**
	 * Status saved when the exit panel opens, so the cancel choice in touchUp can restore it.
	 */
	public RalleyScreenStatus prevStatus;
	private Sound progressSound;

	private Sound gameOverSound;
	public Sound trackOverSound;
	public Sound gameStartMusic;
	
    public Game _game;

	/**
	 * Screen states. update picks per-frame behaviour from them, touchDown picks input handling,
	 * and boardAnimationCompleted leaves GAME_OVER for the menu and OPTION_OVER for a new run.
	 */
	public enum RalleyScreenStatus {
		GAME_OVER,
		GAME_PLAYING,
		MENU_DISPLAYING,
		PAUSE,
		EXIT_OPTION_DISPLAYING,
		OPTION_OVER,
		RALLEY_TRACK_OVER,
		CAR_CRASHED,
	}

	/**
	 * Keeps the game as _game, which every method reads for screen size, flags, camera, batches
	 * and listeners.
	 */
	public RalleyScreen(Game game) {
		super(game);
		_game = game;
	}

	@Override
	public void createScreen() {
		
		// The Stage uses the game's camera, so actor positions share a projection with the sprite
		// batch and cache drawn in update.
		stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		stage.setCamera(_game.camera);

		this.bitmapFont = new BitmapFont();
		this.bitmapDigitFont = new BitmapFont();
		this.bitmapDigitFont.setColor(Color.BLACK);
		
		this.gameBackground = new GameSprite("bgYellow", 0, 0);
		this.exitOption = new GameSprite ("exitOption", 0, 0);
		// Doubles the panel texture width but caps it at 90% of the screen width; with a 200-wide
		// texture on a 320-wide screen, min(400, 288) gives 288.
		exitOption.width = Math.min(2 * exitOption.skin.getRegionWidth(), _game.screenWidth  * 9 / 10 );
		// Keeps the texture's aspect ratio: a 200x150 texture at width 288 gives a height of 288 /
		// 200 * 150 = 216.
		exitOption.height = exitOption.width / exitOption.skin.getRegionWidth() * exitOption.skin.getRegionHeight();

		// Centres the panel on the screen in both axes.
		exitOption.x = (_game.screenWidth - exitOption.width ) / 2;
		exitOption.y = (_game.screenHeight - exitOption.height ) / 2;

		// All four option buttons use the same texture for the normal and pressed looks.
		startButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
		levelButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
		musicButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
		modeButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));

		float adBannerHeightAtTop;
		float boardCellsOriginX;
		float boardCellsOriginY;

		// Size tiers are width ≤240, ≤360 and ≤480, then height ≤1024 or larger. changeLayout and
		// getCellType repeat this chain, so board texture, cell texture and these offsets must
		// stay in step.
		if(_game.screenWidth <= 240) {
			// Reserves banner space at the bottom or the top. It is 50 on the two smallest tiers
			// and 75 on the others. The bottom value goes into a field that setNavigationButtons
			// reads; the top value is local.
			if(_game.adAtDownMode) {
				adBannerHeightAtTop = 0.0f;
				adBannerHeightAtBottom = 50.0f;
			}
			else {
				adBannerHeightAtTop = 50.0f;
				adBannerHeightAtBottom = 0.0f;
			}
			this.board = new GameSprite("boardYellowVS", 0, 0);
			this.cellGap = 0.9f;
			boardCellsOriginX = 15.0f;
			// The grid's top edge is measured down from the screen top, below any top banner.
			boardCellsOriginY = _game.screenHeight - 18.0f - adBannerHeightAtTop;  
			nextCellsOriginX = 110.0f;
			nextCellsOriginY = _game.screenHeight - 96.0f - adBannerHeightAtTop;
			levelStringX = 130.0f;
			levelStringY = _game.screenHeight - 110 - adBannerHeightAtTop;	
			scoreStringOriginX = 140.0f;
			scoreStringY = _game.screenHeight - 22 - adBannerHeightAtTop;	
			highscoreStringOriginX = 140.0f;
			highscoreStringY = _game.screenHeight - 42 - adBannerHeightAtTop;	

			//buttons
			this.startButton.width = Math.min(50.0f, _game.screenWidth - (this.board.width + 15));
			// levelButton still has its constructed size here, so its width stands for the
			// original width: a 50 width over an original 100 turns a height of 40 into 20. This
			// must run before levelButton is resized on the next line.
			this.startButton.height = this.startButton.width / this.levelButton.width * this.startButton.height;
			this.levelButton.width = this.startButton.width;
			this.levelButton.height = this.startButton.height;
			this.musicButton.width = this.startButton.width;
			this.musicButton.height = this.startButton.height;
			this.modeButton.width = this.startButton.width;
			this.modeButton.height = this.startButton.height;

		}
		else if(_game.screenWidth <= 360) {
			if(_game.adAtDownMode) {
				adBannerHeightAtTop = 0.0f;
				adBannerHeightAtBottom = 50.0f;
			}
			else {
				adBannerHeightAtTop = 50.0f;
				adBannerHeightAtBottom = 0.0f;
			}
			this.board = new GameSprite("boardYellowS", 0, 0);
			this.cellGap = 1.2f;
			boardCellsOriginX = 21.5f;
			boardCellsOriginY = _game.screenHeight - 25.0f - adBannerHeightAtTop;  
			nextCellsOriginX = 170.0f;
			nextCellsOriginY = _game.screenHeight - 153.0f - adBannerHeightAtTop;
			levelStringX = 210.0f;
			levelStringY = _game.screenHeight - 175 - adBannerHeightAtTop;	
			scoreStringOriginX = 225.0f;
			scoreStringY = _game.screenHeight - 36 - adBannerHeightAtTop;	
			highscoreStringOriginX = 225.0f;
			highscoreStringY = _game.screenHeight - 67 - adBannerHeightAtTop;	

			//buttons
			this.startButton.width = Math.min(50.0f, _game.screenWidth - (this.board.width + 15));
			this.startButton.height = this.startButton.width / this.levelButton.width * this.startButton.height;
			this.levelButton.width = this.startButton.width;
			this.levelButton.height = this.startButton.height;
			this.musicButton.width = this.startButton.width;
			this.musicButton.height = this.startButton.height;
			this.modeButton.width = this.startButton.width;
			this.modeButton.height = this.startButton.height;

		}
		else if(_game.screenWidth <= 480) {
			if(_game.adAtDownMode) {
				adBannerHeightAtTop = 0.0f;
				adBannerHeightAtBottom = 75.0f;
			}
			else {
				adBannerHeightAtTop = 75.0f;
				adBannerHeightAtBottom = 0.0f;
			}
			this.board = new GameSprite("boardYellowM", 0, 0);
			this.cellGap = 2.15f;
			boardCellsOriginX = 32.0f;
			boardCellsOriginY = _game.screenHeight - 37.0f - adBannerHeightAtTop;  
			nextCellsOriginX = 274.0f;
			nextCellsOriginY = _game.screenHeight - 245.0f - adBannerHeightAtTop;
			levelStringX = 335.0f;
			levelStringY = _game.screenHeight - 280 - adBannerHeightAtTop;	
			scoreStringOriginX = 363.0f;
			scoreStringY = _game.screenHeight - 55 - adBannerHeightAtTop;	
			highscoreStringOriginX = 363.0f;
			highscoreStringY = _game.screenHeight - 108 - adBannerHeightAtTop;	

			//buttons
			this.startButton.width = Math.min(50.0f, _game.screenWidth - (this.board.width + 15));
			this.startButton.height = this.startButton.width / this.levelButton.width * this.startButton.height;
			this.levelButton.width = this.startButton.width;
			this.levelButton.height = this.startButton.height;
			this.musicButton.width = this.startButton.width;
			this.musicButton.height = this.startButton.height;
			this.modeButton.width = this.startButton.width;
			this.modeButton.height = this.startButton.height;

		}
		else if(_game.screenHeight <= 1024) {
			if(_game.adAtDownMode) {
				adBannerHeightAtTop = 0.0f;
				adBannerHeightAtBottom = 75.0f;
			}
			else {
				adBannerHeightAtTop = 75.0f;
				adBannerHeightAtBottom = 0.0f;
			}
			this.board = new GameSprite("boardYellowL", 0, 0);
			this.cellGap = 1.5f;
			boardCellsOriginX = 38.5f;
			boardCellsOriginY = _game.screenHeight - 44.0f - adBannerHeightAtTop;  
			nextCellsOriginX = 335.5f;
			nextCellsOriginY = _game.screenHeight - 300.0f - adBannerHeightAtTop;
			levelStringX = 420.0f;
			levelStringY = _game.screenHeight - 345 - adBannerHeightAtTop;	
			scoreStringOriginX = 435.0f;
			scoreStringY = _game.screenHeight - 70 - adBannerHeightAtTop;	
			highscoreStringOriginX = 435.0f;
			highscoreStringY = _game.screenHeight - 135 - adBannerHeightAtTop;	

			//buttons
			this.startButton.width = Math.min(50.0f, _game.screenWidth - (this.board.width + 15));
			this.startButton.height = this.startButton.width / this.levelButton.width * this.startButton.height;
			this.levelButton.width = this.startButton.width;
			this.levelButton.height = this.startButton.height;
			this.musicButton.width = this.startButton.width;
			this.musicButton.height = this.startButton.height;
			this.modeButton.width = this.startButton.width;
			this.modeButton.height = this.startButton.height;
		}
		else {
			if(_game.adAtDownMode) {
				adBannerHeightAtTop = 0.0f;
				adBannerHeightAtBottom = 75.0f;
			}
			else {
				adBannerHeightAtTop = 75.0f;
				adBannerHeightAtBottom = 0.0f;
			}
			this.board = new GameSprite("boardYellowVL", 0, 0);
			this.cellGap = 1.5f;
			boardCellsOriginX = 48f;
			boardCellsOriginY = _game.screenHeight - 56f - adBannerHeightAtTop;  
			nextCellsOriginX = 439.0f;
			nextCellsOriginY = _game.screenHeight - 393.0f - adBannerHeightAtTop;
			levelStringX = 540.0f;
			levelStringY = _game.screenHeight - 455 - adBannerHeightAtTop;	
			scoreStringOriginX = 570.0f;
			scoreStringY = _game.screenHeight - 85 - adBannerHeightAtTop;	
			highscoreStringOriginX = 570.0f;
			highscoreStringY = _game.screenHeight - 170 - adBannerHeightAtTop;	

			// Only the largest tier turns bitmapFont black and doubles both fonts.
			bitmapFont.setColor(Color.BLACK);
			bitmapFont.setScale(2.0f);
			bitmapDigitFont.setScale(2.0f);

			//buttons
			this.startButton.width = 1.5f *  Math.min(50.0f, _game.screenWidth - (this.board.width + 15));
			this.startButton.height = this.startButton.width / this.levelButton.width * this.startButton.height;
			this.levelButton.width = this.startButton.width;
			this.levelButton.height = this.startButton.height;
			this.musicButton.width = this.startButton.width;
			this.musicButton.height = this.startButton.height;
			this.modeButton.width = this.startButton.width;
			this.modeButton.height = this.startButton.height;
		}
		
		// Music is switched on every time the screen is created.
		_game.isMusicEnabled = true;
		// Screens narrower than 360 stack the option buttons with 10-pixel gaps and shrink the
		// fonts; a width of exactly 360 uses the 40-pixel spacing.
		if(_game.screenWidth < 360 ) {
			this.startButton.x = this.board.width + 10;
			this.startButton.y = _game.screenHeight - 20 - this.startButton.height - adBannerHeightAtTop;
			this.modeButton.x = this.startButton.x;
			this.modeButton.y = this.startButton.y - 10 - this.modeButton.height ;
			this.levelButton.x = this.modeButton.x;
			this.levelButton.y = this.modeButton.y - 10 - this.levelButton.height;
			this.musicButton.x = this.levelButton.x;
			this.musicButton.y = this.levelButton.y - 10 - this.musicButton.height;
			
			this.bitmapFont.setScale(0.9f);
			this.bitmapDigitFont.setScale(0.75f);
		}
		else {
			this.startButton.x = this.board.width + 10;
			this.startButton.y = _game.screenHeight - 40 - this.startButton.height - adBannerHeightAtTop;
			this.modeButton.x = this.startButton.x;
			this.modeButton.y = this.startButton.y - 40 - this.modeButton.height ;
			this.levelButton.x = this.modeButton.x;
			this.levelButton.y = this.modeButton.y - 40 - this.levelButton.height;
			this.musicButton.x = this.levelButton.x;
			this.musicButton.y = this.levelButton.y - 40 - this.musicButton.height;
		}
		
		this.coffeeCup = new GameSprite("cofeecup", 0, 0);
		this.soundSymbol = new GameSprite("soundon", 0, 0);
		
		// The board sits 5 pixels from the left and 5 below the top, under any top banner.
		// setNavigationButtons and changeLayout both read board.y.
		this.board.x = 5;
		this.board.y = _game.screenHeight - ( 5 + this.board.height ) - adBannerHeightAtTop;
		// The coffee cup and sound symbol sit at three quarters of the board width, at fixed
		// fractions of board height below the top.
		this.coffeeCup.x = 3 * this.board.width / 4;
		this.coffeeCup.y = _game.screenHeight - ( 6 * this.board.height / 7) - adBannerHeightAtTop;
		this.soundSymbol.x = 3 * this.board.width / 4;
		this.soundSymbol.y = _game.screenHeight - ( 19 * this.board.height / 20) - adBannerHeightAtTop;

		// The same cell region is shared by the track and the car, so both draw cells of the
		// tier's size.
		TextureRegion region = ImageData.getSquare(getCellType());
		this.ralleyTrack = new RalleyTrack(getCellType(), this.cellGap, this, region);
		this.ralleyTrack.initialize();
		
		this.ralleyCar = new RalleyCar(this.cellGap, region, (short)0, true);
		
		// The car and the track share one origin.
		this.ralleyCar.x = this.ralleyTrack.x = boardCellsOriginX;
		// Places the origin at the bottom of a 20-row grid: 20 cells, 19 gaps and half a gap below
		// the top. With cell width 10 and gap 1.2, that is 200 + 22.8 + 0.6 = 223.4 below
		// boardCellsOriginY.
		this.ralleyCar.y = this.ralleyTrack.y = boardCellsOriginY - (20 * this.ralleyTrack.getCellWidth()) - (19 * this.cellGap) - (this.cellGap / 2f) ;

		this.ralleyCarOption = new RalleyCarOption();
		this.ralleyCarOption.x = nextCellsOriginX;
		this.ralleyCarOption.y = nextCellsOriginY;
		
		// Sounds are loaded from internal files once here and released in destroy.
		this.progressSound = Gdx.audio.newSound(Gdx.files.internal("data/tetrismove.wav"));
		this.trackOverSound = Gdx.audio.newSound(Gdx.files.internal("data/tetrismatch.wav"));
		this.gameOverSound = Gdx.audio.newSound(Gdx.files.internal("data/gameover.wav"));
		this.gameStartMusic = Gdx.audio.newSound(Gdx.files.internal("data/tetrisplay.wav"));
		
		this.leftButton = new TetrisButton(
				ImageData.getTexture("arrowBtnNormal"), 
				ImageData.getTexture("arrowBtnPressed"));

		this.rightButton = new TetrisButton(
				ImageData.getTexture("arrowBtnNormal"), 
				ImageData.getTexture("arrowBtnPressed"));

		this.upButton = new TetrisButton(
				ImageData.getTexture("arrowBtnNormal"), 
				ImageData.getTexture("arrowBtnPressed"));

		this.downButton = new TetrisButton(
				ImageData.getTexture("arrowBtnNormal"), 
				ImageData.getTexture("arrowBtnPressed"));

		this.rotateButton = new TetrisButton(
				ImageData.getTexture("rotateBtnNormal"), 
				ImageData.getTexture("rotateBtnPressed"));
		
		// Must follow the board placement, because the button area is measured from board.y down
		// to the bottom banner.
		setNavigationButtons();
		
		// Actors are drawn in the order they were added, so later ones (track, car, option) draw
		// over the buttons.
		stage.addActor(this.rotateButton);
		stage.addActor(this.leftButton);
		stage.addActor(this.rightButton);
		stage.addActor(this.upButton);
		stage.addActor(this.downButton);
		stage.addActor(this.startButton);
		stage.addActor(this.modeButton);
		stage.addActor(this.levelButton);
		stage.addActor(this.musicButton);
		stage.addActor(this.ralleyTrack);
		stage.addActor(this.ralleyCar);
		stage.addActor(this.ralleyCarOption);
	
		// The screen opens on the menu at level 1, with the track in its level-one menu state.
		this.status = RalleyScreenStatus.MENU_DISPLAYING;
		this.ralleyTrack.status = RalleyTrack.RalleyTrackStates.MENU_LEVEL_01;
		
		_game.level = 1;
		_game.levelStr = "01";
		
		this.highscore = "" + _game.highScore; 
		updateScore();
		// Builds the background and board sprite cache. It comes last because it needs the board's
		// final position and size.
		changeLayout(_game.gameLayout);

	}

	/**
	 * Seconds since the last sideways move; update uses it to space out left and right steps.
	 */
	private float lastDeltaSum;

	public void setNavigationButtons() {
		// One unit is the smaller of a 36th of the space between the bottom banner and the board,
		// or an 86th of the screen width. With board.y 300, banner 50 and width 320: min(6.94,
		// 3.72) = 3.72.
		float unitX = Math.min((board.y - adBannerHeightAtBottom) / 36, _game.screenWidth  / 86.0f);
		this.rotateButton.width = this.rotateButton.height = 24 * unitX;
		this.leftButton.height = this.leftButton.width = 17 * unitX;
		this.rightButton.height = this.rightButton.width = 17 * unitX;
		this.downButton.height = this.downButton.width = 17 * unitX;
		this.upButton.height = this.upButton.width = 17 * unitX;
		
		// When the flag is set, the rotate button goes at the left edge and the arrow cluster
		// starts 10 units to its right, ending at 86 units. Otherwise the arrows start at the left
		// and rotate sits at 60 units.
		if(_game.isButtonsLayoutOnRightMode) {
			rotateButton.x = 2 * unitX;
			this.leftButton.x = rotateButton.x + rotateButton.width + (10* unitX) + (2 * unitX);
			this.rightButton.x = rotateButton.x + rotateButton.width + (10 * unitX) + (33 * unitX);
			this.downButton.x = rotateButton.x + rotateButton.width + (10* unitX) + (17.5f * unitX);
			this.upButton.x = this.downButton.x;
		}
		else {
			rotateButton.x = 60 * unitX;
			this.leftButton.x = 2 * unitX;
			this.rightButton.x = 33 * unitX;
			this.downButton.x = 17.5f * unitX;
			this.upButton.x = this.downButton.x;
		}
		// Midpoint between the top of the bottom banner and the bottom of the board; all five
		// buttons are placed around it.
		float yCenter = ((board.y - adBannerHeightAtBottom) / 2) + adBannerHeightAtBottom;

		rotateButton.y = yCenter - (12 * unitX) ;
		this.leftButton.y = yCenter - (7.5f * unitX);
		this.rightButton.y = this.leftButton.y ;
		// Down ends 2 units below the centre and up starts 2 units above it, leaving a 4-unit gap
		// that the left and right buttons overlap.
		this.downButton.y = yCenter - (2 * unitX) - this.downButton.height;
		this.upButton.y = yCenter + (2 * unitX) ;
	}

	/**
	 * Vibrates for the given milliseconds, only when vibration is enabled in the game settings.
	 */
	public void vibrateDevice(int duration) {
		if(_game.isVibrateEnabled) {
			Gdx.input.vibrate(duration);
		}
	}
	/**
	 * The default is overwritten in createScreen by the size tier and banner position.
	 */
	private float adBannerHeightAtBottom = 75;
	
	/**
	 * Right-aligns the score, lifts and reports a new high score, raises the level from the score,
	 * and then right-aligns the high score. The high score must come last because it may just have
	 * changed.
	 */
	public void updateScore() {
		scoreStringX =  scoreStringOriginX - bitmapDigitFont.getBounds(score).width;
		// When the score beats the stored high score, the game value is updated, the listener is
		// told, and the displayed text is copied.
		if( Integer.parseInt(score) > _game.highScore) {
			_game.highScore = Integer.parseInt(score);
			_game.gdxEventListener.scoreUpdated(_game.highScore);
			highscore = score; 
		}
		
		// Only score/1000 values of 1, 3, 5 and 10 change anything. A score of 3500 gives 3 and
		// reaches level 3, while 2500 gives 2 and leaves the level unchanged. Each case only
		// raises the level, so play never lowers it.
		short difficulty = (short) (Integer.parseInt(score) / 1000);
		switch (difficulty) {
		case 1:
			if(_game.level < 2) {
				_game.level = 2;
				_game.levelStr = "02";
			}
			break;

		case 3:
			if(_game.level < 3) {
				_game.level = 3;
				_game.levelStr = "03";
			}
			break;

		case 5:
			if(_game.level < 4) {
				_game.level = 4;
				_game.levelStr = "04";
			}
			break;

		case 10:
			if(_game.level < 5) {
				_game.level = 5;
				_game.levelStr = "05";
			}
			break;			
		}
		
		highscoreStringX =  highscoreStringOriginX - bitmapDigitFont.getBounds(highscore).width;

	}
	
	/**
	 * Resets the score, vibrates, switches screen and track to playing, and restarts the track. It
	 * resets the car, gives the car option fresh cells, and plays the start music if music is on.
	 */
	public void startNewGame() {
		this.score = "0";
		updateScore();
		vibrateDevice(500);
		this.status = RalleyScreenStatus.GAME_PLAYING;
		this.ralleyTrack.status = RalleyTrack.RalleyTrackStates.PLAYING;
		this.ralleyTrack.resetRalleyCars();
		this.ralleyTrack.startRalleyTrack();
		
		this.ralleyCar.setStatus(RalleyCar.RalleyCarStates.CAR_NORMAL);
		this.ralleyCarOption.initialize(ImageData.getSquare(getCellType()), this.cellGap);

		if(_game.isMusicEnabled)
			gameStartMusic.play(0.5f);
	}
	
	/**
	 * Handles the end of a board animation. From GAME_OVER it returns to the menu at level 1 with
	 * a cleared track and the car in CAR_EXIT. From OPTION_OVER it resumes play on a restarted
	 * track. Any other status is left as is.
	 */
	public void boardAnimationCompleted() {
		if(this.status == RalleyScreenStatus.GAME_OVER) {
			this.status =  RalleyScreenStatus.MENU_DISPLAYING;
			this.ralleyTrack.clearRalleyTrack();
			this.ralleyTrack.status = RalleyTrack.RalleyTrackStates.MENU_LEVEL_01;
			this.ralleyCar.resetCar();
			this.ralleyCar.setStatus(RalleyCar.RalleyCarStates.CAR_EXIT);
			_game.level = 1;
			_game.levelStr = "01";
		}
		else if(this.status == RalleyScreenStatus.OPTION_OVER) {
			this.status =  RalleyScreenStatus.GAME_PLAYING;
			this.ralleyTrack.status = RalleyTrack.RalleyTrackStates.PLAYING;
			this.ralleyCar.setStatus(RalleyCar.RalleyCarStates.CAR_NORMAL);
			this.ralleyCar.resetCar();
			this.ralleyTrack.resetRalleyCars();
			this.ralleyTrack.startRalleyTrack();
		}
	}	
	
	@Override
	public void startGame() {
		startNewGame();
	}

	@Override
	public void update(float delta) {

		Gdx.gl.glClearColor(255, 255, 255, 0);  
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);  

		_game.camera.update();
		_game.spriteBatch.setProjectionMatrix(_game.camera.combined);
		_game.spriteCache.setProjectionMatrix(_game.camera.combined);

		_game.spriteCache.begin();
		_game.spriteCache.draw(cacheId);
		_game.spriteCache.end();

		_game.spriteBatch.begin();
		_game.spriteBatch.draw(soundSymbol.skin, soundSymbol.x, soundSymbol.y, soundSymbol.width, soundSymbol.height);
		// While playing, the start button reads "pause" and the level and "speed" labels show. Any
		// other status shows "start", and PAUSE also shows the coffee cup.
		switch(this.status) {
		case GAME_PLAYING:
			bitmapFont.draw(_game.spriteBatch, pauseString, startButton.x + 5, startButton.y + 15 + this.startButton.height);
			bitmapDigitFont.draw(_game.spriteBatch, _game.levelStr, levelStringX, levelStringY);
			bitmapDigitFont.draw(_game.spriteBatch, speedString, rotateButton.x + (rotateButton.width / 2) - 20, rotateButton.y + (rotateButton.height ) + 12);
			break;

		case PAUSE:
			_game.spriteBatch.draw(coffeeCup.skin, coffeeCup.x, coffeeCup.y, coffeeCup.width, coffeeCup.height);
			bitmapFont.draw(_game.spriteBatch, startString, startButton.x + 5, startButton.y + 15 + this.startButton.height);
			break;

		default :			
			bitmapFont.draw(_game.spriteBatch, startString, startButton.x + 5, startButton.y + 15 + this.startButton.height);
			break;
		}

		bitmapDigitFont.draw(_game.spriteBatch, score, scoreStringX, scoreStringY);
		bitmapDigitFont.draw(_game.spriteBatch, highscore, highscoreStringX, highscoreStringY);
		bitmapFont.draw(_game.spriteBatch, modeString, modeButton.x + 5, modeButton.y + 15 + this.modeButton.height);
		bitmapFont.draw(_game.spriteBatch, levelString, levelButton.x + 5, levelButton.y + 15 + this.levelButton.height);
		bitmapFont.draw(_game.spriteBatch, musicString, musicButton.x + 5, musicButton.y + 15 + this.musicButton.height);
		_game.spriteBatch.end();

		
		switch(this.status) {
		case GAME_PLAYING:
			stage.act(delta);
			
			// The check runs before delta is added. At about 0.0167 s per frame the sum reaches
			// 0.0333 on the second frame, so held arrows move the car every second frame. Holding
			// both arrows runs both moves in one step.
			if(lastDeltaSum >= 0.03f) {
				if(isLeftButtonPressed) {
					ralleyCar.moveCarLeft();
				}
				if(isRightButtonPressed) {
					ralleyCar.moveCarRight();
				}
				lastDeltaSum = 0.0f;
			}
			lastDeltaSum += delta;
			break;

		// While paused or behind the exit panel, stage.act is skipped, so the track and car
		// freeze. The screen is still drawn.
		case PAUSE:
		case EXIT_OPTION_DISPLAYING:
			break;
			
		// Each frame steps the car upward; movePlayerCarUp restarts play once the car finishes.
		case RALLEY_TRACK_OVER:
			stage.act(delta);
			movePlayerCarUp();
			break;
			
		// Each frame advances the crash animation; after 24 frames crashCar moves the screen to
		// OPTION_OVER.
		case CAR_CRASHED:
			stage.act(delta);
			crashCar();
			break;

		default:
			stage.act(delta);
			break;
		}

		stage.draw(); 
		
		_game.spriteBatch.begin();

		if(this.status == RalleyScreenStatus.EXIT_OPTION_DISPLAYING) {
			_game.spriteBatch.draw(exitOption.skin, exitOption.x, exitOption.y, exitOption.width, exitOption.height);
		}

		_game.spriteBatch.end();
	}
	
	/**
	 * Counts crashCar calls; it resets to 0 when the animation ends.
	 */
	private short crashIndex = 0;

	/**
	 * Cycles the car through BANG_1, BANG_2, BANG_3 and back to BANG_1, starting at BANG_1 from
	 * any other state. update calls it once per frame, so the animation lasts 24 frames. It then
	 * hides the car and sets track and screen to OPTION_OVER, which boardAnimationCompleted turns
	 * into a new run.
	 */
	public void crashCar() {
		crashIndex++;
		switch(ralleyCar.status) {
		case CAR_BANG_1:
			ralleyCar.setStatus(RalleyCar.RalleyCarStates.CAR_BANG_2);
			break;

		case CAR_BANG_2:
			ralleyCar.setStatus(RalleyCar.RalleyCarStates.CAR_BANG_3);
			break;

		case CAR_BANG_3:
			ralleyCar.setStatus(RalleyCar.RalleyCarStates.CAR_BANG_1);
			break;

		default:
			ralleyCar.setStatus(RalleyCar.RalleyCarStates.CAR_BANG_1);
			break;
		}
		
		if(crashIndex >= 24) {
			crashIndex = 0;
			ralleyCar.setStatus(RalleyCar.RalleyCarStates.CAR_EXIT);
			this.ralleyTrack.status = RalleyTrack.RalleyTrackStates.OPTION_OVER;
			this.status = RalleyScreenStatus.OPTION_OVER;
		}
	}

	@Override
	public void changeLayout(GameLayout gameLayout) {
		switch(gameLayout) {
		case LAYOUT_YELLOW:
			this.gameBackground.setTexture("bgYellow");
			if(_game.screenWidth <= 240) {
				this.board.setTexture("boardYellowVS");
			}
			else if(_game.screenWidth <= 360) {
				this.board.setTexture("boardYellowS");
			}
			else if(_game.screenWidth <= 480) {
				this.board.setTexture("boardYellowM");
			}
			else if(_game.screenHeight <= 1024) {
				this.board.setTexture("boardYellowL");
			}
			else {
				this.board.setTexture("boardYellowVL");
			}
			break;

		case LAYOUT_WHITE:
			this.gameBackground.setTexture("bgWhite");
			if(_game.screenWidth <= 240) {
				this.board.setTexture("boardWhiteVS");
			}
			else if(_game.screenWidth <= 360) {
				this.board.setTexture("boardWhiteS");
			}
			else if(_game.screenWidth <= 480) {
				this.board.setTexture("boardWhiteM");
			}
			else if(_game.screenHeight <= 1024) {
				this.board.setTexture("boardWhiteL");
			}
			else {
				this.board.setTexture("boardWhiteVL");
			}
			break;

		case LAYOUT_BLACK:
			this.gameBackground.setTexture("bgGrey");
			if(_game.screenWidth <= 240) {
				this.board.setTexture("boardWhiteVS");
			}
			else if(_game.screenWidth <= 360) {
				this.board.setTexture("boardWhiteS");
			}
			else if(_game.screenWidth <= 480) {
				this.board.setTexture("boardWhiteM");
			}
			else if(_game.screenHeight <= 1024) {
				this.board.setTexture("boardWhiteL");
			}
			else {
				this.board.setTexture("boardWhiteVL");
			}
			break;		
			
		case LAYOUT_BLUE:
			this.gameBackground.setTexture("bgBlue");
			if(_game.screenWidth <= 240) {
				this.board.setTexture("boardBlueVS");
			}
			else if(_game.screenWidth <= 360) {
				this.board.setTexture("boardBlueS");
			}
			else if(_game.screenWidth <= 480) {
				this.board.setTexture("boardBlueM");
			}
			else if(_game.screenHeight <= 1024) {
				this.board.setTexture("boardBlueL");
			}
			else {
				this.board.setTexture("boardBlueVL");
			}
			break;	
			
		case LAYOUT_PINK:
			this.gameBackground.setTexture("bgPink");
			if(_game.screenWidth <= 240) {
				this.board.setTexture("boardPinkVS");
			}
			else if(_game.screenWidth <= 360) {
				this.board.setTexture("boardPinkS");
			}
			else if(_game.screenWidth <= 480) {
				this.board.setTexture("boardPinkM");
			}
			else if(_game.screenHeight <= 1024) {
				this.board.setTexture("boardPinkL");
			}
			else {
				this.board.setTexture("boardPinkVL");
			}
			break;
		}
		// The cache is cleared first so only one cache exists, and its id replaces cacheId for
		// update to draw.
		_game.spriteCache.clear();
		_game.spriteCache.beginCache();
		_game.spriteCache.add(this.gameBackground.skin, 0, 0, _game.screenWidth, _game.screenHeight);
		_game.spriteCache.add(this.board.skin, this.board.x, this.board.y, this.board.width, this.board.height);
		// end cache
		cacheId = _game.spriteCache.endCache();
	}
	
	@Override
	public void handleExitEvent() {
		if(this.status != RalleyScreenStatus.EXIT_OPTION_DISPLAYING) {
			prevStatus = this.status;
			this.status = RalleyScreenStatus.EXIT_OPTION_DISPLAYING;
		}
		else {
			_game.gdxEventListener.exitPressed();
		}
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// The touch's own x and y are mapped into stage coordinates.
		stage.toStageCoordinates(x, y, point);
		actor = stage.hit(point.x, point.y);

		if( actor == musicButton) {
			_game.isMusicEnabled = !_game.isMusicEnabled;

			// The sound symbol is replaced by a new sprite built at 0,0, so the old position is
			// copied onto it.
			float soundX = soundSymbol.x;
			float soundY = soundSymbol.y;
			if(_game.isMusicEnabled)
				soundSymbol = new GameSprite("soundon", 0, 0);
			else 
				soundSymbol = new GameSprite("soundoff", 0, 0);
			soundSymbol.x = soundX;
			soundSymbol.y = soundY;
		}
		else {
			switch(this.status) {
			case GAME_PLAYING:
				// Any button touched while playing shows as pressed. Left and right set flags that
				// update reads, start pauses, and rotate sets the track's speed flag.
				if (actor instanceof TetrisButton) {
					final TetrisButton tetrisButton = (TetrisButton) actor;
					tetrisButton.pressButton();
					if( tetrisButton == leftButton) {
						isLeftButtonPressed = true;
					}
					else if( tetrisButton == rightButton) {
						isRightButtonPressed = true;
					}
					else if( tetrisButton == startButton) {
						this.status = RalleyScreenStatus.PAUSE;
					}
					else if( tetrisButton == rotateButton) {
						ralleyTrack.isSpeedButtonPressed = true;
					}
				}
				break;
			case MENU_DISPLAYING:
				// Menu buttons respond only while the track is WAITING; touches in any other track
				// state are ignored.
				if(this.ralleyTrack.status == RalleyTrack.RalleyTrackStates.WAITING) {
					if(this.actor == levelButton) {
						// The level cycles 1 to 5 and back to 1, and the track gets the matching
						// menu state. A level outside 1 to 5 is left unchanged, but the progress
						// sound still plays.
						switch(_game.level) {
						case 1:
							this.ralleyTrack.status = RalleyTrack.RalleyTrackStates.MENU_LEVEL_02;
							_game.level = 2;
							_game.levelStr = "02";
							break;
						case 2:
							this.ralleyTrack.status = RalleyTrack.RalleyTrackStates.MENU_LEVEL_03;
							_game.level = 3;
							_game.levelStr = "03";
							break;
						case 3:
							this.ralleyTrack.status = RalleyTrack.RalleyTrackStates.MENU_LEVEL_04;
							_game.level = 4;
							_game.levelStr = "04";
							break;
						case 4:
							this.ralleyTrack.status = RalleyTrack.RalleyTrackStates.MENU_LEVEL_05;
							_game.level = 5;
							_game.levelStr = "05";
							break;
						case 5:
							this.ralleyTrack.status = RalleyTrack.RalleyTrackStates.MENU_LEVEL_01;
							_game.level = 1;
							_game.levelStr = "01";
							break;
						}
						playProgressSound();
					}
					else if(this.actor == modeButton) {
						// Cycles twelve modes: bricks, arcanoid, racing, battle, slider, shooter,
						// filler, linoid, tennis, ralley, snakes_b, snakes, then back to bricks.
						// The track shows the matching mode state.
						switch(_game.screenMode) {
						case GAME_SCREEN_BRICKS:
							_game.screenMode = GameScreen.GAME_SCREEN_ARCANOID;
							this.ralleyTrack.status = RalleyTrack.RalleyTrackStates.MODE_ARCANOID;
							break;
						case GAME_SCREEN_ARCANOID:
							_game.screenMode = GameScreen.GAME_SCREEN_RACING;
							this.ralleyTrack.status = RalleyTrack.RalleyTrackStates.MODE_RACING;
							break;
						case GAME_SCREEN_RACING:
							_game.screenMode = GameScreen.GAME_SCREEN_BATTLE;
							this.ralleyTrack.status = RalleyTrack.RalleyTrackStates.MODE_BATTLE;
							break;
						case GAME_SCREEN_BATTLE:
							_game.screenMode = GameScreen.GAME_SCREEN_SLIDER;
							this.ralleyTrack.status = RalleyTrack.RalleyTrackStates.MODE_SLIDER;
							break;
						case GAME_SCREEN_SLIDER:
							_game.screenMode = GameScreen.GAME_SCREEN_SHOOTER;
							this.ralleyTrack.status = RalleyTrack.RalleyTrackStates.MODE_SHOOTER;
							break;
						case GAME_SCREEN_SHOOTER:
							_game.screenMode = GameScreen.GAME_SCREEN_FILLER;
							this.ralleyTrack.status = RalleyTrack.RalleyTrackStates.MODE_FILLER;
							break;
						case GAME_SCREEN_FILLER:
							_game.screenMode = GameScreen.GAME_SCREEN_LINOID;
							this.ralleyTrack.status = RalleyTrack.RalleyTrackStates.MODE_LINOID;
							break;
						case GAME_SCREEN_LINOID:
							_game.screenMode = GameScreen.GAME_SCREEN_TENNIS;
							this.ralleyTrack.status = RalleyTrack.RalleyTrackStates.MODE_TENNIS;
							break;
						case GAME_SCREEN_TENNIS:
							_game.screenMode = GameScreen.GAME_SCREEN_RALLEY;
							this.ralleyTrack.status = RalleyTrack.RalleyTrackStates.MODE_RALLEY;
							break;
						case GAME_SCREEN_RALLEY:
							_game.screenMode = GameScreen.GAME_SCREEN_SNAKES_B;
							this.ralleyTrack.status = RalleyTrack.RalleyTrackStates.MODE_SNAKES_B;
							break;
						case GAME_SCREEN_SNAKES_B:
							_game.screenMode = GameScreen.GAME_SCREEN_SNAKES;
							this.ralleyTrack.status = RalleyTrack.RalleyTrackStates.MODE_SNAKES;
							break;
						case GAME_SCREEN_SNAKES:
							_game.screenMode = GameScreen.GAME_SCREEN_BRICKS;
							this.ralleyTrack.status = RalleyTrack.RalleyTrackStates.MODE_BRICKS;
							break;
						}
						playProgressSound ();
					}
					else if (this.actor == startButton) {
						// Ralley mode starts here. Every other mode switches to its own screen and
						// starts it through TetrisGame, and any mode not listed (bricks) goes to
						// the main screen.
						if(_game.screenMode == GameScreen.GAME_SCREEN_RALLEY) {
							this.startNewGame();
						}
						else if(_game.screenMode == GameScreen.GAME_SCREEN_RACING) {
							_game.setScreen(AppConstants.SCREEN_RACING);
							((TetrisGame)_game).startGame();
						}
						else if(_game.screenMode == GameScreen.GAME_SCREEN_SNAKES) {
							_game.setScreen(AppConstants.SCREEN_SNAKES);
							((TetrisGame)_game).startGame();
						}
						else if(_game.screenMode == GameScreen.GAME_SCREEN_ARCANOID) {
							_game.setScreen(AppConstants.SCREEN_ARCANOID);
							((TetrisGame)_game).startGame();
						}
						else if(_game.screenMode == GameScreen.GAME_SCREEN_BATTLE) {
							_game.setScreen(AppConstants.SCREEN_BATTLE);
							((TetrisGame)_game).startGame();
						}
						else if(_game.screenMode == GameScreen.GAME_SCREEN_SLIDER) {
							_game.setScreen(AppConstants.SCREEN_SLIDER);
							((TetrisGame)_game).startGame();
						}
						else if(_game.screenMode == GameScreen.GAME_SCREEN_SHOOTER) {
							_game.setScreen(AppConstants.SCREEN_SHOOTER);
							((TetrisGame)_game).startGame();
						}
						else if(_game.screenMode == GameScreen.GAME_SCREEN_FILLER) {
							_game.setScreen(AppConstants.SCREEN_FILLER);
							((TetrisGame)_game).startGame();
						}
						else if(_game.screenMode == GameScreen.GAME_SCREEN_LINOID) {
							_game.setScreen(AppConstants.SCREEN_LINOID);
							((TetrisGame)_game).startGame();
						}
						else if(_game.screenMode == GameScreen.GAME_SCREEN_TENNIS) {
							_game.setScreen(AppConstants.SCREEN_TENNIS);
							((TetrisGame)_game).startGame();
						}
						else if(_game.screenMode == GameScreen.GAME_SCREEN_SNAKES_B) {
							_game.setScreen(AppConstants.SCREEN_SNAKES_B);
							((TetrisGame)_game).startGame();
						}
						else {
							_game.setScreen(AppConstants.SCREEN_MAIN);
							((TetrisGame)_game).startGame();
						}
					}
				}
				break;
			case PAUSE:
				// In PAUSE only the start button does anything, and it resumes play where it
				// stopped.
				if(this.actor == startButton) {
					status = RalleyScreenStatus.GAME_PLAYING;
				}
				break;
			}
		}
		
		return true;
	}
	
	/**
	 * Set by touchDown, cleared by releaseButtons, and read by update to move the car.
	 */
	public boolean isLeftButtonPressed;
	public boolean isRightButtonPressed;
	
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		stage.toStageCoordinates(x, y, point);
		Actor taget = stage.hit(point.x, point.y);
		// Lifting a finger over any TetrisButton, or anywhere while playing, releases all controls,
		// not just the one touched.
		if(taget instanceof TetrisButton || this.status == RalleyScreenStatus.GAME_PLAYING) {
			releaseButtons();
		}
		else if(this.status == RalleyScreenStatus.EXIT_OPTION_DISPLAYING ){
			// Only touches between the panel's bottom and top edges count. For a panel at y 100
			// with height 200, the choice strip is y 250 to 300.
			if(point.y > exitOption.y && point.y < exitOption.y + exitOption.height) {
				// stage y points up: the top quarter holds the exit / cancel choices, the rest opens
				// the app link
				if(point.y > exitOption.y + 3 * exitOption.height / 4) {
					if(point.x > exitOption.x && point.x < exitOption.x + exitOption.width) {
						// In the choice strip, the left half exits and the right half restores the
						// status saved by handleExitEvent.
						if(point.x < exitOption.x + (exitOption.width / 2)) {
							_game.gdxEventListener.exitPressed();
						}
						else {
							this.status = prevStatus;
						}
					}
				}
				else {
					_game.gdxEventListener.appPressed();
				}
			}
		}
		return false;
	}
	
	/**
	 * Acts only in GAME_PLAYING. It releases all five navigation buttons and clears the speed and
	 * arrow flags, so the car stops moving.
	 */
	private void releaseButtons() {
		switch(this.status) {
		case GAME_PLAYING:
			leftButton.releaseButton();
			rightButton.releaseButton();
			upButton.releaseButton();
			downButton.releaseButton();
			rotateButton.releaseButton();
			this.ralleyTrack.isSpeedButtonPressed = false;
			isLeftButtonPressed = false;
			isRightButtonPressed = false;
			break;
		}
	}

	// progress sound
	public void playProgressSound () {
		// Quiet cue played on menu level and mode changes, only when music is on.
		if(_game.isMusicEnabled) {
			progressSound.play(0.1f);
		}
	}		

	// track over sound
	public void playTrackOverSound () {
		if(_game.isMusicEnabled)
			this.trackOverSound.play(1.0f);
	}		

	/**
	 * The sound depends on the music flag, but the vibration depends only on the vibrate setting.
	 */
	public void playGameOverSound () {
		if(_game.isMusicEnabled) {
			gameOverSound.play(1.0f);
		}
		vibrateDevice(500);
	}

	/**
	 * update calls this each frame in RALLEY_TRACK_OVER. Once moveCarUp reports true, play resumes
	 * with a reset car and a restarted track.
	 */
	public void movePlayerCarUp() {
		if(this.ralleyCar.moveCarUp()) {
			this.status = RalleyScreenStatus.GAME_PLAYING;
			this.ralleyTrack.status = RalleyTrack.RalleyTrackStates.PLAYING;
			this.ralleyCar.resetCar();
			this.ralleyTrack.startRalleyTrack();
		}
	}
	
	/**
	 * Returns the cell texture name for the size tier, using the same chain as createScreen and
	 * changeLayout.
	 */
	public String getCellType () {

		String type;
		if(_game.screenWidth <= 240) {
			type = "squareVS";
		}
		else if(_game.screenWidth <= 360) {
			type = "squareS";
		}
		else if(_game.screenWidth <= 480) {
			type = "squareM";
		}
		else if(_game.screenHeight <= 1024) {
			type = "squareL";
		}
		else {
			type = "squareVL";
		}
		return type;
	}
	
	@Override
	public void destroy() {
		this.bitmapFont.dispose();
		this.bitmapDigitFont.dispose();
		this.stage.dispose();
		this.progressSound.dispose();
		this.trackOverSound.dispose();
		this.gameOverSound.dispose();
		this.gameStartMusic.dispose();
	}

	@Override
	public void optionsSet() {
		setNavigationButtons();
	}

}
