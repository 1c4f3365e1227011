/*
 * Application subclass whose onCreate starts Flurry analytics with a key and OneSignal's
 * initializer once, before any activity.
 */
package us.daldelor.control.volume.booster;

import android.app.Application;

import com.flurry.android.FlurryAgent;
import com.onesignal.OneSignal;

public class Appli extends Application {
    @Override
	public void onCreate() {
	    super.onCreate();
		FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
		OneSignal.startInit(this).init();
	}
}
