/*
 * Supplies the Glide license to the licenses dialog library: the summary and the full text both
 * read the same raw resource through getContent, while the name, version and link are fixed
 * strings.
 */
package app.icons;

import android.content.Context;

import de.psdev.licensesdialog.licenses.License;

public final class GlideLicense extends License  {

	@Override
	public String getName() {
		return "Glide License";
	}

	@Override
	public String readSummaryTextFromResources(Context context) {
		return getContent(context, R.raw.license_glide);
	}

	@Override
	public String readFullTextFromResources(Context context) {
		return getContent(context, R.raw.license_glide);
	}

	@Override
	public String getVersion() {
		return "1.0";
	}

	@Override
	public String getUrl() {
		return "https://github.com/bumptech/glide/blob/master/LICENSE";
	}
}
