/*
 * Shows the email step of account registration: an email field and a confirmation field, plus
 * name, phone, birth-date and address groups that each appear only when the step config's
 * extraData flag asks for them. onCreate takes the cached RegistrationData, from saved state first
 * and then from the arguments, along with the config. onCreateView binds the views with
 * ButterKnife, applies the flags and refills fields from the cached data, and onViewCreated may
 * embed an info-gate sub-form named by the config. Every text change reruns validate and
 * validateName. The next button runs completeEmailStep, which rechecks the input, copies only the
 * enabled fields into a new RegistrationData and passes it to the host's
 * RegistrationWorkflowListener with RegistrationState.EMAIL.
 */
package com.belravel.nba.mobile.accounts.register;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.Popup;
import com.belravel.mff.national.R;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.register.emailFragment.InfoGateSignupFragment;

import java.text.ParseException;
import java.util.Calendar;

public class EmailFragment extends Fragment {

    /**
     * Bundle keys for the cached registration data and the step config; onCreate also looks for
     * the data key in saved state.
     */
    public static final String ARGUMENT_REG_DATA = "email fragment registration data";
    public static final String ARGUMENT_CONFIG = "email fragment config data";
    public static String EMAIL_TOOLTIP_TEXT;
    public static String PHONE_TOOLTIP_TEXT;

    private static final int OVERLAY_FADE_DURATION = 250;

    @BindView(R.id.register_input_email) EditText emailEdit;
    @BindView(R.id.register_input_confirm_email) EditText confirmEmailEdit;

    @BindView(R.id.input_fullname_group) View nameGroup;
    @BindView(R.id.register_input_fName) EditText fName;
    @BindView(R.id.register_input_LName) EditText lName;
    @BindView(R.id.input_phone_group) View phoneGroup;
    @BindView(R.id.register_input_phone) EditText phoneEdit;
    @BindView(R.id.register_input_dob_group) View dobGroup;
    @BindView(R.id.register_input_date_picker) DatePicker dob;
    @BindView(R.id.register_input_address_group) View addressGroup;
    @BindView(R.id.register_input_street) EditText street;
    @BindView(R.id.register_input_unit) EditText address2;
    @BindView(R.id.register_input_city) EditText city;
    @BindView(R.id.register_input_state) EditText state;
    @BindView(R.id.register_input_postal) EditText zip;

    @BindView(R.id.next_button) View buttonNext;

    private View tooltipOverlay;
    private View tooltipOverlayButton;
    private TextView tooltipText;

    private View emailTooltip;
    private View phoneTooltip;

    /**
     * Null unless the config supplies an info workflow id; when present it takes part in
     * validation and is handed the step data.
     */
    @Nullable
    InfoGateSignupFragment infoGate;

    private RegistrationWorkflowListener listener;

    private Unbinder unbinder;

    /**
     * Result of the latest validation; it starts false until input is checked.
     */
    private boolean nextEnabled = false;
    private boolean tooltipVisible = false;

    /**
     * Previously entered values used to refill the form; when null, every field keeps its default.
     */
    private RegistrationData cachedData;

    private SSOConfigData.WorkflowStepConfig config;

