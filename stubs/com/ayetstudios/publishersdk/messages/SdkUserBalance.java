// Stand-in for the ayeT-Studios publisher SDK: SdkUserBalance.
package com.ayetstudios.publishersdk.messages;

public class SdkUserBalance {
    private final int available, spent, pending;
    public SdkUserBalance(int available, int spent, int pending) { this.available = available; this.spent = spent; this.pending = pending; }
    public int getAvailableBalance() { return available; }
    public int getSpentBalance() { return spent; }
    public int getPendingBalance() { return pending; }
}
