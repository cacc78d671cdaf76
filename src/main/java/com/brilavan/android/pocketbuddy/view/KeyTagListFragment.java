/*
 * Shows the stored key tags as a list of checkable rows, and adds or removes them through one
 * action button and modal dialogs. The setters supply the controller service, the data access
 * object and an optional pending barcode, and they must be called before the view is created.
 * onViewCreated styles the fixed controls. onResume rebuilds the list and then opens the add
 * dialog for any pending barcode. Checking any row turns the action button into a remove button.
 * The check box list and the queried BarcodeData array stay index-aligned, so a delete can map
 * each box back to its record.
 */
package com.brilavan.android.pocketbuddy.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilavan.android.pocketbuddy.ConstDef;
import com.brilavan.android.pocketbuddy.R;
import com.brilavan.android.pocketbuddy.controller.ControllerService;
import com.brilavan.android.pocketbuddy.model.BarcodeData;
import com.brilavan.android.pocketbuddy.model.KeyTagDataAccess;
import com.brilavan.android.toolbox.HtmlTagUtility;
import com.brilavan.android.toolbox.LogHelper;
import com.brilavan.android.toolbox.PermissionHelper;
import com.brilavan.android.toolbox.ui.CustomUiHelper;

import java.util.ArrayList;
import java.util.List;

public class KeyTagListFragment extends Fragment {

    private static final String TAG_COMPONENT = "PocketBuddy-KeyTagListFragment";

    /**
     * Stored as the action button's tag to record its current mode; the click handlers compare the
     * tag by reference against these same constants, so the tag must be set from them.
     */
    private static final String TAG_ADD_BUTTON = "TAG_ADD_BUTTON";
    private static final String TAG_REMOVE_BUTTON = "TAG_REMOVE_BUTTON";

    /**
     * True only when the device has a camera and the camera permission is granted. It decides
     * whether a tap on add starts a scan or opens manual entry, whether a long press is handled,
     * and which hint is shown.
     */
    private boolean m_supportScanning = false;

    private ControllerService m_controllerService = null;
    private KeyTagDataAccess m_keyTagDataAccess = null;
    /**
     * A barcode handed in from outside, held until the next onResume with no open dialog; that
     * onResume opens the add dialog for it and then clears it.
     */
    private String m_newBarcode = null;

    /**
     * Result of the last query; position i matches position i in m_checkBoxList because
     * updateContent fills both in the same loop.
     */
    private BarcodeData[] m_barcodeDataList = null;

    private CustomUiHelper m_customUiHelper = null;
    private ViewGroup m_buttonContainer = null;
    private TextView m_signinButton = null;
    private TextView m_actionHint = null;
    private TextView m_actionButton = null;
    private List<CheckBox> m_checkBoxList = new ArrayList<CheckBox>();
    /**
     * The dialog currently on screen, or null; while it is non-null, onResume skips the refresh so
     * an open dialog is left as it is.
     */
    private CustomDialog m_dialog = null;

    private CheckBoxListener m_checkBoxListener = new CheckBoxListener();
    private ButtonClickListener m_ButtonClickListener = new ButtonClickListener();
    private LogHelper m_logHelper = new LogHelper(TAG_COMPONENT);

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.key_tag_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        // The data access must be set before the view is created; without it the controls are not
        // styled, and showKeyTagList is called on the activity with null instead.
        if (m_keyTagDataAccess == null) {
            // This should NEVER happen!
            m_logHelper.logError("onViewCreated, attempt to recover from NULL barcodeData");
            ((ViewActivity)getActivity()).showKeyTagList(null);

        } else {
            Activity activity = getActivity();
            PermissionHelper permissionHelper = new PermissionHelper(activity);
            m_customUiHelper = new CustomUiHelper(activity);

            // Scanning needs both the hardware and the permission; if either is missing, the add
            // button falls back to manual entry.
            m_supportScanning = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) &&
                    permissionHelper.hasPermission(PermissionHelper.eType.CAMERA);

            customizeLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ((ViewActivity)getActivity()).toggleSystemUiChange(false);

