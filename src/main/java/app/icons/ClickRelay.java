package app.icons;

import android.view.View;
import android.webkit.JavascriptInterface;

/**
 * Forwards click calls made from JavaScript to a click listener, passing the given view.
 */
final class ClickRelay {
	/* package */ ClickRelay(View.OnClickListener listener, View view) {
		this.listener = listener;
		this.view = view;
	}

	@JavascriptInterface
	public final void onClick() {
		// Runs on the WebView's JavaScript bridge thread, not the main thread.
		listener.onClick(view);
	}

	private View.OnClickListener listener;
	private View view;
}
