/*
 * Plain mutable holder for an offer list response: a numeric code, a message, a uuid and a list of
 * OfferBean entries. Each OfferBean is a flat set of offer attributes with matching getters and
 * setters. No method validates, copies or derives anything. Every getter returns the stored field
 * as it is and every setter overwrites it, so values come from Java field defaults until something
 * sets them.
 */
package com.xb.xb_offerwall.bean;

import java.util.List;

/**
 * Nothing here links code, msg and the list; each one is read and written on its own.
 */
public class OfferListBean {
    /**
     * Held as a long here, while the other beans in this package use int for their code.
     */
    private long code;
    /**
     * The field name OfferInfos differs from its accessor pair getOffers and setOffers; the list
     * stays null until setOffers runs.
     */
    private List<OfferBean> OfferInfos;
    private String msg;
    private String uuid;

    /**
     * Returns 0 when the code was never set, since long fields start at zero.
     */
    public long getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list reference itself, so changes made through it are seen by this bean;
     * null when never set.
     */
    public List<OfferBean> getOffers() {
        return this.OfferInfos;
    }

    /**
     * Keeps the caller's list by reference instead of copying it; passing null clears the offers.
     */
    public void setOffers(List<OfferBean> OfferInfos) {
        this.OfferInfos = OfferInfos;
    }

    /**
     * A single offer entry; it is static, so it can be created without an OfferListBean instance.
     */
    public static class OfferBean {
        /**
         * Written through setAuditErrcode, whose parameter is named errcode; 0 until set.
         */
        private long auditErrcode;
        /**
         * Stays null until set; getAuditImages hands out the same list object, not a copy.
         */
        private List<String> auditImages;
        private long catelog_id;
        private String cbtype;
        private String clickId;
        /**
         * coin and newCoinNum are separate long fields; no method here computes one from the
         * other.
         */
        private long coin;
        /**
         * completeSonOfferNum and sonOfferNum are stored separately; nothing here keeps one at or
         * below the other, and negatives are accepted.
         */
        private long completeSonOfferNum;
        /**
         * day2RetentionCountDown and day2RetentionStatus are plain longs with no range check; both
         * are 0 until set.
         */
        private long day2RetentionCountDown;
        private long day2RetentionStatus;
        /**
         * Snake_case fields such as this one keep the same spelling in their accessors, for
         * example getDifficulty_degree.
         */
        private long difficulty_degree;
        /**
         * Stored and returned without interpretation; getExpired is its only reader in this class.
         */
        private long expired;
        private long hot_label;
        /**
         * A separate list from auditImages; getImgs and setImgs are the only accessors that touch
         * it.
         */
        private List<String> imgs;
        private String link;
        private String logoImageUrl;
        private long newCoinNum;
        private long new_and_old_label;
        private String offerClass;
        private String offerType;
        private String open3thappLink;
        private long originalCost;
        private String packageName;
        private String pasteContent;
        /**
         * This capitalised field is reached through getPayout and setPayout; the explicit 0.0d
         * matches the default a double field would get anyway.
         */
        private double Payout = 0.0d;
        private long picsUploadLimit;
        /**
         * Stored as given; this class does no sorting of offers by it.
         */
        private long priority;
        private String required_actions;
        private long sonOfferNum;
        private long status;
        /**
         * Like the other lists, null until set and handed out by reference.
         */
        private List<String> tags;
        private long takeTime;
        private String teaser;
        private long time_to_payout;
        private String title;
        private String webViewOpenType;
        private long xbOfferId;
        /**
         * Like Payout, it is set to 0.0d explicitly, the same value Java would give it.
         */
        private double tv = 0.0d;
        /**
         * false is also the Java default, so isUploadPicPermit returns false until
         * setUploadPicPermit(true) is called.
         */
        private boolean uploadPicPermit = false;
        /**
         * Kept as a String, so this class does no numeric parsing or comparison of it.
         */
        private String updateTs;
        /**
         * Capitalised field behind getTips and setTips; null until set.
         */
        private String Tips;

        public long getPicsUploadLimit() {
            return this.picsUploadLimit;
        }

        public void setPicsUploadLimit(long picsUploadLimit) {
            this.picsUploadLimit = picsUploadLimit;
        }

        public long getCompleteSonOfferNum() {
            return this.completeSonOfferNum;
        }

        public long getSonOfferNum() {
            return this.sonOfferNum;
        }

        public boolean isUploadPicPermit() {
            return this.uploadPicPermit;
        }

        public void setCompleteSonOfferNum(long completeSonOfferNum) {
            this.completeSonOfferNum = completeSonOfferNum;
        }

        public void setSonOfferNum(long sonOfferNum) {
            this.sonOfferNum = sonOfferNum;
        }

        public void setUploadPicPermit(boolean uploadPicPermit) {
            this.uploadPicPermit = uploadPicPermit;
        }

        public String getClickId() {
            return this.clickId;
        }

        public void setClickId(String clickId) {
            this.clickId = clickId;
        }

        public long getTakeTime() {
            return this.takeTime;
        }

        public void setTakeTime(long takeTime) {
            this.takeTime = takeTime;
        }

