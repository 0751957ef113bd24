package app.common;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import java.net.URI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {
    @Test
    public void rootDomainSkipsGenericLevels() throws Exception {
        // A host with several labels reduces to a leading dot plus its last two labels:
        // a.b.example.com gives .example.com.
        assertEquals(".example.com", UrlUtils.getHostRootDomain(new URI("https://a.b.example.com/x")));
        // An IPv4 host comes back whole, with no leading dot.
        assertEquals("10.0.0.1", UrlUtils.getHostRootDomain(new URI("http://10.0.0.1/")));
        // An ftp url gives null rather than a domain.
        assertEquals(null, UrlUtils.getRootDomain("ftp://example.com"));
    }

    @Test
    public void badIntParamGivesDefault() {
        Uri uri = Uri.parse("xblocal://home?tab=abc&page=3");
        assertEquals(3, UrlUtils.getIntParam(uri, "page", 1));
        // A value that is not a number falls back to the caller's default instead of throwing.
        assertEquals(7, UrlUtils.getIntParam(uri, "tab", 7));
    }
}
