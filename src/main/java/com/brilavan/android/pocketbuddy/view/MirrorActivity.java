package com.brilavan.android.pocketbuddy.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brilavan.android.pocketbuddy.ConstDef;
import com.brilavan.android.pocketbuddy.R;
import com.brilavan.android.pocketbuddy.controller.ControllerService;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to use the front camera and display the image on the screen.
 *
 */
public class MirrorActivity extends BaseLockScreenActivity implements ControllerService.UserDetectionObserver
{

    /********************************************************/
    /** Class Methods / Override Methods                   **/
    /********************************************************/

    // Inherited methods from activity class
    protected void onCreate (Bundle a_savedInstanceState)
    {
        super.onCreate (a_savedInstanceState);
        setContentView (R.layout.mirror_activity);
        // Flags, the receiver and the timeout runnable are set up first. The runnable must exist
        // before toggleLight (false), which schedules the auto timeout.
        getWindow ().addFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The receiver is registered here and unregistered in onDestroy, so it is active for the
        // activity's whole life. The action string must match the one the sender broadcasts.
        registerReceiver (m_serviceEventHandler, new IntentFilter (ControllerService.ACTION_FORCE_CLOSE));
        m_autoTimeoutRunnable = new AutoTimeoutRunnable ();
        setNativeOrientation ();
        customizeLayout ();
        toggleLight (false);
    }

    // Inherited method from base class.
    protected void onResume ()
    {
        super.onResume ();
        screenFullBrightness ();
        updateMirror ();
    }

    // Inherited method from base class.
    protected void onPause ()
    {
        super.onPause ();

        // Close the mirror when paused, unless the pause comes right after resuming.
        if ((System.currentTimeMillis () - m_lastResumeTime) >= ConstDef.TIME_IRREGULAR_RESUME_PAUSE_INTERVAL)
        {
            onBackPressed ();
        }
    }

    protected void onDestroy ()
    {
        unregisterReceiver (m_serviceEventHandler);
        super.onDestroy ();
    }

    // Inherited method from activity class
    public void onBackPressed ()
    {
        // Back press, pause and the force-close broadcast can all reach this method, and the guard
        // keeps the close steps from running twice. The timeout is cancelled first, then the
        // controller is told, then the light is reset with forceClose so no new timeout is
        // scheduled.
        if (isFinishing () == false)
        {
            cancelAutoTimeout ();

            if (m_controllerService != null)
            {
                m_controllerService.toggleMirror (true);
            }

            toggleLight (true);
            finish ();
        }
    }

    public void finish ()
    {
        // Also removes the task, so the mirror doesn't stay in the recent apps list after it
        // closes.
        finishAndRemoveTask ();
    }


    // Implemented method for UserDetectionObserver.
    public synchronized void onUserDetected ()
    {
        // Each detected user pushes the auto timeout further out.
        scheduleAutoTimeout ();
    }


    /********************************************************/
    /** Instance Methods                                   **/
    /********************************************************/

    // Method to set the various layout items.
    private void customizeLayout ()
    {
        m_mirrorSurface = findViewById (R.id.mirrorSurface);
        m_lightButton = findViewById (R.id.lightButton);

        int a_padding = m_customUiHelper.getPixelByRatio (ConstDef.SPACING_RATIO);

        m_backlightBars.clear ();
        m_backlightBars.add (findViewById (R.id.topBar));
        m_backlightBars.add (findViewById (R.id.leftBar));
        m_backlightBars.add (findViewById (R.id.rightBar));
        m_backlightBars.add (findViewById (R.id.bottomBar));

        // Size the mirror surface to 16:9 of the display's short length.
        ImageView a_imageView = new ImageView (MirrorActivity.this);
        RelativeLayout.LayoutParams a_layoutParams = (RelativeLayout.LayoutParams) m_mirrorSurface.getLayoutParams ();
        Window a_window = getWindow ();
        Rect a_rect = new Rect ();

        boolean a_nativePortrait = m_customUiHelper.isDisplayNativePortrait ();
        int a_smallerDimension = m_customUiHelper.getDisplayShortLength();
        int a_widthInLogicUnit = a_smallerDimension;
        // Integer math truncates. A short length of 1080 gives 1920, and 1000 gives 1777.
        int a_heightInLogicUnit = (a_widthInLogicUnit * 16)/9;

        // Logical displayed space for App
        a_window.getDecorView ().getWindowVisibleDisplayFrame (a_rect);

        m_logHelper.log ("customizeLayout, naturalPortrait = " + a_nativePortrait + ", displayShortLength + " + a_smallerDimension + ", preferredShortLength = " + a_widthInLogicUnit +
                ", preferredLongLength = " + a_heightInLogicUnit);

        if (a_nativePortrait == true)
        {
            // The negative margin moves the surface below the visible frame. For a 1920 height and
            // a frame bottom of 1794 it is -126, so 126 px are cut off.
            a_layoutParams.bottomMargin = (a_heightInLogicUnit - a_rect.bottom) * -1;
            m_mirrorSurface.getLayoutParams ().width = a_widthInLogicUnit;
            m_mirrorSurface.getLayoutParams ().height = a_heightInLogicUnit;
        }
        else
        {
            // When the display is natively landscape, width and height are swapped, and the margin
            // is worked out from the short length instead.
            a_layoutParams.bottomMargin = (a_widthInLogicUnit - a_rect.bottom) * -1;
            m_mirrorSurface.getLayoutParams ().width = a_heightInLogicUnit;
            m_mirrorSurface.getLayoutParams ().height = a_widthInLogicUnit;
        }

        // Set the new params for surface.
        m_mirrorSurface.setLayoutParams (a_layoutParams);

        a_imageView.setImageResource (R.drawable.lightbulb);
        m_lightButton.addView (a_imageView);
        m_lightButton.setPadding (a_padding, a_padding, a_padding, a_padding);
        m_lightButton.setOnClickListener (m_buttonClickListener);
    }

