// The game's part: launches the activity under Robolectric, sends each command of -Dcommands
// through Interactor.Send as the game's scripts do, and prints what each did.
// A command is code[,strId[,strMsg]], e.g. -Dcommands="0 3 4 10 11,,120 12,1 14".
package com.lorsaro.twojets;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorsaro.unityandroid.Interactor;
import com.lorsaro.unityandroid.UnityPlayerNativeActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {

	/**
	 * How many ShadowLog entries have been printed so far; ShadowLog.getLogs returns the whole
	 * run's log, so each report prints only the entries added after this index.
	 */
	private int mLogsShown;
	/**
	 * The last dialog and toast already reported; report prints one only when a different one has
	 * appeared, so a dialog shown once is not printed again after every later command.
	 */
	private AlertDialog mDialog;
	private Toast mToast;

	@Test
	public void play() {
		ActivityController<UnityPlayerNativeActivity> controller = Robolectric
				.buildActivity(UnityPlayerNativeActivity.class).setup();
		UnityPlayerNativeActivity activity = controller.get();
		report("launch", activity);
		// Commands are separated by runs of whitespace; an empty or blank property splits into a
		// single empty string, which the next check skips.
		for (String command : System.getProperty("commands", "").trim().split("\\s+")) {
			if (command.isEmpty())
				continue;
			// Appending two commas and splitting with limit -1 keeps trailing empty fields, so
			// args has at least three entries: "11,,120" gives [11, "", 120, "", ""] and "0" gives
			// [0, "", ""].
			String[] args = (command + ",,").split(",", -1);
			// A code that is not an integer makes parseInt throw, which ends the run at that
			// command.
			Interactor.Send(activity, Integer.parseInt(args[0]), args[1], args[2]);
			report("command " + command, activity);
		}
		controller.pause().stop().destroy();
		report("pause, stop, destroy", activity);
	}

	private void report(String what, UnityPlayerNativeActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + what);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (; mLogsShown < logs.size(); mLogsShown++)
			System.out.println("  log " + logs.get(mLogsShown).tag + ": " + logs.get(mLogsShown).msg);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != mDialog && dialog != null)
			System.out.println("  dialog \"" + shadowOf(dialog).getTitle() + "\": " + shadowOf(dialog).getMessage());
		mDialog = dialog;
		Toast toast = ShadowToast.getLatestToast();
		if (toast != mToast && toast != null)
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		mToast = toast;
		// getNextStartedActivity takes each intent off the queue, so this loop drains it and
		// prints every started intent once; a chooser carries the shared intent in EXTRA_INTENT.
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
			Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
			System.out.println("  intent " + intent.getAction() + " " + intent.getDataString()
					+ (shared == null ? "" : " " + shared.getAction() + ": " + shared.getStringExtra(Intent.EXTRA_TEXT)));
		}
		// banner is static and is read even after destroy; the cast assumes its parent is a
		// RelativeLayout.
		View banner = UnityPlayerNativeActivity.banner;
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		// Any banner without an ALIGN_PARENT_TOP rule is reported as at bottom.
		System.out.println("  banner " + (banner.getVisibility() == View.VISIBLE ? "visible" : "hidden")
				+ (rules[RelativeLayout.ALIGN_PARENT_TOP] != 0 ? " at top" : " at bottom"));
	}
}
