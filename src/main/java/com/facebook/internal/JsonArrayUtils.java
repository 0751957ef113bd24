/*
 * Copies a JSON array into a list of strings, one per entry, in order.
 */
package com.facebook.internal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

// JSON helper.
public abstract class JsonArrayUtils {
   /**
    * The array's entries as strings (JSON null entries included as null).
    */
   public static List<String> ޔ(JSONArray array) {
      ArrayList<String> list = new ArrayList<>(array.length());
      for (int i = 0; i < array.length(); i++) {
         // Checking isNull first keeps a JSON null as a Java null instead of text.
         list.add(array.isNull(i) ? null : array.optString(i));
      }
      return list;
   }
}
