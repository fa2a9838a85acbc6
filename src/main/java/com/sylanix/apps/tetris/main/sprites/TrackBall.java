/*
 * Places a StackCell on a 10-column grid shifted by xOffset and yOffset, and moves it one column
 * at a time. It is drawn only while status is not GAME_OVER. In collision display it blinks by
 * drawing on every other draw call.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * TrackBall is a stack cell drawn with an offset. It is hidden while its
 * status is GAME_OVER, and its display (normal or blinking on collision)
 * is controlled by the display type.
 */
public class TrackBall extends StackCell
{
	public float xOffset;
	public float yOffset;

	public TrackBallStates status;
	public TrackBallDisplayType displayType;

	private boolean ballDisplay;

	public TrackBall(TextureRegion sprite, short xIndex, short yIndex,
			float gap, float xOffset, float yOffset)
	{
		super(sprite, xIndex, yIndex, gap);
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		// Starts hidden; either move method sets a visible status.
		status = TrackBallStates.GAME_OVER;
		displayType = TrackBallDisplayType.DISPLAY_CELL_NORMAL;

	}

	public void resetTrackBall()
	{
		// Puts the ball back at column 5, row 1, hidden.
		cellXIndex = 5;
		cellYIndex = 1;
		setCellCoordinates();
		status = TrackBallStates.GAME_OVER;
		displayType = TrackBallDisplayType.DISPLAY_CELL_NORMAL;
	}

	public void setCellCoordinates()
	{
		// Pixel position is offset plus index*(width+gap); y also uses width, so cells are assumed
		// square. For width 20, gap 2 and column 5, x = xOffset+110. cellIndex for row 1, column 5
		// is 15.
		x = xOffset + (cellXIndex * this.width) + (cellXIndex * cellGap);
		y = yOffset + (cellYIndex * this.width) + (cellYIndex * cellGap);
		cellIndex = (cellYIndex * 10) + cellXIndex;
	}

	public void draw(SpriteBatch batch, float parentAlpha)
	{
		if (status != TrackBallStates.GAME_OVER)
		{
			switch (displayType)
			{
				case DISPLAY_CELL_COLLISION:
					if (ballDisplay)
						batch.draw(_sprite, x, y, width, height);
					// Toggles on every draw, so the blink rate follows the frame rate.
					ballDisplay = !ballDisplay;
					break;
				case DISPLAY_CELL_NORMAL:
					batch.draw(_sprite, x, y, width, height);
					break;
			}

		}
	}

	public void moveTrackBallLeft()
	{
		// Column stays within 0 to 9; at the edge the call returns without changing status.
		if (cellXIndex <= 0)
			return;

		--cellXIndex;
		setCellCoordinates();
		status = TrackBallStates.MOVE_LEFT_UP;
	}

	public void moveTrackBallRight()
	{
		if (cellXIndex >= 9)
			return;

		++cellXIndex;
		setCellCoordinates();
		status = TrackBallStates.MOVE_RIGHT_UP;
	}

	public static enum TrackBallStates
	{
		MOVE_RIGHT_UP, MOVE_RIGHT_DOWN, MOVE_LEFT_UP, MOVE_LEFT_DOWN, MOVE_ON_HOLD, GAME_OVER;
	}

	public static enum TrackBallDisplayType
	{
		DISPLAY_CELL_COLLISION, DISPLAY_CELL_NORMAL;
	}
}