        // The list is only refreshed when no dialog is open; the dialog handlers refresh it
        // themselves after dismissing.
        if (m_dialog == null) {
            updateContent();

            if (m_newBarcode != null) {
                // There is a new in-coming barcode value, probably from scanning intent result
                addNewKeyTag(m_newBarcode);
                // Cleared so that a later resume does not open the dialog again for the same
                // barcode.
                m_newBarcode = null;
            }
        }
    }

    protected void setControllerService(ControllerService controllerService) {
        m_controllerService = controllerService;
    }

    protected void setKeyTagDataAccess(KeyTagDataAccess keyTagDataAccess) {
        m_keyTagDataAccess = keyTagDataAccess;
    }

    protected void setNewKeyTagBarcode(String barcode) {
        m_newBarcode = barcode;
    }

    /**
     * Styles the fixed controls and wires their listeners; it must run before updateContent,
     * because toggleActionButton writes to the buttons and the hint found here.
     */
    private void customizeLayout() {
        View view = getView();
        int fgColor = getResources().getColor(R.color.background);
        int bgColor = getResources().getColor(R.color.background_inverse);
        int boxColor = getResources().getColor(R.color.highlight);
        int padding = m_customUiHelper.getPixelByRatio(ConstDef.SPACING_RATIO);
        // Integer division, so an odd padding such as 31 px gives 15 px.
        int halfPadding = padding / 2; // for tighter padding

        m_buttonContainer = view.findViewById(R.id.buttonContainer);
        m_buttonContainer.setBackgroundColor(boxColor);

        view.setPadding(padding,padding,padding,padding);

        m_signinButton = view.findViewById(R.id.signInButton);
        m_actionHint = view.findViewById(R.id.actionHint);
        m_actionButton = view.findViewById(R.id.actionButton);

        m_signinButton.setText(Html.fromHtml(HtmlTagUtility.makeSmall(getString(R.string.button_signin))));
        m_customUiHelper.setTextSize(m_signinButton, ConstDef.TEXTSIZE_DEFAULT);
        m_customUiHelper.setTextViewColor(m_signinButton,
                getResources().getColor(R.color.foreground), bgColor, ConstDef.SPACING_RATIO_SMALL);
        m_signinButton.setBackgroundColor(fgColor);
        m_signinButton.setPadding(halfPadding,halfPadding,halfPadding,halfPadding);
        m_signinButton.setOnClickListener(m_ButtonClickListener);

        // A long press is only needed as the manual-entry route when a tap starts a scan.
        if (m_supportScanning) {
            m_actionButton.setOnLongClickListener(m_ButtonClickListener);
        }

        m_customUiHelper.setTextSize(m_actionHint, ConstDef.TEXTSIZE_DEFAULT);
        m_customUiHelper.setTextViewColor(m_actionHint, fgColor, bgColor, ConstDef.SPACING_RATIO_SMALL);

        // Fixed width taken from SPACING_RATIO_BIG, with the label right-aligned inside it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                m_customUiHelper.getPixelByRatio(ConstDef.SPACING_RATIO_BIG), ViewGroup.LayoutParams.WRAP_CONTENT);
        m_actionButton.setLayoutParams(params);
        m_actionButton.setGravity(Gravity.RIGHT);
        m_customUiHelper.setTextSize(m_actionButton, ConstDef.TEXTSIZE_BUTTON);
        m_customUiHelper.setTextViewColor(m_actionButton, fgColor, bgColor, ConstDef.SPACING_RATIO_SMALL);
        m_actionButton.setPadding(padding,padding,padding,padding);
        m_actionButton.setOnClickListener(m_ButtonClickListener);

        m_buttonContainer.setPadding(padding, 0, padding, 0);
    }

    /**
     * Re-queries all key tags and rebuilds every row from scratch, then resets the action button
     * mode and calls the activity's updateNotificationWidgetIfNeeded.
     */
    private void updateContent() {
        m_barcodeDataList = m_keyTagDataAccess.query(null);

        ViewGroup listContainer = getView().findViewById(R.id.listContainer);
        int padding = m_customUiHelper.getPixelByRatio(ConstDef.SPACING_RATIO);
        int smallPadding = m_customUiHelper.getPixelByRatio(ConstDef.SPACING_RATIO_SMALL);
        Context context = getActivity();

        // Both are cleared so indexes realign with the new query; stale boxes would otherwise be
        // counted by toggleActionButton and deleteCheckedItem.
        m_checkBoxList.clear();
        listContainer.removeAllViews();

        listContainer.setPadding(smallPadding,padding,smallPadding,padding);

        for (int i=0; i<m_barcodeDataList.length; i++) {
            listContainer.addView(createListItem(i));
        }

        toggleActionButton();

        ((ViewActivity)getActivity()).updateNotificationWidgetIfNeeded();
    }

    /**
     * Builds the row for record index: the description in bold, the barcode's companion value in
     * small bold, and a styled check box.
     */
    private View createListItem(int index) {
        LinearLayout result = new LinearLayout(getActivity());
        int fgColor = getResources().getColor(R.color.foreground);
        int bgColor = getResources().getColor(R.color.shadow);
        int padding = m_customUiHelper.getPixelByRatio(ConstDef.SPACING_RATIO);

        LinearLayout.inflate(getActivity(), R.layout.key_tag_list_item, result);

        TextView descriptionView = result.findViewById(R.id.description);
        descriptionView.setId(index);
        m_customUiHelper.setTextSize(descriptionView, ConstDef.TEXTSIZE_DEFAULT);
        m_customUiHelper.setTextViewColor(descriptionView, fgColor, bgColor, ConstDef.SPACING_RATIO_SMALL);
        descriptionView.setText(Html.fromHtml(HtmlTagUtility.makeBold(m_barcodeDataList[index].getDescription())));

        TextView barcodeTextView = result.findViewById(R.id.barcodeText);
        m_customUiHelper.setTextSize(barcodeTextView, ConstDef.TEXTSIZE_DEFAULT);
        m_customUiHelper.setTextViewColor(barcodeTextView, fgColor, bgColor, ConstDef.SPACING_RATIO_SMALL);
        barcodeTextView.setText(Html.fromHtml(HtmlTagUtility.makeBold(HtmlTagUtility.makeSmall(
                BarcodeHelper.getTagCompanionValue(m_barcodeDataList[index].getValue())))));

        CheckBox checkBox = result.findViewById(R.id.checkBox);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setButtonDrawable(createCheckboxDrawable());
        // For example, index 3 gets id -3.
        checkBox.setId(index*-1); // negative for BarcodeData index to differentiate from other Id
        // The tag holds the row's description text.
        checkBox.setTag(m_barcodeDataList[index].getDescription());
        checkBox.setOnClickListener(m_checkBoxListener);
        m_checkBoxList.add(checkBox);

        View rootLayout = result.findViewById(R.id.rootLayout);
        rootLayout.setPadding(padding, padding, padding, padding);

        // Rows alternate their background; index 0 uses the even color, index 1 the odd color.
        if (index % 2 == 0) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.list_even_background));
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.list_odd_background));
        }

        result.setPadding(0, 0, 0, m_customUiHelper.getPixelByRatio(ConstDef.SPACING_RATIO_SMALL));

        return result;
    }

    /**
     * Builds the check box image: a highlight fill when checked and a background fill otherwise,
     * both over the shadow color.
     */
    private Drawable createCheckboxDrawable() {
        StateListDrawable result = new StateListDrawable();
        // Both states share one size. For example, 80 px gives a corner radius of 40 and a gradient
        // radius of 60.
        int size = m_customUiHelper.getPixelByRatio(0.08f);
        int round = (int)(size / 2.0f);
        float gradientRadius = size * ConstDef.GRADIENT_RADIUS_RATIO;
        int bgColor = getResources().getColor(R.color.shadow);

        GradientDrawable selectedDrawable = m_customUiHelper.createGradientDrawable(size, round,
                gradientRadius, getResources().getColor(R.color.highlight), bgColor);

        GradientDrawable deselectedDrawable = m_customUiHelper.createGradientDrawable(size, round,
                gradientRadius, getResources().getColor(R.color.background), bgColor);

        // A StateListDrawable uses the first entry that matches; the negated state_checked entry
        // matches any unchecked box.
        result.addState(new int[] { android.R.attr.state_checked }, selectedDrawable);
        result.addState(new int[] { -android.R.attr.state_checked }, deselectedDrawable);

        return result;
    }

    /**
     * Picks the add or remove mode from the current check boxes. Any checked box gives the remove
     * label, TAG_REMOVE_BUTTON and the remove hint, and hides sign-in. Otherwise it gives the add
     * label and TAG_ADD_BUTTON, sign-in visibility comes from toggleSigninButton, and the hint
     * depends on scan support; an empty list always lands in add mode.
     */
    private void toggleActionButton() {
        m_logHelper.log("toggleActionButton");
        CharSequence buttonText = Html.fromHtml(HtmlTagUtility.makeBold(
                HtmlTagUtility.makeBig(getString(R.string.button_add))));
        String buttonTag = TAG_ADD_BUTTON;
        int buttonBg = getResources().getColor(R.color.highlight);
        boolean isAtLeastOneChecked = false;

        for (CheckBox checkBox : m_checkBoxList) {
            if (checkBox.isChecked()) {
                isAtLeastOneChecked = true;
            }
        }

        if (isAtLeastOneChecked) {
            buttonBg = getResources().getColor(R.color.highlight);
            buttonText = Html.fromHtml(HtmlTagUtility.makeBold(
                    HtmlTagUtility.makeBig(getString(R.string.button_remove))));
            buttonTag = TAG_REMOVE_BUTTON;
            m_signinButton.setVisibility(View.INVISIBLE);
            m_actionHint.setText(Html.fromHtml(HtmlTagUtility.makeSmall(
                    getString(R.string.remove_key_tag_hint))));

        } else {
            toggleSigninButton();

            if (m_supportScanning) {
                m_actionHint.setText(Html.fromHtml(HtmlTagUtility.makeSmall(
                        getString(R.string.add_key_tag_hint))));
            } else {
                m_actionHint.setText(Html.fromHtml(HtmlTagUtility.makeSmall(
                        getString(R.string.add_key_tag_no_scan_hint))));
            }
        }

        m_buttonContainer.setBackgroundColor(buttonBg);
        m_actionButton.setTag(buttonTag);
        m_actionButton.setText(buttonText);
    }

    /**
     * Sign-in is shown only when the service exists and reports no user id; with no service it
     * stays hidden.
     */
    private synchronized void toggleSigninButton() {
        m_logHelper.log("toggleSigninButton, m_controllerService.getFirebaseUserId() = " +
                (m_controllerService != null ? m_controllerService.getFirebaseUserId() : null));
        if (m_controllerService != null && m_controllerService.getFirebaseUserId() == null) {
            m_signinButton.setVisibility(View.VISIBLE);

        } else {
            m_signinButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Works with no dialog open and always leaves m_dialog null, so the next onResume refreshes
     * the list again.
     */
    private synchronized void dismissExistingDialog() {
        if (m_dialog != null) {
            m_dialog.dismiss();
        }
        m_dialog = null;
    }

    /**
     * Opens the add dialog in one of two steps. With a null value it asks for a barcode number,
     * and OK calls back here with the typed text, replacing that dialog with the second step. With
     * a value it renders the barcode and asks for a description; if the bitmap is null, an error
     * title is shown with an OK button only.
     */
    private synchronized void addNewKeyTag(String barcodeValue) {
        dismissExistingDialog();

        m_dialog = new CustomDialog(getActivity());
        AddDialogHandler dialogHandler = new AddDialogHandler(m_dialog, barcodeValue);
        m_dialog.setBackgroundColor(getResources().getColor(R.color.highlight));
        m_dialog.setPositiveButton(getString(R.string.button_ok), dialogHandler);
        m_dialog.setNegativeButton(getString(R.string.button_cancel), dialogHandler);

        if (barcodeValue == null) {
            m_dialog.setTitle(Html.fromHtml(HtmlTagUtility.makeBold(
                    getString(R.string.adding_key_tag))));
            m_dialog.enableTextInput(getString(R.string.enter_barcode_number),
                    getResources().getColor(R.color.highlight_inverse));

        } else {
            // The height is the dialog's preferred width times BARCODE_WIDTH_HEIGHT_RATIO,
            // truncated to an int.
            Bitmap bitmap = new BarcodeHelper().encodeAsBitmap(barcodeValue,
                    m_dialog.getPreferredWidth(), (int)(m_dialog.getPreferredWidth()*ConstDef.BARCODE_WIDTH_HEIGHT_RATIO),
                    getResources().getColor(R.color.foreground_barcode),
                    getResources().getColor(R.color.background));

            if (bitmap != null) {
                m_dialog.setTitle(Html.fromHtml(HtmlTagUtility.makeBold(
                        HtmlTagUtility.makeSmall(BarcodeHelper.getTagCompanionValue(barcodeValue)))));
                m_dialog.setBodyImage(bitmap);
                m_dialog.enableTextInput(getString(R.string.enter_description),
                        getResources().getColor(R.color.highlight_inverse));

            } else {
                m_dialog.setTitle(Html.fromHtml(HtmlTagUtility.makeBold(
                        getString(R.string.error_invalid_barcode))));
                m_dialog.setBackgroundColor(getResources().getColor(R.color.highlight));
                // Its OK goes through the handler, which saves nothing without a description and
                // clears m_dialog, so later resumes refresh the list again.
                m_dialog.setPositiveButton(getString(R.string.button_ok), dialogHandler);
                // Removes the cancel button, leaving OK as the only way out.
                m_dialog.setNegativeButton(null ,null);
            }
        }
        m_dialog.show();
    }

    /**
     * Handles both buttons of an add dialog; the barcode value it was built with tells which step
     * the dialog belongs to.
     */
    private class AddDialogHandler implements View.OnClickListener {

        private CustomDialog m_customDialog = null;
        private String m_barcodeValue = null;

        private AddDialogHandler(CustomDialog customDialog, String barcodeValue) {
            m_customDialog = customDialog;
            m_barcodeValue = barcodeValue;
        }

        @Override
        public void onClick(View view) {
            // Step one: OK goes straight to step two without a refresh, because addNewKeyTag
            // dismisses this dialog itself; cancel closes the dialog and refreshes.
            if (m_barcodeValue == null) {
                if (view.getId() == R.id.positiveButton) {
                    addNewKeyTag(m_customDialog.getEditText());
                } else {
                    dismissExistingDialog();
                    updateContent();
                }

            } else {
                // Step two: only OK saves, but either button closes the dialog and refreshes.
                if (view.getId() == R.id.positiveButton) {
                    saveNewBarcodeData();
                }
                dismissExistingDialog();
                updateContent();
            }
        }

        /**
         * Saves only when a non-blank description was typed. If replace reports success, the new
         * record also becomes the last active one and the controller's last update time is set to
         * the current clock.
         */
        private synchronized void saveNewBarcodeData() {
            if (m_customDialog != null && m_barcodeValue != null) {
                String description = m_customDialog.getEditText();
                if (description != null && description.trim().length() > 0) {
                    BarcodeData barcodeData = new BarcodeData(description, m_barcodeValue);
                    m_logHelper.log("AddDialogHandler, create new BarcodeData = " + barcodeData);
                    if (m_keyTagDataAccess.replace(barcodeData)) {
                        m_keyTagDataAccess.setLastActiveId(barcodeData.getId());
                        m_controllerService.setLastUpdateTime(System.currentTimeMillis());
                    }
                }
            }
        }
    }

    /**
     * Answers the delete confirmation through both the framework dialog callback and view clicks;
     * each path either deletes or unchecks the boxes, then closes the dialog and refreshes.
     */
    private class DeleteDialogHandler implements DialogInterface.OnClickListener, View.OnClickListener {

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Only BUTTON_POSITIVE deletes; the negative, neutral or any other button just
            // unchecks.
            if (i == DialogInterface.BUTTON_POSITIVE) {
                deleteCheckedItem();

            } else {
                clearCheckedItem();
            }

            dismissExistingDialog();
            updateContent();
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.positiveButton) {
                deleteCheckedItem();

            } else {
                clearCheckedItem();
            }

            dismissExistingDialog();
            updateContent();
        }

        /**
         * Deletes the record under each checked box, relying on box i matching
         * m_barcodeDataList[i]; the last active id is read once before the loop.
         */
        private synchronized void deleteCheckedItem() {
            String lastActiveBarcodeId = m_keyTagDataAccess.getLastActiveId();

            for (int i = 0; i < m_checkBoxList.size(); i++) {
                if (m_checkBoxList.get(i).isChecked()) {
                    BarcodeData barcodeData = m_barcodeDataList[i];
                    m_keyTagDataAccess.delete(barcodeData);
                    m_controllerService.setLastUpdateTime(System.currentTimeMillis());

                    // If last active barcode data is deleted, clear last active barcode value
                    if (lastActiveBarcodeId != null && barcodeData.getId().equals(lastActiveBarcodeId)) {
                        m_keyTagDataAccess.setLastActiveId(null);
                        // Cleared locally so that later deletions skip the comparison and
                        // setLastActiveId(null) runs at most once.
                        lastActiveBarcodeId = null;
                    }
                }
            }
        }
        /**
         * Only unchecks the boxes; the updateContent that follows rebuilds the rows anyway.
         */
        private synchronized void clearCheckedItem() {
            for (int i = 0; i < m_checkBoxList.size(); i++) {
                m_checkBoxList.get(i).setChecked(false);
            }
        }
    }

    /**
     * Each tap on a check box re-evaluates the action button mode.
     */
    private class CheckBoxListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            toggleActionButton();
        }
    }

    /**
     * One instance serves both the sign-in and the action button; its single DeleteDialogHandler
     * is reused for every confirmation.
     */
    private class ButtonClickListener implements View.OnClickListener, View.OnLongClickListener {

        private DeleteDialogHandler m_deleteDialogHandler = new DeleteDialogHandler();

        @Override
        public void onClick(View view) {
            m_logHelper.log("ButtonClickListener, onClick = " + view + "(" + view.getTag() + ")");
            if (view == m_signinButton) {
                m_logHelper.log("firebase auth");
                ((ViewActivity)getActivity()).signinWithGoogle();

            } else if (view == m_actionButton) {
                // A reference comparison against the constant that toggleActionButton stored as
                // the tag.
                if (view.getTag() == TAG_ADD_BUTTON) {
                    if (m_supportScanning) {
                        // With scanning, a tap starts a scan and manual entry is left to the long
                        // press.
                        new BarcodeHelper().requestScan(getActivity());

                    } else {
                        addNewKeyTag(null);
                    }

                } else {
                    confirmDeleteRequest();
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            m_logHelper.log("ButtonClickListener, onLongClick = " + view.getTag());
            boolean result = false;
            // Returns true only in add mode, so the press is consumed; in remove mode it returns
            // false, leaving the event unconsumed.
            if (view.getTag() == TAG_ADD_BUTTON) {
                addNewKeyTag(null);
                result = true;
            }
            return result;
        }

        /**
         * Opens one confirmation dialog if at least one box is checked and does nothing otherwise;
         * the break stops at the first checked box.
         */
        private void confirmDeleteRequest() {
            for (int i = 0; i < m_checkBoxList.size(); i++) {
                if (m_checkBoxList.get(i).isChecked()) {
                    m_dialog = new CustomDialog(getActivity());
                    m_dialog.setBackgroundColor(getResources().getColor(R.color.highlight));
                    m_dialog.setTitle(Html.fromHtml(HtmlTagUtility.makeBold(
                            getString(R.string.delete_selected_items))));
                    m_dialog.setPositiveButton(getString(R.string.button_yes), m_deleteDialogHandler);
                    m_dialog.setNegativeButton(getString(R.string.button_no), m_deleteDialogHandler);
                    m_dialog.show();
                    break;
                }
            }
        }
    }
}
