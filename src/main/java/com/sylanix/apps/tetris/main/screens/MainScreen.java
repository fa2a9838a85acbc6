/*
 * Runs a falling-block game on a 10-column by 20-row board and doubles as the menu that picks
 * among twelve game modes, handing every mode but the block game to other screens. createScreen
 * picks one of five size tiers from the screen width and height and builds the sprites, buttons,
 * sounds and a scene2d Stage from it; it must run before update or the touch handlers, which use
 * what it creates. Each frame, update draws the cached background and board, then the labels and
 * digits, then the stage, then any dialog, and then repeats moves for held buttons. touchDown and
 * touchUp switch gameState and the board's boardState together, and the board, score and level
 * persist through fields on _game.
 */
package com.sylanix.apps.tetris.main.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.sylanix.apps.tetris.main.Game;
import com.sylanix.apps.tetris.main.TetrisGame;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.data.ImageData;
import com.sylanix.apps.tetris.main.sprites.GameSprite;
import com.sylanix.apps.tetris.main.sprites.TetrisBoard;
import com.sylanix.apps.tetris.main.sprites.TetrisButton;
import com.sylanix.apps.tetris.main.sprites.TetrisShape;
import com.sylanix.apps.tetris.main.utils.ShapeGenerator;

public class MainScreen extends Screen {
	
	/**
	 * Screen-level state that selects the start button's label, which dialog is drawn over the
	 * stage and which touches take effect. It is kept next to TetrisBoard.boardState, which this
	 * class usually changes in the same step.
	 */
	public enum GameStatus {
		GAME_OVER,
		GAME_PLAYING,
		MENU_DISPLAYING,
		PAUSE,
		EXIT_OPTION_DISPLAYING,
		PLAYNEW_OPTION_DISPLAYING
	}
	
	private Actor actor;
	private BitmapFont bitmapFont,bitmapDigitFont;
	private GameSprite exitOption, playNewOption;
	private GameSprite coffeeCup,soundSymbol,gameBackground,board;
	
	private TetrisButton leftButton,rightButton,upButton,downButton,rotateButton;
	private TetrisButton startButton,levelButton,modeButton,musicButton;

	private TetrisBoard tetrisBoard;
	private TetrisShape currentShape,nextShape;
	private Stage stage;
	private Sound stepDownSound,rotateSound,gameOverSound;
	public Sound gameStartMusic;
	public Sound lineMatchSound;
	
	/**
	 * Hold flags set in touchDown and cleared in touchUp or when a move is blocked. update reads
	 * them every frame: down acts every frame, left and right only each time lastDeltaSum reaches
	 * 0.1 seconds.
	 */
	private boolean isShapeDownPressed = false;
	private boolean isShapeLeftMovePressed = false;
	private boolean isShapeRightMovePressed = false;
	
	/**
	 * Id returned by spriteCache.endCache in changeLayout; update draws this cache first, so the
	 * background and board art sit under everything else.
	 */
	public int cacheId;
	
	/**
	 * State in force when the exit dialog opened. The dialog's right-hand zone restores it, and
	 * the exit zone saves the board only if it was GAME_PLAYING.
	 */
	private GameStatus prevGameState;
	public GameStatus gameState;
	
	/**
	 * The board and preview origins, the text positions and cellGap are set per size tier in
	 * createScreen. Y values are measured down from the top of the screen, less the top ad banner.
	 */
	public float boardCellsOriginX,boardCellsOriginY,cellGap;
	public float levelStringX,levelStringY;
	public float scoreStringOriginX,highscoreStringOriginX;
	public float highscoreStringX, highscoreStringY;
	/**
	 * X of the score's left edge, so the score ends at scoreStringOriginX whatever its length;
	 * updateScore and startNewGame recompute it whenever the score text changes.
	 */
	public float scoreStringX = 0,scoreStringY;
	private boolean isFourButtonMode;
	
	public float nextCellsOriginX,nextCellsOriginY;

	/**
	 * Text of the best score, drawn right-aligned at highscoreStringOriginX; updateScore replaces
	 * it when the current score passes _game.highScore.
	 */
	public String highscore = "0";
	
	final String startString = "start";
	final String modeString  = "mode"; 
	final String pauseString = "pause";
	final String levelString = "level";
	final String musicString = "music";
	
	/**
	 * One vector shared by touchDown and touchUp to receive stage coordinates, so a touch does not
	 * allocate a new one.
	 */
	private Vector2 point = new Vector2();
	/**
	 * Overwritten by every size tier in createScreen; setNavigationButtons keeps the controls
	 * above this strip.
	 */
	private float adBannerHeightAtBottom = 75;
	/**
	 * Seconds since the last sideways step for a held left or right button; update resets it to 0
	 * once it reaches 0.1.
	 */
	private float lastDeltaSum = 0;
	
	public Game _game;

	public MainScreen(Game game) {
		super(game);
		
		_game=game;
	}

