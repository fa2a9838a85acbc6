/*
 * Owns the board of cells the player shoots at, kept both as scene2d children and in the stack
 * list, which every lookup searches. loadStack fills the board from one of five templates picked
 * at random. bringStackDown lowers every cell by one row and reports whether play can go on.
 * releaseBullet and burstStackCell remove cells. In any status other than PLAYING or WAITING, act
 * advances a two-phase board animation by one step per frame, and that animation ends by setting
 * WAITING and calling screen.boardAnimationCompleted().
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.screens.ShooterScreen;

import java.util.ArrayList;
import java.util.List;

public class ShooterStack extends Group {

    private TextureRegion cellRegion;
    private List<StackCell> stack;
    private float cellGap;
    /**
     * Scratch reference shared by several methods; it holds no meaning between calls.
     */
    private StackCell cell;

    public ShooterStackStates status;
    /**
     * -1 means no animation step has been taken yet, so the first call works on row 0.
     */
    private int gameOverSteps = -1;
    /**
     * Pattern for the current animation, indexed [column][row], which is 10 by 20; true cells are
     * left standing.
     */
    private boolean[][] animateIndex;
    private ShooterScreen screen;

    public ShooterStack(TextureRegion shooterStackCellRegion, float cellGap, ShooterScreen screen) {
        this.screen = screen;
        this.cellGap = cellGap;
        this.cellRegion = shooterStackCellRegion;
        stack = new ArrayList<StackCell>();
    }

    public void initialize() {
    }

    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public void act(float delta) {
        // Every display status plays the same animation and differs only in its pattern. PLAYING
        // and WAITING match no case, so they do nothing here.
        switch (status) {
            case OVER:
                animateIndex = AppConstants.DISPLAY_GAME_OVER;
                playBoardAnimation();
                break;
            case OPTION_OVER:
            case STACK_OVER:
                animateIndex = AppConstants.DISPLAY_MODE_EMPTY;
                playBoardAnimation();
                break;
            case MENU_LEVEL_01:
                animateIndex = AppConstants.DISPLAY_GAME_LEVEL_01;
                playBoardAnimation();
                break;
            case MENU_LEVEL_02:
                animateIndex = AppConstants.DISPLAY_GAME_LEVEL_02;
                playBoardAnimation();
                break;
            case MENU_LEVEL_03:
                animateIndex = AppConstants.DISPLAY_GAME_LEVEL_03;
                playBoardAnimation();
                break;
            case MENU_LEVEL_04:
                animateIndex = AppConstants.DISPLAY_GAME_LEVEL_04;
                playBoardAnimation();
                break;
            case MENU_LEVEL_05:
                animateIndex = AppConstants.DISPLAY_GAME_LEVEL_05;
                playBoardAnimation();
                break;
            case MODE_BRICKS:
                animateIndex = AppConstants.DISPLAY_MODE_BRICKS;
                playBoardAnimation();
                break;
            case MODE_SNAKES:
                animateIndex = AppConstants.DISPLAY_MODE_SNAKES;
                playBoardAnimation();
                break;
            case MODE_ARCANOID:
                animateIndex = AppConstants.DISPLAY_MODE_ARCANOID;
                playBoardAnimation();
                break;
            case MODE_RACING:
                animateIndex = AppConstants.DISPLAY_MODE_RACING;
                playBoardAnimation();
                break;
            case MODE_BATTLE:
                animateIndex = AppConstants.DISPLAY_MODE_BATTLE;
                playBoardAnimation();
                break;
            case MODE_SLIDER:
                animateIndex = AppConstants.DISPLAY_MODE_SLIDER;
                playBoardAnimation();
                break;
            case MODE_SHOOTER:
                animateIndex = AppConstants.DISPLAY_MODE_SHOOTER;
                playBoardAnimation();
                break;
            case MODE_FILLER:
                animateIndex = AppConstants.DISPLAY_MODE_FILLER;
                playBoardAnimation();
                break;
            case MODE_LINOID:
                animateIndex = AppConstants.DISPLAY_MODE_LINOID;
                playBoardAnimation();
                break;
            case MODE_TENNIS:
                animateIndex = AppConstants.DISPLAY_MODE_TENNIS;
                playBoardAnimation();
                break;
            case MODE_RALLEY:
                animateIndex = AppConstants.DISPLAY_MODE_RALLEY;
                playBoardAnimation();
                break;
            case MODE_SNAKES_B:
                animateIndex = AppConstants.DISPLAY_MODE_SNAKES_B;
                playBoardAnimation();
                break;
        }
        super.act(delta);
    }

    public Actor hit(float x, float y) {
        return null;
    }

    // Steps 0-19 fill the board row by row, steps 20-39 clear the cells not set in animateIndex.
    public void playBoardAnimation() {
        // The animation advances one step per act call, so a full run takes 40 frames.
        gameOverSteps++;
        // Resetting to -1 lets the next status change replay the animation from row 0.
        if (gameOverSteps == 40) {
            gameOverSteps = -1;
            status = ShooterStackStates.WAITING;
            screen.boardAnimationCompleted();
        } else {
            for (int i = 0; i < 10; i++) {
                // The fill phase adds only cells that are missing, so cells already on the board
                // are kept and never duplicated.
                if (gameOverSteps < 20) {
                    cell = getStackCell(gameOverSteps * 10 + i);
                    if (cell == null) {
                        cell = new StackCell(cellRegion, (short) i, (short) gameOverSteps, cellGap);
                        addActor(cell);
                        stack.add(cell);
                    }
                } else if (!animateIndex[i][gameOverSteps - 20]) {
                    // Every board cell exists after the fill phase, so this lookup always finds a
                    // cell to remove. For example, at step 25 column 3 is index 5 * 10 + 3 = 53.
                    cell = getStackCell((gameOverSteps - 20) * 10 + i);
                    removeActor(cell);
                    stack.remove(cell);
                }
            }
        }
    }

    public void stackOver() {
        status = ShooterStackStates.STACK_OVER;
    }

    public boolean bringStackDown(short nossillIndex) {
        // Starts at the top row so that any lower cell replaces it. If the stack is empty it stays
        // 19 and the method returns true.
        short lowestYIndex = 19;
        for (int i = 0; i < stack.size(); i++) {
            cell = stack.get(i);
            cell.cellYIndex--;
            if (lowestYIndex > cell.cellYIndex) {
                lowestYIndex = cell.cellYIndex;
            }
            cell.setCellCoordinates();
        }
        // Row 1 is the nozzle's row. A cell there is fatal only if it is in the nozzle column, for
        // example a cell moving from (5,2) to (5,1) with the nozzle at column 5.
        if (lowestYIndex == 1) {
            for (int i = 0; i < stack.size(); i++) {
                cell = stack.get(i);
                if (cell.cellYIndex == lowestYIndex) {
                    if (cell.cellXIndex == nossillIndex) {
                        return false;
                    }
                }
            }
            return true;
        } else if (lowestYIndex == 0) {
            return false;
        } else {
            return true;
        }
    }

    public float getCellWidth() {
        return cellRegion.getRegionWidth();
    }

    public StackCell releaseBullet() {
        StackCell bullet = null;
        if (stack.size() > 0) {
            // Picks the cell in the lowest row. Because the comparison is strict, the
            // earliest-listed cell wins a tie. If the stack is empty, the loop does not run and
            // null is returned.
            bullet = stack.get(0);
        }
        for (int i = 0; i < stack.size(); i++) {
            cell = stack.get(i);
            if (cell.cellYIndex < bullet.cellYIndex) {
                bullet = cell;
            }
        }
        if (bullet != null) {
            // The cell is taken off the board here, but the same object is still returned to the
            // caller.
            burstStackCell(bullet.cellIndex);
        }
        return bullet;
    }

    public boolean burstStackCell(int cellIndex) {
        for (int i = 0; i < stack.size(); i++) {
            cell = stack.get(i);
            if (cell.isYourIndex(cellIndex)) {
                removeActor(cell);
                stack.remove(cell);
                // Returning right after the removal ends the loop before it can run over the
                // changed list. Only the first match is removed.
                return true;
            }
        }
        return false;
    }

    public StackCell getStackCell(int cellIndex) {
        for (int i = 0; i < stack.size(); i++) {
            // Linear search that returns null when no cell matches, which callers use as an
            // emptiness test.
            if (stack.get(i).isYourIndex(cellIndex)) {
                return stack.get(i);
            }
        }
        return null;
    }

    public boolean isStackEmpty() {
        return stack.size() == 0;
    }

    public void loadStack() {
        for (int i = 0; i < stack.size(); i++) {
            removeActor(stack.get(i));
        }
        stack.clear();
        // Both bounds are inclusive, so each of the five templates is equally likely.
        int index = MathUtils.random(0, 4);
        boolean[][] stackTemplate;
        switch (index) {
            case 0:
                stackTemplate = AppConstants.ARCANOID_LEVEL_1;
                break;
            case 1:
                stackTemplate = AppConstants.ARCANOID_LEVEL_2;
                break;
            case 2:
                stackTemplate = AppConstants.ARCANOID_LEVEL_3;
                break;
            case 3:
                stackTemplate = AppConstants.ARCANOID_LEVEL_4;
                break;
            default:
                stackTemplate = AppConstants.ARCANOID_LEVEL_5;
                break;
        }

        // Templates are indexed [column][row] over 10 columns and 20 rows, the same layout as the
        // animation patterns.
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 20; j++) {
                if (stackTemplate[i][j]) {
                    cell = new StackCell(cellRegion, (short) i, (short) j, cellGap);
                    addActor(cell);
                    stack.add(cell);
                }
            }
        }
    }

    public boolean isRightAdjacentDownCellExists(StackCell trackBall) {
        // The right wall counts as a blocking cell.
        if (trackBall.cellXIndex >= 9) {
            return true;
        } else if (getStackCell((trackBall.cellYIndex - 1) * 10 + (trackBall.cellXIndex + 1)) != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isLeftAdjacentDownCellExists(StackCell trackBall) {
        // The left wall counts as a blocking cell.
        if ((trackBall.cellXIndex) <= 0) {
            return true;
        } else if (getStackCell((trackBall.cellYIndex - 1) * 10 + (trackBall.cellXIndex - 1)) != null) {
            return true;
        } else {
            return false;
        }
    }

    public enum ShooterStackStates {
        PLAYING, OVER, OPTION_OVER, WAITING, STACK_OVER, MENU_LEVEL_01, MENU_LEVEL_02, MENU_LEVEL_03, MENU_LEVEL_04, MENU_LEVEL_05, MODE_BRICKS, MODE_SNAKES, MODE_ARCANOID, MODE_RACING, MODE_BATTLE, MODE_SLIDER, MODE_SHOOTER, MODE_FILLER, MODE_LINOID, MODE_TENNIS, MODE_RALLEY, MODE_SNAKES_B
    }

}
