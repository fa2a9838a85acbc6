/*
 * Event that carries only its source object and is passed to AnimationEventListener callbacks.
 */
package com.sylanix.apps.tetris.main.event;

import java.util.EventObject;

public class AnimationEvent extends EventObject {
	//Fields
	private static final long serialVersionUID = 1L;
	
	public AnimationEvent(Object source) {
		super(source);
	}

}
