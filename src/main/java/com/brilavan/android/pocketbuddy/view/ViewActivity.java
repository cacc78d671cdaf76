/*
 * Shows the app's settings screen and routes the user into key tag management, help, Google
 * sign-in and barcode results. onCreate builds the action bar and bar colours in code, then starts
 * and binds ControllerService; the settings list is rebuilt by UpdateSettingsRunnable, which is
 * posted to the main container and retries on a delay until the service connection supplies the
 * service. Checkbox clicks write toggles to the service and trigger a rebuild. Sync and Firebase
 * callbacks show or hide the loading overlay, rebuild settings and refresh the key tag list
 * fragment when it is shown. A background thread shows help once after focus is gained while the
 * service reports it was never used.
 */
package com.brilavan.android.pocketbuddy.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.brilavan.android.pocketbuddy.ConstDef;
import com.brilavan.android.pocketbuddy.R;
import com.brilavan.android.pocketbuddy.controller.ControllerService;
import com.brilavan.android.pocketbuddy.controller.FirebaseHelper;
import com.brilavan.android.pocketbuddy.model.DatabaseManager;
import com.brilavan.android.pocketbuddy.model.KeyTagDataAccess;
import com.brilavan.android.toolbox.ConcurrentUtility;
import com.brilavan.android.toolbox.HtmlTagUtility;
import com.brilavan.android.toolbox.LogHelper;
import com.brilavan.android.toolbox.PermissionHelper;
import com.brilavan.android.toolbox.ui.CustomUiHelper;

/**
 * Implements the service's sync observer, the Firebase helper observer and the permission result
 * callback, so this activity receives sync status, data and user id changes and permission
 * outcomes.
 */
