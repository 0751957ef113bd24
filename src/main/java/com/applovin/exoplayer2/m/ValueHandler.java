/*
 * Merges many unrelated single-method callbacks into one class: each instance carries a fixed mode
 * from its constructor. The methods that switch on it (create, fromBundle, apply, parse, test,
 * then(Task)) pick a branch by that value and fall back to a default branch for unlisted modes,
 * while the other methods ignore mode. create builds components from a Container, fromBundle turns
 * a Bundle into a g_2, apply encodes a Payload or maps a string, parse reads one JSON object into
 * one of three record types and rejects it when required fields are absent, and test checks a
 * value for emptiness or validity.
 */
package com.applovin.exoplayer2.m;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.JsonReader;

import com.applovin.exoplayer2.e.a.a;
import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.g_2;
import com.fyber.fairbid.d0;
import com.fyber.fairbid.mediation.LocationProvider;
import com.fyber.fairbid.x2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.messaging.u782_2;
import com.google.firebase.messaging.u788_2;
import com.google.firebase.messaging.u789_2;
import com.google.firebase.messaging.u78b_2;
import com.mopub.mobileads.BaseWebView;
import com.mopub.mobileads.FullscreenAdController;
import com.mopub.mobileads.MoPubWebViewController;
import com.xb.topnews.views.shortvideo.ShortVideoPlayFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ui.ToastUtils;

import app.callbacks.CallbackAdapter;
import app.callbacks.JsonParser2;
import app.callbacks.JsonReaders;

import app.ads2.Encodings;
import app.ads2.NamedFile;
import app.ads2.ReadOnlyList;
import app.ads2.ThreadFrames;
import app.ads2.ViewScreenshotTask;

import app.components.Container;
import app.components.Factory;

import reveal.TelegramDialogShowListener;

import functional.Action;

import app.payload.Payload;

import app.provider.Listener;
import app.di.Provider;

import app.usage.UsageConsumer;
import app.usage.UsageController;

import functional.Condition;
import functional.Transform;
import functional.ValueConsumer;

import transport.event.Transformer;

import version.info.CommentFetchCallback;
import version.info.LibraryVersion;
import version.info.LibraryVersionSet;

import unnamed.LoginSendCodeCallback;

/**
 * One object implements every interface here, so the mode chosen at construction must match the
 * branch that the caller of a given interface method expects.
 */
public final class ValueHandler implements g_2.a, LocationProvider.b, d0, Continuation, SuccessContinuation, Action, Factory, Transformer, MoPubWebViewController.WebViewCacheListener, Condition, ValueConsumer, Transform, Listener, com.applovin.exoplayer2.e.l, JsonParser2 {
    // Selects which of the merged callbacks this instance performs.
    public final int mode;

    @Override
    public Object create(final Container container) {
        // Mode 7 creates the messaging registrar's component, 16 a UsageController and 22 a
        // LibraryVersionSet; any other mode, 0 included, falls to the installations registrar.
        switch (this.mode) {
            default:
                return FirebaseInstallationsRegistrar.Ϳ(container);
            case 7:
                return FirebaseMessagingRegistrar.Ϳ(container);
            case 16:
                // Every argument is looked up in the container, so it must already hold a Context,
                // a TelegramDialogShowListener, and registrations for UsageConsumer and
                // LibraryVersionSet; the consumers come as a set and the version set as a provider
                // rather than an instance.
                return new UsageController((Context)container.get(Context.class), ((TelegramDialogShowListener)container.get(TelegramDialogShowListener.class)).getKey(), container.setOf(UsageConsumer.class), container.getProvider(LibraryVersionSet.class));
            case 22: {
                Set versions = container.setOf(LibraryVersion.class);
                CommentFetchCallback registrar = CommentFetchCallback.instance;
                // Lazily creates the shared CommentFetchCallback.instance; the field is read again
                // under the class lock so a thread that waited on the lock reuses the instance
                // another thread just stored instead of replacing it.
                if (registrar == null) {
                    synchronized (CommentFetchCallback.class) {
                        registrar = CommentFetchCallback.instance;
                        if (registrar == null) {
                            registrar = new CommentFetchCallback(0);
                            CommentFetchCallback.instance = registrar;
                        }
                    }
                }
                return new LibraryVersionSet(versions, registrar);
            }
        }
    }

