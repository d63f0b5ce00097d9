/*
 * Shows and edits the signed-in user's profile: first and last name, email, mobile and photo.
 * onViewCreated sends a signed-out user to AuthActivity; otherwise it fills the form from the
 * stored user details and then asks the server for fresh ones. Saving checks the fields and posts
 * name and email, while a photo is taken or picked after a permission check and handed back
 * through the static GeneralActivity.IMG_URL, which onResume reads and uploads. Every successful
 * reply is merged into the stored user by storeUser, so the stored details stay the source the
 * form is filled from.
 */
package alvotor.com.joboyuae.fragment.profile;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.AuthActivity;
import alvotor.com.joboyuae.activity.GeneralActivity;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.login.Data;
import alvotor.com.joboyuae.utils.BaseFragment;
import alvotor.com.joboyuae.utils.Utils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's profile: name, email and photo. The photo is taken or picked through
 * GeneralActivity, which keeps the result in GeneralActivity.IMG_URL.
 */
public class EditProfileFragment extends BaseFragment {

    /**
     * Each request code is used both for the permission request and for the picker launch, so
     * startPicker and onRequestPermissionsResult tell camera from gallery by it.
     */
    private static final int CAMERA_REQUEST = 100;
    private static final int GALLERY_REQUEST = 101;
    private View rootView;
    private ImageView ivProfilePic;
    private EditText etFirstName, etLastName, etEmail;
    private TextView tvMobile;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on create so a file left by an earlier screen is not uploaded on this fragment's
        // first onResume.
        GeneralActivity.IMG_URL = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.edit_profile_title);
        }
        ivProfilePic = rootView.findViewById(R.id.ivProfilePic);
        etFirstName = rootView.findViewById(R.id.etFirstName);
        etLastName = rootView.findViewById(R.id.etLastName);
        etEmail = rootView.findViewById(R.id.etEmail);
        tvMobile = rootView.findViewById(R.id.tvProfileMobile);
        Button btnSave = rootView.findViewById(R.id.btnSaveProfile);
        TextView tvChangePhoto = rootView.findViewById(R.id.tvChangePhoto);
        // The photo and the text below it share one listener, so a tap on either opens the same
        // choice dialog.
        View.OnClickListener photoListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choosePhoto();
            }
        };
        ivProfilePic.setOnClickListener(photoListener);
        tvChangePhoto.setOnClickListener(photoListener);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validFields()) {
                    apiCallToUpdateProfile();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The login check comes before any read of the stored user; the return stops the rest,
        // which needs those details.
        if (!ObjectFactory.getInstance().getAppPreference(getActivity()).getLoginStatus()) {
            startActivity(new Intent(getActivity(), AuthActivity.class));
            getActivity().finish();
            return;
        }
        Data user = ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails();
        // The stored user has a single name, so it is split into the two edit fields.
        String[] names = splitName(user.getName());
        showUser(user, names[0], names[1]);
        // Stored details are shown first, so the form is filled at once; the server reply
        // overwrites them when it arrives.
        apiCallToGetProfile();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on return from the picker; the file is taken and the field cleared before
        // the upload, so a later resume does not upload the same file again.
        if (GeneralActivity.IMG_URL != null) {
            File image = GeneralActivity.IMG_URL;
            GeneralActivity.IMG_URL = null;
            apiCallToUploadPhoto(image);
        }
    }

    /**
     * Splits at the first space: "first middle last" gives ["first", "middle last"], "first" gives
     * ["first", ""], and null or empty gives two empty strings.
     */
    private String[] splitName(String name) {
        if (TextUtils.isEmpty(name)) {
            return new String[]{"", ""};
        }
        String trimmed = name.trim();
        int space = trimmed.indexOf(' ');
        // The second trim drops extra spaces after the split, e.g. "a   b" gives ["a", "b"]; the
        // first trim has already removed the outer spaces.
        return space < 0 ? new String[]{trimmed, ""} : new String[]{trimmed.substring(0, space), trimmed.substring(space + 1).trim()};
    }

    private void showUser(Data user, String firstName, String lastName) {
        etFirstName.setText(firstName);
        etLastName.setText(lastName);
        etEmail.setText(user.getEmail());
        tvMobile.setText(user.getMobile());
        // With no image the view keeps whatever it already shows.
        if (!TextUtils.isEmpty(user.getImage())) {
            Glide.with(this).load(user.getImage()).into(ivProfilePic);
        }
    }

    /**
     * Only the first failing field gets an error: first name must not be blank, then the email
     * must match Patterns.EMAIL_ADDRESS; the last name may be empty.
     */
    private boolean validFields() {
        if (TextUtils.isEmpty(etFirstName.getText().toString().trim())) {
            etFirstName.setError(getString(R.string.edit_profile_enter_first_name));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString().trim()).matches()) {
            etEmail.setError(getString(R.string.edit_profile_enter_email));
        } else {
            return true;
        }
        return false;
    }

    /**
     * Stores the user with the given fields laid over the stored one, so fields the reply leaves
     * out keep their values.
     */
    private Data storeUser(JsonObject changes) {
        // The stored user is turned into a Gson tree so reply keys can replace fields by their
        // JSON names; keys that no Data field maps to are ignored by Gson when the tree is read
        // back.
        Gson gson = new Gson();
        JsonElement stored = gson.toJsonTree(ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails());
        // A stored value that is not an object, such as a JsonNull for missing details, is
        // replaced by an empty object, so the result holds only the changes.
        JsonObject user = stored.isJsonObject() ? stored.getAsJsonObject() : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : changes.entrySet()) {
            user.add(entry.getKey(), entry.getValue());
        }
        Data data = gson.fromJson(user, Data.class);
        // The merged user is saved before it is returned, so userId and later reads see the new
        // values.
        ObjectFactory.getInstance().getAppPreference(getActivity()).setUserDetails(data);
        return data;
    }

    private JsonObject dataOf(JSONObject reply) {
        JSONObject data = reply.optJSONObject("data");
        // Converts the org.json "data" object to a Gson tree through its string form; a missing or
        // non-object "data" gives an empty object, and storeUser then stores the user unchanged.
        return data == null ? new JsonObject() : new JsonParser().parse(data.toString()).getAsJsonObject();
    }

    private String userId() {
        return ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails().getId();
    }

    private void apiCallToGetProfile() {
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService().profile("Basic BASIC_AUTH_PLACEHOLDER",
                ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(), userId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getActivity() == null) {
                    return;
                }
                if (response.body() != null) {
                    try {
                        JSONObject reply = new JSONObject(new String(response.body().bytes()));
                        // Nothing is stored or shown unless the status is "success" and "data" is
                        // an object.
                        if (reply.getString("status").matches("success") && reply.optJSONObject("data") != null) {
                            JSONObject profile = reply.getJSONObject("data");
                            Data user = storeUser(dataOf(reply));
                            String[] names = splitName(user.getName());
                            // The reply's own firstname and lastname are shown when present;
                            // otherwise the name from the merged user is split.
                            showUser(user, profile.optString("firstname", names[0]), profile.optString("lastname", names[1]));
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (response.code() == 403) {
                    sessionExpired();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.screens_no_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void apiCallToUpdateProfile() {
        // The loading dialog is dismissed first in both callbacks, even when the fragment has left
        // its activity.
        final Dialog dialog = Utils.showLoadingDialog(getContext());
        dialog.show();
        // The fields are read once and kept final, so the callback stores what was sent even if
        // the user edits the form meanwhile.
        final String firstName = etFirstName.getText().toString().trim();
        final String lastName = etLastName.getText().toString().trim();
        final String email = etEmail.getText().toString().trim();
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService().profileUpdate("Basic BASIC_AUTH_PLACEHOLDER",
                ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(), userId(), firstName, lastName, email).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // A 403 returns before the toast, so an expired session shows no save message.
                if (response.code() == 403) {
                    sessionExpired();
                    return;
                }
                boolean saved = false;
                if (response.body() != null) {
                    try {
                        JSONObject reply = new JSONObject(new String(response.body().bytes()));
                        if (reply.getString("status").matches("success")) {
                            JsonObject changes = new JsonObject();
                            // The stored name is rebuilt from what was sent, e.g. "a" and "" give
                            // "a"; the reply data is laid over afterwards, so the server's values
                            // win on the same keys.
                            changes.addProperty("name", (firstName + " " + lastName).trim());
                            changes.addProperty("email", email);
                            for (Map.Entry<String, JsonElement> entry : dataOf(reply).entrySet()) {
                                changes.add(entry.getKey(), entry.getValue());
                            }
                            storeUser(changes);
                            saved = true;
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Every reply that is not a 403 ends in one toast, saved or failed.
                Toast.makeText(getActivity(), saved ? R.string.edit_profile_saved : R.string.edit_profile_failed, Toast.LENGTH_SHORT).show();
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

    private void choosePhoto() {
        // The three items are indices 0, 1 and 2, which the click handler maps to camera, gallery
        // and cancel.
        final CharSequence[] items = {getString(R.string.edit_profile_take_photo), getString(R.string.edit_profile_choose_photo), getString(R.string.edit_profile_cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.edit_profile_change_photo);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    openPicker(CAMERA_REQUEST, Manifest.permission.CAMERA);
                } else if (item == 1) {
                    openPicker(GALLERY_REQUEST, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void openPicker(int requestCode, String permission) {
        // When the permission is missing it is requested with the picker's request code, and
        // onRequestPermissionsResult starts the picker once it is granted.
        if (ActivityCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
        } else {
            startPicker(requestCode);
        }
    }

    private void startPicker(int requestCode) {
        Intent intent = requestCode == CAMERA_REQUEST
                ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Cleared before launch so onResume only uploads a file set by this picker run.
        GeneralActivity.IMG_URL = null;
        // Started from the activity, so the activity gets the result, and the file comes back
        // through GeneralActivity.IMG_URL, which onResume reads.
        getActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CAMERA_REQUEST || requestCode == GALLERY_REQUEST) {
            // An empty result array counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startPicker(requestCode);
            } else {
                Toast.makeText(getContext(), R.string.edit_profile_permission_denied, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void apiCallToUploadPhoto(File image) {
        final Dialog dialog = Utils.showLoadingDialog(getContext());
        dialog.show();
        // The user id goes as a plain multipart field and the image under the form name "image"
        // with its file name.
        RequestBody userId = RequestBody.create(MediaType.parse("multipart/form-data"), userId());
        MultipartBody.Part imagePart = MultipartBody.Part.createFormData("image", image.getName(), RequestBody.create(MediaType.parse("image/*"), image));
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService().updateProfilePic("Basic BASIC_AUTH_PLACEHOLDER",
                ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(), userId, imagePart).enqueue(new Callback<ResponseBody>() {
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
                boolean saved = false;
                if (response.body() != null) {
                    try {
                        JSONObject reply = new JSONObject(new String(response.body().bytes()));
                        if (reply.getString("status").matches("success")) {
                            // The reply data is merged into the stored user; if the reply has no
                            // image, the stored image is loaded again.
                            Data user = storeUser(dataOf(reply));
                            if (!TextUtils.isEmpty(user.getImage())) {
                                Glide.with(EditProfileFragment.this).load(user.getImage()).into(ivProfilePic);
                            }
                            saved = true;
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Every reply that is not a 403 ends in one toast, saved or failed.
                Toast.makeText(getActivity(), saved ? R.string.edit_profile_photo_saved : R.string.edit_profile_failed, Toast.LENGTH_SHORT).show();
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
}
