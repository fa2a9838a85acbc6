/*
 * Runs a slider mini-game and a mode/level menu on one board, and launches other game screens from
 * that menu. createScreen picks a size tier from the screen, then builds and positions the board,
 * buttons, fonts, sounds and a Stage holding the track, the spare-ball preview and the ball.
 * update draws the cached background and board, then the text labels, then the stage actors.
 * touchDown dispatches taps by status: menu cycling, pause toggling or moving the ball. Crashes
 * and completed lines pass through transient status values that boardAnimationCompleted and
 * crashTrackCompleted resolve. createScreen must run first because every other method uses the
 * fields it creates.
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
import com.sylanix.apps.tetris.main.Game.GameScreen;
import com.sylanix.apps.tetris.main.TetrisGame;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.data.ImageData;
import com.sylanix.apps.tetris.main.sprites.GameSprite;
import com.sylanix.apps.tetris.main.sprites.SliderBall;
import com.sylanix.apps.tetris.main.sprites.SliderOption;
import com.sylanix.apps.tetris.main.sprites.SliderTrack;
import com.sylanix.apps.tetris.main.sprites.TetrisButton;

/**
 * Screen subclass whose settings live in the shared Game object: score, level, mode, music and
 * vibrate flags, camera, sprite batch and sprite cache.
 */
public class SliderScreen extends Screen {

	/**
	 * Decides which taps are accepted and which labels update draws. GAME_OVER and OPTION_OVER are
	 * short-lived: crashSliderBall and lineCompleted set them, and boardAnimationCompleted and
	 * crashTrackCompleted act on them.
	 */
	public enum SliderState {
		GAME_OVER,
		GAME_PLAYING, 
		MENU_DISPLAYING,
		PAUSE,
		EXIT_OPTION_DISPLAYING,
		OPTION_OVER
	}

	private Stage stage;
	
    private GameSprite gameBackground;
    private GameSprite exitOption;
	private BitmapFont bitmapFont;
	private BitmapFont bitmapDigitFont;
	
	private SliderTrack sliderTrack;
	private SliderBall sliderBall;
	private SliderOption sliderOption;
	
	private GameSprite coffeeCup;
	private GameSprite soundSymbol;
	private GameSprite board;
	/**
	 * Sprite-cache id of the background and board. Only changeLayout sets it, and update draws it
	 * every frame.
	 */
	public int cacheId;
	public Game _game;
	
    private TetrisButton startButton;
    private TetrisButton modeButton;
    private TetrisButton levelButton;
    private TetrisButton musicButton;

    public TetrisButton leftButton;
    public TetrisButton rightButton;
    private TetrisButton upButton;
    private TetrisButton downButton;
    public TetrisButton rotateButton;
    
    /**
     * Text anchors set per size tier in createScreen. The score and high-score x values are
     * recomputed in updateScore so that the text ends at its origin x.
     */
    public float levelStringX;
    public float levelStringY;
    public float scoreStringOriginX;
    public float scoreStringX;
    public float scoreStringY;
    public float highscoreStringOriginX;
    public float highscoreStringX;
    public float highscoreStringY;
    public float nextCellsOriginX;
    public float nextCellsOriginY;

    public SliderState status;
    /**
     * Saved by handleExitEvent when the exit dialog opens, and restored when the dialog's "stay"
     * half is tapped in touchUp.
     */
    public SliderState prevStatus;
    
    private Sound stepDownSound;
    public Sound lineMatchSound;
    private Sound gameOverSound;
    public Sound gameStartMusic;
    
    /**
     * Scratch vector that every touch event overwrites with stage coordinates.
     */
    private Vector2 point = new Vector2();
    
    public String score = "0";
    /**
     * High-score text that update draws. It comes from _game.highScore at creation and is replaced
     * by _game.score when that score is beaten.
     */
    public String highscore = "0";
    
    final String startString = "start";
    final String pauseString = "pause";
    final String levelString = "level";
    final String modeString = "mode";
    final String musicString = "music";
    final String speedString = "speed";
    
    /**
     * Spacing between cells for the current tier. It is passed to the track, ball and preview, and
     * it enters the grid's y origin.
     */
    float cellGap;
    
    /**
     * Every branch of createScreen overwrites this value. setNavigationButtons uses it as the
     * bottom edge of the space left for the button pad.
     */
    private float adBannerHeightAtBottom = 75;
	/**
	 * Actor hit by the last touchDown. touchUp uses its own local variable of the same name.
	 */
	private Actor actor;

	public SliderScreen (Game game)
    {
		super(game);
		_game = game;
    }
	
