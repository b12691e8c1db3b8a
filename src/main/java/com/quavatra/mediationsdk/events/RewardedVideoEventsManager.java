/*
 * The one events manager for rewarded video and offerwall events.
 */
package com.quavatra.mediationsdk.events;

public final class RewardedVideoEventsManager extends BaseEventsManager {

    private static final RewardedVideoEventsManager INSTANCE = new RewardedVideoEventsManager();

    private RewardedVideoEventsManager() {
    }

    public static RewardedVideoEventsManager getInstance() {
        return INSTANCE;
    }
}
