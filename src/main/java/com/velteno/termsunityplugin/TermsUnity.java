/*
 * Connects a Unity game to a terms and age-verification session. Unity calls the OnUIThread
 * methods, which store the pre-COPPA flag, the compliance level decoded from an ordinal, and a
 * resource package name, then post the work to the activity's UI thread. The session comes from
 * TermsFactory; its dialog is started as an activity from an intent, and the document URLs are
 * read as data strings from its intents. Three age-verification events are forwarded to the Unity
 * object and method registered for them, using a reflective UnitySendMessage call with an empty
 * message. Initialise must run before showing the UI or asking for URLs.
 */
package com.velteno.termsunityplugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.velteno.libterms.Terms;
import com.velteno.libterms.TermsFactory;
import com.velteno.libterms.TermsListener;
import com.velteno.libterms.TermsUIConfig;

import java.lang.reflect.Method;
import java.util.HashMap;

public class TermsUnity implements TermsListener
{	
	/**
	 * While this is null the URL getters return null and showTermsUI only logs an error.
	 */
	private Terms terms;
	private boolean preCOPPA = false;
	private boolean useCustomSkin = false;
	private Terms.TermsComplianceLevel complianceLevel;
	private TermsUIConfig termsConfig;
	private Activity mActivity;

	private HashMap[] callbacksArray;
	private String resourcePackageName = null;
	
	public TermsUnity( Activity activity ) 
	{
		Log.i("TermsUnity", "Constructor called with currentActivity = " + activity);
		mActivity = activity;

		// initialise the callbacks hashmap
		callbacksArray = new HashMap[AgeVerificationCallbackIdentifier.TERMS_CALLBACK_LAST_ITEM.ordinal()];
		for( int i = 0; i < AgeVerificationCallbackIdentifier.TERMS_CALLBACK_LAST_ITEM.ordinal(); i++ ) {
			callbacksArray[i] = new HashMap(); 
		}	
	}	
	
	// *******************************
	// Methods called from Unity
	// *******************************
	
