/*
 * Shows each string of the settings' loyalty array as one text row, in array order, built once in
 * onCreate.
 */
package com.calrario.appsplashLibrary.model.VouchersLoyalty;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.calrario.appsplashLibrary.AppSplash;

/**
 * Lists the loyalty items of the settings.
 */
public class LoyaltyListActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, AppSplash.getLoyaltyItems()));
	}
}
