// Stand-in for AdMob's banner view, which is not rebuilt here: a plain solid 320 x 50 dp banner
// with the word "Ad". Like the network SDK, it reports a load later from the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	private final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG);
	private AdListener mListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(250, 200, 40));
		mText.setColor(Color.BLACK);
		mText.setTextAlign(Paint.Align.CENTER);
		mText.setTextSize(24 * getResources().getDisplayMetrics().density);
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdMob", "banner loadAd");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mListener != null)
					mListener.onAdLoaded();
			}
		});
	}

	/**
	 * Ignores both measure specs, where the real banner's size follows its ad size setting.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (320 * density), (int) (50 * density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawText("Ad", getWidth() / 2f, getHeight() / 2f + mText.getTextSize() / 3, mText);
	}
}
