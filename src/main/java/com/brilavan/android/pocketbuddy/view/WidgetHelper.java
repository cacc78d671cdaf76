/*
 * Builds the RemoteViews for a launcher strip of flashlight, mirror, key-tag, setting and about
 * controls, and filters repeated taps on those controls. createRemoteViews picks each button's
 * PendingIntent and visibility from the flashlight state, the front-camera flag and the stored
 * key-tag count, reading that count from a fresh KeyTagDataAccess on each call.
 * isDoubleTapDetected delegates to an inner helper whose last action and reset timer persist
 * between calls on the same WidgetHelper instance.
 */
package com.brilavan.android.pocketbuddy.view;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.brilavan.android.pocketbuddy.ConstDef;
import com.brilavan.android.pocketbuddy.R;
import com.brilavan.android.pocketbuddy.controller.ControllerService;
import com.brilavan.android.pocketbuddy.model.DatabaseManager;
import com.brilavan.android.pocketbuddy.model.KeyTagDataAccess;
import com.brilavan.android.toolbox.ConversionUtility;
import com.brilavan.android.toolbox.LogHelper;
import com.brilavan.android.toolbox.ui.CustomUiHelper;

/**
 * Class to create the remote views
 *
 */
public class WidgetHelper
{

    /********************************************************/
    /** Class Data                                         **/
    /********************************************************/

    private static final String TAG_COMPONENT = "PocketBuddy-LaunchWidgetHelper";

    /**
     * Each type is added to every request code below, so a notification and an app widget get
     * PendingIntents with different request codes and FLAG_CANCEL_CURRENT on one does not cancel
     * the other's.
     */
    public static final int TYPE_NOTIFICATION = 0;
    public static final int TYPE_APP_WIDGET = 1;
    public static final int TYPE_APP_UNKNOWN = 2;


    /********************************************************/
    /** Constructors                                       **/
    /********************************************************/

    // Default constructor to set some defaults.
    public WidgetHelper ()
    {
        // The helper creates a Handler with no Looper argument, which binds to the constructing
        // thread's Looper, so this constructor must run on a thread that has one.
        m_widgetDoubleTapHelper = new WidgetDoubleTapHelper();
        m_logHelper = new LogHelper (TAG_COMPONENT);
    }


    /********************************************************/
    /** Instance Methods                                   **/
    /********************************************************/

