/*
 * Builds a full-screen help overlay: a RelativeLayout holding an about line (app name, version,
 * publisher), a dismiss hint, and a vertical stack of two instruction panels whose format strings
 * receive the highlight color. createHelpInstruction builds and styles one TextView per call,
 * choosing layout, gravity and text size by HelpInstructionType. Its m_firstUnknownInstruction
 * flag gives extra top margin to the first eUnknown panel only, so panels must be created in
 * display order. Tapping anywhere on the overlay pops the fragment back stack at once and clears
 * m_helpInstructions.
 */
package com.brilavan.android.pocketbuddy.view;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilavan.android.pocketbuddy.ConstDef;
import com.brilavan.android.pocketbuddy.R;
import com.brilavan.android.toolbox.HtmlTagUtility;
import com.brilavan.android.toolbox.ui.CustomUiHelper;

// **********************************************************************************************

/** This class is used to display help instructions */
public class HelpInstructionFragment extends Fragment 
{
	// --------------------------------------------------------------------------------------------
	// Private Enumerations
	// --------------------------------------------------------------------------------------------
	
	private enum HelpInstructionType
	{
		/**
		 * eAbout and eDismiss fill the overlay with text pinned to a bottom corner; eUnknown is a
		 * centered, wrapped panel inside the vertical stack.
		 */
		eAbout,
		eDismiss,
		eUnknown
	}

	// --------------------------------------------------------------------------------------------
	// Private Variables
	// --------------------------------------------------------------------------------------------
	
	private boolean m_firstUnknownInstruction = true;
	/**
	 * Set in onCreateView and nulled by the overlay's click listener after the back stack is
	 * popped.
	 */
	private LinearLayout m_helpInstructions   = null;
	
	// --------------------------------------------------------------------------------------------
	// Worker Methods
	// --------------------------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// super
		super.onCreate(savedInstanceState);
	}
	
	@Override
	@SuppressLint("StringFormatMatches")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// declare/initialize localized variables
		final ViewActivity activity = (ViewActivity) getActivity();
		// Shared click handler: the root layout uses it, so a tap anywhere on the overlay
		// dismisses it.
		View.OnClickListener listener = new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{ 
				// close fragment
				activity.getFragmentManager().popBackStackImmediate(); 
				
				// reset fields
				m_helpInstructions = null;
			}
		};
		RelativeLayout result = new RelativeLayout(activity);
		// Stays empty if the package lookup fails, so the about line then shows only the app name
		// and publisher.
		String version = "";
		
		result.setLayoutParams(new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		 // set background color
		result.setBackgroundColor(getResources().getColor(R.color.background_inverse));
		result.setId(R.id.help_popup);
		result.setOnClickListener(listener);
		
		// get current version from package manager
		try {
			// The leading <br/> puts the version on its own line once Html.fromHtml renders the
			// text; any exception from the lookup is ignored.
			version = "<br/>v" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (Exception nameNotFound) { }
		
		// add all instructions
		result.addView(createHelpInstruction(getString(R.string.app_name) + version + "<br/>by " + 
			getString(R.string.publisher), HelpInstructionType.eAbout));
		result.addView(createHelpInstruction(
			getString(R.string.help_dismiss), HelpInstructionType.eDismiss));
		
		// create instruction panels using highlight color
		int highlightColor = getResources().getColor(R.color.highlight);
		// The highlight color int is passed as a format argument, once for the intro text and
		// twice for the extra text, so each format string must take that many arguments.
		View introInstruction = createHelpInstruction(String.format(
			getString(R.string.help_intro), highlightColor), HelpInstructionType.eUnknown);
		View extraInstruction = createHelpInstruction(String.format(
			getString(R.string.help_extra), highlightColor, highlightColor), HelpInstructionType.eUnknown);
		
		// let's add those panels
		m_helpInstructions = new LinearLayout(activity);
		// Vertical orientation stacks the intro panel above the extra panel in the order they are
		// added.
		m_helpInstructions.setOrientation(LinearLayout.VERTICAL);
		m_helpInstructions.addView(introInstruction);
		m_helpInstructions.addView(extraInstruction);
		
		// add all the instructions
		result.addView(m_helpInstructions);
		
		// return
		return result;
	}
	
	/** Generate instruction help view */
	@SuppressLint("RtlHardcoded")
	@SuppressWarnings("deprecation")
	private View createHelpInstruction(String instructionText, HelpInstructionType type)
	{
		// declare localized variables
		ViewActivity activity = (ViewActivity) getActivity();
		CustomUiHelper customUiHelper = new CustomUiHelper(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// declare text view parameter layout
		int defaultPadding = customUiHelper.getPixelByRatio(ConstDef.SPACING_RATIO_BIG);
		int shadowRadius   = customUiHelper.getPixelByRatio(ConstDef.SPACING_RATIO_SMALL);
		TextView result    = new TextView(activity);
		
		// check type of instruction since each need a different layout
		if (type == HelpInstructionType.eUnknown) 
		{
			// first instruction gets more top spacing, and align text center
			int topPadding = defaultPadding;
			// First panel only: with defaultPadding of 20 px it gets a 60 px top margin, while
			// later panels get 20 px.
			if (m_firstUnknownInstruction) { topPadding = defaultPadding * 3; }
			m_firstUnknownInstruction = false;
			
			// set layout and gravity now
			params.setMargins(defaultPadding, topPadding, defaultPadding, 0);
			result.setGravity(Gravity.CENTER);
		} else {
			
			// set layout and gravity
			params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			result.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
			
			// determine gravity
			if (type == HelpInstructionType.eAbout) {
				result.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			} else {
				result.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
			}
		}
		
		// customize layout
		result.setLayoutParams(params);
		// Every instruction is wrapped in italics and rendered as HTML, which also turns <br/>
		// tags into line breaks.
		result.setText(Html.fromHtml(HtmlTagUtility.makeItalic(instructionText)));
		result.setTextColor(getResources().getColor(R.color.highlight_inverse));
		// Zero offsets center the shadow under the glyphs, giving an outline glow of radius
		// shadowRadius.
		result.setShadowLayer(shadowRadius, 0, 0, getResources().getColor(R.color.shadow));
		
		// set font size depending on instruction type
		if (type == HelpInstructionType.eAbout) {
			// About text is smallest (10), the dismiss hint is 15, and instruction panels use the
			// shared instruction size.
			customUiHelper.setTextSize(result, 10);
		} else if (type == HelpInstructionType.eDismiss) {
			customUiHelper.setTextSize(result, 15);
		} else {
			customUiHelper.setTextSize(result, ConstDef.TEXTSIZE_INSTRUCTION);
		}

		// return
		return result;
	}
}
