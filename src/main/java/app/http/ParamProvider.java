/*
 * Supplies a request-parameter map whose shape depends on type. Type 1 creates a one-entry map
 * with a random session_id at construction. Other types return whatever params the owner assigns
 * later, and type 0 expects that map to be a ParamMap.
 */
package app.http;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

public final class ParamProvider implements MapProvider {

	public Map params;
	public final int type;

	/**
	 * Joined with commas into the sdk_features parameter by UrlBuilder.
	 */
	public final static String[] SDK_FEATURES = new String[] { "MPI", "VPL", "JUD", "BLE", "INV", "IVE" };

	public ParamProvider(int type) {
		this.type = type;

		switch (this.type) {
			case 1:
				params = Collections.singletonMap("session_id", UUID.randomUUID().toString());
				break;
		}

	}

	private synchronized Map sessionParams() {
		return (ParamMap) this.params;
	}

	private synchronized Map defaultParams() {
		return this.params;
	}

	@Override
	public Map asMap() {
		switch (this.type) {
			case 0:
				return sessionParams();
			default:
				return defaultParams();
		}
	}
}
