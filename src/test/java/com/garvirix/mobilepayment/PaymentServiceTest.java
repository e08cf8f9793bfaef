/*
 * Tests PaymentService, a static facade that picks a billing SDK at init from the application
 * class and the SIM operator, then reports each pay to a PaymentCallback. Its state is static, so
 * reset clears it before every test. SDK results come back as handler messages, so each pay is
 * followed by idling the main looper.
 */
package com.garvirix.mobilepayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import cn.egame.terminal.paysdk.EgamePay;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentServiceTest {
	/**
	 * Holds one 'codeIndex resultCode' entry per callback, in arrival order; tests compare its
	 * toString.
	 */
	final List<String> results = new ArrayList<String>();
	final PaymentCallback callback = new PaymentCallback() {
		@Override
		public void onPaymentCallback(Integer codeIndex, Integer resultCode, String data) {
			results.add(codeIndex + " " + resultCode);
		}
	};

	@Before
	public void reset() {
		// Static fields can carry one test's init into the next, so each test starts
		// uninitialized, with no type and no codes.
		PaymentService.initialized = false;
		PaymentService.paymentType = null;
		PaymentService.payCodes = null;
	}

	MyActivity startApp() {
		return Robolectric.buildActivity(MyActivity.class).setup().get();
	}

	/**
	 * Re-runs init under a new SIM operator code, resetting first so nothing from the earlier init
	 * remains.
	 */
	void reinitWithSim(Activity activity, String operator) {
		reset();
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator(operator);
		PaymentService.init(activity);
	}

	void payAndIdle(Activity activity, int index) {
		PaymentService.pay(activity, index, callback);
		// Runs the result message the SDK callback sent; results stays empty until this runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void initUnderCmgameApplicationThenPaySucceeds() {
		MyActivity activity = startApp();
		assertTrue(activity.getApplication() instanceof CmgameApplication);
		assertEquals(PaymentType.CMPAY, PaymentService.paymentType);
		assertEquals(2, PaymentService.payCodes.size());
		EgamePay.answerNextPay(EgamePay.PAID);
		payAndIdle(activity, 1);
		assertEquals("[1 " + ResultCode.PAYMENT_SUCCESS + "]", results.toString());
		// Even under CMPAY the pay reaches EgamePay, and index 1 is sent as toolsAlias 002.
		assertTrue(ShadowLog.getLogsForTag("EgamePay").get(0).msg.contains("toolsAlias=002"));
	}

	@Test
	public void payFailsAndCancels() {
		MyActivity activity = startApp();
		payAndIdle(activity, 0);
		EgamePay.answerNextPay(EgamePay.CANCELLED);
		payAndIdle(activity, 0);
		assertEquals("[0 " + ResultCode.PAYMENT_FAILURE + ", 0 " + ResultCode.PAYMENT_CANCEL + "]", results.toString());
	}

	@Test
	public void eachSimPicksItsType() {
		MyActivity activity = startApp();
		reinitWithSim(activity, "46001");
		assertTrue(PaymentService.initialized);
		assertEquals(PaymentType.CUPAY, PaymentService.paymentType);
		// The one Utils log is Unicom's initSDK.
		assertEquals(1, ShadowLog.getLogsForTag("Utils").size());
		reinitWithSim(activity, "46011");
		assertTrue(PaymentService.initialized);
		assertEquals(PaymentType.CTPAY, PaymentService.paymentType);
		reinitWithSim(activity, "46007");
		assertEquals(PaymentType.CMPAY, PaymentService.paymentType);
	}

	@Test
	@Config(application = Application.class)
	public void mmInitEndsWithInitializedSet() {
		// Under a plain Application, init picks MMPAY, whose init MMPayCallback finishes.
		MyActivity activity = startApp();
		assertEquals(PaymentType.MMPAY, PaymentService.paymentType);
		// Starting the activity idles the main looper, where the SDK's init finishes.
		assertTrue(PaymentService.initialized);
		// The latest dialog is hidden only once MMPayCallback's posted dismiss has run.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void payReportsErrorsInOrder() {
		// No looper idle is needed here: each of these errors reaches the callback before pay
		// returns.
		MyActivity activity = startApp();
		// Two pay codes are loaded, so index 5 gives PAYMENT_CODE_INDEX_INVALID.
		PaymentService.pay(activity, 5, callback);
		PaymentService.initialized = false;
		// With init cleared, the same bad index gives PAYMENT_INIT_ERROR instead, so init is
		// checked before the index.
		PaymentService.pay(activity, 5, callback);
		PaymentService.initialized = true;
		PaymentService.paymentType = null;
		PaymentService.pay(activity, 0, callback);
		PaymentService.paymentType = PaymentType.CUPAY;
		PaymentService.payCodes = new ArrayList<String>();
		// An empty code list with index 0 gives PAYMENT_CODE_NOT_EXISTS, not
		// PAYMENT_CODE_INDEX_INVALID.
		PaymentService.pay(activity, 0, callback);
		assertEquals("[5 " + ResultCode.PAYMENT_CODE_INDEX_INVALID + ", 5 " + ResultCode.PAYMENT_INIT_ERROR
				+ ", 0 " + ResultCode.PAYMENT_TYPE_NOT_FOUNDED + ", 0 " + ResultCode.PAYMENT_CODE_NOT_EXISTS + "]",
				results.toString());
	}

	@Test
	public void sendResultMessageToMessengerOrOtherTarget() {
		final List<Message> received = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copied because the looper recycles msg once handleMessage returns.
				received.add(Message.obtain(msg));
			}
		};
		assertTrue(Utilities.sendResultMessage(new Messenger(handler), ResultCode.PAYMENT_CANCEL, "data", 3));
		assertFalse(Utilities.sendResultMessage("not a target", ResultCode.PAYMENT_CANCEL, "data", 3));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, received.size());
		// what carries the result code, arg1 the code index and obj the data, which is the layout
		// PaymentHandler unpacks.
		assertEquals(ResultCode.PAYMENT_CANCEL, received.get(0).what);
		assertEquals(3, received.get(0).arg1);
		assertEquals("data", received.get(0).obj);
	}

	@Test
	public void cmccAndUnicomCallsReachTheirSdks() {
		MyActivity activity = startApp();
		assertTrue(PaymentService.isCmccMusicEnable());
		PaymentService.cmccViewMoreGames(activity);
		PaymentService.onPause(activity);
		PaymentService.onResume(activity);
		// Index 1, because GameInterface.initializeApp logged first while the activity started.
		assertEquals("viewMoreGames", ShadowLog.getLogsForTag("GameInterface").get(1).msg);
		// Index 0 shows that no Unicom init ran under CMPAY, yet onPause and onResume still reach
		// the Unicom SDK.
		assertEquals("onPause", ShadowLog.getLogsForTag("Utils").get(0).msg);
		assertEquals("onResume", ShadowLog.getLogsForTag("Utils").get(1).msg);
		PaymentService.cmccExit(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void buyButtonShowsTheToast() {
		MyActivity activity = startApp();
		((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Buy Failed!", ShadowToast.getTextOfLatestToast());
	}
}