        public long getOriginalCost() {
            return this.originalCost;
        }

        public void setOriginalCost(long originalCost) {
            this.originalCost = originalCost;
        }

        public long getXbOfferId() {
            return this.xbOfferId;
        }

        public void setXbOfferId(long xbOfferId) {
            this.xbOfferId = xbOfferId;
        }

        public List<String> getAuditImages() {
            return this.auditImages;
        }

        /**
         * The parameter is named imgs but only auditImages is written; the imgs field is left
         * untouched.
         */
        public void setAuditImages(List<String> imgs) {
            this.auditImages = imgs;
        }

        public long getAuditErrcode() {
            return this.auditErrcode;
        }

        public void setAuditErrcode(long errcode) {
            this.auditErrcode = errcode;
        }

        public long getTime_to_payout() {
            return this.time_to_payout;
        }

        public void setTime_to_payout(long time_to_payout) {
            this.time_to_payout = time_to_payout;
        }

        /**
         * Returns Payout unchanged; no rounding or conversion happens here.
         */
        public double getPayout() {
            return this.Payout;
        }

        public void setPayout(double payout) {
            this.Payout = payout;
        }

        public long getCatelog_id() {
            return this.catelog_id;
        }

        public double getTv() {
            return this.tv;
        }

        public void setTv(double tv) {
            this.tv = tv;
        }

        public void setCatelog_id(long catelog_id) {
            this.catelog_id = catelog_id;
        }

        public String getLogoImageUrl() {
            return this.logoImageUrl;
        }

        public void setLogoImageUrl(String logoImageUrl) {
            this.logoImageUrl = logoImageUrl;
        }

        public String getRequired_actions() {
            return this.required_actions;
        }

        public void setRequired_actions(String required_actions) {
            this.required_actions = required_actions;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public long getDay2RetentionStatus() {
            return this.day2RetentionStatus;
        }

        public void setDay2RetentionStatus(long day2RetentionStatus) {
            this.day2RetentionStatus = day2RetentionStatus;
        }

        public long getDay2RetentionCountDown() {
            return this.day2RetentionCountDown;
        }

        public void setDay2RetentionCountDown(long day2RetentionCountDown) {
            this.day2RetentionCountDown = day2RetentionCountDown;
        }

        public String getOfferType() {
            return this.offerType;
        }

        public void setOfferType(String offerType) {
            this.offerType = offerType;
        }

        public List<String> getTags() {
            return this.tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public long getHot_label() {
            return this.hot_label;
        }

        public void setHot_label(long hot_label) {
            this.hot_label = hot_label;
        }

        public long getNew_and_old_label() {
            return this.new_and_old_label;
        }

        public void setNew_and_old_label(long new_and_old_label) {
            this.new_and_old_label = new_and_old_label;
        }

        public long getNewCoinNum() {
            return this.newCoinNum;
        }

        public void setNewCoinNum(long newCoinNum) {
            this.newCoinNum = newCoinNum;
        }

        public long getDifficulty_degree() {
            return this.difficulty_degree;
        }

        public void setDifficulty_degree(long difficultyDegree) {
            this.difficulty_degree = difficultyDegree;
        }

        public String getPasteContent() {
            return this.pasteContent;
        }

        public void setPasteContent(String pasteContent) {
            this.pasteContent = pasteContent;
        }

        public long getPriority() {
            return this.priority;
        }

        public void setPriority(long priority) {
            this.priority = priority;
        }

        public String getOfferClass() {
            return this.offerClass;
        }

        public void setOfferClass(String offerClass) {
            this.offerClass = offerClass;
        }

        public String getCbtype() {
            return this.cbtype;
        }

        public void setCbtype(String cbtype) {
            this.cbtype = cbtype;
        }

        public long getStatus() {
            return this.status;
        }

        public void setStatus(long status) {
            this.status = status;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTeaser() {
            return this.teaser;
        }

        public void setTeaser(String teaser) {
            this.teaser = teaser;
        }

        public String getWebViewOpenType() {
            return this.webViewOpenType;
        }

        public void setWebViewOpenType(String webViewOpenType) {
            this.webViewOpenType = webViewOpenType;
        }

        public String getOpen3thappLink() {
            return this.open3thappLink;
        }

        public void setOpen3thappLink(String open3thappLink) {
            this.open3thappLink = open3thappLink;
        }

        public String getLink() {
            return this.link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public long getCoin() {
            return this.coin;
        }

        public void setCoin(long coin) {
            this.coin = coin;
        }

        public List<String> getImgs() {
            return this.imgs;
        }

        /**
         * Replaces only the imgs reference; auditImages keeps its own list.
         */
        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public long getExpired() {
            return this.expired;
        }

        public void setExpired(long expired) {
            this.expired = expired;
        }

        /**
         * Returns the raw string as stored, or null until setUpdateTs runs.
         */
        public String getUpdateTs() {
            return this.updateTs;
        }

        public void setUpdateTs(String updateTs) {
            this.updateTs = updateTs;
        }

        public String getTips() {
            return this.Tips;
        }

        public void setTips(String tips) {
            this.Tips = tips;
        }
    }
}
