/*
 * Builds one page of a server-described form, with one input row per field definition, and keeps
 * every answer in a shared string map keyed by field key. newInstance packs the page data, page
 * index, map and mandatory flags into the arguments, and onCreate unpacks them. onCreateView
 * builds the page and calls setFields, whose listeners and pickers write edits back into the map.
 * Country and subdivision lists download as JSON off the main thread and wire their pickers when
 * they arrive, and a country pick returns through onOkTapped. Continue runs validEntries and
 * passes the map to the host activity only when it succeeds.
 */
package com.belravel.nba.mobile.accounts;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.mff.national.R;
import com.belravel.nba.mobile.accounts.data.CountryData;
import com.belravel.nba.mobile.accounts.data.StateData;
import com.belravel.nba.mobile.infogate.data.InfoGateData;
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData;
import com.belravel.nba.mobile.widget.EditTextDatePicker;
import com.belravel.nba.mobile.widget.EditTextStringPicker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the string picker's callback interface, so each EditTextStringPicker built here with
 * InfoGateFragment.this reports back through onOkTapped and onCancelTapped. One instance serves
 * one page. The address, seating and image members below hold at most one such row each, because a
 * later row of the same type overwrites them.
 */
public class InfoGateFragment extends Fragment implements EditTextStringPicker.DialogInteractionListener {

    /**
     * Gates only the popups for an empty mandatory entry in the last branch of validEntries.
     * validEntries still returns false when this is off, so turning it off hides the message but
     * does not let the page continue. It is protected and non-final, so a subclass can change it.
     */
    protected boolean shouldPopup = true;
    /**
     * Bundle keys shared by newInstance, which writes the values, and onCreate, which reads them
     * back. Every value travels through putSerializable, so each is read back with getSerializable
     * and a cast to the type that was stored.
     */
    public static final String EXTRA_INFO_GATE_DATA = "info gate data";
    public static final String EXTRA_PAGE_NUMBER = "info gate page number";
    public static final String EXTRA_PROFILE_KEYS = "info gate profile keys";
    public static final String EXTRA_MANDATORY_FIELDS = "info gate mandatory fields";

    private static final String TAG = "InfoGateFragment";

    /**
     * pageNumber indexes infoGateData's page list. minAge, maxBytes, maxHeight and maxWidth start
     * at 0 and are overwritten by each field whose validation supplies them, so the last such
     * field on the page decides the value. For the three image limits, 0 means validateImage
     * ignores that limit.
     */
    private int pageNumber, minAge = 0, maxBytes, maxHeight, maxWidth;

    public static final String TEMP_FILE_NAME = "temp.jpg";
    /**
     * Request code passed to requestPermissions in pickUserPhoto when asking for the storage
     * permission.
     */
    public static final int INFOGATE_FRAGMENT_WRITE_EXTERNAL_STORAGE = 1;
    private static final int INFOGATE_FRAGMENT_CAMERA = 2;

    private static final int REQUEST_TAKE_USER_PHOTO = 1;
    /**
     * Request code given to startActivityForResult for the photo picker. onActivityResult handles
     * only this code and ignores any other.
     */
    private static final int REQUEST_PICK_USER_PHOTO = 2;

    private Handler handler;
    /**
     * The field definitions of the current page, in display order. When it is null, setFields
     * builds no input rows at all.
     */
    private List<InfoGateFieldData> infoGateFieldData;
    private InfoGateData infoGateData;
    private InfoGateData.Page infoGatePageData;
    private InfoGateData.Page.Header infoGateHeader;
    private InfoGateData.Page.Meta infoGateMeta;
    /**
     * The sub-key set of the most recent address or seating field. getAddressKeyData and
     * getSeatingKeyData keep the previous set when a field brings none.
     */
    private InfoGateFieldData.Key keyData;

    /**
     * Filled from the address field's validation and read by validEntries, where each entry is a
     * pattern that a stored country or state code must fully match. A null country list skips the
     * country check, while a null state list makes a mandatory address_state entry fail.
     */
    private List<String> allowedCountries, allowedStates;
    /**
     * Maps display name to country code. It is built in the country callback with the device
     * locale's country first, feeds the country picker, and lets onOkTapped turn the picked text
     * back into a code. When names repeat, the name keeps its first position but holds the last
     * code.
     */
    private LinkedHashMap<String, String> countryMap = new LinkedHashMap<String, String>();
    /**
     * Maps display name to subdivision code. onOkTapped clears and refills it on every country
     * pick; the first load in setFields builds its own local map instead of this one.
     */
    private LinkedHashMap<String, String> stateMap = new LinkedHashMap<String, String>();
    /**
     * mandatoryFields comes from the arguments and is looked up by field key. booleanValidationMap
     * gets one entry per checkbox field, and that entry is null when the checkbox's validation
     * gives no boolean.
     */
    private HashMap<String, Boolean> mandatoryFields, booleanValidationMap;
    /**
     * Whether the opt-in counts as given. It is computed from the stored value when an optInBox
     * row is built and is then updated by that row's checkbox.
     */
    private boolean isEmailOptin;

    /**
     * The answers keyed by field key. They arrive through the arguments, fill the inputs, are
     * written by the listeners and pickers, are checked by validEntries, and are handed to the
     * host on Continue. Read-only rows remove their keys from the map, so those values are neither
     * validated nor passed on.
     */
    protected HashMap<String, String> infoGateFieldMap;
    /**
     * Validation text per field key, filled in setFields. An empty string is stored when the
     * definition has no text, and the lookup helpers then treat it as absent and fall back to
     * resources.
     */
    private HashMap<String, String> errorTitleMap, errorMessageMap;

    /**
     * Container for every input row. setFields appends rows to it in field order, so the order on
     * screen is the order of the field list.
     */
    private LinearLayout infoGateFieldsLayout;

    private CountryData countryData;
    private StateData stateData;

    private CircleImageView profileImage;
    /**
     * Kept as members because the country and state callbacks and onOkTapped reach these inputs
     * after setFields has returned.
     */
    private EditText countryText, stateText, zipText;

    private boolean stateDropdownInitialized = false;
    private boolean dropdownInitialized = false;

    /**
     * Set only when the host activity is an InfoGateActivity. When it stays null, Continue, Skip
     * and the terms link do nothing beyond their own checks.
     */
    private InfoGateActivity listener;

    /**
     * infoGateStyle comes from the page meta and picks between two layout sets. fieldType holds
     * the type of the field that setFields is currently building.
     */
    private String infoGateStyle, fieldType;

    private ArrayList<String> fields;
    private InfoGateFieldData.Option selectedDropdownOption;
    /**
     * Each holds the text last read by the matching listener. The map, not these members, is what
     * validation and the host read.
     */
    private String selectedCountry, selectedState,rawTextString ,usernameString, zipString, street1String, street2String, cityString, countryString, stateString, checkboxString, sectionString, rowString, seatString, phoneString;

    /**
     * Sub-keys that name where the address, seating and image values live inside the map. Each
     * stays empty until a field supplies it, and a later field of the same kind replaces it.
     */
    private String keyCity = "", keyCountry = "", keyState = "", keyZip = "",
            keyStreet1 = "", keyStreet2 = "", keySection = "", keyRow = "", keySeat = "", keyImage = "";
    /**
     * Evaluated once when the class loads, so BaseConfig must already hold a context by then.
     * Country data comes from one fixed JSON file. A subdivision file's URL is this prefix
     * followed by a country code and ".json".
     */
    private static final String COUNTRY_JSON_PATH = BaseConfig.getContext().getString(R.string.app_assets_url) + "common/json/countries.json";
    private static final String STATE_JSON_BASE_PATH = BaseConfig.getContext().getString(R.string.app_assets_url) + "common/json/subdivisions_";
    /**
     * Read by the Continue handler, which shows a popup from them only when both are non-empty.
     * validEntries shows its own popups and does not set them.
     */
    private String errorTitle, errorMessage;

    /**
     * Set in onAttach and cleared in onDetach. setFields and the country callback check it, so
     * work that finishes after the fragment detaches adds nothing.
     */
    private Context mContext;

    /**
     * The way to create this fragment, since onCreate reads all four values from the arguments and
     * fails without them. The map's contents are what the page starts from, edits, and later hands
     * to onContinueClickListener.
     */
    public static InfoGateFragment newInstance(InfoGateData infoGateData, int pageNumber, HashMap<String, String> infoGateFieldMap, HashMap<String, Boolean> mandatoryFields) {
        InfoGateFragment myFragment = new InfoGateFragment();

        Bundle args = new Bundle();
        args.putSerializable(EXTRA_INFO_GATE_DATA, infoGateData);
        args.putSerializable(EXTRA_PROFILE_KEYS, infoGateFieldMap);
        args.putSerializable(EXTRA_PAGE_NUMBER, pageNumber);
        args.putSerializable(EXTRA_MANDATORY_FIELDS, mandatoryFields);

        myFragment.setArguments(args);
        return myFragment;
    }

