// Stand-in for the ayeT-Studios publisher SDK: ResponseMessage, the base of its server answers (Gson-parsed).
package com.ayetstudios.publishersdk.messages;

public class ResponseMessage {
    private String status;
    private String message;
    public String getStatus() { return status; }
    public String getMessage() { return message; }
}
