/*
 * Holds the SDK's service URLs in one shared ParamMap, built once at class load and keyed by
 * installs, vcs and ofw.
 */
package app.http;

public final class Endpoints {
    public static final Endpoints INSTANCE;
    public ParamMap urls;

    static {
        Endpoints endpoints = new Endpoints();
        ParamMap paramMap = new ParamMap();
        paramMap.put("installs", "https://service.fyber.com/installs/v2");
        paramMap.put("vcs", "https://api.fyber.com/vcs/v1/new_credit.json");
        paramMap.put("ofw", "https://offer.fyber.com/mobile");
        endpoints.urls = paramMap;
        INSTANCE = endpoints;
    }
}
