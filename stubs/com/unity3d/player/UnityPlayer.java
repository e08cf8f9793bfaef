// Stand-in for the Unity engine (the host, not rebuilt here): UnitySendMessage logs what would
// reach the GameObject.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String message) {
		// Only logs; Unity calls the GameObject's method.
		Log.i("UnityPlayer", gameObject + "." + method + "(\"" + message + "\")");
	}
}