	/**
	 * Builds everything the screen draws and hears, sized for one of five tiers, then starts in
	 * the menu at level 1. A game left unfinished makes it open the resume dialog instead.
	 */
	public void createScreen() {
		
		bitmapFont = new BitmapFont();
		bitmapDigitFont = new BitmapFont();
		bitmapDigitFont.setColor(Color.BLACK);
		
		gameBackground = new GameSprite("bgYellow",0,0);
		
		exitOption = new GameSprite("exitOption", 0, 0);
		playNewOption = new GameSprite("gameOption", 0,0);
		
		// The dialog width is capped at twice the image width and at nine tenths of the screen,
		// and the height follows the image's proportions. For example, a 100 by 50 image on a
		// 480-wide screen gives min(200, 432) = 200 wide and 200 / 100 * 50 = 100 high.
		exitOption.width   = Math.min(exitOption.skin.getRegionWidth()*2, _game.screenWidth*9/10);
		exitOption.height  = exitOption.width/exitOption.skin.getRegionWidth()*
							 exitOption.skin.getRegionHeight();

		playNewOption.width = Math.min(playNewOption.skin.getRegionWidth()*2, 
										  _game.screenWidth*9/10);
		playNewOption.height  = playNewOption.width/playNewOption.skin.getRegionWidth()*
								playNewOption.skin.getRegionHeight();
		
		// Both dialogs are centred on the screen; touchUp measures its hit zones from these
		// positions.
		exitOption.x = (_game.screenWidth-exitOption.width)/2;
		exitOption.y = (_game.screenHeight-exitOption.height)/2;
		
		playNewOption.x = (_game.screenWidth-playNewOption.width)/2;
		playNewOption.y = (_game.screenHeight-playNewOption.height)/2;
		
		// The four menu buttons share one texture for both their states; their words are drawn
		// over them in update.
		startButton = new TetrisButton(ImageData.getTexture("optionBtnb"),
											ImageData.getTexture("optionBtnb"));
		
		levelButton = new TetrisButton(ImageData.getTexture("optionBtnb"),
										  ImageData.getTexture("optionBtnb"));
		
		musicButton = new TetrisButton(ImageData.getTexture("optionBtnb"),
										  ImageData.getTexture("optionBtnb"));
		
		modeButton  = new TetrisButton(ImageData.getTexture("optionBtnb"),
										  ImageData.getTexture("optionBtnb"));
		// Width selects the tier up to 480 pixels, and above that height splits the large tiers at
		// 1024. Each tier puts the ad banner at the top or bottom according to adAtDownMode, picks
		// matching board art and gives fixed pixel offsets for the cells, preview, level, score
		// and high score.
		float adBannerHeightAtTop;
		if (_game.screenWidth <= 240) {
			if (_game.adAtDownMode) {
				adBannerHeightAtTop = 0;
				adBannerHeightAtBottom = 50;
			}
			else{
				adBannerHeightAtTop = 50;
				adBannerHeightAtBottom = 0;
			}
			// The board sprite's width is used below to place the menu buttons to its right and to
			// cap their size.
			board = new GameSprite("boardYellowVS", 0, 0);
			
			cellGap    = 0.9f;
			
			boardCellsOriginX 	  	= 15;
			boardCellsOriginY 	  	= _game.screenHeight-(18)-adBannerHeightAtTop;
			nextCellsOriginX 	  	= 110;
			nextCellsOriginY 	  	= _game.screenHeight-(96)-adBannerHeightAtTop;
		    levelStringX			= 130;
		    levelStringY          	= _game.screenHeight-(110)-adBannerHeightAtTop;
			scoreStringOriginX 	  	= 140;
			scoreStringY 		  	= _game.screenHeight-(22)-adBannerHeightAtTop;
			highscoreStringOriginX  = 140;
			highscoreStringY		= _game.screenHeight-(42)-adBannerHeightAtTop;
			// A button is at most 50 wide and no wider than the room right of the board less 15.
			// For example, a 320-wide screen with a 250-wide board gives min(50, 55) = 50.
			startButton.width       = Math.min(50,_game.screenWidth-(board.width+15));
			// levelButton was built from the same textures and is not resized yet, so this ratio
			// scales the start button's height by its new width over its built width. This line
			// must come before levelButton's size is changed below.
			startButton.height      = startButton.width/levelButton.width*startButton.height;
			levelButton.width       = startButton.width;
			levelButton.height      = startButton.height;
			musicButton.width		= startButton.width;
			musicButton.height		= startButton.height;
			modeButton.width		= startButton.width;
			modeButton.height		= startButton.height;

		}
		else if (_game.screenWidth <= 360) {
			if (_game.adAtDownMode) {
				adBannerHeightAtTop = 0;
				adBannerHeightAtBottom = 50;
			}
			else{
				adBannerHeightAtTop = 50;
				adBannerHeightAtBottom = 0;
			}

			board = new GameSprite("boardYellowS", 0, 0);
			
			cellGap    						= 1.2f;
			
			boardCellsOriginX 	  	= 21.5f;
			boardCellsOriginY 	  	= _game.screenHeight-25-adBannerHeightAtTop;
			nextCellsOriginX 	  	= 170;
			nextCellsOriginY 	  	= _game.screenHeight-(153)-adBannerHeightAtTop;
		    levelStringX			= 210;
		    levelStringY          	= _game.screenHeight-(175)-adBannerHeightAtTop;
			
		    scoreStringOriginX 	  	= 225;
			scoreStringY 		  	= _game.screenHeight-(36)-adBannerHeightAtTop;
			
			highscoreStringOriginX  = 225;
			highscoreStringY 	    = _game.screenHeight-(67)-adBannerHeightAtTop;
			startButton.width       = Math.min(50,_game.screenWidth-(board.width+15));
			startButton.height      = startButton.width/levelButton.width*startButton.height;
			levelButton.width       = startButton.width;
			levelButton.height      = startButton.height;
			musicButton.width		= startButton.width;
			musicButton.height		= startButton.height;
			modeButton.width		= startButton.width;
			modeButton.height		= startButton.height;

		}
		else if(_game.screenWidth <= 480) {
			if (_game.adAtDownMode) {
				adBannerHeightAtTop = 0;
				adBannerHeightAtBottom = 75;
			}
			else{
				adBannerHeightAtTop = 75;
				adBannerHeightAtBottom = 0;
			}

			board = new GameSprite("boardYellowM", 0, 0);
													
			cellGap    						    = 2.15f;
			
			boardCellsOriginX 	  	= 32;
			boardCellsOriginY 	  	= _game.screenHeight-37-adBannerHeightAtTop;
			nextCellsOriginX 	  	= 274;
			nextCellsOriginY 	  	= _game.screenHeight-(245)-adBannerHeightAtTop;
			levelStringX			= 335;
			levelStringY          	= _game.screenHeight-(280)-adBannerHeightAtTop;
			
			scoreStringOriginX 	  	= 363;
			scoreStringY 		  	= _game.screenHeight-(55)-adBannerHeightAtTop;
			highscoreStringOriginX  = 363;
			highscoreStringY        = _game.screenHeight-(108)-adBannerHeightAtTop;
			startButton.width       = Math.min(50,_game.screenWidth-(board.width+15));
			startButton.height      = startButton.width/levelButton.width*startButton.height;
			levelButton.width       = startButton.width;
			levelButton.height      = startButton.height;
			musicButton.width		= startButton.width;
			musicButton.height		= startButton.height;
			modeButton.width		= startButton.width;
			modeButton.height		= startButton.height;
			
			// Only tiers wider than 360 pixels use four arrow buttons; narrower ones leave this
			// false and get no up button.
			isFourButtonMode   = true;
		}	
		else if(_game.screenHeight <= 1024) {
			if (_game.adAtDownMode) {
				adBannerHeightAtTop = 0;
				adBannerHeightAtBottom = 75;
			}
			else{
				adBannerHeightAtTop = 75;
				adBannerHeightAtBottom = 0;
			}

			board    = new GameSprite("boardYellowL", 0, 0);
																								
			cellGap    						    = 1.5f;
			
			boardCellsOriginX 	  	= 38.5f;
			boardCellsOriginY 	  	= _game.screenHeight-44-adBannerHeightAtTop;
			nextCellsOriginX 	  	= 335.5f;
			nextCellsOriginY 	  	= _game.screenHeight-(300)-adBannerHeightAtTop;

			levelStringX			= 420;
			levelStringY          	= _game.screenHeight-(345)-adBannerHeightAtTop;
			
			scoreStringOriginX 	  	= 435;
			scoreStringY 		  	= _game.screenHeight-(70)-adBannerHeightAtTop;
			highscoreStringOriginX  = 435;
			highscoreStringY        = _game.screenHeight-(135)-adBannerHeightAtTop;
			startButton.width       = Math.min(50,_game.screenWidth-(board.width+15));
			startButton.height      = startButton.width/levelButton.width*startButton.height;
			levelButton.width       = startButton.width;
			levelButton.height      = startButton.height;
			musicButton.width		= startButton.width;
			musicButton.height		= startButton.height;
			modeButton.width		= startButton.width;
			modeButton.height		= startButton.height;
			
			isFourButtonMode         = true;
		}
		else{
			if (_game.adAtDownMode) {
				adBannerHeightAtTop = 0;
				adBannerHeightAtBottom = 75;
			}
			else{
				adBannerHeightAtTop = 75;
				adBannerHeightAtBottom = 0;
			}

			board = new GameSprite("boardYellowVL", 0, 0);
													
			cellGap    			  				= 1.5f;
			
			boardCellsOriginX 	  	= 48;
			boardCellsOriginY 	  	= _game.screenHeight-(56)-adBannerHeightAtTop;
			nextCellsOriginX 	  	= 439;
			nextCellsOriginY 	  	= _game.screenHeight-(393)-adBannerHeightAtTop;

			levelStringX			= 540;
			levelStringY          	= _game.screenHeight-(455)-adBannerHeightAtTop;
			
			scoreStringOriginX 	  	= 570;
			scoreStringY 		  	= _game.screenHeight-(85)-adBannerHeightAtTop;
			highscoreStringOriginX  = 570;
			highscoreStringY        = _game.screenHeight-(170)-adBannerHeightAtTop;

			// The largest tier doubles both fonts and makes the label font black.
			bitmapFont.setColor(Color.BLACK);
			bitmapFont.setScale(2);
			
			bitmapDigitFont.setScale(2);
			
			// The largest tier makes the menu buttons one and a half times the usual size.
			startButton.width       = 1.5f*Math.min(50,_game.screenWidth-(board.width+15));
			startButton.height      = startButton.width/levelButton.width*startButton.height;
			levelButton.width       = startButton.width;
			levelButton.height      = startButton.height;
			musicButton.width		= startButton.width;
			musicButton.height		= startButton.height;
			modeButton.width		= startButton.width;
			modeButton.height		= startButton.height;
			
			isFourButtonMode 		 = true;
		}
		
		// Below 360 pixels the menu buttons stack 10 pixels apart with smaller fonts. A width of
		// exactly 360 takes the small-tier art above but the 40-pixel spacing below.
		if(_game.screenWidth < 360){
			// The menu buttons stack downward from the board's top right: start, mode, level,
			// music. For example, a 320-high screen with 25-high buttons and a 50 banner at the
			// top gives start.y = 320 - 20 - 25 - 50 = 225 and mode.y = 225 - 10 - 25 = 190.
			startButton.x           = 10+board.width;
			startButton.y           = _game.screenHeight-(20)-startButton.height-adBannerHeightAtTop;
			
			modeButton.x        	= startButton.x;
			modeButton.y        	= startButton.y-10-modeButton.height;
			
			levelButton.x      	 	= modeButton.x;
			levelButton.y       	= modeButton.y-10-levelButton.height;
			
			musicButton.x			= levelButton.x;
			musicButton.y			= levelButton.y-10-musicButton.height;
			
			bitmapFont.setScale(0.9f);
			bitmapDigitFont.setScale(0.75f);
		}
		else{
			startButton.x           = 10+board.width;
			startButton.y           = _game.screenHeight-(40)-startButton.height-adBannerHeightAtTop;
			
			modeButton.x        	= startButton.x;
			modeButton.y        	= startButton.y-40-modeButton.height;
			
			levelButton.x      	 	= modeButton.x;
			levelButton.y       	= modeButton.y-40-levelButton.height;
			
			musicButton.x			= levelButton.x;
			musicButton.y			= levelButton.y-40-musicButton.height;
			
		}		
		
		coffeeCup	   			= new GameSprite("cofeecup", 0, 0);
		soundSymbol    			= new GameSprite("soundon", 0, 0);
		// Music is switched on every time the screen is built, and soundSymbol starts with the
		// matching image.
		_game.isMusicEnabled	= true;
		
		// Both shapes use the tier's cell art and half the tier's cellGap. The fourth argument
		// receives the preview's shape number in moveShapeDown; here both calls pass -1. Neither
		// shape joins the stage until startNewGame.
		currentShape    = ShapeGenerator.generateNewShapeForModeA(getCellType(),
															cellGap/2,this,-1,true);
		nextShape		= ShapeGenerator.generateNewShapeForModeA(getCellType(),
															cellGap/2,this,-1,false);
		
		tetrisBoard    	   = new TetrisBoard(this);
		
		// The board's top edge is lined up with boardCellsOriginY by dropping its bottom 20 cell
		// heights and 20 gaps. For example, an origin of 300 with 12-high cells and a 0.9 gap
		// gives y = 300 - 240 - 18 = 42.
		tetrisBoard.x = boardCellsOriginX;
		tetrisBoard.y = boardCellsOriginY-
						currentShape.getActors().get(0).height*20-
						cellGap*20;
		
		// This playing state is replaced by the menu state set further down in this method.
		tetrisBoard.boardState = TetrisBoard.BoardState.PLAYING;
		
		// The board art sits 5 pixels from the left edge and 5 pixels below the top banner. Its y
		// is the top of the space the arrow buttons are fitted into.
		board.x = 5;
		board.y = _game.screenHeight-(5+board.height)-adBannerHeightAtTop;
		
		coffeeCup.x 	= 3*board.width/4;
		coffeeCup.y 	= _game.screenHeight-(6*board.height/7)-adBannerHeightAtTop;
		
		soundSymbol.x   = 3*board.width/4;
		soundSymbol.y   = _game.screenHeight-(19*board.height/20)-adBannerHeightAtTop;
		
		// The stage shares the game's camera, so actors and the sprite batch draw with the same
		// projection.
		stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		stage.setCamera(_game.camera);
		
		// Shapes are placed from their lowest used column and row. For example, an origin x of 15
		// with shapeColumnIndexMin 4, cellWidth 12 and cellGap 0.5 gives x = 15 + 48 + 4 = 67. An
		// origin y of 302 with shapeRowIndexMin 18 gives y = 302 - 2 * 12 - 0.5 = 277.5.
		currentShape.x = boardCellsOriginX+currentShape.shapeColumnIndexMin*
			currentShape.cellWidth + 2*currentShape.shapeColumnIndexMin*
			currentShape.cellGap;
		currentShape.y = boardCellsOriginY - (20-currentShape.shapeRowIndexMin)*
			currentShape.cellWidth - currentShape.cellGap;
		
		nextShape.x = nextCellsOriginX;
		nextShape.y = nextCellsOriginY;
		
		// All five sounds load from the internal data folder and are released in destroy.
		stepDownSound   = Gdx.audio.newSound(Gdx.files.internal("data/tetrismove.wav"));
		rotateSound   	= Gdx.audio.newSound(Gdx.files.internal("data/tetrisrotate.wav"));
		lineMatchSound  = Gdx.audio.newSound(Gdx.files.internal("data/tetrismatch.wav"));
		gameOverSound   = Gdx.audio.newSound(Gdx.files.internal("data/gameover.wav"));
		gameStartMusic  = Gdx.audio.newSound(Gdx.files.internal("data/tetrisplay.wav"));
		
		leftButton   	= new TetrisButton(ImageData.getTexture("arrowBtnNormal"),
												  ImageData.getTexture("arrowBtnPressed"));
		rightButton  	= new TetrisButton(ImageData.getTexture("arrowBtnNormal"),
										  ImageData.getTexture("arrowBtnPressed"));
		upButton     	= new TetrisButton(ImageData.getTexture("arrowBtnNormal"),
									 	  ImageData.getTexture("arrowBtnPressed"));
		downButton   	= new TetrisButton(ImageData.getTexture("arrowBtnNormal"),
									   	  ImageData.getTexture("arrowBtnPressed"));
		rotateButton 	= new TetrisButton(ImageData.getTexture("rotateBtnNormal"),
									 	  ImageData.getTexture("rotateBtnPressed"));
		
		// Has to run after the tier block and the board placement, because it reads
		// isFourButtonMode, board.y and adBannerHeightAtBottom.
		setNavigationButtons();
		
		//Add Actors to stage
		stage.addActor(tetrisBoard);
		
		stage.addActor(rotateButton);
		stage.addActor(leftButton);
		stage.addActor(rightButton);
		
		// The up button is created in every tier, but only the four-button tiers add it to the
		// stage, so only there can it be hit.
		if(isFourButtonMode)
			stage.addActor(upButton);
		
		stage.addActor(downButton);
		
		stage.addActor(startButton);
		stage.addActor(levelButton);
		stage.addActor(musicButton);
		stage.addActor(modeButton);
		
		gameState = GameStatus.MENU_DISPLAYING;
		tetrisBoard.boardState   = TetrisBoard.BoardState.MENU_LEVEL_01;
		_game.level         = 1;
		_game.levelStr       = "01";
		
		// updateScore parses _game.score with Integer.parseInt, so the saved score must be a
		// decimal number string.
		highscore = ""+_game.highScore;
		updateScore();
		
		// Must follow the board placement, because the sprite cache records board.x and board.y as
		// they are at this moment.
		changeLayout(_game.gameLayout);
		
		// An unfinished game from before opens the resume dialog in place of the menu; touchUp
		// handles the choice.
		if(_game.isPlayedGameLeft){
			gameState = GameStatus.PLAYNEW_OPTION_DISPLAYING;
		}

	}
	
