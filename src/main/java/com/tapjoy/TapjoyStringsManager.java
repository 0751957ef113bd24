/*
 * Keeps a downloaded JSON table of translated strings on disk and uses it to swap source-language
 * text for Vietnamese ("vi") text in offer titles, offer instructions and built-in strings. A
 * caller gets the shared instance from newInstance, sets the source language with setLocale and
 * turns the feature on with setStringsEnable, which loads the cached file when the maps are empty
 * and then starts a refresh check. The check runs on a background executor: a missing file is
 * downloaded, a file younger than ten minutes is kept, and an older one is kept and re-dated only
 * if the server's Last-Modified header equals the stamp saved beside it. A download saves the body
 * and that stamp, then reloads the file, and parsed maps are assigned on the main scheduler. The
 * replace methods return null whenever nothing was changed.
 */
package com.tapjoy;

import android.content.Context;
import android.support.v4.media.StringUtils;
import android.text.TextUtils;

import com.facebook.imagepipeline.producers.HttpResponseCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import httpcallback.FileCallBack;

import reactive.RedirectResult;
import reactive.ResolveCallback;

import io.reactivex.functions.Consumer;

import source.AvatarUploadSource;

import app.net.task.GetRequest;

import fileio.FileUtils;

import app.net.MarketLinkOpener;

import singletons.ExecutorHolder;

import mainthread.MainScheduler;

/**
 * <summary>
 * TapjoyStringsManager handles the translation action.
 * <summary/>
 */
public class TapjoyStringsManager
{
    private static final String TAG = "TapjoyStringsManager";
    private static final String TJSTRINGS_URL = "https://api.service.example/v1/tjstrings";
    private static final String JSTRINGS_FILE = "tjstrings.json";
    private static final String TJSTRINGS_LAST_MODIFIED_FILE = "tjstrings_last_modified";
    /**
     * 1 * 10 * 60 * 1000 = 600000 ms, so a cached file counts as fresh for ten minutes after its
     * file time.
     */
    private static final long TJSTRINGS_TIMEOUT = 1 * 10 * 60 * 1000;

    private static TapjoyStringsManager mInstance;
    private String mTjstringsFileDir;
    private String mTjstringsPath;
    /**
     * Source-language key used to pick the text to search for in buildStrings and
     * instructionsStrings.
     */
    private String locale;
    private boolean enable;
    /**
     * Set before a refresh starts and cleared on every ending path, so tryFetchTjstrings starts no
     * second refresh while one is running.
     */
    private boolean isFetching = false;
    /**
     * Two-letter language code of the device, compared with "vi" in needReplace.
     */
    private String deviceLocale;
    /**
     * Each of the three maps is language to (string id to text), replaced as a whole when a file
     * is parsed.
     */
    private Map<String, Map<String, String>> offerStrings = new HashMap<>();
    private Map<String, Map<String, String>> instructionsStrings = new HashMap<>();
    private Map<String, Map<String, String>> buildStrings = new HashMap<>();

    /*
     * Forbid default constructor.
     *
     * @param context {@code Context} of the app.
     */
    private TapjoyStringsManager(Context context)
    {
        super();

        deviceLocale = context.getResources().getConfiguration().locale.getLanguage();

        mTjstringsFileDir = context.getFilesDir().getAbsolutePath();
        mTjstringsPath = mTjstringsFileDir + "/" + JSTRINGS_FILE;
        if (enable) {
            loadStringsFromFile();
        }
    }

    private void fetchTjstrings()
    {
        // Launch a request and override parseNetworkResponse() for saving the last Modified value.
        new GetRequest(TJSTRINGS_URL, null, null, 0).build().enqueue(new FileCallBack(mTjstringsFileDir, JSTRINGS_FILE) {
            @Override public File parseNetworkResponse(Response response, int id) throws Exception {
                // Save the jstrings' last Modified time locally for future comparing check.
                String lastModified = response.header("Last-Modified");
                // Stored only after the body is saved, so a failed write leaves no matching stamp.
                // Save the downloaded string in file.
                File saved = saveFile(response, id);
                saveLastModified(lastModified);
                return saved;
            }

            // Clearing the flag lets a later setStringsEnable call try the download again.
            @Override public void onError(Call call, Exception e, int id) {
                isFetching = false;
            }

            // The body is already on disk here, so reloading parses the new file before the flag
            // allows another refresh.
            @Override public void onResponse(File file, int id) {
                loadStringsFromFile();
                isFetching = false;
            }
        });
    }

