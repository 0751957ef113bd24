package cardaction;

import app.widget.ActionListener;

/**
 * The action listener a news card is given on a screen where the card's own action needs nothing
 * from the screen (kind 4: the video player's card).
 */
public final class NewsCardActionListener implements ActionListener {
    public final int kind;

    public NewsCardActionListener(int kind) {
        this.kind = kind;
    }

    /**
     * Does nothing: the card's own action needs nothing from this screen.
     */
    @Override
    public void onAction() {
    }
}
