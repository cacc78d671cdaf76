/*
 * Robolectric tests of the key tag list in the settings screen: adding a tag by typed number or by
 * camera scan, rejecting bad input, and removing ticked tags. Each test first sets the camera
 * feature and permission, then opens the list either through the settings row or directly with
 * ViewActivity and EXTRA_MANAGE_KEY_TAG. The dialogs are driven through helpers that read the
 * newest showing dialog. Results are checked both on screen, through rows, and in storage through
 * a separate KeyTagDataAccess over the same app.
 */
package com.brilavan.android.pocketbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavan.android.pocketbuddy.model.BarcodeData;
import com.brilavan.android.pocketbuddy.model.DatabaseManager;
import com.brilavan.android.pocketbuddy.model.KeyTagDataAccess;
import com.brilavan.android.pocketbuddy.view.ViewActivity;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KeyTagListTest
{
	private final AppHost m_host = new AppHost();
	/**
	 * Gives the tests direct access to the stored tags: they seed tags here before opening the
	 * list, and check afterwards what the dialogs saved.
	 */
	private final KeyTagDataAccess m_tags = new KeyTagDataAccess(new DatabaseManager(m_host.app));
	private Activity m_activity;
	private ActivityController<Activity> m_screen;

	/**
	 * Sets whether the package manager reports a camera. Permission is only ever granted here, so
	 * a later call with granted false keeps an earlier grant.
	 */
	private void camera(boolean present, boolean granted)
	{
		shadowOf(m_host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, present);
		if (granted)
		{
			shadowOf(m_host.app).grantPermissions(Manifest.permission.CAMERA);
		}
	}

	private void openList()
	{
		Intent intent = new Intent(m_host.app, ViewActivity.class).putExtra(ViewActivity.EXTRA_MANAGE_KEY_TAG, true);
		m_screen = m_host.open(intent);
		m_activity = m_screen.get();
	}

	private static void click(View view)
	{
		view.performClick();
		AppHost.idle();
	}

	private TextView actionButton()
	{
		return m_activity.findViewById(R.id.actionButton);
	}

	/**
	 * Returns the newest dialog only while it is showing, so a dismissed dialog reads as null.
	 */
	private static Dialog dialog()
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		return (dialog != null && dialog.isShowing()) ? dialog : null;
	}

	private static String title(Dialog dialog)
	{
		return ((TextView) dialog.findViewById(R.id.title)).getText().toString();
	}

	/** Types into the open dialog and clicks its OK (or Yes). */
	private static void answer(String text)
	{
		Dialog dialog = dialog();
		// The text field is the body's last child; the description dialog after a number puts an
		// ImageView first, so the field is still last there.
		ViewGroup body = dialog.findViewById(R.id.bodyContainer);

		((EditText) body.getChildAt(body.getChildCount() - 1)).setText(text);
		click(dialog.findViewById(R.id.positiveButton));
	}

	private ViewGroup row(int index)
	{
		// Each list child wraps a rootLayout, and that row, not the outer child, holds the
		// checkbox at index 1.
		return (ViewGroup) ((ViewGroup) m_activity.findViewById(R.id.listContainer)).getChildAt(index).findViewById(R.id.rootLayout);
	}

	private String rows()
	{
		ViewGroup list = m_activity.findViewById(R.id.listContainer);
		StringBuilder result = new StringBuilder();

		for (int i = 0; i < list.getChildCount(); i++)
		{
			TextView value = row(i).findViewById(R.id.barcodeText);
			// The description is the first child of the parent it shares with the barcode text.
			TextView description = (TextView) ((ViewGroup) value.getParent()).getChildAt(0);
			// Each row adds "description/value;", for example Library/9638 5074; an empty list
			// gives an empty string.
			result.append(description.getText()).append('/').append(value.getText()).append(';');
		}
		return result.toString();
	}

	private CheckBox checkBox(int index)
	{
		return (CheckBox) row(index).getChildAt(1);
	}

	@Test
	public void aTypedNumberWithADescriptionIsListedAndCounted()
	{
		camera(false, false);
		m_activity = m_host.launch().get();
		// Opens the key tag list from its row on the settings screen, as a user would.
		click(m_activity.findViewById(R.id.keytag_info));

		click(actionButton());
		assertEquals("New key tag", title(dialog()));
		// The number is accepted and comes back as the next dialog's title, shown spaced as 9638
		// 5074; that dialog asks for the description.
		answer("96385074");
		assertEquals("9638 5074", title(dialog()));
		assertTrue(((ViewGroup) dialog().findViewById(R.id.bodyContainer)).getChildAt(0) instanceof ImageView);
		answer("Library");

		assertNull(dialog());
		assertEquals("Library/9638 5074;", rows());
		// The last active id joins the description and the raw digits with a colon.
		assertEquals("Library:96385074", m_tags.getLastActiveId());

		m_activity.onBackPressed();
		AppHost.idle();
		TextView count = m_activity.findViewById(R.id.keytag_info).findViewById(R.id.description);
		// Back returns to the settings screen, whose key tag row shows how many tags are stored.
		assertEquals("1 key tags stored", count.getText().toString());
	}

	@Test
	public void aNumberThatCannotBeABarcodeOrAnEmptyDescriptionSavesNothing()
	{
		camera(false, false);
		openList();

		click(actionButton());
		// "ab" is rejected. The error dialog shows the error text as its title, and OK dismisses
		// it without saving anything.
		answer("ab");
		assertEquals(m_activity.getString(R.string.error_invalid_barcode), title(dialog()));
		click(dialog().findViewById(R.id.positiveButton));
		assertNull(dialog());
		assertEquals(0, m_tags.getCount());
		// the list is refreshed again on a later resume
		m_tags.replace(new BarcodeData("Library", "96385074"));
		m_screen.pause().resume();
		AppHost.idle();
		assertEquals("Library/9638 5074;", rows());

		click(actionButton());
		answer("96385074");
		// A description of only spaces counts as empty, so the dialog closes and no second tag is
		// saved.
		answer("  ");
		assertNull(dialog());
		assertEquals("Library/9638 5074;", rows());
		assertEquals(1, m_tags.getCount());
	}

	@Test
	public void withACameraAndItsPermissionAddScansALongPressTypesAndTheScanResultAsksForTheDescription()
	{
		// With a camera but no permission, the add button opens the typing dialog and starts no
		// scan.
		camera(true, false);
		openList();
		click(actionButton());
		assertEquals("New key tag", title(dialog()));
		assertNull(shadowOf(m_activity).getNextStartedActivityForResult());
		click(dialog().findViewById(R.id.negativeButton));

		camera(true, true);
		openList();
		ShadowActivity activity = shadowOf(m_activity);

		click(actionButton());
		// With the permission granted, a click starts the ZXing scan intent for a result instead
		// of opening a dialog.
		ShadowActivity.IntentForResult scan = activity.getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
		assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
		assertNull(dialog());

		// A long press opens the typing dialog even when a scan is possible.
		actionButton().performLongClick();
		assertEquals("New key tag", title(dialog()));
		click(dialog().findViewById(R.id.negativeButton));
		assertNull(dialog());

		// The scan result arrives in the SCAN_RESULT extra; its 12 digits appear spaced as 0 83656
		// 39255 2 in the title of the description dialog.
		activity.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "083656392552"));
		AppHost.idle();
		assertEquals("0 83656 39255 2", title(dialog()));
		answer("Market");
		assertEquals("Market/0 83656 39255 2;", rows());
	}

	@Test
	public void tickedTagsAreRemovedAfterYesAndUntickedAfterNo()
	{
		camera(false, false);
		m_tags.replace(new BarcodeData("Gym", "ABC"));
		m_tags.replace(new BarcodeData("Library", "96385074"));
		m_tags.replace(new BarcodeData("Market", "083656392552"));
		m_tags.setLastActiveId("Market:083656392552");
		openList();
		// With nothing ticked, the action button adds.
		assertEquals("+", actionButton().getText().toString());

		click(checkBox(0));
		// Once a row is ticked, the button turns into a minus sign (U+2212) and removes instead of
		// adding.
		assertEquals("\u2212", actionButton().getText().toString());
		click(actionButton());
		// No keeps every tag, clears the tick and turns the button back to plus.
		click(dialog().findViewById(R.id.negativeButton));
		assertFalse(checkBox(0).isChecked());
		assertEquals("+", actionButton().getText().toString());
		assertEquals(3, m_tags.getCount());

		click(checkBox(0));
		click(checkBox(1));
		click(actionButton());
		click(dialog().findViewById(R.id.positiveButton));
		// Only Market is left, so the two ticked rows were the other tags.
		assertEquals("Market/0 83656 39255 2;", rows());
		// The last active id survives while its tag stays; once that tag is removed too, the id
		// becomes null.
		assertEquals("Market:083656392552", m_tags.getLastActiveId());
		assertEquals("+", actionButton().getText().toString());

		click(checkBox(0));
		click(actionButton());
		click(dialog().findViewById(R.id.positiveButton));
		assertEquals("", rows());
		assertEquals(0, m_tags.getCount());
		assertNull(m_tags.getLastActiveId());
	}
}
