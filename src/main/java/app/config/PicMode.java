/*
 * Picture modes, stored by ordinal, so their order matters.
 */
package app.config;

public enum PicMode {
    BIG_PIC,
    SMALL_PIC,
    NO_PIC
}
