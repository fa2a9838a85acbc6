/*
 * Runs a snake game on a grid of 200 cells, ten columns by twenty rows, together with the menu
 * that picks a level, picks a game mode and starts games on other screens. createScreen must run
 * first: it chooses one of five size classes from the screen width and height, then sets up every
 * field. It builds sprites, fonts, buttons and sounds, and puts the snake, shield and buttons on a
 * scene2d Stage. Each frame, update draws the cached background and board, then the text labels,
 * then the stage actors, and last the exit dialog on top; it also runs a timer that moves the
 * food. The touch handlers convert touches to stage coordinates, hit-test the stage and drive a
 * state machine over SnakesBGameStatus. The snake and the shield are built with a reference to
 * this screen, and the score is held as a decimal string.
 */
package com.sylanix.apps.tetris.main.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.sylanix.apps.tetris.main.Game;
import com.sylanix.apps.tetris.main.Game.GameScreen;
import com.sylanix.apps.tetris.main.TetrisGame;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.data.ImageData;
import com.sylanix.apps.tetris.main.sprites.GameSprite;
import com.sylanix.apps.tetris.main.sprites.SnakeB;
import com.sylanix.apps.tetris.main.sprites.SnakeB.SnakeBStates;
import com.sylanix.apps.tetris.main.sprites.SnakeBShield;
import com.sylanix.apps.tetris.main.sprites.SnakeCell;
import com.sylanix.apps.tetris.main.sprites.SnakeCell.CellDirection;
import com.sylanix.apps.tetris.main.sprites.SnakeGlitteringCell;
import com.sylanix.apps.tetris.main.sprites.TetrisButton;

/**
 * Screen that owns the snake board, the control buttons and the menu state for the snake-B game.
 */
public class SnakesBScreen extends Screen {
    
    /**
     * Holds the snake, the shield, the food cell and every button, so one hit test covers all
     * touch targets; draw order follows the order in which actors are added.
     */
    private Stage stage;
    
    /**
     * bitmapFont draws the button labels and bitmapDigitFont draws the score, level and speed
     * text; both are rescaled for each size class in createScreen.
     */
    private BitmapFont bitmapFont, bitmapDigitFont;
    
    /**
     * The snake and the shield share one grid origin, so a cell index from 0 to 199 means the same
     * board position in both.
     */
    private SnakeB snake;
    public SnakeBShield bShield;
    /**
     * Null until the first addNewFoodCell call; after that it is replaced on every call, and the
     * old cell is taken off the stage first.
     */
    public SnakeCell foodCell;
    
    public Sound foodEatenSound;
    
    /**
     * progressSound plays at volume 0.1 for menu steps and at 0.5 when food is eaten;
     * gameOverSound plays only through playGameOverSound.
     */
    private Sound progressSound, gameOverSound;
    public Sound gameStartMusic;
    
    /**
     * The background and the board are baked into the game's sprite cache by changeLayout, so
     * changing their textures has no visible effect until the cache is rebuilt.
     */
    private GameSprite gameBackground;
    /**
     * Image for the exit dialog, drawn only in EXIT_OPTION_DISPLAYING; touchUp splits its area
     * into an upper quarter and the rest to decide what a tap does.
     */
    private GameSprite exitOption;
    
    private TetrisButton leftButton;
    private TetrisButton rightButton;
    private TetrisButton upButton;
    private TetrisButton downButton;
    private TetrisButton rotateButton;
    private TetrisButton startButton;
    
    private TetrisButton modeButton;
    private TetrisButton levelButton;
    private TetrisButton musicButton;
    
    /**
     * Last actor hit in touchDown; it is a field, but touchUp, touchDragged and touchMoved each
     * declare their own local instead.
     */
    private Actor actor;
    
    /**
     * Id returned by spriteCache.endCache in changeLayout; update draws it every frame, so it must
     * be refreshed whenever the cache is cleared.
     */
    public int cacheId;
    
    private GameSprite soundSymbol;
    
    public float levelStringX, levelStringY;
    /**
     * The score and highscore X values are derived from these origins so the text ends at the
     * origin (right-aligned); see updateScore.
     */
    public float scoreStringX, scoreStringY, scoreStringOriginX;
    public float highscoreStringX, highscoreStringY, highscoreStringOriginX;
    public float nextCellsOriginX, nextCellsOriginY; 
    
    final String startString = "start";
    final String pauseString = "pause";
    final String levelString = "level"; 
    final String modeString = "mode";
    final String musicString = "music";
    final String speedString = "speed";
    
    /**
     * Ranges from 1 to 5 and sets the points for each food eaten; startNewGame resets it to 1 and
     * eatenFood only raises it.
     */
    private short scoreCategory = SCORE_CATEGORY_1;
    private static final short SCORE_CATEGORY_1 = 1;
    private static final short SCORE_CATEGORY_2 = 2;
    private static final short SCORE_CATEGORY_3 = 3;
    private static final short SCORE_CATEGORY_4 = 4;
    private static final short SCORE_CATEGORY_5 = 5;
    
    /**
     * Kept as decimal text so it can be drawn directly; the arithmetic parses it with
     * Integer.parseInt, so it must always hold a plain integer.
     */
    public String score = "0";
    public String highscore = "0";
    
    /**
     * Reused by every touch handler as the output of toStageCoordinates, which avoids allocating a
     * vector per touch.
     */
    private Vector2 point = new Vector2();
    
    /**
     * States that control which labels are drawn, whether the stage acts, and which touches are
     * handled.
     */
    public static enum SnakesBGameStatus {
        GAME_OVER,
        GAME_PLAYING,
        MENU_DISPLAYING,
        PAUSE,
        EXIT_OPTION_DISPLAYING
    }
    
    public SnakesBGameStatus gameState;
    /**
     * State saved by handleExitEvent when the exit dialog opens, so that the dialog's right-hand
     * button can restore it.
     */
    private SnakesBGameStatus prevGameState;
    
    /**
     * Drawn only while paused.
     */
    private GameSprite coffeeCup;
    
    private GameSprite board;
    
    /**
     * Seconds of play since the current food cell was placed; addNewFoodCell resets it to 0.
     */
    private float lastDelta;
    
    /**
     * Height kept free at the bottom for a banner; every size branch in createScreen overwrites
     * it, and setNavigationButtons lays the control buttons out above it.
     */
    private float adBannerHeightAtBottom = 75.0f;
    
    /**
     * Spacing between grid cells, set per size class and passed to the snake, the shield and every
     * food cell so their grids line up.
     */
    float cellGap;
    
    /**
     * Typed as Game; code that starts another screen casts it to TetrisGame, so the game object
     * must be a TetrisGame at that point.
     */
    public Game _game;
    
