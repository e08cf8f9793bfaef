/*
 * Provides two helpers. One maps the device's operator code to a Carrier for PaymentService.init.
 * The other packs a payment result into a Message and delivers it to a Handler or a Messenger.
 */
package com.garvirix.mobilepayment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

public class Utilities {
	public static Carrier getCarrier(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String providerIMSI = tm.getSimOperator();
		// Falls back to the network operator only when the SIM operator is null.
		if (providerIMSI == null) {
			providerIMSI = tm.getNetworkOperator();
		}
		if (providerIMSI.equals("46000") || providerIMSI.equals("46002") || providerIMSI.equals("46007")) {
			return Carrier.CHINA_MOBILE;
		}
		if (providerIMSI.equals("46001") || providerIMSI.equals("46006") || providerIMSI.equals("46009")) {
			return Carrier.CHINA_UNICOM;
		}
		if (providerIMSI.equals("46003") || providerIMSI.equals("46005") || providerIMSI.equals("46011")) {
			return Carrier.CHINA_TELECOM;
		}
		// Any code not matched above is treated as CHINA_MOBILE, so this method never returns
		// null.
		return Carrier.CHINA_MOBILE;
	}
	
	public static boolean sendResultMessage(Object messageTarget, int resultCode,
			String resultData, Integer codeIndex) {
		Message message = new Message();
		// The result code travels in what, the message text in obj and the pay code index in arg1,
		// the fields a receiver reads back.
		message.what = resultCode;
		message.obj = resultData;
		message.arg1 = codeIndex; 
		boolean messageSent = false;
		// Any other target type sends nothing and returns false; a RemoteException from a
		// Messenger also yields false.
		if (messageTarget instanceof Handler) {
			messageSent = ((Handler) messageTarget).sendMessage(message);
		} else if (messageTarget instanceof Messenger) {
			try {
				((Messenger) messageTarget).send(message);
				messageSent = true;
			} catch (RemoteException e) {
				messageSent = false;
			}
		}
		return messageSent;
	}
}
