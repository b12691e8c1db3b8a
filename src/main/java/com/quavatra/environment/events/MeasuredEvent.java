/*
 * One reported event: its numeric id, its time in milliseconds since the epoch and its JSON
 * payload.
 */
package com.quavatra.environment.events;

import org.json.JSONObject;

public final class MeasuredEvent {

    private final int eventId;
    private final long timestamp;
    private final JSONObject data;

    public MeasuredEvent(int eventId, long timestamp, JSONObject data) {
        this.eventId = eventId;
        this.timestamp = timestamp;
        this.data = data;
    }

    public int getEventId() {
        return this.eventId;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public JSONObject getData() {
        return this.data;
    }
}
