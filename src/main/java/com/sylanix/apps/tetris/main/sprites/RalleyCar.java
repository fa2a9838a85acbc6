package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A seven-cell car on the stack grid. Every method finds the cells by child index 0..6, so the
 * order in which initialize adds them must not change.
 */
public class RalleyCar extends Group {

	public static enum RalleyCarStates {
		ENTRY_1, ENTRY_2, ENTRY_3, 
		CAR_NORMAL, CAR_EXIT,
		CAR_BANG_1, CAR_BANG_2, CAR_BANG_3
	}
	
	public RalleyCarStates status;

	private float cellGap;
	
	/**
	 * Left column of the three-column car. It is 2 on the left side of the track and 5 on the
	 * right, and the move methods keep it within 1..6.
	 */
	public short xIndex;

	public boolean isOnLeftSideOfTrack;
	
	public RalleyCar(float cellGap, TextureRegion cellRegion, short yIndex, boolean isOnLeftSideOfTrack) {
		
		super();
		
		this.cellGap = cellGap;
		this.isOnLeftSideOfTrack = isOnLeftSideOfTrack;
		
		initialize(cellRegion, yIndex);
	
	}
	
	private void initialize(TextureRegion cellRegion, short yIndex) {
		
		xIndex = (short) (this.isOnLeftSideOfTrack ? 2 : 5);
		
		/* Set All Cell Positions */
		
		// First cell of the stripe
		StackCell s = new StackCell(cellRegion, xIndex, yIndex, cellGap);
		// Child order: 0 and 1 are the bottom row (x and x+2), 2 is the row above (x+1), 3 to 5
		// are the full third row, and 6 is the top cell (x+1).
		addActor(s);
				
		// Second cell of the stripe
		s = new StackCell(cellRegion, (short) (xIndex + 2), yIndex, cellGap);
		addActor(s);
		
		// Center
		s = new StackCell(cellRegion, (short) (xIndex + 1), (short) (yIndex + 1), cellGap);
		addActor(s);

		// First cell of the stripe
		s = new StackCell(cellRegion, xIndex, (short) (yIndex+2), cellGap);
		addActor(s);

		// Second cell of the stripe
		s = new StackCell(cellRegion, (short) (xIndex + 1), (short) (yIndex + 2), cellGap);
		addActor(s);
		
		// Third cell of the stripe
		s = new StackCell(cellRegion, (short) (xIndex + 2), (short) (yIndex + 2), cellGap);
		addActor(s);
						
		// Fourth cell of the stripe
		s = new StackCell(cellRegion, (short) (xIndex + 1), (short) (yIndex + 3), cellGap);
		addActor(s);
		
		// The car starts with every cell hidden; resetCar makes it visible.
		setStatus(RalleyCarStates.CAR_EXIT);
	}

	public RalleyCarStates getStatus() {
    	return status;
    }
	
	public void resetCar() {
		
		// Rows go back to 0..3 here whatever yIndex was given to the constructor.
		xIndex = (short) (this.isOnLeftSideOfTrack ? 2 : 5);
		
		updateCarIndices();
		
		setStatus(RalleyCarStates.CAR_NORMAL);
		
	}

	public void moveCarLeft() {
		// Clamped so the columns xIndex..xIndex+2 never go below 1.
		if (xIndex <= 1) xIndex = 1;
		else xIndex--;
		updateCarIndices();
	}
	
	public void moveCarRight() {
		// Clamped so the rightmost cell (xIndex + 2) never passes column 8.
		if (xIndex >= 6) xIndex = 6;
		else xIndex++;
		updateCarIndices();
	}
	
	/**
	 * Rebuilds the normal shape at rows 0..3 from the current xIndex. It is the only path that
	 * restores the cells after a CAR_BANG state has moved them.
	 */
	private void updateCarIndices() {
		
		/* Set All Cell Positions */
		
		// First cell of the stripe
		StackCell s = (StackCell) (getActors().get(0));
		s.cellXIndex = xIndex;		
		s.cellYIndex = 0;
		s.setCellCoordinates();
		
		// Second cell of the stripe
		s = (StackCell) (getActors().get(1));
		s.cellXIndex = (short) (xIndex + 2);
		s.cellYIndex = 0;
		s.setCellCoordinates();

		// Center
		s = (StackCell) (getActors().get(2));
		s.cellXIndex = (short) (xIndex + 1);
		s.cellYIndex = 1;
		s.setCellCoordinates();

		// First cell of the stripe
		s = (StackCell) (getActors().get(3));
		s.cellXIndex = xIndex;
		s.cellYIndex = (short) 2;
		s.setCellCoordinates();

		// Second cell of the stripe
		s = (StackCell) (getActors().get(4));
		s.cellXIndex = (short) (xIndex + 1);
		s.cellYIndex = 2;
		s.setCellCoordinates();
		
		// Third cell of the stripe
		s = (StackCell) (getActors().get(5));
		s.cellXIndex = (short) (xIndex + 2);
		s.cellYIndex = 2;
		s.setCellCoordinates();
								
		// Fourth cell of the stripe
		s = (StackCell) (getActors().get(6));
		s.cellXIndex = (short) (xIndex + 1);
		s.cellYIndex = 3;
		s.setCellCoordinates();		
	
	}
	
