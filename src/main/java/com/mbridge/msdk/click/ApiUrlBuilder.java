/*
 * Joins the scheme, a host key, the app's API suffix and a path in that order into the given
 * builder and returns the whole text. Anything already in the builder stays in front, so AppApi
 * passes a new one.
 */
package com.mbridge.msdk.click;

import app.config.AppSettings;

// Builds a backend address from a host key and a path.
public abstract class ApiUrlBuilder {
   /**
    * Appends "https://" + hostKey + the app's API domain suffix + path to the builder and returns
    * its text: the host key (config, rec, task, stat, ...) is the first label of the host name.
    */
   public static String Ԫ(StringBuilder builder, String hostKey, String path) {
      return builder.append("https://").append(hostKey).append(AppSettings.getApiSuffix()).append(path).toString();
   }
}
