/*
 * Wraps Android runtime permissions for four fixed kinds. The enum maps each kind to a manifest
 * permission string and a request code. hasPermission checks the grant through the context given
 * at construction. requestPermissionIfNeeded asks an activity for a missing permission, and the
 * answer arrives in that activity's permission-result callback under the request code used.
 * launchAppSettingActivity opens the system details screen for this package, where the user can
 * change grants by hand.
 */
package com.brilavan.android.toolbox;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

public class PermissionHelper
{   
	private Context m_context = null;
	/**
	 * Each kind's request code is this base plus its position counted from 1, e.g. 2000000004 for
	 * WRITE_FILE.
	 */
	public static final int REQUEST_CODE_BASE = 2000000000;
	
	public enum eType
	{
		CAMERA,
		FLASHLIGHT,
		PHONE_STATE,
		WRITE_FILE;
		
		public int getRequestCode()
		{
			return
				(this == CAMERA) ? REQUEST_CODE_BASE + 1 :
				(this == FLASHLIGHT) ? REQUEST_CODE_BASE + 2 :
				(this == PHONE_STATE) ? REQUEST_CODE_BASE + 3 :
				(this == WRITE_FILE) ? REQUEST_CODE_BASE + 4 :
				-1;	
		}	
		
		private String getPermissionString()
		{	
			return 
				(this == CAMERA) ? Manifest.permission.CAMERA :
				(this == FLASHLIGHT) ? Manifest.permission.FLASHLIGHT :
				(this == PHONE_STATE) ? Manifest.permission.READ_PHONE_STATE :
				(this == WRITE_FILE) ? Manifest.permission.WRITE_EXTERNAL_STORAGE :
				null;
		}
	}

	public PermissionHelper(Context _context)
	{
		m_context = _context;
	}
	
	public boolean hasPermission(eType permission)
	{
		boolean result;
		
		// the flashlight also needs the camera permission
		result = 
			(permission == eType.FLASHLIGHT) ? hasPermission(permission.getPermissionString()) && hasPermission(eType.CAMERA) :
			hasPermission(permission.getPermissionString());
		
		return result;
	}
	
	public boolean requestPermissionIfNeeded(Activity activity, eType permission)
	{
		return requestPermissionIfNeeded(activity, permission, null);
	}
	
	public boolean requestPermissionIfNeeded(Activity activity, eType permission, Integer requestCode)
	{
		boolean result = false;
		
		// Below API 23 nothing is requested and false is returned; true means a request dialog was
		// started, not that the permission was granted.
		if (Build.VERSION.SDK_INT >= 23 && !hasPermission(permission))
		{	
			requestCode = (requestCode == null) ? permission.getRequestCode() : requestCode;
			activity.requestPermissions(new String[] {permission.getPermissionString()}, requestCode);
			result = true;
		}

		return result;
	}
	
	public void launchAppSettingActivity()
	{
		Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", m_context.getPackageName(), null);
		i.setData(uri);
		
		// NEW_TASK is needed when m_context is not an activity; NO_HISTORY and
		// EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and the recent list.
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
				Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		m_context.startActivity(i);	
	}

	private boolean hasPermission(String permission)
	{	
		boolean result;
		
		// checkSelfPermission exists from API 23; older versions check the grant for this
		// process's own pid and uid.
		if (Build.VERSION.SDK_INT >= 23)
		{	
			result = (m_context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
		}	
		else
		{
			result = (m_context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED);
		}
		
		return result;
	}	
}
