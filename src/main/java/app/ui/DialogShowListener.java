package app.ui;

/**
 * Marks a view inside the ad player's container that stays shown while an ad plays (the ad's own
 * controls); the player hides every other child.
 */
public interface DialogShowListener {
}
