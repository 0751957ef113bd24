package listeners;

/**
 * Marks a callback that takes part in showing the Telegram dialog.
 */
public interface TelegramDialogShowListener {
}
