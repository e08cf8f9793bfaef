/*
 * Carries one purchase request from PaymentService.pay and, when run, submits it to the EgamePay
 * SDK. A CTPayCallback built from the handler and the code index reports the result back through
 * that handler.
 */
package com.garvirix.mobilepayment;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;

import com.garvirix.mobilepayment.ctpay.CTPayCallback;

import java.util.HashMap;

class PaymentRunnable implements Runnable{
	PaymentType paymentType;
	String payCode;
	Activity activity;
	PaymentHandler handler;
	Integer codeIndex;
	
	public PaymentRunnable(Activity activity, PaymentHandler handler, PaymentType paymentType, String payCode, Integer codeIndex){
		this.activity = activity;
		this.handler = handler;
		this.paymentType = paymentType;
		this.payCode = payCode;
		this.codeIndex = codeIndex;
	}
	
	@Override
    public void run() {
        // Every payment type is routed through the telecom SDK
        switch(paymentType){
        case CMPAY:
        case MMPAY:
        case CUPAY:
        case CTPAY:
        	// The pay code that PaymentService.pay picked by index is the only parameter, sent
        	// under the toolsAlias key.
        	HashMap<String, String> paramsMap = new HashMap<String, String>();
    		paramsMap.put("toolsAlias", payCode);
    		
    		CTPayCallback ctPayCallback = new CTPayCallback(handler, codeIndex);
    		EgamePay.pay(activity, paramsMap, ctPayCallback);
        }
    }
}
