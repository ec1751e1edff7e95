package com.galnevel.section.team;

import com.galnevel.client.BaseFragment;

/** The team tab's member list. TODO(team issue): fill in. */
public class TeamListFragment extends BaseFragment {
}
