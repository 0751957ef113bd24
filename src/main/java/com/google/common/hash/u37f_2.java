package com.google.common.hash;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

// Static forwarders to the hasher's put methods.
public abstract class u37f_2 {
   /**
    * Each method returns what the hasher's put returns, so calls can be chained on the result.
    */
   public static PrimitiveSink Ϳ(Hasher hasher, boolean value) {
      return hasher.putBoolean_2(value);
   }

   public static PrimitiveSink Ԩ(Hasher hasher, byte value) {
      return hasher.putByte_2(value);
   }

   public static PrimitiveSink ԩ(Hasher hasher, ByteBuffer buffer) {
      return hasher.putBytes_4(buffer);
   }

   public static PrimitiveSink Ԫ(Hasher hasher, byte[] bytes) {
      return hasher.putBytes_2(bytes);
   }

   /**
    * Offset and length go through unchanged, so any bounds check is the hasher's.
    */
   public static PrimitiveSink ԫ(Hasher hasher, byte[] bytes, int offset, int length) {
      return hasher.putBytes_3(bytes, offset, length);
   }

   public static PrimitiveSink Ԭ(Hasher hasher, char value) {
      return hasher.putChar_2(value);
   }

   public static PrimitiveSink ԭ(Hasher hasher, double value) {
      return hasher.putDouble_2(value);
   }

   public static PrimitiveSink Ԯ(Hasher hasher, float value) {
      return hasher.putFloat_2(value);
   }

   public static PrimitiveSink ԯ(Hasher hasher, int value) {
      return hasher.putInt_2(value);
   }

   public static PrimitiveSink ՠ(Hasher hasher, long value) {
      return hasher.putLong_2(value);
   }

   public static PrimitiveSink ֈ(Hasher hasher, short value) {
      return hasher.putShort_2(value);
   }

   /**
    * The charset decides which bytes enter the hash, so the same text under two charsets can hash
    * differently.
    */
   public static PrimitiveSink ֏(Hasher hasher, CharSequence sequence, Charset charset) {
      return hasher.putString_2(sequence, charset);
   }

   /**
    * Passes the characters without a charset, unlike the method above.
    */
   public static PrimitiveSink ׯ(Hasher hasher, CharSequence sequence) {
      return hasher.putUnencodedChars_2(sequence);
   }
}
