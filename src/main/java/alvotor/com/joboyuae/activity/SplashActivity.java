package alvotor.com.joboyuae.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.Locale;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.utils.AppPreference;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. Gets a session key when none is stored, applies the stored language and opens the
 * language choice, the city choice or the home screen.
 */
public class SplashActivity extends AppCompatActivity {

    private TextView tvMessage;
    private Button btnRetry;
    private AppPreference appPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPreference = ObjectFactory.getInstance().getAppPreference(this);
        applyLanguage(appPreference.getSelectedLanguage());
        setContentView(R.layout.activity_splash);
        tvMessage = findViewById(R.id.tvSplashMessage);
        btnRetry = findViewById(R.id.btnSplashRetry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apiCallToGetToken();
            }
        });
        if (TextUtils.isEmpty(appPreference.getAuthKey())) {
            apiCallToGetToken();
        } else {
            openNextScreen();
        }
    }

    private void applyLanguage(String language) {
        Locale locale = new Locale(TextUtils.isEmpty(language) ? "en" : language);
        Locale.setDefault(locale);
        for (Resources resources : new Resources[]{getResources(), getApplicationContext().getResources()}) {
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            configuration.setLayoutDirection(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    private void apiCallToGetToken() {
        tvMessage.setText(R.string.splash_loading);
        btnRetry.setVisibility(View.GONE);
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String firebaseToken = null;
        try {
            firebaseToken = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ObjectFactory.getInstance().getRestClient(this).getApiService().createApiKey("Basic API_CREDENTIALS_PLACEHOLDER", "", "", deviceId,
                firebaseToken, "2.0.0", "ANDROID").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    try {
                        JSONObject jresponse = new JSONObject(new String(response.body().bytes()));
                        if (jresponse.getBoolean("status")) {
                            appPreference.setAuthKey(jresponse.getString("key"));
                            openNextScreen();
                            return;
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                showRetry(R.string.splash_key_failed);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showRetry(R.string.screens_no_internet);
            }
        });
    }

    private void showRetry(int message) {
        if (isFinishing()) {
            return;
        }
        tvMessage.setText(message);
        btnRetry.setVisibility(View.VISIBLE);
    }

    private void openNextScreen() {
        Class<?> next;
        if (!appPreference.getLanguageStatus() || appPreference.getCityDetails() == null) {
            next = InitialSetUpActivity.class;
        } else {
            next = HomeActivity.class;
        }
        Intent intent = new Intent(this, next);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
