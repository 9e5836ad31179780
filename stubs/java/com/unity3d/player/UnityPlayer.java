// Stand-in for the Unity engine's player, which is not rebuilt here: it shows a plain solid view
// for the game's screen and logs what the activity and the game messages would hand to Unity.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;

public class UnityPlayer {

	private static final String TAG = "Unity";
	private final View mView;

	public UnityPlayer(Activity activity) {
		mView = new View(activity);
		mView.setBackgroundColor(Color.rgb(40, 90, 160));
	}

	/**
	 * Only logs, where Unity calls the named method on the named GameObject.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
	}

	public Bundle getSettings() {
		return new Bundle();
	}

	public View getView() {
		return mView;
	}

	public boolean injectEvent(InputEvent event) {
		Log.i(TAG, "injectEvent " + event);
		return true;
	}

	public void configurationChanged(Configuration newConfig) {
		Log.i(TAG, "configurationChanged " + newConfig.orientation);
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "windowFocusChanged " + hasFocus);
	}

	public void pause() {
		Log.i(TAG, "pause");
	}

	public void resume() {
		Log.i(TAG, "resume");
	}

	public void quit() {
		Log.i(TAG, "quit");
	}
}
