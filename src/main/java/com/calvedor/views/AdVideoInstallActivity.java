package com.calvedor.views;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.TextView;

import com.calvedor.app.AdEventHelper;
import com.thtopnews.app.R;

/**
 * The install prompt of an ad video's app: its title and social line, and a button that opens the
 * app's install link (the install data's extra) and closes the prompt.
 */
public class AdVideoInstallActivity extends BaseActivity {
    public static final String EXTRA_INSTALL_DATA = "extra.install_data";

    /** What the prompt shows; parcelled in the order title, social, extra (see InstallDataCreator). */
    public static class InstallData implements Parcelable {
        public static final Parcelable.Creator CREATOR = new InstallDataCreator();

        public String title;
        public String social;
        public String extra;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * A new field has to be written here and read by the creator at the same position.
         * Otherwise every later field is read shifted.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(social);
            dest.writeString(extra);
        }
    }

    public InstallData mInstallData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_video_install);
        // Without install data there is nothing to show or open, so the screen closes before any
        // view is filled.
        mInstallData = getIntent().getParcelableExtra(EXTRA_INSTALL_DATA);
        if (mInstallData == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(mInstallData.title);
        ((TextView) findViewById(R.id.tv_social)).setText(mInstallData.social);
        findViewById(R.id.btn_install).setOnClickListener(new SwitchClickListener(this, 2));
    }

    public void installApp() {
        // A missing or empty link opens nothing, but the prompt still closes.
        if (mInstallData != null && !TextUtils.isEmpty(mInstallData.extra)) {
            AdEventHelper.openUrl(this, null, mInstallData.extra, false);
        }
        finish();
    }
}
