/*
 * Drives a four-cell paddle on row 0 that is hidden while its status is EXIT. While status says a
 * side is pressed, it steps one column left or right once at least 0.1 s of delta has built up.
 * handleIndex is the leftmost column, from -2 to 8. setIndices moves the four child cells and
 * hides the ones that fall off columns 0–9, so the paddle can hang two cells past either edge. A
 * locked bullet is pushed along with each step. initialize has to run first, because act and draw
 * switch on status, and setIndices reads children 0 to 3 by position.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class LinoidHandle extends Group {

	private float cellGap;

	public static enum LinoidHandleState {
		PLAYING_NO_PRESS, PLAYING_LEFT_PRESS, PLAYING_RIGHT_PRESS, EXIT
	};

	public LinoidHandleState status;

	public short handleIndex;

	/**
	 * Seconds since the last step. It grows on every act call whatever the status, so after
	 * idling, a new press moves the handle on its very first frame.
	 */
	private float lastDeltaSum;

	/**
	 * When non-null, it takes one sideways push per handle step, and the bullet clamps that push
	 * to columns 0–9 itself.
	 */
	public LinoidBullet lockedBullet;

	public LinoidHandle(float cellGap) {
		this.cellGap = cellGap;
	}

	/**
	 * Sets status to EXIT and adds the cells in column order 4 to 7, which is the child order that
	 * setIndices and the collision check depend on.
	 */
	public void initialize(TextureRegion cellRegion) {
		status = LinoidHandleState.EXIT;

		handleIndex = 4;

		StackCell cell = new StackCell(cellRegion, handleIndex, (short) 0, cellGap);
		addActor(cell);

		cell = new StackCell(cellRegion, (short) (handleIndex + 1), (short) 0, cellGap);
		addActor(cell);
		cell = new StackCell(cellRegion, (short) (handleIndex + 2), (short) 0, cellGap);
		addActor(cell);
		cell = new StackCell(cellRegion, (short) (handleIndex + 3), (short) 0, cellGap);
		addActor(cell);
	}

	public void resetHandle() {
		handleIndex = 4;
		setIndices();
	}

	@Override
	public void act(float delta) {
		lastDeltaSum += delta;
		switch (status) {
		case PLAYING_LEFT_PRESS:
			// Resetting to 0 drops any time beyond 0.1 s, so a held press moves at most one column
			// per act call.
			if (lastDeltaSum >= 0.1f) {
				moveHandleLeft();
				lastDeltaSum = 0;
			}
			break;
		case PLAYING_RIGHT_PRESS:
			if (lastDeltaSum >= 0.1f) {
				moveHandleRight();
				lastDeltaSum = 0;
			}
			break;
		case EXIT:
			break;
		default:
			break;

		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		switch (status) {
		case EXIT:
			break;
		default:
			super.draw(batch, parentAlpha);
			break;

		}
	}

	@Override
	public Actor hit(float x, float y) {
		// the handle never takes touch input
		return null;
	}

	public void moveHandleLeft() {
		// Stops at -2: the cells then sit at columns -2 to 1, and setIndices hides the first two.
		if (handleIndex > -2) {
			handleIndex -= 1;
			setIndices();
			if (lockedBullet != null)
				lockedBullet.pushBulletLeft();
		}
	}

	public void moveHandleRight() {
		// Stops at 8: the cells then sit at columns 8 to 11, and setIndices hides the last two.
		if (handleIndex < 8) {
			handleIndex++;
			setIndices();
			if (lockedBullet != null)
				lockedBullet.pushBulletRight();
		}
	}

	/**
	 * Each cell checks only the off-field columns it can reach while handleIndex runs from -2 to
	 * 8; for example, cell 1 sits at handleIndex+1, so the only off-field column it can reach is
	 * -1.
	 */
	private void setIndices() {
		StackCell cell = (StackCell) getActors().get(0);
		cell.cellXIndex = handleIndex;
		cell.setCellCoordinates();
		if (cell.cellXIndex == -1 || cell.cellXIndex == -2)
			cell.visible = false;
		else
			cell.visible = true;

		cell = (StackCell) getActors().get(1);
		cell.cellXIndex = (short) (handleIndex + 1);
		cell.setCellCoordinates();
		if (cell.cellXIndex == -1)
			cell.visible = false;
		else
			cell.visible = true;

		cell = (StackCell) getActors().get(2);
		cell.cellXIndex = (short) (handleIndex + 2);
		cell.setCellCoordinates();
		if (cell.cellXIndex == 10)
			cell.visible = false;
		else
			cell.visible = true;

		cell = (StackCell) getActors().get(3);
		cell.cellXIndex = (short) (handleIndex + 3);
		cell.setCellCoordinates();
		if (cell.cellXIndex == 10 || cell.cellXIndex == 11)
			cell.visible = false;
		else
			cell.visible = true;
	}

	/*
	 * Checks if handle or Extended tail of handle collides with a bullet
	 */
	public boolean isLinoidHandleCollided(int bulletCellIndex) {
		/*
		 * Actors will be index 0 to 3
		 */
		StackCell cell = (StackCell) getActors().get(0);
		// This covers the four cells of the handle's row (row 0, so below index 10) plus the cell
		// one row up and one column right. At handleIndex 4 the hits are cells 4..7 or 15.
		return ((bulletCellIndex >= cell.cellIndex && bulletCellIndex <= (cell.cellIndex + 3) && bulletCellIndex < 10) || bulletCellIndex == (cell.cellIndex + 11));
	}
}
