/*
 * Hosts a settings and profile flow in one ViewFlipper whose four children are switched by index,
 * both by this activity and by the child screens, which receive this activity as their ISetView
 * listener and call setView. Start-up picks the first child from the launch intent, the login
 * state and the stored login type. Back presses step through the children according to the
 * IS_EDIT_PROFILE flag. The top bar is styled from the application's holder activity. A shared
 * FacebookUtilities instance has its callback attached only between onStart and onStop and
 * receives every activity result.
 */
package com.galnevel.storelogin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.galnevel.client.BaseFragmentActivity;
import com.galnevel.client.MyGalneVelApplication;
import com.galnevel.client.R;
import com.galnevel.social.LoginType;
import com.galnevel.social.SocialManager;
import com.galnevel.style.datamodel.HomeTopBar;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;
import com.galnevel.utilities.facebook.FacebookUtilities;

public class LoginScreenManager extends BaseFragmentActivity implements
		ISetView {
	
	/**
	 * Public and static, so it is shared by every instance; each back press resets it to false.
	 */
	public static boolean IS_FB_CHECKIN = false;
	
	ViewFlipper viewflip;
	LoginScreen loginScreen;
	ProfileScreen profileScreen;
	EditProfileScreen editProfileScreen;
	SocialProfilePageScreen socialProfilePageScreen;
	private FacebookUtilities facebookUtilities;
	/**
	 * True only when the launch intent carries the IS_EDIT_PROFILE extra and a user is logged in;
	 * then backing out of child 3, or from child 1 toward child 0, finishes the activity instead
	 * of showing child 0.
	 */
	private boolean IS_EDIT_PROFILE = false;
	private TextView mTopBarTitle;
	private ImageView mTopBarImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		facebookUtilities = FacebookUtilities.getInstance(this);
		
		setContentView(R.layout.login_manager_layout);
		MyGalneVelApplication application = ((MyGalneVelApplication)getApplicationContext());
		// Colors are stored without the leading "#", so it is prepended before parsing;
		// Color.parseColor throws IllegalArgumentException if the stored value is not a valid
		// color.
		HomeTopBar topbar = application.get_holderActivity().homeTopBar;
		
		 RelativeLayout topbarLayout = (RelativeLayout) findViewById(R.id.topbar);
			
			mTopBarTitle = (TextView) topbarLayout.findViewById(R.id.heading) ;
			mTopBarImage = (ImageView) findViewById(R.id.customIV);
		
		ImageView icon = (ImageView) findViewById(R.id.icon);
		 topbarLayout.setBackgroundColor(Color.parseColor("#"+topbar.getBackground_color()));
		 Utility.setBottomTextStyles(mTopBarTitle, topbar.getFont(), topbar.getText_color(), topbar.getText_size());
		 icon.setColorFilter(Color.parseColor("#"+topbar.getText_color()),PorterDuff.Mode.SRC_ATOP);
		viewflip = (ViewFlipper) findViewById(R.id.viewflip);
		loginScreen = (LoginScreen) findViewById(R.id.login_screen);
		profileScreen = (ProfileScreen) findViewById(R.id.profile_screen);
		editProfileScreen = (EditProfileScreen) findViewById(R.id.editProfile_screen);
		socialProfilePageScreen = (SocialProfilePageScreen) findViewById(R.id.socialProfilePageScreen);

		loginScreen.setViewListenor(this);
		profileScreen.setViewListenor(this);
		editProfileScreen.setViewListenor(this);
		socialProfilePageScreen.setViewListenor(this);		

		// Only the presence of the extra is checked, never its value. A logged-in Facebook or
		// Twitter user gets child 3; any other stored type, including the empty default, gets
		// child 1.
		if (getIntent().hasExtra("IS_EDIT_PROFILE")) {
			if(SocialManager.getInstance().isUserLoggedIn(this)) {
				IS_EDIT_PROFILE = true;
				setTopBarTitle(getString(R.string.edit_profile));								
				String loginType = StorageManager.getInstance().getSharedPrefs(LoginScreenManager.this).getString("PREFS_LOGIN_TYPE", "");				
				if(loginType.equals(LoginType.FACEBOOK.toString()) || loginType.equals(LoginType.TWITTER.toString())) {
					viewflip.setDisplayedChild(3);
				} else {
					viewflip.setDisplayedChild(1);
				}
			} else {
				setTopBarTitle(getString(R.string.settings));
				viewflip.setDisplayedChild(0);
			}
		} else {
			setTopBarTitle(getString(R.string.settings));
			viewflip.setDisplayedChild(0);
		}

		icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// When the flag is set but the image URL is empty, neither show method runs, so the title
		// and image keep the visibility from the layout.
		if (AppConstants.sIsShowSectionTopBarImageOnAllScreens)
		{
			if (!(AppConstants.topBarMessageImg
					.equalsIgnoreCase("")))
			{

				showTopBarImage();
				String imageURL = AppConstants.topBarMessageImg;
				AQuery aq = new AQuery(this);

				// A cached bitmap is shown at once; otherwise AQuery loads it asynchronously.
				// Inside onCreate the view has not been laid out yet, so the requested width is
				// usually 0.
				Bitmap bitmap = aq.getCachedImage(imageURL);
			
				if (bitmap != null)
					mTopBarImage.setImageBitmap(bitmap);
				else
				{
					int reqWidth = aq.id(mTopBarImage).getImageView().getWidth();
					aq.id(mTopBarImage).image(imageURL,
							false, true, reqWidth , -1,
							new BitmapAjaxCallback() {
								@Override
								protected void callback(String url,
										ImageView iv, Bitmap bm,
										AjaxStatus status) {
									super.callback(url, iv, bm, status);
									iv.setImageBitmap(bm);
								}
							});
				}

			}
		}
		else
		{
			showTopBarTitle();
		}
	}

	@Override
	public void onBackPressed() {
		IS_FB_CHECKIN = false;
		if (viewflip.getDisplayedChild() > 0) {
			if(viewflip.getDisplayedChild() != 3) {
				if((viewflip.getDisplayedChild()-1)==0 && IS_EDIT_PROFILE) {
					super.onBackPressed();
				} else {
					viewflip.setDisplayedChild(viewflip.getDisplayedChild()-1);
				}
			} else {
				if(IS_EDIT_PROFILE) {
					super.onBackPressed();
				} else {
					viewflip.setDisplayedChild(0);
				}
			}
		} else {
			super.onBackPressed();
		}
		Utility.hideKeyBoard(LoginScreenManager.this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with removeCallback in onStop, so Facebook session events reach this activity
		// only while it is visible.
		facebookUtilities.addCallback();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Utility.hideKeyBoard(LoginScreenManager.this);
		facebookUtilities.removeCallback();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets FacebookUtilities complete a login that a child screen started through another
		// activity.
		facebookUtilities.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void setView(int val) {
		switch (val) {
		case 0:
			viewflip.setDisplayedChild(val);
			break;

		case 1:
			viewflip.setDisplayedChild(val);
			break;

		case 2:
			setTopBarTitle(getString(R.string.edit_profile));
			viewflip.setDisplayedChild(val);
			break;
		case 3:
				viewflip.setDisplayedChild(val);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * The image and the title are mutually exclusive; each helper shows one and removes the other
	 * from layout.
	 */
	private void showTopBarImage() {
		mTopBarImage.setVisibility(View.VISIBLE);
		mTopBarTitle.setVisibility(View.GONE);		
	}
	
	private void showTopBarTitle() {
		mTopBarTitle.setVisibility(View.VISIBLE);
		mTopBarImage.setVisibility(View.GONE);		
	}
	
	private void setTopBarTitle(String title) {
		mTopBarTitle.setText(title);
	}
}
