/*
 * Builds Tetris pieces as TetrisShape groups of square TetrisCell actors, with one static factory
 * per game variant. Mode A and the normal mode make pieces of one or four cells, and mode B also
 * makes five-cell pieces. Each factory makes fresh cells from one square image and turns the
 * requested index, or a random one in 0 to 23 when -1 is passed, into a switch case. That case
 * sets the shape type, places the cells on a padded grid, sizes the shape's bounding box and
 * chooses which cells start hidden. A final step shows every cell when no state is expected, and
 * the class keeps no state of its own between calls.
 */
package com.sylanix.apps.tetris.main.utils;

import com.badlogic.gdx.math.MathUtils;
import com.sylanix.apps.tetris.main.data.ImageData;
import com.sylanix.apps.tetris.main.screens.MainScreen;
import com.sylanix.apps.tetris.main.sprites.TetrisCell;
import com.sylanix.apps.tetris.main.sprites.TetrisShape;

/**
 * Holds only static factories and no fields. Each call returns a new shape built from newly made
 * cells, so nothing is reused from one call to the next.
 */
public class ShapeGenerator {

    /**
     * Builds a mode A piece from one of 24 index values, or from a random one when shapeIndex is
     * -1, using cells that keep the size their constructor gives them. Returns null for any index
     * that matches no case, such as 24 or -2, though the four cells are still created and their
     * visibility is still set. No case here builds SHAPE_11 to SHAPE_14. Several index values
     * share one layout, so in random picks SHAPE_16 to SHAPE_19 each come from two of the 24
     * values and SHAPE_15 from one.
     */
    public static TetrisShape generateNewShapeForModeA(final String cellResourceName, final float spritePadding,
                                                final MainScreen mainScreen, final int shapeIndex,
                                                final boolean isStateExpected) {

        // Stays null unless a case matches. The default branch leaves it null, and it is returned
        // that way.
        TetrisShape shape = null;
        TetrisCell cell1, cell2, cell3, cell4;

        // Four cells are made up front on every call, even for the one-cell piece. Nothing here
        // sets their width or height, so every layout below depends on whatever size the
        // TetrisCell constructor gives them, read through cell1.width.
        cell1 = new TetrisCell(ImageData.getSquare(cellResourceName));
        cell2 = new TetrisCell(ImageData.getSquare(cellResourceName));
        cell3 = new TetrisCell(ImageData.getSquare(cellResourceName));
        cell4 = new TetrisCell(ImageData.getSquare(cellResourceName));

        // requested indices 15..19 map onto 11..15; random picks still use the full range
        int index = shapeIndex;
        // Worked example: a request of 17 becomes index 13, and case 13 shares its body with case
        // 17, so the caller still gets SHAPE_17. Likewise 15 becomes 11, which builds SHAPE_15.
        // Requests of 11 to 14 pass through unchanged and so build SHAPE_15 to SHAPE_18. Any value
        // without a case here, including -1, keeps its original value.
        switch (shapeIndex){
            case 15 :
                index = 11;
                break;
            case 16 :
                index = 12;
                break;
            case 17 :
                index = 13;
                break;
            case 18 :
                index = 14;
                break;
            case 19 :
                index = 15;
                break;
        }

        // MathUtils.random(int, int) includes both ends, so 24 values are possible. The draw
        // happens after the remap switch, so a random 17 goes straight to case 17 rather than 13;
        // both build SHAPE_17.
        if (index == -1)
        {
            index = MathUtils.random(0,23);
        }

        // Every layout uses one grid. With cell size w and padding p, a cell in column c and row r
        // sits at x = p + c(w + 2p) and y = p + r(w + 2p). A shape of n columns and m rows is n(w
        // + 2p) wide and m(w + 2p) high. With w = 30 and p = 2 the pitch is 34, columns start at
        // 2, 36 and 70, and a three-column shape is 102 wide. In every case the cells placed at y
        // = p, row 0, start visible and cells in later rows start hidden.
        switch (index) {
            // Two-by-two block filling columns 0 and 1 of rows 0 and 1. Row 1 uses the cell width
            // as its vertical step, which matches the height for square cells.
            case 0:
                // The constructor gets the cell size and padding along with the type. The cells
                // are attached afterwards with addActor, so none of them exist in the shape while
                // it is being constructed.
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_0, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                // Once added, each cell's x and y are read in the shape's own coordinates, so
                // every layout starts from the padding rather than from any screen position.
                shape.addActor(cell1);

                cell2.x = spritePadding;
                cell2.y = cell1.y + cell1.width + 2f * spritePadding;
                // cell2 and cell4 sit on row 1, so they start hidden. The reveal block after the
                // switch undoes this only when isStateExpected is false.
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = cell1.x + cell1.width + 2f * spritePadding;
                cell3.y = cell1.y;
                cell3.visible = true;
                shape.addActor(cell3);

                cell4.x = cell2.x + cell2.width + 2f * spritePadding;
                cell4.y = cell2.y;
                cell4.visible = false;
                shape.addActor(cell4);

                // Width and height are the bounding box including padding on both sides of each
                // cell: two columns of 30 with padding 2 give 2*30 + 4*2 = 68 each way.
                shape.width = 2 * cell1.width + 4 * spritePadding;
                shape.height = 2 * cell1.width + 4 * spritePadding;

                break;
            // Reached from a request of 19, which is remapped to 15, or from a random draw of 15
            // or 19. The cells fill (column, row) positions (0,0), (0,1), (1,1) and (1,2), a
            // two-wide step three rows tall.
            case 19:
            case 15:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_19, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x;
                cell2.y = cell1.y + cell1.height + 2f * spritePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                // cell3 moves one column right on cell2's row, then cell4 rises one row from
                // cell3, so only cell1 is on row 0 and starts visible.
                cell3.x = cell2.x + cell2.width + 2f * spritePadding;
                cell3.y = cell2.y;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell3.x;
                cell4.y = cell3.y + cell3.height + 2f * spritePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * spritePadding;
                // Three rows at pitch w + 2p give 3w + 6p. With w = 30 and p = 2 that is 102, the
                // top of cell4 at 70 + 30 plus its upper padding of 2.
                shape.height = 3 * cell1.width + 6 * spritePadding;
                break;

            // Column 0 holds rows 0 to 2, and cell4 sits in column 1 of row 2, beside the last
            // cell of the column.
            case 20:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_20, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x ;
                cell2.y = cell1.y + cell1.height + 2f * spritePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = cell1.x ;
                cell3.y = cell2.y + cell2.height + 2f * spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell1.x + cell1.width + 2f * spritePadding;
                // cell4's y is measured from cell2 rather than cell3. It still lands on row 2
                // because cell2 is one pitch past row 0.
                cell4.y = cell2.y + cell2.height + 2f * spritePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * spritePadding;
                shape.height = 3 * cell1.width + 6 * spritePadding;
                break;

            // Reached from requests of 14 or 18, since 18 is remapped to 14, and from random draws
            // of 14 or 18. Row 0 holds columns 1 and 2 (cell2 and cell4), and row 1 holds columns
            // 0 and 1 (cell1 and cell3), so two cells start visible.
            case 18:
            case 14:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_18, cell1.width, spritePadding, mainScreen, isStateExpected);

                cell1.x = spritePadding;
                // h + p + 2p is the row-1 offset written out as p + (h + 2p). With h = 30 and p =
                // 2 it is 36, one pitch past the row-0 cells at 2.
                cell1.y = cell1.height + spritePadding + 2f * spritePadding;
                cell1.visible = false;
                shape.addActor(cell1);

                cell2.x = cell1.x + cell1.width + 2f * spritePadding;
                cell2.y = spritePadding;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell2.x ;
                cell3.y = cell2.y + cell2.height + 2f * spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                // cell4 takes cell3's x plus one pitch but cell2's y, which puts it in column 2 of
                // row 0.
                cell4.x = cell3.x + cell3.width + 2f * spritePadding;
                cell4.y = cell2.y;
                cell4.visible = true;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * spritePadding;
                shape.height = 2 * cell1.width + 4 * spritePadding;
                break;

            // Mirror of the previous layout: row 0 holds columns 0 and 1, and row 1 holds columns
            // 1 and 2. Reached from requests of 12 or 16, since 16 is remapped to 12, and from
            // random draws of 12 or 16.
            case 16:
            case 12:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_16, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x + cell1.width + 2f * spritePadding;
                cell2.y = cell1.y ;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell2.x;
                cell3.y = cell1.y + cell1.height + 2f * spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                // cell4 steps from cell3 by cell1's width. All cells share one size, so this is
                // the same step as using cell3's own width.
                cell4.x = cell3.x + cell1.width + 2f * spritePadding;
                cell4.y = cell3.y;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * spritePadding;
                shape.height = 2 * cell1.width + 4 * spritePadding;
                break;


            // Column 1 holds rows 0 to 2, and cell1 sits beside it in column 0 of row 0. Both
            // row-0 cells, cell1 and cell2, start visible.
            case 22:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_22, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x + cell1.width + 2f * spritePadding;
                cell2.y = cell1.y ;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell2.x;
                cell3.y = cell2.y + cell2.height + 2f * spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell2.x;
                cell4.y = cell3.y + cell3.height + 2f * spritePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * spritePadding;
                shape.height = 3 * cell1.width + 6 * spritePadding;
                break;



            // Row 0 holds columns 0 to 2 and cell2 sits on row 1 of column 0, giving a box three
            // columns wide and two rows tall.
            case 23:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_23, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x ;
                cell2.y = cell1.y + cell1.height + 2f * spritePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = cell2.x + cell2.width + 2f * spritePadding;
                cell3.y = cell1.y ;
                cell3.visible = true;
                shape.addActor(cell3);

                // cell4 continues row 0 from cell3, which completes the three-cell row that starts
                // visible.
                cell4.x = cell3.x + cell3.width + 2f * spritePadding;
                cell4.y = cell1.y ;
                cell4.visible = true;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * spritePadding;
                shape.height = 2 * cell1.width + 4 * spritePadding;
                break;



            // Reached from requests of 13 or 17 and from random draws of 13 or 17. Column 1 holds
            // rows 0 and 1 and column 0 holds rows 1 and 2, so only cell1 is on row 0 and starts
            // visible.
            case 13:
            case 17:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_17, cell1.width, spritePadding, mainScreen, isStateExpected);
                // w + p + 2p is column 1's x, p + (w + 2p). With w = 30 and p = 2 that is 36.
                cell1.x = cell1.width + spritePadding + 2f * spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = spritePadding ;
                cell2.y = cell1.y + cell1.height + 2f * spritePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = cell2.x ;
                cell3.y = cell2.y + cell2.height + 2f * spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                // cell4 shares cell1's column and cell2's row, which joins the two columns at row
                // 1.
                cell4.x = cell1.x ;
                cell4.y = cell2.y;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * spritePadding;
                shape.height = 3 * cell1.width + 6 * spritePadding;
                break;

