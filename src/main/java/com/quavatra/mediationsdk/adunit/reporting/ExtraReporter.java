/*
 * The extra reporter delegate of AdUnitEventManager.
 */
package com.quavatra.mediationsdk.adunit.reporting;

public final class ExtraReporter extends BaseEventReporter {

    public ExtraReporter(AdUnitEventManager eventManager) {
        super(eventManager);
    }
}