	/**
	 * Sizes and places the arrow and rotate buttons in the band between the bottom ad banner and
	 * the board. One unit is the smaller of that band's height over 36 or 26 and the screen width
	 * over 86 or 74. For example, a board.y of 300, no bottom banner and a 480-wide screen give
	 * min(8.33, 5.58) = 5.58 in four-button mode.
	 */
	public void setNavigationButtons() {
		
		if (isFourButtonMode) {
			float unitX;

			unitX   = Math.min((board.y-adBannerHeightAtBottom)/36, _game.screenWidth/86f);

			rotateButton.width = rotateButton.height = 24*unitX;

			upButton.width    = upButton.height    = 17*unitX;
			leftButton.width  = leftButton.height  = 17*unitX;
			rightButton.width = rightButton.height = 17*unitX;
			downButton.width  = downButton.height  = 17*unitX;

			// With the buttons on the right, rotate sits at the left and the arrows follow 10
			// units later. Otherwise the arrows start at the left and rotate sits at 60 units.
			// Either way the four-button layout ends at 86 units, which the width term of unitX
			// keeps on screen.
			if(_game.isButtonsLayoutOnRightMode) {
				rotateButton.x = 2*unitX;
				leftButton.x   = rotateButton.x+rotateButton.width+10*unitX+2*unitX;
				rightButton.x  = rotateButton.x+rotateButton.width+10*unitX+33*unitX;
				downButton.x   = rotateButton.x+rotateButton.width+10*unitX+17.5f*unitX;
				upButton.x     = downButton.x;
			}
			else{
				rotateButton.x = 60*unitX;
				leftButton.x   = 2*unitX;
				rightButton.x  = 33*unitX;
				downButton.x   = 17.5f*unitX;
				upButton.x     = downButton.x;
			}
			{
				// boardArea is the middle of the band above the bottom banner. Rotate is centred
				// on it, and the down and up buttons sit 2 units below and above it.
				float boardArea = (board.y-adBannerHeightAtBottom)/2;
				boardArea = boardArea+adBannerHeightAtBottom;
				rotateButton.y = boardArea-12*unitX;
				leftButton.y   = boardArea-7.5f*unitX;
				rightButton.y  = leftButton.y;
				downButton.y   = boardArea-2*unitX-downButton.height;
				upButton.y     = boardArea+2*unitX;
			}
		}
		else{
			
			float unitX;

			// The three-button layout uses a height over 26 and a width over 74 for its unit, and
			// has no up button to place.
			unitX   = Math.min((board.y-adBannerHeightAtBottom)/26,_game.screenWidth/74f);
			
			rotateButton.width = rotateButton.height = 24*unitX;
			
			leftButton.width  = leftButton.height  = 17*unitX;
			rightButton.width = rightButton.height = 17*unitX;
			downButton.width  = downButton.height  = 17*unitX;
			
			if(_game.isButtonsLayoutOnRightMode){
				rotateButton.x =  2*unitX;
				leftButton.x   =  rotateButton.x+rotateButton.width+5*unitX+2*unitX;
				rightButton.x  =  rotateButton.x+rotateButton.width+5*unitX+33*unitX;
				downButton.x   =  rotateButton.x+rotateButton.width+5*unitX+17.5f*unitX;
			}
			else{
				rotateButton.x = 56*unitX;
				leftButton.x   =  2*unitX;
				rightButton.x  =  33*unitX;
				downButton.x   =  17.5f*unitX;
			}
			{
				float boardArea = (board.y-adBannerHeightAtBottom)/2;
				boardArea = boardArea+adBannerHeightAtBottom;
				rotateButton.y = boardArea-12*unitX;
				leftButton.y   = boardArea-5.5f*unitX;
				rightButton.y  = leftButton.y;
				downButton.y   = boardArea-downButton.height+3*unitX;
			}
		}

	}
	
