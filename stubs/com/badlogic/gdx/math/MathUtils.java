// Stand-in for libGDX's MathUtils: random numbers.
package com.badlogic.gdx.math;

import java.util.Random;

public class MathUtils
{
	public static Random random = new Random();

	/** A random int from start to end, both included. */
	public static int random(int start, int end)
	{
		return start + random.nextInt(end - start + 1);
	}

	/** A random float from 0 (included) to 1 (excluded). */
	public static float random()
	{
		return random.nextFloat();
	}
}
