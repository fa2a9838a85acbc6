/*
 * Callback for code that must react once an animation has finished.
 */
package com.sylanix.apps.tetris.main.event;

public interface AnimationEventListener {
	public void onAnimationEnded(AnimationEvent evt);
}
