/*
 * Drives a three-cell paddle along row 0 or row 19: initialize builds the cells, act steps them
 * one column every 0.1 s while a direction is held, and setIndices rewrites each cell's column by
 * its position in the group, so initialize must run before resetHandle or any move. After each
 * step, a tennisBall in the adjacent row and inside the new span is pushed the same way. In EXIT
 * the paddle is not drawn, and it never takes hits.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class TennisHandle extends Group {

    /**
     * Column of the leftmost cell, from -1 to 8.
     */
    public short handleIndex;
    public TennisHandleStates status;
    public TennisBall tennisBall;
    /**
     * Seconds since the last step; it keeps growing while no key is held, so a press steps on its
     * first frame once 0.1 s has passed in total.
     */
    private float lastDeltaSum;
    private float cellGap;
    public TennisHandle(float cellGap){
        this.cellGap = cellGap;
    }

    /**
     * Player cells go in row 0 and the other handle's in row 19, at columns 4 to 6; status starts
     * at EXIT, so nothing draws yet.
     */
    public void initialize( TextureRegion cellRegion, boolean isPlayerHandle ){
        status = TennisHandleStates.EXIT;
        handleIndex = 4;
        StackCell cell;
        if( isPlayerHandle ){
            cell = new StackCell(cellRegion, handleIndex, (short)0, cellGap);
            this.addActor(cell);
            cell = new StackCell(cellRegion, (short) (handleIndex + 1), (short) 0, cellGap);
            this.addActor(cell);
            cell = new StackCell(cellRegion, (short) (handleIndex + 2), (short)0, cellGap);
            this.addActor(cell);
        }
        else{
            cell = new StackCell(cellRegion, handleIndex, (short)19, cellGap);
            this.addActor(cell);
            cell = new StackCell(cellRegion, (short) (handleIndex + 1), (short) 19, cellGap);
            this.addActor(cell);
            cell = new StackCell(cellRegion, (short) (handleIndex + 2), (short)19, cellGap);
            this.addActor(cell);
        }
    }
    public void resetHandle(){
        handleIndex = 4;
        setIndices();
    }

    @Override
    public void act(float delta){
        lastDeltaSum += delta;
        switch ( status ){
            case PLAYING_LEFT_PRESS:
                // At 60 frames a second (delta about 0.0167), this steps once every six frames
                // while the key is held.
                if( lastDeltaSum >= 0.1f ){
                    moveHandleLeft();
                    lastDeltaSum = 0;
                }
                break;
            case PLAYING_RIGHT_PRESS:
                if( lastDeltaSum >= 0.1f ) {
                    moveHandleRight();
                    lastDeltaSum = 0;
                }
                break;
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        switch ( status ){
            case EXIT:
                break;
            default:
                super.draw(batch, parentAlpha);
        }
    }

    @Override
    public Actor hit(float x, float y) {
        return null;
    }

    /**
     * tennisBall must be set before any move. A ball in the row next to the handle's (row 1 or 18)
     * that falls inside the handle's new span is pushed the same way.
     */
    public void moveHandleLeft(){
        // Going to -1 leaves the first cell off the left edge, where setIndices hides it; for
        // example, a player handle moving to columns 3 to 5 pushes a ball at column 5, row 1, to
        // the left.
        if(handleIndex > -1) { handleIndex--; setIndices(); if( Math.abs(tennisBall.cellYIndex - ((StackCell) getActors().get(0)).cellYIndex) == 1 && canTennisBallCollide(tennisBall.cellXIndex) ) tennisBall.pushBallLeft();}
    }
    public void moveHandleRight(){
        // Stops at 8, which leaves the third cell at column 10, hidden.
        if(handleIndex < 8) { handleIndex++; setIndices(); if( Math.abs(tennisBall.cellYIndex - ((StackCell) getActors().get(0)).cellYIndex) == 1 && canTennisBallCollide(tennisBall.cellXIndex) ) tennisBall.pushBallRight();}
    }
    public void setTennisBall( TennisBall ball ){
        this.tennisBall = ball;
    }
    // Cells moved past either edge of the board are hidden.
    private void setIndices(){
        StackCell cell = (StackCell) getActors().get(0);
        cell.cellXIndex = handleIndex;
        cell.setCellCoordinates();
        if( cell.cellXIndex == -1 ) cell.visible = false;
        else cell.visible = true;
        cell = (StackCell) getActors().get(1);
        cell.cellXIndex = (short)(handleIndex+1);
        cell.setCellCoordinates();
        cell = (StackCell) getActors().get(2);
        cell.cellXIndex = (short)(handleIndex+2);
        cell.setCellCoordinates();
        if( cell.cellXIndex == 10 ) cell.visible = false;
        else cell.visible = true;
    }

    public boolean canTennisBallCollide(int tennisBallXIndex){
        // Inclusive span of three columns; for handleIndex 8 that is columns 8 to 10.
        return tennisBallXIndex >= handleIndex && tennisBallXIndex <= handleIndex+2;
    }
    public enum TennisHandleStates{
        PLAYING_NO_PRESS,
        PLAYING_LEFT_PRESS,
        PLAYING_RIGHT_PRESS,
        EXIT
    }
}
