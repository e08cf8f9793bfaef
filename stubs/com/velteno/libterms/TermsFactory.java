// Stand-in for the terms and age-verification SDK (not rebuilt here): makes a session, which
// reports at once whether age verification is met (preCOPPA) or waits for its dialog.
package com.velteno.libterms;

import android.app.Activity;

public class TermsFactory {
	public static Terms getInstance(Activity activity, TermsListener listener, boolean preCOPPA,
			Terms.TermsComplianceLevel complianceLevel, TermsUIConfig config, String resourcePackage) {
		Terms terms = new Terms(activity, listener, preCOPPA,
				resourcePackage != null ? resourcePackage : activity.getPackageName());
		if (preCOPPA) {
			listener.ageVerificationCriteriaMet();
		} else {
			listener.ageVerificationPendingDialogDisplay();
		}
		return terms;
	}
}
