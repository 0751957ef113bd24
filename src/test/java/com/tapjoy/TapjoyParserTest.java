/*
 * Checks that TapjoyParser.parseOffers takes the locale and the customOfferwallData offers from
 * the window.config object in a page's scripts, ignoring earlier scripts and the fields after the
 * offers. It returns null when the config has no offer data.
 */
package com.tapjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The Tapjoy offerwall page's offers are read from its window.config script. */
public class TapjoyParserTest {
    @Test
    public void offersAreCutOutOfTheConfigScript() {
        // The offer data is a JSON object placed between plain script fields, with a single-quoted
        // locale before it and a theme object after it, so the parser has to pick the offers out
        // rather than read the whole script as JSON.
        String html = "<html><head><script>var a = {};</script><script>window.config = { locale: 'th', "
                + "customOfferwallData: {\"offers\":[{\"title\":\"Install X\",\"payout\":\"50\","
                + "\"redirectURL\":\"https://r.example/x\",\"item_type\":\"app\",\"sha1_id\":\"ab\"}]}, "
                + "theme: {\"c\":1}, x: 2 };</script></head><body></body></html>";
        TapjoyOfferResponse response = TapjoyParser.parseOffers(html);
        assertEquals("th", response.getLocale());
        assertEquals(1, response.getOffers().length);
        TapjoyOffer offer = response.getOffers()[0];
        assertEquals("Install X", offer.getTitle());
        assertEquals("50", offer.getPayout());
        assertEquals("https://r.example/x", offer.getRedirectURL());
        assertEquals("app", offer.getItemType());
        assertEquals("ab", offer.getSha1Id());

        // With no customOfferwallData the result is null, not an empty response.
        assertNull(TapjoyParser.parseOffers("<script>window.config = { locale: 'th', other: 1 };</script>"));
    }
}
