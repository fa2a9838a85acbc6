/*
 * Draws the player's car as seven StackCell actors held in this Group, laid out on a cell grid in
 * one of two three-column lanes, and moves, hides or explodes it by editing those cells.
 * initialize creates the cells once in a fixed order, and every other method finds them by index 0
 * to 6, so that order ties the methods together. setStatus only toggles visibility for the entry,
 * normal and exit states, but it also moves cells for the three crash states, which is why
 * resetCar must run afterwards to restore the car shape. moveCarUp steps every cell up one row and
 * reports when the car has left the top.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class PlayerCar extends Group{

	/**
	 * Last state passed to setStatus; the constructor leaves it at CAR_EXIT, so a new car starts
	 * hidden.
	 */
	public PlayerCarStates status;
	/**
	 * Kept only to pass unchanged to each StackCell built here.
	 */
	private float cellGap;
	/**
	 * Chooses the base column: 2 on the left and 5 on the right, so the car covers columns 2 to 4
	 * or 5 to 7.
	 */
	public boolean isOnLeftSideOfTrack;
	
	public PlayerCar (float cellGap, TextureRegion cellRegion, short yIndex, boolean isLeft){
		this.cellGap = cellGap;
		this.isOnLeftSideOfTrack = isLeft;
		initialize(cellRegion, yIndex);
	}
	
	/**
	 * Index order: 0 and 1 are the outer cells of the bottom row, 2 is the middle of the second
	 * row, 3 to 5 fill the third row left to right, and 6 is the middle of the top row. For
	 * example, the left side with yIndex 0 gives (2,0), (4,0), (3,1), (2,2), (3,2), (4,2) and
	 * (3,3).
	 */
	private void initialize(TextureRegion cellRegion, short yIndex) {
		StackCell temp;
		// leftmost column of the car on the chosen side of the track
		short xCoord = (short) (isOnLeftSideOfTrack ? 2 : 5);
		temp = new StackCell (cellRegion, xCoord, yIndex, cellGap);
		addActor(temp);
		temp = new StackCell (cellRegion, (short) (xCoord+2), yIndex, cellGap);
		addActor(temp);
		temp = new StackCell (cellRegion, (short) (xCoord+1), (short) (yIndex+1), cellGap);
		addActor(temp);
		temp = new StackCell (cellRegion, xCoord, (short) (yIndex+2), cellGap);
		addActor(temp);
		temp = new StackCell (cellRegion, (short) (xCoord+1), (short) (yIndex+2), cellGap);
		addActor(temp);
		temp = new StackCell (cellRegion, (short) (xCoord+2), (short) (yIndex+2), cellGap);
		addActor(temp);
		temp = new StackCell (cellRegion, (short) (xCoord+1), (short) (yIndex+3), cellGap);
		addActor(temp);
		// The car starts hidden, so a caller must pick a visible state.
		setStatus(PlayerCarStates.CAR_EXIT);
	}

	public PlayerCarStates getStatus() {
		return status;
	}

	/**
	 * Puts the cells back into the car shape at rows 0 to 3 whatever yIndex the constructor got,
	 * then shows all of them; this is what undoes the cell moves made by the crash states.
	 */
	public void resetCar() {
		short xCoord = (short) (isOnLeftSideOfTrack ? 2 : 5);
		StackCell temp;
		temp = (StackCell) getActors().get(0);
		temp.cellXIndex = xCoord;
		temp.cellYIndex = 0;
		temp.setCellCoordinates();
		temp = (StackCell) getActors().get(1);
		temp.cellXIndex = (short) (xCoord+2);
		temp.cellYIndex = 0;
		temp.setCellCoordinates();
		temp = (StackCell) getActors().get(2);
		temp.cellXIndex = (short) (xCoord+1);
		temp.cellYIndex = 1;
		temp.setCellCoordinates();
		temp = (StackCell) getActors().get(3);
		temp.cellXIndex = xCoord;
		temp.cellYIndex = 2;
		temp.setCellCoordinates();
		temp = (StackCell) getActors().get(4);
		temp.cellXIndex = (short) (xCoord+1);
		temp.cellYIndex = 2;
		temp.setCellCoordinates();
		temp = (StackCell) getActors().get(5);
		temp.cellXIndex = (short) (xCoord+2);
		temp.cellYIndex = 2;
		temp.setCellCoordinates();
		temp = (StackCell) getActors().get(6);
		temp.cellXIndex = (short) (xCoord+1);
		temp.cellYIndex = 3;
		temp.setCellCoordinates();
		setStatus(PlayerCarStates.CAR_NORMAL);
	}

	/**
	 * The first five states change visibility only, so setting CAR_NORMAL after a crash state
	 * shows cells that are still in the crash layout.
	 */
	public void setStatus(PlayerCarStates status) {
		this.status = status;
		short xCoord = (short) (isOnLeftSideOfTrack ? 2 : 5);
		switch (this.status) {
			// Entry states reveal the car one row at a time from its bottom. ENTRY_1 shows the
			// car's first row, ENTRY_2 adds its second row, and ENTRY_3 adds its third, leaving
			// only the top cell hidden.
			case ENTRY_1:
				getActors().get(0).visible=true;
				getActors().get(1).visible=true;
				getActors().get(2).visible=false;
				getActors().get(3).visible=false;
				getActors().get(4).visible=false;
				getActors().get(5).visible=false;
				getActors().get(6).visible=false;
				break;
			case ENTRY_2:
				getActors().get(0).visible=true;
				getActors().get(1).visible=true;
				getActors().get(2).visible=true;
				getActors().get(3).visible=false;
				getActors().get(4).visible=false;
				getActors().get(5).visible=false;
				getActors().get(6).visible=false;
				break;
			case ENTRY_3:
				getActors().get(0).visible=true;
				getActors().get(1).visible=true;
				getActors().get(2).visible=true;
				getActors().get(3).visible=true;
				getActors().get(4).visible=true;
				getActors().get(5).visible=true;
				getActors().get(6).visible=false;
				break;
			case CAR_NORMAL:
				getActors().get(0).visible=true;
				getActors().get(1).visible=true;
				getActors().get(2).visible=true;
				getActors().get(3).visible=true;
				getActors().get(4).visible=true;
				getActors().get(5).visible=true;
				getActors().get(6).visible=true;
				break;
			case CAR_EXIT:
				getActors().get(0).visible=false;
				getActors().get(1).visible=false;
				getActors().get(2).visible=false;
				getActors().get(3).visible=false;
				getActors().get(4).visible=false;
				getActors().get(5).visible=false;
				getActors().get(6).visible=false;
				break;
			// Crash frames use absolute rows rather than the car's current rows. Frame one puts
			// five cells on the corners and centre of a five-by-five square that reaches one
			// column outside the lane on each side, for example columns 1 and 5 on the left side.
			case CAR_BANG_1:
				StackCell temp;
				temp = (StackCell) getActors().get(0);
				temp.visible = true;
				temp.cellXIndex = (short) (xCoord-1);
				temp.cellYIndex = 0;
				temp.setCellCoordinates();
				temp = (StackCell) getActors().get(1);
				temp.visible = true;
				temp.cellXIndex = (short) (xCoord+3);
				temp.cellYIndex = 0;
				temp.setCellCoordinates();
				temp = (StackCell) getActors().get(2);
				temp.visible = true;
				temp.cellXIndex = (short) (xCoord+1);
				temp.cellYIndex = 2;
				temp.setCellCoordinates();
				temp = (StackCell) getActors().get(3);
				temp.visible = true;
				temp.cellXIndex = (short) (xCoord-1);
				temp.cellYIndex = 4;
				temp.setCellCoordinates();
				temp = (StackCell) getActors().get(4);
				temp.visible = true;
				temp.cellXIndex = (short) (xCoord+3);
				temp.cellYIndex = 4;
				temp.setCellCoordinates();
				getActors().get(5).visible=false;
				getActors().get(6).visible=false;
				break;
			// Frame two puts four cells in a diamond around (xCoord+1, 2).
			case CAR_BANG_2:
				temp = (StackCell) getActors().get(0);
				temp.visible = true;
				temp.cellXIndex = xCoord;
				temp.cellYIndex = 2;
				temp.setCellCoordinates();
				temp = (StackCell) getActors().get(1);
				temp.visible = true;
				temp.cellXIndex = (short) (xCoord+1);
				temp.cellYIndex = 1;
				temp.setCellCoordinates();
				temp = (StackCell) getActors().get(2);
				temp.visible = true;
				temp.cellXIndex = (short) (xCoord+1);
				temp.cellYIndex = 3;
				temp.setCellCoordinates();
				temp = (StackCell) getActors().get(3);
				temp.visible = true;
				temp.cellXIndex = (short) (xCoord+2);
				temp.cellYIndex = 2;
				temp.setCellCoordinates();
				getActors().get(4).visible=false;
				getActors().get(5).visible=false;
				getActors().get(6).visible=false;
				break;
			// Frame three puts four cells on the corners of the square around that same centre.
			case CAR_BANG_3:
				temp = (StackCell) getActors().get(0);
				temp.visible = true;
				temp.cellXIndex = xCoord;
				temp.cellYIndex = 1;
				temp.setCellCoordinates();
				temp = (StackCell) getActors().get(1);
				temp.visible = true;
				temp.cellXIndex = xCoord;
				temp.cellYIndex = 3;
				temp.setCellCoordinates();
				temp = (StackCell) getActors().get(2);
				temp.visible = true;
				temp.cellXIndex = (short) (xCoord+2);
				temp.cellYIndex = 1;
				temp.setCellCoordinates();
				temp = (StackCell) getActors().get(3);
				temp.visible = true;
				temp.cellXIndex = (short) (xCoord+2);
				temp.cellYIndex = 3;
				temp.setCellCoordinates();
				getActors().get(4).visible=false;
				getActors().get(5).visible=false;
				getActors().get(6).visible=false;
				break;
			default:
				break;
		}
	}

	/**
	 * Moves every cell up one row whatever the status is, and returns true only on the step where
	 * cell 0 reaches row 20.
	 */
	public boolean moveCarUp() {
		boolean carExited = false;
		StackCell temp;
		temp = (StackCell) getActors().get(0);
		temp.cellYIndex++;
		temp.setCellCoordinates();
		temp = (StackCell) getActors().get(1);
		temp.cellYIndex++;
		temp.setCellCoordinates();
		temp = (StackCell) getActors().get(2);
		temp.cellYIndex++;
		temp.setCellCoordinates();
		temp = (StackCell) getActors().get(3);
		temp.cellYIndex++;
		temp.setCellCoordinates();
		temp = (StackCell) getActors().get(4);
		temp.cellYIndex++;
		temp.setCellCoordinates();
		temp = (StackCell) getActors().get(5);
		temp.cellYIndex++;
		temp.setCellCoordinates();
		temp = (StackCell) getActors().get(6);
		temp.cellYIndex++;
		temp.setCellCoordinates();
		// near the top edge the car is cut off row by row until it has left
		temp = (StackCell) getActors().get(0);
		// Cell 0 lies on the car's bottom row. At 17 the top cell is at row 20 and gets hidden, at
		// 18 two rows stay visible, at 19 one row does, and at 20 none do. Rows below 17 leave the
		// status unchanged.
		switch (temp.cellYIndex) {
			case 20:
				setStatus(PlayerCarStates.CAR_EXIT);
				carExited = true;
				break;
			case 19:
				setStatus(PlayerCarStates.ENTRY_1);
				break;
			case 18:
				setStatus(PlayerCarStates.ENTRY_2);
				break;
			case 17:
				setStatus(PlayerCarStates.ENTRY_3);
				break;
		}
		return carExited;
	}

	/**
	 * Changes lanes by rewriting only the column indices, so the car keeps its rows. This assumes
	 * the cells are in the car-shape layout; after a crash state it would put car-shape columns on
	 * the crash rows.
	 */
	public void setTrackSide(boolean isLeft) {
		this.isOnLeftSideOfTrack = isLeft;
		short xCoord = (short) (isOnLeftSideOfTrack ? 2 : 5);
		StackCell temp;
		temp = (StackCell) getActors().get(0);
		temp.cellXIndex = xCoord;
		temp.setCellCoordinates();
		temp = (StackCell) getActors().get(1);
		temp.cellXIndex = (short) (xCoord+2);
		temp.setCellCoordinates();
		temp = (StackCell) getActors().get(2);
		temp.cellXIndex = (short) (xCoord+1);
		temp.setCellCoordinates();
		temp = (StackCell) getActors().get(3);
		temp.cellXIndex = xCoord;
		temp.setCellCoordinates();
		temp = (StackCell) getActors().get(4);
		temp.cellXIndex = (short) (xCoord+1);
		temp.setCellCoordinates();
		temp = (StackCell) getActors().get(5);
		temp.cellXIndex = (short) (xCoord+2);
		temp.setCellCoordinates();
		temp = (StackCell) getActors().get(6);
		temp.cellXIndex = (short) (xCoord+1);
		temp.setCellCoordinates();
	}

	/**
	 * ENTRY_1 to ENTRY_3 show one, two and three rows of the car, and CAR_BANG_1 to CAR_BANG_3 are
	 * the crash frames that also move cells.
	 */
	public enum PlayerCarStates{
		ENTRY_1,
		ENTRY_2,
		ENTRY_3,
		CAR_NORMAL,
		CAR_EXIT,
		CAR_BANG_1,
		CAR_BANG_2,
		CAR_BANG_3
	}
	
}
