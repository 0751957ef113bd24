// Stand-in for the Google IMA SDK: TestingConfiguration.
package com.google.ads.interactivemedia.v3.impl.data;

public class TestingConfiguration {
    public boolean disableExperiments() { return true; }
}