	/**
	 * Only after a game over does this return the screen to the menu at level 1. In any other
	 * state it does nothing.
	 */
	public void boardAnimationCompleted() {
		if(gameState==GameStatus.GAME_OVER){
			gameState       	= GameStatus.MENU_DISPLAYING;
			tetrisBoard.boardState   = TetrisBoard.BoardState.MENU_LEVEL_01;
			_game.level         	= 1;
			_game.levelStr         = "01";
		}
	}
	
	/**
	 * Starts block play with the given score text, "0" for a new game or the saved score when
	 * resuming. prepareNewGame runs before loadTetrisBoard so the saved cells go onto the prepared
	 * board. It also plays the start music if enabled and vibrates for 500 ms.
	 */
	public void startNewGame(String gameScore){
		
		stage.addActor(currentShape);
		stage.addActor(nextShape);
		
		tetrisBoard.prepareNewGame();
		loadTetrisBoard();
	
		_game.score 	 	= gameScore;
		scoreStringX	= scoreStringOriginX-bitmapDigitFont.getBounds(_game.score).width;

		gameState   	= GameStatus.GAME_PLAYING;
		tetrisBoard.boardState = TetrisBoard.BoardState.PLAYING;

		if(_game.isMusicEnabled){
			gameStartMusic.play();
		}
		
		vibrateDevice(500);
	}
	
