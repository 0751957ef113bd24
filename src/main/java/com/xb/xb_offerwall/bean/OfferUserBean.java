/*
 * Mutable holder for a user-info response: an int code, a message and a uuid wrapping one nested
 * Infos object. Infos carries an app id, a user id, and a link plus a count for progress and for
 * completion. Accessors read and write fields directly with no checks.
 */
package com.xb.xb_offerwall.bean;

public class OfferUserBean {
    private int code;
    /**
     * The field and its type share the name Infos; it stays null until setInfos, so getInfos can
     * return null.
     */
    private Infos Infos;
    private String message;
    private String uuid;

    public String getUuid() {
        return this.uuid;
    }

    public String getMessage() {
        return this.message;
    }

    public int getCode() {
        return this.code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Infos getInfos() {
        return this.Infos;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * The parameter is named infosList but takes a single Infos object, which is stored by
     * reference.
     */
    public void setInfos(Infos infosList) {
        this.Infos = infosList;
    }

    /**
     * Static nested type, so it can be built on its own; its ints default to 0 and its strings to
     * null.
     */
    public static class Infos {
        private int app_id;
        private String complete_Link;
        private int complete_num;
        private String progress_Link;
        private int progress_num;
        private String userId;

        public int getApp_id() {
            return this.app_id;
        }

        public void setApp_id(int app_id) {
            this.app_id = app_id;
        }

        public String getProgress_Link() {
            return this.progress_Link;
        }

        public void setProgress_Link(String progress_Link) {
            this.progress_Link = progress_Link;
        }

        public String getComplete_Link() {
            return this.complete_Link;
        }

        public void setComplete_Link(String complete_Link) {
            this.complete_Link = complete_Link;
        }

        public int getProgress_num() {
            return this.progress_num;
        }

        public void setProgress_num(int progress_num) {
            this.progress_num = progress_num;
        }

        public int getComplete_num() {
            return this.complete_num;
        }

        public void setComplete_num(int complete_num) {
            this.complete_num = complete_num;
        }

        public String getUserId() {
            return this.userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
