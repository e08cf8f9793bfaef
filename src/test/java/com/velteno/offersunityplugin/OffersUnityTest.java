package com.velteno.offersunityplugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OffersUnityTest {
	OffersUnity offers;

	@Before
	public void setUp() {
		offers = new OffersUnity(Robolectric.buildActivity(Activity.class).setup().get());
	}

	/** What reached UnityPlayer.UnitySendMessage, in order. */
	public static List<String> sentToUnity() {
		// ShadowLog keeps every entry since the test began, so this is everything sent so far,
		// oldest first.
		List<String> sent = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
			sent.add(item.msg);
		}
		return sent;
	}

	void registerAll() {
		for (OffersCallbackIdentifier id : OffersCallbackIdentifier.values()) {
			offers.registerForOffersNotification(id.ordinal(), "Offers", id.name());
		}
	}

	@Test
	public void callbacksReachUnityAfterTheirCalls() {
		registerAll();
		offers.initialiseOffersSessionOnUIThread("dark", 1);
		offers.setUpdateMethod(1);
		offers.activateOffersUIOnUIThread(3, 0);
		// The OnUIThread calls have already run here with no looper idle, and init and
		// setUpdateMethod sent nothing.
		assertEquals("[Offers.PAUSEDRAWING(\"\")]", sentToUnity().toString());
		offers.setFrameInterval(1);
		offers.deactivateOffersUIOnUIThread();
		offers.closeOffersSessionOnUIThread();
		// Deactivate sends RESTARTDRAWING then OFFERSCLOSED; close, with the UI already down, adds
		// only OFFERSRELEASED.
		assertEquals("[Offers.PAUSEDRAWING(\"\"), Offers.RESTARTDRAWING(\"\"), Offers.OFFERSCLOSED(\"\"), "
				+ "Offers.OFFERSRELEASED(\"\")]", sentToUnity().toString());
	}

	@Test
	public void nothingSentUnregisteredOrOutOfRange() {
		// -1 and the LAST_ITEM ordinal are out of range, so no event has a target.
		offers.registerForOffersNotification(-1, "Offers", "m");
		offers.registerForOffersNotification(OffersCallbackIdentifier.OFFERS_CALLBACK_LAST_ITEM.ordinal(), "Offers", "m");
		offers.initialiseOffersSession();
		offers.activateOffersUI();
		offers.closeOffersSession();
		assertEquals(0, sentToUnity().size());
	}

	@Test
	public void callsWithoutSessionDoNothing() {
		registerAll();
		// Without a session these send nothing, even with every id registered.
		offers.activateOffersUI();
		offers.deactivateOffersUI();
		offers.closeOffersSession();
		assertEquals(0, sentToUnity().size());
	}

	@Test
	public void secondInitialiseKeepsSessionUntilClosed() {
		registerAll();
		offers.initialiseOffersSession();
		offers.activateOffersUI();
		// A second initialise keeps the open session, so the deactivate below still reports the UI
		// the first one activated.
		offers.initialiseOffersSession();
		offers.deactivateOffersUI();
		offers.closeOffersSession();
		offers.initialiseOffersSession();
		// After close, the new session has no active UI, so this deactivate sends nothing.
		offers.deactivateOffersUI();
		assertEquals("[Offers.PAUSEDRAWING(\"\"), Offers.RESTARTDRAWING(\"\"), Offers.OFFERSCLOSED(\"\"), "
				+ "Offers.OFFERSRELEASED(\"\")]", sentToUnity().toString());
	}
}
