/*
 * Maps the telecom SDK's three pay outcomes to result codes and sends each one, with this
 * listener's code index, to the PaymentHandler, which then calls the PaymentCallback on its
 * looper.
 */
package com.garvirix.mobilepayment.ctpay;

import cn.egame.terminal.paysdk.EgamePay;

import com.garvirix.mobilepayment.PaymentHandler;
import com.garvirix.mobilepayment.ResultCode;
import com.garvirix.mobilepayment.Utilities;

import java.util.Map;

/**
 * Turns the telecom SDK's pay result into a result message for the PaymentHandler.
 */
public class CTPayCallback implements EgamePay.PayListener {
	PaymentHandler handler;
	/**
	 * Says which pay code was bought; it goes back unchanged as the message's arg1.
	 */
	Integer codeIndex;
	
	public CTPayCallback(PaymentHandler handler, Integer codeIndex){
		this.handler = handler;
		this.codeIndex = codeIndex;
	}
	
	@Override
	public void paySuccess(Map<String, String> params) {
		Utilities.sendResultMessage(handler, ResultCode.PAYMENT_SUCCESS, "Pay success: " + params, codeIndex);
	}
	
	@Override
	public void payFailed(Map<String, String> params, int errorCode) {
		// The SDK's error code survives only inside the data text; the result code is always
		// PAYMENT_FAILURE.
		Utilities.sendResultMessage(handler, ResultCode.PAYMENT_FAILURE, "Pay failed " + errorCode + ": " + params, codeIndex);
	}
	
	@Override
	public void payCancel(Map<String, String> params) {
		Utilities.sendResultMessage(handler, ResultCode.PAYMENT_CANCEL, "Pay canceled: " + params, codeIndex);
	}
}
