/*
 * Checks CacheKeyUtil's file names: the MD5 hex of the whole url, with an extension added only
 * when the last path segment has a short one. The three urls show a kept ".mp4", a dot in a
 * directory ("v.d") that is ignored, and a five-letter ".abcde" that is dropped.
 */
package app.misc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A cached file is named by the MD5 of its url, keeping a short extension of the last path segment. */
@RunWith(RobolectricTestRunner.class)
public class CacheKeyUtilTest {
    @Test
    public void md5NameKeepsOnlyAShortExtensionAfterTheLastSlash() {
        assertEquals("e4c0d8ef1eedf25514c75b97048b6def.mp4", CacheKeyUtil.hashKey("http://cdn.example.com/v/clip.mp4"));
        assertEquals("74b818e2154cd6b998b7e63543492d72", CacheKeyUtil.getCacheFileName("http://cdn.example.com/v.d/clip"));
        assertEquals("e695525de07c9faf2c63e0e72ad51cea", CacheKeyUtil.getCacheFileName("http://cdn.example.com/v/clip.abcde"));
    }
}
