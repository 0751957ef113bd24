/*
 * Bundles one ad's identifying fields (LogAd) with the outcome of loading it (ResultInfo) into a
 * single log record. equals, hashCode and toString all read through the getters, so whether two
 * records match depends on the equality rules of the two nested types. Both nested objects are
 * null until set, and every comparison here treats null as a value that matches only another null.
 * ResultInfo's constructors scale the elapsed time they receive down by 1000 before storing it,
 * while its setter stores the value unchanged.
 */
package com.xb.topnews.ad.baseplugin.bean;

import androidx.annotation.Keep;

@Keep
public class AdSdkLogGroupInfoItem {
    private LogAd ad;
    private ResultInfo result;


    /**
     * The ad part prints through LogAd.toString; ResultInfo declares no toString, so the result
     * part prints in the default Object form.
     */
    @Override
    public String toString() {
        return "AdSdkLogGroupInfoItem(ad=" + getAd() + ", result=" + getResult() + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AdSdkLogGroupInfoItem)) return false;
        AdSdkLogGroupInfoItem other = (AdSdkLogGroupInfoItem) o;
        // The canEqual check runs in both directions, so a subclass that overrides canEqual can
        // refuse equality with a plain instance and keep equals symmetric.
        if (!other.canEqual((Object) this)) return false;
        Object thisAd = this.getAd();
        Object otherAd = other.getAd();
        if (thisAd == null ? otherAd != null : !thisAd.equals(otherAd)) return false;
        Object thisResult = this.getResult();
        Object otherResult = other.getResult();
        // ResultInfo declares no equals, so this falls back to Object.equals and two records match
        // on result only when they hold the same ResultInfo instance or both hold null.
        if (thisResult == null ? otherResult != null : !thisResult.equals(otherResult)) return false;
        return true;
    }

    public boolean canEqual(Object other) {
        return other instanceof AdSdkLogGroupInfoItem;
    }

    /**
     * Starts at 1, then multiplies by 59 and adds each field's hash, with a null field counting as
     * 43; with both fields null that is (1*59+43)*59+43 = 6061.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object adValue = this.getAd();
        result = result * PRIME + (adValue == null ? 43 : adValue.hashCode());
        Object resultInfo = this.getResult();
        result = result * PRIME + (resultInfo == null ? 43 : resultInfo.hashCode());
        return result;
    }

    /**
     * Outcome of one load: success flag, error code, message, duration and trigger code. All
     * fields are primitives or a String, and the fields that no constructor sets stay at 0, false
     * or null.
     */
    public static class ResultInfo {
        private boolean success;
        private int error;
        private String msg;
        private float duration;
        private int trigger_code;

        public ResultInfo() {
        }

        /**
         * Divides in double, then narrows to float, so a duration of 1500 is stored as 1.5f;
         * trigger_code stays 0 with this constructor.
         */
        public ResultInfo(boolean success, int error, String msg, long duration) {
            this.success = success;
            this.error = error;
            this.msg = msg;
            this.duration = (float) (duration / 1000.0);
        }

        /**
         * Same scaling as the four-argument constructor, with a trigger code also stored.
         */
        public ResultInfo(boolean success, int error, String msg, long duration, int trigger) {
            this.success = success;
            this.error = error;
            this.msg = msg;
            this.duration = (float) (duration / 1000.0);
            this.trigger_code = trigger;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public int getError() {
            return error;
        }

        public void setError(int error) {
            this.error = error;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public float getDuration() {
            return duration;
        }

        /**
         * Stores the value as given, without the division by 1000 that both constructors apply.
         */
        public void setDuration(float duration) {
            this.duration = duration;
        }

        public int getTrigger_code() {
            return trigger_code;
        }

        public void setTrigger_code(int trigger_code) {
            this.trigger_code = trigger_code;
        }
    }

    /**
     * Descriptive fields of one ad plus a load start time; all six fields take part in equals and
     * hashCode.
     */
    @Keep
    public static class LogAd {
        private String id;
        private String source;
        private String placementId;
        private String title;
        private String desc;
        private long startLoadTime;

        @Override
        public String toString() {
            return "AdSdkLogGroupInfoItem.LogAd(id=" + this.getId() + ", source=" + this.getSource() + ", placementId=" + this.getPlacementId() + ", title=" + this.getTitle() + ", desc=" + this.getDesc() + ", startLoadTime=" + this.getStartLoadTime() + ")";
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof AdSdkLogGroupInfoItem.LogAd)) return false;
            AdSdkLogGroupInfoItem.LogAd other = (AdSdkLogGroupInfoItem.LogAd) o;
            // Same two-way canEqual rule as the outer class, so subclasses can opt out of
            // equality.
            if (!other.canEqual((Object) this)) return false;
            Object thisId = this.getId();
            Object otherId = other.getId();
            if (thisId == null ? otherId != null : !thisId.equals(otherId)) return false;
            Object thisSource = this.getSource();
            Object otherSource = other.getSource();
            if (thisSource == null ? otherSource != null : !thisSource.equals(otherSource)) return false;
            Object thisPlacementId = this.getPlacementId();
            Object otherPlacementId = other.getPlacementId();
            if (thisPlacementId == null ? otherPlacementId != null : !thisPlacementId.equals(otherPlacementId))
                return false;
            Object thisTitle = this.getTitle();
            Object otherTitle = other.getTitle();
            if (thisTitle == null ? otherTitle != null : !thisTitle.equals(otherTitle)) return false;
            Object thisDesc = this.getDesc();
            Object otherDesc = other.getDesc();
            if (thisDesc == null ? otherDesc != null : !thisDesc.equals(otherDesc)) return false;
            // The long start time is compared with ==, so it must match exactly, unlike the five
            // strings, which are compared null-safely with equals.
            if (this.getStartLoadTime() != other.getStartLoadTime()) return false;
            return true;
        }

        public boolean canEqual(Object other) {
            return other instanceof AdSdkLogGroupInfoItem.LogAd;
        }

        /**
         * Same 59-multiplier scheme as the outer class, with 43 for each null string and the long
         * folded into an int at the last step.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            Object idValue = this.getId();
            result = result * PRIME + (idValue == null ? 43 : idValue.hashCode());
            Object sourceValue = this.getSource();
            result = result * PRIME + (sourceValue == null ? 43 : sourceValue.hashCode());
            Object placementIdValue = this.getPlacementId();
            result = result * PRIME + (placementIdValue == null ? 43 : placementIdValue.hashCode());
            Object titleValue = this.getTitle();
            result = result * PRIME + (titleValue == null ? 43 : titleValue.hashCode());
            Object descValue = this.getDesc();
            result = result * PRIME + (descValue == null ? 43 : descValue.hashCode());
            long startLoadTimeValue = this.getStartLoadTime();
            // Folds the long by XORing its high 32 bits into the low ones and keeping the low int;
            // for 4294967301 (2^32+5) that is 1 XOR 5 = 4.
            result = result * PRIME + (int) (startLoadTimeValue >>> 32 ^ startLoadTimeValue);
            return result;
        }

        public String getId() {
            return this.id;
        }

        public String getSource() {
            return this.source;
        }

        public String getPlacementId() {
            return this.placementId;
        }

        public String getTitle() {
            return this.title;
        }

        public String getDesc() {
            return this.desc;
        }

        public long getStartLoadTime() {
            return this.startLoadTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Changing this or any other field of an instance that already sits in a hash-based
         * collection changes its hash code.
         */
        public void setStartLoadTime(long startLoadTime) {
            this.startLoadTime = startLoadTime;
        }
    }

    public LogAd getAd() {
        return this.ad;
    }

    public ResultInfo getResult() {
        return this.result;
    }

    public void setAd(LogAd ad) {
        this.ad = ad;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }

}
