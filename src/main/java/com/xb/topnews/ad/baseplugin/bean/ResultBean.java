/*
 * Records the state of one ad, keyed by id: whether it loaded, was shown and completed, plus a
 * reward value. equals and hashCode cover all five fields, and the id is compared null-safely.
 */
package com.xb.topnews.ad.baseplugin.bean;

public class ResultBean {
    private String id;
    private boolean adLoaded;
    private boolean adShowed;
    private boolean adCompleted;
    private float rewardedValue;

    @Override
    public String toString() {
        return "ResultBean(id=" + this.getId() + ", adLoaded=" + this.isAdLoaded() + ", adShowed=" + this.isAdShowed() + ", adCompleted=" + this.isAdCompleted() + ", rewardedValue=" + this.getRewardedValue() +
                ")";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ResultBean)) return false;
        ResultBean other = (ResultBean) o;
        if (!other.canEqual((Object) this)) return false;
        Object thisId = this.getId();
        Object otherId = other.getId();
        if (thisId == null ? otherId != null : !thisId.equals(otherId)) return false;
        if (this.isAdLoaded() != other.isAdLoaded()) return false;
        if (this.isAdShowed() != other.isAdShowed()) return false;
        if (this.isAdCompleted() != other.isAdCompleted()) return false;
        // Float.compare makes NaN equal to NaN and keeps 0.0 and -0.0 apart, matching the
        // floatToIntBits hash below.
        if (Float.compare(this.getRewardedValue(), other.getRewardedValue()) != 0) return false;
        return true;
    }

    public boolean canEqual(Object other) {
        return other instanceof ResultBean;
    }

    /**
     * Booleans add 79 when true and 97 when false, and a null id adds 43. With a null id, all
     * flags false and a reward of 0.0, the hash is 1256235965.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object idValue = this.getId();
        result = result * PRIME + (idValue == null ? 43 : idValue.hashCode());
        result = result * PRIME + (this.isAdLoaded() ? 79 : 97);
        result = result * PRIME + (this.isAdShowed() ? 79 : 97);
        result = result * PRIME + (this.isAdCompleted() ? 79 : 97);
        result = result * PRIME + Float.floatToIntBits(this.getRewardedValue());
        return result;
    }

    public String getId() {
        return this.id;
    }

    public boolean isAdLoaded() {
        return this.adLoaded;
    }

    public boolean isAdShowed() {
        return this.adShowed;
    }

    public boolean isAdCompleted() {
        return this.adCompleted;
    }

    public float getRewardedValue() {
        return this.rewardedValue;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAdLoaded(boolean adLoaded) {
        this.adLoaded = adLoaded;
    }

    public void setAdShowed(boolean adShowed) {
        this.adShowed = adShowed;
    }

    public void setAdCompleted(boolean adCompleted) {
        this.adCompleted = adCompleted;
    }

    public void setRewardedValue(float rewardedValue) {
        this.rewardedValue = rewardedValue;
    }
}
