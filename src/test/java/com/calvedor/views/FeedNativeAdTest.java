package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.cache.ConcurrentAd;
import ad.cache.PlacementAdCache;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import app.adcache.AdRequest2;
import app.adcache.AdRequestBuilder;
import app.adcache.AdSdkBase;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import backend.Wait;
import backend.Views;
import com.google.gson.JsonObject;
import com.thtopnews.app.R;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ui.NativeAdRecyclerViewHolder;
import com.xb.topnews.adapter.ad.AdImgBViewHolder;
import com.xb.topnews.net.bean.News;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An advert of the own ad server in the home feed answer shows as a native ad in the feed, and its fill is reported. */
@RunWith(RobolectricTestRunner.class)
public class FeedNativeAdTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        adconfig.AdConfigManager.instance = null; // a new process: no ad network joined yet (the JVM keeps statics between tests)
        // the app's start stores the default channels: let it finish, so they don't change mid-test
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof com.calvedor.app.AppInitThread) {
                t.join(10000);
            }
        }
        // as the app starts: the splash registers and fetches the config before the main tabs
        assertNotNull(SplashActivityTest.launch());
    }

    @After
    public void stopBackend() {
        backend.stop();
        adconfig.AdConfigManager.instance = null;
    }

    private static TabHomeFragment showHomeTab() {
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        // as the main tab screen builds its tabs (the seed's "recommend" tab)
        com.xb.topnews.net.bean.RemoteConfig.HomeTab home = app.image.GsonHolder.gson.fromJson(
                "{\"type\": \"recommend\", \"id\": \"recommend\", \"title\": \"Home\"}", com.xb.topnews.net.bean.RemoteConfig.HomeTab.class);
        TabHomeFragment tab = (TabHomeFragment) BaseTabActivity.TabFragment.newInstance(TabHomeFragment.class, home);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /** Scrolls the page's list to the data item and returns its row's holder once shown, or null. */
    private static RecyclerView.ViewHolder showRow(BaseNewsFragment page, int index) throws InterruptedException {
        int position = page.mAdapter.viewPositionForData(index);
        page.mRecyclerView.scrollToPosition(position);
        return Wait.value(() -> page.mRecyclerView.findViewHolderForAdapterPosition(position));
    }

    private static BaseNewsFragment homePage(TabHomeFragment tab) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof BaseNewsFragment && "0".equals(((BaseNewsFragment) f).getCid())) {
                return (BaseNewsFragment) f;
            }
        }
        return null;
    }

    private static int advertIndex(BaseNewsFragment page, Class<?> type) {
        for (int i = 0; page != null && i < page.mNewses.size(); i++) {
            if (type.isInstance(page.mNewses.get(i).getAdvert())) {
                return i;
            }
        }
        return -1;
    }

    private boolean reported(String event, String crid) {
        for (JsonObject e : backend.store.events("/api/stat")) {
            String body = e.get("body").toString();
            if (body.contains("\"" + event + "\"") && body.contains(crid)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sspAdvertShowsInTheHomeFeed() throws Exception {
        TabHomeFragment tab = showHomeTab();
        // the seed's advert (item type 17, style 3: a big picture) comes in the home channel's first page
        assertTrue("no advert in the feed", Wait.until(() -> advertIndex(homePage(tab), SspAdvert.class) >= 0));
        BaseNewsFragment page = homePage(tab);
        News advert = page.mNewses.get(advertIndex(page, SspAdvert.class));
        RecyclerView.ViewHolder row = showRow(page, advertIndex(page, SspAdvert.class));
        assertTrue("the advert row: " + row, row instanceof AdImgBViewHolder);
        AdImgBViewHolder holder = (AdImgBViewHolder) row;
        assertEquals("Fresh coffee beans, delivered weekly", holder.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.b_pic_container).getVisibility());
        assertEquals("Bean Box", ((TextView) holder.itemView.findViewById(R.id.tv_sponsor)).getText().toString());
        assertEquals("crid-801", advert.getAdvert().getCrid());
        assertTrue("fill not reported", Wait.until(() -> reported("ssp_advert_fill", "crid-801")));
    }

    /** A tap on the own-server advert's row opens its landing page once, and the click is reported. */
    @Test
    public void sspAdvertTapOpensItsLandingPageOnce() throws Exception {
        synchronized (backend.store) {
            backend.store.adverts.get(0).getAsJsonObject().getAsJsonObject("advert").addProperty("click_id", "ck-88");
        }
        TabHomeFragment tab = showHomeTab();
        assertTrue("no advert in the feed", Wait.until(() -> advertIndex(homePage(tab), SspAdvert.class) >= 0));
        BaseNewsFragment page = homePage(tab);
        RecyclerView.ViewHolder row = showRow(page, advertIndex(page, SspAdvert.class));
        assertTrue(row.itemView.findViewById(R.id.content).performClick());

        java.util.List<String> landings = new java.util.ArrayList<>();
        for (Intent i; (i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && WebViewActivity.class.getName().equals(i.getComponent().getClassName())) {
                landings.add(i.getStringExtra(WebViewActivity.EXTRA_LINK));
            }
        }
        assertEquals(java.util.Collections.singletonList("https://ads.example/bean-box"), landings);
        assertTrue("click not reported", Wait.until(() -> backend.store.events("/advert/report").toString().contains("ck-88")));
        assertTrue("ssp_advert_click not reported", Wait.until(() -> reported("ssp_advert_click", "crid-801")));
    }

    /** An advert the feed hands to an ad network (type "sdk") shows the network's loaded list ad in its row; its impression is reported, and a tap as its click. */
    @Test
    public void networkAdvertShowsTheNetworksListAdAndReportsItsClick() throws Exception {
        // the config's facebook_ad names the network's list placement; the list joins it as it shows
        AdSdkBase facebook = adconfig.AdConfigManager.getInstance().getSdk("facebook");
        assertNotNull("facebook not joined", facebook);
        TabHomeFragment tab = showHomeTab();
        assertTrue("no facebook list ad loaded", Wait.until(() -> {
            AdRequestBuilder pool = (AdRequestBuilder) facebook.pools.get("fb-feed-80");
            return pool != null && !pool.ads.isEmpty() && ((AdRequest2) pool.ads.get(0)).isAdLoaded();
        }));

        // the user pulls the list once the network's ad has loaded (the first pull may have come before it)
        BaseNewsFragment page = homePage(tab);
        assertTrue("the first pull did not end", Wait.until(() -> !page.mNewses.isEmpty() && !page.mRequestLast
                && page.ptrFrameLayout.status == ui.layoutparams.RefreshLayout.STATUS_INIT));
        assertTrue(page.autoRefresh());
        assertTrue("no network advert in the feed", Wait.until(() -> advertIndex(page, AllianceAdvert.class) >= 0
                && page.mNativeAds.containsKey(page.mNewses.get(advertIndex(page, AllianceAdvert.class)).getUniqueId())));
        News advert = page.mNewses.get(advertIndex(page, AllianceAdvert.class));
        assertNotNull("no native ad for the advert", page.mNativeAds.get(advert.getUniqueId()));
        RecyclerView.ViewHolder row = showRow(page, advertIndex(page, AllianceAdvert.class));
        assertTrue("the advert row: " + row, row instanceof NativeAdRecyclerViewHolder);
        assertNotNull("the network's ad is not shown", Views.findText(row.itemView, "Sponsored content"));
        // the network logs the shown ad's impression: it reaches the app's impression report
        assertTrue("impression not reported", Wait.until(() -> reported("ssp_advert_imp", "crid-802")));
        View action = Views.findText(row.itemView, "Learn more");
        assertNotNull(action);
        // the user taps the ad: the network's click reaches the app's click report
        action.performClick();
        assertTrue("click not reported", Wait.until(() -> reported("ssp_advert_click", "crid-802")));
    }

    /** The mediation's list ad (ConcurrentAd) loads every source of its placement at once and keeps the highest priced one. */
    @Test
    public void concurrentAdKeepsTheHighestPricedSource() throws Exception {
        // a concurrent placement of three network placements (the start has joined the networks)
        com.xb.topnews.ad.baseplugin.bean.XbPlacementItem item = app.image.GsonHolder.gson.fromJson("{\"xb_placement\": \"feeds\", \"concurrency\": true, \"sdk_group\": ["
                + "{\"source\": \"facebook\", \"placement\": \"fb-low\", \"price\": 1.5, \"cache_valid_time\": 3600},"
                + "{\"source\": \"facebook\", \"placement\": \"fb-high\", \"price\": 4.0, \"cache_valid_time\": 3600},"
                + "{\"source\": \"facebook\", \"placement\": \"fb-mid\", \"price\": 2.5, \"cache_valid_time\": 3600}]}",
                com.xb.topnews.ad.baseplugin.bean.XbPlacementItem.class);
        PlacementAdCache cache = new PlacementAdCache(org.robolectric.RuntimeEnvironment.getApplication(), "feeds", 1, 0);
        cache.placementItem = item;
        cache.clock = cache.frequencyTracker; // the load-interval clock of the placement's sources
        ConcurrentAd mediated = (ConcurrentAd) cache.createAd(org.robolectric.RuntimeEnvironment.getApplication(), "feeds");
        mediated.loadAd();
        assertTrue("not loaded", Wait.until(mediated::isAdLoaded));
        assertEquals(3, mediated.loader.loaders.size());
        assertEquals("fb-high", mediated.loader.currentLoader.item.getPlacement());
        assertEquals("sharp", app.adcache.AdClickTracker.getSourceName(mediated));
        mediated.destroy();
    }

    /** A Pangle list ad in a concurrent placement is chosen as soon as it has loaded, not only when the placement's wait runs out. */
    @Test
    public void concurrentAdTakesAPangleSourceOnceLoaded() throws Exception {
        // the network makes its list ads while a screen of the app is open
        Robolectric.buildActivity(FragmentActivity.class).setup();
        adconfig.AdConfigManager.getInstance().sourceParams.put("pangle", new java.util.HashMap<>(java.util.Map.of("app_id", "pangle-app")));
        com.xb.topnews.ad.baseplugin.bean.XbPlacementItem item = app.image.GsonHolder.gson.fromJson("{\"xb_placement\": \"feeds\", \"concurrency\": true, \"sdk_group\": ["
                + "{\"source\": \"pangle\", \"placement\": \"pag-feed\", \"price\": 2.0, \"cache_valid_time\": 3600}]}",
                com.xb.topnews.ad.baseplugin.bean.XbPlacementItem.class);
        PlacementAdCache cache = new PlacementAdCache(org.robolectric.RuntimeEnvironment.getApplication(), "feeds", 1, 0);
        cache.placementItem = item;
        cache.clock = cache.frequencyTracker;
        ConcurrentAd mediated = (ConcurrentAd) cache.createAd(org.robolectric.RuntimeEnvironment.getApplication(), "feeds");
        mediated.loadAd();
        // runs the network's load answer, not the placement's 15 s wait
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("the loaded Pangle ad is not taken", mediated.isAdLoaded());
        assertEquals("pangle", app.adcache.AdClickTracker.getSourceName(mediated.currentAd()));
        mediated.destroy();
    }
}
