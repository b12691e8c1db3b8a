/*
 * Plays the part of the SDK's ad-unit code: it supplies an EventDataProvider, reports init started
 * and ended through three managers, and prints what each events manager holds.
 */
import com.quavatra.environment.events.MeasuredEvent;
import com.quavatra.mediationsdk.IronSource;
import com.quavatra.mediationsdk.adunit.reporting.AdUnitEventManager;
import com.quavatra.mediationsdk.adunit.reporting.EventDataProvider;
import com.quavatra.mediationsdk.events.InterstitialEventsManager;
import com.quavatra.mediationsdk.events.RewardedVideoEventsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportingExample {

    public static void main(String[] args) {
        /* The caller's data for each event */
        EventDataProvider listener = adUnitEvent -> {
            Map<String, Object> data = new HashMap<>();
            data.put("sessionDepth", 1);
            data.put("event", adUnitEvent.name());
            return data;
        };

        AdUnitEventManager interstitial = new AdUnitEventManager(IronSource.AD_UNIT.INTERSTITIAL, AdUnitEventManager.EventSource.MEDIATION, listener);
        AdUnitEventManager rewardedVideo = new AdUnitEventManager(IronSource.AD_UNIT.REWARDED_VIDEO, AdUnitEventManager.EventSource.MEDIATION, listener);
        AdUnitEventManager provider = new AdUnitEventManager(IronSource.AD_UNIT.INTERSTITIAL, AdUnitEventManager.EventSource.PROVIDER, listener);

        interstitial.initReporter.reportInitStarted("Interstitial", "ProviderA");
        interstitial.initReporter.reportInitEnded(120L);
        rewardedVideo.initReporter.reportInitStarted("RewardedVideo", "ProviderB");
        rewardedVideo.initReporter.reportInitEnded(340L);
        /* A PROVIDER manager's init events resolve to -1, so they are not reported */
        provider.initReporter.reportInitStarted("Interstitial", "ProviderC");
        provider.initReporter.reportInitEnded(50L);

        print("InterstitialEventsManager", InterstitialEventsManager.getInstance().getEvents());
        print("RewardedVideoEventsManager", RewardedVideoEventsManager.getInstance().getEvents());
    }

    private static void print(String name, List<MeasuredEvent> events) {
        System.out.println(name + ":");
        for (MeasuredEvent event : events) {
            System.out.println("  " + event.getEventId() + " at " + event.getTimestamp() + " " + event.getData());
        }
    }
}
