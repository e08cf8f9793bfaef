// Stand-in for the offers SDK (an ad service, not rebuilt here): it shows no offers, only tells its
// listener what happens to the session. Drawing pauses while the UI is over the game; when the UI
// comes down drawing restarts and the offers close; a closed session is released.
package com.velteno.liboffers;

import android.app.Activity;

public class OfferSession {
	public enum OffersUpdateMethod { AUTOMATIC, MANUAL }

	public enum OffersCorner { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

	public enum OffersFrameInterval { EVERY_FRAME, EVERY_SECOND_FRAME }

	public enum StoreType { GOOGLE_PLAY, AMAZON }

	private final OfferSessionListener listener;
	private boolean uiActive;

	OfferSession(OfferSessionListener listener) {
		this.listener = listener;
	}

	public void activateUIOverActivity(Activity activity, OffersCorner corner, OffersFrameInterval frameInterval) {
		uiActive = true;
		listener.pauseDrawing();
	}

	public void deactivateUI() {
		if (uiActive) {
			uiActive = false;
			listener.restartDrawing();
			listener.offersClosed();
		}
	}

	public void closeSession() {
		deactivateUI();
		listener.offersReleased();
	}
}
