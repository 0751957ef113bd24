/*
 * Holds the constant byte patterns that format checks compare against the start of a file. Text
 * signatures are built from ASCII strings through ascii. AVIF and HEIF share a box marker,
 * followed by brand bytes that are checked at a later offset.
 */
package com.facebook.imageformat;

import java.nio.charset.StandardCharsets;

// The file headers that identify each image format.
public abstract class ImageHeaderSignatures {
   /**
    * US-ASCII gives one byte per character, so each array's length equals its string's length.
    */
   private static byte[] ascii(String value) {
      return value.getBytes(StandardCharsets.US_ASCII);
   }

   /** JPEG */
   public static final byte[] Ԩ = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};
   /** PNG */
   public static final byte[] Ԫ = {(byte) 0x89, 'P', 'N', 'G', (byte) 0x0D, (byte) 0x0A, (byte) 0x1A, (byte) 0x0A};
   /** GIF, both versions */
   public static final byte[] Ԭ = ascii("GIF87a");
   /**
    * Both GIF patterns must be checked, since a header matches only one of them.
    */
   public static final byte[] ԭ = ascii("GIF89a");
   /** BMP */
   public static final byte[] Ԯ = ascii("BM");
   /** ICO */
   public static final byte[] ՠ = {0, 0, 1, 0};
   /** AVIF: the "ftyp" box at offset 4, then the brand at offset 8 */
   public static final byte[] ރ = ascii("ftyp");
   public static final byte[] ބ = ascii("avif");
   /** HEIF: the "ftyp" box at offset 4, then one of the brands at offset 8 */
   public static final byte[] ֏ = ascii("ftyp");
   /**
    * A HEIF match needs any one of these brands.
    */
   public static final byte[][] ׯ = {ascii("heic"), ascii("heix"), ascii("hevc"), ascii("hevx"), ascii("mif1"), ascii("msf1")};
   /** Android binary XML */
   public static final byte[] ނ = {3, 0, 8, 0};
   /** DNG (TIFF), little and big endian */
   public static final byte[] ؠ = {'I', 'I', '*', 0};
   public static final byte[] ހ = {'M', 'M', 0, '*'};
   /**
    * Length of the little-endian DNG pattern; both DNG patterns have the same length, so one value
    * serves both.
    */
   public static final int ށ = ؠ.length;
}
