// Stand-in for the offers SDK (an ad service, not rebuilt here): what a session tells its listener.
package com.velteno.liboffers;

public interface OfferSessionListener {
	void offersClosed();

	void pauseDrawing();

	void restartDrawing();

	void offersReleased();
}
