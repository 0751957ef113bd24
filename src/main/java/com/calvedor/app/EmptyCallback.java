/*
 * Implements Listener while declaring no members of its own.
 */
package com.calvedor.app;

import app.listener.registry.Listener;

public final class EmptyCallback implements Listener {
}
