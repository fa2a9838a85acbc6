/*
 * Shows a single row of four cells that are taken away one at a time. initialize clears and
 * rebuilds the row at row 0, adding columns 3, 2, 1 and 0 in that order, so removeOption, which
 * removes the first child, takes the highest remaining column first.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class RaceCarOption extends Group {

    public void initialize(TextureRegion cellRegion, float cellGap) {
        clear();

        StackCell firstCell = new StackCell(cellRegion, (short) 3, (short) 0, cellGap);
        addActor(firstCell);
        StackCell secondCell = new StackCell(cellRegion, (short) 2, (short) 0, cellGap);
        addActor(secondCell);
        StackCell thirdCell = new StackCell(cellRegion, (short) 1, (short) 0, cellGap);
        addActor(thirdCell);
        StackCell fourthCell = new StackCell(cellRegion, (short) 0, (short) 0, cellGap);
        addActor(fourthCell);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * disable hit
     */
    @Override
    public Actor hit(float x, float y) {
        // Returning null means touches never land on this group or its cells.
        return null;
    }

    /**
     * Returns true while cells remain after the removal and false when it removes the last one;
     * with four cells, three calls return true and the fourth false.
     */
    public boolean removeOption() {
        if (getActors().size() > 1) {
            removeActor(getActors().get(0));
            return true;
        } else {
            removeActor(getActors().get(0));
            return false;
        }
    }
}
