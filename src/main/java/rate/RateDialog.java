package rate;

/** The rate-the-app dialog: told which option the user chose (1 rate in the store, 2 feedback). */
public interface RateDialog {
    /**
     * option is 1 to rate in the store or 2 for feedback; extra is passed through untouched.
     */
    void onOptionSelected(int option, Object extra);
}
