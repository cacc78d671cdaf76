/*
 * Renders one key tag's barcode. The host KeyTagActivity hands over the data through
 * setBarcodeData before committing the fragment. When the view is created, customizeLayout first
 * finds the views and sizes the barcode from the display's shorter side. updateContent then uses
 * those views and sizes to draw the barcode image, its companion text and the description. If no
 * data was handed over, the fragment asks the activity to rebuild its content instead.
 */
package com.brilavan.android.pocketbuddy.view;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavan.android.pocketbuddy.ConstDef;
import com.brilavan.android.pocketbuddy.R;
import com.brilavan.android.pocketbuddy.model.BarcodeData;
import com.brilavan.android.toolbox.HtmlTagUtility;
import com.brilavan.android.toolbox.LogHelper;
import com.brilavan.android.toolbox.ui.CustomUiHelper;

public class KeyTagItemFragment extends BaseFragment {

	// Tag for logging
	private final static String TAG_COMPONENT = "PocketBuddy-KeyTagItemFragment";

	// Data
	private BarcodeData m_barcodeData = null;

	// UI helper
	private CustomUiHelper m_customUiHelper = null;

	// UI objects
	private ImageView m_barcodeImage = null;
	private TextView m_barcodeText = null;
	private ViewGroup m_descriptionContainer = null;

	// Barcode dimensions
	private int m_preferredShortLength = 0;
	/**
	 * Both lengths stay 0 until customizeLayout derives them from the display's shorter side, so
	 * updateContent must not run before it.
	 */
	private int m_preferredLongLength = 0;

	// Helper objects
	private LogHelper m_logHelper = new LogHelper(TAG_COMPONENT);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflate layout
		return inflater.inflate(R.layout.key_tag_item, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// m_barcodeData is set only through setBarcodeData, so a fragment whose view is built
		// without that call has nothing to show. KeyTagActivity.updateContent() posts a resyncing
		// content update, which replaces this fragment with a newly populated one.
		if (m_barcodeData == null) {
			m_logHelper.logError("onViewCreated, attempt to recover from NULL barcodeData");
			((KeyTagActivity) getActivity()).updateContent();
		} else {
			// Initialize objects
			m_customUiHelper = new CustomUiHelper(getActivity());

			// Customize called layouts
			customizeLayout();

			// Update content to reflect passed parameters
			updateContent();
		}
	}

	private void customizeLayout() {
		View view = getView();
		int displayShortLength = m_customUiHelper.getDisplayShortLength();

		// Initialize views
		m_barcodeImage = view.findViewById(R.id.barcodeImage);
		m_barcodeText = view.findViewById(R.id.barcodeText);
		m_descriptionContainer = view.findViewById(R.id.descriptionContainer);

		// Compute barcode dimensions
		m_preferredLongLength = displayShortLength * 2 / 3;
		// Multiplying before dividing keeps integer precision. For example, a short side of 1080
		// gives a long length of 2160 / 3 = 720, and the short length is 720 times the ratio,
		// truncated toward zero.
		m_preferredShortLength = (int) (m_preferredLongLength * ConstDef.BARCODE_WIDTH_HEIGHT_RATIO);

		// Customize barcodeText
		m_customUiHelper.setTextSize(m_barcodeText, ConstDef.TEXTSIZE_DEFAULT);
		m_customUiHelper.setTextViewColor(m_barcodeText, getResources().getColor(R.color.foreground),
				getResources().getColor(R.color.shadow), ConstDef.SPACING_RATIO_SMALL);

		// Display current parameters
		m_logHelper.log("customizeLayout, displayShortLength = " + displayShortLength + ", preferredShortLength = "
				+ m_preferredShortLength + ", preferredLongLength = " + m_preferredLongLength);
	}

	/**
	 * Builds a new description TextView on every call and reads the views and barcode lengths that
	 * customizeLayout set up.
	 */
	private void updateContent() {
		m_logHelper.log("updateContent");

		// Initialize views
		TextView description = new TextView(getActivity());

		// Initialize objects
		BarcodeHelper barcodeHelper = new BarcodeHelper();
		int foregroundColor = getResources().getColor(R.color.foreground);

		// Get the barcode value
		String barcodeValue = m_barcodeData.getValue();

		// Generate the barcode image
		m_barcodeImage.setImageBitmap(barcodeHelper.encodeAsBitmap(barcodeValue, m_preferredLongLength, m_preferredShortLength,
				getResources().getColor(R.color.foreground_barcode), getResources().getColor(R.color.background)));

		// Display barcode companion text
		m_barcodeText.setText(BarcodeHelper.getTagCompanionValue(barcodeValue));

		// Generate description, big and bold
		description.setText(Html.fromHtml(HtmlTagUtility.makeBig(HtmlTagUtility.makeBold(m_barcodeData.getDescription().toUpperCase()))));
		m_customUiHelper.setTextSize(description, 20);
		m_customUiHelper.setTextViewColor(description, foregroundColor, getResources().getColor(R.color.shadow), ConstDef.SPACING_RATIO_SMALL);
		description.setGravity(Gravity.CENTER);

		// Replace old description with the new one
		m_descriptionContainer.removeAllViews();
		// The container was cleared just above, so it holds only the current description even
		// after repeated updates.
		m_descriptionContainer.addView(description);
	}

	/**
	 * KeyTagActivity calls this before committing the fragment transaction, so the data is in
	 * place when onViewCreated runs.
	 */
	protected void setBarcodeData(BarcodeData barcodeData) {
		m_logHelper.log("setBarcodeData = " + barcodeData);

		// Store barcode data
		m_barcodeData = barcodeData;
	}
}
