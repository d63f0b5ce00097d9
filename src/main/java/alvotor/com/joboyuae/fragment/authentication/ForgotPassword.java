package alvotor.com.joboyuae.fragment.authentication;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import java.io.IOException;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.utils.BaseFragment;
import alvotor.com.joboyuae.utils.Utils;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sets a new password for a verified mobile number, then returns to the login screen.
 */
public class ForgotPassword extends BaseFragment {

    private String mobileNumber = "";
    private View rootView;
    private EditText etMobile, etNewPassword, etConfirmPassword;

    public ForgotPassword() {
    }

    @SuppressLint("ValidFragment")
    public ForgotPassword(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        etMobile = rootView.findViewById(R.id.etForgotMobile);
        etNewPassword = rootView.findViewById(R.id.etNewPassword);
        etConfirmPassword = rootView.findViewById(R.id.etConfirmNewPassword);
        Button btnReset = rootView.findViewById(R.id.btnResetPassword);
        if (!TextUtils.isEmpty(mobileNumber)) {
            etMobile.setText(mobileNumber);
            etMobile.setEnabled(false);
        }
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validFields()) {
                    apiCallToResetPassword();
                }
            }
        });
        return rootView;
    }

    private boolean validFields() {
        String password = etNewPassword.getText().toString().trim();
        if (TextUtils.isEmpty(etMobile.getText().toString().trim())) {
            etMobile.setError(getString(R.string.forgot_enter_mobile));
        } else if (TextUtils.isEmpty(password)) {
            etNewPassword.setError(getString(R.string.forgot_enter_password));
        } else if (TextUtils.isEmpty(etConfirmPassword.getText().toString().trim())) {
            etConfirmPassword.setError(getString(R.string.forgot_enter_confirmation));
        } else if (!password.equals(etConfirmPassword.getText().toString().trim())) {
            etConfirmPassword.setError(getString(R.string.forgot_passwords_differ));
        } else {
            return true;
        }
        return false;
    }

    private void apiCallToResetPassword() {
        final Dialog dialog = Utils.showLoadingDialog(getContext());
        dialog.show();
        String countryCode = ObjectFactory.getInstance().getAppPreference(getContext()).getLoginCountryCode();
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "971";
        }
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService().forgotPassword("Basic <API_CREDENTIALS>",
                ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(), countryCode,
                etMobile.getText().toString().trim(), etNewPassword.getText().toString().trim()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                if (response.code() == 403) {
                    sessionExpired();
                    return;
                }
                String message = getString(R.string.forgot_failed);
                if (response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(response.body().bytes()));
                        if (jsonObject.getString("status").matches("success")) {
                            Toast.makeText(getActivity(), R.string.forgot_success, Toast.LENGTH_SHORT).show();
                            navigateToLogin();
                            return;
                        }
                        if (!TextUtils.isEmpty(jsonObject.optString("message"))) {
                            message = jsonObject.getString("message");
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.screens_no_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void navigateToLogin() {
        LoginFragment loginFragment = new LoginFragment();
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getFragmentManager().beginTransaction()
                .replace(R.id.llContainer, loginFragment, Utils.getTagForFragment(loginFragment))
                .commit();
    }
}
