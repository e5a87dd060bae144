/*
 * Reads one JSON settings document from the app's assets into static state, and serves typed
 * values from it through static getters. The instance method getAppSplashSettings must run before
 * any getter, because every getter reads the shared settings object. The tab screen, data lists,
 * loyalty list and push page all read these getters directly. Colours come back as packed ARGB
 * ints through Color.parseColor, and pages come back wrapped as HTMLPage.
 */
package com.calrario.appsplashLibrary;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.calrario.appsplashLibrary.HTMLPages.HTMLPage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Loads the app's settings from the asset APP_ID.json (the app id passed) and serves them to
 * the screens.
 */
public class AppSplash {

	private static final String TAG = "AppSplash";
	private static AppSplash instance;
	/**
	 * Shared by every caller and replaced as a whole on each successful load; a failed load keeps
	 * the previous value, or null before any success.
	 */
	private static JSONObject settings;
	private static String reseller;

	public static AppSplash getInstance() {
		if (instance == null)
			instance = new AppSplash();
		return instance;
	}

	/**
	 * The first argument is ignored; appID names the asset, e.g. appID "app" reads "app.json".
	 */
	public void getAppSplashSettings(String notUsed, String appID, Context context) {
		try {
			InputStream in = context.getAssets().open(appID + ".json");
			// The "\\A" delimiter makes next() return the whole stream as one token; an empty
			// asset makes next() throw, and the catch below logs that as it does a missing file or
			// bad JSON.
			settings = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
		} catch (Exception e) {
			Log.v(TAG, "Exception getAppSplashSettings: " + e.getMessage());
		}
	}

	public static void setReseller(String name) {
		reseller = name;
	}

	public static String getApplicationName() {
		return settings.optString("applicationName");
	}

	public static int getHighlightColour() {
		// parseColor throws IllegalArgumentException for a value it cannot parse, such as a
		// missing key.
		return Color.parseColor(settings.optString("highlightColour"));
	}

	public static int getBackgroundColour() {
		return Color.parseColor(settings.optString("backgroundColour"));
	}

	public static int getHeadlineColour() {
		return Color.parseColor(settings.optString("headlineColour"));
	}

	public static String getDataListServicesID() {
		return settings.optString("dataListServicesID");
	}

	public static HTMLPage getHTMLPage(int pageID) {
		// pageID is a position in the htmlPages array, not a key, so tabs and links must count
		// pages from 0.
		return new HTMLPage(settings.optJSONArray("htmlPages").optString(pageID));
	}

	/** The tabs, each with its title, typeID and, for an HTML page, its pageID. */
	public static JSONArray getTabs() {
		return settings.optJSONArray("tabs");
	}

	/** The data list with its name and items; empty when the settings have no such list. */
	public static JSONObject getDataList(String dataListID) {
		JSONObject dataList = settings.optJSONObject("dataLists").optJSONObject(dataListID);
		// Returning an empty object lets callers use opt methods on it without a null check.
		return dataList != null ? dataList : new JSONObject();
	}

	public static List<String> getLoyaltyItems() {
		JSONArray loyalty = settings.optJSONArray("loyalty");
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < loyalty.length(); i++)
			items.add(loyalty.optString(i));
		return items;
	}
}
