// Stand-in for the MoPub SDK: ConsentStatus.
package com.mopub.common.privacy;

public enum ConsentStatus { EXPLICIT_YES, EXPLICIT_NO, UNKNOWN, POTENTIAL_WHITELIST, DNT }
