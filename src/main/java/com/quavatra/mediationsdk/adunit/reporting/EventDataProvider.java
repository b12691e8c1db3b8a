/*
 * Supplies the data that AdUnitEventManager merges into the payload of each event it reports. The
 * library's caller implements it and hands it to the manager.
 */
package com.quavatra.mediationsdk.adunit.reporting;

import java.util.Map;

public interface EventDataProvider {

    Map<String, Object> getEventData(AdUnitEvent adUnitEvent);
}
