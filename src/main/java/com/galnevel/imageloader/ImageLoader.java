package com.galnevel.imageloader;

import android.content.Context;

/** Image loader of the list adapters. */
public class ImageLoader {

	public ImageLoader(Context context) {
	}
}
