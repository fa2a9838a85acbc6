/*
 * Builds a six-cell tank out of StackCell actors and redraws it for each TankState by moving those
 * same cells inside a 3x3 block of grid cells whose lowest-index corner is (xIndex, yIndex).
 * initialize adds the six children once, in a fixed order, and then calls setStatus, which every
 * later state change also goes through. setStatus reaches the children only by position 0 to 5.
 * For each one it sets the grid indices, shows or hides it, and has the cell recompute its
 * coordinates. The four direction states also record the barrel cell in nossleXIndex and
 * nossleYIndex, while the hidden and explosion states leave those two values as they were.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sylanix.apps.tetris.main.screens.BattleScreen;

public class ShooterTank extends Tank {

    /**
     * Hands every argument to Tank unchanged; this class declares no fields of its own.
     */
    public ShooterTank(float cellGap, TextureRegion cellRegion,
                       short yIndex, short xIndex) {

        super(cellGap, cellRegion, yIndex, xIndex);
    }


    /**
     * Create the 6 cells of the tank and hide them
     *
     * @param cellRegion texture region used for every cell
     */
    @Override
    public void initialize(TextureRegion cellRegion) {
        // Add left top cell

        StackCell cell1 = new StackCell(cellRegion, xIndex, yIndex, cellGap);
        // The order of these addActor calls fixes child positions 0 to 5, which setStatus relies
        // on. Adding, removing or reordering children here changes which cell each state moves.
        // The first five cells follow the up-facing layout: the two top corners, then the full
        // middle row.
        this.addActor(cell1);

        // Add right top cell

        StackCell cell2 = new StackCell(cellRegion,
                (short) (xIndex + 2), yIndex, cellGap);
        this.addActor(cell2);

        // Add left middle cell

        StackCell cell3 = new StackCell(cellRegion,
                xIndex, (short) (yIndex + 1), cellGap);
        this.addActor(cell3);

        // Add center cell

        StackCell cell4 = new StackCell(cellRegion,
                (short) (xIndex + 1), (short) (yIndex + 1), cellGap);
        this.addActor(cell4);

        // Add the right middle cell

        StackCell cell5 = new StackCell(cellRegion,
                (short) (xIndex + 2), (short) (yIndex + 1), cellGap);
        this.addActor(cell5);

        // Add the bottom middle cell

        StackCell cell6 = new StackCell(cellRegion,
                (short) (xIndex + 1), (short) (yIndex + 2), cellGap);
        // The barrel sits one column in and two rows past the origin. With xIndex 4 and yIndex 10
        // the nozzle starts at (5, 12), matching the DIR_UP layout.
        this.nossleXIndex = cell6.cellXIndex;
        this.nossleYIndex = cell6.cellYIndex;
        this.addActor(cell6);

        // A new tank starts hidden and appears only once a direction state is set. setStatus casts
        // and indexes all six children, so it cannot run before they are added above.
        setStatus(BattleScreen.TankState.OVER);
    }

    /**
     * Each direction case writes all six children, so switching between directions never leaves a
     * cell at its old place. The explosion cases move only the cells they show and hide the rest.
     */
    @Override
    public void setStatus(BattleScreen.TankState status) {

        // status is stored before the switch, so a TankState without a case here still updates it
        // but leaves every cell as it is.
        this.status = status;

        switch (status) {

            case OVER:

                // Hiding keeps each cell's grid indices, so a later state that shows a cell must
                // set its indices first, as every case below does.
                this.getActors().get(0).visible = false;
                this.getActors().get(1).visible = false;
                this.getActors().get(2).visible = false;
                this.getActors().get(3).visible = false;
                this.getActors().get(4).visible = false;
                this.getActors().get(5).visible = false;
                break;

            case DIR_UP:

                // Initialize all the 6 cells

                // First Column

                // Set the value for the cell
                StackCell cell1 = (StackCell) this.getActors().get(0);
                cell1.cellXIndex = xIndex;
                cell1.cellYIndex = yIndex;

                cell1.visible = true;
                // setCellCoordinates runs only after both indices are written, so the cell's
                // position is recomputed from the new grid slot rather than the old one.
                cell1.setCellCoordinates();


                // 3rd Column, Top

                StackCell cell2 = (StackCell) this.getActors().get(1);
                cell2.cellXIndex = (short) (xIndex + 2);
                cell2.cellYIndex = this.yIndex;

                cell2.visible = true;
                cell2.setCellCoordinates();

                // First Column, Middle

                StackCell cell3 = (StackCell) this.getActors().get(2);
                cell3.cellXIndex = this.xIndex;
                cell3.cellYIndex = (short) (this.yIndex + 1);

                cell3.visible = true;
                cell3.setCellCoordinates();

                // Center

                StackCell cell4 = (StackCell) this.getActors().get(3);
                cell4.cellXIndex = (short) (this.xIndex + 1);
                cell4.cellYIndex = (short) (this.yIndex + 1);

                cell4.visible = true;
                cell4.setCellCoordinates();

                // Right Side

                StackCell cell5 = (StackCell) this.getActors().get(4);
                cell5.cellXIndex = (short) (this.xIndex + 2);
                cell5.cellYIndex = (short) (this.yIndex + 1);

                cell5.visible = true;
                cell5.setCellCoordinates();

                // Nossle

                StackCell cell6 = (StackCell) this.getActors().get(5);
                cell6.cellXIndex = (short) (this.xIndex + 1);
                cell6.cellYIndex = (short) (this.yIndex + 2);
                // In this layout the nozzle is the only cell in row yIndex + 2, centred beyond a
                // full middle row, with the two corners of row yIndex filled.
                this.nossleXIndex = cell6.cellXIndex;
                this.nossleYIndex = cell6.cellYIndex;

                cell6.visible = true;
                cell6.setCellCoordinates();
                break;

            // Rotated layout: the full middle column xIndex + 1, the two corners in column xIndex,
            // and the nozzle at the far end of the middle row. With xIndex 4 and yIndex 10 the
            // cells land at (4,10), (5,10), (5,11), (6,11), (4,12) and (5,12).
            case DIR_RIGHT:

                // Initialize all the 6 cells

                // First Column

                // Set the value for the cell
                StackCell cell7 = (StackCell) this.getActors().get(0);
                cell7.cellXIndex = xIndex;
                cell7.cellYIndex = yIndex;

                cell7.visible = true;
                cell7.setCellCoordinates();


                // Second Column, Top

                StackCell cell8 = (StackCell) this.getActors().get(1);
                cell8.cellXIndex = (short) (xIndex + 1);
                cell8.cellYIndex = this.yIndex;

                cell8.visible = true;
                cell8.setCellCoordinates();

                // Second Column, Middle

                StackCell cell9 = (StackCell) this.getActors().get(2);
                cell9.cellXIndex = (short) (this.xIndex + 1);
                cell9.cellYIndex = (short) (this.yIndex + 1);

                cell9.visible = true;
                cell9.setCellCoordinates();

                // Nossle

                StackCell cell10 = (StackCell) this.getActors().get(3);
                cell10.cellXIndex = (short) (this.xIndex + 2);
                cell10.cellYIndex = (short) (this.yIndex + 1);
                // Here the nozzle is child 3, not child 5. The barrel's child position differs
                // between directions, so only nossleXIndex and nossleYIndex identify it in every
                // direction.
                this.nossleXIndex = cell10.cellXIndex;
                this.nossleYIndex = cell10.cellYIndex;

                cell10.visible = true;
                cell10.setCellCoordinates();

                // Bottom

                StackCell cell11 = (StackCell) this.getActors().get(4);
                cell11.cellXIndex = this.xIndex;
                cell11.cellYIndex = (short) (this.yIndex + 2);

                cell11.visible = true;
                cell11.setCellCoordinates();

                // Bottom

                StackCell cell12 = (StackCell) this.getActors().get(5);
                cell12.cellXIndex = (short) (this.xIndex + 1);
                cell12.cellYIndex = (short) (this.yIndex + 2);

                cell12.visible = true;
                cell12.setCellCoordinates();
                break;

            // Mirror of DIR_UP across the middle row: the nozzle is the lone cell in row yIndex,
            // next to a full middle row, with the two corners of row yIndex + 2 filled.
            case DIR_DOWN:

                // Initialize all the 6 cells

                // Top, Only One

                // Set the value for the cell
                StackCell cell13 = (StackCell) this.getActors().get(0);
                cell13.cellXIndex = (short) (xIndex + 1);
                cell13.cellYIndex = yIndex;
                // Child 0 carries the nozzle in this direction.
                this.nossleXIndex = cell13.cellXIndex;
                this.nossleYIndex = cell13.cellYIndex;

                cell13.visible = true;
                cell13.setCellCoordinates();


                // Second row, left

                StackCell cell14 = (StackCell) this.getActors().get(1);
                cell14.cellXIndex = this.xIndex;
                cell14.cellYIndex = (short) (this.yIndex + 1);

                cell14.visible = true;
                cell14.setCellCoordinates();

                // Second Row, Middle

                StackCell cell15 = (StackCell) this.getActors().get(2);
                cell15.cellXIndex = (short) (this.xIndex + 1);
                cell15.cellYIndex = (short) (this.yIndex + 1);

                cell15.visible = true;
                cell15.setCellCoordinates();

                // Second Row, Right

                StackCell cell16 = (StackCell) this.getActors().get(3);
                cell16.cellXIndex = (short) (this.xIndex + 2);
                cell16.cellYIndex = (short) (this.yIndex + 1);

                cell16.visible = true;
                cell16.setCellCoordinates();

                // Third Row, Left

                StackCell cell17 = (StackCell) this.getActors().get(4);
                cell17.cellXIndex = this.xIndex;
                cell17.cellYIndex = (short) (this.yIndex + 2);

                cell17.visible = true;
                cell17.setCellCoordinates();

                // Thierd Row, Right

                StackCell cell18 = (StackCell) this.getActors().get(5);
                cell18.cellXIndex = (short) (this.xIndex + 2);
                cell18.cellYIndex = (short) (this.yIndex + 2);

                cell18.visible = true;
                cell18.setCellCoordinates();
                break;

            // Mirror of DIR_RIGHT across the middle column: a full middle column, the corners in
            // column xIndex + 2, and the nozzle at the xIndex end of the middle row, held by child
            // 2.
            case DIR_LEFT:

                // Initialize all the 6 cells


                // First Row, Center

                // Set the value for the cell
                StackCell cell19 = (StackCell) this.getActors().get(0);
                cell19.cellXIndex = (short) (xIndex + 1);
                cell19.cellYIndex = yIndex;

                cell19.visible = true;
                cell19.setCellCoordinates();

                // First Row, Right

                StackCell cell20 = (StackCell) this.getActors().get(1);
                cell20.cellXIndex = (short) (this.xIndex + 2);
                cell20.cellYIndex = this.yIndex;

                cell20.visible = true;
                cell20.setCellCoordinates();

                // Second Row, Left

                StackCell cell21 = (StackCell) this.getActors().get(2);
                cell21.cellXIndex = xIndex;
                cell21.cellYIndex = (short) (this.yIndex + 1);
                // With xIndex 4 and yIndex 10 the nozzle lands at (4, 11), one column before the
                // middle column (5, 10 to 12).
                this.nossleXIndex = cell21.cellXIndex;
                this.nossleYIndex = cell21.cellYIndex;

                cell21.visible = true;
                cell21.setCellCoordinates();

                // Second Row, Center

                StackCell cell22 = (StackCell) this.getActors().get(3);
                cell22.cellXIndex = (short) (this.xIndex + 1);
                cell22.cellYIndex = (short) (this.yIndex + 1);

                cell22.visible = true;
                cell22.setCellCoordinates();

                // Third Row, Center

                StackCell cell23 = (StackCell) this.getActors().get(4);
                cell23.cellXIndex = (short) (this.xIndex + 1);
                cell23.cellYIndex = (short) (this.yIndex + 2);

                cell23.visible = true;
                cell23.setCellCoordinates();

                // Third Row, Right

                StackCell cell24 = (StackCell) this.getActors().get(5);
                cell24.cellXIndex = (short) (this.xIndex + 2);
                cell24.cellYIndex = (short) (this.yIndex + 2);

                cell24.visible = true;
                cell24.setCellCoordinates();
                break;

            // The three explosion frames reuse the first children and hide the rest. None of them
            // touch nossleXIndex or nossleYIndex, so those keep the last direction's barrel. Frame
            // 1 shows only the centre, (xIndex + 1, yIndex + 1).
            case TANK_BANG_1:

                // Just the center
                StackCell cell25 = (StackCell) this.getActors().get(0);
                cell25.cellXIndex = (short) (xIndex + 1);
                cell25.cellYIndex = (short) (yIndex + 1);

                cell25.visible = true;
                cell25.setCellCoordinates();

                // Children 1 to 5 are hidden but keep their previous indices.
                this.getActors().get(1).visible = false;
                this.getActors().get(2).visible = false;
                this.getActors().get(3).visible = false;
                this.getActors().get(4).visible = false;
                this.getActors().get(5).visible = false;
                break;

            // Frame 2 shows only the four corners of the 3x3 block, using children 0 to 3 and
            // leaving the centre empty.
            case TANK_BANG_2:

                // The 4 corners

                // Top left
                StackCell cell26 = (StackCell) this.getActors().get(0);
                cell26.cellXIndex = xIndex;
                cell26.cellYIndex = yIndex;

                cell26.visible = true;
                cell26.setCellCoordinates();


                // Top right
                StackCell cell27 = (StackCell) this.getActors().get(1);
                cell27.cellXIndex = (short) (xIndex + 2);
                cell27.cellYIndex = yIndex;

                cell27.visible = true;
                cell27.setCellCoordinates();


                // Bottom left
                StackCell cell28 = (StackCell) this.getActors().get(2);
                cell28.cellXIndex = xIndex;
                cell28.cellYIndex = (short) (yIndex + 2);

                cell28.visible = true;
                cell28.setCellCoordinates();


                // Bottom right
                StackCell cell29 = (StackCell) this.getActors().get(3);
                cell29.cellXIndex = (short) (xIndex + 2);
                cell29.cellYIndex = (short) (yIndex + 2);

                cell29.visible = true;
                cell29.setCellCoordinates();


                // Children 4 and 5 are hidden explicitly in frames 2 and 3 because the state
                // before may have shown them.
                this.getActors().get(4).visible = false;
                this.getActors().get(5).visible = false;
                break;

            // Frame 3 shows the four edge midpoints around the empty centre. Together with the
            // centre of frame 1 and the corners of frame 2, it covers each of the nine cells of
            // the block exactly once.
            case TANK_BANG_3:
                // Dont fill cell[1, 1], the first part

                // Top
                StackCell cell30 = (StackCell) this.getActors().get(0);
                cell30.cellXIndex = (short) (xIndex + 1);
                cell30.cellYIndex = yIndex;

                cell30.visible = true;
                cell30.setCellCoordinates();

                // Bottom
                StackCell cell31 = (StackCell) this.getActors().get(1);
                cell31.cellXIndex = (short) (xIndex + 1);
                cell31.cellYIndex = (short) (yIndex + 2);

                cell31.visible = true;
                cell31.setCellCoordinates();


                // Left
                StackCell cell32 = (StackCell) this.getActors().get(2);
                cell32.cellXIndex = xIndex;
                cell32.cellYIndex = (short) (yIndex + 1);

                cell32.visible = true;
                cell32.setCellCoordinates();


                // Right

                StackCell cell33 = (StackCell) this.getActors().get(3);
                cell33.cellXIndex = (short) (xIndex + 2);
                cell33.cellYIndex = (short) (yIndex + 1);

                cell33.visible = true;
                cell33.setCellCoordinates();


                this.getActors().get(4).visible = false;
                this.getActors().get(5).visible = false;
                break;
        }
    }
}