	/**
	 * _game.tetrisBoardState holds 200 cells row by row, ten per row. Index i maps to column i %
	 * 10 and row i / 10, so 37 becomes column 7, row 3, the same layout touchUp writes.
	 */
	public void loadTetrisBoard(){
		String cellName;

		cellName    = getCellType();
		
		for(int i=0;i<200;++i){
			if(_game.tetrisBoardState[i]){
				 tetrisBoard.addCellToBoard(i%10,i/10,cellName);
			}
		}
	}
	
	/**
	 * Vibration goes through Gdx.input only when the game's vibrate setting is on.
	 */
	public void vibrateDevice(int milliseconds){
		if(_game.isVibrateEnabled){
			Gdx.input.vibrate(milliseconds);
		}
	}
	
	/**
	 * Right-aligns the score, raises and reports the high score, and promotes the level by the
	 * score's thousands. Only the ranges 5, 10, 25 and 50 act, and each only ever raises the
	 * level. For example, 5400 gives 5 and lifts a level of 1 to 2, while 6000 gives 6 and changes
	 * nothing. Integer.parseInt throws NumberFormatException if the score text is not a number.
	 */
	public void updateScore(){

		scoreStringX =  scoreStringOriginX-
						bitmapDigitFont.getBounds(_game.score).width;
		
		if(Integer.parseInt(_game.score)>_game.highScore){
			_game.highScore = Integer.parseInt(_game.score);
			// The listener is told only when the score passes the stored high score.
			_game.gdxEventListener.scoreUpdated(_game.highScore);
			highscore = _game.score;
		}

		short scoreRange = (short) (Integer.parseInt(_game.score)/1000);
		
		switch (scoreRange) {
		case 5:
			if (_game.level<2) {
				_game.level   = 2;
				_game.levelStr = "02";
			}
			break;

		case 10:
			if (_game.level<3) {
				_game.level   = 3;
				_game.levelStr = "03";
			}
			break;

		case 25:
			if (_game.level<4) {
				_game.level   = 4;
				_game.levelStr = "04";
			}
			break;

		case 50:
			if (_game.level<5) {
				_game.level   = 5;
				_game.levelStr = "05";
			}
			break;

		default:
			break;
		}
		
		// The high score is right-aligned the same way, after any change above.
		highscoreStringX = highscoreStringOriginX-
							bitmapDigitFont.getBounds(highscore).width;
	}
		
