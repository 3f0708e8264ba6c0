/*
 * Collects optional demographic details for account registration: a phone number, a gender choice
 * from two toggle buttons that exclude each other, and a birth date picked in a dialog.
 * onCreateView wires every control. The date dialog writes into the dobCal, displayDob and isoDob
 * fields, which completeDemographicsStep later reads along with the phone text and the toggle
 * states. The host activity must implement RegistrationWorkflowListener; it is captured in
 * onAttach, cleared in onDetach, and receives the step result tagged
 * RegistrationState.DEMOGRAPHICS when the create-account button is pressed.
 */
package com.belravel.nba.mobile.accounts.register;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.mff.national.R;
import com.belravel.nba.mobile.accounts.data.RegistrationData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DemographicsFragment extends Fragment {

    public static String EMAIL_TOOLTIP_TEXT;
    public static String PHONE_TOOLTIP_TEXT;

    private static final int OVERLAY_FADE_DURATION = 250;

    private boolean nameRequired = true;

    private EditText phoneEdit;

    private TextView dobEdit;

    private View maleButton;
    private View femaleButton;
    private View buttonNext;

    private View tooltipOverlay;
    private View tooltipOverlayButton;
    private TextView tooltipText;

    private View emailTooltip;
    private View phoneTooltip;

    private RegistrationWorkflowListener listener;

    /**
     * Mirrors whether the tooltip overlay was last shown or hidden; it is set at once, not when
     * the fade ends.
     */
    private boolean tooltipVisible = false;

    private EditText fName;
    private EditText lName;

    private boolean clearDob;

    /**
     * Date last confirmed in the picker; null until the date field is first tapped, and kept after
     * a cancel so the dialog reopens on that date.
     */
    private Calendar dobCal;
    private boolean isMale;
    private boolean isFemale;

    /**
     * Both are set together by the picker: displayDob is shown in the field and isoDob is what
     * completeDemographicsStep sends; a cancel resets them to empty text and null.
     */
    private String displayDob;
    private String isoDob;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yc_demographics_fragment, container, false);

        phoneEdit = view.findViewById(R.id.register_input_phone);
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneEdit.setOnEditorActionListener(null);

        dobEdit = view.findViewById(R.id.register_input_dob);
        dobEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Created lazily so the first dialog opens on the current date.
                if (dobCal == null) {
                    dobCal = Calendar.getInstance();
                }
                int year = dobCal.get(Calendar.YEAR);
                int month = dobCal.get(Calendar.MONTH);
                int day = dobCal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        DLog.v("YCAuth", "Date picker UPDATED: year: " + year + " month: " + monthOfYear + " day: " + dayOfMonth);
                        // monthOfYear is zero-based like Calendar.MONTH, so it goes in unchanged;
                        // hours, minutes and seconds are zeroed so the ISO text carries midnight.
                        dobCal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);

                        DLog.v("YCAuth", "Date picker dimsissed with date: year: " + dobCal.get(Calendar.YEAR) + " month: " + dobCal.get(Calendar.MONTH) + " day: " + dobCal.get(Calendar.DAY_OF_MONTH));

                        try {
                            // With these patterns, picking 5 March 1990 gives "March 5, 1990" for
                            // display in an English locale and "1990-03-05T00:00:00Z" for the
                            // request; the Z is literal text, not a time-zone conversion.
                            displayDob = DateFormatter.formatDate(dobCal.getTime(), new SimpleDateFormat("MMMM d',' yyyy"));
                            isoDob = DateFormatter.formatDate(dobCal.getTime(), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"));
                        } catch (ParseException e) {
                            // When formatting throws, both values become the text "null", and that
                            // text is also shown in the field.
                            displayDob = "null";
                            isoDob = "null";
                            e.printStackTrace();
                        }

                        dobEdit.setText(displayDob);

                        DLog.v("YCAuth", "Human readable date: " + displayDob);
                        DLog.v("YCAuth", "Iso date: " + isoDob);
                    }
                }, year, month, day);
                picker.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DLog.v("YCAuth", "Date picker CANCELED with date: year: " + dobCal.get(Calendar.YEAR) + " month: " + dobCal.get(Calendar.MONTH) + " day: " + dobCal.get(Calendar.DAY_OF_MONTH));
                        // Cancelling clears any earlier choice: with isoDob null,
                        // completeDemographicsStep leaves the birth date unset.
                        displayDob = "";
                        isoDob = null;

                        dobEdit.setText(displayDob);

                        DLog.v("YCAuth", "Human readable date: " + displayDob);
                        DLog.v("YCAuth", "Iso date: " + isoDob);
                    }
                });
                picker.show();
            }
        });

        maleButton = view.findViewById(R.id.button_segmented_left);
        maleButton.setSelected(false);
        maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping toggles this button and always clears the other, so at most one gender
                // is selected; tapping the selected one leaves none.
                maleButton.setSelected(!maleButton.isSelected());
                femaleButton.setSelected(false);
            }
        });

        femaleButton = view.findViewById(R.id.button_segmented_right);
        femaleButton.setSelected(false);
        femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maleButton.setSelected(false);
                femaleButton.setSelected(!femaleButton.isSelected());
            }
        });

        buttonNext = view.findViewById(R.id.next_button);

        TextView nextText = buttonNext.findViewById(R.id.button_text);
        nextText.setText("CREATE ACCOUNT");


        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                completeDemographicsStep();
            }
        });

        // The button starts enabled because nothing on this step is required before submitting.
        setNextButtonEnabled(true);
        return view;
    }


    /**
     * Sets the text, then fades the overlay in over OVERLAY_FADE_DURATION ms; visibility switches
     * at once and the animation only affects alpha.
     */
    public void showTooltip(String copy) {
        tooltipText.setText(copy);
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(OVERLAY_FADE_DURATION);
        anim.setRepeatCount(0);
        tooltipOverlay.startAnimation(anim);
        tooltipOverlay.setVisibility(View.VISIBLE);
        tooltipVisible = true;
    }

    /**
     * Starts a fade-out, then sets the overlay GONE straight away and records it as hidden.
     */
    public void hideTooltip() {
        AlphaAnimation anim = new AlphaAnimation(1, 0);
        anim.setDuration(OVERLAY_FADE_DURATION);
        anim.setRepeatCount(0);
        tooltipOverlay.startAnimation(anim);
        tooltipOverlay.setVisibility(View.GONE);
        tooltipVisible = false;
    }

    public boolean isTooltipShowing() {
        return tooltipVisible;
    }

    /**
     * Enables both the container and its inner label so the label's enabled-state styling follows
     * the button.
     */
    private void setNextButtonEnabled(boolean enabled) {
        buttonNext.setEnabled(enabled);
        TextView nextText = buttonNext.findViewById(R.id.button_text);
        nextText.setEnabled(enabled);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that cannot receive step results is rejected as soon as the fragment is attached.
        if (activity instanceof RegistrationWorkflowListener) {
            listener = (RegistrationWorkflowListener) activity;
        } else {
            throw new ClassCastException(activity.toString()
                    + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    /**
     * Builds a fresh RegistrationData holding only what was entered: empty phone text, no selected
     * gender or an unset date leave the matching field unset. Example: phone "555" with the female
     * toggle on and a cancelled date yields the phone and gender "female" only.
     */
    public void completeDemographicsStep() {

        String phoneNo = phoneEdit.getText().toString();

        RegistrationData data = new RegistrationData();

        if (phoneNo != null && !phoneNo.equals("")) {
            data.setPhoneNo(phoneNo);
        }

        if (maleButton.isSelected()) {
            data.setGender("male");
        } else if (femaleButton.isSelected()) {
            data.setGender("female");
        }

        if (isoDob != null && !isoDob.equals("")) {
            data.setDob(isoDob);
        }

        listener.onStepCompleted(RegistrationState.DEMOGRAPHICS, data);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Accepts every state, since each field here is optional.
     */
    public boolean validate() {

        return true;
    }


    public interface OnNextClickedListener {
        void onNextClicked(int step);
    }
}
