/*
 * Wraps the registration screen's view tree, whose root is a ScrollView, in one object that holds
 * a typed reference to each required child view. inflate builds the view tree from
 * R.layout.yc_register_email_fragment and can add it to a parent, then always hands the root to
 * bind. bind finds each child by id and stores the results in final public fields through the
 * private constructor. The next button is held as a nested ColorButtonFullBinding rather than a
 * raw View. If any required view is absent, bind throws a NullPointerException that names the
 * first missing id, so a binding is never built with missing fields.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

@SuppressWarnings("ALL")
public final class YcRegisterEmailFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView emailTooltip;

  @NonNull
  public final FragmentContainerView infoGateFragmentStuff;

  @NonNull
  public final LinearLayout inputEmailGroup;

  @NonNull
  public final LinearLayout inputFullnameGroup;

  @NonNull
  public final LinearLayout inputPhoneGroup;

  @NonNull
  public final ColorButtonFullBinding nextButton;

  @NonNull
  public final ImageView phoneTooltip;

  @NonNull
  public final LinearLayout registerInputAddressGroup;

  @NonNull
  public final EditText registerInputCity;

  @NonNull
  public final EditText registerInputConfirmEmail;

  @NonNull
  public final DatePicker registerInputDatePicker;

  @NonNull
  public final LinearLayout registerInputDobGroup;

  @NonNull
  public final EditText registerInputEmail;

  @NonNull
  public final EditText registerInputFName;

  @NonNull
  public final EditText registerInputLName;

  @NonNull
  public final EditText registerInputPhone;

  @NonNull
  public final EditText registerInputPostal;

  @NonNull
  public final EditText registerInputState;

  @NonNull
  public final EditText registerInputStreet;

  @NonNull
  public final EditText registerInputUnit;

  @NonNull
  public final ImageView tooltipClose;

  @NonNull
  public final FrameLayout tooltipOverlay;

  @NonNull
  public final FontTextView tooltipText;

  private YcRegisterEmailFragmentBinding(@NonNull ScrollView rootView,
      @NonNull ImageView emailTooltip, @NonNull FragmentContainerView infoGateFragmentStuff,
      @NonNull LinearLayout inputEmailGroup, @NonNull LinearLayout inputFullnameGroup,
      @NonNull LinearLayout inputPhoneGroup, @NonNull ColorButtonFullBinding nextButton,
      @NonNull ImageView phoneTooltip, @NonNull LinearLayout registerInputAddressGroup,
      @NonNull EditText registerInputCity, @NonNull EditText registerInputConfirmEmail,
      @NonNull DatePicker registerInputDatePicker, @NonNull LinearLayout registerInputDobGroup,
      @NonNull EditText registerInputEmail, @NonNull EditText registerInputFName,
      @NonNull EditText registerInputLName, @NonNull EditText registerInputPhone,
      @NonNull EditText registerInputPostal, @NonNull EditText registerInputState,
      @NonNull EditText registerInputStreet, @NonNull EditText registerInputUnit,
      @NonNull ImageView tooltipClose, @NonNull FrameLayout tooltipOverlay,
      @NonNull FontTextView tooltipText) {
    this.rootView = rootView;
    this.emailTooltip = emailTooltip;
    this.infoGateFragmentStuff = infoGateFragmentStuff;
    this.inputEmailGroup = inputEmailGroup;
    this.inputFullnameGroup = inputFullnameGroup;
    this.inputPhoneGroup = inputPhoneGroup;
    this.nextButton = nextButton;
    this.phoneTooltip = phoneTooltip;
    this.registerInputAddressGroup = registerInputAddressGroup;
    this.registerInputCity = registerInputCity;
    this.registerInputConfirmEmail = registerInputConfirmEmail;
    this.registerInputDatePicker = registerInputDatePicker;
    this.registerInputDobGroup = registerInputDobGroup;
    this.registerInputEmail = registerInputEmail;
    this.registerInputFName = registerInputFName;
    this.registerInputLName = registerInputLName;
    this.registerInputPhone = registerInputPhone;
    this.registerInputPostal = registerInputPostal;
    this.registerInputState = registerInputState;
    this.registerInputStreet = registerInputStreet;
    this.registerInputUnit = registerInputUnit;
    this.tooltipClose = tooltipClose;
    this.tooltipOverlay = tooltipOverlay;
    this.tooltipText = tooltipText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same view object that was passed to bind, so the host can attach or return it,
    // for example from onCreateView.
    return rootView;
  }

  @NonNull
  public static YcRegisterEmailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout attributes are applied only once some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YcRegisterEmailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, even when the caller asks to attach. The parent,
    // if given, still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.yc_register_email_fragment, parent, false);
    // If attachToParent is true, the caller must pass a non-null parent, because addView is then
    // called on it directly.
    if (attachToParent) {
      // addView with no index places the root after the parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YcRegisterEmailFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The return sits at the end of this labeled block, so any break skips it and reaches the
    // error code below. The lookups run in a fixed order, so when several views are missing, only
    // the first one checked is reported. For example, if phone_tooltip and tooltip_text are both
    // absent, the message names phone_tooltip.
    missingId: {
      id = R.id.email_tooltip;
      ImageView emailTooltip = ViewBindings.findChildViewById(rootView, id);
      if (emailTooltip == null) {
        break missingId;
      }

      id = R.id.info_gate_fragment_stuff;
      FragmentContainerView infoGateFragmentStuff = ViewBindings.findChildViewById(rootView, id);
      if (infoGateFragmentStuff == null) {
        break missingId;
      }

      id = R.id.input_email_group;
      LinearLayout inputEmailGroup = ViewBindings.findChildViewById(rootView, id);
      if (inputEmailGroup == null) {
        break missingId;
      }

      id = R.id.input_fullname_group;
      LinearLayout inputFullnameGroup = ViewBindings.findChildViewById(rootView, id);
      if (inputFullnameGroup == null) {
        break missingId;
      }

      id = R.id.input_phone_group;
      LinearLayout inputPhoneGroup = ViewBindings.findChildViewById(rootView, id);
      if (inputPhoneGroup == null) {
        break missingId;
      }

      id = R.id.next_button;
      // Found as a plain View because it is passed straight to ColorButtonFullBinding.bind, and
      // only that result is kept.
      View nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      // The nested binding is made before the remaining lookups. It is discarded if a later lookup
      // fails.
      ColorButtonFullBinding binding_nextButton = ColorButtonFullBinding.bind(nextButton);

      id = R.id.phone_tooltip;
      ImageView phoneTooltip = ViewBindings.findChildViewById(rootView, id);
      if (phoneTooltip == null) {
        break missingId;
      }

      id = R.id.register_input_address_group;
      LinearLayout registerInputAddressGroup = ViewBindings.findChildViewById(rootView, id);
      if (registerInputAddressGroup == null) {
        break missingId;
      }

      id = R.id.register_input_city;
      EditText registerInputCity = ViewBindings.findChildViewById(rootView, id);
      if (registerInputCity == null) {
        break missingId;
      }

      id = R.id.register_input_confirm_email;
      EditText registerInputConfirmEmail = ViewBindings.findChildViewById(rootView, id);
      if (registerInputConfirmEmail == null) {
        break missingId;
      }

      id = R.id.register_input_date_picker;
      // The date-of-birth picker is bound like the text fields, so the layout must include it even
      // if the screen keeps it hidden.
      DatePicker registerInputDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (registerInputDatePicker == null) {
        break missingId;
      }

      id = R.id.register_input_dob_group;
      LinearLayout registerInputDobGroup = ViewBindings.findChildViewById(rootView, id);
      if (registerInputDobGroup == null) {
        break missingId;
      }

      id = R.id.register_input_email;
      EditText registerInputEmail = ViewBindings.findChildViewById(rootView, id);
      if (registerInputEmail == null) {
        break missingId;
      }

      id = R.id.register_input_fName;
      EditText registerInputFName = ViewBindings.findChildViewById(rootView, id);
      if (registerInputFName == null) {
        break missingId;
      }

      id = R.id.register_input_LName;
      EditText registerInputLName = ViewBindings.findChildViewById(rootView, id);
      if (registerInputLName == null) {
        break missingId;
      }

      id = R.id.register_input_phone;
      EditText registerInputPhone = ViewBindings.findChildViewById(rootView, id);
      if (registerInputPhone == null) {
        break missingId;
      }

      id = R.id.register_input_postal;
      EditText registerInputPostal = ViewBindings.findChildViewById(rootView, id);
      if (registerInputPostal == null) {
        break missingId;
      }

      id = R.id.register_input_state;
      EditText registerInputState = ViewBindings.findChildViewById(rootView, id);
      if (registerInputState == null) {
        break missingId;
      }

      id = R.id.register_input_street;
      EditText registerInputStreet = ViewBindings.findChildViewById(rootView, id);
      if (registerInputStreet == null) {
        break missingId;
      }

      id = R.id.register_input_unit;
      EditText registerInputUnit = ViewBindings.findChildViewById(rootView, id);
      if (registerInputUnit == null) {
        break missingId;
      }

      id = R.id.tooltip_close;
      ImageView tooltipClose = ViewBindings.findChildViewById(rootView, id);
      if (tooltipClose == null) {
        break missingId;
      }

      id = R.id.tooltip_overlay;
      FrameLayout tooltipOverlay = ViewBindings.findChildViewById(rootView, id);
      if (tooltipOverlay == null) {
        break missingId;
      }

      id = R.id.tooltip_text;
      FontTextView tooltipText = ViewBindings.findChildViewById(rootView, id);
      if (tooltipText == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView. Any other root type passes every lookup
      // above but then throws ClassCastException here.
      return new YcRegisterEmailFragmentBinding((ScrollView) rootView, emailTooltip,
          infoGateFragmentStuff, inputEmailGroup, inputFullnameGroup, inputPhoneGroup,
          binding_nextButton, phoneTooltip, registerInputAddressGroup, registerInputCity,
          registerInputConfirmEmail, registerInputDatePicker, registerInputDobGroup,
          registerInputEmail, registerInputFName, registerInputLName, registerInputPhone,
          registerInputPostal, registerInputState, registerInputStreet, registerInputUnit,
          tooltipClose, tooltipOverlay, tooltipText);
    }
    // Reached only by a break, so id still holds the id of the failed lookup. getResourceName
    // turns it into the "package:id/entry" form, for example ending in ":id/tooltip_close", so the
    // message shows a readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a binding is never returned with some of its fields unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
