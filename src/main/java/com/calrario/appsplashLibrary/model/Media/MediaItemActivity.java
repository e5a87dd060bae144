package com.calrario.appsplashLibrary.model.Media;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calrario.appsplashLibrary.AppSplash;
import com.calrario.appsplashLibrary.R;

/**
 * Shows one media item chosen by mediaTypeID from the launching intent's extras.
 */
public class MediaItemActivity extends Activity {

	
	private static final String TAG = "MediaItemActivity";
	
	MediaItem mediaItem;
	private WebView webview;
	final Activity activity = this;
	private ProgressDialog progressDialog;
	String mediaItemID;
	private MediaPlayer mediaPlayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediaitemview);
		
		
		webview = (WebView)findViewById(R.id.mediaItemWebview);
				
		
		
	    //setup colours
		View ltitle = getWindow().findViewById(android.R.id.title);
		if(ltitle != null) {
		    ViewParent lparent = ltitle.getParent();
		    if(lparent != null && lparent instanceof View ) {
		        View lparentView = (View)lparent;
		        lparentView.setBackgroundColor(AppSplash.getHighlightColour());
		    }
		}	
		
		
		//setup colours
        View background = findViewById(R.id.LinearLayout02);
    	// The colour goes on the root view, not on LinearLayout02 itself.
    	background = background.getRootView();
    	background.setBackgroundColor(AppSplash.getBackgroundColour());
    	
    	// The highlight colour goes on LinearLayout03 itself, so the root keeps the background colour.
    	background = findViewById(R.id.LinearLayout03);
    	background.setBackgroundColor(AppSplash.getHighlightColour());

    	webview.setBackgroundColor(AppSplash.getBackgroundColour());
	    	
				
		setTitle(AppSplash.getApplicationName());
				
		webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.getSettings().setJavaScriptEnabled(true);
        
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        
        
        webview.setWebViewClient(new WebViewClient() {
        	 @Override
             public boolean shouldOverrideUrlLoading(WebView view, String url) {
                 // Every link loads inside this WebView, so back history builds up for onKeyDown.
                 view.loadUrl(url);                 
                 return true;
             }
        	 
        	 @Override
 	        public void onPageStarted(WebView view, String url, Bitmap favicon)
 	          {
 	              // Redirects can start several pages before one finishes. The null check keeps it
 	              // to one dialog until onPageFinished clears it.
 	              if (progressDialog == null)
 	              {
 	                  progressDialog = new ProgressDialog(activity);
 	                  progressDialog.setMessage("Loading...");
 	                  progressDialog.show();   
 	                  webview.setEnabled(false); 
 	                    
 	              }
 	          }

 	          @Override
 	        public void onPageFinished(WebView view, String url)
 	          {
 	              // A dialog cancelled with Back is cleared here too, so the next load shows a new one.
 	              if (progressDialog != null) {
 	                  progressDialog.dismiss();
 	                  progressDialog = null;
 	                    webview.setEnabled(true); 
 	              }
 	          }
		});
		
				
	}//end onCreate(Bundle)
	
	@Override
	public void onStart()
	{
		Log.v(TAG, "starting onStart "+ TAG);
		 super.onStart();
		 
		 //initialise data from extras
		 String mediaFileName =(String)getIntent().getExtras().get("mediaItemFileName");
		 String mediaItemTitle =(String)getIntent().getExtras().get("mediaItemTitle");
		 String mediaTypeID =(String)getIntent().getExtras().get("mediaTypeID");
		 
		
		 TextView tv = (TextView)getWindow().findViewById(R.id.mediaItemName);
		 tv.setText(mediaItemTitle);
		 tv.setTextColor(AppSplash.getHeadlineColour());
		 

		 // A null mediaTypeID throws here. Values other than 1, 2 and 3 load nothing.
		 if (mediaTypeID.equals("1")){ //IMAGES
			  Log.v(TAG, "MEDIAITEMS IMAGES: "+ mediaTypeID);
             //To display Multimedia 
				webview.loadUrl(mediaFileName);
				
         }else if (mediaTypeID.equals("2") && mediaPlayer == null){ //AUDIO, once: a restart keeps the player
			  Log.v(TAG, "MEDIAITEMS AUDIO: "+ mediaTypeID);
			  try {
				  mediaPlayer = new MediaPlayer();
				  mediaPlayer.setDataSource(mediaFileName);
				  mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					  @Override
					  public void onPrepared(MediaPlayer player) {
						  player.start();
					  }
				  });
				  mediaPlayer.prepareAsync();
			  } catch (Exception e) {
				  Log.v(TAG, "Exception playing audio: " + e.getMessage());
			  }
			 
         }else if (mediaTypeID.equals("3")){ //VIDEO
			  Log.v(TAG, "MEDIAITEMS VIDEO: "+ mediaTypeID);
			 
             //To display Multimedia 
			
			Intent videoClient = new Intent(Intent.ACTION_VIEW);
			videoClient.setData(Uri.parse(mediaFileName));
			// The intent names one browser package. If that package is missing, any app that views
			// the link opens it.
			videoClient.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
			try {
				startActivity(videoClient);
			} catch (ActivityNotFoundException e) {
				videoClient.setComponent(null);
				startActivity(videoClient);
			}
			
			//Close as we don't need this view anymore.
            this.finish();
         }
		 		 
	}
	
	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // Check if the key event was the Back button and if there's history
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) 
	    {
	    	webview.goBack();
	    	return true;
	    	}
	    // If it wasn't the Back key or there's no web page history, bubble up to the default
	    // system behavior (probably exit the activity)
	    return super.onKeyDown(keyCode, event);
	}
	 
	 
	 @Override
	 public void onBackPressed() {
		 // Web history is used only while the WebView has focus. Otherwise Back closes the screen.
		 if (webview.isFocused() && webview.canGoBack())
		 {
			 webview.goBack();
			 
		 }
		 else
		 {
			 finish();
		 }
	        
	     
	 }
	
}
