/*
 * Stand-in for the ad network's banner view, which no registry serves: a grey bar with the
 * word "Advertisement". getAd loads nothing.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MMAdView extends TextView {
	private MMRequest mRequest;

	public MMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Advertisement");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}

	public void setMMRequest(MMRequest request) {
		mRequest = request;
	}

	public void getAd() {
	}
}
