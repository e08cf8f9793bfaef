/*
 * Loads the native library megjb when the application starts.
 */
package com.garvirix.mobilepayment;

import android.app.Application;

public class CmgameApplication extends Application{
	public void onCreate() {
		try{
            System.loadLibrary("megjb");
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }
}
