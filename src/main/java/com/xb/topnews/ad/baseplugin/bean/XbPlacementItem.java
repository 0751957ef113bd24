/*
 * Configuration for one placement: its id, an ordered array of AllianceItem sources, load and
 * cache counts, duplicate count, refresh cooldown, frequency control, head-times setting, and a
 * concurrency flag with its timeout. There are two comparisons. checkEquals looks only at the id
 * and at the sources pair by pair through AllianceItem.checkEquals. equals and hashCode cover
 * every field, with the source array compared through Arrays.deepEquals, which relies on
 * AllianceItem.equals (source and placement only).
 */
package com.xb.topnews.ad.baseplugin.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl;

import java.util.Arrays;

@Keep
public class XbPlacementItem {
    /**
     * 广告位 位置ID
     */
    private String xbPlacement;
    /**
     * 聚合广告位组成
     */
    private AllianceItem[] sdkGroup;
    /**
     * 单次请求加载数量
     */
    private int slots;
    /**
     * 缓存保持的数量
     */
    private int cacheSize;
    /**
     * 重复选择的次数
     */
    private int duplicate;
    /**
     * 刷新冷却时间
     */
    private int refreshCd;
    /**
     * 每个广告位的请求频率控制
     */
    private FrequencyControl placementFrequencyControl;
    /**
     * 首启动次数配置
     */
    private HeadTimesSpecial headTimesSpecial;
    /**
     * 并发请求
     */
    private boolean concurrency;
    /**
     * 并发广告请求超时
     */
    @SerializedName("concurrent_req_timeout")
    private int concurrentReqTimeout;

    public XbPlacementItem() {
    }

