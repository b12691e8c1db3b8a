/*
 * The one events manager for interstitial, banner and native ad events.
 */
package com.quavatra.mediationsdk.events;

public final class InterstitialEventsManager extends BaseEventsManager {

    private static final InterstitialEventsManager INSTANCE = new InterstitialEventsManager();

    private InterstitialEventsManager() {
    }

    public static InterstitialEventsManager getInstance() {
        return INSTANCE;
    }
}
