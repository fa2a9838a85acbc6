/*
 * Ball on the 10-by-20 grid that, once fired, moves one diagonal cell per throttle call and
 * bounces off the field borders. throttle does nothing until hasGotFired is set, and MOVE_ON_HOLD
 * has no case there, so the ball stays put.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TennisBall extends StackCell {
	
	public boolean hasGotFired = false;
	public TennisBallDirection direction = TennisBallDirection.MOVE_ON_HOLD;
	

	public TennisBall(TextureRegion sprite, short cellXIndex,
			short cellYIndex, float cellGap) {
		super(sprite, cellXIndex, cellYIndex, cellGap);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	
	/**
	 * At a side column the horizontal part of the heading flips, at row 0 or 19 the vertical part
	 * flips, and at a corner both flip; e.g. at column 9, row 19 moving right-up it goes left-down
	 * to column 8, row 18.
	 */
	public void throttle() {
		if(hasGotFired) {
			switch(direction) {
			case MOVE_RIGHT_UP:
				if(cellXIndex == 9 &&
						cellYIndex == 19) {
					pushBallLeftDown();
				} else if(cellXIndex == 9) {
					pushBallLeftUp();
				} else if(cellYIndex == 19) {
					pushBallRightDown();
				} else {
					pushBallRightUp();
				}
				break;
			case MOVE_RIGHT_DOWN:
				if(cellXIndex == 9
						&& cellYIndex == 0) {
					pushBallLeftUp();
				} else if(cellXIndex == 9) {
					pushBallLeftDown();
				} else if(cellYIndex == 0) {
					pushBallRightUp();
				} else {
					pushBallRightDown();
				}
				break;
			case MOVE_LEFT_UP:
				if(cellXIndex == 0 && cellYIndex == 19) {
					pushBallRightDown();
				} else if(cellXIndex == 0) {
					pushBallRightUp();
				} else if(cellYIndex == 19) {
					pushBallLeftDown();
				} else {
					pushBallLeftUp();
				}
				break;
			case MOVE_LEFT_DOWN:
				if(cellXIndex == 0 && cellYIndex == 0) {
					pushBallRightUp();
				} else if(cellXIndex == 0) {
					pushBallRightDown();
				} else if(cellYIndex == 0) {
					pushBallLeftUp();
				} else {
					pushBallLeftDown();
				}
				break;
			}
		}
	}
	
	/**
	 * The four diagonal pushes do no bounds check, and throttle only picks one whose step stays
	 * inside columns 0..9 and rows 0..19.
	 */
	public void pushBallLeftDown() {
		direction = TennisBallDirection.MOVE_LEFT_DOWN;
		cellXIndex--;
		cellYIndex--;
		setCellCoordinates();
	}
	
	public void pushBallLeftUp() {
		direction = TennisBallDirection.MOVE_LEFT_UP;
		cellXIndex--;
		cellYIndex++;
		setCellCoordinates();
	}
	
	public void pushBallRightDown() {
		direction = TennisBallDirection.MOVE_RIGHT_DOWN;
		cellXIndex ++;
		cellYIndex--;
		setCellCoordinates();
	}
	
	public void pushBallRightUp() {
		direction = TennisBallDirection.MOVE_RIGHT_UP;
		cellXIndex ++;
		cellYIndex++;
		setCellCoordinates();
	}
	
	/**
	 * Sideways shift clamped to columns 0..9 that leaves the diagonal heading unchanged.
	 */
	public void pushBallLeft() {
		if(cellXIndex > 0) {
			cellXIndex--;
			setCellCoordinates();
		}
	}
	
	public void pushBallRight() {
		if(cellXIndex < 9) {
			cellXIndex++;
			setCellCoordinates();
		}
	}
	
	/**
	 * Matches on grid cell only and ignores heading.
	 */
	public boolean isBallHit(TennisBall ball) {
		if(cellXIndex == ball.cellXIndex && cellYIndex == ball.cellYIndex) {
			return true;
		}
		return false;
	}

	@Override
	public void setCellCoordinates() {
		x = cellXIndex * width + cellXIndex * cellGap;
		y = cellYIndex * width + cellYIndex * cellGap;
		cellIndex = cellYIndex * 10 + cellXIndex;
	}
	
	public enum TennisBallDirection {
		MOVE_RIGHT_UP, MOVE_RIGHT_DOWN, MOVE_LEFT_UP, MOVE_LEFT_DOWN, MOVE_ON_HOLD
	}
}
