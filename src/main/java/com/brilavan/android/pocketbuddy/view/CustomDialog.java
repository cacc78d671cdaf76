package com.brilavan.android.pocketbuddy.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavan.android.pocketbuddy.ConstDef;
import com.brilavan.android.pocketbuddy.R;
import com.brilavan.android.toolbox.HtmlTagUtility;
import com.brilavan.android.toolbox.ui.CustomUiHelper;

/**
 * Dialog with a title, a text, image or text input body and up to two buttons.
 * 
 */
public class CustomDialog extends Dialog
{
	private Context m_context = null;
	private int m_preferredWidth = 0;
	private int m_spacing = 0;
	private int m_textSize = 0;
	private int m_buttonTextSize = 0;
	private int m_foregroundColor = 0;
	private int m_backgroundColor = 0;
	private TextView m_title = null;
	private ViewGroup m_bodyContainer = null;
	private TextView m_bodyText = null;
	private ImageView m_bodyImage = null;
	private EditText m_editText = null;
	private ViewGroup m_positiveButton = null;
	private ViewGroup m_negativeButton = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the context
	 */
	protected CustomDialog(Context context)
	{
		super(context);
		m_context = context;

		// Window
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Inflate layout
		setContentView(R.layout.custom_dialog);
		// The dialog is not cancelable, so it closes only through a button listener or an explicit
		// dismiss.
		setCancelable(false);

		// Views
		View rootLayout = findViewById(R.id.rootLayout);
		View buttonContainer = findViewById(R.id.buttonContainer);

		// Measurements
		CustomUiHelper uiHelper = new CustomUiHelper(m_context);
		int shortestDimenLength = uiHelper.getDisplayShortLength();
		// The dialog takes four fifths of the shorter display side, so a 720 px side gives 576 px
		// in either orientation.
		m_preferredWidth = (shortestDimenLength * 4) / 5;
		m_spacing = uiHelper.getPixelByRatio(ConstDef.SPACING_RATIO);
		m_textSize = uiHelper.getAdjustedTextSize(ConstDef.TEXTSIZE_DIALOG);
		m_buttonTextSize = m_textSize;

		// Colors
		m_foregroundColor = context.getResources().getColor(R.color.background);
		m_backgroundColor = context.getResources().getColor(R.color.foreground);

		// Layout
		rootLayout.setLayoutParams(new FrameLayout.LayoutParams(m_preferredWidth, LayoutParams.WRAP_CONTENT));
		rootLayout.setBackgroundColor(m_backgroundColor);
		rootLayout.setPadding(m_spacing, m_spacing, m_spacing, m_spacing);

		// Title
		m_title = findViewById(R.id.title);

		// Body
		m_bodyContainer = findViewById(R.id.bodyContainer);
		m_bodyContainer.setPadding(m_spacing, m_spacing, m_spacing, m_spacing);

		// Buttons
		buttonContainer.setPadding(0, m_spacing, 0, 0);
		m_positiveButton = findViewById(R.id.positiveButton);
		m_negativeButton = findViewById(R.id.negativeButton);
		// The negative button gets half the spacing on its right, and the positive button gets
		// half on its left in setNegativeButton. Together they make one full spacing between the
		// two buttons.
		m_negativeButton.setPadding(0, 0, m_spacing / 2, 0);
	}

