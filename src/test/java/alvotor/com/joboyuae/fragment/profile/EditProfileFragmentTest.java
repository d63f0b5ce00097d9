/*
 * Robolectric test of the profile editor reached from the home drawer. The drawer photo starts
 * GeneralActivity with ID 4, whose form loads the signed-in customer and rejects an empty first
 * name. It then saves name and email to the test server and uploads a camera photo. Afterwards the
 * drawer header must show the new name, the new email and an image URL under the server's files
 * path.
 */
package alvotor.com.joboyuae.fragment.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.ServerTestBase;
import alvotor.com.joboyuae.activity.GeneralActivity;
import alvotor.com.joboyuae.activity.HomeActivity;

public class EditProfileFragmentTest extends ServerTestBase {

    /** Location allowed, so that the home screen asks for no permission. */
    @Before
    public void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }


    @Test
    public void drawerPhotoOpensProfileWhichSavesNameEmailAndPhoto() throws Exception {
        chooseDubai();
        String id = signedIn("502340000", "secret1");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.imgProPic).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(4, intent.getIntExtra("ID", -1));
        ActivityController<GeneralActivity> profile = Robolectric.buildActivity(GeneralActivity.class, intent).setup();
        GeneralActivity screen = profile.get();
        EditText first = screen.findViewById(R.id.etFirstName);
        // The form fills from the server asynchronously, so the test waits for the account's first
        // name, Test, before reading fields.
        waitFor(() -> "Test".equals(first.getText().toString()));
        assertEquals("User", ((EditText) screen.findViewById(R.id.etLastName)).getText().toString());

        // An empty first name puts an error on the field instead of saving.
        first.setText("");
        screen.findViewById(R.id.btnSaveProfile).performClick();
        assertNotNull(first.getError());
        first.setText("Mona");
        ((EditText) screen.findViewById(R.id.etLastName)).setText("Haddad");
        ((EditText) screen.findViewById(R.id.etEmail)).setText("mona@example.com");
        screen.findViewById(R.id.btnSaveProfile).performClick();
        waitFor(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores first and last name joined as one name.
        assertEquals("Mona Haddad", server.customer(id).get("name").getAsString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.tvChangePhoto).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Pausing before the result and resuming after it follows the lifecycle of a screen
        // covered by the camera.
        profile.pause();
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        profile.resume();
        // The upload reaches the server first, and only later do the stored user details gain a
        // .jpg image path, so both waits are needed.
        waitFor(() -> !server.customer(id).get("image").getAsString().isEmpty());
        waitFor(() -> pref().getUserDetails().getImage().endsWith(".jpg"));

        // Pausing and resuming home must bring the edited profile into the drawer header.
        home.pause().resume();
        assertEquals("Mona Haddad", ((TextView) home.get().findViewById(R.id.txtNavName)).getText().toString());
        assertEquals("mona@example.com", ((TextView) home.get().findViewById(R.id.txtNavEmail)).getText().toString());
        assertTrue(pref().getUserDetails().getImage().startsWith(server.baseUrl().replace("/api/", "/files/")));
    }
}