	@Override
	public void createScreen() 
    {
		// The stage uses the game's shared camera, so its actors and the sprite batch share one
		// coordinate space.
		stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		stage.setCamera(_game.camera);
		
		
		bitmapFont = new BitmapFont();
		// Only the largest tier below also turns bitmapFont black. The digit font is always black.
		bitmapDigitFont = new BitmapFont();
		bitmapDigitFont.setColor(Color.BLACK);
		gameBackground = new GameSprite("bgYellow", 0.0f, 0.0f);
		exitOption = new GameSprite("exitOption", 0.0f, 0.0f);
		// The dialog is twice its texture width, capped at 90% of the screen width. Its height
		// scales by the same factor to keep the aspect ratio. Example: a 200x100 region on a
		// 320-wide screen gives min(400, 288) = 288 wide and 288/200*100 = 144 high.
		exitOption.width = Math.min(exitOption.skin.getRegionWidth()*2, (_game.screenWidth*9/10));
		exitOption.height = (exitOption.width/exitOption.skin.getRegionWidth())*exitOption.skin.getRegionHeight();
		// Centres the exit dialog on the screen.
		exitOption.x = (_game.screenWidth-exitOption.width)/2;
		exitOption.y = (_game.screenHeight-exitOption.height)/2;
		
		// The four option buttons share one texture and are told apart only by the labels update
		// draws above them.
		startButton = new TetrisButton(ImageData.getTexture("optionBtnb"),ImageData.getTexture("optionBtnb"));
		levelButton = new TetrisButton(ImageData.getTexture("optionBtnb"),ImageData.getTexture("optionBtnb"));
		musicButton = new TetrisButton(ImageData.getTexture("optionBtnb"),ImageData.getTexture("optionBtnb"));
		modeButton = new TetrisButton(ImageData.getTexture("optionBtnb"),ImageData.getTexture("optionBtnb"));

		float adBannerHeightAtTop;
		float boardOriginX;
		float boardOriginY;

		// Size tiers: width up to 240, up to 360, up to 480, then height up to 1024, then the
		// largest. Each tier sets the board texture, cellGap, the grid and text origins and the ad
		// band. A 320x480 screen falls in the second tier. getCellType and changeLayout use the
		// same thresholds.
		if(_game.screenWidth <= 240)//Width Based
		{
			// adAtDownMode reserves the ad band at the bottom, which raises the button pad, or at
			// the top, which pushes the board and text down.
			if(_game.adAtDownMode){
				adBannerHeightAtTop = 0f;
				adBannerHeightAtBottom = 50;
			}else{
				adBannerHeightAtTop = 50f;
				adBannerHeightAtBottom = 0f;			
			}
		
			board = new GameSprite("boardYellowVS", 0.0f, 0.0f);
			cellGap =0.9f;
			boardOriginX = 15;
			boardOriginY = _game.screenHeight-18-adBannerHeightAtTop;
			nextCellsOriginX = 110f;
			nextCellsOriginY = _game.screenHeight-96-adBannerHeightAtTop;
	
			levelStringX = 130;
			levelStringY = _game.screenHeight-110 - adBannerHeightAtTop;
			
			scoreStringOriginX = 140;
			scoreStringY = _game.screenHeight-22 - adBannerHeightAtTop;
			highscoreStringOriginX = 140;
			highscoreStringY = _game.screenHeight-42 - adBannerHeightAtTop;
			
			// Start button width is the smaller of 50 and the free width right of the board minus
			// 15. Height scales by new width over levelButton.width; levelButton is still
			// unresized at this point and uses the same texture. Example: board 200 wide on a 240
			// screen gives min(50, 25) = 25, which halves the height of a 50-wide texture.
			startButton.width = Math.min(50, (_game.screenWidth-(board.width+15)));
			startButton.height = (startButton.width/levelButton.width)*startButton.height;
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;
			
		}else if (_game.screenWidth <= 360)//Width Based
		{
			if(_game.adAtDownMode){
				adBannerHeightAtTop = 0f;
				adBannerHeightAtBottom = 50;
			}else{
				adBannerHeightAtTop = 50f;
				adBannerHeightAtBottom = 0f;			
			}
			
			board = new GameSprite("boardYellowS", 0.0f, 0.0f);
			cellGap =1.2f;
			boardOriginX = 21.5f;
			boardOriginY = _game.screenHeight-25-adBannerHeightAtTop;
			nextCellsOriginX = 170f;
			nextCellsOriginY = _game.screenHeight-153-adBannerHeightAtTop;
	
			levelStringX = 210;
			levelStringY = _game.screenHeight-175 - adBannerHeightAtTop;
			
			scoreStringOriginX = 225;
			scoreStringY = _game.screenHeight-36 - adBannerHeightAtTop;
			highscoreStringOriginX = 225;
			highscoreStringY = _game.screenHeight-67 - adBannerHeightAtTop;
			startButton.width = Math.min(50, (_game.screenWidth-(board.width+15)));
			startButton.height = (startButton.width/levelButton.width)*startButton.height;
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;		
			
		}else if (_game.screenWidth <= 480 )//Width Based
		{
			if(_game.adAtDownMode){
				adBannerHeightAtTop = 0f;
				adBannerHeightAtBottom = 75;
			}else{
				adBannerHeightAtTop = 75f;
				adBannerHeightAtBottom = 0f;			
			}
			board = new GameSprite("boardYellowM", 0.0f, 0.0f);
			cellGap = 2.15f;
			boardOriginX = 32f;
			boardOriginY = _game.screenHeight-37-adBannerHeightAtTop;
			nextCellsOriginX = 274f;
			nextCellsOriginY = _game.screenHeight-245-adBannerHeightAtTop;

			levelStringX = 335f;
			levelStringY = _game.screenHeight-280 - adBannerHeightAtTop;
			
			scoreStringOriginX = 363;
			scoreStringY = _game.screenHeight-55 - adBannerHeightAtTop;
			highscoreStringOriginX = 363;
			highscoreStringY = _game.screenHeight-108 - adBannerHeightAtTop;
			
			startButton.width = Math.min(50, (_game.screenWidth-(board.width+15)));
			startButton.height = (startButton.width/levelButton.width)*startButton.height;
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;
			
		}else if (_game.screenHeight <= 1024 )//Height Based
		{
			if(_game.adAtDownMode){
				adBannerHeightAtTop = 0f;
				adBannerHeightAtBottom = 75;
			}else{
				adBannerHeightAtTop = 75f;
				adBannerHeightAtBottom = 0f;			
			}
			board = new GameSprite("boardYellowL", 0.0f, 0.0f);
			cellGap = 1.5f;
			boardOriginX = 38.5f;
			boardOriginY = _game.screenHeight-44-adBannerHeightAtTop;
			
			nextCellsOriginX = 335.5f;
			nextCellsOriginY = _game.screenHeight-300-adBannerHeightAtTop;
	
			
			levelStringX = 420f;
			levelStringY = _game.screenHeight-345 - adBannerHeightAtTop;
			
			scoreStringOriginX = 435;
			scoreStringY = _game.screenHeight-70 - adBannerHeightAtTop;
			highscoreStringOriginX = 435;
			highscoreStringY = _game.screenHeight-135 - adBannerHeightAtTop;
			
			startButton.width = Math.min(50, (_game.screenWidth-(board.width+15)));
			startButton.height = (startButton.width/levelButton.width)*startButton.height;
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;
			
		}else 
		{
			if(_game.adAtDownMode){
				adBannerHeightAtTop = 0f;
				adBannerHeightAtBottom = 75;
			}else{
				adBannerHeightAtTop = 75f;
				adBannerHeightAtBottom = 0f;			
			}
			board = new GameSprite("boardYellowVL", 0.0f, 0.0f);
			cellGap =1.5f;
			boardOriginX = 48;
			boardOriginY = _game.screenHeight-56-adBannerHeightAtTop;
			nextCellsOriginX = 439f;
			nextCellsOriginY = _game.screenHeight-393-adBannerHeightAtTop;
			levelStringX = 540f;
			levelStringY = _game.screenHeight-455 - adBannerHeightAtTop;
			scoreStringOriginX = 570;
			scoreStringY = _game.screenHeight-85 - adBannerHeightAtTop;
			highscoreStringOriginX = 570;
			highscoreStringY = _game.screenHeight-170 - adBannerHeightAtTop;
			bitmapFont.setColor(Color.BLACK);
			
			bitmapFont.setScale(2.0f);
			bitmapDigitFont.setScale(2.0f);
			
			// The largest tier makes the buttons 1.5 times wider. The fonts are scaled 2x just
			// above.
			startButton.width = 1.5f*Math.min(50, (_game.screenWidth-(board.width+15)));
			startButton.height = (startButton.width/levelButton.width)*startButton.height;
			levelButton.width = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width = startButton.width;
			modeButton.height = startButton.height;
		}

		// Music is switched on at every createScreen, which matches the "soundon" symbol created
		// below.
		_game.isMusicEnabled = true;

		// Narrow screens stack the buttons with 10-pixel gaps and shrink the fonts. Width exactly
		// 360 takes the wide spacing even though it uses the small board. The largest tier is
		// always wider than 360, so its 2x fonts are not overridden here.
		if(_game.screenWidth < 360)
		{
			// The buttons form a column right of the board, from the top down: start, mode, level,
			// music.
			startButton.x = board.width+10;
			startButton.y = _game.screenHeight-20-startButton.height-adBannerHeightAtTop;
			modeButton.x = startButton.x;
			modeButton.y = startButton.y-10-modeButton.height;
			levelButton.x = modeButton.x;
			levelButton.y = modeButton.y-10-levelButton.height;
			musicButton.x = levelButton.x;
			musicButton.y = levelButton.y-10-musicButton.height;

			bitmapFont.setScale(0.9f);
			bitmapDigitFont.setScale(0.75f);
		}else
		{
			startButton.x = board.width+10;
			startButton.y = _game.screenHeight-40-startButton.height-adBannerHeightAtTop;
			modeButton.x = startButton.x;
			modeButton.y = startButton.y-40-modeButton.height;
			levelButton.x = modeButton.x;
			levelButton.y = modeButton.y-40-levelButton.height;
			musicButton.x = levelButton.x;
			musicButton.y = levelButton.y-40-musicButton.height;
		}
		coffeeCup = new GameSprite("cofeecup",0,0);
		soundSymbol = new GameSprite("soundon",0,0);
		
		// The board sits 5 pixels from the left and 5 pixels below the top ad band.
		board.x = 5;
		board.y = _game.screenHeight-(5.0f+board.height)-adBannerHeightAtTop;
		
		// The cup and the sound symbol sit at three quarters of the board width, near its bottom.
		// Example: board height 400 gives board.y = H-405-top, cup y = H-342.9-top and symbol y =
		// H-380-top, with y pointing up.
		coffeeCup.x = 3*board.width/4;
		coffeeCup.y = _game.screenHeight-6*board.height/7-adBannerHeightAtTop;

		soundSymbol.x = 3*board.width/4;
		soundSymbol.y = _game.screenHeight-19*board.height/20-adBannerHeightAtTop;
		
		// One cell texture, chosen by getCellType for the tier, is shared by the track, the ball
		// and the preview.
		TextureRegion region = ImageData.getSquare(getCellType());
		
		sliderTrack = new SliderTrack(getCellType(), cellGap, this, region);
		// The y origin is boardOriginY minus the span of 20 cells and 19 gaps and half a gap.
		// sliderTrack.y below uses the same expression, so the ball and the track share a grid.
		// Example: cell 10 and gap 1.2 give 200 + 22.8 + 0.6 = 223.4 below boardOriginY.
		sliderBall = new SliderBall(region, (short)5, (short)0, cellGap, boardOriginX, boardOriginY-20*sliderTrack.getCellWidth()-19*cellGap-(cellGap/2));
		sliderBall.setCellCoordinates();
		sliderOption = new SliderOption();
		sliderOption.initialize(region, cellGap);

		// The spare-ball preview goes at the "next cells" anchor of the tier.
		sliderOption.x = nextCellsOriginX;
		sliderOption.y = nextCellsOriginY;
		
		// Sounds are loaded from internal storage. destroy disposes them.
		stepDownSound = Gdx.audio.newSound(Gdx.files.internal("data/tetrismove.wav"));
		lineMatchSound = Gdx.audio.newSound(Gdx.files.internal("data/tetrismatch.wav"));
		gameOverSound = Gdx.audio.newSound(Gdx.files.internal("data/gameover.wav"));
		gameStartMusic = Gdx.audio.newSound(Gdx.files.internal("data/tetrisplay.wav"));

        leftButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"),ImageData.getTexture("arrowBtnPressed"));
        rightButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"),ImageData.getTexture("arrowBtnPressed"));
        upButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"),ImageData.getTexture("arrowBtnPressed"));
        downButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"),ImageData.getTexture("arrowBtnPressed"));
        rotateButton = new TetrisButton(ImageData.getTexture("rotateBtnNormal"),ImageData.getTexture("rotateBtnPressed"));
        
        // Must follow the board placement and the ad band choice, because the pad layout reads
        // board.y and adBannerHeightAtBottom.
        setNavigationButtons ();
		
    	sliderTrack.x = boardOriginX;
    	sliderTrack.y = boardOriginY-20*sliderTrack.getCellWidth()-19*cellGap-(cellGap/2);

    	// stage.hit checks later-added actors first, and stage.draw draws them on top. The track,
    	// preview and ball are added after the buttons.
    	stage.addActor(rotateButton);
    	stage.addActor(leftButton);
    	stage.addActor(rightButton);
    	stage.addActor(upButton);
    	stage.addActor(downButton);
    	stage.addActor(startButton);
    	stage.addActor(modeButton);
    	stage.addActor(levelButton);
    	stage.addActor(musicButton);

		stage.addActor(sliderTrack);
		stage.addActor(sliderOption);
		stage.addActor(sliderBall);

    	// Initial state: the menu is shown, the track shows the level 1 menu picture, and the ball
    	// is idle in GAME_OVER.
    	status = SliderState.MENU_DISPLAYING;
    	sliderTrack.status = SliderTrack.TrackState.MENU_LEVEL_01;
    	sliderBall.status = SliderBall.SliderBallStates.GAME_OVER;
    	_game.level = 1;
    	_game.levelStr = "01";
    	highscore = ""+_game.highScore;
    	// updateScore positions the score text. changeLayout builds the sprite cache whose id
    	// update draws, so it must run before the first frame.
    	updateScore ();
    	changeLayout (_game.gameLayout);
    }

