// Stand-in for libGDX's Sound interface; the stand-in's sounds are silent (see AndroidAudio).
package com.badlogic.gdx.audio;

public interface Sound
{
	long play();

	long play(float volume);

	void stop();

	void dispose();
}
