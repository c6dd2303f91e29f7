// Stand-in for the StartApp ad SDK, which can't be had here: no network, no ads; it logs its set-up.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {
	public static void init(Context context, String developerId, String appId, boolean returnAds) {
		Log.i(StartAppAd.TAG, "SDK set up for app " + appId);
	}
}
