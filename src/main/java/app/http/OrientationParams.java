/*
 * Supplies the orientation request parameter. An orientation value of 0 yields an empty map, and
 * any other value yields a single orientation entry based on the shared DeviceInfo2.
 */
package app.http;

import java.util.Collections;
import java.util.Map;

public final class OrientationParams implements MapProvider {
    public final int orientation;
    
    public OrientationParams(int orientation) {
        this.orientation = orientation;
    }

    private synchronized Map getOrientationParams() {
        DeviceInfo2 deviceInfo;
        deviceInfo = DeviceInfo2.instance;
        // Before DeviceInfo2.getInstance has run there is nothing to read, so the map is empty.
        if (deviceInfo == null) {
            return Collections.EMPTY_MAP;
        }
        String[] orientations = {"portrait", "landscape", "portrait", "landscape", "portrait"};
        int rotation = deviceInfo.windowManager.getDefaultDisplay().getRotation();
        // For natural-landscape devices the index shifts by one, flipping the answer. Such a
        // device at rotation 0 reads index 1, landscape, and a phone at rotation 1 also reads
        // landscape; five entries cover rotation 3 plus one.
        String orientation = orientations[deviceInfo.landscape ? rotation + 1 : rotation];
        
        return Collections.singletonMap("orientation", orientation);
    }

    private synchronized Map getDefaultParams() {
        com.fyber.FyberSdk.Ϳ().Ϳ.getClass();
        return Collections.EMPTY_MAP;
    }

    @Override
    public final Map asMap() {
        switch (orientation) {
            case 0:
                return getDefaultParams();
            default:
                return getOrientationParams();
        }
    }
}
