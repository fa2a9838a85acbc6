/*
 * Draws two vertical three-cell stripes, at columns 0 and 9, spanning rows yIndex to yIndex+2, as
 * one scene2d Group of six StackCells. setYIndex moves both stripes to a new base row, and
 * setStatus shows or hides cells row by row so the stripes appear to grow in (ENTRY states) or
 * shrink away (EXIT states). Both methods reach cells by child position, so they depend on the
 * child order that initialize creates.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

public class RoadWay extends Group {
	
	public static enum RoadWayStates {
		ENTRY_1, ENTRY_2, ENTRY_3, ENTRY_4, ENTRY_FULL,
		EXIT_1, EXIT_2, EXIT_3, EXIT_4, EXIT_FULL
	}
	
	/**
	 * Starts as ENTRY_FULL, but initialize assigns the field directly, so no visibility is applied
	 * until setStatus is called.
	 */
	private RoadWayStates status;

	private short yIndex;
	
	private float cellGap;
	
	public RoadWay(float cellGap, TextureRegion cellRegion, short yIndex) {
		super();
		
		this.cellGap = cellGap;
		
		initialize(cellRegion, yIndex);	
	}
	
	/**
	 * Child order is fixed here: 0, 1, 2 are column 0 at rows yIndex, yIndex+1, yIndex+2, and 3,
	 * 4, 5 are the same rows at column 9. Adding or reordering children would break every index
	 * used in setYIndex and setStatus.
	 */
	private void initialize(TextureRegion cellRegion, short yIndex) {
		
		status = RoadWayStates.ENTRY_FULL;
		
		this.yIndex = yIndex;
		
		StackCell s = new StackCell(cellRegion, (short) 0, yIndex, cellGap);
		addActor(s);
		
		s = new StackCell(cellRegion, (short) 0, (short) (yIndex + 1), cellGap);
		addActor(s);		
		
		s = new StackCell(cellRegion, (short) 0, (short) (yIndex + 2), cellGap);
		addActor(s);
		
		s = new StackCell(cellRegion, (short)9, yIndex, cellGap);
		addActor(s);
		
		s = new StackCell(cellRegion, (short)9, (short) (yIndex + 1), cellGap);
		addActor(s);		
		
		s = new StackCell(cellRegion, (short)9, (short) (yIndex + 2), cellGap);
		addActor(s);
	}

	public short getYIndex() {
    	return yIndex;
    }
    
	/**
	 * Cells i and i+3 always share row yIndex+i; for example, yIndex 4 puts both stripes on rows
	 * 4, 5 and 6. Only row indices change, not visibility.
	 */
	public void setYIndex(short yIndex) {
		
		this.yIndex = yIndex;
		
		/* Set All Cell Positions */
		
		// First cell of the stripe
		StackCell s = (StackCell) (getActors().get(0));
		s.cellYIndex = this.yIndex;
		s.setCellCoordinates();
		
		// Third cell of the stripe
		s = (StackCell) (getActors().get(3));
		s.cellYIndex = this.yIndex;
		s.setCellCoordinates();

		// Second cell of the stripe
		s = (StackCell) (getActors().get(1));
		s.cellYIndex = (short) (this.yIndex + 1);
		s.setCellCoordinates();

		// Fourth cell of the stripe
		s = (StackCell) (getActors().get(4));
		s.cellYIndex = (short) (this.yIndex + 1);
		s.setCellCoordinates();

		// First cell of the stripe
		s = (StackCell) (getActors().get(2));
		s.cellYIndex = (short) (this.yIndex + 2);
		s.setCellCoordinates();
		
		// Second cell of the stripe
		s = (StackCell) (getActors().get(5));
		s.cellYIndex = (short) (this.yIndex + 2);
		s.setCellCoordinates();		
	}

	public RoadWayStates getStatus() {
    	return status;
    }
    public void setStatus(RoadWayStates status) {
    	
    	this.status = status;
    	
    	// Entry shows rows starting from yIndex upward, while exit hides them starting from yIndex
    	// upward, so each step changes one row in both columns at once.
    	switch (this.status) {
    	
	    	case ENTRY_1:
	    		
	    		getActors().get(0).visible = true;
	    		getActors().get(3).visible = true;
	    		
	    		getActors().get(1).visible = false;
	    		getActors().get(4).visible = false;
	    		
	    		getActors().get(2).visible = false;
	    		getActors().get(5).visible = false;
	    		
	    	break;
	    	case ENTRY_2:
	    		
	    		getActors().get(0).visible = true;
	    		getActors().get(1).visible = true;
	    		
	    		getActors().get(3).visible = true;
	    		getActors().get(4).visible = true;
	    		
	    		getActors().get(2).visible = false;
	    		getActors().get(5).visible = false;
	    		
	    	break;
	    	// ENTRY_3, ENTRY_4 and ENTRY_FULL all show the full stripes, since only three rows
	    	// exist.
	    	case ENTRY_3:
	    	case ENTRY_4:
	    	case ENTRY_FULL:
	    		
	    		getActors().get(0).visible = true;
	    		getActors().get(1).visible = true;
	    		getActors().get(2).visible = true;
	    		
	    		getActors().get(3).visible = true;
	    		getActors().get(4).visible = true;
	    		getActors().get(5).visible = true;
	    		
	    	break;
	    	// EXIT_1 hides row yIndex, EXIT_2 also hides yIndex+1, and EXIT_3 onward hide all six
	    	// cells.
	    	case EXIT_1:
	    		
	    		getActors().get(0).visible = false;
	    		getActors().get(1).visible = true;
	    		getActors().get(2).visible = true;
	    		
	    		getActors().get(3).visible = false;
	    		getActors().get(4).visible = true;
	    		getActors().get(5).visible = true;
	    		
	    	break;
	    	case EXIT_2:
	    		
	    		getActors().get(0).visible = false;
	    		getActors().get(1).visible = false;
	    		getActors().get(2).visible = true;
	    		
	    		getActors().get(3).visible = false;
	    		getActors().get(4).visible = false;
	    		getActors().get(5).visible = true;;
	    		
	    	break;
	    	case EXIT_3:
			case EXIT_4:
			case EXIT_FULL:
				
	    		getActors().get(0).visible = false;
	    		getActors().get(1).visible = false;
	    		getActors().get(2).visible = false;
	    		
	    		getActors().get(3).visible = false;
	    		getActors().get(4).visible = false;
	    		getActors().get(5).visible = false;
	    		
	    	break;		    	
    	
    	}
    	
    }
}
