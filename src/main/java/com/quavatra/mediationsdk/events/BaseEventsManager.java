/*
 * Keeps every event that it is handed, in the order reported, in memory. Sending them to the ad
 * network's events service is not part of this code.
 */
package com.quavatra.mediationsdk.events;

import com.quavatra.environment.events.MeasuredEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseEventsManager implements EventReporter {

    private final List<MeasuredEvent> events = new ArrayList<>();

    @Override
    public void report(MeasuredEvent measuredEvent) {
        this.events.add(measuredEvent);
    }

    /* A copy, so that a reader cannot change what is kept */
    public List<MeasuredEvent> getEvents() {
        return new ArrayList<>(this.events);
    }
}
