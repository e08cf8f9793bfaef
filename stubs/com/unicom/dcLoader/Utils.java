// Stand-in for the China Unicom billing SDK (a billing service, not rebuilt here): it logs what it
// is asked and lets the project's code run.
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String paramString, int paramInt1, int paramInt2, String paramString2);
	}

	private static final Utils instance = new Utils();

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Activity activity, UnipayPayResultListener listener) {
		Log.i("Utils", "initSDK " + activity.getPackageName());
	}

	public void onPause(Context context) {
		Log.i("Utils", "onPause");
	}

	public void onResume(Context context) {
		Log.i("Utils", "onResume");
	}
}
