package com.xb.usermanager.bean;

import lombok.Data;

/**
 * The logged-in user as the user API returns it ("data" of /v1/users/get_info) and as it is kept
 * in the preferences: the account part and the coin wallet part. Either may be null.
 */
@Data
public class UserBean {
    private AccountInfo account;
    private CoinInfo coin;

    /**
     * The account: profile fields and which third-party logins are bound (0 = not bound).
     */
    @Data
    public static class AccountInfo {
        private String nickname;
        private String avatar;
        /**
         * "male" or "female".
         */
        private String gender;
        private String mobilePhone;
        /**
         * Nonzero means bound.
         */
        private int facebookLogined;
        private int lineLogined;
    }

    /**
     * The coin wallet, with its amounts already formatted for display by the server.
     */
    @Data
    public static class CoinInfo {
        /**
         * Kept as text, so the server's formatting, unit and currency stay as sent.
         */
        private String balanceText;
        private String balanceUnit;
        private String todayBalanceText;
        private String sumInText;
        private String balanceCurrencyText;
    }
}
