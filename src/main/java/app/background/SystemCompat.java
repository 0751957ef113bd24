/*
 * Static wrappers around single platform calls: package uids, the format and first locales, a
 * system pointer icon and periodic job timing. Each passes its arguments straight through.
 */
package app.background;

import android.app.job.JobInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.LocaleList;
import android.view.PointerIcon;

import java.util.Locale;

public abstract class SystemCompat {

  public static int getSystemUid(PackageManager pm) throws PackageManager.NameNotFoundException {
    // Uid of the "android" package, looked up with flags 0; NameNotFoundException propagates to
    // the caller.
    return pm.getPackageUid("android", 0);
  }

  public static int getPackageUid(PackageManager pm, String packageName)
      throws PackageManager.NameNotFoundException {
    return pm.getPackageUid(packageName, 0);
  }

  public static Locale getDefaultFormatLocale() {
    return Locale.getDefault(Locale.Category.FORMAT);
  }

  public static Locale getFirstLocale(LocaleList locale) {
    return locale.get(0);
  }

  public static PointerIcon getSystemPointerIcon(Context context) {
    // The icon type is fixed here, so callers cannot ask for another.
    return PointerIcon.getSystemIcon(context, 1002);
  }

  public static void applyPeriodic(JobInfo.Builder builder, long intervalMillis, long flexMillis) {
    // flexMillis sets the window at the end of each interval in which the job may run.
    builder.setPeriodic(intervalMillis, flexMillis);
  }

  /** Sets the job's period and flex window (API 24+), as {@link #applyPeriodic} does. */
  public static void setPeriodicBounds(JobInfo.Builder builder, long intervalMillis, long flexMillis) {
    applyPeriodic(builder, intervalMillis, flexMillis);
  }
}