    /**
     * Supplies an empty argument bundle holding neither data nor config.
     */
    public static EmailFragment newInstance() {
        EmailFragment f = new EmailFragment();

        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

    /**
     * Both values are stored as Serializable under the keys read back in onCreate; a null config
     * is stored as null.
     */
    public static EmailFragment newInstance(@NonNull RegistrationData data, @Nullable SSOConfigData.WorkflowStepConfig config) {
        EmailFragment f = new EmailFragment();

        Bundle args = new Bundle();
        args.putSerializable(EmailFragment.ARGUMENT_REG_DATA, data);
        args.putSerializable(EmailFragment.ARGUMENT_CONFIG, config);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // A saved state that holds the registration data takes precedence. Config is always read
        // from the arguments.
        if (savedInstanceState != null && savedInstanceState.containsKey(ARGUMENT_REG_DATA)) {
            cachedData = (RegistrationData) savedInstanceState.getSerializable(ARGUMENT_REG_DATA);
        } else {
            cachedData = (RegistrationData) getArguments().getSerializable(ARGUMENT_REG_DATA);
        }

        config = (SSOConfigData.WorkflowStepConfig) getArguments().getSerializable(ARGUMENT_CONFIG);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yc_register_email_fragment, container, false);

        // Binding must run before any bound field below is touched; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // Reads the optional birthday settings; the offset is a string count of years, parsed by
        // getBirthdayOffset.
        final String dobTitle = (String) config.extraData.get("birthday_title");
        final String dobOffset = (String) config.extraData.get("birthday_default_date_year_offset");

        // Each group appears only when its config flag is true, and completeEmailStep also skips
        // the fields of hidden groups.
        phoneGroup.setVisibility(isPhoneRequired() ? View.VISIBLE : View.GONE);
        nameGroup.setVisibility(isNameRequired() ? View.VISIBLE : View.GONE);
        dobGroup.setVisibility(isDOBRequired() ? View.VISIBLE : View.GONE);
        addressGroup.setVisibility(isAddressRequired() ? View.VISIBLE : View.GONE);

        if (cachedData != null) {

            if (cachedData.getEmail() != null) {
                DLog.v("SSO", "Found data in email frag and setting email: " + cachedData.getEmail());
                // An empty stored email or confirmation leaves the field untouched.
                if (cachedData.getEmail().length() > 0) {
                    emailEdit.setText(cachedData.getEmail());
                }
            }

            if (cachedData.getConfirmEmail() != null) {
                DLog.v("SSO", "Found data in email frag and setting confirm email: " + cachedData.getConfirmEmail());
                if (cachedData.getConfirmEmail().length() > 0) {
                    confirmEmailEdit.setText(cachedData.getConfirmEmail());
                }
            }

            if (cachedData.getFirst() != null) {
                fName.setText(cachedData.getFirst());
            }

            if (cachedData.getLast() != null) {
                lName.setText(cachedData.getLast());
            }

            // The picker starts on the stored ISO birth date. If none is stored or it fails to
            // parse, it starts on today shifted by the configured offset; for example "-18" moves
            // it back 18 years.
            Calendar cal = Calendar.getInstance();
            if (cachedData.getDob() != null) {
                try {
                    cal.setTime(DateFormatter.parseIso8601(cachedData.getDob()));
                } catch (ParseException e) {
                    cal.add(Calendar.YEAR, getBirthdayOffset(dobOffset));
                }
            } else {
                cal.add(Calendar.YEAR, getBirthdayOffset(dobOffset));
            }

            DatePicker.OnDateChangedListener listener = new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    nextEnabled = validate() && validateName();
                    setNextButtonEnabled(nextEnabled);
                }
            };

