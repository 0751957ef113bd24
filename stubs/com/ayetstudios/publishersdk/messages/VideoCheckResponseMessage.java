// Stand-in for the ayeT-Studios publisher SDK: VideoCheckResponseMessage.
package com.ayetstudios.publishersdk.messages;

public class VideoCheckResponseMessage extends ResponseMessage {
    private String data;
    public String getData() { return data; }
}
