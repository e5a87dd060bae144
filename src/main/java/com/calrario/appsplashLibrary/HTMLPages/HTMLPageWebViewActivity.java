/*
 * Shows a stored HTML page in a WebView and routes the links tapped in it. onCreate builds the
 * screen and a WebViewClient whose shouldOverrideUrlLoading handles a few fixed asf: links, links
 * containing a certain word and tel: links itself, and passes every other link to interceptUrl.
 * interceptUrl maps asv: names to screens through the MainActivity taken from the launching
 * intent, or loads the link in place. onStart applies the WebView settings and loads the page
 * named by the pageID extra, but only the first time. The index counter, raised by interceptUrl,
 * decides whether onKeyDown takes over the Back key.
 */
package com.calrario.appsplashLibrary.HTMLPages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.calrario.appsplashLibrary.AppSplash;
import com.calrario.appsplashLibrary.MainActivity;
import com.calrario.appsplashLibrary.R;
import com.calrario.appsplashLibrary.model.DataItems.DataItemsActivity;
import com.calrario.appsplashLibrary.model.VouchersLoyalty.LoyaltyListActivity;

public class HTMLPageWebViewActivity extends Activity {

	/**
	 * Stays null until the first onStart fetches the page, which is what makes that load happen
	 * only once.
	 */
	HTMLPage page;
	WebView webview;
	/**
	 * Counts links handled by interceptUrl, less the PDF links it rewrites. It starts at 0 in
	 * onCreate and is never lowered by going back.
	 */
	int index;
	
	
	/**
	 * Kept so the anonymous WebViewClient can build intents and dialogs, since this inside it
	 * means the client.
	 */
	final Activity activity = this;
	private ProgressDialog progressDialog;
	
	/**
	 * Used for tab switching, refreshing and mapping asv: links to intents. It stays null if the
	 * extra cannot be read.
	 */
	private MainActivity mainActivity;
	
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			index = 0;
			// Window features must be requested before setContentView, so this call has to come
			// first.
			getWindow().requestFeature(Window.FEATURE_PROGRESS);		
			setContentView(R.layout.htmlpagewebview);
			
			
			
			// Any failure reading or casting the extra is dropped here, leaving mainActivity null.
			try{
				mainActivity = 
					(MainActivity) getIntent().getSerializableExtra("mainActivity");
		}catch(Exception e){}
			
			//Header Disabled
		LinearLayout headerLayout = (LinearLayout)findViewById(R.id.header); 
		headerLayout.setVisibility(View.GONE);
			
			
			webview =(WebView)findViewById(R.id.webview);
			
