/*
 * Lists six placement values, as an enum with no fields or methods.
 */
package ui.layout;

public enum ImagePosition {
    TOP,TOP_FLOAT,BOTTOM,BOTTOM_FLOAT,CENTENT,CENTENT_BACKGROUND;
}
