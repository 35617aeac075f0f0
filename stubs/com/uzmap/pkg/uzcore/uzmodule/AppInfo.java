// Stand-in for the uzmap engine's app info: the feature params of assets/widget/config.xml.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class AppInfo {
	private final HashMap<String, String> mValues = new HashMap<String, String>();

	public AppInfo(Context context) {
		try (InputStream in = context.getAssets().open("widget/config.xml")) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			String feature = null;
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e != XmlPullParser.START_TAG) continue;
				String name = parser.getAttributeValue(null, "name");
				if (parser.getName().equals("feature")) {
					feature = name;
				} else if (parser.getName().equals("param") && feature != null) {
					mValues.put(feature + "/" + name, parser.getAttributeValue(null, "value"));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("widget/config.xml unreadable", e);
		}
	}

	public String getFeatureValue(String feature, String key) {
		return mValues.get(feature + "/" + key);
	}
}
