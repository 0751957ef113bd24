/*
 * Shows a dialog of no-interest reasons and passes the user's choice to a NoInterestListener.
 * show() inflates the layout, assigns the four reason buttons and creates the dialog, and onClick
 * relies on both. show() must therefore run before any click. Buttons 0 to 2 each report one
 * reason whose id and text come from resources; button 3 reports an empty array. Every button
 * dismisses the dialog after the listener, if one is set, has been called.
 */
package app.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.NoInterestReason;
import com.xb.topnews.views.account.DialogWidthAdjuster;

/**
 * Acts as the click listener for all four reason buttons and tells them apart by view identity in
 * onClick.
 */
public final class NoInterestDialog implements View.OnClickListener {

  public FragmentActivity activity;
  /**
   * Optional; when null, a button tap only dismisses the dialog.
   */
  public NoInterestListener listener;
  public AlertDialog dialog;
  public Button reasonButton0;
  public Button reasonButton1;
  public Button reasonButton2;
  public Button reasonButton3;

  public NoInterestDialog(FragmentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // Buttons are matched by reference against the fields that show() assigned.
    if( view == reasonButton0 ) {
      NoInterestReason reason = new NoInterestReason();
      reason.setId(activity.getResources().getInteger(R.integer.no_interest_reason_id0));
      reason.setText(activity.getResources().getString(R.string.no_interest_reason_text0));
      if( listener != null ) {
        listener.onReasonsSelected(new NoInterestReason[]{reason});
      }
      dialog.dismiss();
    } else if( view == reasonButton1 ) {
      NoInterestReason reason = new NoInterestReason();
      reason.setId(activity.getResources().getInteger(R.integer.no_interest_reason_id1));
      reason.setText(activity.getResources().getString(R.string.no_interest_reason_text1));
      if( listener != null ) {
        listener.onReasonsSelected(new NoInterestReason[]{reason});
      }
      dialog.dismiss();
    } else if( view == reasonButton2 ) {
      NoInterestReason reason = new NoInterestReason();
      reason.setId(activity.getResources().getInteger(R.integer.no_interest_reason_id2));
      reason.setText(activity.getResources().getString(R.string.no_interest_reason_text2));
      if( listener != null ) {
        listener.onReasonsSelected(new NoInterestReason[]{reason});
      }
      dialog.dismiss();
    } else if( view == reasonButton3 ) {
      if( listener != null ) {
        // The fourth button sends an empty array rather than a reason, so listeners must handle a
        // zero-length input.
        listener.onReasonsSelected( new NoInterestReason[]{});
      }
      dialog.dismiss();
    }
  }


  public final void show() {
    // A null activity, as the no-argument constructor leaves it, makes show() a no-op.
    if( activity == null) {
      return;
    }

    LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    View view = layoutInflater.inflate(R.layout.window_nointerest, null );

    reasonButton0 = view.findViewById(R.id.cb_reason_0);
    reasonButton1 = view.findViewById(R.id.cb_reason_1);
    reasonButton2 = view.findViewById(R.id.cb_reason_2);
    reasonButton3 = view.findViewById(R.id.cb_reason_3);
    reasonButton0.setOnClickListener(this);
    reasonButton1.setOnClickListener(this);
    reasonButton2.setOnClickListener(this);
    reasonButton3.setOnClickListener(this);

    // The dialog can be closed with back or by touching outside, and neither path calls the
    // listener.
    dialog = new AlertDialog.Builder(activity).setCancelable(true).create();
    dialog.setView(view, 0, 0, 0, 0);
    dialog.setCanceledOnTouchOutside(true);

    View close = view.findViewById(R.id.tv_close );
    // The close view gets a PostClickListener with this dialog and code 2 instead of this class's
    // onClick.
    close.setOnClickListener(new PostClickListener(this, 2));


    Window window = dialog.getWindow();
    // Replaces the window's default background with a transparent one before the dialog is shown.
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Registered before show() so the adjuster runs on this showing with the dialog's window and
    // the value 8.
    dialog.setOnShowListener(new DialogWidthAdjuster(this, window, 8));

    dialog.show();
  }

  public NoInterestDialog() {}
}
