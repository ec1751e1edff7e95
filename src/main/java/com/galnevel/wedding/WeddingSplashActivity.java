/*
 * Lets the user type an event code, loads that event's data, and then saves the code and the
 * event's name in SLPref before restarting SplashScreen. A click sets the global app id and
 * preference file name, then DataStoreModel loads the data and calls back SetData through
 * ISetData. SetData reads the id back from AppConstants and the name from the stored Mobapp JSON,
 * so the id must be set before the load starts.
 */
package com.galnevel.wedding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galnevel.client.BaseFragmentActivity;
import com.galnevel.client.R;
import com.galnevel.client.SplashScreen;
import com.galnevel.datamodel.DataStoreModel;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.ISetData;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** The event chooser: the event code is the event app's id; once loaded, SLPref remembers it. */
public class WeddingSplashActivity extends BaseFragmentActivity implements ISetData {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wedding_splash);
		final EditText code = (EditText) findViewById(R.id.event_code);
		findViewById(R.id.event_open).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = code.getText().toString();
				// An empty code shows a toast and starts no load, so nothing is written.
				if (id.isEmpty()) {
					ToastUtil.showSmallToast(WeddingSplashActivity.this, R.string.event_code_missing);
					return;
				}
				AppConstants.setAppId(id);
				// Each event gets its own preference file, so code "200" uses "AppData_200".
				AppConstants.APP_PREFS = "AppData_" + id;
				new DataStoreModel(WeddingSplashActivity.this, id, null)
						.setData(WeddingSplashActivity.this);
			}
		});
	}

	@Override
	public void SetData() {
		String name = "";
		// If the stored Mobapp JSON does not parse, the name stays "" and the event is still saved
		// and opened.
		try {
			name = JSONParsingData.getInstance().setMobappDataModel(new JSONObject(StorageManager
					.getInstance().getSharedPrefs(this).getString("Mobapp", null))).getName();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// commit writes synchronously, so the SplashScreen started next already sees the new
		// APP_ID and APP_NAME.
		getSharedPreferences("SLPref", MODE_PRIVATE).edit()
				.putString("APP_ID", AppConstants.getAppId()).putString("APP_NAME", name).commit();
		startActivity(new Intent(this, SplashScreen.class));
		// Finishing removes the chooser, so back from the next screen does not return to it.
		finish();
	}
}
