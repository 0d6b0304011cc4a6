/*
 * Immutable value holding eight tracker attribution strings. The constructor runs each one through
 * Check.notNull before storing it. toString joins them into an ampersand-separated key=value
 * string, and equals and hashCode walk the same eight fields in the same order.
 */
package app.icons;

public final class AdjustTrackerParams {
	@Override
	public String toString() {
		// Values are appended without URL encoding, so a value containing & or = changes how the
		// string splits into pairs.
		return "adjust_tracker_name=" + trackerName +
			"&adjust_tracker_token=" + trackerToken +
			"&adjust_network=" + network +
			"&adjust_campaign=" + campaign +
			"&adjust_adgroup=" + adGroup +
			"&adjust_creative=" + creative +
			"&adjust_click_label=" + clickLabel +
			"&adjust_adid=" + adid;
	}

	@Override
	public boolean equals(Object o) {
		// Identity short-circuit; the instanceof check below also returns false for null.
		if (o == this) {
			return true;
		}
		if (!(o instanceof AdjustTrackerParams)) {
			return false;
		}
		AdjustTrackerParams other = (AdjustTrackerParams)o;
		return
			Check.equal(trackerName, other.trackerName) &&
			Check.equal(trackerToken, other.trackerToken) &&
			Check.equal(network, other.network) &&
			Check.equal(campaign, other.campaign) &&
			Check.equal(adGroup, other.adGroup) &&
			Check.equal(creative, other.creative) &&
			Check.equal(clickLabel, other.clickLabel) &&
			Check.equal(adid, other.adid);
	}

	@Override
	public int hashCode() {
		// Multiply-by-31 fold over the same fields that equals compares; a null field adds 0, and
		// int overflow simply wraps.
		int hash = 0;
		hash = 31 * hash + (trackerName != null ? trackerName.hashCode() : 0);
		hash = 31 * hash + (trackerToken != null ? trackerToken.hashCode() : 0);
		hash = 31 * hash + (network != null ? network.hashCode() : 0);
		hash = 31 * hash + (campaign != null ? campaign.hashCode() : 0);
		hash = 31 * hash + (adGroup != null ? adGroup.hashCode() : 0);
		hash = 31 * hash + (creative != null ? creative.hashCode() : 0);
		hash = 31 * hash + (clickLabel != null ? clickLabel.hashCode() : 0);
		hash = 31 * hash + (adid != null ? adid.hashCode() : 0);
		return hash;
	}

	public AdjustTrackerParams(
		String trackerName, String trackerToken, String network, String campaign, String adGroup,
		String creative, String clickLabel, String adid) {
		Check.notNull(trackerName, "trackerName");
		Check.notNull(trackerToken, "trackerToken");
		Check.notNull(network, "network");
		Check.notNull(campaign, "campaign");
		Check.notNull(adGroup, "adGroup");
		Check.notNull(creative, "creative");
		Check.notNull(clickLabel, "clickLabel");
		Check.notNull(adid, "adid");
		this.trackerName = trackerName;
		this.trackerToken = trackerToken;
		this.network = network;
		this.campaign = campaign;
		this.adGroup = adGroup;
		this.creative = creative;
		this.clickLabel = clickLabel;
		this.adid = adid;
	}

	/**
	 * All fields are final and set once in the constructor, so an instance never changes after
	 * construction.
	 */
	private final String trackerName;
	private final String trackerToken;
	private final String network;
	private final String campaign;
	private final String adGroup;
	private final String creative;
	private final String clickLabel;
	private final String adid;
}
