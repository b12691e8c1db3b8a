/*
 * Builds the payloads for the INIT_STARTED and INIT_ENDED events and passes them to the inherited
 * reportEvent.
 */
package com.quavatra.mediationsdk.adunit.reporting;

import java.util.HashMap;
import java.util.Map;

public final class InitEventReporter extends BaseEventReporter {

    public InitEventReporter(AdUnitEventManager eventManager) {
        super(eventManager);
    }

    public final void reportInitEnded(long duration) {
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("duration", duration);
        this.reportEvent(AdUnitEvent.INIT_ENDED, extraData);
    }

    public final void reportInitStarted(String adUnitName, String provider) {
        Map<String, Object> extraData = new HashMap<>();
        // Joins both values with a bar, so "a" and "b" give "a|b"; a null argument becomes the
        // text null.
        extraData.put("ext1", adUnitName + "|" + provider);
        this.reportEvent(AdUnitEvent.INIT_STARTED, extraData);
    }
}
