/*
 * Round-trips values through BarcodeHelper. Each value is drawn into a 480x200 bitmap that may use
 * only the two given colours. The bitmap is then decoded with ZXing's MultiFormatReader to check
 * the format chosen and the text carried. The tests also check the spaced companion text for each
 * format, and that a value its format rejects gives a null bitmap.
 */
package com.brilavan.android.pocketbuddy.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class BarcodeHelperTest
{
	private static final int WIDTH = 480;
	private static final int HEIGHT = 200;

	private final BarcodeHelper m_helper = new BarcodeHelper();

	private Result decode(String value) throws Exception
	{
		// Blue and yellow are passed as the two colours; the pixels[0] check below shows that
		// yellow fills the top-left corner.
		Bitmap bitmap = m_helper.encodeAsBitmap(value, WIDTH, HEIGHT, Color.BLUE, Color.YELLOW);
		int[] pixels = new int[WIDTH * HEIGHT];

		assertEquals(WIDTH, bitmap.getWidth());
		assertEquals(HEIGHT, bitmap.getHeight());
		bitmap.getPixels(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);

		Set<Integer> colours = new TreeSet<Integer>();
		for (int pixel : pixels)
		{
			colours.add(pixel);
		}
		// Exactly these two colours with no third shade, so every pixel is either bar or
		// background.
		assertEquals(new TreeSet<Integer>(Arrays.asList(Color.BLUE, Color.YELLOW)), colours);
		assertEquals(Color.YELLOW, pixels[0]);

		// RGBLuminanceSource reads the ARGB ints, HybridBinarizer turns them into black and white,
		// and MultiFormatReader tries each format it supports.
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(WIDTH, HEIGHT, pixels))));
	}

	private void assertEncoded(String value, BarcodeFormat format, String spaced) throws Exception
	{
		Result result = decode(value);

		assertEquals(value, format, result.getBarcodeFormat());
		assertEquals(value, result.getText());
		assertEquals(spaced, BarcodeHelper.getTagCompanionValue(value));
	}

	@Test
	public void theValueChoosesTheFormatTheBitmapAndTheSpacing() throws Exception
	{
		// 12 digits give UPC-A spaced 1-5-5-1, 13 digits give EAN-13 spaced 1-6-6, and 8 digits
		// give EAN-8 spaced 4-4. Uppercase with a dash gives Code 39, while 7 digits, or 11 digits
		// and a letter, give Code 128, all printed unspaced.
		assertEncoded("083656392552", BarcodeFormat.UPC_A, "0 83656 39255 2");
		assertEncoded("5901234123457", BarcodeFormat.EAN_13, "5 901234 123457");
		assertEncoded("96385074", BarcodeFormat.EAN_8, "9638 5074");
		assertEncoded("AB-12", BarcodeFormat.CODE_39, "AB-12");
		assertEncoded("1234567", BarcodeFormat.CODE_128, "1234567");
		assertEncoded("08365639255A", BarcodeFormat.CODE_128, "08365639255A");
	}

	@Test
	public void aValueItsFormatRejectsGivesNoBitmap()
	{
		// This value differs from the valid UPC-A value above only in its last digit, the check
		// digit; lowercase "ab" and the non-ASCII "Bücherei" also give null.
		assertNull(m_helper.encodeAsBitmap("083656392553", WIDTH, HEIGHT, Color.BLUE, Color.YELLOW));
		assertNull(m_helper.encodeAsBitmap("ab", WIDTH, HEIGHT, Color.BLUE, Color.YELLOW));
		assertNull(m_helper.encodeAsBitmap("Bücherei", WIDTH, HEIGHT, Color.BLUE, Color.YELLOW));
	}
}
