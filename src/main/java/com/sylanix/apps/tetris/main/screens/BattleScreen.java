/*
 * Runs the tank-battle screen. createScreen picks one of five screen-size brackets to size and
 * place the board, fonts, menu buttons and arrow pad, then puts the field, the player tank, six
 * reusable shooter tanks and three bullets on a scene2d stage and caches the background and board.
 * Each frame, update draws the cached layer, the labels and the stage, and while playing it drives
 * bullet steps and shooter timers. touchDown and touchUp turn stage hits into tank commands, menu
 * choices, pause or exit-dialog actions. All of this goes through the shared status field, the
 * shooterTanks list and the scratch shooterTank field, so createScreen must run before any other
 * method.
 */
package com.sylanix.apps.tetris.main.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.sylanix.apps.tetris.main.Game;
import com.sylanix.apps.tetris.main.Game.GameScreen;
import com.sylanix.apps.tetris.main.TetrisGame;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.data.ImageData;
import com.sylanix.apps.tetris.main.sprites.BattleField;
import com.sylanix.apps.tetris.main.sprites.BattleField.FieldState;
import com.sylanix.apps.tetris.main.sprites.BattleFieldOption;
import com.sylanix.apps.tetris.main.sprites.Bullet;
import com.sylanix.apps.tetris.main.sprites.GameSprite;
import com.sylanix.apps.tetris.main.sprites.PlayerTank;
import com.sylanix.apps.tetris.main.sprites.ShooterTank;
import com.sylanix.apps.tetris.main.sprites.Tank.TankCommandState;
import com.sylanix.apps.tetris.main.sprites.TetrisButton;

import java.util.ArrayList;
import java.util.List;

/**
 * status sets both what is drawn and how input is read: MENU_DISPLAYING until start, GAME_PLAYING
 * while shooters run, TANK_CRASHED while the explosion plays after a spare is used up, OPTION_OVER
 * until the field's animation ends, and GAME_OVER when no spare is left.
 */
public class BattleScreen extends Screen {
	public enum BattleState {GAME_OVER,GAME_PLAYING,MENU_DISPLAYING,PAUSE,EXIT_OPTION_DISPLAYING,OPTION_OVER,TANK_CRASHED};
	/**
	 * Shared by the player and shooter tanks: the DIR_ values are headings used to move and aim,
	 * TANK_BANG_1 to TANK_BANG_3 are the explosion frames that crashTank cycles through, and OVER
	 * takes a tank off the field.
	 */
	public enum TankState {TANK_BANG_1,TANK_BANG_2,TANK_BANG_3,OVER,DIR_UP,DIR_DOWN,DIR_RIGHT,DIR_LEFT}; 
	
	/**
	 * In play the arrow buttons set the player tank's command, and the rotate button fires the
	 * player's bullet and raises the field's speed flag.
	 */
	public  TetrisButton leftButton;	
	public  TetrisButton rightButton;
	public  TetrisButton rotateButton;
	private TetrisButton upButton;
	private TetrisButton downButton;

	/**
	 * Exit dialog image, drawn centred over everything while status is EXIT_OPTION_DISPLAYING;
	 * touchUp splits its area into regions for exit, resume and the other action.
	 */
	private GameSprite exitOption;
	/**
	 * The four menu buttons are stacked to the right of the board and share one texture;
	 * startButton also pauses and resumes a running game.
	 */
	private TetrisButton startButton;
	private TetrisButton musicButton;
	private TetrisButton levelButton;
	private TetrisButton modeButton;
		
	private GameSprite gameBackground;
	private GameSprite board;		
	private BitmapFont bitmapFont;
	private BitmapFont bitmapDigitFont;
	private GameSprite coffeeCup;
	private GameSprite soundSymbol;
	
	private BattleField battleField;
	/**
	 * Side panel that holds the spare lives; removeOption returning true means a spare was used
	 * up, so play goes on after the crash animation instead of ending.
	 */
	public  BattleFieldOption battleFieldOption;
	public  BattleState     status;
	/**
	 * Holds the status that was current when the exit dialog opened, so the dialog's resume half
	 * can return to it.
	 */
	public  BattleState     prevStatus;
	/**
	 * Gap between cells, chosen per screen-size bracket and passed to every actor, so cell
	 * positions depend on it.
	 */
	float cellGap;
	
	public Sound gameStartMusic;
	private Sound rotateSound;
	public Sound lineMatchSound;
	private Sound stepDownSound;
	private Sound gameOverSound;
	/**
	 * Reused for every touch so that converting to stage coordinates makes no new object.
	 */
	private Vector2 point;
	private Stage  stage;
	private Actor  actor;
	/**
	 * The drawn score comes from _game.score; this field is only reset to "0" in startNewGame.
	 */
	public String score       = "0";
	public String highscore   = "0";	
	/**
	 * Right edges for the score and high-score text; updateScore subtracts each text's width from
	 * these so the digits are right-aligned.
	 */
	public float scoreStringOriginX;
	public float highscoreStringOriginX;
	public float nextCellsOriginX;
	public float nextCellsOriginY;
	public float levelStringX;
	public float levelStringY;
	public float scoreStringX;
	public float scoreStringY;
	public float highscoreStringX;
	public float highscoreStringY;
	
    final String startString   = "start";
    final String pauseString   = "pause";
    final String levelString   = "level";
    final String modeString    = "mode";
    final String musicString   = "music";
    final String speedString   = "speed";

    public  Game _game;
    
    /**
     * The 75 is only a default; every bracket in createScreen sets this to 0, 50 or 75 before
     * setNavigationButtons uses it.
     */
    private float adBannerHeightAtBottom  = 75;
	
	/**
	 * Id of the sprite-cache entry that holds the background and the board; changeLayout rebuilds
	 * it and update draws it first in each frame.
	 */
	public  int  cacheId;
	private PlayerTank playerTank;	
	private ShooterTank shooterTank1;
	private ShooterTank shooterTank2;
	private ShooterTank shooterTank3;
	private ShooterTank shooterTank4;
	private ShooterTank shooterTank5;
	private ShooterTank shooterTank6;
	
	/**
	 * Shooter tanks now on the field. A tank is added only when it is not already in the list, and
	 * only the six fixed instances are ever added, so the list never holds more than six.
	 */
	private List<ShooterTank> shooterTanks;
	/**
	 * One bullet for the player and two shared by all shooters; hasGotFired marks a bullet as in
	 * flight, so no more than three bullets move at once.
	 */
	private Bullet playerBullet;
	private Bullet shooterBullet1;
	private Bullet shooterBullet2;
	
	/**
	 * Seconds since the last shooter entry, move and shot; runShooters adds dt to each and resets
	 * one to zero when its action runs.
	 */
	private float lastDeltaTankEntry;
	private float lastDeltaTankProgress;
	private float lastDeltaTankShooting;
	
	/**
	 * Seconds since the shooter bullets last moved; they step once this reaches 0.05.
	 */
	float lastThrottleShooterBulletsDelta;
	/**
	 * Scratch reference reused by several methods; each one sets it before reading it, so it
	 * carries no meaning between calls.
	 */
	ShooterTank shooterTank;
	
	/**
	 * Only the touch vector is made here; every sprite, sound and actor is made in createScreen.
	 */
	public BattleScreen (Game game) {
		super (game);
		point = new Vector2();
		_game  = game;		
	}
	
