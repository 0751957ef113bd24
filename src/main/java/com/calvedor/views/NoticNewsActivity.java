/*
 * Shows a notice as a non-cancelable dialog, reading a NoticMsg from the "extras" bundle under
 * "extra.notic_msg". With no bundle or no message, the activity finishes at once. Otherwise the
 * dialog's view and cancel buttons and its dismiss listener handle what happens next. finish
 * passes the same no-animation resource for enter and exit.
 */
package com.calvedor.views;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.NoticMsg;

public class NoticNewsActivity
        extends Activity
{
    public static final int DEFAULT_FLAG;
    public NoticMsg notice;
    
    static
    {
        DEFAULT_FLAG = 0;
    }
    
    @Override
    public final void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.activity_exit_no_anim, R.anim.activity_exit_no_anim);
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getBundleExtra("extras");
        if (extras != null) {
            this.notice = ((NoticMsg)extras.getParcelable("extra.notic_msg"));
        }
        if (this.notice != null) {
            // Because the dialog is not cancelable, Back and outside touches do nothing, and only
            // the two buttons can dismiss it.
            new AlertDialog.Builder(this).setTitle(this.notice.getTitle()).setMessage(this.notice.getText()).setCancelable(false).setPositiveButton(R.string.notic_news_view, new NoticNewsDialogClickListener(this, 1)).setNegativeButton(R.string.notic_news_cancel, new NoticNewsDialogClickListener(this, 0)).setOnDismissListener(new DialogDismissListener(this, 1)).show();
        } else {
            finish();
        }
    }
}
