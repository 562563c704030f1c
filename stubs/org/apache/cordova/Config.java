/*
 * Stand-in for Apache Cordova 2.x's Config, which no registry serves: reads the start page from
 * res/xml/config.xml's <content src>, relative to the app's assets unless it is a full URL.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class Config {

	private static String startUrl;

	static void init(Activity activity) {
		XmlResourceParser xml = activity.getResources().getXml(activity.getResources()
				.getIdentifier("config", "xml", activity.getPackageName()));
		try {
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if (event == XmlPullParser.START_TAG && xml.getName().equals("content")) {
					String src = xml.getAttributeValue(null, "src");
					startUrl = src.contains(":") ? src : "file:///android_asset/" + src;
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("config.xml cannot be read", e);
		} finally {
			xml.close();
		}
	}

	public static String getStartUrl() {
		return startUrl;
	}
}
