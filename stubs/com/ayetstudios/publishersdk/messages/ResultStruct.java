// Stand-in for the ayeT-Studios publisher SDK: ResultStruct, a redirect resolution with its pages.
package com.ayetstudios.publishersdk.messages;

import java.util.ArrayList;

public class ResultStruct {
    public ArrayList<Page> pages = new ArrayList<>();
    public String status;
    /** How many redirects the resolution followed (pages less the first). */
    public int numRedirects;

    public static class Page {
        private String url;
        private int status;
        /** The URLs of the popup windows the page opened. */
        public ArrayList<String> popups = new ArrayList<>();
        public Page(String url, int status) { this.url = url; this.status = status; }
        public String getUrl() { return url; }
        public int getStatus() { return status; }
    }
}
