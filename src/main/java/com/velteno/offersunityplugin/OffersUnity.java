/*
 * Bridges a Unity game to an offers session: Unity calls the public methods, which decode integer
 * ordinals into the session's enums and post the real work to the activity's UI thread. The
 * session is created lazily, shown over the activity with the stored corner and frame interval,
 * hidden, and closed, after which it can be created again. Unity scripts register a game object
 * and method name per callback identifier. When the session reports events through the listener
 * methods, the matching map is looked up and a message is delivered through
 * UnityPlayer.UnitySendMessage, found by reflection.
 */
package com.velteno.offersunityplugin;

import android.app.Activity;
import android.util.Log;

import com.velteno.liboffers.OfferSession;
import com.velteno.liboffers.OfferSessionFactory;
import com.velteno.liboffers.OfferSessionListener;

import java.lang.reflect.Method;
import java.util.HashMap;

public class OffersUnity implements OfferSessionListener
{	
	/**
	 * Null until initialiseOffersSession succeeds and again after closeOffersSession; every
	 * session call checks it first.
	 */
	private OfferSession offersession;
	private OfferSession.OffersUpdateMethod updateMethod;
	private OfferSession.OffersCorner cornerToDisplayFrom;
	private OfferSession.OffersFrameInterval frameInterval;
	private OfferSession.StoreType storeType;
	/**
	 * Passed to the factory unless initialiseOffersSessionOnUIThread replaces it.
	 */
	private String theme = "universal";
	private Activity mActivity;
	private static final String LOG_TAG = "OffersUnity";

	// one callback map (object + method) per callback identifier
	private HashMap[] callbacksArray;
	private String resourcePackageName = null;
	
	public OffersUnity( Activity activity ) 
	{
		Log.i(LOG_TAG, "Constructor called with currentActivity = " + activity);
		mActivity = activity;

		// initialise the callbacks hashmaps
		callbacksArray = new HashMap[OffersCallbackIdentifier.values().length];
		// Registration only accepts identifiers below OFFERS_CALLBACK_LAST_ITEM, and those slots
		// get empty maps; an empty map makes get("object") return null, which the listener methods
		// treat as nobody registered.
		for( int i = 0; i < OffersCallbackIdentifier.OFFERS_CALLBACK_LAST_ITEM.ordinal(); i++) {
			callbacksArray[i] = new HashMap();
		}
	}	
	
	// *******************************
	// Methods called from Unity
	// *******************************
	
	public void initialiseOffersSession()
	{
		Log.d(LOG_TAG, "initialiseOffersSession");

		try {
			if( offersession == null ) {
				// The null check stops repeated initialise calls from making a second session; a
				// Throwable from the factory is logged and leaves offersession null, so later
				// activate, deactivate and close calls do nothing.
				offersession = OfferSessionFactory.getInstance( this, theme, storeType, mActivity.getApplicationContext() );
			}
		} catch (Throwable t) {
			Log.e(LOG_TAG, "Failed to initialise terms session");
		}

	}
	
