package com.galnevel.style.datamodel;

import java.io.Serializable;

/** Style of the top bar: colours as RRGGBB, a system font family, the text size in sp. */
public class HomeTopBar implements Serializable {

	private String background_color = "FFFFFF";
	private String font = "sans-serif";
	private String text_color = "000000";
	private String text_size = "18";

	public String getBackground_color() {
		return background_color;
	}

	public String getFont() {
		return font;
	}

	public String getText_color() {
		return text_color;
	}

	public String getText_size() {
		return text_size;
	}
}
