package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.data.ImageData;
import com.sylanix.apps.tetris.main.screens.ArcanoidScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * ArcanoidStack is the group that holds the bricks and the cells of the board animations. The
 * ball is not part of it: ArcanoidScreen moves the ball and asks the stack about bricks.
 */
public class ArcanoidStack extends Group
{
	public ArcanoidStates status;
	/**
	 * Set and cleared by the screen, which also reads it to shorten the ball's step interval.
	 */
	public boolean isSpeedButtonPressed;

	private float cellGap;
	/**
	 * A value of -1 means no board animation is running. Each animation frame increments it before
	 * using it, so the first frame is step 0.
	 */
	private int gameOverSteps = -1;
	private TextureRegion cellRegion;
	private StackCell cell;
	/**
	 * Cells sit on a 10-column by 20-row grid, and a cell's index is row * 10 + column. For
	 * example, row 13, column 4 is index 134.
	 */
	private List<StackCell> stack;
	/**
	 * Indices of the bricks that playBoardAnimationForOptions leaves on the board.
	 */
	private List<Integer> stackCellIndices;
	private ArcanoidScreen screen;
	private boolean[][] animateIndex;

	public ArcanoidStack(String cellType, float cellGap, ArcanoidScreen screen)
	{
		this.screen = screen;
		this.cellGap = cellGap;
		cellRegion = ImageData.getSquare(cellType);
		stack = new ArrayList<StackCell>();
		stackCellIndices = new ArrayList<Integer>();
	}

	/**
	 * PLAYING and WAITING do nothing here; in PLAYING the screen moves the ball. Every other state
	 * runs one animation step per frame, and the state chooses the pattern left on the board.
	 */
	@Override
	public void act(float delta)
	{
		switch (status)
		{
			case OVER:
				animateIndex = AppConstants.DISPLAY_GAME_OVER;
				playBoardAnimation();
				break;
			case OPTION_OVER:
			case STACK_OVER:
				animateIndex = AppConstants.DISPLAY_MODE_EMPTY;
				playBoardAnimationForOptions();
				break;
			case MENU_LEVEL_01:
				animateIndex = AppConstants.DISPLAY_GAME_LEVEL_01;
				playBoardAnimation();
				break;
			case MENU_LEVEL_02:
				animateIndex = AppConstants.DISPLAY_GAME_LEVEL_02;
				playBoardAnimation();
				break;
			case MENU_LEVEL_03:
				animateIndex = AppConstants.DISPLAY_GAME_LEVEL_03;
				playBoardAnimation();
				break;
			case MENU_LEVEL_04:
				animateIndex = AppConstants.DISPLAY_GAME_LEVEL_04;
				playBoardAnimation();
				break;
			case MENU_LEVEL_05:
				animateIndex = AppConstants.DISPLAY_GAME_LEVEL_05;
				playBoardAnimation();
				break;
			case MODE_BRICKS:
				animateIndex = AppConstants.DISPLAY_MODE_BRICKS;
				playBoardAnimation();
				break;
			case MODE_SNAKES:
				animateIndex = AppConstants.DISPLAY_MODE_SNAKES;
				playBoardAnimation();
				break;
			case MODE_ARCANOID:
				animateIndex = AppConstants.DISPLAY_MODE_ARCANOID;
				playBoardAnimation();
				break;
			case MODE_RACING:
				animateIndex = AppConstants.DISPLAY_MODE_RACING;
				playBoardAnimation();
				break;
			case MODE_BATTLE:
				animateIndex = AppConstants.DISPLAY_MODE_BATTLE;
				playBoardAnimation();
				break;
			case MODE_SLIDER:
				animateIndex = AppConstants.DISPLAY_MODE_SLIDER;
				playBoardAnimation();
				break;
			case MODE_SHOOTER:
				animateIndex = AppConstants.DISPLAY_MODE_SHOOTER;
				playBoardAnimation();
				break;
			case MODE_FILLER:
				animateIndex = AppConstants.DISPLAY_MODE_FILLER;
				playBoardAnimation();
				break;
			case MODE_LINOID:
				animateIndex = AppConstants.DISPLAY_MODE_LINOID;
				playBoardAnimation();
				break;
			case MODE_TENNIS:
				animateIndex = AppConstants.DISPLAY_MODE_TENNIS;
				playBoardAnimation();
				break;
			case MODE_RALLEY:
				animateIndex = AppConstants.DISPLAY_MODE_RALLEY;
				playBoardAnimation();
				break;
			case MODE_SNAKES_B:
				animateIndex = AppConstants.DISPLAY_MODE_SNAKES_B;
				playBoardAnimation();
				break;
			default:
				break;
		}

		super.act(delta);
	}

