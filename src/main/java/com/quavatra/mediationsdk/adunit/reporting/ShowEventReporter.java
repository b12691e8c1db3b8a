/*
 * The show reporter delegate of AdUnitEventManager.
 */
package com.quavatra.mediationsdk.adunit.reporting;

public final class ShowEventReporter extends BaseEventReporter {

    public ShowEventReporter(AdUnitEventManager eventManager) {
        super(eventManager);
    }
}
