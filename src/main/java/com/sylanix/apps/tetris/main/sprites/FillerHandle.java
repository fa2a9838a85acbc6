/*
 * Draws the player's handle as a T of four cells on a 10-column grid: three cells side by side in
 * row 0 starting at column handleIndex, plus the nossil cell in row 1 above the middle one. While
 * status is a press state, act slides the handle one column every 0.1 s. setIndices then moves the
 * cells and republishes the nossil cell's indices, which callers read along with
 * isFillerHandleCollided. The handle is not drawn in EXIT and never takes touch hits.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class FillerHandle extends Group {
	private float cellGap;
	private short handleIndex;
	public short nossilIndexX;
	public short nossilIndexY;

	private float lastDeltaSum;

	/**
	 * EXIT hides the handle in draw; only the two press states move it in act.
	 */
	public FillerHandleState status;
	public enum FillerHandleState{
		PLAYING_NO_PRESS, PLAYING_LEFT_PRESS, PLAYING_RIGHT_PRESS, EXIT;
	}

	public FillerHandle(float cellGap) {
		this.cellGap = cellGap;
	}

	public void initialize(TextureRegion cellRegion){
		status = FillerHandleState.EXIT;
		handleIndex = 4;

		StackCell cell = new StackCell(cellRegion, handleIndex, (short)0, cellGap);
		this.addActor(cell);
		cell = new StackCell(cellRegion, (short)(handleIndex+1), (short)0, cellGap);
		this.addActor(cell);
		cell = new StackCell(cellRegion, (short)(handleIndex+2), (short)0, cellGap);
		this.addActor(cell);
		cell = new StackCell(cellRegion, (short)(handleIndex+1), (short)1, cellGap);
		this.addActor(cell);

		nossilIndexX = cell.cellXIndex;
		nossilIndexY = cell.cellYIndex;
	}

	public void resetHandle(){
		handleIndex = 4;
		setIndices();
	}

	@Override
	public void act(float delta) {
		// Time accumulates in every state, so after an idle pause the first press moves the handle
		// at once.
		lastDeltaSum += delta;
		switch (status){
			case PLAYING_LEFT_PRESS:
				if(lastDeltaSum >= 0.1f ){
					moveHandleLeft();
					lastDeltaSum = 0;
				}
				break;
			case PLAYING_RIGHT_PRESS:
				if(lastDeltaSum >= 0.1f ){
					moveHandleRight();
					lastDeltaSum = 0;
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		switch (status){
			case EXIT:
				break;
			default:
				super.draw(batch, parentAlpha);
				break;
		}
	}

	@Override
	public Actor hit(float x, float y) {
		return null;
	}

	public void moveHandleLeft() {
		// The lower bound of -1 lets the left cell sit off the grid, where setIndices hides it, so
		// the nossil cell still reaches column 0.
		if(handleIndex > -1){
			handleIndex--;
			setIndices();
		}
	}

	public void moveHandleRight() {
		// The upper bound of 8 puts the right cell at column 10, which is hidden, so the nossil
		// cell reaches column 9.
		if(handleIndex < 8){
			handleIndex++;
			setIndices();
		}
	}

	private void setIndices(){
		// Relies on the child order fixed by initialize: left, middle, right, nossil. Example:
		// handleIndex 4 puts the row-0 cells at columns 4, 5 and 6 and the nossil cell at column
		// 5, row 1.
		StackCell cell = (StackCell)this.getActors().get(0);
		cell.cellXIndex = handleIndex;
		cell.setCellCoordinates();
		if(cell.cellXIndex == -1){
			cell.visible= false;
		}else{
			cell.visible = true;
		}

		cell = (StackCell)this.getActors().get(1);
		cell.cellXIndex = (short)(handleIndex+1);
		cell.setCellCoordinates();
		cell = (StackCell)this.getActors().get(2);
		cell.cellXIndex = (short)(handleIndex+2);
		cell.setCellCoordinates();
		if(cell.cellXIndex == 10){
			cell.visible= false;
		}else{
			cell.visible = true;
		}

		cell = (StackCell)this.getActors().get(3);
		cell.cellXIndex = (short)(handleIndex+1);
		cell.setCellCoordinates();

		nossilIndexX = cell.cellXIndex;
		nossilIndexY = cell.cellYIndex;
	}

	public boolean isFillerHandleCollided(int i) {
		StackCell cell = (StackCell)this.getActors().get(0);
		// bottom row of three cells (row 0, so below index 10), or the nossil cell one row above the middle
		return ((i>=cell.cellIndex && i<=(cell.cellIndex+2) && i<10) || i==(cell.cellIndex+11));

	}
}
