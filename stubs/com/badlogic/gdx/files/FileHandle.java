// Stand-in for libGDX's FileHandle: an internal file, read from the app's assets.
package com.badlogic.gdx.files;

import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetManager;

public class FileHandle
{
	private final AssetManager assets;
	private final String path;

	public FileHandle(AssetManager assets, String path)
	{
		this.assets = assets;
		this.path = path;
	}

	public String path()
	{
		return path;
	}

	/** Opens the asset; a missing asset throws, as in libGDX. */
	public InputStream read()
	{
		try
		{
			return assets.open(path);
		}
		catch ( IOException e )
		{
			throw new RuntimeException("Error reading file: " + path, e);
		}
	}
}
