package com.velteno;

import android.app.Activity;
import android.view.ViewGroup;

import com.velteno.libterms.TermsDialogActivity;
import com.velteno.offersunityplugin.OffersCallbackIdentifier;
import com.velteno.offersunityplugin.OffersUnity;
import com.velteno.termsunityplugin.AgeVerificationCallbackIdentifier;
import com.velteno.termsunityplugin.TermsUnity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part for both plug-ins and prints what reaches UnityPlayer.UnitySendMessage.
 * Run with: mvn -B test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	@Test
	public void start() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		OffersUnity offers = new OffersUnity(activity);
		// The loop also registers the LAST_ITEM ordinal, which the plug-in ignores as out of
		// range.
		for (OffersCallbackIdentifier id : OffersCallbackIdentifier.values()) {
			offers.registerForOffersNotification(id.ordinal(), "OffersListener", "On" + id.name());
		}
		offers.initialiseOffersSessionOnUIThread("universal", 0);
		offers.setUpdateMethod(0);
		// Activating sends OnPAUSEDRAWING; deactivating then sends OnRESTARTDRAWING and
		// OnOFFERSCLOSED, and closing sends OnOFFERSRELEASED.
		offers.activateOffersUIOnUIThread(0, 0);
		offers.setFrameInterval(1);
		offers.deactivateOffersUIOnUIThread();
		offers.closeOffersSessionOnUIThread();

		TermsUnity terms = new TermsUnity(activity);
		for (AgeVerificationCallbackIdentifier id : AgeVerificationCallbackIdentifier.values()) {
			terms.registerForTermsNotification(id.ordinal(), "TermsListener", "On" + id.name());
		}
		// The session is not preCOPPA, so init sends OnPENDINGDIALOGDISPLAY; with no resource
		// package given, the URLs use the app's own package.
		terms.initialiseTermsSessionOnUIThread(false, false, 0, null);
		System.out.println("EULA: " + terms.urlForEULA());
		System.out.println("TOS: " + terms.urlForTOS());
		System.out.println("Privacy: " + terms.urlForPrivacyPolicy());
		// Robolectric only records the started intent, so the next lines build the dialog from it;
		// its first button sends OnCRITERIAMET.
		terms.showTermsUIOnUIThread();
		// The player answers the SDK's dialog: old enough.
		Activity dialog = Robolectric.buildActivity(TermsDialogActivity.class,
				Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
		((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
		terms.closeTermsSessionOnUIThread();

		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
			System.out.println("UnitySendMessage: " + item.msg);
		}
	}
}
