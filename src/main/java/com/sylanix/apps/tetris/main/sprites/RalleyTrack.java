/*
 * Runs a vertically scrolling road of cell-drawn segments with barriers that enter from the top,
 * plus the cell-by-cell board animations shown for menus and game over. initialize builds the five
 * roadway segments and six barriers once, and startRalleyTrack attaches them as child actors.
 * After that, act either advances the track on a timer while status is PLAYING or steps
 * playBoardAnimation for the animation states. Each moveTrack step shifts every roadway down one
 * row and advances each active barrier, checking crashes near the bottom, spawning a new barrier
 * after a random number of steps and ending the track once enough barriers have passed. State is
 * shared with RalleyScreen by writing its score, button flags, status and sounds directly.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.screens.RalleyScreen;

import java.util.ArrayList;
import java.util.List;

public class RalleyTrack extends Group {
    /**
     * PLAYING drives movement; every MENU_LEVEL and MODE value makes act play the board animation
     * with its own pattern, and WAITING, RACE_TRACK_OVER and CAR_CRASHED make act only pass the
     * frame on to the children.
     */
    public static enum RalleyTrackStates { PLAYING, OVER, OPTION_OVER, WAITING, RACE_TRACK_OVER, CAR_CRASHED, MENU_LEVEL_01, MENU_LEVEL_02, MENU_LEVEL_03, MENU_LEVEL_04,
        MENU_LEVEL_05, MODE_BRICKS, MODE_SNAKES, MODE_ARCANOID, MODE_RACING, MODE_BATTLE, MODE_SLIDER, MODE_SHOOTER, MODE_FILLER, MODE_LINOID, MODE_TENNIS, MODE_RALLEY,
        MODE_SNAKES_B} ;

    /**
     * Read by act on every frame, so it must be set before the first act call: a switch on a null
     * enum throws NullPointerException.
     */
    public RalleyTrackStates status;
    /**
     * When true, moveTrack runs on every frame and the level timer is bypassed; it is cleared on a
     * crash and when the track ends.
     */
    public boolean isSpeedButtonPressed;

    /**
     * Pattern grid read as [column][row] with 10 columns and 20 rows; cells that are false are
     * removed in the second half of the animation.
     */
    private boolean[][] animateIndex;
    /**
     * Step counter of the board animation; -1 means idle, so the first increment lands on row 0.
     */
    private int gameOverSteps = -1;

    private float cellGap;
    private TextureRegion cellRegion;
    /**
     * Cells created by the board animation, found again by the index row * 10 + column through
     * getStackCell.
     */
    private List<StackCell> stack;
    private StackCell cell;
    private RalleyScreen screen;

    private List<RoadWay> roadways;
    private RalleyBarrier barrier1;
    private RalleyBarrier barrier2;
    private RalleyBarrier barrier3;
    private RalleyBarrier barrier4;
    private RalleyBarrier barrier5;
    private RalleyBarrier barrier6;

    /**
     * Step count since the last spawn (barrierIndex) and the count at which the next barrier
     * enters (barrierNextIndex: 10, 15 or 20).
     */
    private short barrierNextIndex;
    private short barrierIndex;
    /**
     * Seconds gathered since the last moveTrack; compared with the level threshold in act and
     * reset in moveTrack.
     */
    private float lastDeltaSum;

    /**
     * Barriers that finished their exit; the track completes at level * 2 + 13.
     */
    private short noOfCarsPassed;
    /**
     * Once true, barrierIndex stops counting and no barrier spawns, and the track ends on the
     * first step where no barrier is left moving.
     */
    private boolean isTrackComplete;

    /**
     * Stores only the screen, gap and region; the lists and barriers are built by initialize,
     * which must run before startRalleyTrack, act or any reset method.
     */
    public RalleyTrack(String cellType, float cellGap, RalleyScreen screen, TextureRegion cellRegion) {
        this.screen = screen;
        this.cellGap = cellGap;
        this.cellRegion = cellRegion;
    }

    /**
     * Roadways are placed at rows 0, 5, 10, 15 and 20, so they tile the board in five-row bands;
     * moveTrack relies on exactly five entries (indices 0 to 4).
     */
    public void initialize() {
        setBarrierNextIndex();

        stack = new ArrayList<StackCell>();

        this.roadways = new ArrayList<RoadWay>();

        RoadWay roadWay = new RoadWay(cellGap, cellRegion, (short) 0);
        roadways.add(roadWay);
        roadWay.visible = false;

        RoadWay roadWay1 = new RoadWay(cellGap, cellRegion, (short) 5);
        roadways.add(roadWay1);
        roadWay1.visible = false;

        RoadWay roadWay2 = new RoadWay(cellGap, cellRegion, (short) 10);
        roadways.add(roadWay2);
        roadWay2.visible = false;

        RoadWay roadWay3 = new RoadWay(cellGap, cellRegion, (short) 15);
        roadways.add(roadWay3);
        roadWay3.visible = false;

        RoadWay roadWay4 = new RoadWay(cellGap, cellRegion, (short) 20);
        roadways.add(roadWay4);
        roadWay4.visible = false;
        roadWay4.setStatus(RoadWay.RoadWayStates.EXIT_FULL);


        barrier1 = new RalleyBarrier(cellGap, cellRegion, RalleyBarrier.RalleyBarrierType.RALLEY_BARRIER_1, (short) 1, (short) 19);
        // EXIT_FULL marks a barrier as parked: getBarrierWhichIsNotOnTrack only picks parked
        // barriers, and moveBarriersWhichAreOnTrack skips them.
        barrier1.setStatus(RalleyBarrier.RalleyBarrierStates.EXIT_FULL);

        barrier2 = new RalleyBarrier(cellGap, cellRegion, RalleyBarrier.RalleyBarrierType.RALLEY_BARRIER_2, (short) 1, (short) 19);
        barrier2.setStatus(RalleyBarrier.RalleyBarrierStates.EXIT_FULL);

        barrier3 = new RalleyBarrier(cellGap, cellRegion, RalleyBarrier.RalleyBarrierType.RALLEY_BARRIER_3, (short) 1, (short) 19);
        barrier3.setStatus(RalleyBarrier.RalleyBarrierStates.EXIT_FULL);

        barrier4 = new RalleyBarrier(cellGap, cellRegion, RalleyBarrier.RalleyBarrierType.RALLEY_BARRIER_4, (short) 1, (short) 19);
        barrier4.setStatus(RalleyBarrier.RalleyBarrierStates.EXIT_FULL);

        barrier5 = new RalleyBarrier(cellGap, cellRegion, RalleyBarrier.RalleyBarrierType.RALLEY_BARRIER_5, (short) 1, (short) 19);
        barrier5.setStatus(RalleyBarrier.RalleyBarrierStates.EXIT_FULL);

        barrier6 = new RalleyBarrier(cellGap, cellRegion, RalleyBarrier.RalleyBarrierType.RALLEY_BARRIER_6, (short) 1, (short) 19);
        barrier6.setStatus(RalleyBarrier.RalleyBarrierStates.EXIT_FULL);
    }

    /**
     * clear() drops every child, animation cells included, so stack is emptied too, keeping
     * getStackCell from returning detached cells. Roadways are added before barriers, so barriers
     * are drawn over them.
     */
    public void startRalleyTrack() {
        clear();

        stack.clear();

        for(int i=0; i<roadways.size(); i++) {
            addActor(roadways.get(i));
        }

        barrier1.setStatus(RalleyBarrier.RalleyBarrierStates.EXIT_FULL);
        addActor(barrier1);

        barrier2.setStatus(RalleyBarrier.RalleyBarrierStates.EXIT_FULL);
        addActor(barrier2);

        barrier3.setStatus(RalleyBarrier.RalleyBarrierStates.EXIT_FULL);
        addActor(barrier3);

        barrier4.setStatus(RalleyBarrier.RalleyBarrierStates.EXIT_FULL);
        addActor(barrier4);

        barrier5.setStatus(RalleyBarrier.RalleyBarrierStates.EXIT_FULL);
        addActor(barrier5);

        barrier6.setStatus(RalleyBarrier.RalleyBarrierStates.EXIT_FULL);
        addActor(barrier6);

        showRoadways();
        // Restarts the spawn counter so the first barrier enters 10, 15 or 20 steps after the
        // start.
        setBarrierNextIndex();

        isTrackComplete = false;
        noOfCarsPassed = 0;
    }

    /**
     * Only hides the roadways; barriers stay attached with their current state.
     */
    public void stopRaceTrack() {
        hideRoadways();
    }

    /**
     * Leaves the board empty so a following board animation builds every cell afresh.
     */
    public void clearRalleyTrack() {
        clear();
        stack.clear();
        isTrackComplete = false;
        noOfCarsPassed = 0;
    }

    private void hideRoadways() {
        for(int i=0; i<roadways.size(); i++) {
            roadways.get(i).visible = false;
        }
    }

    /**
     * Parks all six barriers back at row 19 without touching children, counters or the roadways.
     */
    public void resetRalleyCars() {
        barrier1.setStatus(RalleyBarrier.RalleyBarrierStates.EXIT_FULL);
        barrier1.setYIndex((short) 19);

        barrier2.setStatus(RalleyBarrier.RalleyBarrierStates.EXIT_FULL);
        barrier2.setYIndex((short) 19);

        barrier3.setStatus(RalleyBarrier.RalleyBarrierStates.EXIT_FULL);
        barrier3.setYIndex((short) 19);

        barrier4.setStatus(RalleyBarrier.RalleyBarrierStates.EXIT_FULL);
        barrier4.setYIndex((short) 19);

        barrier5.setStatus(RalleyBarrier.RalleyBarrierStates.EXIT_FULL);
        barrier5.setYIndex((short) 19);

        barrier6.setStatus(RalleyBarrier.RalleyBarrierStates.EXIT_FULL);
        barrier6.setYIndex((short) 19);
    }

    private void showRoadways() {
        for(int i=0; i<roadways.size(); i++) {
            roadways.get(i).visible = true;
        }
    }

    public void draw(SpriteBatch spriteBatch, float parentAlpha) {
        super.draw(spriteBatch, parentAlpha);
    }

    /**
     * Animation states set the pattern and advance it one step per frame, so a full animation
     * takes 40 frames. super.act runs the children's actions after the track logic.
     */
    public void act(float delta) {
        switch(status) {
            case PLAYING :
                lastDeltaSum += delta;

                if(isSpeedButtonPressed) {
                    moveTrack();
                } else {
                    // Threshold in seconds: level 1 gives (6 - 1) * 0.05 = 0.25 s per step, level
                    // 5 gives 0.05 s; lastDeltaSum keeps growing until moveTrack resets it.
                    if(lastDeltaSum >= (6 - screen._game.level) * 0.05f) {
                        moveTrack();
                    }
                }
                break;
            case OVER :
                this.animateIndex = AppConstants.DISPLAY_GAME_OVER;
                playBoardAnimation();
                break;
            case OPTION_OVER :
                this.animateIndex = AppConstants.DISPLAY_MODE_EMPTY;
                playBoardAnimation();
                break;
            case MENU_LEVEL_01:
                this.animateIndex = AppConstants.DISPLAY_GAME_LEVEL_01;
                playBoardAnimation();
                break;
            case MENU_LEVEL_02:
                this.animateIndex = AppConstants.DISPLAY_GAME_LEVEL_02;
                playBoardAnimation();
                break;
            case MENU_LEVEL_03:
                this.animateIndex = AppConstants.DISPLAY_GAME_LEVEL_03;
                playBoardAnimation();
                break;
            case MENU_LEVEL_04:
                this.animateIndex = AppConstants.DISPLAY_GAME_LEVEL_04;
                playBoardAnimation();
                break;
            case MENU_LEVEL_05:
                this.animateIndex = AppConstants.DISPLAY_GAME_LEVEL_05;
                playBoardAnimation();
                break;
            case MODE_BRICKS:
                this.animateIndex = AppConstants.DISPLAY_MODE_BRICKS;
                playBoardAnimation();
                break;
            case MODE_SNAKES:
                this.animateIndex = AppConstants.DISPLAY_MODE_SNAKES;
                playBoardAnimation();
                break;
            case MODE_ARCANOID:
                this.animateIndex = AppConstants.DISPLAY_MODE_ARCANOID;
                playBoardAnimation();
                break;
            case MODE_RACING:
                this.animateIndex = AppConstants.DISPLAY_MODE_RACING;
                playBoardAnimation();
                break;
            case MODE_BATTLE:
                this.animateIndex = AppConstants.DISPLAY_MODE_BATTLE;
                playBoardAnimation();
                break;
            case MODE_SLIDER:
                this.animateIndex = AppConstants.DISPLAY_MODE_SLIDER;
                playBoardAnimation();
                break;
            case MODE_SHOOTER:
                this.animateIndex = AppConstants.DISPLAY_MODE_SHOOTER;
                playBoardAnimation();
                break;
            case MODE_FILLER:
                this.animateIndex = AppConstants.DISPLAY_MODE_FILLER;
                playBoardAnimation();
                break;
            case MODE_LINOID:
                this.animateIndex = AppConstants.DISPLAY_MODE_LINOID;
                playBoardAnimation();
                break;
            case MODE_TENNIS:
                this.animateIndex = AppConstants.DISPLAY_MODE_TENNIS;
                playBoardAnimation();
                break;
            case MODE_RALLEY:
                this.animateIndex = AppConstants.DISPLAY_MODE_RALLEY;
                playBoardAnimation();
                break;
            case MODE_SNAKES_B:
                this.animateIndex = AppConstants.DISPLAY_MODE_SNAKES_B;
                playBoardAnimation();
                break;
            case WAITING : break;
            case RACE_TRACK_OVER: break;
            case CAR_CRASHED: break;
        }

        super.act(delta);
    }

    /**
     * Returning null keeps this group and its children out of touch hit-testing.
     */
    public Actor hit(float x, float y) { return null; }

    /**
     * Steps 0 to 19 fill row `step` with all 10 cells, creating only the missing ones; steps 20 to
     * 39 pass over rows 0 to 19 again and remove each cell whose pattern entry is false, so the
     * pattern stays drawn. At step 40 the counter returns to -1, status becomes WAITING and the
     * screen is notified. Example: step 23 removes the cells in row 3 where animateIndex[j][3] is
     * false, looking each up at index 3 * 10 + j = 30 + j.
     */
    public void playBoardAnimation() {
        gameOverSteps++;

        if(gameOverSteps == 40) {
            gameOverSteps = -1;
            this.status = RalleyTrackStates.WAITING;
            screen.boardAnimationCompleted();
        } else {
            for(int j=0; j<10; j++) {
                if(gameOverSteps < 20) {
                    // Example: step 2, column 7 gives index 27; an existing cell is reused so that
                    // repeated animations do not stack duplicate actors.
                    cell = getStackCell((gameOverSteps * 10) + j);
                    if(cell == null) {
                        cell = new StackCell(cellRegion, (short)j, (short)gameOverSteps, cellGap);
                        addActor(cell);
                        stack.add(cell);
                    }
                } else {
                    if(animateIndex[j][gameOverSteps - 20] == false) {
                        cell = getStackCell(((gameOverSteps - 20) * 10) + j);
                        removeActor(cell);
                        stack.remove(cell);
                    }
                }
            }
        }
    }

    /**
     * Linear search over stack that returns the first cell accepting the index, or null when none
     * does.
     */
    public StackCell getStackCell(int index) {
        for(int i=0; i<stack.size(); i++) {
            if(stack.get(i).isYourIndex(index)) {
                return stack.get(i);
            }
        }

        return null;
    }

    /**
     * Roadway 0 drives the cycle: its state goes EXIT_1, EXIT_2, EXIT_3, EXIT_4, EXIT_FULL while
     * roadway 4 gets the matching ENTRY state, and all five move down one row. Five steps per
     * cycle match the five-row spacing of the segments.
     */
    public void moveTrack() {
        lastDeltaSum = 0;

        if(!isTrackComplete) {
            // Counting stops once the track is complete, so the spawn check below can no longer
            // match.
            barrierIndex++;
        }

        screen.playProgressSound();

        RoadWay roadWay = roadways.get(0);

        switch(roadWay.getStatus()) {
            case ENTRY_FULL :
                roadWay.setStatus(RoadWay.RoadWayStates.EXIT_1);
                roadWay.setYIndex((short)(roadWay.getYIndex() - 1));

                bringMidRoadWaysOneBlockDown();

                roadWay = roadways.get(4);
                roadWay.setStatus(RoadWay.RoadWayStates.ENTRY_1);
                roadWay.setYIndex((short)(roadWay.getYIndex() - 1));

                break;
            case EXIT_1 :
                roadWay.setStatus(RoadWay.RoadWayStates.EXIT_2);
                roadWay.setYIndex((short)(roadWay.getYIndex() - 1));

                bringMidRoadWaysOneBlockDown();

                roadWay = roadways.get(4);
                roadWay.setStatus(RoadWay.RoadWayStates.ENTRY_2);
                roadWay.setYIndex((short)(roadWay.getYIndex() - 1));

                break;
            case EXIT_2 :
                roadWay.setStatus(RoadWay.RoadWayStates.EXIT_3);
                roadWay.setYIndex((short)(roadWay.getYIndex() - 1));

                bringMidRoadWaysOneBlockDown();

                roadWay = roadways.get(4);
                roadWay.setStatus(RoadWay.RoadWayStates.ENTRY_3);
                roadWay.setYIndex((short)(roadWay.getYIndex() - 1));

                break;
            case EXIT_3 :
                roadWay.setStatus(RoadWay.RoadWayStates.EXIT_4);
                roadWay.setYIndex((short)(roadWay.getYIndex() - 1));

                bringMidRoadWaysOneBlockDown();

                roadWay = roadways.get(4);
                roadWay.setStatus(RoadWay.RoadWayStates.ENTRY_4);
                roadWay.setYIndex((short)(roadWay.getYIndex() - 1));

                break;
            case EXIT_4 :
                roadWay.setStatus(RoadWay.RoadWayStates.EXIT_FULL);
                roadWay.setYIndex((short)(roadWay.getYIndex() - 1));

                bringMidRoadWaysOneBlockDown();

                roadWay = roadways.get(4);
                roadWay.setStatus(RoadWay.RoadWayStates.ENTRY_FULL);
                roadWay.setYIndex((short)(roadWay.getYIndex() - 1));

                break;
            case EXIT_FULL :
                // Rotates the bottom segment to the end: the new first segment is set to row 0 and
                // the moved one to row 20, and both are then lowered to -1 and 19 like on any
                // other step.
                roadways.add(roadways.remove(0));
                roadways.get(0).setYIndex((short)0);
                roadways.get(roadways.size() - 1).setYIndex((short)20);

                roadWay = roadways.get(0);
                roadWay.setStatus(RoadWay.RoadWayStates.EXIT_1);
                roadWay.setYIndex((short)(roadWay.getYIndex() - 1));

                bringMidRoadWaysOneBlockDown();

                roadWay = roadways.get(4);
                roadWay.setStatus(RoadWay.RoadWayStates.ENTRY_1);
                roadWay.setYIndex((short)(roadWay.getYIndex() - 1));

                break;
        }

        // Existing barriers are moved before a spawn, so a barrier that enters on this step is not
        // also moved down on it. A false result means no barrier is on the track, and that ends
        // the track only after isTrackComplete is set.
        if(!moveBarriersWhichAreOnTrack()) {
            if(isTrackComplete) {
                status = RalleyTrackStates.RACE_TRACK_OVER;
                screen.status = RalleyScreen.RalleyScreenStatus.RALLEY_TRACK_OVER;
                screen.playTrackOverSound();

                // Releasing the buttons and clearing the flags stops a held input from carrying
                // over into whatever follows the finished track.
                isSpeedButtonPressed = false;
                screen.isLeftButtonPressed = false;
                screen.isRightButtonPressed = false;
                screen.rotateButton.releaseButton();
                screen.leftButton.releaseButton();
                screen.rightButton.releaseButton();
            }
        }

        // When the count is reached the counter is re-armed even if all six barriers are busy; in
        // that case no barrier enters on this step.
        if(!isTrackComplete && barrierIndex == barrierNextIndex) {
            RalleyBarrier barrier = getBarrierWhichIsNotOnTrack();
            if(barrier != null) {
                // moveBarrier turns the parked EXIT_FULL barrier into ENTRY_1 at row 19 without
                // lowering it on this step.
                moveBarrier(barrier);
            }

            setBarrierNextIndex();
        }
    }

    /**
     * Picks uniformly among the parked barriers; MathUtils.random(int, int) includes both ends.
     * The column is set by type: types 1 and 2 use column 1, types 3 and 4 use column 4, type 5
     * picks 1, 4 or 7, and type 6 picks 1 or 5. Returns null when all six are on the track, and
     * leaves the status for the caller to change.
     */
    private RalleyBarrier getBarrierWhichIsNotOnTrack() {
        RalleyBarrier barrier;
        List<RalleyBarrier> barriers = new ArrayList<RalleyBarrier>();

        if(barrier1.status == RalleyBarrier.RalleyBarrierStates.EXIT_FULL) {
            barriers.add(barrier1);
        }

        if(barrier2.status == RalleyBarrier.RalleyBarrierStates.EXIT_FULL) {
            barriers.add(barrier2);
        }

        if(barrier3.status == RalleyBarrier.RalleyBarrierStates.EXIT_FULL) {
            barriers.add(barrier3);
        }

        if(barrier4.status == RalleyBarrier.RalleyBarrierStates.EXIT_FULL) {
            barriers.add(barrier4);
        }

        if(barrier5.status == RalleyBarrier.RalleyBarrierStates.EXIT_FULL) {
            barriers.add(barrier5);
        }

        if(barrier6.status == RalleyBarrier.RalleyBarrierStates.EXIT_FULL) {
            barriers.add(barrier6);
        }

        if(barriers.size() == 0) {
            return null;
        } else {
            barrier = barriers.get(MathUtils.random(0, barriers.size() - 1));

            switch(barrier.barrierType) {
                case RALLEY_BARRIER_1:
                    barrier.setXIndex((short)1);
                    break;
                case RALLEY_BARRIER_2:
                    barrier.setXIndex((short)1);
                    break;
                case RALLEY_BARRIER_3:
                    barrier.setXIndex((short)4);
                    break;
                case RALLEY_BARRIER_4:
                    barrier.setXIndex((short)4);
                    break;
                case RALLEY_BARRIER_5:
                    switch(MathUtils.random(0, 2)) {
                        case 0: barrier.setXIndex((short)1);
                            break;
                        case 1: barrier.setXIndex((short)4);
                            break;
                        case 2: barrier.setXIndex((short)7);
                            break;
                    }
                    break;
                case RALLEY_BARRIER_6:
                    switch(MathUtils.random(0, 1)) {
                        case 0: barrier.setXIndex((short)1);
                            break;
                        case 1: barrier.setXIndex((short)5);
                            break;
                    }
                    break;
            }

            return barrier;
        }
    }

    /**
     * Each active barrier is lowered one row before its state advances; the result tells whether
     * any barrier was still on the track.
     */
    private boolean moveBarriersWhichAreOnTrack() {
        boolean isAnyBarrierMoved = false;

        if(barrier1.status != RalleyBarrier.RalleyBarrierStates.EXIT_FULL ) {
            barrier1.setYIndex((short)(barrier1.yIndex - 1));
            moveBarrier(barrier1);
            isAnyBarrierMoved = true;
        }

        if(barrier2.status != RalleyBarrier.RalleyBarrierStates.EXIT_FULL ) {
            barrier2.setYIndex((short)(barrier2.yIndex - 1));
            moveBarrier(barrier2);
            isAnyBarrierMoved = true;
        }

        if(barrier3.status != RalleyBarrier.RalleyBarrierStates.EXIT_FULL ) {
            barrier3.setYIndex((short)(barrier3.yIndex - 1));
            moveBarrier(barrier3);
            isAnyBarrierMoved = true;
        }

        if(barrier4.status != RalleyBarrier.RalleyBarrierStates.EXIT_FULL ) {
            barrier4.setYIndex((short)(barrier4.yIndex - 1));
            moveBarrier(barrier4);
            isAnyBarrierMoved = true;
        }

        if(barrier5.status != RalleyBarrier.RalleyBarrierStates.EXIT_FULL ) {
            barrier5.setYIndex((short)(barrier5.yIndex - 1));
            moveBarrier(barrier5);
            isAnyBarrierMoved = true;
        }

        if(barrier6.status != RalleyBarrier.RalleyBarrierStates.EXIT_FULL ) {
            barrier6.setYIndex((short)(barrier6.yIndex - 1));
            moveBarrier(barrier6);
            isAnyBarrierMoved = true;
        }

        return isAnyBarrierMoved;
    }

    /**
     * Trace from a spawn: row 19 ENTRY_1, then ENTRY_2 at 18, ENTRY_3 at 17, ENTRY_4 at 16,
     * ENTRY_FULL from row 15 down. At row -1 it turns EXIT_1, then EXIT_2 at -2, EXIT_3 at -3,
     * EXIT_4 at -4 and EXIT_FULL at -5, where it is parked again. Crash checks run only near the
     * bottom, after the state has already advanced.
     */
    private void moveBarrier(RalleyBarrier barrier) {
        switch(barrier.status) {
            case ENTRY_1 :
                barrier.setStatus(RalleyBarrier.RalleyBarrierStates.ENTRY_2);
                break;
            case ENTRY_2 :
                barrier.setStatus(RalleyBarrier.RalleyBarrierStates.ENTRY_3);
                break;
            case ENTRY_3 :
                barrier.setStatus(RalleyBarrier.RalleyBarrierStates.ENTRY_4);
                break;
            case ENTRY_4 :
                barrier.setStatus(RalleyBarrier.RalleyBarrierStates.ENTRY_FULL);
                break;
            case ENTRY_FULL :
                if(barrier.yIndex == -1) {
                    barrier.setStatus(RalleyBarrier.RalleyBarrierStates.EXIT_1);
                }

                // Every step in ENTRY_FULL from row 5 down is checked, including the step at -1
                // that switches to EXIT_1.
                if(barrier.yIndex <= 5) {
                    checkBarrierCrashing(barrier);
                }
                break;
            case EXIT_1 :
                barrier.setStatus(RalleyBarrier.RalleyBarrierStates.EXIT_2);

                if(barrier.yIndex <= 3) {
                    checkBarrierCrashing(barrier);
                }
                break;
            case EXIT_2 :
                barrier.setStatus(RalleyBarrier.RalleyBarrierStates.EXIT_3);

                if(barrier.yIndex <= 3) {
                    checkBarrierCrashing(barrier);
                }
                break;
            case EXIT_3 :
                barrier.setStatus(RalleyBarrier.RalleyBarrierStates.EXIT_4);

                if(barrier.yIndex <= 4) {
                    checkBarrierCrashing(barrier);
                }
                break;
            case EXIT_4 :
                barrier.setStatus(RalleyBarrier.RalleyBarrierStates.EXIT_FULL);
                // Parking at row 19 makes the next spawn of this barrier start from the top.
                barrier.yIndex = 19;

                // The score is kept on the screen as a decimal string, adding 100 per barrier
                // passed; Integer.parseInt throws NumberFormatException on a non-numeric value.
                screen.score = "" + (Integer.parseInt(screen.score) + 100);

                noOfCarsPassed++;

                // Example: level 1 needs 15 passed barriers and level 5 needs 23.
                if(noOfCarsPassed >= ((screen._game.level * 2) + 13)) {
                    isTrackComplete = true;
                }

                screen.updateScore();
                break;
            case EXIT_FULL :
                barrier.setStatus(RalleyBarrier.RalleyBarrierStates.ENTRY_1);
                break;
        }
    }

    /**
     * On a hit, all input is released; if ralleyCarOption.removeOption() returns true, play pauses
     * in CAR_CRASHED, otherwise the board is emptied and OVER makes act play the game-over
     * pattern. The game-over sound plays in both cases.
     */
    private void checkBarrierCrashing(RalleyBarrier barrier) {
        if(barrier.checkRalleyCarCrashing(screen.ralleyCar)) {
            isSpeedButtonPressed = false;
            screen.isLeftButtonPressed = false;
            screen.isRightButtonPressed = false;

            screen.rotateButton.releaseButton();
            screen.leftButton.releaseButton();
            screen.rightButton.releaseButton();

            if(screen.ralleyCarOption.removeOption()) {
                status = RalleyTrackStates.CAR_CRASHED;
                screen.status = RalleyScreen.RalleyScreenStatus.CAR_CRASHED;
                screen.playGameOverSound();
            } else {
                // Clearing first removes the roadways and barriers, so the game-over animation
                // fills an empty board.
                clearRalleyTrack();
                status = RalleyTrackStates.OVER;
                screen.status = RalleyScreen.RalleyScreenStatus.GAME_OVER;
                screen.playGameOverSound();
            }
        }
    }

    /**
     * Lowers only the middle segments 1 to 3; segments 0 and 4 are lowered by moveTrack together
     * with their state change.
     */
    private void bringMidRoadWaysOneBlockDown() {
        RoadWay roadWay = roadways.get(1);
        roadWay.setYIndex( (short)(roadWay.getYIndex() - 1) );

        roadWay = roadways.get(2);
        roadWay.setYIndex( (short)(roadWay.getYIndex() - 1) );

        roadWay = roadways.get(3);
        roadWay.setYIndex( (short)(roadWay.getYIndex() - 1) );
    }

    /**
     * Resets the step counter and chooses 10, 15 or 20 steps with equal chance; random(1, 3)
     * includes 3, so every case in the switch can be reached.
     */
    private void setBarrierNextIndex() {
        short randNum = (short)MathUtils.random(1, 3);

        barrierIndex = 0;

        switch(randNum) {
            case 1:
                barrierNextIndex = 10;
                break;
            case 2:
                barrierNextIndex = 15;
                break;
            case 3:
                barrierNextIndex = 20;
                break;
        }
    }

    public void optionOver() {
        // act then plays the animation with the DISPLAY_MODE_EMPTY pattern.
        this.status = RalleyTrackStates.OPTION_OVER;
    }

    public void raceTrackOver() {
        // act does nothing but update the children in this state, so the track stands still.
        this.status = RalleyTrackStates.RACE_TRACK_OVER;
    }

    /**
     * Width in texture pixels of one cell, not counting cellGap.
     */
    public float getCellWidth() {
        return cellRegion.getRegionWidth();
    }
}
