/*
 * Dialog of long-press options for one comment, built from the arguments set in newInstance. The
 * option order fixes the index onClick receives. Index 0 copies the comment text to the clipboard
 * with a toast. Any other index opens a single-choice list of report reasons, and
 * ReportClickListener handles its confirm button.
 */
package com.xb.topnews.views.comment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Comment;

import app.advert.stat.ContentType;
import personalpages.ReportClickListener;

/**
 * Long-press options of a comment: copy its text, or report it (the reasons of
 * R.array.news_reports; the report is sent by ReportClickListener).
 */
public class CommentOptionsFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private static final String ARG_CONTENT_TYPE = "arg.content_type";
    private static final String ARG_COMMENT = "arg.comment";

    public ContentType mContentType;
    public Comment mComment;

    public static CommentOptionsFragment newInstance(ContentType contentType, Comment comment) {
        CommentOptionsFragment fragment = new CommentOptionsFragment();
        // Values go into the arguments bundle rather than fields, so a fragment the system
        // recreates reads them again in onCreate.
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONTENT_TYPE, contentType);
        args.putParcelable(ARG_COMMENT, comment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments both fields stay null, and every option click is then ignored.
        if (args != null) {
            mContentType = (ContentType) args.getSerializable(ARG_CONTENT_TYPE);
            mComment = args.getParcelable(ARG_COMMENT);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The array order sets which index onClick sees: copy is 0 and report is 1.
        String[] options = {getString(R.string.comment_option_copy), getString(R.string.comment_option_report)};
        return new AlertDialog.Builder(requireContext()).setItems(options, this).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mComment == null) {
            return;
        }
        Context context = requireContext();
        if (which == 0) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // A null clipboard service skips both the copy and the success toast.
            if (cm != null) {
                cm.setPrimaryClip(ClipData.newPlainText("comment", mComment.getContent()));
                Toast.makeText(context, R.string.copy_success, Toast.LENGTH_SHORT).show();
            }
        } else {
            String[] reports = getResources().getStringArray(R.array.news_reports);
            // -1 starts with no reason checked; the sure button's listener receives this fragment
            // and the reason strings, and cancel only closes the dialog.
            new AlertDialog.Builder(context).setSingleChoiceItems(reports, -1, null)
                    .setPositiveButton(R.string.sure, new ReportClickListener(3, this, reports))
                    .setNegativeButton(R.string.cancel, null).show();
        }
    }
}
