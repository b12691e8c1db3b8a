/*
 * Reports through AdUnitEventManager as a caller builds it, and reads what reaches the events
 * managers. They are singletons, so each test compares what one holds before and after its call.
 */
package com.quavatra.mediationsdk.adunit.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavatra.environment.events.MeasuredEvent;
import com.quavatra.mediationsdk.IronSource;
import com.quavatra.mediationsdk.events.BaseEventsManager;
import com.quavatra.mediationsdk.events.InterstitialEventsManager;
import com.quavatra.mediationsdk.events.RewardedVideoEventsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class AdUnitEventManagerTest {

    /**
     * JUnit 4 makes a new test class instance for each test, but these two fields always point at
     * the same singletons, so events from earlier tests stay in them and each test counts only
     * what was added after its own snapshot.
     */
    private final InterstitialEventsManager interstitial = InterstitialEventsManager.getInstance();
    private final RewardedVideoEventsManager rewardedVideo = RewardedVideoEventsManager.getInstance();
    /**
     * Each test gets its own empty list, so a check on it sees only the calls made by that test.
     */
    private final List<AdUnitEvent> asked = new ArrayList<>();

    /* A listener that records each event it is asked about */
    private final EventDataProvider listener = adUnitEvent -> {
        // The event is recorded before any data is built, so a test can tell whether the listener
        // was asked at all, even when nothing was reported afterwards.
        this.asked.add(adUnitEvent);
        Map<String, Object> data = new HashMap<>();
        data.put("sessionDepth", 3);
        // This duration of 1 is the value that the init-ended tests expect to be replaced by the
        // reported duration, such as 250 or 5.
        data.put("duration", 1);
        return data;
    };

    private AdUnitEventManager manager(IronSource.AD_UNIT adUnit, AdUnitEventManager.EventSource source) {
        // Every manager built here shares the one recording listener.
        return new AdUnitEventManager(adUnit, source, this.listener);
    }

    /* What the events manager was handed since it held the given count */
    private static List<MeasuredEvent> since(BaseEventsManager eventsManager, int count) {
        // getEvents returns a new list, so the sub-list taken from it does not change when later
        // events are reported. The count must not be larger than the size, and it never is,
        // because events are only ever added.
        List<MeasuredEvent> events = eventsManager.getEvents();
        return events.subList(count, events.size());
    }

    @Test
    public void initStartedReachesTheInterstitialEventsManager() {
        int before = this.interstitial.getEvents().size();
        // The start time is read before the call, so a timestamp taken during the call falls
        // between it and the time read in the assertion.
        long start = System.currentTimeMillis();
        manager(IronSource.AD_UNIT.INTERSTITIAL, AdUnitEventManager.EventSource.MEDIATION).initReporter.reportInitStarted("main", "ProviderX");

        List<MeasuredEvent> added = since(this.interstitial, before);
        assertEquals(1, added.size());
        MeasuredEvent event = added.get(0);
        assertEquals(82312, event.getEventId());
        // The test expects the two arguments of reportInitStarted to be joined with a bar: "main"
        // and "ProviderX" give "main|ProviderX".
        assertEquals("main|ProviderX", event.getData().getString("ext1"));
        assertEquals(3, event.getData().getInt("sessionDepth"));
        assertTrue(event.getTimestamp() >= start && event.getTimestamp() <= System.currentTimeMillis());
    }

    @Test
    public void initEndedReachesTheRewardedVideoEventsManager() {
        // The interstitial count is taken as well, to show that a rewarded video event does not
        // also reach the interstitial manager.
        int interstitialBefore = this.interstitial.getEvents().size();
        int before = this.rewardedVideo.getEvents().size();
        manager(IronSource.AD_UNIT.REWARDED_VIDEO, AdUnitEventManager.EventSource.MEDIATION).initReporter.reportInitEnded(250L);

        List<MeasuredEvent> added = since(this.rewardedVideo, before);
        assertEquals(1, added.size());
        assertEquals(81313, added.get(0).getEventId());
        assertEquals(250L, added.get(0).getData().getLong("duration"));
        assertEquals(interstitialBefore, this.interstitial.getEvents().size());
    }

    @Test
    public void sourcePicksTheColumn() {
        int interstitialBefore = this.interstitial.getEvents().size();
        int rewardedVideoBefore = this.rewardedVideo.getEvents().size();
        AdUnitEventManager provider = manager(IronSource.AD_UNIT.INTERSTITIAL, AdUnitEventManager.EventSource.PROVIDER);

        provider.initReporter.reportInitStarted("main", "ProviderX");
        assertEquals(interstitialBefore, this.interstitial.getEvents().size());
        assertEquals(rewardedVideoBefore, this.rewardedVideo.getEvents().size());
        // The listener was not asked, so the dropped PROVIDER init event was turned away before
        // any data was gathered for it.
        assertTrue(this.asked.isEmpty());

        // The same PROVIDER manager does report LOAD_AD, with null params, to the interstitial
        // manager under id 2002.
        provider.reportEvent(AdUnitEvent.LOAD_AD, null);
        List<MeasuredEvent> added = since(this.interstitial, interstitialBefore);
        assertEquals(1, added.size());
        assertEquals(2002, added.get(0).getEventId());
    }

    @Test
    public void adUnitWithNoTableAndEventMissingFromTableReportNothing() {
        int interstitialBefore = this.interstitial.getEvents().size();
        int rewardedVideoBefore = this.rewardedVideo.getEvents().size();

        manager(IronSource.AD_UNIT.OFFERWALL, AdUnitEventManager.EventSource.MEDIATION).initReporter.reportInitStarted("main", "ProviderX");
        // AD_REWARDED on an interstitial PROVIDER manager is expected to reach neither manager,
        // just as an init event for OFFERWALL does not.
        manager(IronSource.AD_UNIT.INTERSTITIAL, AdUnitEventManager.EventSource.PROVIDER).reportEvent(AdUnitEvent.AD_REWARDED, null);

        assertEquals(interstitialBefore, this.interstitial.getEvents().size());
        assertEquals(rewardedVideoBefore, this.rewardedVideo.getEvents().size());
    }

    @Test
    public void bannerAndNativeAdReadTheirOwnTables() {
        int before = this.interstitial.getEvents().size();
        manager(IronSource.AD_UNIT.BANNER, AdUnitEventManager.EventSource.PROVIDER).reportEvent(AdUnitEvent.RELOAD_AD, null);
        manager(IronSource.AD_UNIT.NATIVE_AD, AdUnitEventManager.EventSource.MEDIATION).initReporter.reportInitEnded(5L);

        List<MeasuredEvent> added = since(this.interstitial, before);
        // Both events reach the interstitial manager in call order. Native ad init ended is
        // expected as 84313, where rewarded video's is 81313.
        assertEquals(2, added.size());
        assertEquals(3012, added.get(0).getEventId());
        assertEquals(84313, added.get(1).getEventId());
    }

    @Test
    public void paramsWinOverListenerDataAndNullListenerSendsParamsAlone() {
        int before = this.interstitial.getEvents().size();
        AdUnitEventManager interstitialManager = manager(IronSource.AD_UNIT.INTERSTITIAL, AdUnitEventManager.EventSource.MEDIATION);
        interstitialManager.initReporter.reportInitEnded(5L);
        // The listener field can be set from the test because both are in the same package.
        // Setting it to null tests a second report made without a listener.
        interstitialManager.listener = null;
        interstitialManager.initReporter.reportInitEnded(7L);

        List<MeasuredEvent> added = since(this.interstitial, before);
        assertEquals(5L, added.get(0).getData().getLong("duration"));
        assertEquals(3, added.get(0).getData().getInt("sessionDepth"));
        JSONObject alone = added.get(1).getData();
        // A length of 1 means that only the reported duration was sent, with none of the
        // listener's keys.
        assertEquals(1, alone.length());
        assertEquals(7L, alone.getLong("duration"));
    }

    @Test
    public void reportEventAtKeepsItsTime() {
        int before = this.rewardedVideo.getEvents().size();
        manager(IronSource.AD_UNIT.REWARDED_VIDEO, AdUnitEventManager.EventSource.MEDIATION).reportEventAt(AdUnitEvent.LOAD_AD, null, 1234L);

        MeasuredEvent event = since(this.rewardedVideo, before).get(0);
        assertEquals(1000, event.getEventId());
        // The given time of 1234 is kept as it is rather than being replaced by the current time.
        assertEquals(1234L, event.getTimestamp());
    }
}
