/*
 * Holds fixed sample barcode entries, each pairing a display label with an all-digit code string;
 * they are built once when the class loads and shared as static constants.
 */
package com.brilavan.android.pocketbuddy;

import com.brilavan.android.pocketbuddy.model.BarcodeData;

/**
 * Code lengths range from six to nineteen digits, so the set mixes short and long codes.
 */
public class TestData {
  //Barcodes that doesn't have letters or symbols 
  public static final BarcodeData KROGER = new BarcodeData("Kroger",
                                                           "442981278830");

  public static final BarcodeData TOM_THUMB = new BarcodeData("Tom Thumb",
                                                              "480651952420");

  public static final BarcodeData CVS = new BarcodeData("CVS",
                                                         "4878557539665");

  public static final BarcodeData COSTCO = new BarcodeData("Costco",
                                                                 "1118118912845");

  /**
   * Longest code in the set, nineteen digits.
   */
  public static final BarcodeData IKEA = new BarcodeData("Ikea",
                                                          "6275980387425489884");

  public static final BarcodeData AAA = new BarcodeData("AAA Texas",
                                                               "4382523627883300");

  public static final BarcodeData TOYSRUS = new BarcodeData("Toysrus",
                                                          "2110000272777");

  /**
   * This entry and the next have the shortest codes, six digits each.
   */
  public static final BarcodeData YMCA = new BarcodeData("YMCA",
                                                                   "977934");

  public static final BarcodeData FRISCO_LIBRARY = new BarcodeData("Frisco Library",
                                                                   "280810");

}//class
