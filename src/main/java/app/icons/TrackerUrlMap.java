/*
 * Groups one tracker's URLs by TrackerUrlType, read from a JSON array of objects with type and url
 * fields, and keeps the name and raw config alongside.
 */
package app.icons;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the type-sorted url map for one tracker.
 */
public final class TrackerUrlMap {
	public final JSONObject config;
	public final Map<TrackerUrlType, List<String>> urlsByType = new HashMap<TrackerUrlType,
		List<String>>();
	public final String name;

	public TrackerUrlMap(String name, JSONObject config, @Nullable JSONArray trackers) {
		this.name = name;
		this.config = config;
		// With a null or empty array the map stays empty, so urlsByType.get returns null for every
		// type; otherwise each type starts with its own list.
		if (trackers != null && trackers.length() != 0) {
			TrackerUrlType[] types = TrackerUrlType.values();
			for (int i = 0, l = types.length; i < l; ++i) {
				this.urlsByType.put(types[i], new LinkedList<String>());
			}
			for (int i = 0; i < trackers.length(); ++i) {
				try {
					JSONObject tracker = trackers.getJSONObject(i);
					String typeStr = tracker.getString("type");
					String urlStr = tracker.getString("url");

					// An unknown type makes valueOf throw, and a missing type or url makes
					// getString throw; in each case the catch below skips that element.
					TrackerUrlType type = TrackerUrlType.valueOf(typeStr.toUpperCase(Locale.US));
					if (type != null && !TextUtils.isEmpty(urlStr)) {
						this.urlsByType.get(type).add(urlStr);
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
