/*
 * Exposes one static map shared by all instances, so entries put into SHARED_PARAMS reach every
 * caller of asMap.
 */
package app.http;

import java.util.HashMap;
import java.util.Map;

public final class SharedParams implements MapProvider {

	public final static HashMap SHARED_PARAMS = new HashMap<>();

	@Override
	public synchronized Map asMap() {
		return SHARED_PARAMS;
	}

}
