// Stand-in for the CMCC billing SDK (a billing service, not rebuilt here): it logs what it is
// asked and lets the project's code run.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.util.Log;

public class GameInterface {
	public static void initializeApp(Activity activity) {
		Log.i("GameInterface", "initializeApp " + activity.getPackageName());
	}

	public static void exit(Activity activity) {
		Log.i("GameInterface", "exit");
		activity.finish();
	}

	public static void viewMoreGames(Activity activity) {
		Log.i("GameInterface", "viewMoreGames");
	}

	// The SDK's own default: music is on until the player turns it off in the SDK's UI.
	public static boolean isMusicEnabled() {
		return true;
	}
}
