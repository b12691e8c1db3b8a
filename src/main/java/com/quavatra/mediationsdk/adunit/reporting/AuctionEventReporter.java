/*
 * The auction reporter delegate of AdUnitEventManager.
 */
package com.quavatra.mediationsdk.adunit.reporting;

public final class AuctionEventReporter extends BaseEventReporter {

    public AuctionEventReporter(AdUnitEventManager eventManager) {
        super(eventManager);
    }
}
