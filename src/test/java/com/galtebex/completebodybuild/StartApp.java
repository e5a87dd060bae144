/*
 * A single test used as a launcher: it optionally posts a push message, runs the splash in real
 * time and prints each screen the splash started. The tab host is printed with its tabs and its
 * current tab's screen, one level deeper. The values are printed, not asserted, so the run fails
 * only when an exception is thrown. The notification is read back from the shadow
 * NotificationManager, and its saved intent stands for the tap.
 */
package com.galtebex.completebodybuild;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.calrario.appsplashLibrary.MainActivity;
import com.calrario.appsplashLibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric as Android would and prints what each screen shows. With the
 * system properties type, message, url and tab, C2DM's part comes first: the push message's
 * broadcast, then a tap on its notification. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher intent the manifest declares, used when no push is given.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (System.getProperty("type") != null) {
			Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
			// A property that is not set gives a null extra; a null tab makes C2DMReceiver put no
			// tab extra.
			for (String extra : new String[] {"type", "message", "url", "tab"})
				push.putExtra(extra, System.getProperty(extra));
			app.sendBroadcast(push);
			Host.idle();
			Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
			System.out.println("Notification: " + shadowOf(notification).getContentText() + " (tapped)");
			// Starting the splash with the notification's saved intent stands for the tap.
			launch = shadowOf(notification.contentIntent).getSavedIntent();
		}

		// Not quick, so the splash runs for its full wait.
		CompleteBodyBuildActivity splash = Host.splash(launch, false);
		// Expects the splash's first content child to be a TextView and the latest dialog to be a
		// ProgressDialog; anything else throws.
		System.out.println("Splash: " + ((TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getText()
				+ ", dialog \"" + shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage() + "\"" + (splash.isFinishing() ? ", closed" : ""));
		// Taking the service intent shows whether the splash asked C2DM for registration.
		if (shadowOf(app).getNextStartedService() != null)
			System.out.println("Registers for push messages with C2DM");

		List<Intent> started = new ArrayList<Intent>();
		// nextStarted returns the most recent intent first, so inserting at 0 restores start
		// order, and the tab host prints before a push's page.
		for (Intent intent; (intent = Host.nextStarted()) != null; )
			started.add(0, intent);
		for (Intent intent : started)
			show("", Host.open(intent));
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("Message shown: " + ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Prints a screen's class and title, then its tabs, header, list rows and page, with children
	 * indented two spaces more.
	 */
	private static void show(String indent, Activity screen) {
		System.out.println(indent + screen.getClass().getSimpleName() + ", title \"" + screen.getTitle() + "\"");
		indent += "  ";
		if (screen instanceof MainActivity) {
			MainActivity main = (MainActivity) screen;
			TabWidget tabs = main.getTabWidget();
			for (int i = 0; i < tabs.getTabCount(); i++)
				System.out.println(indent + "tab: " + ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText()
						+ (i == main.getTabHost().getCurrentTab() ? " (shown)" : ""));
			// Recurses into the current tab's activity, one indent level deeper.
			show(indent, main.getLocalActivityManager().getCurrentActivity());
		}
		View header = screen.findViewById(R.id.header);
		// The header is printed only when it is visible.
		if (header instanceof TextView && header.getVisibility() == View.VISIBLE)
			System.out.println(indent + "header: " + ((TextView) header).getText());
		if (screen instanceof ListActivity)
			for (int i = 0; i < ((ListActivity) screen).getListAdapter().getCount(); i++)
				System.out.println(indent + "- " + ((ListActivity) screen).getListAdapter().getItem(i));
		View content = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// Finds either a WebView that is the whole content view, as in PushWebViewActivity, or one
		// with the id webview.
		WebView web = content instanceof WebView ? (WebView) content : (WebView) screen.findViewById(R.id.webview);
		if (web != null) {
			ShadowWebView shadow = shadowOf(web);
			// A page loaded by URL prints the URL, and one loaded as data prints its HTML text.
			System.out.println(indent + "page: " + (shadow.getLastLoadedUrl() != null ? shadow.getLastLoadedUrl() : shadow.getLastLoadDataWithBaseURL().data));
		}
	}
}
