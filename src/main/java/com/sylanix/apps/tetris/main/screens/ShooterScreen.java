/*
 * Runs a shooter game in which a handle at the foot of the board fires bullets up into a
 * descending stack of cells while the stack fires bullets back. The same screen also serves as a
 * menu that picks the level and mode and hands off to other game screens. createScreen must run
 * first: it sizes everything for one of five screen tiers, builds the scene2d Stage holding
 * handle, stack, bullets, options and buttons, and caches the background and board. Each frame,
 * update draws the cache, the labels and the stage, and only in GAME_PLAYING does it advance the
 * player bullet, the stack's descent timer and the stack bullet's timer. Touch callbacks change
 * status, the handle state and the fire flag, and the stack's callback boardAnimationCompleted
 * moves a finished round on to the next round or back to the menu.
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
import com.sylanix.apps.tetris.main.sprites.Bullet;
import com.sylanix.apps.tetris.main.sprites.Bullet.BulletDirection;
import com.sylanix.apps.tetris.main.sprites.GameSprite;
import com.sylanix.apps.tetris.main.sprites.ShooterHandle;
import com.sylanix.apps.tetris.main.sprites.ShooterHandle.ShooterHandleStates;
import com.sylanix.apps.tetris.main.sprites.ShooterOption;
import com.sylanix.apps.tetris.main.sprites.ShooterStack;
import com.sylanix.apps.tetris.main.sprites.ShooterStack.ShooterStackStates;
import com.sylanix.apps.tetris.main.sprites.ShooterStackBullet;
import com.sylanix.apps.tetris.main.sprites.StackCell;
import com.sylanix.apps.tetris.main.sprites.TetrisButton;

/**
 * Score, level, screenMode and the music and vibration flags live on _game, so they persist across
 * this screen's rounds and menu; this class itself keeps only layout, sprites, buttons and timers.
 */
public class ShooterScreen extends Screen {
  
  // Shooter States
  public static enum ShooterState {
    /**
     * GAME_OVER, OPTION_OVER and STACK_OVER are set while the stack plays its end animation;
     * boardAnimationCompleted then sends GAME_OVER to MENU_DISPLAYING and the other two back to
     * GAME_PLAYING.
     */
    GAME_OVER,
    GAME_PLAYING,
    MENU_DISPLAYING,
    PAUSE,
    EXIT_OPTION_DISPLAYING,
    OPTION_OVER,
    STACK_OVER
  }
  
  public ShooterState status;
  /**
   * Holds the state that was active when handleExitEvent showed the exit overlay; touchUp restores
   * it when the right half of the overlay's choice strip is touched.
   */
  public ShooterState prevStatus;
  
  // Programatic Consideration
  public TetrisButton  shooterButton;
  private Actor        actor;
  private Stage        stage;
  /**
   * Scratch vector that every touch callback reuses to receive stage coordinates, so no object is
   * allocated per touch.
   */
  private Vector2      point                     = new Vector2();
  private BitmapFont   bitmapFont;
  /**
   * Draws the score, highscore, level digits and the speed label in black; bitmapFont draws button
   * labels and is turned black only on the largest tier.
   */
  private BitmapFont   bitmapDigitFont;
  
  // Sprites
  private GameSprite   gameBackground;
  private GameSprite   coffeeCup;
  private GameSprite   board;
  private GameSprite   exitOption;
  private GameSprite   soundSymbol;
  private ShooterOption  shooterOption;
  private ShooterHandle  shooterHandle;
  private Bullet         shooterBullet;
  private ShooterStack   shooterStack;
  private ShooterStackBullet  stackBullet;
  
  //Board Cell to Display
  float cellGap;
  
  /**
   * Id of the spriteCache entry holding background and board; changeLayout rebuilds it and update
   * draws it first each frame.
   */
  public int              cacheId;
  
  public String    score      = "0";
  /**
   * Text of the best score as drawn; loaded from _game.highScore at creation and replaced by the
   * current score string whenever updateScore sees that the score exceeds the stored best.
   */
  public String    highscore  = "0";
  //Score String Offset
  public float scoreStringX;
  /**
   * The *OriginX values are right edges: updateScore subtracts the rendered text width from them
   * to right-align the numbers.
   */
  public float scoreStringOriginX;
  public float scoreStringY;
  public float highscoreStringX;
  public float highscoreStringOriginX;
  public float highscoreStringY;
  public float levelStringX;
  public float levelStringY;
  
  //Next Cell
  public float nextCellsOriginX;
  /**
   * Top-left anchor for shooterOption, set per tier in createScreen.
   */
  public float nextCellsOriginY;
  
  final String startString  = "start";
  final String pauseString  = "pause";
  final String levelString  = "level";
  final String modeString = "mode";
  final String musicString = "music";
  final String speedString = "speed";
  /**
   * True while the fire button is held; update then calls fireShooterBullet every frame, which
   * launches a new bullet as soon as the previous one is gone.
   */
  private boolean isShooterButtonPressed;
  
  // Buttons
  private TetrisButton startButton;
  private TetrisButton levelButton;
  private TetrisButton musicButton;
  private TetrisButton modeButton;
  
  public TetrisButton leftButton;
  public TetrisButton rightButton;
  
  private TetrisButton upButton;
  private TetrisButton downButton;
  
  //Sounds Declaration
  public Sound lineMatchSound;
  public Sound gameStartMusic;
  private Sound stepDownSound;
  private Sound rotateSound;
  private Sound gameOverSound;
  
  /**
   * Seconds gathered since the stack last stepped down; moveShooterStackDown compares this with a
   * level-dependent limit and sets it back to zero.
   */
  private float lastDeltaSum;
  /**
   * Seconds gathered since the stack bullet last moved or was released; throttleShooterStackBullet
   * uses it the same way with a shorter limit.
   */
  private float lastDeltaSumShooterStackBullet;
  
  // Game
  public  Game _game;
  
  // Ad Constants
  private float adBannerHeightAtBottom = 75;
  
  /**
   * Only keeps the game; every sprite, sound and layout value is built in createScreen.
   */
  public ShooterScreen(Game game) {
    super(game);
    _game = game;
  }

