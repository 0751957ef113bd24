/*
 * The two constructors make two kinds of object. The session constructor sets the times and a new
 * random id and leaves context null. The cache constructor keeps the application context and
 * leaves the id null. Session methods write to the default shared preferences, while cache methods
 * use the context and treat ԫ and Ԭ as sockets. Each method needs an object made by its own role's
 * constructor.
 */
package com.google.android.material.datepicker;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.facebook.FacebookSdk;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.UUID;

// Two roles, by constructor: an app-event session (start and end time, interruption count Ϳ,
// last event time ԫ; ԫ() saves it) and the local video cache (Ԫ gives the address to play a
// video from; Ϳ, ԩ and Ԭ serve the cache's local socket).
public final class AppEventSession {
   /**
    * Prefix of every preference key, so the keys read, for example,
    * com.facebook.appevents.SessionInfo.sessionStartTime.
    */
   private static final String PREFIX = "com.facebook.appevents.SessionInfo.";

   public final Context context;

   public Long sessionStartTime;

   public Long sessionEndTime;

   public final UUID sessionId;

   /** Session: how often the session was interrupted. */
   public int Ϳ;

   /** Session: the time of the last event. Cache: the server socket. */
   public Object ԫ;

   /** Session: the session id restored from storage (a UUID). Cache: the client socket being served. */
   public Object Ԭ;

   /** Session: the application the session was opened from (a LinkInfo), or null. */
   public app.offers.videoad.LinkInfo ԩ;

   /** Session: the time the session was restored from storage. */
   public Long Ԩ;

   /**
    * A session from start to end (end may be null while it runs).
    */
   public AppEventSession(Long sessionStartTime, Long sessionEndTime) {
      this.context = null;
      this.sessionStartTime = sessionStartTime;
      this.sessionEndTime = sessionEndTime;
      this.sessionId = UUID.randomUUID();
   }

   /**
    * The local video cache of the app.
    */
   public AppEventSession(Context context) {
      this.context = context.getApplicationContext();
      this.sessionId = null;
   }

   /**
    * Session: saves the session so a later start can continue or report it.
    */
   public final void ԫ() {
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext()).edit();
      // A missing start time is stored as 0.
      editor.putLong(PREFIX + "sessionStartTime", sessionStartTime != null ? sessionStartTime : 0L);
      // The last event time in ԫ wins over sessionEndTime, and with neither present 0 is stored.
      // For example, ԫ=1500L with an end of 1000L stores 1500.
      long end = ԫ instanceof Long ? (Long) ԫ : (sessionEndTime != null ? sessionEndTime : 0L);
      editor.putLong(PREFIX + "sessionEndTime", end);
      editor.putInt(PREFIX + "interruptionCount", Ϳ);
      // A restored UUID in Ԭ is kept as the id, so a continued session keeps its earlier id;
      // otherwise the id made at construction is written.
      editor.putString(PREFIX + "sessionId", (Ԭ instanceof UUID ? Ԭ : sessionId).toString());
      // apply updates the in-memory values at once and writes them to disk in the background.
      editor.apply();
   }

   /**
    * Cache: the address to play the video from: the cached file when the whole video is in the
    * cache, else the video's own url.
    */
   public final String Ԫ(String url) {
      // The cache file is named by the url's MD5 in hex and sits under cacheDir/video-cache.
      File cached = new File(new File(context.getCacheDir(), "video-cache"), md5(url));
      // An empty file counts as not cached, so the url itself is returned.
      return cached.isFile() && cached.length() > 0 ? Uri.fromFile(cached).toString() : url;
   }

   /**
    * Cache: opens the local server socket when it is not open yet.
    */
   public final void Ϳ() throws IOException {
      // Repeat calls reuse the open socket. A non-socket value in ԫ, such as null, is replaced.
      if (!(ԫ instanceof ServerSocket)) {
         ԫ = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
      }
   }

   /**
    * Cache: serves one client; the cache streams nothing itself, so the connection is closed and
    * the player falls back to the video's url.
    */
   public final void ԩ(Socket socket) throws IOException {
      socket.close();
      // Ԭ is cleared only when it holds this socket, so a different tracked client stays in place.
      if (Ԭ == socket) {
         Ԭ = null;
      }
   }

   private static String md5(String text) {
      try {
         byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
         StringBuilder hex = new StringBuilder();
         for (byte b : digest) {
            // %02x writes each byte as two lowercase hex digits, treating a negative byte as
            // unsigned, so the name is always 32 characters.
            hex.append(String.format("%02x", b));
         }
         return hex.toString();
      } catch (Exception e) {
         // This fallback is used when MD5 or UTF-8 is unavailable. The decimal hashCode can start
         // with a minus sign.
         return String.valueOf(text.hashCode());
      }
   }
}
