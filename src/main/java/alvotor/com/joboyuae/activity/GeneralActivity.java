/*
 * Hosts one screen chosen by the integer "ID" extra and shows it in llContainer below a toolbar
 * whose up arrow acts as back: 0 is search, 1 about us, 2 terms and conditions, 3 deal details for
 * the "DEAL_ID" extra, 4 profile editing and 5 deal category search. It also receives image
 * results. A camera thumbnail is written to an app-private file, a gallery pick is resolved to its
 * file path, and in both cases the file ends up in the static IMG_URL. Permission results for the
 * camera and gallery codes are passed on to whichever fragment currently sits in llContainer.
 */
package alvotor.com.joboyuae.activity;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.fragment.booking.SearchFragment;
import alvotor.com.joboyuae.fragment.deals.DealsDetailsFragment;
import alvotor.com.joboyuae.fragment.deals.SearchDealsCategoryFragment;
import alvotor.com.joboyuae.fragment.profile.EditProfileFragment;
import alvotor.com.joboyuae.fragment.termsAndConditions.AboutUsFragment;
import alvotor.com.joboyuae.fragment.termsAndConditions.TermsAndConditionsViewPagerFragment;
import alvotor.com.joboyuae.utils.BaseActivity;
import alvotor.com.joboyuae.utils.Utils;

public class GeneralActivity extends BaseActivity {

    /**
     * These request codes are matched in onActivityResult and onRequestPermissionsResult; both
     * methods ignore a result that carries any other code.
     */
    private static final int CAMERA_REQUEST = 100;
    private static final int GALLERY_REQUEST = 101;
    /**
     * Static, so the last picked image file outlives this activity instance and can be read from
     * any class; it is null until the first camera or gallery result succeeds in the process.
     */
    public static File IMG_URL;
    private static final int REQUEST_WRITE_PERMISSION = 2;
    private Toolbar toolbar;
    private String dealID = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_booking);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Bundle bundle = getIntent().getExtras();
        int id = bundle.getInt("ID");
        try {
        // Bundle.getString returns null when the extra is absent, so on screens opened without a
        // deal, dealID becomes null rather than keeping its empty default.
        dealID = bundle.getString("DEAL_ID");
        }
        catch (Exception e)
        {e.printStackTrace();}
        navigatetoFragment(id);
    }

    private void navigatetoFragment(int id) {
        // Each case uses replace without addToBackStack, so back or the up arrow finishes the
        // activity instead of returning to an earlier fragment; an ID outside 0 to 5 adds no
        // fragment.
        switch (id) {
            case 0:
                Fragment searchFragment = new SearchFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, searchFragment).commit();
                break;
            case 1:
                Fragment aboutUsFragment = new AboutUsFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, aboutUsFragment).commit();
                break;
            case 2:
                Fragment termsAndConditionsViewPagerFragment = new TermsAndConditionsViewPagerFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, termsAndConditionsViewPagerFragment).commit();
                break;
            case 3:
                // Only the deal details screen receives dealID, through its constructor, and it is
                // the only screen given a tag.
                Fragment dealsDetailsFragment = new DealsDetailsFragment(dealID);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.llContainer, dealsDetailsFragment, Utils.getTagForFragment(dealsDetailsFragment))
                        .commit();
                break;
            case 4:
                EditProfileFragment editProfileFragment = new EditProfileFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, editProfileFragment).commit();
                break;
            case 5:
                SearchDealsCategoryFragment searchDealsCategoryFragment = new SearchDealsCategoryFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, searchDealsCategoryFragment).commit();
                break;
        }

    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow enabled in onCreate is handled as a plain back press.
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on requestCode alone; for the camera, a missing result intent or missing extras
        // throws inside the try and is only logged, which leaves IMG_URL as it was.
        switch (requestCode) {
            case CAMERA_REQUEST:
                try {
                    // The camera returns its image as a Bitmap in the "data" extra, which has to
                    // be written to a file before it can be stored in IMG_URL.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    IMG_URL = saveToInternalStorage(photo);

                } catch (IOException e) {

                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GALLERY_REQUEST:
                try {
                    if (data != null) {
                        Uri imageUri = data.getData();
                        String filePath = null;
                        // The gallery result is a content Uri, so its file path is read from the
                        // MediaStore DATA column of the first cursor row.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor imageCursor = getApplicationContext().getContentResolver()
                                .query(imageUri, filePathColumn, null, null, null);
                        imageCursor.moveToFirst();
                        int fileColumnIndex = imageCursor.getColumnIndex(filePathColumn[0]);
                        filePath = imageCursor.getString(fileColumnIndex);
                        imageCursor.close();
                        BitmapFactory.decodeFile(filePath);
                        IMG_URL = new File(filePath);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }


    private File saveToInternalStorage(Bitmap bitmapImage) throws IOException {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        ContextWrapper cw = new ContextWrapper(this);
        // private app directory "app_patientphoto", created if missing
        File directory = cw.getDir("patientphoto", Context.MODE_PRIVATE);

        // The file name is a random number from 1 to 5000: nextInt(5000) yields 0 to 4999 and 1 is
        // added, so a draw of 41 gives "42.jpg".
        Random rand = new Random();
        int n = rand.nextInt(5000) + 1;
        File mypath = new File(directory, n + ".jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // write the bitmap to the file as PNG
            if (!bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                throw new IOException("Could not write " + mypath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing fits the IOException-only throws clause because the try block can only
            // throw IOException or unchecked exceptions.
            throw e;
        } finally {
            // The stream is closed whether or not writing succeeded, and a failure in close itself
            // propagates to the caller.
            if (fos != null) {
                fos.close();
            }
        }
        return mypath;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera and gallery codes reach the forwarding call below; any other code,
        // including REQUEST_WRITE_PERMISSION, returns early.
        switch (requestCode) {

            case CAMERA_REQUEST: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            }

            case GALLERY_REQUEST: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            }

            default:
                return;
        }
        // Passes the result to the fragment currently in llContainer so that it can act on the
        // grant.
        getSupportFragmentManager().findFragmentById(R.id.llContainer).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
