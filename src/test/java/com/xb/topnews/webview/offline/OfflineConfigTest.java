package com.xb.topnews.webview.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import webview.offline.OfflineAssetRewriter;

@RunWith(RobolectricTestRunner.class)
public class OfflineConfigTest {
    /**
     * Sets all four fields so each case states both times explicitly; 0 stands for an unset update
     * time.
     */
    private static OfflineConfig.AssetConfig asset(String url, String path, long response, long update) {
        OfflineConfig.AssetConfig a = new OfflineConfig.AssetConfig();
        a.setUrl(url);
        a.setPath(path);
        a.setResponseTime(response);
        a.setUpdateTime(update);
        return a;
    }

    @Test
    public void mergeKeepsFirstResponseTimeAndFallsBackToOldUpdateTime() {
        OfflineConfig old = new OfflineConfig();
        old.setHtml(asset("h", "old/h.html", 100, 200));
        old.setResources(Arrays.asList(asset("a.js", "old/a.js", 10, 20)));
        OfflineConfig fresh = new OfflineConfig();
        fresh.setHtmlUrl("https://x/page");
        fresh.setHtml(asset("h", "new/h.html", 300, 0));
        fresh.setResources(Arrays.asList(asset("a.js", "new/a.js", 30, 40), asset("b.css", "new/b.css", 50, 0)));

        // Path and URL come from fresh. Response time comes from old when old has the URL, and
        // update time from fresh unless that is 0. Example: html response 300 gives old 100,
        // update 0 gives old 200, and a.js update 40 stays 40.
        OfflineConfig merged = fresh.mergeOld(old);
        assertEquals("https://x/page", merged.getHtmlUrl());
        assertEquals(100, merged.getHtml().getResponseTime());
        assertEquals(200, merged.getHtml().getUpdateTime());
        assertEquals("new/h.html", merged.getHtml().getPath());
        OfflineConfig.AssetConfig a = merged.findResourceConfig("a.js");
        assertEquals(10, a.getResponseTime());
        assertEquals(40, a.getUpdateTime());
        OfflineConfig.AssetConfig b = merged.findResourceConfig("b.css"); // not in old: own values
        assertEquals(50, b.getResponseTime());
        assertEquals(0, b.getUpdateTime());
        // An unknown URL gives null rather than an error.
        assertNull(merged.findResourceConfig("c"));
    }

    @Test
    public void updateFillsMissingPathsUntilAllAreOffline() {
        OfflineConfig config = new OfflineConfig();
        config.setHtml(asset("h", "dir/h.html", 1, 1));
        // A null path counts as not yet offline.
        config.addResourceConfig(asset("a.js", null, 0, 0));
        assertFalse(config.isAllResourceOfflined());

        // The first update sets both the path and the response time, here 500.
        config.updateResource("a.js", "dir/a.js", 500);
        assertTrue(config.isAllResourceOfflined());
        assertEquals(500, config.findResourceConfig("a.js").getResponseTime());
        config.updateResource("a.js", "dir/a2.js", 900); // response time stays the first one
        assertEquals(500, config.findResourceConfig("a.js").getResponseTime());
        assertEquals(900, config.findResourceConfig("a.js").getUpdateTime());
        config.updateResource("n.png", "dir/n.png", 7); // unknown url is appended
        assertEquals(2, config.getResources().size());
        assertEquals("dir/n.png", config.findResourceConfig("n.png").getPath());

        // An empty html path also counts as not offline, the same as a null resource path.
        config.getHtml().setPath("");
        assertFalse(config.isAllResourceOfflined());
    }

    @Test
    public void rewriteMovesTheFileIntoTheNewDirectoryOnce() {
        OfflineConfig.AssetConfig a = asset("u", "old/app.js", 0, 0);
        // It returns true only when it changed the path: the file name is kept and its directory
        // becomes "new".
        assertTrue(OfflineAssetRewriter.rewriteAssetPath("new", a));
        assertEquals("new" + File.separator + "app.js", a.getPath());
        assertFalse(OfflineAssetRewriter.rewriteAssetPath("new", a)); // already there
        OfflineConfig.AssetConfig bare = asset("u", "app.js", 0, 0);
        // A path with no directory part is left unchanged and reports false.
        assertFalse(OfflineAssetRewriter.rewriteAssetPath("new", bare));
        assertEquals("app.js", bare.getPath());
    }
}
