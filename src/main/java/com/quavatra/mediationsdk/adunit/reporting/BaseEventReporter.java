/*
 * The parent of the reporter delegates that AdUnitEventManager builds. It passes each report to
 * the manager that it was handed.
 */
package com.quavatra.mediationsdk.adunit.reporting;

import java.util.Map;

public abstract class BaseEventReporter {

    private final AdUnitEventManager eventManager;

    public BaseEventReporter(AdUnitEventManager eventManager) {
        this.eventManager = eventManager;
    }

    protected void reportEvent(AdUnitEvent adUnitEvent, Map<String, Object> params) {
        this.eventManager.reportEvent(adUnitEvent, params);
    }
}