    /**
     * Lays out the arrow and rotate pad under the board. unitX is the smaller of the free height
     * over 36 and the screen width over 86. In right mode the right arrow ends at 2+24+12+33+17 =
     * 86 units. Example: board.y 200, band 50, width 320 gives min(4.17, 3.72) = 3.72, so rotate
     * is 89 pixels and each arrow 63.
     */
    public void setNavigationButtons ()
    {
        // unit size that fits the button pad into the space below the board
        float unitX = Math.min(((board.y-adBannerHeightAtBottom)/36), (_game.screenWidth/86f));
    	
        rotateButton.height = rotateButton.width = 24*unitX;
    	upButton.height = upButton.width = downButton.height = downButton.width = rightButton.height = rightButton.width = leftButton.height = leftButton.width = 17*unitX;
    	
    	// Right mode puts rotate at the left edge and the arrows after it. Otherwise the arrows
    	// start at the left and rotate sits at 60 units.
    	if (_game.isButtonsLayoutOnRightMode)
    	{
    		rotateButton.x = 2*unitX;
        	leftButton.x = rotateButton.x+rotateButton.width+10*unitX+2*unitX;
        	rightButton.x = rotateButton.x+rotateButton.width+10*unitX+33*unitX;
        	downButton.x = rotateButton.x+rotateButton.width+10*unitX+17.5f*unitX;
        	upButton.x = downButton.x;
    	}else
    	{
    		rotateButton.x = 60*unitX;
        	leftButton.x = 2*unitX;
        	rightButton.x = 33*unitX;
        	downButton.x = 17.5f*unitX;
        	upButton.x = downButton.x;
    	}
    	// The pad's midline lies halfway between the top of the ad band and the board's bottom.
    	// Example: board.y 200 and band 50 give (200-50)/2 + 50 = 125.
    	float upLimit = (board.y-adBannerHeightAtBottom);
    	float lowerLimit = adBannerHeightAtBottom;
    	
    	lowerLimit = upLimit/2+lowerLimit;
    	
    	// Rotate is centred on the midline, left and right sit about one unit above it, down hangs
    	// 2 units below it and up starts 2 units above it.
    	rotateButton.y = lowerLimit-12*unitX;
    	leftButton.y = lowerLimit - 7.5f*unitX;
    	rightButton.y = leftButton.y;
    	downButton.y = lowerLimit-2*unitX-downButton.height;
    	upButton.y = lowerLimit+2*unitX;
    }
	
