/*
 * Small-format MBridge ad holder that adds nothing to BaseAdHolder.
 */
package ad.listitem;

import adholder.BaseAdHolder;

public final class MBridgeSmallHolder extends BaseAdHolder {

}
