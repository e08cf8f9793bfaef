/*
 * Ordinals 0 to 3 are callback slots; registering ordinal 4, the last item, sends nothing.
 */
package com.velteno.offersunityplugin;

/**
 * The callbacks Unity registers for, by ordinal. OFFERS_CALLBACK_LAST_ITEM bounds the range.
 */
public enum OffersCallbackIdentifier {
	OFFERSCLOSED,
	PAUSEDRAWING,
	RESTARTDRAWING,
	OFFERSRELEASED,
	OFFERS_CALLBACK_LAST_ITEM
}
