// Stand-in for the StartApp ad SDK's full-screen ad: no network, no ad content; showing an ad is
// a log line under the tag "StartAppAd", so that a user and a test can see it.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
	static final String TAG = "StartAppAd";

	public StartAppAd(Context context) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void showAd() {
		Log.i(TAG, "full-screen ad shown");
	}
}
