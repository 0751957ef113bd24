/*
 * Shows one page of a numbered guide sequence. newInstance packs the page position, the total
 * count and a parcelable guide entry into the argument bundle, and onCreate reads them back into
 * fields. onViewCreated then fills the layout with the entry's image, title and text, plus an
 * "n/count" label. It picks first/last-page drawables for the previous and next arrows. Both
 * arrows share one click listener, which must be set through setOnClickListener before the view is
 * created, because it is read only in onViewCreated.
 */
package com.calvedor.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.RemoteConfig;

public class TelegramGuideFragment extends Fragment
{
	private static final String EXTRA_TELE_GUIDE       = "extra.teleguide";
	private static final String EXTRA_TELE_GUIDE_INDEX = "extra.teleguide.index";
	private static final String EXTRA_TELE_GUIDE_COUNT = "extra.teleguide.count";

	ProgressBar progress;

	private int                          index;
	private int                          count;
	private RemoteConfig.TelegramGuides  mTelegramGuide;
	private View.OnClickListener         mOnClickListener;

	/**
	 * Values go through the argument Bundle rather than fields so that they are still there when
	 * the system recreates the fragment.
	 */
	public static TelegramGuideFragment newInstance(int index, int count, RemoteConfig.TelegramGuides telegramGuideFragment)
	{
		TelegramGuideFragment f = new TelegramGuideFragment();
		Bundle args = new Bundle();
		args.putInt(EXTRA_TELE_GUIDE_INDEX, index);
		args.putInt(EXTRA_TELE_GUIDE_COUNT, count);
		args.putParcelable(EXTRA_TELE_GUIDE, telegramGuideFragment);
		f.setArguments(args);
		return f;
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Relies on arguments set by newInstance; a fragment built without them has null args
		// here.
		Bundle                  args              = getArguments();
		index = args.getInt(EXTRA_TELE_GUIDE_INDEX);
		count = args.getInt(EXTRA_TELE_GUIDE_COUNT);
		mTelegramGuide =  args.getParcelable(EXTRA_TELE_GUIDE);
	}

	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.telegram_guide_item, container, false);
	}

	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		progress = view.findViewById(R.id.progress);
		TextView indexTv = view.findViewById(R.id.index_tv);
		SimpleDraweeView guideImg = view.findViewById(R.id.guide_img);
		TextView guideTitle = view.findViewById(R.id.guide_title);
		TextView guideDec = view.findViewById(R.id.guide_dec);
		ImageView lastImg = view.findViewById(R.id.last_img);
		ImageView nextImg = view.findViewById(R.id.next_img);
		// index is zero-based, so index 0 with count 5 shows "1/5".
		indexTv.setText((index+1)+"/"+count);
		if(mTelegramGuide != null){
			NewsAdapter.setImageUri(guideImg,mTelegramGuide.getImage(),true,true,0,0,new TelegramGuideImageListener(this));
			guideTitle.setText(mTelegramGuide.getTitle());
			guideDec.setText(mTelegramGuide.getContent());
		}else{
			// With no guide entry no image is loaded, so the progress bar is hidden here;
			// otherwise its visibility is not touched in this method.
			progress.setVisibility(View.GONE);
		}
		// At index 0 the previous arrow gets the _u drawable, and at index count-1 the next arrow
		// does. With count 1, both arrows get the _u variant.
		if(index == 0){
			lastImg.setImageResource(R.mipmap.last_guide_u_img);
		}else{
			lastImg.setImageResource(R.mipmap.last_guide_img);
		}
		if(index == count-1){
			nextImg.setImageResource(R.mipmap.next_guide_u_img);
		}else{
			nextImg.setImageResource(R.mipmap.next_guide_img);
		}
		// If no listener was set beforehand, null is passed and the arrows react to no clicks.
		nextImg.setOnClickListener(mOnClickListener);
		lastImg.setOnClickListener(mOnClickListener);
	}

	public void setOnClickListener(View.OnClickListener listener){
		mOnClickListener = listener;
	}
}
