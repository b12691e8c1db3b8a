/*
 * Turns abstract ad lifecycle events into numeric event ids and forwards them, with attached data,
 * to an event reporter chosen by ad unit kind. The constructor fills one code table per ad unit
 * kind and picks the downstream reporter. It then builds six reporter delegates, each handed this
 * manager. Each report looks up the table for this manager's ad unit and reads the mediation or
 * provider column chosen by the source; an id of -1 stops the report. Any remaining event merges
 * listener data with caller parameters into a JSON payload and is stamped with a time before being
 * passed on.
 */
package com.quavatra.mediationsdk.adunit.reporting;

import com.quavatra.environment.events.MeasuredEvent;
import com.quavatra.mediationsdk.IronSource;
import com.quavatra.mediationsdk.events.EventReporter;
import com.quavatra.mediationsdk.events.InterstitialEventsManager;
import com.quavatra.mediationsdk.events.RewardedVideoEventsManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AdUnitEventManager {

    /**
     * Selects which of the four code tables resolveEventId reads. An ad unit kind with no table
     * resolves every event to -1, so nothing is ever reported for it.
     */
    private final IronSource.AD_UNIT adUnit;
    /**
     * Chooses the column of each EventCode. MEDIATION reads the first constructor argument, and
     * any other value, null included, reads the second.
     */
    private final EventSource source;
    private final int state = -1;

    /**
     * Supplies per-event data that is merged into every payload. It may be null, and then only the
     * caller's parameters are sent. The field is public and not final, so it can be replaced after
     * construction and the next report uses the new value.
     */
    public EventDataProvider listener;
    /**
     * Receives every MeasuredEvent that survives id resolution. It is set once in the constructor
     * and never reassigned by the code shown.
     */
    private EventReporter eventReporter;

    /**
     * Each table maps an event to its pair of ids, and an event missing from the current ad unit's
     * table is never reported. For example, AD_REWARDED has no interstitial entry, so an
     * interstitial manager drops it from either source.
     */
    private Map<AdUnitEvent, EventCode> interstitialEventCodes;
    private Map<AdUnitEvent, EventCode> rewardedVideoEventCodes;
    private Map<AdUnitEvent, EventCode> bannerEventCodes;
    private Map<AdUnitEvent, EventCode> nativeAdEventCodes;
    /**
     * Each delegate receives this manager at construction, and they are public so callers reach
     * reporting through them.
     */
    public InitEventReporter initReporter;
    public LoadEventReporter loadReporter;
    public ShowEventReporter showReporter;
    public AuctionEventReporter auctionReporter;
    public ExtraReporter extraReporter;
    public SessionEventReporter sessionReporter;

    public enum EventSource {
        MEDIATION,
        PROVIDER
    }

    /**
     * All four tables are always built, whatever the ad unit. The delegates are created only after
     * the tables and the reporter are assigned, so any call they make back into this manager finds
     * both ready.
     */
    public AdUnitEventManager(IronSource.AD_UNIT adUnit, EventSource source, EventDataProvider listener) {
        this.adUnit = adUnit;
        this.source = source;
        this.listener = listener;

        /* Setup Event Reporter: rewarded video and offerwall use their own reporter */
        final boolean usesRewardedVideoEvents = adUnit.equals(IronSource.AD_UNIT.REWARDED_VIDEO) || adUnit.equals(IronSource.AD_UNIT.OFFERWALL);
        // Only REWARDED_VIDEO and OFFERWALL go to the rewarded video events manager; interstitial,
        // banner and native ad share the interstitial one. OFFERWALL has no code table, so
        // resolveEventId returns -1 for it and such a manager never reaches this reporter.
        this.eventReporter = usesRewardedVideoEvents ? RewardedVideoEventsManager.getInstance() : InterstitialEventsManager.getInstance();

        /* Setup Interstitial Event Data */
        this.interstitialEventCodes = new HashMap<>();
        // Each EventCode holds a mediation id and a provider id, and -1 in a column means that
        // source does not report the event. Here INIT_STARTED is sent only by a MEDIATION manager,
        // as 82312; a PROVIDER manager resolves it to -1 and skips it.
        this.interstitialEventCodes.put(AdUnitEvent.INIT_STARTED, new EventCode(82312, -1));
        this.interstitialEventCodes.put(AdUnitEvent.INIT_ENDED, new EventCode(82313, -1));
        // This is the opposite case. With source MEDIATION it resolves to -1 and is skipped, and
        // with PROVIDER it is sent as 2401.
        this.interstitialEventCodes.put(AdUnitEvent.SESSION_CAPPED, new EventCode(-1, 2401));
        this.interstitialEventCodes.put(AdUnitEvent.PLACEMENT_CAPPED, new EventCode(2400, -1));
        this.interstitialEventCodes.put(AdUnitEvent.AUCTION_REQUEST, new EventCode(2000, -1));
        this.interstitialEventCodes.put(AdUnitEvent.AUCTION_SUCCESS, new EventCode(2301, -1));
        this.interstitialEventCodes.put(AdUnitEvent.AUCTION_FAILED, new EventCode(2300, -1));
        this.interstitialEventCodes.put(AdUnitEvent.AUCTION_REQUEST_WATERFALL, new EventCode(2310, -1));
        this.interstitialEventCodes.put(AdUnitEvent.AUCTION_RESULT_WATERFALL, new EventCode(2311, -1));
        // Both columns are -1, so INIT_SUCCESS and INIT_FAILED are never reported for
        // interstitials from either source, even though the key is present.
        this.interstitialEventCodes.put(AdUnitEvent.INIT_SUCCESS, new EventCode(-1, -1));
        this.interstitialEventCodes.put(AdUnitEvent.INIT_FAILED, new EventCode(-1, -1));
        this.interstitialEventCodes.put(AdUnitEvent.SHOW_AD_SUCCESS, new EventCode(-1, 2202));
        this.interstitialEventCodes.put(AdUnitEvent.AD_OPENED, new EventCode(-1, 2005));
        this.interstitialEventCodes.put(AdUnitEvent.AD_CLOSED, new EventCode(-1, 2204));
        this.interstitialEventCodes.put(AdUnitEvent.AD_CLICKED, new EventCode(-1, 2006));
        // Both columns are set, so LOAD_AD resolves to 2001 for a MEDIATION manager and to 2002
        // for a PROVIDER manager.
        this.interstitialEventCodes.put(AdUnitEvent.LOAD_AD, new EventCode(2001, 2002));
        this.interstitialEventCodes.put(AdUnitEvent.LOAD_AD_SUCCESS, new EventCode(2004, 2003));
        this.interstitialEventCodes.put(AdUnitEvent.LOAD_AD_FAILED_WITH_REASON, new EventCode(2110, 2200));
        this.interstitialEventCodes.put(AdUnitEvent.LOAD_AD_NO_FILL, new EventCode(-1, 2213));
        this.interstitialEventCodes.put(AdUnitEvent.SHOW_AD, new EventCode(2100, 2201));
        this.interstitialEventCodes.put(AdUnitEvent.SHOW_AD_FAILED, new EventCode(2111, 2203));
        this.interstitialEventCodes.put(AdUnitEvent.AD_UNIT_CAPPED, new EventCode(2303, -1));
        this.interstitialEventCodes.put(AdUnitEvent.COLLECT_TOKEN, new EventCode(2320, -1));
        this.interstitialEventCodes.put(AdUnitEvent.COLLECT_TOKENS_COMPLETED, new EventCode(2321, -1));
        this.interstitialEventCodes.put(AdUnitEvent.COLLECT_TOKENS_FAILED, new EventCode(2322, -1));
        this.interstitialEventCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN, new EventCode(2020, -1));
        this.interstitialEventCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_SUCCESS, new EventCode(2021, -1));
        this.interstitialEventCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_FAILED, new EventCode(2022, -1));
        this.interstitialEventCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_TIMED_OUT, new EventCode(2023, -1));
        // Troubleshoot entries carry the same id in both columns, so the source does not change
        // the id that is sent.
        this.interstitialEventCodes.put(AdUnitEvent.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, new EventCode(82040, 82040));
        this.interstitialEventCodes.put(AdUnitEvent.TROUBLESHOOT_BIDDING_DATA_MISSING, new EventCode(82041, 82041));
        this.interstitialEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, new EventCode(82050, 82050));
        this.interstitialEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, new EventCode(82051, 82051));
        this.interstitialEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, new EventCode(82060, 82060));
        this.interstitialEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, new EventCode(82061, 82061));
        this.interstitialEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, new EventCode(82070, 82070));
        this.interstitialEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, new EventCode(82071, 82071));
        this.interstitialEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_SHOW_FAILED, new EventCode(82074, 82074));
        this.interstitialEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_CLOSED, new EventCode(82075, 82075));
        this.interstitialEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new EventCode(82073, 82073));
        this.interstitialEventCodes.put(AdUnitEvent.TROUBLESHOOT_INTERNAL_ERROR, new EventCode(82072, 82072));
        // The same pair 88001 appears in all four tables, so this event resolves to one id
        // whatever the ad unit or source.
        this.interstitialEventCodes.put(AdUnitEvent.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR, new EventCode(88001, 88001));
        this.interstitialEventCodes.put(AdUnitEvent.TROUBLESHOOT_AUCTION_SUCCESSFUL_RECOVERY_ERROR, new EventCode(88002, 88002));
        // Unlike the other troubleshoot entries, this one has only a mediation id; a PROVIDER
        // manager drops it.
        this.interstitialEventCodes.put(AdUnitEvent.TROUBLESHOOT_NOTIFICATION_ERROR, new EventCode(82317, -1));

        /* Setup Rewarded Video Event Data */
        this.rewardedVideoEventCodes = new HashMap<>();
        // This table holds several events that the interstitial table lacks, such as AD_VISIBLE,
        // AD_STARTED, AD_ENDED, AD_REWARDED, SHOW_AD_CHANCE and the availability pair. Only a
        // REWARDED_VIDEO manager can report them.
        this.rewardedVideoEventCodes.put(AdUnitEvent.INIT_STARTED, new EventCode(81312, -1));
        this.rewardedVideoEventCodes.put(AdUnitEvent.INIT_ENDED, new EventCode(81313, -1));
        this.rewardedVideoEventCodes.put(AdUnitEvent.SESSION_CAPPED, new EventCode(-1, 1401));
        this.rewardedVideoEventCodes.put(AdUnitEvent.PLACEMENT_CAPPED, new EventCode(1400, -1));
        this.rewardedVideoEventCodes.put(AdUnitEvent.AUCTION_REQUEST, new EventCode(1300, -1));
        this.rewardedVideoEventCodes.put(AdUnitEvent.AUCTION_SUCCESS, new EventCode(1302, -1));
        this.rewardedVideoEventCodes.put(AdUnitEvent.AUCTION_FAILED, new EventCode(1301, -1));
        this.rewardedVideoEventCodes.put(AdUnitEvent.AUCTION_REQUEST_WATERFALL, new EventCode(1310, -1));
        this.rewardedVideoEventCodes.put(AdUnitEvent.AUCTION_RESULT_WATERFALL, new EventCode(1311, -1));
        this.rewardedVideoEventCodes.put(AdUnitEvent.INIT_SUCCESS, new EventCode(-1, -1));
        this.rewardedVideoEventCodes.put(AdUnitEvent.INIT_FAILED, new EventCode(-1, -1));
        this.rewardedVideoEventCodes.put(AdUnitEvent.AD_VISIBLE, new EventCode(-1, 1206));
        this.rewardedVideoEventCodes.put(AdUnitEvent.AD_OPENED, new EventCode(-1, 1005));
        this.rewardedVideoEventCodes.put(AdUnitEvent.AD_CLOSED, new EventCode(-1, 1203));
        this.rewardedVideoEventCodes.put(AdUnitEvent.AD_STARTED, new EventCode(-1, 1204));
        this.rewardedVideoEventCodes.put(AdUnitEvent.AD_ENDED, new EventCode(-1, 1205));
        this.rewardedVideoEventCodes.put(AdUnitEvent.AD_CLICKED, new EventCode(-1, 1006));
        this.rewardedVideoEventCodes.put(AdUnitEvent.AD_REWARDED, new EventCode(-1, 1010));
        // Reported from both sources: MEDIATION gives 1111 and PROVIDER gives 1207.
        this.rewardedVideoEventCodes.put(AdUnitEvent.AD_AVAILABILITY_CHANGED_TRUE, new EventCode(1111, 1207));
        this.rewardedVideoEventCodes.put(AdUnitEvent.AD_AVAILABILITY_CHANGED_FALSE, new EventCode(1112, 1208));
        this.rewardedVideoEventCodes.put(AdUnitEvent.LOAD_AD, new EventCode(1000, 1001));
        this.rewardedVideoEventCodes.put(AdUnitEvent.LOAD_AD_SUCCESS, new EventCode(1003, 1002));
        this.rewardedVideoEventCodes.put(AdUnitEvent.LOAD_AD_FAILED, new EventCode(-1, 1200));
        this.rewardedVideoEventCodes.put(AdUnitEvent.LOAD_AD_FAILED_WITH_REASON, new EventCode(1220, 1212));
        this.rewardedVideoEventCodes.put(AdUnitEvent.LOAD_AD_NO_FILL, new EventCode(-1, 1213));
        this.rewardedVideoEventCodes.put(AdUnitEvent.SHOW_AD, new EventCode(1100, 1201));
        this.rewardedVideoEventCodes.put(AdUnitEvent.SHOW_AD_CHANCE, new EventCode(-1, 1209));
        this.rewardedVideoEventCodes.put(AdUnitEvent.SHOW_AD_FAILED, new EventCode(1113, 1202));
        this.rewardedVideoEventCodes.put(AdUnitEvent.AD_UNIT_CAPPED, new EventCode(1303, -1));
        this.rewardedVideoEventCodes.put(AdUnitEvent.COLLECT_TOKEN, new EventCode(1320, -1));
        this.rewardedVideoEventCodes.put(AdUnitEvent.COLLECT_TOKENS_COMPLETED, new EventCode(1321, -1));
        this.rewardedVideoEventCodes.put(AdUnitEvent.COLLECT_TOKENS_FAILED, new EventCode(1322, -1));
        this.rewardedVideoEventCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN, new EventCode(1020, -1));
        // In this table the per-instance token results also carry provider ids, while the
        // interstitial table leaves those provider columns at -1.
        this.rewardedVideoEventCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_SUCCESS, new EventCode(1021, 1021));
        this.rewardedVideoEventCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_FAILED, new EventCode(1022, 1022));
        this.rewardedVideoEventCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_TIMED_OUT, new EventCode(1023, 1023));
        this.rewardedVideoEventCodes.put(AdUnitEvent.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, new EventCode(81040, 81040));
        this.rewardedVideoEventCodes.put(AdUnitEvent.TROUBLESHOOT_BIDDING_DATA_MISSING, new EventCode(81041, 81041));
        this.rewardedVideoEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, new EventCode(81050, 81050));
        this.rewardedVideoEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, new EventCode(81051, 81051));
        this.rewardedVideoEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, new EventCode(81060, 81060));
        this.rewardedVideoEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, new EventCode(81061, 81061));
        this.rewardedVideoEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, new EventCode(81070, 81070));
        this.rewardedVideoEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, new EventCode(81071, 81071));
        this.rewardedVideoEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_SHOW_FAILED, new EventCode(81074, 81074));
        this.rewardedVideoEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new EventCode(81073, 81073));
        this.rewardedVideoEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_CLOSED, new EventCode(81075, 81075));
        this.rewardedVideoEventCodes.put(AdUnitEvent.TROUBLESHOOT_LOAD_FAILED, new EventCode(81001, 81001));
        this.rewardedVideoEventCodes.put(AdUnitEvent.TROUBLESHOOT_INTERNAL_ERROR, new EventCode(81072, 81072));
        this.rewardedVideoEventCodes.put(AdUnitEvent.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR, new EventCode(88001, 88001));
        // This entry, TROUBLESHOOT_LOAD_FAILED and TROUBLESHOOT_AD_EXPIRED appear only in the
        // rewarded video table, so other ad units drop them.
        this.rewardedVideoEventCodes.put(AdUnitEvent.TROUBLESHOOTING_WATERFALL_OVERHEAD, new EventCode(81318, 81318));
        this.rewardedVideoEventCodes.put(AdUnitEvent.TROUBLESHOOT_NOTIFICATION_ERROR, new EventCode(81317, -1));
        this.rewardedVideoEventCodes.put(AdUnitEvent.TROUBLESHOOT_AD_EXPIRED, new EventCode(81323, 81323));

        /* Setup Banner Event Data */
        this.bannerEventCodes = new HashMap<>();
        // The banner table has no SESSION_CAPPED, SHOW_AD or AD_CLOSED entry, so those events are
        // dropped for banners from either source.
        this.bannerEventCodes.put(AdUnitEvent.INIT_STARTED, new EventCode(83312, -1));
        this.bannerEventCodes.put(AdUnitEvent.INIT_ENDED, new EventCode(83313, -1));
        this.bannerEventCodes.put(AdUnitEvent.PLACEMENT_CAPPED, new EventCode(3400, -1));
        this.bannerEventCodes.put(AdUnitEvent.AUCTION_REQUEST, new EventCode(3500, -1));
        this.bannerEventCodes.put(AdUnitEvent.AUCTION_SUCCESS, new EventCode(3502, -1));
        this.bannerEventCodes.put(AdUnitEvent.AUCTION_FAILED, new EventCode(3501, -1));
        this.bannerEventCodes.put(AdUnitEvent.AUCTION_REQUEST_WATERFALL, new EventCode(3510, -1));
        this.bannerEventCodes.put(AdUnitEvent.AUCTION_RESULT_WATERFALL, new EventCode(3511, -1));
        this.bannerEventCodes.put(AdUnitEvent.INIT_SUCCESS, new EventCode(-1, -1));
        this.bannerEventCodes.put(AdUnitEvent.INIT_FAILED, new EventCode(-1, -1));
        this.bannerEventCodes.put(AdUnitEvent.AD_OPENED, new EventCode(3119, 3009));
        this.bannerEventCodes.put(AdUnitEvent.AD_CLICKED, new EventCode(3112, 3008));
        this.bannerEventCodes.put(AdUnitEvent.LOAD_AD, new EventCode(3001, 3002));
        // Reload events have ids separate from the load ones. Only the banner table defines the
        // reload family, so RELOAD_AD_SUCCESS for a PROVIDER banner resolves to 3015.
        this.bannerEventCodes.put(AdUnitEvent.RELOAD_AD, new EventCode(3011, 3012));
        this.bannerEventCodes.put(AdUnitEvent.LOAD_AD_SUCCESS, new EventCode(3110, 3005));
        this.bannerEventCodes.put(AdUnitEvent.RELOAD_AD_SUCCESS, new EventCode(3116, 3015));
        this.bannerEventCodes.put(AdUnitEvent.LOAD_AD_FAILED_WITH_REASON, new EventCode(3111, 3300));
        this.bannerEventCodes.put(AdUnitEvent.RELOAD_AD_FAILED_WITH_REASON, new EventCode(3201, 3301));
        this.bannerEventCodes.put(AdUnitEvent.LOAD_AD_NO_FILL, new EventCode(-1, 3306));
        this.bannerEventCodes.put(AdUnitEvent.RELOAD_AD_NO_FILL, new EventCode(-1, 3307));
        this.bannerEventCodes.put(AdUnitEvent.AD_UNIT_CAPPED, new EventCode(3506, -1));
        this.bannerEventCodes.put(AdUnitEvent.COLLECT_TOKEN, new EventCode(3520, -1));
        this.bannerEventCodes.put(AdUnitEvent.COLLECT_TOKENS_COMPLETED, new EventCode(3521, -1));
        this.bannerEventCodes.put(AdUnitEvent.COLLECT_TOKENS_FAILED, new EventCode(3522, -1));
        this.bannerEventCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN, new EventCode(3020, -1));
        this.bannerEventCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_SUCCESS, new EventCode(3021, 3021));
        this.bannerEventCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_FAILED, new EventCode(3022, 3022));
        this.bannerEventCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_TIMED_OUT, new EventCode(3023, 3023));
        // DESTROY_AD is defined here and for native ads, but not for interstitial or rewarded
        // video, where it resolves to -1.
        this.bannerEventCodes.put(AdUnitEvent.DESTROY_AD, new EventCode(3100, 3305));
        this.bannerEventCodes.put(AdUnitEvent.SKIP_RELOAD_AD, new EventCode(3200, -1));
        this.bannerEventCodes.put(AdUnitEvent.AD_LEFT_APPLICATION, new EventCode(3115, 3304));
        this.bannerEventCodes.put(AdUnitEvent.AD_PRESENT_SCREEN, new EventCode(3113, 3302));
        this.bannerEventCodes.put(AdUnitEvent.AD_DISMISS_SCREEN, new EventCode(3114, 3303));
        this.bannerEventCodes.put(AdUnitEvent.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, new EventCode(83040, 83040));
        this.bannerEventCodes.put(AdUnitEvent.TROUBLESHOOT_BIDDING_DATA_MISSING, new EventCode(83041, 83041));
        this.bannerEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, new EventCode(83050, 83050));
        this.bannerEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, new EventCode(83051, 83051));
        this.bannerEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, new EventCode(83060, 83060));
        this.bannerEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, new EventCode(83061, 83061));
        this.bannerEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, new EventCode(83070, 83070));
        this.bannerEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, new EventCode(83071, 83071));
        this.bannerEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_RELOAD_SUCCESS, new EventCode(83074, 83074));
        this.bannerEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_RELOAD_FAILED, new EventCode(83075, 83075));
        this.bannerEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new EventCode(83073, 83073));
        this.bannerEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_OPENED, new EventCode(83076, 83076));
        this.bannerEventCodes.put(AdUnitEvent.TROUBLESHOOT_INTERNAL_ERROR, new EventCode(83072, 83072));
        this.bannerEventCodes.put(AdUnitEvent.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR, new EventCode(88001, 88001));
        this.bannerEventCodes.put(AdUnitEvent.TROUBLESHOOT_AUCTION_SUCCESSFUL_RECOVERY_ERROR, new EventCode(88002, 88002));
        this.bannerEventCodes.put(AdUnitEvent.TROUBLESHOOT_NOTIFICATION_ERROR, new EventCode(83317, -1));

        /* Setup Native Ad Event Data */
        this.nativeAdEventCodes = new HashMap<>();
        // The native ad table lacks the banner table's reload, skip, leave-application and screen
        // events, so those are dropped for native ads.
        this.nativeAdEventCodes.put(AdUnitEvent.INIT_STARTED, new EventCode(84312, -1));
        this.nativeAdEventCodes.put(AdUnitEvent.INIT_ENDED, new EventCode(84313, -1));
        this.nativeAdEventCodes.put(AdUnitEvent.PLACEMENT_CAPPED, new EventCode(4400, -1));
        this.nativeAdEventCodes.put(AdUnitEvent.AUCTION_REQUEST, new EventCode(4500, -1));
        this.nativeAdEventCodes.put(AdUnitEvent.AUCTION_SUCCESS, new EventCode(4502, -1));
        this.nativeAdEventCodes.put(AdUnitEvent.AUCTION_FAILED, new EventCode(4501, -1));
        this.nativeAdEventCodes.put(AdUnitEvent.AUCTION_REQUEST_WATERFALL, new EventCode(4510, -1));
        this.nativeAdEventCodes.put(AdUnitEvent.AUCTION_RESULT_WATERFALL, new EventCode(4511, -1));
        this.nativeAdEventCodes.put(AdUnitEvent.INIT_SUCCESS, new EventCode(-1, -1));
        this.nativeAdEventCodes.put(AdUnitEvent.INIT_FAILED, new EventCode(-1, -1));
        this.nativeAdEventCodes.put(AdUnitEvent.AD_OPENED, new EventCode(4119, 4009));
        this.nativeAdEventCodes.put(AdUnitEvent.AD_CLICKED, new EventCode(4112, 4008));
        this.nativeAdEventCodes.put(AdUnitEvent.LOAD_AD, new EventCode(4001, 4002));
        this.nativeAdEventCodes.put(AdUnitEvent.LOAD_AD_SUCCESS, new EventCode(4110, 4005));
        this.nativeAdEventCodes.put(AdUnitEvent.LOAD_AD_FAILED_WITH_REASON, new EventCode(4111, 4300));
        this.nativeAdEventCodes.put(AdUnitEvent.LOAD_AD_NO_FILL, new EventCode(-1, 4306));
        this.nativeAdEventCodes.put(AdUnitEvent.AD_UNIT_CAPPED, new EventCode(4506, -1));
        this.nativeAdEventCodes.put(AdUnitEvent.COLLECT_TOKEN, new EventCode(4520, 4020));
        this.nativeAdEventCodes.put(AdUnitEvent.COLLECT_TOKENS_COMPLETED, new EventCode(4521, -1));
        this.nativeAdEventCodes.put(AdUnitEvent.COLLECT_TOKENS_FAILED, new EventCode(4522, -1));
        this.nativeAdEventCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN, new EventCode(4020, -1));
        this.nativeAdEventCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_SUCCESS, new EventCode(4021, 4021));
        this.nativeAdEventCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_FAILED, new EventCode(4022, 4022));
        this.nativeAdEventCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_TIMED_OUT, new EventCode(4023, 4023));
        this.nativeAdEventCodes.put(AdUnitEvent.DESTROY_AD, new EventCode(4100, 4305));
        this.nativeAdEventCodes.put(AdUnitEvent.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, new EventCode(84040, 84040));
        this.nativeAdEventCodes.put(AdUnitEvent.TROUBLESHOOT_BIDDING_DATA_MISSING, new EventCode(84041, 84041));
        this.nativeAdEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, new EventCode(84050, 84050));
        this.nativeAdEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, new EventCode(84051, 84051));
        this.nativeAdEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, new EventCode(84060, 84060));
        this.nativeAdEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, new EventCode(84061, 84061));
        this.nativeAdEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, new EventCode(84070, 84070));
        this.nativeAdEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, new EventCode(84071, 84071));
        this.nativeAdEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new EventCode(84073, 84073));
        this.nativeAdEventCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_OPENED, new EventCode(84076, 84076));
        this.nativeAdEventCodes.put(AdUnitEvent.TROUBLESHOOT_INTERNAL_ERROR, new EventCode(84072, 84072));
        this.nativeAdEventCodes.put(AdUnitEvent.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR, new EventCode(88001, 88001));
        this.nativeAdEventCodes.put(AdUnitEvent.TROUBLESHOOT_AUCTION_SUCCESSFUL_RECOVERY_ERROR, new EventCode(88002, 88002));
        this.nativeAdEventCodes.put(AdUnitEvent.TROUBLESHOOT_NOTIFICATION_ERROR, new EventCode(84317, -1));

        /* Instantiate EventReporter Delegates */
        this.initReporter = new InitEventReporter(this);
        this.loadReporter = new LoadEventReporter(this);
        this.showReporter = new ShowEventReporter(this);
        this.auctionReporter = new AuctionEventReporter(this);
        this.extraReporter = new ExtraReporter(this);
        this.sessionReporter = new SessionEventReporter(this);
    }

    /**
     * Picks the table for the current ad unit and reads the column for the current source. It
     * returns -1 when the ad unit has no table, the event is not in it, the stored id is -1, or
     * any exception is thrown. Example: adUnit BANNER, source PROVIDER and RELOAD_AD give
     * EventCode(3011, 3012), so the result is 3012.
     */
    private int resolveEventId(AdUnitEvent adUnitEvent) {
        try {
            // containsKey is part of each condition, so an event missing from the matching table
            // falls through the remaining branches. Their ad unit tests all fail, and the method
            // reaches the -1 return.
            if (IronSource.AD_UNIT.INTERSTITIAL.equals(this.adUnit) && this.interstitialEventCodes.containsKey(adUnitEvent)) {
                return this.interstitialEventCodes.get(adUnitEvent).getIdFor(this.source);
            } else if (IronSource.AD_UNIT.REWARDED_VIDEO.equals(this.adUnit) && this.rewardedVideoEventCodes.containsKey(adUnitEvent)) {
                return this.rewardedVideoEventCodes.get(adUnitEvent).getIdFor(this.source);
            } else if (IronSource.AD_UNIT.BANNER.equals(this.adUnit) && this.bannerEventCodes.containsKey(adUnitEvent)) {
                return this.bannerEventCodes.get(adUnitEvent).getIdFor(this.source);
            } else if (IronSource.AD_UNIT.NATIVE_AD.equals(this.adUnit) && this.nativeAdEventCodes.containsKey(adUnitEvent)) {
                return this.nativeAdEventCodes.get(adUnitEvent).getIdFor(this.source);
            }
        } catch(Exception e) {
            // The exception is printed and swallowed, and the method then returns -1, so the
            // report is dropped rather than the error reaching the caller.
            e.printStackTrace();
        }
        // This single sentinel covers every case with no id, and reportEventAt treats it as the
        // signal to skip.
        return -1;
    }

    /**
     * Stamps the report with the current wall-clock time in milliseconds since the epoch.
     */
    protected final void reportEvent(AdUnitEvent adUnitEvent, Map<String, Object> params) {
        this.reportEventAt(adUnitEvent, params, System.currentTimeMillis());
    }

    /**
     * The given timestamp is passed unchanged into the MeasuredEvent, so it is used when the
     * caller already has the time of the event.
     */
    protected final void reportEventAt(AdUnitEvent adUnitEvent, Map<String, Object> params, long timestamp) {
        final int resolvedEventId = this.resolveEventId(adUnitEvent);
        // Unresolved events return before the listener is consulted, so getEventData is never
        // called for them and nothing reaches the reporter.
        if (-1 == resolvedEventId) {
            return;
        }

        // A new map is built for each report; the listener's data and params are copied into it,
        // and this method changes neither.
        Map<String, Object> eventData = new HashMap<>();

        /* Get any valid listener data if possible */
        if (null != this.listener) {
            // Listener data is added first, so it forms the base of the payload.
            eventData.putAll(this.listener.getEventData(adUnitEvent));
        }

        /* Apply any additional event data passed to the report */
        if (null != params && !params.isEmpty()) {
            // Caller parameters are added second and win on duplicate keys. For example, a
            // listener "duration" of 1 and a params "duration" of 5 leave 5 in the payload. Null
            // or empty params are skipped.
            eventData.putAll(params);
        }

        /* Create a measured event */
        final MeasuredEvent measuredEvent = new MeasuredEvent(resolvedEventId, timestamp, new JSONObject(eventData));

        /* Pass to reporter */
        this.eventReporter.report(measuredEvent);
    }

    /* Holds the mediation and provider event ids */
    static final class EventCode {

        /**
         * The id used when the owning manager's source is MEDIATION; -1 means that source does not
         * report the event.
         */
        private final int mediationId;
        /**
         * The id used for any other source; -1 likewise suppresses the report.
         */
        private final int providerId;

        public EventCode(int mediationId, int providerId) {
            this.mediationId = mediationId;
            this.providerId = providerId;
        }

        /**
         * Example: EventCode(2001, 2002) gives 2001 for MEDIATION, and gives 2002 for PROVIDER or
         * a null source.
         */
        final int getIdFor(EventSource source) {
            return EventSource.MEDIATION.equals(source) ? mediationId : providerId;
        }
    }
}
