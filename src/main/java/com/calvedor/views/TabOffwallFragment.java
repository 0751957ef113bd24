/*
 * Presents a bottom-tab page that hosts an offer-wall view inside a frame container. Tab identity,
 * title and remote icon sources come from the inherited mHomeTab, and bundled mipmap icons are
 * supplied as defaults. After the layout is inflated, onViewCreated adds the offer wall at once
 * when OfferWallRouter already holds a non-empty endpoint. Otherwise it first asks MoreActionType
 * to load with the app's API suffix and user product, passing a ContinueIconLoadCallback bound to
 * this fragment.
 */
package com.calvedor.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.thtopnews.app.R;

import app.ads2.OfferWallRouter;
import app.dispatch5.CallbackDispatcher;
import app.callback2.MoreActionType;
import offerwall.OfferWallView;
import app.config.AppSettings;

import java.util.HashMap;

public class TabOffwallFragment extends BaseTabActivity.TabFragment {
    /**
     * Container from the inflated layout that receives the offer-wall view; it is set in
     * onViewCreated, so addOfferwallView relies on that having run first.
     */
    private FrameLayout offwallC;

    @Override
    public String getIdentifier() {
        return this.mHomeTab.getIdentifier();
    }

    @Override
    public String getTabButtonOnSrc() {
        return this.mHomeTab.getIconSelected();
    }

    @Override
    public String getTabButtonOffSrc() {
        return this.mHomeTab.getIcon();
    }

    @Override
    public String getButtonTitle(Context ctx) {
        return this.mHomeTab.getTitle();
    }

    @Override
    public int getTabButtonOnDefaultSrc() {
        return R.mipmap.ic_tab_offwall_selected;
    }

    @Override
    public int getTabButtonOffDefaultSrc() {
        return R.mipmap.ic_tab_offwall_normal;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_offwall, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.offwallC = (FrameLayout) view.findViewById(R.id.offwall_c);
        MoreActionType.getInstance();
        // An empty or null endpoint means the router has nothing to show yet, so a load is
        // requested instead of building the view now.
        if (TextUtils.isEmpty(OfferWallRouter.getInstance().endpoint)) {
            MoreActionType.getInstance().load(getContext(), AppSettings.getApiSuffix(), AppSettings.getUserProduct(), new ContinueIconLoadCallback(this, 10));
        } else {
            addOfferwallView();
        }
    }

    final void addOfferwallView() {
        // Skips building the view when the fragment is not attached to an activity.
        if (isAdded()) {
            HashMap<String, String> assist = new HashMap<>();
            assist.put("showScene", "tab");
            assist.put("sourcePage", "tab");
            MoreActionType.getInstance();
            OfferWallRouter.getInstance();
            CallbackDispatcher dispatcher = new CallbackDispatcher(26, false);
            dispatcher.target = this;
            // No view is created once the fragment has lost its context.
            OfferWallView offerWallView = ((TabOffwallFragment) dispatcher.target).getContext() == null ? null : new OfferWallView(dispatcher, assist);
            // -1 is MATCH_PARENT for both width and height, so the offer wall fills the whole
            // container.
            this.offwallC.addView(offerWallView, new FrameLayout.LayoutParams(-1, -1));
        }
    }
}
