/*
 * Tracks the phone call state through TelephonyManager and reports idle versus in use to a
 * PhoneEventObserver. setObserver starts or stops this object's call-state listening.
 * onCallStateChanged caches each state it receives and forwards it. isPhoneIdle answers from that
 * cache or, when none is held, from TelephonyManager.
 */
package com.brilavan.android.toolbox.device;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.brilavan.android.toolbox.LogHelper;

public class TelephonyHelper extends PhoneStateListener
{
	private static final String TAG_COMPONENT = "TelephonyHelper";
	private TelephonyManager m_telephonyManager = null;
	private PhoneEventObserver m_observer = null;
	private Integer m_phoneState = null;
	private LogHelper m_logHelper = new LogHelper(TAG_COMPONENT);
	
	public TelephonyHelper(Context _context)
	{
		m_telephonyManager = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	@Override
	public synchronized void onCallStateChanged(int state, String incomingNumber)
	{
		m_logHelper.log("onCallStateChanged, state = " + state);
		
		// Cached even without an observer, so isPhoneIdle sees the latest state.
		m_phoneState = state;
		if (m_observer != null)
		{
			// Ringing and off-hook both count as in use; only CALL_STATE_IDLE reports idle.
			if (state == TelephonyManager.CALL_STATE_IDLE)
			{	
				m_observer.onPhoneInIdle();
			}
			else
			{
				m_observer.onPhoneInUse();
			}
		}
	}

	public synchronized void setObserver(PhoneEventObserver observer)
	{
		this.m_observer = observer;
		if (m_observer != null)
		{
			m_telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
			m_logHelper.log("enabled...");
		}
		else
		{	
			m_telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
			// No longer kept up to date, so isPhoneIdle reads the state directly again.
			m_phoneState = null;
			m_logHelper.log("disabled...");
		}
	}
	
	public boolean isPhoneIdle()
	{
		// Before the first callback, or once listening stopped, the state is read directly from
		// TelephonyManager.
		Integer phoneState = (m_phoneState == null) ? m_telephonyManager.getCallState() : m_phoneState;
		return (phoneState == TelephonyManager.CALL_STATE_IDLE);
	}
	
	public interface PhoneEventObserver
	{
		void onPhoneInIdle();
		void onPhoneInUse();
	}
}
