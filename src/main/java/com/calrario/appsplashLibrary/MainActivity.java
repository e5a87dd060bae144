/*
 * Builds a tab host from AppSplash's tab list and turns each tab's typeID into a screen intent
 * through getIntentClassName. It puts the activity itself into every tab intent. Tabs are tagged
 * "tab" plus their index, and refreshTab relies on that tag to destroy the current tab's activity
 * before it rebuilds all tabs. An optional "tab" extra picks the starting tab, and an optional
 * "message" extra is shown as a long toast.
 */
package com.calrario.appsplashLibrary;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.Toast;

import com.calrario.appsplashLibrary.HTMLPages.HTMLPageWebViewActivity;
import com.calrario.appsplashLibrary.model.DataItems.DataItemsActivity;
import com.calrario.appsplashLibrary.model.VouchersLoyalty.LoyaltyListActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The tabbed main screen: one tab per tab of the settings. Its screens get it as the extra
 * mainActivity, to switch and refresh tabs and to open features.
 */
public class MainActivity extends TabActivity implements Serializable {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a "tab" extra the first tab, index 0, is shown.
		addTabs(getIntent().getIntExtra("tab", 0));

		String message = getIntent().getStringExtra("message");
		if (message != null)
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	private void addTabs(int currentTab) {
		TabHost tabHost = getTabHost();
		JSONArray tabs = AppSplash.getTabs();
		for (int i = 0; i < tabs.length(); i++) {
			JSONObject tab = tabs.optJSONObject(i);
			// optInt gives 0 when a tab has no pageID; only type "28" uses the value.
			Intent content = getIntentClassName(tab.optString("typeID"), tab.optInt("pageID"));
			// Tab content is handed over without parcelling, so the activity itself can go along.
			content.putExtra("mainActivity", this);
			tabHost.addTab(tabHost.newTabSpec("tab" + i).setIndicator(tab.optString("title")).setContent(content));
		}
		tabHost.setCurrentTab(currentTab);
	}

	public void switchTab(int tab, boolean refresh) {
		getTabHost().setCurrentTab(tab);
		if (refresh)
			refreshTab();
	}

	/** Starts the current tab's screen afresh. */
	public void refreshTab() {
		int currentTab = getTabHost().getCurrentTab();
		// Only the current tab's activity is destroyed, so rebuilding the tabs creates that one
		// afresh while the tab index stays the same.
		getLocalActivityManager().destroyActivity("tab" + currentTab, true);
		getTabHost().clearAllTabs();
		addTabs(currentTab);
	}

	/** The screen of a feature: "17" loyalty, "28" the HTML page index, any other its data list. */
	public Intent getIntentClassName(String typeID, int index) {
		if (typeID.equals("17"))
			return new Intent(this, LoyaltyListActivity.class);
		if (typeID.equals("28"))
			return new Intent(this, HTMLPageWebViewActivity.class).putExtra("pageID", index);
		// Type "2" is redirected to the list id in dataListServicesID; any other type is itself
		// the list id, e.g. typeID "20" opens data list "20".
		String dataListID = typeID.equals("2") ? AppSplash.getDataListServicesID() : typeID;
		return new Intent(this, DataItemsActivity.class).putExtra("dataListID", dataListID);
	}
}
