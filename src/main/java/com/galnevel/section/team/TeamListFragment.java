/*
 * Builds the team tab's screen. It parses the members from the tab passed in its arguments and
 * lists them by name on a white list. On a tap it pushes a TestWeb fragment onto the holder
 * activity, with the tab and the chosen member. It relies on mActivity from BaseFragment, so it
 * works only after attachment, and its activity must be a HolderActivity.
 */
package com.galnevel.section.team;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galnevel.client.BaseFragment;
import com.galnevel.client.HolderActivity;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.MultyBioDataModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The team tab's members (its data: {"members":[{name, content}]}); a choice opens TestWeb. */
public class TeamListFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final HomeTabData tab = getArguments().getParcelable("HOME_TAB_DATA");
        final ArrayList<MultyBioDataModel> members = new ArrayList<MultyBioDataModel>();
        try {
            // Members are read in order; a JSON error stops parsing there and is only logged, so
            // the members before it still show and later ones are dropped.
            JSONArray array = new JSONObject(tab.getData()).getJSONArray("members");
            for (int i = 0; i < array.length(); i++) {
                JSONObject member = array.getJSONObject(i);
                // getString throws when a member lacks name or content, which ends parsing at that
                // member.
                members.add(new MultyBioDataModel(member.getString("name"), member.getString("content")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ListView list = new ListView(mActivity);
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<MultyBioDataModel>(mActivity,
                android.R.layout.simple_list_item_1, members));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = new Bundle();
                args.putParcelable("HOME_TAB_DATA", tab);
                args.putParcelable("DATA_BUNDLE_TEAM_MEMBER", members.get(position));
                TestWeb web = new TestWeb();
                web.setArguments(args);
                ((HolderActivity) mActivity).addFragment(web);
            }
        });
        return list;
    }
}
