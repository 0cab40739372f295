/*
 * Turns horizontal drags into a camera offset kept between 0 and 1, and sends it to Unity's "Main
 * Camera" as SetCamOffset; the offset starts at 0.5 and carries over from one drag to the next.
 */
package com.evdavik.spacecity;

import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;

/**
 * Emulates the home-screen offset from the user's own horizontal swipes while swipe emulation is on.
 */
public class GestureLstr extends GestureDetector.SimpleOnGestureListener {
	
	private boolean enabled = true;
	private float camOffset = 0.5f;
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * distanceX is positive when the finger moves left, which moves the offset up as scrolling to
	 * the next home screen does.
	 */
	@Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if(!enabled) return false;
		
		int width = Resources.getSystem().getDisplayMetrics().widthPixels;
		// On a 320-pixel display a 100-pixel move from 0.5 gives 0.8125, and the next one gives
		// 1.125, clamped to 1.0.
		camOffset = Math.max(0f, Math.min(1f, camOffset + distanceX / width));
		UnityPlayer.UnitySendMessage("Main Camera", "SetCamOffset", String.valueOf(camOffset));
		return true;
	}
}
