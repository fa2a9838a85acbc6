package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Slider Ball Sprite class
 */
public class SliderBall extends StackCell {

    /* Enum for the Slider Ball States */
    public enum SliderBallStates {
        GAME_ON,
        GAME_OVER,
        OPTION_OVER,
    }

    /* Status variable for the Slider Ball */
    public SliderBallStates status;

    /* Variable to display the ball */
    private boolean ballDisplay;

    /* Offset Values to shift the position of the ball */
    public float xOffset;
    public float yOffset;

    /**
     * The ball starts in GAME_OVER, so draw shows nothing until status becomes GAME_ON.
     */
    public SliderBall(TextureRegion sprite,
                      short cellXIndex, short cellYIndex,
                      float cellGap, float xOffset, float yOffset) {

        super(sprite, cellXIndex, cellYIndex, cellGap);

        this.xOffset = xOffset;
        this.yOffset = yOffset;

        // Initialize to game over
        status = SliderBallStates.GAME_OVER;
    }

    /**
     * Reset the position of the ball to the default position
     */
    public void resetBall() {
        // Column 5 of 0 to 9 on row 0, which gives cellIndex 5.
        this.cellXIndex = 5;
        this.cellYIndex = 0;
        this.setCellCoordinates();
    }


    /**
     * Set the location of the cell based on the index, shifted by the offsets
     */
    @Override
    public void setCellCoordinates() {
        // Both axes step by width plus cellGap, so cells are square. For example, width 20, gap 2
        // and cellXIndex 3 give x = xOffset + 66.
        this.x = xOffset + (cellXIndex * width) + (cellXIndex * cellGap);
        this.y = yOffset + (cellYIndex * width) + (cellYIndex * cellGap);
        // Row-major index for a 10-column grid, so (3, 4) gives 43.
        this.cellIndex = cellYIndex * 10 + cellXIndex;
    }


    /**
     * Draw the sprite on every other frame while it is game on, so the ball blinks
     */
    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {

        switch (status) {
            case GAME_ON:
                // The flag flips on every draw call, so the ball shows on alternate frames. Other
                // states draw nothing and leave the flag unchanged.
                if (ballDisplay) {
                    batch.draw(_sprite, x, y, width, height);
                }
                ballDisplay = !ballDisplay;
                break;
        }
    }

    /**
     * Move the cell position to the left by 1 column
     */
    public boolean moveBallLeft() {

        // Shifting left is valid in all the rows
        if (cellXIndex > 0) {
            cellXIndex -= 1;
            setCellCoordinates();
            return true;

        } else return false;
    }


    /**
     * Move the cell position to the right by 1 column
     */
    public boolean moveBallRight() {
        // Shifting right is valid in all the rows
        if (cellXIndex < 9) {
            // Column 9 is the last of ten.
            cellXIndex += 1;
            setCellCoordinates();
            return true;

        } else return false;
    }


    /**
     * Move ball up, 2 steps at once
     */
    public boolean moveBallUp() {
        boolean moved = true;
        // Rows rise by two, then a single step from 18 to 19. From row 0 the ball visits 0, 2,
        // ..., 18, 19. At 19 it stays and returns false.
        if (cellYIndex < 18) {
            cellYIndex += 1;
            cellYIndex += 1;
            setCellCoordinates();
        } else if (cellYIndex == 18) {
            cellYIndex += 1;
            setCellCoordinates();
        } else {
            moved = false;
        }
        return moved;
    }


    /**
     * Move ball down, 2 steps at once
     */
    public boolean moveBallDown() {
        boolean moved = true;
        // A single step from 19 back to 18 keeps later moves on even rows.
        if (cellYIndex == 19) {
            cellYIndex -= 1;
            setCellCoordinates();
        } else if (cellYIndex > 0) {
            cellYIndex -= 1;
            cellYIndex -= 1;
            setCellCoordinates();
        } else {
            moved = false;
        }
        return moved;
    }

}
