package com.calvedor.views;

import com.xb.topnews.net.bean.HomeOtherConfigBean;

import app.image.ResponseCallback;

/**
 * The answer of the home tab's mini-entry config request (/v1/config/get_main_entry): the config
 * received last is kept for the home screen; a failure keeps what was there.
 */
public final class MiniEntryConfigCallback implements ResponseCallback<HomeOtherConfigBean> {
    /** The mini-entry config received last, or null before the first answer. */
    public static HomeOtherConfigBean lastConfig;

    public final TabHomeFragment fragment;

    public MiniEntryConfigCallback(TabHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(HomeOtherConfigBean result) {
        // A null answer keeps the previous config. The field is static, so it outlives this
        // fragment.
        if (result != null) {
            lastConfig = result;
        }
    }
}
