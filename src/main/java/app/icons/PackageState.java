/*
 * Parses a state name case-insensitively; null, empty or unknown text maps to NONE rather than
 * throwing.
 */
package app.icons;

import android.text.TextUtils;

import java.util.Locale;

public enum PackageState {
	NONE, INSTALLED, NOT_INSTALLED;

	public static PackageState fromString(String string) {
		if (TextUtils.isEmpty(string)) {
			return NONE;
		}
		try {
			return PackageState.valueOf(string.toUpperCase(Locale.US));
		} catch (IllegalArgumentException e) {
			return NONE;
		}
	}
}
