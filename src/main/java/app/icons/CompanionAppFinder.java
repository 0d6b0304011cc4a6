/*
 * Builds a shared static list of companion-app entries, keeping an entry only when
 * PackageLookup.findPackage returns null for its main package and for every alternative package.
 * listApps clears the list and offers a fixed sequence of entries to addIfAvailable.
 * addIfAvailable caps the list at maxCount, keeps one entry per name, and puts the entry whose
 * name matches the running app first. Each call returns the same list object, so a later call
 * clears and refills what an earlier caller holds.
 */
package app.icons;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class CompanionAppFinder {
	/**
	 * Public and mutable; addIfAvailable reads it on every call, so a change takes effect on the
	 * next listApps.
	 */
	public static int maxCount = 6;
	public static final class AppEntry {
		public AppEntry(int iconRes, int labelRes, String name, boolean isPro) {
			this.iconRes = iconRes;
			this.labelRes = labelRes;
			this.isPro = isPro;
			this.name = name;
		}

		public int iconRes;
		public int labelRes;
		public final boolean isPro;
		public final String name;
	}

	/**
	 * Entries sharing a name compete: the first one added wins, and later ones with that name are
	 * dropped by isAlreadyAdded, so this call order decides which one appears.
	 */
	public static List<AppEntry> listApps(Context context) {
		apps.clear();
		addIfAvailable(context, new AppEntry(R.drawable.ic_launcher_dradatro_lite, R.string.dradatro_lite, "dradatro", false),
			"com.dradatro.android",
			"com.dradatro.android.pro2"
		);
		addIfAvailable(context, new AppEntry(R.drawable.ic_launcher_steps, R.string.steps, "me", false),
			"com.dradatro.android.me.lite"
		);
		addIfAvailable(context, new AppEntry(R.drawable.ic_launcher_sixpack, R.string.sixpack, "sixpack", false),
			"com.dradatro.android.sixpack.lite"
		);
		addIfAvailable(context, new AppEntry(R.drawable.ic_launcher_roadbike_lite, R.string.roadbike_lite, "roadbike", false),
			"com.dradatro.android.roadbike.lite",
			"com.dradatro.android.roadbike.pro"
		);
		addIfAvailable(context, new AppEntry(R.drawable.ic_launcher_mountain_bike_lite, R.string.mountainbike_lite, "mountainbike", false),
			"com.dradatro.android.mountainbike.lite",
			"com.dradatro.android.mountainbike.pro"
		);
		addIfAvailable(context, new AppEntry(R.drawable.ic_launcher_sleep_better, R.string.sleep, "sleepbetter", false),
			"com.dradatro.android.sleepbetter.lite"
		);
		addIfAvailable(context, new AppEntry(R.drawable.ic_launcher_butt_trainer, R.string.butt_trainer, "butttrainer", false),
			"com.dradatro.android.butttrainer.lite"
		);
		addIfAvailable(context, new AppEntry(R.drawable.ic_launcher_libra, R.string.libra, "libra", false),
			"com.dradatro.android.libra.lite"
		);
		addIfAvailable(context, new AppEntry(R.drawable.ic_launcher_pushups_lite, R.string.pushups_lite, "pushups", false),
			"com.dradatro.android.pushup.lite",
			"com.dradatro.android.pushup.pro"
		);
		addIfAvailable(context, new AppEntry(R.drawable.ic_launcher_situps_lite, R.string.situps_lite, "situps", false),
			"com.dradatro.android.situp.lite",
			"com.dradatro.android.situp.pro"
		);
		addIfAvailable(context, new AppEntry(R.drawable.ic_launcher_heartrate_lite, R.string.heart_rate_lite, "heartrate", false),
			"com.dradatro.android.heartrate.lite",
			"com.dradatro.android.heartrate.pro"
		);

		addIfAvailable(context, new AppEntry(R.drawable.ic_launcher_dradatro_pro, R.string.dradatro_pro, "dradatro", true),
			"com.dradatro.android.pro2"
		);
		// Example: if the roadbike lite package is found but the roadbike pro package is not, the
		// earlier roadbike lite entry is skipped and this pro entry is added. If neither is found,
		// the lite entry is added first and this one is dropped by name.
		addIfAvailable(context, new AppEntry(R.drawable.ic_launcher_roadbike_pro, R.string.roadbike_pro, "roadbike", true),
			"com.dradatro.android.roadbike.pro"
		);
		addIfAvailable(context, new AppEntry(R.drawable.ic_launcher_mountain_bike_pro, R.string.mountainbike_pro, "mountainbike", true),
			"com.dradatro.android.mountainbike.pro"
		);
		addIfAvailable(context, new AppEntry(R.drawable.ic_launcher_squats_lite, R.string.squats_lite, "squats", false),
			"com.dradatro.android.squats.lite",
			"com.dradatro.android.squats.pro"
		);
		addIfAvailable(context, new AppEntry(R.drawable.ic_launcher_pullups_lite, R.string.pullups_lite, "pullups", false),
			"com.dradatro.android.pullup.lite",
			"com.dradatro.android.pullup.pro"
		);
		addIfAvailable(context, new AppEntry(R.drawable.ic_launcher_altimeter_lite, R.string.altimeter_lite, "altimeter", false),
			"com.dradatro.android.altimeter",
			"com.dradatro.android.altimeter.pro"
		);
		addIfAvailable(context, new AppEntry(R.drawable.ic_launcher_pushups_pro, R.string.pushups_pro, "pushups", true),
			"com.dradatro.android.pushup.pro"
		);
		addIfAvailable(context, new AppEntry(R.drawable.ic_launcher_situps_pro, R.string.situps_pro, "situps", true),
			"com.dradatro.android.situp.pro"
		);
		addIfAvailable(context, new AppEntry(R.drawable.ic_launcher_heartrate_pro, R.string.heart_rate_pro, "heartrate", true),
			"com.dradatro.android.heartrate.pro"
		);
		addIfAvailable(context, new AppEntry(R.drawable.ic_launcher_squats_pro, R.string.squats_pro, "squats", true),
			"com.dradatro.android.squats.pro"
		);
		addIfAvailable(context, new AppEntry(R.drawable.ic_launcher_pullups_pro, R.string.pullups_pro, "pullups", true),
			"com.dradatro.android.pullup.pro"
		);
		addIfAvailable(context, new AppEntry(R.drawable.ic_launcher_altimeter_pro, R.string.altimeter_pro, "altimeter", true),
			"com.dradatro.android.altimeter.pro"
		);
		return apps;
	}

	private static void addIfAvailable(Context context, AppEntry entry, String pkg, String... altPkg) {
		// The cap is checked first, so once maxCount entries exist, later calls return without
		// even setting selectedName.
		if (apps.size() >= maxCount) {
			return;
		}
		if (isAlreadyAdded(entry.name)) {
			return;
		}
		// Only the main package is compared with the running app's package, not the alternatives;
		// selectedName is static and listApps does not clear it.
		if (pkg.equals(context.getPackageName())) {
			selectedName = entry.name;
		}
		boolean isInstalled = (PackageLookup.findPackage(context, pkg) != null);
		if (isInstalled) {
			return;
		}
		for (String altP : altPkg) {
			isInstalled = (PackageLookup.findPackage(context, altP) != null);
			if (isInstalled) {
				return;
			}
		}
		// An entry whose name matches the running app goes to index 0, ahead of entries added
		// earlier.
		if (entry.name.equals(selectedName)) {
			apps.add(0, entry);
		} else {
			apps.add(entry);
		}
	}

	private static boolean isAlreadyAdded(String name) {
		// A null name never counts as added.
		if (name == null) {
			return false;
		}
		for (AppEntry entry : apps) {
			if (name.equals(entry.name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Name of the entry whose main package is the running app, once such an entry has been seen.
	 */
	private static String selectedName;

	private static ArrayList<AppEntry> apps = new ArrayList<>();
}