            // Row 1 holds columns 0 to 2, and cell3 sits in column 2 of row 0. It is the only cell
            // on row 0, so it is the only one visible at start.
            case 21:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_21, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = cell1.height + spritePadding + 2f * spritePadding;
                cell1.visible = false;
                shape.addActor(cell1);

                cell2.x = cell1.x + cell1.width + 2f * spritePadding;
                cell2.y = cell1.y ;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = cell2.x + cell2.width + 2f * spritePadding;
                cell3.y = spritePadding;
                cell3.visible = true;
                shape.addActor(cell3);

                // cell4 takes cell3's column and cell1's row, completing row 1.
                cell4.x = cell2.x + cell2.width + 2f * spritePadding;
                cell4.y = cell1.y;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * spritePadding;
                shape.height = 2 * cell1.width + 4 * spritePadding;
                break;

            // Column 1 holds rows 0 to 2, and cell1 sits in column 0 at row 2, beside the far end
            // of that column.
            case 4:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_4, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                // 2h + p + 4p is row 2's y, p + 2(h + 2p). With h = 30 and p = 2 that is 70.
                cell1.y = 2 * cell1.height + spritePadding + 4 * spritePadding;
                cell1.visible = false;
                shape.addActor(cell1);

                // The column-1 cells take their x from their own width rather than from cell1.
                // This gives the same value because all four cells are the same size.
                cell2.x = cell2.width + spritePadding + 2f * spritePadding;
                cell2.y = spritePadding;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell2.width + spritePadding + 2f * spritePadding;
                cell3.y = cell2.y + cell2.height+ 2f * spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell2.width + spritePadding + 2f * spritePadding;
                cell4.y = cell3.y + cell3.height+ 2f * spritePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * spritePadding;
                shape.height = 3 * cell1.width + 6 * spritePadding;
                break;

            // Row 1 holds columns 0 to 2 (cell1, cell3 and cell4), and cell2 sits in column 1 of
            // row 0. It is the only cell visible at start.
            case 5:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_5, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = cell1.height + spritePadding + 2f * spritePadding;
                cell1.visible = false;
                shape.addActor(cell1);

                cell2.x = cell2.width + spritePadding + 2f * spritePadding;
                cell2.y = spritePadding;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell3.width + spritePadding + 2f * spritePadding;
                cell3.y = cell3.height + spritePadding+ 2f * spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell3.x + cell3.width + 2f * spritePadding;
                // cell4's y comes from its own height. Since all cells are the same size, it
                // matches cell3's row 1.
                cell4.y = cell4.height + spritePadding+ 2f * spritePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * spritePadding;
                shape.height = 2 * cell1.width + 4 * spritePadding;
                break;


