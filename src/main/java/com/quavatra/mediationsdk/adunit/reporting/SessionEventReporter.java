/*
 * The session reporter delegate of AdUnitEventManager.
 */
package com.quavatra.mediationsdk.adunit.reporting;

public final class SessionEventReporter extends BaseEventReporter {

    public SessionEventReporter(AdUnitEventManager eventManager) {
        super(eventManager);
    }
}
