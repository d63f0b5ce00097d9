/*
 * Requests a one-time code for the given mobile number as soon as the view exists, then watches
 * the code field until the user types a match. The code the server returns is kept in
 * motpReceived, which the text watcher compares against and the resend link uses to choose between
 * the resend endpoint and a fresh request. On a match the container is replaced with either the
 * sign-up or the forgot-password screen, chosen by otpFor. A 403 from either request clears the
 * login status and auth key and restarts at SplashActivity.
 */
package alvotor.com.joboyuae.fragment.authentication;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.SplashActivity;
import alvotor.com.joboyuae.custom_views.EditTextPlus;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.utils.BaseFragment;
import alvotor.com.joboyuae.utils.Utils;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set by the constructor, shown in etMobileNumber, sent with every code request and handed to
     * whichever screen comes next.
     */
    private String mobileNumber = "";
    private View rootView;
    private TextViewPlus tvCountryCode;
    private TextViewPlus tvResendOtp;
    private EditTextPlus etMobileNumber, etOTP;
    /**
     * Stays 0 when the no-argument constructor is used, and then a matching code clears the field
     * but neither navigation branch runs.
     */
    private int otpFor = 0;
    /**
     * Empty until a code request succeeds, so nothing typed can match before the first response
     * arrives; a later successful request overwrites it.
     */
    private String motpReceived = "";

    public OtpFragment() {
        // required empty constructor
    }

    @SuppressLint("ValidFragment")
    public OtpFragment(int otpFor, String mobileNumber) {
        // 1 - Signup, 2 - forgot password
        this.otpFor = otpFor;
        this.mobileNumber = mobileNumber;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_otp, container, false);
        // initViews must run first because the watcher is attached to the etOTP found there.
        initViews();
        onClickListners();
        return rootView;
    }

    private void onClickListners() {
        etOTP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit but acts only at exactly five characters, so a server code
                // of any other length can never match; for example, with a stored code of "12345",
                // typing "12345" moves on.
                if (s.length() == 5 && s.toString().trim().equalsIgnoreCase(motpReceived)) {
                    // Cleared so that Back to this screen does not restore the code and move on again.
                    etOTP.setText("");
                    if (otpFor == 1)
                        navigateTOSignup();
                    else if (otpFor == 2)
                        navigateToForgotPassword();
                }
            }
        });
    }

    /**
     * Added to the back stack, so Back returns here, which recreates this view and triggers a new
     * code request.
     */
    private void navigateToForgotPassword() {
        ForgotPassword fragment = new ForgotPassword(mobileNumber);
        getFragmentManager().beginTransaction().replace(R.id.llContainer, fragment, Utils.getTagForFragment(fragment)).addToBackStack(null).commit();
    }

    private void navigateTOSignup() {
        SignUpFragment fragment = new SignUpFragment(mobileNumber);
        getFragmentManager().beginTransaction().replace(R.id.llContainer, fragment, Utils.getTagForFragment(fragment)).addToBackStack(null).commit();
    }

    private void initViews() {
        tvCountryCode = rootView.findViewById(R.id.tvCountryCode);
        etMobileNumber = rootView.findViewById(R.id.etMobileNumber);
        tvResendOtp = rootView.findViewById(R.id.tvResendOtp);
        etOTP = rootView.findViewById(R.id.etOTP);
        // The number is shown from the constructor value, so the field is filled before any
        // request is made.
        etMobileNumber.setText(mobileNumber);
        tvResendOtp.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created, including on return from the next screen, so every
        // visit asks the server for a new code.
        callApiForSignupOTP();
    }

    /**
     * Shows a loading dialog, enqueues the request and dismisses the dialog in both callbacks;
     * only a body whose status is exactly "success" and that has data.otp updates the stored code.
     */
    private void callApiForSignupOTP() {
        Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().signupOTP("Basic <API_CREDENTIALS>", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), "971", mobileNumber).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    try {
                        String jsonString = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // matches() needs the whole string to fit the pattern, so only the exact
                        // value "success" passes.
                        if (jsonObject.getString("status").matches("success")) {
                            // if successful
                            jsonObject = jsonObject.getJSONObject("data");
                            if (jsonObject != null) {
                                motpReceived = jsonObject.getString("otp");
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Checked apart from the body because Retrofit leaves body() null for non-2xx
                // responses, so a 403 is handled only here.
                if (response.code() == 403) {
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure leaves the stored code unchanged, and the user can tap resend
                // to try again.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Returns the last run of five digits that ends at a word boundary, or "" if there is none;
     * for example, "Code 12345 ref 67890" gives "67890", and "1234567" gives "34567".
     */
    private String parseCode(String message) {
        Pattern p = Pattern.compile("\\d{5}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvResendOtp:
                // With a code already held the server is asked to resend it; without one, the
                // initial request is repeated.
                if (!TextUtils.isEmpty(motpReceived))
                    apiCallForResendOTP();
                else
                    callApiForSignupOTP();
                break;
        }
    }

    private void apiCallForResendOTP() {
        Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();
        // Sends the currently stored code along with the number; the reply never replaces
        // motpReceived.
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().resendOTP("Basic <API_CREDENTIALS>", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), "971", mobileNumber, motpReceived).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    try {
                        String jsonString = new String(response.body().bytes());
                        new JSONObject(jsonString).getString("status").matches("success");
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Same logout handling as the initial request.
                if (response.code() == 403) {
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }
}
