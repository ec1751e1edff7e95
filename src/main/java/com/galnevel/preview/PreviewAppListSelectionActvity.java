/*
 * Lists the apps passed in the APPLICATIONS extra by name. On a tap it switches the global app
 * settings to the chosen app and starts the splash screen with that app. Each app gets its own
 * preferences file named after its id, so previews keep their stored data apart.
 */
package com.galnevel.preview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galnevel.client.BaseFragmentActivity;
import com.galnevel.client.SplashScreen;
import com.galnevel.preview.entities.AppData;
import com.galnevel.utilities.AppConstants;

import java.util.ArrayList;

/** Lists a customer's apps (APPLICATIONS); the chosen one starts as a preview app. */
public class PreviewAppListSelectionActvity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ArrayList<AppData> apps = getIntent().getParcelableArrayListExtra("APPLICATIONS");
		// names is filled in the same order as apps, so a list position indexes both.
		ArrayList<String> names = new ArrayList<String>();
		for (AppData app : apps) {
			names.add(app.getName());
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppData app = apps.get(position);
				AppConstants.setAppId(app.getId());
				AppConstants.APP_NAME = app.getName();
				// An app with id 42, for example, stores its data in AppData_42.
				AppConstants.APP_PREFS = "AppData_" + app.getId();
				AppConstants.isCustomized = false;
				AppConstants.isPasswordlessPreviewApp = true;
				Intent intent = new Intent(PreviewAppListSelectionActvity.this, SplashScreen.class);
				intent.putExtra("SELECTED_APPLICATION", app);
				startActivity(intent);
			}
		});
		setContentView(list);
	}
}
