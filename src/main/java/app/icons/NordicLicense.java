/*
 * Supplies the DFU library's license to the licenses dialog: the summary and the full text both
 * read one raw resource through getContent, and the name, version and link are fixed strings.
 */
package app.icons;

import android.content.Context;

import de.psdev.licensesdialog.licenses.License;

public final class NordicLicense extends License {

	@Override
	public String getName() {
		return "Nordic Semiconductor License";
	}

	@Override
	public String readSummaryTextFromResources(Context context) {
		return getContent(context, R.raw.license_nordic_semiconductor);
	}

	@Override
	public String readFullTextFromResources(Context context) {
		return getContent(context, R.raw.license_nordic_semiconductor);
	}

	@Override
	public String getVersion() {
		return "1.0";
	}

	@Override
	public String getUrl() {
		return "https://github.com/NordicSemiconductor/Android-DFU-Library/blob/release/LICENSE";
	}
}
