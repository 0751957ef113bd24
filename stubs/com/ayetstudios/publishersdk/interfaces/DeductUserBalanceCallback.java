// Stand-in for the ayeT-Studios publisher SDK: DeductUserBalanceCallback.
package com.ayetstudios.publishersdk.interfaces;

public interface DeductUserBalanceCallback {
    void success();
    void failed();
}
