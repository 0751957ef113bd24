// Stand-in for the ayeT-Studios publisher SDK: SimpleResponseMessage.
package com.ayetstudios.publishersdk.messages;

public class SimpleResponseMessage extends ResponseMessage {
    private String data;
    public String getData() { return data; }
}
