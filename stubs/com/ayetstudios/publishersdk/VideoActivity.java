// Stand-in for the ayeT-Studios publisher SDK: VideoActivity, the rewarded-video screen. Its static flags
// (ރ launched, ބ..ވ progress marks) and ׯ (closable) keep the decompiled names; Ԩ() closes it.
package com.ayetstudios.publishersdk;

import android.app.Activity;
import android.os.Bundle;

public class VideoActivity extends Activity {
    public static boolean ރ, ބ, ޅ, ކ, އ, ވ;
    public boolean ׯ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(standin.Placeholder.view(this, "Rewarded video"));
        ׯ = true;
    }

    /** Closes the video. */
    public void Ԩ() { finish(); }
}
