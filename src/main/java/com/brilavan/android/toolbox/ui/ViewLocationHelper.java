/*
 * Computes, once at construction, a view's box relative to another view from their screen
 * positions; both views must be laid out for the width and height to be real. Example: object at
 * screen (300, 500), root at (0, 100), size 200 by 80 give start (300, 400), end (500, 480),
 * center (400, 440).
 */
package com.brilavan.android.toolbox.ui;

import android.view.View;

public class ViewLocationHelper
{
	private float m_startX = -1;
	private float m_startY = -1;
	private float m_centerX = -1;
	private float m_centerY = -1;
	private float m_endX = -1;
	private float m_endY = -1;
	
	// location of the object relative to the root view
	public ViewLocationHelper(View _object, View _root)
	{
		int[] objectPosition = new int[2];
		int[] rootPosition = new int[2];
		
		_object.getLocationOnScreen(objectPosition);
		_root.getLocationOnScreen(rootPosition);
		
		m_startX = objectPosition[0] - rootPosition[0];
		m_startY = objectPosition[1] - rootPosition[1];
		m_endX = m_startX + _object.getWidth();
		m_endY = m_startY + _object.getHeight();
		m_centerX = (m_startX + m_endX)/2;
		m_centerY = (m_startY + m_endY)/2;
	}
	
	public float getStartX()
	{
		return m_startX;
	}
	
	public float getStartY()
	{
		return m_startY;
	}
	
	public float getCenterX()
	{
		return m_centerX;
	}
	
	public float getCenterY()
	{
		return m_centerY;
	}
	
	public float getEndX()
	{
		return m_endX;
	}
	
	public float getEndY()
	{
		return m_endY;
	}
}
