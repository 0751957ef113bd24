/*
 * Bundles a deep-link event's Source with its raw Gson JsonElement payload; Lombok @Data generates
 * the accessors, equals, hashCode and toString.
 */
package com.xb.usermanager.bean.reportevent;

import com.google.gson.JsonElement;

import lombok.Data;

@Data
public class DeepLinkEvent {

    Source source;
    JsonElement data;

    public enum Source {
        /**
         * 来源
         */
        FIREBASE("firebase"),
        BRANCH("branch"),
        FACEBOOK("facebook"),
        APPS_FLYER("appsflyer");
        /**
         * Public and final, so it is set once by the constructor and read directly.
         */
        public final String paramValue;

        Source(String value) {
            this.paramValue = value;
        }
    }

}
