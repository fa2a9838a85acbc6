/*
 * Holds the fixed wall cells of the snake board as a Group of SnakeCell actors, mirrored in the
 * cells list. initialize() places 28 cells. Rows 0 and 19 get columns 0–3 and 6–9, leaving columns
 * 4 and 5 open, and columns 0 and 9 get rows 1–3 and 16–18, forming four corner brackets. SnakeB
 * asks checkIfShieldIsBroken whether the head's next index is a wall cell, and on any collision it
 * calls gameOver(), which empties the walls.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sylanix.apps.tetris.main.data.ImageData;
import com.sylanix.apps.tetris.main.screens.SnakesBScreen;
import com.sylanix.apps.tetris.main.sprites.SnakeCell.CellDirection;

import java.util.ArrayList;
import java.util.List;

public class SnakeBShield extends Group {

	/**
	 * Scratch reference reused while building the walls.
	 */
	private SnakeCell cell;
	
	private float cellGap;
	private TextureRegion cellRegion;
	SnakesBScreen game;
	
	/**
	 * Wall cells searched by checkIfShieldIsBroken, kept alongside the Group's children.
	 */
	private List<SnakeCell> cells;
	
	public SnakeBShield(String cellType, float cellGap, SnakesBScreen game)
	{
		this.cellGap = cellGap;
		cellRegion = ImageData.getSquare(cellType);
		this.game = game;
		cells = new ArrayList<SnakeCell>();
	}
	
	/**
	 * Clears the Group's children and adds the wall cells: top row, bottom row, then short
	 * vertical runs down each side.
	 */
	public void initialize()
	{
		
		clear();
		// Top row: columns 0–3, then 6–9, so columns 4 and 5 stay open.
		cell = new SnakeCell(cellRegion, (short)0, (short)0, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)1, (short)0, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)2, (short)0, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)3, (short)0, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)6, (short)0, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)7, (short)0, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
	
		cell = new SnakeCell(cellRegion, (short)8, (short)0, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)9, (short)0, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		// Bottom row, with the same opening at columns 4 and 5.
		cell = new SnakeCell(cellRegion, (short)0, (short)19, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);

		cell = new SnakeCell(cellRegion, (short)1, (short)19, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)2, (short)19, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)3, (short)19, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)6, (short)19, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)7, (short)19, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);

		cell = new SnakeCell(cellRegion, (short)8, (short)19, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)9, (short)19, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		// Vertical runs at rows 1–3 on columns 0 and 9, joining the ends of the top row.
		cell = new SnakeCell(cellRegion, (short)0, (short)1, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)0, (short)2, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)0, (short)3, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)9, (short)1, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)9, (short)2, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)9, (short)3, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		// Vertical runs at rows 16–18 on columns 0 and 9, joining the ends of the bottom row.
		cell = new SnakeCell(cellRegion, (short)0, (short)16, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)0, (short)17, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)0, (short)18, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)9, (short)16, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)9, (short)17, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)9, (short)18, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		cells.add(cell);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	
	@Override
	public void act(float delta)
	{
		super.act(delta);
	}
	
	/**
	 * Null keeps this group and its wall cells out of input hit tests.
	 */
	@Override
	public Actor hit(float x, float y) {
		return null;
	}
	
	/**
	 * Linear scan that returns true when any wall cell occupies index; SnakeB treats true as a
	 * collision. After gameOver() the list is empty, so the scan returns false.
	 */
	public boolean checkIfShieldIsBroken(int index)
	{
		boolean result = false;
		
		for (int i = 0; i < cells.size(); i++)
		{
			if (cells.get(i).isYourIndex(index))
			{
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Number of wall cells, 28 after one initialize().
	 */
	public int getLength()
	{
		return cells.size();
	}
	
	/**
	 * Empties both the list and the Group's children, removing the walls from view and from
	 * collision checks until initialize() adds them again.
	 */
	public void gameOver()
	{
		cells.clear();
		clear();
	}
}
