/*
 * Shows four cells in row 0, at columns 3 down to 0, as the remaining options. Each removeOption
 * takes away the earliest-added cell, column 3 first, and reports whether any cell is left.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class FillerOption extends Group {

	public void initialize(TextureRegion cellRegion, float cellGap) {
		// Clearing first means that re-initializing restores exactly four cells.
		this.clear();
		StackCell cell = new StackCell(cellRegion, (short)3, (short)0, cellGap);
		this.addActor(cell);
		cell = new StackCell(cellRegion, (short)2, (short)0, cellGap);
		this.addActor(cell);
		cell = new StackCell(cellRegion, (short)1, (short)0, cellGap);
		this.addActor(cell);
		cell = new StackCell(cellRegion, (short)0, (short)0, cellGap);
		this.addActor(cell);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public Actor hit(float x, float y) {
		return null;
	}

	public boolean removeOption(){
		// Returns false when this call removes the last cell.
		if(this.getActors().size()>1){
			this.removeActor(this.getActors().get(0));
			return true;
		}else{
			this.removeActor(this.getActors().get(0));
			return false;
		}
	}

}