    /**
     * Only stores the game; all resources are built later in createScreen.
     */
    public SnakesBScreen(Game game) {
        super(game);
        _game = game;
    }

    /**
     * Builds every resource and lays out the screen for the current size. The order matters: the
     * board must be sized before the buttons use board.width, and positioned before
     * setNavigationButtons reads board.y. changeLayout runs last because it caches the board at
     * its final place.
     */
    @Override
    public void createScreen() {
        // The stage is sized to the window and shares the game's camera, so stage coordinates
        // match those used by the sprite batch.
        stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        stage.setCamera(_game.camera);
        
        bitmapFont = new BitmapFont();
        bitmapDigitFont = new BitmapFont();
        bitmapDigitFont.setColor(Color.BLACK);
        
        gameBackground = new GameSprite("bgYellow", 0, 0);
        
        exitOption = new GameSprite("exitOption", 0, 0);
        // Twice the texture width, capped at nine tenths of the screen; e.g. a 200-pixel-wide
        // region on a 320-pixel screen gives min(400, 288) = 288.
        exitOption.width = Math.min((exitOption.skin.getRegionWidth() * 2), _game.screenWidth * 9 / 10);
        // Scales the height by the same factor as the width to keep the aspect ratio; at 288 wide
        // from 200, a 100-pixel-high region becomes 144.
        exitOption.height = (exitOption.width / exitOption.skin.getRegionWidth()) * exitOption.skin.getRegionHeight();
        // Centres the dialog both ways.
        exitOption.x = (_game.screenWidth - exitOption.width) / 2;
        exitOption.y = (_game.screenHeight - exitOption.height) / 2;
        
        // All four option buttons use the same texture for both their normal and pressed images.
        startButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
        levelButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
        musicButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
        modeButton = new TetrisButton(ImageData.getTexture("optionBtnb"), ImageData.getTexture("optionBtnb"));
        
        // Within each branch only one of the top and bottom banner heights is nonzero, depending
        // on adAtDownMode.
        float adBannerHeightAtTop = 0;
        float boardCellsOriginX = 0;
        float boardCellsOriginY = 0;
        
        // Size classes split on width at 240, 360 and 480, then on height at 1024; getCellType and
        // changeLayout repeat the same thresholds, and all three must stay in step or the board
        // and cell textures will not match.
        if(_game.screenWidth <= 240) {
            
            if(_game.adAtDownMode) {
                adBannerHeightAtBottom = 50.0f;
                adBannerHeightAtTop = 0;
            } else {
                adBannerHeightAtBottom = 0;
                adBannerHeightAtTop = 50.0f;
            }
            
            board = new GameSprite("boardYellowVS", 0, 0);
            
            // The gap and the cell-area origin are pixel offsets paired with this board texture;
            // boardCellsOriginY is the top edge of the cell area, and snake.y is derived from it
            // later.
            cellGap = 0.9f;
            boardCellsOriginX = 15;
            boardCellsOriginY = (_game.screenHeight - 18) - adBannerHeightAtTop;
            
            // Position of the next-cells area, kept as a public field on this screen.
            nextCellsOriginX = 110;
            nextCellsOriginY = (_game.screenHeight - 96) - adBannerHeightAtTop;
            
            levelStringX= 130;
            levelStringY = _game.screenHeight - 110 - adBannerHeightAtTop; 
            
            scoreStringOriginX = 140;
            scoreStringY = _game.screenHeight - 22 - adBannerHeightAtTop;
            
            highscoreStringOriginX = 140;
            highscoreStringY = _game.screenHeight - 42 - adBannerHeightAtTop;
            
            // At most 50 pixels, and no wider than the space to the right of the board less 15;
            // e.g. a 240-pixel screen with a 200-pixel board gives min(50, 25) = 25.
            startButton.width = Math.min(50.0f, (_game.screenWidth - (board.width + 15.0f)));
            // levelButton is read before it is resized, so the ratio compares the new width with
            // levelButton's width as constructed; setting levelButton.width first would make the
            // ratio 1.
            startButton.height = (startButton.width / levelButton.width) * startButton.height;
            // The other three option buttons copy the start button's size.
            levelButton.width = startButton.width;
            levelButton.height = startButton.height;
            musicButton.width = startButton.width;
            musicButton.height = startButton.height;
            modeButton.width = startButton.width;
            modeButton.height = startButton.height;
            
        } else if(_game.screenWidth <= 360) {
            
            if(_game.adAtDownMode) {
                adBannerHeightAtBottom = 50.0f;
                adBannerHeightAtTop = 0;
            } else {
                adBannerHeightAtBottom = 0;
                adBannerHeightAtTop = 50.0f;
            }
            
            board = new GameSprite("boardYellowS", 0, 0);
            
            cellGap = 1.2f;
            boardCellsOriginX = 21.5f;
            boardCellsOriginY = (_game.screenHeight - 25 - adBannerHeightAtTop);
            
            nextCellsOriginX = 170;
            nextCellsOriginY = (_game.screenHeight - 153) - adBannerHeightAtTop;
            
            levelStringX= 210;
            levelStringY = _game.screenHeight - 175 - adBannerHeightAtTop; 
            
            scoreStringOriginX = 225;
            scoreStringY = _game.screenHeight - 36 - adBannerHeightAtTop;
            
            highscoreStringOriginX = 225;
            highscoreStringY = _game.screenHeight - 67 - adBannerHeightAtTop;
            
            startButton.width = Math.min(50.0f, (_game.screenWidth - (board.width + 15.0f)));
            startButton.height = (startButton.width / levelButton.width) * startButton.height;
            levelButton.width = startButton.width;
            levelButton.height = startButton.height;
            musicButton.width = startButton.width;
            musicButton.height = startButton.height;
            modeButton.width = startButton.width;
            modeButton.height = startButton.height;
            
        } else if(_game.screenWidth <= 480) {
            
            if(_game.adAtDownMode) {
                adBannerHeightAtBottom = 75.0f;
                adBannerHeightAtTop = 0;
            } else {
                adBannerHeightAtBottom = 0;
                adBannerHeightAtTop = 75.0f;
            }
            
            board = new GameSprite("boardYellowM", 0, 0);
            
            cellGap = 2.15f;
            boardCellsOriginX = 32;
            boardCellsOriginY = (_game.screenHeight - 37 - adBannerHeightAtTop);
            
            nextCellsOriginX = 274;
            nextCellsOriginY = (_game.screenHeight - 245) - adBannerHeightAtTop;
            
            levelStringX= 335;
            levelStringY = _game.screenHeight - 280 - adBannerHeightAtTop; 
            
            scoreStringOriginX = 363;
            scoreStringY = _game.screenHeight - 55 - adBannerHeightAtTop;
            
            highscoreStringOriginX = 363;
            highscoreStringY = _game.screenHeight - 108 - adBannerHeightAtTop;
            
            startButton.width = Math.min(50.0f, (_game.screenWidth - (board.width + 15.0f)));
            startButton.height = (startButton.width / levelButton.width) * startButton.height;
            levelButton.width = startButton.width;
            levelButton.height = startButton.height;
            musicButton.width = startButton.width;
            musicButton.height = startButton.height;
            modeButton.width = startButton.width;
            modeButton.height = startButton.height;
            
        } else if(_game.screenHeight <= 1024) {
            
            if(_game.adAtDownMode) {
                adBannerHeightAtBottom = 75.0f;
                adBannerHeightAtTop = 0;
            } else {
                adBannerHeightAtBottom = 0;
                adBannerHeightAtTop = 75.0f;
            }
            
            board = new GameSprite("boardYellowL", 0, 0);
            
            cellGap = 1.5f;
            boardCellsOriginX = 38.5f;
            boardCellsOriginY = (_game.screenHeight - 44 - adBannerHeightAtTop);
            
            nextCellsOriginX = 335.5f;
            nextCellsOriginY = (_game.screenHeight - 300) - adBannerHeightAtTop;
            
            levelStringX= 420;
            levelStringY = _game.screenHeight - 345 - adBannerHeightAtTop; 
            
            scoreStringOriginX = 435;
            scoreStringY = _game.screenHeight - 70 - adBannerHeightAtTop;
            
            highscoreStringOriginX = 435;
            highscoreStringY = _game.screenHeight - 135 - adBannerHeightAtTop;
            
            startButton.width = Math.min(50.0f, (_game.screenWidth - (board.width + 15.0f)));
            startButton.height = (startButton.width / levelButton.width) * startButton.height;
            levelButton.width = startButton.width;
            levelButton.height = startButton.height;
            musicButton.width = startButton.width;
            musicButton.height = startButton.height;
            modeButton.width = startButton.width;
            modeButton.height = startButton.height;
            
        } else {
            
            if(_game.adAtDownMode) {
                adBannerHeightAtBottom = 75.0f;
                adBannerHeightAtTop = 0;
            } else {
                adBannerHeightAtBottom = 0;
                adBannerHeightAtTop = 75.0f;
            }
            
            board = new GameSprite("boardYellowVL", 0, 0);
            
            cellGap = 1.5f;
            boardCellsOriginX = 48;
            boardCellsOriginY = (_game.screenHeight - 56 - adBannerHeightAtTop);
            
            nextCellsOriginX = 439;
            nextCellsOriginY = (_game.screenHeight - 393) - adBannerHeightAtTop;
            
            levelStringX= 540;
            levelStringY = _game.screenHeight - 455 - adBannerHeightAtTop; 
            
            scoreStringOriginX = 570;
            scoreStringY = _game.screenHeight - 85 - adBannerHeightAtTop;
            
            highscoreStringOriginX = 570;
            highscoreStringY = _game.screenHeight - 170 - adBannerHeightAtTop;
            
            // Only the largest size class scales the fonts by 2 and turns the label font black; in
            // the other classes the label font keeps its default colour.
            bitmapFont.setColor(Color.BLACK);
            bitmapFont.setScale(2);
            bitmapDigitFont.setScale(2);
            
            // Same rule as the smaller classes, scaled by 1.5; e.g. a 50-pixel cap gives 75.
            startButton.width = 1.5f * Math.min(50.0f, (_game.screenWidth - (board.width + 15.0f)));
            startButton.height = (startButton.width / levelButton.width) * startButton.height;
            levelButton.width = startButton.width;
            levelButton.height = startButton.height;
            musicButton.width = startButton.width;
            musicButton.height = startButton.height;
            modeButton.width = startButton.width;
            modeButton.height = startButton.height;
            
        }
     
        // Music is switched on every time the screen is created, whatever it was before.
        _game.isMusicEnabled = true;
        
        // Below 360 wide the four option buttons stack with 10-pixel gaps and smaller fonts; a
        // width of exactly 360 uses the small board but takes the 40-pixel branch.
        if(_game.screenWidth < 360) {
            startButton.x = board.width + 10;
            startButton.y = (_game.screenHeight - 20 - startButton.height - adBannerHeightAtTop);
            
            // Buttons stack downward: each sits a gap below the bottom of the one above, in the
            // order start, mode, level, music.
            modeButton.x = startButton.x;
            modeButton.y = startButton.y - 10 - modeButton.height;
            
            levelButton.x = modeButton.x;
            levelButton.y = modeButton.y - 10 - levelButton.height;
            
            musicButton.x = levelButton.x;
            musicButton.y = levelButton.y - 10 - musicButton.height;
            
            bitmapFont.setScale(0.9f);
            bitmapDigitFont.setScale(0.75f);
        } else {
            // Same stack with 40-pixel gaps, starting 40 pixels below the top banner; the font
            // scales set earlier are kept.
            startButton.x = board.width + 10;
            startButton.y = (_game.screenHeight - 40 - startButton.height - adBannerHeightAtTop);
            
            modeButton.x = startButton.x;
            modeButton.y = startButton.y - 40 - modeButton.height;
            
            levelButton.x = modeButton.x;
            levelButton.y = modeButton.y - 40 - levelButton.height;
            
            musicButton.x = levelButton.x;
            musicButton.y = levelButton.y - 40 - musicButton.height;
        }
       
        
        coffeeCup = new GameSprite("cofeecup", 0, 0);
        
        soundSymbol = new GameSprite("soundon", 0, 0);
        
        // The board sits 5 pixels from the left and 5 pixels below the top banner.
        board.x = 5;
        board.y = _game.screenHeight - (5 + board.height) - adBannerHeightAtTop;
        
        // The coffee cup and the sound symbol are placed at fixed fractions of the board: three
        // quarters across, and 6/7 or 19/20 of the board height down from the top.
        coffeeCup.x = 3 * board.width / 4;
        coffeeCup.y = _game.screenHeight - ((6 * board.height / 7)) - adBannerHeightAtTop;
        
        soundSymbol.x = (3 * board.width / 4);
        soundSymbol.y = _game.screenHeight - (19 * board.height / 20) - adBannerHeightAtTop;
        
        // snake.y is the bottom of the 20-row grid: the top edge less 20 cell heights (cells are
        // square), 19 gaps and half a gap. E.g. a top of 600, cells of 20 and a gap of 1.5 give
        // 600 - 400 - 28.5 - 0.75 = 170.75.
        snake = new SnakeB(getCellType(), cellGap, this);
        snake.x = boardCellsOriginX;
        snake.y = ((boardCellsOriginY - (20 * snake.getCellWidth()) - (19 * cellGap) - (cellGap / 2)));
        
        // The shield is placed at the snake's origin so that its cell indexes land on the same
        // grid.
        bShield = new SnakeBShield(getCellType(), cellGap, this);
        bShield.x = snake.x;
        bShield.y = snake.y;
        
        // Sounds are loaded from internal files and released in destroy.
        progressSound = Gdx.audio.newSound(Gdx.files.internal("data/tetrismove.wav"));
        foodEatenSound = Gdx.audio.newSound(Gdx.files.internal("data/tetrismatch.wav"));
        gameOverSound = Gdx.audio.newSound(Gdx.files.internal("data/gameover.wav"));
        gameStartMusic = Gdx.audio.newSound(Gdx.files.internal("data/tetrisplay.wav"));
        
        leftButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"), ImageData.getTexture("arrowBtnPressed"));
        rightButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"), ImageData.getTexture("arrowBtnPressed"));
        upButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"), ImageData.getTexture("arrowBtnPressed"));
        downButton = new TetrisButton(ImageData.getTexture("arrowBtnNormal"), ImageData.getTexture("arrowBtnPressed"));
        rotateButton = new TetrisButton(ImageData.getTexture("rotateBtnNormal"), ImageData.getTexture("rotateBtnPressed"));
        
        // Needs board.y and adBannerHeightAtBottom, both set above.
        setNavigationButtons();
        
        // Actors added later are drawn above earlier ones; the food cell is added later by
        // addNewFoodCell, so it ends up on top.
        stage.addActor(rotateButton);
        stage.addActor(leftButton);
        stage.addActor(rightButton);
        stage.addActor(snake);
        stage.addActor(bShield);
        stage.addActor(upButton);
        stage.addActor(downButton);
        stage.addActor(startButton);
        stage.addActor(modeButton);
        stage.addActor(levelButton);
        stage.addActor(musicButton);
        
        // The screen opens on the menu at level 1, with the snake in its MENU_LEVEL_01 status.
        gameState = SnakesBGameStatus.MENU_DISPLAYING; 
        snake.status = SnakeB.SnakeBStates.MENU_LEVEL_01;
        _game.level = 1;
        _game.levelStr = "01";
        
        // Seeds the highscore text from the game's stored value so updateScore can right-align it.
        highscore = _game.highScore+"";
        
        // Computes the right-aligned X positions for the score and highscore text; the fonts and
        // origins set above must already exist.
        updateScore();
        
        // Applies the current colour scheme and builds the sprite cache that update draws.
        changeLayout(_game.gameLayout);
    }
    
