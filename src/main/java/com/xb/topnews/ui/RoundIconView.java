/*
 * Declares an empty FrameLayout subclass whose only constructor is protected.
 */
package com.xb.topnews.ui;

import android.widget.FrameLayout;

public class RoundIconView extends FrameLayout {

  protected RoundIconView() {
    super(null);
  }
}
