/*
 * Models a grid cell that, once fired, moves one cell diagonally per throttle call and bounces
 * inside a field of columns 0–9 and rows 0–19. throttle reads the current direction and position
 * and picks the next diagonal push. Each push method sets the new direction, steps both indices
 * and then calls setCellCoordinates, which turns the indices into a pixel position and a flat cell
 * index. Before firing, LinoidHandle moves the bullet sideways through pushBulletLeft and
 * pushBulletRight. isBulletHit compares grid positions only.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class LinoidBullet extends StackCell {

	/**
	 * Up means cellYIndex grows, as pushBulletRightUp shows; with MOVE_ON_HOLD, throttle leaves
	 * the bullet where it is.
	 */
	public static enum BulletDirection {
		MOVE_RIGHT_UP, MOVE_RIGHT_DOWN, MOVE_LEFT_UP, MOVE_LEFT_DOWN, MOVE_ON_HOLD
	}

	/**
	 * Gates throttle; until it is true, only pushBulletLeft and pushBulletRight move the bullet.
	 */
	public boolean hasGotFired = false;

	public BulletDirection direction = BulletDirection.MOVE_ON_HOLD;

	public LinoidBullet(TextureRegion sprite, short cellXIndex, short cellYIndex, float cellGap) {
		super(sprite, cellXIndex, cellYIndex, cellGap);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	public void throttle() {
		if (hasGotFired) {
			switch (direction) {
			case MOVE_RIGHT_UP:
				// The corner test has to come before the single-edge tests: at (9,19) moving
				// right-up, both axes reflect, so the bullet goes left-down to (8,18) instead of
				// leaving the field.
				if (this.cellXIndex == 9 && this.cellYIndex == 19)
					pushBulletLeftDown();
				else if (this.cellXIndex == 9)
					pushBulletLeftUp();
				else if (this.cellYIndex == 19)
					pushBulletRightDown();
				else
					pushBulletRightUp();
				break;
			// Only the axis at its edge flips; for example, from (5,0) moving right-down the
			// bullet goes right-up to (6,1).
			case MOVE_RIGHT_DOWN:
				if (this.cellXIndex == 9 && this.cellYIndex == 0)
					pushBulletLeftUp();
				else if (this.cellXIndex == 9)
					pushBulletLeftDown();
				else if (this.cellYIndex == 0)
					pushBulletRightUp();
				else
					pushBulletRightDown();
				break;
			case MOVE_LEFT_UP:
				if (this.cellXIndex == 0 && this.cellYIndex == 19)
					pushBulletRightDown();
				else if (this.cellXIndex == 0)
					pushBulletRightUp();
				else if (this.cellYIndex == 19)
					pushBulletLeftDown();
				else
					pushBulletLeftUp();
				break;
			case MOVE_LEFT_DOWN:
				if (this.cellXIndex == 0 && this.cellYIndex == 0)
					pushBulletRightUp();
				else if (this.cellXIndex == 0)
					pushBulletRightDown();
				else if (this.cellYIndex == 0)
					pushBulletLeftUp();
				else
					pushBulletLeftDown();
			case MOVE_ON_HOLD:
				break;
			default:
				break;
			}
		}
	}

	public void pushBulletLeftDown() {
		direction = BulletDirection.MOVE_LEFT_DOWN;
		this.cellXIndex--;
		this.cellYIndex--;
		setCellCoordinates();
	}

	public void pushBulletLeftUp() {
		direction = BulletDirection.MOVE_LEFT_UP;
		this.cellXIndex--;
		this.cellYIndex++;
		setCellCoordinates();
	}

	public void pushBulletRightDown() {
		direction = BulletDirection.MOVE_RIGHT_DOWN;
		this.cellXIndex++;
		this.cellYIndex--;
		setCellCoordinates();
	}

	public void pushBulletRightUp() {
		direction = BulletDirection.MOVE_RIGHT_UP;
		this.cellXIndex++;
		this.cellYIndex++;
		setCellCoordinates();
	}

	/**
	 * Clamped to column 0, so a held bullet stops at the edge while the handle keeps sliding off
	 * the field.
	 */
	public void pushBulletLeft() {
		if (this.cellXIndex > 0) {
			this.cellXIndex--;
			setCellCoordinates();
		}
	}

	public void pushBulletRight() {
		if (this.cellXIndex < 9) {
			this.cellXIndex++;
			setCellCoordinates();
		}
	}

	public boolean isBulletHit(Bullet bullet) {
		return (this.cellXIndex == bullet.cellXIndex && this.cellYIndex == bullet.cellYIndex);
	}

	@Override
	public void setCellCoordinates() {
		// Width is the cell size on both axes, so cell (3,2) with width 20 and gap 2 lands at x
		// 66, y 44.
		this.x = this.cellXIndex * this.width + this.cellXIndex * this.cellGap;
		this.y = this.cellYIndex * this.width + this.cellYIndex * this.cellGap;

		// Row-major index over 10 columns: cell (3,2) gives 23.
		this.cellIndex = this.cellYIndex * 10 + this.cellXIndex;
	}
}