    /**
     * ENTRY_*, CAR_NORMAL and CAR_EXIT only change visibility and leave positions alone. The
     * CAR_BANG_* states also move cells, so resetCar is needed to get the car shape back.
     */
    public void setStatus(RalleyCarStates status) {
    	
    	this.status = status;
    	
    	// Bang patterns are placed from the starting column of the track side, not the current
    	// xIndex. On the left side (2) all three patterns are centred on cell (3, 2).
    	short startXIndex = (short) (this.isOnLeftSideOfTrack ? 2 : 5);
    	
    	switch (this.status) {
    	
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
	    	case CAR_NORMAL:
	    		
	    		getActors().get(0).visible = true;
	    		getActors().get(1).visible = true;
	    		getActors().get(2).visible = true;
	    		getActors().get(3).visible = true;
	    		getActors().get(4).visible = true;
	    		getActors().get(5).visible = true;
	    		getActors().get(6).visible = true;
	    		
	    	break;
	    	case CAR_EXIT:
			
	    		getActors().get(0).visible = false;
	    		getActors().get(1).visible = false;
	    		getActors().get(2).visible = false;
	    		getActors().get(3).visible = false;
	    		getActors().get(4).visible = false;
	    		getActors().get(5).visible = false;
	    		getActors().get(6).visible = false;
	    		
		    break;
	    	case CAR_BANG_1:	    		
	    		
	    		// Five cells, with corners at columns startXIndex-1 and startXIndex+3 on rows 0 and 4 and one
	    		// at the middle (startXIndex+1, 2). On the right side (5) they use columns 4, 8 and 6.
	    		StackCell s = (StackCell) getActors().get(0);
	    		s.visible = true;
	    		s.cellXIndex = (short) (startXIndex - 1);		
	    		s.cellYIndex = 0;
	    		s.setCellCoordinates();
	    		
	    		// Second cell of the stripe
	    		s = (StackCell) getActors().get(1);
	    		s.visible = true;
	    		s.cellXIndex = (short) (startXIndex + 3);
	    		s.cellYIndex = 0;
	    		s.setCellCoordinates();

	    		// Center
	    		s = (StackCell) getActors().get(2);
	    		s.visible = true;
	    		s.cellXIndex = (short) (startXIndex + 1);
	    		s.cellYIndex = 2;
	    		s.setCellCoordinates();

	    		// First cell of the stripe
	    		s = (StackCell) getActors().get(3);
	    		s.visible = true;
	    		s.cellXIndex = (short) (startXIndex - 1);
	    		s.cellYIndex = (short) 4;
	    		s.setCellCoordinates();

	    		// Second cell of the stripe
	    		s = (StackCell) getActors().get(4);
	    		s.visible = true;
	    		s.cellXIndex = (short) (startXIndex + 3);
	    		s.cellYIndex = 4;
	    		s.setCellCoordinates();
	    		
	    		// Third cell of the stripe
	    		getActors().get(5).visible = false;
	    		
	    		// Fourth cell of the stripe
	    		getActors().get(6).visible = false;

		    break;
	    	case CAR_BANG_2:

	    		// Four cells in a diamond, one step from (startXIndex+1, 2).
	    		StackCell s1 = (StackCell) getActors().get(0);
	    		s1.visible = true;
	    		s1.cellXIndex = startXIndex;		
	    		s1.cellYIndex = 2;
	    		s1.setCellCoordinates();
	    		
	    		// Second cell of the stripe
	    		s1 = (StackCell) getActors().get(1);
	    		s1.visible = true;
	    		s1.cellXIndex = (short) (startXIndex + 1);
	    		s1.cellYIndex = 1;
	    		s1.setCellCoordinates();

	    		// Center
	    		s1 = (StackCell) getActors().get(2);
	    		s1.visible = true;
	    		s1.cellXIndex = (short) (startXIndex + 1);
	    		s1.cellYIndex = 3;
	    		s1.setCellCoordinates();

	    		// First cell of the stripe
	    		s1 = (StackCell) getActors().get(3);
	    		s1.visible = true;
	    		s1.cellXIndex = (short) (startXIndex + 2);
	    		s1.cellYIndex = (short) 2;
	    		s1.setCellCoordinates();

	    		// Second cell of the stripe
	    		getActors().get(4).visible = false;
	    		
	    		// Third cell of the stripe
	    		getActors().get(5).visible = false;
	    		
	    		// Fourth cell of the stripe
	    		getActors().get(6).visible = false;

		    break;
	    	case CAR_BANG_3:

	    		// Four cells on the diagonal corners, one step from (startXIndex+1, 2).
	    		StackCell s2 = (StackCell) getActors().get(0);
	    		s2.visible = true;
	    		s2.cellXIndex = startXIndex;		
	    		s2.cellYIndex = 1;
	    		s2.setCellCoordinates();
	    		
	    		// Second cell of the stripe
	    		s2 = (StackCell) getActors().get(1);
	    		s2.visible = true;
	    		s2.cellXIndex = startXIndex;
	    		s2.cellYIndex = 3;
	    		s2.setCellCoordinates();

	    		// Center
	    		s2 = (StackCell) getActors().get(2);
	    		s2.visible = true;
	    		s2.cellXIndex = (short) (startXIndex + 2);
	    		s2.cellYIndex = 1;
	    		s2.setCellCoordinates();

	    		// First cell of the stripe
	    		s2 = (StackCell) getActors().get(3);
	    		s2.visible = true;
	    		s2.cellXIndex = (short) (startXIndex + 2);
	    		s2.cellYIndex = (short) 3;
	    		s2.setCellCoordinates();

	    		// Second cell of the stripe
	    		getActors().get(4).visible = false;
	    		
	    		// Third cell of the stripe
	    		getActors().get(5).visible = false;
	    		
	    		// Fourth cell of the stripe
	    		getActors().get(6).visible = false;

		    break;   		
    	
    	}
    	
    }
    
