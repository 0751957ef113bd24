/*
 * Extracts offer lists from an offerwall HTML page and keeps them in a JSON cache file keyed by
 * locale. parseOffers pulls the config object out of a script tag with regexes and brace counting,
 * then maps its offers array with Gson. saveOfferResponse merges such a response into the cache by
 * offer id, and saveOfferInstructionsResponse copies instructions from a single-offer JSON reply
 * into the matching cached offer. Both save methods reload the whole cache through loadFromCache,
 * change it in memory and rewrite the file in full, so the file is the only state they share.
 */
package com.tapjoy;

import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import app.files.PathSanitizer;

public class TapjoyParser {

    private static final String TAG = "TapjoyParser";

    /**
     * Single cache file read by loadFromCache and overwritten whole by both save methods; its top
     * level is an object whose keys are locales and whose values are offer arrays.
     */
    private static final String OFFERS_JSON_PATH = "/sdcard/offers.json";

    /**
     * The greedy DOTALL group runs from the first brace after the assignment to the last closing
     * brace that still has a semicolon somewhere after it.
     */
    private static final Pattern patternConfig = Pattern.compile("window.config\\s*=\\s*(\\{.+\\}).*;", Pattern.DOTALL);
    /**
     * Needs single quotes and a trailing comma, so a double-quoted locale is not matched.
     */
    private static final Pattern patternLocale = Pattern.compile("locale:\\s*'(.+?)',", Pattern.DOTALL);
    /**
     * Also greedy, so the group can run past the data object up to the last "},";
     * findCustomOfferwallData trims it back by brace counting.
     */
    private static final Pattern patternData = Pattern.compile("customOfferwallData:\\s*(\\{.+\\}),", Pattern.DOTALL);

    // Extracts the brace-balanced object literal following "customOfferwallData:".
    private static String findCustomOfferwallData(String jsData) {
        String s = findPattern(jsData, patternData);
        if (s == null) {
            return null;
        }
        // The regex group only locates the start: counting begins at the first '{' at or after
        // where that text first appears, and a brace found at index 0 makes the method return
        // null.
        int p1 = jsData.indexOf(s);
        if ((p1 = jsData.indexOf("{", p1)) > 0) {
            int open = 0;
            int close = 0;
            int p = p1;
            // Every brace is counted, including ones inside string literals; for "{a:{b:1}},c:2}"
            // the counts meet at the ninth character, so the result is "{a:{b:1}}".
            for (; p < jsData.length(); p++) {
                char ch = jsData.charAt(p);
                if (ch == '{') {
                    open++;
                } else if (ch == '}') {
                    close++;
                }
                if (open == close) {
                    // Step past the closing brace so the substring includes it.
                    p++;
                    break;
                }
            }
            // unbalanced braces yield an empty result
            if (open != close) {
                p = p1;
            }
            return jsData.substring(p1, p);
        }
        return null;
    }

    /**
     * Returns capture group 1 of the first match, or null when nothing matches.
     */
    private static String findPattern(String input, Pattern pattern) {
        String ret = null;
        Matcher m = pattern.matcher(input);
        if (m.find()) {
            ret = m.group(1);
        }
        return ret;
    }

    /**
     * Reads the cache file into one response per top-level key, with the key as the locale; a
     * missing file yields an empty list.
     */
    private static List<TapjoyOfferResponse> loadFromCache() {
        List<TapjoyOfferResponse> tapjoyResponses = new ArrayList<TapjoyOfferResponse>();

        File file = new File(OFFERS_JSON_PATH);
        if (file.exists()) {
            JsonReader reader = null;
            JsonObject obj = null;
            try {
                FileInputStream inputStream = new FileInputStream(file);
                InputStreamReader streamReader = new InputStreamReader(inputStream);
                reader = new JsonReader(streamReader);

                // Parse errors and a non-object value leave obj null, so an empty list is returned.
                JsonElement ele = new JsonParser().parse(reader);
                obj = ele.getAsJsonObject();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
                obj = null;
            } finally {
                if (reader != null)
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            if (obj != null) {
                // Same naming policy as the writers use, so field names round-trip through the
                // file.
                Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .create();
                Set<String> set = obj.keySet();
                Iterator<String> it = set.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    JsonElement jsonElement = obj.get(key);
                    TapjoyOffer[] tapjoyOffers = gson.fromJson(jsonElement, TapjoyOffer[].class);
                    TapjoyOfferResponse tapjoyResponse = new TapjoyOfferResponse();
                    tapjoyResponse.setLocale(key);
                    tapjoyResponse.setOffers(tapjoyOffers);
                    tapjoyResponses.add(tapjoyResponse);
                }
            }
        }
        return tapjoyResponses;
    }