	/**
	 * Vibrates only when the game's vibrate setting is on.
	 */
	public void vibrateDevice (int milliSeconds)
	{
		if (_game.isVibrateEnabled)
		{
			Gdx.input.vibrate(milliSeconds);
		}
	}
	
	/**
	 * Right-aligns the score, may raise the stored high score and the level, then right-aligns the
	 * high score. Integer.parseInt throws if _game.score is not a decimal integer.
	 */
	public void updateScore ()
	{
		scoreStringX = scoreStringOriginX-bitmapDigitFont.getBounds(_game.score).width;

		// A new high score is stored, reported to the event listener and copied into the displayed
		// text.
		if (Integer.parseInt(_game.score) > _game.highScore)
        {
        	_game.highScore = Integer.parseInt(_game.score);
        	_game.gdxEventListener.scoreUpdated(_game.highScore);
        	highscore = _game.score;   	
        }
        
    	// The level rises only when score/1000 equals 2, 5, 10 or 25, and never drops. Example:
    	// 1900 + 100 = 2000 gives range 2 and level 2; 3000 gives range 3 and no change. Points
    	// come in steps of 100, so each such thousand-range is passed through on the way up.
    	short scoreRange = (short)(Integer.parseInt(_game.score)/1000);
    	
        switch (scoreRange)
        {
        	case 2:	if (_game.level<2)
					{
	        			 _game.level = 2;
	        			 _game.levelStr = "02";
					}
	    			break;
        	case 5:	if (_game.level<3)
					{
        				_game.level = 3;
        				_game.levelStr = "03";
					}
        			break;
        	case 10: if (_game.level<4)
					{
            			_game.level = 4;
            			_game.levelStr = "04";
					}
        			 break;
        	case 25:if (_game.level<5)
					{
    					_game.level = 5;
    					_game.levelStr = "05";
					}
        			break;
        }
        
        // Uses the high score after any update above, so a new record is aligned correctly.
        highscoreStringX = highscoreStringOriginX-bitmapDigitFont.getBounds(highscore).width;
	}
	
	/**
	 * Score is reset before updateScore, so range 0 matches no case and the level chosen in the
	 * menu is kept. The track is cleared and its lines removed before initialize, and the preview
	 * gets a fresh cell region.
	 */
	public void startNewGame ()
	{
    	score = "0";
    	_game.score = "0";
    	updateScore();

		vibrateDevice (500);
    	
		status = SliderState.GAME_PLAYING;
		sliderTrack.clearTrack();
		sliderTrack.clearLines();
		sliderTrack.status = SliderTrack.TrackState.PLAYING;
		sliderBall.status = SliderBall.SliderBallStates.GAME_ON;
		sliderBall.resetBall();
		sliderTrack.initialize();
		sliderOption.initialize(ImageData.getSquare(getCellType()), cellGap);
				
		if (_game.isMusicEnabled)
		{
			gameStartMusic.play(0.5f);
		}
	}
	
	/**
	 * In GAME_OVER, returns to the menu at level 1 with the board cleared. In OPTION_OVER, resumes
	 * play on a freshly initialised track and keeps the score. Either way every pad button is
	 * released so none stays pressed across the change.
	 */
	public void boardAnimationCompleted ()
    {	
    	if (status == SliderState.GAME_OVER)
    	{
    		status = SliderState.MENU_DISPLAYING;
    		sliderTrack.status = SliderTrack.TrackState.MENU_LEVEL_01;
    		sliderTrack.clearTrack ();
    		sliderBall.status = SliderBall.SliderBallStates.GAME_OVER;
    		_game.level = 1;
    		_game.levelStr = "01";
    	}else if (status == SliderState.OPTION_OVER)
    	{
    		status = SliderState.GAME_PLAYING;
    		sliderTrack.status = SliderTrack.TrackState.PLAYING;
    		sliderTrack.initialize ();
    		sliderBall.status = SliderBall.SliderBallStates.GAME_ON;
    		sliderBall.resetBall ();
    	}
    	upButton.releaseButton();
        downButton.releaseButton();
        leftButton.releaseButton();
        rightButton.releaseButton();
        rotateButton.releaseButton();
    }

