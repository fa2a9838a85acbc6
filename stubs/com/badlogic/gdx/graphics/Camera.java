// Stand-in for libGDX's Camera: position and viewport; its matrices are identity placeholders.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

/**
 * World units are view pixels (y up, origin bottom-left) and the Canvas drawing maps them directly, so update() and
 * combined exist for the callers and nothing reads them.
 */
public abstract class Camera
{
	public final Vector3 position = new Vector3();
	public final Matrix4 combined = new Matrix4();
	public float viewportWidth;
	public float viewportHeight;

	public abstract void update();
}
