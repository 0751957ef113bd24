// Stand-in for the ayeT-Studios publisher SDK (com.ayetstudios.publishersdk): UserBalanceCallback.
package com.ayetstudios.publishersdk.interfaces;

import com.ayetstudios.publishersdk.messages.SdkUserBalance;

public interface UserBalanceCallback {
    void userBalanceChanged(SdkUserBalance balance);
    void userBalanceInitialized(SdkUserBalance balance);
    void initializationFailed();
}
