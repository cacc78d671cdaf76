/*
 * Robolectric tests of the help popup. One test presses the action bar's last button, checks the
 * popup placed under the root layout, its texts and highlight spans, then taps it closed. The
 * other two drive window focus with real Thread.sleep waits. They check that the first-use popup
 * appears only once focus has lasted past about two seconds, and only while the service reports
 * isNeverUsed. Helpers find the popup by id and collect every TextView text under it, depth first.
 */
package com.brilavan.android.pocketbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilavan.android.pocketbuddy.view.HelpInstructionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Help: the action bar's Help button and the first use show HelpInstructionFragment. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest
{
	/**
	 * JUnit 4 builds a new test instance for each test method, so each test gets its own host and
	 * no state carries over.
	 */
	private final AppHost host = new AppHost();

	/**
	 * Returns null when no popup is attached; the tests read null as help not showing.
	 */
	private static View help(Activity activity)
	{
		return activity.findViewById(R.id.help_popup);
	}

	/**
	 * Walks the tree depth first and adds each TextView's text in child order, skipping views that
	 * are neither. Texts stay CharSequence so their spans can still be checked.
	 */
	private static void texts(View view, List<CharSequence> out)
	{
		if (view instanceof TextView)
		{
			out.add(((TextView) view).getText());
		}
		else if (view instanceof ViewGroup)
		{
			for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++)
			{
				texts(((ViewGroup) view).getChildAt(index), out);
			}
		}
	}

	@Test
	public void helpButtonShowsTheHelpOverEverythingAndATapClosesIt()
	{
		Activity activity = host.launch().get();
		ViewGroup actionBar = activity.findViewById(R.id.actionBar);
		// The Help button is found as the action bar's last child, so a button added after it
		// would break this lookup.
		TextView button = (TextView) actionBar.getChildAt(actionBar.getChildCount() - 1);

		assertEquals("Help", button.getText().toString());
		assertNull(help(activity));

		button.performClick();
		AppHost.idle();

		View popup = help(activity);
		List<CharSequence> texts = new ArrayList<>();

		assertNotNull(popup);
		assertNotNull(activity.getFragmentManager().findFragmentByTag(HelpInstructionFragment.class.getSimpleName()));
		// over everything: the root layout holds it, and it fills the screen
		assertEquals(R.id.rootLayout, ((View) popup.getParent()).getId());
		assertEquals(activity.findViewById(R.id.rootLayout).getWidth(), popup.getWidth());
		assertEquals(activity.findViewById(R.id.rootLayout).getHeight(), popup.getHeight());
		assertTrue(popup.isShown() && popup.getWidth() > 0);

		texts(popup, texts);
		// List.toString joins the texts inside brackets and also serves as the failure message, so
		// a failed contains shows every text found.
		String all = texts.toString();
		assertTrue(all, all.contains("Pocket Buddy\nv1.0\nby Brilavan"));
		assertTrue(all, all.contains("Tap to close"));
		assertTrue(all, all.contains("The notification widget opens the flashlight, the mirror and your key tags"));
		assertTrue(all, all.contains("Keep store cards as key tags, and turn on the safety lock to need a double tap"));
		// the highlighted words take the highlight colour
		for (CharSequence text : texts)
		{
			// Only the text starting with Keep is checked: it must carry exactly two colour spans,
			// and only the first span's colour is compared.
			if (text.toString().startsWith("Keep"))
			{
				ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);

				assertEquals(2, spans.length);
				assertEquals(activity.getResources().getColor(R.color.highlight), spans[0].getForegroundColor());
			}
		}

		// A tap anywhere on the popup closes it, while the activity stays open and the settings
		// rows remain.
		popup.performClick();
		AppHost.idle();

		assertNull(help(activity));
		assertNull(activity.getFragmentManager().findFragmentByTag(HelpInstructionFragment.class.getSimpleName()));
		assertFalse(activity.isFinishing());
		assertNotNull(activity.findViewById(R.id.enable_notification_widget));
	}

	@Test
	public void firstUseShowsTheHelpTwoSecondsAfterFocusAndOnlyOnce() throws Exception
	{
		ActivityController<Activity> controller = host.launch();
		Activity activity = controller.get();

		assertTrue(host.service.isNeverUsed());
		// Gaining focus shows nothing at once; the popup only comes after the delay.
		controller.windowFocusChanged(true);
		AppHost.idle();
		assertNull(help(activity));

		// Real wall-clock sleep: 2500 ms leaves a margin past the two-second delay before idle
		// runs the pending work.
		Thread.sleep(2500);
		AppHost.idle();

		assertNotNull(help(activity));
		// Showing the help clears the never-used flag, which is why the relaunch below shows
		// nothing.
		assertFalse(host.service.isNeverUsed());

		help(activity).performClick();
		AppHost.idle();
		assertNull(help(activity));

		controller.pause().stop().destroy();
		ActivityController<Activity> again = host.launch();

		again.windowFocusChanged(true);
		Thread.sleep(2500);
		AppHost.idle();

		assertNull(help(again.get()));
	}

	@Test
	public void focusLostBeforeTwoSecondsShowsNoHelp() throws Exception
	{
		ActivityController<Activity> controller = host.launch();

		controller.windowFocusChanged(true);
		// Focus is lost after about 1000 ms and the wait continues to about 2300 ms, past the
		// point where the popup would appear, so the pending show must be cancelled and the flag
		// left set.
		Thread.sleep(1000);
		controller.windowFocusChanged(false);
		Thread.sleep(1300);
		AppHost.idle();

		assertNull(help(controller.get()));
		assertTrue(host.service.isNeverUsed());
	}
}