	@Override
	public void setTitle(CharSequence title)
	{
		// Title
		m_title.setText(title);
		// The title is 1.2 times the body text size, so a 20 px body gives a 24 px title.
		m_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (m_textSize * 1.2));
		m_title.setTextColor(m_foregroundColor);
		m_title.setGravity(Gravity.CENTER);
	}

	/**
	 * Sets the dialog text.
	 * 
	 * @param text
	 *            The dialog text. Can be null.
	 */
	protected void setBodyText(CharSequence text)
	{
		// Clear
		m_bodyContainer.removeAllViews();
		// All three body references are reset, so setting text or an image removes any text input.
		// enableTextInput must be called after this to keep an input field.
		m_bodyText = null;
		m_bodyImage = null;
		m_editText = null;

		// Create text view
		if (text != null)
		{
			// Body text
			m_bodyText = new TextView(m_context);
			m_bodyText.setText(text);
			m_bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_textSize);
			m_bodyText.setTextColor(m_foregroundColor);
			m_bodyText.setGravity(Gravity.CENTER);
			m_bodyContainer.addView(m_bodyText);
			toggleBodyVisibility();
			// The width is set after addView because the container only supplies layout params
			// once the view is attached.
			m_bodyText.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		}
		else
		{
			// With no text the whole body area is hidden, not just emptied.
			m_bodyContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the dialog image.
	 * 
	 * @param bitmap
	 *            The bitmap. Can be null.
	 */
	protected void setBodyImage(Bitmap bitmap)
	{
		// Clear
		m_bodyContainer.removeAllViews();
		m_bodyText = null;
		m_bodyImage = null;
		m_editText = null;

		// Create image view
		if (bitmap != null)
		{
			// Body image
			m_bodyImage = new ImageView(m_context);
			m_bodyImage.setImageBitmap(bitmap);
			m_bodyImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			m_bodyContainer.addView(m_bodyImage);
			toggleBodyVisibility();
			m_bodyImage.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		}
		else
		{
			m_bodyContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Enables text input.
	 * 
	 * @param hint
	 *            The text hint. Can be null.
	 * @param hintTextColor
	 *            The text hint color.
	 */
	protected void enableTextInput(CharSequence hint, int hintTextColor)
	{
		// Text input is added only once. Later calls do nothing, so the first hint and hint colour
		// are kept until the body is reset.
		if (m_editText == null)
		{
			// Edit text
			m_editText = new EditText(m_context);
			// The field uses inverted colours so it stands out against the dialog background.
			// setForegroundColor keeps this inversion.
			m_editText.setBackgroundColor(m_foregroundColor);
			m_editText.setTextColor(m_backgroundColor);
			InputFilter[] editFilters = new InputFilter[]
			{ new InputFilter.LengthFilter(ConstDef.TEXT_INPUT_MAX_LENGTH) };
			m_editText.setFilters(editFilters);
			m_editText.setHint(hint);
			m_editText.setHintTextColor(hintTextColor);
			m_editText.setGravity(Gravity.CENTER);
			m_editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			// The field is appended after any text or image already in the body.
			m_bodyContainer.addView(m_editText, m_bodyContainer.getChildCount());
			toggleBodyVisibility();
			m_editText.getLayoutParams().width = LayoutParams.MATCH_PARENT;
			m_editText.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		}
	}

	/**
	 * Sets the positive button.
	 * 
	 * @param label
	 *            The button label. Can be null.
	 * @param onClickListener
	 *            The on click listener. Can be null.
	 */
	protected void setPositiveButton(String label, final View.OnClickListener onClickListener)
	{
		// Inflate button layout
		TextView positiveButtonLabel = new TextView(m_context);
		positiveButtonLabel.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		positiveButtonLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_buttonTextSize);
		positiveButtonLabel.setTextColor(m_backgroundColor);
		positiveButtonLabel.setBackgroundColor(m_foregroundColor);
		positiveButtonLabel.setGravity(Gravity.CENTER);
		// Any previous label is removed, so calling this again replaces the button rather than
		// stacking labels.
		m_positiveButton.removeAllViews();
		m_positiveButton.addView(positiveButtonLabel);

		if (label != null)
		{
			// Set label
			positiveButtonLabel.setText(Html.fromHtml(HtmlTagUtility.makeBold(HtmlTagUtility.makeBig(label))));
			// With a custom label the dialog does not dismiss itself. The given listener must call
			// dismiss, and a null listener leaves the button with no click action.
			m_positiveButton.setOnClickListener(onClickListener);
		}
		else
		{
			// Default label
			positiveButtonLabel.setText(Html.fromHtml(HtmlTagUtility.makeBold(HtmlTagUtility.makeBig(m_context.getString(R.string.button_ok)))));
			// Without a label the button shows the default OK text and only dismisses the dialog.
			// Any listener passed in is ignored.
			m_positiveButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dismiss();
				}
			});
		}
	}

	/**
	 * Sets the negative button.
	 * 
	 * @param label
	 *            The button label. Can be null.
	 * @param onClickListener
	 *            The on click listener. Can be null.
	 */
	protected void setNegativeButton(String label, final View.OnClickListener onClickListener)
	{
		m_negativeButton.removeAllViews();
		if (label != null)
		{
			// Inflate button layout
			TextView negativeButtonLabel = new TextView(m_context);
			negativeButtonLabel.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			negativeButtonLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_buttonTextSize);
			negativeButtonLabel.setTextColor(m_backgroundColor);
			negativeButtonLabel.setBackgroundColor(m_foregroundColor);
			negativeButtonLabel.setGravity(Gravity.CENTER);

			// Set label
			negativeButtonLabel.setText(Html.fromHtml(HtmlTagUtility.makeBold(HtmlTagUtility.makeBig(label))));
			m_negativeButton.setOnClickListener(onClickListener);
			m_negativeButton.addView(negativeButtonLabel);

			m_negativeButton.setVisibility(View.VISIBLE);
			m_positiveButton.setPadding(m_spacing / 2, 0, 0, 0);
		}
		else
		{
			// Hide the negative button and remove the padding for the
			// positive
			m_negativeButton.setVisibility(View.GONE);
			// With only the positive button visible it fills the row, so the half spacing meant
			// for the gap is removed.
			m_positiveButton.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * Gets the edit text.
	 * 
	 * @return The edit text or null if not applicable.
	 */
	protected String getEditText()
	{
		// This returns null when enableTextInput has not been called or a later body change
		// removed the field. An empty field returns "".
		return (m_editText != null) ? m_editText.getText().toString() : null;
	}

	/**
	 * Gets the preferred width of the dialog.
	 * 
	 * @return The preferred width of the dialog.
	 */
	protected int getPreferredWidth()
	{
		return m_preferredWidth;
	}

	/**
	 * Sets the foreground color.
	 * 
	 * @param foregroundColor
	 *            the foreground color
	 */
	protected void setForegroundColor(int foregroundColor)
	{
		m_foregroundColor = foregroundColor;

		// Update body text colors
		if (m_title != null)
		{
			m_title.setTextColor(m_foregroundColor);
		}
		if (m_bodyText != null)
		{
			m_bodyText.setTextColor(m_foregroundColor);
		}
		if (m_editText != null)
		{
			m_editText.setBackgroundColor(m_foregroundColor);
			m_editText.setTextColor(m_backgroundColor);
		}
	}

	/**
	 * Sets the background color.
	 * 
	 * @param backgroundColor
	 *            the background color
	 */
	protected void setBackgroundColor(int backgroundColor)
	{
		m_backgroundColor = backgroundColor;

		findViewById(R.id.rootLayout).setBackgroundColor(m_backgroundColor);
	}

	private void toggleBodyVisibility()
	{
		// Visibility
		if ((m_bodyText == null) && (m_bodyImage == null) && (m_editText == null))
		{
			m_bodyContainer.setVisibility(View.GONE);
		}
		else
		{
			m_bodyContainer.setVisibility(View.VISIBLE);
		}
	}
}
