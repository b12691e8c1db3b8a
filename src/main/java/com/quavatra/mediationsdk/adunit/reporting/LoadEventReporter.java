/*
 * The load reporter delegate of AdUnitEventManager.
 */
package com.quavatra.mediationsdk.adunit.reporting;

public final class LoadEventReporter extends BaseEventReporter {

    public LoadEventReporter(AdUnitEventManager eventManager) {
        super(eventManager);
    }
}
