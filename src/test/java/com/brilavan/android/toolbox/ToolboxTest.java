/*
 * Covers several toolbox helpers. KeyCheckHelper must refuse, at every restriction level tried
 * except NONE, a key that does not match. Triple-DES CBC encryption must round-trip through hex,
 * and the byte helpers must resize and pad as shown. A toast shown right after a dismiss must
 * still appear, and ScreenHelper must report the screen coming on under the keyguard as on, not as
 * unlocked.
 */
package com.brilavan.android.toolbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.brilavan.android.toolbox.device.ScreenHelper;
import com.brilavan.android.toolbox.ui.ToastHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolboxTest
{
	@Test
	public void keyCheckRefusesWithoutAMatchingKey() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();

		// Each level must throw IllegalAccessException with the level's name as its message;
		// fail(level.name()) names a level that did not throw.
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
		// With NONE, validate returns even with a null key and a null name.
		new KeyCheckHelper(context, null, KeyCheckHelper.RestrictionLevel.NONE, null).validate();
	}

	@Test
	public void tripleDesRoundTripAndByteRules()
	{
		// 24 key bytes, three 8-byte DES keys; 16 data bytes, two 8-byte blocks.
		byte[] key = "0123456789abcdefghijklmn".getBytes();
		byte[] data = "sixteen bytes!!!".getBytes();
		byte[] encrypted = CryptoUtility.encryptDes3Cbc(key, data);

		assertNotEquals(ByteArrayUtility.bytesToHex(data), ByteArrayUtility.bytesToHex(encrypted));
		// The ciphertext passes through bytesToHex and hexToBytes before it is decrypted, so the
		// hex helpers are round-tripped too.
		assertArrayEquals(data, CryptoUtility.decryptDes3Cbc(key, ByteArrayUtility.hexToBytes(ByteArrayUtility.bytesToHex(encrypted))));
		// Resizing {10, 11} to 3 bytes repeats from the start, giving 0A 0B 0A; padding {1, 2} as
		// an 8-byte block fills the rest with zeros.
		assertEquals("0A0B0A", ByteArrayUtility.bytesToHex(ByteArrayUtility.resizeBytes(new byte[] { 10, 11 }, 3)));
		assertEquals("0102000000000000", ByteArrayUtility.bytesToHex(ByteArrayUtility.padBytesAsBlock(new byte[] { 1, 2 }, 8)));
	}

	@Test
	public void aToastShownRightAfterADismissStillShows()
	{
		ToastHelper toast = new ToastHelper(RuntimeEnvironment.getApplication(), Color.BLACK, 14, 4);

		toast.show("first");
		// A dismiss right before show must not cancel the second toast; after the main looper
		// idles, the latest toast must read "second".
		toast.dismiss();
		toast.show("second");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("second", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}

	@Test
	public void theScreenComingOnUnderTheKeyguardIsNoUnlock()
	{
		Context context = RuntimeEnvironment.getApplication();
		KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		final List<String> events = new ArrayList<>();

		new ScreenHelper(context).setObserver(new ScreenHelper.ScreenEventObserver()
		{
			public void onScreenOn() { events.add("on"); }
			public void onScreenOff() { events.add("off"); }
			public void onScreenUnlocked() { events.add("unlocked"); }
			public void onScreenTimeoutChange() {}
			public void onScreenRotated(boolean rotated) {}
		});
		// The expected events are on, on, unlocked: the screen coming on under the keyguard is
		// reported only as on, and unlocked comes only after the keyguard is lifted and
		// ACTION_USER_PRESENT arrives.
		shadowOf(keyguard).setinRestrictedInputMode(true);
		context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(keyguard).setinRestrictedInputMode(false);
		context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("on", "on", "unlocked"), events);
	}
}
