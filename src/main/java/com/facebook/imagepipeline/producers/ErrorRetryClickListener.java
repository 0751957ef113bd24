package com.facebook.imagepipeline.producers;

import java.util.HashMap;

/**
 * Keeps the notifications posted in this run by id (an app.net.core.NoticeEntry each) and, when
 * persistEnabled is set, has them written through persister (an app.net.core.NoticePersister).
 */
public final class ErrorRetryClickListener {
    public final HashMap<Integer, Object> pendingNotices = new HashMap<>();
    /**
     * When this is false, notices are kept only in memory for this run.
     */
    public boolean persistEnabled;
    public Object persister;
}
