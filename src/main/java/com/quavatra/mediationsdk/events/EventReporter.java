/*
 * Receives each MeasuredEvent that AdUnitEventManager reports.
 */
package com.quavatra.mediationsdk.events;

import com.quavatra.environment.events.MeasuredEvent;

public interface EventReporter {

    void report(MeasuredEvent measuredEvent);
}
