package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sylanix.apps.tetris.main.sprites.TrackBall.TrackBallStates;

/**
 * The paddle: three cells in row 0. While an arrow is held it moves one column per 0.1 s and
 * pushes the ball along when the ball sits in row 1 above it.
 */
public class ArcanoidHandle extends Group {

	/**
	 * Column of the handle's leftmost cell. It ranges from -1 to 8, so one end cell can sit off
	 * either edge.
	 */
	private short handleIndex;
	public ArcanoidHandleStates status;
	private TrackBall trackBall;
	private float lastDeltaSum;
	private float cellGap;

	public ArcanoidHandle(float cellGap, TrackBall trackBall) {
		this.cellGap = cellGap;
		this.trackBall = trackBall;
	}

	/**
	 * Child order matters: setIndices treats actors 0, 1 and 2 as the left, middle and right cell.
	 * The handle starts in EXIT, so nothing is drawn until the status changes. With handleIndex 4
	 * the middle cell is column 5, under the resting ball.
	 */
	public void initialize(TextureRegion cellRegion) {
		status = ArcanoidHandleStates.EXIT;
		handleIndex = 4;
		StackCell cell = new StackCell(cellRegion, handleIndex, (short) 0, cellGap);
		addActor(cell);
		cell = new StackCell(cellRegion, (short) (handleIndex + 1), (short) 0, cellGap);
		addActor(cell);
		cell = new StackCell(cellRegion, (short) (handleIndex + 2), (short) 0, cellGap);
		addActor(cell);
	}

	public void resetHandle() {
		handleIndex = 4;
		setIndices();
	}

	@Override
	public void act(float delta) {
		// A held press repeats one step every 0.1 s. The sum also grows in other states, so the
		// first step after a press can come on the next frame.
		lastDeltaSum += delta;
		switch (status) {
		case PLAYING_LEFT_PRESS:
			if (lastDeltaSum >= 0.1f) {
				moveHandleLeft();
				lastDeltaSum = 0;
			}
			break;
		case PLAYING_RIGHT_PRESS:
			if (lastDeltaSum >= 0.1f) {
				moveHandleRight();
				lastDeltaSum = 0;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		switch (status) {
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
	 * A ball in row 1 that falls inside the handle's new span is pushed the same way. A hidden
	 * ball (GAME_OVER, while a board animation runs) is left alone: the screen clears a held press
	 * only while playing, so the handle can still move then.
	 */
	private void moveHandleLeft() {
		if (handleIndex > -1) {
			handleIndex--;
			setIndices();
			if (trackBall.status != TrackBallStates.GAME_OVER && trackBall.cellYIndex == 1
					&& canTrackBallCollide(trackBall.cellXIndex))
				trackBall.moveTrackBallLeft();
		}
	}

	private void moveHandleRight() {
		if (handleIndex < 8) {
			handleIndex++;
			setIndices();
			if (trackBall.status != TrackBallStates.GAME_OVER && trackBall.cellYIndex == 1
					&& canTrackBallCollide(trackBall.cellXIndex))
				trackBall.moveTrackBallRight();
		}
	}

	// Cells moved past either edge of the board are hidden.
	private void setIndices() {
		// handleIndex stays within -1..8, so only an end cell can leave the board, and by one
		// column at most. The middle cell spans 0..9 and is never hidden.
		StackCell cell = (StackCell) getActors().get(0);
		cell.cellXIndex = handleIndex;
		cell.setCellCoordinates();
		cell.visible = cell.cellXIndex != -1;
		cell = (StackCell) getActors().get(1);
		cell.cellXIndex = (short) (handleIndex + 1);
		cell.setCellCoordinates();
		cell = (StackCell) getActors().get(2);
		cell.cellXIndex = (short) (handleIndex + 2);
		cell.setCellCoordinates();
		cell.visible = cell.cellXIndex != 10;
	}

	public boolean canTrackBallCollide(int trackBallXIndex) {
		// The span is inclusive: handleIndex 4 covers columns 4, 5 and 6.
		return trackBallXIndex >= handleIndex && trackBallXIndex <= handleIndex + 2;
	}

	public enum ArcanoidHandleStates {
		PLAYING_NO_PRESS, PLAYING_LEFT_PRESS, PLAYING_RIGHT_PRESS, EXIT
	}
}
