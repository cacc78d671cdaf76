package com.brilavan.android.pocketbuddy.view;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.brilavan.android.toolbox.LogHelper;

/**
 * Helper class to kick off barcode scans and encode barcodes.
 * 
 */
public class BarcodeHelper
{
	private static final String TAG_COMPONENT = "PocketBuddy-" + BarcodeHelper.class.getSimpleName();
	/**
	 * This is an instance helper, so only the non-static methods below can log through it.
	 */
	private LogHelper m_logHelper = new LogHelper(TAG_COMPONENT);

	/**
	 * Gets a companion UPC barcode value for the specified barcode. The value can
	 * be spaced accordingly (like 0 83656 39255 2). If none is found, then the
	 * original passed-in value is returned.
	 * @param value The barcode value. Cannot be null.
	 * @return The companion value. Never null.
	 */
	public static String getTagCompanionValue(String value)
	{
		String companionValue = value;
		BarcodeFormat barcodeFormat = determineBarcodeFormat(value);
		if (barcodeFormat != null)
		{
			if (barcodeFormat == BarcodeFormat.UPC_A)
			{
				// A 12-digit UPC-A is split 1-5-5-1, so 083656392552 becomes "0 83656 39255 2".
				companionValue = value.substring(0, 1) + " " + value.substring(1, 6) + " " + value.substring(6, 11) + " " + value.substring(11);
			}
			else if (barcodeFormat == BarcodeFormat.EAN_13)
			{
				// A 13-digit EAN-13 is split 1-6-6, so 5901234123457 becomes "5 901234 123457".
				companionValue = value.substring(0, 1) + " " + value.substring(1, 7) + " " + value.substring(7);
			}
			else if (barcodeFormat == BarcodeFormat.EAN_8)
			{
				// An 8-digit EAN-8 is split 4-4, so 96385074 becomes "9638 5074".
				companionValue = value.substring(0, 4) + " " + value.substring(4);
			}
		}
		// Any other format, including CODE_39 and CODE_128, is returned unchanged.
		return companionValue;
	}

	/**
	 * Encodes the specified barcode data into a bitmap image.
	 * 
	 * @param barcodeData
	 *			 The barcode data.
	 * @param width
	 *			 The width of the resulting bitmap.
	 * @param height
	 *			 The height of the resulting bitmap.
	 * @param foreground
	 *			 The foreground color.
	 * @param background
	 *			 The background color.
	 * 
	 * @return The encoded bitmap or null if a failure occurs.
	 */
	protected Bitmap encodeAsBitmap(String barcodeData, int width, int height, int foreground, int background)
	{
		Bitmap bitmap = null;
		try
		{
			BarcodeFormat barcodeFormat = determineBarcodeFormat(barcodeData);
			MultiFormatWriter writer = new MultiFormatWriter();
			// The format comes from the value itself, so the same string always encodes the same
			// way. Any exception from the writer, such as a value the chosen format rejects, is
			// caught below, and the method then returns null.
			BitMatrix results = writer.encode(barcodeData, barcodeFormat, width, height, null);

			// Convert matrix to pixels
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++)
			{
				int offset = y * width;
				for (int x = 0; x < width; x++)
				{
					// The matrix is indexed (x, y), column first, and the pixel array is row-major
					// with a stride of width.
					pixels[offset + x] = results.get(x, y) ? foreground : background;
				}
			}

			// Convert pixels to bitmap
			m_logHelper.log("encodeAsBitmap, width = " + width + ", height = " + height + ", background = " + background + ", foreground = " + foreground);
			// ARGB_4444 uses half the memory of ARGB_8888. That is enough for a two-colour
			// barcode, but it rounds each colour channel to 4 bits.
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		}
		catch (Exception exception)
		{
			m_logHelper.logError("encodeAsBitmap", exception);
		}
		return bitmap;
	}

	/**
	 * Initiates a barcode scan for the specified activity.
	 * 
	 * @param activity
	 *			 The activity.
	 */
	protected void requestScan(Activity activity)
	{
		IntentIntegrator scanIntegrator = new IntentIntegrator(activity);
		scanIntegrator.initiateScan();
	}

	/**
	 * Determines the barcode format of the specified barcode value.
	 * 
	 * @param barcodeValue
	 *			 The barcode value. Cannot be null.
	 * 
	 * @return The barcode format. Never null.
	 */
	private static BarcodeFormat determineBarcodeFormat(String barcodeValue)
	{
		BarcodeFormat barcodeFormat = null;

		// Determine whether all characters are numbers
		boolean allNumbers = true;
		// Only an all-digit value can get one of the fixed-length retail formats below.
		for (int i = 0; i < barcodeValue.length(); i++)
		{
			char c = barcodeValue.charAt(i);
			if ((c < '0') || (c > '9'))
			{
				allNumbers = false;
				if ((c < 'A') && (c > 'Z') && (c < 'a') && (c > 'z') && (c != '+') && (c != '-') && (c != '.') && (c != '/') && (c != '$') && (c != '%'))
				{
					break;
				}
			}
		}

		// Determine barcode format
		if (allNumbers)
		{
			// Determine format by length
			if (barcodeValue.length() == 12)
			{
				barcodeFormat = BarcodeFormat.UPC_A;
			}
			else if (barcodeValue.length() == 13)
			{
				barcodeFormat = BarcodeFormat.EAN_13;
			}
			else if (barcodeValue.length() == 8)
			{
				barcodeFormat = BarcodeFormat.EAN_8;
			}
		}

		// Still not determined
		if (barcodeFormat == null)
		{
			// Determine format by length
			if (barcodeValue.length() <= 6)
			{
				barcodeFormat = BarcodeFormat.CODE_39;
			}
			else
			{
				barcodeFormat = BarcodeFormat.CODE_128;
			}
		}

		return barcodeFormat;
	}
}
