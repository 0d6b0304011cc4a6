/*
 * Static helpers: expanding placeholder tokens in mobile URLs, classifying a locale's country as
 * US, UK or other, counting days since the first launch stored in the shared ClockState, loading a
 * Drawable from a URL, and checking the app's system flag. Failures in the locale, download and
 * package lookups become a default return value, not an exception.
 */
package app.icons;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dradatro.android.common.ProjectConfiguration;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.MissingResourceException;

public class CommonUtils {
	public static String processMobileUrl(Context context, String originalUrl) {
		if (originalUrl == null || originalUrl.length() == 0) {
			return null;
		}

		String baseUrl = BaseUrlProvider.baseUrl();
		ProjectConfiguration configuration = ProjectConfiguration.getInstance();

		// Both the http and https forms of {base_url} become the bare base URL, so the scheme
		// comes from BaseUrlProvider. The app key swaps dots for underscores, e.g. package a.b.c
		// yields a_b_c; pro builds get pro for {app_feature_set}, others lite.
		String result = originalUrl
			.replace("http://{base_url}", baseUrl)
			.replace("https://{base_url}", baseUrl)
			.replace("{platform}", "android")
			.replace("{app_key}", context.getApplicationInfo().packageName.replace(".", "_"))
			.replace("{app_branch}", configuration.getTargetAppBranch())
			.replace("{app_feature_set}", configuration.isPro() ? "pro" : "lite");

		Logger.forTag("CommonUtils").d("DradatroUtils::processMobileUrl, result: " + result);
		return result;
	}

	public static boolean isNotUsOrUk(Locale locale) {
		try {
			// getISO3Country throws MissingResourceException when the locale has no three-letter
			// country code; that case counts as neither US nor UK.
			String country = locale.getISO3Country();
			return !country.equalsIgnoreCase(Locale.US.getISO3Country()) &&
				!country.equalsIgnoreCase(Locale.UK.getISO3Country());
		} catch (MissingResourceException e) {
			return true;
		}
	}

	public static boolean isNotUs(Locale locale) {
		try {
			return !locale.getISO3Country().equalsIgnoreCase(Locale.US.getISO3Country());
		} catch (MissingResourceException e) {
			return true;
		}
	}

	public static int usOrUkFlag(Locale locale) {
		try {
			String country = locale.getISO3Country();
			// Inverse of isNotUsOrUk as 1 or 0, with a lookup failure giving 0.
			return (country.equalsIgnoreCase(Locale.US.getISO3Country()) ||
				country.equalsIgnoreCase(Locale.UK.getISO3Country())) ? 1 : 0;
		} catch (MissingResourceException e) {
			return 0;
		}
	}

	/**
	 * Returns the difference in days between the first launch time stored in {@link
	 * ClockState} and today, counting each year as 365 days.
	 *
	 * @return The difference in days between the first launch and the current day.
	 */
	public static int daysSinceFirstLaunch() {
		// Lazily creates the shared ClockState the first time it is needed.
		if (AppClock.clockState == null) {
			AppClock.clockState = new ClockState();
		}

		long firstLaunchTime = AppClock.clockState.firstLaunchTime.get();
		Calendar firstLaunchCalender = new GregorianCalendar();
		firstLaunchCalender.setTimeInMillis(firstLaunchTime);

		Calendar today = new GregorianCalendar();
		today.setTimeInMillis(System.currentTimeMillis());

		// Each date becomes year*365 plus day of year, and the two are subtracted. Example: day
		// 365 of year Y against day 1 of year Y+1 gives (Y+1)*365+1 minus Y*365+365, which is 1.
		int firstLaunchDays = firstLaunchCalender.get(Calendar.YEAR) * 365 + firstLaunchCalender.get(Calendar.DAY_OF_YEAR);
		int todayDays = today.get(Calendar.YEAR) * 365 + today.get(Calendar.DAY_OF_YEAR);

		return todayDays - firstLaunchDays;
	}

	public static Drawable downloadDrawable(String urlString) {
		if (TextUtils.isEmpty(urlString)) {
			return null;
		}
		try {
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			connection.connect();
			// try-with-resources closes the stream once the Drawable is built; any exception on
			// the way is logged and yields null.
			try (InputStream is = connection.getInputStream()) {
				return Drawable.createFromStream(is, "src");
			}
		} catch (Exception ex) {
			Logger.forTag("CommonUtils").e(ex, "downloadDrawable, failed");
			return null;
		}
	}

	/**
	 * Returns whether the app the given {@link Context} belongs to is installed as a system app.
	 *
	 * @param context The context.
	 * @return True if the app is installed as a system app, false if not.
	 */
	public static boolean isPreinstalled(Context context) {
		try {
			// Masks the package's ApplicationInfo flags with FLAG_SYSTEM; a failed lookup is
			// logged and reported as false.
			return (context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		} catch (Exception ex) {
			Logger.forTag("CommonUtils").w(ex, "isAppPreinstalled");
			return false;
		}
	}
}