	/**
	 * Called every frame. The order of drawing decides the layering: cleared screen, cached
	 * background and board, then labels and digits, then stage actors, then any dialog. After
	 * drawing it applies held-button movement.
	 */
	@Override
	public void update(float dt) {
		
		// OpenGL clamps clear colour components to the range 0 to 1, so these values clear to
		// white.
		Gdx.gl.glClearColor(255, 255, 255, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		_game.camera.update();
		_game.spriteBatch.setProjectionMatrix(_game.camera.combined);
		
		_game.spriteCache.setProjectionMatrix(_game.camera.combined);
		_game.spriteCache.begin();
		_game.spriteCache.draw(cacheId);
		_game.spriteCache.end();
		
		_game.spriteBatch.begin();
		
		_game.spriteBatch.draw(soundSymbol.skin, soundSymbol.x, soundSymbol.y, 
									soundSymbol.width, soundSymbol.height);

		// While playing, the start button reads "pause" and the level is shown; while paused a
		// coffee cup is drawn and the button reads "start". All other states show "start" without
		// the level.
		switch (gameState) {
		case GAME_PLAYING:
			bitmapFont.draw(_game.spriteBatch , pauseString, startButton.x+5, startButton.y+
							15+startButton.height);
			bitmapDigitFont.draw(_game.spriteBatch, _game.levelStr, 
									  levelStringX, levelStringY);
			break;

		case PAUSE:
			_game.spriteBatch.draw(coffeeCup.skin, coffeeCup.x, coffeeCup.y, 
									coffeeCup.width, coffeeCup.height);
			bitmapFont.draw(_game.spriteBatch, startString, startButton.x+5, startButton.y+
							15+startButton.height);
			break;

		default:
			bitmapFont.draw(_game.spriteBatch , startString, startButton.x+5, startButton.y+
							15+startButton.height);
			break;
		}

		bitmapDigitFont.draw(_game.spriteBatch, _game.score, scoreStringX, scoreStringY);
		bitmapDigitFont.draw(_game.spriteBatch, highscore, highscoreStringX, highscoreStringY);
		bitmapFont.draw(_game.spriteBatch, modeString, modeButton.x+5, modeButton.y+
						15+modeButton.height);
		bitmapFont.draw(_game.spriteBatch , levelString, levelButton.x+5, 
									levelButton.y+15+levelButton.height);
		bitmapFont.draw(_game.spriteBatch , musicString, musicButton.x+5, 
								musicButton.y+15+musicButton.height);
		 _game.spriteBatch.end();

		// The sprite batch is ended before stage.draw because the stage draws with its own batch.
		// The second batch draws the dialogs over the actors. The exit dialog freezes the actors.
		if (gameState != GameStatus.EXIT_OPTION_DISPLAYING)
			stage.act(dt);
		
		stage.draw();
		
		// A second batch pass draws the dialog images over the stage actors.
		_game.spriteBatch.begin();
		
		if (gameState == GameStatus.EXIT_OPTION_DISPLAYING) {
			_game.spriteBatch.draw(exitOption.skin, exitOption.x, exitOption.y,
										   exitOption.width, exitOption.height);
		}
		else if(gameState == GameStatus.PLAYNEW_OPTION_DISPLAYING){
			_game.spriteBatch.draw(playNewOption.skin, playNewOption.x, playNewOption.y, 
										playNewOption.width, playNewOption.height);
		}
		 _game.spriteBatch.end();
	
		// Down acts on every frame while held, while left and right wait for lastDeltaSum to reach
		// 0.1 seconds. At 60 frames per second that is about every sixth or seventh frame.
		if(isShapeDownPressed) {
			moveShapeDown();
		}
		
		if(lastDeltaSum >= 0.1f) {
			if(isShapeLeftMovePressed) {
				moveShapeLeftSide();
			}
			if(isShapeRightMovePressed) {
				moveShapeRightSide();
			}
			
			lastDeltaSum = 0;
		}
		
		// The delta is added after the check, so a reset sum starts again from this frame's dt.
		lastDeltaSum += dt;
	}

	/**
	 * The music button toggles sound in every state; all other buttons act according to gameState.
	 * Always returns true.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		
		// This hit-tests the touch's own x and y.
		stage.toStageCoordinates(x, y, point);
		
		actor = stage.hit(point.x, point.y);
		// The sound icon is replaced by a new sprite built at the origin, so the old position is
		// copied across.
		if(actor==musicButton)
		{
			_game.isMusicEnabled = !_game.isMusicEnabled;
			float soundX   = soundSymbol.x;
			float soundY   = soundSymbol.y;

			if(_game.isMusicEnabled) {
				soundSymbol         = new GameSprite("soundon", 0, 0);
			}
			else{
				soundSymbol         = new GameSprite("soundoff", 0, 0);
			}

			soundSymbol.x    		   = soundX;
			soundSymbol.y   		   = soundY;
		}
		else{
			switch (gameState) {
			case GAME_PLAYING:

				// pressButton is called for any button hit while playing. Left, right and down
				// only set hold flags and play a step sound; update makes the actual moves, and
				// start pauses the game.
				if(actor instanceof TetrisButton){
					TetrisButton tetrisButton = (TetrisButton)actor;
					tetrisButton.pressButton();
					if (tetrisButton == leftButton) {
						if(_game.isMusicEnabled)
							stepDownSound.play(0.5f);
						isShapeLeftMovePressed = true;
					}
					else if (tetrisButton == rightButton) {
						if(_game.isMusicEnabled)
							stepDownSound.play(0.5f);
						isShapeRightMovePressed = true;
					}
					else if(tetrisButton==startButton){
						gameState = GameStatus.PAUSE;
					}
					else if (tetrisButton == downButton) {
						if(_game.isMusicEnabled)
							stepDownSound.play(0.5f);
						isShapeDownPressed=true;
					}
					else if (tetrisButton == rotateButton) {

						// The rotate setting picks the direction. The board checks the rotation
						// first, and the sound and 100 ms vibration happen only when the shape
						// actually turns.
						if(_game.isRotateOnAntiClockWise){
							if(tetrisBoard.canShapeRotateInAntiClockDir(currentShape)){
								if(_game.isMusicEnabled)
									rotateSound.play();
								vibrateDevice(100);
								currentShape.rotateAntiClockWise();
							}
						}
						else{
							if(tetrisBoard.canShapeRotate(currentShape)){
								if(_game.isMusicEnabled)
									rotateSound.play();
								vibrateDevice(100);
								currentShape.rotate();
							}
						}
					}
				}
				break;

			case MENU_DISPLAYING:
				// Menu buttons take effect only while the board is in its WAITING state.
				if(tetrisBoard.boardState==TetrisBoard.BoardState.WAITING){
					if(actor==levelButton){
						// Level cycles 1, 2, 3, 4, 5 and back to 1, and the board gets the
						// matching menu level state each time.
						switch (_game.level) {
						case 1:
							tetrisBoard.boardState   = TetrisBoard.BoardState.MENU_LEVEL_02;
							_game.level         = 2;
							_game.levelStr		= "02";
							break;
						case 2:

							tetrisBoard.boardState   = TetrisBoard.BoardState.MENU_LEVEL_03;
							_game.level         = 3;
							_game.levelStr		= "03";
							break;
						case 3:

							tetrisBoard.boardState   = TetrisBoard.BoardState.MENU_LEVEL_04;
							_game.level         = 4;
							_game.levelStr		= "04";
							break;
						case 4:

							tetrisBoard.boardState   = TetrisBoard.BoardState.MENU_LEVEL_05;
							_game.level         = 5;
							_game.levelStr		= "05";
							break;
						case 5:

							tetrisBoard.boardState  = TetrisBoard.BoardState.MENU_LEVEL_01;
							_game.level        = 1;
							_game.levelStr	   = "01";
							break;
						default:
							break;
						}
						if(_game.isMusicEnabled)
							stepDownSound.play(0.5f);
					}
					else if(actor==modeButton) {
						// Mode cycles through twelve modes in a fixed order, from SNAKES back to
						// BRICKS, and the board gets the matching mode state each time.
						switch (_game.screenMode) {
						case GAME_SCREEN_BRICKS:
							_game.screenMode = Game.GameScreen.GAME_SCREEN_ARCANOID;
							tetrisBoard.boardState = TetrisBoard.BoardState.MODE_ARCANOID;
							break;
						case GAME_SCREEN_ARCANOID:
							_game.screenMode = Game.GameScreen.GAME_SCREEN_RACING;
							tetrisBoard.boardState = TetrisBoard.BoardState.MODE_RACING;
							break;
						case GAME_SCREEN_RACING:
							_game.screenMode = Game.GameScreen.GAME_SCREEN_BATTLE;
							tetrisBoard.boardState = TetrisBoard.BoardState.MODE_BATTLE;
							break;
						case GAME_SCREEN_BATTLE:
							_game.screenMode = Game.GameScreen.GAME_SCREEN_SLIDER;
							tetrisBoard.boardState = TetrisBoard.BoardState.MODE_SLIDER;
							break;
						case GAME_SCREEN_SLIDER:
							_game.screenMode = Game.GameScreen.GAME_SCREEN_SHOOTER;
							tetrisBoard.boardState = TetrisBoard.BoardState.MODE_SHOOTER;
							break;
						case GAME_SCREEN_SHOOTER:
							_game.screenMode = Game.GameScreen.GAME_SCREEN_FILLER;
							tetrisBoard.boardState = TetrisBoard.BoardState.MODE_FILLER;
							break;
						case GAME_SCREEN_FILLER:
							_game.screenMode = Game.GameScreen.GAME_SCREEN_LINOID;
							tetrisBoard.boardState = TetrisBoard.BoardState.MODE_LINOID;
							break;
						case GAME_SCREEN_LINOID:
							_game.screenMode = Game.GameScreen.GAME_SCREEN_TENNIS;
							tetrisBoard.boardState = TetrisBoard.BoardState.MODE_TENNIS;
							break;
						case GAME_SCREEN_TENNIS:
							_game.screenMode = Game.GameScreen.GAME_SCREEN_RALLEY;
							tetrisBoard.boardState = TetrisBoard.BoardState.MODE_RALLEY;
							break;
						case GAME_SCREEN_RALLEY:
							_game.screenMode = Game.GameScreen.GAME_SCREEN_SNAKES_B;
							tetrisBoard.boardState = TetrisBoard.BoardState.MODE_SNAKES_B;
							break;
						case GAME_SCREEN_SNAKES_B:
							_game.screenMode = Game.GameScreen.GAME_SCREEN_SNAKES;
							tetrisBoard.boardState = TetrisBoard.BoardState.MODE_SNAKES;
							break;
						case GAME_SCREEN_SNAKES:
							_game.screenMode = Game.GameScreen.GAME_SCREEN_BRICKS;
							tetrisBoard.boardState = TetrisBoard.BoardState.MODE_BRICKS;
							break;
						default:
							break;
						}
						if(_game.isMusicEnabled)
							stepDownSound.play(0.5f);
					}
					else if(actor==startButton){
						// BRICKS is played on this screen with a zero score. Every other mode
						// switches to its own screen and then calls startGame, which needs _game
						// to be a TetrisGame. The final else catches SNAKES and any other value.
						if(_game.screenMode==Game.GameScreen.GAME_SCREEN_BRICKS) {
							startNewGame("0");
						}
						else if(_game.screenMode == Game.GameScreen.GAME_SCREEN_ARCANOID) {
							_game.setScreen(AppConstants.SCREEN_ARCANOID);
							((TetrisGame)_game).startGame();
						}
						else if(_game.screenMode == Game.GameScreen.GAME_SCREEN_RACING) {
							_game.setScreen(AppConstants.SCREEN_RACING);
							((TetrisGame)_game).startGame();
						}
						else if(_game.screenMode == Game.GameScreen.GAME_SCREEN_BATTLE) {
							_game.setScreen(AppConstants.SCREEN_BATTLE);
							((TetrisGame)_game).startGame();
						}
						else if(_game.screenMode == Game.GameScreen.GAME_SCREEN_SLIDER) {
							_game.setScreen(AppConstants.SCREEN_SLIDER);
							((TetrisGame)_game).startGame();
						}
						else if(_game.screenMode == Game.GameScreen.GAME_SCREEN_SHOOTER) {
							_game.setScreen(AppConstants.SCREEN_SHOOTER);
							((TetrisGame)_game).startGame();
						}
						else if(_game.screenMode == Game.GameScreen.GAME_SCREEN_FILLER) {
							_game.setScreen(AppConstants.SCREEN_FILLER);
							((TetrisGame)_game).startGame();
						}
						else if(_game.screenMode == Game.GameScreen.GAME_SCREEN_LINOID) {
							_game.setScreen(AppConstants.SCREEN_LINOID);
							((TetrisGame)_game).startGame();
						}
						else if(_game.screenMode == Game.GameScreen.GAME_SCREEN_TENNIS) {
							_game.setScreen(AppConstants.SCREEN_TENNIS);
							((TetrisGame)_game).startGame();
						}
						else if(_game.screenMode == Game.GameScreen.GAME_SCREEN_RALLEY) {
							_game.setScreen(AppConstants.SCREEN_RALLEY);
							((TetrisGame)_game).startGame();
						}
						else if(_game.screenMode == Game.GameScreen.GAME_SCREEN_SNAKES_B) {
							_game.setScreen(AppConstants.SCREEN_SNAKES_B);
							((TetrisGame)_game).startGame();
						}
						else{
							_game.setScreen(AppConstants.SCREEN_SNAKES);
							((TetrisGame)_game).startGame();
						}
					}
				}
				break;
			case PAUSE:
				// While paused only the start button acts; it resumes play.
				if(actor==startButton) {
					gameState = GameStatus.GAME_PLAYING;
				}
				break;
			default:
				break;
			}
		}
		return true;
	}
	
	/**
	 * A blocked move also clears the hold and releases the button, so a held left button stops
	 * repeating at the wall.
	 */
	public void moveShapeLeftSide() {
		if(tetrisBoard.canShapeMoveLeft(currentShape)) {
			currentShape.moveShapeLeft();
		}
		else{
			isShapeLeftMovePressed = false;
			leftButton.releaseButton();
		}
	}
	
	public void moveShapeRightSide() {
		if(tetrisBoard.canShapeMoveRight(currentShape)) {
			currentShape.moveShapeRight();
		}
		else{
			isShapeRightMovePressed = false;
			rightButton.releaseButton();
		}
	}
	
	/**
	 * Moves the shape down one step if the board allows it. Otherwise it locks the shape into the
	 * board and brings in the preview as the new current shape with a fresh preview. If the new
	 * shape meets occupied cells in the top row, the game ends.
	 */
	public void moveShapeDown() {
		
		if(tetrisBoard.canShapeMoveDown(currentShape)) {
			currentShape.moveShapeDown();
		}
		else{
		
			// The landed shape is handed to the board before the current shape is replaced.
			tetrisBoard.addShapeToBoard(currentShape);

			if(isShapeDownPressed) {
				isShapeDownPressed = false;
				downButton.releaseButton();
			}
			
			//Create New Shape and add to screen
			stage.removeActor(currentShape);
			// The new current shape is built from the preview's shape number and placed the same
			// way as in createScreen.
			currentShape = ShapeGenerator.generateNewShapeForModeA(getCellType(),
							cellGap/2,this,nextShape.getShapeNo(),true);
			currentShape.x = boardCellsOriginX+currentShape.shapeColumnIndexMin*
						currentShape.cellWidth + 2*currentShape.shapeColumnIndexMin*
						currentShape.cellGap;
			currentShape.y = boardCellsOriginY - (20-currentShape.shapeRowIndexMin)*
						currentShape.cellWidth - currentShape.cellGap;
			
			stage.removeActor(nextShape);
			nextShape = ShapeGenerator.generateNewShapeForModeA(getCellType(),
								cellGap/2,this,-1,false);
			nextShape.x = nextCellsOriginX;
			nextShape.y = nextCellsOriginY;
			
			//Check for game over state
			if(tetrisBoard.boardCells.get(currentShape.shapeColumnIndexMin).get(19)!=null||
				tetrisBoard.boardCells.get(currentShape.shapeColumnIndexMax).get(19)!=null){

				if(_game.isMusicEnabled){
					gameOverSound.play();
				}
				vibrateDevice(500);
				gameState = GameStatus.GAME_OVER;
				tetrisBoard.boardState = TetrisBoard.BoardState.OVER;
				
				// Clearing the saved board means no resume dialog is offered for this game. The
				// level set just below is reset to 1 by boardAnimationCompleted.
				for(int i=0;i<200;++i){
					_game.tetrisBoardState[i] = false;
				}
				
				_game.level   = 5;
				_game.levelStr = "05";
				
				// Fresh shapes are built for the next game but left off the stage; startNewGame
				// adds them.
				stage.removeActor(currentShape);
				currentShape = ShapeGenerator.generateNewShapeForModeA(getCellType(),
								cellGap/2,this,-1,true);
				currentShape.x = boardCellsOriginX+currentShape.shapeColumnIndexMin*
							currentShape.cellWidth + 2*currentShape.shapeColumnIndexMin*
							currentShape.cellGap;
				currentShape.y = boardCellsOriginY - (20-currentShape.shapeRowIndexMin)*
								currentShape.cellWidth - currentShape.cellGap;
				
				stage.removeActor(nextShape);
				nextShape = ShapeGenerator.generateNewShapeForModeA(getCellType(),
									cellGap/2,this,-1,false);
				nextShape.x = nextCellsOriginX;
				nextShape.y = nextCellsOriginY;
				
			}
			else{
				stage.addActor(currentShape); //Add shape to screen
				stage.addActor(nextShape);
			}
		}
	}

	/**
	 * Releases the button under the finger and ends its hold. Otherwise it reads hit zones on
	 * whichever dialog is open. Always returns false.
	 */
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		stage.toStageCoordinates(x, y, point);
		Actor actor =  stage.hit(point.x, point.y);
		
		if(actor instanceof TetrisButton){
			((TetrisButton)actor).releaseButton();
			if(actor==downButton) {
				isShapeDownPressed = false;
			}
			else if(actor==leftButton){
				isShapeLeftMovePressed = false;
			}
			else if(actor==rightButton) {
				isShapeRightMovePressed = false;
			}
		}
		else if(gameState==GameStatus.EXIT_OPTION_DISPLAYING) {
			
			// In stage coordinates y grows upward, so the top quarter of the exit dialog is split:
			// the left half exits and the right half restores the previous state. A touch lower
			// inside the dialog calls appPressed.
			if(point.y>exitOption.y&&point.y<exitOption.y+exitOption.height){
				if(point.y>exitOption.y+3*exitOption.height/4){
					if(point.x>exitOption.x&&point.x<exitOption.x+exitOption.width){
						if(point.x<exitOption.x+exitOption.width/2) {
							if(prevGameState==GameStatus.GAME_PLAYING){
								for(int i=0; i<10; ++i) {
									for(int j=0; j<20; ++j) {
										// Column i and row j are saved at j * 10 + i, the
										// row-by-row layout loadTetrisBoard reads back.
										_game.tetrisBoardState[j*10+i] = tetrisBoard.boardCells.get(i).get(j)!=null;
									}
								}
							}
							_game.gdxEventListener.exitPressed();
						}
						else
							gameState = prevGameState;
					}
				}
				else{
					_game.gdxEventListener.appPressed();
				}
			}
		}
		else if(gameState == GameStatus.PLAYNEW_OPTION_DISPLAYING) {

			// Only the lower half of the resume dialog responds. The left half resumes with the
			// saved score and board; the right half returns to the menu at level 1 and clears the
			// saved board.
			if(point.y>playNewOption.y&&point.y<playNewOption.y+playNewOption.height&&
				point.y<playNewOption.y+1*playNewOption.height/2){
				if(point.x>playNewOption.x&&point.x<playNewOption.x+playNewOption.width){
					if(point.x<playNewOption.x+playNewOption.width/2){
						startNewGame(_game.score);
					}
					else{
						gameState = GameStatus.MENU_DISPLAYING;
						_game.level   = 1;
						_game.levelStr = "01";
						for(int i=0;i<200;++i){
							_game.tetrisBoardState[i] = false;
						}
					}
				}
			}
		}
		
		return false;
	}

