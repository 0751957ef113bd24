/*
 * Checks that JsonResultParser follows a key path into a JSON answer and binds the object it finds
 * there to the given bean class. A full registration answer is read under "data", including the
 * nested app_settings and newbie guide fields. A missing, null or non-object "data" must throw
 * JsonParseException, and the DEFAULT parser turns a bare answer with only a code into an
 * EmptyResult. It runs as plain JUnit, without Robolectric.
 */
package app.net.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.xb.usermanager.bean.EmptyResult;
import com.xb.usermanager.bean.RegisterBean;
import org.junit.Test;

/** The registration answer is read from its "data" object; broken answers fail as parse errors. */
public class JsonResultParserTest {
    @Test
    public void keyPathLeadsToTheDataAndMissingDataIsAParseError() {
        String answer = "{\"code\":0,\"data\":{\"uid\":1004,\"is_new_uid\":1,\"product\":\"topnews\","
                + "\"country_code\":\"th\",\"app_settings\":{\"reviewing\":true,\"topnews_domain\":\".backend.local\","
                + "\"user_entry_offerwall\":true,\"newbie_guide_native\":{\"type\":\"newbie_guide_v4\",\"bonus_value\":5}}}}";
        // The parser is given the target class and the key "data", and parse takes an already
        // parsed JsonElement, not a string.
        RegisterBean bean = (RegisterBean) new JsonResultParser(RegisterBean.class, "data").parse(JsonParser.parseString(answer));
        assertEquals(1004, bean.getUid());
        assertEquals(1, bean.getIsNewUid());
        assertEquals("th", bean.getCountryCode());
        assertTrue(bean.getAppSettings().isReviewing());
        assertEquals(".backend.local", bean.getAppSettings().getTopnewsDomain());
        assertTrue(bean.getAppSettings().isUserEntryOfferwall());
        // The JSON string "newbie_guide_v4" must map to the V4 constant.
        assertEquals(RegisterBean.NewbieGuideNative.V4, bean.getAppSettings().getNewbieGuideNative().getType());
        assertEquals(5, bean.getAppSettings().getNewbieGuideNative().getBonusValue());

        JsonResultParser parser = new JsonResultParser(RegisterBean.class, "data");
        // A new parser instance holds the same settings, so the error cases do not depend on state
        // left over from the first parse.
        assertThrows(JsonParseException.class, () -> parser.parse(JsonParser.parseString("{\"code\":1}")));
        assertThrows(JsonParseException.class, () -> parser.parse(JsonParser.parseString("{\"code\":0,\"data\":null}")));
        // "data" being a string, not an object, counts as a parse error too.
        assertThrows(JsonParseException.class, () -> parser.parse(JsonParser.parseString("{\"data\":\"oops\"}")));
        assertTrue(JsonResultParser.DEFAULT.parse(JsonParser.parseString("{\"code\":0}")) instanceof EmptyResult);
    }
}
