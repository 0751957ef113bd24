package app.net.task;

import com.facebook.u78d_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import okhttp3.u785_2;
import okhttp3.u792_2;
import okhttp3.u793_2;
import okhttp3.u796_2;

/**
 * Base for one HTTP request: holds a builder with the URL and headers, and the subclass supplies
 * the method and body.
 */
public abstract class Request {
    
    public final u792_2 builder;

    public final int timeout;

    public abstract u796_2 getBody();

    public abstract u793_2 createRequest(u796_2 body);

    public final RequestCall newCall() {
        RequestCall requestCall = new RequestCall();
        requestCall.request = this;
        return requestCall;
    }

    /**
     * The params argument is accepted but never read here.
     */
    public Request(String url, HashMap params, LinkedHashMap headers, int timeout) {
        builder = new u792_2();
        this.timeout = timeout;
        // A null URL is rejected before the builder is touched.
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        } else {
            builder.Ԫ(url);
            builder.ԫ.remove(Object.class);
            ArrayList lookup = new ArrayList(20);
            if (headers != null && !headers.isEmpty()) {
                // Headers go in as flat key, value pairs in map order; values are trimmed and keys
                // are not.
                for (String key : (Set<String>) headers.keySet()) {
                    String value = (String) headers.get(key);
                    // Name and value are checked before being added, so a bad header throws from
                    // the constructor.
                    u785_2.Ϳ(key);
                    u785_2.Ԩ(value, key);
                    lookup.add(key);
                    lookup.add(value.trim());
                }

                // With no headers, the builder keeps its default header set.
                String[] headersArray = (String[]) lookup.toArray(new String[lookup.size()]);
                u78d_2 headersBuilder = new u78d_2(1);
                Collections.addAll(headersBuilder.ՠ, headersArray);
                builder.ԩ = headersBuilder;
            }

        }
    }
}
