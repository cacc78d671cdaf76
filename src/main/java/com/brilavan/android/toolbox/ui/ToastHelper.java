/*
 * Shows one styled long toast at a time. show and dismiss only store values and post runnables to
 * a Handler on the main looper, so they can be called from any thread. ShowToastRunnable builds a
 * padded TextView from the stored message, colors and size and replaces any current toast.
 * DismissToastRunnable cancels it and clears the stored toast and message.
 */
package com.brilavan.android.toolbox.ui;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastHelper
{
	private Context m_context = null;
	private Handler m_handler = null;
	private ShowToastRunnable m_showToastRunnable = new ShowToastRunnable();
	private DismissToastRunnable m_dismissToastRunnable = new DismissToastRunnable();
	private Toast m_toast = null;
	private String m_message = null;
	private int m_textColor = 0;
	private int m_shadowRadius = 0;
	private int m_backgroundColor = 0;
	private int m_textSize = 0;
	private int m_padding = 0;
	
	public ToastHelper(Context _context, int _backgroundColor, int _textSize, int _padding)
	{
		m_context = _context;
		m_handler = new Handler(m_context.getMainLooper());
		m_backgroundColor = _backgroundColor;
		m_textSize = _textSize;
		m_padding = _padding;
	}
	
	/**
	 * XOR with 0xFFFFFF flips the red, green and blue bits and keeps alpha, e.g. 0xFF202020
	 * becomes 0xFFDFDFDF; a shadow radius of 0 means no shadow.
	 */
	public void show(String _message)
	{	
		// text color is the inverted background color
		show(_message, m_backgroundColor ^ 0xFFFFFF, 0);
	}
	
	public synchronized void show(String _message, int _textColor, int _shadowRadius)
	{	
		m_message = _message;
		m_textColor = _textColor;
		m_shadowRadius = _shadowRadius;
		
		// The runnable reads the fields when it runs, so rapid calls show only the latest message.
		// A pending dismiss is dropped: it would clear this message, and the new toast replaces the
		// old one anyway.
		m_handler.removeCallbacks(m_dismissToastRunnable);
		m_handler.removeCallbacks(m_showToastRunnable);
		m_handler.post(m_showToastRunnable);
	}
	
	public synchronized void dismiss()
	{
		m_handler.removeCallbacks(m_dismissToastRunnable);
		m_handler.post(m_dismissToastRunnable);
	}
	
	private class ShowToastRunnable implements Runnable
	{
		@Override
		public void run()
		{	
			TextView textView = new TextView(m_context);
			CustomUiHelper customUiHelper = new CustomUiHelper(m_context);
		
			textView.setPadding(m_padding, m_padding, m_padding, m_padding);
			textView.setGravity(Gravity.CENTER);
			// Html.fromHtml parses the message, so simple markup in it is rendered rather than
			// shown as text.
			textView.setText(Html.fromHtml(m_message));
			textView.setTextColor(m_textColor);
			// m_textSize is a reference size scaled to the display's short edge, not a raw pixel
			// size.
			customUiHelper.setTextSize(textView, m_textSize);
			textView.setShadowLayer(m_shadowRadius, 0, 0, m_textColor);
			textView.setBackgroundColor(m_backgroundColor);
			
			// Cancelling the previous toast first keeps only one on screen.
			if (m_toast != null)
			{
				m_toast.cancel();
			}
			
			m_toast = new Toast(m_context);
			m_toast.setDuration(Toast.LENGTH_LONG);
			m_toast.setView(textView);
			m_toast.show();
		}
	}
	
	private class DismissToastRunnable implements Runnable
	{
		@Override
		public void run()
		{
			if (m_toast != null)
			{
				m_toast.cancel();
			}
			
			m_toast = null;
			m_message = null;
		}	
	}
}
