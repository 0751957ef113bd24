package listener;

/**
 * What a settings parser gives (the parsed settings).
 */
public interface SendCodeClickListener {
}
