// Stand-in for libGDX's SpriteCache: lists of regions drawn by id; ids are indices restarting at 0 after clear().
package com.badlogic.gdx.graphics.g2d;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.math.Matrix4;

public class SpriteCache
{
	private static class Item
	{
		TextureRegion region;
		float x, y, width, height;
	}

	private final List<List<Item>> caches = new ArrayList<List<Item>>();
	private List<Item> current;
	private final SpriteBatch batch = new SpriteBatch();

	public void clear()
	{
		caches.clear();
	}

	public void beginCache()
	{
		current = new ArrayList<Item>();
	}

	public void add(TextureRegion region, float x, float y, float width, float height)
	{
		Item item = new Item();
		item.region = region;
		item.x = x;
		item.y = y;
		item.width = width;
		item.height = height;
		current.add(item);
	}

	public int endCache()
	{
		caches.add(current);
		current = null;
		return caches.size() - 1;
	}

	/**
	 * Ignored here, unlike libGDX, which applies this matrix to the cached sprites. Here they are
	 * drawn at their stored x, y in view pixels.
	 */
	public void setProjectionMatrix(Matrix4 projection)
	{
	}

	public void begin()
	{
		batch.begin();
	}

	public void draw(int cacheId)
	{
		for ( Item item : caches.get(cacheId) )
			batch.draw(item.region, item.x, item.y, item.width, item.height);
	}

	public void end()
	{
		batch.end();
	}

	public void dispose()
	{
		caches.clear();
	}
}
