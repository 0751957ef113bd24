/*
 * Caps a comment text field at 1000 characters for three hosts, chosen by kind: 0 for a
 * CommentEditorActivity, 1 for a CommentEditorDialog, any other for a TextEditorDialog. Before
 * each change it saves the current text and selection into shared fields. After the change, if the
 * text is too long, it puts that saved state back and shows a too-long toast. The after step
 * depends on what the before step of the same edit saved, and target must be of the type its kind
 * expects or the casts fail.
 */
package app.comment;

import android.text.Editable;
import android.text.TextWatcher;

import com.thtopnews.app.R;
import com.xb.topnews.ui.TextEditorDialog;
import com.xb.topnews.views.comment.CommentEditorActivity;
import com.xb.topnews.views.comment.CommentEditorDialog;

import ui.ToastUtils;

/**
 * Watch input as you type, limit number of content size. Alert when text is so long
 *
 */
public final class CommentEditorTextWatcher implements TextWatcher {
	/**
	 * Text as it was just before the latest edit, put back when that edit makes the text too long.
	 */
	public String previousText;
	
	/**
	 * Selection bounds saved together with previousText and reapplied after a rejected edit.
	 */
	public int selectionStart;
	public int selectionEnd;

	public final int kind;
	public final Object target;

	/**
	 * kind picks the branch in each callback and must match the runtime type of target.
	 */
	public CommentEditorTextWatcher(Object target, int kind) {
		this.kind = kind;
		this.target = target;
		this.previousText = "";
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		switch(kind) {
			case 0:
				onTextChanged1(s, start, before, count);
				break;
			case 1:
				onTextChanged2(s, start, before, count);
				break;
			default:
				onTextChanged3(s, start, before, count);
				break;
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		switch(kind) {
			case 0:
				beforeTextChanged1(s, start, count, after);
				break;
			case 1:
				beforeTextChanged2(s, start, count, after);
				break;
			default:
				beforeTextChanged3(s, start, count, after);
				break;
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {
		switch(kind) {
			case 0:
				afterTextChanged1(s);
				break;
			case 1:
				afterTextChanged2(s);
				break;
			default:
				afterTextChanged3(s);
				break;
		}
	}

	//CommentEditorActivity

	private void onTextChanged1(CharSequence s, int start, int before, int count) {

	}

	private void beforeTextChanged1(CharSequence s, int start, int count, int after) {
		previousText = s.toString();
		
		CommentEditorActivity commentEditorActivity = (CommentEditorActivity) target;
		
		selectionStart = commentEditorActivity.edtContent.getSelectionStart();
		selectionEnd = commentEditorActivity.edtContent.getSelectionEnd();
	}

	private void afterTextChanged1(Editable s) {
		// Example: pasting 20 characters into 990 gives 1010, so the field returns to its
		// 990-character text with the old selection.
		if(s.length() > 1000) {
			CommentEditorActivity commentEditorActivity = (CommentEditorActivity) target;
			// setText re-enters this watcher, and its before step reads the field's selection into
			// selectionStart and selectionEnd, so the saved selection is applied first to keep
			// those values. previousText is overwritten there with the oversized text, but the
			// nested after step sees 990 characters and does nothing. The second setSelection then
			// applies the same bounds to the restored text.
			commentEditorActivity.edtContent.setSelection(selectionStart, selectionEnd);
			commentEditorActivity.edtContent.setText(previousText);
			commentEditorActivity.edtContent.setSelection(selectionStart, selectionEnd);
			String huge = commentEditorActivity.getString(R.string.editor_text_huge);
			ToastUtils.showToast(commentEditorActivity.getApplicationContext(), huge);
		}
	}
	
	//CommentEditorDialog

	private void onTextChanged2(CharSequence s, int start, int before, int count) {

	}

	private void beforeTextChanged2(CharSequence s, int start, int count, int after) {
		previousText = s.toString();

		CommentEditorDialog commentEditorDialog = (CommentEditorDialog) target;

		selectionStart = commentEditorDialog.edtContent.getSelectionStart();
		selectionEnd = commentEditorDialog.edtContent.getSelectionEnd();
	}

	private void afterTextChanged2(Editable s) {
		// Same rollback as the activity branch, reading the dialog's field and toasting with the
		// dialog's context.
		if (s.length() > 1000) {
			CommentEditorDialog commentEditorDialog = (CommentEditorDialog) target;
			commentEditorDialog.edtContent.setSelection(selectionStart, selectionEnd);
			commentEditorDialog.edtContent.setText(previousText);
			commentEditorDialog.edtContent.setSelection(selectionStart, selectionEnd);
			String huge = commentEditorDialog.getString(R.string.editor_text_huge);
			ToastUtils.showToast(commentEditorDialog.getContext(), huge);
		}
	}
	
	//TextEditorDialog

	private void onTextChanged3(CharSequence s, int start, int before, int count) {

	}

	private void beforeTextChanged3(CharSequence s, int start, int count, int after) {
		previousText = s.toString();

		TextEditorDialog textEditorDialog = (TextEditorDialog) target;

		selectionStart = textEditorDialog.edtContent.getSelectionStart();
		selectionEnd = textEditorDialog.edtContent.getSelectionEnd();
	}

	private void afterTextChanged3(Editable s) {
		// Same rollback again, for the TextEditorDialog host.
		if (s.length() > 1000) {
			TextEditorDialog textEditorDialog = (TextEditorDialog) target;
			textEditorDialog.edtContent.setSelection(selectionStart, selectionEnd);
			textEditorDialog.edtContent.setText(previousText);
			textEditorDialog.edtContent.setSelection(selectionStart, selectionEnd);
			String huge = textEditorDialog.getString(R.string.editor_text_huge);
			ToastUtils.showToast(textEditorDialog.getContext(), huge);
		}
	}

}
