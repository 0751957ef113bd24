package vastmodel;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import shareexec.ShareExecutor;
import vast.AdEventType;

/**
 * A loaded VAST ad: the document of all VAST responses of a wrapper chain (wrapped in one VASTS root),
 * the chosen media file's URL and size, and XPath queries over the document. The document is not
 * serialised; a model passed between screens keeps its URL and size.
 */
public class VastModel implements Serializable {
    /** The chosen media file's URL. */
    public String url;
    /** The same URL as {@link #url}, as the splash screen reads it. */
    public String videoUrl;
    /**
     * Pixel size of the chosen media file; 0 until set.
     */
    public int width;
    public int height;
    /**
     * Transient, so it is lost on serialisation. After that, queries return null, empty lists or a
     * null click URL.
     */
    public transient Document document;

    /** Text of every node the XPath expression selects, trimmed, empty ones left out; null without a document. */
    public ArrayList<String> queryXml(String expression) {
        // null, not an empty list, tells callers there is no document; an empty list means nothing
        // matched.
        if (document == null) return null;
        ArrayList<String> values = new ArrayList<>();
        NodeList nodes = nodes(expression);
        // An invalid expression also gives an empty list rather than an exception.
        if (nodes == null) return values;
        for (int i = 0; i < nodes.getLength(); i++) {
            String text = text(nodes.item(i));
            // Nodes holding only whitespace are dropped after trimming.
            if (text != null && !text.isEmpty()) values.add(text);
        }
        return values;
    }

    /** Same as queryXml. */
    public ArrayList<String> query(String expression) { return queryXml(expression); }

    /** Same as queryXml. */
    public ArrayList<String> evaluate(String expression) { return queryXml(expression); }

    /** Same as queryXml. */
    public List<String> getValues(String expression) { return queryXml(expression); }

    /** Every MediaFile of the document's Linear creatives. */
    public ArrayList<MediaFile> getMediaFiles() {
        ArrayList<MediaFile> files = new ArrayList<>();
        // Matches MediaFile at any depth, across every response of the wrapper chain, in document
        // order.
        NodeList nodes = nodes("//MediaFile");
        if (nodes == null) return files;
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            MediaFile file = new MediaFile();
            file.type = attribute(node, "type");
            // The URL is the trimmed element text, so line breaks around CDATA are removed.
            file.url = text(node);
            // A missing or non-numeric size becomes null instead of failing the whole list.
            file.width = number(attribute(node, "width"));
            file.height = number(attribute(node, "height"));
            file.bitrate = number(attribute(node, "bitrate"));
            file.delivery = attribute(node, "delivery");
            files.add(file);
        }
        return files;
    }

    /**
     * The offset-keyed tracking URLs, by event type; the progress events are keyed by their offset
     * attribute (a percentage like "25%" or a time like "00:00:05.000").
     */
    public HashMap<AdEventType, HashMap<String, List<String>>> getProgressEvents() {
        HashMap<AdEventType, HashMap<String, List<String>>> events = new HashMap<>();
        // Only progress trackers are read here; other events go through getEventUrls.
        NodeList nodes = nodes("//Linear/TrackingEvents/Tracking[@event='progress']");
        if (nodes == null) return events;
        HashMap<String, List<String>> byOffset = new HashMap<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            String offset = attribute(node, "offset");
            String url = text(node);
            // A tracker without an offset or URL is skipped.
            if (offset == null || url == null || url.isEmpty()) continue;
            List<String> urls = byOffset.get(offset);
            // Trackers with the same offset, from any response, share one list in document order.
            if (urls == null) byOffset.put(offset, urls = new ArrayList<>());
            urls.add(url);
        }
        // The progress key is present even when no tracker matched, with an empty inner map.
        events.put(AdEventType.progress, byOffset);
        return events;
    }

    /**
     * The click-through of the first video: its URL and its ClickTracking URLs; null when the document
     * has no ClickThrough.
     */
    public ShareExecutor getExecutor() {
        ArrayList<String> through = queryXml("//Linear/VideoClicks/ClickThrough");
        // Only the first ClickThrough is used when the chain has several.
        if (through == null || through.isEmpty()) return null;
        ShareExecutor executor = new ShareExecutor();
        executor.url = through.get(0);
        // An empty list when there is no ClickTracking.
        executor.trackingUrls = queryXml("//Linear/VideoClicks/ClickTracking");
        return executor;
    }

    /** The tracking URLs of one event: the text of the nodes the XPath expression selects (see queryXml). */
    public ArrayList<String> getEventUrls(String expression) {
        return queryXml(expression);
    }

    /** The click-through of the first video, as the splash screen opens it. */
    public static final class ClickThrough implements Serializable {
        /** The ClickThrough URL (a String), or null when the document has none. */
        public Object clickUrl;
        public ArrayList<String> trackingUrls;
    }

    /** The click-through of the first video; its clickUrl is null when the document has no ClickThrough. */
    public ClickThrough getAdObject() {
        ClickThrough click = new ClickThrough();
        ArrayList<String> through = queryXml("//Linear/VideoClicks/ClickThrough");
        if (through != null && !through.isEmpty()) {
            // clickUrl stays null without a ClickThrough, but trackingUrls is still filled.
            click.clickUrl = through.get(0);
        }
        click.trackingUrls = queryXml("//Linear/VideoClicks/ClickTracking");
        return click;
    }

    private NodeList nodes(String expression) {
        if (document == null) return null;
        // A fresh XPath for each call, since XPath objects are not thread-safe.
        XPath path = XPathFactory.newInstance().newXPath();
        try {
            return (NodeList) path.evaluate(expression, document, XPathConstants.NODESET);
        } catch (XPathExpressionException e) {
            // A malformed expression reads as no match.
            return null;
        }
    }

    private static String text(Node node) {
        String s = node.getTextContent();
        // getTextContent joins the text of all descendants.
        return s == null ? null : s.trim();
    }

    private static String attribute(Node node, String name) {
        NamedNodeMap attrs = node.getAttributes();
        // Only element nodes carry attributes; for other nodes the map is null.
        Node a = attrs == null ? null : attrs.getNamedItem(name);
        return a == null ? null : a.getNodeValue();
    }

    private static BigInteger number(String s) {
        if (s == null) return null;
        try {
            // BigInteger takes any number of digits, so it cannot overflow. " 640 " gives 640,
            // while "640px" gives null.
            return new BigInteger(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