    /**
     * Lays out the arrow and speed buttons in the band between the bottom banner and the board,
     * measured in a unit that makes the layout fit both the band's height and the screen width.
     * E.g. a board.y of 435 with a banner of 75 gives 360 / 36 = 10, and a 480-pixel width gives
     * 480 / 86 ≈ 5.58, so the unit is 5.58.
     */
    public void setNavigationButtons() {
        float unitX = Math.min(((board.y - adBannerHeightAtBottom) / 36), _game.screenWidth / 86.0f);
        // The speed (rotate) button is 24 units square; the four arrows are 17 units square.
        rotateButton.width = rotateButton.height = (unitX * 24);
        upButton.width = upButton.height = downButton.width = downButton.height =
                rightButton.width = rightButton.height = leftButton.width = leftButton.height = unitX * 17;
        
        // With the controls on the right, the speed button sits at 2 units and the arrows are
        // shifted by its width plus 10 units: left at 38, down and up at 53.5, right at 69, so the
        // right arrow ends at 86 units.
        if(_game.isButtonsLayoutOnRightMode) {
            rotateButton.x = unitX * 2;
            leftButton.x = rotateButton.x + rotateButton.width + (unitX * 10) + (2 * unitX);
            rightButton.x = rotateButton.x + rotateButton.width + (unitX * 10) + (33 * unitX);
            downButton.x = rotateButton.x + rotateButton.width + (unitX * 10) + (17.5f * unitX);
            upButton.x = downButton.x;
            
        } else {
            // Otherwise the arrows start at 2 units (left 2, down and up 17.5, right 33) and the
            // speed button sits at 60 units, ending at 84.
            rotateButton.x = 60 * unitX;
            leftButton.x = 2 * unitX;
            rightButton.x = 33 * unitX;
            downButton.x = 17.5f * unitX;
            upButton.x = downButton.x;
        }
        
        // Midpoint of the band; the speed button and the left and right arrows are centred on it,
        // the down arrow ends 2 units below it and the up arrow starts 2 units above it.
        float centerY = (adBannerHeightAtBottom + ((board.y - adBannerHeightAtBottom) / 2));
        rotateButton.y = centerY - (12 * unitX);
        leftButton.y = centerY - (7.5f * unitX);
        rightButton.y = leftButton.y;
        downButton.y = centerY - (2 * unitX) - downButton.height;
        upButton.y = centerY + (2 * unitX);
    }
    
