// Stand-in for libGDX's TextButton: only named by a field that is never used, so it is empty.
package com.badlogic.gdx.scenes.scene2d.ui;

public class TextButton
{
}
