/*
 * Launches the splash through Host and checks its timing, its C2DM registration, and push messages
 * from broadcast to notification to the screens the splash then opens. Push launches are built as
 * a tapped notification delivers them, with tab as an int.
 */
package com.galtebex.completebodybuild;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calrario.appsplashLibrary.MainActivity;
import com.calrario.appsplashLibrary.utils.PushWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The start, push registration and push messages. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds the intent a tapped notification delivers: string extras and an int tab, as
	 * C2DMReceiver stores them.
	 */
	private Intent push(String type, String tab) {
		return new Intent(app, CompleteBodyBuildActivity.class).putExtra("type", type)
				.putExtra("message", "New class").putExtra("url", "http://www.example.com/news").putExtra("tab", Integer.parseInt(tab));
	}

	@Test
	public void startShowsSplashThenOpensFirstTab() throws Exception {
		long start = System.currentTimeMillis();
		CompleteBodyBuildActivity splash = Host.splash(null, false);
		// A normal start keeps the splash for at least 2900 ms before it finishes.
		assertTrue(System.currentTimeMillis() - start >= 2900);
		assertTrue(splash.isFinishing());
		Intent main = Host.nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// A plain start asks for tab 0.
		assertEquals(0, main.getIntExtra("tab", -1));
	}

	@Test
	public void registersOnceAndStoresTheId() throws Exception {
		Host.splash(null, true);
		// getNextStartedService returns the registration request and removes it from the queue.
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertNotNull(register.getParcelableExtra("app"));
		assertEquals("SENDER_ID", register.getStringExtra("sender"));

		// An answer with only an error must leave no registrationID file.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		Host.idle();
		File stored = app.getFileStreamPath("registrationID");
		assertFalse(stored.exists());

		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "APA91b-id"));
		Host.idle();
		// The file holds exactly the id's UTF-8 bytes.
		assertEquals("APA91b-id", new String(Files.readAllBytes(stored.toPath()), "UTF-8"));
		Host.splash(null, true);
		// With the id stored, a second splash starts no registration.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void pushMessageNotifiesAndOpensSplashWithExtras() {
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", "tab")
				.putExtra("message", "New class").putExtra("tab", "2"));
		Host.idle();
		// The first notification posted.
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("New class", shadowOf(notification).getContentText());
		// The intent saved in the pending intent is what a tap would start.
		Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(CompleteBodyBuildActivity.class.getName(), tapped.getComponent().getClassName());
		assertEquals("tab", tapped.getStringExtra("type"));
		// The string "2" from the push arrives as the int 2.
		assertEquals(2, tapped.getIntExtra("tab", -1));
	}

	@Test
	public void pushToUrlOpensTabsThenTheUrl() throws Exception {
		Host.splash(push("url", "0"), true);
		// The most recent screen comes first: the url's, over the tabs.
		PushWebViewActivity web = Host.openNext();
		assertTrue(Host.openNext() instanceof MainActivity);
		// PushWebViewActivity uses the WebView as its whole content view, so it is the first child
		// of android.R.id.content.
		WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://www.example.com/news", shadowOf(page).getLastLoadedUrl());
		assertEquals("New class", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushToTabOpensThatTabWithMessage() throws Exception {
		Host.splash(push("tab", "1"), true);
		MainActivity main = Host.openNext();
		// The tab extra selects tab 1 of the tab host.
		assertEquals(1, main.getTabHost().getCurrentTab());
		assertEquals("New class", ShadowToast.getTextOfLatestToast());
	}
}
