package com.brilavan.android.pocketbuddy.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilavan.android.pocketbuddy.ConstDef;
import com.brilavan.android.pocketbuddy.R;
import com.brilavan.android.pocketbuddy.model.BarcodeData;
import com.brilavan.android.pocketbuddy.model.KeyTagDataAccess;
import com.brilavan.android.toolbox.ConcurrentUtility;
import com.brilavan.android.toolbox.HtmlTagUtility;
import com.brilavan.android.toolbox.ui.CustomUiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to display the key tag with multiple pages.
 *
 */
public class KeyTagPagerFragment extends BaseFragment  implements ViewPager.OnPageChangeListener
{

    /********************************************************/
    /** Class Methods / Override Methods                   **/
    /********************************************************/

    // Method to create the view.
    public View onCreateView (LayoutInflater a_layoutInflater, ViewGroup a_container, Bundle a_savedInstanceState)
    {
        // Inflate with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        super.onCreateView (a_layoutInflater, a_container, a_savedInstanceState);
        return a_layoutInflater.inflate (R.layout.key_tag_pager, a_container, false);
    }

    // Method to setup the layout.
    public void onViewCreated (View a_view, Bundle a_savedInstanceState)
    {
        super.onViewCreated (a_view, a_savedInstanceState);

        m_viewPager = a_view.findViewById (R.id.viewPager);

        // Without data access there is nothing to query, so the activity is asked to rebuild its
        // content. m_customUiHelper stays null on this path.
        if (m_keyTagDataAccess == null)
        {
            m_logHelper.logError ("onViewCreated, attempt to recover from NULL barcodeData");
            ((KeyTagActivity) getActivity ()).updateContent ();
        }
        else
        {
            m_customUiHelper = new CustomUiHelper (getActivity ());
        }
    }

    // Inherited method from base class:
    public void onResume ()
    {
        super.onResume ();
        // The list is queried again on every resume, so the indicators rebuilt below match the
        // current tags.
        m_barcodeDataList = m_keyTagDataAccess.query (null);
        customizeLayout ();
        setupPager ();
    }

    // Method to handle page scrolled event.
    public void onPageScrolled (int a_position, float a_positionOffset, int a_positionOffsetPixels)
    {
        // UI Only operation, no change state
    }

    // Method to handle page selected event.
    public void onPageSelected (int a_position)
    {
        m_logHelper.log ("onPageSelected, position = " + a_position);
        handlePageChange (a_position);
    }

    // Method to handle page scroll state changed.
    public void onPageScrollStateChanged (int a_state)
    {
        // UI Only operation, no change state
    }

    // Internal method to set the key tag data access.
    protected void setKeyTagDataAccess (KeyTagDataAccess a_keyTagDataAccess) { m_keyTagDataAccess = a_keyTagDataAccess; }
    
    // Internal method to set the user interaction observer.
    protected void setObserver (UserInteractionObserver a_observer) { m_userInteractionObserver = a_observer; }



    /********************************************************/
    /** Instance Methods                                   **/
    /********************************************************/

