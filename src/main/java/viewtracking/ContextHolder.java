/*
 * Single shared instance holding a mutable Context that stays null until assigned.
 */
package viewtracking;

import android.content.Context;

public final class ContextHolder
{
    public static final ContextHolder INSTANCE = new ContextHolder();

    public Context context;

}