	/**
	 * Clears the crashed track and sets the track and ball to the end state that matches the
	 * screen status: a spare ball remains or the game is over.
	 */
	public void crashTrackCompleted ()
    {
    	sliderTrack.clearTrack();
    	if (status == SliderState.OPTION_OVER)
    	{
    		sliderTrack.status = SliderTrack.TrackState.OPTION_OVER;
    		sliderBall.status = SliderBall.SliderBallStates.OPTION_OVER;
    	}else if (status == SliderState.GAME_OVER)
    	{
    		sliderTrack.status = SliderTrack.TrackState.OVER;
    		sliderBall.status = SliderBall.SliderBallStates.GAME_OVER;
    	}
    }
    
    /**
     * Plays the crash sound and vibrates, then starts the track crash at the ball's cell. If
     * removeOption returns true the status becomes OPTION_OVER, otherwise GAME_OVER.
     */
    private void crashSliderBall()
    {
    	playGameOverSound ();
    	sliderTrack.crashTrack(sliderBall.cellIndex);
    	if (sliderOption.removeOption())
    	{
    		status = SliderState.OPTION_OVER;
    	}else
    	{
    		status = SliderState.GAME_OVER;
    	}
    }
    
    /**
     * A completed line uses the same OPTION_OVER status as losing a spare ball, then the track's
     * lines are cleared.
     */
    public void lineCompleted ()
    {
    	status = SliderState.OPTION_OVER;
    	sliderTrack.status = SliderTrack.TrackState.OPTION_OVER;
    	sliderTrack.clearLines();
    }
    
	@Override
	public void startGame() {
		startNewGame();		
	}