  @Override
  public void createScreen() {
    // The stage is sized to the screen and uses the game camera, so hit tests in the touch
    // handlers and stage.draw use the same projection as the sprite batch.
    stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    stage.setCamera(_game.camera);
    
    bitmapFont = new BitmapFont();
    bitmapDigitFont = new BitmapFont();
    bitmapDigitFont.setColor(Color.BLACK);

    // Fill up Background & Exit Option
    gameBackground = new GameSprite("bgYellow", 0, 0);
    exitOption = new GameSprite("exitOption", 0, 0);
    // The exit overlay is twice its texture width unless that exceeds 90% of the screen, and the
    // height follows the same scale so the aspect ratio holds. Example: a 200-pixel texture on a
    // 320-pixel screen gives min(400, 288) = 288 wide, centered both ways.
    exitOption.width = Math.min(2*exitOption.skin.getRegionWidth(), _game.screenWidth * 9/10);
    exitOption.height = exitOption.width / exitOption.skin.getRegionWidth() * exitOption.skin.getRegionHeight();
    exitOption.x = (_game.screenWidth - exitOption.width) / 2;
    exitOption.y = (_game.screenHeight - exitOption.height)/2; 
      
    // Create Buttons
    startButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
    levelButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
    musicButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
    modeButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
    
    // Every tier sets both banner heights from adAtDownMode: the banner sits at top or bottom, 50
    // pixels on the two smallest tiers and 75 otherwise, and every position measured from the
    // screen top subtracts adBannerHeightAtTop.
    float adBannerHeightAtTop;
    float boardCellsOriginX;
    float boardCellsOriginY;
    
    // Displaying Boards
    if (_game.screenWidth <= 240) {
      if (_game.adAtDownMode) {
        adBannerHeightAtTop = 0;
        adBannerHeightAtBottom = 50;
      } else {
        adBannerHeightAtTop = 50;
        adBannerHeightAtBottom = 0;
      }
      
      // For Very Small Screen
      board = new GameSprite("boardYellowVS", 0, 0);
      cellGap = 0.9f;
      
      //  Starting Position of Boardds Cells
      boardCellsOriginX = 15;
      boardCellsOriginY = _game.screenHeight - 18 - adBannerHeightAtTop;

      // Next Cell's Starting Position
      nextCellsOriginX = 110 ;
      nextCellsOriginY = _game.screenHeight - 96 - adBannerHeightAtTop;
      
      //LEVEL String Position
      levelStringX = 130;
      levelStringY = _game.screenHeight - 110 - adBannerHeightAtTop;
      
      // Box for Displaying the Score
      scoreStringOriginX = 140;
      scoreStringY = _game.screenHeight - 22 - adBannerHeightAtTop;
      
      highscoreStringOriginX = 140;
      highscoreStringY = _game.screenHeight - 42 - adBannerHeightAtTop;
      
      // Ok Button Resize
      startButton.width = Math.min(50, (_game.screenWidth-(board.width+15)));
      startButton.height = startButton.width / levelButton.width * startButton.height;
      
      //Level Button Resize
      levelButton.width = startButton.width;
      levelButton.height = startButton.height;
      
      //Sound Button Resize
      musicButton.width = startButton.width;
      musicButton.height = startButton.height;
      
      //Mode Button Resize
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
      
      // For Small Screen	
      board = new GameSprite("boardYellowS", 0, 0);
      cellGap = 1.2f;
      
      //  Starting Position of Board Cells
      boardCellsOriginX = 21.5f;
      boardCellsOriginY = _game.screenHeight - 25 - adBannerHeightAtTop;

      // Next Cell's Starting Position
      nextCellsOriginX = 170 ;
      nextCellsOriginY = _game.screenHeight - 153 - adBannerHeightAtTop;
      
      //LEVEL String Position
      levelStringX = 210;
      levelStringY = _game.screenHeight - 175 - adBannerHeightAtTop;
      
      scoreStringOriginX = 225;
      scoreStringY = _game.screenHeight - 36 - adBannerHeightAtTop;
      
      highscoreStringOriginX = 225;
      highscoreStringY = _game.screenHeight - 67 - adBannerHeightAtTop;
      
      // Ok Button Resize
      startButton.width = Math.min(50, (_game.screenWidth-(board.width+15)));
      startButton.height = startButton.width / levelButton.width * startButton.height;
      
      //Level Button Resize
      levelButton.width = startButton.width;
      levelButton.height = startButton.height;
      
      //Sound Button Resize
      musicButton.width = startButton.width;
      musicButton.height = startButton.height;
      
      //Mode Button Resize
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
      
      // For Medium Screen
      board = new GameSprite("boardYellowM", 0, 0);
      cellGap = 2.15f;
      
      //  Starting Position of Board Cell
      boardCellsOriginX = 32f;
      boardCellsOriginY = _game.screenHeight - 37 - adBannerHeightAtTop;

      // Next Cell's Starting Position
      nextCellsOriginX = 274 ;
      nextCellsOriginY = _game.screenHeight - 245 - adBannerHeightAtTop;
      
      //LEVEL String Position
      levelStringX = 335;
      levelStringY = _game.screenHeight - 280 - adBannerHeightAtTop;
      
      scoreStringOriginX = 363;
      scoreStringY = _game.screenHeight - 55 - adBannerHeightAtTop;
      
      highscoreStringOriginX = 363;
      highscoreStringY = _game.screenHeight - 108 - adBannerHeightAtTop;
      
      // Ok Button Resize
      startButton.width = Math.min(50, (_game.screenWidth-(board.width+15)));
      startButton.height = startButton.width / levelButton.width * startButton.height;
      
      //Level Button Resize
      levelButton.width = startButton.width;
      levelButton.height = startButton.height;
      
      //Sound Button Resize
      musicButton.width = startButton.width;
      musicButton.height = startButton.height;
      
      //Mode Button Resize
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
      
      // For Large Screen
      board = new GameSprite("boardYellowL", 0, 0);
      cellGap = 1.5f;
      
      //  Starting Position of Board Cell
      boardCellsOriginX = 38.5f;
      boardCellsOriginY = _game.screenHeight - 44 - adBannerHeightAtTop;

      // Next Cell's Starting Position
      nextCellsOriginX = 335.5f ;
      nextCellsOriginY = _game.screenHeight - 300 - adBannerHeightAtTop;
      
      //LEVEL String Position
      levelStringX = 420;
      levelStringY = _game.screenHeight - 345 - adBannerHeightAtTop;
      
      scoreStringOriginX = 435;
      scoreStringY = _game.screenHeight - 70 - adBannerHeightAtTop;
      
      highscoreStringOriginX = 435;
      highscoreStringY = _game.screenHeight - 135 - adBannerHeightAtTop;
      
      // Ok Button Resize
      startButton.width = Math.min(50, (_game.screenWidth-(board.width+15)));
      startButton.height = startButton.width / levelButton.width * startButton.height;
      
      //Level Button Resize
      levelButton.width = startButton.width;
      levelButton.height = startButton.height;
      
      //Sound Button Resize
      musicButton.width = startButton.width;
      musicButton.height = startButton.height;
      
      //Mode Button Resize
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
      
      // For Very Large Screen
      board = new GameSprite("boardYellowVL", 0, 0);
      cellGap = 1.5f;
      
      //  Starting Position of Board Cell
      boardCellsOriginX = 48f;
      boardCellsOriginY = _game.screenHeight - 56 - adBannerHeightAtTop;

      // Next Cell's Starting Position
      nextCellsOriginX = 439 ;
      nextCellsOriginY = _game.screenHeight - 393 - adBannerHeightAtTop;
      
      //LEVEL String Position
      levelStringX = 540;
      levelStringY = _game.screenHeight - 455 - adBannerHeightAtTop;
      
      scoreStringOriginX = 570;
      scoreStringY = _game.screenHeight - 85 - adBannerHeightAtTop;
      
      highscoreStringOriginX = 570;
      highscoreStringY = _game.screenHeight - 170 - adBannerHeightAtTop;
      
      // Only the largest tier enlarges text: both fonts are drawn at double scale and the label
      // font is switched to black.
      bitmapFont.setColor(Color.BLACK);
      bitmapFont.setScale(2);
      bitmapDigitFont.setScale(2);
      
      // Ok Button Resize
      startButton.width = Math.min(50, (_game.screenWidth-(board.width+15))) * 1.5f;
      startButton.height = startButton.width / levelButton.width * startButton.height;
      
      //Level Button Resize
      levelButton.width = startButton.width;
      levelButton.height = startButton.height;
      
      //Sound Button Resize
      musicButton.width = startButton.width;
      musicButton.height = startButton.height;
      
      //Mode Button Resize
      modeButton.width = startButton.width;
      modeButton.height = startButton.height;
    }
        
    // Music is switched on at every creation, which matches the sound symbol being built as
    // soundon below.
    _game.isMusicEnabled = true;

    //Ok Button Displaying
    if (_game.screenWidth < 360) {
      startButton.x = board.width + 10;
      startButton.y = _game.screenHeight - 20 - startButton.height - adBannerHeightAtTop;
  
      modeButton.x = startButton.x;
      modeButton.y = startButton.y - 10 - modeButton.height;
  
      levelButton.x = modeButton.x;
      levelButton.y = modeButton.y - 10 - levelButton.height;
  
      musicButton.x = levelButton.x;
      musicButton.y = levelButton.y - 10 - musicButton.height;
      
      bitmapFont.setScale(0.9f);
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
    
    // Cofee Cup Option
    coffeeCup = new GameSprite("cofeecup", 0, 0);
    soundSymbol = new GameSprite("soundon", 0, 0);

    // Positioning Board
    board.x = 5;
    board.y = _game.screenHeight - (5 + board.height) - adBannerHeightAtTop;
    
    // Positioning Cofee Cup here
    coffeeCup.x = 3 * board.width / 4;
    coffeeCup.y = _game.screenHeight - 6 * board.height / 7  - adBannerHeightAtTop;
    
    soundSymbol.x = 3 * board.width / 4;
    soundSymbol.y = _game.screenHeight - 19 * board.height / 20  - adBannerHeightAtTop;
    
    //Now we have position all the things on the Board, now We are ready for the Next Cell and Handle Cell & Bullet
    TextureRegion region = ImageData.getSquare(getCellType());

    shooterHandle = new ShooterHandle(cellGap);
    shooterHandle.initialize(region);
    
    shooterHandle.x = boardCellsOriginX;
    // Places the handle 20 cells plus 19 gaps plus half a gap below the cell origin. Example:
    // 10-pixel cells with gap 2.15 put it 200 + 40.85 + 1.075 = 241.925 pixels below
    // boardCellsOriginY.
    shooterHandle.y = boardCellsOriginY - 20 * region.getRegionWidth() - 19 * cellGap - cellGap/2; 
    
    // Both bullets start unfired at cell 0,0 on the handle's anchor; their real cells are set when
    // one is fired or released.
    shooterBullet = new Bullet(region, (short)0, (short)0, cellGap, shooterHandle.x, shooterHandle.y);
    
    stackBullet = new ShooterStackBullet(region, (short)0, (short)0, cellGap, shooterHandle.x, shooterHandle.y);
    
    // The stack is given this screen so it can call boardAnimationCompleted and the play*Sound
    // methods.
    shooterStack = new ShooterStack(region, cellGap, this);
    
    shooterOption = new ShooterOption();
    shooterOption.initialize(region, cellGap);

    shooterOption.x = nextCellsOriginX;
    shooterOption.y = nextCellsOriginY;
    
    // The stack shares the anchor of the handle and bullets.
    shooterStack.x = shooterHandle.x;
    shooterStack.y = shooterHandle.y;
    
    // Sounds
    rotateSound = Gdx.audio.newSound(Gdx.files.internal("data/tetrisrotate.wav"));
    stepDownSound = Gdx.audio.newSound(Gdx.files.internal("data/tetrismove.wav"));
    lineMatchSound = Gdx.audio.newSound(Gdx.files.internal("data/tetrismatch.wav"));
    gameOverSound = Gdx.audio.newSound(Gdx.files.internal("data/gameover.wav"));
    gameStartMusic = Gdx.audio.newSound(Gdx.files.internal("data/tetrisplay.wav"));
    
    // Creating Navigation Buttons
    leftButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"),ImageData.getTexture("arrowBtnPressed"));
    rightButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"),ImageData.getTexture("arrowBtnPressed"));
    upButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"),ImageData.getTexture("arrowBtnPressed"));
    downButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"),ImageData.getTexture("arrowBtnPressed"));
    
    shooterButton = new TetrisButton(ImageData.getTexture("rotateBtnNormal"),ImageData.getTexture("rotateBtnPressed"));
    
    // Needs board.y and adBannerHeightAtBottom, so it has to follow the board positioning above.
    setNavigationButtons();
    
    // Actors are added in draw order; stage.hit returns the topmost actor, so later actors win
    // where they overlap.
    stage.addActor(leftButton);
    stage.addActor(rightButton);
    stage.addActor(upButton);
    stage.addActor(downButton);
    stage.addActor(shooterButton);
    
    stage.addActor(shooterHandle);
    stage.addActor(shooterStack);
    stage.addActor(shooterBullet);
    stage.addActor(stackBullet);
    stage.addActor(shooterOption);
    stage.addActor(startButton);
    stage.addActor(modeButton);
    stage.addActor(levelButton);
    stage.addActor(musicButton);
    
    // Opens on the menu at level 1, with the stack put into MENU_LEVEL_01 to match.
    status = ShooterState.MENU_DISPLAYING;
    shooterStack.status = ShooterStackStates.MENU_LEVEL_01;
    _game.level = 1;
    _game.levelStr = "01";
    
    highscore = String.valueOf(_game.highScore);
    // updateScore computes the right-aligned score positions and changeLayout builds the
    // background cache; both rely on positions set above, so they come last.
    updateScore();
    
    changeLayout(_game.gameLayout);
  }
  
  public void setNavigationButtons() {
    // One unit is the smaller of 1/36 of the height between the bottom banner and the board and
    // 1/86 of the screen width. Example: 360 pixels of height on a 480-wide screen gives min(10,
    // 5.58) = 5.58.
    float unitX = Math.min((board.y - adBannerHeightAtBottom) / 36, _game.screenWidth / 86f);
    // The fire button is 24 units square and every arrow is 17 units square.
    shooterButton.width = shooterButton.height = unitX * 24;
    
    upButton.height = downButton.width = downButton.height = rightButton.width = rightButton.height = leftButton.width = leftButton.height = upButton.width = unitX * 17f;
    
    // In the default layout the arrows take units 2 to 50 on the left and the fire button 60 to
    // 84; the right mode puts the fire button at 2 to 26 and shifts the arrow cluster 36 units
    // right, ending at 86.
    if (!_game.isButtonsLayoutOnRightMode) {
      shooterButton.x = unitX * 60;
      
      leftButton.x = unitX * 2;
      rightButton.x = unitX * 33;
      downButton.x = unitX * 17.5f;
      upButton.x = downButton.x;
    } else {
      shooterButton.x = unitX * 2;
      
      leftButton.x = shooterButton.x + shooterButton.width + unitX * 10 + unitX * 2;
      rightButton.x = shooterButton.x + shooterButton.width + unitX * 10 + unitX * 33;
      downButton.x = shooterButton.x + shooterButton.width + unitX * 10 + unitX * 17.5f;
      upButton.x = downButton.x;
    } 
    
    // centerY is halfway between the top of the bottom banner and the bottom of the board; the
    // fire button and the left and right arrows are centered on it, with up above and down below,
    // each 2 units away.
    float centerY = (board.y - this.adBannerHeightAtBottom) / 2 + this.adBannerHeightAtBottom;
    shooterButton.y = centerY - unitX * 12;
    
    leftButton.y = centerY - unitX * 7.5f;
    rightButton.y = leftButton.y;

    downButton.y = centerY - unitX * 2 - downButton.height;
    upButton.y = centerY + unitX * 2;
  }
  
  /**
   * Vibrates for time milliseconds only when vibration is enabled.
   */
  public void vibrateDevice(int time) {
    if (_game.isVibrateEnabled) {
      Gdx.input.vibrate(time);
    }
  }
  
  /**
   * Has to be called after every change to _game.score: it re-aligns the score, promotes a new
   * best score to the highscore and the listener, and raises the level at set score bands.
   */
  public void updateScore() {
    //Adjust score for Right Aligning
    scoreStringX = (scoreStringOriginX - bitmapDigitFont.getBounds(_game.score).width) ;
    
    //Check if Highscore is outdated
    if (Integer.parseInt(_game.score) > _game.highScore) {
      _game.highScore = Integer.parseInt(_game.score);
      
      // Notify listener of the new highscore
      _game.gdxEventListener.scoreUpdated(_game.highScore);
      
      this.highscore = _game.score;
    }
    
    // Level changes only when the score in thousands is exactly 2, 5, 10 or 25, and only upward.
    // Example: 2340 gives 2 and lifts level 1 to 2, while 3000 gives 3 and changes nothing.
    short scoreRange = (short) (Integer.parseInt(_game.score)/1000);
    
    switch (scoreRange) {
      case 2:
        if (_game.level < 2) {
          _game.level = 2;
          _game.levelStr = "02";
        }
        
        break;
      case 5:
        if (_game.level < 3) {
          _game.level = 3;
          _game.levelStr = "03";
        }
        
        break;
      case 10:
        if (_game.level < 4) {
          _game.level = 4;
          _game.levelStr = "04";
        }
        
        break;
      case 25:
        if (_game.level < 5) {
          _game.level = 5;
          _game.levelStr = "05";
        }
        
        break;
      default:
        break;
    }
    // The highscore is re-aligned on every call, since its text may have just changed.
    highscoreStringX = highscoreStringOriginX - bitmapDigitFont.getBounds(this.highscore).width;
  }
  
  /**
   * Advances the stack's bullet on a timer of (6 - level) * 0.1 seconds: 0.5 s at level 1, 0.1 s
   * at level 5. Each tick either moves a bullet in flight or releases a new one from the stack.
   */
  private void throttleShooterStackBullet(float interval) {
    lastDeltaSumShooterStackBullet += interval;

    if (lastDeltaSumShooterStackBullet >= (6 - _game.level) * 0.1f) {
      if (stackBullet.hasGotFired) {
        // Move Bullet
        stackBullet.throttle();
        
        // A stack bullet in row 0 or 1 that collides with the handle ends the round.
        if (stackBullet.cellYIndex <= 1 && shooterHandle.isShooterHandleCollided(stackBullet.cellIndex)) {
          // When removeOption returns true the round ends as OPTION_OVER and a fresh round follows
          // the stack animation; when it returns false the game is over.
          if (shooterOption.removeOption()) {
            status = ShooterState.OPTION_OVER;
            shooterStack.stackOver();
            playGameOverSound();
          } else {
            status = ShooterState.GAME_OVER;
            shooterStack.status = ShooterStackStates.OVER;
            playGameOverSound();
          }

          // Remove Displaced Bullet
          stackBullet.hasGotFired = false;
          shooterBullet.hasGotFired = false;
        }
      } else {
        // A null cell means the stack has nothing left to fire, which ends the round as
        // STACK_OVER.
        StackCell cell = shooterStack.releaseBullet();
        
        if (cell == null) {
          status = ShooterState.STACK_OVER;
          shooterHandle.status = ShooterHandleStates.EXIT;
          shooterStack.stackOver();
          
          // Remove Displaced Bullet
          stackBullet.hasGotFired = false;
          shooterBullet.hasGotFired = false;
        } else {
          stackBullet.cellXIndex = cell.cellXIndex;
          stackBullet.cellYIndex = cell.cellYIndex;
          stackBullet.setCellCoordinates();
          // Picks left or right with equal chance.
          stackBullet.direction = MathUtils.random(3, 4) == 3 ? BulletDirection.DIR_RIGHT : BulletDirection.DIR_LEFT;
          stackBullet.hasGotFired = true;
        }
      }
      
      // The timer restarts from zero rather than carrying over the surplus, so ticks are at least
      // the limit apart.
      lastDeltaSumShooterStackBullet = 0;
    }
  }
  
  /**
   * Runs on every playing frame with no timer, so the player's bullet moves one step per frame,
   * faster than anything the stack does.
   */
  private void throttleBullets(float interval) {
    if(shooterBullet.hasGotFired) {
      // Move Bullet Up
      shooterBullet.throttle();
      
      // A hit on a stack cell is checked before a hit on the stack's bullet, so when both hold in
      // one frame only the cell counts.
      if (shooterStack.burstStackCell(shooterBullet.cellIndex)) {
        playBulletHitSound();
        
        // Remove Displace Bullet
        shooterBullet.hasGotFired = false;
        
        // Update Score
        _game.score = String.valueOf(Integer.parseInt(_game.score) + 10);
        // The score is held as text, so it is parsed, raised by 10 (for example "120" becomes
        // "130") and written back before updateScore runs.
        updateScore();
       
        // Is Stack Empty ??
        if(shooterStack.isStackEmpty()) {
          status = ShooterState.STACK_OVER;
          shooterHandle.status = ShooterHandleStates.EXIT;
          shooterStack.stackOver();
          
          // Remove Enemy Bullet
          stackBullet.hasGotFired = false;
        }
      } else if(stackBullet.hasGotFired && shooterBullet.cellIndex == stackBullet.cellIndex) {
        // Shooting down the stack's bullet in the same cell scores 20, twice a cell hit.
        playBulletHitSound();
        
        // Remove Both Bullet
        stackBullet.hasGotFired = false;
        shooterBullet.hasGotFired = false;
        
        // Update Score
        _game.score = String.valueOf(Integer.parseInt(_game.score) + 20);
        updateScore();
       
        // Is Stack Empty
        if(shooterStack.isStackEmpty()) {
          status = ShooterState.STACK_OVER;
          shooterHandle.status = ShooterHandleStates.EXIT;
          shooterStack.stackOver();
        }
      }
    }
  }
  
  /**
   * Does nothing while a bullet is in flight, so there is at most one player bullet; a new one
   * starts at the handle's nossilIndexX and nossilIndexY cell and moves up.
   */
  private void fireShooterBullet() {
    if (!shooterBullet.hasGotFired) {
      playBulletLaunchSound();
      shooterBullet.cellXIndex = shooterHandle.nossilIndexX;
      shooterBullet.cellYIndex = shooterHandle.nossilIndexY;
      shooterBullet.setCellCoordinates();
      shooterBullet.hasGotFired = true;
      shooterBullet.direction = BulletDirection.DIR_UP;
    }
    
  }
  
  /**
   * Steps the stack down every (6 - level) * 0.5 seconds: 2.5 s at level 1, 0.5 s at level 5. When
   * bringStackDown returns false the round ends the same way as a stack-bullet hit, and the handle
   * is put in EXIT either way.
   */
  private void moveShooterStackDown(float interval) {
    lastDeltaSum += interval;
    // Bring Stack Down
    if (lastDeltaSum >= (6-_game.level) * 0.5f) {
      if (!shooterStack.bringStackDown(shooterHandle.nossilIndexX)) {
        if (shooterOption.removeOption()) {
          status = ShooterState.OPTION_OVER;
          shooterStack.stackOver();
          playGameOverSound();
        } else {
          status = ShooterState.GAME_OVER;
          shooterStack.status = ShooterStackStates.OVER;
          playGameOverSound();
        }
        shooterHandle.status = ShooterHandleStates.EXIT;
      }
      
      lastDeltaSum = 0;
    }
  }
  
  /**
   * The score is reset to zero only here; a round that ends through OPTION_OVER or STACK_OVER
   * keeps it. The option display is rebuilt with the tier's cell texture.
   */
  public void startNewGame() {
    score = "0";
    _game.score = "0";
    updateScore();
    
    vibrateDevice(500);
    
    status = ShooterState.GAME_PLAYING;
    shooterStack.status = ShooterStackStates.PLAYING;
    shooterStack.loadStack();
    shooterHandle.status = ShooterHandleStates.PLAYING_NO_PRESS;
    shooterOption.initialize(ImageData.getSquare(this.getCellType()), this.cellGap);
    if(_game.isMusicEnabled) gameStartMusic.play(0.5f);
  }
  
  // This is Callback from Stack here
  public void boardAnimationCompleted() {
    // GAME_OVER returns to the menu and resets the level to 1; OPTION_OVER and STACK_OVER reset
    // the handle and reload the stack for a new round, with score and level kept.
    if (status == ShooterState.GAME_OVER) {
      status = ShooterState.MENU_DISPLAYING;
      shooterHandle.status = ShooterHandleStates.EXIT;
      _game.level= 1;
      _game.levelStr = "01";
    } else if (status == ShooterState.OPTION_OVER || status == ShooterState.STACK_OVER){
      status = ShooterState.GAME_PLAYING;
      shooterHandle.status = ShooterHandleStates.PLAYING_NO_PRESS;
      shooterHandle.resetHandle();
      shooterStack.status = ShooterStackStates.PLAYING;
      shooterStack.loadStack();
    }
    // All buttons are released and the fire flag cleared, so a touch held through the animation
    // does not carry into the next round.
    upButton.releaseButton();
    downButton.releaseButton();
    leftButton.releaseButton();
    rightButton.releaseButton();
    shooterButton.releaseButton();
    isShooterButtonPressed = false;
  }
  
  @Override
  public void startGame() {
    this.startNewGame();
  }

  @Override
  public void update(float delta) {
    Gdx.gl.glClearColor(255, 255, 255, 0);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    _game.camera.update();
    _game.spriteBatch.setProjectionMatrix(_game.camera.combined);
    
    // Draw Background & Board
    _game.spriteCache.setProjectionMatrix(_game.camera.combined);
    // The cached background and board are drawn first so every sprite, label and actor lands on
    // top of them.
    _game.spriteCache.begin();
    _game.spriteCache.draw(cacheId);
    _game.spriteCache.end();
    
    _game.spriteBatch.begin();
    _game.spriteBatch.draw(soundSymbol.skin, soundSymbol.x, soundSymbol.y, soundSymbol.width, soundSymbol.height);
    
    // The start button's label reads pause during play and start in every other state; PAUSE also
    // shows the coffee cup.
    switch (status) {
      case PAUSE:
        // Drawing Cofee Cup
        _game.spriteBatch.draw(coffeeCup.skin, coffeeCup.x, coffeeCup.y, coffeeCup.width, coffeeCup.height);
        bitmapFont.draw(_game.spriteBatch, startString, startButton.x + 5, startButton.y + startButton.height + 15);
        break;
      case GAME_PLAYING:
        bitmapFont.draw(_game.spriteBatch, pauseString, startButton.x + 5, startButton.y + startButton.height + 15);
        bitmapDigitFont.draw(_game.spriteBatch, _game.levelStr, levelStringX, levelStringY);
        // The level number and the speed label over the fire button appear only during play.
        bitmapDigitFont.draw(_game.spriteBatch, speedString, shooterButton.x + shooterButton.width/2 - 20, shooterButton.y + shooterButton.height + 12);
        break;
      default:
        bitmapFont.draw(_game.spriteBatch, startString, startButton.x + 5, startButton.y + startButton.height + 15);
        break;
    }
    
    // Print String of Score & Levels too
    bitmapDigitFont.draw(_game.spriteBatch, _game.score, scoreStringX, scoreStringY);
    bitmapDigitFont.draw(_game.spriteBatch, highscore, highscoreStringX, highscoreStringY);
    
    // Print Button Labels
    bitmapFont.draw(_game.spriteBatch, modeString, modeButton.x + 5, modeButton.y + modeButton.height + 15);
    bitmapFont.draw(_game.spriteBatch, levelString, levelButton.x + 5, levelButton.y + levelButton.height + 15);
    bitmapFont.draw(_game.spriteBatch, musicString, musicButton.x + 5, musicButton.y + musicButton.height + 15);
    
    _game.spriteBatch.end();
    
    // In PAUSE and behind the exit overlay neither stage.act nor the game logic runs, so actors
    // freeze but are still drawn below.
    switch (status) {
    case PAUSE:
    case EXIT_OPTION_DISPLAYING:
      
      break;
    case GAME_PLAYING:
      // Updating Stage
      stage.act(delta);
      throttleBullets(delta);
      moveShooterStackDown(delta);
      throttleShooterStackBullet(delta);
      break;
    // Menu and round-over states animate the stage without running bullets or stack timing.
    default:
      // Updating Stage
      stage.act(delta);
    }
    
    // The stage is drawn after the logic step so actors show this frame's positions.
    stage.draw();
    
    // Draw Quit Option if Requested
    _game.spriteBatch.begin();
    // The exit overlay is drawn after the stage so it covers the board and the buttons.
    if(status == ShooterState.EXIT_OPTION_DISPLAYING) {
      _game.spriteBatch.draw(exitOption.skin, exitOption.x, exitOption.y, exitOption.width, exitOption.height);
    }
    _game.spriteBatch.end();
    
    // Holding fire keeps firing: a new bullet is launched on the first frame after the previous
    // one is gone, unless the handle is in EXIT.
    if (isShooterButtonPressed && this.shooterHandle.status != ShooterHandle.ShooterHandleStates.EXIT) this.fireShooterBullet();
  }
  
  @Override
  public void changeLayout(GameLayout layout) {
    // Only textures change, never positions or sizes; LAYOUT_BLACK pairs a grey background with
    // the white boards.
    switch (layout) {
      case LAYOUT_YELLOW:
        gameBackground.setTexture("bgYellow");
        
        if (_game.screenWidth <= 240) board.setTexture("boardYellowVS");
        else if (_game.screenWidth <= 360) board.setTexture("boardYellowS");
        else if (_game.screenWidth <= 480)  board.setTexture("boardYellowM");
        else if (_game.screenHeight <= 1024) board.setTexture("boardYellowL");
        else board.setTexture("boardYellowVL");
        
        break;
      case LAYOUT_WHITE:
        gameBackground.setTexture("bgWhite");
        
        if (_game.screenWidth <= 240) board.setTexture("boardWhiteVS");
        else if (_game.screenWidth <= 360) board.setTexture("boardWhiteS");
        else if (_game.screenWidth <= 480)  board.setTexture("boardWhiteM");
        else if (_game.screenHeight <= 1024) board.setTexture("boardWhiteL");
        else board.setTexture("boardWhiteVL");
        
        break;
      case LAYOUT_BLACK:
        gameBackground.setTexture("bgGrey");
        
        if (_game.screenWidth <= 240) board.setTexture("boardWhiteVS");
        else if (_game.screenWidth <= 360) board.setTexture("boardWhiteS");
        else if (_game.screenWidth <= 480)  board.setTexture("boardWhiteM");
        else if (_game.screenHeight <= 1024) board.setTexture("boardWhiteL");
        else board.setTexture("boardWhiteVL");
        
        break;
      case LAYOUT_BLUE:
        gameBackground.setTexture("bgBlue");
        
        if (_game.screenWidth <= 240) board.setTexture("boardBlueVS");
        else if (_game.screenWidth <= 360) board.setTexture("boardBlueS");
        else if (_game.screenWidth <= 480)  board.setTexture("boardBlueM");
        else if (_game.screenHeight <= 1024) board.setTexture("boardBlueL");
        else board.setTexture("boardBlueVL");
        
        break;
      case LAYOUT_PINK:
        gameBackground.setTexture("bgPink");
        
        if (_game.screenWidth <= 240) board.setTexture("boardPinkVS");
        else if (_game.screenWidth <= 360) board.setTexture("boardPinkS");
        else if (_game.screenWidth <= 480)  board.setTexture("boardPinkM");
        else if (_game.screenHeight <= 1024) board.setTexture("boardPinkL");
        else board.setTexture("boardPinkVL");
        
        break;
    }
    
    // Cache Background & Board
    _game.spriteCache.clear();
    _game.spriteCache.beginCache();
    _game.spriteCache.add(gameBackground.skin, 0, 0, _game.screenWidth, _game.screenHeight);
    _game.spriteCache.add(board.skin, board.x, board.y, board.width, board.height);
    cacheId = _game.spriteCache.endCache();
  }
  
  @Override
  public void handleExitEvent() {
    // The first exit request saves the current state and shows the overlay; a second request while
    // the overlay is up exits through the listener.
    if (status != ShooterState.EXIT_OPTION_DISPLAYING) {
      prevStatus = status;
      status = ShooterState.EXIT_OPTION_DISPLAYING;  
    } else {
      _game.gdxEventListener.exitPressed();
    }
    
  }

  @Override
  public boolean touchDown(int x, int y, int pointer, int button) {
    // The touch's own x and y are hit-tested.
    stage.toStageCoordinates(x, y, point);
    
    // The topmost actor under the touch, or null when no actor is there.
    actor = stage.hit(point.x, point.y);
    
    // The music button works in every state, even behind the exit overlay; the sound symbol is
    // rebuilt with the other texture at the same position.
    if (actor == musicButton) {
      _game.isMusicEnabled = !_game.isMusicEnabled;
      
      float sx = soundSymbol.x;
      float sy = soundSymbol.y;
      
      if(_game.isMusicEnabled) {
        soundSymbol = new GameSprite("soundon", 0, 0);
      } else {
        soundSymbol = new GameSprite("soundoff", 0, 0);
      }
      soundSymbol.x = sx;
      soundSymbol.y = sy;
    } else {
      switch (status) {
        case GAME_PLAYING:
          if (actor instanceof TetrisButton) {
            TetrisButton btn = (TetrisButton)actor;
            btn.pressButton();

            // Left and right put the handle into a pressed state that lasts until release, up and
            // down only show as pressed, start pauses, and fire sets the flag that update polls.
            if (btn == leftButton)
              shooterHandle.status = ShooterHandleStates.PLAYING_LEFT_PRESS;
            else if (btn == rightButton)
              shooterHandle.status = ShooterHandleStates.PLAYING_RIGHT_PRESS;
            else if (btn == upButton || btn == downButton) {
              
            } else if (btn == startButton) {
              // Set State PAUSE;
              status = ShooterState.PAUSE;
            } else if (btn == shooterButton) {
              isShooterButtonPressed = true;
            }
          }
          
          break;
        case MENU_DISPLAYING:
          // Menu touches are ignored until the stack reports WAITING.
          if (shooterStack.status == ShooterStackStates.WAITING) {
            if (actor == levelButton) {
              // Each tap on level steps 1 to 5 and then wraps to 1, setting the matching stack
              // menu state and the two-digit level text.
              switch (_game.level) {
              case 1:
                shooterStack.status = ShooterStackStates.MENU_LEVEL_02;
                _game.level = 2;
                _game.levelStr = "02";
                break;
              case 2:
                shooterStack.status = ShooterStackStates.MENU_LEVEL_03;
                _game.level = 3;
                _game.levelStr = "03";
                break;
              case 3:
                shooterStack.status = ShooterStackStates.MENU_LEVEL_04;
                _game.level = 4;
                _game.levelStr = "04";
                break;
              case 4:
                shooterStack.status = ShooterStackStates.MENU_LEVEL_05;
                _game.level = 5;
                _game.levelStr = "05";
                break;
              case 5:
                shooterStack.status = ShooterStackStates.MENU_LEVEL_01;
                _game.level = 1;
                _game.levelStr = "01";
                break;
              }
              
              this.playProgressSound();
            } else if (actor == modeButton) {
              // Each tap on mode advances one step around a fixed cycle of game screens and sets
              // the matching stack display state.
              switch (_game.screenMode) {
              case GAME_SCREEN_BRICKS:
                _game.screenMode = GameScreen.GAME_SCREEN_ARCANOID;
                shooterStack.status = ShooterStackStates.MODE_ARCANOID;
                break;
              case GAME_SCREEN_SNAKES:
                _game.screenMode = GameScreen.GAME_SCREEN_BRICKS;
                shooterStack.status = ShooterStackStates.MODE_BRICKS;
                break;
              case GAME_SCREEN_ARCANOID:
                _game.screenMode = GameScreen.GAME_SCREEN_RACING;
                shooterStack.status = ShooterStackStates.MODE_RACING;
                break;
              case GAME_SCREEN_RACING:
                _game.screenMode = GameScreen.GAME_SCREEN_BATTLE;
                shooterStack.status = ShooterStackStates.MODE_BATTLE;
                break;
              case GAME_SCREEN_BATTLE:
                _game.screenMode = GameScreen.GAME_SCREEN_SLIDER;
                shooterStack.status = ShooterStackStates.MODE_SLIDER;
                break;
              case GAME_SCREEN_SLIDER:
                _game.screenMode = GameScreen.GAME_SCREEN_SHOOTER;
                shooterStack.status = ShooterStackStates.MODE_SHOOTER;
                break;
              case GAME_SCREEN_SHOOTER:
                _game.screenMode = GameScreen.GAME_SCREEN_FILLER;
                shooterStack.status = ShooterStackStates.MODE_FILLER;
                break;
              case GAME_SCREEN_FILLER:
                _game.screenMode = GameScreen.GAME_SCREEN_LINOID;
                shooterStack.status = ShooterStackStates.MODE_LINOID;
                break;
              case GAME_SCREEN_LINOID:
                _game.screenMode = GameScreen.GAME_SCREEN_TENNIS;
                shooterStack.status = ShooterStackStates.MODE_TENNIS;
                break;
              case GAME_SCREEN_TENNIS:
                _game.screenMode = GameScreen.GAME_SCREEN_RALLEY;
                shooterStack.status = ShooterStackStates.MODE_RALLEY;
                break;
              case GAME_SCREEN_RALLEY:
                _game.screenMode = GameScreen.GAME_SCREEN_SNAKES_B;
                shooterStack.status = ShooterStackStates.MODE_SNAKES_B;
                break;
              case GAME_SCREEN_SNAKES_B:
                _game.screenMode = GameScreen.GAME_SCREEN_SNAKES;
                shooterStack.status = ShooterStackStates.MODE_SNAKES;
                break;
              }
              
              playProgressSound();
            } else if (actor == startButton) {
              // In shooter mode the game starts right here; any other mode switches to its screen
              // and starts the game there, and a mode not listed falls back to SCREEN_MAIN.
              if (_game.screenMode == GameScreen.GAME_SCREEN_SHOOTER) {
                startNewGame();
              } else if (_game.screenMode == GameScreen.GAME_SCREEN_BATTLE) {
                _game.setScreen(AppConstants.SCREEN_BATTLE);
                ((TetrisGame)_game).startGame();
              } else if (_game.screenMode == GameScreen.GAME_SCREEN_SNAKES) {
                _game.setScreen(AppConstants.SCREEN_SNAKES);
                ((TetrisGame)_game).startGame();
              } else if (_game.screenMode == GameScreen.GAME_SCREEN_ARCANOID) {
                _game.setScreen(AppConstants.SCREEN_ARCANOID);
                ((TetrisGame)_game).startGame();
              } else if (_game.screenMode == GameScreen.GAME_SCREEN_RACING) {
                _game.setScreen(AppConstants.SCREEN_RACING);
                ((TetrisGame)_game).startGame();
              } else if (_game.screenMode == GameScreen.GAME_SCREEN_SLIDER) {
                _game.setScreen(AppConstants.SCREEN_SLIDER);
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
              } else {
                _game.setScreen(AppConstants.SCREEN_MAIN);
                ((TetrisGame)_game).startGame();
              }
            }
          }
          
          break;
        case PAUSE:
          // While paused only the start button does anything: it resumes play.
          if (actor == startButton) {
            status = ShooterState.GAME_PLAYING;
          }
          break;
        default:
          break;
      }
    }
    
    // Always reports the touch as handled.
    return true;
  }

  @Override
  public boolean touchUp(int x, int y, int pointer, int button) {
    stage.toStageCoordinates(x, y, point);
    Actor actor = stage.hit(point.x, point.y);
    
    // Lifting over any button releases it; otherwise, with the exit overlay up and the touch
    // inside its vertical span, the overlay's regions are checked.
    if (actor instanceof TetrisButton) {
      handleButtonRelease(x, y);
    } else if (status == ShooterState.EXIT_OPTION_DISPLAYING && (point.y > exitOption.y && point.y < (exitOption.y + exitOption.height))) {
      // Only the top quarter of the exit overlay (stage y points up) holds choices: its left half
      // exits and its right half returns to the saved state.
      if (point.y > (exitOption.y + (3 * exitOption.height/4))) {
        if (point.x > exitOption.x && point.x < exitOption.x + exitOption.width) {
          if (point.x < (exitOption.x + (exitOption.width / 2))) {
            _game.gdxEventListener.exitPressed();
          } else {
            status = prevStatus;
          }
        }
      } else {
        // A touch within the overlay's height but below its choice strip goes to the listener's
        // appPressed.
        _game.gdxEventListener.appPressed();
      }
    }
    // Always reports the touch as not handled.
    return false;
  }

  @Override
  public boolean touchDragged(int x, int y, int pointer) {
    // Any drag that lands on a button during play releases that button, so sliding a finger while
    // holding fire stops firing.
    stage.toStageCoordinates(x, y, point);
    handleButtonRelease(x, y);
    return false;
  }
  
  /**
   * Acts only in GAME_PLAYING: it releases the button under the point, returns the handle to
   * no-press for left or right, and clears the fire flag for the fire button.
   */
  private void handleButtonRelease(int x, int y) {
    stage.toStageCoordinates(x, y, point);
    Actor actor = stage.hit(point.x, point.y);
    
    switch (status) {
      case GAME_PLAYING:
        if (actor instanceof TetrisButton) {
          TetrisButton btn = (TetrisButton)actor;
          btn.releaseButton();
    
          if (btn == leftButton)
            shooterHandle.status = ShooterHandleStates.PLAYING_NO_PRESS;
          else if (btn == rightButton)
            shooterHandle.status = ShooterHandleStates.PLAYING_NO_PRESS;
          else if (btn == shooterButton) {
            isShooterButtonPressed = false;
          }
        }
        break;
      default:
        break;
    }
  }
  
  /**
   * Uses the same sound as a bullet hit.
   */
  public void playBallAddedSound() {
    if (_game.isMusicEnabled)
      lineMatchSound.play(1f);
  }
  
  public void playProgressSound() {
    if (_game.isMusicEnabled) {
      stepDownSound.play(0.5f);
    }
  }
  
  /**
   * Vibrates even when music is off, since vibrateDevice checks only the vibration flag.
   */
  public void playGameOverSound() {
    if (_game.isMusicEnabled) {
      gameOverSound.play(1f);  
    }
    vibrateDevice(500);
  }
  
  public void playBulletHitSound() {
    if (_game.isMusicEnabled) {
      lineMatchSound.play(1f);  
    }
  }
  
  public void playBulletLaunchSound() {
    if (_game.isMusicEnabled) {
      rotateSound.play(1f);  
    }
  }

  /**
   * Uses the thresholds used for boards, so the cells fit the board.
   */
  public String getCellType() {
    // Example: a 300-wide screen gives squareS and a 600x1200 screen gives squareVL.
    return _game.screenWidth <= 240 ? "squareVS" 
        :  _game.screenWidth <= 360 ? "squareS" 
            : _game.screenWidth <= 480 ? "squareM"
                : _game.screenHeight <= 1024 ? "squareL" : "squareVL";
  }
  
  @Override
  public void destroy() {
    // Releases the fonts, the stage and the five sounds loaded in createScreen.
    bitmapFont.dispose();
    bitmapDigitFont.dispose();
    stage.dispose();
    rotateSound.dispose();
    stepDownSound.dispose();
    lineMatchSound.dispose();
    gameOverSound.dispose();
    gameStartMusic.dispose();
  }

  @Override
  public void optionsSet() {
    // Re-runs the control layout so a change to isButtonsLayoutOnRightMode takes effect at once.
    setNavigationButtons();
  }
}
