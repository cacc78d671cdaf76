package com.brilavan.android.pocketbuddy.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.view.SurfaceView;
import android.widget.RemoteViews;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.brilavan.android.pocketbuddy.ConstDef;
import com.brilavan.android.pocketbuddy.R;
import com.brilavan.android.pocketbuddy.model.BackupData;
import com.brilavan.android.pocketbuddy.model.BarcodeData;
import com.brilavan.android.pocketbuddy.model.DatabaseManager;
import com.brilavan.android.pocketbuddy.model.KeyTagDataAccess;
import com.brilavan.android.pocketbuddy.view.KeyTagActivity;
import com.brilavan.android.pocketbuddy.view.MirrorActivity;
import com.brilavan.android.pocketbuddy.view.ViewActivity;
import com.brilavan.android.pocketbuddy.view.WidgetHelper;
import com.brilavan.android.toolbox.ByteArrayUtility;
import com.brilavan.android.toolbox.CryptoUtility;
import com.brilavan.android.toolbox.LogHelper;
import com.brilavan.android.toolbox.PermissionHelper;
import com.brilavan.android.toolbox.device.ScreenHelper;
import com.brilavan.android.toolbox.device.TelephonyHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ControllerService extends Service implements ScreenHelper.ScreenEventObserver
{
    //Preference Key
    public static final String KEY_FIREBASE_USER_ID = "KEY_FIREBASE_USER_ID";
    public static final String KEY_LAST_UPDATE_TIME = "KEY_LAST_UPDATE_TIME";
    public static final String KEY_ENABLE_NOTIFICATION_WIDGET = "KEY_ENABLE_NOTIFICATION_WIDGET";
    public static final String KEY_ALL_TIME_DOUBLE_TAP = "KEY_ALL_TIME_DOUBLE_TAP";
    public static final String KEY_LOCK_SCREEN_DOUBLE_TAP = "KEY_LOCK_SCREEN_DOUBLE_TAP";
    public static final String KEY_IN_CALL_DOUBLE_TAP = "KEY_IN_CALL_DOUBLE_TAP";
    public static final String KEY_LOYAL_ROTATE = "KEY_LOYAL_ROTATE";
    private static final String KEY_FIRST_USED = "FIRST_USED";

    //Local Intent Action
    public static final String ACTION_FORCE_CLOSE = "ACTION_FORCE_CLOSE";
    //Public Intent Action
    public static final String ACTION_FLASHLIGHT_OFF = "ACTION_FLASHLIGHT_OFF";
    public static final String ACTION_FLASHLIGHT_ON = "ACTION_FLASHLIGHT_ON";
    public static final String ACTION_MIRROR = "ACTION_MIRROR";
    public static final String ACTION_KEY_TAG = "ACTION_KEY_TAG";

    private static final String TAG_COMPONENT = "PocketBuddy-ControllerService";

	private boolean m_started = false;
    private SharedPreferences m_sharedPreferences = null;

    private IBinder mBinder = new LocalBinder();
    private boolean m_syncInProgress = false;

    private PermissionHelper m_permissionHelper = null;
    private CameraHelper m_cameraHelper = null;
    private FlashlightHelper m_flashlightHelper = null;
    private ScreenHelper m_screenHelper = null;
    private TelephonyHelper m_telephonyHelper = null;

    private eState m_state = eState.OFF;
    private WidgetHelper m_WidgetHelper = new WidgetHelper();
    private WidgetUpdateRunnable m_widgetUpdateRunnable = new WidgetUpdateRunnable();
    private BackupDataSyncObserver m_backupObserver = null;
    private Handler m_handler = new Handler();
    private LogHelper m_logHelper = new LogHelper(TAG_COMPONENT);

    public static boolean isCoreFeatureEnabled(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PocketBuddy", Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean(KEY_ENABLE_NOTIFICATION_WIDGET, false);
    }

    /**
     * Called when service is starting
     *
     * @param intent the action to handle
     * @param flags unused
     * @param startId unused
     * @return the way service is started
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        m_logHelper.log("onStartCommand, intent = " + intent);

        initialize();
        doHandleStart(intent);

       return isEnabled(KEY_ENABLE_NOTIFICATION_WIDGET) ? START_STICKY : START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Called when service is being destroyed
     */
    @Override
    public void onDestroy()
    {
        cleanup();
    }

    /**
     * Send a broadcast restricted to this package
     *
     * @param intent Intent for broadcast
     */
    @Override
    public void sendBroadcast(Intent intent)
    {
        super.sendBroadcast(intent.setPackage(this.getPackageName()));
    }

    public interface BackupDataSyncObserver
    {
        public void onSyncStatusChanged(boolean inProgress);
        public void onDataChanged();
    }

    public interface UserDetectionObserver
    {
        public void onUserDetected();
    }

    @Override
    public void onScreenOff(){}

    @Override
    public void onScreenUnlocked(){}

    @Override
    public void onScreenTimeoutChange(){}

    @Override
    public void onScreenRotated(boolean shouldRebind){}

    @Override
    public void onScreenOn()
    {
        updateNotification(true);
    }

    public eState getState()
    {
        return m_state;
    }

    public boolean isFlashlightOn()
    {
        return m_state == eState.FLASH_LIGHT || m_state == eState.SOS_SIGNAL || m_state == eState.AMBIENT_LIGHT;
    }

    public String getFirebaseUserId()
    {
        return m_sharedPreferences.getString(KEY_FIREBASE_USER_ID, null);
    }

    public void setFirebaseUserId(final String uid)
    {
        SharedPreferences.Editor editor = m_sharedPreferences.edit();
        editor.putString(KEY_FIREBASE_USER_ID, uid);
        editor.commit();
    }

    public long getLastUpdateTime()
    {
        return m_sharedPreferences.getLong(KEY_LAST_UPDATE_TIME, 0);
    }

    public void setLastUpdateTime(final long timeStamp)
    {
        SharedPreferences.Editor editor = m_sharedPreferences.edit();
        editor.putLong(KEY_LAST_UPDATE_TIME, timeStamp);
        editor.commit();
    }

    public boolean isEnabled(final String key)
    {
        boolean bMasterSwitch = false;

        if((key.equals(KEY_LOCK_SCREEN_DOUBLE_TAP) || key.equals(KEY_IN_CALL_DOUBLE_TAP)))
        {
            bMasterSwitch = isEnabled(KEY_ALL_TIME_DOUBLE_TAP);
        }

        return m_sharedPreferences.getBoolean(key, false) || bMasterSwitch;
    }

    public synchronized void setEnable(final String key, final boolean enable)
    {
        SharedPreferences.Editor editor = m_sharedPreferences.edit();
        editor.putBoolean(key, enable);
        editor.commit();

        if(key.equals(KEY_ENABLE_NOTIFICATION_WIDGET))
        {
            updateNotification();
        }
    }

    public boolean isNeverUsed()
    {
        return m_sharedPreferences.getBoolean(KEY_FIRST_USED, true);
    }

    public void setBeenUsed()
    {
        SharedPreferences.Editor editor = m_sharedPreferences.edit();
        editor.putBoolean(KEY_FIRST_USED, false);
        editor.commit();
    }

    public void toggleFlashlight(eState mode)
    {
        toggleFlashlight(mode, false);
    }

    public void toggleFlashlight(eState mode, boolean forceClose)
    {
        toggleFlashlight(mode, forceClose, false);
    }

    public synchronized void toggleFlashlight(eState mode, boolean forceClose, boolean isRestart)
    {
        m_logHelper.log("mode = " + mode.name() + ", m_state = " + m_state.name() + ", forceClose = " + forceClose + ", isRestart = " + isRestart);
        eState origState = m_state;

        // Need to turn mirror off as same source handles both
        toggleMirror(true);

        // Toggle the requested light mode
        if(mode == eState.FLASH_LIGHT)
        {
            m_flashlightHelper.toggleMain(forceClose, isRestart);
        }
        else if(mode == eState.AMBIENT_LIGHT)
        {
            m_flashlightHelper.toggleAmbient(forceClose);
        }
        else if(mode == eState.SOS_SIGNAL)
        {
            m_flashlightHelper.toggleSOSSignal(forceClose);
        }

        // Get Flash Light to update state
        m_state = m_flashlightHelper.getState();

        if(origState != m_state)
        {
            updateNotification();
        }
    }

    public void setMirrorSurface(SurfaceView surfaceView, int rotation, UserDetectionObserver observer)
    {
        m_cameraHelper.turnMirrorOn(surfaceView, rotation, observer);
    }

    public synchronized void toggleMirror(boolean forceClose)
    {
        m_logHelper.log("toggleMirror, state = " + m_state.name() + ", forceClose = " + forceClose);

        if(!forceClose && m_state != eState.MIRROR)
        {
            Intent intent = new Intent(this, MirrorActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            // Need to turn flash light off as same source handles both
            toggleFlashlight(eState.FLASH_LIGHT, true);

            startActivity(intent);

            m_state = eState.MIRROR;
        }
        else if(forceClose && m_state == eState.MIRROR)
        {
            m_cameraHelper.reset();
            m_state = eState.OFF;

            // Notify activity to close if needed
            sendBroadcast(new Intent(ACTION_FORCE_CLOSE));
        }
    }

    public synchronized void toggleKeyTag(boolean forceClose)
    {
        m_logHelper.log("toggleKeyTag, state = " + m_state.name() + ", forceClose = " + forceClose);

        if(!forceClose && m_state != eState.KEY_TAG)
        {
            KeyTagDataAccess dataAccess = new KeyTagDataAccess(new DatabaseManager(this));

            // Turn flash light and mirror off before showing key tag
            toggleFlashlight(eState.FLASH_LIGHT, true);
            toggleMirror(true);

            // Make sure at least one data is in db before showing the screen
            if(dataAccess.getCount() > 0)
            {
                Intent intent = new Intent(this, KeyTagActivity.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                startActivity(intent);

                m_state = eState.KEY_TAG;
            }
            else
            {
                Intent intent = new Intent(this, ViewActivity.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(ViewActivity.EXTRA_MANAGE_KEY_TAG, true);

                startActivity(intent);
            }
        }
        else if(forceClose && m_state == eState.KEY_TAG)
        {
            m_state = eState.OFF;

            // Notify activity to close
            sendBroadcast(new Intent(ACTION_FORCE_CLOSE));
        }
    }

    public synchronized void syncBackupData(BackupDataSyncObserver observer)
    {
        String uid = getFirebaseUserId();
        FirebaseDatabase firebaseDatabase = new FirebaseHelper(this, null).getDatabase();
        m_logHelper.log("syncBackupData, has uid = " + (uid != null) + ", in progress = " + m_syncInProgress);

        m_backupObserver = observer;

        if(firebaseDatabase != null && uid != null && !m_syncInProgress)
        {
            handleSyncResult(true, false);

            if(observer != null)
            {
                observer.onSyncStatusChanged(true);
            }

            final DatabaseReference reference = firebaseDatabase.getReferenceFromUrl("https://backup-db.example/" + uid);

            m_logHelper.log("syncBackupData, DatabaseReference = " + reference);

            reference.addListenerForSingleValueEvent(new ValueEventListener()
            {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot)
                {
                    m_logHelper.log("syncBackupData, SingleValueEvent, data = " + dataSnapshot);
                    if(dataSnapshot != null)
                    {
                        try
                        {
                            long lastUpdateTime = getLastUpdateTime();
                            KeyTagDataAccess dataAccess = new KeyTagDataAccess(new DatabaseManager(ControllerService.this));
                            BackupData backupData = dataSnapshot.getValue(BackupData.class);

                            m_logHelper.log("syncBackupData, lastUpdateTime (local) = " + lastUpdateTime);

                            if(backupData != null)
                            {
                                m_logHelper.log("backupData = " + backupData.toString());
                                m_logHelper.log("syncBackupData, lastUpdateTime (cloud) = " + backupData.getTimeStamp());
                            }

                            if(backupData == null || backupData.getTimeStamp() < lastUpdateTime)
                            {
                                m_logHelper.log("syncBackupData, Sync local to cloud");

                                doSyncToCloud(dataAccess);
                            }
                            else if(backupData.getTimeStamp() == lastUpdateTime)
                            {
                                m_logHelper.log("syncBackupData, no need to Sync");

                                handleSyncResult(false, false);
                            }
                            else
                            {
                                m_logHelper.log("syncBackupData, Sync cloud to local");

                                doSyncToLocal(backupData, dataAccess);

                                m_logHelper.log("syncBackupData, Sync completed");

                                handleSyncResult(false, true);
                            }
                        }
                        catch(Exception e)
                        {
                            m_logHelper.logError("onDataChange", e);

                            handleSyncResult(false, false);
                        }
                    }
                    else
                    {
                        handleSyncResult(false, false);
                    }
                }

                @Override
                public void onCancelled(DatabaseError error)
                {
                    m_logHelper.logError("onCancelled, error = " + error);

                    handleSyncResult(false, false);
                }

                private synchronized void doSyncToCloud(KeyTagDataAccess dataAccess)
                {
                    BarcodeData[] currentData = dataAccess.query(null);
                    BarcodeArrayContainer container = new BarcodeArrayContainer(currentData);
                    String jsonData = container.toString();

                    m_logHelper.log("doSyncToCloud, container = " + container);

                    jsonData = encryptData(getFirebaseUserId(), jsonData);

                    BackupData backupData = new BackupData(jsonData, true);

                    m_logHelper.log("doSyncToCloud, backupData = " + backupData);

                    final long timeStamp = backupData.getTimeStamp();
                    Task<Void> task = reference.setValue(backupData);

                    task.addOnSuccessListener(new OnSuccessListener<Void>()
                    {
                        @Override
                        public void onSuccess(Void aVoid)
                        {
                            m_logHelper.log("OnSuccessListener, update timeStamp to " + timeStamp);

                            setLastUpdateTime(timeStamp);
                        }
                    });

                    task.addOnCompleteListener(new OnCompleteListener()
                    {
                        @Override
                        public void onComplete(@NonNull Task task)
                        {
                            m_logHelper.log("onComplete");

                            handleSyncResult(false, false);
                        }
                    });
                }

                private synchronized void doSyncToLocal(BackupData backupData, KeyTagDataAccess dataAccess)
                {
                    List<BarcodeData> currentDataList = new ArrayList<>();
                    List<BarcodeData> newDataList = new ArrayList<>();
                    List<String> newIdList = new ArrayList<>();

                    m_logHelper.log("doSyncToLocal, backupData = " + backupData);

                    //Gather current data
                    if(dataAccess.getCount() > 0)
                    {
                        currentDataList = Arrays.asList(dataAccess.query(null));
                    }

                    if(backupData.getJsonData() != null)
                    {
                        //Replace existing data
                        String jsonData = backupData.getJsonData();

                        if(backupData.isEncrypted())
                        {
                            jsonData = decryptData(getFirebaseUserId(), jsonData);
                        }

                        Gson gson = new Gson();
                        BarcodeArrayContainer container = gson.fromJson(jsonData, BarcodeArrayContainer.class);
                        m_logHelper.log("doSyncToLocal, container = " + container);

                        if(container.getBarcodeArray() != null)
                        {
                            BarcodeData[] dataArray = container.getBarcodeArray();

                            if(dataArray.length > 0)
                            {
                                newDataList = Arrays.asList(dataArray);
                            }
                        }

                        for(int i = 0; i < newDataList.size(); i++)
                        {
                            newIdList.add(newDataList.get(i).getId());
                        }
                    }

                    //Delete the barcode data which does not exist in the backup data
                    for(int i = 0; i < currentDataList.size(); i++)
                    {
                        BarcodeData barcodeData = currentDataList.get(i);

                        if(!newIdList.contains(barcodeData.getId()))
                        {
                            dataAccess.delete(barcodeData);
                        }
                    }

                    //Update new data
                    for(int i = 0; i < newDataList.size(); i++)
                    {
                        dataAccess.replace(newDataList.get(i));
                    }

                    setLastUpdateTime(backupData.getTimeStamp());
                }

                private String encryptData(String key, String jsonData)
                {
                    String encryptedData = null;

                    try
                    {
                        //NOTE: Truncate the key to a multiple of 8 characters
                        key = key.substring(0, (key.length() / 8) * 8);

                        //NOTE: Pad the data with NUL characters up to a multiple of the key length
                        while((jsonData.length() % key.length()) != 0)
                        {
                            jsonData += '\u0000';
                        }

                        byte[] origData = jsonData.getBytes();
                        byte[] encData = CryptoUtility.encryptDes3Cbc(key.getBytes(), origData);

                        //NOTE: Store the encrypted bytes as a hex string
                        encryptedData = ByteArrayUtility.bytesToHex(encData);
                    }
                    catch(Exception e)
                    {
                        m_logHelper.logError("encryptData", e);
                    }

                    return encryptedData;
                }

                private String decryptData(String key, String encryptedData)
                {
                    String decryptedData = null;

                    try
                    {
                        //NOTE: Truncate the key to a multiple of 8 characters
                        key = key.substring(0, (key.length() / 8) * 8);

                        byte[] decryptedBytes = CryptoUtility.decryptDes3Cbc(key.getBytes(), ByteArrayUtility.hexToBytes(encryptedData));

                        //NOTE: Convert to hex to strip the padding byte-wise
                        String hexString = ByteArrayUtility.bytesToHex(decryptedBytes);

                        //NOTE: Removing NUL padding from end
                        while(hexString.endsWith("00"))
                        {
                            hexString = hexString.substring(0, hexString.length() - 2);
                        }

                        decryptedData = new String(ByteArrayUtility.hexToBytes(hexString));
                    }
                    catch(Exception e)
                    {
                        m_logHelper.logError("decryptData", e);
                    }

                    return decryptedData;
                }
            });
        }
    }

    private synchronized void handleSyncResult(final boolean inProgress, final boolean dataChanged)
    {
        m_syncInProgress = inProgress;

        m_handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if(m_backupObserver != null)
                {
                    if(dataChanged)
                    {
                        updateNotification();

                        m_backupObserver.onDataChanged();
                    }
                    else
                    {
                        m_backupObserver.onSyncStatusChanged(inProgress);
                    }
                }
            }
        });
    }

    /**
     * Initialize service for use
     */
    private synchronized void initialize()
    {
        if(!m_started)
        {
            m_logHelper.log("*** Service Creating ***");

            m_sharedPreferences = getSharedPreferences("PocketBuddy", Context.MODE_PRIVATE);
            m_permissionHelper = new PermissionHelper(this);
            m_cameraHelper = new CameraHelper(this);
            m_flashlightHelper = new FlashlightHelper(this, m_cameraHelper, m_permissionHelper);
            m_screenHelper = new ScreenHelper(this);
            m_screenHelper.setObserver(this);
            m_telephonyHelper = new TelephonyHelper(this);
            m_started = true;

            m_logHelper.log("*** Service Created ***");
        }
    }

    /**
     * Cleanup before destroying service
     */
    private synchronized void cleanup()
    {
        m_logHelper.log("*** Service Destroying ***");

        m_screenHelper.setObserver(null);
        stopForeground(true);
        m_started = false;

        m_logHelper.log("*** Service Destroyed ***");
    }

    private void doHandleStart(Intent intent)
    {
        if(intent != null)
        {
            String action = intent.getAction();
            boolean bDoubleTapNeeded;

            if(isEnabled(KEY_ALL_TIME_DOUBLE_TAP)
            || (isEnabled(KEY_LOCK_SCREEN_DOUBLE_TAP) && !m_screenHelper.isScreenUnLocked())
            || (isEnabled(KEY_IN_CALL_DOUBLE_TAP) && !m_telephonyHelper.isPhoneIdle()))
            {
                bDoubleTapNeeded = true;
            }
            else
            {
                bDoubleTapNeeded = false;
            }

            if(action == null || bDoubleTapNeeded && !m_WidgetHelper.isDoubleTapDetected(action))
            {
                //No valid action or double tap, only refresh the notification
                updateNotification();
            }
            else if(action.equals(ACTION_FLASHLIGHT_OFF))
            {
                toggleFlashlight(eState.FLASH_LIGHT, true);
            }
            else if(action.equals(ACTION_FLASHLIGHT_ON))
            {
                toggleFlashlight(eState.FLASH_LIGHT, false);
            }
            else if(action.equals(ACTION_MIRROR))
            {
                toggleMirror(false);
            }
            else if(action.equals(ACTION_KEY_TAG))
            {
                toggleKeyTag(false);
            }
            else
            {
                //Unknown action, only refresh the notification
                updateNotification();
            }
        }
        else
        {
            updateNotification();
        }
    }

    private void updateNotification()
    {
        updateNotification(false);
    }

    private synchronized void updateNotification(boolean updateOnly)
    {
        boolean isEnable = isEnabled(KEY_ENABLE_NOTIFICATION_WIDGET);

        m_logHelper.log("updateNotification, isWidgetEnabled = " + isEnable + ", updateOnly = " + updateOnly);

        if(isEnable)
        {
            boolean hasFrontCamera = m_cameraHelper.hasFrontCamera();
            boolean hasCameraPermission = m_permissionHelper.hasPermission(PermissionHelper.eType.CAMERA);
            Notification notification = createNotification(hasFrontCamera, hasCameraPermission);
            int notificationId = (!hasFrontCamera || !hasCameraPermission) ? ConstDef.ID_NOTIFICATION_NO_CAMERA : ConstDef.ID_NOTIFICATION_WITH_CAMERA;

            if(updateOnly)
            {
                //Updating notification
                NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                int removeId = notificationId == ConstDef.ID_NOTIFICATION_WITH_CAMERA ? ConstDef.ID_NOTIFICATION_NO_CAMERA : ConstDef.ID_NOTIFICATION_WITH_CAMERA;

                m_logHelper.log("update notification as " + notificationId);

                notificationManager.cancel(removeId);
                notificationManager.notify(notificationId, notification);
            }
            else
            {
                //Run as foreground service with the notification
                m_logHelper.log("startForeground");

                startForeground(notificationId, notification);
            }
        }
        else
        {
            m_logHelper.log("stopForeground");

            stopForeground(true);
        }
    }

    private Notification createNotification(boolean hasFrontCamera, boolean hasCameraPermission)
    {
        Notification.Builder builder = new Notification.Builder(this);
        RemoteViews remoteView = m_WidgetHelper.createRemoteViews(this, isFlashlightOn(), (hasFrontCamera && hasCameraPermission), 0);

        m_logHelper.log("createNotification, eState = " + m_state.name() + ", hasFrontCamera = " + hasFrontCamera + ", hasCameraPermission = " + hasCameraPermission);

        builder.setSmallIcon(R.drawable.status);
        builder.setContent(remoteView);
        if(hasFrontCamera && !hasCameraPermission)
        {
            m_widgetUpdateRunnable.scheduleUpdate();
        }

        builder.setOngoing(true);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setWhen(System.currentTimeMillis());

        return builder.build();
    }

    /**
     * Custom Binder
     */
    public class LocalBinder extends Binder
    {
        /**
         * Return this instance of {@link ControllerService} so clients can call public methods
         *
         * @return this service object
         */
        public ControllerService getService()
        {
            return ControllerService.this;
        }
    }

    /**
     * Enumeration for supported modes
     */
    public enum eState
    {
        /** Nothing*/
        OFF,

        /** Supporting Flash Light*/
        FLASH_LIGHT,
        /** Ambient Light*/
        AMBIENT_LIGHT,
        /** SOS signal */
        SOS_SIGNAL,

        /** Controlling Mirror*/
        MIRROR,

        /** Showing key tag*/
        KEY_TAG,

        /** Invoking Barcode scanner */
        BARCODE_SCAN
    }

    private class WidgetUpdateRunnable implements Runnable
    {
        @Override
        public void run()
        {
            updateNotification();
        }

        private synchronized void scheduleUpdate()
        {
            cancelUpdate();

            m_handler.postDelayed(this, ConstDef.TIME_INTERVAL_NOTIFICATION_UPDATE);
        }

        private void cancelUpdate()
        {
            m_handler.removeCallbacks(this);
        }
    }

    /**
     * Subclass to encapsulate array of barcode data for easy JSON string conversion.
     */
    private class BarcodeArrayContainer
    {
        @SerializedName("barcodeArray")
        private BarcodeData[] m_barcodeArray = null;

        private BarcodeArrayContainer(BarcodeData[] dataArray)
        {
            m_barcodeArray = dataArray;
        }

        private BarcodeData[] getBarcodeArray()
        {
            return m_barcodeArray;
        }

        @Override
        public String toString()
        {
            Gson gson = new Gson();

            return gson.toJson(this);
        }
    }
}