    /**
     * Vibrates only when vibration is enabled in the game settings.
     */
    public void vibrateDevice(int milliSeconds) {
        if(_game.isVibrateEnabled)
            Gdx.input.vibrate(milliSeconds);
    }
    
    /**
     * Resets the score and the category, then re-initialises the snake and the shield before
     * placing food, because food placement reads their lengths and occupied cells. The state
     * changes to playing only after all of that.
     */
    public void startNewGame() {
        score = "0";
        scoreCategory = SCORE_CATEGORY_1;
        updateScore();
        
        snake.initialize();
        bShield.initialize();
        vibrateDevice(500);
        addNewFoodCell();
        
        gameState = SnakesBGameStatus.GAME_PLAYING;
        snake.status = SnakeBStates.PLAYING;
        
        if(_game.isMusicEnabled)
            gameStartMusic.play(0.5f);
    }
    
    /**
     * Right-aligns both numbers: X is the origin less the text width, e.g. an origin of 363 and a
     * 40-pixel-wide "1250" give 323. A score above the stored best becomes the new highscore and
     * is reported to the listener; an equal score is not.
     */
    public void updateScore() {
        scoreStringX = scoreStringOriginX - bitmapDigitFont.getBounds(score).width;
        if(Integer.parseInt(score) > _game.highScore) {
            _game.highScore = Integer.parseInt(score);
            _game.gdxEventListener.scoreUpdated(_game.highScore);
            highscore = score;
        }
        highscoreStringX = highscoreStringOriginX - bitmapDigitFont.getBounds(highscore).width;
    }
    
