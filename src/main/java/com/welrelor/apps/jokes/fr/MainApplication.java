package com.welrelor.apps.jokes.fr;

import android.app.Application;

import com.appjolt.winback.Winback;

// Note: This MainApplication class is used solely to initialize the Winback-SDK
// and does not have any direct link to the "Selection" UI (Activity)
public class MainApplication extends Application {
	
	/**
	 * Runs once per process, before any activity, so the SDK is initialised before Selection
	 * starts.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
        
        // Init the SDK with the application itself as context.
        Winback.init(this);
        
	}
}
