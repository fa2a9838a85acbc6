/*
 * Moves a bullet diagonally down the board one cell per throttle call, bouncing off columns 0 and
 * 9. It stops firing once it passes below row 0.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ShooterStackBullet extends Bullet {

    public ShooterStackBullet(TextureRegion sprite, short cellXIndex, short cellYIndex, float cellGap, float boardOriginX, float boardOriginY) {
        super(sprite, cellXIndex, cellYIndex, cellGap, boardOriginX, boardOriginY);
    }

    public void act(float delta) {
        // Hidden on every frame before the parent class's act runs.
        visible = false;
        super.act(delta);
    }

    public void throttle() {
        switch (direction) {
            case DIR_LEFT:
                // When at the wall, the bullet steps back inward and flips direction. For example,
                // moving left at x 0 and y 5 becomes x 1 and y 4, now heading right.
                if (cellXIndex == 0) {
                    cellXIndex++;
                    direction = BulletDirection.DIR_RIGHT;
                } else {
                    cellXIndex--;
                }
                break;
            case DIR_RIGHT:
                if (cellXIndex == 9) {
                    cellXIndex--;
                    direction = BulletDirection.DIR_LEFT;
                } else {
                    cellXIndex++;
                }
                break;
        }
        cellYIndex--;
        // Past the bottom, the bullet clears hasGotFired and is not repositioned, so it keeps its
        // last on-screen coordinates.
        if (cellYIndex < 0) {
            hasGotFired = false;
        } else {
            setCellCoordinates();
        }
    }

}