    // Method to toggle through the light setting.
    // In case of completely new start, start with transparent object then switch to half-lit and switch back and forth.
    private void toggleLight (boolean a_forceClose)
    {
        final int TRANSPARENT_COLOR = getResources ().getColor (R.color.transparent);
        final int HALF_LIT_COLOR = getResources ().getColor (R.color.background_screen_half_lit);
        final int LIT_COLOR = getResources ().getColor (R.color.background_screen_lit);

        // The cycle runs transparent, half-lit, lit, then back to transparent. It starts at
        // transparent when nothing is set yet, and force close always goes to transparent.
        if ((a_forceClose == true) || (m_currentBackLight == null) || (m_currentBackLight == LIT_COLOR))
        {
            m_currentBackLight = TRANSPARENT_COLOR;
        }
        else if (m_currentBackLight == TRANSPARENT_COLOR)
        {
            m_currentBackLight = HALF_LIT_COLOR;
        }
        else
        {
            m_currentBackLight = LIT_COLOR;
        }

        for (View a_view : m_backlightBars)
        {
            a_view.setBackgroundColor (m_currentBackLight);
        }

        // Schedule auto timeout
        if (a_forceClose == false)
        {
            scheduleAutoTimeout ();
        }
    }

    // Method to update the mirror.
    private synchronized void updateMirror ()
    {
        View a_rootView = findViewById (R.id.rootLayout);

        // Removing the callback first means at most one mirror update is waiting at a time.
        a_rootView.removeCallbacks (m_mirrorUpdateHelper);
        a_rootView.post (m_mirrorUpdateHelper);
    }


    /********************************************************/
    /** Inner-Class Definitions                            **/
    /********************************************************/

    // Listener for click to toggle when the view onclick is pressed
    private class ButtonClickListener implements View.OnClickListener, View.OnLongClickListener
    {
        public void onClick (View a_view)
        {
            m_logHelper.log ("onClick, view = " + a_view);
            toggleLight (false);
        }

        public boolean onLongClick (View a_view)
        {
            m_logHelper.log ("onLongClick, view = " + a_view);
            toggleLight (false);
            return true;
        }
    }

    // Runnable to load update mirror with another view post.
    private class MirrorUpdateHelper implements Runnable
    {
        public void run ()
        {
            if (m_controllerService == null)
            {
                // When m_controllerService is still null, the connection, which arrives on this
                // same UI thread, runs this update again to hand the surface over.
                m_waitingForService = this;
                return;
            }

            // The activity is passed as the user detection observer, so user detections call
            // onUserDetected and reschedule the timeout.
            m_controllerService.setMirrorSurface (m_mirrorSurface, getWindowManager ().getDefaultDisplay ().getOrientation (), MirrorActivity.this);
            scheduleAutoTimeout ();
        }
    }

    // Receiver for the force close broadcast.
    private class ServiceEventHandler extends BroadcastReceiver
    {
        public void onReceive (Context a_context, Intent a_intent)
        {
            String a_action = a_intent.getAction ();
            m_logHelper.log ("ServiceEventHandler.onReceive, action = " + a_action);

            // A broadcast that arrives while the activity is already finishing is ignored.
            if  (isFinishing () == false)
            {
                if (a_action.equals (ControllerService.ACTION_FORCE_CLOSE) == true)
                {
                    onBackPressed ();
                }
            }
        }
    }


    // Class data
    private SurfaceView m_mirrorSurface = null;
    private ViewGroup m_lightButton = null;
    private List<View> m_backlightBars = new ArrayList<View> ();
    private Integer m_currentBackLight = null;

    private MirrorUpdateHelper m_mirrorUpdateHelper = new MirrorUpdateHelper ();
    private ButtonClickListener m_buttonClickListener = new ButtonClickListener ();
    private ServiceEventHandler m_serviceEventHandler = new ServiceEventHandler ();
}
