package app.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * 설치된 LINE 버전.
 */
public final class LineVersion {
    /** major버전 */
    public final int major;

    /** minor버전 */
    public final int minor;

    /** patch버전 */
    public final int patch;

    /**
     * 버전 초기화.
     *
     * @param major major버전
     * @param minor minor버전
     * @param patch patch버전
     */
    public LineVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    /**
     * 설치된 LINE버전을 판독합니다.
     *
     * @param context 컨텍스트
     * @return 판독된 LINE버전. 판독에 실패한 경우에는 null을 반환합니다.
     */
    public static LineVersion readInstalledVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;

        try {
            // A missing package ends the read with null instead of an exception.
            pi = pm.getPackageInfo("jp.naver.line.android", PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        String versionName = pi.versionName;

        // 버전정보가 취득되지 않은 경우에는 null을 반환합니다.
        if (TextUtils.isEmpty(versionName)) {
            return null;
        }

        // 판독결과를 토큰화합니다.
        StringTokenizer tokenizer = new StringTokenizer(versionName, ".");

        int major;
        int minor;
        int patch;

        try {
            // 판독된 토큰이 요구데로 나타나지 않은 경우에는 예외를 발생시킵니다.
            major = Integer.parseInt(tokenizer.nextToken());
            minor = Integer.parseInt(tokenizer.nextToken());
            patch = Integer.parseInt(tokenizer.nextToken());
        } catch (
                NumberFormatException | NullPointerException | NoSuchElementException e) {
            // 버전명이 요구된 서식이 아닌 경우에 발생합니다.
            return null;
        }

        return new LineVersion(major, minor, patch);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        LineVersion lineVersion = (LineVersion) o;

        // Versions are equal only when all three parts match, which keeps this consistent with
        // hashCode.
        return ((major != lineVersion.major || (minor != lineVersion.minor))
                || (patch != lineVersion.patch)) ? false : true;
    }

    @Override
    public int hashCode() {
        // For 10.2.1 this gives 31 * (31 * 10 + 2) + 1 = 9673.
        return (31 * (31 * major + minor)) + patch;
    }
}
