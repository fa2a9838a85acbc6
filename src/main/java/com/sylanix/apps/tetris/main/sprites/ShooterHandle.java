/*
 * Builds the player's shooter as a group of four cells: three side by side in row 0 and a nozzle
 * cell above the middle one in row 1. The status field drives it: act moves it one column at a
 * time while a left or right press state is set, and draw renders nothing in EXIT. After each
 * change of handleIndex, setIndices repositions all four cells, hides a base cell that has slid
 * off the board, and copies the nozzle position into nossilIndexX and nossilIndexY. initialize
 * must run before any move or reset, because setIndices reads the four children by the order they
 * were added.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class ShooterHandle extends Group {

    /**
     * The three PLAYING states decide whether act moves the handle; EXIT stops draw from rendering
     * the cells.
     */
    public ShooterHandleStates status;

    private float cellGap;
    /**
     * Column of the leftmost base cell. The moves keep it between -1 and 8, so the nozzle can
     * reach every column from 0 to 9.
     */
    private short handleIndex;
    /**
     * Seconds since the last step. It keeps growing in every state, so a press that follows a
     * pause moves the handle on the very next frame.
     */
    private float lastDeltaSum;

    /**
     * Column and row of the nozzle, copied from the fourth cell each time the cells are
     * repositioned.
     */
    public short nossilIndexX;
    public short nossilIndexY;

    public ShooterHandle(float cellGap) {
        this.cellGap = cellGap;
    }

    public void initialize(TextureRegion shooterStackCellRegion) {
        status = ShooterHandleStates.EXIT;
        // Column 4 puts the base on columns 4 to 6 and the nozzle above column 5.
        handleIndex = 4;
        StackCell cell = new StackCell(shooterStackCellRegion, handleIndex, (short) 0, cellGap);
        addActor(cell);
        cell = new StackCell(shooterStackCellRegion, (short) (handleIndex + 1), (short) 0, cellGap);
        addActor(cell);
        cell = new StackCell(shooterStackCellRegion, (short) (handleIndex + 2), (short) 0, cellGap);
        addActor(cell);
        cell = new StackCell(shooterStackCellRegion, (short) (handleIndex + 1), (short) 1, cellGap);
        addActor(cell);
        nossilIndexX = cell.cellXIndex;
        nossilIndexY = cell.cellYIndex;
    }

    public void resetHandle() {
        handleIndex = 4;
        setIndices();
    }

    public void act(float delta) {
        lastDeltaSum += delta;
        switch (status) {
            case PLAYING_NO_PRESS:
                break;
            case PLAYING_LEFT_PRESS:
                // Allows at most one column per 0.1 seconds. The sum is reset only when a step is
                // actually taken.
                if (lastDeltaSum >= 0.1f) {
                    moveHandleLeft();
                    lastDeltaSum = 0f;
                }
                break;
            case PLAYING_RIGHT_PRESS:
                if (lastDeltaSum >= 0.1f) {
                    moveHandleRight();
                    lastDeltaSum = 0f;
                }
                break;
        }
    }

    public void draw(SpriteBatch batch, float parentAlpha) {
        switch (status) {
            case EXIT:
                break;
            default:
                super.draw(batch, parentAlpha);
        }
    }

    public Actor hit(float x, float y) {
        // Returning null means scene2d never picks this group as a touch target.
        return null;
    }

    public void moveHandleLeft() {
        // Stops at -1, where setIndices hides the leftmost base cell because it lies off the
        // board.
        if (handleIndex > -1) {
            handleIndex--;
            setIndices();
        }
    }

    public void moveHandleRight() {
        // Stops at 8, where the rightmost base cell lands on column 10 and is hidden.
        if (handleIndex < 8) {
            handleIndex++;
            setIndices();
        }
    }

    private void setIndices() {
        // Children are read in the order initialize added them: 0 to 2 are the base from left to
        // right, and 3 is the nozzle.
        StackCell cell = (StackCell) getActors().get(0);
        cell.cellXIndex = handleIndex;
        cell.setCellCoordinates();
        if (cell.cellXIndex == -1) {
            cell.visible = false;
        } else {
            cell.visible = true;
        }
        cell = (StackCell) getActors().get(1);
        cell.cellXIndex = (short) (handleIndex + 1);
        cell.setCellCoordinates();
        cell = (StackCell) getActors().get(2);
        cell.cellXIndex = (short) (handleIndex + 2);
        cell.setCellCoordinates();
        if (cell.cellXIndex == 10) {
            cell.visible = false;
        } else {
            cell.visible = true;
        }
        // The nozzle keeps its row, and only its column follows the handle.
        cell = (StackCell) getActors().get(3);
        cell.cellXIndex = (short) (handleIndex + 1);
        cell.setCellCoordinates();
        nossilIndexX = cell.cellXIndex;
        nossilIndexY = cell.cellYIndex;
    }

    public boolean isShooterHandleCollided(int cellIndex) {
        // The leftmost base cell's cellIndex is the reference point for all four offsets.
        StackCell cell = (StackCell) getActors().get(0);
        // With 10 cells per row, base cell + 11 is one row up and one column right, which is the
        // nozzle. Offsets 0 to 2 are the three base cells, which lie in row 0: an off-board cell's
        // index would name a cell of row 1.
        if ((cellIndex >= cell.cellIndex && cellIndex <= (cell.cellIndex + 2) && cellIndex < 10) || cellIndex == (cell.cellIndex + 11)) {
            return true;
        }
        return false;
    }

    public enum ShooterHandleStates {
        PLAYING_NO_PRESS, PLAYING_LEFT_PRESS, PLAYING_RIGHT_PRESS, EXIT;
    }

}