	/**
	 * One frame: clear, draw cached scenery, draw labels, advance and draw actors, then draw the
	 * exit dialog on top.
	 */
	@Override
	public void update (float dt) 
    {
		Gdx.gl.glClearColor(255, 255, 255, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The batch and the cache use the same camera matrix, so the cached board lines up with
		// sprites and actors.
		_game.camera.update();
		_game.spriteBatch.setProjectionMatrix(_game.camera.combined);
		_game.spriteCache.setProjectionMatrix(_game.camera.combined);
		
		// Drawn first so everything else covers the background and board.
		_game.spriteCache.begin ();
		_game.spriteCache.draw (cacheId);
		_game.spriteCache.end ();

		
		_game.spriteBatch.begin();
    	// The sound symbol is drawn in every state.
    	_game.spriteBatch.draw(soundSymbol.skin, soundSymbol.x, soundSymbol.y, soundSymbol.width, soundSymbol.height);
		
		// The start button reads "pause" while playing and "start" otherwise. Level digits and the
		// speed label appear only while playing; the cup appears only while paused.
		switch (status)
		{
			case GAME_PLAYING: bitmapFont.draw(_game.spriteBatch, pauseString, (startButton.x+5), (startButton.y+15+startButton.height));
				bitmapDigitFont.draw(_game.spriteBatch, _game.levelStr, levelStringX, levelStringY);
				bitmapDigitFont.draw(_game.spriteBatch, speedString, rotateButton.x+rotateButton.width/2-20, rotateButton.y+rotateButton.height+12);
			break;

			case PAUSE: _game.spriteBatch.draw(coffeeCup.skin, coffeeCup.x, coffeeCup.y, coffeeCup.width, coffeeCup.height);
				bitmapFont.draw(_game.spriteBatch, startString, (startButton.x+5), (startButton.y+15+startButton.height));
			break;
			default: bitmapFont.draw(_game.spriteBatch, startString, (startButton.x+5), (startButton.y+15+startButton.height));
			break;
		}
			
		
		// The x values come from updateScore, so the text stays right-aligned as its width
		// changes.
		bitmapDigitFont.draw(_game.spriteBatch, _game.score, scoreStringX, scoreStringY);
		bitmapDigitFont.draw(_game.spriteBatch, highscore, highscoreStringX, highscoreStringY);
		
		bitmapFont.draw(_game.spriteBatch, modeString, (modeButton.x+5), (modeButton.y+15+modeButton.height));
		bitmapFont.draw(_game.spriteBatch, levelString, (levelButton.x+5), (levelButton.y+15+levelButton.height));
		bitmapFont.draw(_game.spriteBatch, musicString, (musicButton.x+5), (musicButton.y+15+musicButton.height));

		_game.spriteBatch.end();
		
		// While paused or behind the exit dialog the actors are still drawn but not advanced, so
		// they freeze.
		switch (status)
		{
			case PAUSE:
			case EXIT_OPTION_DISPLAYING:
			break;
			default:stage.act(dt);
			break;
		}
		
		// Drawn after the batch ends, because the stage draws through its own batch.
		stage.draw();
  		
		// The exit dialog is drawn in its own batch pass after the stage, so it covers all actors.
		_game.spriteBatch.begin();
		
		if (status == SliderState.EXIT_OPTION_DISPLAYING)
		{
			_game.spriteBatch.draw(exitOption.skin, exitOption.x, exitOption.y, exitOption.width, exitOption.height);
		}
    	
		_game.spriteBatch.end();
    }

	/**
	 * Swaps the background and the board texture for the layout, then rebuilds the sprite cache.
	 * Position and size stay the same. board.x and board.y must already be set by createScreen.
	 */
	@Override
	public void changeLayout(GameLayout layout) 
    {
		switch (layout)
		{
			case LAYOUT_YELLOW:
				gameBackground.setTexture("bgYellow");
				if (_game.screenWidth <= 240)//Width Based
				{
					board.setTexture("boardYellowVS");
				} else if(_game.screenWidth <= 360)
				{
					board.setTexture("boardYellowS");
			    } else if(_game.screenWidth <= 480)
			    {
					board.setTexture("boardYellowM");
				} else if(_game.screenHeight <=1024)
				{
					board.setTexture("boardYellowL");
				} else 
				{
					board.setTexture("boardYellowVL");
				}
				break;
			case LAYOUT_WHITE:
				gameBackground.setTexture("bgWhite");
				if (_game.screenWidth <= 240)//Width Based
				{
					board.setTexture("boardWhiteVS");
				} else if(_game.screenWidth <= 360)
				{
					board.setTexture("boardWhiteS");
				} else if(_game.screenWidth <= 480)
				{
					board.setTexture("boardWhiteM");
				} else if(_game.screenHeight <=1024)
				{
					board.setTexture("boardWhiteL");
				} else 
				{
					board.setTexture("boardWhiteVL");
				}
				break;
			// The black layout uses the grey background with the white boards.
			case LAYOUT_BLACK:
				gameBackground.setTexture("bgGrey");
				if (_game.screenWidth <= 240)//Width Based
				{
					board.setTexture("boardWhiteVS");
				} else if(_game.screenWidth <= 360)
				{
					board.setTexture("boardWhiteS");
				} else if(_game.screenWidth <= 480)
				{
					board.setTexture("boardWhiteM");
				} else if(_game.screenHeight <=1024)
				{
					board.setTexture("boardWhiteL");
				} else 
				{
					board.setTexture("boardWhiteVL");
				}
				break;
			case LAYOUT_BLUE:
				gameBackground.setTexture("bgBlue");
				if (_game.screenWidth <= 240)//Width Based
				{
					board.setTexture("boardBlueVS");
				} else if(_game.screenWidth <= 360)
				{
					board.setTexture("boardBlueS");
				} else if(_game.screenWidth <= 480)
				{	
					board.setTexture("boardBlueM");
				} else if(_game.screenHeight <=1024)
				{
					board.setTexture("boardBlueL");
				} else 
				{
					board.setTexture("boardBlueVL");
				}
				break;
			case LAYOUT_PINK:
				gameBackground.setTexture("bgPink");
				if (_game.screenWidth <= 240)//Width Based
				{
					board.setTexture("boardPinkVS");
				} else if(_game.screenWidth <= 360 )
				{	
					board.setTexture("boardPinkS");
			    } else if(_game.screenWidth <= 480)
			    {
					board.setTexture("boardPinkM");
				} else if(_game.screenHeight <=1024)
				{
					board.setTexture("boardPinkL");
				} else 
				{
					board.setTexture("boardPinkVL");
				}
				break;
		}
		
		// The cache is cleared and rebuilt, and update draws the new id.
		_game.spriteCache.clear ();
		_game.spriteCache.beginCache ();
		
		_game.spriteCache.add(gameBackground.skin, 0, 0, _game.screenWidth, _game.screenHeight); 
		_game.spriteCache.add(board.skin, board.x, board.y, board.width, board.height);
		
		cacheId = _game.spriteCache.endCache ();
	}
	
	/**
	 * The first back press opens the exit dialog and saves the status. A second press while it
	 * shows calls exitPressed.
	 */
	@Override
	public void handleExitEvent ()
    {
    	if (status != SliderState.EXIT_OPTION_DISPLAYING)
    	{
    		prevStatus = status;
    		status =  SliderState.EXIT_OPTION_DISPLAYING;
    	}else
    	{
    		_game.gdxEventListener.exitPressed();
    	}
    }

    /**
     * Screen coordinates become stage coordinates before the hit test. hit gives null when no
     * actor is under the point. The music button works in every state; other taps depend on
     * status.
     */
    @Override
    public boolean touchDown (int x, int y, int pointer, int button)
    {
    	stage.toStageCoordinates(x, y, point);

    	actor = stage.hit(point.x, point.y);
    	
    	if (actor == musicButton)
    	{
    		// Toggles music and replaces the symbol sprite, copying over the old position.
    		_game.isMusicEnabled = !_game.isMusicEnabled;
    		float x1 = soundSymbol.x;
    		float y1 = soundSymbol.y;
    		
    		if(_game.isMusicEnabled)
        	{
        		soundSymbol = new GameSprite("soundon",0,0);
        	}else
        	{
        		soundSymbol = new GameSprite("soundoff",0,0);
        	}
    		
    		soundSymbol.x = x1;
        	soundSymbol.y = y1;
    		
    	}else
    	{
    		switch (status)
	    	{
	    		// While playing, any pad or option button shows pressed. Taps on nothing are
	    		// ignored.
	    		case GAME_PLAYING: if (actor instanceof TetrisButton) 
            	{
                    TetrisButton tetrisButton = (TetrisButton)actor;
                    tetrisButton.pressButton ();
                    if (tetrisButton == leftButton)
                    {
    					// The ball moves first; a false return from the move means a crash. The
    					// collision check against the track then runs in either case.
    					if (!sliderBall.moveBallLeft())
    					{
    						crashSliderBall();
    					}
    					if (sliderTrack.isSliderBallColliding(sliderBall))
    					{
    						crashSliderBall();
    					}
    					playProgressSound();
                    }else if (tetrisButton == rightButton)
                    {
    					if (!sliderBall.moveBallRight())
    					{
    						crashSliderBall();
    					}
    					if (sliderTrack.isSliderBallColliding(sliderBall))
    					{
    						crashSliderBall();
    					}
    					playProgressSound();
                    }else if (tetrisButton == upButton)
                    {
                    	// From row 18 upward, up tries to add the ball to the track. Success plays
                    	// a sound, adds 100 points and resets the ball, and returns false before
                    	// moving. Example: "1900" becomes "2000", which raises the level to 2.
                    	// Failure crashes, then falls through to the move.
                    	if (sliderBall.cellYIndex > 17)
                    	{
                    		if (sliderTrack.addBallToTrack (sliderBall.cellIndex))
                        	{
                        		playBallAddedSound ();
                        		_game.score = "" + (Integer.parseInt(_game.score)+100);
                            	updateScore ();
                            	sliderBall.resetBall ();
                            	return false;
                        	}else
                        	{
                        		crashSliderBall();
                        	}
                    	}
						sliderBall.moveBallUp();
						if (sliderTrack.isSliderBallColliding(sliderBall))
                    	{
							crashSliderBall();
                    	}
						playProgressSound();
                    }else if (tetrisButton == downButton)
                    {
    					sliderBall.moveBallDown();
						if (sliderTrack.isSliderBallColliding(sliderBall))
                    	{
							crashSliderBall();
                    	}
						playProgressSound();
                    }else if (tetrisButton == startButton)
                    {
            			// Pausing also stops stage.act in update, so the actors freeze.
            			status = SliderState.PAUSE;
                    }else if (tetrisButton == rotateButton)
                    {
                    	// Rotate does the same as up.
                    	if (sliderBall.cellYIndex > 17)
                    	{
                    		if (sliderTrack.addBallToTrack (sliderBall.cellIndex))
                        	{
                        		playBallAddedSound ();
                        		_game.score = "" + (Integer.parseInt(_game.score)+100);
                        		updateScore ();
                            	sliderBall.resetBall ();
                            	return false;
                        	}else
                        	{
                        		crashSliderBall();
                        	}
                    	}
    					sliderBall.moveBallUp();
						if (sliderTrack.isSliderBallColliding(sliderBall))
                    	{
							crashSliderBall();
                    	}
						playProgressSound();
                    }
            	}
	    		break;
	    		// While paused only start resumes. Music was handled above.
	    		case PAUSE:
	    			if (actor  == startButton)
	    			{
	        			status = SliderState.GAME_PLAYING;
	    			}
	    		break;
	    		case MENU_DISPLAYING:
	    		// Menu taps count only while the track is WAITING. In other track states they are
	    		// dropped.
	    		if (sliderTrack.status == SliderTrack.TrackState.WAITING)
	    		{
	        		if (actor  == levelButton)
	    			{
	        			// Cycles the level 1→2→3→4→5→1 and shows the matching menu picture. Other
	        			// values match no case, but the sound still plays.
	        			switch (_game.level)
	        			{
	        				case 1: sliderTrack.status = SliderTrack.TrackState.MENU_LEVEL_02;
	        					_game.level = 2;
	        					_game.levelStr = "02";
	        					break;
	        				case 2: sliderTrack.status = SliderTrack.TrackState.MENU_LEVEL_03;
	        					_game.level = 3;
	        					_game.levelStr = "03";
	        					break;
	        				case 3: sliderTrack.status = SliderTrack.TrackState.MENU_LEVEL_04;
	        					_game.level = 4;
	        					_game.levelStr = "04";
	        					break;
	        				case 4: sliderTrack.status = SliderTrack.TrackState.MENU_LEVEL_05;
	        					_game.level = 5;
	        					_game.levelStr = "05";
	        					break;
	        				case 5: sliderTrack.status = SliderTrack.TrackState.MENU_LEVEL_01;
	        					_game.level = 1;
	        					_game.levelStr = "01";
	        					break;
	        			}
	        			playProgressSound();
	    			}else if (actor == modeButton)
	        		{
	    				// Cycles the mode around a ring of 12: SNAKES, BRICKS, ARCANOID, RACING,
	    				// BATTLE, SLIDER, SHOOTER, FILLER, LINOID, TENNIS, RALLEY, SNAKES_B, then
	    				// back to SNAKES. Each step sets the matching track picture.
	    				switch (_game.screenMode)
	        			{
		        			case GAME_SCREEN_BRICKS: _game.screenMode = GameScreen.GAME_SCREEN_ARCANOID;
		        				sliderTrack.status = SliderTrack.TrackState.MODE_ARCANOID;
		        			break;
		        			case GAME_SCREEN_SNAKES: _game.screenMode = GameScreen.GAME_SCREEN_BRICKS;
	        					sliderTrack.status = SliderTrack.TrackState.MODE_BRICKS;
	        				break;
		        			case GAME_SCREEN_ARCANOID: _game.screenMode = GameScreen.GAME_SCREEN_RACING;
		        				sliderTrack.status = SliderTrack.TrackState.MODE_RACING;
		        			break;
		        			case GAME_SCREEN_RACING: _game.screenMode = GameScreen.GAME_SCREEN_BATTLE;
		        				sliderTrack.status = SliderTrack.TrackState.MODE_BATTLE;
		        			break;
		        			case GAME_SCREEN_BATTLE: _game.screenMode = GameScreen.GAME_SCREEN_SLIDER;
		        				sliderTrack.status = SliderTrack.TrackState.MODE_SLIDER;
		        			break;
		        			case GAME_SCREEN_SLIDER: _game.screenMode = GameScreen.GAME_SCREEN_SHOOTER;
		        				sliderTrack.status = SliderTrack.TrackState.MODE_SHOOTER;
		        			break;
		        			case GAME_SCREEN_SHOOTER: _game.screenMode = GameScreen.GAME_SCREEN_FILLER;
		        				sliderTrack.status = SliderTrack.TrackState.MODE_FILLER;
		        			break;
		        			case GAME_SCREEN_FILLER: _game.screenMode = GameScreen.GAME_SCREEN_LINOID;
		        				sliderTrack.status = SliderTrack.TrackState.MODE_LINOID;
		        			break;
	        				case GAME_SCREEN_LINOID: _game.screenMode = GameScreen.GAME_SCREEN_TENNIS;
	        					sliderTrack.status = SliderTrack.TrackState.MODE_TENNIS;
	        				break;
	        				case GAME_SCREEN_TENNIS: _game.screenMode = GameScreen.GAME_SCREEN_RALLEY;
	        					sliderTrack.status = SliderTrack.TrackState.MODE_RALLEY;
	        				break;
	        				case GAME_SCREEN_RALLEY: _game.screenMode = GameScreen.GAME_SCREEN_SNAKES_B;
	        					sliderTrack.status = SliderTrack.TrackState.MODE_SNAKES_B;
	        					break;
	        				case GAME_SCREEN_SNAKES_B: _game.screenMode = GameScreen.GAME_SCREEN_SNAKES;
	        					sliderTrack.status = SliderTrack.TrackState.MODE_SNAKES;
		        				break;
	        			}
	        			playProgressSound();
	        		}else if (actor == startButton)
	        		{
	            		// Slider mode starts here. Other modes switch screens and call startGame
	            		// on the game, which is cast to TetrisGame (ClassCastException if it is
	            		// not one). Any mode not listed, such as BRICKS, opens SCREEN_MAIN.
	            		if (_game.screenMode == GameScreen.GAME_SCREEN_SLIDER)
	            		{
	            			startNewGame();
	            		}else if (_game.screenMode == GameScreen.GAME_SCREEN_BATTLE)
	            		{	
	            			_game.setScreen(AppConstants.SCREEN_BATTLE);	
	            			((TetrisGame)_game).startGame();
	            		}
	            		else if (_game.screenMode == GameScreen.GAME_SCREEN_SNAKES)
	            		{	
	            			_game.setScreen(AppConstants.SCREEN_SNAKES);
	            			((TetrisGame)_game).startGame();
	            		}
	            		else if (_game.screenMode == GameScreen.GAME_SCREEN_ARCANOID)
	            		{	
	            			_game.setScreen(AppConstants.SCREEN_ARCANOID);
	            			((TetrisGame)_game).startGame();
	            		}else if (_game.screenMode == GameScreen.GAME_SCREEN_RACING)
	            		{	
	            			_game.setScreen(AppConstants.SCREEN_RACING);
	            			((TetrisGame)_game).startGame();
	            		}else if (_game.screenMode == GameScreen.GAME_SCREEN_SHOOTER)
	            		{	
	            			_game.setScreen(AppConstants.SCREEN_SHOOTER);
	            			((TetrisGame)_game).startGame();
	            		}else if (_game.screenMode == GameScreen.GAME_SCREEN_FILLER)
	            		{	
	            			_game.setScreen(AppConstants.SCREEN_FILLER);
	            			((TetrisGame)_game).startGame();
	            		}else if (_game.screenMode == GameScreen.GAME_SCREEN_LINOID)
	            		{	
	            			_game.setScreen(AppConstants.SCREEN_LINOID);
	            			((TetrisGame)_game).startGame();
	            		}else if (_game.screenMode == GameScreen.GAME_SCREEN_TENNIS)
	            		{	
	            			_game.setScreen(AppConstants.SCREEN_TENNIS);
	            			((TetrisGame)_game).startGame();
	            		}else if (_game.screenMode == GameScreen.GAME_SCREEN_RALLEY)
	            		{	
	            			_game.setScreen(AppConstants.SCREEN_RALLEY);
	            			((TetrisGame)_game).startGame();
	            		}else if (_game.screenMode == GameScreen.GAME_SCREEN_SNAKES_B)
	            		{	
	            			_game.setScreen(AppConstants.SCREEN_SNAKES_B);
	            			((TetrisGame)_game).startGame();
	            		}else 
	            		{
	            			_game.setScreen(AppConstants.SCREEN_MAIN);
	            			((TetrisGame)_game).startGame();
	            		}
	            		
	        		}
	    		}
	    		break;
	    	}
    	}
    	
    	// True for every path except a successful add, which returns false early.
    	return true;
    }

    /**
     * Releases the pad buttons, or handles taps on the exit dialog.
     */
    @Override
    public boolean touchUp (int x, int y, int pointer, int button) 
    {
    	stage.toStageCoordinates(x, y, point);
    	
    	Actor actor = stage.hit(point.x, point.y);
    	
    	// Releasing over any button, or anywhere while playing, releases the whole pad, so no
    	// button stays pressed.
    	if (actor instanceof TetrisButton || status == SliderState.GAME_PLAYING) 
    	{    
    		releaseButtons();
    	}else if (status == SliderState.EXIT_OPTION_DISPLAYING && point.y > exitOption.y && point.y < exitOption.y+exitOption.height)
    	{
    		if (point.y > exitOption.y + (3*exitOption.height/4))
    		{
    			if (point.x > exitOption.x && point.x < exitOption.x+exitOption.width)
    			{
    				if (point.x < exitOption.x + exitOption.width/2)
    				{
    					_game.gdxEventListener.exitPressed();
    				}else
    				{
    					status = prevStatus;
    				}
    			}
    		}else
    		{
    			_game.gdxEventListener.appPressed();
    		}
    	}

		// Always false.
		return false;
    }
    
    /**
     * Pushes the ball one step right if it is above row 0, and crashes if the move fails.
     */
    public void blocksMoved ()
    {
		if (sliderBall.cellYIndex > 0)
		{
			if (!sliderBall.moveBallRight())
			{
				crashSliderBall();
			}
		}
    }
	
    /**
     * Releases only while playing. In other states this call does nothing.
     */
    private void releaseButtons ()
    {
        switch (status)
        {
            case GAME_PLAYING: 
            	{
		            leftButton.releaseButton();
		            rightButton.releaseButton();
		            upButton.releaseButton();
		            downButton.releaseButton();
		            rotateButton.releaseButton();
            	}
                break;
        }
    }

	/**
	 * Each sound plays only while music is on.
	 */
	public void playBallAddedSound() 
	{
		if (_game.isMusicEnabled)
		{
			lineMatchSound.play(1.0f);
		}
	}
	
    public void playProgressSound() 
	{
		if (_game.isMusicEnabled)
		{
			stepDownSound.play(0.5f);
		}
	}
    
    /**
     * Vibration is controlled by the vibrate setting, not by the music flag.
     */
    public void playGameOverSound() 
	{
		if (_game.isMusicEnabled)
		{
			gameOverSound.play(1.0f);
		}
		vibrateDevice(500);
	}

	/**
	 * Frees the fonts, the stage and the four sounds created in createScreen.
	 */
	@Override
	public void destroy() 
    {
		bitmapFont.dispose();
		bitmapDigitFont.dispose();
		stage.dispose();
		stepDownSound.dispose();
		lineMatchSound.dispose();
		gameOverSound.dispose();
		gameStartMusic.dispose();
	}

	/**
	 * Re-runs the pad layout so a changed button-side setting takes effect.
	 */
	@Override
	public void optionsSet() {
		setNavigationButtons (); 
	}
	
	/**
	 * Names the cell texture for the size tier. Example: 480x800 gives squareM, 600x1024 gives
	 * squareL, 768x1280 gives squareVL.
	 */
	public String getCellType ()
    {
    	// Every branch overwrites this default. The tiers are those used in createScreen.
    	String type = "squareVS";
		if(_game.screenWidth <= 240)//Width Based
		{
			type = "squareVS";	
		}
		else if(_game.screenWidth <= 360)
		{
			type = "squareS";
		}else if(_game.screenWidth <= 480)
		{
			type = "squareM";
		}else if(_game.screenHeight <=1024)
		{
			type = "squareL";
		}else 
		{
			type = "squareVL";
		}
    	
    	return type;
    }

}
