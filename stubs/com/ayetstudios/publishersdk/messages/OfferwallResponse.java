// Stand-in for the ayeT-Studios publisher SDK: OfferwallResponse; its html is Base64.
package com.ayetstudios.publishersdk.messages;

public class OfferwallResponse extends ResponseMessage {
    private String html;
    public String getHtml() { return html; }
}
