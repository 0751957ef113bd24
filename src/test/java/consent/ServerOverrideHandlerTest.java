/*
 * Feeds ServerOverrideHandler a series of server overrides against one PersonalInfoManager and
 * checks the consent status and kept fields after each. The steps run in order, so each one starts
 * from the state that the previous one left.
 */
package consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mopub.common.privacy.ConsentChangeReason;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.PersonalInfoManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GDPR consent: the ad server's consent overrides change the stored consent. */
@RunWith(RobolectricTestRunner.class)
public class ServerOverrideHandlerTest {
    @Test
    public void serverOverridesSetStatusAndReasonAndKeepTheFirstResponse() {
        PersonalInfoManager manager = new PersonalInfoManager(RuntimeEnvironment.getApplication());
        ServerOverrideHandler handler = new ServerOverrideHandler(manager);

        // A null argument is passed, and the expected reason is the text of REVOKED_BY_SERVER
        // rather than the argument.
        handler.onForceExplicitNo(null);
        assertEquals(ConsentStatus.EXPLICIT_NO, manager.֏);
        assertEquals(ConsentChangeReason.REVOKED_BY_SERVER.getReason(), manager.ԩ.consentChangeReason);

        handler.onInvalidateConsent("policy changed");
        assertEquals(ConsentStatus.UNKNOWN, manager.֏);
        assertEquals("policy changed", manager.ԩ.consentChangeReason);

        // An empty reason sets reacquireConsent but leaves the earlier reason text in place.
        handler.onReacquireConsent("");
        assertTrue(manager.ԩ.reacquireConsent);
        assertEquals("policy changed", manager.ԩ.consentChangeReason);

        handler.onRequestSuccess("{\"first\":1}");
        // Of two successful responses, only the first body is kept; the second does not replace
        // it.
        handler.onRequestSuccess("{\"second\":2}");
        assertEquals("{\"first\":1}", manager.ԩ.responseString);
    }
}