			// onPageStarted and onPageFinished share progressDialog. A non-null dialog marks a
			// load in progress, and the WebView is disabled until that load finishes.
			webview.setWebViewClient(new WebViewClient() {
	 			@Override
	 	        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	 	             }
	 	        @Override
	 	        public void onPageStarted(WebView view, String url, Bitmap favicon){
	 	        	 // Redirects can start several pages before one finishes, so the null check
	 	        	 // keeps it to a single dialog.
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
	 	              if (progressDialog != null) {
	 	                  progressDialog.dismiss();
	 	                  progressDialog = null;
	 	                  webview.setEnabled(true); 
	 	              }
	 	          }        
	 	        /**
	 	         * Intercepts all links calls
	 	         */
	 	        @Override
	 	           public boolean shouldOverrideUrlLoading(WebView view, String url) {
	 	               // Each handled branch ends at the final return true, which stops the
	 	               // WebView from loading the link itself. asf:Home switches MainActivity to
	 	               // tab 0 instead of opening a screen.
	 	               if (url.equals("asfeature://40.asf"))
	 	        			{
	 	        			Intent myIntent = new Intent(activity, LoyaltyListActivity.class);
	 	                    startActivity(myIntent);
	 	        			}
	 	        		else if (url.equals("asf:BpOffers"))
	 	        			{
	 	        			Intent myIntent = new Intent(activity, DataItemsActivity.class);
	 	        			// DataItemsActivity receives the services data list ID and a
	 	        			// showHeader flag of "yes".
	 	        			myIntent.putExtra("dataListID", AppSplash.getDataListServicesID()); 
 	        				myIntent.putExtra("showHeader", "yes"); 	
	 	        			startActivity(myIntent);
	 	        			}
	 	        		else if (url.equals("asf:Home"))
	 	        			mainActivity.switchTab(0, true);
	 	        		else if(url.contains("twitter")){
	 	        			// Links containing that word are handed to whatever app views the URI
	 	        			// rather than loaded here.
	 	        			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	 	        			startActivity(browserIntent);
	 	        		}
	 	        		else if (url.startsWith("tel:"))
	 	        		{
	 	        			// ACTION_DIAL only fills in the dialer with the number; the user still
	 	        			// places the call.
	 	        			Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
							startActivity(call);
	 	        		}
	 	        		else
	 	        			return interceptUrl(view,url);
	 	        		
	 	               // Only the final else returns interceptUrl's own answer, so its false can
	 	               // still let the WebView load a link.
	 	               return true;
	 	           }
	 			});
			


			    //setup colours
				View ltitle = getWindow().findViewById(android.R.id.title);
				if(ltitle != null) {
				    ViewParent lparent = ltitle.getParent();
				    if(lparent != null && lparent instanceof View ) {
				        View lparentView = (View)lparent;
				        lparentView.setBackgroundColor(AppSplash.getHighlightColour());
				    }
				}	
				
				setTitle(AppSplash.getApplicationName());
				
		        View background = findViewById(R.id.LinearLayout02);
		    	// Colouring the root view rather than the layout fills the whole window behind the
		    	// page.
		    	background = background.getRootView();
		    	background.setBackgroundColor(AppSplash.getBackgroundColour());
				
		    	webview.setBackgroundColor(AppSplash.getBackgroundColour());
		    	
		}
	
		 @Override
	     public void onStart() 
		 {
		  super.onStart();
		  
	      	webview.setVerticalScrollBarEnabled(false);
	        webview.setHorizontalScrollBarEnabled(false);
	        webview.getSettings().setJavaScriptEnabled(true);
	        webview.getSettings().setDomStorageEnabled(true);
	        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
	        // With LOAD_NO_CACHE, each load is fetched again instead of read from the cache.
	        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); 
	        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
	        webview.getSettings().setUseWideViewPort(true);
	        
	        Log.v("Webview", "Startinggt");         
			Bundle extras = getIntent().getExtras();
			// getInt gives 0 when the pageID key is absent.
			int id = extras.getInt("pageID");  
			
			// Only the first start loads the stored page, so returning to the activity keeps the
			// web page that was shown and its history.
			if (page == null) {
			page = AppSplash.getHTMLPage(id);             		
					
			// With no base URL, relative links in the stored content have no site to resolve
			// against. This load becomes the first entry in the WebView history.
			webview.loadDataWithBaseURL(null, page.getContent(), "text/html", "utf-8", null);      		
			}
		  
		 }
		
		 @Override
		 public void onResume() {

			 super.onResume();

			}
		 
		 
		
		public boolean 	interceptUrl(WebView view, String url){
			
		
			
			Log.v("ff", "f"+url+"f");
			
			// Raised before any check, so even the ignored addresses and the asv: links count
			// toward enabling Back handling.
			index++;
			
			// Returning true without loading leaves the current page shown, so these two addresses
			// do nothing when tapped.
			if (url.equals("http://www.appmaker.example/mobile/MyProfile.aspx") || url.toLowerCase().startsWith("http://www.appmaker.example/login.aspx"))
					return true;
			
			if (url.equals("asv:loyalty"))
			{
				// Each asv: name maps to a fixed string code passed to getIntentClassName with 0,
				// and the returned intent is started directly.
				Intent intentLoyalty = mainActivity.getIntentClassName("17", 0);
				startActivity(intentLoyalty);
								
			}
			else if (url.equals("asv:places"))
			{
				Intent intentStores = mainActivity.getIntentClassName("5", 0);
				startActivity(intentStores);
								
			}
			else if (url.equals("asv:products"))
			{
				Intent intentProducts = mainActivity.getIntentClassName("3", 0);
				startActivity(intentProducts);
			}
			else if (url.equals("asv:services"))
			{
				Intent intentServices = mainActivity.getIntentClassName("2", 0);
				startActivity(intentServices);
			}
			else if (url.equals("asv:voucher"))
			{
				Intent intentVoucher = mainActivity.getIntentClassName("1", 0);
				startActivity(intentVoucher);
			}
			else if (url.equals("asv:photos"))
			{
				Intent intentPhotos = mainActivity.getIntentClassName("15", 0);
				startActivity(intentPhotos);
			}
			
			
			else if (url.equals("asv:videos"))
			{
				Intent intentVideos = mainActivity.getIntentClassName("20", 0);
				startActivity(intentVideos);
			}
			else if (url.equals("asv:loyalty"))
			{
				Intent intentVideos = mainActivity.getIntentClassName("17", 0);
				startActivity(intentVideos);
			}
			else if (url.equals("asv:audio"))
			{
				Intent intentAudio = mainActivity.getIntentClassName("16", 0);
				startActivity(intentAudio);
			}
			else if (url.equals("asv:social"))
			{
				Intent intentSocial = mainActivity.getIntentClassName("11", 0);
				startActivity(intentSocial);
			}
			else if (url.equals("asv:booking"))
			{
				Intent intentBooking = mainActivity.getIntentClassName("25", 0);
				startActivity(intentBooking);
			}
			else if (url.equals("asv:foodmenu"))
			{
				Intent intentFood = mainActivity.getIntentClassName("10", 0);
				startActivity(intentFood);
			}
			else if (url.equals("asv:drinksmenu"))
			{
				Intent intentDrinks = mainActivity.getIntentClassName("12", 0);
				startActivity(intentDrinks);
			}
			else if (url.equals("asv:datalist"))
			{
				Intent intentDataList = mainActivity.getIntentClassName("4", 0);
				startActivity(intentDataList);
			}
			else if (url.equals("asv:categoriseddatalist"))
			{
				Intent intentCatDataList = mainActivity.getIntentClassName("22", 0);
				startActivity(intentCatDataList);
			}
			else if (url.equals("asv:aboutpage"))
			{
				Intent intentAboutPage = mainActivity.getIntentClassName("28", 0);
				startActivity(intentAboutPage);
			}
			else if (url.equals("asv:search"))
			{
				Intent intentSearch = mainActivity.getIntentClassName("19", 0);
				startActivity(intentSearch);
			}
			else if (url.equals("asv:events"))
			{
				Intent intentEvents = mainActivity.getIntentClassName("6", 0);
				startActivity(intentEvents);
			}
			else if (url.equals("asv:more"))
			{		
				Intent intentMore = mainActivity.getIntentClassName("41", 0);
				startActivity(intentMore);
			}
			else if (url.equals("asv:weburl"))
			{		
				
				Intent intentWebURL = mainActivity.getIntentClassName("42", 0);
				startActivity(intentWebURL);
				
				
			}
			
			else if (url.equals("asv:feedback"))
			{		
				
				Intent intentFeedBack = mainActivity.getIntentClassName("18", 0);
				startActivity(intentFeedBack);
				
				
			}
			else if (url.equals("asv:newsfeed"))
			{		
				Intent intentNewsFeed = mainActivity.getIntentClassName("26", 0);
				startActivity(intentNewsFeed);
			}
			else if (url.equals("asv:chat"))
			{		
				Intent intentChat = mainActivity.getIntentClassName("13", 0);
				startActivity(intentChat);
			}
			else 
			{		
				// PDFs not already on docs.google.com open through its embedded viewer. Those
				// already there load nothing here and are left to the WebView by returning false;
				// every other link is loaded here, so true keeps the WebView from loading it again.
				if (url.endsWith("pdf"))
				{
					if (!url.contains("docs.google.com"))
					{
						// A rewritten PDF link is taken back out of the count.
						index--;
						view.loadUrl("http://docs.google.com/gview?embedded=true&url=" + url);
					}
					else
						return false;
				}
				else
				{
					view.loadUrl(url);
				}
				return true;
				
			}
			// Every asv: branch ends here, and true keeps the WebView on the current page while
			// the new screen opens.
			return true;
			
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
		    // Check if the key event was the Back button and if there's history
		    if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) 
		    {
		    	// Back is only taken over after interceptUrl has handled a link. Before that, Back
		    	// goes to the default handling even if the WebView has history.
		    	if (index > 0)
		    	{
		    		WebBackForwardList wl = webview.copyBackForwardList();

		    		// Example: the stored page loads, then the user taps an http link. index
		    		// becomes 1 and the link becomes history entry 1. On Back the current index is
		    		// 1, so the tab is refreshed instead of stepping back. After a second link,
		    		// index is 2 and the current entry is 2, so Back calls goBack.
		    		if (wl.getCurrentIndex() == 1)
		    		{
		    			// Refreshing through MainActivity replaces stepping back to the first
		    			// entry, which holds the loaded stored page.
		    			mainActivity.refreshTab();
		    		}
		    		else
		    		{
		    			webview.goBack();
		    		}

		    		return true;

		    		}
		    	}
		    // If it wasn't the Back key or there's no web page history, bubble up to the default
		    // system behavior (probably exit the activity)
		    return super.onKeyDown(keyCode, event);
		}
		
}
