/*
 * Chooses one operator billing SDK at startup and routes purchase requests to it. init reads pay
 * codes and SDK settings from payment_config.xml in the assets, detects the operator with
 * Utilities.getCarrier and sets up the matching SDK. It stores the result in three static fields:
 * the initialized flag, the selected PaymentType and that type's ordered pay codes. pay checks
 * this state and posts a PaymentRunnable to a main-looper handler, which hands the outcome to the
 * caller's PaymentCallback. The other methods forward exit, more-games, music and pause/resume
 * calls to the China Mobile or China Unicom SDK when its classes can be loaded.
 */
package com.garvirix.mobilepayment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.garvirix.mobilepayment.mmpay.MMPayCallback;
import com.unicom.dcLoader.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import mm.sms.purchasesdk.SMSPurchase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PaymentService {
	/**
	 * Set by init or by setInitialized; pay turns down every request while it is false.
	 */
	static boolean initialized = false;
	/**
	 * Pay codes of the selected SDK in config order, so a pay code index is a position in this
	 * list.
	 */
	static List<String> payCodes = null;
	/**
	 * Null until init selects an SDK.
	 */
	static PaymentType paymentType = null;
	
	/**
	 * Lets callers outside init change the flag that pay checks first.
	 */
	public static void setInitialized(Boolean value){
		initialized = value;
	}
	
	public static void pay(Activity activity, Integer codeIndex, PaymentCallback paymentCallback){
		
		// The checks run in this order, so an uninitialized service reports PAYMENT_INIT_ERROR
		// even when no pay codes were loaded. Each failure calls the callback directly on the
		// calling thread.
		if(!initialized){
			paymentCallback.onPaymentCallback(codeIndex, ResultCode.PAYMENT_INIT_ERROR, "Payment not initialized correctly");
		}else if(paymentType == null){
			paymentCallback.onPaymentCallback(codeIndex, ResultCode.PAYMENT_TYPE_NOT_FOUNDED, "No payment type founded");
		}else if(payCodes == null || payCodes.size() == 0){
			paymentCallback.onPaymentCallback(codeIndex, ResultCode.PAYMENT_CODE_NOT_EXISTS, "No paycode founded in the config file");
		}else if(codeIndex >= payCodes.size()){
			paymentCallback.onPaymentCallback(codeIndex, ResultCode.PAYMENT_CODE_INDEX_INVALID, "Code index exceeded max pay code count");
		}else{
			// The handler is bound to the activity's main looper, so the runnable and the SDK pay
			// call inside it run on the UI thread even when pay is called from another thread.
			PaymentHandler paymentHandler = new PaymentHandler(activity.getMainLooper(), paymentCallback);
			PaymentRunnable paymentRunnable = new PaymentRunnable(activity, paymentHandler, paymentType, payCodes.get(codeIndex), codeIndex);
			paymentHandler.post(paymentRunnable);
		}
	}
	
	public static void cmccExit(Activity activity){
		try{
			// Class.forName throws when the China Mobile SDK is absent, so the catch skips the
			// GameInterface call and the app keeps running.
			Class cmPayApiClass = Class.forName("cn.cmgame.billing.api.GameInterface");
            if(cmPayApiClass != null){
            	GameInterface.exit(activity);
            }
		}catch(Exception e){
			System.out.print("GameInterface not init");
		}
	}
	
	public static void cmccViewMoreGames(Activity activity){
		try{
			Class cmPayApiClass = Class.forName("cn.cmgame.billing.api.GameInterface");
            if(cmPayApiClass != null){
            	GameInterface.viewMoreGames(activity);
            }
		}catch(Exception e){
			System.out.print("GameInterface not init");
		}
	}
	
	/**
	 * Returns false when the SDK class cannot be loaded or its call throws.
	 */
	public static Boolean isCmccMusicEnable(){
		try{
			Class cmPayApiClass = Class.forName("cn.cmgame.billing.api.GameInterface");
            if(cmPayApiClass != null){
            	return GameInterface.isMusicEnabled();
            }
		}catch(Exception e){
			System.out.print("GameInterface not init");
		}
		return false;
	}
	
	/**
	 * Forwards the lifecycle event to the China Unicom SDK; any failure, including a missing SDK,
	 * is silently ignored.
	 */
	public static void onPause(Context context){
		try{
			Class unipayUtilsClass = Class.forName("com.unicom.dcLoader.Utils");
            if(unipayUtilsClass != null){
            	Utils.getInstances().onPause ( context ) ;
            }
		}catch(Exception e){}
	}
	
	public static void onResume(Context context){
		try{
			Class unipayUtilsClass = Class.forName("com.unicom.dcLoader.Utils");
            if(unipayUtilsClass != null){
            	Utils.getInstances().onResume ( context ) ;
            }
		}catch(Exception e){}
	}
	
	/**
	 * Must be called with an Activity before pay. A config read or parse error returns early and
	 * leaves the static state unchanged, so on a first start pay keeps reporting
	 * PAYMENT_INIT_ERROR.
	 */
	public static void init(final Activity activity){
		// Collected while parsing and used only when the MM SMS SDK ends up selected.
		String mmPayAppId = "";
		String mmPayAppKey = "";
		String cuPayInitType = null;
		// Holds the pay codes of every configured type; only the list for the SDK finally chosen
		// is kept.
		Map<PaymentType, List<String>> payCodeMap = new HashMap<PaymentType, List<String>>();
		
		try{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			InputStream inputStream = activity.getAssets().open("payment_config.xml");
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inputStream);
			Element root = dom.getDocumentElement();
			NodeList paymentList = root.getElementsByTagName("Payment");
			for(int i=0; i<paymentList.getLength(); i++){
				Element paymentElement = (Element)paymentList.item(i);
				final String strType = paymentElement.getAttribute("type");
				// This local shadows the static field, so parsing never changes the selected type.
				PaymentType paymentType = null;
				try{
					// The type attribute must be an exact PaymentType name; an unknown name ends
					// the loop, so later Payment elements are not read.
					paymentType = PaymentType.valueOf(strType);
				}catch(IllegalArgumentException e){
					System.out.print("invalid payment type");
					break;
				}
				
				NodeList payCodeList = paymentElement.getElementsByTagName("PayCode");
				List<String> payCodes = new ArrayList<String>();
				// Pay codes keep document order; a PayCode whose first child has a null value is
				// skipped.
				for(int j=0; j<payCodeList.getLength(); j++){
					Element payCodeElement = (Element)payCodeList.item(j);
					if(payCodeElement.getFirstChild().getNodeValue() != null)
						payCodes.add(payCodeElement.getFirstChild().getNodeValue());
				}
				// A repeated type replaces the earlier list.
				payCodeMap.put(paymentType, payCodes);
				
				if(paymentType == PaymentType.MMPAY){
					// An MMPAY entry needs AppId and AppKey children; if one is missing, the
					// exception ends the whole init through the outer catch.
					Element appIdElement = (Element)paymentElement.getElementsByTagName("AppId").item(0);
					mmPayAppId = appIdElement.getFirstChild().getNodeValue();
					Element appKeyElement = (Element)paymentElement.getElementsByTagName("AppKey").item(0);
					mmPayAppKey = appKeyElement.getFirstChild().getNodeValue();
				}else if(paymentType == PaymentType.CUPAY){
					Element initTypeElement = (Element)paymentElement.getElementsByTagName("InitType").item(0);
					cuPayInitType = initTypeElement.getFirstChild().getNodeValue();
					try{
						// InitType is only checked to be an integer here; a non-numeric value
						// stops reading further Payment elements.
						Integer.parseInt(cuPayInitType);
					}catch(NumberFormatException e){
						System.out.print("invalid init type");
						break;
					}
				}
			}
			inputStream.close();
		}catch(Exception e){
			System.out.print("read payment config file error: " + e.getMessage());
			return;
		}
		
		Carrier carrier = Utilities.getCarrier(activity);
		if(carrier != null){
			// China Mobile tries the game SDK first and falls back to the MM SMS SDK when that did
			// not set initialized.
			if(carrier.equals(Carrier.CHINA_MOBILE)){
				try{
					Class cmPayApiClass = Class.forName("cn.cmgame.billing.api.GameInterface");
	                // The game SDK is used only when the app runs under CmgameApplication, which
	                // loads its native library.
	                if(activity.getApplication() instanceof CmgameApplication && cmPayApiClass != null){
	                	GameInterface.initializeApp(activity);
	                	PaymentService.setInitialized(true);
	            		paymentType = PaymentType.CMPAY;
	            		// If the config has no entry for the selected type this is null, and pay
	            		// then answers PAYMENT_CODE_NOT_EXISTS.
	            		payCodes = payCodeMap.get(paymentType);
	                }
				}catch(Exception e){
					System.out.print("GameInterface not init");
					PaymentService.setInitialized(false);
				}
                
                if(!initialized){
                	try{
                		Class mmPayApiClass = Class.forName("mm.sms.purchasesdk.SMSPurchase");
                        if(mmPayApiClass != null){
                        	// Uses the AppId and AppKey read from the MMPAY entry.
                        	SMSPurchase.getInstance().setAppInfo(mmPayAppId, mmPayAppKey);
                            Handler handler = new Handler(activity.getMainLooper());
            				// The dialog goes to MMPayCallback together with a main-looper
            				// handler. This branch selects MMPAY but does not itself set
            				// initialized.
            				final ProgressDialog progressDialog = new ProgressDialog(activity);
            				progressDialog.setIndeterminate(true);
            				progressDialog.setMessage("Initializing...");
            				progressDialog.show();
            				MMPayCallback mmPayCallback = new MMPayCallback(handler, progressDialog, null);
            				SMSPurchase.getInstance().smsInit(activity, mmPayCallback);
            				
                    		paymentType = PaymentType.MMPAY;
                    		payCodes = payCodeMap.get(paymentType);
                        }
                	}catch(Exception e){
                		System.out.print("MM Purchase not init");
                		PaymentService.setInitialized(false);
                	}
                }
			}else if(carrier.equals(Carrier.CHINA_UNICOM)){
				try{
					Class unipayUtilsClass = Class.forName("com.unicom.dcLoader.Utils");
	                if(unipayUtilsClass != null){
	                	// Payment results reported to this listener are discarded.
	                	Utils.getInstances().initSDK( activity, new Utils.UnipayPayResultListener() {
							@Override
							public void PayResult(String paramString, int paramInt1,
									int paramInt2, String paramString2) {
								
							}
						} );
	                	PaymentService.setInitialized(true);
	                	paymentType = PaymentType.CUPAY;
	                	payCodes = payCodeMap.get(paymentType);
	                }
				}catch(Exception e){
					System.out.print("CU Utils not init");
					PaymentService.setInitialized(false);
				}
			}else if(carrier.equals(Carrier.CHINA_TELECOM)){
				try{
					Class egamePayClass = Class.forName("cn.egame.terminal.paysdk.EgamePay");
	                if(egamePayClass != null){
	                	// The flag is set before EgamePay.init runs; if that call throws, the
	                	// catch resets it to false and the type stays unselected.
	                	PaymentService.setInitialized(true);
	                	EgamePay.init(activity);
	                	paymentType = PaymentType.CTPAY;
	                	payCodes = payCodeMap.get(paymentType);
	                }
				}catch(Exception e){
					System.out.print("CU Utils not init");
					PaymentService.setInitialized(false);
				}
			}
		}	
	}
}
