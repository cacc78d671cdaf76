package com.brilavan.android.toolbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolboxTest
{
	@Test
	public void keyCheckRefusesWithoutAMatchingKey() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();

		for (KeyCheckHelper.RestrictionLevel level : new KeyCheckHelper.RestrictionLevel[] { KeyCheckHelper.RestrictionLevel.PACKAGE,
				KeyCheckHelper.RestrictionLevel.SIGNATURE, KeyCheckHelper.RestrictionLevel.DEVICE_ID, KeyCheckHelper.RestrictionLevel.TIME })
		{
			try
			{
				new KeyCheckHelper(context, "0123456789abcdef01234567", level, "LICENSE_KEY").validate();
				fail(level.name());
			}
			catch (IllegalAccessException expected)
			{
				assertEquals(level.name(), expected.getMessage());
			}
		}
		new KeyCheckHelper(context, null, KeyCheckHelper.RestrictionLevel.NONE, null).validate();
	}

	@Test
	public void tripleDesRoundTripAndByteRules()
	{
		byte[] key = "0123456789abcdefghijklmn".getBytes();
		byte[] data = "sixteen bytes!!!".getBytes();
		byte[] encrypted = CryptoUtility.encryptDes3Cbc(key, data);

		assertNotEquals(ByteArrayUtility.bytesToHex(data), ByteArrayUtility.bytesToHex(encrypted));
		assertArrayEquals(data, CryptoUtility.decryptDes3Cbc(key, ByteArrayUtility.hexToBytes(ByteArrayUtility.bytesToHex(encrypted))));
		assertEquals("0A0B0A", ByteArrayUtility.bytesToHex(ByteArrayUtility.resizeBytes(new byte[] { 10, 11 }, 3)));
		assertEquals("0102000000000000", ByteArrayUtility.bytesToHex(ByteArrayUtility.padBytesAsBlock(new byte[] { 1, 2 }, 8)));
	}
}