	public void initialiseTermsSessionOnUIThread(boolean preCOPPA, boolean useCustomSkinIn, int complianceLevelIdentifier, String resourcePackageIn)
	{
		Log.d("TermsUnity", "initialiseTermsSessionOnUIThread");
		this.preCOPPA = preCOPPA;
		this.useCustomSkin = useCustomSkinIn;
		// The ordinal is decoded on the caller's thread, so a bad index throws before anything is
		// posted.
		this.complianceLevel = Terms.TermsComplianceLevel.values()[complianceLevelIdentifier];
		this.resourcePackageName = resourcePackageIn;
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				initialiseTermsSession();
			}
		});
	}
	
	public void initialiseTermsSession()
	{
		Log.d("TermsUnity", "initialiseTermsSession");
		
		if( useCustomSkin ) {
			// grab the correct android resources somehow
		}
	
		try {
			// Each call makes a new instance and replaces any earlier one; if the factory throws,
			// the assignment is skipped and terms keeps its previous value.
			terms = TermsFactory.getInstance( mActivity, this, preCOPPA, complianceLevel, termsConfig, resourcePackageName );
		} catch (Throwable t) {
			Log.e("TermsUnity","Failed to initialise terms session");
			t.printStackTrace();
		}
	}
	
	public void closeTermsSessionOnUIThread()
	{
		Log.d("TermsUnity", "closeTermsSessionOnUIThread");
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				closeTermsSession();
			}
		});
		
	}
	
	public void closeTermsSession()
	{
		Log.d("TermsUnity", "closeTermsSession");
		
		try {
			// Dropping the reference makes later showTermsUI and URL calls act as if no session
			// exists.
			terms = null;
		} catch (Throwable t) {
			Log.e("TermsUnity","Failed to close terms session");
			t.printStackTrace();
		}
	}
	
	public void showTermsUIOnUIThread()
	{
		Log.d("TermsUnity", "showTermsUIOnUIThread");
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				showTermsUI();
			}
		});
	}
	
	public void showTermsUI()
	{
		Log.d("TermsUnity", "showTermsUI");
		
		try {
			// With no session this dereference throws inside the try, so the catch logs it and
			// nothing starts; a null intent is skipped quietly.
			Intent termsIntent = terms.intentForTermsDialogActivity();
			if( termsIntent != null ) {
				Log.d("TermsUnity", "Starting Terms activity intent");
				mActivity.startActivity(termsIntent);
			}
		} catch (Throwable t) {
			Log.e("TermsUnity","Failed to get intent for terms Activity - is this set in the manifest?");
			t.printStackTrace();
		}
	}
	
	public void registerForTermsNotification( int identifier, String obj, String method )
	{
		Log.d("TermsUnity", "registerForTermsNotification");
		Log.d("TermsUnity", "id = " + identifier );
		Log.d("TermsUnity", "obj = " + obj );
		Log.d("TermsUnity", "method = " + method );
		// Same range rule as the array size: 0 up to one below TERMS_CALLBACK_LAST_ITEM's ordinal.
		if( identifier >= 0 && identifier < AgeVerificationCallbackIdentifier.TERMS_CALLBACK_LAST_ITEM.ordinal() ) {

			// set up hashmap for this callback
			HashMap newMap = new HashMap(2);
			newMap.put("object", obj);
			newMap.put("method", method);
			
			// A second registration for the same identifier overwrites the first.
			callbacksArray[identifier] = newMap;
		} else {
			Log.d("TermsUnity", "Identifier not valid");
		}
		
	}
	
	public String urlForEULA()
	{
		// Gives the EULA intent's data URI as a string; with no session it returns null without
		// calling into the library.
		return ((terms != null) ? terms.intentForEndUserLicenseAgreement().getDataString() : null);
	}
	
	public String urlForTOS()
	{
		// Same pattern for the terms of service intent.
		return ((terms != null) ? terms.intentForTermsOfService().getDataString() : null);
	}
	
	public String urlForPrivacyPolicy()
	{
		// Same pattern for the privacy policy intent.
		return ((terms != null) ? terms.intentForPrivacyPolicy().getDataString() : null);
	}
	
	// *************************************************************
	// handle callbacks from the Terms SDK
	// *************************************************************
	
	@Override
	public void ageVerificationCriteriaMet()
	{
		Log.i("TermsUnity","ageVerificationCriteriaMet");
		// Reads the slot at the enum's ordinal, the index registerForTermsNotification writes.
		HashMap map = callbacksArray[AgeVerificationCallbackIdentifier.CRITERIAMET.ordinal()];
		
		String obj = (String)map.get("object");
		
		// if the object has been set, then send message to it.
		if( obj != null && obj.length() > 0 ) {
			String method = (String)map.get("method");
			
			try {
				Class unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
				Method sendMessageMethod = unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
				Log.d("TermsUnity", "Sending message " + " to " + obj + " via " + method );
				// UnitySendMessage is static, so the target is null and the message is always
				// empty; a missing Unity class is caught and logged rather than thrown into the
				// SDK.
				sendMessageMethod.invoke(null, obj, method, "");			
				
			} catch (Throwable t) {
				Log.e("TermsUnity", "Failed to send message to Unity");
				t.printStackTrace();
			}
		}
	}
	
	@Override
	public void ageVerificationCriteriaNotMet()
	{
		Log.i("TermsUnity","ageVerificationCriteriaNotMet");
		// Same forwarding as ageVerificationCriteriaMet, keyed by CRITERIANOTMET.
		HashMap map = callbacksArray[AgeVerificationCallbackIdentifier.CRITERIANOTMET.ordinal()];
		
		String obj = (String)map.get("object");
		
		// if the object has been set, then send message to it.
		if( obj != null && obj.length() > 0 ) {
			String method = (String)map.get("method");
	
			try {
				Class unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
				Method sendMessageMethod = unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
				Log.d("TermsUnity", "Sending message " + " to " + obj + " via " + method );
				sendMessageMethod.invoke(null, obj, method, "");			
				
			} catch (Throwable t) {
				Log.e("TermsUnity", "Failed to send message to Unity");
				t.printStackTrace();
			}
		}
	}
	
	@Override
	public void ageVerificationPendingDialogDisplay()
	{
		Log.i("TermsUnity","ageVerificationPendingDialogDisplay");
		// Same forwarding, keyed by PENDINGDIALOGDISPLAY.
		HashMap map = callbacksArray[AgeVerificationCallbackIdentifier.PENDINGDIALOGDISPLAY.ordinal()];

		String obj = (String)map.get("object");
		
		// if the object has been set, then send message to it.
		if( obj != null && obj.length() > 0 ) {
			String method = (String)map.get("method");
	
			try {
				Class unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
				Method sendMessageMethod = unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
				Log.d("TermsUnity", "Sending message " + " to " + obj + " via " + method );
				sendMessageMethod.invoke(null, obj, method, "");			
				
			} catch (Throwable t) {
				Log.e("TermsUnity", "Failed to send message to Unity");
				t.printStackTrace();
			}
		}
	}
}