    // Method to create the remote views.
    public RemoteViews createRemoteViews (Context a_context, boolean a_isFlashlightOn, boolean a_frontCameraEnabled, int a_type)
    {
        RemoteViews a_remoteViews = new RemoteViews (a_context.getPackageName (), R.layout.launch_widget);

        // FLAG_CANCEL_CURRENT cancels any matching PendingIntent before making a new one, so each
        // rebuild replaces the old action rather than keeping stale extras.
        PendingIntent a_flashlightPendingIntent = PendingIntent.getService (a_context, a_type + ConstDef.REQUEST_FLASH_LIGHT_ON,
                new Intent (a_context, ControllerService.class).setAction (ControllerService.ACTION_FLASHLIGHT_ON), PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent a_settingPendingIntent = PendingIntent.getActivity (a_context, a_type + ConstDef.REQUEST_SETTING,
                new Intent (a_context, ViewActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);

        KeyTagDataAccess a_keyTagDataAccess = new KeyTagDataAccess (new DatabaseManager (a_context));
        CustomUiHelper a_customUiHelper = new CustomUiHelper (a_context);

        final int PADDING = a_customUiHelper.getPixelByRatio (ConstDef.SPACING_RATIO);
        // Integer division truncates, e.g. a PADDING of 15 pixels gives 7.
        final int SMALL_PADDING = PADDING/2;
        final int TINY_TEXT_SIZE = a_customUiHelper.getAdjustedTextSize (ConstDef.TEXTSIZE_WIDGET);

        m_logHelper.log ("createRemoteViews, isFlashlightOn = " + a_isFlashlightOn + ", frontCameraEnabled = " + a_frontCameraEnabled + ", tagCount = " + a_keyTagDataAccess.getCount ());

        // Starts from the off state; the branch below swaps both the icon and the intent, so a lit
        // flashlight's button sends the OFF action and an unlit one sends ON.
        a_remoteViews.setImageViewResource (R.id.flashlightButton, R.drawable.flashlight_off);
        a_remoteViews.setViewPadding (R.id.flashlightButton, PADDING, PADDING, PADDING, PADDING);

        if (a_isFlashlightOn == true)
        {
            // Uses its own request code so the OFF intent does not replace the ON intent held by
            // the same type.
            a_flashlightPendingIntent = PendingIntent.getService (a_context, a_type + ConstDef.REQUEST_FLASH_LIGHT_OFF,
                    new Intent (a_context, ControllerService.class).setAction (ControllerService.ACTION_FLASHLIGHT_OFF), PendingIntent.FLAG_CANCEL_CURRENT);
            a_remoteViews.setImageViewResource (R.id.flashlightButton, R.drawable.flashlight_on);
        }

        a_remoteViews.setOnClickPendingIntent (R.id.flashlightButton, a_flashlightPendingIntent);

        // When the front camera is disabled the mirror button is removed from the layout entirely
        // with GONE, not merely hidden.
        if (a_frontCameraEnabled == true)
        {
            PendingIntent a_mirrorPendingIntent = PendingIntent.getService (a_context, a_type + ConstDef.REQUEST_MIRROR,
                    new Intent (a_context, ControllerService.class).setAction (ControllerService.ACTION_MIRROR), PendingIntent.FLAG_CANCEL_CURRENT);

            a_remoteViews.setViewPadding (R.id.mirrorButton, PADDING, PADDING, PADDING, PADDING);
            a_remoteViews.setOnClickPendingIntent (R.id.mirrorButton, a_mirrorPendingIntent);
        }
        else
        {
            a_remoteViews.setViewVisibility (R.id.mirrorButton, View.GONE);
        }

        // The tag button is shown only when at least one key tag is stored; with zero tags it gets
        // no click intent and is GONE.
        if (a_keyTagDataAccess.getCount () > 0)
        {
            PendingIntent a_keyTagPendingIntent = PendingIntent.getService (a_context, a_type + ConstDef.REQUEST_KEY_TAG,
                    new Intent (a_context, ControllerService.class).setAction (ControllerService.ACTION_KEY_TAG), PendingIntent.FLAG_CANCEL_CURRENT);

            a_remoteViews.setViewPadding (R.id.tagButton, PADDING, PADDING, PADDING, PADDING);
            a_remoteViews.setOnClickPendingIntent (R.id.tagButton, a_keyTagPendingIntent);

            a_remoteViews.setViewVisibility (R.id.tagButton, View.VISIBLE);
        }
        else
        {
            a_remoteViews.setViewVisibility (R.id.tagButton, View.GONE);
        }

        a_remoteViews.setViewPadding (R.id.settingButton, SMALL_PADDING, SMALL_PADDING, SMALL_PADDING, SMALL_PADDING);
        a_remoteViews.setOnClickPendingIntent (R.id.settingButton, a_settingPendingIntent);

        a_remoteViews.setViewPadding (R.id.aboutText, SMALL_PADDING, SMALL_PADDING, SMALL_PADDING, SMALL_PADDING);
        // COMPLEX_UNIT_PX applies the adjusted size as raw pixels, with no further density
        // scaling.
        a_remoteViews.setTextViewTextSize (R.id.aboutText, TypedValue.COMPLEX_UNIT_PX, TINY_TEXT_SIZE);

        return a_remoteViews;
    }

    // Method to detect the double-tap event.
    public boolean isDoubleTapDetected (String a_action) { return m_widgetDoubleTapHelper.isDoubleTapDetected (a_action); }


    /********************************************************/
    /** Inner Class Definitions                            **/
    /********************************************************/

    // Custom class to help identify double tap event before doing processing in the service.
    private class WidgetDoubleTapHelper
    {
        // Method to detect the double-tap event.
        private synchronized boolean isDoubleTapDetected (String a_action)
        {
            // First call with an action records it and returns false; a second call with the same
            // action before the reset runnable fires returns true and clears it. A different
            // action in between restarts the cycle, e.g. flashlight then mirror gives false,
            // false. a_action must be non-null once an action is pending.
            final long CURRENT_TIME = System.currentTimeMillis ();
            boolean a_doubleTapDetected = false;

            // Any pending reset is cancelled first so a timer left from an earlier tap cannot
            // clear the state set by this one.
            m_handler.removeCallbacks (m_resetRunnable);

            if ((m_action == null) || (a_action.equals ((m_action)) == false))
            {
                m_eventTime = CURRENT_TIME;
                m_action = a_action;
                // The reset is posted on the Handler's thread, so a repeat tap counts only if it
                // arrives within TIME_THRESHOLD_DOUBLE_TAP milliseconds.
                m_handler.postDelayed (m_resetRunnable, ConstDef.TIME_THRESHOLD_DOUBLE_TAP);
                m_logHelper.log ("WidgetDoubleTapHelper 1st tapped = " + m_action);
            }
            else
            {
                m_logHelper.log ("WidgetDoubleTapHelper 2nd tapped = " + m_action + " (" + ConversionUtility.timeInMsToString (CURRENT_TIME - m_eventTime) + ")");
                // Clearing the action makes a third tap start a new pair instead of counting as
                // another double tap.
                reset ();
                a_doubleTapDetected = true;
            }

            return a_doubleTapDetected;
        }

        // Internal method to reset the action.
        private void reset () { m_action = null; }

        // Class data.
        private String m_action = null;
        /**
         * Used only to log the interval between the two taps.
         */
        private long m_eventTime = 0L;

        // Runnable to reset this helper.
        private class ResetRunnable implements Runnable
        {
            @Override
            public void run ()
            {
                // Runs only when no matching second tap arrived in time, so the first tap expires
                // and the next one is treated as a new first tap.
                m_logHelper.logError ("WidgetDoubleTapHelper expired = " + m_action);
                reset ();
            }
        }

        // Class data.
        private Handler m_handler = new Handler ();
        private ResetRunnable m_resetRunnable = new ResetRunnable ();
    }

    /********************************************************/
    /** Class Data                                         **/
    /********************************************************/

    // Class data.
    private WidgetDoubleTapHelper m_widgetDoubleTapHelper = null;
    private LogHelper m_logHelper = null;
}
