package com.lorsaro.unityandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.vending.billing.BillingService;
import com.lorsaro.twojets.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {

	private ActivityController<UnityPlayerNativeActivity> controller;
	private UnityPlayerNativeActivity activity;

	@Before
	public void launch() {
		// setup() takes the activity through create, start and resume before each test.
		controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		activity = controller.get();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void send(int code, String strId, String strMsg) {
		Interactor.Send(activity, code, strId, strMsg);
		idle();
	}

	/**
	 * Messages for one tag, in the order they were logged.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	private static String latestDialogTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog has been shown; unknownCodesDoNothing relies on Robolectric clearing
		// this between tests.
		return dialog == null ? null : shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void launchHostsUnityStartsAdsAndHidesBanner() {
		FrameLayout scene = activity.findViewById(R.id.sceneView);
		// The Unity view must be the scene container's only child.
		assertEquals(1, scene.getChildCount());
		assertTrue(logs("Chartboost").contains("startWithAppId chartboost-app-id-placeholder"));
		assertTrue(activity.miCBInterestitialAvailable);
		assertTrue(activity.mbChartBoostVideoAvailable);
		assertTrue(logs("AdMob").contains("interstitial loadAd admob-interstitial-placeholder"));
		assertEquals(View.GONE, UnityPlayerNativeActivity.banner.getVisibility());
	}

	@Test
	public void bannerShowsAtTopOrBottomAndHides() {
		// Code 0 shows the banner aligned to the parent's top.
		send(0, "", "");
		int[] rules = ((RelativeLayout.LayoutParams) UnityPlayerNativeActivity.banner.getLayoutParams()).getRules();
		assertEquals(View.VISIBLE, UnityPlayerNativeActivity.banner.getVisibility());
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		// A full pause, stop, restart and resume cycle must leave a banner the game showed still
		// visible.
		controller.pause().stop().restart().resume();
		idle();
		assertEquals(View.VISIBLE, UnityPlayerNativeActivity.banner.getVisibility());
		// Code 1 moves the banner to the bottom and must also clear the top rule; code 2 hides it.
		send(1, "", "");
		rules = ((RelativeLayout.LayoutParams) UnityPlayerNativeActivity.banner.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		send(2, "", "");
		assertEquals(View.GONE, UnityPlayerNativeActivity.banner.getVisibility());
	}

	@Test
	public void fullScreenAdsAlternateChartboostAndAdMob() {
		// Requests alternate: the first code 3 goes to Chartboost, the second to AdMob, the third
		// to Chartboost again.
		send(3, "", "");
		assertTrue(logs("Chartboost").contains("showInterstitial Default"));
		assertFalse(logs("AdMob").contains("interstitial shows admob-interstitial-placeholder"));
		send(3, "", "");
		assertTrue(logs("AdMob").contains("interstitial shows admob-interstitial-placeholder"));
		send(3, "", "");
		List<String> chartboost = logs("Chartboost");
		// lastIndexOf greater than indexOf proves there are two separate Chartboost show entries,
		// not one.
		assertTrue(chartboost.lastIndexOf("showInterstitial Default") > chartboost.indexOf("showInterstitial Default"));
	}

	@Test
	public void fullScreenAdFallsBackToAdMobWithoutChartboostCache() {
		// Clearing the flag stands for no cached Chartboost interstitial, so even the first
		// request must go to AdMob.
		activity.miCBInterestitialAvailable = false;
		send(3, "", "");
		assertFalse(logs("Chartboost").contains("showInterstitial Default"));
		assertTrue(logs("AdMob").contains("interstitial shows admob-interstitial-placeholder"));
	}

	@Test
	public void rewardedVideoTellsTheGameStartCompletionAndClose() {
		send(4, "", "");
		List<String> unity = logs("Unity");
		String prefix = "UnitySendMessage UnityInteractor.CallBackReceiver(";
		// The message is "VideoAd,<flag>,<TRUE|FALSE>"; an absent message gives -1.
		int started = unity.indexOf(prefix + "VideoAd,1,TRUE)");
		int completed = unity.indexOf(prefix + "VideoAd,0,TRUE)");
		int closed = unity.indexOf(prefix + "VideoAd,1,FALSE)");
		// With started at 0 or above and strict ordering, all three messages must be present, in
		// the order start, completion, close.
		assertTrue(started >= 0 && started < completed && completed < closed);
		// No toast appears when a video is available.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void rewardedVideoWithNoneCachedShowsToast() {
		// With no cached video, the exact toast text is expected and no show is logged.
		activity.mbChartBoostVideoAvailable = false;
		send(4, "", "");
		assertEquals("No Ads Available Try Again Later!", ShadowToast.getTextOfLatestToast());
		assertFalse(logs("Chartboost").contains("showRewardedVideo Default"));
	}

	@Test
	public void moreGamesOpensDeveloperPage() {
		send(9, "", "");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=Sample+Developer",
				intent.getDataString());
	}

	@Test
	public void rateOkRecordsAndOpensStoreThenMoreGamesShowsInstead() {
		// Code 10 first offers rating; the positive button must store var1 = 1 in MyPreferences
		// and open the store page.
		send(10, "", "");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate and Review", latestDialogTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, activity.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getInt("var1", 0));
		assertEquals("market://details?id=com.lorsaro.twojets",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// Once var1 is set, the same code shows the More Games dialog instead.
		send(10, "", "");
		assertEquals("More Games", latestDialogTitle());
	}

	@Test
	public void shareScoreOpensChooser() {
		// strMsg carries the score, which is put straight after "Score:" in the shared text.
		send(11, "", "42");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Score:42 Can u Beat my Score? https://play.google.com/store/apps/details?id=com.lorsaro.twojets",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void purchaseAsksForProductAndUnpaidGrantsNothing() {
		send(12, "2", "");
		assertTrue(logs("Billing").contains("purchase product_placeholder_2: unpaid"));
		assertTrue(logs("IN App").isEmpty());
	}

	@Test
	public void paidPurchaseReachesOnPurchaseCalledWithZeroBasedIndex() {
		BillingService.setPaid(true);
		try {
			send(12, "3", "");
		} finally {
			BillingService.setPaid(false);
		}
		assertTrue(logs("Billing").contains("purchase product_placeholder_3: paid"));
		// strId "3" asks for product_placeholder_3 but reaches the purchase callback as index 2.
		assertEquals("Called Purchase =2", logs("IN App").get(0));
	}

	@Test
	public void quitShowsRateOrMoreGames() {
		send(14, "", "");
		String title = latestDialogTitle();
		// Either dialog title passes, since which one appears depends on whether a rating was
		// recorded.
		assertTrue("Rate and Review".equals(title) || "More Games".equals(title));
	}

	@Test
	public void unknownCodesDoNothing() {
		// Baseline taken first; each of the seven codes must add exactly one log entry and have no
		// other visible effect.
		int logCount = ShadowLog.getLogs().size();
		for (int code : new int[] { 5, 6, 7, 8, 13, 99, -1 })
			send(code, "", "");
		assertEquals(7, ShadowLog.getLogs().size() - logCount);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getLatestToast());
		assertEquals(View.GONE, UnityPlayerNativeActivity.banner.getVisibility());
	}

	@Test
	public void lifecycleReachesUnityAndChartboost() {
		controller.pause().resume();
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		controller.windowFocusChanged(false);
		controller.pause().stop().destroy();
		List<String> unity = logs("Unity");
		// containsAll checks presence only, not order or count.
		assertTrue(unity.containsAll(List.of("pause", "resume", "configurationChanged 2",
				"windowFocusChanged false", "quit")));
		assertTrue(logs("Chartboost").containsAll(List.of("onCreate", "onStart", "onResume",
				"onPause", "onStop", "onDestroy")));
	}

	@Test
	public void keysTouchesAndMotionReachUnity() {
		// One timestamp serves as both down and event time for the built events.
		long now = SystemClock.uptimeMillis();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// This constructor builds an ACTION_MULTIPLE event carrying the characters "ab".
		activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0));
		activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		activity.onGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 10, 10, 0));
		int injected = 0;
		for (String message : logs("Unity"))
			if (message.startsWith("injectEvent"))
				injected++;
		// Two back-key events, the multiple-character event, the touch and the hover must each be
		// injected once, five in all.
		assertEquals(5, injected);
	}
}
