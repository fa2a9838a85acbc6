/*
 * Runs the racing mode on a libGDX stage, in which the player's car switches between the left and
 * right side of a track. createScreen sizes every sprite, label and button from the screen's size
 * class, and it must run first because the other methods use what it builds. Each frame, update
 * draws the cached background and board, then the text labels, then the stage actors, then the
 * exit dialog on top. The touch handlers and the per-frame steps move the screen through
 * RaceScreenStatus, which decides what a touch does and what update advances. Level, level label,
 * high score, screen mode and sound flag live in _game, which other screens also use.
 */
package com.sylanix.apps.tetris.main.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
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
import com.sylanix.apps.tetris.main.sprites.PlayerCar;
import com.sylanix.apps.tetris.main.sprites.PlayerCar.PlayerCarStates;
import com.sylanix.apps.tetris.main.sprites.RaceCarOption;
import com.sylanix.apps.tetris.main.sprites.RaceTrack;
import com.sylanix.apps.tetris.main.sprites.RaceTrack.RoadStates;
import com.sylanix.apps.tetris.main.sprites.TetrisButton;

/**
 * Screen for the race mode. status, together with raceTrack.status, decides what each touch does
 * and which extra step update runs each frame.
 */
public class RaceScreen extends Screen {

	/**
	 * Screen phases. update and both touch handlers switch on these. RACE_TRACK_OVER and
	 * CAR_CRASHED add a per-frame step, and PAUSE and EXIT_OPTION_DISPLAYING stop the stage from
	 * acting.
	 */
	public enum RaceScreenStatus {
		GAME_OVER, GAME_PLAYING, MENU_DISPLAYING, PAUSE, EXIT_OPTION_DISPLAYING, OPTION_OVER, RACE_TRACK_OVER, CAR_CRASHED
	}

	/**
	 * Status saved by handleExitEvent when the exit dialog opens; the cancel choice in touchUp
	 * restores it.
	 */
	public RaceScreenStatus prevStatus;

	public RaceScreenStatus status;
	
	/**
	 * Score and high score are kept as decimal text because they are drawn directly. updateScore
	 * parses score with Integer.parseInt, so score must stay valid int text or a
	 * NumberFormatException is thrown.
	 */
	public String score = "0";
	public String highscore = "0";
	
	public float scoreStringX;
	public float scoreStringY;

	/**
	 * Right edge that the score text is aligned to; updateScore derives scoreStringX from it and
	 * the width of the text.
	 */
	public float scoreStringOriginX;

	public float highscoreStringX;
	public float highscoreStringY;

	public float highscoreStringOriginX;

	public float levelStringX;
	
	public float levelStringY;

	public RaceCarOption raceCarOption;
	/**
	 * Position of raceCarOption, set for each screen size in createScreen.
	 */
	public float nextCellsOriginX;

	public float nextCellsOriginY;

	private RaceTrack raceTrack;

	public PlayerCar playerCar;

	/**
	 * Spacing between cells for the current size class, passed to the track, the car and the
	 * option display.
	 */
	float cellGap;
	public Sound gameStartMusic;
	private Stage stage;

	private BitmapFont bitmapFont;

	private BitmapFont bitmapDigitFont;

	private TetrisButton startButton;

	public TetrisButton leftButton;
	public TetrisButton rightButton;
	public TetrisButton rotateButton;

	private TetrisButton upButton;
	private TetrisButton downButton;
	private TetrisButton levelButton;
	
	/**
	 * Id of the sprite cache holding background and board. changeLayout rebuilds it and update
	 * draws it first.
	 */
	public int cacheId;

	private GameSprite exitOption;
	private GameSprite board;
	private GameSprite gameBackground;
	private GameSprite soundSymbol;
	private Sound progressSound;
	public Sound trackOverSound;
	private Sound gameOverSound;

	private GameSprite coffeeCup;
	/**
	 * Counts crashCar calls, one per frame while CAR_CRASHED; it goes back to zero at 24.
	 */
	private short crashIndex;

	private TetrisButton musicButton;
	private TetrisButton modeButton;

	/**
	 * Reused by both touch handlers for stage coordinates, so no vector is allocated per touch.
	 */
	private Vector2 point = new Vector2();
	private Actor actor;
	final String startString = "start";
	final String pauseString = "pause";
	final String levelString = "level";
	final String modeString = "mode";
	final String musicString = "music";
	final String speedString = "speed";
	/**
	 * This default is replaced in every createScreen branch. setNavigationButtons keeps the
	 * control pad above this height.
	 */
	private float adBannerHeightAtBottom = 75;
	public Game _game;

	/**
	 * Keeps the game as _game; nothing else is built until createScreen runs.
	 */
	public RaceScreen(Game game) {
		super(game);
		_game = game;
	}

