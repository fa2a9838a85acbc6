/*
 * Builds a seven-cell car as a scene2d Group of StackCells placed by grid column and row indices
 * rather than pixels. initialize adds the cells in a fixed order, and every other method finds
 * them again by that child position, so the seven children and their order are state that all
 * setters share. setYIndex moves the whole shape to a new base row, and setTrackSide shifts it
 * between two column bands and then reuses setYIndex to refresh coordinates. setStatus hides or
 * shows rows to draw the car partly entered or partly gone.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class RaceCar extends Group {

    /**
     * Passed to each StackCell as it is built, so all seven cells use the same gap.
     */
    private float cellGap;
    /**
     * Row index of the car's first row; the other rows sit at yIndex + 1 to yIndex + 3.
     */
    private short yIndex;

    // Decides the x index of the car's leftmost column: 2 on the left side, 5 on the right
    public boolean isOnLeftSideOfTrack;

    /**
     * Public and also set through setStatus; assigning it directly changes no cell visibility.
     */
    public RaceCarStates status;

    public enum RaceCarStates {
        ENTRY_1,
        ENTRY_2,
        ENTRY_3,
        ENTRY_FULL,
        EXIT_1,
        EXIT_2,
        EXIT_3,
        EXIT_FULL;
    }

    /**
     * cellGap is stored before initialize because the cell constructors in initialize read the
     * field.
     */
    public RaceCar (float cellGap, TextureRegion cellRegion, short entryCellYIndex, boolean isOnLeftSideOfTrack) {
        this.cellGap = cellGap;
        initialize(cellRegion, entryCellYIndex, isOnLeftSideOfTrack);
    }

    private void initialize (TextureRegion cellRegion, short entryCellYIndex, boolean isOnLeftSideOfTrack) {

        this.isOnLeftSideOfTrack = isOnLeftSideOfTrack;
        // Only the field is set here; setStatus is not called, so cell visibility is left as the
        // cells were created.
        status = RaceCarStates.ENTRY_FULL;

        // Cell layout of RaceCar, one line per row (yIndex + row)
        //
        //    x . x
        //    . x .
        //    x x x
        //    . x .

        short cellX = (short)((isOnLeftSideOfTrack) ? 2 : 5);

        // Example: entryCellYIndex 10 on the left side gives cells at (2,10), (4,10), (3,11),
        // (2,12), (3,12), (4,12) and (3,13); the short casts are needed because Java sums of
        // shorts are int.
        yIndex = entryCellYIndex;

        // First row
        StackCell firstCell = new StackCell(cellRegion, cellX, entryCellYIndex, cellGap);
        // This adding order fixes child indices 0 to 6, which setTrackSide, setYIndex and
        // setStatus depend on; adding any other actor to this group would shift those indices or
        // break their StackCell casts.
        addActor(firstCell);
        StackCell secondCell = new StackCell(cellRegion, (short)(cellX + 2), entryCellYIndex, cellGap);
        addActor(secondCell);

        // Second row
        StackCell thirdCell = new StackCell(cellRegion, (short)(cellX + 1), (short)(entryCellYIndex + 1), cellGap);
        addActor(thirdCell);

        // Third row
        StackCell fourthCell = new StackCell(cellRegion, cellX, (short)(entryCellYIndex+2), cellGap);
        addActor(fourthCell);
        StackCell fifthCell = new StackCell(cellRegion, (short)(cellX + 1), (short)(entryCellYIndex + 2), cellGap);
        addActor(fifthCell);
        StackCell sixthCell = new StackCell(cellRegion, (short)(cellX + 2), (short)(entryCellYIndex + 2), cellGap);
        addActor(sixthCell);

        // Fourth Row
        StackCell seventhCell = new StackCell(cellRegion, (short)(cellX + 1), (short)(entryCellYIndex + 3), cellGap);
        addActor(seventhCell);
    }

    /**
     * Change track side. Change the cellXIndex of all cells.
     * <p/>
     * The leftmost column is 2 on the left side and 5 on the right side.
     */
    public void setTrackSide(boolean isOnLeftSideOfTrack) {
        this.isOnLeftSideOfTrack = isOnLeftSideOfTrack;

        // The shape is three columns wide from cellX, so the left side spans columns 2 to 4 and
        // the right side 5 to 7.
        short cellX = (short)((isOnLeftSideOfTrack) ? 2 : 5);

        // Only x indices change here; cell positions are not recomputed until setYIndex runs
        // below, so that call must come after every x assignment.
        StackCell firstCell = (StackCell) getActors().get(0);
        firstCell.cellXIndex = cellX;

        StackCell secondCell = (StackCell) getActors().get(1);
        secondCell.cellXIndex = (short)(cellX + 2);

        StackCell thirdCell = (StackCell) getActors().get(2);
        thirdCell.cellXIndex = (short)(cellX + 1);

        StackCell fourthCell = (StackCell) getActors().get(3);
        fourthCell.cellXIndex = cellX;

        StackCell fifthCell = (StackCell) getActors().get(4);
        fifthCell.cellXIndex = (short)(cellX + 1);

        StackCell sixthCell = (StackCell) getActors().get(5);
        sixthCell.cellXIndex = (short)(cellX + 2);

        StackCell seventhCell = (StackCell) getActors().get(6);
        seventhCell.cellXIndex = (short)(cellX + 1);

        // Recomputes x, y and cellIndex of every cell for the new columns.
        setYIndex(yIndex);
    }

    public short getYIndex() {
        return yIndex;
    }

    /**
     * Each cell's row is rewritten with the same offsets used in initialize and then
     * setCellCoordinates is called, which is how both row and column changes take effect; example:
     * nextY 4 puts cells 0 and 1 at row 4 and cell 6 at row 7.
     */
    public void setYIndex(short nextY) {
        yIndex = nextY;

        StackCell firstCell = (StackCell) getActors().get(0);
        firstCell.cellYIndex = yIndex;
        firstCell.setCellCoordinates();

        StackCell secondCell = (StackCell) getActors().get(1);
        secondCell.cellYIndex = yIndex;
        secondCell.setCellCoordinates();

        StackCell thirdCell = (StackCell) getActors().get(2);
        thirdCell.cellYIndex = (short)(yIndex + 1);
        thirdCell.setCellCoordinates();

        StackCell fourthCell = (StackCell) getActors().get(3);
        fourthCell.cellYIndex = (short)(yIndex + 2);
        fourthCell.setCellCoordinates();

        StackCell fifthCell = (StackCell) getActors().get(4);
        fifthCell.cellYIndex = (short)(yIndex + 2);
        fifthCell.setCellCoordinates();

        StackCell sixthCell = (StackCell) getActors().get(5);
        sixthCell.cellYIndex = (short)(yIndex + 2);
        sixthCell.setCellCoordinates();

        StackCell seventhCell = (StackCell) getActors().get(6);
        seventhCell.cellYIndex = (short)(yIndex + 3);
        seventhCell.setCellCoordinates();
    }

    public RaceCarStates getStatus() {
        return status;
    }

    public void setStatus(RaceCarStates nextStatus) {
        status = nextStatus;

        // Actor indices follow the order in which the cells were added in initialize
        switch (status) {
            case ENTRY_1:
                getActors().get(0).visible = true;
                getActors().get(1).visible = true;

                getActors().get(2).visible = false;
                getActors().get(3).visible = false;
                getActors().get(4).visible = false;
                getActors().get(5).visible = false;
                getActors().get(6).visible = false;
                break;

            case ENTRY_2:
                getActors().get(0).visible = true;
                getActors().get(1).visible = true;
                getActors().get(2).visible = true;

                getActors().get(3).visible = false;
                getActors().get(4).visible = false;
                getActors().get(5).visible = false;
                getActors().get(6).visible = false;
                break;

            case ENTRY_3:
                getActors().get(0).visible = true;
                getActors().get(1).visible = true;
                getActors().get(2).visible = true;
                getActors().get(3).visible = true;
                getActors().get(4).visible = true;
                getActors().get(5).visible = true;

                getActors().get(6).visible = false;
                break;

            case ENTRY_FULL:
                getActors().get(0).visible = true;
                getActors().get(1).visible = true;
                getActors().get(2).visible = true;
                getActors().get(3).visible = true;
                getActors().get(4).visible = true;
                getActors().get(5).visible = true;
                getActors().get(6).visible = true;
                break;

            // Same as ENTRY_FULL except the two cells on row yIndex.
            case EXIT_1:
                getActors().get(0).visible = false;
                getActors().get(1).visible = false;
                getActors().get(2).visible = true;
                getActors().get(3).visible = true;
                getActors().get(4).visible = true;
                getActors().get(5).visible = true;
                getActors().get(6).visible = true;
                break;

            case EXIT_2:
                getActors().get(0).visible = false;
                getActors().get(1).visible = false;
                getActors().get(2).visible = false;
                getActors().get(3).visible = true;
                getActors().get(4).visible = true;
                getActors().get(5).visible = true;
                getActors().get(6).visible = true;
                break;

            case EXIT_3:
                getActors().get(0).visible = false;
                getActors().get(1).visible = false;
                getActors().get(2).visible = false;
                getActors().get(3).visible = false;
                getActors().get(4).visible = false;
                getActors().get(5).visible = false;

                getActors().get(6).visible = true;
                break;

            case EXIT_FULL:
                getActors().get(0).visible = false;
                getActors().get(1).visible = false;
                getActors().get(2).visible = false;
                getActors().get(3).visible = false;
                getActors().get(4).visible = false;
                getActors().get(5).visible = false;
                getActors().get(6).visible = false;
                break;
        }
    }
}
