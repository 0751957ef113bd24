/*
 * A non-cancelable centered dialog for choosing small (left) or big (right) images in the news
 * list. onCreateDialog inflates the layout, finds its views and highlights the stored choice. It
 * also sets mSelectType, which onClick then reads. Taps on either row or either image call select
 * and update mSelectType together, so the highlight and the pending choice always match. The
 * confirm button saves the choice as a string preference, mirrors it into
 * AppSettings.listImgStatus, logs a Firebase Analytics event and dismisses the dialog.
 */
package com.xb.topnews.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.thtopnews.app.R;
import com.calvedor.app.NewsApplication;

import app.media.Dispatcher;

import app.config.AppSettings;

import app.share.ShareListener;

public class SelectPicTypeDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * Prefix of the logged event names; "_big" or "_small" is added to it.
	 */
	public static final String FIREBASE_SELECT_IMG_SHOW = "feeds_img_dialog_show";

	/**
	 * The same literal that onCreateDialog compares the stored status against to preselect the
	 * right side.
	 */
	public static final String FEEDS_IMG_SHOW_BIG = "big";

	public static final String FEEDS_IMG_SHOW_SMALL = "small";
	

	private ShareListener mCloseListener;
	private View mContentV;

	private View mLlLeft;
	private View mIbLeft;
	private TextView mTvLeft;
	private View mLlRight;
	private View mIbRight;
	private TextView mTvRight;
	private View mBtnSelect;
	
	private ImageView selectbg;
	
	private String mSelectType;
	
	public SelectPicTypeDialog() {
	}
	
	public SelectPicTypeDialog(ShareListener listener) {
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mContentV = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_pic_type, null);
		selectbg = (ImageView)mContentV.findViewById(R.id.select_pic_img);
		
		mLlLeft =(View)mContentV.findViewById(R.id.ll_select_left);
		mIbLeft = (View)mContentV.findViewById(R.id.ib_select_left);
		mTvLeft = (TextView)mContentV.findViewById(R.id.tv_select_left);

		mLlRight =(View)mContentV.findViewById(R.id.ll_select_right);
		mIbRight = (View)mContentV.findViewById(R.id.ib_select_right);
		mTvRight = (TextView)mContentV.findViewById(R.id.tv_select_right);
		
		mBtnSelect = (View)mContentV.findViewById(R.id.btn_select_pic);
		
		selectbg.setImageResource(R.mipmap.select_pic_s_b);
		mTvLeft.setText(R.string.home_select_pic_small);
		mTvRight.setText(R.string.home_select_pic_big);
		
		// "big".equals is null-safe, so a missing or unknown status preselects the left (small)
		// side.
		if ("big".equals(AppSettings.getListNewsImgStatus())) {
			select("right");
			mSelectType = "right";
		}else{
			select("left");
			mSelectType = "left";
		}
		
		mContentV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(mContentV);

		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.CENTER);
		// The back key and outside touches do not close the dialog, so the confirm button is the
		// way out.
		setCancelable(false);
		// The fragment receives the dialog's dismiss callback through DialogFragment's
		// OnDismissListener implementation.
		dialog.setOnDismissListener(this);
		

		mLlLeft.setOnClickListener(this);
		mLlRight.setOnClickListener(this);
		mBtnSelect.setOnClickListener(this);
		mContentV.findViewById(R.id.left_img_view).setOnClickListener(this);	
		mContentV.findViewById(R.id.right_img_view).setOnClickListener(this);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_select_right:
		case R.id.right_img_view:
			select("right");
			mSelectType = "right";
			break;
		case R.id.ll_select_left:
		case R.id.left_img_view:
			select("left");
			mSelectType = "left";
			break;
		case R.id.btn_select_pic:
			// After onCreateDialog, mSelectType is always "left" or "right", so exactly one branch
			// runs and the dialog closes.
			if ("left".equals(mSelectType)) {
				saveSmallImgType();
				dismiss();
			}else if ("right".equals(mSelectType)){
				saveBigImgType();
				dismiss();
			} 
			break;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	/**
	 * Any tag other than "left" selects the right side, and the confirm button is marked selected
	 * in both cases.
	 */
	private void select(String tag) {
		if ("left".equals(tag)) {
			mIbLeft.setSelected(Boolean.valueOf(true));
			mTvLeft.setSelected(Boolean.valueOf(true));
			mIbRight.setSelected(Boolean.valueOf(false));
			mTvRight.setSelected(Boolean.valueOf(false));
		} else {
			mIbLeft.setSelected(Boolean.valueOf(false));
			mTvLeft.setSelected(Boolean.valueOf(false));
			mIbRight.setSelected(Boolean.valueOf(true));
			mTvRight.setSelected(Boolean.valueOf(true));
		}
		mBtnSelect.setSelected(Boolean.valueOf(true));
	}
	
	/**
	 * Writes the preference and also updates AppSettings.listImgStatus, so the running process
	 * sees the change at once. The logged event name is "feeds_img_dialog_show_big".
	 */
	private void saveBigImgType() {
		// The same key is written in both save methods, so the last confirmed choice wins.
		String KEY_LIST_NEWS_IMGSTATUS = "key.list_news_img_status";
		Dispatcher.putStringPreference(KEY_LIST_NEWS_IMGSTATUS, FEEDS_IMG_SHOW_BIG);
		AppSettings.listImgStatus = FEEDS_IMG_SHOW_BIG;
		Bundle bundle = new Bundle();
		FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(NewsApplication.getInstance());
		analytics.Ϳ(bundle, FIREBASE_SELECT_IMG_SHOW+"_"+FEEDS_IMG_SHOW_BIG);
	}


	/**
	 * Mirrors saveBigImgType with "small", logging "feeds_img_dialog_show_small".
	 */
	private void saveSmallImgType() {
		String KEY_LIST_NEWS_IMGSTATUS = "key.list_news_img_status";
		Dispatcher.putStringPreference(KEY_LIST_NEWS_IMGSTATUS, FEEDS_IMG_SHOW_SMALL);
		AppSettings.listImgStatus = FEEDS_IMG_SHOW_SMALL;
		Bundle bundle = new Bundle();
		FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(NewsApplication.getInstance());
		analytics.Ϳ(bundle, FIREBASE_SELECT_IMG_SHOW+"_"+FEEDS_IMG_SHOW_SMALL);
	}
}