    /**
     * Keeps the context for inflation and resources, and binds the listener only when the host is
     * an InfoGateActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;

        if (getActivity() instanceof InfoGateActivity) {
            listener = (InfoGateActivity) getActivity();
        }
    }

    /**
     * Reads the arguments before calling super.onCreate. The page index must exist in the page
     * list, or get throws IndexOutOfBoundsException. The error maps and the checkbox-validation
     * map are created fresh here, so each creation starts them empty before setFields fills them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        handler = new Handler();

        infoGateData = (InfoGateData) getArguments().getSerializable(EXTRA_INFO_GATE_DATA);
        // The page number was stored with putSerializable as an Integer, so it comes back as a
        // Serializable that is cast and unboxed.
        pageNumber = (Integer) getArguments().getSerializable(EXTRA_PAGE_NUMBER);

        infoGateFieldMap = (HashMap<String, String>) getArguments().getSerializable(EXTRA_PROFILE_KEYS);
        mandatoryFields = (HashMap<String, Boolean>) getArguments().getSerializable(EXTRA_MANDATORY_FIELDS);

        infoGatePageData = infoGateData.getPages().get(pageNumber);
        infoGateMeta = infoGatePageData.getMeta();
        infoGateHeader = infoGatePageData.getHeader();

        // The style is read only when the page has meta. onCreateView and every row in setFields
        // compare it with equalsIgnoreCase to pick a layout.
        if (infoGateMeta != null) {
            infoGateStyle = infoGateMeta.getStyle();
        }

        infoGateFieldData = infoGatePageData.getFields();

        DLog.v("InfoGateData Received", infoGateData.toString());

        super.onCreate(savedInstanceState);

        errorTitleMap = new HashMap<>();
        errorMessageMap = new HashMap<>();
        booleanValidationMap = new HashMap<>();

    }

    /**
     * Picks the page layout by style, then fills the background, title, header, field rows,
     * buttons, terms link and footer, and returns the view. A header title or subtitle becomes
     * visible only when non-empty; otherwise it keeps the layout's own visibility.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView;
        if (infoGateStyle.equalsIgnoreCase("BEARS")) {
            fragmentView = inflater.inflate(R.layout.bears_info_gate_fragment, container, false);
        } else {
            fragmentView = inflater.inflate(R.layout.info_gate_fragment, container, false);
        }

        ImageView backgroundImage = fragmentView.findViewById(R.id.background_image);

        // Picasso loads the background image asynchronously and sets it on the view when it
        // arrives.
        Picasso.get().load(infoGatePageData.getMeta().getBackgroundImgUrl()).into(backgroundImage);

        FontTextView titleHeader = fragmentView.findViewById(R.id.page_title);
        titleHeader.setText(infoGatePageData.getMeta().getTitle());

        FontTextView headerTitle = fragmentView.findViewById(R.id.page_header_title);
        FontTextView headerSubTitle = fragmentView.findViewById(R.id.page_header_subtitle);

        if (infoGateHeader != null && !TextUtils.isEmpty(infoGateHeader.getTitle()) ) {
            headerTitle.setVisibility(View.VISIBLE);
            // Replaces the {{username}} placeholder with the account's display name, so a title of
            // "Hi {{username}}" reads "Hi " followed by that name. The subtitle below does the
            // same with {{email}} and the account's email.
            headerTitle.setText(infoGateHeader.getTitle().replace("{{username}}", BelravelAccountManager.getBestDisplayName()));
        }

        if(infoGateHeader != null && !TextUtils.isEmpty(infoGateHeader.getSubTitle())) {
            headerSubTitle.setVisibility(View.VISIBLE);
            headerSubTitle.setText(infoGateHeader.getSubTitle().replace("{{email}}", BelravelAccountManager.getUserEmail()));
        }

        // Must be looked up before setFields runs, because setFields appends every row to this
        // layout.
        infoGateFieldsLayout = fragmentView.findViewById(R.id.info_gate_fields);

        setFields(fragmentView);

        View registerButton = fragmentView.findViewById(R.id.register_button);

        TextView buttonTextView = registerButton.findViewById(R.id.button_text);
        buttonTextView.setText("Continue");

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus first makes the focused input fire its focus-loss listener, which
                // writes its text into the map. Without it, the last value typed into a field that
                // has no text watcher would be missing when validEntries reads the map.
                fragmentView.clearFocus();

                // validEntries already shows a popup for the first failure, so this branch adds a
                // second popup only when errorTitle and errorMessage are both set.
                if (validEntries()) {
                    if (listener != null) {
                        listener.onContinueClickListener(infoGateFieldMap);
                    }

                } else if(!TextUtils.isEmpty(errorTitle) && !TextUtils.isEmpty(errorMessage)) {
                    Popup.actionPopup(getActivity(), errorTitle, errorMessage, new Runnable() {
                        public void run() {

                        }
                    }, getString(com.belravel.vrplayer.R.string.ok));
                }
            }
        });

        View skipButton = fragmentView.findViewById(R.id.skip_button);

        // Skip is shown and wired only when the page meta asks for it. Otherwise the button keeps
        // the layout's visibility and has no click handler.
        if(infoGatePageData != null && infoGatePageData.getMeta().getSkip()) {
            skipButton.setVisibility(View.VISIBLE);

            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {

                        listener.onSkipClickListener();
                    }
                }
            });
        }


        TextView tNc = fragmentView.findViewById(R.id.t_and_c_button);

        // The terms link appears only when both its label and its URL are non-empty. A tap hands
        // both to the host, which decides how to open them.
        if (!TextUtils.isEmpty(infoGateMeta.getTermsAndConditionsLabel())
                && !TextUtils.isEmpty(infoGateMeta.getTermsAndConditionsURL())) {
            tNc.setVisibility(View.VISIBLE);

            final String tNcString = infoGateMeta.getTermsAndConditionsLabel();
            final String url = infoGateMeta.getTermsAndConditionsURL();
            tNc.setText(tNcString);

            tNc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickThroughListener(url, tNcString);
                    }
                }
            });
        } else {
            tNc.setVisibility(View.GONE);
        }

        WebView footer = fragmentView.findViewById(R.id.footer_webview);

        // Optional footer HTML shown in a WebView with a default font size of 14. Without HTML the
        // view is hidden.
        if(!TextUtils.isEmpty(infoGateMeta.getTermsAndConditionsHtml())) {
            footer.setVisibility(View.VISIBLE);

            String html = infoGateMeta.getTermsAndConditionsHtml();

            footer.getSettings().setDefaultFontSize(14);
            footer.loadData(html, "text/html", "utf-8");
        } else {
            footer.setVisibility(View.GONE);
        }

        return fragmentView;
    }


    /**
     * Clearing mContext lets setFields and the asynchronous callbacks see that the fragment is no
     * longer attached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    /**
     * Returns the field's own error title when a non-empty one is stored, and otherwise the
     * resource string, where -1 means no fallback. For a key whose validation gave no title,
     * passing -1 yields "", while passing a resource id yields that resource's text.
     */
    private String getErrorTitle(String key, int res) {
        if (errorTitleMap.containsKey(key) && !TextUtils.isEmpty(errorTitleMap.get(key))) {
            return errorTitleMap.get(key);
        } else {
            if(res == -1) {
                return "";
            } else {
                return getString(res);
            }
        }
    }

    /**
     * The same lookup as getErrorTitle, made in errorMessageMap. A stored empty string counts as
     * absent and falls through to the resource, or to "" for -1.
     */
    private String getErrorMessage(String key, int res) {
        if (errorMessageMap.containsKey(key) && !TextUtils.isEmpty(errorMessageMap.get(key))) {
            return errorMessageMap.get(key);
        } else {
            if(res == -1) {
                return "";
            } else {
                return getString(res);
            }
        }
    }

    /**
     * A variant whose fallback formats the resource with one argument, such as a field title or an
     * age. It has no -1 case, so the resource id must be a real one.
     */
    private String getErrorMessage(String key, int res, String extra) {
        if (errorMessageMap.containsKey(key) && !TextUtils.isEmpty(errorMessageMap.get(key))) {
            return errorMessageMap.get(key);
        } else {
            return getString(res, extra);
        }
    }

