/*
 * Stand-in for the ad network, which is not rebuilt here: it shows no ad. config() has nothing to
 * set up, showBanner() fills the banner slot with a plain empty bar, and onInteralAdsAdmob() goes
 * straight on to the target screen, where the real one would first show a full-screen ad.
 */
package com.brasavel.make.quotes.pic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class AdsNetworkConfig {
	private final Activity activity;

	public AdsNetworkConfig(Activity activity) {
		this.activity = activity;
	}

	public void config() {
	}

	public void showBanner(LinearLayout rootAdsView) {
		View banner = new View(activity);
		banner.setBackgroundColor(0xFF333333);
		int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
		rootAdsView.addView(banner, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height));
	}

	/** Starts target from activity with each ObjectIntent as a String extra. */
	public void onInteralAdsAdmob(Activity activity, Class<?> target,
			ArrayList<ObjectIntent> extras) {
		Intent intent = new Intent(activity, target);
		for (ObjectIntent extra : extras) {
			intent.putExtra(extra.key, extra.value);
		}
		activity.startActivity(intent);
	}
}