	/**
	 * Builds the whole screen: stage, fonts, sprites, buttons, track, car, preview and sounds. It
	 * ends in the menu at level 1.
	 */
	@Override
	public void createScreen() {
        // The stage uses the game's camera, so touch hit tests and drawing share one coordinate
        // system.
        stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        stage.setCamera(_game.camera);
		
		bitmapFont = new BitmapFont();
		bitmapDigitFont = new BitmapFont();
		// The digit font is black; the label font keeps its default color except in the largest
		// size class.
		bitmapDigitFont.setColor(Color.BLACK);

		gameBackground = new GameSprite("bgYellow", 0, 0);
		
		exitOption = new GameSprite("exitOption", 0, 0);
		// The dialog is twice its texture width but never wider than nine tenths of the screen.
		// Its height is scaled by the same factor so the image keeps its aspect, and the two
		// offsets center it on screen.
		exitOption.width = Math.min(exitOption.skin.getRegionWidth() * 2, _game.screenWidth * 9 / 10);
		exitOption.height = (exitOption.width / exitOption.skin.getRegionWidth()) * exitOption.skin.getRegionHeight();
		exitOption.x = (_game.screenWidth - exitOption.width) / 2;
		exitOption.y = (_game.screenHeight - exitOption.height) / 2;

        // The four option buttons share one texture, so each branch below can copy startButton's
        // size to the other three.
        startButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
        levelButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
        musicButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
        modeButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));

		// The branches pick a size class by screen width (up to 240, 360 or 480) and then by
		// height (up to 1024). Each sets the board texture, cell gap, and text and preview
		// positions. Every y is measured down from the top and lowered by the top banner height,
		// so the layout sits under a top banner or leaves room for a bottom one.
		float adBannerHeightAtTop = 0;
		float boardCellsOriginX;
		float boardCellsOriginY;
		if (_game.screenWidth <= 240) {
			// The banner is 50 high in the two smaller classes and 75 in the rest. adAtDownMode
			// decides whether it goes at the top or the bottom.
			if (_game.adAtDownMode) {
				adBannerHeightAtTop = 0;
				adBannerHeightAtBottom = 50;
			} else {
				adBannerHeightAtTop = 50;
				adBannerHeightAtBottom = 0;
			}
			board = new GameSprite("boardYellowVS", 0, 0);

			cellGap = 0.9f;

			boardCellsOriginX = 15;
			boardCellsOriginY = _game.screenHeight - 18 - adBannerHeightAtTop;
			
			nextCellsOriginX = 110;
			nextCellsOriginY = _game.screenHeight - 96 - adBannerHeightAtTop;

			levelStringX = 130;
			levelStringY = _game.screenHeight - 110 - adBannerHeightAtTop;
			
			scoreStringOriginX = 140;
			scoreStringY = _game.screenHeight - 22 - adBannerHeightAtTop;

			highscoreStringOriginX = 140;
			highscoreStringY = _game.screenHeight - 42 - adBannerHeightAtTop;

			// Button width is the room to the right of the board less a 15 margin, capped at 50.
			// Height is scaled by the same ratio against levelButton's width, read before the next
			// line overwrites it. For example, a 100-wide reference and a width of 50 halve the
			// height.
			startButton.width = Math.min(50, (_game.screenWidth - (board.width + 15)));
			startButton.height = startButton.width / levelButton.width * startButton.height;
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

			boardCellsOriginX = 21.5f;
			boardCellsOriginY = _game.screenHeight - 25 - adBannerHeightAtTop;
			
			nextCellsOriginX = 170;
			nextCellsOriginY = _game.screenHeight - 153 - adBannerHeightAtTop;

			levelStringX = 210;
			levelStringY = _game.screenHeight - 175 - adBannerHeightAtTop;

			scoreStringOriginX = 225;
			scoreStringY = _game.screenHeight - 36 - adBannerHeightAtTop;

			highscoreStringOriginX = 225;
			highscoreStringY = _game.screenHeight - 67 - adBannerHeightAtTop;

			startButton.width = Math.min(50, (_game.screenWidth - (board.width + 15)));
			startButton.height = startButton.width / levelButton.width * startButton.height;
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

			boardCellsOriginX = 32;
			boardCellsOriginY = _game.screenHeight - 37 - adBannerHeightAtTop;
			
			nextCellsOriginX = 274;
			nextCellsOriginY = _game.screenHeight - 245 - adBannerHeightAtTop;

			levelStringX = 335;
			levelStringY = _game.screenHeight - 280 - adBannerHeightAtTop;

			scoreStringOriginX = 363;
			scoreStringY = _game.screenHeight - 55 - adBannerHeightAtTop;
			
			highscoreStringOriginX = 363;
			highscoreStringY = _game.screenHeight - 108 - adBannerHeightAtTop;

			startButton.width = Math.min(50, (_game.screenWidth - (board.width + 15)));
			startButton.height = startButton.width / levelButton.width * startButton.height;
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

			boardCellsOriginX = 38.5f;
			boardCellsOriginY = _game.screenHeight - 44 - adBannerHeightAtTop;
			
			nextCellsOriginX = 335.5f;
			nextCellsOriginY = _game.screenHeight - 300 - adBannerHeightAtTop;

			levelStringX = 420;
			levelStringY = _game.screenHeight - 345 - adBannerHeightAtTop;

			scoreStringOriginX = 435;
			scoreStringY = _game.screenHeight - 70 - adBannerHeightAtTop;

			highscoreStringOriginX = 435;
			highscoreStringY = _game.screenHeight - 135 - adBannerHeightAtTop;

			startButton.width = Math.min(50, (_game.screenWidth - (board.width + 15)));
			startButton.height = startButton.width / levelButton.width * startButton.height;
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

			boardCellsOriginX = 48;
			boardCellsOriginY = _game.screenHeight - 56 - adBannerHeightAtTop;
			
			nextCellsOriginX = 439;
			nextCellsOriginY = _game.screenHeight - 393 - adBannerHeightAtTop;

			levelStringX = 540;
			levelStringY = _game.screenHeight - 455 - adBannerHeightAtTop;

			scoreStringOriginX = 570;
			scoreStringY = _game.screenHeight - 85 - adBannerHeightAtTop;

			highscoreStringOriginX = 570;
			highscoreStringY = _game.screenHeight - 170 - adBannerHeightAtTop;
			
			// The largest class doubles both fonts, turns the label font black and makes the
			// buttons 1.5 times the capped width.
			bitmapFont.setColor(Color.BLACK);
			bitmapFont.setScale(2);
			bitmapDigitFont.setScale(2);
			
			startButton.width = 1.5f * Math.min(50, (_game.screenWidth - (board.width + 15)));
			startButton.height = startButton.width / levelButton.width * startButton.height;
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;
		}

		// Sound is switched on each time the screen is created, matching the soundon symbol made
		// below.
		_game.isMusicEnabled = true;

		// Under 360 wide, the option buttons stack with 10-pixel gaps and smaller fonts; otherwise
		// the gaps are 40. A width of exactly 360 takes the else path even though it uses the S
		// board.
		if (_game.screenWidth < 360) {

			// The column starts at board.width + 10, which is 5 past the board's right edge
			// because board.x is 5. Start, mode, level and music then step downward in that order.
			startButton.x = board.width + 10;
			startButton.y = _game.screenHeight - 20 - startButton.height - adBannerHeightAtTop;

			modeButton.x = startButton.x;
			modeButton.y = startButton.y - 10 - modeButton.height;

			levelButton.x = modeButton.x;
			levelButton.y = modeButton.y - 10 - levelButton.height;

			musicButton.x = levelButton.x;
			musicButton.y = levelButton.y - 10 - musicButton.height;

			bitmapFont.setScale(0.90f);
			bitmapDigitFont.setScale(0.75f);
		} else {
			startButton.x = board.width + 10;
			startButton.y = _game.screenHeight - 40 - startButton.height - adBannerHeightAtTop;

			modeButton.x = startButton.x;
			modeButton.y = startButton.y - 40 - modeButton.height;

			levelButton.x = modeButton.x;
			levelButton.y = modeButton.y - 40 - levelButton.height;

			musicButton.x = levelButton.x;
			musicButton.y = levelButton.y - 40 - musicButton.height;
		}

		coffeeCup = new GameSprite("cofeecup", 0, 0);

		soundSymbol = new GameSprite("soundon", 0, 0);

		// The board sits 5 from the left edge and 5 below the top banner.
		board.x = 5;
		board.y = _game.screenHeight - (5 + board.height) - adBannerHeightAtTop;

		// The pause cup and the sound icon sit three quarters of the way across the board, at 6/7
		// and 19/20 of its height below the top.
		coffeeCup.x = 3 * board.width / 4;
		coffeeCup.y = _game.screenHeight - (6 * board.height / 7) - adBannerHeightAtTop;

		soundSymbol.x = 3 * board.width / 4;
		soundSymbol.y = _game.screenHeight - ((19 * board.height / 20)) - adBannerHeightAtTop;

		// The track and the car share this one cell region; the track also receives the cell type
		// name.
		TextureRegion region = ImageData.getSquare(getCellType());

		raceTrack = new RaceTrack(getCellType(), cellGap, this, region);
		raceTrack.initialize();

		playerCar = new PlayerCar(cellGap, region, (short) 0, true);
		
		// track and car share the bottom edge of the 20-cell play area
		raceTrack.x = playerCar.x = boardCellsOriginX;
		raceTrack.y = playerCar.y = boardCellsOriginY - 20 * raceTrack.getCellWidth() - 19 * cellGap - cellGap / 2;

		// Preview placed at the next-cells origin. Its initialize call waits until startNewGame.
		raceCarOption = new RaceCarOption();
		raceCarOption.x = nextCellsOriginX;
		raceCarOption.y = nextCellsOriginY;

		// The sounds are loaded once here and freed in destroy.
		progressSound = Gdx.audio.newSound(Gdx.files.internal("data/tetrismove.wav"));
		trackOverSound = Gdx.audio.newSound(Gdx.files.internal("data/tetrismatch.wav"));
		gameOverSound = Gdx.audio.newSound(Gdx.files.internal("data/gameover.wav"));
		gameStartMusic = Gdx.audio.newSound(Gdx.files.internal("data/tetrisplay.wav"));

		leftButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"), ImageData.getTexture("arrowBtnPressed"));
		rightButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"), ImageData.getTexture("arrowBtnPressed"));
		upButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"), ImageData.getTexture("arrowBtnPressed"));
		downButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"), ImageData.getTexture("arrowBtnPressed"));
		rotateButton = new TetrisButton(ImageData.getTexture("rotateBtnNormal"), ImageData.getTexture("rotateBtnPressed"));

		// The arrow and rotate buttons are sized and placed before being added. Order of addition
		// sets the stacking: later actors are drawn on top and found first by stage.hit.
		setNavigationButtons();
		stage.addActor(rotateButton);
		stage.addActor(leftButton);
		stage.addActor(rightButton);
		stage.addActor(upButton);
		stage.addActor(downButton);
		stage.addActor(startButton);
		stage.addActor(modeButton);
		stage.addActor(levelButton);
		stage.addActor(musicButton);
		stage.addActor(raceTrack);
		stage.addActor(playerCar);
		stage.addActor(raceCarOption);

		// Starts in the menu, with the track showing the level-1 menu state.
		status = RaceScreenStatus.MENU_DISPLAYING;
		raceTrack.status = RoadStates.MENU_LEVEL_01;
		_game.level = 1;
		_game.levelStr = "01";

		// updateScore right-aligns both strings. changeLayout builds the background cache, so it
		// must come after the board is placed.
		highscore = _game.highScore+"";
		updateScore();
		changeLayout(_game.gameLayout);
	}

	/**
	 * Lays out the control pad between the bottom banner and the board, in units of unitX. unitX
	 * is the smaller of that free height over 36 and the screen width over 86, so the pad fits
	 * both ways. For example, board.y 275 with a 75 banner gives 200/36 ≈ 5.56, and width 480
	 * gives 5.58, so unitX is 5.56.
	 */
	public void setNavigationButtons() {
        float unitX = Math.min((board.y - adBannerHeightAtBottom) / 36, _game.screenWidth / 86.0f);

        float buttonY;

        rotateButton.width = rotateButton.height = 24*unitX;
        leftButton.height = leftButton.width = 17*unitX;
        rightButton.height = rightButton.width = 17*unitX;
        upButton.height = upButton.width = 17*unitX;
        downButton.height = downButton.width = 17*unitX;

        // Across 86 units: in right-hand mode, rotate spans 2 to 26 and the arrows 38 to 86 (left
        // at 38, up and down at 53.5, right at 69). Otherwise the arrows span 2 to 50 and rotate
        // spans 60 to 84.
        if(_game.isButtonsLayoutOnRightMode){
            rotateButton.x = 2*unitX;
            leftButton.x = rotateButton.x+rotateButton.width + 10*unitX + 2*unitX;
            rightButton.x = rotateButton.x+rotateButton.width + 10*unitX + 33*unitX;
            upButton.x = downButton.x = rotateButton.x+rotateButton.width + 10*unitX + 17.5f*unitX;
        }
        else{
            rotateButton.x = 60*unitX;
            leftButton.x = 2*unitX;
            rightButton.x = 33*unitX;
            upButton.x = downButton.x = 17.5f*unitX;
        }

        // buttonY is the vertical middle of the free space. Rotate is centered on it, left and
        // right start 7.5 units below it, and up and down sit 2 units above and below it.
        buttonY = (board.y - adBannerHeightAtBottom)/2 + adBannerHeightAtBottom;

        rotateButton.y = buttonY - 12*unitX;

        leftButton.y = buttonY - 7.5f*unitX;
        rightButton.y = leftButton.y;

        downButton.y = buttonY - 2*unitX - downButton.height;
        upButton.y = buttonY + 2*unitX;
	}
	
	/**
	 * Vibrates only when the game's vibrate setting is on.
	 */
	public void vibrateDevice(int milliseconds) {
		if (_game.isVibrateEnabled) {
			Gdx.input.vibrate(milliseconds);
		}
	}
	
	/**
	 * Right-aligns the score at its origin by subtracting its drawn width; origin 363 and width 30
	 * give x 333. A score above the stored best becomes the new high score and is reported through
	 * gdxEventListener. The level then rises from the score's thousands, only at exactly 1, 3, 5
	 * or 10: 3500 gives 3 and sets level 3 if lower, while 2500 gives 2 and matches no case. This
	 * method never lowers the level.
	 */
	public void updateScore() {
		scoreStringX = scoreStringOriginX - bitmapDigitFont.getBounds(score).width;
		
		if (Integer.parseInt(score) > _game.highScore) {
			_game.highScore = Integer.parseInt(score);
			_game.gdxEventListener.scoreUpdated(_game.highScore);
			highscore = score;
		}

		short scoreRange = (short) (Integer.parseInt(score)/1000);
		switch(scoreRange) {
			case 1:
			{
				if (_game.level < 2) {
					_game.level = 2;
					_game.levelStr = "02";
				}
				break;
			}
			case 3:
			{
				if (_game.level < 3) {
					_game.level = 3;
					_game.levelStr = "03";
				}
				break;
			}
			case 5:
			{
				if (_game.level < 4) {
					_game.level = 4;
					_game.levelStr = "04";
				}
				break;
			}
			case 10:
			{
				if (_game.level < 5) {
					_game.level = 5;
					_game.levelStr = "05";
				}
				break;
			}
		}
		
		// Recomputed on every call because highscore may have changed above.
		highscoreStringX = highscoreStringOriginX - bitmapDigitFont.getBounds(highscore).width;
	}

	@Override
	public void startGame() {
		startNewGame();
	}

	/**
	 * Resets the score to 0 while keeping the level chosen in the menu, then vibrates. It sets
	 * both statuses to playing, resets the race cars, starts the track, shows the car as normal
	 * and reinitializes the preview. The start sound plays at half volume only when sound is on.
	 */
	public void startNewGame() {
		score = "0";
		updateScore();
		vibrateDevice(500);
		
		status = RaceScreenStatus.GAME_PLAYING;
		raceTrack.status = RoadStates.PLAYING;

		raceTrack.resetRaceCars();
		raceTrack.startRaceTrack();
		playerCar.setStatus(PlayerCarStates.CAR_NORMAL);
		raceCarOption.initialize(ImageData.getSquare(getCellType()), cellGap);
		
		if (_game.isMusicEnabled) {
			gameStartMusic.play(0.5f);
		}
	}

	/**
	 * Ends a board animation according to status. After GAME_OVER it returns to the menu at level
	 * 1, with the track cleared and the car reset and set to CAR_EXIT. After OPTION_OVER, which
	 * crashCar sets, it resumes play with score and level unchanged. Any other status is ignored.
	 */
	public void boardAnimationCompleted() {
		if (status == RaceScreenStatus.GAME_OVER) {
			status = RaceScreenStatus.MENU_DISPLAYING;
			raceTrack.clearRaceTrack();
			raceTrack.status = RoadStates.MENU_LEVEL_01;
			playerCar.resetCar();
			playerCar.setStatus(PlayerCarStates.CAR_EXIT);
			_game.level = 1;
			_game.levelStr = "01";
		} else if (status == RaceScreenStatus.OPTION_OVER) {
			status = RaceScreenStatus.GAME_PLAYING;
			raceTrack.status = RoadStates.PLAYING;
			playerCar.setStatus(PlayerCarStates.CAR_NORMAL);
			playerCar.resetCar();
			raceTrack.resetRaceCars();
			raceTrack.startRaceTrack();
		}
	}

	/**
	 * Draws one frame and advances the stage. The start button's label reads pause while playing
	 * and start otherwise, and the coffee cup shows only in PAUSE.
	 */
	@Override
	public void update(float dt) {
		Gdx.gl.glClearColor(255.0f, 255.0f, 255.0f, 0.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		_game.camera.update();
		
		_game.spriteBatch.setProjectionMatrix(_game.camera.combined);
		_game.spriteCache.setProjectionMatrix(_game.camera.combined);
		
		_game.spriteCache.begin();
		_game.spriteCache.draw(cacheId);
		_game.spriteCache.end();

		_game.spriteBatch.begin();
		_game.spriteBatch.draw(soundSymbol.skin, soundSymbol.x, soundSymbol.y, soundSymbol.width, soundSymbol.height);
		
		switch(status) {
		case GAME_PLAYING:
		{
			bitmapFont.draw(_game.spriteBatch, pauseString, startButton.x + 5, startButton.y + 15
					+ startButton.height);

			bitmapDigitFont.draw(_game.spriteBatch, _game.levelStr, levelStringX, levelStringY);
			// The speed label sits 20 left of the rotate button's center and 12 above it, because
			// pressing rotate during play sets the track's speed flag.
			bitmapDigitFont.draw(_game.spriteBatch, speedString, (rotateButton.x + (rotateButton.width / 2))-20, rotateButton.y + rotateButton.height + 12);
			break;
		}
		case PAUSE:
		{
			_game.spriteBatch.draw(coffeeCup.skin, coffeeCup.x, coffeeCup.y, coffeeCup.width, coffeeCup.height);
			bitmapFont.draw(_game.spriteBatch, startString, startButton.x + 5, startButton.y + 15
					+ startButton.height);

			break;
		}
		default:
		{
			bitmapFont.draw(_game.spriteBatch, startString, startButton.x + 5, startButton.y + 15
					+ startButton.height);
		}
		}
		
		// Score, high score and the three option labels show in every status, 15 above their
		// buttons.
		bitmapDigitFont.draw(_game.spriteBatch, score, scoreStringX, scoreStringY);
		bitmapDigitFont.draw(_game.spriteBatch, highscore, highscoreStringX, highscoreStringY);
		bitmapFont.draw(_game.spriteBatch, modeString, modeButton.x + 5, modeButton.y + 15 + modeButton.height);
		bitmapFont.draw(_game.spriteBatch, levelString, levelButton.x + 5, levelButton.y + 15 + levelButton.height);
		bitmapFont.draw(_game.spriteBatch, musicString, musicButton.x + 5, musicButton.y + 15 + musicButton.height);
		
		_game.spriteBatch.end();

		// While paused or showing the exit dialog the stage is not acted, so actors freeze but are
		// still drawn below.
		switch(status) {
		case PAUSE: 
		case EXIT_OPTION_DISPLAYING: 
			{
			break;
			}
		case RACE_TRACK_OVER: 
		{
			// In RACE_TRACK_OVER, movePlayerCarUp moves the car upward each frame until it reports
			// done.
			stage.act(dt);
			movePlayerCarUp();
			break;
		}
		case CAR_CRASHED:
		{
			// In CAR_CRASHED, crashCar steps the bang animation once per frame.
			stage.act(dt);
			crashCar();
			break;
		}
		default: 
		{
			stage.act(dt);
		}
		}

		stage.draw();
		
		// The dialog gets its own batch pass after stage.draw, so it covers the actors.
		_game.spriteBatch.begin();
		if (status == RaceScreenStatus.EXIT_OPTION_DISPLAYING) {
			_game.spriteBatch.draw(exitOption.skin, exitOption.x, exitOption.y, exitOption.width, exitOption.height);
		}
		_game.spriteBatch.end();
	}
	
	/**
	 * Each call moves the car one step through BANG_1, BANG_2 and BANG_3, and any other car status
	 * starts at BANG_1. On the 24th call the counter resets, the car is set to CAR_EXIT and both
	 * screen and track go to OPTION_OVER; boardAnimationCompleted then resumes play from there.
	 */
	public void crashCar() {
		crashIndex++;
		switch (playerCar.status) {
			case CAR_BANG_1: {
			playerCar.setStatus(PlayerCarStates.CAR_BANG_2);
			break;
		}
		case CAR_BANG_2: 
		{
			playerCar.setStatus(PlayerCarStates.CAR_BANG_3);
			break;
		}
		case CAR_BANG_3: 
		{
			playerCar.setStatus(PlayerCarStates.CAR_BANG_1);
			break;
		}
		default:
			playerCar.setStatus(PlayerCarStates.CAR_BANG_1);
		}
		
		if (crashIndex >= 24) {
			crashIndex = 0;
			playerCar.setStatus(PlayerCarStates.CAR_EXIT);
			raceTrack.status = RoadStates.OPTION_OVER;
			status = RaceScreenStatus.OPTION_OVER;
		}
	}

	/**
	 * Sets the background and board textures for the layout, using the same size classes as
	 * createScreen. It then rebuilds the sprite cache with the background stretched over the whole
	 * screen and the board at its position, and stores the new cacheId for update. LAYOUT_BLACK
	 * pairs a grey background with the white boards. The board must already be positioned, which
	 * is why createScreen calls this last.
	 */
	@Override
	public void changeLayout(Screen.GameLayout layout) {
		switch(layout) {
		case LAYOUT_YELLOW:
		{
			gameBackground.setTexture("bgYellow");
			if (_game.screenWidth <= 240) {
				board.setTexture("boardYellowVS");
			} else if (_game.screenWidth <= 360) {
				board.setTexture("boardYellowS");
			} else if (_game.screenWidth <= 480) {
				board.setTexture("boardYellowM");
			} else if (_game.screenHeight <= 1024){
				board.setTexture("boardYellowL");
			} else {
				board.setTexture("boardYellowVL");
			}
			break;
		}
		case LAYOUT_WHITE:
		{
			gameBackground.setTexture("bgWhite");
			if (_game.screenWidth <= 240) {
				board.setTexture("boardWhiteVS");
			} else if (_game.screenWidth <= 360) {
				board.setTexture("boardWhiteS");
			} else if (_game.screenWidth <= 480) {
				board.setTexture("boardWhiteM");
			} else if (_game.screenHeight <= 1024){
				board.setTexture("boardWhiteL");
			} else {
				board.setTexture("boardWhiteVL");
			}
			break;
		}
		case LAYOUT_BLACK:
		{
			gameBackground.setTexture("bgGrey");
			if (_game.screenWidth <= 240) {
				board.setTexture("boardWhiteVS");
			} else if (_game.screenWidth <= 360) {
				board.setTexture("boardWhiteS");
			} else if (_game.screenWidth <= 480) {
				board.setTexture("boardWhiteM");
			} else if (_game.screenHeight <= 1024){
				board.setTexture("boardWhiteL");
			} else {
				board.setTexture("boardWhiteVL");
			}
			break;
		}
		case LAYOUT_BLUE: 
		{
			gameBackground.setTexture("bgBlue");
			if (_game.screenWidth <= 240) {
				board.setTexture("boardBlueVS");
			} else if (_game.screenWidth <= 360) {
				board.setTexture("boardBlueS");
			} else if (_game.screenWidth <= 480) {
				board.setTexture("boardBlueM");
			} else if (_game.screenHeight <= 1024){
				board.setTexture("boardBlueL");
			} else {
				board.setTexture("boardBlueVL");
			}
			break;
		}
		case LAYOUT_PINK:
		{
			gameBackground.setTexture("bgPink");
			if (_game.screenWidth <= 240) {
				board.setTexture("boardPinkVS");
			} else if (_game.screenWidth <= 360) {
				board.setTexture("boardPinkS");
			} else if (_game.screenWidth <= 480) {
				board.setTexture("boardPinkM");
			} else if (_game.screenHeight <= 1024){
				board.setTexture("boardPinkL");
			} else {
				board.setTexture("boardPinkVL");
			}
			break;
		}
		}

		// Clearing removes the previous cache before the new one is built. The returned id must be
		// kept because update draws by it.
		_game.spriteCache.clear();
		_game.spriteCache.beginCache();
		
		_game.spriteCache.add(gameBackground.skin, 0, 0, _game.screenWidth, _game.screenHeight);
		_game.spriteCache.add(board.skin, board.x, board.y, board.width, board.height);
		
		cacheId = _game.spriteCache.endCache();
	}
	
	/**
	 * Called each frame in RACE_TRACK_OVER. Once moveCarUp returns true, the car is reset and the
	 * track restarted, and play resumes with the score kept.
	 */
	public void movePlayerCarUp() {
		if (playerCar.moveCarUp()) {
			status = RaceScreenStatus.GAME_PLAYING;
			raceTrack.status = RoadStates.PLAYING;
			
			playerCar.resetCar();
			raceTrack.startRaceTrack();
		}
	}
	
	/**
	 * The first exit request opens the dialog and saves the current status. A second request while
	 * the dialog is shown exits through gdxEventListener.
	 */
	@Override
	public void handleExitEvent() {
		if (status != RaceScreenStatus.EXIT_OPTION_DISPLAYING) {
			prevStatus = status;
			status = RaceScreenStatus.EXIT_OPTION_DISPLAYING;
		} else {
			_game.gdxEventListener.exitPressed();
		}
	}
	
	/**
	 * Handles presses according to status and always returns true. The music button toggles sound
	 * in every status, so it is tested before the status switch.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {

		// Hit-tests the touch's own x and y. point is reused across calls.
		stage.toStageCoordinates(x, y, point);
        actor = stage.hit(point.x, point.y);

        if (actor == musicButton) {
            _game.isMusicEnabled = _game.isMusicEnabled ? false : true;
            // A new sprite replaces the symbol, so the old position is carried over to it.
            float soundX = soundSymbol.x;
            float soundY = soundSymbol.y;
            if (_game.isMusicEnabled) {
                soundSymbol = new GameSprite("soundon", 0, 0);
            } else {
                soundSymbol = new GameSprite("soundoff", 0, 0);
            }
            soundSymbol.x = soundX;
            soundSymbol.y = soundY;
        } else {
            switch(status) {
            case GAME_PLAYING:
            {
                // During play any button shows as pressed. Left and right call setTrackSide only
                // when the side actually changes; start pauses; rotate sets the speed flag, which
                // releaseButtons clears. Up and down only show as pressed.
                if (actor instanceof TetrisButton) {
                    TetrisButton tetrisButton = (TetrisButton)actor;
                    tetrisButton.pressButton();
                    if (tetrisButton == leftButton) {
                        if (!playerCar.isOnLeftSideOfTrack) {
                            playerCar.setTrackSide(true);
                        }
                    } else if (tetrisButton == rightButton) {
                        if (playerCar.isOnLeftSideOfTrack) {
                            playerCar.setTrackSide(false);
                        }
                    } else if (tetrisButton == startButton) {
                        status = RaceScreenStatus.PAUSE;
                    } else if (tetrisButton == rotateButton) {
                    	raceTrack.isSpeedButtonPressed = true;
                	}
                }
                break;
            }

            case MENU_DISPLAYING: 
            {
                // Menu buttons respond only while the track reports WAITING.
                if (raceTrack.status == RoadStates.WAITING) {
                    if (actor == levelButton) {
                    	// The level steps from 1 to 5 and wraps back to 1, each step with its menu
                    	// track state and two-digit label. A level outside 1..5 matches no case
                    	// and stays as it is, but the progress sound still plays.
                    	switch(_game.level) {
                    		case 1: 
                    		{
        						raceTrack.status = RoadStates.MENU_LEVEL_02;
        						_game.level = 2;
        						_game.levelStr = "02";
        						break;
                    		}
                    		case 2: 
                    		{
        						raceTrack.status = RoadStates.MENU_LEVEL_03;
        						_game.level = 3;
        						_game.levelStr = "03";
        						break;
                    		}
                    		case 3: 
                    		{
        						raceTrack.status = RoadStates.MENU_LEVEL_04;
        						_game.level = 4;
        						_game.levelStr = "04";
        						break;
                    		}
                    		case 4: 
                    		{
        						raceTrack.status = RoadStates.MENU_LEVEL_05;
        						_game.level = 5;
        						_game.levelStr = "05";
        						break;
                    		}
                    		case 5: 
                    		{
        						raceTrack.status = RoadStates.MENU_LEVEL_01;
        						_game.level = 1;
        						_game.levelStr = "01";
        						break;
                    		}
                    	}
                        playProgressSound();
                    } else if (actor == modeButton) {
                    	// The mode steps around a fixed ring: bricks, arcanoid, racing, battle,
                    	// slider, shooter, filler, linoid, tennis, ralley, snakes B, snakes, then
                    	// bricks again. The track shows the matching mode state.
                    	switch(_game.screenMode) {
                    		case GAME_SCREEN_BRICKS: 
                    		{
        						_game.screenMode = Game.GameScreen.GAME_SCREEN_ARCANOID;
        						raceTrack.status = RoadStates.MODE_ARCANOID;
        						break;
                    		}
                    		case GAME_SCREEN_ARCANOID: 
                    		{
        						_game.screenMode = Game.GameScreen.GAME_SCREEN_RACING;
        						raceTrack.status = RoadStates.MODE_RACING;
        						break;
                    		}
                    		case GAME_SCREEN_SNAKES:
                    		{
        						_game.screenMode = Game.GameScreen.GAME_SCREEN_BRICKS;
        						raceTrack.status = RoadStates.MODE_BRICKS;
        						break;
                    		}
                    		case GAME_SCREEN_RACING: 
                    		{
        						_game.screenMode = Game.GameScreen.GAME_SCREEN_BATTLE;
        						raceTrack.status = RoadStates.MODE_BATTLE;
        						break;
                    		}
                    		case GAME_SCREEN_BATTLE: 
                    		{
        						_game.screenMode = Game.GameScreen.GAME_SCREEN_SLIDER;
        						raceTrack.status = RoadStates.MODE_SLIDER;
        						break;
                    		}
                    		case GAME_SCREEN_SLIDER: 
                    		{
        						_game.screenMode = Game.GameScreen.GAME_SCREEN_SHOOTER;
        						raceTrack.status = RoadStates.MODE_SHOOTER;
        						break;
                    		}
                    		case GAME_SCREEN_SHOOTER: 
                    		{
        						_game.screenMode = Game.GameScreen.GAME_SCREEN_FILLER;
        						raceTrack.status = RoadStates.MODE_FILLER;
        						break;
                    		}
                    		case GAME_SCREEN_FILLER: 
                    		{
        						_game.screenMode = Game.GameScreen.GAME_SCREEN_LINOID;
        						raceTrack.status = RoadStates.MODE_LINOID;
        						break;
                    		}
                    		case GAME_SCREEN_LINOID: 
                    		{
        						_game.screenMode = Game.GameScreen.GAME_SCREEN_TENNIS;
        						raceTrack.status = RoadStates.MODE_TENNIS;
        						break;
                    		}
                    		case GAME_SCREEN_TENNIS: 
                    		{
        						_game.screenMode = Game.GameScreen.GAME_SCREEN_RALLEY;
        						raceTrack.status = RoadStates.MODE_RALLEY;
        						break;
                    		}
                    		case GAME_SCREEN_RALLEY: 
                    		{
        						_game.screenMode = Game.GameScreen.GAME_SCREEN_SNAKES_B;
        						raceTrack.status = RoadStates.MODE_SNAKES_B;
        						break;
                    		}
                    		case GAME_SCREEN_SNAKES_B: 
                    		{
        						_game.screenMode = Game.GameScreen.GAME_SCREEN_SNAKES;
        						raceTrack.status = RoadStates.MODE_SNAKES;
        						break;
                    		}
                    	}
                        playProgressSound();
                    } else if (actor == startButton) {
                    	// Racing starts here. Other modes switch screens and then call startGame,
                    	// and the cast requires _game to be a TetrisGame. Bricks has no branch of
                    	// its own and opens SCREEN_MAIN.
                    	if (_game.screenMode == Game.GameScreen.GAME_SCREEN_RACING) {
                    		startNewGame();
                    	} else {
                    		if (_game.screenMode == Game.GameScreen.GAME_SCREEN_SNAKES) {
                    			_game.setScreen(AppConstants.SCREEN_SNAKES);
                    		} else if (_game.screenMode == Game.GameScreen.GAME_SCREEN_ARCANOID) {
                    			_game.setScreen(AppConstants.SCREEN_ARCANOID);
                    		} else if (_game.screenMode == Game.GameScreen.GAME_SCREEN_BATTLE) {
                    			_game.setScreen(AppConstants.SCREEN_BATTLE);
                    		} else if (_game.screenMode == Game.GameScreen.GAME_SCREEN_SLIDER) {
                    			_game.setScreen(AppConstants.SCREEN_SLIDER);
                    		} else if (_game.screenMode == Game.GameScreen.GAME_SCREEN_SHOOTER) {
                    			_game.setScreen(AppConstants.SCREEN_SHOOTER);
                    		} else if (_game.screenMode == Game.GameScreen.GAME_SCREEN_FILLER) {
                    			_game.setScreen(AppConstants.SCREEN_FILLER);
                    		} else if (_game.screenMode == Game.GameScreen.GAME_SCREEN_LINOID) {
                    			_game.setScreen(AppConstants.SCREEN_LINOID);
                    		} else if (_game.screenMode == Game.GameScreen.GAME_SCREEN_TENNIS) {
                    			_game.setScreen(AppConstants.SCREEN_TENNIS);
                    		} else if (_game.screenMode == Game.GameScreen.GAME_SCREEN_RALLEY) {
                    			_game.setScreen(AppConstants.SCREEN_RALLEY);
                    		} else if (_game.screenMode == Game.GameScreen.GAME_SCREEN_SNAKES_B) {
                    			_game.setScreen(AppConstants.SCREEN_SNAKES_B);
                    		} else {
                    			_game.setScreen(AppConstants.SCREEN_MAIN);
                    		}
                    		((TetrisGame)_game).startGame();
                    	}
                    }
                }
                break;
            }
                
            case PAUSE: 
            {
                // In PAUSE only the start button responds, and it resumes play.
                if (actor == startButton) {
                    status = RaceScreenStatus.GAME_PLAYING;
                }
                break;
            }
    		default: 
    		{
    		}
            }
        }
	    return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {

		// Releasing over any button, or off the buttons during play, releases all of them.
		// Otherwise the release may answer the exit dialog.
		stage.toStageCoordinates(x, y, point);
        Actor actor = stage.hit(point.x, point.y);
        
        // Outside play, a release over a button calls releaseButtons, which then does nothing.
        // touchUp always returns false.
        if (actor instanceof TetrisButton || status == RaceScreenStatus.GAME_PLAYING) {
			releaseButtons();
        } else if (status == RaceScreenStatus.EXIT_OPTION_DISPLAYING) {
			// Releases above or below the dialog are ignored. Inside it, the lower three quarters
			// call appPressed at any x, and cancel restores the status saved by handleExitEvent.
			if ((point.y > exitOption.y) && (point.y < (exitOption.y + exitOption.height))) {
				// top quarter of the dialog holds the exit (left) and cancel (right) choices
				if (point.y > (exitOption.y + (3 * exitOption.height / 4))) {
					if ((point.x > exitOption.x) && (point.x < (exitOption.x + exitOption.width))) {
						if (point.x < (exitOption.x + (exitOption.width / 2))) {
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
	 * Acts only in GAME_PLAYING: shows all five control buttons as released and clears the speed
	 * flag that rotate sets.
	 */
	private void releaseButtons() {
		switch(status) {
		case GAME_PLAYING:
		{
			leftButton.releaseButton();
			rightButton.releaseButton();
			upButton.releaseButton();
			downButton.releaseButton();
			rotateButton.releaseButton();
			raceTrack.isSpeedButtonPressed = false;
			break;
		}
		default: 
		{
		}
		}
	}

	/**
	 * Menu tick at low volume, played only when sound is on.
	 */
	public void playProgressSound() {
		if (_game.isMusicEnabled) {
			progressSound.play(0.1f);
		}
	}

	public void playTrackOverSound() {
		if (_game.isMusicEnabled) {
			trackOverSound.play(1f);
		}
	}

	/**
	 * Plays at full volume when sound is on, but vibrates whether or not sound is on.
	 */
	public void playGameOverSound() {
		if (_game.isMusicEnabled) {
			gameOverSound.play(1f);
		}
		vibrateDevice(500);
	}

	/**
	 * Used by createScreen and startNewGame, so the track, car and preview all use the same cell
	 * size.
	 */
	public String getCellType() {
		// Cell texture follows screen size: 240, 360 and 480 wide, then 1024 high are the
		// breakpoints.
		return (_game.screenWidth <= 240 ? "squareVS" : (_game.screenWidth <= 360 ? "squareS" : (_game.screenWidth <= 480 ? "squareM" : (_game.screenHeight <= 1024 ? "squareL" : "squareVL"))));
	}

	@Override
	public void destroy() {
		// Frees the fonts, the stage and the sounds this screen created.
		bitmapFont.dispose();
		bitmapDigitFont.dispose();
		stage.dispose();
		progressSound.dispose();
		trackOverSound.dispose();
		gameOverSound.dispose();
		gameStartMusic.dispose();
	}

	/**
	 * Re-lays out the control pad, for example after the right-hand buttons option changes.
	 */
	@Override
	public void optionsSet() {
		setNavigationButtons();
	}
}
