/*
 * Gives each Hasher put overload a static form that takes the hasher first, makes one call and
 * returns the PrimitiveSink that put returns. Nothing is copied, checked or converted on the way,
 * so the order of calls still decides the hash: putting 1 then 2 feeds the bytes in a different
 * order than 2 then 1. Range and bounds rules are the hasher's own.
 */
package com.google.common.hash;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

// Static forwarders to the hasher's put methods.
public abstract class HasherForwarders {
   /**
    * Each method returns what the hasher's put returns, so calls can be chained on the result.
    */
   public static PrimitiveSink Ϳ(Hasher hasher, boolean value) {
      return hasher.putBoolean(value);
   }

   public static PrimitiveSink Ԩ(Hasher hasher, byte value) {
      return hasher.putByte(value);
   }

   /**
    * The bytes taken are the buffer's remaining ones, from its position up to its limit.
    */
   public static PrimitiveSink ԩ(Hasher hasher, ByteBuffer buffer) {
      return hasher.putBytes(buffer);
   }

   public static PrimitiveSink Ԫ(Hasher hasher, byte[] bytes) {
      return hasher.putBytes(bytes);
   }

   /**
    * Offset and length go through unchanged, so any bounds check is the hasher's.
    */
   public static PrimitiveSink ԫ(Hasher hasher, byte[] bytes, int offset, int length) {
      return hasher.putBytes(bytes, offset, length);
   }

   /**
    * A char enters as its 16-bit value; no charset is involved, unlike the string method below.
    */
   public static PrimitiveSink Ԭ(Hasher hasher, char value) {
      return hasher.putChar(value);
   }

   public static PrimitiveSink ԭ(Hasher hasher, double value) {
      return hasher.putDouble(value);
   }

   public static PrimitiveSink Ԯ(Hasher hasher, float value) {
      return hasher.putFloat(value);
   }

   /**
    * Each primitive overload feeds the value's fixed-width bytes, so putInt(1) and putLong(1) add
    * different input.
    */
   public static PrimitiveSink ԯ(Hasher hasher, int value) {
      return hasher.putInt(value);
   }

   public static PrimitiveSink ՠ(Hasher hasher, long value) {
      return hasher.putLong(value);
   }

   public static PrimitiveSink ֈ(Hasher hasher, short value) {
      return hasher.putShort(value);
   }

   /**
    * The charset decides which bytes enter the hash, so the same text under two charsets can hash
    * differently.
    */
   public static PrimitiveSink ֏(Hasher hasher, CharSequence sequence, Charset charset) {
      return hasher.putString(sequence, charset);
   }

   /**
    * Passes the characters without a charset, unlike the method above.
    */
   public static PrimitiveSink ׯ(Hasher hasher, CharSequence sequence) {
      return hasher.putUnencodedChars(sequence);
   }
}