            // The picker is initialised and gets its change listener only when cached data exists;
            // each date change reruns both validations.
            dob.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), listener);

            if (cachedData.getAddress1() != null) {
                street.setText(cachedData.getAddress1());
            }

            if (cachedData.getAddress2() != null) {
                address2.setText(cachedData.getAddress2());
            }

            if (cachedData.getCity() != null) {
                city.setText(cachedData.getCity());
            }

            if (cachedData.getState() != null) {
                state.setText(cachedData.getState());
            }

            if (cachedData.getPostalCode() != null) {
                zip.setText(cachedData.getPostalCode());
            }
        }

        TextView nextText = buttonNext.findViewById(R.id.button_text);
        nextText.setText(getString(R.string.next));

        setNextButtonEnabled(nextEnabled);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The sub-form goes into the info_gate_fragment_stuff container. Its callback reruns
        // validation whenever it reports a change, and returns null because the callback must
        // yield a value.
        if (config.extraData.containsKey("info_workflow_uuid")) {
            infoGate = InfoGateSignupFragment.Companion.attach((String) config.extraData.get("info_workflow_uuid"),
                    this,
                    R.id.info_gate_fragment_stuff,
                    b -> {
                        nextEnabled = validate() && validateName();
                        setNextButtonEnabled(nextEnabled);
                        return null;
                    });
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding drops the references to the destroyed views; nulling the Unbinder keeps a
        // later call from unbinding again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Runs after each edit in any of these nine fields; the phone field is not listed, so typing a
     * phone number does not trigger revalidation.
     */
    @OnTextChanged(value = {
            R.id.register_input_email,
            R.id.register_input_confirm_email,
            R.id.register_input_LName,
            R.id.register_input_fName,
            R.id.register_input_street,
            R.id.register_input_unit,
            R.id.register_input_city,
            R.id.register_input_state,
            R.id.register_input_postal
    },callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onInputChanged(Editable s) {

        DLog.v("SSO", "after text changed");
        nextEnabled = validate() && validateName();
        setNextButtonEnabled(nextEnabled);
    }

    @OnClick(R.id.next_button)
    void onNextClicked() {
        completeEmailStep();
    }

    /**
     * Converts the offset string to years; null or non-numeric text yields 0, which keeps the
     * default date on today. Example: "-21" gives -21 and "abc" gives 0.
     */
    private int getBirthdayOffset(String dobOffset) {
        int ret = 0;

        try {
            ret = Integer.parseInt(dobOffset);
        } catch (NumberFormatException e) {

        }

        return ret;
    }

    /**
     * Here and in the three checks below, a missing key means false; a present value is unboxed as
     * a Boolean, so any other type fails the cast.
     */
    private boolean isNameRequired() {
        return config.extraData.containsKey("show_name") ? (boolean) config.extraData.get("show_name") : false;
    }

    private boolean isPhoneRequired() {
        return config.extraData.containsKey("show_phone") ? (boolean) config.extraData.get("show_phone") : false;
    }

    private boolean isDOBRequired() {
        return config.extraData.containsKey("show_birthday") ? (boolean) config.extraData.get("show_birthday") : false;
    }

    private boolean isAddressRequired() {
        return config.extraData.containsKey("show_address") ? (boolean) config.extraData.get("show_address") : false;
    }


    /**
     * Fades the overlay in over OVERLAY_FADE_DURATION ms; visibility and the flag change at once,
     * not when the fade ends.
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

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a RegistrationWorkflowListener is rejected at attach time.
        if (activity instanceof RegistrationWorkflowListener) {
            listener = (RegistrationWorkflowListener) activity;
        } else {
            throw new ClassCastException(activity.toString()
                    + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    public void completeEmailStep() {

        // Failing validation shows a generic error and stops. validate does not reject a
        // confirmation that differs from the email, so that case is checked separately below.
        if (!validate()) {
            Popup.actionPopup(getActivity(), requireContext().getString(R.string.infogate_generic_error_header), requireContext().getString(R.string.infogate_generic_error_body), () -> {}, getString(com.belravel.vrplayer.R.string.ok));
            return;
        }

        String email = emailEdit.getText().toString().trim();
        String confirm = confirmEmailEdit.getText().toString().trim();

        // The comparison and the values stored afterwards use the trimmed text.
        if (!confirm.equals(email)) {
            Popup.popup(requireActivity(), getString(R.string.infogate_email_dont_match_header), getString(R.string.infogate_email_dont_match_body));
            return;
        }

        // Starts from an empty object, so fields whose groups are hidden stay unset instead of
        // carrying view text.
        RegistrationData data = new RegistrationData();

        data.setEmail(email);
        data.setConfirmEmail(confirm);

        if (isPhoneRequired()) {
            data.setPhoneNo(phoneEdit.getText().toString());
        }

        if (isNameRequired()) {
            data.setFirst(fName.getText().toString());
            data.setLast(lName.getText().toString());
        }

        // Only the date parts are taken from the picker, so the calendar keeps the current time of
        // day before it is formatted with the shared ISO formatter.
        if (isDOBRequired()) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, dob.getYear());
            cal.set(Calendar.MONTH, dob.getMonth());
            cal.set(Calendar.DAY_OF_MONTH, dob.getDayOfMonth());
            data.setDob(DateFormatter.DATE_FORMATTER_ISO_8601.format(cal.getTime()));
        }

        if (isAddressRequired()) {
            data.setAddress1(street.getText().toString());

            // The unit line is optional and is sent only when non-empty; the other address fields
            // are sent as typed.
            if (address2.getText().length() > 0) {
                data.setAddress2(address2.getText().toString());
            }

            data.setCity(city.getText().toString());
            data.setState(state.getText().toString());
            data.setPostalCode(zip.getText().toString());
        }

        // The info gate is handed the data before the listener receives it.
        if (infoGate != null) {
            infoGate.setValues(data);
        }

        listener.onStepCompleted(RegistrationState.EMAIL, data);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public boolean validate() {

        // The info-gate sub-form is checked first; when it is invalid, nothing else is examined.
        if (infoGate != null && !infoGate.isValid()) {
            return false;
        }

        String email = emailEdit.getText().toString().trim();
        String confirm = confirmEmailEdit.getText().toString().trim();

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            DLog.v("SSO", "Email not valid: " + email);
            return false;
        }

        if (!confirm.equals(email)) {
            confirmEmailEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_close, 0);
        } else {
            confirmEmailEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_check, 0);
        }

        if (isDOBRequired()) {
        }

        // When the address group is shown, street, city, state and postal code must each be
        // non-empty; the unit line may be blank.
        if (isAddressRequired()) {
            if (street.getText().length() == 0 || city.getText().length() == 0 || state.getText().length() == 0 || zip.getText().length() == 0) {
                return false;
            }
        }

        return true;
    }

    public boolean validateName() {
        // Hidden name fields always pass.
        if (!isNameRequired()) {
            return true;
        }

        // The fields are null after onDestroyView unbinds them, and then the check fails.
        if (fName == null || lName == null) {
            return false;
        }

        // Each name needs at least one character from the class, so a blank name fails; for
        // example "O'Neil" passes while "José" fails because é lies outside A–Z.
        return fName.getText().toString().matches("[a-zA-Z-' ]+") && lName.getText().toString().matches("[a-zA-Z-' ]+");
    }

    // Does nothing: the next button is never disabled here.
    private void setNextButtonEnabled(boolean enabled) {
    }
}
