/*
 * Builds a barrier out of StackCell actors on a grid of cells, shows or hides its rows in steps,
 * and tests whether it overlaps a RalleyCar. The constructor stores the anchor cell, gap and
 * shape, then initialize adds one StackCell per occupied cell of a five-row, up to five-column
 * pattern, going row by row and left to right. That child order is shared state: updateIndices and
 * setStatus reach each cell by its position in getActors(), so all three switches must list cells
 * in the same order. Moving the barrier goes through the setters, which place every cell again
 * from the new anchor, and setStatus switches visibility one row at a time. checkRalleyCarCrashing
 * reads only the anchor and the shape, never the children.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Extends the libgdx scene2d Group so the barrier's cells are children of one actor; every other
 * method here assumes each child is a StackCell added by initialize, in the order initialize adds
 * them.
 */
public class RalleyBarrier extends Group
{
	/**
	 * Selects which of six cell patterns initialize builds inside a five-by-five box anchored at
	 * (xIndex, yIndex); the type also fixes the child count, 15 for types 1 to 4, 10 for type 5
	 * and 20 for type 6, and updateIndices and setStatus rely on that count.
	 */
	public static enum RalleyBarrierType
	{
		/**
		 * Rows of 5, 4, 3, 2 and 1 cells, each starting at column offset 0, so the widest row sits
		 * at yIndex and the shape narrows along the left column.
		 */
		RALLEY_BARRIER_1,
		/**
		 * Rows of 1, 2, 3, 4 and 5 cells starting at column offset 0: type 1 with its rows in
		 * reverse order, widest at yIndex + 4.
		 */
		RALLEY_BARRIER_2,
		/**
		 * Rows of 5, 4, 3, 2 and 1 cells ending at column offset 4, so the shape narrows toward
		 * the right column as the row offset grows.
		 */
		RALLEY_BARRIER_3,
		/**
		 * Rows of 1, 2, 3, 4 and 5 cells ending at column offset 4: a single cell at (xIndex + 4,
		 * yIndex) widening to a full row at yIndex + 4.
		 */
		RALLEY_BARRIER_4,
		/**
		 * A solid block two columns wide and five rows tall, at column offsets 0 and 1, ten cells
		 * in all.
		 */
		RALLEY_BARRIER_5,
		/**
		 * A solid block four columns wide and five rows tall, at column offsets 0 to 3, twenty
		 * cells in all.
		 */
		RALLEY_BARRIER_6
	}
	
	/**
	 * Visibility steps used by setStatus; the number counts rows by their offset from yIndex, so
	 * ENTRY states show a growing run of rows starting at offset 0 and EXIT states hide a growing
	 * run starting at offset 0.
	 */
	public static enum RalleyBarrierStates
	{
		/**
		 * Only row offset 0 is shown.
		 */
		ENTRY_1,
		/**
		 * Row offsets 0 and 1 are shown and 2 to 4 are hidden.
		 */
		ENTRY_2,
		/**
		 * Row offsets 0 to 2 are shown.
		 */
		ENTRY_3,
		/**
		 * Row offsets 0 to 3 are shown; only the last row, offset 4, is hidden.
		 */
		ENTRY_4,
		/**
		 * All five rows are shown, so every child is visible.
		 */
		ENTRY_FULL,
		/**
		 * Row offset 0 is hidden and offsets 1 to 4 are shown, the complement of ENTRY_1.
		 */
		EXIT_1,
		/**
		 * Offsets 2 to 4 are shown, the complement of ENTRY_2.
		 */
		EXIT_2,
		/**
		 * Offsets 3 and 4 are shown, the complement of ENTRY_3.
		 */
		EXIT_3,
		/**
		 * Only offset 4 is shown, the complement of ENTRY_4.
		 */
		EXIT_4,
		/**
		 * No row is shown; initialize stores this as the starting status, though it does not
		 * itself hide any cell.
		 */
		EXIT_FULL
	}
	
	/**
	 * Grid column of the box's left edge; each cell's column is xIndex plus an offset of 0 to 4.
	 * Assigning the field directly does not move the cells, because only the setters call
	 * updateIndices; checkRalleyCarCrashing compares it with the car's xIndex.
	 */
	public short xIndex;
	/**
	 * Grid row of the box's first row (offset 0), so cells lie at yIndex to yIndex + 4.
	 * checkRalleyCarCrashing reports a hit only for values -4 to 3, so any other value never
	 * collides. Direct writes skip updateIndices, as with xIndex.
	 */
	public short yIndex;
	
	/**
	 * Shape of the barrier; initialize, updateIndices, setStatus and checkRalleyCarCrashing all
	 * switch on it. It must stay equal to the type the cells were built with: after a change,
	 * updateIndices and setStatus address children by another shape's indices, for example type 6
	 * reads index 19 while a type 5 group holds only indices 0 to 9.
	 */
	public RalleyBarrierType barrierType;
	/**
	 * Last state passed to setStatus, or EXIT_FULL after initialize; inside this class only the
	 * switch in setStatus reads it.
	 */
	public RalleyBarrierStates status;
	
	/**
	 * Stored so initialize, which receives only the region, can pass the same gap to every
	 * StackCell it creates.
	 */
	private float cellGap;
			
	/**
	 * The fields are assigned before initialize runs because initialize reads barrierType, xIndex,
	 * yIndex and cellGap; calling it first would switch on a null type and throw a
	 * NullPointerException.
	 */
	public RalleyBarrier(final float cellGap, final TextureRegion cellRegion, final RalleyBarrierType barrierType, final short xIndex, final short yIndex)
	{
		this.cellGap = cellGap;
		this.barrierType = barrierType;
		this.xIndex = xIndex;
		this.yIndex = yIndex;
		// Every StackCell receives this same region, so all cells of one barrier share one texture
		// region.
		initialize(cellRegion);
	}
	
