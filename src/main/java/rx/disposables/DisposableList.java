/*
 * Keeps a lazily created list of disposables and disposes them all once, together. A volatile flag
 * is checked before the lock and again inside it, so calls made after disposal skip
 * synchronization. The list is swapped out under the lock and disposed outside it. A resource
 * added after disposal is disposed at once and false is returned. Delete is remove followed by
 * dispose of that one resource.
 */
package rx.disposables;

import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.ads.core.ChannelStorage;
import io.reactivex.internal.util.ExceptionHelper;
import reactive.DisposableHandle;

public final class DisposableList implements DisposableHandle, DisposableContainer {
    public LinkedList resources;
    public volatile boolean disposed;

    public final void dispose() {
        List deleted;
        List exceptions = null;
        if (disposed) {
            return;
        }
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            deleted = this.resources;
            // Nulling the list under the lock means later add and remove calls see disposed and
            // never touch it, so iterating outside the lock needs no copy.
            this.resources = null;
        }
        if (deleted == null) {
            return;
        }

        // Every resource is tried even when an earlier one throws; the failures are collected and
        // thrown only after the loop.
        for (Object obj : deleted) {
            try {
                ((DisposableHandle) obj).dispose();
            } catch (Throwable ex) {
                ChannelStorage.throwIfFatal(ex);
                if (exceptions == null) {
                    exceptions = new ArrayList();
                }
                exceptions.add(ex);
            }
        }

        if (exceptions == null) {
            return;
        }
        // One failure is rethrown through wrapOrThrow; two or more are combined into a single
        // CompositeException.
        if (exceptions.size() == 1) {
            throw ExceptionHelper.wrapOrThrow((Throwable) exceptions.get(0));
        }
        throw new CompositeException(exceptions);
    }

    public final boolean isDisposed() {
        return disposed;
    }

    public final boolean delete(DisposableHandle disposable) {
        // Only a resource that was found and removed gets disposed; an unknown or already removed
        // one returns false and is left untouched.
        if (!this.remove(disposable)) {
            return false;
        }
        ((DisposableHandle) disposable).dispose();
        return true;
    }

    public final boolean add(DisposableHandle disposable) {
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    LinkedList resources = this.resources;
                    // The list is created on the first add, so a container that never held
                    // anything keeps null and dispose returns early.
                    if (resources == null) {
                        resources = new LinkedList();
                        this.resources = resources;
                    }
                    resources.add(disposable);
                    return true;
                }
            }
        }
        // Already disposed: dispose the incoming resource right away
        disposable.dispose();
        return false;
    }

    public final boolean remove(DisposableHandle disposable) {
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }
            List resources = this.resources;
            // LinkedList.remove drops only the first equal entry, so a resource added twice needs
            // two removes.
            if (resources != null && resources.remove(disposable)) {
                return true;
            }
            return false;
        }
    }
}
