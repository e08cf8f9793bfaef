/*
 * Receives a purchase outcome: the requested pay code index, a ResultCode value and a message
 * text.
 */
package com.garvirix.mobilepayment;

public interface PaymentCallback {
	void onPaymentCallback(Integer codeIndex, Integer resultCode, String data);
}
