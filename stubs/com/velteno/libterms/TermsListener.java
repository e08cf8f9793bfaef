// Stand-in for the terms and age-verification SDK (not rebuilt here): what a session reports.
package com.velteno.libterms;

public interface TermsListener {
	void ageVerificationCriteriaMet();

	void ageVerificationCriteriaNotMet();

	void ageVerificationPendingDialogDisplay();
}
