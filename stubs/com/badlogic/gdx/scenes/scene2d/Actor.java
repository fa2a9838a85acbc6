// Stand-in for libGDX's Actor (old scene2d API): public x, y, width, height, visible; subclasses draw and hit-test.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class Actor
{
	public float x, y, width, height;
	public boolean visible = true;
	public Group parent;

	public abstract void draw(SpriteBatch batch, float parentAlpha);

	/** Returns the actor at (x, y) given in this actor's own coordinates, or null. */
	public abstract Actor hit(float x, float y);

	public void act(float delta)
	{
	}

	public boolean touchDown(float x, float y, int pointer)
	{
		return false;
	}

	public boolean touchUp(float x, float y, int pointer)
	{
		return false;
	}

	public boolean touchDragged(float x, float y, int pointer)
	{
		return false;
	}
}
