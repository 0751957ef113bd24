// Stand-in for the ayeT-Studios publisher SDK: RequestOfferData.
package com.ayetstudios.publishersdk.messages;

public class RequestOfferData {
    private String url;
    private String offer_id;
    public String getUrl() { return url; }
    public String getOfferId() { return offer_id; }
}
