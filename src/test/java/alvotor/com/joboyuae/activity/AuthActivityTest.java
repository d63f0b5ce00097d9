/*
 * Robolectric tests that drive AuthActivity against the local API server from ServerTestBase. Each
 * test types into fields, clicks buttons, and then checks the screen as well as what the server
 * and AppPreference hold. Accounts are created directly through the API with register, and
 * one-time codes are read back from the server with otpOf, so no code is ever assumed. Requests
 * run off the main thread, so every step that depends on a reply goes through waitFor, which idles
 * the main looper until its condition holds.
 */
package alvotor.com.joboyuae.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.ServerTestBase;
import alvotor.com.joboyuae.fragment.authentication.ForgotPassword;
import alvotor.com.joboyuae.fragment.authentication.LoginFragment;
import alvotor.com.joboyuae.fragment.authentication.OtpFragment;
import alvotor.com.joboyuae.fragment.authentication.SignUpFragment;
import alvotor.com.joboyuae.model.countryList.Datum;

public class AuthActivityTest extends ServerTestBase {

    /**
     * Built fresh by each test, through openLogin or directly.
     */
    private AuthActivity auth;


    /** Key, language, Dubai and the UAE stored, as the first start leaves them; the login screen open. */
    private void openLogin() throws Exception {
        // The guest key comes first because the countries request below needs it.
        String key = guestKey();
        chooseDubai();
        // The first country in the server's list is stored before the activity is built, so the
        // login screen finds one; the country-row test shows what happens without it.
        JsonObject countries = new Gson().fromJson(api().getCountries("Basic t", key).execute().body().string(), JsonObject.class);
        pref().setCountryDetails(new Gson().fromJson(countries.getAsJsonArray("data").get(0), Datum.class));
        auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
    }

    private void register(String mobile, String password) throws Exception {
        // Creates the account through the API, bypassing the screens, with a code request before
        // signup, as in ServerTestBase.signedIn.
        api().signupOTP("Basic t", pref().getAuthKey(), "971", mobile).execute();
        api().signup("Basic t", pref().getAuthKey(), "971", mobile, "Sara Ali", "sara@example.com", "", password, "2", "1").execute();
    }

    /**
     * Whatever fragment currently sits in llContainer, so it reflects each replace made by the
     * flow.
     */
    private Fragment shown() {
        return auth.getSupportFragmentManager().findFragmentById(R.id.llContainer);
    }

    private EditText field(int id) {
        return auth.findViewById(id);
    }

    private void type(int id, String text) {
        field(id).setText(text);
        // Idling runs the work that the text change posts to the main looper before the test's
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String snackbar() {
        TextView text = auth.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        // Null while no snackbar is showing.
        return text == null ? null : text.getText().toString();
    }

    /** The sign-up question for a new number, answered Yes; waits for the OTP screen and its code. */
    private void startSignUp(String mobile) {
        // Typing an unknown number makes the app ask whether to sign up; the wait is for that
        // AlertDialog to be showing.
        type(R.id.etMobileNumber, mobile);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Yes replaces the login screen with the OTP screen right away, before any reply arrives.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof OtpFragment);
        // After Yes the latest dialog is the loading spinner, so the wait ends once the server
        // holds a code and the spinner is gone.
        waitFor(() -> server.otpOf(mobile) != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signInRefusesWrongPasswordThenAcceptsTheRightOne() throws Exception {
        openLogin();
        register("501234567", "secret1");
        View passwordRow = auth.findViewById(R.id.llPassword);
        type(R.id.etMobileNumber, "501234567");
        // The password row appears only after the server recognises the number as registered.
        waitFor(() -> passwordRow.getVisibility() == View.VISIBLE);

        // An empty password is rejected on the device with a field error, before any request is
        // sent.
        auth.findViewById(R.id.ivContinueLogin).performClick();
        assertNotNull(field(R.id.etPassword).getError());

        type(R.id.etPassword, "wrong1");
        auth.findViewById(R.id.ivContinueLogin).performClick();
        // A wrong password shows this snackbar and leaves the stored login status false.
        waitFor(() -> snackbar() != null);
        assertEquals("Please Enter Valid Password", snackbar());
        assertFalse(pref().getLoginStatus());

        // The right password finishes the activity and stores the server's id and name for the
        // user.
        type(R.id.etPassword, "secret1");
        auth.findViewById(R.id.ivContinueLogin).performClick();
        waitFor(auth::isFinishing);
        assertTrue(pref().getLoginStatus());
        assertEquals(server.customerId("501234567"), pref().getUserDetails().getId());
        assertEquals("Sara Ali", pref().getUserDetails().getName());
        String event = null;
        // The last FirebaseAnalytics log entry starting with "login" is kept; it must name the
        // method and must not contain the mobile number.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("login")) {
                event = item.msg;
            }
        }
        assertTrue(event, event.contains("method=mobile") && !event.contains("501234567"));
    }

