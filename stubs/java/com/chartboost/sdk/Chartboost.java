// Stand-in for the Chartboost ad SDK, which is not rebuilt here: it logs each call and, like a
// network SDK, reports to the delegate later from the main looper, never inside the call.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Chartboost {

	private static final String TAG = "Chartboost";
	private static ChartboostDelegate sDelegate;

	private static void later(Runnable report) {
		new Handler(Looper.getMainLooper()).post(report);
	}

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Log.i(TAG, "startWithAppId " + appId);
	}

	public static void setDelegate(ChartboostDelegate delegate) {
		sDelegate = delegate;
	}

	/**
	 * The stub always reports a successful cache and never calls didFailToLoadInterstitial, unlike
	 * the real SDK, which can fail.
	 */
	public static void cacheInterstitial(final String location) {
		Log.i(TAG, "cacheInterstitial " + location);
		later(new Runnable() {
			public void run() {
				sDelegate.didCacheInterstitial(location);
			}
		});
	}

	/**
	 * The stub only logs: no ad appears and no delegate callback follows, unlike the real SDK.
	 */
	public static void showInterstitial(String location) {
		Log.i(TAG, "showInterstitial " + location);
	}

	public static void cacheRewardedVideo(final String location) {
		Log.i(TAG, "cacheRewardedVideo " + location);
		later(new Runnable() {
			public void run() {
				sDelegate.didCacheRewardedVideo(location);
			}
		});
	}

	public static void showRewardedVideo(final String location) {
		Log.i(TAG, "showRewardedVideo " + location);
		later(new Runnable() {
			public void run() {
				sDelegate.didCompleteRewardedVideo(location, 1);
				sDelegate.didCloseRewardedVideo(location);
			}
		});
	}

	public static void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
	}

	public static void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}
}
