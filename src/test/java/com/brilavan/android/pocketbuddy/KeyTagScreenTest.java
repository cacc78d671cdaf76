/*
 * Robolectric tests of the key tag screen that the service starts on ACTION_KEY_TAG. The open
 * helper stores the given tags, sends the action, builds the started KeyTagActivity and checks
 * that the service entered KEY_TAG. Tests then inspect the single-tag layout, the pager shown for
 * several tags with its indicators, and the rotate button. They also cover the ways the screen
 * closes, each putting the service back to OFF. With no tags stored, the action opens ViewActivity
 * with the key tag list instead.
 */
package com.brilavan.android.pocketbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavan.android.pocketbuddy.controller.ControllerService;
import com.brilavan.android.pocketbuddy.model.BarcodeData;
import com.brilavan.android.pocketbuddy.model.DatabaseManager;
import com.brilavan.android.pocketbuddy.model.KeyTagDataAccess;
import com.brilavan.android.pocketbuddy.view.KeyTagActivity;
import com.brilavan.android.pocketbuddy.view.KeyTagListFragment;
import com.brilavan.android.pocketbuddy.view.ViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The key tag screen that ACTION_KEY_TAG to ControllerService opens. */
@RunWith(RobolectricTestRunner.class)
public class KeyTagScreenTest
{
	/**
	 * A 12-digit value that the screen shows spaced as 0 83656 39255 2, with its description in
	 * upper case.
	 */
	private static final BarcodeData UPC = new BarcodeData("Grocer", "083656392552");

	private final AppHost host = new AppHost();
	private final KeyTagDataAccess tags = new KeyTagDataAccess(new DatabaseManager(host.app));

	/**
	 * Tags are stored before the action is sent, because the started screen depends on what is
	 * stored, as the no-tags test shows.
	 */
	private ActivityController<KeyTagActivity> open(BarcodeData... stored)
	{
		for (BarcodeData data : stored)
		{
			tags.replace(data);
		}
		host.send(ControllerService.ACTION_KEY_TAG);
		ActivityController<KeyTagActivity> controller = host.openStarted(KeyTagActivity.class);

		assertNotNull(controller);
		assertEquals(ControllerService.eState.KEY_TAG, host.service.getState());
		return controller;
	}

	private static String description(View view)
	{
		// The shown description is the first child of its container.
		ViewGroup container = view.findViewById(R.id.descriptionContainer);

		return ((TextView) container.getChildAt(0)).getText().toString();
	}