            // Column 0 holds rows 0 to 2, and cell4 extends into column 1 at the middle row.
            case 6:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_6, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = spritePadding;
                cell2.y = cell1.y + cell1.height + 2f * spritePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = spritePadding;
                cell3.y = cell2.y + cell2.height + 2f * spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell2.x + cell2.width + 2f * spritePadding;
                cell4.y = cell2.y;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * spritePadding;
                shape.height = 3 * cell1.width + 6 * spritePadding;
                break;
            // Row 0 holds columns 0 to 2, and cell4 sits in column 1 of row 1, so three cells
            // start visible.
            case 7:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_7, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x + cell1.width + 2f * spritePadding;
                cell2.y = spritePadding;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell2.x + cell2.width + 2f * spritePadding;
                cell3.y = spritePadding;
                cell3.visible = true;
                shape.addActor(cell3);

                cell4.x = cell1.x + cell1.width + 2f * spritePadding;
                cell4.y = cell2.y + cell2.height + 2f * spritePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * spritePadding;
                shape.height = 2 * cell1.width + 4 * spritePadding;
                break;
            // Column 1 holds rows 0 to 2 (cell2 to cell4), and cell1 sits in column 0 of row 1.
            case 8:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_8, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = cell1.height + spritePadding + 2f * spritePadding;
                cell1.visible = false;
                shape.addActor(cell1);

                cell2.x = cell1.x + cell1.width + 2f * spritePadding;
                cell2.y = spritePadding;
                cell2.visible = true;
                shape.addActor(cell2);

                // cell3 and cell4 reuse cell1's x plus one pitch, which is the same column as
                // cell2.
                cell3.x = cell1.x + cell1.width + 2f * spritePadding;
                cell3.y = cell2.y + cell2.height + 2f * spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell1.x + cell1.width + 2f * spritePadding;
                cell4.y = cell3.y + cell3.height + 2f * spritePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * spritePadding;
                shape.height = 3 * cell1.width + 6 * spritePadding;
                break;
            // Four cells in a single row, 4(w + 2p) wide and one pitch tall. With w = 30 and p = 2
            // the box is 136 by 34. All four cells sit on row 0 and start visible.
            case 9:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_9, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x+ cell1.width + 2f * spritePadding;
                cell2.y = spritePadding;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell2.x + cell2.width + 2f * spritePadding;
                cell3.y = spritePadding;
                cell3.visible = true;
                shape.addActor(cell3);

                cell4.x = cell3.x + cell3.width + 2f * spritePadding;
                cell4.y = spritePadding;
                cell4.visible = true;
                shape.addActor(cell4);

