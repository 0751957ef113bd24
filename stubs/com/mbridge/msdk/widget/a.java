// Stand-in for the Mintegral SDK: a, a click listener whose subclasses handle the click in a(View).
package com.mbridge.msdk.widget;

import android.view.View;

public abstract class a implements View.OnClickListener {
    public abstract void a(View view);
    @Override public void onClick(View view) { a(view); }
}
