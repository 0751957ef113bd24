/*
 * Kinds of network failure; paramValue is appended to the home data error event name, for example
 * guide_home_data_error_empty.
 */
package com.xb.topnews.afevent;

public enum NetworkErrorType {
    NO_NETWORK("no_network"),
    HTTP_4XX("http_4xx"),
    HTTP_5XX("http_5xx"),
    HTTP_OTHER("http_other"),
    OTHER("other"),
    EMPTY("empty");

    final String paramValue;

    NetworkErrorType(String paramValue) {
        this.paramValue = paramValue;
    }
}
