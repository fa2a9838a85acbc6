// Stand-in for libGDX's Group (old scene2d API): an Actor holding children whose x, y are relative to the group.
package com.badlogic.gdx.scenes.scene2d;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Group extends Actor
{
	private final List<Actor> children = new ArrayList<Actor>();

	/** Appends the actor (drawn last, hit first), taking it out of its previous group first. */
	public void addActor(Actor actor)
	{
		if ( actor.parent != null )
			actor.parent.removeActor(actor);
		children.add(actor);
		actor.parent = this;
	}

	/** Removes the actor if it is a child; null or a stranger is ignored. */
	public void removeActor(Actor actor)
	{
		if ( actor != null && children.remove(actor) )
			actor.parent = null;
	}

	/** The live list of children in drawing order. */
	public List<Actor> getActors()
	{
		return children;
	}

	public void clear()
	{
		for ( Actor child : children )
			child.parent = null;
		children.clear();
	}

	/**
	 * Acts every child, visible or not. Works on a copy of the list so that children may be added or removed meanwhile:
	 * a child removed before its turn does not act, one added acts from the next call.
	 */
	@Override
	public void act(float delta)
	{
		super.act(delta);
		for ( Actor child : children.toArray(new Actor[children.size()]) )
			if ( child.parent == this )
				child.act(delta);
	}

	/**
	 * Draws the visible children in order. A child draws at its own x, y, so they are moved by this group's x, y for the
	 * call and put back after it (as libGDX's untransformed groups did); nested groups add up.
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha)
	{
		for ( int i = 0; i < children.size(); i++ )
		{
			Actor child = children.get(i);
			if ( !child.visible )
				continue;
			float childX = child.x, childY = child.y;
			child.x = childX + x;
			child.y = childY + y;
			child.draw(batch, parentAlpha);
			child.x = childX;
			child.y = childY;
		}
	}

	/** Tests the children last-added first in their own coordinates; else this group if inside its size. */
	@Override
	public Actor hit(float x, float y)
	{
		for ( int i = children.size() - 1; i >= 0; i-- )
		{
			Actor child = children.get(i);
			Actor hit = child.hit(x - child.x, y - child.y);
			if ( hit != null )
				return hit;
		}
		return x > 0 && x < width && y > 0 && y < height ? this : null;
	}
}
