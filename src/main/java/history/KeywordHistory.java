package history;

import java.util.ArrayList;

/** The keywords recorded so far, oldest first; a keyword is recorded once. */
public class KeywordHistory {
    public final ArrayList<String> keywords = new ArrayList<>();
}
