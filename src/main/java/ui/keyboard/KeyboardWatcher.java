/*
 * Detects the soft keyboard on each global layout of a root view. It measures the gap between the
 * bottom of the visible window frame and the bottom of the top content container. A gap over a
 * quarter of the container's height counts as the keyboard when the input method manager is
 * active. The listener is called only when visibility or height changes.
 */
package ui.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import razerdp.basepopup.KeyboardStateListener;
import razerdp.basepopup.PopupAppContext;

public final class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

  public final View rootView; // 最顶部的view
  public final KeyboardStateListener listener; // 键盘打开关闭回调


  public KeyboardWatcher(View rootView, KeyboardStateListener listener) {
    this.rootView = rootView;
    this.listener = listener;
    visibleFrame = new Rect();
    keyboardFrame = new Rect();
    parentFrame = new Rect();
  }


  public final Rect visibleFrame;  // 窗口可视的区域
  public final Rect keyboardFrame; // 键盘所占的区域
  public final Rect parentFrame; // [android.R.id.content]顶层父View的区域
  public int lastHeight; // 软键盘高度
  public boolean keyboardVisible; // 软键盘是否可见


  @Override
  public final void onGlobalLayout() {
    final View contentView = rootView.findViewById(android.R.id.content);
    if (contentView == null) return;
    // The container bounds are measured once, on the first layout that finds them empty, and
    // reused afterwards.
    if (parentFrame.isEmpty()) {
      ViewParent p;
      for (p = contentView.getParent(); p.getParent() != rootView && p.getParent() instanceof View; p = p.getParent()) {
        // 继续往上遍历, 直至上一层是rootView或不再是View
      }

      // 把根部的区域尺寸保存下来
      parentFrame.set(((View) p).getLeft(), ((View) p).getTop(), ((View) p).getRight(), ((View) p).getBottom());
    }


    // 可视区域大小
    rootView.getWindowVisibleDisplayFrame(visibleFrame);

    // 键盘的区域大小
    keyboardFrame.set(visibleFrame.left, visibleFrame.bottom, visibleFrame.right, parentFrame.bottom);
    boolean _keyboardVisible = false;
    int keyboardHeight = keyboardFrame.height();
    // For example, a container height of 2000 gives a threshold of 500. A visible bottom of 1200
    // against a container bottom of 2000 gives a height of 800, so the keyboard counts as visible.
    boolean isKeyboardMinHeight = keyboardHeight > (parentFrame.height() >> 2); // > 1/4
    if (isKeyboardMinHeight) {
      _keyboardVisible = isSoftKeyboardInput();
    }

    // Reporting only on change avoids a repeat callback on every layout pass.
    if (_keyboardVisible != keyboardVisible || keyboardFrame.height() != lastHeight) {
      keyboardVisible = _keyboardVisible;
      lastHeight = keyboardFrame.height();
      listener.Ԩ(keyboardFrame, keyboardVisible);
    }

  }

  private boolean isSoftKeyboardInput() {
    // Any failure while reading the input method service counts as no keyboard.
    try {
      Context context = PopupAppContext.ԩ;
      InputMethodManager imm = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
      return imm != null && imm.isActive();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

}
