/*
 * Builds the home screen from the app data stored in the APP_PREFS preferences. The parsed top bar
 * style colours and labels the top bar, and the parsed tabs fill a list. A tapped tab goes through
 * openTab, which pushes a fragment with addFragment, opens the catalog or starts the login screen.
 * The activity registers itself with the application object so other code can reach it.
 */
package com.galnevel.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.MobAppSettingDataModel;
import com.galnevel.datamodel.entities.MultyBioDataModel;
import com.galnevel.section.team.TeamListFragment;
import com.galnevel.sections.catalognew.CatalogController;
import com.galnevel.storelogin.LoginScreenManager;
import com.galnevel.style.datamodel.HomeTopBar;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Home screen: the app's tabs under the styled top bar. Sections are added over it with the back
 * stack.
 */
public class HolderActivity extends BaseFragmentActivity {

	public HomeTopBar homeTopBar;
	public MultyBioDataModel teamMember;
	public boolean isInMultiBioInfoScreen;
	public TopBarLayout topbarLayout;
	public MobAppSettingDataModel mobAppSettingDataModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holder_activity);
		// Registered first, so code that later asks the application for the holder activity finds
		// this instance.
		MyGalneVelApplication.getInstance().set_holderActivity(this);

		// Missing keys fall back to an empty object or array, so parsing fails only on stored text
		// that is not valid JSON, and that case ends the activity with an IllegalStateException.
		SharedPreferences prefs = getSharedPreferences(AppConstants.APP_PREFS,
				Context.MODE_PRIVATE);
		final List<HomeTabData> tabs;
		try {
			homeTopBar = JSONParsingData.getInstance().setHomeTopBar(
					new JSONObject(prefs.getString("HomeTopBar", "{}")));
			mobAppSettingDataModel = JSONParsingData.getInstance()
					.setMobAppSettingData(
							new JSONObject(prefs.getString("MobappSetting", "{}")));
			tabs = JSONParsingData.getInstance().setHomeTabs(
					new JSONArray(prefs.getString("Tabs", "[]")));
		} catch (JSONException e) {
			throw new IllegalStateException("stored app data is unreadable", e);
		}

		topbarLayout = (TopBarLayout) findViewById(R.id.topbar);
		TextView heading = (TextView) topbarLayout.findViewById(R.id.heading);
		heading.setText(AppConstants.APP_NAME);
		// parseColor needs a leading hash, which the stored colour is expected to lack; a stored
		// ffffff becomes #ffffff.
		topbarLayout.setBackgroundColor(Color.parseColor("#"
				+ homeTopBar.getBackground_color()));
		Utility.setBottomTextStyles(heading, homeTopBar.getFont(),
				homeTopBar.getText_color(), homeTopBar.getText_size());
		// The top bar's back icon acts like the system back key, so it also pops the fragments
		// that addFragment pushed.
		topbarLayout.getBackButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

		ListView tabList = (ListView) findViewById(R.id.tabs_list);
		// ArrayAdapter shows each tab through its toString, which returns the tab's name.
		tabList.setAdapter(new ArrayAdapter<HomeTabData>(this,
				android.R.layout.simple_list_item_1, tabs));
		tabList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				openTab(tabs.get(position));
			}
		});
	}

	/** Opens a tab by its type: team, catalog or settings. */
	public void openTab(HomeTabData tab) {
		// Comparing from the literal keeps a null type from throwing, and any type other than
		// these three does nothing.
		if ("team".equals(tab.getType())) {
			Fragment fragment = new TeamListFragment();
			Bundle args = new Bundle();
			args.putParcelable("HOME_TAB_DATA", tab);
			fragment.setArguments(args);
			addFragment(fragment);
		} else if ("catalog".equals(tab.getType())) {
			CatalogController.openCatalog(this, tab);
		} else if ("settings".equals(tab.getType())) {
			startActivity(new Intent(this, LoginScreenManager.class));
		}
	}

	/** Adds a screen over the current one; back removes it again. */
	public void addFragment(Fragment fragment) {
		// Using add rather than replace leaves the earlier screens in place beneath, so several
		// added screens stack up in the container.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, fragment).addToBackStack(null)
				.commit();
	}

	public void showMagicCurtain(String message) {
		((TextView) findViewById(R.id.magic_curtain_text)).setText(message);
		findViewById(R.id.magic_curtain).setVisibility(View.VISIBLE);
	}

	public void hideMagicCurtain() {
		findViewById(R.id.magic_curtain).setVisibility(View.GONE);
	}
}
