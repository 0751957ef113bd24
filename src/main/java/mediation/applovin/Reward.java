/*
 * Holds a reward as an immutable amount and type string, exposed through the RewardItem interface.
 */
package mediation.applovin;

import com.google.android.gms.ads.rewarded.RewardItem;

public final class Reward implements RewardItem {
    public final int amount;
    public final String type;

    public Reward(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    @Override
    public final int getAmount() {
        return this.amount;
    }

    @Override
    public final String getType() {
        return this.type;
    }
}
