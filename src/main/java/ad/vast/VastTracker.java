/*
 * Tracks playback of a VAST video ad and fires its tracking URLs. Progress offsets from the model
 * are turned once into milliseconds and stored on the AdVideoPlayData looked up by key, and fired
 * points and reported quartiles are marked on that same play data. trackProgress fires each
 * offset's URLs once playback passes it, and fires firstQuartile, midpoint and thirdQuartile at
 * most once each. Tracking URLs per event type are read from the model's XML document by XPath on
 * first use and then cached.
 */
package ad.vast;

import android.text.TextUtils;

import com.facebook.login.XmlHelpers;
import com.xb.topnews.ad.ssp.bean.AdVideoPlayData;
import com.xb.topnews.views.article.AdVideoPlayerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import http.HttpClient;
import vast.AdEventType;
import vastmodel.VastModel;

public final class VastTracker {

    /**
     * Maps AdEventType to a list of URLs. It stays null until getTrackingEvents succeeds, so a
     * failed parse is attempted again on the next call.
     */
    public HashMap trackingEvents;
    /**
     * Maps an offset string such as "25%" or "00:00:05" to the URLs for that progress point.
     */
    public HashMap progressMap;
    public final VastModel source;
    /** The same model as source, as the video views read it. */
    public final VastModel vastModel;
    public AdVideoPlayData playData;


    public VastTracker(String key, VastModel source) {
        // With an empty key, playData stays null, and progress and quartile reporting are skipped.
        if (!TextUtils.isEmpty(key)) {
            playData = AdVideoPlayerFragment.getPlayData(String.valueOf(key));
        }
        this.source = source;
        this.vastModel = source;
    }

    public HashMap computeProgressTimes(long duration) {
        if (progressMap == null) {
            if (source == null || source.getProgressEvents() == null) {
                return null;
            }
            // The progress entry is looked up once and kept for later calls.
            progressMap = (HashMap) source.getProgressEvents().get(AdEventType.progress);
        }
        if (progressMap == null) {
            return null;
        }

        // Only the first call for a play data fills the times. When playData is null, no
        // times are returned.
        if (playData != null && playData.getProgressTimes() == null) {
            playData.setProgressTimes(new HashMap());
            Set<Map.Entry<String, List<String>>> progressSet = progressMap.entrySet();
            for (Map.Entry entry : progressSet) {
                String percentage = (String) entry.getKey();
                long time = 0;
                // Percent offsets scale the duration. For example, "25%" of 20000 ms gives 5000.
                if (percentage.contains("%")) {
                    try {
                        float percnetFloat = Float.parseFloat(percentage.replace("%", "").trim());
                        time = (int) (((float) duration) * ((float) (percnetFloat / 100)));
                    } catch (NumberFormatException e) {
                        time = 0;
                    }
                } else if (!TextUtils.isEmpty(percentage)) {
                    String[] times = percentage.split(":");
                    // Clock offsets need exactly three parts. "00:01:05" gives 65000. With a dot,
                    // the digits after it are added as a plain number, so "00:00:05.500" gives
                    // 5500.
                    if (times.length == 3) {
                        try {
                            int hour = Integer.parseInt(times[0].trim());
                            int minute = Integer.parseInt(times[1].trim());
                            if (times[2].contains(".")) {
                                int second = Integer.parseInt(times[2].split("\\.")[0].trim());
                                time = (hour * 3600 + minute * 60 + second) * 1000 + Integer.parseInt(times[2].split("\\.")[1].trim());
                            } else {
                                int second = Integer.parseInt(times[2].trim());
                                time = (hour * 3600 + minute * 60 + second) * 1000;
                            }
                        } catch (NumberFormatException e) {
                            // Unparsable clocks, and strings in neither format, store 0.
                            // trackProgress never fires a point stored as 0.
                            time = 0;
                        }
                    }
                }
                playData.getProgressTimes().put(percentage, time);
            }
        }
        // The same map is returned on every call, with entries later set to -1 as their points
        // fire.
        return playData == null ? null : playData.getProgressTimes();
    }

