/*
 * Maps each listed BarcodeFormat ordinal to a fixed case number from 1 to 13, so a switch can
 * branch on an int instead of the enum constant. Formats not listed keep the default 0.
 */
package barcode;

import com.google.zxing.BarcodeFormat;

public abstract class BarcodeFormatSwitch {
 /**
  * Sized from BarcodeFormat.values() at class load, so any constant's ordinal is in range; the
  * EAN_13 slot ends up holding 3.
  */
 public static final int[] $SwitchMap$barcode$BarcodeFormat = new int[BarcodeFormat.values().length];

 static {
  // Each entry sits in its own try block, so a constant absent from the BarcodeFormat loaded at
  // run time raises a caught NoSuchFieldError that leaves only that slot at 0 while the other
  // entries are still set.
  try {
   $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.EAN_8.ordinal()] = 1;
  }
  catch(NoSuchFieldError e) {
  }

  try {
   $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.UPC_E.ordinal()] = 2;
  }
  catch(NoSuchFieldError e) {
  }

  try {
   $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.EAN_13.ordinal()] = 3;
  }
  catch(NoSuchFieldError e) {
  }

  try {
   $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.UPC_A.ordinal()] = 4;
  }
  catch(NoSuchFieldError e) {
  }

  try {
   $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.QR_CODE.ordinal()] = 5;
  }
  catch(NoSuchFieldError e) {
  }

  try {
   $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.CODE_39.ordinal()] = 6;
  }
  catch(NoSuchFieldError e) {
  }

  try {
   $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.CODE_93.ordinal()] = 7;
  }
  catch(NoSuchFieldError e) {
  }

  try {
   $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.CODE_128.ordinal()] = 8;
  }
  catch(NoSuchFieldError e) {
  }

  try {
   $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.ITF.ordinal()] = 9;
  }
  catch(NoSuchFieldError e) {
  }

  try {
   $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.PDF_417.ordinal()] = 10;
  }
  catch(NoSuchFieldError e) {
  }

  try {
   $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.CODABAR.ordinal()] = 11;
  }
  catch(NoSuchFieldError e) {
  }

  try {
   $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.DATA_MATRIX.ordinal()] = 12;
  }
  catch(NoSuchFieldError e) {
  }

  try {
   $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.AZTEC.ordinal()] = 13;
  }
  catch(NoSuchFieldError e) {
  }
 }
}
