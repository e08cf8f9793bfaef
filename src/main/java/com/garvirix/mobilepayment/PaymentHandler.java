/*
 * Runs the payment callback on this handler's looper, whichever thread sent the message.
 */
package com.garvirix.mobilepayment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Unpacks what Utilities.sendResultMessage packs and hands it to the PaymentCallback.
 */
public class PaymentHandler extends Handler {
	PaymentCallback paymentCallback;
	
	public PaymentHandler(Looper looper, PaymentCallback paymentCallback){
		super(looper);
		this.paymentCallback = paymentCallback;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// arg1 is the code index and what is the result code; obj must be a String or null for the
		// cast.
		paymentCallback.onPaymentCallback(msg.arg1, msg.what, (String) msg.obj);
	}
}
