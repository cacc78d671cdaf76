package com.brilavan.android.pocketbuddy.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.brilavan.android.pocketbuddy.ConstDef;
import com.brilavan.android.pocketbuddy.R;
import com.brilavan.android.pocketbuddy.controller.ControllerService;
import com.brilavan.android.pocketbuddy.model.DatabaseManager;
import com.brilavan.android.pocketbuddy.model.KeyTagDataAccess;

/**
 * Shows the stored key tags, one tag directly or several in a pager. The screen closes on back, on
 * a late pause or on a force-close broadcast.
 */
public class KeyTagActivity extends BaseLockScreenActivity implements
		// Data interfaces
		KeyTagPagerFragment.UserInteractionObserver, ControllerService.BackupDataSyncObserver {

	// Model objects
	private KeyTagDataAccess m_keyTagDataAccess = null;

	// UI objects
	private ContentUpdateHelper m_contentUpdateHelper = new ContentUpdateHelper();
	/**
	 * Listens for "ACTION_FORCE_CLOSE". It is registered in onCreate and unregistered in
	 * onDestroy, so the two calls stay paired.
	 */
	private ServiceEventHandler m_serviceEventHandler = new ServiceEventHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Layout content
		setContentView(R.layout.key_tag_item);

		// Register event handlers
		registerReceiver(m_serviceEventHandler, new IntentFilter(ControllerService.ACTION_FORCE_CLOSE));

		// Initialize objects
		m_autoTimeoutRunnable = new AutoTimeoutRunnable();
		m_keyTagDataAccess = new KeyTagDataAccess(new DatabaseManager(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Make sure screen brightness is full while viewing KeyTag information
		screenFullBrightness();

		// Update content, including a backup data sync
		updateContent();
	}

	@Override
	protected void onPause() {
		// A pause at least 500 ms after the last resume closes the screen. If resumed at t and
		// paused at t+300 ms, the activity stays open.
		super.onPause();

		// Leave activity if paused at least 500 ms after the last resume
		if (System.currentTimeMillis() - m_lastResumeTime >= ConstDef.TIME_IRREGULAR_RESUME_PAUSE_INTERVAL)
			onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Unregister event handlers
		unregisterReceiver(m_serviceEventHandler);

		// Proceed with default work
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// After finish() isFinishing() is true, so later calls from pause, broadcast or back key
		// do nothing and toggleKeyTag runs once.
		if (!isFinishing()) {
			// Leave activity
			cancelAutoTimeout();
			// The service may not be connected yet. The activity still finishes without it.
			if (m_controllerService != null)
				m_controllerService.toggleKeyTag(true);
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Update content to reflect new screen orientation
		updateContent(false);
	}

	// //////////////////////////////////////////////////////////////////////////
	// Data interfaces
	// //////////////////////////////////////////////////////////////////////////

	@Override
	public void onUserAction() {

		// Schedule autoTimeout
		scheduleAutoTimeout();
	}

	// //////////////////////////////////////////////////////////////////////////
	// ControllerService.BackupDataSyncObserver implementation...
	// //////////////////////////////////////////////////////////////////////////

	@Override
	public void onSyncStatusChanged(boolean inProgress) {
		m_logHelper.log("onSyncStatusChanged, inProgress = " + inProgress);
	}

	@Override
	public void onDataChanged() {
		m_logHelper.log("onDataChanged");

		// Update display content
		updateContent(false);
	}

	// //////////////////////////////////////////////////////////////////////////
	// Content and orientation handling
	// //////////////////////////////////////////////////////////////////////////

	protected void updateContent() {
		updateContent(true);
	}

	/**
	 * The helper is one shared runnable with a single resync flag, and pending posts are dropped
	 * first, so only the latest request runs. Example: updateContent(true) then
	 * updateContent(false) before it runs results in no sync.
	 */
	private synchronized void updateContent(boolean resync) {
		// Get instance of biggest layout container
		View rootLayout = findViewById(R.id.rootLayout);

		// Remove unprocessed contentUpdateHelper runnables
		rootLayout.removeCallbacks(m_contentUpdateHelper);

		// Configure the content update and post it to the UI thread
		m_contentUpdateHelper.setShouldSyncContent(resync);
		// Posting runs the update later on the UI thread instead of inside the caller.
		rootLayout.post(m_contentUpdateHelper);
	}

	/**
	 * Needs a connected service. It flips the stored setting and applies it at once instead of
	 * waiting for the next content update.
	 */
	protected void toggleDisplayOrientation() {
		// Toggle KEY_LOYAL_ROTATE
		m_controllerService.setEnable(ControllerService.KEY_LOYAL_ROTATE, !m_controllerService.isEnabled(ControllerService.KEY_LOYAL_ROTATE));

		// Ensure this change is enacted
		handleChangeDisplayOrientation();
	}

	private void handleChangeDisplayOrientation() {
		// When the setting is on, orientation is locked to the one opposite the display's native
		// orientation.
		if (!m_controllerService.isEnabled(ControllerService.KEY_LOYAL_ROTATE)) {
			// Allow to adopt any screen orientation
			setNativeOrientation();
			return;
		}

		// Depending on the native display, fix screen orientation to landscape or portrait
		if (m_customUiHelper.isDisplayNativePortrait()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	// //////////////////////////////////////////////////////////////////////////
	// Inner classes for handling events
	// //////////////////////////////////////////////////////////////////////////

	private class ContentUpdateHelper implements Runnable {

		private boolean m_shouldSyncContent = false;

		@Override
		public void run() {
			// An update arriving while paused is dropped, not retried.
			if (!m_isPaused) {
				// Without the service connection yet: the connection arrives on this same UI
				// thread and runs this update again
				if (m_controllerService == null) {
					m_waitingForService = this;
					return;
				}

				// Only updates requested from onResume ask for a backup sync. Data-change and
				// configuration updates pass false.
				if (m_shouldSyncContent)
					m_controllerService.syncBackupData(KeyTagActivity.this);

				// Update display orientation
				handleChangeDisplayOrientation();

				// Update displayed content
				doUpdateContent();
			} else
				m_logHelper.logError("ContentUpdateHelper, activity is paused");
		}

		private void setShouldSyncContent(boolean value) {
			m_shouldSyncContent = value;
		}

		private void doUpdateContent() {
			m_logHelper.log("ContentUpdateHelper, doUpdateContent");

			// Show the key tag fragment
			showKeyTagItem();

			// Schedule autoTimeout
			scheduleAutoTimeout();
		}

		private void showKeyTagItem() {
			// Initialize objects
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			Fragment keyTagFragment = null;
			String tag = null;

			// Exactly one tag shows the item fragment with the first query result. Zero or several
			// tags show the pager.
			if (m_keyTagDataAccess.getCount() == 1) {
				// Single key tag
				tag = KeyTagItemFragment.class.getSimpleName();
				keyTagFragment = new KeyTagItemFragment();

				// Clear back stack
				while (fragmentManager.getBackStackEntryCount() > 0)
					fragmentManager.popBackStackImmediate();

				// Populate barcode data
				((KeyTagItemFragment) keyTagFragment).setBarcodeData(m_keyTagDataAccess.query(1)[0]);
			} else {
				// Multiple key tags
				tag = KeyTagItemFragment.class.getSimpleName();
				keyTagFragment = new KeyTagPagerFragment();

				// Clear back stack
				while (fragmentManager.getBackStackEntryCount() > 0)
					fragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);

				// Populate keyTags
				((KeyTagPagerFragment) keyTagFragment).setKeyTagDataAccess(m_keyTagDataAccess);
				((KeyTagPagerFragment) keyTagFragment).setObserver(KeyTagActivity.this);
			}

			// Add to back stack and replace the root layout content, using the tag for both
			fragmentTransaction.addToBackStack(tag);
			// The back stack is emptied before this, so repeated updates replace the content
			// without piling up entries.
			fragmentTransaction.replace(R.id.rootLayout, keyTagFragment, tag);
			fragmentTransaction.commit();
		}
	}

	private class ServiceEventHandler extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Initialize objects
			String action = intent.getAction();

			m_logHelper.log("ServiceEventHandler.onReceive, action = " + action);

			// Do not process events if finishing
			if (!isFinishing()) {
				if (action.equals(ControllerService.ACTION_FORCE_CLOSE))
					// Leave activity
					onBackPressed();
			}
		}
	}
}
