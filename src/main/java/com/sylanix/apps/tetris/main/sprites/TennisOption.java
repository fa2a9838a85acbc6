/*
 * Holds four cells in row 0 at columns 3, 2, 1 and 0, added in that order, and removes them one at
 * a time starting from column 3; it never takes hits.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class TennisOption extends Group {
    public void initialize( TextureRegion cellRegion, float cellGap ){
        // Clearing first lets initialize refill the group to four cells however many were removed.
        this.clear();
        StackCell cell;
        cell = new StackCell(cellRegion, (short)3, (short) 0, cellGap);
        this.addActor(cell);
        cell = new StackCell(cellRegion, (short) (2), (short) 0, cellGap);
        this.addActor(cell);
        cell = new StackCell(cellRegion, (short) (1), (short)0, cellGap);
        this.addActor(cell);
        cell = new StackCell(cellRegion, (short) 0, (short)0, cellGap);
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

    /**
     * Call only while a cell remains; returns false when the cell just removed was the last one.
     */
    public boolean removeOption(){
        boolean status;
        if( getActors().size()  > 1 ){
            removeActor(getActors().get(0));
            status = true;
        }
        else{
            removeActor(getActors().get(0));
            status = false;
        }
        return status;
    }
}
