/*
 * Wraps one shared Segment Analytics client and forwards each named event to its track call, with
 * the string map copied into a Properties object.
 */
package com.galnevel.analytics.segmentIO;

import android.content.Context;

import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

import java.util.Map;

/** Sends the app's events to Segment. */
public class SegmentAnalytics {

	private static SegmentAnalytics instance;
	private final Analytics analytics;

	private SegmentAnalytics(Context context) {
		analytics = Analytics.with(context.getApplicationContext());
	}

	/**
	 * Synchronized so concurrent first calls build only one client; later calls ignore the context
	 * passed in.
	 */
	public static synchronized SegmentAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new SegmentAnalytics(context);
		}
		return instance;
	}

	public void sendTrackEventData(String event, Map<String, String> data) {
		Properties properties = new Properties();
		properties.putAll(data);
		analytics.track(event, properties);
	}
}