    /**
     * Move the car Up the screen.
     * Return true if Cars need to be refreshed.
     * @return true if and only if car has finished Exit operation
     */
    public boolean moveCarUp() {
    	
    	// First cell of the stripe
		StackCell s = (StackCell) (getActors().get(0));
		// Every cell moves up one row together, so whatever pattern is showing keeps its shape.
		s.cellYIndex++;
		s.setCellCoordinates();

		// Second cell of the stripe
		s = (StackCell) (getActors().get(1));
		s.cellYIndex++;
		s.setCellCoordinates();
		
		// Center
		s = (StackCell) (getActors().get(2));
		s.cellYIndex++;
		s.setCellCoordinates();

		// First cell of the stripe
		s = (StackCell) (getActors().get(3));
		s.cellYIndex++;
		s.setCellCoordinates();

		// Second cell of the stripe
		s = (StackCell) (getActors().get(4));
		s.cellYIndex++;
		s.setCellCoordinates();
		
		// Third cell of the stripe
		s = (StackCell) (getActors().get(5));
		s.cellYIndex++;
		s.setCellCoordinates();
						
		// Fourth cell of the stripe
		s = (StackCell) (getActors().get(6));
		s.cellYIndex++;
		s.setCellCoordinates();
    	
		// Cell 0 is on the car's bottom row in the normal shape, so its row tells how far the car
		// has climbed.
		s = (StackCell) (getActors().get(0));
		
		// Cells reaching row 20 are hidden one row at a time. At 17 the top cell is at row 20, at
		// 18 the third row is, at 19 the centre, and at 20 the bottom row. Only exact values
		// match, so true is returned once; later calls keep climbing and return false.
		switch(s.cellYIndex) {
		
		case 17: setStatus(RalleyCarStates.ENTRY_3); break;
		case 18: setStatus(RalleyCarStates.ENTRY_2); break;
		case 19: setStatus(RalleyCarStates.ENTRY_1); break;
		case 20:		
		
			// car rides away
			setStatus(RalleyCarStates.CAR_EXIT);
			return true;
			
		}
		
		return false;
    }
    
    /**
     * Moves the cells to the starting column of the chosen side. Rows and visibility are kept as
     * they are.
     */
    public void setTrackSide(boolean isOnLeftSideOfTrack) {
    	this.isOnLeftSideOfTrack = isOnLeftSideOfTrack;
    	xIndex = (short) (this.isOnLeftSideOfTrack ? 2 : 5);
    	
    	/* Set All Cell Positions */
		
		// First cell of the stripe
		StackCell s = (StackCell) (getActors().get(0));
		s.cellXIndex = xIndex;		
		s.setCellCoordinates();
		
		// Second cell of the stripe
		s = (StackCell) (getActors().get(1));
		s.cellXIndex = (short) (xIndex + 2);
		s.setCellCoordinates();

		// Center
		s = (StackCell) (getActors().get(2));
		s.cellXIndex = (short) (xIndex + 1);
		s.setCellCoordinates();

		// First cell of the stripe
		s = (StackCell) (getActors().get(3));
		s.cellXIndex = xIndex;
		s.setCellCoordinates();

		// Second cell of the stripe
		s = (StackCell) (getActors().get(4));
		s.cellXIndex = (short) (xIndex + 1);
		s.setCellCoordinates();
		
		// Third cell of the stripe
		s = (StackCell) (getActors().get(5));
		s.cellXIndex = (short) (xIndex + 2);
		s.setCellCoordinates();
								
		// Fourth cell of the stripe
		s = (StackCell) (getActors().get(6));
		s.cellXIndex = (short) (xIndex + 1);
		s.setCellCoordinates();
    }

}