	/**
	 * Releases the fonts, the stage and the five sounds created in createScreen.
	 */
	@Override
	public void destroy() {
		bitmapFont.dispose();
		bitmapDigitFont.dispose();
		stage.dispose();
		stepDownSound.dispose();
		rotateSound.dispose();
		lineMatchSound.dispose();
		gameOverSound.dispose();
		gameStartMusic.dispose();
	}
	
	/**
	 * Called for every new shape and for board loading, so every cell uses the art of the current
	 * size tier.
	 */
	public String getCellType() {
		
		String cellType ;
		
		// These cell tiers break at the board tiers' widths and height, so the cells fit the board.
		if(_game.screenWidth <= 240) 
				cellType = "squareVS";
		else if(_game.screenWidth <= 360) 
				cellType = "squareS";
		else if(_game.screenWidth <= 480) 
				cellType = "squareM";
		else{

				if(_game.screenHeight <= 1024)
					cellType = "squareL";
						
				else {
					cellType = "squareVL";
				}			
		}

		return cellType;
	}

	/**
	 * A first exit request opens the exit dialog and remembers the state to return to. A second
	 * one while the dialog is showing exits at once; unlike the dialog's exit zone, this path does
	 * not copy the board into tetrisBoardState.
	 */
	@Override
	public void handleExitEvent() {

		if (gameState != GameStatus.EXIT_OPTION_DISPLAYING) {
			prevGameState = gameState;
			gameState = GameStatus.EXIT_OPTION_DISPLAYING;
		}
		else{
			_game.gdxEventListener.exitPressed();
		}
	}