    public HashMap getTrackingEvents() {
        if (trackingEvents == null) {
            if (source != null) {
                HashMap<AdEventType, List<String>> events = new HashMap<>();
                // The XPath union collects tracking nodes under inline and wrapper ads, for both
                // linear and non-linear creatives.
                XPath path = XPathFactory.newInstance().newXPath();
                try {
                    NodeList nodes = (NodeList) path.evaluate("/VASTS/VAST/Ad/InLine/Creatives/Creative/Linear/TrackingEvents/Tracking|/VASTS/VAST/Ad/InLine/Creatives/Creative/NonLinearAds/TrackingEvents/Tracking|/VASTS/VAST/Ad/Wrapper/Creatives/Creative/Linear/TrackingEvents/Tracking|/VASTS/VAST/Ad/Wrapper/Creatives/Creative/NonLinearAds/TrackingEvents/Tracking",
                            source.document, XPathConstants.NODESET);
                    if (nodes != null) {
                        for (int i = 0; i < nodes.getLength(); i++) {
                            Node node = nodes.item(i);
                            // A Tracking node without an event attribute throws here. The outer
                            // catch then drops every event found so far.
                            String eventName = node.getAttributes().getNamedItem("event").getNodeValue();
                            AdEventType eventType;
                            try {
                                eventType = AdEventType.valueOf(eventName);
                            } catch (IllegalArgumentException e) {
                                // unknown event names are skipped
                                continue;
                            }
                            String url = XmlHelpers.ԩ(node);
                            if (events.containsKey(eventType)) {
                                events.get(eventType).add(url);
                            } else {
                                ArrayList<String> urls = new ArrayList<>();
                                urls.add(url);
                                events.put(eventType, urls);
                            }
                        }
                    }
                } catch (Exception e) {
                    // On any failure the whole result is discarded and the cache stays null.
                    events = null;
                }
                trackingEvents = events;
            }
        }
        return trackingEvents;
    }

    public void trackProgress(long current, long duration) {
        // The first call fills the play data's times. The second call in the loop header returns
        // the same map.
        HashMap progressTimes = computeProgressTimes(duration);
        if (progressTimes != null) {
            for (Map.Entry<String, Long> progressTime : (Set<Map.Entry<String, Long>>) computeProgressTimes(duration).entrySet()) {
                String key = progressTime.getKey();
                Long value = progressTime.getValue();
                // Both 0 (unparsed) and -1 (already fired) fail the check. A point at 5000 fires
                // once current reaches 5001.
                if (value > 0 && current > value) {
                    // a fired progress point is marked so it is not reported again
                    playData.getProgressTimes().put(key, -1L);
                    // The URLs are found through the original offset string, so they match the key
                    // in progressMap.
                    List fireUrls = (List) progressMap.get(key);
                    if (fireUrls != null) {
                        HttpClient.fireUrls(fireUrls);
                    }
                }
            }
        }
        // With a duration of 0, a positive current gives Infinity, which passes all three
        // thresholds. A current of 0 gives NaN, which passes none.
        double progress = (float) current / duration;

        // A jump past 0.75 in one call fires all three quartile events, in order. For example,
        // 15000 of 20000 ms gives 0.75 and fires thirdQuartile.
        if (progress >= (float) 0.25
                && (playData != null && !playData.isHaveReportFirstQuartile())) {
            HttpClient.fireEvent(getTrackingEvents(), AdEventType.firstQuartile);
            playData.setHaveReportFirstQuartile(true);
        }
        if (progress >= (float) 0.5
                && (playData != null && !playData.isHaveReportMidpoint())) {
            HttpClient.fireEvent(getTrackingEvents(), AdEventType.midpoint);
            playData.setHaveReportMidpoint(true);
        }
        if (progress >= (float) 0.75
                && (playData != null && !playData.isHaveReportThirdQuartile())) {
            HttpClient.fireEvent(getTrackingEvents(), AdEventType.thirdQuartile);
            playData.setHaveReportThirdQuartile(true);
        }
    }

}
