// Stand-in for the ayeT-Studios publisher SDK: VideoCheckResponseMessage.
package com.ayetstudios.publishersdk.messages;

public class VideoCheckResponseMessage extends ResponseMessage {
    private String data;
    /** Whether the user watched the video to its end (the reward is due). */
    private boolean completed;
    /** The reward amount the video earned. */
    private int amount;
    public String getData() { return data; }
    public boolean isCompleted() { return completed; }
    public int getAmount() { return amount; }
}