	/**
	 * Sets the background and board art for the chosen colour scheme and size tier; LAYOUT_BLACK
	 * pairs a grey background with the white board art. It then rebuilds the sprite cache from
	 * board.x and board.y, so the board must already be placed, and stores the new cacheId that
	 * update draws.
	 */
	@Override
	public void changeLayout(GameLayout layout) {

		switch (layout) {
		case LAYOUT_YELLOW:
			gameBackground.setTexture("bgYellow");
			if (_game.screenWidth <= 240) {
				board.setTexture("boardYellowVS");
			}
			else if (_game.screenWidth <= 360) {
				board.setTexture("boardYellowS");
			}
			else if (_game.screenWidth <= 480) {
				board.setTexture("boardYellowM");
			}
			else if (_game.screenHeight <= 1024) {
				board.setTexture("boardYellowL");
			}
			else {
				board.setTexture("boardYellowVL");
			}
			break;
			
		case LAYOUT_WHITE:
			gameBackground.setTexture("bgWhite");
			if (_game.screenWidth <= 240) {
				board.setTexture("boardWhiteVS");
			}
			else if (_game.screenWidth <= 360) {
				board.setTexture("boardWhiteS");
			}
			else if (_game.screenWidth <= 480) {
				board.setTexture("boardWhiteM");
			}
			else if (_game.screenHeight <= 1024) {
				board.setTexture("boardWhiteL");
			}
			else {
				board.setTexture("boardWhiteVL");
			}
			break;
			
		case LAYOUT_BLACK:
			gameBackground.setTexture("bgGrey");
			if (_game.screenWidth <= 240) {
				board.setTexture("boardWhiteVS");
			}
			else if (_game.screenWidth <= 360) {
				board.setTexture("boardWhiteS");
			}
			else if (_game.screenWidth <= 480) {
				board.setTexture("boardWhiteM");
			}
			else if (_game.screenHeight <= 1024) {
				board.setTexture("boardWhiteL");
			}
			else {
				board.setTexture("boardWhiteVL");
			}
			break;
			
		case LAYOUT_BLUE:
			gameBackground.setTexture("bgBlue");
			if (_game.screenWidth <= 240) {
				board.setTexture("boardBlueVS");
			}
			else if (_game.screenWidth <= 360) {
				board.setTexture("boardBlueS");
			}
			else if (_game.screenWidth <= 480) {
				board.setTexture("boardBlueM");
			}
			else if (_game.screenHeight <= 1024) {
				board.setTexture("boardBlueL");
			}
			else{
				board.setTexture("boardBlueVL");
			}
			break;
			
		case LAYOUT_PINK:
			gameBackground.setTexture("bgPink");
			if (_game.screenWidth <= 240) {
				board.setTexture("boardPinkVS");
			}
			else if (_game.screenWidth <= 360) {
				board.setTexture("boardPinkS");
			}
			else if (_game.screenWidth <= 480) {
				board.setTexture("boardPinkM");
			}
			else if (_game.screenHeight <= 1024) {
				board.setTexture("boardPinkL");
			}
			else {
				board.setTexture("boardPinkVL");
			}
			break;
		}

		_game.spriteCache.clear();
		_game.spriteCache.beginCache();
		// The background is stretched over the whole screen; the board keeps its own position and
		// size.
		_game.spriteCache.add(gameBackground.skin, 0, 0, _game.screenWidth, _game.screenHeight);
		_game.spriteCache.add(board.skin, board.x, board.y, board.width,
										  board.height);
		cacheId = _game.spriteCache.endCache();
	}

	/**
	 * Starts a block game with a zero score, the same as pressing start in BRICKS mode.
	 */
	@Override
	public void startGame() {
		startNewGame("0");
	}

	/**
	 * Lays out the arrow and rotate buttons again so a changed button-side setting takes effect.
	 */
	@Override
	public void optionsSet() {
		setNavigationButtons();		
	}
}
