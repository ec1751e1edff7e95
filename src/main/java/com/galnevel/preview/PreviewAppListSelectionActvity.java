package com.galnevel.preview;

import com.galnevel.client.BaseFragmentActivity;

/** Lists a customer's apps. TODO(launch variants issue): fill in. */
public class PreviewAppListSelectionActvity extends BaseFragmentActivity {
}