	public void initialiseOffersSessionOnUIThread( String theme, int storeTypeIdentifier ) 
	{
		Log.d(LOG_TAG, "initialiseOffersSessionOnUIThread");
		this.theme = theme;
		// The int indexes StoreType.values(), so 0 picks the first constant; an out-of-range value
		// throws ArrayIndexOutOfBoundsException here, on the caller's thread, before anything is
		// posted.
		this.storeType = OfferSession.StoreType.values()[storeTypeIdentifier];
		
		// The fields are assigned before posting, so the runnable sees them when it runs on the UI
		// thread.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				initialiseOffersSession();
			}
		});
		
	}

	public void setFrameInterval( int frameIntervalIdentifier )
	{
		Log.d(LOG_TAG, "setFrameInterval");
		// Only stored; it takes effect at the next activateOffersUI.
		frameInterval = OfferSession.OffersFrameInterval.values()[frameIntervalIdentifier];
	}
	
	public void setUpdateMethod( int updateMethodIdentifier )
	{
		Log.d(LOG_TAG, "setUpdateMethod");
		updateMethod = OfferSession.OffersUpdateMethod.values()[updateMethodIdentifier];
	}
	
	public void activateOffersUIOnUIThread( int cornerToDisplayIdentifier, int frameIntervalIdentifier )
	{
		Log.d(LOG_TAG, "activateOffersUIOnUIThread");
		// Both ordinals are decoded before posting, so a bad index throws here and the UI is never
		// activated.
		cornerToDisplayFrom = OfferSession.OffersCorner.values()[cornerToDisplayIdentifier];
		frameInterval = OfferSession.OffersFrameInterval.values()[frameIntervalIdentifier];
		mActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				activateOffersUI();
			}
			
		});
	}
	
	public void activateOffersUI() 
	{
		Log.d(LOG_TAG, "activateOffersUI");
		
		// Without a session this does nothing; because both runnables go to the same UI thread,
		// posting initialise before activate keeps the needed order.
		if( offersession != null ) {
			try {
				offersession.activateUIOverActivity(mActivity, cornerToDisplayFrom, frameInterval);
			} catch (Throwable t) {
				Log.e(LOG_TAG, "Failed to activate Offers UI");
				t.printStackTrace();
			}
		}
	}
	
	public void deactivateOffersUIOnUIThread()
	{
		Log.d(LOG_TAG, "deactivateOffersUIOnUIThread");
		
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
	  		public void run()
	  		{
	    		deactivateOffersUI();
	  		}
				  
	 	});
	}
		  
	public void deactivateOffersUI()
	{
		Log.d(LOG_TAG, "deactivateOffersUI");
		
		if( offersession != null ) {
			try {
				offersession.deactivateUI();
			} catch (Throwable t) {
				Log.e(LOG_TAG, "Failed to deactivate Offers UI");
				t.printStackTrace();
			}
		}
	}
	
	public void closeOffersSessionOnUIThread()
	{
		Log.d(LOG_TAG, "closeOffersSessionOnUIThread");
		
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				closeOffersSession();
			}
			        	
		});
	}
	   
	public void closeOffersSession()
	{
		Log.d(LOG_TAG, "closeOffersSession");

		try {
			if( offersession != null ) {
				// The reference is cleared only if closeSession returns normally; if it throws,
				// offersession stays set and initialise will not create a new one.
				offersession.closeSession();
				offersession = null;
			}
		} catch (Throwable t) {
			Log.e(LOG_TAG, "Failed to close offers session");
		}
	}
	
	// *******************************
	// Callback registration
	// *******************************

	
	public void registerForOffersNotification( int identifier, String obj, String method )
	{
		Log.d(LOG_TAG, "registerForOffersNotification");
		Log.d(LOG_TAG, "id = " + identifier );
		Log.d(LOG_TAG, "obj = " + obj );
		Log.d(LOG_TAG, "method = " + method );
		// Valid ids run from 0 to one below OFFERS_CALLBACK_LAST_ITEM's ordinal; if that ordinal
		// were 4, ids 0 to 3 are stored and 4 is only logged.
		if( identifier >= 0 && identifier < OffersCallbackIdentifier.OFFERS_CALLBACK_LAST_ITEM.ordinal() ) {

			// set up hashmap for this callback
			
			HashMap newMap = new HashMap(2);
			newMap.put("object", obj);
			newMap.put("method", method);
			
			// Replacing the slot means registering the same identifier again overwrites the
			// earlier target instead of adding a second one.
			callbacksArray[ identifier ] = newMap;
		} else {
			Log.d(LOG_TAG, "Identifier not valid");
		}
		
	}
	
	// *******************************
	// Callbacks from Offers SDK
	// *******************************
	
	
	void sendMessageViaUnity( String msg, String objToSendTo, String methodToCall )
	{
		if (msg == null) {
			// The reflective call always gets a non-null message string.
			msg = "";
		}
		
		// Send message via UnityPlayer's SendMessage method through reflection, so there is no direct dependency on it.
		try {
			// The class is looked up on every call; when it is absent the ClassNotFoundException
			// is caught and logged, so a callback never throws back into the SDK.
			Class unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
			Method sendMessageMethod = unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
			Log.d(LOG_TAG, "Sending message " + msg + " to " + objToSendTo + " via " + methodToCall );
			// UnitySendMessage is static, so invoke gets null as its target; arguments are object
			// name, method name, message.
			sendMessageMethod.invoke(null, objToSendTo, methodToCall, msg);			
			
		} catch (Throwable t) {
			Log.e(LOG_TAG, "Failed to send message to Unity");
			t.printStackTrace();
		}
	}

	// handle callbacks from the SDK
	@Override
	public void offersClosed()
	{
		Log.i(LOG_TAG,"offersClosed");
		
		// Reads the slot at the enum's ordinal, the same index registerForOffersNotification
		// writes.
		HashMap map = callbacksArray[OffersCallbackIdentifier.OFFERSCLOSED.ordinal()];
		String obj = (String)map.get("object");
		
		// if the object has been set, then send message to it.
		if( obj != null && obj.length() > 0 ) {
			String method = (String)map.get("method");
			sendMessageViaUnity( "", obj, method );
		}
		
	}
	
	@Override
	public void pauseDrawing()
	{
		Log.i(LOG_TAG,"pauseDrawing");
		// Same lookup and forwarding as offersClosed, keyed by PAUSEDRAWING.
		HashMap map = callbacksArray[OffersCallbackIdentifier.PAUSEDRAWING.ordinal()];
		String obj = (String)map.get("object");
		
		// if the object has been set, then send message to it.
		if( obj != null && obj.length() > 0 ) {
			String method = (String)map.get("method");
			sendMessageViaUnity( "", obj, method );
		}
	}
	
	@Override
	public void restartDrawing()
	{
		Log.i(LOG_TAG,"restartDrawing");
		HashMap map = callbacksArray[OffersCallbackIdentifier.RESTARTDRAWING.ordinal()];
		String obj = (String)map.get("object");
		
		// if the object has been set, then send message to it.
		if( obj != null && obj.length() > 0 ) {
			String method = (String)map.get("method");
			sendMessageViaUnity( "", obj, method );
		}
	}
	
	@Override
	public void offersReleased()
	{
		Log.i(LOG_TAG,"offersReleased");
		// Same lookup and forwarding, keyed by OFFERSRELEASED.
		HashMap map = callbacksArray[OffersCallbackIdentifier.OFFERSRELEASED.ordinal()];
		String obj = (String)map.get("object");
		
		// if the object has been set, then send message to it.
		if( obj != null && obj.length() > 0 ) {
			String method = (String)map.get("method");
			sendMessageViaUnity( "", obj, method );
		}

	}
}
