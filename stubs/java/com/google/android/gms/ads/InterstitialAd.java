// Stand-in for AdMob's interstitial, which is not rebuilt here: it logs what it is asked to do.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String mAdUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdMob", "interstitial loadAd " + mAdUnitId);
	}

	/**
	 * Only logs, where AdMob displays it.
	 */
	public void show() {
		Log.i("AdMob", "interstitial shows " + mAdUnitId);
	}
}
