package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class LinoidOption extends Group {
	public LinoidOption() {
	}

	/**
	 * Initializes the options group with four cells in a row, added from
	 * column 3 down to column 0.
	 * */
	public void initialize(TextureRegion cellRegion, float cellGap) {
		// Clearing first means a repeated initialize does not stack extra cells.
		clear();
		// Cells are added from column 3 down, so actor 0 is always the rightmost and gets removed
		// first.
		StackCell cell = new StackCell(cellRegion, (short) 3, (short) 0, cellGap);
		addActor(cell);
		cell = new StackCell(cellRegion, (short) 2, (short) 0, cellGap);
		addActor(cell);
		cell = new StackCell(cellRegion, (short) 1, (short) 0, cellGap);
		addActor(cell);
		cell = new StackCell(cellRegion, (short) 0, (short) 0, cellGap);
		addActor(cell);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public Actor hit(float x, float y) {
		// the options never take touch input
		return null;
	}

	/**
	 * Removes one option. Returns true if options remain afterwards, false if
	 * the last option was removed.
	 */
	public boolean removeOption() {
		boolean success;
		// Both branches remove a cell. The branch chosen only sets whether any cells remain.
		if (getActors().size() > 1) {
			removeActor(getActors().get(0));
			success = true;
		} else {
			removeActor(getActors().get(0));
			success = false;
		}

		return success;
	}
}
