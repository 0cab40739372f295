// Stand-in for the Unity engine's player: it draws nothing and logs, under the tag "Unity", what
// the wallpaper asks of it as "object.method(message)", the object being this player for its own
// methods.
package com.unity3d.player;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class UnityPlayer {

	private static final String TAG = "Unity";

	private final Bundle settings = new Bundle();

	public UnityPlayer(Context context) {
	}

	public Bundle getSettings() {
		return settings;
	}

	public void pause() {
		Log.i(TAG, this + ".pause()");
	}

	public void resume() {
		Log.i(TAG, this + ".resume()");
	}

	public void quit() {
		Log.i(TAG, this + ".quit()");
	}

	/**
	 * Only logs here; Unity's own call delivers the message to the named GameObject's method.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + "(" + message + ")");
	}
}
