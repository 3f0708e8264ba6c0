/*
 * Runs the info gate screen on the form config at "/Config/InfoGate/Sample" served by the stub.
 * The form has two pages of inputs, list pickers, a photo picker and two checkboxes. The helpers
 * type into fields, confirm picker choices, answer the photo picker and read the latest popup. The
 * tests check the validation popups and the value map returned in the result intent. setUp waits
 * for the username field because the fields are built only after the config loads.
 */
package com.belravel.nba.mobile.accounts;

import static com.belravel.mff.national.StubServerProcess.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.mff.national.HostServices;
import com.belravel.mff.national.R;
import com.belravel.mff.national.StubServerProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.belravel.mff.national.HostRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.belravel.nba.mobile.accounts.register.emailFragment.ViewSearchKt.findViewsWithClass;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Native graphics lets Bitmap.compress produce real PNG bytes for pickPhoto.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoGateActivityTest {

    private ActivityController<InfoGateActivity> controller;
    private InfoGateActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServerProcess.start();
        HostServices.installProviders();
        controller = Robolectric.buildActivity(InfoGateActivity.class,
                new Intent().putExtra(InfoGateActivity.EXTRA_PATH, "/Config/InfoGate/Sample")).setup();
        activity = controller.get();
        idleUntil(() -> activity.findViewById(R.id.input_username) != null);
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void type(int id, String text) {
        EditText input = view(id);
        // Focusing first matters: moving focus away from a field is what validates it, as the
        // bad-phone check shows when typing the username rejects and clears the phone.
        input.requestFocus();
        input.setText(text);
    }

    /** Opens the picker of the input and confirms the named choice. */
    private void pick(int id, String name) {
        view(id).performClick();
        // The input's click opens a list dialog; the matching row is clicked and the positive
        // button confirms. A name that is not listed leaves no row clicked, but the dialog is
        // still confirmed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) shadowOf(list).performItemClick(i);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
    }

    private void fillFirstPage(String phone, String year) {
        type(R.id.input_username, "golazo");
        type(R.id.input_phone, phone);
        type(R.id.input_day, "17");
        type(R.id.input_month, "05");
        type(R.id.input_year, year);
        // Choosing "Mexico" here is what later returns favorite_team as "MEX".
        pick(R.id.info_gate_dropdown, "Mexico");
    }

    /** The opt-in box, then the terms box. */
    private List<CheckBox> checkBoxes() {
        return findViewsWithClass(view(R.id.info_gate_fields), CheckBox.class);
    }

    private void pressContinue() {
        view(R.id.register_button).performClick();
        idleUntil(() -> true);
    }

    /** Taps the photo and answers the picker with a 200 x 160 image, as the device's gallery does. */
    private void pickPhoto() {
        // Granting storage permission up front lets the tap go straight to the picker intent.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view(R.id.profile_image).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // Encodes a solid 200 x 160 bitmap as PNG, serves it from a media content URI and returns
        // that URI as the picker's result.
        Bitmap photo = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private String popupTitle() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getTitle().toString() : null;
    }

    @Test
    public void twoPagesCollectTheValues() {
        assertEquals("Your fan profile", ((TextView) view(R.id.page_title)).getText().toString());
        fillFirstPage("+52 55 1234 5678", "1990");
        pressContinue();
        // Continue loads the second page, and the test waits for its title.
        idleUntil(() -> "Where do you watch?".equals(((TextView) view(R.id.page_title)).getText().toString()));

        idleUntil(() -> view(R.id.input_country).hasOnClickListeners());
        pick(R.id.input_country, "United States");
        // The state and zip inputs appear only once United States is chosen.
        idleUntil(() -> view(R.id.input_state).getVisibility() == View.VISIBLE && view(R.id.input_state).hasOnClickListeners());
        assertEquals(View.VISIBLE, view(R.id.input_zip).getVisibility());
        pick(R.id.input_state, "Texas");
        type(R.id.input_address1, "1 Stadium Way");
        type(R.id.input_city, "Arlington");
        type(R.id.input_zip, "76011");
        pickPhoto();
        // With only the opt-in box checked, Continue stops with "Missing information"; checking
        // both boxes lets the form finish.
        checkBoxes().get(0).setChecked(true);
        pressContinue();
        assertEquals("Missing information", popupTitle());
        checkBoxes().forEach(box -> box.setChecked(true));
        pressContinue();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        HashMap<?, ?> values = (HashMap<?, ?>) shadowOf(activity).getResultIntent().getSerializableExtra(InfoGateActivity.EXTRA_VALUES);
        assertEquals("golazo", values.get("username"));
        assertEquals("MEX", values.get("favorite_team"));
        // Day 17, month 05 and year 1990 combine into "1990-05-17T00:00:00".
        assertEquals("1990-05-17T00:00:00", values.get("birth_date"));
        assertEquals("US", values.get("address_country"));
        assertEquals("TX", values.get("address_state"));
        assertEquals("76011", values.get("address_postal"));
        assertEquals("true", values.get("email_optin"));
        // terms_accepted holds a string starting "20" rather than "true", and profile_photo holds
        // the encoded image, longer than 100 characters.
        assertTrue(((String) values.get("terms_accepted")).startsWith("20"));
        assertTrue(((String) values.get("profile_photo")).length() > 100);
    }

    private String popupMessage() {
        // Reads the message body of the latest dialog; it fails when no dialog has been shown.
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void missingValueBadPhoneAndUnderAgeStopContinue() {
        // Continue on an empty first page stops with "Missing information".
        pressContinue();
        assertEquals("Missing information", popupTitle());

        type(R.id.input_phone, "call me");
        type(R.id.input_username, "golazo");
        assertEquals("Invalid phone number", popupTitle());
        assertEquals("", ((TextView) view(R.id.input_phone)).getText().toString());

        // Ten years before the current year makes the user 10, so Continue shows the age message
        // and the first page stays.
        fillFirstPage("5512345678", String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 10));
        pressContinue();
        assertEquals("You must be at least 18 years old.", popupMessage());
        assertEquals("Your fan profile", ((TextView) view(R.id.page_title)).getText().toString());
    }

    @Test
    public void countryOutsideTheAllowedListStopsContinue() {
        fillFirstPage("5512345678", "1990");
        pressContinue();
        idleUntil(() -> view(R.id.input_country) != null && view(R.id.input_country).hasOnClickListeners());
        // Mexico is outside the allowed country list, so picking it shows the popup at once, and
        // Continue shows it again even with both boxes checked.
        pick(R.id.input_country, "Mexico");
        assertEquals("Location not available", popupTitle());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        checkBoxes().forEach(box -> box.setChecked(true));
        pressContinue();
        assertEquals("Location not available", popupTitle());
    }

    @Test
    public void skipAndTermsLink() {
        view(R.id.t_and_c_button).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        // The terms link opens a view intent on the stub's /terms address.
        assertEquals("http://127.0.0.1:8765/terms", terms.getDataString());

        // Skip finishes at once with RESULT_CANCELED.
        view(R.id.skip_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
