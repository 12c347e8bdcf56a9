package com.selnedor.lib;

import android.content.Context;
import android.util.Xml;

import com.selnedor.lib.model.AdItem;
import com.selnedor.lib.model.AdsConfig;
import com.selnedor.lib.model.AppItem;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Reads the lists of the server and the bundled defaults. Each element with attributes is one
 * item, its attributes named as the model's fields; lists come back empty, never null.
 */
public final class AdsParser {
	static final String DEFAULT_APPS = "default_apps.xml";

	public static List<AppItem> getApps(Context context, String file) {
		try {
			// A missing file or any other failure gives an empty list.
			return parse(read(context.openFileInput(file)), AppItem.class);
		} catch (Exception e) {
			return new ArrayList<AppItem>();
		}
	}

	public static List<AppItem> getCachedApps(Context context) {
		return getApps(context, AdsCache.MORE_FILE);
	}

	public static List<AppItem> getDefaultApps(Context context) {
		try {
			return parse(read(context.getAssets().open(DEFAULT_APPS)), AppItem.class);
		} catch (Exception e) {
			return new ArrayList<AppItem>();
		}
	}

	public static List<AdItem> parseAds(String data) {
		return parse(data, AdItem.class);
	}

	/** The config's first element, or null when there is none. */
	public static AdsConfig parseConfig(String data) {
		// For example, "<config/>" has no attributes and yields no config.
		List<AdsConfig> configs = parse(data, AdsConfig.class);
		return configs.isEmpty() ? null : configs.get(0);
	}

	static String read(InputStream in) {
		// \A matches only the start of the input, so one next() returns the whole stream; an empty
		// stream gives "".
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String data = scanner.hasNext() ? scanner.next() : "";
		scanner.close();
		return data;
	}

	/**
	 * Fills one T for each element that has attributes; an attribute without a field is skipped,
	 * and a list that can't be read ends where it breaks.
	 */
	static <T> List<T> parse(String data, Class<T> type) {
		List<T> items = new ArrayList<T>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(data));
			for (int event; (event = parser.next()) != XmlPullParser.END_DOCUMENT;) {
				// Only elements with attributes become items, so a bare root such as <apps> is
				// skipped. A root with attributes would become an item too.
				if (event != XmlPullParser.START_TAG || parser.getAttributeCount() == 0)
					continue;
				// type needs a public no-argument constructor; without one the catch returns an
				// empty list.
				T item = type.newInstance();
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					Field field;
					try {
						// getField finds only public fields, inherited ones included, and matches
						// names case-sensitively.
						field = type.getField(parser.getAttributeName(i));
					} catch (NoSuchFieldException e) {
						continue;
					}
					String value = parser.getAttributeValue(i);
					// A value that isn't a number for an int field throws, and the list ends
					// before this item; items read earlier stay.
					if (field.getType() == int.class)
						field.setInt(item, Integer.parseInt(value.trim()));
					else if (field.getType() == boolean.class)
						field.setBoolean(item, Boolean.parseBoolean(value.trim()));
					else
						field.set(item, value);
				}
				// An element cut off mid-tag throws at next() before it gets here, so it is never
				// added.
				items.add(item);
			}
		} catch (Exception e) {
			Logger.logError("AdsParser: " + e);
		}
		return items;
	}
}
