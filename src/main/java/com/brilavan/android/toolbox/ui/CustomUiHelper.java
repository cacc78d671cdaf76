/*
 * Scales text sizes, shadows and pixel lengths to the display, and applies colors, tints and
 * enabled states to views. Sizes derive from the display's shorter edge in pixels, read fresh from
 * the default display's metrics on each call, so results follow the current screen.
 * getPixelByRatio and getAdjustedTextSize build on getDisplayShortLength, and the dp, pixel and
 * inch conversions use the display's densityDpi.
 */
package com.brilavan.android.toolbox.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomUiHelper
{
	private Context m_context = null;

	public CustomUiHelper(Context _context)
	{
		m_context = _context;
	}
	
	public void setTextSize(TextView _targetTextView, int _referenceTextSize)
	{   
		// The adjusted size is already in pixels, so the unit must be COMPLEX_UNIT_PX to avoid
		// scaling it twice.
		_targetTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getAdjustedTextSize(_referenceTextSize));
	}
	
	public void setTextViewColor(TextView _textView, int _textColor, int _shadowColor, float _shadowRadiusRatio)
	{	
		// The shadow radius is a fraction of the short edge, e.g. 0.01 on a 1080-pixel edge gives
		// 10; zero offsets center the shadow under the text as a glow.
		int shadowRadius = getPixelByRatio(_shadowRadiusRatio);
		int shadowOffsetX = 0;
		int shadowOffsetY = 0;

		_textView.setTextColor(_textColor);
		_textView.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, _shadowColor);
	}
	
	public void tintImageView(ImageView _imageView, int _tintColor) 
	{
		if (_imageView != null)
		{
			_imageView.setColorFilter(_tintColor);
		}
	}
	
	public Bitmap tintBitmap(Bitmap _source, int _tintColor) 
	{
	    // Draws into a new ARGB_8888 bitmap of the same size, leaving _source untouched; SRC_ATOP
	    // keeps each source pixel's alpha and paints the tint over it, so the shape stays and only
	    // the color changes.
	    Bitmap bitmap = Bitmap.createBitmap(_source.getWidth(), _source.getHeight(), Bitmap.Config.ARGB_8888);
	    Paint paint = new Paint();
	    ColorFilter filter = new PorterDuffColorFilter(_tintColor, PorterDuff.Mode.SRC_ATOP);
	    Canvas canvas = new Canvas(bitmap);
	    paint.setColorFilter(filter);
	    canvas.drawBitmap(_source, 0, 0, paint);
	    return bitmap;
	}

	public void setViewEnabled(View _view, boolean _enabled) 
	{
		_view.setEnabled(_enabled);
		// Recurses into every child so a whole subtree changes state; only leaf views are dimmed
		// to half alpha, so nested groups do not compound the fading.
		if ( _view instanceof ViewGroup )
		{
	        ViewGroup grp = (ViewGroup)_view;
	        grp.setEnabled(_enabled);

	        for ( int idx = 0 ; idx < grp.getChildCount() ; idx++ )
	        { 
	        	setViewEnabled(grp.getChildAt(idx), _enabled); 
	        }
	    }
		else
		{
			_view.setAlpha( (_enabled) ? 1.0f : 0.5f); 
		}
	}
	
	public int getDisplayShortLength()
	{
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) m_context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		
		return (dm.widthPixels <= dm.heightPixels) ? dm.widthPixels : dm.heightPixels;
	}	
	
	public int getDisplayLongLength()
	{
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) m_context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		
		return (dm.widthPixels <= dm.heightPixels) ? dm.heightPixels : dm.widthPixels;
	}	
		
	public int getPixelByRatio(float _ratio)
	{	
		// Example: ratio 0.05 on a 1080-pixel short edge gives 54; the cast truncates toward zero.
		return (int)(getDisplayShortLength() * _ratio);
	}
	
	/**
	 * Example: reference size 20 on a 1080-pixel short edge gives 20 * 1080 / 360 = 60; the
	 * product is computed in float and truncated.
	 */
	public int getAdjustedTextSize(int referenceTextSize)
	{
		// All text sizes set for an Android phone with a short display edge length of 360 pixels
		return (int)((float) referenceTextSize * getDisplayShortLength()/360f);
	}
	
	// Converts dp to pixel
	// Accounts for different Android pixel densities
	public int convertDpToPixel(int dp)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) m_context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		// densityDpi / 160 is the dp scale, e.g. 480 dpi gives 3, so 16 dp becomes 48 pixels,
		// rounded to the nearest integer.
		return Math.round(dp * (metrics.densityDpi/160f));
	}
	
	// Converts pixel to dp
	// Accounts for different Android pixel densities
	public int convertPixelToDp(int pixel)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) m_context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		// The inverse of convertDpToPixel: at 480 dpi, 48 pixels become 16 dp.
		return Math.round(pixel / (metrics.densityDpi/160f));
	}
	
	public int convertInchToPixel(float inch)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) m_context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		// Multiplies by dots per inch and truncates, e.g. 0.5 inch at 480 dpi gives 240 pixels.
		return (int)(inch * metrics.densityDpi);
	}
	
	public boolean isDisplayNativePortrait()
	{
		boolean result;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) m_context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		
		int rotation = wm.getDefaultDisplay().getRotation();
		// Rotation constants count quarter turns from 0 to 3, so even values keep width and height
		// in their natural roles and odd values swap them. Example: a portrait-native phone at
		// rotation 1 reports 1920 by 1080, and 1080 < 1920 gives true.
		if (rotation % 2 == 0)
		{
			result = (dm.widthPixels < dm.heightPixels);
		}
		else
		{	
			result = (dm.heightPixels < dm.widthPixels);
		}
		
		return result;
	}
	
	public GradientDrawable createGradientDrawable(int sizePx, int cornerRadiusPx, float radiusScale, int colorInner, int colorOuter)
	{
		// A square of sizePx sides with a radial gradient from colorInner at the center to
		// colorOuter; radiusScale is passed through as the gradient radius.
		GradientDrawable result = new GradientDrawable();
		result.setSize(sizePx, sizePx);
		result.setCornerRadius(cornerRadiusPx);
		result.setGradientRadius(radiusScale);
		result.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		result.setColors(new int[] {colorInner, colorOuter});
		
		return result;
	}
}
