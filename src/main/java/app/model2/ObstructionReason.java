package app.model2;

/**
 * Reasons for friendly obstructions.
 */
public enum ObstructionReason {
  /**
   * No custom string form, so toString gives the constant name.
   */
  VIDEO_CONTROLS,
  CLOSE_AD,
  NOT_VISIBLE,
  OTHER
}
