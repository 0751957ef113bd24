/*
 * Holds reader display settings (night mode, text size, text colour and background colour) and
 * parcels them. Public static fields give the text size bounds and the colour strings for day,
 * night and background choices. The four-argument constructor sets every field, and the Parcel
 * constructor reads them back in writeToParcel's order, with the boolean carried as one byte.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class NovelReadSettingBean implements Parcelable {
    /**
     * Nothing in this class clamps textSize to MIN_TEXT_SIZE and MAX_TEXT_SIZE, so callers must
     * apply the 12 to 26 range themselves.
     */
    public static int MAX_TEXT_SIZE = 26;//字体的最大号
    public static int MIN_TEXT_SIZE = 12;//字体的最小号
    public static String DAY_TEXT_COLOR  = "#363636";
    public static String DAY_BG_COLOR = "#EBE0CC";//浅色时的背景
    public static String NIGHT_TEXT_COLOR = "#777777";//夜间模式字体的颜色
    public static String NIGHT_BG_COLOR = "#000000";//深色（夜间模式）的背景
    public static String CONTEXT_BG_COLOR_1 = "#F8F8F8";//浅色的背景
    public static String CONTEXT_BG_COLOR_2 = "#D4E8EF";//淡蓝色的背景
    public static String CONTEXT_BG_COLOR_3 = "#D3EECF";//淡绿色的背景
    public static String CONTEXT_BG_COLOR_4 = "#EBE0CC";//牛皮纸的背景


    private boolean isNight;//是否是夜间模式
    private int textSize;//字体大小
    private String textColor;
    private String bgColor;//背景颜色
    public  NovelReadSettingBean(boolean isNight,int textSize,String textColor,String bgColor){
        this.isNight = isNight;
        this.textSize = textSize;
        this.textColor = textColor;
        this.bgColor = bgColor;
    }
    /**
     * Compares the four settings field by field and returns false for null. Both colour strings
     * are compared with equals on this bean's values, so this bean's bgColor and textColor must be
     * non-null.
     */
    public boolean equals(NovelReadSettingBean bean) {
        if(bean == null){
            return false;
        }
        if(this.isNight != bean.isNight){
            return false;
        }
        if(!this.bgColor.equals(bean.bgColor)){
            return false;
        }
        if(!this.textColor.equals(bean.textColor)){
            return false;
        }
        if(this.textSize != bean.textSize){
            return false;
        }

        return true;
    }

    public String getBgColor() {
        return this.bgColor;
    }

    public String getTextColor() {
        return this.textColor;
    }

    public int getTextSize() {
        return this.textSize;
    }

    public boolean isNight() {
        return this.isNight;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setNight(boolean isNight) {
        this.isNight = isNight;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public NovelReadSettingBean(Parcel in) {
        // Any non-zero byte reads as true, which matches the 1 or 0 written in writeToParcel.
        isNight = in.readByte() != 0;
        textSize = in.readInt();
        textColor = in.readString();
        bgColor = in.readString();
    }

    /**
     * Android finds this by the name CREATOR and rebuilds each bean through the Parcel
     * constructor.
     */
    public static final Creator<NovelReadSettingBean> CREATOR = new Creator<NovelReadSettingBean>() {
        @Override
        public NovelReadSettingBean createFromParcel(Parcel in) {
            return new NovelReadSettingBean(in);
        }

        @Override
        public NovelReadSettingBean[] newArray(int size) {
            return new NovelReadSettingBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order isNight, textSize, textColor, bgColor must match the Parcel constructor's
        // reads.
        dest.writeByte((byte) (isNight ? 1 : 0));
        dest.writeInt(textSize);
        dest.writeString(textColor);
        dest.writeString(bgColor);
    }
}
