/*
 * Cell fixed to the same 10-by-20 grid as the snake cells, placed by column and row and compared
 * by grid position or by flat index.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class StackCell extends TetrisCell {

	/**
	 * These indices are public, so after changing them directly, call setCellCoordinates so that
	 * x, y and cellIndex follow.
	 */
	public short cellXIndex;
	public short cellYIndex;
	public float cellGap;
	public int cellIndex;
	
	public StackCell(TextureRegion sprite, short cellXIndex, short cellYIndex, float cellGap) {
		super(sprite);
		this.cellXIndex = cellXIndex;
		this.cellYIndex = cellYIndex;
		this.cellGap = cellGap;
		
		setCellCoordinates();
	}
	
	public void setCellCoordinates(short xIndex, short yIndex) {
		cellXIndex = xIndex;
		cellYIndex = yIndex;
		setCellCoordinates();
	}
	
	public void setCellCoordinates() {
		x = cellXIndex * width + cellXIndex * cellGap;
		y = cellYIndex * width + cellYIndex * cellGap;
		cellIndex = cellYIndex * 10 + cellXIndex;
	}
	
	public boolean areSameCells(StackCell cell) {
		if(cell.cellXIndex == cellXIndex && cell.cellYIndex == cellYIndex) {
			return true;
		}
		return false;
	}
	
	public boolean isYourIndex(int index) {
		if(index == cellIndex) {
			return true;
		}
		return false;
	}
}
