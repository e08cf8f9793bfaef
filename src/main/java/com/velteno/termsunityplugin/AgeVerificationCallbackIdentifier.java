/*
 * Ordinals 0 to 2 are callback slots; registering ordinal 3, the last item, sends nothing.
 */
package com.velteno.termsunityplugin;

/**
 * The callbacks Unity registers for, by ordinal. TERMS_CALLBACK_LAST_ITEM bounds the range.
 */
public enum AgeVerificationCallbackIdentifier {
	CRITERIAMET,
	CRITERIANOTMET,
	PENDINGDIALOGDISPLAY,
	TERMS_CALLBACK_LAST_ITEM
}
