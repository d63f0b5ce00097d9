/*
 * Drives a phone-number sign-in screen. Once the number field reaches the expected length, an
 * existence-check call either reveals the password row or offers sign-up through an OTP screen.
 * Login posts the number and password, stores the returned user details, then calls a second
 * endpoint keyed by the stored user id before marking the session logged in and closing the
 * activity. mCountryCode and mMobileLength are seeded from saved country details and changed by
 * the country picker, and validation and the network calls share them. A 403 from any of the three
 * calls clears the saved session and restarts at the splash screen.
 */
package alvotor.com.joboyuae.fragment.authentication;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.kcode.bottomlib.BottomDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.InitialSetUpActivity;
import alvotor.com.joboyuae.activity.SplashActivity;
import alvotor.com.joboyuae.custom_views.EditTextPlus;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.countryList.CountrySelection;
import alvotor.com.joboyuae.model.countryList.Datum;
import alvotor.com.joboyuae.model.login.LoginResponse;
import alvotor.com.joboyuae.utils.BaseFragment;
import alvotor.com.joboyuae.utils.Utils;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the single click listener for the country, forgot-password, login and check
 * views, and onClick dispatches on the view id.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private TextViewPlus tvCountryCode, tvSelectCountry;
    /**
     * Stays empty until setDefaults or the country picker sets it. While it is empty, validFields
     * returns false without showing any error message.
     */
    private String mCountryCode = "";
    /**
     * setDefaults replaces this with the saved details, which may be null. In that case the code,
     * label and length fields keep their initial values.
     */
    private Datum mCountryDetails = new Datum();
    /**
     * Kept as a string and parsed with Integer.parseInt on every length check. Saved details must
     * therefore supply a decimal number, or the watcher and the check button throw
     * NumberFormatException.
     */
    private String mMobileLength = "9";
    private LinearLayout llCountryChange, llPassword;
    private RelativeLayout llForgotPassword;
    private EditTextPlus etMobileNumber, etPassword;
    private ImageView ivContinueLogin, ivCheckMobile;
    private RelativeLayout rlMain;
    private FirebaseAnalytics mfirebaseAnalytics;
    /**
     * Created in onCreateView. logSignInEventEvent dereferences it, so it must not run before the
     * view is created.
     */
    private AppEventsLogger logger;

    /**
     * Sends a "Sign In Event" with the verified flag. The flag is false when the screen opens and
     * after a rejected login, and true after a successful one.
     */
    public void logSignInEventEvent(boolean verified){
        Bundle params = new Bundle();
        params.putBoolean("phonenumber_verified", verified);
        logger.logEvent("Sign In Event", params);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // initViews must run before setDefaults, because setDefaults writes to tvCountryCode,
        // which initViews looks up.
        initViews();
        setDefaults();
        //Obtain the FirebaseAnalytics instance.
        mfirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        logger = AppEventsLogger.newLogger(getContext());
        logSignInEventEvent(false);
        return rootView;
    }

    private void setDefaults() {
        // May return null when no country was saved. Then the label, mCountryCode and the default
        // length of 9 stay as they are.
        mCountryDetails = ObjectFactory.getInstance().getAppPreference(getActivity()).getCountryDetails();
        if (mCountryDetails != null) {
            tvCountryCode.setText("971");
            mCountryCode = mCountryDetails.getCountryCode();
            mMobileLength = mCountryDetails.getMobileLength();
        }
    }


    private void initViews() {
        tvSelectCountry = rootView.findViewById(R.id.tvSelectCountry);
        tvCountryCode = rootView.findViewById(R.id.tvCountryCode);
        llCountryChange = rootView.findViewById(R.id.llCountryChange);
        llPassword = rootView.findViewById(R.id.llPassword);
        llForgotPassword = rootView.findViewById(R.id.llForgotPassword);
        etMobileNumber = rootView.findViewById(R.id.etMobileNumber);
        etPassword = rootView.findViewById(R.id.etPassword);
        ivContinueLogin = rootView.findViewById(R.id.ivContinueLogin);
        ivCheckMobile = rootView.findViewById(R.id.ivCheckMobile);
        // The password editor listener below reacts to this Done action.
        etPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
        rlMain = rootView.findViewById(R.id.rlMain);
        tvSelectCountry.setOnClickListener(this);
        llCountryChange.setOnClickListener(this);
        llForgotPassword.setOnClickListener(this);
        ivContinueLogin.setOnClickListener(this);
        ivCheckMobile.setOnClickListener(this);
        // This runs before the TextWatcher is attached, so the initial prefill never starts the
        // existence check. A later call from onRequestPermissionsResult fills the field with the
        // watcher attached and can start it.
        getSystemPhoneNUmber();
        etMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A leading zero, after trimming, clears the whole field. setText then reruns this
                // watcher with empty text.
                if (editable.toString().trim().startsWith("0")) {
                    etMobileNumber.setText("");
                }
                // Compares the untrimmed length with mMobileLength. With the default "9", typing
                // the ninth character starts the check, while a tenth or a pasted 12 does not.
                // Each time the length is reached again, for example after deleting and retyping a
                // digit, another call is made.
                if (editable.toString().length() == Integer.parseInt(mMobileLength)) {
                    apiToVerifyUserExistance();
                }
            }
        });
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(@NonNull TextView view, int i, @Nullable KeyEvent keyEvent) {
                // Only the Done action is consumed. Other actions return false so the framework
                // handles them.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    if (validFields()) {
                        apiCallToLogin();
                    }
                    return true;
                }
                return false;
            }
        });

        etMobileNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(@NonNull TextView view, int i, @Nullable KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    // Uses a fixed 9 here rather than mMobileLength. Any other trimmed length only
                    // marks the field with an empty error message.
                    if (etMobileNumber.getText().toString().trim().length() == 9) {
                        apiToVerifyUserExistance();
                    } else {
                        etMobileNumber.setError("");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void apiToVerifyUserExistance() {
        // Each call creates a new loading dialog, and both callback methods dismiss it first.
        Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();
        // Sends mCountryCode and the trimmed number along with the stored auth key. Retrofit's
        // enqueue runs the request in the background and delivers the callback on the main thread
        // on Android.
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().checkUserExistance("Basic YOUR_BASIC_AUTH_TOKEN", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), mCountryCode, etMobileNumber.getText().toString().trim()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                progressDialog.dismiss();
                // 403 is checked before the body because Retrofit leaves body() null for non-2xx
                // responses. The saved login flag and auth key are cleared and the app restarts at
                // the splash screen.
                if (response.code() == 403) {
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else if (response.body() != null) {
                    try {
                        // Reads the whole body as bytes and decodes it with the platform default
                        // charset. A response body can be read only once.
                        String data = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(data);
                        // matches takes a regex that must cover the whole string, so only the
                        // exact value "fail" takes this branch. It shows the password row, keeps
                        // the number editable and hides the check button.
                        if (jsonObject.getString("status").matches("fail")) {
                            llPassword.setVisibility(View.VISIBLE);
                            etMobileNumber.setEnabled(true);
                            ivCheckMobile.setVisibility(View.GONE);
                        } else {
                            // Any other status value opens the sign-up confirmation. A missing
                            // status key throws JSONException, which is only printed, so the
                            // screen stays unchanged.
                            showDialogSignupPermission();
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // Network failures only close the loading dialog and show no message.
                progressDialog.dismiss();
            }
        });
    }

    private void showDialogSignupPermission() {
        // Confirming opens the OTP screen with type 1. The message shows the trimmed field text
        // after a fixed +971 prefix, whatever country is selected.
        new AlertDialog.Builder(getActivity())
                .setTitle("Message")
                .setMessage("Are you sure you want to signup with this number(+971 " + etMobileNumber.getText().toString().trim() + ")")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LoadOtpFragment(1);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void LoadOtpFragment(int type) {
        // Persists mCountryCode to preferences before navigating. The OTP fragment itself receives
        // only the type and the trimmed number.
        ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginCountryCode(mCountryCode);
        OtpFragment otpFragment = new OtpFragment(type, etMobileNumber.getText().toString().trim());
        // Replaces the llContainer content and adds the transaction to the back stack under the
        // same tag, so Back returns to this login screen.
        getFragmentManager().beginTransaction()
                .replace(R.id.llContainer, otpFragment, Utils.getTagForFragment(otpFragment))
                .addToBackStack(Utils.getTagForFragment(otpFragment))
                .commit();
    }

    private void getSystemPhoneNUmber() {
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Permission is requested only when all three permissions are denied. If any one is
        // granted, the number is read directly. Request code 10 is the value
        // onRequestPermissionsResult checks.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 10);
        } else {
            // getLine1Number may return null or a blank string, so only a non-blank value fills
            // the field.
            String phoneNumber = telephonyManager.getLine1Number();
            if (phoneNumber != null && !TextUtils.isEmpty(phoneNumber.trim())) {
                etMobileNumber.setText(phoneNumber);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The country label and its row share one handler.
        switch (view.getId()) {
            case R.id.tvSelectCountry:
            case R.id.llCountryChange:
                chnageCountry();
                break;
            case R.id.llForgotPassword:
                // Forgot password needs only a non-blank number and opens the OTP screen with type
                // 2. No length or existence check is made first.
                if (!TextUtils.isEmpty(etMobileNumber.getText().toString().trim())) {
                    LoadOtpFragment(2);
                } else {
                    etMobileNumber.setError("Please enter valid number");
                }
                break;
            case R.id.ivContinueLogin:
                if (validFields()) {
                    apiCallToLogin();
                }
                break;
            case R.id.ivCheckMobile:
                // Runs the existence call only for a non-blank number of exactly mMobileLength
                // characters. Otherwise nothing visible happens.
                if (!TextUtils.isEmpty(etMobileNumber.getText().toString().trim())) {
                    if (etMobileNumber.getText().toString().trim().length() == Integer.parseInt(mMobileLength)) {
                        apiToVerifyUserExistance();
                    }
                }
                break;

        }
    }

    private void chnageCountry() {
        final CountrySelection countryList = ObjectFactory.getInstance().getAppPreference(getActivity()).getCountryList();
        if (countryList != null) {
            List<String> countriesList = new ArrayList<>();
            // Names are added in getData order, so the picker position maps straight back to the
            // same Datum inside click.
            for (int i = 0; i < countryList.getData().size(); i++) {
                countriesList.add(countryList.getData().get(i).getCountryName());
            }
            BottomDialog bottomDialog = BottomDialog.newInstance("Select your country", "Cancel", countriesList.toArray(new String[countriesList.size()]));
            bottomDialog.show(getChildFragmentManager(), "dialog");
            bottomDialog.setListener(new BottomDialog.OnClickListener() {
                @Override
                public void click(int position) {
                    // Updates both labels and mCountryCode. mMobileLength keeps the value that
                    // setDefaults set.
                    tvSelectCountry.setText(countryList.getData().get(position).getCountryName());
                    tvCountryCode.setText(countryList.getData().get(position).getCountryCode());
                    mCountryCode = countryList.getData().get(position).getCountryCode();
                }
            });
        } else {
            // Without a saved country list, the user is sent back to initial setup and this
            // activity is finished.
            Intent intent = new Intent(getActivity(), InitialSetUpActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    private void apiCallToLogin() {
        Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();
        // Unlike the existence check, this request carries only the trimmed number and password,
        // with no country code.
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().login("Basic YOUR_BASIC_AUTH_TOKEN", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), etMobileNumber.getText().toString().trim(), etPassword.getText().toString().trim()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    try {
                        String data = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(data);
                        // Only the exact status "success" passes. Any other value logs an
                        // unverified sign-in event and shows the invalid-password snackbar.
                        if (jsonObject.getString("status").matches("success")) {
                            logSignInEventEvent(true);
                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.METHOD, "mobile");
                            mfirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, params);
                            // The same text is parsed twice: JSONObject reads the status, and Gson
                            // builds the typed LoginResponse whose data is stored.
                            LoginResponse loginResponse = new Gson().fromJson(data, LoginResponse.class);
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setUserDetails(loginResponse.getData());
                            // Must follow setUserDetails, because apiCallToLinkUser reads the user
                            // id back from preferences.
                            apiCallToLinkUser();
                        } else {
                            logSignInEventEvent(false);
                            Snackbar.make(rlMain, "Please Enter Valid Password", Snackbar.LENGTH_LONG).show();
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Checked after the body block. For a 403, body() is null, so only this reset
                // runs.
                if (response.code() == 403) {
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                // Network failures are reported with the same invalid-password message as a
                // rejected login.
                Snackbar.make(rlMain, "Please Enter Valid Password", Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void apiCallToLinkUser() {
        Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();
        // Sends the id of the user that apiCallToLogin just stored, along with the stored auth
        // key.
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().updateUserKey("Basic YOUR_BASIC_AUTH_TOKEN", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails().getId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    try {
                        String data = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(data);
                        // Unlike the other two calls, status is read as a boolean here. Only true
                        // marks the session logged in and finishes the activity; false leaves the
                        // screen as it is with no message.
                        if (jsonObject.getBoolean("status")) {
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(true);
                            getActivity().finish();
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (response.code() == 403) {
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    private boolean validFields() {
        // Checks country code, then number, then password, and flags only the first failing field.
        // An empty country code fails with no error shown.
        boolean isValidFields = false;
        if (!TextUtils.isEmpty(mCountryCode)) {
            if (TextUtils.isEmpty(etMobileNumber.getText().toString().trim())) {
                etMobileNumber.setError("Please enter the valid number");
            } else if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                etPassword.setError("Please enter valid Password");
            } else {
                isValidFields = true;
            }
        }
        return isValidFields;
    }

    /**
     * Builds the same replace-and-back-stack transaction as LoadOtpFragment, but for a
     * ForgotPassword fragment.
     */
    private void navigateToForgotPassword() {
        ForgotPassword forgotPassword = new ForgotPassword();
        getFragmentManager().beginTransaction()
                .replace(R.id.llContainer, forgotPassword, Utils.getTagForFragment(forgotPassword))
                .addToBackStack(Utils.getTagForFragment(forgotPassword))
                .commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Reacts only to request code 10 from getSystemPhoneNUmber, and only when the first
        // result, READ_PHONE_STATE, is granted. A denial leaves the field untouched.
        if (requestCode == 10 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getSystemPhoneNUmber();
        }
    }
}
