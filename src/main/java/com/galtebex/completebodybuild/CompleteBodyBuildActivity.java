/*
 * Shows a splash screen with a progress dialog while a background thread waits up to three
 * seconds, then routes the user according to the launch intent's extras. A "url" push opens the
 * main screen and then a web view for the given url, a "tab" push opens the main screen at that
 * tab, and missing or unreadable extras fall back to the main screen. The thread then checks for a
 * stored registration id, requests push registration if the file is absent, and closes the splash.
 */
package com.galtebex.completebodybuild;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calrario.appsplashLibrary.AppSplash;
import com.calrario.appsplashLibrary.MainActivity;
import com.calrario.appsplashLibrary.utils.PushWebViewActivity;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CompleteBodyBuildActivity extends Activity {
    // The splash wait loop keeps counting only while this flag is set.
    protected boolean _active = true;
    // How long the splash should be displayed, in milliseconds.
    protected int _splashTime = 3000;
    private static final String TAG = "App Started - extends Activity";
    protected int initialTab = 0;
    protected String message;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	setContentView(R.layout.homeviewcompletebodybuild);

		// The dialog stays up until the splash thread dismisses it just before finishing the
		// activity.
		progressDialog = ProgressDialog.show(CompleteBodyBuildActivity.this, "Please wait", "Loading app",  true);

		/**
		 * Start loading app settings
		 */
        AppSplash.getInstance().getAppSplashSettings("DOESNTMATTER", "APP_ID", this);
        AppSplash.setReseller("galtebex");

    	// The thread runs after onCreate returns, so the layout and dialog are visible during the
    	// wait.
    	Thread splashTread = new Thread() {
    	    @Override
    		public void run() {
    	       try {
    	    	   // Wait loop
	    	       int waited = 0;
	    	       // With a 3000 ms splash and 150 ms steps, the loop sleeps 20 times, about three
	    	       // seconds, unless _active turns false.
	    	       while(_active && (waited < _splashTime)) {
	    	    	   sleep(150);
	    	           // Time is only counted while active, so clearing the flag mid-sleep ends
	    	           // the loop without adding that step.
	    	           if(_active) {
	    	        	   waited += 150;
	    	           }
	    	       }
    	    	} catch(InterruptedException e) {
					Log.v(TAG,"Exception loadingSplashImage inside OnCreate - savedInstanceState: "+ e.getMessage());
					// The finally block still runs after this return, so routing, registration and
					// finish happen even when the wait is interrupted.
					return;
    	    	} finally {
    	    		try {
	    	    		// A launch without extras makes getExtras() return null, and the resulting
	    	    		// exception is caught below and falls back to the main screen.
	    	    		String type = getIntent().getExtras().getString("type");
			    	    message = getIntent().getExtras().getString("message");
			    	    // Checks whether the push points to a url or to a tab.
			    	    if(type.equals("url")){
			    	    	// The main screen starts first, with the default tab 0, and the web
			    	    	// view is started after it.
			    	    	loadAppSettings();

			    	    	String url = getIntent().getExtras().getString("url");
							Intent i = new Intent(getBaseContext(), PushWebViewActivity.class);
							i.putExtra("url", url);
							i.putExtra("message", message);
							startActivity(i);
			    	    }else if(type.equals("tab")){
			    	    	// A type that is neither "url" nor "tab" starts no activity, yet the
			    	    	// splash still finishes.
			    	    	initialTab = getIntent().getExtras().getInt("tab");
			    	    	try{
								Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
								mainIntent.putExtra("tab", initialTab);
								mainIntent.putExtra("message", message);
								startActivity(mainIntent);
							}catch(Exception e){
								Log.v(TAG,"Exception loadAppSettings()  New App: "+ e.getMessage());
							}

			    	    }
    	    		} catch(Exception e){
						loadAppSettings();
    	    		}

    	    		/**
    	    		 * Read the stored registration id, or register for push messages
    	    		 */
    	    	  
        	    	try {
        	    	    // Only the file's presence decides whether registration is requested; its
        	    	    // contents are read only to log their length.
        	    	    InputStream inputStream = openFileInput("registrationID");

        	    	    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        	    	    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        	    	    String receiveString;
        	    	    StringBuilder stringBuilder = new StringBuilder();

        	    	    try {
        					while ( (receiveString = bufferedReader.readLine()) != null ) {
        					    stringBuilder.append(receiveString);
        					}
        					bufferedReader.close();
        				} catch (Exception e) {
        					e.printStackTrace();
        				}

        	    	    Log.v(TAG, "Reg id stored, length " + stringBuilder.length());
        	    	} catch (FileNotFoundException e) {
        	    		/**
						* Registers the app for push messages using C2DM
						*/
						Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
						registrationIntent.setPackage("com.google.android.gsf");
			            // identifies the app in the intent
			            registrationIntent.putExtra("app", PendingIntent.getBroadcast(CompleteBodyBuildActivity.this.getBaseContext(), 0, new Intent(), 0));
			            registrationIntent.putExtra("sender", "SENDER_ID");
			            startService(registrationIntent);
        	    	}

        	    	// Runs on every path except an exception from the blocks above, closing the
        	    	// dialog and this activity after routing.
        	    	progressDialog.dismiss();
    	    		finish();
    	    	}
    		}
    	};
    	splashTread.start();

    }

    @Override
    public void onStart() {
    	Log.v(TAG,"starting onStart App On Start");
		super.onStart();
	}

    /**
     * Uses whatever initialTab holds at the time of the call, which stays 0 unless the "tab"
     * branch has already set it.
     */
    private void loadAppSettings() {

		try{
			final Intent intent = new Intent(CompleteBodyBuildActivity.this, MainActivity.class);
			intent.putExtra("tab",initialTab);
			startActivity(intent);
		}catch(Exception e){
			Log.v(TAG,"Exception loadAppSettings()  New App: "+ e.getMessage());
		}

	}

    @Override
    protected void onResume() {
		super.onResume();
	}
	
    @Override
    protected void onPause() {
        super.onPause();
    }
}