    @Override
    public void update(float delta) {
        
        // Clear colour components are clamped to the range 0 to 1, so these values clear to white;
        // the cached background is drawn over it anyway.
        Gdx.gl.glClearColor(255, 255, 255, 0);
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        _game.camera.update();

        /*
         * Render the Board
         */
        _game.spriteBatch.setProjectionMatrix(_game.camera.combined);
        // Draws the cached background and board before anything else, so every later draw lands on
        // top of them.
        _game.spriteCache.setProjectionMatrix(_game.camera.combined);
        _game.spriteCache.begin();
        _game.spriteCache.draw(cacheId);
        _game.spriteCache.end();
        _game.spriteBatch.begin();
        
        // The sound symbol is drawn in every state; touchDown swaps its sprite when music is
        // toggled.
        _game.spriteBatch.draw(soundSymbol.skin, soundSymbol.x, soundSymbol.y, soundSymbol.width, soundSymbol.height);
        
        // The start button reads "pause" only while playing and "start" in all other states. The
        // level number and the "speed" label above the speed button appear only during play.
        // Labels sit 5 pixels right of a button's left edge and 15 pixels above its top.
        switch(gameState) {
            case GAME_PLAYING:
                bitmapFont.draw(_game.spriteBatch, pauseString, startButton.x + 5, startButton.y + 15 + startButton.height);
                bitmapDigitFont.draw(_game.spriteBatch, _game.levelStr, levelStringX, levelStringY);
                bitmapDigitFont.draw(_game.spriteBatch, speedString, rotateButton.x + (rotateButton.width / 2) - 20, rotateButton.y + rotateButton.height + 12);
                break;
            case MENU_DISPLAYING:
                bitmapFont.draw(_game.spriteBatch, startString, startButton.x + 5, startButton.y + 15 + startButton.height);
                break;
            case PAUSE:
                _game.spriteBatch.draw(coffeeCup.skin, coffeeCup.x, coffeeCup.y, coffeeCup.width, coffeeCup.height);
                bitmapFont.draw(_game.spriteBatch, startString, startButton.x + 5, startButton.y + 15 + startButton.height);
                break;
            default:
                bitmapFont.draw(_game.spriteBatch, startString, startButton.x + 5, startButton.y + 15 + startButton.height);
                break;
        }
        
        // Score, highscore and the remaining option labels are drawn in every state.
        bitmapDigitFont.draw(_game.spriteBatch, score, scoreStringX, scoreStringY);
        bitmapDigitFont.draw(_game.spriteBatch, highscore, highscoreStringX, highscoreStringY);
        bitmapFont.draw(_game.spriteBatch, modeString, modeButton.x + 5, modeButton.y + 15 + modeButton.height);
        bitmapFont.draw(_game.spriteBatch, levelString, levelButton.x + 5, levelButton.y + 15 + levelButton.height);
        bitmapFont.draw(_game.spriteBatch, musicString, musicButton.x + 5, musicButton.y + 15 + musicButton.height);
        
        // The batch is ended before stage.draw because the stage renders its actors in its own
        // pass.
        _game.spriteBatch.end();
        
        // Skipping act while paused or behind the exit dialog freezes the snake and buttons, but
        // they are still drawn below.
        switch(gameState) {
            case PAUSE:
            case EXIT_OPTION_DISPLAYING:
                break;
            default:
                stage.act(delta);
                break;
        }
        stage.draw();
        
        // A separate pass after the stage, so the exit dialog covers the snake and the buttons.
        _game.spriteBatch.begin();
        if(gameState == SnakesBGameStatus.EXIT_OPTION_DISPLAYING) {
            _game.spriteBatch.draw(exitOption.skin, exitOption.x, exitOption.y, exitOption.width, exitOption.height);
        }
        _game.spriteBatch.end();
        
        // Moves the food after it has sat for 30 seconds of play; delta is in seconds. The timer
        // stands still in every other state, including pause and the menu.
        if(gameState == SnakesBGameStatus.GAME_PLAYING) {
            // Once the timer reaches 30, addNewFoodCell moves the food and sets the timer back to
            // 0; on that frame delta is not added.
            if(lastDelta >= 30) 
                addNewFoodCell();
            else 
                lastDelta += delta;
        }
    }
    
    /**
     * Runs only after a game over: it returns to the menu at level 1 and takes the food cell off
     * the stage. foodCell keeps its reference, and the next addNewFoodCell removes it again before
     * replacing it.
     */
    public void boardAnimationCompleted() {
        if(gameState == SnakesBGameStatus.GAME_OVER) {
            gameState = SnakesBGameStatus.MENU_DISPLAYING;
            snake.status = SnakeB.SnakeBStates.MENU_LEVEL_01;
            _game.level = 1;
            _game.levelStr = "01";
            stage.removeActor(foodCell);
        }
    }
    