public class ViewActivity extends Activity implements ControllerService.BackupDataSyncObserver,
                                                      FirebaseHelper.FirebaseHelperObserver,
                                                      ActivityCompat.OnRequestPermissionsResultCallback
{
    /**
     * Intent extra that, when true, makes the next settings rebuild remove the extra and open the
     * key tag list, so it acts only once per intent.
     */
    public static final String EXTRA_MANAGE_KEY_TAG = "EXTRA_MANAGE_KEY_TAG";

    private static final String TAG_COMPONENT = "PocketBuddy-ViewActivity";

    /**
     * True only when bindService reported success; doUnbindService checks it so that unbindService
     * is called only for a live binding.
     */
    private boolean m_isBound = false;
    private ControllerServiceConnection m_controllerServiceServiceConnection = new ControllerServiceConnection();
    /**
     * Null until onServiceConnected runs and again after a disconnect; most callers check it, and
     * UpdateSettingsRunnable re-posts itself while it is null.
     */
    private ControllerService m_controllerService = null;
    private KeyTagDataAccess m_keyTagDataAccess = null;
    private FirebaseHelper m_firebaseHelper = null;
    private PermissionHelper m_permissionHelper = null;
    private CustomUiHelper m_customUiHelper = null;

    private ViewGroup m_loadingContainer = null;
    private ViewGroup m_mainContainer = null;

    private HelpButtonListener m_helpButtonListener = new HelpButtonListener();
    /**
     * The thread currently waiting to show first-use help; onWindowFocusChanged stops and replaces
     * it on every focus change.
     */
    private FirstUseHelper m_firstUseHelper = null;
    /**
     * Passed to ConcurrentUtility.notify when the service connects.
     */
    private Object m_waitLock = new Object();
    /**
     * Latest intent from onCreate or onNewIntent; set to null once its manage-key-tag extra has
     * been handled, so later rebuilds do not reopen the list.
     */
    private Intent m_intent = null;

    private LogHelper m_logHelper = new LogHelper(TAG_COMPONENT);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        m_logHelper.log("onCreate");

        setContentView(R.layout.view_activity);

        m_intent = getIntent();
        // Key tag data access uses a database manager tied to this activity;
        // UpdateSettingsRunnable reads the tag count from it and showKeyTagList hands it to the
        // list fragment.
        m_keyTagDataAccess = new KeyTagDataAccess(new DatabaseManager(this));
        // This activity is both context and observer, so authentication outcomes come back through
        // onUidChanged and onDataChanged.
        m_firebaseHelper = new FirebaseHelper(this, this);
        m_customUiHelper = new CustomUiHelper(this);
        m_permissionHelper = new PermissionHelper(this);
        m_mainContainer = findViewById(R.id.mainContainer);
        m_loadingContainer = findViewById(R.id.progressContainer);

        // Allows the screen lock to engage normally while this window keeps the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        // Orientation is fixed to the display's native one, so a rotation does not rebuild the
        // views this activity creates in code.
        setNativeOrientation();
        customizeLayout();
        // Starting the service before binding keeps it running after onDestroy unbinds, because a
        // started service lives until it is stopped.
        startService(new Intent(this, ControllerService.class));
        // Binding delivers the service asynchronously through ControllerServiceConnection; until
        // then m_controllerService stays null.
        doBindService();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        m_logHelper.log("onResume");

        // Every resume rebuilds the settings and asks the service to sync backup data.
        updateSettings(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        m_logHelper.log("onPause");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        m_logHelper.log("onDestroy");

        // Only the binding ends here; the service started in onCreate keeps running.
        doUnbindService();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // A pending helper from an earlier focus change is stopped first, so losing focus before
        // its delay ends keeps the help from appearing.
        if(m_firstUseHelper != null)
        {
            m_firstUseHelper.stopThread();
            m_firstUseHelper = null;
        }

        // Help is scheduled only when focus is gained, the service is connected and it reports
        // never used; if the service has not connected yet, nothing is scheduled until the next
        // focus change.
        if(hasFocus && m_controllerService != null && m_controllerService.isNeverUsed())
        {
            m_firstUseHelper = new FirstUseHelper();
            m_firstUseHelper.start();
        }

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed()
    {
        // With a fragment on the back stack, Back pops it and returns to settings, so a rebuild is
        // queued; because it is posted, it runs after the pop.
        if(getFragmentManager().getBackStackEntryCount() > 0)
            updateSettings(false);

        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        m_logHelper.log("onConfigurationChanged");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // State is deliberately not saved.
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        m_logHelper.log("onActivityResult, requestCode = " + requestCode +
                        ", resultCode = " + resultCode + ", intent = " + data);

        // The overlay is shown for every result; each branch hides it except when an account goes
        // to Firebase, where it stays until a sync status callback hides it.
        m_loadingContainer.setVisibility(View.VISIBLE);

        // Result of the Google sign-in started in signinWithGoogle().
        if(requestCode == ConstDef.REQUEST_SIGNIN_GOOGLE)
        {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            m_logHelper.log("result = " + result);

            // No result at all comes back when the sign-in returned no data.
            GoogleSignInAccount account = (result != null) ? result.getSignInAccount() : null;

            // A null account means sign-in produced no account, so the overlay is hidden and
            // nothing else happens.
            if(account != null)
            {
                String id = account.getId();
                String email = account.getEmail();

                m_logHelper.log("email = " + email + ", id = " + id);

                // Authentication continues in FirebaseHelper; its outcome reaches this activity
                // through the observer callbacks.
                m_firebaseHelper.authenticate(account);
            }
            else
                m_loadingContainer.setVisibility(View.INVISIBLE);
        }
        else
        {
            // Any other request code is treated as a barcode scan; parseActivityResult returns
            // null when the code is not the scanner's, and the list is then not opened.
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

            m_logHelper.log("onActivityResult, scan result = " + scanResult);

            // getContents can be null when a scan is cancelled, and showKeyTagList(null) then
            // opens the list without a new barcode.
            if(scanResult != null)
                showKeyTagList(scanResult.getContents());

            m_loadingContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        m_logHelper.log("onNewIntent, intent = " + intent);

        m_intent = intent;
    }

    @Override
    public void onSyncStatusChanged(boolean inProgress)
    {
        m_logHelper.log("onSyncStatusChanged, inProgress = " + inProgress);

        if (inProgress)
            m_loadingContainer.setVisibility(View.VISIBLE);
        else
            m_loadingContainer.setVisibility(View.INVISIBLE);

        // The settings container is disabled while a sync runs and enabled again when it ends.
        m_mainContainer.setEnabled(!inProgress);
    }

    @Override
    public void onDataChanged()
    {
        m_logHelper.log("onDataChanged");

        // The rebuild passes false because this callback follows a sync; asking for another would
        // start a new sync.
        updateSettings(false);
        // Reuses the sync status handler to hide the overlay and re-enable the settings.
        onSyncStatusChanged(false);

        FragmentManager fragmentManager = getFragmentManager();
        String tag = KeyTagListFragment.class.getSimpleName();

        // The list is recreated only when it is currently shown and the activity is not finishing,
        // so fresh data replaces a stale list without opening it otherwise.
        if(!isFinishing() && fragmentManager.findFragmentByTag(tag) != null)
            showKeyTagList(null);
    }

    @Override
    public void onUidChanged(String uid)
    {
        m_logHelper.log("onUidChanged");

        // A user id that arrives before the service connects is dropped.
        if(m_controllerService != null)
        {
            // The service gets the new user id before the sync, so the sync runs for that user and
            // reports status back to this activity.
            m_controllerService.setFirebaseUserId(uid);
            m_controllerService.syncBackupData(this);

            FragmentManager fragmentManager = getFragmentManager();
            String tag = KeyTagListFragment.class.getSimpleName();

            if(!isFinishing() && fragmentManager.findFragmentByTag(tag) != null)
                showKeyTagList(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Indexes grantResults by the same position as permissions, as the platform delivers them
        // in parallel arrays.
        for(int index = 0; index < permissions.length; index ++)
            m_logHelper.log("onRequestPermissionsResult, " + permissions[index] + " > " + grantResults[index]);

        // The rebuild adds or drops the camera permission row to match the new grant state.
        updateSettings(false);
        updateNotificationWidgetIfNeeded();
    }

    protected void updateNotificationWidgetIfNeeded()
    {
        // Writes the stored widget value back unchanged, so the service reapplies that setting
        // after a permission change; it needs a connected service.
        m_controllerService.setEnable(ControllerService.KEY_ENABLE_NOTIFICATION_WIDGET,
                m_controllerService.isEnabled(ControllerService.KEY_ENABLE_NOTIFICATION_WIDGET));
    }

    /**
     * Builds a sign-in client that asks for an ID token and the email, then launches the sign-in
     * screen; the account comes back in onActivityResult under REQUEST_SIGNIN_GOOGLE.
     */
    protected void signinWithGoogle()
    {
        GoogleSignInOptions.Builder googleSigninBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        GoogleApiClient.Builder googleApiClientBuilder = new GoogleApiClient.Builder(this);

        m_logHelper.log("oauth client id = YOUR_OAUTH_CLIENT_ID.apps.googleusercontent.com");

        googleSigninBuilder.requestIdToken("YOUR_OAUTH_CLIENT_ID.apps.googleusercontent.com");
        googleSigninBuilder.requestEmail();

        // The sign-in options must be attached to the API client before getSignInIntent can build
        // the launch intent.
        googleApiClientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, googleSigninBuilder.build());

        GoogleApiClient googleApiClient = googleApiClientBuilder.build();
        Intent signinIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);

        startActivityForResult(signinIntent, ConstDef.REQUEST_SIGNIN_GOOGLE);
    }

    /**
     * Adds or clears the dismiss-keyguard and fullscreen flags together; passing true lets the
     * window show without a non-secure keyguard and without the status bar.
     */
    protected void toggleSystemUiChange(boolean onOff)
    {
        if(onOff)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    /**
     * Locks the requested orientation to portrait or landscape, depending on which one the helper
     * reports as the display's natural orientation.
     */
    private void setNativeOrientation()
    {
        if(m_customUiHelper.isDisplayNativePortrait())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Posting to the main container defers the rebuild until the UI thread's queue runs it, after
     * the current lifecycle call or click handler has returned.
     */
    private void updateSettings(boolean shouldSyncContent)
    {
        m_mainContainer.post(new UpdateSettingsRunnable(shouldSyncContent));
    }

    /**
     * Posting to the root layout lets FirstUseHelper call this from its background thread, because
     * the fragment transaction then runs on the UI thread.
     */
    private void showHelp()
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                FragmentManager fragmentManager = getFragmentManager();
                String tag = HelpInstructionFragment.class.getSimpleName();

                // Only one help fragment is added; a repeat tap while help is shown does nothing.
                if(fragmentManager.findFragmentByTag(tag) == null)
                {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    Fragment fragment = new HelpInstructionFragment();

                    fragmentTransaction.setCustomAnimations(R.animator.fade_in, 0);
                    // Adding the transaction to the back stack lets Back remove help, and
                    // onBackPressed then rebuilds the settings.
                    fragmentTransaction.addToBackStack(tag);
                    // Help replaces content in rootLayout and covers the whole screen, while the
                    // key tag list goes into contextContainer.
                    fragmentTransaction.replace(R.id.rootLayout, fragment, tag);
                    fragmentTransaction.commit();
                }
            }
        };

        findViewById(R.id.rootLayout).post(runnable);
    }

    private void  customizeLayout()
    {
        customizeSystemUi();
        customizeActionBar();

        // Spacing comes from a ratio converted by the helper, and the same value is used on all
        // four sides of the settings container.
        int elementMargin = m_customUiHelper.getPixelByRatio(ConstDef.SPACING_RATIO);

        findViewById(R.id.rootLayout).setBackgroundColor(getResources().getColor(R.color.background));
        m_mainContainer.setPadding(elementMargin, elementMargin, elementMargin, elementMargin);

        ProgressBar progressSpinner = findViewById(R.id.progressSpinner);

        // MULTIPLY tints the spinner's own drawable with the inverse highlight colour, so it
        // stands out on the overlay.
        progressSpinner.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.highlight_inverse),
                                                                  PorterDuff.Mode.MULTIPLY);
    }

    private void customizeSystemUi()
    {
        Window window = getWindow();
        int barColor = getResources().getColor(R.color.background_inverse);

        // Drawing system bar backgrounds is enabled and translucent status is cleared, which
        // setStatusBarColor needs to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(barColor);
        window.setNavigationBarColor(barColor);
    }

    /**
     * Builds the action bar content in code: a bold, large app title on the left and a help label
     * on the right that opens help when tapped.
     */
    private void customizeActionBar()
    {
        LinearLayout actionBar = findViewById(R.id.actionBar);
        TextView appTitleView = new TextView(this);
        TextView helpButtonView = new TextView(this);
        int padding = m_customUiHelper.getPixelByRatio(ConstDef.SPACING_RATIO);
        // Horizontal padding is twice the vertical padding, with the vertical padding taken from
        // the spacing ratio.
        int horizontalPadding = 2 * padding;
        // The background colour is used as the text colour, so the text reads on the
        // highlight-coloured bar.
        int foregroundColor = getResources().getColor(R.color.background);
        int shadowColor = getResources().getColor(R.color.background_inverse);

        actionBar.setOrientation(LinearLayout.HORIZONTAL);
        actionBar.setPadding(horizontalPadding, padding, horizontalPadding, padding);
        actionBar.setBackgroundColor(getResources().getColor(R.color.highlight));

        // Weight 1 lets the title take the width the fixed-width help button leaves.
        appTitleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                   LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                   1f));

        m_customUiHelper.setTextSize(appTitleView, ConstDef.TEXTSIZE_DEFAULT);
        m_customUiHelper.setTextViewColor(appTitleView, foregroundColor, shadowColor, ConstDef.SPACING_RATIO_SMALL);
        appTitleView.setText(Html.fromHtml(HtmlTagUtility.makeBold(HtmlTagUtility.makeBig(getString(R.string.app_name)))));
        appTitleView.setGravity(Gravity.LEFT);

        helpButtonView.setLayoutParams(new LinearLayout.LayoutParams(m_customUiHelper.getPixelByRatio(ConstDef.SPACING_RATIO_BIG),
                                                                     LinearLayout.LayoutParams.WRAP_CONTENT));

        m_customUiHelper.setTextSize(helpButtonView, ConstDef.TEXTSIZE_DEFAULT);
        m_customUiHelper.setTextViewColor(helpButtonView, foregroundColor, shadowColor, ConstDef.SPACING_RATIO_SMALL);
        helpButtonView.setText(Html.fromHtml(HtmlTagUtility.makeBold(HtmlTagUtility.makeBig(getString(R.string.button_help)))));
        helpButtonView.setGravity(Gravity.RIGHT);
        helpButtonView.setOnClickListener(m_helpButtonListener);

        actionBar.addView(appTitleView);
        actionBar.addView(helpButtonView);
    }

    /**
     * Empties the back stack, then puts a new KeyTagListFragment with the service and data access
     * into contextContainer. A null barcode is passed through, a non-blank one is passed, and a
     * blank one is skipped: "  " trims to length 0, so no barcode is set.
     */
    protected void showKeyTagList(String newBarcode)
    {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        String tag = KeyTagListFragment.class.getSimpleName();
        Fragment fragment = new KeyTagListFragment();

        // Popping immediately, before the commit, leaves only this list on the back stack, so Back
        // returns straight to settings.
        while(fragmentManager.getBackStackEntryCount() > 0)
            fragmentManager.popBackStackImmediate();

        ((KeyTagListFragment) fragment).setControllerService(m_controllerService);
        ((KeyTagListFragment) fragment).setKeyTagDataAccess(m_keyTagDataAccess);

        if(newBarcode == null || newBarcode.trim().length() > 0)
            ((KeyTagListFragment) fragment).setNewKeyTagBarcode(newBarcode);

        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.replace(R.id.contextContainer, fragment, tag);
        fragmentTransaction.commit();
    }

    private void doBindService()
    {
        Intent intent = new Intent(this, ControllerService.class);

        // bindService returns false when the service cannot be bound, and m_isBound then keeps
        // doUnbindService from unbinding.
        m_isBound = bindService(intent, m_controllerServiceServiceConnection, BIND_AUTO_CREATE);
    }

    private void doUnbindService()
    {
        if (m_isBound)
        {
            unbindService(m_controllerServiceServiceConnection);
            m_isBound = false;
        }
    }

    /**
     * Opens help when the action bar's help label is tapped.
     */
    private class HelpButtonListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            showHelp();
        }
    }

    /**
     * Handles every settings checkbox, telling them apart by the id createSettingItem gave each
     * one, then saves the new state in the service.
     */
    private class CheckBoxListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            CheckBox checkBox = (CheckBox) v;
            int id = checkBox.getId();

            if(id == R.id.enable_notification_widget_checkbox)
            {
                m_controllerService.setEnable(ControllerService.KEY_ENABLE_NOTIFICATION_WIDGET, checkBox.isChecked());

                // Reads back the stored value; camera permission is requested only when the widget
                // is on and the permission is missing, and the answer arrives in
                // onRequestPermissionsResult.
                if(m_controllerService.isEnabled(ControllerService.KEY_ENABLE_NOTIFICATION_WIDGET))
                {
                    if(!m_permissionHelper.hasPermission(PermissionHelper.eType.CAMERA))
                        m_permissionHelper.requestPermissionIfNeeded(ViewActivity.this, PermissionHelper.eType.CAMERA);
                }
            }
            else if(id == R.id.all_time_double_tap_checkbox)
                m_controllerService.setEnable(ControllerService.KEY_ALL_TIME_DOUBLE_TAP, checkBox.isChecked());
            else if(id == R.id.lock_screen_double_tap_checkbox)
                m_controllerService.setEnable(ControllerService.KEY_LOCK_SCREEN_DOUBLE_TAP, checkBox.isChecked());
            else if(id == R.id.in_call_double_tap_checkbox)
                m_controllerService.setEnable(ControllerService.KEY_IN_CALL_DOUBLE_TAP, checkBox.isChecked());

            // Rebuilds so dependent rows follow the change: turning all-time double tap on
            // disables the lock screen and in-call rows.
            updateSettings(false);
        }
    }

    /**
     * Dispatches taps on info rows: the key tag row opens the list, and the camera row asks for
     * camera permission.
     */
    private class ButtonClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();

            m_logHelper.log("ButtonClickListener, id = " + id);

            if(id == R.id.keytag_info)
                showKeyTagList(null);
            else if(id == R.id.request_camera_permission)
                m_permissionHelper.requestPermissionIfNeeded(ViewActivity.this, PermissionHelper.eType.CAMERA);
        }
    }

    /**
     * Rebuilds the whole settings list from the service's stored toggles, the key tag count and
     * the current intent; one instance is posted for each updateSettings call.
     */
    private class UpdateSettingsRunnable implements Runnable
    {
        private boolean m_shouldSyncContent = false;

        private UpdateSettingsRunnable(boolean shouldSyncContent)
        {
            m_shouldSyncContent = shouldSyncContent;
        }

        @SuppressLint("StringFormatMatches")
        @Override
        public void run()
        {
            // The tag count is read on every attempt, including the ones that only re-post because
            // the service is not connected yet.
            int keyTagCount = m_keyTagDataAccess.getCount();
            int highlightColor = getResources().getColor(R.color.highlight);

            // Until the service connects, the runnable re-posts itself after the delay; the sync
            // flag is kept, so the first run that succeeds still syncs.
            if(m_controllerService == null)
                m_mainContainer.postDelayed(this, ConstDef.TIME_INTERVAL_UI_UPDATE_DELAY);
            else
            {
                if(m_shouldSyncContent)
                    m_controllerService.syncBackupData(ViewActivity.this);

                // All rows are recreated each time, so their checked and enabled states always
                // come from the service.
                m_mainContainer.removeAllViews();

                m_mainContainer.addView(createSectionHeader(getString(R.string.general)));

                m_mainContainer.addView(createSettingItem(R.id.enable_notification_widget,
                        String.format(getString(R.string.enable_notification_widget), highlightColor),
                        R.id.enable_notification_widget_checkbox,
                        ControllerService.KEY_ENABLE_NOTIFICATION_WIDGET,
                        new CheckBoxListener(),
                        true));

                // The camera warning row appears only when the widget is on and the camera
                // permission is not granted.
                if(m_controllerService.isEnabled(ControllerService.KEY_ENABLE_NOTIFICATION_WIDGET) &&
                   !m_permissionHelper.hasPermission(PermissionHelper.eType.CAMERA))
                {
                    m_mainContainer.addView(createInfoItem(R.id.request_camera_permission,
                            String.format(getString(R.string.camera_feature_disabled), highlightColor),
                            getString(R.string.request_camera_permission),
                            new ButtonClickListener()));
                }

                // The safety lock section appears only when the notification widget is on.
                if(m_controllerService.isEnabled(ControllerService.KEY_ENABLE_NOTIFICATION_WIDGET))
                {
                    m_mainContainer.addView(createSectionHeader(getString(R.string.safety_lock)));

                    m_mainContainer.addView(createSettingItem(R.id.all_time_double_tap,
                            String.format(getString(R.string.all_time_double_tap), highlightColor),
                            R.id.all_time_double_tap_checkbox,
                            ControllerService.KEY_ALL_TIME_DOUBLE_TAP,
                            new CheckBoxListener(),
                            true));

                    // The last argument enables the row; with all-time double tap on, it is false,
                    // so the lock screen and in-call rows are shown but disabled.
                    m_mainContainer.addView(createSettingItem(R.id.lock_screen_double_tap,
                            String.format(getString(R.string.lock_screen_double_tap), highlightColor),
                            R.id.lock_screen_double_tap_checkbox,
                            ControllerService.KEY_LOCK_SCREEN_DOUBLE_TAP,
                            new CheckBoxListener(),
                            !m_controllerService.isEnabled(ControllerService.KEY_ALL_TIME_DOUBLE_TAP)));

                    m_mainContainer.addView(createSettingItem(R.id.in_call_double_tap,
                            String.format(getString(R.string.in_call_double_tap), highlightColor),
                            R.id.in_call_double_tap_checkbox,
                            ControllerService.KEY_IN_CALL_DOUBLE_TAP,
                            new CheckBoxListener(),
                            !m_controllerService.isEnabled(ControllerService.KEY_ALL_TIME_DOUBLE_TAP)));
                }

                m_mainContainer.addView(createSectionHeader(getString(R.string.key_tag)));

                // A count of zero shows the add prompt, and any positive count shows the count
                // with a manage prompt; both rows share the keytag_info id.
                if(keyTagCount > 0)
                {
                    m_mainContainer.addView(createInfoItem(R.id.keytag_info,
                                                           String.format(getString(R.string.key_tag_count),
                                                                         keyTagCount, highlightColor,
                                                                         getResources().getColor(R.color.highlight)),
                                                           getString(R.string.tap_to_manage),
                                                           new ButtonClickListener()));
                }
                else
                {
                    m_mainContainer.addView(createInfoItem(R.id.keytag_info,
                                                           String.format(getString(R.string.no_key_tag),
                                                                         highlightColor),
                                                           getString(R.string.tap_to_add),
                                                           new ButtonClickListener()));
                }

                // Handled once: the extra is removed, the cleaned intent is stored back as the
                // activity's intent, and the field is cleared before the list opens.
                if(m_intent != null && m_intent.getBooleanExtra(EXTRA_MANAGE_KEY_TAG, false))
                {
                    m_logHelper.log("EXTRA_MANAGE_KEY_TAG = true");

                    m_intent.removeExtra(EXTRA_MANAGE_KEY_TAG);
                    setIntent(m_intent);
                    m_intent = null;
                    // Clears the keyguard and enters fullscreen before the list opens for this
                    // case.
                    toggleSystemUiChange(true);
                    showKeyTagList(null);
                }
            }
        }

        /**
         * Builds a section title with small padding, the highlight colour as background and the
         * background colour as text colour; the title is parsed as HTML.
         */
        private View createSectionHeader(String title)
        {
            TextView result = new TextView(ViewActivity.this);
            int horizontalPadding = m_customUiHelper.getPixelByRatio(ConstDef.SPACING_RATIO_SMALL);

            result.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding);
            result.setBackgroundColor(getResources().getColor(R.color.highlight));
            m_customUiHelper.setTextSize(result, ConstDef.TEXTSIZE_DEFAULT);
            m_customUiHelper.setTextViewColor(result,
                                              getResources().getColor(R.color.background),
                                              getResources().getColor(R.color.shadow),
                                              ConstDef.SPACING_RATIO_SMALL);
            result.setText(Html.fromHtml(title));

            return result;
        }

        /**
         * Inflates a setting row, renames its description and checkbox ids, styles the text,
         * attaches the listener and sets the checked state from the service value stored under the
         * key.
         */
        private View createSettingItem(int itemId,
                                       String description,
                                       int checkBoxId,
                                       String key,
                                       OnClickListener checkBoxListener,
                                       boolean onOff)
        {
            FrameLayout result = new FrameLayout(ViewActivity.this);
            int padding = m_customUiHelper.getPixelByRatio(ConstDef.SPACING_RATIO_SMALL);

            FrameLayout.inflate(ViewActivity.this, R.layout.setting_item, result);
            result.setPadding(padding, padding, padding, padding);

            TextView descriptionView = result.findViewById(R.id.description);

            // Each row inflates the same layout, so the fixed ids are replaced to keep rows apart;
            // CheckBoxListener relies on the checkbox id.
            descriptionView.setId(itemId);
            m_customUiHelper.setTextSize(descriptionView, ConstDef.TEXTSIZE_DEFAULT);
            m_customUiHelper.setTextViewColor(descriptionView,
                                              getResources().getColor(R.color.foreground),
                                              getResources().getColor(R.color.shadow),
                                              ConstDef.SPACING_RATIO_SMALL);
            descriptionView.setText(Html.fromHtml(description));

            CheckBox checkBox = result.findViewById(R.id.checkBox);

            checkBox.setVisibility(View.VISIBLE);
            checkBox.setButtonDrawable(createCheckboxDrawable());
            checkBox.setId(checkBoxId);
            checkBox.setTag(description);
            checkBox.setOnClickListener(checkBoxListener);

            // onOff enables or disables the whole row, while the checkbox still shows the stored
            // value.
            m_customUiHelper.setViewEnabled(result, onOff);

            // Setting the checked state does not fire the OnClickListener, so filling in the
            // stored value does not write it back.
            checkBox.setChecked(m_controllerService.isEnabled(key));

            return result;
        }

        /**
         * Builds the checkbox image from two gradient drawables of the same size and radius that
         * differ only in fill colour: highlight when checked, background when not.
         */
        private Drawable createCheckboxDrawable()
        {
            StateListDrawable result = new StateListDrawable();
            int size = m_customUiHelper.getPixelByRatio(0.08f);
            int radius = m_customUiHelper.getPixelByRatio(ConstDef.SPACING_RATIO);
            // The gradient radius is three quarters of the size: a size of 80 px gives 60.
            float gradientRadius = ConstDef.GRADIENT_RADIUS_RATIO * size;
            int checkedBorderColor = getResources().getColor(R.color.shadow);
            GradientDrawable checkedDrawable = m_customUiHelper.createGradientDrawable(size,
                                                                                       radius,
                                                                                       gradientRadius,
                                                                                       getResources().getColor(R.color.highlight),
                                                                                       checkedBorderColor);
            GradientDrawable unCheckedDrawable = m_customUiHelper.createGradientDrawable(size,
                                                                                         radius,
                                                                                         gradientRadius,
                                                                                         getResources().getColor(R.color.background),
                                                                                         checkedBorderColor);

            // A StateListDrawable uses the first state that matches, and the two states exclude
            // each other, so each checked state maps to one drawable.
            result.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
            result.addState(new int[]{-android.R.attr.state_checked}, unCheckedDrawable);

            return result;
        }

        /**
         * Inflates an info row, makes the whole row clickable under itemId for
         * ButtonClickListener, and shows the extra text only when it is not blank.
         */
        private View createInfoItem(int itemId,
                                    String description,
                                    String extraInfo,
                                    OnClickListener buttonClickListener)
        {
            LinearLayout result = new LinearLayout(ViewActivity.this);
            int padding = m_customUiHelper.getPixelByRatio(ConstDef.SPACING_RATIO_SMALL);

            LinearLayout.inflate(ViewActivity.this, R.layout.info_item, result);
            result.setPadding(padding, padding, padding, padding);
            result.setId(itemId);
            result.setOnClickListener(buttonClickListener);

            TextView descriptionView = result.findViewById(R.id.description);

            m_customUiHelper.setTextSize(descriptionView, ConstDef.TEXTSIZE_DEFAULT);
            m_customUiHelper.setTextViewColor(descriptionView,
                                              getResources().getColor(R.color.foreground),
                                              getResources().getColor(R.color.shadow),
                                              ConstDef.SPACING_RATIO_SMALL);
            descriptionView.setText(Html.fromHtml(description));

            TextView extraInfoView = result.findViewById(R.id.extraInfo);

            // A null or blank extra text hides its view with GONE, so it takes no space in the
            // row.
            if(extraInfo != null && extraInfo.trim().length() > 0)
            {
                m_customUiHelper.setTextSize(extraInfoView, ConstDef.TEXTSIZE_DEFAULT);
                m_customUiHelper.setTextViewColor(extraInfoView,
                                                  getResources().getColor(R.color.foreground),
                                                  getResources().getColor(R.color.shadow),
                                                  ConstDef.SPACING_RATIO_SMALL);
                extraInfoView.setText(Html.fromHtml(extraInfo));
                extraInfoView.setVisibility(View.VISIBLE);
            }
            else
                extraInfoView.setVisibility(View.GONE);

            return result;
        }
    }

    /**
     * Receives the service from the binding and clears it on disconnect; the posted settings
     * rebuild depends on that field.
     */
    private class ControllerServiceConnection implements ServiceConnection
    {
        public void onServiceConnected(ComponentName name, IBinder binder)
        {
            // The cast works only with the service's local binder, so the service must run in this
            // app's process.
            m_controllerService = ((ControllerService.LocalBinder) binder).getService();
            // Notifies the wait lock after the service is stored.
            ConcurrentUtility.notify(m_waitLock);
        }

        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, m_controllerService is null, so later rebuilds poll until a new
            // connection arrives.
            m_controllerService = null;
        }
    }

    /**
     * Waits the first-help delay on its own thread, then shows help and marks the app as used,
     * unless stopThread was called first.
     */
    private class FirstUseHelper extends Thread
    {
        private boolean m_stopped = false;

        @Override
        public void run()
        {
            // m_stopped is checked after the wait, so a stop during the wait blocks the help even
            // if the wait runs its full length.
            ConcurrentUtility.suspendRun(ConstDef.TIME_INTERVAL_FIRST_HELP);

            if(!m_stopped)
            {
                showHelp();
                // Marking the app used stops later focus gains from scheduling help again.
                m_controllerService.setBeenUsed();
            }
        }

        public void stopThread()
        {
            m_stopped = true;
            // The interrupt lets the waiting thread wake early, and the flag set just before makes
            // it skip the help.
            interrupt();
        }
    }
}
