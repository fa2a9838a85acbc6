package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Use this class to display various options for Rally Car.
 */
public class RalleyCarOption extends Group {

	/**
	 * The group is cleared first, so every call leaves exactly four cells, at columns 3, 2, 1 and
	 * 0 of row 0.
	 */
	public void initialize (TextureRegion cellRegion, float cellGap) {
		
		/* Remove all existing car options */
		clear();
		
		/* Here we are using smaller indices of x */
		// First cell of the stripe
		StackCell s = new StackCell(cellRegion, (short)3, (short)0, cellGap);
		addActor(s);
				
		// Second cell of the stripe
		s = new StackCell(cellRegion, (short)2, (short)0, cellGap);
		addActor(s);
		
		// Center
		s = new StackCell(cellRegion, (short)1, (short)0, cellGap);
		addActor(s);

		// First cell of the stripe
		s = new StackCell(cellRegion, (short)0, (short)0, cellGap);
		addActor(s);
		
	}
    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
    	super.draw(batch, parentAlpha);
    }
    
    /**
     * Returning null lets touches pass through; the options never take input.
     */
    @Override
    public Actor hit(float x, float y) {
            return null;
    }
    
    /**
     * Removes the earliest added cell (column 3 after initialize). Returns false when that was the
     * last one. The group must hold at least one cell.
     */
    public boolean removeOption() {
    	if (getActors().size() > 1) {
    		this.removeActor(getActors().get(0));
    		return true;
    	} else {
    		this.removeActor(getActors().get(0));
    		return false;
    	}
    }

}
