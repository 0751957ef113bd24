/*
 * Mutable holder for one update result: app type, id, version, message, download URL, store URL
 * and a force flag. It can be passed between Android components as a Parcelable. Callers fill it
 * through the no-argument constructor and setters. writeToParcel and the Parcel constructor copy
 * all seven fields in one fixed order.
 */
package com.dradanex.upgrade;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.ParcelableCreators;

public class UpdateResult implements Parcelable {

    /**
     * Parcel reconstruction goes through ParcelableCreators with argument 17, not an inline Creator.
     */
    public static final Creator<UpdateResult> CREATOR = new ParcelableCreators(17);
    private String appType; //app类型
    private boolean force; //是否强制更新
    private String msg; //更新说明
    private String url; //下载地址
    private String version; //版本号
    private String id; //应用编号
    private String storeUrl;

    /**
     * Leaves every string null and force false until the setters fill them.
     */
    public UpdateResult() {
    }

    public String getAppType() {
        return appType;
    }

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public boolean isForce() {
        return force;
    }

    public void setAppType(String str) {
        appType = str;
    }

    public void setForce(boolean flag) {
        force = flag;
    }

    public void setId(String str) {
        id = str;
    }

    public void setMsg(String str) {
        msg = str;
    }

    public void setStoreUrl(String str) {
        storeUrl = str;
    }

    public void setUrl(String str) {
        url = str;
    }

    public void setVersion(String str) {
        version = str;
    }

    public String toString() {
        // Leaves out id and storeUrl, so two results that differ only in those fields print the
        // same.
        return (new StringBuilder()).append("UpdateResult{appType='").append(appType).append('\'').append(", url='").append(url).append('\'').append(", force=").append(force).append(", version='").append(version).append('\'').append(", msg='").append(msg).append('\'').append('}').toString();
    }

    /**
     * Writes in the order id, appType, storeUrl, url, force, version, msg. The Parcel constructor
     * must read in exactly this order, or every later field shifts into the wrong slot.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(appType);
        parcel.writeString(storeUrl);
        parcel.writeString(url);
        // Stores force as one byte, 1 or 0, because the flag is written here as a byte rather than
        // a boolean.
        parcel.writeByte(force ? (byte) 1 : (byte) 0);
        parcel.writeString(version);
        parcel.writeString(msg);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    public UpdateResult(Parcel parcel) {

        id = parcel.readString();
        appType = parcel.readString();
        storeUrl = parcel.readString();
        url = parcel.readString();
        // Any nonzero byte counts as true, so the 1 written for force = true reads back as true.
        force = parcel.readByte() != 0;
        version = parcel.readString();
        msg = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the fields written are only strings and a byte, with no file
        // descriptors.
        return 0;
    }
}