    /**
     * Matches only the placement id and the sources; counts, timing, frequency and concurrency
     * settings are ignored.
     */
    public boolean checkEquals(XbPlacementItem other) {
        if (other == null) {
            return false;
        }
        // TextUtils.equals treats two null ids as equal.
        if (!TextUtils.equals(xbPlacement, other.getXbPlacement())) {
            return false;
        }
        // A null array on either side gives false, even when both arrays are null.
        if (sdkGroup == null || other.getSdkGroup() == null) {
            return false;
        }
        if (sdkGroup.length != other.getSdkGroup().length) {
            return false;
        }
        // Elements are compared by index, so [A, B] against [B, A] is false even when the two
        // arrays hold the same items.
        for (int i = 0; i < sdkGroup.length; i++) {
            AllianceItem item = sdkGroup[i];
            // The element of this array is the receiver, so it must be non-null; a null element on
            // the other side just yields false through AllianceItem.checkEquals.
            if (!item.checkEquals(other.getSdkGroup()[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof XbPlacementItem)) return false;
        XbPlacementItem other = (XbPlacementItem) o;
        // The canEqual check runs in both directions, so a subclass can decline equality with a
        // plain instance.
        if (!other.canEqual((Object) this)) return false;
        Object thisXbPlacement = this.getXbPlacement();
        Object otherXbPlacement = other.getXbPlacement();
        if (thisXbPlacement == null ? otherXbPlacement != null : !thisXbPlacement.equals(otherXbPlacement))
            return false;
        // deepEquals compares the elements with AllianceItem.equals, so price and the other
        // AllianceItem fields do not affect this result; two null arrays count as equal.
        if (!Arrays.deepEquals(this.getSdkGroup(), other.getSdkGroup())) return false;
        if (this.getSlots() != other.getSlots()) return false;
        if (this.getCacheSize() != other.getCacheSize()) return false;
        if (this.getDuplicate() != other.getDuplicate()) return false;
        if (this.getRefreshCd() != other.getRefreshCd()) return false;
        Object thisPlacementFrequencyControl = this.getPlacementFrequencyControl();
        Object otherPlacementFrequencyControl = other.getPlacementFrequencyControl();
        // This comparison delegates to FrequencyControl.equals, so that type's equality rules
        // decide this field.
        if (thisPlacementFrequencyControl == null ? otherPlacementFrequencyControl != null : !thisPlacementFrequencyControl.equals(otherPlacementFrequencyControl))
            return false;
        Object thisHeadTimesSpecial = this.getHeadTimesSpecial();
        Object otherHeadTimesSpecial = other.getHeadTimesSpecial();
        if (thisHeadTimesSpecial == null ? otherHeadTimesSpecial != null : !thisHeadTimesSpecial.equals(otherHeadTimesSpecial))
            return false;
        // The concurrency flag and its timeout both take part in equality, unlike in checkEquals.
        if (this.isConcurrency() != other.isConcurrency()) return false;
        if (this.getConcurrentReqTimeout() != other.getConcurrentReqTimeout()) return false;
        return true;
    }

    public boolean canEqual(Object other) {
        return other instanceof XbPlacementItem;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object xbPlacementValue = this.getXbPlacement();
        result = result * PRIME + (xbPlacementValue == null ? 43 : xbPlacementValue.hashCode());
        // deepHashCode gives 0 for a null array and otherwise combines the element hash codes in
        // array order.
        result = result * PRIME + Arrays.deepHashCode(this.getSdkGroup());
        result = result * PRIME + this.getSlots();
        result = result * PRIME + this.getCacheSize();
        result = result * PRIME + this.getDuplicate();
        result = result * PRIME + this.getRefreshCd();
        Object frequencyControlValue = this.getPlacementFrequencyControl();
        result = result * PRIME + (frequencyControlValue == null ? 43 : frequencyControlValue.hashCode());
        Object headTimesSpecialValue = this.getHeadTimesSpecial();
        result = result * PRIME + (headTimesSpecialValue == null ? 43 : headTimesSpecialValue.hashCode());
        // As in the other beans, a boolean adds 79 when true and 97 when false.
        result = result * PRIME + (this.isConcurrency() ? 79 : 97);
        result = result * PRIME + this.getConcurrentReqTimeout();
        return result;
    }

    public String getXbPlacement() {
        return this.xbPlacement;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes this item and its
     * equality result.
     */
    public AllianceItem[] getSdkGroup() {
        return this.sdkGroup;
    }

    public int getSlots() {
        return this.slots;
    }

    public int getCacheSize() {
        return this.cacheSize;
    }

    public int getDuplicate() {
        return this.duplicate;
    }

    public int getRefreshCd() {
        return this.refreshCd;
    }

    public FrequencyControl getPlacementFrequencyControl() {
        return this.placementFrequencyControl;
    }

    public HeadTimesSpecial getHeadTimesSpecial() {
        return this.headTimesSpecial;
    }

    public boolean isConcurrency() {
        return this.concurrency;
    }

    public int getConcurrentReqTimeout() {
        return this.concurrentReqTimeout;
    }

    public void setXbPlacement(String xbPlacement) {
        this.xbPlacement = xbPlacement;
    }

    /**
     * Stores the caller's array reference; later changes to that array show up here.
     */
    public void setSdkGroup(AllianceItem[] sdkGroup) {
        this.sdkGroup = sdkGroup;
    }

    public void setSlots(int slots) {
        this.slots = slots;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setDuplicate(int duplicate) {
        this.duplicate = duplicate;
    }

    public void setRefreshCd(int refreshCd) {
        this.refreshCd = refreshCd;
    }

    public void setPlacementFrequencyControl(FrequencyControl placementFrequencyControl) {
        this.placementFrequencyControl = placementFrequencyControl;
    }

    public void setHeadTimesSpecial(HeadTimesSpecial headTimesSpecial) {
        this.headTimesSpecial = headTimesSpecial;
    }

    public void setConcurrency(boolean concurrency) {
        this.concurrency = concurrency;
    }

    public void setConcurrentReqTimeout(int concurrentReqTimeout) {
        this.concurrentReqTimeout = concurrentReqTimeout;
    }

    @Override
    public String toString() {
        // deepToString prints each source through AllianceItem.toString, or prints null when the
        // array is null.
        return "XbPlacementItem(xbPlacement=" + this.getXbPlacement() + ", sdkGroup=" + Arrays.deepToString(this.getSdkGroup()) + ", slots=" + this.getSlots() + ", cacheSize=" + this.getCacheSize() + ", duplicate=" + this.getDuplicate() + ", refreshCd=" + this.getRefreshCd() + ", placementFrequencyControl=" + this.getPlacementFrequencyControl() + ", headTimesSpecial=" + this.getHeadTimesSpecial() + ", concurrency=" + this.isConcurrency() + ", concurrentReqTimeout=" + this.getConcurrentReqTimeout() + ")";
    }
}
