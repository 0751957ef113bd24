package app.pagestat;

import java.util.HashMap;
import java.util.Map;

/**
 * The open pages of the app, for page statistics: each page's name, the page it was opened from
 * ({@link #parentId}) and the parameters it saved per event; plus which page is in front. Kept in
 * the process of the statistics provider.
 */
public final class PageStore {

    /**
     * Touch it only through the synchronized statics, which all lock on PageStore.class.
     */
    public static final Map<Integer, PageStore> pages = new HashMap<>();
    /**
     * 0 until a page is set as current.
     */
    private static int curPage;

    public final int id;
    public String name;
    /**
     * null for a page that was not opened from another page.
     */
    public final Integer parentId;
    public final Map<String, PageParams> events = new HashMap<>();

    public PageStore(int id, String name, Integer parentId) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
    }

    public static synchronized void addPage(int id, String name, Integer from) {
        // Adding an id that is already open replaces that page and drops its saved parameters.
        pages.put(id, new PageStore(id, name, from));
    }

    public static synchronized PageStore getPage(int id) {
        return pages.get(id);
    }

    public static synchronized int getCurPage() {
        return curPage;
    }

    public static synchronized void setCurPage(int id) {
        curPage = id;
    }

    public static synchronized void setPageName(int id, String name) {
        PageStore page = pages.get(id);
        if (page != null) {
            page.name = name;
        }
    }

    /** Saves one parameter of an event on a page; a page that is not open is ignored. */
    public static synchronized void saveParam(int id, String eventName, String key, String value) {
        PageStore page = pages.get(id);
        // A null event name or key is ignored. A null value is stored, since HashMap allows it.
        if (page == null || eventName == null || key == null) {
            return;
        }
        // The first parameter saved for an event creates that event's map.
        PageParams params = page.events.get(eventName);
        if (params == null) {
            params = new PageParams();
            page.events.put(eventName, params);
        }
        params.values.put(key, value);
    }
}