	public Actor hit(float x, float y)
	{
		return null;
	}

	/**
	 * This animation runs forty steps, one per call. Steps 0 to 19 fill rows 0 to 19, and steps 20
	 * to 39 clear each row again except where animateIndex[column][row] is true. Step 40 resets
	 * the counter, sets WAITING and tells the screen.
	 */
	private void playBoardAnimation()
	{
		gameOverSteps++;

		if (gameOverSteps == 40)
		{
			gameOverSteps = -1;
			status = ArcanoidStates.WAITING;
			screen.boardAnimationCompleted();
		}
		else
		{
			for (int i = 0; i < 10; i++)
			{
				if (gameOverSteps < 20)
				{
					// Existing cells are kept, so a row that is already partly filled is only
					// completed.
					cell = getStackCell((gameOverSteps * 10) + i);

					if (cell == null)
					{
						cell = new StackCell(cellRegion, (short) i,
								(short) gameOverSteps, cellGap);
						addActor(cell);
						stack.add(cell);
					}
				}
				else
				{
					if (!animateIndex[i][gameOverSteps - 20])
					{
						cell = getStackCell(((gameOverSteps - 20) * 10) + i);
						removeActor(cell);
						stack.remove(cell);
					}
				}
			}
		}
	}

	/**
	 * This works like playBoardAnimation, except that clearing keeps cells whose index is in
	 * stackCellIndices. optionOver fills that list with the remaining bricks, so they stay for the
	 * next ball; stackOver empties it, so every cell is cleared.
	 */
	private void playBoardAnimationForOptions()
	{
		gameOverSteps++;

		if (gameOverSteps == 40)
		{
			gameOverSteps = -1;
			status = ArcanoidStates.WAITING;
			screen.boardAnimationCompleted();
		}
		else
		{
			for (int i = 0; i < 10; i++)
			{
				if (gameOverSteps < 20)
				{
					cell = getStackCell((gameOverSteps * 10) + i);

					if (cell == null)
					{
						cell = new StackCell(cellRegion, (short) i,
								(short) gameOverSteps, cellGap);
						addActor(cell);
						stack.add(cell);
					}
				}
				else
				{
					if (!animateIndex[i][gameOverSteps - 20])
					{
						cell = getStackCell(((gameOverSteps - 20) * 10) + i);
						if (!stackCellIndices.contains(cell.cellIndex))
						{
							removeActor(cell);
							stack.remove(cell);
						}
					}
				}
			}
		}
	}

	/**
	 * The last brick is gone: the animation clears the whole board, and the screen lays a new wall
	 * when it ends.
	 */
	public void stackOver()
	{
		stackCellIndices.clear();
		status = ArcanoidStates.STACK_OVER;
	}

	/**
	 * A ball was lost: the animation runs over the board but the bricks left in play stay. Between
	 * animations the stack holds only bricks, so every cell is kept.
	 */
	public void optionOver()
	{
		stackCellIndices.clear();
		for (int i = 0; i < stack.size(); i++)
			stackCellIndices.add(stack.get(i).cellIndex);
		status = ArcanoidStates.OPTION_OVER;
	}