    @Test
    public void countryRowWithNoStoredCountryOpensTheSetUpThatStoresIt() throws Exception {
        // Key and city are stored, but no country.
        guestKey();
        chooseDubai();
        auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // With no country stored, the country row finishes AuthActivity and starts
        // InitialSetUpActivity, which fetches the country and stores it with code 971.
        auth.findViewById(R.id.llCountryChange).performClick();
        assertTrue(auth.isFinishing());
        next(auth, InitialSetUpActivity.class);
        waitFor(() -> pref().getCountryDetails() != null);
        assertEquals("971", pref().getCountryDetails().getCountryCode());
    }

    @Test
    public void grantedPhonePermissionFillsTheNumber() throws Exception {
        openLogin();
        register("509876543", "secret1");
        // AuthActivity asks for READ_PHONE_STATE as it starts; the test grants it and sets the
        // phone's number before delivering the result by hand.
        ShadowActivity.PermissionsRequest request = shadowOf(auth).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) auth.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("509876543");
        auth.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("509876543", field(R.id.etMobileNumber).getText().toString());
        // The filled-in number is a registered one, so the lookup shows the password row.
        waitFor(() -> auth.findViewById(R.id.llPassword).getVisibility() == View.VISIBLE);
    }

    @Test
    public void signUpChecksTheCodeAndTheFormThenSignsIn() throws Exception {
        openLogin();
        startSignUp("551112222");
        String otp = server.otpOf("551112222");
        // Always sends a code that differs from the real one: "11111" when the real code is
        // "00000", otherwise "00000". The screen stays on OtpFragment.
        type(R.id.etOTP, otp.equals("00000") ? "11111" : "00000");
        assertTrue(shown() instanceof OtpFragment);

        // The field is emptied first so the later correct code is typed into an empty field.
        type(R.id.etOTP, "");
        auth.findViewById(R.id.tvResendOtp).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Resending keeps the same code on the server for this number.
        assertEquals(otp, server.otpOf("551112222"));
        // A correct code moves on as soon as it is typed, with no button press, and the sign-up
        // form shows the number.
        type(R.id.etOTP, otp);
        assertTrue(shown() instanceof SignUpFragment);
        assertEquals("551112222", ((TextView) auth.findViewById(R.id.tvMobileNumber)).getText().toString());

        // Checks run in order: an empty name is flagged first, then a mismatched confirmation.
        auth.findViewById(R.id.rvSignup).performClick();
        assertNotNull(field(R.id.tvName).getError());
        type(R.id.tvName, "Omar Said");
        type(R.id.tvPassword, "pass123");
        type(R.id.tvConfirmPassword, "pass124");
        auth.findViewById(R.id.rvSignup).performClick();
        assertNotNull(field(R.id.tvConfirmPassword).getError());
        type(R.id.tvConfirmPassword, "pass123");
        type(R.id.tvEmail, "omar@example.com");
        // Valid fields without the terms box only show a toast; no customer exists on the server
        // yet.
        auth.findViewById(R.id.rvSignup).performClick();
        assertEquals("Please agree to Terms and Conditions to continue", ShadowToast.getTextOfLatestToast());
        assertNull(server.customerId("551112222"));

        ((CheckBox) auth.findViewById(R.id.cbAggreeTerms)).setChecked(true);
        // With the terms box checked the sign-up goes through: the activity finishes, the stored
        // id matches the server's, and the email reaches the server.
        auth.findViewById(R.id.rvSignup).performClick();
        waitFor(auth::isFinishing);
        String id = server.customerId("551112222");
        assertEquals(id, pref().getUserDetails().getId());
        assertTrue(pref().getLoginStatus());
        assertEquals("omar@example.com", server.customer(id).get("email").getAsString());
        String event = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("sign_up")) {
                event = item.msg;
            }
        }
        // Unlike the login event, the sign_up event checked here contains the number, name and
        // email.
        assertTrue(event, event.contains("551112222") && event.contains("Omar Said") && event.contains("omar@example.com"));
    }

    @Test
    public void resendAsksForTheCodeWhenTheFirstRequestFailed() throws Exception {
        openLogin();
        type(R.id.etMobileNumber, "553334444");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Port 1 has nothing listening, so the code request sent by Yes fails. The property is
        // restored afterwards, so the later resend reaches the server.
        System.setProperty("api.base.url", "http://127.0.0.1:1/api/");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        System.setProperty("api.base.url", server.baseUrl());
        // The failed request left no code on the server.
        assertNull(server.otpOf("553334444"));

        // Resend asks for the code again, and this time the server records it.
        auth.findViewById(R.id.tvResendOtp).performClick();
        waitFor(() -> server.otpOf("553334444") != null && !ShadowDialog.getLatestDialog().isShowing());
        type(R.id.etOTP, server.otpOf("553334444"));
        assertTrue(shown() instanceof SignUpFragment);
    }

    @Test
    public void backFromSignUpShowsOneScreenAtATime() throws Exception {
        openLogin();
        startSignUp("552223333");
        // Typing the correct code opens the sign-up form.
        type(R.id.etOTP, server.otpOf("552223333"));
        assertTrue(shown() instanceof SignUpFragment);
        // Each back press must leave exactly one fragment in the manager; a loading dialog that
        // may follow the first press is waited out before the second.
        auth.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, auth.getSupportFragmentManager().getFragments().size());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        auth.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // After two presses the login screen is the only fragment.
        assertEquals(1, auth.getSupportFragmentManager().getFragments().size());
        assertTrue(String.valueOf(shown()), shown() instanceof LoginFragment);
    }

    @Test
    public void forgotPasswordSetsAPasswordTheNextSignInAccepts() throws Exception {
        openLogin();
        register("503334444", "oldpass");
        type(R.id.etMobileNumber, "503334444");
        waitFor(() -> auth.findViewById(R.id.llPassword).getVisibility() == View.VISIBLE);
        // Forgot password on a registered number requests a code right away; typing that code
        // opens ForgotPassword.
        auth.findViewById(R.id.llForgotPassword).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> server.otpOf("503334444") != null && !ShadowDialog.getLatestDialog().isShowing());
        type(R.id.etOTP, server.otpOf("503334444"));
        assertTrue(shown() instanceof ForgotPassword);

        // Mismatched new passwords are flagged on the confirmation field without a request.
        type(R.id.etNewPassword, "newpass1");
        type(R.id.etConfirmNewPassword, "newpass2");
        auth.findViewById(R.id.btnResetPassword).performClick();
        assertNotNull(field(R.id.etConfirmNewPassword).getError());
        type(R.id.etConfirmNewPassword, "newpass1");
        // A matching pair resets the password on the server and returns to the login screen.
        auth.findViewById(R.id.btnResetPassword).performClick();
        waitFor(() -> shown() instanceof LoginFragment);

        // The number must be typed again so the lookup shows the password row.
        type(R.id.etMobileNumber, "503334444");
        waitFor(() -> auth.findViewById(R.id.llPassword).getVisibility() == View.VISIBLE);
        type(R.id.etPassword, "newpass1");
        auth.findViewById(R.id.ivContinueLogin).performClick();
        waitFor(auth::isFinishing);
        // Signing in with the new password succeeds.
        assertTrue(pref().getLoginStatus());
    }
}
