package alvotor.com.joboyuae;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.manager.RestClient;
import alvotor.com.joboyuae.model.cityList.Datum;
import alvotor.com.joboyuae.model.login.Data;
import alvotor.com.joboyuae.utils.AppPreference;
import apiserver.ApiServer;

/** Starts the replacement API server for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    /** Stops the server and lets the replies still on their way arrive within this test, not in the next one. */
    @After
    public void stopServer() throws InterruptedException {
        server.stop();
        settle();
    }

    /** Lets the replies still on their way arrive. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Idles the main looper until the condition holds, while the app's requests run. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Waits until the activity shows the view, which a loading placeholder may stand in for, and returns it. */
    protected static <T extends View> T shown(Activity activity, int id) {
        waitFor(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    /** The text that a text view under the root shows. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static AppPreference pref() {
        return ObjectFactory.getInstance().getAppPreference(RuntimeEnvironment.getApplication());
    }

    protected static RestClient.WebServiceApi api() {
        return ObjectFactory.getInstance().getRestClient(RuntimeEnvironment.getApplication()).getApiService();
    }

    /** The activity that the given one started next, created and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A guest session key, as the launcher gets and stores it. */
    protected static String guestKey() throws Exception {
        String body = api().createApiKey("Basic test", "", "", "device", null, "2.0.0", "ANDROID").execute().body().string();
        String key = new JSONObject(body).getString("key");
        pref().setAuthKey(key);
        return key;
    }

    /** English chosen and Dubai stored, as after the first start. */
    protected static void chooseDubai() {
        pref().setSelectedLanguage("en");
        pref().setLanguageStatus(true);
        pref().setCityDetails(new Gson().fromJson("{\"city_id\":\"1\",\"city_name\":\"Dubai\",\"city_name_arabic\":\"دبي\"}", Datum.class));
    }

    /** A customer registered on the server and signed in on the device; returns the customer id. */
    protected static String signedIn(String mobile, String password) throws Exception {
        String key = pref().getAuthKey().isEmpty() ? guestKey() : pref().getAuthKey();
        api().signupOTP("Basic test", key, "971", mobile).execute();
        String body = api().signup("Basic test", key, "971", mobile, "Test User", "test@example.com", "", password, "2", "1")
                .execute().body().string();
        Data user = new Gson().fromJson(new JSONObject(body).getJSONObject("data").toString(), Data.class);
        pref().setUserDetails(user);
        api().updateUserKey("Basic test", key, user.getId()).execute();
        pref().setLoginStatus(true);
        return user.getId();
    }
}
