/*
 * Logs each fragment lifecycle callback, passing each one to the support Fragment superclass first
 * and then writing a log line tagged with the concrete subclass's simple name. The logger is built
 * in onAttach, so every later callback relies on onAttach having run first.
 */
package com.brilavan.android.pocketbuddy.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilavan.android.toolbox.LogHelper;

/**
 * Base fragment that logs its lifecycle events.
 *
 */
abstract public class BaseFragment extends Fragment
{
	/**
	 * Stays null until onAttach runs; every other callback uses it without a null check.
	 */
	protected LogHelper m_logHelper = null;
	
	@Override
	public void onAttach(Activity activity)
	{
		// Uses getClass() rather than BaseFragment, so each subclass logs under its own name.
		m_logHelper = new LogHelper(getClass().getSimpleName());
		super.onAttach(activity);
		m_logHelper.log("onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_logHelper.log("onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		m_logHelper.log("onCreateView");
		// Returning null gives the fragment no view, so onViewCreated is not called unless a
		// subclass returns one.
		return null;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
	    super.onViewCreated(view, savedInstanceState);
		m_logHelper.log("onViewCreated");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		m_logHelper.log("onActivityCreated");
	}
	
	@Override
	public void onStart()
	{
	    super.onStart();
		m_logHelper.log("onStart");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		m_logHelper.log("onResume");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		m_logHelper.log("onPause");
	}
	
	@Override
	public void onStop()
	{
	    super.onStop();
		m_logHelper.log("onStop");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		m_logHelper.log("onDestroy");
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		m_logHelper.log("onDestroyView");
	}
	
	@Override
	public void onDetach()
	{
	    super.onDetach();
		m_logHelper.log("onDetach");
	}
}
