/*
 * Collects a name, a password entered twice, an email, an optional promo code and acceptance of
 * the terms for a mobile number passed in from the code screen, then validates them and posts a
 * sign-up request. On a "success" status it stores the returned user details and logs Facebook and
 * Firebase events. It then makes a second call that links the user by the stored id, and only when
 * that call reports a true status does it mark the user logged in and finish the activity. A 403
 * from either call logs out and restarts at SplashActivity.
 */
package alvotor.com.joboyuae.fragment.authentication;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.io.IOException;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.GeneralActivity;
import alvotor.com.joboyuae.activity.SplashActivity;
import alvotor.com.joboyuae.custom_views.EditTextPlus;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.login.LoginResponse;
import alvotor.com.joboyuae.utils.BaseFragment;
import alvotor.com.joboyuae.utils.Utils;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout llbotttom;
    private View rootView;
    private AppCompatButton rvSignup;
    private AppCompatTextView tvMobileNumber;
    private EditTextPlus tvEmail, tvPromocode;
    private EditTextPlus tvName, tvPassword, tvConfirmPassword;
    private TextViewPlus tvJoboyPolicy;
    /**
     * Shown in tvMobileNumber; validation and the request read it back from that view rather than
     * from this field.
     */
    private String mobileNumber = "";
    private AppCompatCheckBox cbAggreeTerms;
    private FirebaseAnalytics mfirebaseAnalytics;
    private AppEventsLogger logger;

    public SignUpFragment() {
        // required empty constructor
    }

    @SuppressLint("ValidFragment")
    public SignUpFragment(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_signup, container, false);
        // Created before any click so that the success path can log to it.
        mfirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        initViews();
        onClicklistners();

        // facebook event logging
        logger = AppEventsLogger.newLogger(getContext());
        // The logger must be created on the line above first; every time the view is created, an
        // unsuccessful sign-up event is recorded before the user does anything.
        logSignUpEventEvent(false);
        // facebook ends
        return rootView;
    }

    private void onClicklistners() {
        rvSignup.setOnClickListener(this);
        tvJoboyPolicy.setOnClickListener(this);
        llbotttom.setOnClickListener(this);
        // If the no-argument constructor was used this stays empty, and validSignup then returns
        // false with no message, so the form cannot be submitted.
        tvMobileNumber.setText(mobileNumber);
    }

    private void initViews() {
        llbotttom = rootView.findViewById(R.id.llbotttom);
        rvSignup = rootView.findViewById(R.id.rvSignup);
        tvMobileNumber = rootView.findViewById(R.id.tvMobileNumber);
        tvName = rootView.findViewById(R.id.tvName);
        tvPassword = rootView.findViewById(R.id.tvPassword);
        tvConfirmPassword = rootView.findViewById(R.id.tvConfirmPassword);
        tvEmail = rootView.findViewById(R.id.tvEmail);
        tvPromocode = rootView.findViewById(R.id.tvPromocode);
        tvJoboyPolicy = rootView.findViewById(R.id.tvJoboyPolicy);
        cbAggreeTerms = rootView.findViewById(R.id.cbAggreeTerms);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The button and the bottom layout both run the same validate-then-submit path.
            case R.id.rvSignup:
                if (validSignup())
                    apiCallToSignup();
                break;
            case R.id.llbotttom:
                if (validSignup())
                    apiCallToSignup();
                break;
            case R.id.tvJoboyPolicy:
                startActivity(new Intent(getActivity(), GeneralActivity.class).putExtra("ID", 2));
                break;
        }
    }

    private void apiCallToSignup() {
        Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();
        // Sends the trimmed mobile number, name, email and promo code, plus the confirm-password
        // value, which equals the password once validation has passed; the city id comes from the
        // city details saved in preferences.
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService().signup("Basic <API_CREDENTIALS>", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), "971", tvMobileNumber.getText().toString().trim(), tvName.getText().toString().trim(), tvEmail.getText().toString().trim(), tvPromocode.getText().toString().trim(), tvConfirmPassword.getText().toString().trim(), "2", ObjectFactory.getInstance().getAppPreference(getActivity()).getCityDetails().getCityId()
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    try {
                        String jsonString = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // Gson re-reads the same string into LoginResponse; the user details must
                        // be saved before apiCallToLinkUser, because that call reads the id back
                        // from preferences.
                        if (jsonObject.getString("status").matches("success")) {
                            LoginResponse loginResponse = new Gson().fromJson(jsonString, LoginResponse.class);
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setUserDetails(loginResponse.getData());
                            logSignUpEventEvent(true);
                            Bundle params = new Bundle();
                            // The "method" parameter carries the untrimmed mobile number text.
                            params.putString("method", tvMobileNumber.getText().toString());
                            params.putString("name", tvName.getText().toString());
                            params.putString("email", tvEmail.getText().toString());

                            mfirebaseAnalytics.logEvent("sign_up", params);
                            // Login status is not set here; it waits for the linking call.
                            apiCallToLinkUser();
                        } else {
                            // if failure
                            logSignUpEventEvent(false);
                            // Any status other than "success" shows this toast; a body that cannot
                            // be read or parsed only logs the exception and shows nothing.
                            Toast.makeText(getContext(), "Login failed. Please try later", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                // body() is null for a 403, so this check is reached without the success logic
                // having run.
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

    /**
     * Links the newly stored user id using the current auth key; the sign-up flow completes only
     * when this reply's status is true.
     */
    private void apiCallToLinkUser() {
        Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().updateUserKey("Basic <API_CREDENTIALS>", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails().getId()
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    try {
                        String jsonString = new String(response.body().bytes());
                        // status is read as a boolean here, unlike the "success" string in the
                        // sign-up reply; anything other than true leaves the user details stored
                        // but the login status unset.
                        if (new JSONObject(jsonString).getBoolean("status")) {
                            // if successfull
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(true);
                            // Finishing the activity ends the whole authentication flow, not just
                            // this fragment.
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
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure keeps the user details saved by the sign-up call but leaves
                // the user logged out.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, so only one error is shown at a time; an
     * empty mobile number fails silently, and the promo code is never checked.
     */
    private boolean validSignup() {
        if (!TextUtils.isEmpty(tvMobileNumber.getText().toString().trim())) {
            if (TextUtils.isEmpty(tvName.getText().toString().trim())) {
                tvName.setError("Please enter your name");
                tvName.requestFocus();
                return false;
            }
            // The two empty-password errors set an error without moving focus, unlike the name,
            // mismatch and email checks.
            if (TextUtils.isEmpty(tvPassword.getText().toString().trim())) {
                tvPassword.setError("Please enter a password");
                return false;
            }
            if (TextUtils.isEmpty(tvConfirmPassword.getText().toString().trim())) {
                tvConfirmPassword.setError("Please enter a password");
                return false;
            }
            if (!tvPassword.getText().toString().trim().equals(tvConfirmPassword.getText().toString().trim())) {
                tvConfirmPassword.setError("Password mismatch");
                tvConfirmPassword.requestFocus();
                return false;
            }
            // The email field is required: an empty value fails the pattern the same way a
            // malformed one does.
            if (!Patterns.EMAIL_ADDRESS.matcher(tvEmail.getText().toString().trim()).matches()) {
                tvEmail.setError("Enter your Email ID");
                tvEmail.requestFocus();
                return false;
            }
            if (!cbAggreeTerms.isChecked()) {
                Toast.makeText(getActivity(), "Please agree to Terms and Conditions to continue", Toast.LENGTH_SHORT).show();
                return false;
            }
            // The length check runs only after the match and terms checks, so "abcd" entered twice
            // with the terms accepted reaches here and fails, while "abcde" passes.
            if (tvConfirmPassword.getText().toString().trim().length() < 5) {
                Toast.makeText(getActivity(), "Please use a strong password", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Records one "Sign Up Event" whose successful_signup flag is the argument; callers pass false
     * on view creation and on a non-success status, and true after a successful sign-up.
     */
    public void logSignUpEventEvent(boolean isSuccessful) {
        Bundle params = new Bundle();
        params.putBoolean("successful_signup", isSuccessful);
        logger.logEvent("Sign Up Event", params);
    }
}
