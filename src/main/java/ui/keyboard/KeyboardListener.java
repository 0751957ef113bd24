package ui.keyboard;

import android.graphics.Rect;

/**
 * Receives keyboard frame and visibility whenever either changes.
 */
public interface KeyboardListener {
  /**
   * 键盘状态发生改变回调
   *
   * @param keyboardFrame 键盘大小的区域
   * @param isShow        键盘是否弹出
   */
  void onKeyboardStateChanged(Rect keyboardFrame, boolean isShow);
}
