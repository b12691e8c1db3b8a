/*
 * Holds the ad unit kinds that AdUnitEventManager is built for.
 */
package com.quavatra.mediationsdk;

public final class IronSource {

    public enum AD_UNIT {
        REWARDED_VIDEO,
        INTERSTITIAL,
        OFFERWALL,
        BANNER,
        NATIVE_AD
    }
}
