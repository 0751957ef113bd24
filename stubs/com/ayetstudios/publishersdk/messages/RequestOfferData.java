// Stand-in for the ayeT-Studios publisher SDK: RequestOfferData.
package com.ayetstudios.publishersdk.messages;

public class RequestOfferData {
    private String url;
    private String offer_id;
    private String package_name;
    /** Where the offer's click finally led (set once its redirects are resolved). */
    private String redirection_url;
    public String getUrl() { return url; }
    public String getOfferId() { return offer_id; }
    public String getPackageName() { return package_name; }
    public String getRedirectionUrl() { return redirection_url; }
    public void setRedirectionUrl(String url) { this.redirection_url = url; }
}
