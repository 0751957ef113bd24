package app.widget;

/** What the float ad manager keeps of its loaded float ads (no member is read yet). */
public final class FloatAdCache {
}