	public float getCellWidth()
	{
		return cellRegion.getRegionWidth();
	}

	/**
	 * Removes the first cell with the given index and reports whether one was found. Returning
	 * straight away keeps the removal from disturbing the loop.
	 */
	public boolean burstStackCell(int index)
	{
		for (int i = 0; i < stack.size(); i++)
		{
			cell = stack.get(i);
			if (cell.isYourIndex(index))
			{
				removeActor(cell);
				stack.remove(cell);

				return true;
			}
		}

		return false;
	}

	/**
	 * Searches the list in order for a cell with this index and returns null when none has it.
	 */
	private StackCell getStackCell(int index)
	{
		for (int i = 0; i < stack.size(); i++)
		{
			if (stack.get(i).isYourIndex(index))
			{
				return stack.get(i);
			}
		}
		return null;
	}

	public boolean isStackEmpty()
	{
		return stack.size() == 0;
	}

	/**
	 * Drops every cell on the board (the menu pattern or what an animation left) and lays one of
	 * the five brick walls; MathUtils.random includes both 0 and 4. Templates are indexed
	 * [column][row], 10 by 20.
	 */
	public void loadStack()
	{
		for (int i = 0; i < stack.size(); i++)
			removeActor(stack.get(i));
		stack.clear();

		boolean[][] stackTemplate;
		switch (MathUtils.random(0, 4))
		{
			case 0:
				stackTemplate = AppConstants.ARCANOID_LEVEL_1;
				break;
			case 1:
				stackTemplate = AppConstants.ARCANOID_LEVEL_2;
				break;
			case 2:
				stackTemplate = AppConstants.ARCANOID_LEVEL_3;
				break;
			case 3:
				stackTemplate = AppConstants.ARCANOID_LEVEL_4;
				break;
			default:
				stackTemplate = AppConstants.ARCANOID_LEVEL_5;
				break;
		}

		for (int i = 0; i < 10; i++)
		{
			for (int j = 0; j < 20; j++)
			{
				if (stackTemplate[i][j])
				{
					cell = new StackCell(cellRegion, (short) i, (short) j, cellGap);
					addActor(cell);
					stack.add(cell);
				}
			}
		}
	}

	/**
	 * A wall counts as an occupied cell. Otherwise this checks one row down and one column right:
	 * from column 3, row 15, that is index 14 * 10 + 4 = 144.
	 */
	public boolean isRightAdjacentDownCellExists(StackCell trackBall)
	{
		if (trackBall.cellXIndex >= 9 ||
				getStackCell((trackBall.cellYIndex - 1) * 10 + (trackBall.cellXIndex + 1)) != null)
			return true;

		return false;
	}

	/**
	 * This mirrors the right-hand check. Column 0 counts as blocked; otherwise it looks up the
	 * cell one row down and one column left.
	 */
	public boolean isLeftAdjacentDownCellExists(StackCell trackBall)
	{
		if (trackBall.cellXIndex <= 0 ||
				getStackCell((trackBall.cellYIndex - 1) * 10 + (trackBall.cellXIndex - 1)) != null)
			return true;

		return false;
	}

	public enum ArcanoidStates
	{
		/**
		 * PLAYING and WAITING have no case in act, so the stack does nothing while in them.
		 */
		PLAYING, OVER, OPTION_OVER, WAITING, STACK_OVER, MENU_LEVEL_01, MENU_LEVEL_02, MENU_LEVEL_03, MENU_LEVEL_04, MENU_LEVEL_05,
		MODE_BRICKS, MODE_SNAKES, MODE_ARCANOID, MODE_RACING, MODE_BATTLE, MODE_SLIDER, MODE_SHOOTER, MODE_FILLER,
		MODE_LINOID, MODE_TENNIS, MODE_RALLEY, MODE_SNAKES_B
	}
}
