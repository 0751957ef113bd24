package app.widget;

/**
 * Empty marker type; NewsActionClickListener casts its instances to NewsDetailDataCallback.
 */
public interface NewsActionCallback {}
