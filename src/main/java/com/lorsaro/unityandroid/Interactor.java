/*
 * Maps an integer command code and two string arguments to one of UnityPlayerNativeActivity's
 * static banner, interstitial, video, dialog, share, purchase or quit calls, and runs the chosen
 * call on the given activity's UI thread.
 */
package com.lorsaro.unityandroid;

import android.app.Activity;
import android.util.Log;

import java.util.Random;

public class Interactor {

    private static final String TAG = "UNITY_INTERACTOR";

    /**
     * Returns as soon as it has logged and posted the Runnable; the switch runs later on the UI
     * thread. Codes with no case, such as 5 to 8 or 13, do nothing. Only code 11 reads strMsg and
     * only code 12 reads strId.
     */
    public static void Send(final Activity activity, final int typeVal, final String strId, final String strMsg) {

        Log.e(TAG, "callFromUnity " + typeVal + " " + strId + " " + strMsg);

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                switch (typeVal) {
                case 0:
                    UnityPlayerNativeActivity.showBannerTop(activity);
                    break;
                case 1:
                    UnityPlayerNativeActivity.showBannerBottom(activity);
                    break;
                case 2:
                    UnityPlayerNativeActivity.hideBanner(activity);
                    break;
                case 3:
                    UnityPlayerNativeActivity.showFullScreenAd(activity);
                    break;
                case 4:
                    UnityPlayerNativeActivity.ShowVieoAd(activity);
                    break;
                case 9:
                    UnityPlayerNativeActivity.showMoreGames(activity);
                    break;
                case 10:
                    UnityPlayerNativeActivity.showRatePopUp(activity);
                    break;
                case 11:
                    // strMsg must hold a decimal integer, the score; otherwise parseInt throws
                    // NumberFormatException inside the posted Runnable.
                    UnityPlayerNativeActivity.showSharePopUp(activity, Integer.parseInt(strMsg));
                    break;
                case 12:
                    // strId is a one-based product number, so "1" selects the first product.
                    UnityPlayerNativeActivity.InAppPurchase(Integer.parseInt(strId), activity);
                    break;
                // On quit, randomly pick the rate dialog or the more-games dialog
                case 14:
                    Random randomnumber = new Random();
                    // 1 + nextInt(10) gives 1 to 10, five odd and five even, so modulo 2 yields 0
                    // or 1 with equal odds; e.g. nextInt returns 3, 3 + 1 = 4, 4 % 2 = 0, which
                    // picks the rate dialog.
                    int randomint = 1 + randomnumber.nextInt(10);
                    randomint = randomint % 2;
                    UnityPlayerNativeActivity.ApplicationQuit(activity,randomint);
                    break;

                default:
                    break;
                }

            }

        });
    }
}
