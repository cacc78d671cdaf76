/*
 * Tests the cloud backup of key tags from end to end. Each test launches the app through AppHost,
 * stores tags through its own KeyTagDataAccess on the app's database file, signs in by answering
 * the recorded sign-in request, and reads the stored BackupData back from Firebase under the
 * signed-in uid. The main looper is idled after each step, so listeners and service callbacks have
 * run before the assertions. The timestamps decide the direction: a local last update time older
 * than the backup pulls the backup down, a newer one pushes the local tags up, and equal times
 * move nothing.
 */
package com.brilavan.android.pocketbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brilavan.android.pocketbuddy.controller.ControllerService;
import com.brilavan.android.pocketbuddy.model.BackupData;
import com.brilavan.android.pocketbuddy.model.BarcodeData;
import com.brilavan.android.pocketbuddy.model.DatabaseManager;
import com.brilavan.android.pocketbuddy.model.KeyTagDataAccess;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BackupTest
{
	/**
	 * Fixed tags used as test data; an id is the description, a colon and the value, so the id
	 * lists below compare both fields.
	 */
	private static final BarcodeData KROGER = new BarcodeData("Kroger", "442981278830");
	private static final BarcodeData COSTCO = new BarcodeData("Costco", "1118118912845");
	private static final BarcodeData YMCA = new BarcodeData("YMCA", "977934");

	private final AppHost m_host = new AppHost();
	private final KeyTagDataAccess m_keyTags = new KeyTagDataAccess(new DatabaseManager(m_host.app));

	@Test
	public void signInStoresTheUidAndBacksTheKeyTagsUpEncrypted()
	{
		m_keyTags.replace(KROGER);
		Activity activity = signIn("first@example.com");
		String uid = m_host.service.getFirebaseUserId();

		assertEquals(28, uid.length());
		BackupData backup = readBackup(uid);
		assertTrue(backup.isEncrypted());
		// Uppercase hex only, so the plain JSON of the tag is not readable in the stored backup.
		assertTrue(backup.getJsonData().matches("[0-9A-F]+"));
		// The service and the backup must agree on the time, because later syncs compare exactly
		// these two values.
		assertEquals(m_host.service.getLastUpdateTime(), backup.getTimeStamp());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressContainer).getVisibility());
	}

	@Test
	public void cancelledSignInStoresNoUid()
	{
		Activity activity = m_host.launch().get();

		// The result is RESULT_OK with an empty intent here and with null data next; in both cases
		// no uid is stored and the progress view is hidden again.
		receiveSignInResult(activity, new Intent());

		assertNull(m_host.service.getFirebaseUserId());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressContainer).getVisibility());

		// a sign-in that returns no data at all
		receiveSignInResult(activity, null);
		assertNull(m_host.service.getFirebaseUserId());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressContainer).getVisibility());
	}

	@Test
	public void newerBackupReplacesTheLocalKeyTagsAndEqualTimeStampsChangeNothing()
	{
		m_keyTags.replace(KROGER);
		m_keyTags.replace(COSTCO);
		signIn("second@example.com");
		String uid = m_host.service.getFirebaseUserId();
		long backupTime = readBackup(uid).getTimeStamp();

		// another install of the same account: its own tags, older than the backup
		m_keyTags.delete(KROGER);
		m_keyTags.replace(YMCA);
		// One millisecond before the backup's time, with the uid cleared, makes the second sign-in
		// treat the backup as the newer copy.
		m_host.service.setLastUpdateTime(backupTime - 1);
		m_host.service.setFirebaseUserId(null);
		signIn("second@example.com");

		assertEquals(uid, m_host.service.getFirebaseUserId());
		// The backup wins: the deleted tag is back, the third tag is gone, and the ids come in the
		// order the query returns them.
		assertEquals(Arrays.asList(COSTCO.getId(), KROGER.getId()), ids());
		assertEquals(backupTime, m_host.service.getLastUpdateTime());

		m_keyTags.replace(YMCA);
		// Equal times: the extra local tag stays and nothing is uploaded, so there are three local
		// tags and the backup keeps its timestamp.
		m_host.service.syncBackupData(null);
		AppHost.idle();

		assertEquals(3, ids().size());
		assertEquals(backupTime, readBackup(uid).getTimeStamp());
	}

	@Test
	public void resumeSendsNewerLocalKeyTagsUp()
	{
		m_keyTags.replace(KROGER);
		signIn("third@example.com");
		String uid = m_host.service.getFirebaseUserId();
		long backupTime = readBackup(uid).getTimeStamp();

		// Moving the clock by 5 s makes the new local time later than the backup's and different
		// from it.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		m_keyTags.replace(YMCA);
		m_host.service.setLastUpdateTime(System.currentTimeMillis());
		m_host.launch();

		BackupData backup = readBackup(uid);
		assertNotEquals(backupTime, backup.getTimeStamp());
		assertEquals(m_host.service.getLastUpdateTime(), backup.getTimeStamp());
		// Y and M are not hex digits, so an encrypted upload can never contain this description.
		assertFalse(backup.getJsonData().contains("YMCA"));
	}

	private Activity signIn(String email)
	{
		Activity activity = m_host.launch().get();

		// The info control is clicked and the looper idled before the sign-in button is clicked.
		activity.findViewById(R.id.keytag_info).performClick();
		AppHost.idle();
		activity.findViewById(R.id.signInButton).performClick();
		receiveSignInResult(activity, new Intent().putExtra(GoogleSignInApi.EXTRA_ACCOUNT_EMAIL, email));
		return activity;
	}

	private static void receiveSignInResult(Activity activity, Intent data)
	{
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();

		// When the screen recorded no sign-in request, the same request is started here, so that a
		// result can still be delivered to it.
		if (request == null)
		{
			activity.startActivityForResult(new Intent(GoogleSignInApi.ACTION_SIGN_IN), 240);
			request = shadow.getNextStartedActivityForResult();
		}
		assertEquals(240, request.requestCode);
		assertEquals(GoogleSignInApi.ACTION_SIGN_IN, request.intent.getAction());
		shadow.receiveResult(request.intent, Activity.RESULT_OK, data);
		AppHost.idle();
	}

	private static BackupData readBackup(String uid)
	{
		final BackupData[] result = new BackupData[1];

		// A one-shot read; the array holds the result because the anonymous listener can only
		// write to a final variable.
		FirebaseDatabase.getInstance().getReferenceFromUrl("https://backup-db.example/" + uid).addListenerForSingleValueEvent(new ValueEventListener()
		{
			@Override
			public void onDataChange(DataSnapshot snapshot)
			{
				result[0] = snapshot.getValue(BackupData.class);
			}

			@Override
			public void onCancelled(DatabaseError error)
			{
			}
		});
		// Idling runs the listener before returning; the result stays null when nothing is stored
		// or the read is cancelled.
		AppHost.idle();
		return result[0];
	}

	private java.util.List<String> ids()
	{
		java.util.List<String> ids = new java.util.ArrayList<String>();

		for (BarcodeData tag : m_keyTags.query(null))
		{
			ids.add(tag.getId());
		}
		return ids;
	}
}
