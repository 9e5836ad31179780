/*
 * Hosts the Unity player inside a NativeActivity and connects it to Chartboost and Google Mobile
 * Ads, Play Store dialogs, share intents and in-app billing. onCreate reads IDs from resources,
 * creates the interstitial, starts Chartboost and adds the Unity view to the layout; onStart
 * caches and loads ads and stores this instance in the static mUnityPlayerNativeActivity. The
 * static methods that Interactor calls reach instance state through that field and the static
 * banner and interstitialAd, so they rely on onCreate and onStart having run. Chartboost delegate
 * callbacks set availability flags and report rewarded-video results to Unity through
 * UnitySendMessage. Lifecycle and input events are forwarded to Chartboost and the UnityPlayer.
 */
package com.lorsaro.unityandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NativeActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;
import com.android.vending.billing.BillingService;
import com.lorsaro.twojets.R;

@SuppressWarnings({ "deprecation", "unused" })
public class UnityPlayerNativeActivity extends NativeActivity {

	// Log tag for every delegate callback.
	protected static final String TAG = null;
	// Cycles 0, 1, 2 and back to 0 in showFullScreenAd, so odd-numbered requests try Chartboost
	// and even-numbered ones go to AdMob.
	int miAdCount = 0;
	// Set by showBannerTop and showBannerBottom, cleared by hideBanner; onAdLoaded reads it so a
	// banner that finishes loading stays hidden unless it was requested.
	boolean mbBannerShown = false;
	// Zero-based index of the most recent purchase; the purchase listener reads this field, not
	// its own argument, so it reports whatever StartInApp stored last.
	private int miCurrentInAppID = 0;
	// Static so the static ad methods can reach it; created in onCreate and loaded in onStart.
	public static InterstitialAd interstitialAd;
	public static AdView banner;
	private FrameLayout layout;
	// Assigned in onStart, not onCreate; every static entry point and every delegate callback that
	// touches instance fields dereferences it.
	private static UnityPlayerNativeActivity mUnityPlayerNativeActivity;

	private static ShareActionProvider mSharedActionProvider;

	/** Unity Variables **/
	protected UnityPlayer mUnityPlayer;

	// Read from resources in onCreate; used to build the Play Store links in the rate dialog and
	// share text.
	private String strPackageName;
	private String strGameName;
	String strInterstitialId;
	String appId ; // ** change the value string.xml
	String appSignature; // ** change the value string.xml


	// True once Chartboost has cached a rewarded video; cleared on a load failure and right after
	// ShowVieoAd shows one.
	public boolean mbChartBoostVideoAvailable;

	// Chartboost callbacks. For rewarded video, only completion sends "VideoAd,0,TRUE" to Unity;
	// dismiss, close and click each send "VideoAd,1,FALSE".
	private ChartboostDelegate delegate = new ChartboostDelegate() {
		@Override
		public boolean shouldDisplayRewardedVideo(String location) {

			Log.i(TAG,
					String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'",
							(location == null) ? "null" : location));

			// Returning true lets every rewarded video display.
			return true;
		}

		@Override
		public void didCacheRewardedVideo(String location) {
			mUnityPlayerNativeActivity.mbChartBoostVideoAvailable = true;
			Log.i(TAG, String.format("DID CACHE REWARDED VIDEO: '%s'",
					(location == null) ? "null" : location));
		}

		@Override
		public void didFailToLoadRewardedVideo(String location,
				CBError.CBImpressionError error) {
			mUnityPlayerNativeActivity.mbChartBoostVideoAvailable = false;
			Log.i(TAG, String.format(
					"DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s",
					(location == null) ? "null" : location, error.name()));
		}

		@Override
		public void didDismissRewardedVideo(String location) {

			UnityPlayer.UnitySendMessage("UnityInteractor", "CallBackReceiver",
					"VideoAd,1,FALSE");
			Log.i(TAG,
					String.format("DID DISMISS REWARDED VIDEO '%s'",
							(location == null) ? "null" : location));

		}

		@Override
		public void didCloseRewardedVideo(String location) {
			UnityPlayer.UnitySendMessage("UnityInteractor", "CallBackReceiver",
					"VideoAd,1,FALSE");
			Log.i(TAG, String.format("DID CLOSE REWARDED VIDEO '%s'",
					(location == null) ? "null" : location));
		}

