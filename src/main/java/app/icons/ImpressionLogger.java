/*
 * Logs an impression at most once per instance. logImpression resets the callbacks, lets the
 * tracker fill a new map, and passes the map to the subclass hook.
 */
package app.icons;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class ImpressionLogger {
	private final Context context;
	protected final ImpressionCallbacks listener;
	protected final ImpressionTracker tracker;

	public ImpressionLogger(Context context, ImpressionCallbacks listener, ImpressionTracker tracker) {
		this.context = context;
		this.listener = listener;
		this.tracker = tracker;
	}

	protected abstract void onLogImpression(Map<String, String> params);

	public final void logImpression() {
		if (logged) {
			return;
		}
		if (listener != null) {
			listener.reset();
		}
		Map<String, String> params = new HashMap<String, String>();
		if (tracker != null) {
			tracker.addTrackingParams(params);
		}
		onLogImpression(params);
		// Set only after the hook returns, so an exception there leaves the logger free to try
		// again.
		logged = true;
		DebugMessage.show(context, "Impression logged");
	}

	private boolean logged;
}
