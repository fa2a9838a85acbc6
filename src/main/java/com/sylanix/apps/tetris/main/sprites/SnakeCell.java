/*
 * Models one snake cell on a 10-column by 20-row grid whose edges wrap around. progress steps the
 * cell one cell along its heading. getNextCellIndex and canEatFood look one cell ahead without
 * moving it, and getTailCell builds a new cell one step behind. Every index change is followed by
 * setCellCoordinates, which keeps the pixel position and the flat index in step with the grid
 * indices.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SnakeCell extends TetrisCell {

	private short cellXIndex;
	private short cellYIndex;
	private float cellGap;
	/**
	 * Flat index row*10+column, from 0 to 199. Only setCellCoordinates refreshes it, so
	 * isYourIndex reads an old value if the indices change without that call.
	 */
	private int cellIndex;
	
	/**
	 * Public, and read by progress, getNextCellIndex, canEatFood and getTailCell, so setting it
	 * before progress turns the cell.
	 */
	public CellDirection direction;
	
	public SnakeCell(TextureRegion sprite, short cellXIndex, short cellYIndex, float cellGap, CellDirection direction) {
		super(sprite);
		this.cellXIndex = cellXIndex;
		this.cellYIndex = cellYIndex;
		this.cellGap = cellGap;
		this.direction = direction;

		setCellCoordinates();
	}
	
	// cell movement code, wrapping around a field of 10 x 20 cells
	
	private void bringCellUp() {
		// Row 19 is the top row, and stepping up from it wraps to row 0.
		if(cellYIndex == 19) {
			cellYIndex = 0;
		} else {
			cellYIndex++;
		}
		
		direction = CellDirection.DIR_UP;
		setCellCoordinates();
	}
	
	private void bringCellDown() {
		if(cellYIndex == 0) {
			cellYIndex = 19;
		} else {
			cellYIndex--;
		}
		direction = CellDirection.DIR_DOWN;
		setCellCoordinates();
	}
	
	private void bringCellLeft() {
		if(cellXIndex == 0) {
			cellXIndex = 9;
		} else {
			cellXIndex--;
		}
		direction = CellDirection.DIR_LEFT;
		setCellCoordinates();
	}
	
	private void bringCellRight() {
		if(cellXIndex == 9) {
			cellXIndex = 0;
		} else {
			cellXIndex++;
		}
		direction = CellDirection.DIR_RIGHT;
		setCellCoordinates();
	}
	
	/**
	 * The pixel position uses width for both axes, so cells are square; e.g. column 3 with width
	 * 20 and gap 2 gives x = 60 + 6 = 66.
	 */
	public void setCellCoordinates() {
		x = cellXIndex * width + cellXIndex * cellGap;
		y = cellYIndex * width + cellYIndex * cellGap;
		cellIndex = cellYIndex * 10 + cellXIndex;
	}
	
	public void progress() {
		switch(direction) {
		case DIR_RIGHT:
			bringCellRight();
			break;
		case DIR_LEFT:
			bringCellLeft();
			break;
		case DIR_UP:
			bringCellUp();
			break;
		case DIR_DOWN:
			bringCellDown();
			break;
		}
	}
	
	/**
	 * Computes the flat index that progress would produce, without moving; e.g. column 9, row 4
	 * heading right wraps to column 0, giving 40.
	 */
	public int getNextCellIndex() {
		int nextCellIndex = -1;
		switch(direction) {
		case DIR_RIGHT:
			if(cellXIndex == 9) {
				nextCellIndex = (cellYIndex) * 10;
			} else {
				nextCellIndex = (cellYIndex) * 10 + (cellXIndex + 1);
			}
			break;
		case DIR_LEFT:
			if(cellXIndex == 0) {
				nextCellIndex = cellYIndex * 10 + 
						(9);
			} else {
				nextCellIndex =  (cellYIndex) * 10 + (cellXIndex - 1);
			}
			break;
		case DIR_UP:
			if(cellYIndex == 19) {
				nextCellIndex = cellXIndex;
			} else {
				nextCellIndex = (cellYIndex + 1) * 10 + cellXIndex;
			}
			break;
		case DIR_DOWN:
			if(cellYIndex == 0) {
				// Row 0 heading down wraps to row 19, whose flat indices start at 190.
				nextCellIndex = cellXIndex + 190;
			} else {
				nextCellIndex = (cellYIndex - 1) * 10 + cellXIndex;
			}
		}
		return nextCellIndex;
	}
	
	public boolean areSameCells(SnakeCell foodCell) {
		if(foodCell.cellXIndex == cellXIndex && foodCell.cellYIndex == cellYIndex) {
			return true;
		}
		return false;
	}
	
	/**
	 * True when the food sits in the next cell along the heading. The wrap clauses are needed
	 * because column 9 + 1 = 10 never matches a real column.
	 */
	public boolean canEatFood(SnakeCell foodCell) {
		switch(direction) {
		case DIR_RIGHT:
			if(foodCell.cellYIndex == cellYIndex && (foodCell.cellXIndex == cellXIndex + 1 ||
				(cellXIndex == 9 && 
					foodCell.cellXIndex == 0))) {
				return true;
			}
			break;
		case DIR_LEFT:
			if(foodCell.cellYIndex == cellYIndex && (foodCell.cellXIndex == cellXIndex - 1 ||
				(cellXIndex == 0 && 
					foodCell.cellXIndex == 9))) {
				return true;
			}
			break;
		case DIR_UP:
			if(foodCell.cellXIndex == cellXIndex && (foodCell.cellYIndex == cellYIndex + 1||
				(cellYIndex == 19 && 
					foodCell.cellYIndex == 0))) {
				return true;
			}
			break;
		case DIR_DOWN:
			if(foodCell.cellXIndex == cellXIndex && (foodCell.cellYIndex == cellYIndex - 1||
				(cellYIndex == 0 && 
					foodCell.cellYIndex == 19))) {
				return true;
			}
			break;
		}
		return false;
	}
	
	/**
	 * Returns a new cell one step behind this one, opposite its heading, with the same heading;
	 * e.g. column 0 heading right gives column 9 on the same row.
	 */
	public SnakeCell getTailCell() {
		SnakeCell tailCell = new SnakeCell(_sprite, cellXIndex, cellYIndex, cellGap, direction);
		switch(direction) {
		case DIR_RIGHT:
			if(tailCell.cellXIndex == 0) {
				tailCell.cellXIndex = 9;
			} else {
				tailCell.cellXIndex--;
			}
			break;
		case DIR_LEFT:
			if(tailCell.cellXIndex == 9) {
				tailCell.cellXIndex = 0;
			} else {
				tailCell.cellXIndex++;
			}
			break;
		case DIR_UP:
			if(tailCell.cellYIndex == 0) {
				tailCell.cellYIndex = 19;
			} else {
				tailCell.cellYIndex--;
			}
			break;
		case DIR_DOWN:
			if(tailCell.cellYIndex == 19) {
				tailCell.cellYIndex = 0;
			} else {
				tailCell.cellYIndex++;
			}
			break;
		}
		// The constructor already placed the copy at the original indices, so the position must be
		// recomputed after the shift.
		tailCell.setCellCoordinates();
		return tailCell;
	}
	
	public boolean isYourIndex(int index) {
		if(index == cellIndex) {
			return true;
		}
		return false;
	}
	
	public enum CellDirection {
		DIR_RIGHT, DIR_LEFT, DIR_UP, DIR_DOWN 
	}
}
