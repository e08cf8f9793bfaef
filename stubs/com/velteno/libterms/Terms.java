// Stand-in for the terms and age-verification SDK (not rebuilt here): its documents are view
// intents on URIs made from the session's package, and its age dialog is TermsDialogActivity.
package com.velteno.libterms;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Terms {
	public enum TermsComplianceLevel { NONE, STANDARD, STRICT }

	private final Activity activity;
	private final TermsListener listener;
	private final boolean preCOPPA;
	private final String packageName;

	Terms(Activity activity, TermsListener listener, boolean preCOPPA, String packageName) {
		this.activity = activity;
		this.listener = listener;
		this.preCOPPA = preCOPPA;
		this.packageName = packageName;
	}

	/** Null for a preCOPPA session, which has no age to verify. */
	public Intent intentForTermsDialogActivity() {
		if (preCOPPA) {
			return null;
		}
		TermsDialogActivity.listener = listener;
		return new Intent(activity, TermsDialogActivity.class);
	}

	public Intent intentForEndUserLicenseAgreement() {
		return document("eula");
	}

	public Intent intentForTermsOfService() {
		return document("terms");
	}

	public Intent intentForPrivacyPolicy() {
		return document("privacy");
	}

	private Intent document(String name) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + packageName + "/" + name));
	}
}