    /**
     * Finds the first offer with the same item type and the same sanitized icon URL path, copies
     * the new instructions onto it in place and returns true, or returns false if none matches.
     * Only the URL path is compared, so icons with the same path on different hosts or queries
     * still match.
     */
    private static boolean mergeTapjoyInstructions(TapjoyOffer[] tapjoyOffers, TapjoyOffer tapjoyOffer) {

        boolean result = false;

        for (TapjoyOffer tapjoyOffer2 : tapjoyOffers) {

            // check if offer type is the same.
            if (!TextUtils.equals(tapjoyOffer2.getItemType(), tapjoyOffer.getItemType())) {
                continue;
            }

            // A null or malformed icon URL on either side throws, is printed and skips that
            // candidate, so the loop goes on with the next one.
            try {
                // check if icon is equals.
                if (TextUtils.equals(PathSanitizer.sanitizePath(new URL(tapjoyOffer2.getIconURL()).getPath()), PathSanitizer.sanitizePath(new URL(tapjoyOffer.getIconURL()).getPath()))) {
                    result = true;
                } else {
                    continue;
                }

                if (result) {
                    tapjoyOffer2.setInstructions(tapjoyOffer.getInstructions());
                    return result;
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Unites both arrays by offer id, keeping A's order first and the first occurrence of each id;
     * for A=[1,2] and B=[2,3] the result is [1,2,3] with 2 taken from A. A null array counts as
     * empty, and duplicate ids inside A are dropped too.
     */
    private static TapjoyOffer[] mergeTapjoyOffers(TapjoyOffer[] tapjoyOffersA, TapjoyOffer[] tapjoyOffersB) {
        List<TapjoyOffer> tapjoyOffers = new ArrayList<TapjoyOffer>();
        if (tapjoyOffersA != null) {
            for (TapjoyOffer tapjoyOffer : tapjoyOffersA) {
                if (!tapjoyOfferInList(tapjoyOffers, tapjoyOffer)) {
                    tapjoyOffers.add(tapjoyOffer);
                }
            }
        }
        if (tapjoyOffersB != null) {
            for (TapjoyOffer tapjoyOffer : tapjoyOffersB) {
                if (!tapjoyOfferInList(tapjoyOffers, tapjoyOffer)) {
                    tapjoyOffers.add(tapjoyOffer);
                }
            }
        }
        return tapjoyOffers.toArray(new TapjoyOffer[tapjoyOffers.size()]);
    }

    /**
     * Only the first script containing "window.config" is used: a missing config or data object
     * returns null, and a JSON error breaks out of the loop and also returns null. The locale may
     * be null when patternLocale finds nothing.
     */
    public static TapjoyOfferResponse parseOffers(String html) {

        Document doc = Jsoup.parse(html);
        Elements scripts = doc.getElementsByTag("script");

        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        for (Element scr : scripts) {

            String scriptData = scr.data();

            if (scriptData.contains("window.config")) {

                String jsDataConfig = findPattern(scriptData, patternConfig);

                if (jsDataConfig != null) {

                    String locale = findPattern(jsDataConfig, patternLocale);
                    String jsDataCustomOfferwallData = findCustomOfferwallData(jsDataConfig);

                    if (jsDataCustomOfferwallData == null) {
                        return null;
                    }

                    try {
                        JsonElement ele = new JsonParser().parse(jsDataCustomOfferwallData);
                        JsonObject obj = ele.getAsJsonObject();

                        // A missing "offers" key gives a null element, which Gson maps to a null
                        // offers array.
                        JsonElement jsonElement = obj.get("offers");
                        TapjoyOffer[] tapjoyOffers = gson.fromJson(jsonElement, TapjoyOffer[].class);

                        TapjoyOfferResponse tapjoyResponse = new TapjoyOfferResponse();
                        tapjoyResponse.setLocale(locale);
                        tapjoyResponse.setOffers(tapjoyOffers);

                        return tapjoyResponse;

                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Maps the "offer" object of jsonData and, when a cached offer of that locale matches it,
     * stores its instructions and rewrites the cache; the parsed offer is returned in both cases.
     * Malformed jsonData or a non-object top level throws to the caller.
     */
    public static TapjoyOffer saveOfferInstructionsResponse(String locale, String jsonData) {

        if (jsonData == null)
            return null;

        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        JsonElement ele = new JsonParser().parse(jsonData);
        JsonObject obj = ele.getAsJsonObject();
        JsonElement jsonElement = obj.get("offer");
        TapjoyOffer tapjoyOffer = gson.fromJson(jsonElement, TapjoyOffer.class);

        if (tapjoyOffer == null) {
            return null;
        }

        List<TapjoyOfferResponse> tapjoyOfferResponses = loadFromCache();

        boolean result = false;
        // Cache keys are unique, so at most one response has this locale and result is never
        // overwritten by a later one.
        for (TapjoyOfferResponse tapjoyOfferResponse : tapjoyOfferResponses) {
            if (TextUtils.equals(tapjoyOfferResponse.getLocale(), locale)) {

                result = mergeTapjoyInstructions(tapjoyOfferResponse.getOffers(), tapjoyOffer);
            }
        }

        // Nothing changed, so the file is left untouched.
        if (!result) {
            return tapjoyOffer;
        }

        // The whole cache is rebuilt from memory, including the offer object that
        // mergeTapjoyInstructions edited in place.
        JsonObject jsonObject = new JsonObject();
        for (TapjoyOfferResponse tapjoyOfferResponse : tapjoyOfferResponses) {
            JsonElement offerJsonArray = gson.toJsonTree(tapjoyOfferResponse.getOffers());
            jsonObject.add(tapjoyOfferResponse.getLocale(), offerJsonArray);
        }

        String responseTapjoy = gson.toJson(jsonObject);

        try {
            File file = new File(OFFERS_JSON_PATH);
            // Passing false truncates, so the file holds only the new JSON.
            FileOutputStream outputStream = new FileOutputStream(file, false);
            OutputStreamWriter writer = new OutputStreamWriter(outputStream);
            writer.write(responseTapjoy);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tapjoyOffer;
    }

    /**
     * Merges the response into the cached entry with the same locale by offer id, or appends it as
     * a new locale, then rewrites the whole cache file.
     */
    public static void saveOfferResponse(TapjoyOfferResponse tapjoyResponse) {

        List<TapjoyOfferResponse> tapjoyOfferResponses = loadFromCache();

        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        boolean abort = false;
        for (TapjoyOfferResponse tapjoyOfferResponse : tapjoyOfferResponses) {
            if (TextUtils.equals(tapjoyOfferResponse.getLocale(), tapjoyResponse.getLocale())) {

                // Cached offers go first, so an id already in the cache keeps its cached data,
                // including stored instructions.
                tapjoyOfferResponse.setOffers(mergeTapjoyOffers(tapjoyOfferResponse.getOffers(), tapjoyResponse.getOffers()));
                abort = true;
            }
        }

        if (!abort) {
            tapjoyOfferResponses.add(tapjoyResponse);
        }

        JsonObject jsonObject = new JsonObject();
        for (TapjoyOfferResponse tapjoyOfferResponse : tapjoyOfferResponses) {
            JsonElement offerJsonArray = gson.toJsonTree(tapjoyOfferResponse.getOffers());
            jsonObject.add(tapjoyOfferResponse.getLocale(), offerJsonArray);
        }

        String responseTapjoy = gson.toJson(jsonObject);

        try {
            File file = new File(OFFERS_JSON_PATH);
            FileOutputStream outputStream = new FileOutputStream(file, false);
            OutputStreamWriter writer = new OutputStreamWriter(outputStream);
            writer.write(responseTapjoy);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Linear search by id; TextUtils.equals treats two null ids as equal, so mergeTapjoyOffers
     * keeps only the first offer without an id.
     */
    private static boolean tapjoyOfferInList(List<TapjoyOffer> tapjoyOffers, TapjoyOffer tapjoyOffer)
    {
        for (TapjoyOffer offer : tapjoyOffers) {
            if (TextUtils.equals(offer.getId(), tapjoyOffer.getId())) {
                return true;
            }
        }
        return false;
    }
}
