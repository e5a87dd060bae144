/*
 * Drives the tab screen, and the screens that tabs and page links open, from the test settings
 * asset after a quick splash in @Before. Links are followed by calling the page's WebViewClient
 * directly, as the WebView would. Each started screen is taken from the shadow application and
 * checked by class name. Expected titles, colours and list contents are those of the settings
 * asset.
 */
package com.galtebex.completebodybuild;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calrario.appsplashLibrary.AppSplash;
import com.calrario.appsplashLibrary.MainActivity;
import com.calrario.appsplashLibrary.R;
import com.calrario.appsplashLibrary.HTMLPages.HTMLPageWebViewActivity;
import com.calrario.appsplashLibrary.model.DataItems.DataItemsActivity;
import com.calrario.appsplashLibrary.model.Media.MediaItemActivity;
import com.calrario.appsplashLibrary.model.VouchersLoyalty.LoyaltyListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The tabs and the screens they and the home page open. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private MainActivity main;

	@Before
	public void openTabs() throws Exception {
		// The quick splash starts MainActivity, and openNext builds it from that intent.
		Host.splash(null, true);
		main = Host.openNext();
	}

	private Activity tab() {
		// The current tab's activity, as held by the tab host's local activity manager.
		return main.getLocalActivityManager().getCurrentActivity();
	}

	private WebView web(Activity page) {
		return (WebView) page.findViewById(R.id.webview);
	}

	/** Follows a link of the current tab's page; returns whether the page left it unloaded. */
	private boolean follow(String url) {
		WebView web = web(tab());
		// Calls the client without loading anything, so only the client's own decisions take
		// effect.
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	/** The screen the app started most recently, checked to be the given one. */
	private Intent started(Class<?> screen) {
		Intent intent = Host.nextStarted();
		// Taking the intent here also keeps later checks from seeing it.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private List<Object> items(ListActivity screen) {
		List<Object> items = new ArrayList<Object>();
		// Adapter items in row order, so lists compare in display order.
		for (int i = 0; i < screen.getListAdapter().getCount(); i++)
			items.add(screen.getListAdapter().getItem(i));
		return items;
	}

	private void back(Activity screen) {
		// Sends both key events, because Activity handles back on key up after tracking it from
		// key down.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void tabsShowTheSettingsTabsAndSwitch() {
		assertEquals(3, main.getTabHost().getTabWidget().getTabCount());
		assertEquals("Services", ((TextView) main.getTabHost().getTabWidget().getChildTabViewAt(1).findViewById(android.R.id.title)).getText());
		// assertSame shows the tab gets the same MainActivity object, not a copy.
		assertSame(main, tab().getIntent().getSerializableExtra("mainActivity"));

		// Switching without refresh keeps the tab's activity; the same switch with refresh below
		// replaces it.
		main.switchTab(2, false);
		assertTrue(tab() instanceof LoyaltyListActivity);
		Activity loyalty = tab();
		main.switchTab(2, true);
		assertTrue(tab() instanceof LoyaltyListActivity);
		assertNotSame(loyalty, tab());
	}

	@Test
	public void homePageShowsStoredPageInAppColours() {
		HTMLPageWebViewActivity page = (HTMLPageWebViewActivity) tab();
		// The home tab loads page 0's stored HTML as data, not as a URL.
		assertEquals(AppSplash.getHTMLPage(0).getContent(), shadowOf(web(page)).getLastLoadDataWithBaseURL().data);
		assertEquals("Complete Body Build", page.getTitle());
		// Packed ARGB background colour taken from the settings.
		assertEquals(0xFFF1F8E9, ((ColorDrawable) page.getWindow().getDecorView().getBackground()).getColor());
	}

	@Test
	public void pageLinksRouteAsThePageCodesThem() {
		// Each internal link is handled by starting its screen, and web and phone links by handing
		// a view or dial intent to another app.
		assertTrue(follow("asfeature://40.asf"));
		started(LoyaltyListActivity.class);
		assertTrue(follow("asf:BpOffers"));
		assertEquals("2", started(DataItemsActivity.class).getStringExtra("dataListID"));
		assertTrue(follow("http://twitter.com/example"));
		assertEquals(Intent.ACTION_VIEW, Host.nextStarted().getAction());
		assertTrue(follow("tel:5550100"));
		assertEquals(Intent.ACTION_DIAL, Host.nextStarted().getAction());

		// The asv: links name screens by word and must open the same screens as the tabs and
		// feature codes.
		assertTrue(follow("asv:loyalty"));
		started(LoyaltyListActivity.class);
		assertTrue(follow("asv:services"));
		assertEquals("2", started(DataItemsActivity.class).getStringExtra("dataListID"));
		assertTrue(follow("asv:videos"));
		assertEquals("20", started(DataItemsActivity.class).getStringExtra("dataListID"));
		assertTrue(follow("asv:aboutpage"));
		assertEquals(0, started(HTMLPageWebViewActivity.class).getIntExtra("pageID", -1));

		// A profile-page link loads in place, so no screen is started.
		assertTrue(follow("http://www.appmaker.example/mobile/MyProfile.aspx"));
		assertNull(Host.nextStarted());
		WebView web = web(tab());
		assertTrue(follow("http://www.example.com/timetable.pdf"));
		// A PDF link is wrapped in a document-viewer address so it can show inside the WebView.
		assertEquals("http://docs.google.com/gview?embedded=true&url=http://www.example.com/timetable.pdf", shadowOf(web).getLastLoadedUrl());
		assertTrue(follow("http://www.example.com/"));
		// Any other web link loads unchanged in the same WebView.
		assertEquals("http://www.example.com/", shadowOf(web).getLastLoadedUrl());

		Activity home = tab();
		// The Home link refreshes the tab, so a new page activity takes its place.
		assertTrue(follow("asf:Home"));
		assertTrue(tab() instanceof HTMLPageWebViewActivity);
		assertNotSame(home, tab());
	}

	@Test
	public void backLeavesGoesBackOrRefreshesTheTab() {
		// Robolectric's WebView keeps no history: each load adds its entry, as the device's would.
		Activity home = tab();
		WebView web = web(home);
		shadowOf(web).pushEntryToHistory("about:blank");
		follow("http://www.example.com/");
		shadowOf(web).pushEntryToHistory("http://www.example.com/");
		follow("http://www.example.com/classes");
		shadowOf(web).pushEntryToHistory("http://www.example.com/classes");
		// Back steps the history from index 2 to 1 and keeps the same tab activity.
		back(home);
		assertEquals(1, web.copyBackForwardList().getCurrentIndex());
		assertSame(home, tab());
		// The second back replaces the tab's activity instead of stepping back further.
		back(home);
		assertNotSame(home, tab());

		home = tab();
		shadowOf(web(home)).pushEntryToHistory("about:blank");
		shadowOf(web(home)).pushEntryToHistory("about:blank");
		// With only blank entries in the history, back finishes the tab's activity.
		back(home);
		assertTrue(home.isFinishing());
	}

	@Test
	public void dataListShowsItsTitlesUnderItsHeaderOnRequest() throws Exception {
		assertTrue(follow("asf:BpOffers"));
		DataItemsActivity offers = Host.open(started(DataItemsActivity.class));
		TextView header = (TextView) offers.findViewById(R.id.header);
		// Opened from a page link, the list shows its name as a visible header.
		assertEquals("Services", header.getText().toString());
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals(Arrays.asList("Personal training", "Spinning classes", "Sauna"), items(offers));

		main.switchTab(1, false);
		DataItemsActivity services = (DataItemsActivity) tab();
		// The Services tab shows the same list without the header, since tabs pass no showHeader.
		assertEquals(items(offers), items(services));
		assertEquals(View.GONE, services.findViewById(R.id.header).getVisibility());
	}

	@Test
	public void loyaltyListShowsTheLoyaltyItems() throws Exception {
		assertTrue(follow("asfeature://40.asf"));
		LoyaltyListActivity loyalty = Host.open(started(LoyaltyListActivity.class));
		assertEquals(Arrays.asList("Free shake after 5 visits", "10% off after 10 visits", "Free month after 50 visits"), items(loyalty));
	}

	/** Opens a media data list from the home page and taps its first item. */
	private ActivityController<MediaItemActivity> media(String link) throws Exception {
		follow(link);
		DataItemsActivity list = Host.open(started(DataItemsActivity.class));
		// Clicks row 0 with no view, which is enough to reach onListItemClick.
		list.getListView().performItemClick(null, 0, 0);
		return Robolectric.buildActivity(MediaItemActivity.class, started(MediaItemActivity.class)).setup();
	}

	@Test
	public void mediaItemsShowImagesPlayAudioAndHandVideosToTheBrowser() throws Exception {
		MediaItemActivity image = media("asv:photos").get();
		TextView title = (TextView) image.findViewById(R.id.mediaItemName);
		assertEquals("The weights room", title.getText().toString());
		// The title takes its text colour from the settings.
		assertEquals(0xFF1B5E20, title.getCurrentTextColor());
		WebView imageWeb = (WebView) image.findViewById(R.id.mediaItemWebview);
		assertEquals("http://www.example.com/media/weights.jpg", shadowOf(imageWeb).getLastLoadedUrl());
		WebViewClient client = shadowOf(imageWeb).getWebViewClient();
		// Feeding the page events in order, including a resource that loads after the page has
		// finished, must leave the WebView enabled.
		client.onPageStarted(imageWeb, "http://www.example.com/media/weights.jpg", null);
		client.onPageFinished(imageWeb, "http://www.example.com/media/weights.jpg");
		client.onLoadResource(imageWeb, "http://www.example.com/media/late.css");
		assertTrue(imageWeb.isEnabled());
		back(image);
		assertTrue(image.isFinishing());

		String audioFile = "http://www.example.com/media/warmup.mp3";
		// Registers the audio file with a 60000 ms duration and no preparation delay, so the
		// player can be prepared and started.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioFile), new MediaInfo(60000, 0));
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Collects every player that is created, so a second player would show up in the list.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ActivityController<MediaItemActivity> audio = media("asv:audio");
		Host.idle();
		assertEquals(DataSource.toDataSource(audioFile), players.get(0).getDataSource());
		assertEquals(State.STARTED, players.get(0).getState());
		// A stop and restart must keep using the single player instead of creating another.
		audio.pause().stop().restart().resume();
		assertEquals(1, players.size());
		audio.pause().stop().destroy();
		// Destroying the screen leaves its player in the END state.
		assertEquals(State.END, players.get(0).getState());

		// A device without the stock browser: the video goes to any app that views it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo player = new ResolveInfo();
		player.activityInfo = new ActivityInfo();
		player.activityInfo.packageName = "com.example.player";
		player.activityInfo.name = "com.example.player.Play";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com/media/squats.mp4")), player);
		MediaItemActivity video = media("asv:videos").get();
		Intent browser = Host.nextStarted();
		assertEquals("http://www.example.com/media/squats.mp4", browser.getDataString());
		// The video screen finishes itself once it has handed the file on.
		assertTrue(video.isFinishing());
	}
}
