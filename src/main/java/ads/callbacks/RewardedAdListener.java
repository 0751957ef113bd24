/*
 * Full-screen ad callback with one extra event, onReward, for a granted reward.
 */
package ads.callbacks;

public interface RewardedAdListener extends FullScreenAdListener {
    void onReward();
}