    /**
     * Sends a HEAD request and returns the first Last-Modified value, or null when the header is
     * absent or every attempt throws.
     */
    private static String getServerLastModified(String url)
    {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "*/*");
        headers.put("Accept-Encoding", "gzip");

        IOException ex = null;
        // Two attempts: each IOException uses one up, and after the second the last exception is
        // thrown to the outer catch, which returns null.
        int retry = 2;
        try {
            while (retry > 0) {
                HttpResponseCallback response;
                try {
                    response = MarketLinkOpener.sendRequest("HEAD", url, headers, null);
                } catch (IOException e) {
                    ex = e;
                    --retry;
                    continue;
                }
                // The response field is read as a map of header name to its values, and only the
                // first value is used.
                Map<String, List<String>> respHeaders = (Map<String, List<String>>) response.ׯ;
                List<String> modifiedList = respHeaders.get("Last-Modified");
                return modifiedList != null && modifiedList.size() > 0 ? modifiedList.get(0) : null;
            }
            // All attempts failed, report the last error.
            throw ex;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Expired means the file time is ahead of now, or it is positive and more than 600000 ms old;
     * a file dated 1000 is expired from 601001 on.
     */
    private static boolean isCacheExpired(String path)
    {
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            long lastModified = file.lastModified();
            long future = lastModified + TJSTRINGS_TIMEOUT;
            // A time in the future also counts as expired, so a bad file time cannot keep the
            // cache fresh.
            return lastModified > System.currentTimeMillis()
                    || lastModified > 0 && System.currentTimeMillis() > future;
        }
        // A missing file reports not expired; tryFetchTjstrings checks for a missing file before
        // calling this.
        return false;
    }

