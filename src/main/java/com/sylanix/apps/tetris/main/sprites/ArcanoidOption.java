/*
 * A row of four cells drawn as one group and used as a stock that shrinks one cell at a time. hit
 * always returns null, so the group never takes touches.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class ArcanoidOption extends Group{
	
	public ArcanoidOption(){}
	
	public void initialize(TextureRegion cellImg, float cellGap){
		// Clearing first lets repeat calls reset the row to exactly four cells without duplicates.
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
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public Actor hit(float x, float y) {
		return null;
	}
	
	public void removeOption(){
		// Removes the oldest child, so after initialize the cells go in column order 3, 2, 1, 0.
		// At least one cell must remain.
		removeActor(getActors().get(0));
	}
}