    @Override
    public h_2[] a(final Uri uri, final Map map) {
        // Passes this object, uri and map to a static helper and returns its array as is; mode is
        // not consulted.
        return com.applovin.exoplayer2.e.u528.Ϳ(this, uri, map);
    }

    @Override
    public g_2 fromBundle(final Bundle bundle) {
        // Mode 24 and mode 0 each use their own static helper, and every other mode uses the a_2
        // helper.
        switch (this.mode) {
            default: {
                return com.applovin.exoplayer2.h.a.a.a_2.Ϳ(bundle);
            }
            case 24: {
                return com.applovin.exoplayer2.h.a.a.Ϳ(bundle);
            }
            case 0: {
                return o.Ϳ(bundle);
            }
        }
    }

    /**
     * Treats the value as a Throwable whatever the mode; any other type fails with
     * ClassCastException before anything is printed.
     */
    @Override
    public void accept(final Object o) {
        ((Throwable)o).printStackTrace();
    }

    @Override
    public Object apply(final Object o) {
        // Only mode 8 encodes; every other mode treats the input as a String, so a non-String
        // input fails with ClassCastException.
        switch (this.mode) {
            case 8: {
                final Payload payload = (Payload)o;
                final LoginSendCodeCallback encoder = u782_2.Ϳ;
                final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                try {
                    // The stream's own writes can't throw IOException, so one can come only from
                    // the shared encoder held in u782_2.Ϳ.
                    encoder.encode(payload, stream);
                } catch (IOException e) {
                    // ignored: whatever was written so far is returned
                }
                return stream.toByteArray();
            }
            default:
                return ShortVideoPlayFragment.mapString((String)o);
        }
    }

    @Override
    public boolean a(final Object o) {
        return x2.a((Long)o);
    }

    @Override
    public Object parse(final JsonReader jsonReader) throws IOException {
        // Mode 28 reads a ThreadFrames, 27 a NamedFile and every other mode a ViewScreenshotTask;
        // each branch needs the reader at the start of an object and leaves it just past that
        // object's end.
        switch (this.mode) {
            default: {
                jsonReader.beginObject();
                Long baseAddress = null;
                Long size = null;
                String name = null;
                String uuid = null;
                // Unknown keys are skipped so extra fields don't break parsing; if a key repeats,
                // the later value replaces the earlier one.
                while (jsonReader.hasNext()) {
                    final String nextName = jsonReader.nextName();
                    switch (nextName) {
                        case "name": {
                            name = jsonReader.nextString();
                            if (name == null) {
                                throw new NullPointerException("Null name");
                            }
                            break;
                        }
                        case "size": {
                            size = jsonReader.nextLong();
                            break;
                        }
                        case "uuid": {
                            // Flag 2 is Base64.NO_WRAP, and the decoded bytes become the uuid
                            // string through Encodings.CHARSET; uuid is optional and may stay
                            // null, since the required check below leaves it out.
                            uuid = new String(Base64.decode(jsonReader.nextString(), 2), Encodings.CHARSET);
                            break;
                        }
                        case "baseAddress": {
                            baseAddress = jsonReader.nextLong();
                            break;
                        }
                        default: {
                            jsonReader.skipValue();
                            break;
                        }
                    }
                }
                jsonReader.endObject();
                // Gathers every missing required field so one exception names them all; for
                // example, an object with only name and uuid leaves baseAddress and size null,
                // giving "Missing required properties: baseAddress size".
                String missing = "";
                if (baseAddress == null) {
                    missing = " baseAddress";
                }
                if (size == null) {
                    missing = missing.concat(" size");
                }
                if (name == null) {
                    missing = android.support.v4.media.u620_2.ގ(missing, " name");
                }
                if (!missing.isEmpty()) {
                    throw new IllegalStateException("Missing required properties:".concat(missing));
                }
                return new ViewScreenshotTask(baseAddress, name, uuid, size);
            }
            case 28: {
                jsonReader.beginObject();
                String name = null;
                Integer importance = null;
                ReadOnlyList frames = null;
                while (jsonReader.hasNext()) {
                    final String nextName = jsonReader.nextName();
                    switch (nextName) {
                        case "frames": {
                            // Each element of the frames array is read through a new
                            // CallbackAdapter built with 0, and the resulting list is stored
                            // whole.
                            frames = JsonReaders.readList(jsonReader, new CallbackAdapter(0));
                            break;
                        }
                        case "name": {
                            name = jsonReader.nextString();
                            if (name == null) {
                                throw new NullPointerException("Null name");
                            }
                            break;
                        }
                        case "importance": {
                            // nextInt throws NumberFormatException when the value can't be held
                            // exactly as an int, such as 3.5 or a number past the int range.
                            importance = jsonReader.nextInt();
                            break;
                        }
                        default: {
                            jsonReader.skipValue();
                            break;
                        }
                    }
                }
                jsonReader.endObject();
                // Starting from " name" and clearing it when name was read gives the same result
                // as adding it when null; e.g. with name and frames present but importance absent
                // the message is "Missing required properties: importance".
                String missing = " name";
                if (name != null) {
                    missing = "";
                }
                if (importance == null) {
                    missing = missing.concat(" importance");
                }
                if (frames == null) {
                    missing = android.support.v4.media.u620_2.ގ(missing, " frames");
                }
                if (!missing.isEmpty()) {
                    throw new IllegalStateException("Missing required properties:".concat(missing));
                }
                return new ThreadFrames(name, importance, frames);
            }
            case 27: {
                jsonReader.beginObject();
                String filename = null;
                byte[] contents = null;
                while (jsonReader.hasNext()) {
                    final String nextName = jsonReader.nextName();
                    switch (nextName) {
                        case "filename": {
                            filename = jsonReader.nextString();
                            if (filename == null) {
                                throw new NullPointerException("Null filename");
                            }
                            break;
                        }
                        case "contents": {
                            // contents keeps the decoded bytes, not the base64 text, using the
                            // same NO_WRAP flag 2 as the uuid.
                            contents = Base64.decode(jsonReader.nextString(), 2);
                            if (contents == null) {
                                throw new NullPointerException("Null contents");
                            }
                            break;
                        }
                        default: {
                            jsonReader.skipValue();
                            break;
                        }
                    }
                }
                jsonReader.endObject();
                String missing = "";
                if (filename == null) {
                    missing = " filename";
                }
                if (contents == null) {
                    missing = missing.concat(" contents");
                }
                if (!missing.isEmpty()) {
                    throw new IllegalStateException("Missing required properties:".concat(missing));
                }
                return new NamedFile(filename, contents);
            }
        }
    }