    /**
     * Builds one row per field definition, in order, and wires each row's inputs to
     * infoGateFieldMap. A row is prefilled from the map when its stored value is non-empty.
     * Read-only rows are disabled and their key is dropped from the map. Nothing is built when the
     * field list is null or the fragment has no context, and a type the switch does not match adds
     * no row.
     */
    private void setFields(final View fragmentView){

        if (infoGateFieldData != null) {
            // add fields
            if (mContext != null) {

                for (int i = 0; i < infoGateFieldData.size(); i++) {
                    LayoutInflater vi = (LayoutInflater) mContext.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);

                    final InfoGateFieldData fieldData = infoGateFieldData.get(i);
                    fieldType = fieldData.getType();
                    final String key = fieldData.getKey();
                    // A missing editable flag counts as editable, and a missing icon URL counts as
                    // no icon.
                    final boolean editable = fieldData.getEditable() != null ? fieldData.getEditable() : true;
                    final String iconUrl = fieldData.getIconUrl() != null ? fieldData.getIconUrl() : "";

                    Boolean booleanValidation = null;

                    // Error texts are stored per key even when empty, so the lookup helpers find
                    // the key and fall back. The size limits and minAge are shared members, so a
                    // later field's values replace an earlier one's.
                    if( fieldData.getValidation() != null) {
                        InfoGateFieldData.Validation validation = fieldData.getValidation();

                        if (!TextUtils.isEmpty(validation.getErrorTitle())) {
                            errorTitleMap.put(key, validation.getErrorTitle());
                        } else {
                            errorTitleMap.put(key, "");
                        }

                        if (!TextUtils.isEmpty(validation.getErrorMessage())) {
                            errorMessageMap.put(key, validation.getErrorMessage());
                        } else {
                            errorMessageMap.put(key, "");
                        }

                        if( validation.getMaxFileSize() != null) {
                            maxBytes = validation.getMaxFileSize();
                        }

                        if( validation.getMaxHeight() != null) {
                            maxHeight = validation.getMaxHeight();
                        }

                        if( validation.getMaxWidth() != null) {
                            maxWidth = validation.getMaxWidth();
                        }

                        if (validation.getBooleanValue() != null) {
                            booleanValidation = validation.getBooleanValue();
                        }
                    }

                    // A final copy is needed because the checkbox case reads it. It stays null
                    // when the field's validation has no boolean value.
                    final Boolean finalBooleanValidation = booleanValidation;

                    // The type selects the row. A string switch compares with equals, so the case
                    // must match exactly, and the type must not be null.
                    switch( fieldType) {
                        case "dropdown" :

                            // The flag and texts are read here because the dropdown picker
                            // receives them. mandatoryFields.get returns null for a key it does
                            // not hold.
                            final Boolean mand = mandatoryFields.get(key);
                            final String title = errorTitleMap.get(key);
                            final String message = errorMessageMap.get(key);

                            //Create a map with the correct data
                            ArrayList<InfoGateFieldData.Option> optionsList = fieldData.getOptions();

                            // Option display names map to option values in option order. When two
                            // options share a name, the name keeps the first position but holds
                            // the later value.
                            final LinkedHashMap<String, String> dropdownMap = new LinkedHashMap<>();

                            for (int j = 0; j < optionsList.size(); j++) {
                                dropdownMap.put(optionsList.get(j).getName(), optionsList.get(j).getValue());
                            }

                            // Create UI, add it to the parent view
                            LinearLayout dropDown;

                            if (infoGateStyle.equalsIgnoreCase("BEARS")) {
                                dropDown = (LinearLayout) vi.inflate(R.layout.bears_info_gate_dropdown, infoGateFieldsLayout,
                                        false);
                            } else {
                                dropDown = (LinearLayout) vi.inflate(R.layout.info_gate_dropdown, infoGateFieldsLayout,
                                        false);
                            }

                            FontTextView dropDownTitle = dropDown.findViewById(R.id.dropdown_text);
                            dropDownTitle.setText(fieldData.getTitle());
                            infoGateFieldsLayout.addView(dropDown);

                            final EditText input = dropDown.findViewById(R.id.info_gate_dropdown);

                            input.setHint(fieldData.getTitle());
                            if(!TextUtils.isEmpty(iconUrl)) {
                                // The icon downloads on the io scheduler and is set as the input's
                                // left compound drawable on the main thread. An error is only
                                // printed, which leaves the input without an icon. The phone,
                                // username and raw text inputs use the same pattern.
                                Observable.fromCallable(() -> drawableFromUrl(iconUrl))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(icon -> input.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null), Throwable::printStackTrace);
                            }

                            // The stored value is used as a regular expression that must match an
                            // option's whole value, so a plain value matches only itself. When
                            // several options match, the last one's text is shown.
                            if (!TextUtils.isEmpty(infoGateFieldMap.get(key))) {

                                String inputString = infoGateFieldMap.get(key);

                                //Filter through the options to find a match for the stored value
                                for (int j = 0; j < optionsList.size(); j++) {
                                    InfoGateFieldData.Option option= optionsList.get(j);

                                    if (option.getValue().matches(inputString)) {
                                        input.setText(optionsList.get(j).toString());
                                    }
                                }
                            }

                            // The picker receives the map and the key, so its selection writes the
                            // chosen option's value there. A read-only dropdown keeps its
                            // prefilled text but loses its map entry.
                            if(editable) {
                                new EditTextStringPicker(getActivity(), input, infoGateFieldMap, dropdownMap, key, mand, InfoGateFragment.this, null, null, null);
                            } else {
                                input.setClickable(false);
                                infoGateFieldMap.remove(key);
                            }

                            break;

                        case "phone" :
                            final Boolean mandatory = mandatoryFields.get(key);
                            // The default pattern matches the whole input only when it contains at
                            // least one non-whitespace character, so " 5" passes while "   " and
                            // "" fail. A non-empty validation regex replaces the default.
                            final String coreRegex = fieldData.getValidation() != null && !TextUtils.isEmpty(fieldData.getValidation().getRegex())
                                    ? fieldData.getValidation().getRegex() : "(.|\\s)*\\S(.|\\s)*";

                            final String errTitle = errorTitleMap.get(key);
                            final String errMessage = errorMessageMap.get(key);

                            LinearLayout phone;

                            if (infoGateStyle.equalsIgnoreCase("BEARS")) {
                                phone = (LinearLayout) vi.inflate(R.layout.bears_info_gate_phone, infoGateFieldsLayout,
                                        false);
                            } else {
                                phone = (LinearLayout) vi.inflate(R.layout.info_gate_phone, infoGateFieldsLayout,
                                        false);
                            }

                            FontTextView phoneText = phone.findViewById(R.id.phone_text);
                            phoneText.setText(fieldData.getTitle());
                            infoGateFieldsLayout.addView(phone);

                            final EditText phoneInput = phone.findViewById(R.id.input_phone);

                            if(!TextUtils.isEmpty(infoGateFieldMap.get(key))) {
                                phoneInput.setText(infoGateFieldMap.get(key));
                            }

                            if(!TextUtils.isEmpty(iconUrl)) {
                                Observable.fromCallable(() -> drawableFromUrl(iconUrl))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(icon -> phoneInput.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null), Throwable::printStackTrace);
                            }

                            if(editable) {
                                phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View inputV, boolean hasFocus) {
                                        // Runs only on focus loss. A matching value is stored. On
                                        // a mandatory field, a non-matching value clears the input
                                        // and shows the field's texts, or the phone resources when
                                        // either text is empty. On an optional field, the map
                                        // keeps whatever it held before.
                                        if (!hasFocus) {
                                            phoneString = phoneInput.getText().toString();
                                            if (phoneString.matches(coreRegex)) {

                                                infoGateFieldMap.put(key, phoneString);
                                            } else {
                                                if (mandatory) {
                                                    phoneInput.getText().clear();

                                                    if(!TextUtils.isEmpty(errMessage) && !TextUtils.isEmpty(errTitle)) {
                                                        Popup.actionPopup(getActivity(), errTitle, errMessage,
                                                                new Runnable() {
                                                                    public void run() {
                                                                    }
                                                                }, getContext().getString(R.string.continue_text));

                                                    } else {
                                                        Popup.actionPopup(getActivity(), getErrorTitle(key, R.string.infogate_phone_incorrect_header),
                                                                getErrorMessage(key, R.string.infogate_phone_incorrect_body),
                                                                new Runnable() {
                                                                    public void run() {

                                                                    }
                                                                }, getString(com.belravel.vrplayer.R.string.ok));
                                                    }

                                                }
                                            }
                                        }
                                    }
                                });
                            } else {
                                // A read-only phone input takes no taps or focus, and its value is
                                // dropped from the map.
                                phoneInput.setClickable(false);
                                phoneInput.setFocusable(false);
                                infoGateFieldMap.remove(key);
                            }

                            break;

                        case "seating":
                            LinearLayout seating;

                            if (infoGateStyle.equalsIgnoreCase("BEARS")) {
                                seating = (LinearLayout) vi.inflate(R.layout.bears_info_gate_seating_info, infoGateFieldsLayout,
                                        false);
                            } else {
                                seating = (LinearLayout) vi.inflate(R.layout.info_gate_seating_info, infoGateFieldsLayout,
                                        false);
                            }

                            FontTextView seatingText = seating.findViewById(R.id.seating_text);
                            seatingText.setText(fieldData.getTitle());
                            infoGateFieldsLayout.addView(seating);

                            // Sets keySection, keyRow and keySeat before they are read. All three
                            // inputs share the section key's mandatory flag.
                            getSeatingKeyData(fieldData);

                            final Boolean mandatorySeating = mandatoryFields.get(keySection);

                            final EditText sectionInput = seating.findViewById(R.id.input_section);

                            if(!TextUtils.isEmpty(infoGateFieldMap.get(keySection))) {
                                sectionInput.setText(infoGateFieldMap.get(keySection));
                            }
                            if(editable) {
                                sectionInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View inputV, boolean hasFocus) {
                                        // On focus loss the text is stored even when empty, so
                                        // clearing a section overwrites the old value. An empty
                                        // mandatory section then shows the section error. Row and
                                        // seat below follow the same steps with their own keys and
                                        // messages.
                                        if (!hasFocus) {
                                            sectionString = sectionInput.getText().toString();
                                            infoGateFieldMap.put(keySection, sectionString);

                                            if (!TextUtils.isEmpty(sectionString)) {
                                                infoGateFieldMap.put(keySection, sectionString);

                                            } else {
                                                if (mandatorySeating) {
                                                    Popup.actionPopup(getActivity(), getErrorTitle(keySection, -1),
                                                            getErrorMessage(keySection, R.string.infogate_seat_section_error_body),
                                                            new Runnable() {
                                                                public void run() {

                                                                }
                                                            }, getString(com.belravel.vrplayer.R.string.ok));

                                                }
                                            }
                                        }
                                    }
                                });
                            } else {
                                sectionInput.setClickable(false);
                                sectionInput.setFocusable(false);
                                infoGateFieldMap.remove(keySection);
                            }

                            final EditText rowInput = seating.findViewById(R.id.input_row);

                            if(!TextUtils.isEmpty(infoGateFieldMap.get(keyRow))) {
                                rowInput.setText(infoGateFieldMap.get(keyRow));
                            }

                            if(editable) {
                                rowInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View inputV, boolean hasFocus) {
                                        if (!hasFocus) {
                                            rowString = rowInput.getText().toString();
                                            infoGateFieldMap.put(keyRow, rowString);

                                            if (!TextUtils.isEmpty(rowString)) {
                                                infoGateFieldMap.put(keyRow, rowString);

                                            } else {
                                                if (mandatorySeating) {
                                                    Popup.actionPopup(getActivity(), getErrorTitle(keyRow, -1),
                                                            getErrorMessage(keyRow, R.string.infogate_seat_row_error_body),
                                                            new Runnable() {
                                                                public void run() {

                                                                }
                                                            }, getString(com.belravel.vrplayer.R.string.ok));

                                                }
                                            }
                                        }
                                    }
                                });
                            } else {
                                rowInput.setClickable(false);
                                rowInput.setFocusable(false);
                                infoGateFieldMap.remove(keyRow);
                            }

                            final EditText seatInput = seating.findViewById(R.id.input_seat);

                            if(!TextUtils.isEmpty(infoGateFieldMap.get(keySeat))) {
                                seatInput.setText(infoGateFieldMap.get(keySeat));
                            }
                            if(editable) {
                                seatInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View inputV, boolean hasFocus) {
                                        if (!hasFocus) {
                                            seatString = seatInput.getText().toString();
                                            infoGateFieldMap.put(keySeat, seatString);

                                            if (!TextUtils.isEmpty(seatString)) {
                                                infoGateFieldMap.put(keySeat, seatString);

                                            } else {
                                                if (mandatorySeating) {
                                                    Popup.actionPopup(getActivity(), getErrorTitle(keySeat, -1),
                                                            getErrorMessage(keySeat, R.string.infogate_seat_number_error_body),
                                                            new Runnable() {
                                                                public void run() {

                                                                }
                                                            }, getString(com.belravel.vrplayer.R.string.ok));

                                                }
                                            }
                                        }
                                    }
                                });
                            } else {
                                seatInput.setClickable(false);
                                seatInput.setFocusable(false);
                                infoGateFieldMap.remove(keySeat);
                            }

                            break;

                        case "date" :
                            if(fieldData.getValidation() != null) {
                                // The date field's minimum age replaces minAge, which validEntries
                                // also uses for the birth_date check.
                                minAge = fieldData.getValidation().getMinAge();
                            }

                            final Boolean dateMand = mandatoryFields.get(key);
                            final String dTitle = errorTitleMap.get(key);
                            final String dMessage = errorMessageMap.get(key);

                            LinearLayout birthday;

                            if (infoGateStyle.equalsIgnoreCase("BEARS")) {
                                birthday = (LinearLayout) vi.inflate(R.layout.bears_info_gate_date, infoGateFieldsLayout,
                                        false);
                            } else {
                                birthday = (LinearLayout) vi.inflate(R.layout.info_gate_date, infoGateFieldsLayout,
                                        false);
                            }

                            FontTextView birthdayText = birthday.findViewById(R.id.birthday_text);
                            birthdayText.setText(fieldData.getTitle());

                            final EditText day = birthday.findViewById(R.id.input_day);
                            final EditText month = birthday.findViewById(R.id.input_month);
                            final EditText year = birthday.findViewById(R.id.input_year);

                            infoGateFieldsLayout.addView(birthday);

                            // A stored date is parsed with the shared ISO formatter and split into
                            // a two-digit day, a two-digit month and a four-digit year, so day 7
                            // of month 4 fills "07" and "04". A value that does not parse leaves
                            // the three inputs empty.
                            if(!TextUtils.isEmpty(infoGateFieldMap.get(key))) {

                                String prevDate = infoGateFieldMap.get(key);

                                SimpleDateFormat format = DateFormatter.DATE_FORMATTER_ISO_8601;

                                try {
                                    Date storedDate = format.parse(prevDate);
                                    String dayText = (String) android.text.format.DateFormat.format("dd", storedDate);
                                    String monthText = (String) android.text.format.DateFormat.format("MM", storedDate);
                                    String yearText = (String) android.text.format.DateFormat.format("yyyy", storedDate);

                                    day.setText(dayText);
                                    month.setText(monthText);
                                    year.setText(yearText);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The date picker receives the three inputs, the map and key, minAge,
                            // the error texts and the mandatory flag.
                            if(editable) {
                                new EditTextDatePicker(getActivity(),
                                        day, month, year, infoGateFieldMap, key, minAge, dTitle, dMessage, dateMand);
                            } else {
                                // Only the row container is made non-clickable. The key is
                                // removed, so no date is validated or sent.
                                birthday.setClickable(false);
                                infoGateFieldMap.remove(key);
                            }

                            break;

                        case "username" :
                            final Boolean usernameMandatory = mandatoryFields.get(key);

                            LinearLayout username;

                            if (infoGateStyle.equalsIgnoreCase("BEARS")) {
                                username = (LinearLayout) vi.inflate(R.layout.bears_info_gate_username, infoGateFieldsLayout,
                                        false);
                            } else {
                                username = (LinearLayout) vi.inflate(R.layout.info_gate_username, infoGateFieldsLayout,
                                        false);
                            }

                            FontTextView usernameText = username.findViewById(R.id.username_title_text);
                            usernameText.setText(fieldData.getTitle());
                            infoGateFieldsLayout.addView(username);

                            final EditText usernameInput = username.findViewById(R.id.input_username);

                            if(!TextUtils.isEmpty(iconUrl)) {
                                Observable.fromCallable(() -> drawableFromUrl(iconUrl))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(icon -> usernameInput.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null), Throwable::printStackTrace);
                            }

                            if(!TextUtils.isEmpty(infoGateFieldMap.get(key))) {
                                usernameInput.setText(infoGateFieldMap.get(key));
                            }

                            if(editable) {
                                usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View inputV, boolean hasFocus) {
                                        // Follows the same focus-loss pattern as the seating
                                        // inputs. The text is stored, and an empty mandatory
                                        // username shows the username error.
                                        if (!hasFocus) {
                                            usernameString = usernameInput.getText().toString();
                                            infoGateFieldMap.put(key, usernameString);

                                            if (!TextUtils.isEmpty(usernameString)) {
                                                infoGateFieldMap.put(key, usernameString);

                                            } else {
                                                if (usernameMandatory) {
                                                    Popup.actionPopup(getActivity(), getErrorTitle(key, -1),
                                                            getErrorMessage(key, R.string.infogate_username_error_body),
                                                            new Runnable() {
                                                                public void run() {
                                                                }
                                                            }, getString(com.belravel.vrplayer.R.string.ok));
                                                }

                                            }
                                        }
                                    }
                                });
                            } else {
                                usernameInput.setClickable(false);
                                usernameInput.setFocusable(false);
                                infoGateFieldMap.remove(key);
                            }

                            break;

                        case "rawText" :
                            final Boolean miscMandatory = mandatoryFields.get(key);

                            LinearLayout openEnded;

                            if (infoGateStyle.equalsIgnoreCase("BEARS")) {
                                openEnded = (LinearLayout) vi.inflate(R.layout.bears_info_gate_raw_text, infoGateFieldsLayout,
                                        false);
                            } else {
                                openEnded = (LinearLayout) vi.inflate(R.layout.info_gate_raw_text, infoGateFieldsLayout,
                                        false);
                            }

                            FontTextView openEndedText = openEnded.findViewById(R.id.open_ended_text);
                            openEndedText.setText(fieldData.getTitle());
                            infoGateFieldsLayout.addView(openEnded);

                            final EditText miscInput = openEnded.findViewById(R.id.input_misc);

                            if(!TextUtils.isEmpty(infoGateFieldMap.get(key))) {
                                miscInput.setText(infoGateFieldMap.get(key));
                            }

                            miscInput.setHint(fieldData.getTitle());

                            if(!TextUtils.isEmpty(iconUrl)) {
                                Observable.fromCallable(() -> drawableFromUrl(iconUrl))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(icon -> miscInput.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null), Throwable::printStackTrace);
                            }

                            if(editable) {
                                miscInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View inputV, boolean hasFocus) {
                                        // Focus loss stores the text and reports an empty
                                        // mandatory value with a message that names the field's
                                        // title.
                                        if (!hasFocus) {
                                            rawTextString = miscInput.getText().toString();
                                            infoGateFieldMap.put(key, rawTextString);

                                            if (!TextUtils.isEmpty(rawTextString)) {
                                                infoGateFieldMap.put(key, rawTextString);

                                            } else {
                                                if (miscMandatory) {
                                                    Popup.actionPopup(getActivity(), getErrorTitle(key, -1),
                                                            getErrorMessage(key, R.string.infogate_missing_value_error_body, fieldData.getTitle()),
                                                            new Runnable() {
                                                                public void run() {
                                                                }
                                                            }, getString(com.belravel.vrplayer.R.string.ok));

                                                }
                                            }
                                        }
                                    }
                                });

                                // Writes every edit straight into the map, so the value is current
                                // even when focus never leaves the input.
                                miscInput.addTextChangedListener(new TextWatcher() {

                                    public void afterTextChanged(Editable s) {
                                        infoGateFieldMap.put(key, s.toString());
                                    }

                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    }
                                });
                            } else {
                                // A read-only raw text input takes no focus or taps, and its key
                                // is dropped from the map.
                                miscInput.setFocusable(false);
                                miscInput.setClickable(false);
                                infoGateFieldMap.remove(key);
                            }

                            break;

                        case "address" :
                            final LinearLayout address;
                            if (infoGateStyle.equalsIgnoreCase("BEARS")) {
                                address = (LinearLayout) vi.inflate(R.layout.bears_info_gate_address, infoGateFieldsLayout,
                                        false);
                            } else {
                                address = (LinearLayout) vi.inflate(R.layout.info_gate_address, infoGateFieldsLayout,
                                        false);
                            }

                            FontTextView addressText = address.findViewById(R.id.address_text);
                            addressText.setText(fieldData.getTitle());
                            infoGateFieldsLayout.addView(address);

                            // State and zip stay hidden until a country that uses them is known,
                            // either from the stored value below or from a picker choice in
                            // onOkTapped.
                            countryText = address.findViewById(R.id.input_country);
                            stateText = address.findViewById(R.id.input_state);
                            stateText.setVisibility(View.GONE);

                            zipText = address.findViewById(R.id.input_zip);
                            zipText.setVisibility(View.GONE);

                            // Must run before any address key is read. The stored country is read
                            // once, right after, and decides below whether subdivisions load.
                            getAddressKeyData(fieldData);

                            String currentCountry = infoGateFieldMap.get(keyCountry);

                            // The country key's mandatory flag also governs street 1, city, state
                            // and zip in the listeners below.
                            Boolean addressMandatory = mandatoryFields.get(keyCountry);

                            // Each list stays as an earlier address field set it when this field
                            // supplies none.
                            if(fieldData.getValidation().getAllowedCountries() != null ) {
                                allowedCountries = fieldData.getValidation().getAllowedCountries().getElements();
                            }

                            if(fieldData.getValidation().getAllowedStates() != null) {
                                allowedStates = fieldData.getValidation().getAllowedStates().getElements();
                            }

                            // The texts stored under the country key are reused by validEntries
                            // for both country and state failures.
                            String countryTitle = !TextUtils.isEmpty(fieldData.getValidation().getErrorTitle()) ? fieldData.getValidation().getErrorTitle() : "";
                            errorTitleMap.put(keyCountry, countryTitle);

                            String countryMessage = !TextUtils.isEmpty(fieldData.getValidation().getErrorMessage()) ? fieldData.getValidation().getErrorMessage() : "";
                            errorMessageMap.put(keyCountry, countryMessage);

                            // Downloads the country list on the io scheduler and builds the
                            // country picker on the main thread. onError does nothing, so a failed
                            // download leaves the country input without a picker.
                            getCountryDataObservable(COUNTRY_JSON_PATH)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<CountryData>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(CountryData countryData) {

                                        // The observable emits null when the HTTP response is not
                                        // successful, and a detached fragment has no context; in
                                        // either case nothing is shown or attached.
                                        if (countryData != null && mContext != null) {
                                            InfoGateFragment.this.countryData = countryData;
                                            ArrayList<CountryData.Countries.Country> countries = new ArrayList<>();

                                            // One shared empty country fills size + 1 slots, so
                                            // slot 0 is reserved for the device locale's country
                                            // and every other country i goes to slot i + 1.
                                            CountryData.Countries.Country defaultCountry = new CountryData.Countries.Country();
                                            defaultCountry.setCountryID("");
                                            defaultCountry.setCountryName("");

                                            for (int i = 0; i < InfoGateFragment.this.countryData.getCountries().size() + 1; i++) {
                                                countries.add(defaultCountry);
                                            }

                                            // On a device whose locale country is "CA", the entry
                                            // with code "CA" moves to slot 0 and leaves its own
                                            // slot i + 1 empty. Every other country keeps its
                                            // source order after it.
                                            String locale = mContext.getResources().getConfiguration().locale.getCountry();
                                            //get a new countries array in the correct order for our locale
                                            for (int i = 0; i < InfoGateFragment.this.countryData.getCountries().size(); i++) {
                                                CountryData.Countries.Country country = InfoGateFragment.this.countryData.getCountries().get(i).getCountry();

                                                if (country.getCountryID().matches(locale)) {
                                                    countries.set(0, country);
                                                } else {
                                                    countries.set(i + 1, country);
                                                }
                                            }

                                            //remove the empty placeholder entries
                                            for (int i = 0; i < countries.size(); i++) {

                                                // Slots never filled still hold the empty
                                                // placeholder and are removed here. With a single
                                                // locale match, that is just the matched country's
                                                // own slot; with no match, it is slot 0.
                                                if(TextUtils.isEmpty(countries.get(i).getCountryName())) {
                                                    countries.remove(i);
                                                }

                                            }

                                            // The picker shows names in this order. countryMap is
                                            // never cleared here, so it can also keep names from
                                            // an earlier load.
                                            for (int i = 0; i < countries.size(); i++) {
                                                countryMap.put(countries.get(i).getCountryName(), countries.get(i).getCountryID());
                                            }

                                            // Shows the stored country's name when its code fully
                                            // matches an entry's code, and reveals state and zip
                                            // for CA, US or USA.
                                            if(!TextUtils.isEmpty(infoGateFieldMap.get(keyCountry))) {

                                                String countryAbrev = infoGateFieldMap.get(keyCountry);

                                                //Filter through keys to find a match for the country name
                                                for (int i = 0 ; i < countries.size(); i++) {
                                                    if (countries.get(i).getCountryID().matches(countryAbrev)) {
                                                        countryText.setText(countries.get(i).toString());

                                                        if(countryAbrev.matches("CA") || countryAbrev.matches("US") ||
                                                                countryAbrev.matches("USA")) {
                                                            stateText.setVisibility(View.VISIBLE);
                                                            zipText.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                }
                                            }

                                            // The picker receives the allowed countries and the
                                            // country error texts. Its OK calls onOkTapped, which
                                            // loads subdivisions for the new choice.
                                            if(editable) {
                                                new EditTextStringPicker(getActivity(), countryText, infoGateFieldMap, countryMap, keyCountry,
                                                        addressMandatory, InfoGateFragment.this, countryTitle, countryMessage, allowedCountries);
                                            } else {
                                                    countryText.setClickable(false);
                                                    infoGateFieldMap.remove(keyCountry);
                                            }

                                        }
                                    }
                                });

                            EditText street1Text = address.findViewById(R.id.input_address1);

                            if(!TextUtils.isEmpty(infoGateFieldMap.get(keyStreet1))) {
                                street1Text.setText(infoGateFieldMap.get(keyStreet1));
                            }

                            // Street 1 follows the usual focus-loss pattern and reports an empty
                            // value when the address is mandatory.
                            if(editable) {
                                street1Text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View addressText, boolean hasFocus) {
                                        if (!hasFocus) {

                                            street1String = street1Text.getText().toString();
                                            infoGateFieldMap.put(keyStreet1, street1String);

                                            if (!TextUtils.isEmpty(street1String)) {
                                                infoGateFieldMap.put(keyStreet1, street1String);

                                            } else {
                                                if (addressMandatory) {
                                                    Popup.actionPopup(getActivity(), getErrorTitle(keyStreet1, -1),
                                                            getErrorMessage(keyStreet1, R.string.infogate_address_1_error_body),
                                                            new Runnable() {
                                                                public void run() {

                                                                }
                                                            }, getString(com.belravel.vrplayer.R.string.ok));
                                                }
                                            }
                                        }
                                    }
                                });
                            } else {
                                street1Text.setClickable(false);
                                street1Text.setFocusable(false);
                                infoGateFieldMap.remove(keyStreet1);
                            }

                            final EditText street2Text = address.findViewById(R.id.input_address2);

                            if(!TextUtils.isEmpty(infoGateFieldMap.get(keyStreet2))) {
                                street2Text.setText(infoGateFieldMap.get(keyStreet2));
                            }

                            // Street 2 is stored on focus loss but is never reported as missing.
                            if(editable) {
                                street2Text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View addressText, boolean hasFocus) {
                                        if (!hasFocus) {

                                            street2String = street2Text.getText().toString();
                                            infoGateFieldMap.put(keyStreet2, street2String);

                                            if (!TextUtils.isEmpty(street2String)) {
                                                infoGateFieldMap.put(keyStreet2, street2String);
                                            }
                                        }
                                    }
                                });
                            } else {
                                street2Text.setClickable(false);
                                street2Text.setFocusable(false);
                                infoGateFieldMap.remove(keyStreet2);
                            }

                            // When a stored country is outside CA, US and USA, the state and zip
                            // inputs stay hidden and get no listeners. Otherwise the subdivisions for that
                            // code are loaded; "US", for example, reads subdivisions_US.json under
                            // STATE_JSON_BASE_PATH.
                            if (!TextUtils.isEmpty(currentCountry) && !currentCountry.matches("CA") && !currentCountry.matches("US") &&
                                    !currentCountry.matches("USA")) {
                                stateText.setVisibility(View.GONE);
                                zipText.setVisibility(View.GONE);
                            } else {

                                    // Fetches the subdivision file for the stored country. This
                                    // callback builds its own local name-to-code map instead of
                                    // using the stateMap member.
                                    getStateDataObservable(STATE_JSON_BASE_PATH + currentCountry + ".json")
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Subscriber<StateData>() {
                                                        @Override
                                                        public void onCompleted() {

                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                        }

                                                        @Override
                                                        public void onNext(StateData stateData) {
                                                            // A failed or non-success download leaves the state
                                                            // input without a picker. Otherwise the stored state
                                                            // code, used as a pattern, picks the name shown.
                                                            if (stateData != null) {
                                                                InfoGateFragment.this.stateData = stateData;
                                                                ArrayList<StateData.States> states = InfoGateFragment.this.stateData.getStates();

                                                                LinkedHashMap<String, String> stateMap = new LinkedHashMap<String, String>();

                                                                for (int i = 0; i < states.size(); i++) {
                                                                    stateMap.put(states.get(i).getStateName(), states.get(i).getStateAbbreviation());
                                                                }

                                                                if (!TextUtils.isEmpty(infoGateFieldMap.get(keyState))) {

                                                                    String stateCode = infoGateFieldMap.get(keyState);

                                                                    //Filter through keys to find a match for the state name
                                                                    for (int i = 0; i < states.size(); i++) {
                                                                        if (states.get(i).getStateAbbreviation().matches(stateCode)) {
                                                                            stateText.setText(states.get(i).toString());
                                                                        }
                                                                    }
                                                                }

                                                                if (editable) {
                                                                    new EditTextStringPicker(getActivity(), stateText, infoGateFieldMap, stateMap, keyState,
                                                                            addressMandatory, InfoGateFragment.this, null, null, null);
                                                                } else {
                                                                    stateText.setClickable(false);
                                                                    infoGateFieldMap.remove(keyState);
                                                                }
                                                            }
                                                        }
                                                    });

                                    // The zip input is prefilled and wired here even while hidden,
                                    // so it works once a country reveals it.
                                    if(!TextUtils.isEmpty(infoGateFieldMap.get(keyZip))) {
                                        zipText.setText(infoGateFieldMap.get(keyZip));
                                    }

                                    if(editable) {
                                        zipText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                            @Override
                                            public void onFocusChange(View zipV, boolean hasFocus) {
                                                // The zip is stored on focus loss even when empty,
                                                // and an empty zip is reported only when the address
                                                // is mandatory.
                                                if (!hasFocus) {
                                                    zipString = zipText.getText().toString();
                                                    infoGateFieldMap.put(keyZip, zipString);

                                                    if (!TextUtils.isEmpty(zipString)) {
                                                        infoGateFieldMap.put(keyZip, zipString);

                                                    } else
                                                        if (addressMandatory) {
                                                            Popup.actionPopup(getActivity(), getErrorTitle(keyZip, -1),
                                                                    getErrorMessage(keyZip, R.string.infogate_zipcode_error_body),
                                                                    new Runnable() {
                                                                        public void run() {
                                                                        }

                                                                    }, getString(com.belravel.vrplayer.R.string.ok));
                                                        }
                                                }
                                            }
                                        });
                                    } else {
                                        zipText.setClickable(false);
                                        zipText.setFocusable(false);
                                        infoGateFieldMap.remove(keyZip);
                                    }

                            }

                            // City is read on focus loss, and the address flag decides whether an
                            // empty value is reported.
                            EditText cityText = address.findViewById(R.id.input_city);

                            if(!TextUtils.isEmpty(infoGateFieldMap.get(keyCity))) {
                                cityText.setText(infoGateFieldMap.get(keyCity));
                            }

                            if(editable) {
                                cityText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View addressText, boolean hasFocus) {
                                        if (!hasFocus) {

                                            cityString = cityText.getText().toString();
                                            infoGateFieldMap.put(keyCity, cityString);

                                            if (!TextUtils.isEmpty(cityString) ) {
                                                infoGateFieldMap.put(keyCity, cityString);

                                            } else {
                                                if (addressMandatory) {
                                                    Popup.actionPopup(getActivity(), getErrorTitle(keyCity, -1),
                                                            getErrorMessage(keyCity, R.string.infogate_city_error_body),
                                                            new Runnable() {
                                                                public void run() {

                                                                }
                                                            }, getString(com.belravel.vrplayer.R.string.ok));

                                                }
                                            }
                                        }
                                    }
                                });
                            } else {
                                cityText.setClickable(false);
                                cityText.setFocusable(false);
                                infoGateFieldMap.remove(keyCity);
                            }

                            break;

                        case "optInBox" :

                            // The opt-in counts as given when the stored text parses as true for
                            // the boolean format, or, in any other format, when it is non-empty,
                            // such as a stored timestamp. The inverted flag then flips that
                            // result.
                            final boolean inverted = fieldData.getInverted() != null ? fieldData.getInverted() : false;

                            if(fieldData.getValueFormat() != null && fieldData.getValueFormat().equalsIgnoreCase("boolean")) {
                                isEmailOptin = Boolean.parseBoolean(infoGateFieldMap.get(key));
                            } else {
                                isEmailOptin = !TextUtils.isEmpty(infoGateFieldMap.get(key));
                            }

                            if(inverted) {
                                isEmailOptin = !isEmailOptin;
                            }

                            // The row is shown only while the opt-in is not yet given, so a user
                            // who already opted in sees no checkbox and keeps the stored value.
                            if(!isEmailOptin) {
                                LinearLayout emailOptIn;

                                if (infoGateStyle.equalsIgnoreCase("BEARS")) {
                                    emailOptIn = (LinearLayout) vi.inflate(R.layout.bears_info_gate_checkbox, infoGateFieldsLayout,
                                            false);
                                } else {
                                    emailOptIn = (LinearLayout) vi.inflate(R.layout.info_gate_checkbox, infoGateFieldsLayout,
                                            false);
                                }

                                WebView webView = emailOptIn.findViewById(R.id.chkbx_text);
                                webView.getSettings().setDefaultFontSize(10);

                                if(!TextUtils.isEmpty(fieldData.getTitle())) {
                                    webView.loadData(fieldData.getTitle(), "text/html", "utf-8");
                                }

                                // Loaded after the plain title, so when both exist the HTML title
                                // is what the WebView shows.
                                if(!TextUtils.isEmpty(fieldData.getTitleHtml())) {
                                    webView.loadData(fieldData.getTitleHtml(), "text/html", "utf-8");
                                }

                                infoGateFieldsLayout.addView(emailOptIn);

                                final CheckBox checkBox = emailOptIn.findViewById(R.id.chkbx_misc);

                                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                                        isEmailOptin = isChecked;

                                        checkboxString = Boolean.toString(isEmailOptin);

                                        // The boolean format stores "true" or "false". Any other
                                        // format stores the current time in ISO form when checked,
                                        // and leaves the map as it was when unchecked.
                                        if(fieldData.getValueFormat() != null && fieldData.getValueFormat().equalsIgnoreCase("boolean")) {

                                            infoGateFieldMap.put(key, checkboxString);

                                        } else {
                                            if (isChecked) {
                                                try {
                                                    SimpleDateFormat format = DateFormatter.DATE_FORMATTER_ISO_8601;
                                                    String serverDate = format.format(System.currentTimeMillis());

                                                    infoGateFieldMap.put(key, serverDate);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                            break;

                        case "checkbox" :

                            // Recorded for every checkbox, even with a null rule, which
                            // validEntries then skips.
                            booleanValidationMap.put(key, finalBooleanValidation);

                            boolean isChecked;

                            final boolean hidden = fieldData.getInverted() != null ? fieldData.getInverted() : false;

                            // The starting state comes from the stored value: "true" for the
                            // boolean format, any non-empty text for other formats, or else the
                            // definition's default. The inverted flag then flips it, so a stored
                            // "true" with inverted set starts unchecked.
                            if(fieldData.getValueFormat() != null && fieldData.getValueFormat().equalsIgnoreCase("boolean")) {
                                isChecked = Boolean.parseBoolean(infoGateFieldMap.get(key));
                            } else {
                                if(!TextUtils.isEmpty(infoGateFieldMap.get(key))) {
                                    isChecked = !TextUtils.isEmpty(infoGateFieldMap.get(key));
                                } else {
                                    isChecked = fieldData.getChecked();
                                }
                            }

                            if(hidden) {
                               isChecked = !isChecked;
                            }

                                LinearLayout checkBoxlayout;

                                if (infoGateStyle.equalsIgnoreCase("BEARS")) {
                                    checkBoxlayout = (LinearLayout) vi.inflate(R.layout.bears_info_gate_checkbox, infoGateFieldsLayout,
                                            false);
                                } else {
                                    checkBoxlayout = (LinearLayout) vi.inflate(R.layout.info_gate_checkbox, infoGateFieldsLayout,
                                            false);
                                }

                                final WebView checkboxTitle = checkBoxlayout.findViewById(R.id.chkbx_text);
                                checkboxTitle.getSettings().setDefaultFontSize(10);

                                if (!TextUtils.isEmpty(fieldData.getTitle())) {
                                    checkboxTitle.loadData(fieldData.getTitle(), "text/html", "utf-8");
                                }

                                if (!TextUtils.isEmpty(fieldData.getTitleHtml())) {
                                    checkboxTitle.loadData(fieldData.getTitleHtml(), "text/html", "utf-8");
                                }

                                infoGateFieldsLayout.addView(checkBoxlayout);

                                final CheckBox checkBox = checkBoxlayout.findViewById(R.id.chkbx_misc);
                                checkBox.setChecked(isChecked);

                                // The starting state is written at once as "true" or "false" in
                                // both formats, so the key exists in the map even if the box is
                                // never touched.
                                infoGateFieldMap.put(key, Boolean.toString(isChecked));

                                // Handles later changes. The boolean format stores "true" or
                                // "false". Otherwise checking stores the current ISO time, and
                                // unchecking replaces an existing entry with "", which
                                // validEntries treats as unchecked.
                                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                                        checkboxString = Boolean.toString(isChecked);

                                        if (fieldData.getValueFormat() != null && fieldData.getValueFormat().equalsIgnoreCase("boolean")) {
                                            infoGateFieldMap.put(key, checkboxString);
                                        } else {
                                            try {
                                                if (isChecked) {
                                                    SimpleDateFormat format = DateFormatter.DATE_FORMATTER_ISO_8601;
                                                    String serverDate = format.format(System.currentTimeMillis());

                                                    infoGateFieldMap.put(key, serverDate);

                                                } else if (infoGateFieldMap.containsKey(key)){
                                                    infoGateFieldMap.put(key, "");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });

                            break;

                        case "image":

                            // The inflated root is itself the circular image, so profileImage is
                            // the view whose bitmap a picked photo later replaces.
                            profileImage = (CircleImageView) vi.inflate(R.layout.info_gate_profile_pic, infoGateFieldsLayout,
                                    false);

                            infoGateFieldsLayout.addView(profileImage);

                            // keyImage takes the field's key, so validateImage stores the photo
                            // under the same key this row was prefilled from.
                            if(!TextUtils.isEmpty(fieldData.getKey())) {
                                keyImage = fieldData.getKey();
                            }

                            if(!TextUtils.isEmpty(infoGateFieldMap.get(key))) {
                                // The stored value is Base64 image data, decoded here into a
                                // bitmap for display. validateImage writes data in the same form.
                                byte[] decodedString = Base64.decode(infoGateFieldMap.get(key), Base64.DEFAULT);

                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                                profileImage.setImageBitmap(decodedByte);
                            }

                            if(editable) {
                                // Tapping the picture starts pickUserPhoto, whose result comes
                                // back through onActivityResult.
                                View profilePicture = profileImage.findViewById(R.id.profile_image);

                                profilePicture.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        pickUserPhoto();
                                    }
                                });
                            } else {
                                profileImage.setClickable(false);
                                infoGateFieldMap.remove(key);
                            }

                            break;
                    }
                }
            }
        }
    }

    /**
     * Copies each non-empty address sub-key from the field's key set into the matching member, and
     * keeps the earlier value for any sub-key that is empty. This field or an earlier one must
     * have supplied a key set, or keyData is null here.
     */
    private void getAddressKeyData(final InfoGateFieldData fieldData) {
        if(fieldData.getKeys()!= null) {
            keyData = fieldData.getKeys();
        }

        if(!TextUtils.isEmpty(keyData.getCountry())) {
            keyCountry = keyData.getCountry();
        }

        if (!TextUtils.isEmpty(keyData.getStreet1())) {
            keyStreet1 = keyData.getStreet1();
        }

        if (!TextUtils.isEmpty(keyData.getStreet2())) {
            keyStreet2 = keyData.getStreet2();
        }

        if (!TextUtils.isEmpty(keyData.getState())) {
            keyState = keyData.getState();
        }

        if (!TextUtils.isEmpty(keyData.getCity())) {
            keyCity = keyData.getCity();
        }

        if (!TextUtils.isEmpty(keyData.getZip())) {
            keyZip = keyData.getZip();
        }
    }

    /**
     * The same copy for the seating sub-keys section, row and seat, with the same key-set
     * requirement.
     */
    private void getSeatingKeyData(final InfoGateFieldData fieldData) {
        if(fieldData.getKeys()!= null) {
            keyData = fieldData.getKeys();
        }

        if(!TextUtils.isEmpty(keyData.getSection())) {
            keySection = keyData.getSection();
        }

        if(!TextUtils.isEmpty(keyData.getRow())) {
            keyRow = keyData.getRow();
        }

        if(!TextUtils.isEmpty(keyData.getSeat())) {
            keySeat = keyData.getSeat();
        }
    }

    /**
     * Walks every map entry and returns false at the first mandatory entry that fails, after its
     * popup. HashMap order is unspecified, so which failure is reported first is unspecified too.
     * Entries whose flag is false pass without checks. The result is true only when at least one
     * entry was examined and none failed.
     */
    protected boolean validEntries() {
        // an empty field map counts as not valid
        boolean valid = false;

        for (Map.Entry<String, String> entry : infoGateFieldMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            // Each key in the map needs a flag in mandatoryFields, since the Boolean is unboxed
            // directly.
            if (mandatoryFields.get(key)) {

                // Postal and state entries enter the checks even when empty, because their own
                // rules decide. Any other mandatory entry must be non-empty, or the last else
                // branch reports it.
                if ((key.matches("address_postal") || key.matches("address_state")) || !TextUtils.isEmpty(value)) {
                    if (key.matches("birth_date")) {
                        SimpleDateFormat format = DateFormatter.DATE_FORMATTER_ISO_8601;

                        try {
                            Date birthDate = format.parse(value);

                            Calendar selectedBirthday = Calendar.getInstance();
                            selectedBirthday.setTime(birthDate);

                            long birthdayMillis = selectedBirthday.getTimeInMillis();
                            Calendar minBirthday = Calendar.getInstance();
                            // The cutoff is today's date minAge years ago. A birthday later
                            // than the cutoff is rejected as too young. minAge is the value from
                            // the last date field built in setFields.
                            minBirthday.set(Calendar.getInstance().get(Calendar.YEAR) - minAge, Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

                            // With minAge 18, a birthday later than today's day and month 18 years
                            // back is rejected. A birthday on that very day passes, because only
                            // later times fail.
                            if (birthdayMillis > minBirthday.getTimeInMillis()) {
                                if(!TextUtils.isEmpty(errorMessageMap.get(key))
                                        && !TextUtils.isEmpty(errorTitleMap.get(key))) {
                                    Popup.actionPopup(getActivity(), errorTitleMap.get(key), errorMessageMap.get(key),
                                            new Runnable() {
                                                public void run() {
                                                }
                                            }, getString(com.belravel.vrplayer.R.string.ok));
                                } else {
                                    Popup.actionPopup(getActivity(), getErrorTitle(key, -1), getErrorMessage(key, R.string.infogate_too_young_error_body, Integer.toString(minAge)), new Runnable() {
                                        public void run() {
                                        }
                                    }, getString(com.belravel.vrplayer.R.string.ok));
                                }
                                return false;
                            }
                        } catch (ParseException e) {
                            // A birth date that does not parse is only logged, and the remaining
                            // checks go on, so it is not rejected here.
                            e.printStackTrace();
                        }
                    }

                    if (key.matches("address_country")) {
                        if (allowedCountries != null) {
                            boolean validCountry = false;

                            for (int i = 0; i < allowedCountries.size(); i++) {
                                // Each allowed entry is a pattern that the whole stored code must
                                // match. For example "US" matches only "US", while "U.*" would
                                // match both "US" and "USA".
                                if (value.matches(allowedCountries.get(i))) {
                                    validCountry = true;
                                    break;
                                }
                            }

                            if (!validCountry) {
                                if(!TextUtils.isEmpty(errorMessageMap.get(keyCountry))
                                        && !TextUtils.isEmpty(errorTitleMap.get(keyCountry))) {
                                    Popup.actionPopup(getActivity(), errorTitleMap.get(keyCountry), errorMessageMap.get(keyCountry),
                                            new Runnable() {
                                                public void run() {
                                                }
                                            }, getString(com.belravel.vrplayer.R.string.ok));
                                } else {
                                    Popup.actionPopup(getActivity(), getErrorTitle(keyCountry, R.string.infogate_location_error_title),
                                            getErrorMessage(keyCountry, R.string.infogate_location_error_body),
                                            new Runnable() {
                                                public void run() {
                                                }
                                            }, getString(com.belravel.vrplayer.R.string.ok));
                                }
                                return false;
                            }
                        }
                    }

                    if (key.matches("address_state")) {
                        // A missing allowed-states list or a null value fails at once through the
                        // else branch, using the country's error texts.
                        if(allowedStates != null && value != null) {
                            boolean validState = false;

                            if(value != null) {
                                for (int i = 0; i < allowedStates.size(); i++) {
                                    if (value.matches(allowedStates.get(i))) {
                                        validState = true;
                                        break;
                                    }
                                }
                            }

                            if (!validState) {
                                if(!TextUtils.isEmpty(errorMessageMap.get(keyCountry))
                                        && !TextUtils.isEmpty(errorTitleMap.get(keyCountry))) {
                                    Popup.actionPopup(getActivity(), errorTitleMap.get(keyCountry), errorMessageMap.get(keyCountry),
                                            new Runnable() {
                                                public void run() {
                                                }
                                            }, getString(com.belravel.vrplayer.R.string.ok));
                                } else {
                                    Popup.actionPopup(getActivity(), getErrorTitle(keyCountry, R.string.infogate_location_error_title),
                                            getErrorMessage(keyCountry, R.string.infogate_location_error_body),
                                            new Runnable() {
                                                public void run() {
                                                }
                                            }, getString(com.belravel.vrplayer.R.string.ok));
                                }
                                return false;
                            }
                        } else {
                            if(!TextUtils.isEmpty(errorMessageMap.get(keyCountry))
                                    && !TextUtils.isEmpty(errorTitleMap.get(keyCountry))) {
                                Popup.actionPopup(getActivity(), errorTitleMap.get(keyCountry), errorMessageMap.get(keyCountry),
                                        new Runnable() {
                                            public void run() {
                                            }
                                        }, getString(com.belravel.vrplayer.R.string.ok));
                            } else {
                                Popup.actionPopup(getActivity(), getErrorTitle(keyCountry, R.string.infogate_location_error_title),
                                        getErrorMessage(keyCountry, R.string.infogate_location_error_body),
                                        new Runnable() {
                                            public void run() {
                                            }
                                        }, getString(com.belravel.vrplayer.R.string.ok));
                            }
                            return false;
                        }
                    }

                    if (key.matches("address_postal")) {
                        // The postal check reads the country under the literal key
                        // address_country. An empty postal code fails only for US, USA or CA, and
                        // with no stored country it passes.
                        String country = infoGateFieldMap.get("address_country");
                        if (country != null) {
                            if (TextUtils.isEmpty(value) &&
                                    (country.matches("US") || country.matches("USA") || country.matches("CA"))) {
                                Popup.actionPopup(getActivity(),
                                        getErrorTitle("address_country", R.string.infogate_generic_error_header),
                                        getErrorMessage("address_country", R.string.infogate_generic_error_body),
                                        new Runnable() {
                                            public void run() {
                                            }
                                        }, getString(com.belravel.vrplayer.R.string.ok));
                                return false;
                            }
                        }
                    }

                    // Only checkbox fields put an entry here, and the entry is null when their
                    // validation gives no boolean value. A required value of true fails only when
                    // the stored value is empty or "false", as an unchecked box stores.
                    if (booleanValidationMap.containsKey(key)) {
                        if (booleanValidationMap.get(key) != null) {
                            boolean unchecked = TextUtils.isEmpty(value) || value.equals("false");
                            // Failure needs a required value of true and an unchecked box. With a
                            // required value of false the inner test is false, so nothing fails.
                            // Rule true with stored "false" fails; rule true with a stored
                            // timestamp passes.
                            if (!booleanValidationMap.get(key) || unchecked) {
                                if (booleanValidationMap.get(key) && unchecked) {
                                    if (!TextUtils.isEmpty(errorMessageMap.get(key))
                                            && !TextUtils.isEmpty(errorTitleMap.get(key))) {
                                        Popup.actionPopup(getActivity(), errorTitleMap.get(key), errorMessageMap.get(key),
                                                new Runnable() {
                                                    public void run() {
                                                    }
                                                }, getString(com.belravel.vrplayer.R.string.ok));
                                    } else {
                                        Popup.actionPopup(getActivity(), getErrorTitle(key, R.string.infogate_generic_error_header),
                                                getErrorMessage(key, R.string.infogate_generic_error_body),
                                                new Runnable() {
                                                    public void run() {
                                                    }
                                                }, getString(com.belravel.vrplayer.R.string.ok));
                                    }
                                    return false;
                                }
                            }
                        }
                    }

                } else {
                    // The missing-value failure uses the field's own texts when both exist, and
                    // the generic resources otherwise. It returns false even when shouldPopup
                    // suppresses the popup.
                    if (!TextUtils.isEmpty(errorMessageMap.get(key))
                            && !TextUtils.isEmpty(errorTitleMap.get(key)) && shouldPopup) {
                        Popup.actionPopup(getActivity(), errorTitleMap.get(key), errorMessageMap.get(key),
                                new Runnable() {
                                    public void run() {
                                    }
                                }, getString(com.belravel.vrplayer.R.string.ok));
                    } else if (shouldPopup) {
                        Popup.actionPopup(getActivity(), getErrorTitle(key, R.string.infogate_generic_error_header),
                                getErrorMessage(key, R.string.infogate_generic_error_body),
                                new Runnable() {
                                    public void run() {
                                    }
                                }, getString(com.belravel.vrplayer.R.string.ok));
                    }
                    return false;
                }
            }

            // Reached only after this entry passed its checks or was optional.
            valid = true;
        }

        return valid;
    }

    /**
     * The request runs when the Observable is subscribed, on whichever scheduler subscribeOn
     * names. A non-success status yields null, which the subscribers check. A network or parse
     * exception goes to onError instead. try-with-resources closes the response on every path.
     */
    private static Observable<CountryData> getCountryDataObservable(final String path) {
        return Observable.fromCallable(new Callable<CountryData>() {
            @Override
            public CountryData call() throws Exception {
                OkHttpClient client = OkConnectionFactory.getCachedClient();
                Gson gson = new Gson();
                Request req = new Request.Builder().url(path).build();
                try (Response resp = client.newCall(req).execute()) {
                    if (resp.isSuccessful()) {
                        return gson.fromJson(resp.body().charStream(), CountryData.class);
                    } else {
                        return null;
                    }
                }
            }
        });
    }

    /**
     * The same download and parse as the country version, returning subdivision data or null.
     */
    private static Observable<StateData> getStateDataObservable(final String path) {
        return Observable.fromCallable(new Callable<StateData>() {
            @Override
            public StateData call() throws Exception {
                OkHttpClient client = OkConnectionFactory.getCachedClient();
                Gson gson = new Gson();
                Request req = new Request.Builder().url(path).build();
                try (Response resp = client.newCall(req).execute()) {
                    if (resp.isSuccessful()) {
                        return gson.fromJson(resp.body().charStream(), StateData.class);
                    } else {
                        return null;
                    }
                }
            }
        });
    }


    /**
     * Runs when any picker built here confirms a choice, but only the country key acts on it. The
     * state text is cleared and the chosen name becomes a code through countryMap. For CA, US or
     * USA, subdivisions load and state and zip appear; any other code hides both.
     */
    @Override
    public void onOkTapped(String key, final Boolean mandatory) {

        if(key.matches(keyCountry)) {
            stateText.getText().clear();
            selectedCountry = countryText.getText().toString();

            if (selectedCountry != null) {
                String selectedCode = countryMap.get(selectedCountry);

                if(!TextUtils.isEmpty(selectedCode)) {
                    if (selectedCode.matches("CA") || selectedCode.matches("US") ||
                            selectedCode.matches("USA")) {

                        // Each pick starts a new download and, on success, refills the shared
                        // stateMap and builds a new state picker on the same input.
                        getStateDataObservable(STATE_JSON_BASE_PATH + selectedCode + ".json")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<StateData>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(StateData stateData) {

                                    if (stateData != null) {
                                        InfoGateFragment.this.stateData = stateData;
                                        ArrayList<StateData.States> states = InfoGateFragment.this.stateData.getStates();

                                        stateMap.clear();
                                        for (int i = 0; i < states.size(); i++) {
                                            stateMap.put(states.get(i).getStateName(), states.get(i).getStateAbbreviation());
                                        }

                                        new EditTextStringPicker(getActivity(), stateText, infoGateFieldMap, stateMap, keyState,
                                                mandatory, InfoGateFragment.this, null, null, null);

                                        stateText.setVisibility(View.VISIBLE);
                                        // The state text was cleared at the top of this method, so
                                        // this replaces any state code stored for the previous
                                        // country with the lookup for that cleared text.
                                        selectedState = stateText.getText().toString();

                                        if (selectedState != null) {
                                            String stateAbbrev = stateMap.get(selectedState);
                                            infoGateFieldMap.put(keyState, stateAbbrev);
                                        }
                                    }
                                }
                            });

                        //Set input type for zipcode
                        if (selectedCode.matches("CA")) {
                            // Canadian postal codes mix letters and digits, so CA gets a text
                            // keyboard, while US and USA get a numeric one.
                            zipText.setInputType(InputType.TYPE_CLASS_TEXT);
                        }

                        if (selectedCode.matches("US") || selectedCode.matches("USA")) {
                            zipText.setInputType(InputType.TYPE_CLASS_NUMBER);

                        }

                        zipText.setVisibility(View.VISIBLE);

                        if(!TextUtils.isEmpty(infoGateFieldMap.get(keyZip))) {
                            zipText.setText(infoGateFieldMap.get(keyZip));
                        }

                        // The zip listener is replaced on every pick and uses the mandatory flag
                        // that the picker passed in.
                        zipText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View zipV, boolean hasFocus) {
                                if (!hasFocus) {
                                    zipString = zipText.getText().toString();
                                    infoGateFieldMap.put(keyZip, zipString);

                                    if (!TextUtils.isEmpty(zipString)) {
                                        infoGateFieldMap.put(keyZip, zipString);

                                    } else {
                                        if (mandatory) {
                                            Popup.actionPopup(getActivity(), getErrorTitle(keyZip, -1),
                                                    getErrorMessage(keyZip, R.string.infogate_zipcode_error_body),
                                                    new Runnable() {
                                                        public void run() {

                                                        }
                                                    }, getString(com.belravel.vrplayer.R.string.ok));

                                        }
                                    }
                                }
                            }
                        });

                    } else {
                        // For other countries both inputs hide, but earlier state and zip values
                        // stay in the map.
                        stateText.setVisibility(View.GONE);
                        zipText.setVisibility(View.GONE);
                    }

                }
            }
        }
    }

    /**
     * Cancelling a picker changes nothing here.
     */
    @Override
    public void onCancelTapped(String key, Boolean mandatory) {
    }

    /**
     * The write permission is checked first. Without it, the permission is requested with
     * INFOGATE_FRAGMENT_WRITE_EXTERNAL_STORAGE, by the OK of an explanation when the user has
     * declined before, and no picker opens on this tap. With it, the
     * system picker opens for any image type, and its result returns to onActivityResult as
     * REQUEST_PICK_USER_PHOTO.
     */
    protected void pickUserPhoto() {
        if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                AlertDialog explainPermission = new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.infogate_photo_error_body))
                        .setPositiveButton(getString(com.belravel.vrplayer.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        INFOGATE_FRAGMENT_WRITE_EXTERNAL_STORAGE);
                            }
                        }).show();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        INFOGATE_FRAGMENT_WRITE_EXTERNAL_STORAGE);
            }

        } else {

            Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);

            getContentIntent.setType("image/*");

            startActivityForResult(getContentIntent, REQUEST_PICK_USER_PHOTO);
        }
    }

    /**
     * Handles only the photo pick. A missing activity ends the method early. Only RESULT_OK
     * decodes the chosen image through the content resolver, shows it, and stores it through
     * validateImage. An IOException is printed, and the map stays as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        DLog.v(TAG, "Returned to onActivityResult() in EditFragment : requestCode: " + requestCode + " resultCode: " + resultCode);

        if (getActivity()== null) {

            DLog.v(TAG, "Null activity");

            return;
        }

            switch (requestCode) {

                case REQUEST_PICK_USER_PHOTO:

                    if (resultCode == Activity.RESULT_OK) {

                        try {

                            Bitmap profileBitmap;
                            // The stream is opened from the picked content URI and closed by
                            // try-with-resources once decoding ends.
                            try (InputStream in = mContext.getContentResolver().openInputStream(data.getData())) {
                                profileBitmap = BitmapFactory.decodeStream(in);
                            }

                            profileImage.setImageBitmap(profileBitmap);

                            // The view shows the full decoded bitmap, while the map receives the
                            // scaled and compressed copy that validateImage builds.
                            validateImage(profileBitmap);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    DLog.v(TAG, "User Photo Memory:");

                    break;

            }
    }

    /**
     * Shrinks the picked bitmap to fit within maxWidth by maxHeight, where each is set. It then lowers JPEG quality
     * until the encoded bytes fit maxBytes and stores the result as Base64 under keyImage. All
     * three limits come from whichever field in setFields last supplied them.
     */
    private void validateImage(Bitmap profileBitmap) {
        Bitmap scaledBitmap = profileBitmap;

        int width = scaledBitmap.getWidth();
        int height = scaledBitmap.getHeight();

        // Example: a 1000 by 800 image with maxWidth 500 and no height limit shrinks, truncating
        // at each step, to 900x720, 810x648, 729x583, 656x524, 590x471, 531x423 and 477x380, where
        // it stops after seven passes.
        double ratioMultiplier = 0.9;

        // scales at least once, then until within the allowed bounds
        do {
            height = (int) (height * ratioMultiplier);
            width = (int) (width * ratioMultiplier);

            scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, width, height, true);
            Log.d(TAG, "Height: " + height + " Width: " + width);
        } while( (maxHeight > 0 && height > maxHeight) || (maxWidth > 0 && width > maxWidth));

        // Quality starts at 100 and drops by 5 per attempt, so the tries run 100, 95, 90 and so
        // on. The first attempt whose byte count is at most maxBytes is kept; with no maxBytes the
        // first, and when none fits, the one at quality 0.
        int compression = 100;

        // At most 21 attempts run: quality 0 is encoded last, after which compression is -5 and
        // the test ends the loop. With maxBytes 50000, a 70000-byte encode at 100 followed by a
        // 48000-byte encode at 95 keeps the result at 95.
        while (true) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, compression, outputStream);
            byte[] byteArray = outputStream.toByteArray();
            int size = byteArray.length;
            compression -= 5;
            Log.d(TAG, "Size: " + size);

            if( maxBytes <= 0 || size <= maxBytes || compression < 0) {
                // Reads the same stream again, so these are the bytes of the attempt just
                // measured.
                byteArray = outputStream.toByteArray();
                String imageStringData = Base64.encodeToString(byteArray, Base64.DEFAULT);
                infoGateFieldMap.put(keyImage, imageStringData);

                break;
            }
        }
    }

    /**
     * Downloads and decodes synchronously on the calling thread, so callers run it on the io
     * scheduler and leave the input without an icon on an error. Resources.getSystem() supplies
     * the drawable's density.
     */
    private Drawable drawableFromUrl(String url) throws IOException {
        Bitmap bitmap;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.connect();
        try (InputStream input = connection.getInputStream()) {
            bitmap = BitmapFactory.decodeStream(input);
        } finally {
            connection.disconnect();
        }
        // BitmapFactory returns null when it cannot decode the stream, and the drawable then wraps
        // no bitmap.
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }
}
