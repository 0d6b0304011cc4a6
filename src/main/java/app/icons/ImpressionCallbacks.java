package app.icons;

/**
 * Defaults report tracking off, no preview and no tracking id.
 */
public abstract class ImpressionCallbacks {
	/**
	 * Returns whether tracking is enabled. Default implementation returns false.
	 *
	 * @return true if callback tracking is enabled
	 */
	public boolean isTrackingEnabled() {
		return false;
	}

	/**
	 * Returns whether this is a preview. Default implementation returns false.
	 */
	public boolean isPreview() {
		return false;
	}

	/**
	 * Get the id used for tracking. Default implementation always returns null.
	 *
	 * @return impression ID (or null)
	 */
	public String getTrackingId() {
		return null;
	}

	/**
	 * No-op hook. ImpressionLogger calls it before building each impression's params.
	 */
	public void reset() {
	}
}