		@Override
		public void didClickRewardedVideo(String location) {
			UnityPlayer.UnitySendMessage("UnityInteractor", "CallBackReceiver",
					"VideoAd,1,FALSE");
			Log.i(TAG, String.format("DID CLICK REWARDED VIDEO '%s'",
					(location == null) ? "null" : location));
		}

		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			UnityPlayer.UnitySendMessage("UnityInteractor", "CallBackReceiver",
					"VideoAd,0,TRUE");
			Log.i(TAG, String
					.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d",
							(location == null) ? "null" : location, reward));
		}

		@Override
		public void didDisplayRewardedVideo(String location) {

			Log.i(TAG,
					String.format("DID DISPLAY REWARDED VIDEO: '%s'",
							(location == null) ? "null" : location));
		}

		@Override
		public void willDisplayVideo(String location) {
			Log.i(TAG, String.format("WILL DISPLAY VIDEO '%s", location));
		}

		// Interstitial Ads

		@Override
		public boolean shouldRequestInterstitial(String location) {
			// Both interstitial gates return true, so Chartboost may request and show
			// interstitials at any location.
			return true;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			return true;
		}

		@Override
		public void didDisplayInterstitial(String location) {
		}

		// Interstitial Ads Callback

		@Override
		public void didCacheInterstitial(String location) {
			// ShowCharboostFullScreen reads this flag to choose between Chartboost and the AdMob
			// fallback.
			mUnityPlayerNativeActivity.miCBInterestitialAvailable = true;
		}

		@Override
		public void didFailToLoadInterstitial(String location,
				CBError.CBImpressionError error) {
			mUnityPlayerNativeActivity.miCBInterestitialAvailable = false;
		}

		@Override
		public void didDismissInterstitial(String location) {
		}

		@Override
		public void didCloseInterstitial(String location) {

		}

		@Override
		public void didClickInterstitial(String location) {
		}

	};
	// Defaults to false until didCacheInterstitial fires.
	public boolean miCBInterestitialAvailable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this precedes super.onCreate
		// and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);


		// The layout must be set before the findViewById calls below can find sceneView and
		// adViewBanner.
		setContentView(R.layout.scenelayout);

		strGameName = getResources().getString(R.string.app_name);
		strPackageName = getResources().getString(R.string.PackageName);
		strInterstitialId = getResources().getString(
				R.string.AdMobInterestitialId);
		appId = getResources().getString(R.string.CBAppId);
		appSignature = getResources().getString(R.string.CBAppSignature);

		// Unity Begin
		this.layout = findViewById(R.id.sceneView);
		banner = findViewById(R.id.adViewBanner);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(strInterstitialId);

		//Chart Boost
		
		try { // ** must to chech before every code release **
			// Any exception during Chartboost startup is swallowed, and onCreate continues without
			// it.
			Chartboost.startWithAppId(this, appId,
					appSignature);

			Chartboost.setDelegate(delegate);
			Chartboost.onCreate(this);

		} catch (Exception e) {
		}

		// Passing null releases the window surface that NativeActivity took, so the Unity view can
		// render into the window.
		getWindow().takeSurface(null);

		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat(PixelFormat.RGBX_8888);

		mUnityPlayer = new UnityPlayer(this);

		// Goes fullscreen unless the Unity settings set hide_status_bar to false; the default is
		// true.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		View playerView = mUnityPlayer.getView();
		// Puts the Unity view into the sceneView FrameLayout taken from the layout.
		layout.addView(playerView);

		// Unity Ends

	}

	protected void onStart() {
		super.onStart();

// Any exception from Chartboost start or caching is swallowed; the AdMob loads below still run.
try{		Chartboost.onStart(this);

		Chartboost.cacheRewardedVideo(CBLocation.LOCATION_DEFAULT);

		Chartboost.cacheInterstitial(CBLocation.LOCATION_DEFAULT);
} catch (Exception e) {
}

		// One request object serves both the interstitial and the banner load.
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);// load the interestilal ads

		banner.loadAd(adRequest);

		// On load, the banner is made visible, and gone again unless showBannerTop or
		// showBannerBottom asked for it since the last hideBanner.
		banner.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				banner.setVisibility(AdView.VISIBLE);
				if (!mbBannerShown)
					banner.setVisibility(AdView.GONE);
			}

		});

		// From here on, the static methods and delegate callbacks can reach this instance.
		mUnityPlayerNativeActivity = this;

	}

	// Ads Function
	public static void showFullScreenAd(Activity activity) {
		// Trace: count 0 becomes 1 and tries Chartboost; count 1 becomes 2, is reset to 0, and
		// shows AdMob. The activity argument is not used.
		mUnityPlayerNativeActivity.miAdCount++;

		if (mUnityPlayerNativeActivity.miAdCount == 1) {
			ShowCharboostFullScreen(); // step 1
		} else if (mUnityPlayerNativeActivity.miAdCount == 2) {
			mUnityPlayerNativeActivity.miAdCount = 0;
			ShowAdMobFullScreen(); // step 2
		}
	}

	// Shows whatever the single interstitial instance holds; it is loaded in onStart.
	public static void ShowAdMobFullScreen() {
		// Interestilal ads
		interstitialAd.show();
	}

	public static void ShowCharboostFullScreen() {

		// If Chartboost has an interstitial cached, it is shown and the next one requested;
		// otherwise a cache is requested and AdMob is shown instead, so this step still shows an
		// ad.
		if (mUnityPlayerNativeActivity.miCBInterestitialAvailable) {
			Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);
			Chartboost.cacheInterstitial(CBLocation.LOCATION_DEFAULT);
		} else {
			Chartboost.cacheInterstitial(CBLocation.LOCATION_DEFAULT);
			ShowAdMobFullScreen();
		}

	}

	// The flag is set before the banner is shown so a later onAdLoaded keeps it visible. The
	// RelativeLayout params take effect only when the banner's parent is a RelativeLayout.
	public static void showBannerTop(Activity activity) {
		mUnityPlayerNativeActivity.mbBannerShown = true;
		banner.setVisibility(AdView.VISIBLE);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		banner.setLayoutParams(params);
	}

	public static void showBannerBottom(Activity activity) {
		mUnityPlayerNativeActivity.mbBannerShown = true;
		banner.setVisibility(AdView.VISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		banner.setLayoutParams(params);
	}

	public static void hideBanner(Activity activity) {
		// Clearing the flag keeps a banner load that completes later hidden.
		mUnityPlayerNativeActivity.mbBannerShown = false;
		banner.setVisibility(AdView.GONE);
	}

	public static void showRatePopUp(Activity _activity) {
		mUnityPlayerNativeActivity.ShowRateDialog(_activity);
	}

	// -------------//

	// On quit: rate dialog for 0, more-games dialog otherwise
public static	void ApplicationQuit( Activity _activity ,int irand)
	{
		// 0 shows the rate dialog; any other value shows the more-games dialog.
		if (irand == 0)
		mUnityPlayerNativeActivity.ShowRateDialog(_activity);
		else
			mUnityPlayerNativeActivity.ShowMoreGamesDialog(_activity);
	}
	//


	public void ShowRateDialog(Activity activity) {
		// Stores "var1" = 1 once OK is pressed. Trace: first call, var1 is absent and reads 0, so
		// the dialog shows; after OK, later calls go straight to ShowMoreGamesDialog. "Later"
		// stores nothing, so the dialog comes back next time.
		SharedPreferences prefs = activity.getSharedPreferences("MyPreferences",
				Context.MODE_PRIVATE);
		int iRated = prefs.getInt("var1", 0);
		Log.e("Eclipse", "prefs==" + iRated);
		if (iRated != 1) {
			// runOnUiThread runs at once when already on the UI thread, as when reached through
			// Interactor, and posts otherwise.
			activity.runOnUiThread(new Runnable() {

				public void run() {
					AlertDialog.Builder dlgAlert = new AlertDialog.Builder(
							activity);

					dlgAlert.setMessage("Do you like playing " + strGameName
							+ "? Rate it to make it better.");
					dlgAlert.setTitle("Rate and Review");
					dlgAlert.setCancelable(true);

					dlgAlert.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										SharedPreferences.Editor editor = prefs
												.edit();
										editor.putInt("var1", 1);
										// The flag is committed before the store is opened, so it
										// stays 1 even if startActivity throws and the exception
										// is swallowed.
										editor.commit();
										activity.startActivity(new Intent(
												Intent.ACTION_VIEW, Uri
														.parse("market://details?id="
																+ strPackageName)));
									} catch (Exception e) {
									}
								}

							});

					dlgAlert.setNegativeButton("Later", null);
					dlgAlert.setCancelable(true);
					dlgAlert.create().show();
				}
			});

		} else {
			ShowMoreGamesDialog(activity);
		}
	}

	public void ShowMoreGamesDialog(Activity activity) {
		// "Yes" opens the developer page through showMoreGames with any exception swallowed;
		// "Later" only dismisses.
		activity.runOnUiThread(new Runnable() {

			public void run() {
				AlertDialog.Builder dlgAlert = new AlertDialog.Builder(activity);

				dlgAlert.setMessage("Do you want to try our other games before exit?");
				dlgAlert.setTitle("More Games");
				dlgAlert.setCancelable(true);

				dlgAlert.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									showMoreGames(activity);
								} catch (Exception e) {
								}
							}

						});

				dlgAlert.setNegativeButton("Later", null);
				dlgAlert.setCancelable(true);
				dlgAlert.create().show();
			}
		});
	}

	// SharePopUp
	public static void showSharePopUp(Activity activity, int iScore) {
		// Builds a plain-text send intent carrying the score and a store link built from
		// strPackageName, and lets the user pick the target app.
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");

		String url = "https://play.google.com/store/apps/details?id="
				+ mUnityPlayerNativeActivity.strPackageName;
		i.putExtra(Intent.EXTRA_SUBJECT,
				mUnityPlayerNativeActivity.strGameName);
		i.putExtra(Intent.EXTRA_TEXT, "Score:" + iScore
				+ " Can u Beat my Score? " + url);
		activity.startActivity(Intent.createChooser(i, "Share via"));

	}

	public static void showMoreGames(Activity activity) {
		// Opens a fixed developer page on the Play Store through ACTION_VIEW.
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer")));
	}

	// InAppPuchaseCall;
	public static void InAppPurchase(int iCurrentId, Activity a) {
		Log.e("In App Eclipse", "ID ===> " + iCurrentId);
		mUnityPlayerNativeActivity.StartInApp(iCurrentId - 1);// ZERO BASED
															// ARRAY
	}

	void StartInApp(int iCurrentId) {
		miCurrentInAppID = iCurrentId;
		String strProductId = getResources().getStringArray(R.array.InAppProductIds)[iCurrentId];
		// The listener calls OnPurchaseCalled only when paid is true, passing miCurrentInAppID as
		// it stands when the callback runs.
		BillingService.purchase(this, strProductId, new BillingService.PurchaseListener() {
			@Override
			public void onPurchaseFinished(String productId, boolean paid) {
				if (paid)
					OnPurchaseCalled(miCurrentInAppID);
			}
		});
	}

	// ------------------------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only logs; super.onActivityResult is not called.
		Log.e("In App", "Data = " + data);

	}

	void OnPurchaseCalled(int iPurchaseVal) {
		// Only logs the purchased index.
		Log.e("IN App", "Called Purchase =" + iPurchaseVal);

	}

	// VideoAds

	public static void ShowVieoAd(Activity activity) {
		// The try covers only the posting; exceptions thrown inside run() happen later on the UI
		// thread, outside it.
		try { // ** must to chech before every code release **

			activity.runOnUiThread(new Runnable() {

				public void run() {
					Log.e("Video Ad",
							"mUnityPlayerNativeActivity.mbChartBoostVideoAvailable");
					// With a cached video it shows it, clears the flag and tells Unity
					// "VideoAd,1,TRUE" at once; without one it shows a toast.
					if (mUnityPlayerNativeActivity.mbChartBoostVideoAvailable) {

						Chartboost.showRewardedVideo(CBLocation.LOCATION_DEFAULT);
						mUnityPlayerNativeActivity.mbChartBoostVideoAvailable = false;
						UnityPlayer.UnitySendMessage("UnityInteractor",
								"CallBackReceiver", "VideoAd,1,TRUE");

					} else {

						Toast.makeText(
								mUnityPlayerNativeActivity,
								"No Ads Available Try Again Later!",
								Toast.LENGTH_SHORT).show();
					}
					// A new rewarded video is requested in both branches, so the flag can become
					// true again.
					Chartboost.cacheRewardedVideo(CBLocation.LOCATION_DEFAULT);

				}
			});

		} catch (Exception e) {
		}

	}

	protected void onDestroy() {

		// Unity quits before super.onDestroy; Chartboost.onDestroy runs last.
		mUnityPlayer.quit();

		super.onDestroy();

		// Add the following line to the end of the Activity's onDestroy()
		// method
		Chartboost.onDestroy(this);

	} 

	// Pause Unity
	protected void onPause() {
		super.onPause();

		// Add the following line to the onPause() method

		Chartboost.onPause(this);
		// Chartboost is paused first, then the Unity player.
		mUnityPlayer.pause();
	}

	// Resume Unity
	protected void onResume() {
		super.onResume();

		// Add the following line to the onResume() method

		Chartboost.onResume(this);
		// Chartboost resumes before the Unity player.
		mUnityPlayer.resume();
	}

	protected void onStop() {
		super.onStop();

		// Add the following line to the onStop() method

		Chartboost.onStop(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_MULTIPLE key events go straight to Unity here; all others take normal
		// dispatch, which reaches onKeyDown and onKeyUp below, and those inject them too.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The Unity player's return value becomes the handled result, so the Activity's default
		// key handling is skipped.
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch and generic motion events go only to the Unity player, whose return value is the
		// handled result.
		return mUnityPlayer.injectEvent(event);
	}

	/* API12 */
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

}
