// Stand-in for the offers SDK (an ad service, not rebuilt here): makes a session.
package com.velteno.liboffers;

import android.content.Context;

public class OfferSessionFactory {
	public static OfferSession getInstance(OfferSessionListener listener, String theme,
			OfferSession.StoreType storeType, Context context) {
		return new OfferSession(listener);
	}
}
