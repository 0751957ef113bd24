// Stand-in for the ayeT-Studios publisher SDK: VideoResponseMessage (Gson-parsed; status "fill" means an ad).
package com.ayetstudios.publishersdk.messages;

public class VideoResponseMessage extends ResponseMessage {
    private String vast_tag;
    public String getVastTag() { return vast_tag; }
}
