/*
 * Swaps the ad unit's web view client for a wrapper that forwards every callback to the original
 * client, and can rewrite the text of certain offer-wall responses before the page sees them.
 * After the base activity is created, the ad unit, the placement data and the current client are
 * read from their instances by reflection. The wrapper is then installed and the placement is
 * loaded again, so later requests pass through it. Each rewrite is gated by
 * TapjoyStringsManager.needReplace() and keeps the upstream text whenever parsing fails or the
 * replacement comes back null or unchanged in length.
 */
package com.tapjoy;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.facebook.imagepipeline.producers.HttpResponseCallback;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.MarketLinkOpener;

import app.exception.AdPlatformKeyResolver;

public class MTJAdUnitActivity extends TJAdUnitActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate must run first, because the fields read by reflection are only read
        // after it returns; if any of them is null at that point, nothing is changed.
        super.onCreate(savedInstanceState);
        reflect();
    }

    private static final String TAG = MTJAdUnitActivity.class.getSimpleName();
    private InjectWebViewClient mInjectWebViewClient;

    /**
     * Returns the input unchanged when decoding throws, for example on a malformed percent escape,
     * and a null input comes back as null. The path is decoded so the suffix and prefix checks in
     * shouldInterceptRequest still match an encoded path.
     */
    public static String decodeUrl(String url) {
        try {
            url = URLDecoder.decode(url);
        } catch (Exception ignored) {
        }
        return url;
    }

    /**
     * Any failure, including a missing field or a value that is not a TJAdUnit, is printed and
     * turned into null, so reflect() simply does nothing.
     */
    private TJAdUnit getTJAdUnit(MTJAdUnitActivity tjAdUnitActivity) {
        try {
            Field field = AdPlatformKeyResolver.findField(tjAdUnitActivity, "c");
            if (field != null) {
                field.setAccessible(true);
                return (TJAdUnit) field.get(tjAdUnitActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private TJPlacementData getTJPlacementData(MTJAdUnitActivity tjAdUnitActivity) {
        try{
            // Same lookup as getTJAdUnit, but it reads the field named d and casts it to
            // TJPlacementData; null means reflect() stops here.
            Field field = AdPlatformKeyResolver.findField(tjAdUnitActivity, "d");
            if(field != null){
                field.setAccessible(true);
                return (TJPlacementData) field.get(tjAdUnitActivity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    private WebViewClient getWebViewClient(TJWebView tjWebView) {
        try{
            // Reads the field named a from the web view, not from the activity; null means no
            // wrapper is installed.
            Field field = AdPlatformKeyResolver.findField(tjWebView, "a");
            if(field != null){
                field.setAccessible(true);
                return (WebViewClient) field.get(tjWebView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static class InjectWebViewClient extends WebViewClient {
        /**
         * Receives every callback the wrapper does not handle itself, so the SDK's own page logic
         * keeps working.
         */
        private WebViewClient origin;

        public InjectWebViewClient(WebViewClient origin) {
            this.origin = origin;
        }

        @RequiresApi(Build.VERSION_CODES.KITKAT)
        public static String getFileContent(FileInputStream inputStream, String charset)
                throws IOException {
            // Closing the reader also closes the stream. Line breaks are normalised to '\n', and a
            // final '\n' is added even if the file had none.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, charset))) {
                StringBuilder string = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    string.append(line);
                    string.append('\n');
                }
                return string.toString();
            }
        }


        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        private WebResourceResponse interceptOffersRequest(WebView view, WebResourceRequest request) {
            String uri = request.getUrl().toString();
            // Allows at most two attempts. Only IOException uses up an attempt; any
            // RuntimeException from the request escapes the method.
            int retry = 2;
            IOException ie = null;

            Map<String, String> customHeaders = new HashMap<>();

            // Defaults go in first so the page's own headers overwrite them. Keys are compared
            // case-sensitively, so a lowercase accept header is kept as a second entry.
            customHeaders.put("Accept", "*/*");
            customHeaders.put("Accept-Encoding", "gzip");
            for (Map.Entry<String, String> entry : request.getRequestHeaders().entrySet()) {
                customHeaders.put(entry.getKey(), entry.getValue());
            }

            while (retry > 0) {
                try {
                    HttpResponseCallback result = MarketLinkOpener.sendRequest("GET", uri, customHeaders, null);
                    String content = (String) result.֏;
                    Map<String, List<String>> headersResp = (Map<String, List<String>>) result.ׯ;
                    TapjoyOffer[] offers = null;
                    try {
                        // The body is expected to be a JSON object with an offers array; if it is
                        // not, the parse error is swallowed and the body is passed through
                        // unchanged.
                        JsonElement jsonElement = new JsonParser().parse(content).getAsJsonObject().get("offers");
                        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                        offers =  gson.fromJson(jsonElement,TapjoyOffer[].class);
                    } catch (RuntimeException ignored) {
                    }
                    if(offers != null){
                        TapjoyStringsManager tjStringsMgr = TapjoyStringsManager.newInstance(view.getContext());
                        TapjoyOfferResponse tapjoyOfferResponse = new TapjoyOfferResponse();
                        tapjoyOfferResponse.setLocale(tjStringsMgr.getLocale());
                        tapjoyOfferResponse.setOffers(offers);
                        String replaced = tjStringsMgr.replaceOffersStrings(content, tapjoyOfferResponse);
                        // A replacement is used only if it is non-null and its length differs. A
                        // 120-character body that comes back as a different 120-character string
                        // is therefore discarded and the original is served.
                        if (replaced != null && replaced.length() != content.length()) {
                            content = replaced;
                        }
                    }

                    HashMap<String, String> headers = new HashMap<>();
                    for (Map.Entry<String, List<String>> entry : headersResp.entrySet()) {
                        // WebResourceResponse takes one value per header, so only the first value
                        // is kept, and an empty list becomes an empty string.
                        String value = entry.getValue().size() > 0 ?
                                entry.getValue().get(0) : "";
                        headers.put(entry.getKey(), value);
                    }
                    InputStream data = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
                    // The response is always reported as 200 OK JSON in UTF-8, whatever status and
                    // content type the server sent.
                    return new WebResourceResponse("application/json", "utf-8", 200, "OK", headers, data);
                } catch (IOException e) {
                    ie = e;
                    retry--;
                }
            }
            if (ie != null) {
                ie.printStackTrace();
            }
            // Returning null lets the WebView make the request itself, so after two failed
            // attempts the page still gets the unmodified resource.
            return null;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        private WebResourceResponse interceptInstructionsRequest(WebView view, WebResourceRequest request) {
            String uri = request.getUrl().toString();
            int retry = 2;
            IOException ie = null;

            Map<String, String> customHeaders = new HashMap<>();

            customHeaders.put("Accept", "*/*");
            customHeaders.put("Accept-Encoding", "gzip");
            for (Map.Entry<String, String> entry : request.getRequestHeaders().entrySet()) {
                customHeaders.put(entry.getKey(), entry.getValue());
            }

            while (retry > 0) {
                try {
                    HttpResponseCallback result = MarketLinkOpener.sendRequest("GET", uri, customHeaders, null);
                    String content = (String) result.֏;
                    Map<String, List<String>> headersResp = (Map<String, List<String>>) result.ׯ;
                    // Unlike the offers path, the strings manager is created before parsing,
                    // because its locale is passed to the parser.
                    TapjoyStringsManager tjStringsMgr = TapjoyStringsManager.newInstance(view.getContext());
                    TapjoyOffer offer = null;
                    try {
                        // Any runtime error from parsing leaves offer null, so the upstream body
                        // is served as is.
                        offer = TapjoyParser.saveOfferInstructionsResponse(tjStringsMgr.getLocale(), content);
                    } catch (RuntimeException ignored) {
                    }
                    if (offer != null) {
                        String replaced = tjStringsMgr.replaceInstructionsStrings(content, offer);
                        if (replaced != null && replaced.length() != content.length()) {
                            content = replaced;
                        }
                    }
                    HashMap<String, String> headers = new HashMap<>();
                    for (Map.Entry<String, List<String>> entry : headersResp.entrySet()) {
                        String value = entry.getValue().size() > 0 ?
                                entry.getValue().get(0) : "";
                        headers.put(entry.getKey(), value);
                    }
                    InputStream data = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
                    return new WebResourceResponse("application/json", "utf-8", 200, "OK", headers, data);
                } catch (IOException e) {
                    ie = e;
                    retry--;
                }
            }
            if (ie != null) {
                ie.printStackTrace();
            }
            return null;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        private WebResourceResponse interceptBuildJsRequest(WebView view, WebResourceRequest request) {
            String uri = request.getUrl().toString();
            int retry = 2;
            IOException ie = null;

            Map<String, String> customHeaders = new HashMap<>();

            customHeaders.put("Accept", "*/*");
            customHeaders.put("Accept-Encoding", "gzip");
            for (Map.Entry<String, String> entry : request.getRequestHeaders().entrySet()) {
                customHeaders.put(entry.getKey(), entry.getValue());
            }

            while (retry > 0) {
                try {
                    HttpResponseCallback result = MarketLinkOpener.sendRequest("GET", uri, customHeaders, null);
                    String content = (String) result.֏;
                    Map<String, List<String>> headersResp = (Map<String, List<String>>) result.ׯ;
                    // No parsing step here: the whole script is handed straight to
                    // replaceBuildStrings, with the same length rule as the other paths.
                    String replaced = TapjoyStringsManager.newInstance(view.getContext()).replaceBuildStrings(content);
                    if (replaced != null && replaced.length() != content.length()) {
                        content = replaced;
                    }
                    HashMap<String, String> headers = new HashMap<>();
                    for (Map.Entry<String, List<String>> entry : headersResp.entrySet()) {
                        String value = entry.getValue().size() > 0 ?
                                entry.getValue().get(0) : "";
                        headers.put(entry.getKey(), value);
                    }
                    InputStream data = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
                    // Served as JavaScript, whereas the offers and instructions paths are served
                    // as JSON.
                    return new WebResourceResponse("application/javascript", "utf-8", 200, "OK", headers, data);
                } catch (IOException e) {
                    ie = e;
                    retry--;
                }
            }
            if (ie != null) {
                ie.printStackTrace();
            }
            return null;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            origin.onLoadResource(view, url);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            // This one goes to the base WebViewClient, not to origin.
            super.onPageCommitVisible(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            origin.onPageFinished(view, url);
            // After the original client finishes, the page is asked to pass the markup of its html
            // element, wrapped in the literal strings shown, to ok.showHTML.
            view.loadUrl("javascript:ok.showHTML('&lt;html&gt;'+document.getElementsByTagName('html')[0].innerHTML+'&lt;/html&gt;');");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            origin.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            origin.onReceivedError(view, errorCode, description, failingUrl);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String uri = decodeUrl(request.getUrl().toString());
            // The original client is always asked first, so its side effects happen even when its
            // response is then replaced.
            WebResourceResponse response = origin.shouldInterceptRequest(view, request);
            if (TapjoyStringsManager.newInstance(view.getContext()).needReplace()) {
                if (uri.endsWith("offerwall_build.js")) {
                    // A script that the original client serves from a local file is rewritten in
                    // place. Any other non-null response is dropped and the script is fetched
                    // again over the network below.
                    if (response != null && response.getData() instanceof FileInputStream) {
                        FileInputStream file = null;
                        try {
                            file = (FileInputStream) response.getData();
                            // Only the text is carried over: the new response has no status or
                            // headers from the original client.
                            String content = getFileContent(file, "utf-8");
                            String replaced = TapjoyStringsManager.newInstance(view.getContext()).replaceBuildStrings(content);
                            if (replaced != null && replaced.length() != content.length()) {
                                content = replaced;
                            }
                            InputStream data = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
                            return new WebResourceResponse("application/javascript", "utf-8", data);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On a read error null is returned, so the WebView requests the script
                            // itself without any rewriting.
                            return null;
                        } finally {
                            if (file != null) {
                                try {
                                    file.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    return interceptBuildJsRequest(view, request);
                } else if (uri.startsWith("https://ws.tapjoyads.com/owp/offers")) {
                    return interceptOffersRequest(view, request);
                } else if (uri.startsWith("https://ws.tapjoyads.com/offer_instructions")) {
                    return interceptInstructionsRequest(view, request);
                }
            }
            // Returned unchanged when no replacement is needed or the URL matches none of the
            // three cases.
            return response;

        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return origin.shouldOverrideKeyEvent(view, event);
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return origin.shouldOverrideUrlLoading(view, request);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            origin.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return origin.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // This older overload has no request headers, so it never rewrites anything and always
            // delegates.
            WebResourceResponse response = origin.shouldInterceptRequest(view, url);
            return response;
        }
    }

    // Wraps the ad unit's WebViewClient so Tapjoy strings can be replaced, then reloads the placement.
    private void reflect() {
        // Each step needs the previous one's result, and any null leaves the activity with its
        // original client.
        TJAdUnit tjAdUnit = this.getTJAdUnit(this);
        if (tjAdUnit != null) {
            TJPlacementData tjPlacementData = this.getTJPlacementData(this);
            if (tjPlacementData != null) {
                TJWebView tjwebView = tjAdUnit.getWebView();
                WebViewClient client = this.getWebViewClient(tjwebView);
                if (client != null) {
                    mInjectWebViewClient = new InjectWebViewClient(client);
                    // It must be installed before the reload below, or the requests of the new
                    // load would bypass the wrapper.
                    tjwebView.setWebViewClient(mInjectWebViewClient);
                    // Stopping the current load first means pages already in progress under the
                    // old client are not finished by it.
                    tjwebView.stopLoading();
                    tjwebView.goBack();
                    // The placement is loaded again only when it already holds an HTTP response;
                    // otherwise the client is swapped without reloading.
                    if (tjPlacementData.getHttpResponse() != null) {
                        tjAdUnit.load(tjPlacementData, false, this);
                    }
                }
            }
        }

    }

}
