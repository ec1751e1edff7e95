package com.galnevel.imageloader;

import android.content.Context;

/** Image loader of the list adapters. */
public class ImageLoader {

	private final Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}
}