	/**
	 * Appends one StackCell per occupied cell to the group's children and resets status. The order
	 * of appending, row offset 0 to 4 and left to right within a row, becomes the child index used
	 * elsewhere; a second call appends a further set of cells after the first, and the index-based
	 * methods keep addressing only the first set.
	 */
	public void initialize(final TextureRegion cellRegion)
	{
		// Sets the status field only; the new cells keep whatever visibility StackCell gives them
		// until setStatus is called.
		status = RalleyBarrierStates.EXIT_FULL;
		// A null barrierType throws NullPointerException here; the switch has no default, so a
		// type without a case would get no cells at all.
		switch (barrierType)
		{
			// Type 1 adds 15 cells: indices 0 to 4 form row offset 0, 5 to 8 offset 1, 9 to 11
			// offset 2, 12 and 13 offset 3, and 14 offset 4, every row starting at xIndex.
			case RALLEY_BARRIER_1:
			{
				//--------First row--------------
				this.addActor(new StackCell(cellRegion,xIndex,yIndex,cellGap));
				// xIndex + 1 is computed as an int, so it is cast back to short for the StackCell
				// parameter; a sum past 32767 wraps to a negative column.
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 1),yIndex,cellGap));
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 2),yIndex,cellGap));
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 3),yIndex,cellGap));
				// Index 4, the last cell of the widest row, at column xIndex + 4; with xIndex 3 it
				// lands in column 7.
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 4),yIndex,cellGap));
				
				//--------Second row--------------
				this.addActor(new StackCell(cellRegion,xIndex,(short)(yIndex + 1),cellGap));
				// The second row begins at child index 5; with yIndex 10 these four cells sit in
				// row 11, columns xIndex to xIndex + 3.
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 1),(short)(yIndex + 1),cellGap));
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 2),(short)(yIndex + 1),cellGap));				
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 3),(short)(yIndex + 1),cellGap));				
								
				//--------Third row--------------
				this.addActor(new StackCell(cellRegion,xIndex,(short)(yIndex + 2),cellGap));
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 1),(short)(yIndex + 2),cellGap));				
				// Index 11 ends the three-cell row at offset 2; setStatus groups type 1's children
				// by these row sizes of 5, 4, 3, 2 and 1.
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 2),(short)(yIndex + 2),cellGap));				
				
				//--------Fourth row--------------
				this.addActor(new StackCell(cellRegion,xIndex,(short)(yIndex + 3),cellGap));
				// Index 13; the only cell after it is index 14 at (xIndex, yIndex + 4), the narrow
				// tip of the shape.
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 1),(short)(yIndex + 3),cellGap));				
				
				//--------Fifth row--------------
				this.addActor(new StackCell(cellRegion,xIndex,(short)(yIndex + 4),cellGap));
			}				
			break;
			// Type 2 also adds 15 cells but starts from a single cell: index 0 is offset 0, 1 and
			// 2 offset 1, 3 to 5 offset 2, 6 to 9 offset 3 and 10 to 14 offset 4, all starting at
			// xIndex.
			case RALLEY_BARRIER_2:
			{
				//--------First row--------------
				this.addActor(new StackCell(cellRegion,xIndex,yIndex,cellGap));
				
				//--------Second row--------------
				this.addActor(new StackCell(cellRegion,xIndex,(short)(yIndex + 1),cellGap));
				// Index 2; because each row grows by one cell, the first index of row offset r is
				// r(r+1)/2, so row 3 starts at 6 and row 4 at 10.
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 1),(short)(yIndex + 1),cellGap));				
								
				//--------Third row--------------
				this.addActor(new StackCell(cellRegion,xIndex,(short)(yIndex + 2),cellGap));
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 1),(short)(yIndex + 2),cellGap));				
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 2),(short)(yIndex + 2),cellGap));				
				
				//--------Fourth row--------------
				this.addActor(new StackCell(cellRegion,xIndex,(short)(yIndex + 3),cellGap));
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 1),(short)(yIndex + 3),cellGap));				
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 2),(short)(yIndex + 3),cellGap));				
				// Index 9 closes the four-cell row at offset 3.
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 3),(short)(yIndex + 3),cellGap));				
				
				//--------Fifth row--------------
				this.addActor(new StackCell(cellRegion,xIndex,(short)(yIndex + 4),cellGap));
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 1),(short)(yIndex + 4),cellGap));
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 2),(short)(yIndex + 4),cellGap));				
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 3),(short)(yIndex + 4),cellGap));				
				// Index 14, at column xIndex + 4 on row yIndex + 4, is the far corner of the full
				// last row and the last child of a type 2 group.
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 4),(short)(yIndex + 4),cellGap));				
			}
			break;
			// Type 3 adds 15 cells aligned to column offset 4: row offset r covers column offsets
			// r to 4, with indices 0 to 4, 5 to 8, 9 to 11, 12 and 13, and 14.
			case RALLEY_BARRIER_3:
			{
				//--------First row--------------
				this.addActor(new StackCell(cellRegion,xIndex,yIndex,cellGap));
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 1),yIndex,cellGap));
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 2),yIndex,cellGap));
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 3),yIndex,cellGap));
				// Index 4; row offset 0 is full here just as in type 1, so the two shapes differ
				// only from row offset 1 on.
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 4),yIndex,cellGap));
								
				//--------Second row--------------
				
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 1),(short)(yIndex + 1),cellGap));				
				// Row offset 1 has no cell at column offset 0, so index 5 sits at xIndex + 1 and
				// this index 6 at xIndex + 2.
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 2),(short)(yIndex + 1),cellGap));				
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 3),(short)(yIndex + 1),cellGap));
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 4),(short)(yIndex + 1),cellGap));
								
				//--------Third row--------------
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 2),(short)(yIndex + 2),cellGap));				
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 3),(short)(yIndex + 2),cellGap));
				// Index 11, at column xIndex + 4; every row of type 3 ends in that column.
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 4),(short)(yIndex + 2),cellGap));
				
				//--------Fourth row--------------
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 3),(short)(yIndex + 3),cellGap));
				// Index 13; the next one, index 14, is the lone cell at (xIndex + 4, yIndex + 4).
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 4),(short)(yIndex + 3),cellGap));
				
				//--------Fifth row--------------
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 4),(short)(yIndex + 4),cellGap));				
								
			}
			break;
			// Type 4 adds 15 cells aligned to column offset 4 and widening: row offset r covers
			// column offsets 4 - r to 4, giving indices 0, 1 and 2, 3 to 5, 6 to 9 and 10 to 14,
			// the same index ranges as type 2.
			case RALLEY_BARRIER_4:
			{
				//--------First row--------------																
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 4),yIndex,cellGap));
								
				//--------Second row--------------
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 3),(short)(yIndex + 1),cellGap));				
				// Index 2 at (xIndex + 4, yIndex + 1); with anchor (2, 0) that is cell (6, 1).
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 4),(short)(yIndex + 1),cellGap));				
								
				//--------Third row--------------															
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 2),(short)(yIndex + 2),cellGap));
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 3),(short)(yIndex + 2),cellGap));				
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 4),(short)(yIndex + 2),cellGap));				
				
				//--------Fourth row--------------
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 1),(short)(yIndex + 3),cellGap));
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 2),(short)(yIndex + 3),cellGap));				
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 3),(short)(yIndex + 3),cellGap));				
				// Index 9 ends row offset 3 at column xIndex + 4, one cell short of the full row
				// that follows.
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 4),(short)(yIndex + 3),cellGap));				
				
				//--------Fifth row--------------
				this.addActor(new StackCell(cellRegion,xIndex,(short)(yIndex + 4),cellGap));
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 1),(short)(yIndex + 4),cellGap));				
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 2),(short)(yIndex + 4),cellGap));				
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 3),(short)(yIndex + 4),cellGap));				
				// Index 14 is the last child, at (xIndex + 4, yIndex + 4), the same corner that
				// types 2 and 3 also fill.
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 4),(short)(yIndex + 4),cellGap));				
								
			}
			break;
			// Type 5 adds 10 cells in pairs: row offset r holds index 2r at xIndex and index 2r +
			// 1 at xIndex + 1.
			case RALLEY_BARRIER_5:
			{
				//--------First row--------------
				this.addActor(new StackCell(cellRegion,xIndex,yIndex,cellGap));				
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 1),yIndex,cellGap));
																								
				//--------Second row--------------
				this.addActor(new StackCell(cellRegion,xIndex,(short)(yIndex + 1 ),cellGap));
				// Index 3, the right cell of row offset 1; with anchor (4, 2) it lands at (5, 3).
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 1),(short)(yIndex + 1),cellGap));
																								
				//--------Third row--------------
				this.addActor(new StackCell(cellRegion,xIndex,(short)(yIndex + 2),cellGap));
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 1),(short)(yIndex + 2),cellGap));
																								
				//--------Fourth row--------------
				this.addActor(new StackCell(cellRegion,xIndex,(short)(yIndex + 3),cellGap));
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 1),(short)(yIndex + 3),cellGap));
																								
				//--------Fifth row--------------
				this.addActor(new StackCell(cellRegion,xIndex,(short)(yIndex + 4),cellGap));
				// Index 9 is the last child; a type 5 group has no indices 10 to 14, so the code
				// paths of the 15- and 20-cell types cannot be applied to it.
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 1),(short)(yIndex + 4),cellGap));																				
												
			}
			break;
			// Type 6 adds 20 cells, four per row: row offset r holds indices 4r to 4r + 3 at
			// columns xIndex to xIndex + 3.
			case RALLEY_BARRIER_6:
			{
				//--------First row--------------
				this.addActor(new StackCell(cellRegion,xIndex,yIndex,cellGap));				
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 1),yIndex,cellGap));				
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 2),yIndex,cellGap));
				// Index 3 closes row offset 0; this shape places no cell at column offset 4.
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 3),yIndex,cellGap));
																								
				//--------Second row--------------
				this.addActor(new StackCell(cellRegion,xIndex,(short)(yIndex + 1 ),cellGap));
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 1),(short)(yIndex + 1),cellGap));				
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 2),(short)(yIndex + 1),cellGap));
				// Index 7 at (xIndex + 3, yIndex + 1), for example (8, 1) with anchor (5, 0).
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 3),(short)(yIndex + 1),cellGap));
				
				//--------Third row--------------
				this.addActor(new StackCell(cellRegion,xIndex,(short)(yIndex + 2),cellGap));
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 1),(short)(yIndex + 2),cellGap));				
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 2),(short)(yIndex + 2),cellGap));
				// Index 11 ends row offset 2.
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 3),(short)(yIndex + 2),cellGap));
																								
				//--------Fourth row--------------
				this.addActor(new StackCell(cellRegion,xIndex,(short)(yIndex + 3),cellGap));
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 1),(short)(yIndex + 3),cellGap));				
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 2),(short)(yIndex + 3),cellGap));
				// Index 15 ends row offset 3.
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 3),(short)(yIndex + 3),cellGap));
																								
				//--------Fifth row--------------
				this.addActor(new StackCell(cellRegion,xIndex,(short)(yIndex + 4),cellGap));
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 1),(short)(yIndex + 4),cellGap));																				
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 2),(short)(yIndex + 4),cellGap));																				
				// Index 19, the last child and the highest index any method here reads.
				this.addActor(new StackCell(cellRegion,(short)(xIndex + 3),(short)(yIndex + 4),cellGap));
			}
			break;
		}
	}
	
	/**
	 * Moves the whole barrier sideways: stores the new left column and places every cell again
	 * from it, leaving yIndex unchanged.
	 */
	public void setXIndex(final short xIndex)
	{
		this.xIndex = xIndex;
		// The cells hold their own coordinates, so without this call the field would change while
		// the cells stayed where they were.
		updateIndices();
	}
	
	/**
	 * Same as setXIndex for the row; each cell's row becomes the new yIndex plus its fixed offset.
	 */
	public void setYIndex(final short yIndex)
	{
		this.yIndex = yIndex;
		updateIndices();
	}
	
	/**
	 * Sets both anchor fields before a single updateIndices pass, whereas calling setXIndex then
	 * setYIndex would run two passes and place the cells at a mixed anchor after the first.
	 */
	public void setIndices(final short xIndex, final short yIndex)
	{
		this.xIndex = xIndex;
		this.yIndex = yIndex;
		updateIndices();
	}
	
	/**
	 * Moves the existing cells instead of creating new ones: each case applies again the same
	 * offsets initialize used, child by child, through StackCell.setCellCoordinates. Each index
	 * must name the cell initialize added at that position or cells would swap places; a group
	 * with fewer children than the type needs fails on get, and a child that is not a StackCell
	 * fails on the cast.
	 */
	private void updateIndices()
	{
		// The switch uses the stored type, not the child count, which is why barrierType must
		// match the shape that was built.
		switch (barrierType)
		{
			// Type 1 mapping, matching the initialize order: index 0 takes the anchor itself, 4
			// takes (xIndex + 4, yIndex) and 14 takes (xIndex, yIndex + 4). Moving the anchor from
			// (0, 0) to (2, -1) puts index 14 at (2, 3).
			case RALLEY_BARRIER_1:
			{
				//--------First row--------------
				((StackCell)getActors().get(0)).setCellCoordinates(xIndex,yIndex);
				((StackCell)getActors().get(1)).setCellCoordinates((short)(xIndex + 1),yIndex);				
				((StackCell)getActors().get(2)).setCellCoordinates((short)(xIndex + 2),yIndex);
				((StackCell)getActors().get(3)).setCellCoordinates((short)(xIndex + 3),yIndex);
				((StackCell)getActors().get(4)).setCellCoordinates((short)(xIndex + 4),yIndex);
				
				//--------Second row--------------
				((StackCell)getActors().get(5)).setCellCoordinates(xIndex,(short)(yIndex + 1));
				((StackCell)getActors().get(6)).setCellCoordinates((short)(xIndex + 1),(short)(yIndex + 1));				
				((StackCell)getActors().get(7)).setCellCoordinates((short)(xIndex + 2),(short)(yIndex + 1));								
				((StackCell)getActors().get(8)).setCellCoordinates((short)(xIndex + 3),(short)(yIndex + 1));				
								
				//--------Third row--------------
				((StackCell)getActors().get(9)).setCellCoordinates(xIndex,(short)(yIndex + 2));
				((StackCell)getActors().get(10)).setCellCoordinates((short)(xIndex + 1),(short)(yIndex + 2));				
				((StackCell)getActors().get(11)).setCellCoordinates((short)(xIndex + 2),(short)(yIndex + 2));				
				
				//--------Fourth row--------------
				((StackCell)getActors().get(12)).setCellCoordinates(xIndex,(short)(yIndex + 3));
				((StackCell)getActors().get(13)).setCellCoordinates((short)(xIndex + 1),(short)(yIndex + 3));				
				
				//--------Fifth row--------------
				((StackCell)getActors().get(14)).setCellCoordinates(xIndex,(short)(yIndex + 4));												
			}
			break;
			// Type 2 mapping: index 0 stays at the anchor, and the last row, indices 10 to 14,
			// spans xIndex to xIndex + 4 on yIndex + 4; with anchor (1, 5) index 12 goes to (3,
			// 9).
			case RALLEY_BARRIER_2:
			{
				//--------First row--------------
				((StackCell)getActors().get(0)).setCellCoordinates(xIndex,yIndex);								
				
				//--------Second row--------------
				((StackCell)getActors().get(1)).setCellCoordinates(xIndex,(short)(yIndex + 1));
				((StackCell)getActors().get(2)).setCellCoordinates((short)(xIndex + 1),(short)(yIndex + 1));				
											
				//--------Third row--------------
				((StackCell)getActors().get(3)).setCellCoordinates(xIndex,(short)(yIndex + 2));
				((StackCell)getActors().get(4)).setCellCoordinates((short)(xIndex + 1),(short)(yIndex + 2));				
				((StackCell)getActors().get(5)).setCellCoordinates((short)(xIndex + 2),(short)(yIndex + 2));								
				
				//--------Fourth row--------------
				((StackCell)getActors().get(6)).setCellCoordinates(xIndex,(short)(yIndex + 3));
				((StackCell)getActors().get(7)).setCellCoordinates((short)(xIndex + 1),(short)(yIndex + 3));				
				((StackCell)getActors().get(8)).setCellCoordinates((short)(xIndex + 2),(short)(yIndex + 3));				
				((StackCell)getActors().get(9)).setCellCoordinates((short)(xIndex + 3),(short)(yIndex + 3));												
				
				//--------Fifth row--------------
				((StackCell)getActors().get(10)).setCellCoordinates(xIndex,(short)(yIndex + 4));
				((StackCell)getActors().get(11)).setCellCoordinates((short)(xIndex + 1),(short)(yIndex + 4));
				((StackCell)getActors().get(12)).setCellCoordinates((short)(xIndex + 2),(short)(yIndex + 4));				
				((StackCell)getActors().get(13)).setCellCoordinates((short)(xIndex + 3),(short)(yIndex + 4));				
				((StackCell)getActors().get(14)).setCellCoordinates((short)(xIndex + 4),(short)(yIndex + 4));								
			}
			break;
			// Type 3 mapping: row offset r starts at column xIndex + r, so index 9, the first of
			// row 2, goes to xIndex + 2; with anchor (0, 0) index 12 goes to (3, 3).
			case RALLEY_BARRIER_3:
			{
				//--------First row--------------
				((StackCell)getActors().get(0)).setCellCoordinates(xIndex,yIndex);
				((StackCell)getActors().get(1)).setCellCoordinates((short)(xIndex + 1),yIndex);
				((StackCell)getActors().get(2)).setCellCoordinates((short)(xIndex + 2),yIndex);				
				((StackCell)getActors().get(3)).setCellCoordinates((short)(xIndex + 3),yIndex);
				((StackCell)getActors().get(4)).setCellCoordinates((short)(xIndex + 4),yIndex);
								
				//--------Second row--------------				
				((StackCell)getActors().get(5)).setCellCoordinates((short)(xIndex + 1),(short)(yIndex + 1));				
				((StackCell)getActors().get(6)).setCellCoordinates((short)(xIndex + 2),(short)(yIndex + 1));								
				((StackCell)getActors().get(7)).setCellCoordinates((short)(xIndex + 3),(short)(yIndex + 1));				
				((StackCell)getActors().get(8)).setCellCoordinates((short)(xIndex + 4),(short)(yIndex + 1));
								
				//--------Third row--------------				
				((StackCell)getActors().get(9)).setCellCoordinates((short)(xIndex + 2),(short)(yIndex + 2));				
				((StackCell)getActors().get(10)).setCellCoordinates((short)(xIndex + 3),(short)(yIndex + 2));
				((StackCell)getActors().get(11)).setCellCoordinates((short)(xIndex + 4),(short)(yIndex + 2));				
				
				//--------Fourth row--------------				
				((StackCell)getActors().get(12)).setCellCoordinates((short)(xIndex + 3),(short)(yIndex + 3));				
				((StackCell)getActors().get(13)).setCellCoordinates((short)(xIndex + 4),(short)(yIndex + 3));				
				
				//--------Fifth row--------------				
				((StackCell)getActors().get(14)).setCellCoordinates((short)(xIndex + 4),(short)(yIndex + 4));
								
			}
			break;
			// Type 4 mapping: the first cell of row offset r is at column xIndex + 4 - r, so index
			// 6, the first of row 3, goes to xIndex + 1, and index 10 to xIndex itself.
			case RALLEY_BARRIER_4:
			{
				//--------First row--------------																				
				((StackCell)getActors().get(0)).setCellCoordinates((short)(xIndex + 4),yIndex);
								
				//--------Second row--------------				
				((StackCell)getActors().get(1)).setCellCoordinates((short)(xIndex + 3),(short)(yIndex + 1));				
				((StackCell)getActors().get(2)).setCellCoordinates((short)(xIndex + 4),(short)(yIndex + 1));
								
				//--------Third row--------------																	
				((StackCell)getActors().get(3)).setCellCoordinates((short)(xIndex + 2),(short)(yIndex + 2));
				((StackCell)getActors().get(4)).setCellCoordinates((short)(xIndex + 3),(short)(yIndex + 2));
				((StackCell)getActors().get(5)).setCellCoordinates((short)(xIndex + 4),(short)(yIndex + 2));								
				
				//--------Fourth row--------------				
				((StackCell)getActors().get(6)).setCellCoordinates((short)(xIndex + 1),(short)(yIndex + 3));
				((StackCell)getActors().get(7)).setCellCoordinates((short)(xIndex + 2),(short)(yIndex + 3));				
				((StackCell)getActors().get(8)).setCellCoordinates((short)(xIndex + 3),(short)(yIndex + 3));				
				((StackCell)getActors().get(9)).setCellCoordinates((short)(xIndex + 4),(short)(yIndex + 3));				
				
				//--------Fifth row--------------
				((StackCell)getActors().get(10)).setCellCoordinates(xIndex,(short)(yIndex + 4));
				((StackCell)getActors().get(11)).setCellCoordinates((short)(xIndex + 1),(short)(yIndex + 4));
				((StackCell)getActors().get(12)).setCellCoordinates((short)(xIndex + 2),(short)(yIndex + 4));				
				((StackCell)getActors().get(13)).setCellCoordinates((short)(xIndex + 3),(short)(yIndex + 4));				
				((StackCell)getActors().get(14)).setCellCoordinates((short)(xIndex + 4),(short)(yIndex + 4));												
								
			}
			break;
			// Type 5 mapping: index i goes to column xIndex + i % 2 and row yIndex + i / 2, so
			// index 7 goes to (xIndex + 1, yIndex + 3).
			case RALLEY_BARRIER_5:
			{
				//--------First row--------------
				((StackCell)getActors().get(0)).setCellCoordinates(xIndex,yIndex);								
				((StackCell)getActors().get(1)).setCellCoordinates((short)(xIndex + 1),yIndex);
																								
				//--------Second row--------------
				((StackCell)getActors().get(2)).setCellCoordinates(xIndex,(short)(yIndex + 1 ));
				((StackCell)getActors().get(3)).setCellCoordinates((short)(xIndex + 1),(short)(yIndex + 1));
																								
				//--------Third row--------------
				((StackCell)getActors().get(4)).setCellCoordinates(xIndex,(short)(yIndex + 2));
				((StackCell)getActors().get(5)).setCellCoordinates((short)(xIndex + 1),(short)(yIndex + 2));				
																								
				//--------Fourth row--------------
				((StackCell)getActors().get(6)).setCellCoordinates(xIndex,(short)(yIndex + 3));								
				((StackCell)getActors().get(7)).setCellCoordinates((short)(xIndex + 1),(short)(yIndex + 3));
																								
				//--------Fifth row--------------
				((StackCell)getActors().get(8)).setCellCoordinates(xIndex,(short)(yIndex + 4));								
				((StackCell)getActors().get(9)).setCellCoordinates((short)(xIndex + 1),(short)(yIndex + 4));																				
												
			}
			break;
			// Type 6 mapping: index i goes to column xIndex + i % 4 and row yIndex + i / 4, so
			// index 14 lands at (xIndex + 2, yIndex + 3).
			case RALLEY_BARRIER_6:
			{
				//--------First row--------------
				((StackCell)getActors().get(0)).setCellCoordinates(xIndex,yIndex);												
				((StackCell)getActors().get(1)).setCellCoordinates((short)(xIndex + 1),yIndex);								
				((StackCell)getActors().get(2)).setCellCoordinates((short)(xIndex + 2),yIndex);
				((StackCell)getActors().get(3)).setCellCoordinates((short)(xIndex + 3),yIndex);
																								
				//--------Second row--------------
				((StackCell)getActors().get(4)).setCellCoordinates(xIndex,(short)(yIndex + 1 ));
				((StackCell)getActors().get(5)).setCellCoordinates((short)(xIndex + 1),(short)(yIndex + 1));								
				((StackCell)getActors().get(6)).setCellCoordinates((short)(xIndex + 2),(short)(yIndex + 1));
				((StackCell)getActors().get(7)).setCellCoordinates((short)(xIndex + 3),(short)(yIndex + 1));
				
				//--------Third row--------------
				((StackCell)getActors().get(8)).setCellCoordinates(xIndex,(short)(yIndex + 2));
				((StackCell)getActors().get(9)).setCellCoordinates((short)(xIndex + 1),(short)(yIndex + 2));								
				((StackCell)getActors().get(10)).setCellCoordinates((short)(xIndex + 2),(short)(yIndex + 2));
				((StackCell)getActors().get(11)).setCellCoordinates((short)(xIndex + 3),(short)(yIndex + 2));
																								
				//--------Fourth row--------------
				((StackCell)getActors().get(12)).setCellCoordinates(xIndex,(short)(yIndex + 3));
				((StackCell)getActors().get(13)).setCellCoordinates((short)(xIndex + 1),(short)(yIndex + 3));								
				((StackCell)getActors().get(14)).setCellCoordinates((short)(xIndex + 2),(short)(yIndex + 3));
				((StackCell)getActors().get(15)).setCellCoordinates((short)(xIndex + 3),(short)(yIndex + 3));
																								
				//--------Fifth row--------------
				((StackCell)getActors().get(16)).setCellCoordinates(xIndex,(short)(yIndex + 4));
				((StackCell)getActors().get(17)).setCellCoordinates((short)(xIndex + 1),(short)(yIndex + 4));																				
				((StackCell)getActors().get(18)).setCellCoordinates((short)(xIndex + 2),(short)(yIndex + 4));																								
				((StackCell)getActors().get(19)).setCellCoordinates((short)(xIndex + 3),(short)(yIndex + 4));
			}
			break;
		}
	}
	
	/**
	 * Stores the new step and sets the visible flag of every child for it, so one call fully
	 * replaces the previous pattern, whatever the earlier state was; nothing moves between steps
	 * here, so the caller must request each step itself. The number of flags written per case
	 * matches the cell count of the type: 15, 10 or 20.
	 */
	public void setStatus(final RalleyBarrierStates status)
	{
		// A null status is stored before the switch that reads it throws NullPointerException.
		this.status = status;
		// The outer switch picks how child indices group into rows for the type; the inner switch
		// picks which of those rows are on.
		switch (barrierType)
		{
			case RALLEY_BARRIER_1:
			{
				// Type 1 rows are indices 0 to 4, 5 to 8, 9 to 11, 12 and 13, and 14, so each
				// state below turns whole runs of these on or off.
				switch (this.status)
				{
					// Only the five cells at row offset 0 are visible; indices 5 to 14 are hidden.
					case ENTRY_1:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						getActors().get(3).visible = true;
						getActors().get(4).visible = true;
						
						//--------Second row--------------
						getActors().get(5).visible = false;
						getActors().get(6).visible = false;																
						getActors().get(7).visible = false;
						getActors().get(8).visible = false;
						
						//--------Third row--------------
						getActors().get(9).visible = false;
						getActors().get(10).visible = false;						
						getActors().get(11).visible = false;																
						
						//--------Fourth row--------------
						getActors().get(12).visible = false;
						getActors().get(13).visible = false;												
						
						//--------Fifth row--------------
						getActors().get(14).visible = false;								
					}
					break;
					// Indices 0 to 8 are visible, two rows of 9 cells in total; 9 to 14 are
					// hidden.
					case ENTRY_2:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						getActors().get(3).visible = true;
						getActors().get(4).visible = true;
						
						//--------Second row--------------
						getActors().get(5).visible = true;
						getActors().get(6).visible = true;																
						getActors().get(7).visible = true;
						getActors().get(8).visible = true;
						
						//--------Third row--------------
						getActors().get(9).visible = false;
						getActors().get(10).visible = false;						
						getActors().get(11).visible = false;																
						
						//--------Fourth row--------------
						getActors().get(12).visible = false;
						getActors().get(13).visible = false;												
						
						//--------Fifth row--------------
						getActors().get(14).visible = false;								
					}
					break;
					// Indices 0 to 11 are on, 12 cells over three rows; the other three cells are
					// hidden.
					case ENTRY_3:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						getActors().get(3).visible = true;
						getActors().get(4).visible = true;
						
						//--------Second row--------------
						getActors().get(5).visible = true;
						getActors().get(6).visible = true;																
						getActors().get(7).visible = true;
						getActors().get(8).visible = true;
						
						//--------Third row--------------
						getActors().get(9).visible = true;
						getActors().get(10).visible = true;						
						getActors().get(11).visible = true;																
						
						//--------Fourth row--------------
						getActors().get(12).visible = false;
						getActors().get(13).visible = false;												
						
						//--------Fifth row--------------
						getActors().get(14).visible = false;								
					}
					break;
					// Everything is on except index 14, the single-cell tip at row offset 4.
					case ENTRY_4:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						getActors().get(3).visible = true;
						getActors().get(4).visible = true;
						
						//--------Second row--------------
						getActors().get(5).visible = true;
						getActors().get(6).visible = true;																
						getActors().get(7).visible = true;
						getActors().get(8).visible = true;
						
						//--------Third row--------------
						getActors().get(9).visible = true;
						getActors().get(10).visible = true;						
						getActors().get(11).visible = true;																
						
						//--------Fourth row--------------
						getActors().get(12).visible = true;
						getActors().get(13).visible = true;												
						
						//--------Fifth row--------------
						getActors().get(14).visible = false;								
					}
					break;
					// All 15 flags are true.
					case ENTRY_FULL:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						getActors().get(3).visible = true;
						getActors().get(4).visible = true;
						
						//--------Second row--------------
						getActors().get(5).visible = true;
						getActors().get(6).visible = true;																
						getActors().get(7).visible = true;
						getActors().get(8).visible = true;
						
						//--------Third row--------------
						getActors().get(9).visible = true;
						getActors().get(10).visible = true;						
						getActors().get(11).visible = true;																
						
						//--------Fourth row--------------
						getActors().get(12).visible = true;
						getActors().get(13).visible = true;												
						
						//--------Fifth row--------------
						getActors().get(14).visible = true;								
					}
					break;
					// Indices 0 to 4 are off and 5 to 14 on: exactly the cells ENTRY_1 leaves off,
					// so EXIT_n shows the set that ENTRY_n hides.
					case EXIT_1:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						getActors().get(3).visible = false;
						getActors().get(4).visible = false;
						
						//--------Second row--------------
						getActors().get(5).visible = true;
						getActors().get(6).visible = true;																
						getActors().get(7).visible = true;
						getActors().get(8).visible = true;
						
						//--------Third row--------------
						getActors().get(9).visible = true;
						getActors().get(10).visible = true;						
						getActors().get(11).visible = true;																
						
						//--------Fourth row--------------
						getActors().get(12).visible = true;
						getActors().get(13).visible = true;												
						
						//--------Fifth row--------------
						getActors().get(14).visible = true;								
					}
					break;
					// Indices 9 to 14 are on, six cells in row offsets 2 to 4.
					case EXIT_2:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						getActors().get(3).visible = false;
						getActors().get(4).visible = false;
						
						//--------Second row--------------
						getActors().get(5).visible = false;
						getActors().get(6).visible = false;																
						getActors().get(7).visible = false;
						getActors().get(8).visible = false;
						
						//--------Third row--------------
						getActors().get(9).visible = true;
						getActors().get(10).visible = true;						
						getActors().get(11).visible = true;																
						
						//--------Fourth row--------------
						getActors().get(12).visible = true;
						getActors().get(13).visible = true;												
						
						//--------Fifth row--------------
						getActors().get(14).visible = true;								
					}
					break;
					// Indices 12 to 14 are on, the last two rows.
					case EXIT_3:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						getActors().get(3).visible = false;
						getActors().get(4).visible = false;
						
						//--------Second row--------------
						getActors().get(5).visible = false;
						getActors().get(6).visible = false;																
						getActors().get(7).visible = false;
						getActors().get(8).visible = false;
						
						//--------Third row--------------
						getActors().get(9).visible = false;
						getActors().get(10).visible = false;						
						getActors().get(11).visible = false;																
						
						//--------Fourth row--------------
						getActors().get(12).visible = true;
						getActors().get(13).visible = true;												
						
						//--------Fifth row--------------
						getActors().get(14).visible = true;								
					}
					break;
					// Only index 14 stays visible.
					case EXIT_4:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						getActors().get(3).visible = false;
						getActors().get(4).visible = false;
						
						//--------Second row--------------
						getActors().get(5).visible = false;
						getActors().get(6).visible = false;																
						getActors().get(7).visible = false;
						getActors().get(8).visible = false;
						
						//--------Third row--------------
						getActors().get(9).visible = false;
						getActors().get(10).visible = false;						
						getActors().get(11).visible = false;																
						
						//--------Fourth row--------------
						getActors().get(12).visible = false;
						getActors().get(13).visible = false;												
						
						//--------Fifth row--------------
						getActors().get(14).visible = true;								
					}
					break;
					// Every flag is false, matching the EXIT_FULL status initialize stores;
					// calling this right after construction makes the cells agree with that
					// status.
					case EXIT_FULL:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						getActors().get(3).visible = false;
						getActors().get(4).visible = false;
						
						//--------Second row--------------
						getActors().get(5).visible = false;
						getActors().get(6).visible = false;																
						getActors().get(7).visible = false;
						getActors().get(8).visible = false;
						
						//--------Third row--------------
						getActors().get(9).visible = false;
						getActors().get(10).visible = false;						
						getActors().get(11).visible = false;																
						
						//--------Fourth row--------------
						getActors().get(12).visible = false;
						getActors().get(13).visible = false;												
						
						//--------Fifth row--------------
						getActors().get(14).visible = false;								
					}
					break;
				}
			}
			break;
			case RALLEY_BARRIER_2:
			{
				// Type 2 rows are indices 0, 1 and 2, 3 to 5, 6 to 9, and 10 to 14, so the row
				// ENTRY_1 shows is a single cell while EXIT_4 keeps five.
				switch (this.status)
				{
					// Index 0 alone is visible, 1 cell of 15.
					case ENTRY_1:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						
						//--------Second row--------------
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						
						//--------Third row--------------
						getActors().get(3).visible = false;
						getActors().get(4).visible = false;						
						getActors().get(5).visible = false;																
						
						//--------Fourth row--------------
						getActors().get(6).visible = false;
						getActors().get(7).visible = false;
						getActors().get(8).visible = false;												
						getActors().get(9).visible = false;																		
						
						//--------Fifth row--------------
						getActors().get(10).visible = false;
						getActors().get(11).visible = false;
						getActors().get(12).visible = false;								
						getActors().get(13).visible = false;								
						getActors().get(14).visible = false;																
					}
					break;
					// Indices 0 to 2 are on, 3 cells.
					case ENTRY_2:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						
						//--------Second row--------------
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						
						//--------Third row--------------
						getActors().get(3).visible = false;
						getActors().get(4).visible = false;						
						getActors().get(5).visible = false;																
						
						//--------Fourth row--------------
						getActors().get(6).visible = false;
						getActors().get(7).visible = false;
						getActors().get(8).visible = false;												
						getActors().get(9).visible = false;																		
						
						//--------Fifth row--------------
						getActors().get(10).visible = false;
						getActors().get(11).visible = false;
						getActors().get(12).visible = false;								
						getActors().get(13).visible = false;								
						getActors().get(14).visible = false;																
					}
					break;
					// Indices 0 to 5 are on, 6 cells across row offsets 0 to 2.
					case ENTRY_3:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						
						//--------Second row--------------
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						
						//--------Third row--------------
						getActors().get(3).visible = true;
						getActors().get(4).visible = true;						
						getActors().get(5).visible = true;																
						
						//--------Fourth row--------------
						getActors().get(6).visible = false;
						getActors().get(7).visible = false;
						getActors().get(8).visible = false;												
						getActors().get(9).visible = false;																		
						
						//--------Fifth row--------------
						getActors().get(10).visible = false;
						getActors().get(11).visible = false;
						getActors().get(12).visible = false;								
						getActors().get(13).visible = false;								
						getActors().get(14).visible = false;																
					}
					break;
					// Indices 0 to 9 are on; only the five-cell last row is hidden.
					case ENTRY_4:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						
						//--------Second row--------------
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						
						//--------Third row--------------
						getActors().get(3).visible = true;
						getActors().get(4).visible = true;						
						getActors().get(5).visible = true;																
						
						//--------Fourth row--------------
						getActors().get(6).visible = true;
						getActors().get(7).visible = true;
						getActors().get(8).visible = true;												
						getActors().get(9).visible = true;																		
						
						//--------Fifth row--------------
						getActors().get(10).visible = false;
						getActors().get(11).visible = false;
						getActors().get(12).visible = false;								
						getActors().get(13).visible = false;								
						getActors().get(14).visible = false;																
					}
					break;
					// All 15 flags are true.
					case ENTRY_FULL:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						
						//--------Second row--------------
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						
						//--------Third row--------------
						getActors().get(3).visible = true;
						getActors().get(4).visible = true;						
						getActors().get(5).visible = true;																
						
						//--------Fourth row--------------
						getActors().get(6).visible = true;
						getActors().get(7).visible = true;
						getActors().get(8).visible = true;												
						getActors().get(9).visible = true;																		
						
						//--------Fifth row--------------
						getActors().get(10).visible = true;
						getActors().get(11).visible = true;
						getActors().get(12).visible = true;								
						getActors().get(13).visible = true;								
						getActors().get(14).visible = true;																
					}
					break;
					// Index 0 is off and the other 14 cells are on.
					case EXIT_1:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						
						//--------Second row--------------
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						
						//--------Third row--------------
						getActors().get(3).visible = true;
						getActors().get(4).visible = true;						
						getActors().get(5).visible = true;																
						
						//--------Fourth row--------------
						getActors().get(6).visible = true;
						getActors().get(7).visible = true;
						getActors().get(8).visible = true;												
						getActors().get(9).visible = true;																		
						
						//--------Fifth row--------------
						getActors().get(10).visible = true;
						getActors().get(11).visible = true;
						getActors().get(12).visible = true;								
						getActors().get(13).visible = true;								
						getActors().get(14).visible = true;																
					}
					break;
					// Indices 3 to 14 are on, 12 cells.
					case EXIT_2:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						
						//--------Second row--------------
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						
						//--------Third row--------------
						getActors().get(3).visible = true;
						getActors().get(4).visible = true;						
						getActors().get(5).visible = true;																
						
						//--------Fourth row--------------
						getActors().get(6).visible = true;
						getActors().get(7).visible = true;
						getActors().get(8).visible = true;												
						getActors().get(9).visible = true;																		
						
						//--------Fifth row--------------
						getActors().get(10).visible = true;
						getActors().get(11).visible = true;
						getActors().get(12).visible = true;								
						getActors().get(13).visible = true;								
						getActors().get(14).visible = true;																
					}
					break;
					// Indices 6 to 14 are on, the 9 cells of the last two rows.
					case EXIT_3:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						
						//--------Second row--------------
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						
						//--------Third row--------------
						getActors().get(3).visible = false;
						getActors().get(4).visible = false;						
						getActors().get(5).visible = false;																
						
						//--------Fourth row--------------
						getActors().get(6).visible = true;
						getActors().get(7).visible = true;
						getActors().get(8).visible = true;												
						getActors().get(9).visible = true;																		
						
						//--------Fifth row--------------
						getActors().get(10).visible = true;
						getActors().get(11).visible = true;
						getActors().get(12).visible = true;								
						getActors().get(13).visible = true;								
						getActors().get(14).visible = true;																
					}
					break;
					// Indices 10 to 14 are on, the full five-cell row at yIndex + 4.
					case EXIT_4:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						
						//--------Second row--------------
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						
						//--------Third row--------------
						getActors().get(3).visible = false;
						getActors().get(4).visible = false;						
						getActors().get(5).visible = false;																
						
						//--------Fourth row--------------
						getActors().get(6).visible = false;
						getActors().get(7).visible = false;
						getActors().get(8).visible = false;												
						getActors().get(9).visible = false;																		
						
						//--------Fifth row--------------
						getActors().get(10).visible = true;
						getActors().get(11).visible = true;
						getActors().get(12).visible = true;								
						getActors().get(13).visible = true;								
						getActors().get(14).visible = true;																
					}
					break;
					// Every flag is false.
					case EXIT_FULL:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						
						//--------Second row--------------
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						
						//--------Third row--------------
						getActors().get(3).visible = false;
						getActors().get(4).visible = false;						
						getActors().get(5).visible = false;																
						
						//--------Fourth row--------------
						getActors().get(6).visible = false;
						getActors().get(7).visible = false;
						getActors().get(8).visible = false;												
						getActors().get(9).visible = false;																		
						
						//--------Fifth row--------------
						getActors().get(10).visible = false;
						getActors().get(11).visible = false;
						getActors().get(12).visible = false;								
						getActors().get(13).visible = false;								
						getActors().get(14).visible = false;																
					}
					break;
				}
			}
			break;
			case RALLEY_BARRIER_3:
			{
				// Type 3 uses the same index groups as type 1 (0 to 4, 5 to 8, 9 to 11, 12 and 13,
				// 14), so these cases repeat type 1's flags even though the cells are aligned to
				// the right.
				switch (this.status)
				{
					// Indices 0 to 4, the full row at yIndex, are on.
					case ENTRY_1:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						getActors().get(3).visible = true;
						getActors().get(4).visible = true;
						
						//--------Second row--------------
						getActors().get(5).visible = false;
						getActors().get(6).visible = false;																
						getActors().get(7).visible = false;
						getActors().get(8).visible = false;
						
						//--------Third row--------------						
						getActors().get(9).visible = false;
						getActors().get(10).visible = false;						
						getActors().get(11).visible = false;																
						
						//--------Fourth row--------------
						getActors().get(12).visible = false;
						getActors().get(13).visible = false;												
						
						//--------Fifth row--------------
						getActors().get(14).visible = false;								
					}
					break;
					case ENTRY_2:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						getActors().get(3).visible = true;
						getActors().get(4).visible = true;
						
						//--------Second row--------------
						getActors().get(5).visible = true;
						getActors().get(6).visible = true;																
						getActors().get(7).visible = true;
						getActors().get(8).visible = true;
						
						//--------Third row--------------						
						getActors().get(9).visible = false;
						getActors().get(10).visible = false;						
						getActors().get(11).visible = false;																
						
						//--------Fourth row--------------
						getActors().get(12).visible = false;
						getActors().get(13).visible = false;												
						
						//--------Fifth row--------------
						getActors().get(14).visible = false;								
					}
					break;
					case ENTRY_3:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						getActors().get(3).visible = true;
						getActors().get(4).visible = true;
						
						//--------Second row--------------
						getActors().get(5).visible = true;
						getActors().get(6).visible = true;																
						getActors().get(7).visible = true;
						getActors().get(8).visible = true;
						
						//--------Third row--------------						
						getActors().get(9).visible = true;
						getActors().get(10).visible = true;						
						getActors().get(11).visible = true;																
						
						//--------Fourth row--------------
						getActors().get(12).visible = false;
						getActors().get(13).visible = false;												
						
						//--------Fifth row--------------
						getActors().get(14).visible = false;								
					}
					break;
					// Fourteen cells are on; the hidden index 14 sits at (xIndex + 4, yIndex + 4),
					// not at xIndex as in type 1.
					case ENTRY_4:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						getActors().get(3).visible = true;
						getActors().get(4).visible = true;
						
						//--------Second row--------------
						getActors().get(5).visible = true;
						getActors().get(6).visible = true;																
						getActors().get(7).visible = true;
						getActors().get(8).visible = true;
						
						//--------Third row--------------						
						getActors().get(9).visible = true;
						getActors().get(10).visible = true;						
						getActors().get(11).visible = true;																
						
						//--------Fourth row--------------
						getActors().get(12).visible = true;
						getActors().get(13).visible = true;												
						
						//--------Fifth row--------------
						getActors().get(14).visible = false;								
					}
					break;
					case ENTRY_FULL:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						getActors().get(3).visible = true;
						getActors().get(4).visible = true;
						
						//--------Second row--------------
						getActors().get(5).visible = true;
						getActors().get(6).visible = true;																
						getActors().get(7).visible = true;
						getActors().get(8).visible = true;
						
						//--------Third row--------------						
						getActors().get(9).visible = true;
						getActors().get(10).visible = true;						
						getActors().get(11).visible = true;																
						
						//--------Fourth row--------------
						getActors().get(12).visible = true;
						getActors().get(13).visible = true;												
						
						//--------Fifth row--------------
						getActors().get(14).visible = true;								
					}
					break;
					// Indices 5 to 14 are on; the full row at yIndex is the part removed.
					case EXIT_1:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						getActors().get(3).visible = false;
						getActors().get(4).visible = false;
						
						//--------Second row--------------
						getActors().get(5).visible = true;
						getActors().get(6).visible = true;																
						getActors().get(7).visible = true;
						getActors().get(8).visible = true;
						
						//--------Third row--------------						
						getActors().get(9).visible = true;
						getActors().get(10).visible = true;						
						getActors().get(11).visible = true;																
						
						//--------Fourth row--------------
						getActors().get(12).visible = true;
						getActors().get(13).visible = true;												
						
						//--------Fifth row--------------
						getActors().get(14).visible = true;								
					}
					break;
					case EXIT_2:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						getActors().get(3).visible = false;
						getActors().get(4).visible = false;
						
						//--------Second row--------------
						getActors().get(5).visible = false;
						getActors().get(6).visible = false;																
						getActors().get(7).visible = false;
						getActors().get(8).visible = false;
						
						//--------Third row--------------						
						getActors().get(9).visible = true;
						getActors().get(10).visible = true;						
						getActors().get(11).visible = true;																
						
						//--------Fourth row--------------
						getActors().get(12).visible = true;
						getActors().get(13).visible = true;												
						
						//--------Fifth row--------------
						getActors().get(14).visible = true;								
					}
					break;
					case EXIT_3:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						getActors().get(3).visible = false;
						getActors().get(4).visible = false;
						
						//--------Second row--------------
						getActors().get(5).visible = false;
						getActors().get(6).visible = false;																
						getActors().get(7).visible = false;
						getActors().get(8).visible = false;
						
						//--------Third row--------------						
						getActors().get(9).visible = false;
						getActors().get(10).visible = false;						
						getActors().get(11).visible = false;																
						
						//--------Fourth row--------------
						getActors().get(12).visible = true;
						getActors().get(13).visible = true;												
						
						//--------Fifth row--------------
						getActors().get(14).visible = true;								
					}
					break;
					// Only index 14, the corner cell at column xIndex + 4, stays on.
					case EXIT_4:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						getActors().get(3).visible = false;
						getActors().get(4).visible = false;
						
						//--------Second row--------------
						getActors().get(5).visible = false;
						getActors().get(6).visible = false;																
						getActors().get(7).visible = false;
						getActors().get(8).visible = false;
						
						//--------Third row--------------						
						getActors().get(9).visible = false;
						getActors().get(10).visible = false;						
						getActors().get(11).visible = false;																
						
						//--------Fourth row--------------
						getActors().get(12).visible = false;
						getActors().get(13).visible = false;												
						
						//--------Fifth row--------------
						getActors().get(14).visible = true;								
					}
					break;
					// Every flag is false.
					case EXIT_FULL:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						getActors().get(3).visible = false;
						getActors().get(4).visible = false;
						
						//--------Second row--------------
						getActors().get(5).visible = false;
						getActors().get(6).visible = false;																
						getActors().get(7).visible = false;
						getActors().get(8).visible = false;
						
						//--------Third row--------------						
						getActors().get(9).visible = false;
						getActors().get(10).visible = false;						
						getActors().get(11).visible = false;																
						
						//--------Fourth row--------------
						getActors().get(12).visible = false;
						getActors().get(13).visible = false;												
						
						//--------Fifth row--------------
						getActors().get(14).visible = false;								
					}
					break;
				}
			}
			break;
			case RALLEY_BARRIER_4:
			{
				// Type 4 shares type 2's index groups (0, 1 and 2, 3 to 5, 6 to 9, 10 to 14), so
				// its flags for each state equal type 2's.
				switch (this.status)
				{
					// Index 0, the single cell at (xIndex + 4, yIndex), is the only one shown.
					case ENTRY_1:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						
						//--------Second row--------------
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						
						//--------Third row--------------						
						getActors().get(3).visible = false;
						getActors().get(4).visible = false;						
						getActors().get(5).visible = false;																
						
						//--------Fourth row--------------
						getActors().get(6).visible = false;
						getActors().get(7).visible = false;
						getActors().get(8).visible = false;												
						getActors().get(9).visible = false;																		
						
						//--------Fifth row--------------
						getActors().get(10).visible = false;
						getActors().get(11).visible = false;
						getActors().get(12).visible = false;								
						getActors().get(13).visible = false;								
						getActors().get(14).visible = false;																
					}
					break;
					case ENTRY_2:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						
						//--------Second row--------------
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						
						//--------Third row--------------						
						getActors().get(3).visible = false;
						getActors().get(4).visible = false;						
						getActors().get(5).visible = false;																
						
						//--------Fourth row--------------
						getActors().get(6).visible = false;
						getActors().get(7).visible = false;
						getActors().get(8).visible = false;												
						getActors().get(9).visible = false;																		
						
						//--------Fifth row--------------
						getActors().get(10).visible = false;
						getActors().get(11).visible = false;
						getActors().get(12).visible = false;								
						getActors().get(13).visible = false;								
						getActors().get(14).visible = false;																
					}
					break;
					case ENTRY_3:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						
						//--------Second row--------------
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						
						//--------Third row--------------						
						getActors().get(3).visible = true;
						getActors().get(4).visible = true;						
						getActors().get(5).visible = true;																
						
						//--------Fourth row--------------
						getActors().get(6).visible = false;
						getActors().get(7).visible = false;
						getActors().get(8).visible = false;												
						getActors().get(9).visible = false;																		
						
						//--------Fifth row--------------
						getActors().get(10).visible = false;
						getActors().get(11).visible = false;
						getActors().get(12).visible = false;								
						getActors().get(13).visible = false;								
						getActors().get(14).visible = false;																
					}
					break;
					// Indices 0 to 9 are on; the full row at yIndex + 4 is hidden.
					case ENTRY_4:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						
						//--------Second row--------------
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						
						//--------Third row--------------						
						getActors().get(3).visible = true;
						getActors().get(4).visible = true;						
						getActors().get(5).visible = true;																
						
						//--------Fourth row--------------
						getActors().get(6).visible = true;
						getActors().get(7).visible = true;
						getActors().get(8).visible = true;												
						getActors().get(9).visible = true;																		
						
						//--------Fifth row--------------
						getActors().get(10).visible = false;
						getActors().get(11).visible = false;
						getActors().get(12).visible = false;								
						getActors().get(13).visible = false;								
						getActors().get(14).visible = false;																
					}
					break;
					case ENTRY_FULL:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						
						//--------Second row--------------
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						
						//--------Third row--------------						
						getActors().get(3).visible = true;
						getActors().get(4).visible = true;						
						getActors().get(5).visible = true;																
						
						//--------Fourth row--------------
						getActors().get(6).visible = true;
						getActors().get(7).visible = true;
						getActors().get(8).visible = true;												
						getActors().get(9).visible = true;																		
						
						//--------Fifth row--------------
						getActors().get(10).visible = true;
						getActors().get(11).visible = true;
						getActors().get(12).visible = true;								
						getActors().get(13).visible = true;								
						getActors().get(14).visible = true;																
					}
					break;
					// Index 0 is off and indices 1 to 14 are on.
					case EXIT_1:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						
						//--------Second row--------------
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						
						//--------Third row--------------						
						getActors().get(3).visible = true;
						getActors().get(4).visible = true;						
						getActors().get(5).visible = true;																
						
						//--------Fourth row--------------
						getActors().get(6).visible = true;
						getActors().get(7).visible = true;
						getActors().get(8).visible = true;												
						getActors().get(9).visible = true;																		
						
						//--------Fifth row--------------
						getActors().get(10).visible = true;
						getActors().get(11).visible = true;
						getActors().get(12).visible = true;								
						getActors().get(13).visible = true;								
						getActors().get(14).visible = true;																
					}
					break;
					case EXIT_2:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						
						//--------Second row--------------
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						
						//--------Third row--------------						
						getActors().get(3).visible = true;
						getActors().get(4).visible = true;						
						getActors().get(5).visible = true;																
						
						//--------Fourth row--------------
						getActors().get(6).visible = true;
						getActors().get(7).visible = true;
						getActors().get(8).visible = true;												
						getActors().get(9).visible = true;																		
						
						//--------Fifth row--------------
						getActors().get(10).visible = true;
						getActors().get(11).visible = true;
						getActors().get(12).visible = true;								
						getActors().get(13).visible = true;								
						getActors().get(14).visible = true;																
					}
					break;
					case EXIT_3:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						
						//--------Second row--------------
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						
						//--------Third row--------------						
						getActors().get(3).visible = false;
						getActors().get(4).visible = false;						
						getActors().get(5).visible = false;																
						
						//--------Fourth row--------------
						getActors().get(6).visible = true;
						getActors().get(7).visible = true;
						getActors().get(8).visible = true;												
						getActors().get(9).visible = true;																		
						
						//--------Fifth row--------------
						getActors().get(10).visible = true;
						getActors().get(11).visible = true;
						getActors().get(12).visible = true;								
						getActors().get(13).visible = true;								
						getActors().get(14).visible = true;																
					}
					break;
					// Indices 10 to 14 are on, the full row at yIndex + 4.
					case EXIT_4:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						
						//--------Second row--------------
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						
						//--------Third row--------------						
						getActors().get(3).visible = false;
						getActors().get(4).visible = false;						
						getActors().get(5).visible = false;																
						
						//--------Fourth row--------------
						getActors().get(6).visible = false;
						getActors().get(7).visible = false;
						getActors().get(8).visible = false;												
						getActors().get(9).visible = false;																		
						
						//--------Fifth row--------------
						getActors().get(10).visible = true;
						getActors().get(11).visible = true;
						getActors().get(12).visible = true;								
						getActors().get(13).visible = true;								
						getActors().get(14).visible = true;																
					}
					break;
					case EXIT_FULL:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						
						//--------Second row--------------
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						
						//--------Third row--------------						
						getActors().get(3).visible = false;
						getActors().get(4).visible = false;						
						getActors().get(5).visible = false;																
						
						//--------Fourth row--------------
						getActors().get(6).visible = false;
						getActors().get(7).visible = false;
						getActors().get(8).visible = false;												
						getActors().get(9).visible = false;																		
						
						//--------Fifth row--------------
						getActors().get(10).visible = false;
						getActors().get(11).visible = false;
						getActors().get(12).visible = false;								
						getActors().get(13).visible = false;								
						getActors().get(14).visible = false;																
					}
					break;
				}
			}
			break;
			case RALLEY_BARRIER_5:
			{
				// Type 5 rows are pairs: row offset r is indices 2r and 2r + 1, so ENTRY_n shows
				// indices 0 to 2n - 1; ENTRY_3, for example, shows 0 to 5.
				switch (this.status)
				{
					case ENTRY_1:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						getActors().get(1).visible = true;
						
						//--------Second row--------------
						getActors().get(2).visible = false;
						getActors().get(3).visible = false;
						
						//--------Third row--------------
						getActors().get(4).visible = false;
						getActors().get(5).visible = false;						
																										
						//--------Fourth row--------------
						getActors().get(6).visible = false;
						getActors().get(7).visible = false;
												
						//--------Fifth row--------------						
						getActors().get(8).visible = false;
						getActors().get(9).visible = false;								
					}
					break;
					case ENTRY_2:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						getActors().get(1).visible = true;
						
						//--------Second row--------------
						getActors().get(2).visible = true;
						getActors().get(3).visible = true;
						
						//--------Third row--------------
						getActors().get(4).visible = false;
						getActors().get(5).visible = false;						
																										
						//--------Fourth row--------------
						getActors().get(6).visible = false;
						getActors().get(7).visible = false;
												
						//--------Fifth row--------------						
						getActors().get(8).visible = false;
						getActors().get(9).visible = false;								
					}
					break;
					case ENTRY_3:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						getActors().get(1).visible = true;
						
						//--------Second row--------------
						getActors().get(2).visible = true;
						getActors().get(3).visible = true;
						
						//--------Third row--------------
						getActors().get(4).visible = true;
						getActors().get(5).visible = true;						
																										
						//--------Fourth row--------------
						getActors().get(6).visible = false;
						getActors().get(7).visible = false;
												
						//--------Fifth row--------------						
						getActors().get(8).visible = false;
						getActors().get(9).visible = false;								
					}
					break;
					// Indices 0 to 7 are on, 8 of the 10 cells.
					case ENTRY_4:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						getActors().get(1).visible = true;
						
						//--------Second row--------------
						getActors().get(2).visible = true;
						getActors().get(3).visible = true;
						
						//--------Third row--------------
						getActors().get(4).visible = true;
						getActors().get(5).visible = true;						
																										
						//--------Fourth row--------------
						getActors().get(6).visible = true;
						getActors().get(7).visible = true;
												
						//--------Fifth row--------------						
						getActors().get(8).visible = false;
						getActors().get(9).visible = false;								
					}
					break;
					case ENTRY_FULL:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						getActors().get(1).visible = true;
						
						//--------Second row--------------
						getActors().get(2).visible = true;
						getActors().get(3).visible = true;
						
						//--------Third row--------------
						getActors().get(4).visible = true;
						getActors().get(5).visible = true;						
																										
						//--------Fourth row--------------
						getActors().get(6).visible = true;
						getActors().get(7).visible = true;
												
						//--------Fifth row--------------						
						getActors().get(8).visible = true;
						getActors().get(9).visible = true;								
					}
					break;
					// Indices 0 and 1 are off and 2 to 9 on.
					case EXIT_1:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						getActors().get(1).visible = false;
						
						//--------Second row--------------
						getActors().get(2).visible = true;
						getActors().get(3).visible = true;
						
						//--------Third row--------------
						getActors().get(4).visible = true;
						getActors().get(5).visible = true;						
																										
						//--------Fourth row--------------
						getActors().get(6).visible = true;
						getActors().get(7).visible = true;
												
						//--------Fifth row--------------						
						getActors().get(8).visible = true;
						getActors().get(9).visible = true;								
					}
					break;
					case EXIT_2:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						getActors().get(1).visible = false;
						
						//--------Second row--------------
						getActors().get(2).visible = false;
						getActors().get(3).visible = false;
						
						//--------Third row--------------
						getActors().get(4).visible = true;
						getActors().get(5).visible = true;						
																										
						//--------Fourth row--------------
						getActors().get(6).visible = true;
						getActors().get(7).visible = true;
												
						//--------Fifth row--------------						
						getActors().get(8).visible = true;
						getActors().get(9).visible = true;								
					}
					break;
					case EXIT_3:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						getActors().get(1).visible = false;
						
						//--------Second row--------------
						getActors().get(2).visible = false;
						getActors().get(3).visible = false;
						
						//--------Third row--------------
						getActors().get(4).visible = false;
						getActors().get(5).visible = false;						
																										
						//--------Fourth row--------------
						getActors().get(6).visible = true;
						getActors().get(7).visible = true;
												
						//--------Fifth row--------------						
						getActors().get(8).visible = true;
						getActors().get(9).visible = true;								
					}
					break;
					// Only indices 8 and 9 are on.
					case EXIT_4:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						getActors().get(1).visible = false;
						
						//--------Second row--------------
						getActors().get(2).visible = false;
						getActors().get(3).visible = false;
						
						//--------Third row--------------
						getActors().get(4).visible = false;
						getActors().get(5).visible = false;						
																										
						//--------Fourth row--------------
						getActors().get(6).visible = false;
						getActors().get(7).visible = false;
												
						//--------Fifth row--------------						
						getActors().get(8).visible = true;
						getActors().get(9).visible = true;								
					}
					break;
					case EXIT_FULL:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						getActors().get(1).visible = false;
						
						//--------Second row--------------
						getActors().get(2).visible = false;
						getActors().get(3).visible = false;
						
						//--------Third row--------------
						getActors().get(4).visible = false;
						getActors().get(5).visible = false;						
																										
						//--------Fourth row--------------
						getActors().get(6).visible = false;
						getActors().get(7).visible = false;
												
						//--------Fifth row--------------						
						getActors().get(8).visible = false;
						getActors().get(9).visible = false;								
					}
					break;
				}
			}
			break;
			case RALLEY_BARRIER_6:
			{
				// Type 6 rows are four indices each, 4r to 4r + 3, so EXIT_n shows indices 4n to
				// 19; EXIT_2 shows 8 to 19.
				switch (this.status)
				{
					case ENTRY_1:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						getActors().get(3).visible = true;
						
						//--------Second row--------------
						getActors().get(4).visible = false;
						getActors().get(5).visible = false;
						getActors().get(6).visible = false;
						getActors().get(7).visible = false;
																										
						//--------Third row--------------
						getActors().get(8).visible = false;
						getActors().get(9).visible = false;						
						getActors().get(10).visible = false;						
						getActors().get(11).visible = false;						
												
						//--------Fourth row--------------
						getActors().get(12).visible = false;
						getActors().get(13).visible = false;
						getActors().get(14).visible = false;						
						getActors().get(15).visible = false;						
												
						//--------Fifth row--------------						
						getActors().get(16).visible = false;
						getActors().get(17).visible = false;								
						getActors().get(18).visible = false;								
						getActors().get(19).visible = false;								
					}
					break;
					case ENTRY_2:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						getActors().get(3).visible = true;
						
						//--------Second row--------------
						getActors().get(4).visible = true;
						getActors().get(5).visible = true;
						getActors().get(6).visible = true;
						getActors().get(7).visible = true;
																										
						//--------Third row--------------
						getActors().get(8).visible = false;
						getActors().get(9).visible = false;						
						getActors().get(10).visible = false;						
						getActors().get(11).visible = false;						
												
						//--------Fourth row--------------
						getActors().get(12).visible = false;
						getActors().get(13).visible = false;
						getActors().get(14).visible = false;						
						getActors().get(15).visible = false;						
												
						//--------Fifth row--------------						
						getActors().get(16).visible = false;
						getActors().get(17).visible = false;								
						getActors().get(18).visible = false;								
						getActors().get(19).visible = false;								
					}
					break;
					case ENTRY_3:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						getActors().get(3).visible = true;
						
						//--------Second row--------------
						getActors().get(4).visible = true;
						getActors().get(5).visible = true;
						getActors().get(6).visible = true;
						getActors().get(7).visible = true;
																										
						//--------Third row--------------
						getActors().get(8).visible = true;
						getActors().get(9).visible = true;						
						getActors().get(10).visible = true;						
						getActors().get(11).visible = true;						
												
						//--------Fourth row--------------
						getActors().get(12).visible = false;
						getActors().get(13).visible = false;
						getActors().get(14).visible = false;						
						getActors().get(15).visible = false;						
												
						//--------Fifth row--------------						
						getActors().get(16).visible = false;
						getActors().get(17).visible = false;								
						getActors().get(18).visible = false;								
						getActors().get(19).visible = false;								
					}
					break;
					// Indices 0 to 15 are on; the last row, 16 to 19, is hidden.
					case ENTRY_4:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						getActors().get(3).visible = true;
						
						//--------Second row--------------
						getActors().get(4).visible = true;
						getActors().get(5).visible = true;
						getActors().get(6).visible = true;
						getActors().get(7).visible = true;
																										
						//--------Third row--------------
						getActors().get(8).visible = true;
						getActors().get(9).visible = true;						
						getActors().get(10).visible = true;						
						getActors().get(11).visible = true;						
												
						//--------Fourth row--------------
						getActors().get(12).visible = true;
						getActors().get(13).visible = true;
						getActors().get(14).visible = true;						
						getActors().get(15).visible = true;						
												
						//--------Fifth row--------------						
						getActors().get(16).visible = false;
						getActors().get(17).visible = false;								
						getActors().get(18).visible = false;								
						getActors().get(19).visible = false;								
					}
					break;
					case ENTRY_FULL:
					{
						//--------First row--------------
						getActors().get(0).visible = true;
						getActors().get(1).visible = true;
						getActors().get(2).visible = true;
						getActors().get(3).visible = true;
						
						//--------Second row--------------
						getActors().get(4).visible = true;
						getActors().get(5).visible = true;
						getActors().get(6).visible = true;
						getActors().get(7).visible = true;
																										
						//--------Third row--------------
						getActors().get(8).visible = true;
						getActors().get(9).visible = true;						
						getActors().get(10).visible = true;						
						getActors().get(11).visible = true;						
												
						//--------Fourth row--------------
						getActors().get(12).visible = true;
						getActors().get(13).visible = true;
						getActors().get(14).visible = true;						
						getActors().get(15).visible = true;						
												
						//--------Fifth row--------------						
						getActors().get(16).visible = true;
						getActors().get(17).visible = true;								
						getActors().get(18).visible = true;								
						getActors().get(19).visible = true;								
					}
					break;
					case EXIT_1:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						getActors().get(3).visible = false;
						
						//--------Second row--------------
						getActors().get(4).visible = true;
						getActors().get(5).visible = true;
						getActors().get(6).visible = true;
						getActors().get(7).visible = true;
																										
						//--------Third row--------------
						getActors().get(8).visible = true;
						getActors().get(9).visible = true;						
						getActors().get(10).visible = true;						
						getActors().get(11).visible = true;						
												
						//--------Fourth row--------------
						getActors().get(12).visible = true;
						getActors().get(13).visible = true;
						getActors().get(14).visible = true;						
						getActors().get(15).visible = true;						
												
						//--------Fifth row--------------						
						getActors().get(16).visible = true;
						getActors().get(17).visible = true;								
						getActors().get(18).visible = true;								
						getActors().get(19).visible = true;								
					}
					break;
					case EXIT_2:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						getActors().get(3).visible = false;
						
						//--------Second row--------------
						getActors().get(4).visible = false;
						getActors().get(5).visible = false;
						getActors().get(6).visible = false;
						getActors().get(7).visible = false;
																										
						//--------Third row--------------
						getActors().get(8).visible = true;
						getActors().get(9).visible = true;						
						getActors().get(10).visible = true;						
						getActors().get(11).visible = true;						
												
						//--------Fourth row--------------
						getActors().get(12).visible = true;
						getActors().get(13).visible = true;
						getActors().get(14).visible = true;						
						getActors().get(15).visible = true;						
												
						//--------Fifth row--------------						
						getActors().get(16).visible = true;
						getActors().get(17).visible = true;								
						getActors().get(18).visible = true;								
						getActors().get(19).visible = true;								
					}
					break;
					case EXIT_3:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						getActors().get(3).visible = false;
						
						//--------Second row--------------
						getActors().get(4).visible = false;
						getActors().get(5).visible = false;
						getActors().get(6).visible = false;
						getActors().get(7).visible = false;
																										
						//--------Third row--------------
						getActors().get(8).visible = false;
						getActors().get(9).visible = false;						
						getActors().get(10).visible = false;						
						getActors().get(11).visible = false;						
												
						//--------Fourth row--------------
						getActors().get(12).visible = true;
						getActors().get(13).visible = true;
						getActors().get(14).visible = true;						
						getActors().get(15).visible = true;						
												
						//--------Fifth row--------------						
						getActors().get(16).visible = true;
						getActors().get(17).visible = true;								
						getActors().get(18).visible = true;								
						getActors().get(19).visible = true;								
					}
					break;
					// Only indices 16 to 19 are on.
					case EXIT_4:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						getActors().get(3).visible = false;
						
						//--------Second row--------------
						getActors().get(4).visible = false;
						getActors().get(5).visible = false;
						getActors().get(6).visible = false;
						getActors().get(7).visible = false;
																										
						//--------Third row--------------
						getActors().get(8).visible = false;
						getActors().get(9).visible = false;						
						getActors().get(10).visible = false;						
						getActors().get(11).visible = false;						
												
						//--------Fourth row--------------
						getActors().get(12).visible = false;
						getActors().get(13).visible = false;
						getActors().get(14).visible = false;						
						getActors().get(15).visible = false;						
												
						//--------Fifth row--------------						
						getActors().get(16).visible = true;
						getActors().get(17).visible = true;								
						getActors().get(18).visible = true;								
						getActors().get(19).visible = true;								
					}
					break;
					// All 20 flags are false.
					case EXIT_FULL:
					{
						//--------First row--------------
						getActors().get(0).visible = false;
						getActors().get(1).visible = false;
						getActors().get(2).visible = false;
						getActors().get(3).visible = false;
						
						//--------Second row--------------
						getActors().get(4).visible = false;
						getActors().get(5).visible = false;
						getActors().get(6).visible = false;
						getActors().get(7).visible = false;
																										
						//--------Third row--------------
						getActors().get(8).visible = false;
						getActors().get(9).visible = false;						
						getActors().get(10).visible = false;						
						getActors().get(11).visible = false;						
												
						//--------Fourth row--------------
						getActors().get(12).visible = false;
						getActors().get(13).visible = false;
						getActors().get(14).visible = false;						
						getActors().get(15).visible = false;						
												
						//--------Fifth row--------------						
						getActors().get(16).visible = false;
						getActors().get(17).visible = false;								
						getActors().get(18).visible = false;								
						getActors().get(19).visible = false;								
					}
					break;
				}
			}
			break;
		}
	}
	
	/**
	 * Reports whether the barrier, at its current anchor, overlaps the car's columns within rows 0
	 * to 3. It reads only barrierType, xIndex, yIndex and ralleyCar.xIndex: the car's row is never
	 * read, and the cells' visibility and status are ignored, so hidden rows still count. For each
	 * yIndex, the column span tested equals the columns of the barrier rows whose index, yIndex
	 * plus row offset, lies between 0 and 3; most cases then ask whether car.xIndex or car.xIndex
	 * + 2 falls inside that span.
	 */
	public boolean checkRalleyCarCrashing(final RalleyCar ralleyCar)
	{
		// Stays false when no case matches, so a yIndex below -4 or above 3 never reports a crash,
		// whatever the columns.
		boolean projection = false;
		switch (this.barrierType)
		{
			case RALLEY_BARRIER_1:
			{
				// yIndex is a short and the case labels are int constants that fit in a short, so
				// the switch is valid; each value from -4 to 3 decides how many barrier rows reach
				// into rows 0 to 3.
				switch (yIndex)
				{
					// At yIndex -4 only row offset 4 reaches row 0, and in type 1 that row is the
					// lone cell at xIndex, so the test is whether that column lies within
					// car.xIndex to car.xIndex + 2. Barrier x 6 with car x 4 gives 6 in 4..6, a
					// crash; with car x 3, 6 is outside 3..5, no crash.
					case -4:
					{
						if (this.xIndex >= ralleyCar.xIndex && this.xIndex <= (ralleyCar.xIndex + 2))
						{
							projection = true;
						}
					}
					break;
					// Row offsets 3 and 4 are in range, covering columns xIndex and xIndex + 1;
					// the car hits when its column car.xIndex or car.xIndex + 2 is one of them.
					// Barrier x 5 with car x 3 gives 5 in 5..6, a crash.
					case -3:
					{
						if ((ralleyCar.xIndex >= this.xIndex && ralleyCar.xIndex <= (this.xIndex + 1)) ||  
							((ralleyCar.xIndex + 2) >= this.xIndex && (ralleyCar.xIndex + 2) <= (this.xIndex + 1)))
						{
							projection = true;
						}
					}					
					break;
					// Three rows are in range, the widest spanning xIndex to xIndex + 2; with
					// barrier x 2, car x 4 hits through its left column 4, while car x 5 misses
					// because neither 5 nor 7 is in 2..4.
					case -2:
					{
						if ((ralleyCar.xIndex >= this.xIndex && ralleyCar.xIndex <= (this.xIndex + 2)) ||  
							((ralleyCar.xIndex + 2) >= this.xIndex && (ralleyCar.xIndex + 2) <= (this.xIndex + 2)))
						{
							projection = true;
						}
					}
					break;
					// Four rows are in range, the widest (row offset 1) spanning xIndex to xIndex
					// + 3; barrier x 0 with car x -2 hits through car.xIndex + 2 = 0.
					case -1:
					{
						if ((ralleyCar.xIndex >= this.xIndex && ralleyCar.xIndex <= (this.xIndex + 3)) ||  
							((ralleyCar.xIndex + 2) >= this.xIndex && (ralleyCar.xIndex + 2) <= (this.xIndex + 3)))
						{
							projection = true;
						}
					}
					break;
					// For yIndex 0 to 2 the full first row is in range, so the span is xIndex to
					// xIndex + 4; with barrier x 10, car x 7 misses (7 and 9 are below 10) and car
					// x 8 hits through 10.
					case 0:
					case 1:
					case 2:
					{
						if ((ralleyCar.xIndex >= this.xIndex && ralleyCar.xIndex <= (this.xIndex + 4)) ||  
							((ralleyCar.xIndex + 2) >= this.xIndex && (ralleyCar.xIndex + 2) <= (this.xIndex + 4)))
						{
							projection = true;
						}
					}
					break;
					// Only row offset 0 is in range, at row 3, and here just the column car.xIndex
					// + 1 is tested against xIndex to xIndex + 4; barrier x 4 with car x 2 gives
					// 3, a miss, and car x 3 gives 4, a hit.
					case 3:
					{
						if ((ralleyCar.xIndex + 1) >= this.xIndex && (ralleyCar.xIndex + 1) <= (this.xIndex + 4))
						{
							projection = true;
						}
					}
				}
			}
			break;
			case RALLEY_BARRIER_2:
			{
				// Type 2 widens with the row offset, so the span shrinks as yIndex grows: full
				// width xIndex to xIndex + 4 while the last row is in range (yIndex -4 to -1),
				// then one column narrower per step.
				switch (yIndex)
				{
					case -4:
					case -3:
					case -2:
					case -1:
					{
						// Barrier x 0 with car x -2 hits through column 0; car x 5 misses, since 5
						// and 7 both lie beyond 4.
						if ((ralleyCar.xIndex >= this.xIndex && ralleyCar.xIndex <= (this.xIndex + 4)) ||  
							((ralleyCar.xIndex + 2) >= this.xIndex && (ralleyCar.xIndex + 2) <= (this.xIndex + 4)))
						{
							projection = true;
						}
					}
					break;
					// At yIndex 0, row offsets 0 to 3 are in range, the widest spanning xIndex to
					// xIndex + 3.
					case 0:
					{
						if ((ralleyCar.xIndex >= this.xIndex && ralleyCar.xIndex <= (this.xIndex + 3)) ||  
							((ralleyCar.xIndex + 2) >= this.xIndex && (ralleyCar.xIndex + 2) <= (this.xIndex + 3)))
						{
							projection = true;
						}
					}					
					break;
					// At yIndex 1, row offsets 0 to 2 are in range, span xIndex to xIndex + 2.
					case 1:
					{
						if ((ralleyCar.xIndex >= this.xIndex && ralleyCar.xIndex <= (this.xIndex + 2)) ||  
							((ralleyCar.xIndex + 2) >= this.xIndex && (ralleyCar.xIndex + 2) <= (this.xIndex + 2)))
						{
							projection = true;
						}
					}
					break;
					// At yIndex 2, row offsets 0 and 1 are in range, span xIndex to xIndex + 1;
					// barrier x 3 with car x 2 hits through 4.
					case 2:
					{
						if ((ralleyCar.xIndex >= this.xIndex && ralleyCar.xIndex <= (this.xIndex + 1)) ||  
							((ralleyCar.xIndex + 2) >= this.xIndex && (ralleyCar.xIndex + 2) <= (this.xIndex + 1)))
						{
							projection = true;
						}
					}
					break;
					// At yIndex 3 only the single cell at xIndex is in range, and the test
					// requires the car's xIndex to equal it exactly; barrier x 3 with car x 3
					// crashes, with car x 2 it does not.
					case 3:
					{
						if (ralleyCar.xIndex == this.xIndex)
						{
							projection = true;
						}
					}
					break;					
				}				
			}
			break;
			case RALLEY_BARRIER_3:
			{
				// Type 3 is type 1 aligned to the right: every span ends at xIndex + 4 and starts
				// further right the fewer rows reach rows 0 to 3.
				switch (yIndex)
				{
					// Only the corner cell at xIndex + 4 is in range and is tested against the
					// car's columns; barrier x 0 with car x 2 covers 2..4 and hits.
					case -4:
					{
						if ((this.xIndex + 4) >= ralleyCar.xIndex && (this.xIndex + 4) <= (ralleyCar.xIndex + 2))
						{
							projection = true;
						}
					}
					break;
					// Columns xIndex + 3 and xIndex + 4 are in range; barrier x 0 with car x 1
					// hits through column 3.
					case -3:
					{
						if ((ralleyCar.xIndex >= (this.xIndex + 3) && ralleyCar.xIndex <= (this.xIndex + 4)) ||  
							((ralleyCar.xIndex + 2) >= (this.xIndex + 3) && (ralleyCar.xIndex + 2) <= (this.xIndex + 4)))
						{
							projection = true;
						}
					}					
					break;
					// Span xIndex + 2 to xIndex + 4; barrier x 0 with car x 0 hits through its
					// column 2.
					case -2:
					{
						if ((ralleyCar.xIndex >= (this.xIndex + 2) && ralleyCar.xIndex <= (this.xIndex + 4)) ||  
							((ralleyCar.xIndex + 2) >= (this.xIndex + 2) && (ralleyCar.xIndex + 2) <= (this.xIndex + 4)))
						{
							projection = true;
						}
					}
					break;
					// Span xIndex + 1 to xIndex + 4, from row offset 1 at row 0.
					case -1:
					{
						if ((ralleyCar.xIndex >= (this.xIndex + 1) && ralleyCar.xIndex <= (this.xIndex + 4)) ||  
							((ralleyCar.xIndex + 2) >= (this.xIndex + 1) && (ralleyCar.xIndex + 2) <= (this.xIndex + 4)))
						{
							projection = true;
						}
					}
					break;
					// The full first row is in range, span xIndex to xIndex + 4, as for type 1.
					case 0:
					case 1:
					case 2:
					{
						if ((ralleyCar.xIndex >= this.xIndex && ralleyCar.xIndex <= (this.xIndex + 4)) ||  
							((ralleyCar.xIndex + 2) >= this.xIndex && (ralleyCar.xIndex + 2) <= (this.xIndex + 4)))
						{
							projection = true;
						}
					}
					break;
					// The single column car.xIndex + 1 is tested against the full first row at row
					// 3, the same test as type 1 uses at yIndex 3.
					case 3:
					{
						if ((ralleyCar.xIndex + 1) >= this.xIndex && (ralleyCar.xIndex + 1) <= (this.xIndex + 4))
						{
							projection = true;
						}
					}
				}
			}
			break;
			case RALLEY_BARRIER_4:
			{
				// Type 4 is type 2 aligned to the right: full width while the last row is in
				// range, then a span that keeps xIndex + 4 as its right end and loses one column
				// on the left per step.
				switch (yIndex)
				{
					case -4:
					case -3:
					case -2:
					case -1:
					{
						// With barrier x 5, car x 3 hits through column 5, while car x 2 misses
						// since 2 and 4 are both left of 5.
						if ((ralleyCar.xIndex >= this.xIndex && ralleyCar.xIndex <= (this.xIndex + 4)) ||  
							((ralleyCar.xIndex + 2) >= this.xIndex && (ralleyCar.xIndex + 2) <= (this.xIndex + 4)))
						{
							projection = true;
						}
					}
					break;
					// At yIndex 0, row offsets 0 to 3 are in range, the widest (row 3) spanning
					// xIndex + 1 to xIndex + 4.
					case 0:
					{
						if ((ralleyCar.xIndex >= (this.xIndex + 1) && ralleyCar.xIndex <= (this.xIndex + 4)) ||  
							((ralleyCar.xIndex + 2) >= (this.xIndex + 1) && (ralleyCar.xIndex + 2) <= (this.xIndex + 4)))
						{
							projection = true;
						}
					}					
					break;
					// At yIndex 1, span xIndex + 2 to xIndex + 4.
					case 1:
					{
						if ((ralleyCar.xIndex >= (this.xIndex + 2) && ralleyCar.xIndex <= (this.xIndex + 4)) ||  
							((ralleyCar.xIndex + 2) >= (this.xIndex + 2) && (ralleyCar.xIndex + 2) <= (this.xIndex + 4)))
						{
							projection = true;
						}
					}
					break;
					// At yIndex 2, span xIndex + 3 to xIndex + 4.
					case 2:
					{
						if ((ralleyCar.xIndex >= (this.xIndex + 3) && ralleyCar.xIndex <= (this.xIndex + 4)) ||  
							((ralleyCar.xIndex + 2) >= (this.xIndex + 3) && (ralleyCar.xIndex + 2) <= (this.xIndex + 4)))
						{
							projection = true;
						}
					}
					break;
					// At yIndex 3 only the cell at xIndex + 4 is in range, and a crash needs the
					// car's xIndex to equal that column exactly; barrier x 1 with car x 5 crashes.
					case 3:
					{
						if (ralleyCar.xIndex == (this.xIndex + 4))
						{
							projection = true;
						}
					}
					break;					
				}				
			}
			break;
			case RALLEY_BARRIER_5:
			{
				// Type 5 is two columns wide in every row, so every yIndex from -4 to 3 uses the
				// same span, xIndex to xIndex + 1.
				switch (yIndex)
				{
					case -4:
					case -3:
					case -2:
					case -1:
					case 0:
					case 1:
					case 2:
					case 3:
					{
						// Barrier x 6: car x 4 hits through 6, car x 3 misses with 3 and 5, and
						// car x 7 hits through its left column 7.
						if ((ralleyCar.xIndex >= this.xIndex && ralleyCar.xIndex <= (this.xIndex + 1)) ||  
							((ralleyCar.xIndex + 2) >= this.xIndex && (ralleyCar.xIndex + 2) <= (this.xIndex + 1)))
						{
							projection = true;
						}
					}
					break;							
				}				
			}
			break;
			case RALLEY_BARRIER_6:
			{
				// Type 6 is four columns wide in every row, so all eight yIndex values share the
				// span xIndex to xIndex + 3.
				switch (yIndex)
				{
					case -4:
					case -3:
					case -2:
					case -1:
					case 0:
					case 1:
					case 2:
					case 3:
					{
						// Barrier x 0: car x 3 hits through 3, and car x -3 misses with -3 and -1.
						if ((ralleyCar.xIndex >= this.xIndex && ralleyCar.xIndex <= (this.xIndex + 3)) ||  
							((ralleyCar.xIndex + 2) >= this.xIndex && (ralleyCar.xIndex + 2) <= (this.xIndex + 3)))
						{
							projection = true;
						}
					}
					break;							
				}				
			}
			break;
		}
		// True when the selected case found an overlap; the method changes no state, so calling it
		// repeatedly leaves the barrier as it was.
		return projection;
	}
}
