/*
 * Settings model whose snake_case fields match the MobappSetting JSON keys, so JSONParsingData can
 * fill it with Gson. String fields start empty and boolean fields start false. These defaults
 * stand when the stored settings lack a key, as with the {} fallback in HolderActivity.
 */
package com.galnevel.datamodel.entities;

/** The app's settings (MobappSetting). */
public class MobAppSettingDataModel {

	private String white_label = "";
	private String is_qr_code_loyalty = "";
	private String android_url = "";
	private String itunes_url = "";
	private boolean video_interstitial;
	private String galnevel_mobile = "";
	private String galnevel_email = "";
	private String welcome_msg = "";
	private String welcome_msg_heading = "";
	private boolean original_price_visible;

	public String getWhite_label() {
		return white_label;
	}

	public String getIsQRCodeLoyalty() {
		return is_qr_code_loyalty;
	}

	public String getAndroidUrl() {
		return android_url;
	}

	public String getItunesUrl() {
		return itunes_url;
	}

	public boolean isVideoInterstitial() {
		return video_interstitial;
	}

	public String getGalnevel_mobile() {
		return galnevel_mobile;
	}

	public String getGalnevel_email() {
		return galnevel_email;
	}

	public String getWelcome_msg() {
		return welcome_msg;
	}

	public String getWelcome_msg_heading() {
		return welcome_msg_heading;
	}

	public boolean isOriginalPriceVisible() {
		return original_price_visible;
	}
}
