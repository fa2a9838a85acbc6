/*
 * Shows four cells in row 0 at columns 3 down to 0 and takes them away one at a time, reporting
 * when none is left.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class ShooterOption extends Group {

    public void initialize(TextureRegion cellRegion, float cellGap) {
        // Clearing first lets initialize run again without doubling the row.
        clear();
        StackCell cell = new StackCell(cellRegion, (short) 3, (short) 0, cellGap);
        addActor(cell);
        cell = new StackCell(cellRegion, (short) 2, (short) 0, cellGap);
        addActor(cell);
        cell = new StackCell(cellRegion, (short) 1, (short) 0, cellGap);
        addActor(cell);
        cell = new StackCell(cellRegion, (short) 0, (short) 0, cellGap);
        addActor(cell);
    }

    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public Actor hit(float x, float y) {
        return null;
    }

    public boolean removeOption() {
        // Removes the earliest-added cell that remains, so the row shrinks from column 3 toward 0.
        // It returns false when the removed cell was the last one.
        if (getActors().size() > 1) {
            removeActor(getActors().get(0));
            return true;
        } else {
            removeActor(getActors().get(0));
            return false;
        }
    }

}
