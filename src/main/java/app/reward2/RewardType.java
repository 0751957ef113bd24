/*
 * Reward kinds, each holding its snake_case string in value.
 */
package app.reward2;

public enum RewardType {
    SMALL_WITHDRAWAL("small_withdrawal"),
    SIGN_IN("sign_in"),
    FIRST_DISCIPLE("first_disciple"),
    INVITATION_PAGE("invitation_page");

    public final String value;

    RewardType(String value) {
        this.value = value;
    }
}
