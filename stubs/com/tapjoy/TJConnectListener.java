// Stand-in for the Tapjoy SDK: TJConnectListener.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();
    void onConnectFailure();
}
