/*
 * Shows a small prompt just left of and above the anchor's top-right corner, then fades and lifts
 * the prompt text over 800 ms. The constructor inflates the layout and hooks a
 * DismissOnDetachListener to it. showAtAnchor sets the window options, measures the content and
 * places it. dismiss stops the animation before closing the popup.
 */
package app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.PopupWindow;

import com.applovin.impl.adview.ViewHelpers;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.thtopnews.app.R;
import app.ui.DismissOnDetachListener;

public final class LikePromptPopup
    extends PopupWindow
{
		public final View anchorView;

		public final Context context;

		public final View promptText;

		public final View promptView;

		public AnimatorSet animatorSet;

		public boolean showing = false;

		public LikePromptPopup(final View anchor)
		{
				super(anchor);
				anchorView = anchor;
				WindowManager localWindowManager = (WindowManager)
					anchor.getContext()
					.getSystemService(Context.WINDOW_SERVICE);
				context = anchor.getContext();
				promptView = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.layout_like_prompt, null);
				promptText = promptView.findViewById(R.id.tv_prompt);
				promptView.addOnAttachStateChangeListener(new DismissOnDetachListener(this, 1));
				setContentView(promptView);
		}

		// Dismisses the popup without cancelling the running animation.
		public static void dismissPopup(LikePromptPopup popup)
		{
				popup.superDismiss();
		}

		@Override
		public void dismiss()
		{
				// animatorSet is assigned only in showAtAnchor, so this expects the popup to have
				// been shown first.
				animatorSet.cancel();
				super.dismiss();
		}

		public void show()
		{
				// Shows the popup with a horizontal offset taken from ViewHelpers.Ϳ, given a DIP
				// unit and -7.
				showAtAnchor((int) ViewHelpers.Ϳ(context,
						TypedValue.COMPLEX_UNIT_DIP, -7.0F));
		}

		public void showAtAnchor(int offsetX)
		{
				if (promptView == null)
				{
						throw new IllegalStateException("需要为弹窗设置布局");
				}
				setBackgroundDrawable(new BitmapDrawable());
				setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
				setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
				// Not touchable or focusable, so the prompt takes no taps or key input.
				setTouchable(false);
				setFocusable(false);
				setOutsideTouchable(true);
				// 设置弹窗内容区
				setContentView(promptView);

				int[] ints = new int[2];
				anchorView.getLocationOnScreen(ints);

				Rect rect = new Rect(ints[0], ints[1],
						ints[0] + anchorView.getWidth(), ints[1]
						+ anchorView.getHeight());

				promptView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
				// Measuring here gives the content's size before it is on screen, which the
				// position below needs.
				promptView.measure(-2, -2);
				int realWidth = promptView.getMeasuredWidth();
				int realHeight = promptView.getMeasuredHeight();
				// The popup's right edge sits at the anchor's right plus offsetX, and its vertical
				// centre sits on the anchor's top: with anchor right 500, top 200, content 120x40
				// and offsetX -14, this gives x 366 and y 180.
				showAtLocation(this.anchorView, Gravity.LEFT | Gravity.TOP,
						rect.right - realWidth + offsetX,
						rect.top - realHeight / 2);
				showing = true;

				int mOffsetPixel = (int) ViewHelpers.Ϳ(context,
						TypedValue.COMPLEX_UNIT_DIP, 10.0f);
				animatorSet = new AnimatorSet();
				// Both animations run together on promptText rather than on the whole popup: alpha
				// goes from 1 to 0.1 while the text climbs by mOffsetPixel.
				animatorSet.playTogether(ObjectAnimator.ofFloat(promptText,
						"alpha", new float[] { 1.0f, 0.1f }),
						ObjectAnimator.ofFloat(promptText, "translationY",
								new float[] { 0.0f, -mOffsetPixel }));
				animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
				animatorSet.setDuration(800L);
				animatorSet.addListener(new RewardLoadedReceiver(this));
				animatorSet.start();
		}

		private void superDismiss()
		{
				super.dismiss();
		}

}