    /**
     * Handles a press. The music button works in every state, even paused or behind the exit
     * dialog; every other press is routed by gameState. It always returns true, so the press
     * counts as handled.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Converts the touch's position from screen space (y down) to stage space (y up) before
        // hit-testing.
        stage.toStageCoordinates(x, y, point);
        actor = stage.hit(point.x, point.y);
        if(actor == musicButton) {
            _game.isMusicEnabled = !_game.isMusicEnabled;
            // The replacement sprite is built at 0,0, so the old position is saved and copied
            // across.
            float tempX = soundSymbol.x;
            float tempY = soundSymbol.y;
            if(_game.isMusicEnabled)
                soundSymbol = new GameSprite("soundon", 0, 0);
            else
                soundSymbol = new GameSprite("soundoff", 0, 0);
            soundSymbol.x = tempX;
            soundSymbol.y = tempY;
        } else {
            switch(gameState) {
                case GAME_PLAYING:
                    // Only button hits count during play; touches on the snake, the shield or the
                    // food are ignored. The pressed look is cleared by the release handlers.
                    if(actor instanceof TetrisButton) {
                        TetrisButton tetrisButton = (TetrisButton) actor;
                        tetrisButton.pressButton();
                        if(tetrisButton == leftButton) {
                            // A turn must change axis: left and right are accepted only while the
                            // snake moves vertically, and up and down only while it moves
                            // horizontally, so a press along the current axis does nothing.
                            if(!snake.isMovingHorizontal)
                                snake.moveLeft();
                        } else if(tetrisButton == rightButton) {
                            if(!snake.isMovingHorizontal)
                                snake.moveRight();
                        } else if(tetrisButton == downButton) {
                            if(snake.isMovingHorizontal)
                                snake.moveDown();
                        } else if(tetrisButton == upButton) {
                            if(snake.isMovingHorizontal)
                                snake.moveUp();
                        } else if(tetrisButton == startButton) {
                            // The start button pauses play; in PAUSE only the same button resumes
                            // it.
                            gameState = SnakesBGameStatus.PAUSE; 
                        } else if(tetrisButton == rotateButton) {
                            // The rotate button acts as the speed button; the flag stays set until
                            // a touch is released, dragged or moved over a button.
                            snake.isSpeedButtonPressed = true;
                        }
                    }
                    break;
                case MENU_DISPLAYING:
                    // Menu presses are handled only while the snake reports WAITING; at any other
                    // snake status they are ignored.
                    if(snake.status == SnakeB.SnakeBStates.WAITING) {
                        if(actor == levelButton) {
                            // The level cycles 1, 2, 3, 4, 5, then back to 1; a level outside 1 to
                            // 5 matches no case and stays as it is, but the progress sound still
                            // plays.
                            switch(_game.level) {
                                case 1:
                                    snake.status = SnakeBStates.MENU_LEVEL_02;
                                    _game.level = 2;
                                    _game.levelStr = "02";
                                    break;
                                case 2:
                                    snake.status = SnakeBStates.MENU_LEVEL_03;
                                    _game.level = 3;
                                    _game.levelStr = "03";
                                    break;
                                case 3:
                                    snake.status = SnakeBStates.MENU_LEVEL_04;
                                    _game.level = 4;
                                    _game.levelStr = "04";
                                    break;
                                case 4:
                                    snake.status = SnakeBStates.MENU_LEVEL_05;
                                    _game.level = 5;
                                    _game.levelStr = "05";
                                    break;
                                case 5:
                                    snake.status = SnakeBStates.MENU_LEVEL_01;
                                    _game.level = 1;
                                    _game.levelStr = "01";
                                    break;
                            }
                            playProgressSound();
                        } else if(actor == modeButton) {
                            // Modes cycle SNAKES, BRICKS, ARCANOID, RACING, BATTLE, SLIDER,
                            // SHOOTER, FILLER, LINOID, TENNIS, RALLEY, SNAKES_B, then SNAKES
                            // again. Each step also sets the snake status that matches the new
                            // mode. A mode not listed is left unchanged.
                            switch(_game.screenMode) {
                                case GAME_SCREEN_BRICKS:
                                    _game.screenMode = GameScreen.GAME_SCREEN_ARCANOID;
                                    snake.status = SnakeBStates.MODE_ARCANOID;
                                    break;
                                case GAME_SCREEN_SNAKES:
                                    _game.screenMode = GameScreen.GAME_SCREEN_BRICKS;
                                    snake.status = SnakeBStates.MODE_BRICKS;
                                    break;
                                case GAME_SCREEN_ARCANOID:
                                    _game.screenMode = GameScreen.GAME_SCREEN_RACING;
                                    snake.status = SnakeBStates.MODE_RACING;
                                    break;
                                case GAME_SCREEN_RACING:
                                    _game.screenMode = GameScreen.GAME_SCREEN_BATTLE;
                                    snake.status = SnakeBStates.MODE_BATTLE;
                                    break;
                                case GAME_SCREEN_BATTLE:
                                    _game.screenMode = GameScreen.GAME_SCREEN_SLIDER;
                                    snake.status = SnakeBStates.MODE_SLIDER;
                                    break;
                                case GAME_SCREEN_SLIDER:
                                    _game.screenMode = GameScreen.GAME_SCREEN_SHOOTER;
                                    snake.status = SnakeBStates.MODE_SHOOTER;
                                    break;
                                case GAME_SCREEN_SHOOTER:
                                    _game.screenMode = GameScreen.GAME_SCREEN_FILLER;
                                    snake.status = SnakeBStates.MODE_FILLER;
                                    break;
                                case GAME_SCREEN_FILLER:
                                    _game.screenMode = GameScreen.GAME_SCREEN_LINOID;
                                    snake.status = SnakeBStates.MODE_LINOID;
                                    break;
                                case GAME_SCREEN_LINOID:
                                    _game.screenMode = GameScreen.GAME_SCREEN_TENNIS;
                                    snake.status = SnakeBStates.MODE_TENNIS;
                                    break;
                                case GAME_SCREEN_TENNIS:
                                    _game.screenMode = GameScreen.GAME_SCREEN_RALLEY;
                                    snake.status = SnakeBStates.MODE_RALLEY;
                                    break;
                                case GAME_SCREEN_RALLEY:
                                    _game.screenMode = GameScreen.GAME_SCREEN_SNAKES_B;
                                    snake.status = SnakeBStates.MODE_SNAKES_B;
                                    break;
                                case GAME_SCREEN_SNAKES_B:
                                    _game.screenMode = GameScreen.GAME_SCREEN_SNAKES;
                                    snake.status = SnakeBStates.MODE_SNAKES;
                                    break;
                            }
                            playProgressSound();
                        } else if(actor == startButton) {
                            // Only the SNAKES_B mode starts a game on this screen; each other
                            // listed mode switches screens and then starts that screen's game, and
                            // any unlisted mode goes to the main screen.
                            if(_game.screenMode == GameScreen.GAME_SCREEN_SNAKES_B) {
                                startNewGame();
                            } else if(_game.screenMode == GameScreen.GAME_SCREEN_SNAKES) {
                                _game.setScreen(AppConstants.SCREEN_SNAKES);
                                ((TetrisGame)_game).startGame();
                            } else if(_game.screenMode == GameScreen.GAME_SCREEN_ARCANOID) {
                                _game.setScreen(AppConstants.SCREEN_ARCANOID);
                                ((TetrisGame)_game).startGame();
                            } else if(_game.screenMode == GameScreen.GAME_SCREEN_RACING) {
                                _game.setScreen(AppConstants.SCREEN_RACING);
                                ((TetrisGame)_game).startGame();
                            } else if(_game.screenMode == GameScreen.GAME_SCREEN_BATTLE) {
                                _game.setScreen(AppConstants.SCREEN_BATTLE);
                                ((TetrisGame)_game).startGame();
                            } else if(_game.screenMode == GameScreen.GAME_SCREEN_SLIDER) {
                                _game.setScreen(AppConstants.SCREEN_SLIDER);
                                ((TetrisGame)_game).startGame();
                            } else if(_game.screenMode == GameScreen.GAME_SCREEN_SHOOTER) {
                                _game.setScreen(AppConstants.SCREEN_SHOOTER);
                                ((TetrisGame)_game).startGame();
                            } else if(_game.screenMode == GameScreen.GAME_SCREEN_FILLER) {
                                _game.setScreen(AppConstants.SCREEN_FILLER);
                                ((TetrisGame)_game).startGame();
                            } else if(_game.screenMode == GameScreen.GAME_SCREEN_LINOID) {
                                _game.setScreen(AppConstants.SCREEN_LINOID);
                                ((TetrisGame)_game).startGame();
                            } else if(_game.screenMode == GameScreen.GAME_SCREEN_TENNIS) {
                                _game.setScreen(AppConstants.SCREEN_TENNIS);
                                ((TetrisGame)_game).startGame();
                            } else if(_game.screenMode == GameScreen.GAME_SCREEN_RALLEY) {
                                _game.setScreen(AppConstants.SCREEN_RALLEY);
                                ((TetrisGame)_game).startGame();
                            } else {
                                _game.setScreen(AppConstants.SCREEN_MAIN);
                                ((TetrisGame)_game).startGame();
                            }
                        }
                    }
                    break;
                case PAUSE:
                    // In PAUSE only the start button resumes the game; in GAME_OVER and
                    // EXIT_OPTION_DISPLAYING presses other than music are ignored here.
                    if(actor == startButton) {
                        gameState = SnakesBGameStatus.GAME_PLAYING;
                    }
                    break;
            }
        }
        
        return true;
    }
    
    /**
     * Releasing over any TetrisButton releases all five control buttons and clears the speed flag;
     * releasing elsewhere leaves them as they were. While the exit dialog shows, a release off the
     * buttons is handled as a tap on the dialog.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        stage.toStageCoordinates(x, y, point);
        Actor actor = stage.hit(point.x, point.y);
        if(actor instanceof TetrisButton) {
            leftButton.releaseButton();
            rightButton.releaseButton();
            upButton.releaseButton();
            downButton.releaseButton();
            rotateButton.releaseButton();
            snake.isSpeedButtonPressed = false;
        } else if(gameState == SnakesBGameStatus.EXIT_OPTION_DISPLAYING) {
            // The tap must fall within the dialog's height. In the upper quarter, the left half
            // exits and the right half restores the saved state; anywhere lower calls appPressed,
            // whatever the x. E.g. a dialog at y 100 and 200 high has its upper quarter from 250
            // to 300.
            if(point.y > exitOption.y && point.y < (exitOption.y + exitOption.height)) {
                if(point.y > (exitOption.y + (3 * exitOption.height / 4))) {
                    if(point.x > exitOption.x && point.x < (exitOption.x + exitOption.width)) {
                        if(point.x < (exitOption.x + (exitOption.width / 2)))
                            _game.gdxEventListener.exitPressed();
                        else
                            gameState = prevGameState;
                    }
                } else {
                    _game.gdxEventListener.appPressed();
                }
            }
        }
        return false;
    }

    /**
     * Dragging onto any button releases all control buttons and clears the speed flag, including a
     * button still held under the finger.
     */
    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        stage.toStageCoordinates(x, y, point);
        Actor actor = stage.hit(point.x, point.y);
        if(actor instanceof TetrisButton) {
            leftButton.releaseButton();
            rightButton.releaseButton();
            upButton.releaseButton();
            downButton.releaseButton();
            rotateButton.releaseButton();
            snake.isSpeedButtonPressed = false;
        }
        return false;
    }
    
    /**
     * Same release rule as touchDragged, for pointer movement without a press.
     */
    @Override
    public boolean touchMoved(int x, int y) {
        stage.toStageCoordinates(x, y, point);
        Actor actor = stage.hit(point.x, point.y);
        if(actor instanceof TetrisButton) {
            leftButton.releaseButton();
            rightButton.releaseButton();
            upButton.releaseButton();
            downButton.releaseButton();
            rotateButton.releaseButton();
            snake.isSpeedButtonPressed = false;
        }
        return false;
    }

    /**
     * Releases the fonts, the stage and the four sounds created in createScreen; the sprite cache
     * belongs to the game and is not touched here.
     */
    @Override
    public void destroy() {
     bitmapFont.dispose();
     bitmapDigitFont.dispose();
     stage.dispose();   
     progressSound.dispose();
     foodEatenSound.dispose();
     gameOverSound.dispose();
     gameStartMusic.dispose();
    }
    
    /**
     * Picks the cell texture name for the current size class, using the same thresholds as
     * createScreen and changeLayout.
     */
    public String getCellType() {
        return _game.screenWidth <= 240 ? "squareVS"
            : _game.screenWidth <= 360 ? "squareS"
            : _game.screenWidth <= 480 ? "squareM"
            : _game.screenHeight <= 1024 ?  "squareL"
            :  "squareVL";                   
    }
    
    /**
     * The first call shows the exit dialog and remembers the current state; a second call while it
     * shows exits straight away. While the dialog shows, update skips stage.act, so the snake
     * stands still.
     */
    public void handleExitEvent() {
        if(gameState != SnakesBGameStatus.EXIT_OPTION_DISPLAYING) {
            prevGameState = gameState;
            gameState = SnakesBGameStatus.EXIT_OPTION_DISPLAYING;
        } else
            _game.gdxEventListener.exitPressed();
    }

    /**
     * Swaps the background and board textures for a colour scheme, then rebuilds the sprite cache
     * with the background stretched over the whole screen and the board at its laid-out place.
     * LAYOUT_BLACK uses the grey background with the white boards. An unlisted layout keeps the
     * current textures but still rebuilds the cache.
     */
    @Override
    public void changeLayout(GameLayout layout) {
        switch(layout) {
            case LAYOUT_YELLOW:
                gameBackground.setTexture("bgYellow");
                if(_game.screenWidth <= 240)
                    board.setTexture("boardYellowVS");
                else if(_game.screenWidth <= 360)
                    board.setTexture("boardYellowS");
                else if(_game.screenWidth <= 480)
                    board.setTexture("boardYellowM");
                else if(_game.screenHeight <= 1024)
                    board.setTexture("boardYellowL");
                else
                    board.setTexture("boardYellowVL");
                break;
            case LAYOUT_WHITE:
                gameBackground.setTexture("bgWhite");
                if(_game.screenWidth <= 240)
                    board.setTexture("boardWhiteVS");
                else if(_game.screenWidth <= 360)
                    board.setTexture("boardWhiteS");
                else if(_game.screenWidth <= 480)
                    board.setTexture("boardWhiteM");
                else if(_game.screenHeight <= 1024)
                    board.setTexture("boardWhiteL");
                else
                    board.setTexture("boardWhiteVL");
                break;
            case LAYOUT_BLACK:
                gameBackground.setTexture("bgGrey");
                if(_game.screenWidth <= 240)
                    board.setTexture("boardWhiteVS");
                else if(_game.screenWidth <= 360)
                    board.setTexture("boardWhiteS");
                else if(_game.screenWidth <= 480)
                    board.setTexture("boardWhiteM");
                else if(_game.screenHeight <= 1024)
                    board.setTexture("boardWhiteL");
                else
                    board.setTexture("boardWhiteVL");
                break;
            case LAYOUT_BLUE:
                gameBackground.setTexture("bgBlue");
                if(_game.screenWidth <= 240)
                    board.setTexture("boardBlueVS");
                else if(_game.screenWidth <= 360)
                    board.setTexture("boardBlueS");
                else if(_game.screenWidth <= 480)
                    board.setTexture("boardBlueM");
                else if(_game.screenHeight <= 1024)
                    board.setTexture("boardBlueL");
                else
                    board.setTexture("boardBlueVL");
                break;
            case LAYOUT_PINK:
                gameBackground.setTexture("bgPink");
                if(_game.screenWidth <= 240)
                    board.setTexture("boardPinkVS");
                else if(_game.screenWidth <= 360)
                    board.setTexture("boardPinkS");
                else if(_game.screenWidth <= 480)
                    board.setTexture("boardPinkM");
                else if(_game.screenHeight <= 1024)
                    board.setTexture("boardPinkL");
                else
                    board.setTexture("boardPinkVL");
                break;
            default:
                break;
        }
        
        // Clearing drops every earlier cached id, so cacheId is replaced with the one from the new
        // cache before update draws again.
        _game.spriteCache.clear();
        _game.spriteCache.beginCache();
        _game.spriteCache.add(gameBackground.skin, 0, 0, _game.screenWidth, _game.screenHeight);
        _game.spriteCache.add(board.skin, board.x, board.y, board.width, board.height);
        cacheId = _game.spriteCache.endCache();
    } 
    
    /**
     * Soft click for menu steps, played only when music is on.
     */
    public void playProgressSound() {
        if(_game.isMusicEnabled)
            progressSound.play(0.1f);
    }
    
    /**
     * Moves the food, raises the score category from the snake's length, and adds that category's
     * points: 50, 100, 250, 500 or 1000. E.g. a snake of length 12 in category 2 moves to category
     * 3 and gains 250.
     */
    public void eatenFood(float cellGap) {    
        addNewFoodCell();
        
        // Within a game the category only rises. Each branch checks a longer length first, so a
        // snake longer than 12 moves straight to category 3 even from 1.
        if(snake.getLength() > 20 && scoreCategory < SCORE_CATEGORY_5)
            scoreCategory = SCORE_CATEGORY_5;
        else if(snake.getLength() > 15 && scoreCategory < SCORE_CATEGORY_4)
            scoreCategory = SCORE_CATEGORY_4;
        else if(snake.getLength() > 10 && scoreCategory < SCORE_CATEGORY_3)
            scoreCategory = SCORE_CATEGORY_3;
        else if(snake.getLength() > 5 && scoreCategory < SCORE_CATEGORY_2)
            scoreCategory = SCORE_CATEGORY_2;
        
        // Every case adds its points and then calls updateScore, so the text alignment and the
        // highscore follow each score change.
        switch(scoreCategory) {
            case SCORE_CATEGORY_1:
                score = Integer.parseInt(score)+50+"";
                updateScore();
                break;
            case SCORE_CATEGORY_2:
                score = Integer.parseInt(score)+100+"";
                updateScore();
                break;
            case SCORE_CATEGORY_3:
                score = Integer.parseInt(score)+250+"";
                updateScore();
                break;
            case SCORE_CATEGORY_4:
                score = Integer.parseInt(score)+500+"";
                updateScore();
                break;
            case SCORE_CATEGORY_5:
                score = Integer.parseInt(score)+1000+"";
                updateScore();
                break;
        }
        
        // The eat sound reuses progressSound at a higher volume than the menu click.
        if(_game.isMusicEnabled)
            progressSound.play(0.5f);
    }
    
    /**
     * Places a new food cell on a free grid cell and resets the food timer. Cell indexes run from
     * 0 to 199; the column is index % 10 and the row is index / 10, so 137 gives column 7, row 13.
     */
    private void addNewFoodCell() {
        lastDelta = 0;
        if(foodCell != null) {
            stage.removeActor(foodCell);
            foodCell = null;
        }
        
        // MathUtils.random with two ints includes both ends, so the draw spans 0 up to 199 less
        // the snake and shield lengths.
        int randomIndex = MathUtils.random(0, 199 - snake.getLength() - bShield.getLength());
        // If the drawn cell is taken by the snake or the shield, every index is scanned and the
        // last free one is kept, so the fallback always lands on the highest free cell; if none is
        // free, the drawn index stays.
        if(snake.checkIfIndexExists(randomIndex) || bShield.checkIfShieldIsBroken(randomIndex)) {
            for(int i = 0; i < 200; i++) {
                if(!snake.checkIfIndexExists(i) && !bShield.checkIfShieldIsBroken(i))
                    randomIndex = i;
            }
        }
        
        // A draw from 1 to 5 equal to 4 gives a one-in-five chance of a glittering food cell
        // instead of a plain one.
        if(MathUtils.random(1, 5) == 4) {
            foodCell = new SnakeGlitteringCell(ImageData.getSquare(getCellType()),
                    (short) (randomIndex % 10), (short) (randomIndex / 10), cellGap, CellDirection.DIR_RIGHT);
        } else {
            foodCell = new SnakeCell(ImageData.getSquare(getCellType()),
                    (short) (randomIndex % 10), (short) (randomIndex / 10), cellGap, CellDirection.DIR_RIGHT);
        }
        // The cell's position from its constructor is relative to the grid; adding the snake's
        // origin places it on the board.
        foodCell.x += snake.x;
        foodCell.y += snake.y;
        // Added after every other actor, so it is drawn above them.
        stage.addActor(foodCell);
    }
    
    /**
     * The sound depends on the music setting, but the vibration depends only on the vibrate
     * setting.
     */
    public void playGameOverSound() {
        if(_game.isMusicEnabled)
            gameOverSound.play(0.5f);
        vibrateDevice(500);
    }

    /**
     * Starts a round at once, skipping the menu checks that touchDown applies to the start button.
     */
    @Override
    public void startGame() {
        startNewGame();
    }

    /**
     * Re-runs the control-button layout, so a change to isButtonsLayoutOnRightMode takes effect;
     * the board and option buttons keep their places.
     */
    @Override
    public void optionsSet() {
        setNavigationButtons();
    }
}
