/*
 * Smoke run of the demo app that prints instead of asserting: the activity's first content child
 * is the Buy button, and it is clicked once.
 */
package com.garvirix.mobilepayment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The demo app's start: launches MyActivity under Robolectric, taps Buy once, prints the toast.
 * Run with: mvn -B test -Dtest=DemoAppStart
 */
@RunWith(RobolectricTestRunner.class)
public class DemoAppStart {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
		((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// Runs the queued result message so the toast exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
	}
}
