/*
 * Exposes read-only settings: a language, a testing configuration and a debug flag.
 */
package ad.api;

import com.google.ads.interactivemedia.v3.impl.data.TestingConfiguration;

public interface Settings {
    String getLanguage();

    TestingConfiguration getTestingConfig();

    boolean isDebugMode();
}
