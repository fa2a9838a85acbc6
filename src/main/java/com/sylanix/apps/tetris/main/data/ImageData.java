package com.sylanix.apps.tetris.main.data;

import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Serves the game's images by name, each from the asset data/<name>.png. An image is read the
 * first time it is asked for and then kept until dispose.
 */
public class ImageData
{
	private static Map<String, TextureRegion>	regions;

	/**
	 * Must run before any screen asks for an image.
	 */
	public static void load()
	{
		regions = new HashMap<String, TextureRegion>();
	}

	public static TextureRegion getTexture(String name)
	{
		TextureRegion region = regions.get(name);
		if ( region == null )
		{
			region = new TextureRegion(new Texture(Gdx.files.internal("data/" + name + ".png")));
			regions.put(name, region);
		}
		return region;
	}

	/**
	 * Cell images ("squareVS" to "squareVL") come from the same place as the others.
	 */
	public static TextureRegion getSquare(String name)
	{
		return getTexture(name);
	}

	public static void dispose()
	{
		for ( TextureRegion region : regions.values() )
			region.getTexture().dispose();
		regions.clear();
	}
}