    // Method to customize the layout.
    private void customizeLayout ()
    {
        final int FOREGROUND_INV_COLOR = getResources ().getColor (R.color.foreground_inverse);
        final int SHADOW_COLOR = getResources ().getColor (R.color.shadow);
        final int PADDING = m_customUiHelper.getPixelByRatio (ConstDef.SPACING_RATIO);
        final int BUTTON_DIMENSION = m_customUiHelper.getPixelByRatio (ConstDef.BUTTON_RATIO);

        View a_rootView = getView ();
        ViewGroup a_indicatorContainer = a_rootView.findViewById (R.id.indicatorContainer);
        ViewGroup a_rotateContainer = a_rootView.findViewById (R.id.rotateButtonContainer);

        ImageView a_rotateButtonImage = new ImageView (getActivity ());
        LinearLayout.LayoutParams a_rotateButtonLayout = new LinearLayout.LayoutParams (BUTTON_DIMENSION,BUTTON_DIMENSION);

        // Handle the indicators.
        a_indicatorContainer.removeAllViews ();
        a_indicatorContainer.setPadding (PADDING, PADDING, PADDING, PADDING);

        // There is one indicator per barcode, in list order, so an indicator's index equals its
        // pager position; updateIndicator depends on this.
        m_indicators = new ArrayList<Pair<String, TextView>> ();
        for (int ii = 0; ii < m_barcodeDataList.length; ii++)
        {
            TextView a_textView = new TextView (getActivity ());
            Pair<String, TextView> a_barcodePair = new Pair <String, TextView> (m_barcodeDataList [ii].getId (), a_textView);

            a_textView.setText (Html.fromHtml (HtmlTagUtility.makeBold (HtmlTagUtility.makeBig (getString (R.string.indicator)))));
            m_customUiHelper.setTextSize (a_textView, ConstDef.TEXTSIZE_INDICATOR);
            m_customUiHelper.setTextViewColor (a_textView, FOREGROUND_INV_COLOR, SHADOW_COLOR, ConstDef.SPACING_RATIO_SMALL);

            a_indicatorContainer.addView (a_textView);
            m_indicators.add (a_barcodePair);
        }

        // Handle the rotate button.
        if (getActivity ().getRequestedOrientation () == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        {
            a_rotateButtonLayout.gravity = Gravity.RIGHT;
        }
        else
        {
            a_rotateButtonLayout.gravity = Gravity.LEFT;
        }

        a_rotateButtonLayout.setMargins (PADDING, PADDING, PADDING, PADDING);
        a_rotateContainer.setLayoutParams (a_rotateButtonLayout);
        a_rotateButtonImage.setImageResource (R.drawable.rotate);
        a_rotateButtonImage.setOnClickListener (m_buttonListener);

        a_rotateContainer.removeAllViews ();
        a_rotateContainer.addView (a_rotateButtonImage);
    }

    // Method to setup the pager.
    private void setupPager ()
    {
        int a_initialPagerPosition = 0;

        // The adapter is built only once per fragment instance; later resumes reuse it with the
        // list they queried again.
        if (m_pagerAdapter == null)
        {
            m_pagerAdapter = new KeyTagPagerAdapter (getChildFragmentManager ());
        }
        m_pagerAdapter.setItems (m_barcodeDataList);

        m_viewPager.setAdapter (m_pagerAdapter);
        m_viewPager.removeOnPageChangeListener (this);
        m_viewPager.addOnPageChangeListener (this);

        // Find the last active id
        String a_activeId = m_keyTagDataAccess.getLastActiveId ();

        // If no id is stored, or the stored id is no longer in the list, the pager starts at page
        // 0.
        if (a_activeId != null)
        {
            for (int ii = 0; ii < m_barcodeDataList.length; ii++)
            {
                if (m_barcodeDataList [ii].getId ().equals (a_activeId) == true)
                {
                    a_initialPagerPosition = ii;
                    break;
                }
            }
        }

        // If pager position is changed, update indicator will be included in callback of onPageSelected.
        // Therefore, update indicator here only when page position equals to zero.
        if (a_initialPagerPosition != 0)
        {
            m_viewPager.setCurrentItem (a_initialPagerPosition);
        }
        else
        {
            updateIndicator (a_initialPagerPosition);
        }
    }

    // Method to update the indicator.
    private synchronized void updateIndicator (int a_position)
    {
        final int FOREGROUND_COLOR = getResources ().getColor (R.color.foreground);
        final int FOREGROUND_INV_COLOR = getResources ().getColor (R.color.foreground_inverse);

        for (int ii = 0; ii < m_indicators.size (); ii++)
        {
            Pair<String, TextView> a_pair = m_indicators.get (ii);

            if (ii == a_position)
            {
                a_pair.second.setTextColor (FOREGROUND_COLOR);
            }
            else
            {
                a_pair.second.setTextColor (FOREGROUND_INV_COLOR);
            }
        }
    }


    // Method to handle the pager change with event looping.
    private synchronized void handlePageChange (int a_position)
    {
        // Drops a still-pending change before posting the new one, so a burst of page selections
        // is handled once, for the last position only.
        m_viewPager.removeCallbacks (m_handlePageChangeRunnable);
        m_handlePageChangeRunnable.setPosition (a_position);
        m_viewPager.post (m_handlePageChangeRunnable);
    }

    // Method to interrupt the data storage thread.
    private synchronized void cancelDataStorageThread ()
    {
        if (m_dataStorageThread != null)
        {
            m_dataStorageThread.terminate ();
        }

        m_dataStorageThread = null;
    }


    /********************************************************/
    /** Inner-Class Definitions                            **/
    /********************************************************/

    // Runnable to handle the page change on the view's event loop.
    private class HandlePageChangeRunnable implements Runnable
    {
        // Update the indicator, notify the observer and store the active id.
        public void run ()
        {
            // The runnable runs later on the event loop, so the fragment may already be detached
            // by then; skip the work in that case.
            if (isAdded () == true)
            {
                updateIndicator (m_position);

                if (m_userInteractionObserver != null)
                {
                    m_userInteractionObserver.onUserAction ();
                }

                // Cancelling the previous thread means an id is saved only for a page that stays
                // selected through the whole delay.
                cancelDataStorageThread ();
                m_dataStorageThread = new DataStorageThread (m_barcodeDataList [m_position].getId ());
                m_dataStorageThread.start ();
            }
        }

        // Method to set the position.
        private void setPosition (int a_position) { m_position = a_position; }

        // Class Data
        private int m_position = 0;
    }

    // A button listener to toggle the system setting of display orientation.
    private class ButtonListener implements View.OnClickListener
    {
        public void onClick (View a_view)
        {
            // Ignore clicks that arrive after the fragment has been detached from its activity.
            if (isAdded () == true)
            {
                ((KeyTagActivity) getActivity ()).toggleDisplayOrientation ();
            }
        }
    }

    // Thread to actually store the data
    private class DataStorageThread extends Thread
    {
        private DataStorageThread (String a_id)
        {
            m_id = a_id;
            // Saving the last active id is background work, so it runs at the lowest thread
            // priority.
            setPriority (MIN_PRIORITY);
        }

        // Thread main worker
        public void run ()
        {
            // Waits one second (1000 ms) before saving, which gives terminate() time to cancel the
            // save when the user keeps paging.
            ConcurrentUtility.suspendRun (ConstDef.TIME_INTERVAL_DELAY);

            // The flag is checked again after the wait, because interrupt() can end the wait early
            // and the thread would otherwise go on to save.
            if (m_terminated == false)
            {
                m_logHelper.log ("DataStorageThread, id = " + m_id);
                m_keyTagDataAccess.setLastActiveId (m_id);
            }
        }

        // Method to call for killing thread
        protected void terminate ()
        {
            // The flag is set before interrupt() so the thread sees it once the wait ends.
            m_terminated = true;
            interrupt ();
        }

        // Class data
        private String m_id = null;
        private boolean m_terminated = false;
    }

    // Internal interface to observe user interaction.
    protected interface UserInteractionObserver
    {
        // Method to call when there is user action.
        public void onUserAction ();
    }


    // Class Data
    private KeyTagDataAccess m_keyTagDataAccess = null;
    private UserInteractionObserver m_userInteractionObserver = null;

    private BarcodeData[] m_barcodeDataList = null;

    private KeyTagPagerAdapter m_pagerAdapter = null;
    private ViewPager m_viewPager = null;
    private List<Pair<String, TextView>> m_indicators = null;
    private CustomUiHelper m_customUiHelper = null;

    private ButtonListener m_buttonListener = new ButtonListener ();
    private HandlePageChangeRunnable m_handlePageChangeRunnable = new HandlePageChangeRunnable ();
    private DataStorageThread m_dataStorageThread = null;
}
