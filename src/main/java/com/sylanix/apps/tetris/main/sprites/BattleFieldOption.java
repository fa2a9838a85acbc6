/*
 * A row of four cells, in columns 3 down to 0 of row 0, kept as a shrinking stock. removeOption
 * takes one cell and reports whether any remain. hit returning null keeps the group out of touch
 * handling.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class BattleFieldOption extends Group{
	
	//Constructors
	public BattleFieldOption(){}
	
	//Functions
	public void initialize(TextureRegion cellImg, float cellGap){
		// Clearing first makes repeat calls reset the row to exactly four cells.
		clear();
		StackCell spiteCell = new StackCell(cellImg, (short)3, (short)0, cellGap);
		addActor(spiteCell);
		
		spiteCell = new StackCell(cellImg, (short)2, (short)0, cellGap);
		addActor(spiteCell);
		
		spiteCell = new StackCell(cellImg, (short)1, (short)0, cellGap);
		addActor(spiteCell);
		
		spiteCell = new StackCell(cellImg, (short)0, (short)0, cellGap);
		addActor(spiteCell);
	}
	
	/**
	 * Both branches remove the first child. The result is true only when more than one cell was
	 * present, so it is false when the last cell goes. For example, with 2 cells it returns true
	 * and leaves 1. At least one cell must exist.
	 */
	public boolean removeOption(){
		boolean hasOptionsLeft = false;
		if(this.getActors().size()>1){
			removeActor(getActors().get(0));
			hasOptionsLeft = true;
		}else{
			removeActor(getActors().get(0));
			hasOptionsLeft = false;
		}
		return hasOptionsLeft;
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public Actor hit(float x, float y) {
		return null;
	}
	
}
