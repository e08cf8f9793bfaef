/*
 * Tests the terms plug-in: document URLs exist only while a session is open, the age dialog starts
 * only for a session that has one, and the SDK's age reports reach the registered Unity methods.
 * Messages are read through OffersUnityTest.sentToUnity.
 */
package com.velteno.termsunityplugin;

import static com.velteno.offersunityplugin.OffersUnityTest.sentToUnity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.velteno.libterms.TermsDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermsUnityTest {
	Activity activity;
	TermsUnity terms;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		terms = new TermsUnity(activity);
	}

	void registerAll() {
		for (AgeVerificationCallbackIdentifier id : AgeVerificationCallbackIdentifier.values()) {
			terms.registerForTermsNotification(id.ordinal(), "Terms", id.name());
		}
	}

	/** Shows the terms UI and gives the dialog's first or second answer. */
	void answer(int button) {
		terms.showTermsUIOnUIThread();
		// Robolectric records the started intent without launching it, so the dialog is built from
		// it by hand; button 0 is the old-enough answer.
		Intent started = shadowOf(activity).getNextStartedActivity();
		Activity dialog = Robolectric.buildActivity(TermsDialogActivity.class, started).setup().get();
		((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button).performClick();
		// Each answer must also finish the dialog.
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void urlsNeedASession() {
		assertNull(terms.urlForEULA());
		// A given resource package becomes the URL host.
		terms.initialiseTermsSessionOnUIThread(false, false, 1, "com.example.skin");
		assertEquals("https://com.example.skin/eula", terms.urlForEULA());
		assertEquals("https://com.example.skin/terms", terms.urlForTOS());
		assertEquals("https://com.example.skin/privacy", terms.urlForPrivacyPolicy());
		// Unlike offers, initialising again replaces the session: with no resource package, the
		// host falls back to the app's package.
		terms.initialiseTermsSessionOnUIThread(false, false, 0, null);
		assertEquals("https://" + activity.getPackageName() + "/eula", terms.urlForEULA());
		terms.closeTermsSessionOnUIThread();
		// Closing clears the session, so every URL is null again.
		assertNull(terms.urlForTOS());
		assertNull(terms.urlForPrivacyPolicy());
	}

	@Test
	public void showStartsTheDialogOnlyWhenThereIsOne() {
		terms.showTermsUI();
		// A preCOPPA session has no dialog intent, so neither this show nor the sessionless one
		// before it starts anything.
		terms.initialiseTermsSessionOnUIThread(true, false, 0, null);
		terms.showTermsUI();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Only a non-preCOPPA session starts TermsDialogActivity.
		terms.initialiseTermsSessionOnUIThread(false, false, 0, null);
		terms.showTermsUI();
		assertEquals("com.velteno.libterms.TermsDialogActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ageAnswersReachUnity() {
		registerAll();
		// The preCOPPA init reports CRITERIAMET at once; the next init reports
		// PENDINGDIALOGDISPLAY, and its dialog's answers follow.
		terms.initialiseTermsSessionOnUIThread(true, false, 0, null);
		terms.initialiseTermsSessionOnUIThread(false, false, 2, null);
		answer(0);
		answer(1);
		assertEquals("[Terms.CRITERIAMET(\"\"), Terms.PENDINGDIALOGDISPLAY(\"\"), Terms.CRITERIAMET(\"\"), "
				+ "Terms.CRITERIANOTMET(\"\")]", sentToUnity().toString());
	}

	@Test
	public void nothingSentWhenNothingRegistered() {
		// Both ordinals are out of range, so neither the init nor the answer reaches Unity.
		terms.registerForTermsNotification(-1, "Terms", "m");
		terms.registerForTermsNotification(AgeVerificationCallbackIdentifier.TERMS_CALLBACK_LAST_ITEM.ordinal(), "Terms", "m");
		terms.initialiseTermsSession();
		answer(0);
		assertEquals(0, sentToUnity().size());
	}
}
