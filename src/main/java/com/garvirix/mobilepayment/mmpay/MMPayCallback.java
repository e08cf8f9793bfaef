/*
 * Completes the MM SDK's init: it dismisses the progress dialog on the handler's thread, and on
 * success sets the static initialized flag that pay needs.
 */
package com.garvirix.mobilepayment.mmpay;

import android.app.ProgressDialog;
import android.os.Handler;

import com.garvirix.mobilepayment.PaymentService;

import mm.sms.purchasesdk.SMSPurchase;

/**
 * Ends the MM SDK's init: dismisses the progress dialog and, on success, marks the service
 * initialized.
 */
public class MMPayCallback implements SMSPurchase.InitListener {
	Handler handler;
	ProgressDialog progressDialog;
	Integer codeIndex;
	
	public MMPayCallback(Handler handler, ProgressDialog progressDialog, Integer codeIndex){
		this.handler = handler;
		this.progressDialog = progressDialog;
		this.codeIndex = codeIndex;
	}
	
	@Override
	public void onInitFinish(boolean success) {
		// Posted, so the dismiss runs on the handler's looper after this method returns, whatever
		// thread calls it.
		handler.post(new Runnable(){
			@Override
			public void run() {
				progressDialog.dismiss();
			}
		});
		// On failure the flag keeps its earlier value and nothing is reported.
		if(success){
			PaymentService.setInitialized(true);
		}
	}
}
