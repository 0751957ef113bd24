/*
 * Groups three arrays for one response: recommended novels, the category list, and novels grouped
 * by category. It is not Parcelable, and equals, hashCode and toString treat each array by its
 * contents.
 */
package com.xb.topnews.net.bean;

import java.util.Arrays;

public class NovelRecommendCategorys {

    private NovelBean[] recommend;
    private NovelCategory[] categorys;
    private NovelsWithCategory[] data;

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof NovelRecommendCategorys))
            return false;
        NovelRecommendCategorys other = (NovelRecommendCategorys)o;
        if (!other.canEqual((Object)this))
            return false;
        // The arrays are checked in the order recommend, categorys, data, and the first mismatch
        // returns false. Each deepEquals treats two null arrays as equal and compares elements
        // with their own equals.
        if (!Arrays.deepEquals(getRecommend(), other.getRecommend()))
            return false;
        if (!Arrays.deepEquals(getCategorys(), other.getCategorys()))
            return false;
        return Arrays.deepEquals(getData(), other.getData());
    }

    public boolean canEqual(Object other) { return other instanceof NovelRecommendCategorys; }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: when all three arrays are null, each deepHashCode is 0, so the result is
        // 1*59*59*59 = 205379.
        result = result * 59 + Arrays.deepHashCode(getRecommend());
        result = result * 59 + Arrays.deepHashCode(getCategorys());
        return result * 59 + Arrays.deepHashCode(getData());
    }

    @Override
    public String toString() {
        return "NovelRecommendCategorys(recommend=" + Arrays.deepToString(getRecommend()) + ", categorys=" + Arrays.deepToString(getCategorys()) + ", data=" + Arrays.deepToString(getData()) + ")";
    }

    /**
     * The getters return the stored arrays themselves, so a caller that changes an element changes
     * this object.
     */
    public NovelBean[] getRecommend() {
        return this.recommend;
    }

    public NovelCategory[] getCategorys() {
        return this.categorys;
    }

    public NovelsWithCategory[] getData() {
        return this.data;
    }

    public void setRecommend(NovelBean[] recommend) {
        this.recommend = recommend;
    }

    public void setCategorys(NovelCategory[] categorys) {
        this.categorys = categorys;
    }

    public void setData(NovelsWithCategory[] data) {
        this.data = data;
    }
}
