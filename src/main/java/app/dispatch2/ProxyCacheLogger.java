/*
 * Sends the proxy logger's error, warning, debug and info calls to Android's Log, using `name` as
 * the tag, and drops any message whose level is not loggable for that tag. Plain messages go
 * through logAtLevel, which checks the level and then calls logOutput; logOutput adds the cause's
 * stack trace and prints the result. The two formatted warnings go through logFormatted instead.
 * It fills "{}" placeholders with the arguments and always logs at WARN.
 */
package app.dispatch2;

import android.util.Log;

import com.danikula.videocache.ProxyCacheException;

import java.util.Date;
import java.util.HashMap;

import format.DensityUtils;
import logging.ProxyLogger;
import unnamed.LoginSendCodeCallback;

/**
 * Adapter for Android's logging library.
 * <p/>
 * Writes messages to Android's log when the level is loggable for the tag.
 */
public final class ProxyCacheLogger extends ProxyLogger {
	private static final long serialVersionUID = -1227274521521287937L;

	public final void logAtLevel(int level, String message, Exception e) {
		// `level` is an android.util.Log priority. Checking it first means no stack trace is built
		// for a suppressed message.
		if (Log.isLoggable(name, level)) logOutput(level, message, e);
	}

	public final void logOutput(int level, String message, Throwable cause) {
		// The stack trace goes on its own line after the message. A null cause leaves the message
		// as it is.
		if (cause != null) message += '\n' + Log.getStackTraceString(cause);
		Log.println(level, name, message);
	}
	
	/** Formats "{}" placeholders with the arguments; a trailing Throwable argument is logged as the cause. */
	public final void logFormatted(String messagePattern, Object... args) {
		if (Log.isLoggable(name, Log.WARN)) {
			Throwable t = null;
			// Only the last argument is tested. For ("x {}", date, ex), ex becomes the cause and
			// only date is left for substitution.
			if (args.length != 0) {
				Object lastEntry = args[args.length - 1];
				if (lastEntry instanceof Throwable) t = (Throwable) lastEntry;
			}
			
			if (t != null) {
				if (args.length == 0) throw new IllegalStateException("non-sensical empty or null argument array");
				Object[] t_ = new Object[args.length - 1];
				System.arraycopy(args, 0, t_, 0, t_.length);
				args = t_;
			}
			StringBuilder builder = new StringBuilder(messagePattern.length() + 50);
			int argIndex = 0;
			int start = 0;
			LoginSendCodeCallback f;
			// Each pass handles one placeholder. The loop stops when the arguments run out or when
			// no "{}" is left.
			while (true) {
				if (argIndex >= args.length) {
					// Out of arguments: the rest of the pattern is copied as it stands. For
					// example, "a {} {}" with one argument A gives "a A {}".
					f = new LoginSendCodeCallback(builder.append(messagePattern, start, messagePattern.length()).toString(), args, t);
					break;
				}
				int pos = messagePattern.indexOf("{}", start);
				if (pos == -1) {
					// If start is still 0, nothing was substituted, so the pattern is passed
					// through unchanged.
					if (start == 0) f = new LoginSendCodeCallback(messagePattern, args, t);
					else f = new LoginSendCodeCallback(builder.append(messagePattern, start, messagePattern.length()).toString(), args, t);
					break;
				}
				if (pos != 0 && messagePattern.charAt(pos - 1) == '\\') {
					if (pos >= 2 && messagePattern.charAt(pos - 2) == '\\') {
						// double backslash: keep one backslash and still substitute the argument
						builder.append(messagePattern, start, pos - 1);
						DensityUtils.appendParameter(builder, args[argIndex], new HashMap<>());
						start = pos + 2;
					} else {
						// escaped placeholder: write it literally, the argument goes to the next one
						argIndex--;
						builder.append(messagePattern, start, pos - 1);
						builder.append('{');
						// Resuming at the '}' makes the literal "{}" appear in the output. The
						// text "\{} {}" with argument X becomes "{} X".
						start = pos + 1;
					}
				} else {
					builder.append(messagePattern, start, pos);
					DensityUtils.appendParameter(builder, args[argIndex], new HashMap<>());
					start = pos + 2;
				}
				argIndex++;
			}
			// The holder built above carries the finished text and the extracted cause.
			logOutput(Log.WARN, (String) f.message, (Throwable) f.throwable);
		}
	}

	@Override public void error(String message) {logAtLevel(Log.ERROR, message, null);}
	
	@Override public void errorWithCause(String message, Exception cause) {logAtLevel(Log.ERROR, message, cause);}

	@Override public void warnListenerRegistration(ProxyCacheException e) {logAtLevel(Log.WARN, "Error registering cache listener", e);}

	@Override public void warn(String message) {logAtLevel(Log.WARN, message, null);}

	@Override public void debug(String message) {logAtLevel(Log.DEBUG, message, null);}

	@Override public void warnLastModifiedUnset(String fileName, Date lastModifiedDate) {logFormatted("Last modified date {} is not set for file {}", lastModifiedDate, fileName);}
	
	@Override public void warnSocketCloseFailed(String reason) {logFormatted("Failed to close socket on proxy side: {}. It seems client have already closed connection.", reason);}
	
	@Override public void info(String message) {logAtLevel(Log.INFO, message, null);}
}
