/*
 * Returns its input unchanged, so animations run at a constant rate.
 */
package app.reward2;

import android.animation.TimeInterpolator;

/**
 * 匀速插值器
 */
public final class IdentityInterpolator implements TimeInterpolator {

  @Override
  public float getInterpolation(float input) {
    return input;
  }

}
