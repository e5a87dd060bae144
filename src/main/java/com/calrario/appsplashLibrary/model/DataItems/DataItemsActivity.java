/*
 * Shows one data list from AppSplash as plain text rows, and keeps its item array so a tap can map
 * a row position back to its JSON item. A tapped item without "file" does nothing. A tapped item
 * with one passes its file name, title and mediaTypeID to the media screen as extras.
 */
package com.calrario.appsplashLibrary.model.DataItems;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrario.appsplashLibrary.AppSplash;
import com.calrario.appsplashLibrary.R;
import com.calrario.appsplashLibrary.model.Media.MediaItemActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the item titles of the data list dataListID, under its name when showHeader is "yes".
 * An item with a file opens it in MediaItemActivity.
 */
public class DataItemsActivity extends ListActivity {

	/**
	 * Set in onCreate and indexed by row position, so the adapter's titles must stay in the
	 * array's order.
	 */
	JSONArray items;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dataitems);

		JSONObject dataList = AppSplash.getDataList(getIntent().getStringExtra("dataListID"));
		TextView header = (TextView) findViewById(R.id.header);
		header.setText(dataList.optString("name"));
		// Any value but exactly "yes" hides the header; intents built by MainActivity carry no
		// showHeader, so tabs never show it.
		header.setVisibility("yes".equals(getIntent().getStringExtra("showHeader")) ? View.VISIBLE : View.GONE);

		// A list without items shows no rows, and onListItemClick then never runs.
		items = dataList.has("items") ? dataList.optJSONArray("items") : new JSONArray();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < items.length(); i++)
			titles.add(items.optJSONObject(i).optString("title"));
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		JSONObject item = items.optJSONObject(position);
		if (item.has("file")) {
			Intent intent = new Intent(this, MediaItemActivity.class);
			intent.putExtra("mediaItemFileName", item.optString("file"));
			intent.putExtra("mediaItemTitle", item.optString("title"));
			intent.putExtra("mediaTypeID", item.optString("mediaTypeID"));
			startActivity(intent);
		}
	}
}