	/** The view of the pager's page at position, as its FragmentPagerAdapter tags it. */
	private static View page(FragmentActivity activity, int position)
	{
		// The pager fragment sits in rootLayout and holds the page fragments in its child fragment
		// manager.
		Fragment pager = activity.getSupportFragmentManager().findFragmentById(R.id.rootLayout);

		// Only pages the adapter has already created can be found this way; a page not yet made
		// gives a null fragment here.
		return pager.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position).getView();
	}

	@Test
	public void oneTagShowsItsBarcodeSpacedValueAndDescription()
	{
		FragmentActivity activity = open(UPC).get();
		View item = activity.getSupportFragmentManager().findFragmentById(R.id.rootLayout).getView();
		ImageView image = item.findViewById(R.id.barcodeImage);

		// A single tag gets a plain fragment with no pager.
		assertNull(activity.findViewById(R.id.viewPager));
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		assertEquals("0 83656 39255 2", ((TextView) item.findViewById(R.id.barcodeText)).getText().toString());
		assertEquals("GROCER", description(item));
	}

	@Test
	public void severalTagsOpenThePagerOnTheLastActiveTag() throws Exception
	{
		tags.setLastActiveId(TestData.CVS.getId());
		KeyTagActivity activity = open(TestData.KROGER, TestData.CVS, TestData.IKEA).get();
		ViewPager pager = activity.findViewById(R.id.viewPager);
		ViewGroup indicators = activity.findViewById(R.id.indicatorContainer);
		// query(null) gives the stored order the pager follows, so the current position maps back
		// to CVS, the tag set as last active.
		BarcodeData[] stored = tags.query(null);

		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, indicators.getChildCount());
		assertEquals(TestData.CVS.getId(), stored[pager.getCurrentItem()].getId());
		// the current page's indicator stands out
		int current = ((TextView) indicators.getChildAt(pager.getCurrentItem())).getCurrentTextColor();
		assertEquals(activity.getResources().getColor(R.color.foreground), current);
		assertEquals("CVS", description(page(activity, pager.getCurrentItem())));

		// a page kept for a second becomes the last active tag; one left sooner does not
		pager.setCurrentItem(0);
		AppHost.idle();
		pager.setCurrentItem(2);
		AppHost.idle();
		assertEquals(TestData.CVS.getId(), tags.getLastActiveId());
		Thread.sleep(1500);
		assertEquals(stored[2].getId(), tags.getLastActiveId());
		assertEquals(activity.getResources().getColor(R.color.foreground),
				((TextView) indicators.getChildAt(2)).getCurrentTextColor());
	}

	@Test
	public void aTagRemovedDuringAShortPauseLeavesTheResumedPagerWithOnePagePerIndicator()
	{
		ActivityController<KeyTagActivity> controller = open(TestData.KROGER, TestData.CVS, TestData.IKEA);
		ViewPager pager = controller.get().findViewById(R.id.viewPager);
		ViewGroup indicators = controller.get().findViewById(R.id.indicatorContainer);

		// The tag is deleted while the screen is paused; on resume the pager and the indicators
		// must both drop to two so they stay in step.
		controller.pause();
		tags.delete(TestData.IKEA);
		controller.resume();

		assertEquals(2, indicators.getChildCount());
		assertEquals(2, pager.getAdapter().getCount());
	}

	@Test
	public void rotateButtonFlipsTheStoredRotationAndTheOrientation()
	{
		ActivityController<KeyTagActivity> controller = open(TestData.KROGER, TestData.CVS);
		KeyTagActivity activity = controller.get();
		// The starting orientation is saved so the second click can be checked to restore it.
		int start = activity.getRequestedOrientation();
		ViewGroup container = activity.findViewById(R.id.rotateButtonContainer);

		// The rotation choice is kept in the service under KEY_LOYAL_ROTATE and starts off.
		assertFalse(host.service.isEnabled(ControllerService.KEY_LOYAL_ROTATE));
		assertTrue(container.getChildAt(0) instanceof ImageView);

		container.getChildAt(0).performClick();
		AppHost.idle();

		assertTrue(host.service.isEnabled(ControllerService.KEY_LOYAL_ROTATE));
		// a portrait device turns to landscape
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, start);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		// the device turns as asked; the screen is built again for it
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(activity.getResources().getConfiguration());
		AppHost.idle();
		// After the rebuild for landscape, the pager still has both tags and the rotation flag is
		// kept.
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
		assertTrue(host.service.isEnabled(ControllerService.KEY_LOYAL_ROTATE));

		((ViewGroup) activity.findViewById(R.id.rotateButtonContainer)).getChildAt(0).performClick();
		AppHost.idle();

		assertFalse(host.service.isEnabled(ControllerService.KEY_LOYAL_ROTATE));
		assertEquals(start, activity.getRequestedOrientation());
	}

	@Test
	public void noTagsOpensTheSettingsWithTheKeyTagList()
	{
		// No tags are stored, so the action starts ViewActivity rather than KeyTagActivity, and
		// the service does not enter KEY_TAG.
		host.send(ControllerService.ACTION_KEY_TAG);
		ActivityController<ViewActivity> controller = host.openStarted(ViewActivity.class);

		assertNotNull(controller);
		Activity activity = controller.get();
		ViewGroup context = activity.findViewById(R.id.contextContainer);

		assertTrue(activity.getFragmentManager().findFragmentByTag(KeyTagListFragment.class.getSimpleName()).isVisible());
		// The context area holds the key tag list alone.
		assertEquals(1, context.getChildCount());
		assertNotNull(context.findViewById(R.id.listContainer));
		assertNotEquals(ControllerService.eState.KEY_TAG, host.service.getState());
	}

	@Test
	public void backClosesIt()
	{
		KeyTagActivity activity = open(UPC).get();

		activity.onBackPressed();

		assertTrue(activity.isFinishing());
		assertEquals(ControllerService.eState.OFF, host.service.getState());
	}

	@Test
	public void onlyALatePauseClosesIt() throws Exception
	{
		tags.replace(UPC);
		host.send(ControllerService.ACTION_KEY_TAG);
		// The activity is built by hand from the next started intent, so the test can step through
		// each lifecycle call itself.
		ActivityController<KeyTagActivity> controller = Robolectric.buildActivity(KeyTagActivity.class,
				shadowOf(host.app).getNextStartedActivity()).create();

		host.deliverStarts();
		// paused right after it resumes, as when the screen comes on over the lock screen: it stays
		controller.start().resume().pause();
		assertFalse(controller.get().isFinishing());

		controller.resume();
		AppHost.idle();
		// System.currentTimeMillis, which the screen reads, is the real clock here
		Thread.sleep(600);
		// About 600 ms after the resume, a pause now finishes the screen and sets the service to
		// OFF.
		controller.pause();

		assertTrue(controller.get().isFinishing());
		assertEquals(ControllerService.eState.OFF, host.service.getState());
	}

	@Test
	public void forceCloseFromTheServiceClosesIt()
	{
		KeyTagActivity activity = open(UPC, TestData.YMCA).get();

		// Calling toggleKeyTag(true) while the screen is showing finishes it and sets the state to
		// OFF.
		host.service.toggleKeyTag(true);
		AppHost.idle();

		assertTrue(activity.isFinishing());
		assertEquals(ControllerService.eState.OFF, host.service.getState());
	}
}
