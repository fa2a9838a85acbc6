// Stand-in for libGDX's Stage (old scene2d API): a root Group in view pixels (y up) drawn with its own SpriteBatch.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class Stage
{
	private final float width, height;
	private final Group root = new Group();
	private final SpriteBatch batch = new SpriteBatch();
	private Camera camera;

	public Stage(float width, float height, boolean stretch)
	{
		this.width = width;
		this.height = height;
	}

	/** Kept for the callers; drawing maps world units to view pixels directly (see Camera). */
	public void setCamera(Camera camera)
	{
		this.camera = camera;
	}

	public Group getRoot()
	{
		return root;
	}

	public void addActor(Actor actor)
	{
		root.addActor(actor);
	}

	public void removeActor(Actor actor)
	{
		root.removeActor(actor);
	}

	public void act(float delta)
	{
		root.act(delta);
	}

	/** Draws the actors with the stage's own batch; does not clear the screen. */
	public void draw()
	{
		batch.begin();
		root.draw(batch, 1);
		batch.end();
	}

	public Actor hit(float stageX, float stageY)
	{
		return root.hit(stageX, stageY);
	}

	/** Screen pixels (y down) to stage coordinates (y up); the stage is as big as the view. */
	public void toStageCoordinates(int screenX, int screenY, Vector2 out)
	{
		out.x = screenX;
		out.y = height - screenY;
	}

	public void dispose()
	{
		batch.dispose();
	}
}