                shape.width = 4 * cell1.width + 8 * spritePadding;
                shape.height = 1 * cell1.width + 2 * spritePadding;
                break;
            // Four cells in column 0, rows 0 to 3, one pitch wide and four pitches tall. Only
            // cell1 is visible at start.
            case 10:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_10, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = spritePadding;
                cell2.y = cell1.y + cell1.height + 2f * spritePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = spritePadding;
                cell3.y = cell2.y + cell2.height + 2f * spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = spritePadding;
                cell4.y = cell3.y + cell3.height + 2f * spritePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 1 * cell1.width + 2 * spritePadding;
                shape.height = 4 * cell1.width + 8 * spritePadding;
                break;
            // One-cell piece: a request of 11, a request of 15 after remapping, or a random draw
            // of 11 all build SHAPE_15 here. Only cell1 is attached. cell2 to cell4 are made but
            // never added, so the reveal after the switch changes cells that are not part of the
            // shape.
            case 11:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_15, cell1.width, spritePadding, mainScreen, isStateExpected);
                // Set after construction, so it replaces any state the constructor gave the shape.
                // It applies whether or not isStateExpected is true.
                shape.state = TetrisShape.ShapeState.STATE_ENTRY_4;
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                // A single slot: with w = 30 and p = 2 the box is 34 by 34.
                shape.width = 1 * cell1.width + 2 * spritePadding;
                shape.height = 1 * cell1.width + 2 * spritePadding;
                break;
            // cell1 sits at column 0 of row 0, and row 1 is filled across columns 0 to 2. cell3
            // and cell4 take their y from cell1 rather than cell2, which puts them on the same
            // row.
            case 1:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_1, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = spritePadding;
                cell2.y = cell1.y + cell1.height + 2f * spritePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = cell2.x + cell2.width + 2f * spritePadding;
                cell3.y = cell1.y + cell1.height + 2f * spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell3.x + cell3.width + 2f * spritePadding;
                cell4.y = cell1.y + cell1.height + 2f * spritePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * spritePadding;
                shape.height = 2 * cell1.width + 4 * spritePadding;
                break;
            // Column 0 holds rows 0 to 2, and cell4 sits beside its first cell at column 1 of row
            // 0, so cell1 and cell4 start visible.
            case 2:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_2, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = spritePadding;
                cell2.y = cell1.y + cell1.height + 2f * spritePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = spritePadding;
                cell3.y = cell2.y + cell2.height + 2f *spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell1.x + cell1.width + 2f * spritePadding;
                cell4.y = spritePadding;
                cell4.visible = true;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * spritePadding;
                shape.height = 3 * cell1.width + 6 * spritePadding;
                break;
            // Row 0 holds columns 0 to 2, and cell4 sits in column 2 of row 1, the only cell that
            // starts hidden.
            case 3:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_3, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x + cell1.width + 2f * spritePadding;
                cell2.y = spritePadding;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell2.x + cell2.width + 2f * spritePadding;
                cell3.y = spritePadding;
                cell3.visible = true;
                shape.addActor(cell3);

                cell4.x = cell2.x + cell2.width + 2f * spritePadding;
                cell4.y = cell1.x + cell1.height + 2f * spritePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * spritePadding;
                shape.height = 2 * cell1.width + 4 * spritePadding;
                break;
            // Any index outside the cases, such as a request of 24 or -5, ends here and the method
            // returns null.
            default:
                break;
        }
        // With no state expected, every cell is shown at once, overriding the hidden flags the
        // case set. With a state expected, the flags stay as the case left them. This block runs
        // even when shape is null or a cell was never added.
        if (!isStateExpected) {
            cell1.visible = true;
            cell2.visible = true;
            cell3.visible = true;
            cell4.visible = true;
        }

        // Only the shape's type, size and children are set here, not its position.
        return shape;
    }


    /**
     * Mode B counterpart with the same random rule for -1 but no remapping. Every case builds the
     * ShapeType whose number matches the index, so each of the 24 values gives a different type.
     * Cases 11 to 14 build five-cell pieces and 15 is the one-cell piece. The other cases repeat
     * mode A's layouts, with cell sizes likewise left to the TetrisCell constructor. Any index
     * without a case returns null.
     */
    public static TetrisShape generateNewShapeForModeB(final String cellResourceName, final float spritePadding,
                                                final MainScreen mainScreen, final int shapeIndex,
                                                final boolean isStateExpected) {

        TetrisShape shape = null;
        // A fifth cell is declared because cases 11 to 14 use five cells.
        TetrisCell cell1, cell2, cell3, cell4, cell5;

        cell1 = new TetrisCell(ImageData.getSquare(cellResourceName));
        cell2 = new TetrisCell(ImageData.getSquare(cellResourceName));
        cell3 = new TetrisCell(ImageData.getSquare(cellResourceName));
        cell4 = new TetrisCell(ImageData.getSquare(cellResourceName));
        // cell5 is created on every call but attached only by the five-cell cases. In every other
        // case it stays detached.
        cell5 = new TetrisCell(ImageData.getSquare(cellResourceName));

        int index = shapeIndex;
        // Without the remap, a direct request and a random draw of the same number always reach
        // the same case.
        if (index == -1)
        {
            index = MathUtils.random(0,23);
        }

        // The layouts use mode A's grid: column c and row r sit at p + c(w + 2p) and p + r(w +
        // 2p), and cells on row 0 start visible.
        switch (index) {
            // The same two-by-two block as in mode A, two columns by two rows, with the row-0 pair
            // visible.
            case 0:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_0, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = spritePadding;
                cell2.y = cell1.y + cell1.width + 2f * spritePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = cell1.x + cell1.width + 2f * spritePadding;
                cell3.y = cell1.y;
                cell3.visible = true;
                shape.addActor(cell3);

                cell4.x = cell2.x + cell2.width + 2f * spritePadding;
                cell4.y = cell2.y;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * spritePadding;
                shape.height = 2 * cell1.width + 4 * spritePadding;

                break;
            // Only index 19 reaches this stepped layout here. In mode A, 15 also led to it.
            case 19:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_19, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x;
                cell2.y = cell1.y + cell1.height + 2f * spritePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = cell2.x + cell2.width + 2f * spritePadding;
                cell3.y = cell2.y;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell3.x;
                cell4.y = cell3.y + cell3.height + 2f * spritePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * spritePadding;
                shape.height = 3 * cell1.width + 6 * spritePadding;
                break;

            // Column 0 holds rows 0 to 2, with cell4 at column 1 of row 2, as in mode A.
            case 20:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_20, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x ;
                cell2.y = cell1.y + cell1.height + 2f * spritePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = cell1.x ;
                cell3.y = cell2.y + cell2.height + 2f * spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell1.x + cell1.width + 2f * spritePadding;
                cell4.y = cell2.y + cell2.height + 2f * spritePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * spritePadding;
                shape.height = 3 * cell1.width + 6 * spritePadding;
                break;

            // Only index 18 reaches this skewed layout here, because 14 has its own five-cell
            // case.
            case 18:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_18, cell1.width, spritePadding, mainScreen, isStateExpected);

                cell1.x = spritePadding;
                cell1.y = cell1.height + spritePadding + 2f * spritePadding;
                cell1.visible = false;
                shape.addActor(cell1);

                cell2.x = cell1.x + cell1.width + 2f * spritePadding;
                cell2.y = spritePadding;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell2.x ;
                cell3.y = cell2.y + cell2.height + 2f * spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell3.x + cell3.width + 2f * spritePadding;
                cell4.y = cell2.y;
                cell4.visible = true;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * spritePadding;
                shape.height = 2 * cell1.width + 4 * spritePadding;
                break;

            // Five-cell piece in a 2 by 3 box: column 0 holds rows 0 to 2, and column 1 holds rows
            // 0 and 2, leaving column 1 of row 1 empty. cell1 and cell4 are on row 0 and start
            // visible.
            case 12:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_12, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = spritePadding;
                cell2.y = cell1.y + cell1.height + 2f * spritePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = spritePadding;
                cell3.y = cell2.y + cell2.height + 2f * spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell1.x + cell1.width + 2f * spritePadding;
                cell4.y = spritePadding;
                cell4.visible = true;
                shape.addActor(cell4);

                // cell5 shares cell4's column and climbs from cell2's row to row 2, across from
                // cell3.
                cell5.x = cell1.x + cell1.width + 2f * spritePadding;
                cell5.y = cell2.y + cell2.height+ 2f * spritePadding;
                cell5.visible = false;
                shape.addActor(cell5);

                shape.width = 2 * cell1.width + 4 * spritePadding;
                shape.height = 3 * cell1.width + 6 * spritePadding;
                break;

            // Mirror of case 12: column 1 holds rows 0 to 2, and column 0 holds rows 0 and 2, with
            // the gap at column 0 of row 1.
            case 14:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_14, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = spritePadding;
                // cell2 skips a row: 2h + 4p past cell1 puts it on row 2, so with h = 30 and p = 2
                // it sits at y = 70 while row 1 of this column stays empty.
                cell2.y = cell1.y + 2 * cell1.height + 4f * spritePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = cell1.x + cell1.width + 2f * spritePadding;
                cell3.y = cell1.y;
                cell3.visible = true;
                shape.addActor(cell3);

                cell4.x = cell3.x;
                cell4.y = cell3.y + cell3.height+ 2f * spritePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                // cell5 copies cell3's x and cell2's y, which closes column 1 at row 2.
                cell5.x = cell3.x;
                cell5.y = cell2.y;
                cell5.visible = false;
                shape.addActor(cell5);

                shape.width = 2 * cell1.width + 4 * spritePadding;
                shape.height = 3 * cell1.width + 6 * spritePadding;
                break;


            // One-cell piece, as index 11 builds in mode A. Only cell1 is attached; the other four
            // cells stay detached, and the state is set after construction.
            case 15:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_15, cell1.width, spritePadding, mainScreen, isStateExpected);
                shape.state = TetrisShape.ShapeState.STATE_ENTRY_4;
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                shape.width = 1 * cell1.width + 2 * spritePadding;
                shape.height = 1 * cell1.width + 2 * spritePadding;
                break;

            // Five cells in a 3 by 2 box: row 0 holds columns 0 to 2, and row 1 holds columns 0
            // and 2, leaving the middle of row 1 empty. The three row-0 cells start visible.
            case 11:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_11, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = spritePadding;
                cell2.y = cell1.y + cell1.height + 2f * spritePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = cell2.x + cell2.width + 2f * spritePadding;
                cell3.y = spritePadding;
                cell3.visible = true;
                shape.addActor(cell3);

                cell4.x = cell3.x + cell3.width + 2f * spritePadding;
                cell4.y = spritePadding;
                cell4.visible = true;
                shape.addActor(cell4);

                // cell5 shares cell4's column and cell2's row, which completes the right end of
                // row 1.
                cell5.x = cell3.x + cell3.width + 2f * spritePadding;
                cell5.y = cell1.y + cell1.height + 2f * spritePadding;
                cell5.visible = false;
                shape.addActor(cell5);

                shape.width = 3 * cell1.width + 6 * spritePadding;
                shape.height = 2 * cell1.width + 4 * spritePadding;
                break;

            // Mirror of case 11 across rows: row 1 holds columns 0 to 2, and row 0 holds columns 0
            // and 2, so cell1 and cell4 start visible.
            case 13:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_13, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = spritePadding;
                cell2.y = cell1.y + cell1.height + 2f * spritePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                // cell3 takes column 1 but cell2's row, so nothing occupies column 1 of row 0.
                cell3.x = cell1.x + cell1.width + 2f * spritePadding;
                cell3.y = cell2.y;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell3.x + cell3.width + 2f * spritePadding;
                cell4.y = cell1.y;
                cell4.visible = true;
                shape.addActor(cell4);

                cell5.x = cell3.x + cell3.width + 2f * spritePadding;
                cell5.y = cell2.y;
                cell5.visible = false;
                shape.addActor(cell5);

                shape.width = 3 * cell1.width + 6 * spritePadding;
                shape.height = 2 * cell1.width + 4 * spritePadding;
                break;

            // Only index 16 reaches this layout here. Row 0 holds columns 0 and 1, and row 1 holds
            // columns 1 and 2.
            case 16:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_16, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x + cell1.width + 2f * spritePadding;
                cell2.y = cell1.y ;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell2.x;
                cell3.y = cell1.y + cell1.height + 2f * spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell3.x + cell1.width + 2f * spritePadding;
                cell4.y = cell3.y;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * spritePadding;
                shape.height = 2 * cell1.width + 4 * spritePadding;
                break;


            // Column 1 holds rows 0 to 2, with cell1 beside it at column 0 of row 0, as in mode A.
            case 22:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_22, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x + cell1.width + 2f * spritePadding;
                cell2.y = cell1.y ;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell2.x;
                cell3.y = cell2.y + cell2.height + 2f * spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell2.x;
                cell4.y = cell3.y + cell3.height + 2f * spritePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * spritePadding;
                shape.height = 3 * cell1.width + 6 * spritePadding;
                break;



            // Row 0 holds columns 0 to 2, with cell2 at column 0 of row 1.
            case 23:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_23, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x ;
                cell2.y = cell1.y + cell1.height + 2f * spritePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = cell2.x + cell2.width + 2f * spritePadding;
                cell3.y = cell1.y ;
                cell3.visible = true;
                shape.addActor(cell3);

                cell4.x = cell3.x + cell3.width + 2f * spritePadding;
                cell4.y = cell1.y ;
                cell4.visible = true;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * spritePadding;
                shape.height = 2 * cell1.width + 4 * spritePadding;
                break;



            // Only index 17 builds this layout here, with cell1 alone on row 0 in column 1.
            case 17:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_17, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = cell1.width + spritePadding + 2f * spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = spritePadding ;
                cell2.y = cell1.y + cell1.height + 2f * spritePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = cell2.x ;
                cell3.y = cell2.y + cell2.height + 2f * spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell1.x ;
                cell4.y = cell2.y;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * spritePadding;
                shape.height = 3 * cell1.width + 6 * spritePadding;
                break;

            // Row 1 holds columns 0 to 2, with cell3 alone on row 0 at column 2.
            case 21:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_21, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = cell1.height + spritePadding + 2f * spritePadding;
                cell1.visible = false;
                shape.addActor(cell1);

                cell2.x = cell1.x + cell1.width + 2f * spritePadding;
                cell2.y = cell1.y ;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = cell2.x + cell2.width + 2f * spritePadding;
                cell3.y = spritePadding;
                cell3.visible = true;
                shape.addActor(cell3);

                cell4.x = cell2.x + cell2.width + 2f * spritePadding;
                cell4.y = cell1.y;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * spritePadding;
                shape.height = 2 * cell1.width + 4 * spritePadding;
                break;

            // Column 1 holds rows 0 to 2, with cell1 at column 0 of row 2. cell1's y of 2h + 5p is
            // row 2's offset.
            case 4:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_4, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = 2 * cell1.height + spritePadding + 4 * spritePadding;
                cell1.visible = false;
                shape.addActor(cell1);

                cell2.x = cell2.width + spritePadding + 2f * spritePadding;
                cell2.y = spritePadding;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell2.width + spritePadding + 2f * spritePadding;
                cell3.y = cell2.y + cell2.height+ 2f * spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell2.width + spritePadding + 2f * spritePadding;
                cell4.y = cell3.y + cell3.height+ 2f * spritePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * spritePadding;
                shape.height = 3 * cell1.width + 6 * spritePadding;
                break;

            // Row 1 holds columns 0 to 2, with cell2 alone on row 0 at column 1.
            case 5:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_5, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = cell1.height + spritePadding + 2f * spritePadding;
                cell1.visible = false;
                shape.addActor(cell1);

                cell2.x = cell2.width + spritePadding + 2f * spritePadding;
                cell2.y = spritePadding;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell3.width + spritePadding + 2f * spritePadding;
                cell3.y = cell3.height + spritePadding+ 2f * spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell3.x + cell3.width + 2f * spritePadding;
                cell4.y = cell4.height + spritePadding+ 2f * spritePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * spritePadding;
                shape.height = 2 * cell1.width + 4 * spritePadding;
                break;


            // Column 0 holds rows 0 to 2, with cell4 at column 1 of the middle row.
            case 6:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_6, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = spritePadding;
                cell2.y = cell1.y + cell1.height + 2f * spritePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = spritePadding;
                cell3.y = cell2.y + cell2.height + 2f * spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell2.x + cell2.width + 2f * spritePadding;
                cell4.y = cell2.y;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * spritePadding;
                shape.height = 3 * cell1.width + 6 * spritePadding;
                break;
            // Row 0 holds columns 0 to 2, with cell4 at column 1 of row 1.
            case 7:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_7, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x + cell1.width + 2f * spritePadding;
                cell2.y = spritePadding;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell2.x + cell2.width + 2f * spritePadding;
                cell3.y = spritePadding;
                cell3.visible = true;
                shape.addActor(cell3);

                cell4.x = cell1.x + cell1.width + 2f * spritePadding;
                cell4.y = cell2.y + cell2.height + 2f * spritePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * spritePadding;
                shape.height = 2 * cell1.width + 4 * spritePadding;
                break;
            // Column 1 holds rows 0 to 2, with cell1 at column 0 of row 1.
            case 8:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_8, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = cell1.height + spritePadding + 2f * spritePadding;
                cell1.visible = false;
                shape.addActor(cell1);

                cell2.x = cell1.x + cell1.width + 2f * spritePadding;
                cell2.y = spritePadding;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell1.x + cell1.width + 2f * spritePadding;
                cell3.y = cell2.y + cell2.height + 2f * spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell1.x + cell1.width + 2f * spritePadding;
                cell4.y = cell3.y + cell3.height + 2f * spritePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * spritePadding;
                shape.height = 3 * cell1.width + 6 * spritePadding;
                break;
            // The flat four-cell row, all on row 0 and all visible at start.
            case 9:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_9, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x+ cell1.width + 2f * spritePadding;
                cell2.y = spritePadding;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell2.x + cell2.width + 2f * spritePadding;
                cell3.y = spritePadding;
                cell3.visible = true;
                shape.addActor(cell3);

                cell4.x = cell3.x + cell3.width + 2f * spritePadding;
                cell4.y = spritePadding;
                cell4.visible = true;
                shape.addActor(cell4);

                shape.width = 4 * cell1.width + 8 * spritePadding;
                shape.height = 1 * cell1.width + 2 * spritePadding;
                break;
            // The upright four-cell column, with only its row-0 cell visible at start.
            case 10:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_10, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = spritePadding;
                cell2.y = cell1.y + cell1.height + 2f * spritePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = spritePadding;
                cell3.y = cell2.y + cell2.height + 2f * spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = spritePadding;
                cell4.y = cell3.y + cell3.height + 2f * spritePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 1 * cell1.width + 2 * spritePadding;
                shape.height = 4 * cell1.width + 8 * spritePadding;
                break;
            // Row 1 filled across columns 0 to 2, plus cell1 at column 0 of row 0.
            case 1:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_1, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = spritePadding;
                cell2.y = cell1.y + cell1.height + 2f * spritePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = cell2.x + cell2.width + 2f * spritePadding;
                cell3.y = cell1.y + cell1.height + 2f * spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell3.x + cell3.width + 2f * spritePadding;
                cell4.y = cell1.y + cell1.height + 2f * spritePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * spritePadding;
                shape.height = 2 * cell1.width + 4 * spritePadding;
                break;
            // Column 0 holds rows 0 to 2, plus cell4 at column 1 of row 0.
            case 2:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_2, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = spritePadding;
                cell2.y = cell1.y + cell1.height + 2f * spritePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = spritePadding;
                cell3.y = cell2.y + cell2.height + 2f *spritePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell1.x + cell1.width + 2f * spritePadding;
                cell4.y = spritePadding;
                cell4.visible = true;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * spritePadding;
                shape.height = 3 * cell1.width + 6 * spritePadding;
                break;
            // Row 0 holds columns 0 to 2, plus cell4 at column 2 of row 1.
            case 3:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_3, cell1.width, spritePadding, mainScreen, isStateExpected);
                cell1.x = spritePadding;
                cell1.y = spritePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x + cell1.width + 2f * spritePadding;
                cell2.y = spritePadding;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell2.x + cell2.width + 2f * spritePadding;
                cell3.y = spritePadding;
                cell3.visible = true;
                shape.addActor(cell3);

                cell4.x = cell2.x + cell2.width + 2f * spritePadding;
                cell4.y = cell1.x + cell1.height + 2f * spritePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * spritePadding;
                shape.height = 2 * cell1.width + 4 * spritePadding;
                break;
            // Indices outside 0 to 23, other than -1, end here and leave shape null.
            default:
                break;
        }
        // cell5 is included in the reveal. In the four-cell and one-cell pieces it was never
        // attached, so showing it does not change what those shapes display.
        if (!isStateExpected) {
            cell1.visible = true;
            cell2.visible = true;
            cell3.visible = true;
            cell4.visible = true;
            cell5.visible = true;
        }

        return shape;
    }









    // Normal mode shape generation.
    public static TetrisShape generateNewShape(final String cellResourceName, final float cellWidth, final float shapePadding,
                                        final MainScreen mainScreen, final int shapeIndex,
                                        final boolean isStateExpected) {
        // Same index handling and layouts as mode A, except that the cell size comes from the
        // cellWidth argument rather than from whatever the TetrisCell constructor sets. Every
        // derived position and box size therefore scales with cellWidth. An index that matches no
        // case still returns null.
        TetrisShape shape = null;


        TetrisCell cell1, cell2, cell3, cell4;

        // Width and height are both overwritten with cellWidth before any case reads them. This
        // keeps the cells square, and every position below depends on this step coming first.
        cell1 = new TetrisCell(ImageData.getSquare(cellResourceName));
        cell1.height = cellWidth;
        cell1.width = cellWidth;

        cell2 = new TetrisCell(ImageData.getSquare(cellResourceName));
        cell2.height = cellWidth;
        cell2.width = cellWidth;

        cell3 = new TetrisCell(ImageData.getSquare(cellResourceName));
        cell3.height = cellWidth;
        cell3.width = cellWidth;

        cell4 = new TetrisCell(ImageData.getSquare(cellResourceName));
        cell4.height = cellWidth;
        cell4.width = cellWidth;

        // requested indices 15..19 map onto 11..15; random picks still use the full range
        int index = shapeIndex;
        // A request of 16 becomes 12, which shares its case with 16 and yields SHAPE_16. A request
        // of -1 passes through this switch unchanged and is drawn next.
        switch (shapeIndex){
            case 15 :
                index = 11;
                break;
            case 16 :
                index = 12;
                break;
            case 17 :
                index = 13;
                break;
            case 18 :
                index = 14;
                break;
            case 19 :
                index = 15;
                break;
        }

        // Random draws skip the remap, so in this mode too SHAPE_16 to SHAPE_19 each have two
        // chances in 24 and SHAPE_15 has one.
        if (index == -1)
        {
            index = MathUtils.random(0,23);
        }

        // Worked example with cellWidth 40 and shapePadding 3: the pitch is 46, so columns start
        // at 3, 49 and 95, and a box two columns by three rows is 92 by 138.
        switch (index) {
            case 0:
                // The shape receives cellWidth by way of cell1.width, which was set just above.
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_0, cell1.width, shapePadding, mainScreen, isStateExpected);
                cell1.x = shapePadding;
                cell1.y = shapePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = shapePadding;
                cell2.y = cell1.y + cell1.width + 2f * shapePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = cell1.x + cell1.width + 2f * shapePadding;
                cell3.y = cell1.y;
                cell3.visible = true;
                shape.addActor(cell3);

                cell4.x = cell2.x + cell2.width + 2f * shapePadding;
                cell4.y = cell2.y;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * shapePadding;
                shape.height = 2 * cell1.width + 4 * shapePadding;
                break;
            // Requests of 19, after remapping, and random draws of 15 or 19 land here.
            case 19:
            case 15:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_19, cell1.width, shapePadding, mainScreen, isStateExpected);
                cell1.x = shapePadding;
                cell1.y = shapePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x ;
                cell2.y = cell1.y + cell1.height + 2f * shapePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = cell2.x + cell2.width + 2f * shapePadding;
                cell3.y = cell2.y;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell3.x;
                cell4.y = cell3.y + cell3.height + 2f * shapePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * shapePadding;
                shape.height = 3 * cell1.width + 6 * shapePadding;
                break;

            // Column 0 holds rows 0 to 2, with cell4 at column 1 of row 2.
            case 20:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_20, cell1.width, shapePadding, mainScreen, isStateExpected);
                cell1.x = shapePadding;
                cell1.y = shapePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x ;
                cell2.y = cell1.y + cell1.height + 2f * shapePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = cell1.x ;
                cell3.y = cell2.y + cell2.height + 2f * shapePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell1.x + cell1.width + 2f * shapePadding;
                cell4.y = cell2.y + cell2.height + 2f * shapePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * shapePadding;
                shape.height = 3 * cell1.width + 6 * shapePadding;
                break;

            // Requests of 14 and 18 both end here, because 18 is remapped to 14 first.
            case 18:
            case 14:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_18, cell1.width, shapePadding, mainScreen, isStateExpected);

                cell1.x = shapePadding;
                cell1.y = cell1.height + shapePadding + 2f * shapePadding;
                cell1.visible = false;
                shape.addActor(cell1);

                cell2.x = cell1.x + cell1.width + 2f * shapePadding;
                cell2.y = shapePadding;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell2.x ;
                cell3.y = cell2.y + cell2.height + 2f * shapePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell3.x + cell3.width + 2f * shapePadding;
                cell4.y = cell2.y;
                cell4.visible = true;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * shapePadding;
                shape.height = 2 * cell1.width + 4 * shapePadding;
                break;

            // Requests of 12 and 16 both end here, because 16 is remapped to 12 first.
            case 16:
            case 12:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_16, cell1.width, shapePadding, mainScreen, isStateExpected);
                cell1.x = shapePadding;
                cell1.y = shapePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x + cell1.width + 2f * shapePadding;
                cell2.y = cell1.y ;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell2.x;
                cell3.y = cell1.y + cell1.height + 2f * shapePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell3.x + cell1.width + 2f * shapePadding;
                cell4.y = cell3.y;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * shapePadding;
                shape.height = 2 * cell1.width + 4 * shapePadding;
                break;


            // Column 1 holds rows 0 to 2, with cell1 at column 0 of row 0.
            case 22:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_22, cell1.width, shapePadding, mainScreen, isStateExpected);
                cell1.x = shapePadding;
                cell1.y = shapePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x + cell1.width + 2f * shapePadding;
                cell2.y = cell1.y ;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell2.x;
                cell3.y = cell2.y + cell2.height + 2f * shapePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell2.x;
                cell4.y = cell3.y + cell3.height + 2f * shapePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * shapePadding;
                shape.height = 3 * cell1.width + 6 * shapePadding;
                break;



            // Row 0 holds columns 0 to 2, with cell2 at column 0 of row 1.
            case 23:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_23, cell1.width, shapePadding, mainScreen, isStateExpected);
                cell1.x = shapePadding;
                cell1.y = shapePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x ;
                cell2.y = cell1.y + cell1.height + 2f * shapePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = cell2.x + cell2.width + 2f * shapePadding;
                cell3.y = cell1.y ;
                cell3.visible = true;
                shape.addActor(cell3);

                cell4.x = cell3.x + cell3.width + 2f * shapePadding;
                cell4.y = cell1.y ;
                cell4.visible = true;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * shapePadding;
                shape.height = 2 * cell1.width + 4 * shapePadding;
                break;



            // Requests of 13 and 17 both end here, because 17 is remapped to 13 first.
            case 13:
            case 17:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_17, cell1.width, shapePadding, mainScreen, isStateExpected);
                cell1.x = cell1.width + shapePadding + 2f * shapePadding;
                cell1.y = shapePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = shapePadding ;
                cell2.y = cell1.y + cell1.height + 2f * shapePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = cell2.x ;
                cell3.y = cell2.y + cell2.height + 2f * shapePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell1.x ;
                cell4.y = cell2.y;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * shapePadding;
                shape.height = 3 * cell1.width + 6 * shapePadding;
                break;

            // Row 1 holds columns 0 to 2, with cell3 alone on row 0.
            case 21:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_21, cell1.width, shapePadding, mainScreen, isStateExpected);
                cell1.x = shapePadding;
                cell1.y = cell1.height + shapePadding + 2f * shapePadding;
                cell1.visible = false;
                shape.addActor(cell1);

                cell2.x = cell1.x + cell1.width + 2f * shapePadding;
                cell2.y = cell1.y ;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = cell2.x + cell2.width + 2f * shapePadding;
                cell3.y = shapePadding;
                cell3.visible = true;
                shape.addActor(cell3);

                cell4.x = cell2.x + cell2.width + 2f * shapePadding;
                cell4.y = cell1.y;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * shapePadding;
                shape.height = 2 * cell1.width + 4 * shapePadding;
                break;

            // Column 1 holds rows 0 to 2, with cell1 at row 2 of column 0. With cellWidth 40 and
            // padding 3, cell1's y is 2*40 + 15 = 95.
            case 4:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_4, cell1.width, shapePadding, mainScreen, isStateExpected);
                cell1.x = shapePadding;
                cell1.y = 2 * cell1.height + shapePadding + 4 * shapePadding;
                cell1.visible = false;
                shape.addActor(cell1);

                cell2.x = cell2.width + shapePadding + 2f * shapePadding;
                cell2.y = shapePadding;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell2.width + shapePadding + 2f * shapePadding;
                cell3.y = cell2.y + cell2.height + 2f * shapePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell2.width + shapePadding + 2f * shapePadding;
                cell4.y = cell3.y + cell3.height + 2f * shapePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * shapePadding;
                shape.height = 3 * cell1.width + 6 * shapePadding;
                break;

            // Row 1 holds columns 0 to 2, with cell2 alone on row 0 at column 1.
            case 5:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_5, cell1.width, shapePadding, mainScreen, isStateExpected);
                cell1.x = shapePadding;
                cell1.y = cell1.height + shapePadding + 2f * shapePadding;
                cell1.visible = false;
                shape.addActor(cell1);

                cell2.x = cell2.width + shapePadding + 2f * shapePadding;
                cell2.y = shapePadding;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell3.width + shapePadding + 2f * shapePadding;
                cell3.y = cell3.height + shapePadding+ 2f * shapePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell3.x + cell3.width + 2f * shapePadding;
                cell4.y = cell4.height + shapePadding+ 2f * shapePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * shapePadding;
                shape.height = 2 * cell1.width + 4 * shapePadding;
                break;


            // Column 0 holds rows 0 to 2, with cell4 at column 1 of row 1.
            case 6:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_6, cell1.width, shapePadding, mainScreen, isStateExpected);
                cell1.x = shapePadding;
                cell1.y = shapePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = shapePadding;
                cell2.y = cell1.y + cell1.height + 2f * shapePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = shapePadding;
                cell3.y = cell2.y + cell2.height + 2f * shapePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell2.x + cell2.width + 2f * shapePadding;
                cell4.y = cell2.y;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * shapePadding;
                shape.height = 3 * cell1.width + 6 * shapePadding;
                break;
            // Row 0 holds columns 0 to 2, with cell4 at column 1 of row 1.
            case 7:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_7, cell1.width, shapePadding, mainScreen, isStateExpected);
                cell1.x = shapePadding;
                cell1.y = shapePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x + cell1.width + 2f * shapePadding;
                cell2.y = shapePadding;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell2.x + cell2.width + 2f * shapePadding;
                cell3.y = shapePadding;
                cell3.visible = true;
                shape.addActor(cell3);

                cell4.x = cell1.x + cell1.width + 2f * shapePadding;
                cell4.y = cell2.y + cell2.height + 2f * shapePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * shapePadding;
                shape.height = 2 * cell1.width + 4 * shapePadding;
                break;
            // Column 1 holds rows 0 to 2, with cell1 at column 0 of row 1.
            case 8:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_8, cell1.width, shapePadding, mainScreen, isStateExpected);
                cell1.x = shapePadding;
                cell1.y = cell1.height + shapePadding + 2f * shapePadding;
                cell1.visible = false;
                shape.addActor(cell1);

                cell2.x = cell1.x + cell1.width + 2f * shapePadding;
                cell2.y = shapePadding;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell1.x + cell1.width + 2f * shapePadding;
                cell3.y = cell2.y + cell2.height + 2f * shapePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell1.x + cell1.width + 2f * shapePadding;
                cell4.y = cell3.y + cell3.height + 2f * shapePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * shapePadding;
                shape.height = 3 * cell1.width + 6 * shapePadding;
                break;
            // Four cells in one row. With cellWidth 40 and padding 3 the box is 4*40 + 24 = 184
            // wide and 46 high.
            case 9:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_9, cell1.width, shapePadding, mainScreen, isStateExpected);
                cell1.x = shapePadding;
                cell1.y = shapePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x+ cell1.width + 2f * shapePadding;
                cell2.y = shapePadding;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell2.x + cell2.width + 2f * shapePadding;
                cell3.y = shapePadding;
                cell3.visible = true;
                shape.addActor(cell3);

                cell4.x = cell3.x + cell3.width + 2f * shapePadding;
                cell4.y = shapePadding;
                cell4.visible = true;
                shape.addActor(cell4);

                shape.width = 4 * cell1.width + 8 * shapePadding;
                shape.height = 1 * cell1.width + 2 * shapePadding;
                break;
            // Four cells in one column. With cellWidth 40 and padding 3 the box is 46 wide and 184
            // high.
            case 10:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_10, cell1.width, shapePadding, mainScreen, isStateExpected);
                cell1.x = shapePadding;
                cell1.y = shapePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = shapePadding;
                cell2.y = cell1.y + cell1.height + 2f * shapePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = shapePadding;
                cell3.y = cell2.y + cell2.height + 2f * shapePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = shapePadding;
                cell4.y = cell3.y + cell3.height + 2f * shapePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 1 * cell1.width + 2 * shapePadding;
                shape.height = 4 * cell1.width + 8 * shapePadding;
                break;
            // Single-cell piece of type SHAPE_15 with padding on every side. With cellWidth 40 and
            // padding 3 the box is 46 by 46. Only cell1 is attached.
            case 11:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_15, cell1.width, shapePadding, mainScreen, isStateExpected);
                shape.state = TetrisShape.ShapeState.STATE_ENTRY_4;
                cell1.x = shapePadding;
                cell1.y = shapePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                shape.width = 1 * cell1.width + 2 * shapePadding;
                shape.height = 1 * cell1.width + 2 * shapePadding;
                break;
            // Row 1 filled across columns 0 to 2, plus cell1 at column 0 of row 0.
            case 1:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_1, cell1.width, shapePadding, mainScreen, isStateExpected);
                cell1.x = shapePadding;
                cell1.y = shapePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = shapePadding;
                cell2.y = cell1.y + cell1.height + 2f * shapePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = cell2.x + cell2.width + 2f * shapePadding;
                cell3.y = cell1.y + cell1.height + 2f * shapePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell3.x + cell3.width + 2f * shapePadding;
                cell4.y = cell1.y + cell1.height + 2f * shapePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * shapePadding;
                shape.height = 2 * cell1.width + 4 * shapePadding;
                break;
            // Column 0 holds rows 0 to 2, plus cell4 at column 1 of row 0.
            case 2:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_2, cell1.width, shapePadding, mainScreen, isStateExpected);
                cell1.x = shapePadding;
                cell1.y = shapePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = shapePadding;
                cell2.y = cell1.y + cell1.height + 2f * shapePadding;
                cell2.visible = false;
                shape.addActor(cell2);

                cell3.x = shapePadding;
                cell3.y = cell2.y + cell2.height + 2f *shapePadding;
                cell3.visible = false;
                shape.addActor(cell3);

                cell4.x = cell1.x + cell1.width + 2f * shapePadding;
                cell4.y = shapePadding;
                cell4.visible = true;
                shape.addActor(cell4);

                shape.width = 2 * cell1.width + 4 * shapePadding;
                shape.height = 3 * cell1.width + 6 * shapePadding;
                break;
            // Row 0 holds columns 0 to 2, plus cell4 at column 2 of row 1.
            case 3:
                shape = new TetrisShape(TetrisShape.ShapeType.SHAPE_3, cell1.width, shapePadding, mainScreen, isStateExpected);
                cell1.x = shapePadding;
                cell1.y = shapePadding;
                cell1.visible = true;
                shape.addActor(cell1);

                cell2.x = cell1.x + cell1.width + 2f * shapePadding;
                cell2.y = shapePadding;
                cell2.visible = true;
                shape.addActor(cell2);

                cell3.x = cell2.x + cell2.width + 2f * shapePadding;
                cell3.y = shapePadding;
                cell3.visible = true;
                shape.addActor(cell3);

                cell4.x = cell2.x + cell2.width + 2f * shapePadding;
                cell4.y = cell1.x + cell1.height + 2f * shapePadding;
                cell4.visible = false;
                shape.addActor(cell4);

                shape.width = 3 * cell1.width + 6 * shapePadding;
                shape.height = 2 * cell1.width + 4 * shapePadding;
                break;
            // An index of 24 or more, or below -1, reaches here and null is returned.
            default:
                break;
        }
        // The reveal also covers cells that were never attached, such as cell2 to cell4 of the
        // one-cell piece.
        if (!isStateExpected) {
            cell1.visible = true;
            cell2.visible = true;
            cell3.visible = true;
            cell4.visible = true;
        }

        // When not null, the result holds one or four cells, each cellWidth square, inside a box
        // that is a whole number of pitches on each side.
        return shape;
    }
}