	@Override
	public void createScreen() {
		
		// The stage uses the game's camera, so stage hits and drawing share the coordinates used
		// by the sprite batch.
		stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		stage.setCamera(_game.camera);
		
		bitmapFont			= new BitmapFont ();
		bitmapDigitFont		= new BitmapFont ();
		bitmapDigitFont.setColor(Color.BLACK);
		
		gameBackground = new GameSprite ("bgYellow", 0.0f, 0.0f);		
		
		exitOption     = new GameSprite("exitOption", 0, 0);
		// Twice the image width, capped at 90% of the screen, with the height scaled to keep the
		// aspect. For a 200x100 image on a 320-wide screen, the width is min(400, 288) = 288 and
		// the height is 288/200*100 = 144.
		exitOption.width  = Math.min(exitOption.skin.getRegionWidth()*2, (_game.screenWidth*9)/10);
		exitOption.height = ((exitOption.width)/(exitOption.skin.getRegionWidth())) * (exitOption.skin.getRegionHeight());
		// Centres the dialog on the screen.
		exitOption.x      = (_game.screenWidth - exitOption.width)/2.0f;
		exitOption.y      = (_game.screenHeight - exitOption.height)/2.0f;
		
		startButton     = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));		
		levelButton     = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
		musicButton     = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
		modeButton      = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
		
		// Each bracket below sets these, along with the board, the cell gap and the text
		// positions, measured down from the top edge and below the top banner.
		float adBannerHeightAtTop;
		float boardCellsOriginX;
		float boardCellsOriginY;
		
		// Brackets go by width up to 240, 360 and 480, then by height up to 1024, then a last
		// bracket for the rest; changeLayout and getCellType use the same tests, so all three must
		// change together.
		if (_game.screenWidth <= 240) {
			
			// The banner takes 50 px at the bottom or at the top, depending on adAtDownMode, and
			// the other side gets 0.
			if (_game.adAtDownMode) {
				adBannerHeightAtTop = 0;
				adBannerHeightAtBottom = 50;
			}
			else {
				adBannerHeightAtTop    = 50;
				adBannerHeightAtBottom = 0;
			}
			
			board 			    = new GameSprite ("boardYellowVS", 0.0f, 0.0f);			
			cellGap             = 0.9f;
			
			boardCellsOriginX = 15.0f;
			boardCellsOriginY = _game.screenHeight - 18.0f - adBannerHeightAtTop;
			nextCellsOriginX  = 110.0f;
			nextCellsOriginY  = _game.screenHeight - 96.0f - adBannerHeightAtTop;			
			levelStringX	  = 130.0f;
			levelStringY	  = _game.screenHeight - 110 - adBannerHeightAtTop;
			scoreStringOriginX    = 140.0f;
			scoreStringY	  = _game.screenHeight - 22 - adBannerHeightAtTop;
			highscoreStringOriginX = 140.0f;
			highscoreStringY  = _game.screenHeight - 42 - adBannerHeightAtTop;

			// Width is capped at 50 px and at the room right of the board minus 15. levelButton is
			// not resized until the next lines, so its width still gives the first size for the
			// height ratio; changing the order of these lines would change the height. Example:
			// 240 wide with a 200-wide board gives min(50, 25) = 25.
			startButton.width  = Math.min(50.0f, (_game.screenWidth - (15.0f + board.width)));
			startButton.height = (startButton.width/levelButton.width)*startButton.height;
			levelButton.width  = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width  = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width   = startButton.width;
			modeButton.height  = startButton.height;
		}		
		else if (_game.screenWidth <= 360) {		

			if (_game.adAtDownMode) {
				adBannerHeightAtTop = 0;
				adBannerHeightAtBottom = 50;
			}
			else {
				adBannerHeightAtTop    = 50;
				adBannerHeightAtBottom = 0;			
			}
						
			board = new GameSprite ("boardYellowS", 0.0f, 0.0f);			

			cellGap             = 1.2f;
			
			boardCellsOriginX = 21.5f;
			boardCellsOriginY = _game.screenHeight - 25.0f - adBannerHeightAtTop;
			nextCellsOriginX  = 170.0f;
			nextCellsOriginY  = _game.screenHeight - 153.0f - adBannerHeightAtTop;			
			levelStringX	  = 210.0f;
			levelStringY	  = _game.screenHeight - 175 - adBannerHeightAtTop;
			scoreStringOriginX    = 225.0f;
			scoreStringY	  = _game.screenHeight - 36 - adBannerHeightAtTop;
			highscoreStringOriginX = 225.0f;
			highscoreStringY  = _game.screenHeight - 67 - adBannerHeightAtTop;

			startButton.width  = Math.min(50.0f, _game.screenWidth - (15.0f + board.width));
			startButton.height = (startButton.width/levelButton.width)*startButton.height;
			levelButton.width  = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width  = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width   = startButton.width;
			modeButton.height  = startButton.height;
		}		
		else if (_game.screenWidth <= 480) {		

			if (_game.adAtDownMode) {
				adBannerHeightAtTop = 0;
				adBannerHeightAtBottom = 75;
			}
			else {
				adBannerHeightAtTop    = 75;
				adBannerHeightAtBottom = 0;			
			}
						
			board = new GameSprite ("boardYellowM", 0.0f, 0.0f);			

			cellGap             = 2.15f;

			boardCellsOriginX = 32;
			boardCellsOriginY = _game.screenHeight - 37.0f - adBannerHeightAtTop;
			nextCellsOriginX  = 274.0f;
			nextCellsOriginY  = _game.screenHeight - 245.0f - adBannerHeightAtTop;
			levelStringX	  = 335.0f;
			levelStringY	  = _game.screenHeight - 280 - adBannerHeightAtTop;
			scoreStringOriginX    = 363.0f;
			scoreStringY	  = _game.screenHeight - 55 - adBannerHeightAtTop;
			highscoreStringOriginX = 363.0f;
			highscoreStringY  = _game.screenHeight - 108 - adBannerHeightAtTop;

			startButton.width  = Math.min(50.0f, _game.screenWidth - (15.0f + board.width));
			startButton.height = (startButton.width/levelButton.width)*startButton.height;
			levelButton.width  = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width  = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width   = startButton.width;
			modeButton.height  = startButton.height;

		}		
		else if (_game.screenHeight <= 1024) {		

			if (_game.adAtDownMode) {
				adBannerHeightAtTop = 0;
				adBannerHeightAtBottom = 75;
			}
			else {
				adBannerHeightAtTop    = 75;
				adBannerHeightAtBottom = 0;			
			}
						
			board = new GameSprite ("boardYellowL", 0.0f, 0.0f);			

			cellGap             = 1.5f;
			
			boardCellsOriginX = 38.5f;
			boardCellsOriginY = _game.screenHeight - 44.0f - adBannerHeightAtTop;
			nextCellsOriginX  = 335.5f;
			nextCellsOriginY  = _game.screenHeight - 300.0f - adBannerHeightAtTop;			
			levelStringX	  = 420.0f;
			levelStringY	  = _game.screenHeight - 345 - adBannerHeightAtTop;
			scoreStringOriginX    = 435.0f;
			scoreStringY	  = _game.screenHeight - 70 - adBannerHeightAtTop;
			highscoreStringOriginX = 435.0f;
			highscoreStringY  = _game.screenHeight - 135 - adBannerHeightAtTop;

			startButton.width  = Math.min(50.0f, _game.screenWidth - (15.0f + board.width));
			startButton.height = (startButton.width/levelButton.width)*startButton.height;
			levelButton.width  = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width  = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width   = startButton.width;
			modeButton.height  = startButton.height;

		}		
		else {
			if (_game.adAtDownMode) {
				adBannerHeightAtTop = 0;
				adBannerHeightAtBottom = 75;
			}
			else {
				adBannerHeightAtTop    = 75;
				adBannerHeightAtBottom = 0;			
			}
			
			board = new GameSprite ("boardYellowVL", 0.0f, 0.0f);			
			cellGap             = 1.5f;

			boardCellsOriginX = 48.0f;
			boardCellsOriginY = _game.screenHeight - 56.0f - adBannerHeightAtTop;
			nextCellsOriginX  = 439.0f;
			nextCellsOriginY  = _game.screenHeight - 393.0f - adBannerHeightAtTop;
			levelStringX	  = 540.0f;
			levelStringY	  = _game.screenHeight - 455 - adBannerHeightAtTop;
			scoreStringOriginX    = 570.0f;
			scoreStringY	  = _game.screenHeight - 85 - adBannerHeightAtTop;
			highscoreStringOriginX = 570.0f;
			highscoreStringY  = _game.screenHeight - 170 - adBannerHeightAtTop;

			// The largest bracket doubles both fonts and makes the label font black, and below it
			// makes the buttons 1.5 times as wide.
			bitmapFont.setColor(Color.BLACK);
			bitmapFont.setScale(2.0f);
			bitmapDigitFont.setScale(2.0f);
			
			startButton.width  = 1.5f*Math.min(50.0f, _game.screenWidth - (15.0f + board.width));
			startButton.height = (startButton.width/levelButton.width)*startButton.height;
			levelButton.width  = startButton.width;
			levelButton.height = startButton.height;
			musicButton.width  = startButton.width;
			musicButton.height = startButton.height;
			modeButton.width   = startButton.width;
			modeButton.height  = startButton.height;

		}		
		
		// Sound is turned on each time the screen is created, whatever its state was before.
		_game.isMusicEnabled  = true;
		
		// Screens narrower than 360 stack the menu buttons with 10 px gaps and shrink the fonts; a
		// width of exactly 360 uses the small board bracket but this wider spacing.
		if (_game.screenWidth < 360) {
			startButton.x       = board.width + 10.0f;
			// Each button sits below the one above it by a gap plus its own height, starting from
			// the top edge minus the top banner.
			startButton.y       = _game.screenHeight - 20 - startButton.height - adBannerHeightAtTop;			
			modeButton.x        = startButton.x;
			modeButton.y        = startButton.y - 10.0f - modeButton.height;						
			levelButton.x       = modeButton.x;
			levelButton.y       = modeButton.y - 10.0f - levelButton.height;						
			musicButton.x       = levelButton.x;
			musicButton.y       = levelButton.y - 10.0f - musicButton.height;
			
			bitmapFont.setScale(0.9f);
			bitmapDigitFont.setScale(0.75f);				
		}
		else {
			startButton.x       = board.width + 10.0f;
			startButton.y       = _game.screenHeight - 40 - startButton.height - adBannerHeightAtTop;			
			modeButton.x        = startButton.x;
			modeButton.y        = startButton.y - 40.0f - modeButton.height;						
			levelButton.x       = modeButton.x;
			levelButton.y       = modeButton.y - 40.0f - levelButton.height;						
			musicButton.x       = levelButton.x;
			musicButton.y       = levelButton.y - 40.0f - musicButton.height;
		}
		
		coffeeCup  = new GameSprite ("cofeecup", 0.0f, 0.0f);
		soundSymbol  = new GameSprite ("soundon", 0.0f, 0.0f);
		
		// The board sits 5 px in from the left and 5 px below the top banner; the coffee cup and
		// the sound symbol are placed as fractions of its size.
		board.x = 5.0f;
		board.y = _game.screenHeight - (5.0f + board.height) - adBannerHeightAtTop;
		coffeeCup.x = ((3.0f*board.width)/4.0f);
		coffeeCup.y = _game.screenHeight - ((6*board.height)/7.0f) - adBannerHeightAtTop;
		soundSymbol.x = (3.0f*board.width)/4.0f;
		soundSymbol.y = _game.screenHeight - ((19.0f*board.height)/20.0f) - adBannerHeightAtTop;
		
		// One cell texture, sized by getCellType, is shared by the field, the tanks, the bullets
		// and the option panel.
		TextureRegion region = ImageData.getSquare(getCellType());		

		battleField             = new BattleField (getCellType(), cellGap, this, region);
		battleField.initialize();

		// The player tank starts at cell indices 10 and 4.
		playerTank              = new PlayerTank(cellGap, region, (short)10,(short) 4, this);
		shooterTank1 		    = new ShooterTank(cellGap, region, (short)0,(short) 0);
		shooterTank2 		    = new ShooterTank(cellGap, region, (short)0,(short) 0);
		shooterTank3 		    = new ShooterTank(cellGap, region, (short)0,(short) 0);
		shooterTank4 		    = new ShooterTank(cellGap, region, (short)0,(short) 0);
		shooterTank5 		    = new ShooterTank(cellGap, region, (short)0,(short) 0);
		shooterTank6 		    = new ShooterTank(cellGap, region, (short)0,(short) 0);
		shooterTanks            = new ArrayList<ShooterTank>();
		
		// The field and every tank share one origin, and tank positions are cell offsets from it.
		// The Y is the cell top minus 20 cell heights, 19 gaps and half a gap; with a 10 px cell,
		// a 1.2 gap and a top of 400, that is 400 - 200 - 22.8 - 0.6 = 176.6.
		playerTank.x            = battleField.x = boardCellsOriginX;		
		playerTank.y            = battleField.y = (boardCellsOriginY - 20*battleField.getCellWidth() - 19*cellGap - cellGap/2.0f);
	
		// Bullets start at the origin; the fire methods move them to the nozzle cell through
		// setCellCoordinates.
		playerBullet            = new Bullet(region, (short)0, (short)0, cellGap, playerTank.x, playerTank.y);
		shooterBullet1          = new Bullet(region, (short)0, (short)0, cellGap, playerTank.x, playerTank.y);
		shooterBullet2          = new Bullet(region, (short)0, (short)0, cellGap, playerTank.x, playerTank.y);
		
		// Shooters share the field origin until enterTankToBattle sets their cells.
		shooterTank6.x = shooterTank5.x = shooterTank4.x = shooterTank3.x = shooterTank2.x = shooterTank1.x = playerTank.x;
		shooterTank6.y = shooterTank5.y = shooterTank4.y = shooterTank3.y = shooterTank2.y = shooterTank1.y = playerTank.y;

		battleFieldOption     	= new BattleFieldOption();
		// Run again in startNewGame, which sets the panel back up for each new game.
		battleFieldOption.initialize(region, cellGap);
	
		battleFieldOption.x   = nextCellsOriginX;
		battleFieldOption.y   = nextCellsOriginY;  		
		
		// Sounds are used by event: rotate for a bullet launch, match for a bullet hit, move for
		// menu steps, and play at game start.
		stepDownSound       = Gdx.audio.newSound(Gdx.files.internal("data/tetrismove.wav"));
		rotateSound         = Gdx.audio.newSound(Gdx.files.internal("data/tetrisrotate.wav"));		
		lineMatchSound      = Gdx.audio.newSound(Gdx.files.internal("data/tetrismatch.wav"));		
		gameOverSound       = Gdx.audio.newSound(Gdx.files.internal("data/gameover.wav"));
		gameStartMusic      = Gdx.audio.newSound(Gdx.files.internal("data/tetrisplay.wav"));		
		
		leftButton          = new TetrisButton (ImageData.getTexture("arrowBtnNormal"),  ImageData.getTexture("arrowBtnPressed"));
		rightButton         = new TetrisButton (ImageData.getTexture("arrowBtnNormal"),  ImageData.getTexture("arrowBtnPressed"));
		upButton            = new TetrisButton (ImageData.getTexture("arrowBtnNormal"),  ImageData.getTexture("arrowBtnPressed"));
		downButton          = new TetrisButton (ImageData.getTexture("arrowBtnNormal"),  ImageData.getTexture("arrowBtnPressed"));		
		rotateButton          = new TetrisButton (ImageData.getTexture("rotateBtnNormal"),  ImageData.getTexture("rotateBtnPressed"));		
  		 
		// Needs board.y and adBannerHeightAtBottom, so it must come after the board is placed.
		setNavigationButtons();
		
  		// Order of adding is the draw order, and stage.hit looks at later actors first, so a tank
  		// or bullet drawn over a button takes the touch.
  		stage.addActor(rotateButton);
  		stage.addActor(leftButton);
  		stage.addActor(rightButton);
  		stage.addActor(upButton);
  		stage.addActor(downButton);
     	stage.addActor(startButton);
     	stage.addActor(modeButton);
    	stage.addActor(levelButton);
     	stage.addActor(musicButton);
		stage.addActor(battleField);
		stage.addActor(battleFieldOption);
		stage.addActor(playerTank);
		stage.addActor(playerBullet);
		stage.addActor(shooterBullet1);
		stage.addActor(shooterBullet2);

		stage.addActor(shooterTank1);
		stage.addActor(shooterTank2);
		stage.addActor(shooterTank3);
		stage.addActor(shooterTank4);
		stage.addActor(shooterTank5);
		stage.addActor(shooterTank6);
  		
		// The screen opens in the menu with the level-1 animation on the field.
		status =  BattleState.MENU_DISPLAYING;  		

		battleField.status = FieldState.MENU_LEVEL_01;
    	_game.level        = 1;
    	_game.levelStr     = "01";
    	highscore = _game.highScore + "";
    	// Sets the text positions before the first frame is drawn; changeLayout then builds the
    	// cache from the board placed above.
    	updateScore();
		changeLayout(_game.gameLayout);
	}
	
	/**
	 * Places the arrow pad and the rotate button in the band between the bottom banner and the
	 * board, using one unit for every size.
	 */
	public void setNavigationButtons () {
		
		//Navigation Buttons
		float unitX = Math.min(((board.y - adBannerHeightAtBottom)/36.0f), (_game.screenWidth/86.0f));

		// Right mode puts rotate at the left and shifts the arrows right by its width plus 10
		// units; the other mode puts the arrows at the left and rotate at 60 units.
		if (_game.isButtonsLayoutOnRightMode) {
			rotateButton.width  = rotateButton.height = 24*unitX;
			leftButton.width    = leftButton.height  = rightButton.width    = 
		    rightButton.height  = downButton.width   = downButton.height   =
		    upButton.width      = upButton.height    = 17.0f*unitX;		    

		    rotateButton.x      = 2*unitX;
		    leftButton.x        = rotateButton.x + rotateButton.width + 10*unitX + 2*unitX;
		    rightButton.x       = rotateButton.x + rotateButton.width + 10*unitX + 33*unitX;
		    downButton.x        = rotateButton.x + rotateButton.width + 10*unitX + 17.5f*unitX;
		    upButton.x          = downButton.x;
		}
		else {
			rotateButton.width = rotateButton.height = 24*unitX;
			leftButton.width    = leftButton.height  = rightButton.width    = 
		    rightButton.height  = downButton.width   = downButton.height   =
		    upButton.width      = upButton.height    = 17.0f*unitX;		    

		    rotateButton.x      = 60*unitX;
		    leftButton.x        = 2*unitX;
		    rightButton.x       = 33*unitX;
		    downButton.x        = 17.5f*unitX;
		    upButton.x          = downButton.x;
		}
		
		// Middle of the free band; rotate is centred on it (12 is half of 24), down sits 2 units
		// below it and up sits 2 units above it.
		float baseY = (board.y - adBannerHeightAtBottom)/2.0f + adBannerHeightAtBottom;
		
		rotateButton.y      = baseY - 12.0f*unitX;
		leftButton.y        = baseY - 7.5f*unitX;
		rightButton.y       = leftButton.y;
		downButton.y        = baseY - 2.0f*unitX - downButton.height;
		upButton.y          = baseY + 2.0f*unitX;			
	}
	
	/**
	 * Vibrates only when the game setting allows it.
	 */
	public void vibrateDevice (int milliseconds) {
		if (_game.isVibrateEnabled) {		
			Gdx.input.vibrate(milliseconds);	
		}		
	}
	
	/**
	 * Must be called after every change to _game.score: it right-aligns the score, raises the high
	 * score and tells the listener, and may raise the level.
	 */
	public void updateScore () {

		scoreStringX  = scoreStringOriginX - bitmapDigitFont.getBounds(_game.score).width;
							
        // parseInt would throw on text that is not a number; this class only ever stores decimal
        // digits in _game.score.
        int currentScore = Integer.parseInt(_game.score);
        if (currentScore > _game.highScore) {
            _game.highScore = currentScore;
            _game.gdxEventListener.scoreUpdated(_game.highScore);
            highscore = _game.score;
        }
        
        // Uses whole thousands: 1000 to 1999 raises the level to 2, 2000 to 2999 to 3, 5000 to
        // 5999 to 4 and 10000 to 10999 to 5, and other ranges change nothing. Score goes up 100 at
        // a time, so each range is reached, and the guards keep a higher level picked in the menu
        // from being lowered.
        short scoreRange = (short)(Integer.parseInt(_game.score)/1000);
        switch (scoreRange) {
        	case 1  : if (_game.level < 2) {
        					_game.level    = 2;
        					_game.levelStr = "02";
        			  }
        			  break;
        	case 2  : if (_game.level < 3) {
			    			_game.level    = 3;
			    			_game.levelStr = "03";
        			  }
        			  break;
        	case 5  : if (_game.level < 4) {
			    			_game.level    = 4;
			    			_game.levelStr = "04";
        			  }
        			  break;
        	case 10 : if (_game.level < 5) {
			    			_game.level    = 5;
			    			_game.levelStr = "05";
        			  }
        			  break;
        	default : break;
        }	
        
        // Realigned after the high score may have changed above.
        highscoreStringX  = highscoreStringOriginX - bitmapDigitFont.getBounds(highscore).width;
	}
	
	/**
	 * Clears the score, sets the field to playing, turns the player tank up and sets the spares
	 * panel up again. The shooter list is already empty, because every path into the menu goes
	 * through clearBattleField.
	 */
	public void startNewGame () {
		score               = "0";
		_game.score          = "0";
		updateScore();
		
		vibrateDevice(500);
		
		status    = BattleState.GAME_PLAYING;
		battleField.clearBattleField();
		battleField.status  = FieldState.PLAYING;
				
		playerTank.setStatus(TankState.DIR_UP);		
		battleFieldOption.initialize(ImageData.getSquare(getCellType()), cellGap);
		
		if (_game.isMusicEnabled) {
			gameStartMusic.play(0.5f);
		}

	}

	/**
	 * Ends the two waiting states: GAME_OVER goes back to the level-1 menu, and OPTION_OVER goes
	 * back into play with the player tank reset. Every button is released in both cases, so none
	 * stays pressed across the change.
	 */
	public void boardAnimationCompleted () {		
		if (status == BattleState.GAME_OVER) {
			status    = BattleState.MENU_DISPLAYING;
			battleField.status = FieldState.MENU_LEVEL_01;
			_game.level         = 1;			
			_game.levelStr      = "01";
		}
		else if (status == BattleState.OPTION_OVER) {									
			status = BattleState.GAME_PLAYING;
			battleField.status = FieldState.PLAYING;	
			
			playerTank.resetPlayerTank();
		}
		
		upButton.releaseButton();
		downButton.releaseButton();
		leftButton.releaseButton();
		rightButton.releaseButton();
		rotateButton.releaseButton();
		
	}

	@Override
	public void startGame() {
		startNewGame();
	}

	/**
	 * Draw order is the cached background and board, then labels and scores, then the stage
	 * actors, then the exit dialog on top.
	 */
	@Override
	public void update(float dt) {
		// 1. Clear our screen
		Gdx.gl.glClearColor(255, 255, 255, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// 2. Set the spriteBatch's transformation matrices
		_game.camera.update();		
		_game.spriteBatch.setProjectionMatrix(_game.camera.combined);
		_game.spriteCache.setProjectionMatrix(_game.camera.combined);
		
		_game.spriteCache.begin();
		_game.spriteCache.draw(cacheId);
		_game.spriteCache.end();
		_game.spriteBatch.begin();		
		// The sound symbol is drawn in every state; touchDown swaps its sprite.
		_game.spriteBatch.draw(soundSymbol.skin, soundSymbol.x, soundSymbol.y, soundSymbol.width, soundSymbol.height);
		
		// The start button's label reads pause while playing and start otherwise; the level and
		// the speed label over rotate appear only in play, and the coffee cup only while paused.
		switch (status) {
			case GAME_PLAYING : bitmapFont.draw(_game.spriteBatch, pauseString, startButton.x + 5.0f, 
							   (startButton.y + 15.0f + startButton.height));		
								bitmapDigitFont.draw(_game.spriteBatch, _game.levelStr, levelStringX, levelStringY);
								
								bitmapDigitFont.draw(_game.spriteBatch, speedString, rotateButton.x + rotateButton.width/2.0f - 20, 
										   (rotateButton.y + rotateButton.height + 12.0f));		
								
								break;
					 
			case PAUSE        : _game.spriteBatch.draw(coffeeCup.skin, coffeeCup.x, coffeeCup.y, 
										 coffeeCup.width, coffeeCup.height);
								bitmapFont.draw(_game.spriteBatch, startString, startButton.x + 5.0f, 
								(startButton.y + 15.0f + startButton.height));				
								break;
								
			default           : bitmapFont.draw(_game.spriteBatch, startString, startButton.x + 5.0f, 
							                                                         (startButton.y + 15.0f + startButton.height));		
								break;
		}
		
		bitmapDigitFont.draw(_game.spriteBatch, _game.score, scoreStringX, scoreStringY);
		bitmapDigitFont.draw(_game.spriteBatch, highscore, highscoreStringX, highscoreStringY);
		
		bitmapFont.draw(_game.spriteBatch, modeString, modeButton.x + 5.0f, (modeButton.y + 15.0f + modeButton.height));		
		bitmapFont.draw(_game.spriteBatch, levelString, levelButton.x + 5.0f, (levelButton.y + 15.0f + levelButton.height));
		bitmapFont.draw(_game.spriteBatch, musicString, musicButton.x + 5.0f, (musicButton.y + 15.0f + musicButton.height));
		_game.spriteBatch.end();
		
		// PAUSE and the exit dialog skip stage.act, which freezes every actor while still drawing
		// it. TANK_CRASHED acts but runs only the explosion, with no bullet or shooter timers.
		switch (status) {
			case PAUSE        :
			case EXIT_OPTION_DISPLAYING : break;
			// crashTank runs once per frame, so the explosion lasts 24 frames whatever the frame
			// time.
			case TANK_CRASHED : stage.act(dt);
								crashTank();
								break;
			// Menu, game-over and option-over states also reach this branch, so bullets keep
			// moving there; runShooters checks GAME_PLAYING itself.
			default           : stage.act(dt);	
								throttleBullets(dt);
								runShooters(dt);
        						break;
		}
		
		stage.draw();

		//Exit Option
		_game.spriteBatch.begin();
		
		// Drawn after stage.draw so that the dialog covers the actors.
		if (status == BattleState.EXIT_OPTION_DISPLAYING) {
			_game.spriteBatch.draw(exitOption.skin, exitOption.x, exitOption.y, exitOption.width, exitOption.height);
		}
		_game.spriteBatch.end();		
	}

	/**
	 * Stops the player's bullet, sets every active shooter to OVER and empties the list, so the
	 * next entry starts from shooterTank1.
	 */
	private void clearBattleField () {
		
		playerBullet.hasGotFired = false;
		
		for (int i = 0; i < shooterTanks.size(); i++) {
			shooterTank = shooterTanks.get(i);
			shooterTank.setStatus(TankState.OVER);
		}
		
		shooterTanks.clear();
	}
	
	/**
	 * Counts frames of the explosion now playing; reset when it reaches 24.
	 */
	private short crashIndex = 0;
	
	/**
	 * Each call moves one explosion frame along, from any heading to BANG_1 and then 1, 2, 3, 1.
	 * After 24 calls, which is eight full cycles, it clears the field and sets both the screen and
	 * the field to OPTION_OVER, then waits for boardAnimationCompleted.
	 */
	public void crashTank () {

		crashIndex++;
				
		switch (playerTank.status) {
			case TANK_BANG_1 : playerTank.setStatus(TankState.TANK_BANG_2);
							   break;
							   
			case TANK_BANG_2 : 			
							   playerTank.setStatus(TankState.TANK_BANG_3);
							   break;
				
			case TANK_BANG_3 : 			
								   playerTank.setStatus(TankState.TANK_BANG_1);
								   break;
			
			default          : playerTank.setStatus(TankState.TANK_BANG_1);			  
				   		   	   break;
		}

		if (crashIndex >= 24) {
			crashIndex = 0;
			clearBattleField();
			playerTank.setStatus(TankState.OVER);					
			battleField.status = FieldState.OPTION_OVER;
			status = BattleState.OPTION_OVER;
		}		
	}

	/**
	 * The player's bullet steps once per call, so once per frame; the shooter bullets step only
	 * every 0.05 s.
	 */
	private void throttleBullets (float delta) {
		
		if (playerBullet.hasGotFired) {						
			playerBullet.throttle();
			
			
			// Only the first shooter hit is taken; removing it during the loop is fine because the
			// break follows right after.
			for (int i = 0; i < shooterTanks.size(); i++) {
				shooterTank = shooterTanks.get(i);
				
				if (shooterTank.isTankHitByBullet(playerBullet)) {
					playBulletHitSound();
					
					playerBullet.hasGotFired = false;
					shooterTank.setStatus(TankState.OVER);
					shooterTanks.remove(shooterTank);
					
					// Each kill adds 100, for example "300" becomes "400", and updateScore may
					// then raise the level.
					_game.score       = (Integer.parseInt(_game.score) + 100) + "";
					updateScore();

					break;
				}
			}
			
			// A player bullet that meets a shooter bullet cancels both.
			if (playerBullet.isBulletHit(shooterBullet1)) {
				playBulletHitSound();
				
				playerBullet.hasGotFired = false;
				shooterBullet1.hasGotFired = false;
			}

			if (playerBullet.isBulletHit(shooterBullet2)) {
				playBulletHitSound();

				playerBullet.hasGotFired = false;
				shooterBullet2.hasGotFired = false;
			}
		}
		
		// Reset to zero rather than reduced, so any time past 0.05 s is dropped and the step rate
		// depends on the frame time.
		lastThrottleShooterBulletsDelta += delta;
		
		if (lastThrottleShooterBulletsDelta >= 0.05f) {
						
			if (shooterBullet1.hasGotFired) {				
				shooterBullet1.throttle();
				// Checked after each step so that a bullet reaching the player triggers the crash.
				crashIfShooterBulletOverShot(shooterBullet1);
			}
			
			if (shooterBullet2.hasGotFired) {
				shooterBullet2.throttle();
				crashIfShooterBulletOverShot(shooterBullet2);
			}
			
			lastThrottleShooterBulletsDelta = 0.0f;
		}
	}
	
	/**
	 * Only during GAME_PLAYING does this add time: a new shooter may enter every 2.5 s, one random
	 * shooter moves or turns every 0.25 s, and one shoots every second. In any other state the
	 * timers keep their values.
	 */
	private void runShooters (float delta) {
				
		if (status == BattleState.GAME_PLAYING) {
			
			lastDeltaTankEntry    = lastDeltaTankEntry + delta;
			lastDeltaTankProgress = lastDeltaTankProgress + delta;
			lastDeltaTankShooting = lastDeltaTankShooting + delta;
			
			if (lastDeltaTankEntry >= 2.5f) {
				
				enterNewShooterTank();
				
				lastDeltaTankEntry = 0.0f;				
			}
			
			if (lastDeltaTankProgress >= 0.25f) {
				
				progressShooterTank();
				
				lastDeltaTankProgress = 0.0f;				
			}
			
			if (lastDeltaTankShooting >= 1.0f) {
				
				fireShooterBullets();
				
				lastDeltaTankShooting = 0.0f;				
			}			
		}		
	}
	
	private void enterNewShooterTank () {

    	// Level 1 to 5 allows 2 to 6 shooters; any other level keeps the default of 2.
    	short maxTanks = 2;
    	
    	switch (_game.level) {
	    	case 1  : 
	    		maxTanks = 2;
	    		break;
	
	    	case 2  :
	    		maxTanks = 3;
	    		break;
				
	    	case 3  :
	    		maxTanks = 4;
	    		break;
	  
	    	case 4  :
	    		maxTanks = 5;
	    		break;
	
	    	case 5  :
	    		maxTanks = 6;
	    		break;
    	}

		// Because the list holds only the six fixed instances without repeats, a size below the
		// cap leaves at least one instance free for the search below.
		if (shooterTanks.size() < maxTanks) {
			
			shooterTank = null;
			
			if (!shooterTanks.contains(shooterTank1)) {
				shooterTank = shooterTank1;
			}
			else {
				if (!shooterTanks.contains(shooterTank2)) {
					shooterTank = shooterTank2;
				}
				else {
					if (!shooterTanks.contains(shooterTank3)) {
						shooterTank = shooterTank3;
					}
					else {
						if (!shooterTanks.contains(shooterTank4)) {
							shooterTank = shooterTank4;
						}
						else {
							if (!shooterTanks.contains(shooterTank5)) {
								shooterTank = shooterTank5;
							}
							else {
								if (!shooterTanks.contains(shooterTank6)) {
									shooterTank = shooterTank6;
								}
							}							
						}						
					}
				}
			}

			if (shooterTank != null) {
				// random(0, 3) includes both ends, so each of the four entries, as cell indices
				// and a heading, has a one-in-four chance.
				switch (MathUtils.random(0, 3)) {
					case 0  : shooterTank.enterTankToBattle((short)0,  
							(short)17, TankState.DIR_RIGHT);
 							  break;
					case 1  : shooterTank.enterTankToBattle((short)0,  
							  (short)0, TankState.DIR_UP);
							  break;
					case 2  : shooterTank.enterTankToBattle((short)7,  
							  (short)17, TankState.DIR_DOWN);
							  break;
				
					case 3  : shooterTank.enterTankToBattle((short)7,  
							  (short)0, TankState.DIR_LEFT);
							  break;
				}
			}

			if (shooterTank != null) {
				boolean isNewTankColiding = false;
				
				// A new tank that overlaps the player or any active shooter is set to OVER instead
				// of being added, and the next try comes 2.5 s later.
				if (!playerTank.isTankColliding(shooterTank)) {
				
					for (int i = 0; i < shooterTanks.size(); i++) {
						if (shooterTanks.get(i).isTankColliding(shooterTank)) {
							isNewTankColiding = true;
							break;
						}
					}
				}
				else {
					isNewTankColiding = true;
				}
				
				if (isNewTankColiding) {
					shooterTank.setStatus(TankState.OVER);
				}
				else {					
					shooterTanks.add(shooterTank);
				}	
			}
		}
	}
	
	/**
	 * Picks one active shooter at random. random(0, 2) != 1 gives a two-in-three chance to try a
	 * step; otherwise it turns.
	 */
	private void progressShooterTank () {		
		
		shooterTank  = null;

		if (shooterTanks.size() > 0) {
			shooterTank  = shooterTanks.get(MathUtils.random(0,shooterTanks.size() - 1));
		
			if (MathUtils.random(0, 2) != 1) {		
				
				boolean canShooterTankMove = true;
				
				// The step happens only when every other shooter's canTankMove accepts it; if any
				// refuses, the tank turns instead of moving.
				for (int i = 0; i < shooterTanks.size(); i++) {
					if ((shooterTanks.get(i) != shooterTank) && 
							!shooterTanks.get(i).canTankMove(shooterTank)) {
						canShooterTankMove = false;
						break;
					} 
				}
				
				if (canShooterTankMove) {
					switch (shooterTank.status) {
						case DIR_UP   : shooterTank.moveUp();   
										// After each step it checks whether the shooter ran into
										// the player.
										crashIfShooterTankOverRan(shooterTank);
										break;
							
						case DIR_DOWN  : shooterTank.moveDown(); 
										 crashIfShooterTankOverRan(shooterTank);
										 break;
						
						case DIR_RIGHT : shooterTank.moveRight(); 
										 crashIfShooterTankOverRan(shooterTank);
									 	 break;
				
						case DIR_LEFT  : shooterTank.moveLeft();
										 crashIfShooterTankOverRan(shooterTank);
										 break;
					}
				}
				else {
		    		rotateShooterTank(shooterTank);
				}				
			}
			else {
	    		rotateShooterTank(shooterTank);
			}
		}
	}

	/**
	 * Picks one of the other three headings, each with equal chance; a tank in an explosion or
	 * OVER state is left as it is.
	 */
	private void rotateShooterTank (ShooterTank shooterTank) {
		switch (shooterTank.status) {
			case DIR_UP   : switch (MathUtils.random(0, 2)) {
								case 0  : shooterTank.setStatus(TankState.DIR_DOWN);
										  break;
									
								case 1  : shooterTank.setStatus(TankState.DIR_LEFT);
										  break;
								
								case 2  : shooterTank.setStatus(TankState.DIR_RIGHT);
										  break;
						
							}
							break;
								
			case DIR_DOWN : switch (MathUtils.random(0, 2)) {
								case 0  : shooterTank.setStatus(TankState.DIR_UP);
										  break;
									
								case 1  : shooterTank.setStatus(TankState.DIR_LEFT);
										  break;
								
								case 2  : shooterTank.setStatus(TankState.DIR_RIGHT);
										  break;
						
							}
							break;			
			
			case DIR_RIGHT : switch (MathUtils.random(0, 2)) {
								case 0  : shooterTank.setStatus(TankState.DIR_UP);
										  break;
									
								case 1  : shooterTank.setStatus(TankState.DIR_LEFT);
										  break;
								
								case 2  : shooterTank.setStatus(TankState.DIR_DOWN);
										  break;
						
							}
							break;
			
			case DIR_LEFT  : switch (MathUtils.random(0, 2)) {
								case 0  : shooterTank.setStatus(TankState.DIR_UP);
										  break;
									
								case 1  : shooterTank.setStatus(TankState.DIR_DOWN);
										  break;
								
								case 2  : shooterTank.setStatus(TankState.DIR_RIGHT);
										  break;
						
							}
							break;
		}
	}
	
	/**
	 * A random active shooter fires into the first idle shooter bullet; if both are in flight,
	 * nothing is fired this second.
	 */
	private void fireShooterBullets () {

		if (shooterTanks.size() > 0) {
			
			shooterTank = shooterTanks.get(MathUtils.random(0,shooterTanks.size() - 1));

			if (!shooterBullet1.hasGotFired) {
				fireShooterBullet (shooterBullet1, shooterTank);
			}
			else {
				if (!shooterBullet2.hasGotFired) {
					fireShooterBullet (shooterBullet2, shooterTank);
				}				
			}
		}
	}

	/**
	 * Only one player bullet can be in flight. It starts at the nozzle cell and takes the tank's
	 * heading; when the tank has no heading, the launch is cancelled.
	 */
	private void firePlayerBullet () {
		
		if (!playerBullet.hasGotFired) {

			playBulletLaunchSound();
			
			playerBullet.cellXIndex  = playerTank.nossleXIndex;
			playerBullet.cellYIndex  = playerTank.nossleYIndex;
			playerBullet.setCellCoordinates();
			playerBullet.hasGotFired = true;
						
			switch (playerTank.status) {
				case DIR_UP   : playerBullet.direction = Bullet.BulletDirection.DIR_UP;
								break;
									
				case DIR_DOWN  : playerBullet.direction = Bullet.BulletDirection.DIR_DOWN;
								 break;
								
				case DIR_RIGHT : playerBullet.direction = Bullet.BulletDirection.DIR_RIGHT;
						 	 	 break;
						
				case DIR_LEFT  : playerBullet.direction = Bullet.BulletDirection.DIR_LEFT;
								 break;
								 
				default        : playerBullet.hasGotFired = false;
							 	 break; 						 	 
			}
		}
	}
	
	/**
	 * Same as the player's shot, but for a given shooter and bullet, with no sound.
	 */
	private void fireShooterBullet (Bullet shooterBullet, ShooterTank shooterTank) {
		
		if (!shooterBullet.hasGotFired) {
			shooterBullet.cellXIndex  = shooterTank.nossleXIndex;
			shooterBullet.cellYIndex  = shooterTank.nossleYIndex;
			shooterBullet.setCellCoordinates();
			shooterBullet.hasGotFired = true;
						
			switch (shooterTank.status) {
				case DIR_UP   : shooterBullet.direction = Bullet.BulletDirection.DIR_UP;
								break;
									
				case DIR_DOWN  : shooterBullet.direction = Bullet.BulletDirection.DIR_DOWN;
								 break;
								
				case DIR_RIGHT : shooterBullet.direction = Bullet.BulletDirection.DIR_RIGHT;
						 	 	 break;
						
				case DIR_LEFT  : shooterBullet.direction = Bullet.BulletDirection.DIR_LEFT;
								 break;
								 
				default        : shooterBullet.hasGotFired = false;
							 	 break; 						 	 
			}
		}
	}
	
	/**
	 * All three crash checks end the same way: with a spare left, status goes to TANK_CRASHED for
	 * the explosion; with none, the game ends, the field is cleared and the player tank goes OVER.
	 * The game-over sound and vibration play in both cases.
	 */
	public void crashIfShooterBulletOverShot (Bullet shooterBullet) {
		
		if (playerTank.isTankHitByBullet(shooterBullet)) {
			if (battleFieldOption.removeOption()) {
				status  = BattleState.TANK_CRASHED;
				playGameOverSound();
			}
			else {
				status    = BattleState.GAME_OVER;
				battleField.status = FieldState.OVER;
				clearBattleField();	
				playerTank.setStatus(TankState.OVER);
				playGameOverSound();
			}			
		}		
	}

	public void crashIfShooterTankOverRan (ShooterTank shooterTank) {
		
		if (playerTank.isTankColliding(shooterTank)) {
			if (battleFieldOption.removeOption()) {
				status  = BattleState.TANK_CRASHED;
				playGameOverSound();
			}
			else {
				status    = BattleState.GAME_OVER;
				battleField.status = FieldState.OVER;
				clearBattleField();	
				
				playerTank.setStatus(TankState.OVER);
				playGameOverSound();
			}			
		}		
	}
	
	/**
	 * Checks every active shooter against the player and stops at the first collision, so one
	 * crash is counted at most.
	 */
	public void crashIfPlayerTankOverRan () {
		
		for (int i = 0; i < shooterTanks.size(); i++) {
			if (playerTank.isTankColliding(shooterTanks.get(i))) {
				if (battleFieldOption.removeOption()) {
					status  = BattleState.TANK_CRASHED;
					playGameOverSound();
				}
				else {
					status    = BattleState.GAME_OVER;
					battleField.status = FieldState.OVER;
					clearBattleField();	
					playerTank.setStatus(TankState.OVER);
					playGameOverSound();
				}	
				
				break;
			}
		}		
	}

	@Override
	public void changeLayout(GameLayout layout) {
		
		switch (layout) {
			case LAYOUT_YELLOW : gameBackground.setTexture("bgYellow");
	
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

			case LAYOUT_WHITE  : gameBackground.setTexture("bgWhite");
 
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
								 else  {
				     	 			board.setTexture("boardWhiteVL");
								 }					
								 break;	
								 
			case LAYOUT_BLACK  : gameBackground.setTexture("bgGrey");
			 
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
								 
			case LAYOUT_BLUE   : gameBackground.setTexture("bgBlue");
 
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
								 else  {
				     	 			board.setTexture("boardBlueVL");
								 }					
								 break;	
											 		
			case LAYOUT_PINK   : gameBackground.setTexture("bgPink");
 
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
								 else  {
				     	 			board.setTexture("boardPinkVL");
								 }					
								 break;	
		}

		// Rebuilds the cache from scratch with the full-screen background and the board at its
		// position, so the board must be placed before this is called; update draws the new
		// cacheId.
		_game.spriteCache.clear();
		_game.spriteCache.beginCache();
		_game.spriteCache.add(gameBackground.skin, 0, 0, _game.screenWidth, _game.screenHeight);
		_game.spriteCache.add(board.skin, board.x, board.y, board.width, board.height);
		cacheId = _game.spriteCache.endCache();		
	}

	@Override
	public void handleExitEvent() {
		if (status != BattleState.EXIT_OPTION_DISPLAYING) {
			prevStatus = status;
			status = BattleState.EXIT_OPTION_DISPLAYING;
		}
		else {
			_game.gdxEventListener.exitPressed();
		}	
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {

		// The touch's own x, y are converted to stage coordinates for hit testing.
		stage.toStageCoordinates(x, y, point);
		actor = stage.hit(point.x, point.y);
		
		if (actor == musicButton) {
			
			// Swaps the sound symbol for a new sprite but keeps its old position.
			_game.isMusicEnabled = !_game.isMusicEnabled;
			float soundX = soundSymbol.x;
			float soundY = soundSymbol.y;
			
			if (_game.isMusicEnabled) {
				soundSymbol  = new GameSprite("soundon", 0.0f, 0.0f); 
			}
			else {		
				soundSymbol  = new GameSprite("soundoff", 0.0f, 0.0f);
			}
			
			soundSymbol.x = soundX;
			soundSymbol.y = soundY;
		}
		else {		
			switch (status) {
				// In play, any TetrisButton shows as pressed, menu buttons included; only the
				// arrows, start and rotate also take an action.
				case GAME_PLAYING : if (actor instanceof TetrisButton) {
										TetrisButton tetrisButton = (TetrisButton) actor;
										tetrisButton.pressButton();
		
										if (tetrisButton == leftButton) {
											playerTank.commandStatus = TankCommandState.LEFT_PRESSED; 
										}
										else if (tetrisButton == rightButton) {
											playerTank.commandStatus = TankCommandState.RIGHT_PRESSED;
										}
										else if (tetrisButton == upButton) {
											playerTank.commandStatus = TankCommandState.UP_PRESSED;											
										}
										else if (tetrisButton == downButton) {
											playerTank.commandStatus = TankCommandState.DOWN_PRESSED;
										}
										else if (tetrisButton == startButton) {
											status = BattleState.PAUSE;
										}									
										else if (tetrisButton == rotateButton) {
											
											battleField.isSpeedButtonPressed = true;
											playerTank.commandStatus = TankCommandState.SHOOTER_PRESSED;
											
											firePlayerBullet();											
										}
									}
										
									break;
					
				// Menu taps count only after the field reports WAITING, so taps during a menu
				// animation are ignored. The level button goes 1 to 5 and back to 1, setting the
				// field's matching menu state each time.
				case MENU_DISPLAYING : if (battleField.status == FieldState.WAITING) {
										
											if (actor == levelButton) {
																							
												switch (_game.level) {
													 case 1 : battleField.status = FieldState.MENU_LEVEL_02;
		                     								  _game.level         = 2;
		        		                                      _game.levelStr      = "02";
		        		                                      break;
			                                             
													 case 2 : battleField.status = FieldState.MENU_LEVEL_03;
		                                                      _game.level         = 3;
		                                                      _game.levelStr      = "03";
		                                                      break;
			                                                
													 case 3 : battleField.status = FieldState.MENU_LEVEL_04;
		                                                      _game.level         = 4;
		                                                      _game.levelStr      = "04";
		                                                      break;
			                                                
													 case 4 : battleField.status = FieldState.MENU_LEVEL_05;
		                                                      _game.level         = 5;
		                                                      _game.levelStr      = "05";
		                                                      break;
			                                                
													 case 5 : battleField.status = FieldState.MENU_LEVEL_01;
		                                                      _game.level         = 1;
		                                                      _game.levelStr      = "01";
		                                                      break;
		                                                      
				                     				default  :    break;
												}
												
												playProgressSound();					
											}
											else if (actor == modeButton) {
												
												// cycle to the next game mode
												switch (_game.screenMode) {
													case GAME_SCREEN_BRICKS  : _game.screenMode = GameScreen.GAME_SCREEN_ARCANOID;
																			 battleField.status = FieldState.MODE_ARCANOID;
																		     break;
														
													case GAME_SCREEN_SNAKES  : _game.screenMode = GameScreen.GAME_SCREEN_BRICKS;
									 						   battleField.status = FieldState.MODE_BRICKS;
															   break;
																
													case GAME_SCREEN_ARCANOID  : _game.screenMode = GameScreen.GAME_SCREEN_RACING;
												 		   battleField.status = FieldState.MODE_RACING;
														   break;
															
													case GAME_SCREEN_RACING  : _game.screenMode = GameScreen.GAME_SCREEN_BATTLE;
										 		   battleField.status = FieldState.MODE_BATTLE;
												   break;
													   
													case GAME_SCREEN_BATTLE  : _game.screenMode = GameScreen.GAME_SCREEN_SLIDER;
													   battleField.status = FieldState.MODE_SLIDER;
													   break;

													case GAME_SCREEN_SLIDER  : _game.screenMode = GameScreen.GAME_SCREEN_SHOOTER;
													   battleField.status = FieldState.MODE_SHOOTER;
													   break;

													case GAME_SCREEN_SHOOTER  : _game.screenMode = GameScreen.GAME_SCREEN_FILLER;
													   battleField.status = FieldState.MODE_FILLER;
													   break;
													   
													case GAME_SCREEN_FILLER  : _game.screenMode = GameScreen.GAME_SCREEN_LINOID;
													   battleField.status = FieldState.MODE_LINOID;
													   break;
													   
													case GAME_SCREEN_LINOID  : _game.screenMode = GameScreen.GAME_SCREEN_TENNIS;
													   battleField.status = FieldState.MODE_TENNIS;
													   break;

													case GAME_SCREEN_TENNIS  : _game.screenMode = GameScreen.GAME_SCREEN_SNAKES_B;
													   battleField.status = FieldState.MODE_SNAKES_B;
													   break;

													case GAME_SCREEN_RALLEY  : _game.screenMode = GameScreen.GAME_SCREEN_SNAKES;
													   battleField.status = FieldState.MODE_SNAKES;
													   break;

													case GAME_SCREEN_SNAKES_B  : _game.screenMode = GameScreen.GAME_SCREEN_RALLEY;
													   battleField.status = FieldState.MODE_RALLEY;
													   break;

													default : break;																									   
												}
	
												playProgressSound();					
											}
											else if (actor == startButton) {																						
			                       				// BATTLE starts here; other modes switch to their
			                       				// screen and start it through the game object, which
			                       				// must be a TetrisGame for the cast, and any mode
			                       				// not listed goes to the main screen.
			                       				if (_game.screenMode == GameScreen.GAME_SCREEN_BATTLE) {
			                       					startNewGame();
			                       				}
			                       				else if (_game.screenMode == GameScreen.GAME_SCREEN_SNAKES) {
			                       					_game.setScreen(AppConstants.SCREEN_SNAKES);
			                       					((TetrisGame)_game).startGame();
			                       				}
			                       				else if (_game.screenMode == GameScreen.GAME_SCREEN_ARCANOID) {
			                       					_game.setScreen(AppConstants.SCREEN_ARCANOID);
			                       					((TetrisGame)_game).startGame();
			                       				}
			                       				else if (_game.screenMode == GameScreen.GAME_SCREEN_RACING) {
			                       					_game.setScreen(AppConstants.SCREEN_RACING);
			                       					((TetrisGame)_game).startGame();
			                       				}
			                       				else if (_game.screenMode == GameScreen.GAME_SCREEN_SLIDER) {
			                       					_game.setScreen(AppConstants.SCREEN_SLIDER);
			                       					((TetrisGame)_game).startGame();
			                       				}
			                       				else if (_game.screenMode == GameScreen.GAME_SCREEN_SHOOTER) {
			                       					_game.setScreen(AppConstants.SCREEN_SHOOTER);
			                       					((TetrisGame)_game).startGame();
			                       				}
			                       				else if (_game.screenMode == GameScreen.GAME_SCREEN_FILLER) {
			                       					_game.setScreen(AppConstants.SCREEN_FILLER);
			                       					((TetrisGame)_game).startGame();
			                       				}
			                       				else if (_game.screenMode == GameScreen.GAME_SCREEN_LINOID) {
			                       					_game.setScreen(AppConstants.SCREEN_LINOID);
			                       					((TetrisGame)_game).startGame();
			                       				}
			                       				else if (_game.screenMode == GameScreen.GAME_SCREEN_TENNIS) {
			                       					_game.setScreen(AppConstants.SCREEN_TENNIS);
			                       					((TetrisGame)_game).startGame();
			                       				}
			                       				else if (_game.screenMode == GameScreen.GAME_SCREEN_RALLEY) {
			                       					_game.setScreen(AppConstants.SCREEN_RALLEY);
			                       					((TetrisGame)_game).startGame();
			                       				}
			                       				else if (_game.screenMode == GameScreen.GAME_SCREEN_SNAKES_B) {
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

				// While paused, only the start button resumes play.
				case PAUSE    : if (actor == startButton) {
									status = BattleState.GAME_PLAYING;
								}

								break;
			}
		}

		return true;
	}
		
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		
		    stage.toStageCoordinates(x, y, point);
			Actor tetrisButton = stage.hit(point.x, point.y);
			
			// Lifting over any TetrisButton, or off the buttons outside the exit dialog, releases
			// all of them and clears the tank command, not just the button that was pressed.
			if (tetrisButton instanceof TetrisButton || status != BattleState.EXIT_OPTION_DISPLAYING) {
				releaseButtons();
				playerTank.commandStatus = TankCommandState.NO_COMMAND;
			}
			else if (status == BattleState.EXIT_OPTION_DISPLAYING) {
				
				// Inside the dialog's height, the band above three quarters of it splits into a
				// left half that exits and a right half that restores prevStatus; any lower part
				// calls appPressed, and touches outside do nothing.
				if ((point.y > exitOption.y) && 
					(point.y < exitOption.y + exitOption.height)) {
					
					if (point.y > exitOption.y + (3.0f*exitOption.height)/4.0f) {
						
						if ((point.x > exitOption.x) && 
							(point.x < exitOption.x + exitOption.width)) {
							
							if (point.x < exitOption.x + exitOption.width/2.0f) {
								_game.gdxEventListener.exitPressed();
							}
							else {									
								status = prevStatus;
							}
						}						
					}
					else {
						_game.gdxEventListener.appPressed();
					}
				}
			}
			
			// Returns false for every release.
			return false;
	}

	/**
	 * Releases the pad only in play, and clears the speed flag raised by rotate; the menu buttons
	 * are not released here.
	 */
	private void releaseButtons () {
		
		switch (status) {
			case GAME_PLAYING : leftButton.releaseButton();
								rightButton.releaseButton();
								upButton.releaseButton();
								downButton.releaseButton();
								rotateButton.releaseButton();
								battleField.isSpeedButtonPressed = false;
		     					break;
								
			default           : break; 					
		}
	}

	/**
	 * Bullet hits play the match sound, launches the rotate sound and menu steps the move sound at
	 * low volume, each only while sound is on.
	 */
	public void playBulletHitSound() {
		if (_game.isMusicEnabled) {
			lineMatchSound.play(1.0f);
		}		
	}

	public void playBulletLaunchSound() {
		if (_game.isMusicEnabled) {
			rotateSound.play(1.0f);
		}		
	}

	public void playProgressSound() {
		if (_game.isMusicEnabled) {
			stepDownSound.play(0.1f);
		}		
	}
	
	/**
	 * Vibration happens even with sound off, as long as vibration is enabled.
	 */
	public void playGameOverSound() {
		if (_game.isMusicEnabled) {
			gameOverSound.play(1.0f);
		}		
		vibrateDevice(500);
	}
	
	/**
	 * Uses the same brackets as createScreen, so the cell texture matches the board chosen there.
	 */
	public String getCellType() {
    	return  (_game.screenWidth <= 240) ? "squareVS" : ((_game.screenWidth <= 360) ? "squareS" : 
    			((_game.screenWidth <= 480) ? "squareM"	: ((_game.screenHeight <= 1024) ? "squareL" : "squareVL")));
	}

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

	@Override
	public void optionsSet() {
		setNavigationButtons();		
	}
}
