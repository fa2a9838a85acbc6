package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Slider Option sprite class
 *
 */
public class SliderOption extends Group {

    /**
     * Initialize the Slider Option, with the regions passed
     * @param cellRegion - Texture region
     * @param cellGap - gap between the cells
     */
    public void initialize(TextureRegion cellRegion, float cellGap) {
        // Clearing first lets initialize run again to restore all four options without duplicates.
        this.clear();

        // Cells are added in falling column order, so child 0 is column 3 and removeOption takes
        // columns 3, 2, 1, 0 in turn.
        StackCell cell1 = new StackCell(cellRegion, (short) 3, (short) 0, cellGap);
        this.addActor(cell1);

        StackCell cell2 = new StackCell(cellRegion, (short) 2, (short) 0, cellGap);
        this.addActor(cell2);

        StackCell cell3 = new StackCell(cellRegion, (short) 1, (short) 0, cellGap);
        this.addActor(cell3);

        StackCell cell4 = new StackCell(cellRegion, (short) 0, (short) 0, cellGap);
        this.addActor(cell4);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // Draw the base class
        super.draw(batch, parentAlpha);
    }

    /**
     * Override hit() from Actor to return null
     */
    @Override
    public Actor hit(float x, float y) {
        // Returning null keeps this group and its cells from taking touch input.
        return null;
    }

    /**
     * Remove an option from the set.
     *
     * @return true, If there are some options to play
     * false, If the game is over
     */
    public boolean removeOption() {
        boolean optionFlag = true;

        // The 1st one can be removed, if there are 2 or more options
        // If there is only one, remove it and return false
        if (this.getActors().size() > 1) {

            this.removeActor(this.getActors().get(0));
            optionFlag = true;
        } else {

            // Removing the last option returns false, which tells the caller the game is over.
            this.removeActor(this.getActors().get(0));
            optionFlag = false;
        }

        return optionFlag;
    }
}
