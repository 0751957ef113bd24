/*
 * Shows an invite poster: a background image loaded from a URL with the invite code text laid over
 * it, sized from the screen width. newInstance stores both strings in the fragment arguments, and
 * onCreate reads them back into mBgUrl and mInviteCode. onViewCreated binds the views, starts the
 * image load through show, and then scales the poster height and the code's bottom margin.
 * getPosterBitmap reads the poster view's drawing cache, so it can only be called after
 * onViewCreated has set posterContentView.
 */
package com.calvedor.views;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import controller.ControllerBuilder;
import imagerequest.ImageRequest;
import imagerequest.ImageRequestBuilder;
import imageloader.PhoneValidator;

public class InviteCodeFragment
  extends Fragment
{
  private static final String EXTRA_BG_URL = "extra.bg_url";
  private static final String EXTRA_INVITE_CODE = "extra.invite_code";
  private String mBgUrl;
  String mInviteCode;
  private View posterContentView;
  ProgressBar progressBar;
  private SimpleDraweeView sdBgView;
  TextView tvInviteCode;
  
  public static InviteCodeFragment newInstance(String bgUrl, String inviteCode)
  {
    InviteCodeFragment fragment = new InviteCodeFragment();
    Bundle args = new Bundle();
    args.putString("extra.bg_url", bgUrl);
    args.putString("extra.invite_code", inviteCode);
    fragment.setArguments(args);
    return fragment;
  }
  
  /**
   * Builds and attaches an image controller only when mBgUrl is non-null; with a null URL,
   * sdBgView is left with no controller and no load callback.
   */
  private void show()
  {
    String str = this.mBgUrl;
    Uri uri = null;
    if (str != null) {
      uri = Uri.parse(str);
    }
    if (uri == null) {
      return;
    }
    ImageRequest request = ImageRequestBuilder.fromUri(uri).build();
    ControllerBuilder builder = PhoneValidator.instance.newControllerBuilder();
    // Animated images start playing as soon as they are loaded.
    builder.autoPlayAnimations = true;
    builder.imageRequest = request;
    builder.controllerListener = new ImageLoadCallback(this, 1);
    this.sdBgView.setController(builder.build());
  }
  
  /**
   * The drawing cache is switched on before it is read, so getDrawingCache renders the poster's
   * current content; posterContentView is null before onViewCreated runs.
   */
  public Bitmap getPosterBitmap()
  {
    this.posterContentView.setDrawingCacheEnabled(true);
    return this.posterContentView.getDrawingCache();
  }
  
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The parameter is reused to hold the arguments. getArguments is null when the fragment was
    // not built through newInstance, and the next line would then throw.
    savedInstanceState = getArguments();
    this.mBgUrl = savedInstanceState.getString("extra.bg_url");
    this.mInviteCode = savedInstanceState.getString("extra.invite_code");
  }
  
  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.fragment_invite_code, container, false);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
  }
  
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.posterContentView = view.findViewById(R.id.poster_content);
    this.progressBar = ((ProgressBar)view.findViewById(R.id.progress));
    this.sdBgView = ((SimpleDraweeView)view.findViewById(R.id.sdv_bg));
    this.tvInviteCode = ((TextView)view.findViewById(R.id.tv_invite_code));
    show();
    // The poster height keeps a 750:1334 ratio to the screen width. For example, a 1080 px wide
    // screen gives 1080*1334/750 = 1920 px, because integer division drops the .96.
    int i = getResources().getDisplayMetrics().widthPixels;
    int j = i * 1334 / 750;
    ((FrameLayout.LayoutParams)this.posterContentView.getLayoutParams()).height = j;
    // The float overload of setTextSize takes sp units.
    this.tvInviteCode.setTextSize(35.0F);
    // The code's bottom margin is 380/750 of the width: 1080*380/750 = 547 px on a 1080 px screen.
    i = i * 380 / 750;
    ((FrameLayout.LayoutParams)this.tvInviteCode.getLayoutParams()).bottomMargin = i;
    this.posterContentView.setOnLongClickListener(new PosterLongClickListener(this, 1));
  }
}
