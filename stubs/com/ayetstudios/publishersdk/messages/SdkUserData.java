// Stand-in for the ayeT-Studios publisher SDK: SdkUserData, the user's balance answer (Gson-parsed).
package com.ayetstudios.publishersdk.messages;

public class SdkUserData extends ResponseMessage {
    private int available_currency;
    private int pending_currency;
    private int spent_currency;
    private int rewarded_video_currency_amount;
    private boolean check_retention;

    public int getAvailable_currency() { return available_currency; }
    public int getPending_currency() { return pending_currency; }
    public int getSpent_currency() { return spent_currency; }
    public int getRewarded_video_currency_amount() { return rewarded_video_currency_amount; }
    public boolean isCheckRetention() { return check_retention; }
}