    @Override
    public void handle(final Provider provider) {
    }

    @Override
    public h_2[] createExtractors() {
        return a.Ϳ();
    }

    @Override
    public void onReady(final BaseWebView baseWebView) {
        final EnumSet set = FullscreenAdController.ކ;
    }

    /**
     * Ignores mode and expects a u78b_2 argument; anything else fails with ClassCastException.
     */
    @Override
    public Task then(final Object o) {
        final u78b_2 adMediaContainer = (u78b_2)o;
        final ToastUtils toastUtils = FirebaseMessaging.֏;
        final u788_2 value = new u788_2("S", "all");
        final u789_2 eventTask = adMediaContainer.Ԯ;
        synchronized (eventTask) {
            eventTask.Ԩ.Ԩ(value.ԩ);
        }
        // The caller gets the Task of a new TaskCompletionSource handed to Ϳ along with the u788_2
        // value, so it completes only when that source is set; the task is taken before ԭ() runs.
        final TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        adMediaContainer.Ϳ(value, taskCompletionSource);
        final Task task = taskCompletionSource.getTask();
        adMediaContainer.ԭ();
        return task;
    }

    @Override
    public boolean test(final Object o) {
        // Mode 11 accepts non-empty strings (TextUtils.isEmpty is true for null or length 0, so
        // null fails), 13 valid bitmaps, 10 lists with at least one element, and every other mode
        // valid files.
        switch (this.mode) {
            default: {
                return ShortVideoPlayFragment.isValidFile((File)o);
            }
            case 11: {
                return !TextUtils.isEmpty((String)o);
            }
            case 13: {
                return ShortVideoPlayFragment.isValidBitmap((Bitmap)o);
            }
            case 10: {
                return ((List)o).size() > 0;
            }
        }
    }

    @Override
    public Object then(final Task task) {
        // The task's own result and state are never read: mode 3 always yields 403 and every other
        // mode -1, both boxed as Integer.
        if (this.mode == 3) {
            return 403;
        }
        return -1;
    }

    /**
     * The mode is fixed for the object's life; values without a branch of their own get each
     * method's default branch.
     */
    public ValueHandler(int mode) {
        this.mode = mode;
    }
}