    /**
     * True only when a saved Last-Modified stamp exists and equals the server's current value,
     * meaning the cached body is still current.
     */
    private boolean isCacheLastedToServer(String url)
    {
        String modifiedFile = mTjstringsFileDir + "/" + TJSTRINGS_LAST_MODIFIED_FILE;
        File file = new File(modifiedFile);
        if (file.exists() && file.isFile()) {
            String lastModified = null;
            try {
                lastModified = FileUtils.read(file, Charset.defaultCharset());
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            // read from server
            String serverLastModified = getServerLastModified(url);
            // A null or empty server value never matches, so a failed HEAD request leads to a new
            // download.
            if (!TextUtils.isEmpty(serverLastModified) && TextUtils.equals(lastModified, serverLastModified)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the file is missing, cannot be parsed, or its top level is not an object,
     * since getAsJsonObject then throws a RuntimeException.
     */
    private static JsonObject loadJsonFromFile(String path)
    {
        File file = new File(path);
        if (!file.exists()) return null;

        JsonReader reader = null;
        JsonObject jsonObject = null;
        try {
            reader = new JsonReader(new InputStreamReader(new FileInputStream(file)));
            // A malformed file throws from here and is caught below, so null is returned.
            jsonObject = new JsonParser().parse(reader).getAsJsonObject();
            return jsonObject;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
            jsonObject = null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }

    /**
     * Reads and checks the file on the executor; only a valid object reaches the main scheduler,
     * where it is parsed into the maps.
     */
    private void loadStringsFromFile()
    {
        new AvatarUploadSource(new RedirectResult<JsonObject>() {
            @Override public void subscribe(ResolveCallback<JsonObject> emitter) throws Exception {
                JsonObject jsonObject = loadJsonFromFile(mTjstringsPath);
                if (jsonObject != null) {
                    emitter.onNext(jsonObject);
                } else {
                    // Strings file invalid, delete it.
                    File file = new File(mTjstringsPath);
                    // Deleting the bad file makes the next refresh check see a missing file and
                    // download again.
                    if (file.exists()) file.delete();
                }
                emitter.onComplete();
            }
        }, 0).subscribeOn(ExecutorHolder.executor).observeOn(MainScheduler.get())
                .subscribe(new Consumer<JsonObject>() {
                    @Override public void accept(JsonObject value) throws Exception {
                        parseStringsFromJson(value);
                    }
                });
    }

    /**
     * Lazy singleton: the context is used only by the first call and ignored afterwards.
     */
    public static TapjoyStringsManager newInstance(Context context)
    {
        if (mInstance == null) mInstance = new TapjoyStringsManager(context);
        return mInstance;
    }

    /*
     * Parses a JsonObject of the form { language : { id : text } }.
     *
     * @param jo JsonObject of one strings section
     *
     * @return Map<String, Map<String,String>> key is the language, inner map is id to text.
     */
    private static Map<String, Map<String, String>> parseStrings(JsonObject jo)
    {
        // For example {"vi":{"7":"X"}} gives {vi={7=X}}; a value that is not an object, or a text
        // that is not a primitive, throws to the caller.
        Map<String, Map<String, String>> result = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : jo.entrySet()) {
            HashMap<String, String> map = new HashMap<>();
            String key = entry.getKey();
            JsonObject strObj = entry.getValue().getAsJsonObject();
            for (Map.Entry<String, JsonElement> str : strObj.entrySet()) {
                map.put(str.getKey(), str.getValue().getAsString());
            }
            result.put(key, map);
        }
        return result;
    }

    /*
     * Loads the offer, instruction and build strings from the given json.
     * @param json
     */
    private void parseStringsFromJson(JsonObject json)
    {
        // All three sections are read before any map is assigned, so a missing section throws and
        // leaves every map as it was; a section that fails to parse after offers succeeded leaves
        // only offerStrings updated.
        try {
            JsonObject offers = json.get("offers_strings").getAsJsonObject();
            JsonObject instructions = json.get("instructions_strings").getAsJsonObject();
            JsonObject build = json.get("build_strings").getAsJsonObject();
            offerStrings = parseStrings(offers);
            instructionsStrings = parseStrings(instructions);
            buildStrings = parseStrings(build);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces every occurrence of pattern from start onward and returns true if at least one was
     * replaced.
     */
    private static boolean replaceAll(StringBuilder str, String pattern, String replace, int start)
    {
        // Equal strings report no change, so callers do not count a no-op as found.
        if (TextUtils.equals(pattern, replace)) {
            return false;
        }
        int idx = str.indexOf(pattern, start);
        if (idx < 0) {
            return false;
        }

        int end = idx + pattern.length();
        str.replace(idx, end, replace);
        // The next search starts at idx + replace.length(), after the inserted text: in "a-a" with
        // "a" to "xy", the second search starts at 2 in "xy-a", so inserted text is never searched
        // again.
        replaceAll(str, pattern, replace, replace.length() - pattern.length() + end);
        return true;
    }

    /**
     * Write errors are only printed; a missing stamp makes isCacheLastedToServer return false,
     * which forces a download once the cache expires.
     */
    private void saveLastModified(String value)
    {
        String modifiedFile = mTjstringsFileDir + "/" + TJSTRINGS_LAST_MODIFIED_FILE;
        File file = new File(modifiedFile);
        try {
            FileUtils.write(file, value, Charset.defaultCharset());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void tryFetchTjstrings()
    {
        // Checked on the calling thread before the flag is set, so a second call returns at once
        // while a refresh is running.
        if (!enable || isFetching) return;

        isFetching = true;
        new AvatarUploadSource(new RedirectResult<Boolean>() {
            @Override public void subscribe(ResolveCallback<Boolean> emitter) throws Exception {
                // Check if the local json file exists and still not expired then just skip re-fetching.
                boolean fetching = true;
                File file = new File(mTjstringsPath);
                // A missing file leaves fetching true, so the strings are downloaded.
                if (!file.exists() || !file.isFile()) {
                    // file not exist
                }
                else if (!isCacheExpired(mTjstringsPath)) {
                    fetching = false;
                }
                // Check if the cached strings are the latest one compared to the server's one.
                else if (isCacheLastedToServer(TJSTRINGS_URL)) {
                    // The server copy is unchanged, so touching the file starts a new ten-minute
                    // window without downloading.
                    TapjoyStringsManager.updateFileLastModified(file);
                    fetching = false;
                }
                emitter.onNext(fetching);
                emitter.onComplete();
            }
        }, 0).subscribeOn(ExecutorHolder.executor).observeOn(MainScheduler.get())
                .subscribe(new Consumer<Boolean>() {
                    @Override public void accept(Boolean value) throws Exception {
                        // The decision arrives on the main scheduler; a download clears the flag
                        // in its own callbacks instead.
                        if (value) fetchTjstrings();
                        else isFetching = false;
                    }
                });
    }

    /**
     * Sets the file time to now so isCacheExpired treats the file as fresh again.
     */
    private static synchronized void updateFileLastModified(File file)
    {
        if (!file.exists() || !file.isFile()) return;
        file.setLastModified(System.currentTimeMillis());
    }

    /**
     * Return the offer json data locale
     * @return {@code String} recognized as the certain language
     */
    public String getLocale()
    {
        return this.locale;
    }

    /**
     * True only when the device language is exactly "vi".
     */
    public boolean needReplace()
    {
        if (TextUtils.equals(this.deviceLocale, "vi"))
            return true;
        return false;
    }

    /**
     * replace buildin text strings with translation.
     * @param buildStr {@code String} A raw string
     * @return {@code String} result.
     */
    public String replaceBuildStrings(String buildStr)
    {
        if (buildStr == null) return null;

        // Both the locale map and the "vi" map are needed; an unset locale or an unknown language
        // returns null.
        Map<String, String> strings = buildStrings.get(locale);
        Map<String, String> viStrings = buildStrings.get("vi");
        if (strings == null || viStrings == null) return null;

        StringBuilder sb = new StringBuilder(buildStr);
        boolean find = false;
        for (Map.Entry<String, String> entry : strings.entrySet()) {
            String docID = entry.getKey();
            String enStr = entry.getValue();
            String viStr = viStrings.get(docID);
            if (TextUtils.isEmpty(enStr) || TextUtils.isEmpty(viStr)) {
                continue;
            }
            // Quoting both sides matches only whole quoted texts: with id 5 mapped to Start and to
            // X, "\"Start\"" becomes "\"X\"" but "Restart" is left alone.
            if (replaceAll(sb, StringUtils.surround("\"", enStr, "\""), StringUtils.surround("\"", viStr, "\""), 0)) {
                find = true;
            }
        }

        // Null tells the caller that no string was replaced.
        if (!find) return null;

        return sb.toString();
    }

    /**
     * replace instructions text with translated text
     * @param text {@code String}
     * @return {@code String}
     */
    public String replaceInstructionsStrings(String text, TapjoyOffer offer)
    {
        if (text == null) return null;
        if (offer == null) return null;

        Map<String, String> instOffers = instructionsStrings.get(locale);
        Map<String, String> instOffersVI = instructionsStrings.get("vi");
        if (instOffers == null || instOffersVI == null) return null;

        // Get the first doc id
        String docID = null;
        // Finds an id whose locale text equals the offer's instructions; with duplicate texts,
        // HashMap order decides which id is used.
        for (Map.Entry<String, String> entry : instOffers.entrySet()) {
            if (TextUtils.equals(entry.getValue(), offer.getInstructions())) {
                docID = entry.getKey();
                break;
            }
        }

        StringBuilder sb = new StringBuilder(text);
        boolean find = false;
        if (!TextUtils.isEmpty(docID)) {
            String str = instOffersVI.get(docID);
            if (!TextUtils.isEmpty(offer.getInstructions()) && !TextUtils.isEmpty(str)) {
                // Every copy of the instructions text in the input is replaced with the "vi" text
                // for that id.
                find = replaceAll(sb, offer.getInstructions(), str, 0);
            }
        }
        if (!find) {
            return null;
        }

        return sb.toString();
    }

    /**
     * replace offer wall list
     * @param replacedStr {@code String}
     * @return {@code String}
     */
    public String replaceOffersStrings(String replacedStr, TapjoyOfferResponse response)
    {
        if (replacedStr == null) return null;
        if (response == null) return null;

        // Offer titles are looked up by offer id in the "vi" map alone; the locale is not used
        // here.
        Map<String, String> strings = offerStrings.get("vi");
        if (strings == null) return null;

        TapjoyOffer[] offers = response.getOffers();
        if (offers == null) return null;

        StringBuilder sb = new StringBuilder(replacedStr);
        boolean find = false;
        for (TapjoyOffer offer : offers)  {
            String docId = offer.getId();
            String title = offer.getTitle();
            String viStr = strings.get(docId);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(viStr)) {
                // Each offer's whole title is replaced wherever it appears, and one replacement is
                // enough to return the new string.
                if (replaceAll(sb, title, viStr, 0)) {
                    find = true;
                }
            }
        }

        if (!find) return null;
        return sb.toString();
    }

    /**
     * An unset locale makes replaceBuildStrings and replaceInstructionsStrings return null.
     */
    public void setLocale(String locale)
    {
        this.locale = locale;
    }

    public void setStringsEnable(boolean enable)
    {
        this.enable = enable;
        // The file is reloaded only while no offer strings are in memory, so turning the feature
        // on again does not parse the file again.
        if (enable && offerStrings.size() == 0) {
            loadStringsFromFile();
        }
        // Called even when disabling; tryFetchTjstrings then returns at once because enable is
        // false.
        tryFetchTjstrings();
    }
}
