/*
 * Hosts one of several store, order-history, chat and deal screens in a single container, chosen
 * by the integer "ID" extra of the launching intent. onCreate copies the intent extras into
 * fields, then navigatetoFragment replaces the llContainer view with the chosen fragment, passing
 * those fields along as constructor values or arguments. Back and Up navigation follow the same
 * rules, based on the type of the fragment currently shown. Camera results are re-encoded, written
 * to a file with a random name in an app-private directory, stored in one of the five static
 * IMG_URL slots, and announced two seconds later by a local "IMAGE_FOUND" broadcast. Every
 * activity result and some permission results are then passed on to the fragment in the container.
 */
package alvotor.com.joboyuae.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.fragment.chat.ChatFragment;
import alvotor.com.joboyuae.fragment.orderHistory.CartHistoryFragment;
import alvotor.com.joboyuae.fragment.orderHistory.DealHistoryFragment;
import alvotor.com.joboyuae.fragment.orderHistory.OrderHistoryFragment;
import alvotor.com.joboyuae.fragment.orderHistory.PaymentGateWaySelectionFragment;
import alvotor.com.joboyuae.fragment.orderHistory.ServiceHistoryFragment;
import alvotor.com.joboyuae.fragment.store.CartFragment;
import alvotor.com.joboyuae.fragment.store.ProductDetailsFragment;
import alvotor.com.joboyuae.fragment.store.ProductListFragment;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.utils.BaseActivity;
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

public class ProductActivity extends BaseActivity {

    /**
     * Extras of the launching intent. They are kept after onCreate, but the navigation methods
     * read the copied fields below instead.
     */
    Bundle bundle;
    /**
     * Both start empty and are overwritten from the "PRODUCT_ID" and "NAME" extras, which yield
     * null for a missing key. productID also serves as the order id for the history and chat
     * screens.
     */
    String productID = "", productName = "";
    private Toolbar toolbar;
    /**
     * Starts as "0" but is replaced by the "TO_HOME" extra, which is null when absent. The back
     * logic tests only for emptiness, so "0" or any other non-empty text sends the user to
     * HomeActivity.
     */
    String toHome = "0";
    /**
     * The permission forwarding in onRequestPermissionsResult checks this code, so camera
     * permission results for 100 reach the fragment.
     */
    private static final int CAMERA_REQUEST = 100;
    private static final int CAMERA_REQUEST1 = 100;
    private static final int CAMERA_REQUEST2 = 110;
    private static final int CAMERA_REQUEST3 = 120;
    private static final int CAMERA_REQUEST4 = 130;
    private static final int CAMERA_REQUEST5 = 140;
    /**
     * These are static, so each saved photo path outlives this activity instance and can be read
     * by other classes. Each slot keeps only the most recent file for its request code.
     */
    public static File IMG_URL1;
    public static File IMG_URL2;
    public static File IMG_URL3;
    public static File IMG_URL4;
    public static File IMG_URL5;
    /**
     * cat_ID and store come from the "CAT_ID" and "STORE" extras and are used only by the product
     * details screen.
     */
    private String cat_ID;
    private String store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Callers must supply extras. getInt returns 0 when "ID" is missing, and 0 opens the
        // product list.
        bundle = getIntent().getExtras();
        int screen = bundle.getInt("ID");
        // If any read here throws, the remaining reads are skipped and those fields keep their
        // defaults, but navigation below still runs.
        try {
            productName = bundle.getString("NAME");
            productID = bundle.getString("PRODUCT_ID");
            cat_ID=bundle.getString("CAT_ID");
            store=bundle.getString("STORE");
            toolbar.setTitle(productName);
            toHome = bundle.getString("TO_HOME");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Navigation must come after the reads above because every navigate method takes its
        // values from these fields.
        navigatetoFragment(screen);
    }

    /**
     * Maps the screen number to a fragment: 0 product list, 1 cart, 2 product details, 3 order
     * history, 4 cart history, 5 service history, 6 chat, 7 deal history. Any other value adds no
     * fragment, and the later forwarding to the container fragment then needs one to be present.
     * None of these transactions is added to the back stack.
     */
    private void navigatetoFragment(int screen) {
        switch (screen) {
            case 0:
                navigateToProductList();
                break;
            case 1:
                navigateToCartFragment();
                break;
            case 2:
                navigateToProductDetailedPage(cat_ID,store);
                break;
            case 3:
                navigateToOrderHistory();
                break;
            case 4:
                navigateTOCartHistory();
                break;
            case 5:
                navigateDetailedOrderHistory();
                break;
            case 6:
                navigateToChat();
                break;
            case 7:
                Fragment fragment=new DealHistoryFragment();
                // This local bundle hides the field of the same name. It passes productID under
                // "orderid", the same key the cart and service history screens receive.
                Bundle bundle=new Bundle();
                bundle.putString("orderid",productID);
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, fragment).commit();
                break;

        }
    }

    /**
     * Chat receives productName as "TYPE", so the launching intent's "NAME" extra decides the chat
     * type, and productID as "ORDER_ID".
     */
    private void navigateToChat() {
        Fragment fragment=new ChatFragment();
        Bundle bundle2=new Bundle();
        bundle2.putString("TYPE", productName);
        bundle2.putString("ORDER_ID", productID);
        fragment.setArguments(bundle2);
        getSupportFragmentManager().beginTransaction().replace(R.id.llContainer,fragment ).commit();
    }

    /**
     * onBackPressed and the Up button treat this screen specially, depending on toHome.
     */
    private void navigateDetailedOrderHistory() {
        Fragment fragment = new ServiceHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderid",productID);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, fragment).commit();
    }

    private void navigateTOCartHistory() {
        Fragment fragment = new CartHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderid",productID);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, fragment).commit();
    }

    /**
     * Navigates to order history
     */
    private void navigateToOrderHistory() {
        // No arguments are set, so order history gets nothing from the intent extras.
        OrderHistoryFragment fragment = new OrderHistoryFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, fragment).commit();
    }

    /**
     * Navigates to product details
     */
    private void navigateToProductDetailedPage(String catID, String store) {
        // productID, productName, cat_ID and store all come from the fields set in onCreate, not
        // from the method's parameters.
        ProductDetailsFragment fragment = new ProductDetailsFragment(productID, productName, cat_ID,store);
        getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, fragment).commit();
    }

    /**
     * Navigates to cart fragment
     */
    private void navigateToCartFragment() {
        // This is the screen the cart menu item opens, by starting a new ProductActivity with ID
        // 1.
        CartFragment fragment = new CartFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, fragment).commit();
    }

    /**
     * Navigates to the product list
     */
    private void navigateToProductList() {
        ProductListFragment fragment = new ProductListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // The decision depends on whichever fragment currently fills the container, including one
        // that a fragment swapped in itself.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.llContainer);
        // From the payment gateway screen the activity closes at once, skipping any fragment back
        // stack.
        if (fragment instanceof PaymentGateWaySelectionFragment) {
            finish();
        } else if(fragment instanceof ServiceHistoryFragment){
            // Example: TO_HOME "1" opens HomeActivity and finishes this activity. With a missing
            // TO_HOME the field is null, isEmpty is true, and the default back behaviour runs.
            if(!TextUtils.isEmpty(toHome)) {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            }else {
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_cart:
                // When logged in, a fresh ProductActivity is stacked on top showing the cart (ID
                // 1). Otherwise the user goes to AuthActivity.
                if (ObjectFactory.getInstance().getAppPreference(this).getLoginStatus()) {
                    Intent intent = new Intent(this, ProductActivity.class);
                    intent.putExtra("ID", 1);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, AuthActivity.class));
                }
                return true;
            case android.R.id.home:
                // Up repeats the onBackPressed rules inline. The super call reaches the
                // framework's default directly, but the checks here already reproduce the
                // override.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.llContainer);
                if (fragment instanceof PaymentGateWaySelectionFragment) {
                    finish();
                } else if(fragment instanceof ServiceHistoryFragment){
                    if(!TextUtils.isEmpty(toHome)) {
                        startActivity(new Intent(this, HomeActivity.class));
                        finish();
                    }else {
                        super.onBackPressed();
                    }
                }else {
                    super.onBackPressed();
                }
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The cart branch above depends on mainmenu containing the action_cart item.
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 100, 110, 120, 130 and 140 each fill one of the five IMG_URL slots. CAMERA_REQUEST
        // and CAMERA_REQUEST1 are both 100.
        if (requestCode == CAMERA_REQUEST1 ) {
            try {
                // The camera app returns a thumbnail bitmap under the "data" extra. If data, its
                // extras or the bitmap is missing, the exception is caught below, the slot stays
                // unchanged, and forwarding still happens.
                Bitmap mPhoto = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The photo is encoded at quality 100 and decoded again to get a new bitmap. Slot
                // 1 uses JPEG while slots 2 to 5 use PNG, but saveToInternalStorage re-encodes as
                // PNG either way.
                mPhoto.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                Bitmap imageBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(stream.toByteArray()));
                IMG_URL1 = saveToInternalStorage(imageBitmap);
                // The no-argument Handler binds to the current thread's looper. onActivityResult
                // runs on the main thread, so the delayed task also runs there.
                Handler handler = new Handler();
                // After 2000 ms, receivers registered with LocalBroadcastManager for "IMAGE_FOUND"
                // get the path as a string in "IMAGE_URL". The task reads the static field when it
                // runs, so if a second capture for the same slot finishes within those 2 seconds,
                // both broadcasts carry the newer path.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("IMAGE_FOUND");
                        intent.putExtra("IMAGE_FOUND_STATUS", true);
                        intent.putExtra("IMAGE_URL", IMG_URL1.toString());
                        LocalBroadcastManager.getInstance(ProductActivity.this).sendBroadcast(intent);
                    }
                }, 2000);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These are separate ifs rather than else-ifs. Since the codes 100, 110, 120, 130 and 140
        // differ, at most one branch runs per result.
        if (requestCode == CAMERA_REQUEST2) {
            try {
                Bitmap mPhoto = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                mPhoto.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Bitmap imageBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(stream.toByteArray()));
                IMG_URL2 = saveToInternalStorage(imageBitmap);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("IMAGE_FOUND");
                        intent.putExtra("IMAGE_FOUND_STATUS", true);
                        intent.putExtra("IMAGE_URL", IMG_URL2.toString());
                        LocalBroadcastManager.getInstance(ProductActivity.this).sendBroadcast(intent);
                    }
                }, 2000);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == CAMERA_REQUEST3) {
            try {
                Bitmap mPhoto = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                mPhoto.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Bitmap imageBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(stream.toByteArray()));
                IMG_URL3 = saveToInternalStorage(imageBitmap);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("IMAGE_FOUND");
                        intent.putExtra("IMAGE_FOUND_STATUS", true);
                        intent.putExtra("IMAGE_URL", IMG_URL3.toString());
                        LocalBroadcastManager.getInstance(ProductActivity.this).sendBroadcast(intent);
                    }
                }, 2000);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == CAMERA_REQUEST4) {
            try {
                Bitmap mPhoto = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                mPhoto.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Bitmap imageBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(stream.toByteArray()));
                IMG_URL4 = saveToInternalStorage(imageBitmap);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("IMAGE_FOUND");
                        intent.putExtra("IMAGE_FOUND_STATUS", true);
                        intent.putExtra("IMAGE_URL", IMG_URL4.toString());
                        LocalBroadcastManager.getInstance(ProductActivity.this).sendBroadcast(intent);
                    }
                }, 2000);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == CAMERA_REQUEST5) {
            try {
                Bitmap mPhoto = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                mPhoto.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Bitmap imageBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(stream.toByteArray()));
                IMG_URL5 = saveToInternalStorage(imageBitmap);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("IMAGE_FOUND");
                        intent.putExtra("IMAGE_FOUND_STATUS", true);
                        intent.putExtra("IMAGE_URL", IMG_URL5.toString());
                        LocalBroadcastManager.getInstance(ProductActivity.this).sendBroadcast(intent);
                    }
                }, 2000);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs for every request code, including non-camera codes and cancelled or failed
        // captures, since resultCode is not checked above. findFragmentById returns null when the
        // container is empty, so a fragment must be present here.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.llContainer);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    private File saveToInternalStorage(Bitmap bitmapImage) throws IOException {

        // The write below goes to app-private storage and goes ahead whatever this permission
        // check returns.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        ContextWrapper cw = new ContextWrapper(this);
        // app-private directory "app_patientphoto"
        File directory = cw.getDir("patientphoto", Context.MODE_PRIVATE);

        // The file name is a random integer from 1 to 5000 plus ".jpg". For example, nextInt(5000)
        // returning 4999 gives "5000.jpg". A repeated number overwrites the earlier file, because
        // FileOutputStream truncates it. The bytes written are PNG despite the extension.
        Random r = new Random();
        int imageNumber = r.nextInt(5000) + 1;

        File mypath = new File(directory, imageNumber + ".jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            if (!bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                throw new IOException("Could not write " + mypath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
        return mypath;
    }

    /**
     * Uploads the file at the given path as the multipart part "image", with text parts type "0",
     * order_id set to productID, and number "1". The loading dialog is shown before the call is
     * queued, and both callbacks dismiss it.
     */
    private void apiCallToUploadImage(String url) {
        final Dialog dialog = Utils.showLoadingDialog(this);
        dialog.show();
        File imageFile = new File(url);
        MultipartBody.Part imagePart = MultipartBody.Part.createFormData("image", imageFile.getName(), RequestBody.create(MediaType.parse("image/*"), imageFile));
        RequestBody type = RequestBody.create(MediaType.parse("multipart/form-data"), "0");
        RequestBody order_id = RequestBody.create(MediaType.parse("multipart/form-data"), productID);
        RequestBody number = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
        // The first argument is passed as a literal string, and the second is the auth key from
        // app preferences. Retrofit's enqueue runs the request off the main thread and, on
        // Android, delivers both callbacks on the main thread, so showing toasts and dismissing
        // the dialog there works.
        ObjectFactory.getInstance().getRestClient(getApplicationContext()).getApiService().uploadImage("Basic YOUR_BASIC_AUTH_CREDENTIALS", ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getAuthKey(),type, order_id, number, imagePart).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                // body() is null for non-2xx responses, so an HTTP error only dismisses the
                // dialog, with no message.
                if (response.body() != null) {
                    String jsonResult = null;
                    try {
                        // bytes() consumes the response body, so it is read only once. new String
                        // uses the platform default charset.
                        jsonResult = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(jsonResult);
                        // matches is a full regular-expression match, so only a status of exactly
                        // "success" shows the toast. A missing "status" key throws JSONException,
                        // which is only logged.
                        if (jsonObject.getString("status").matches("success")) {
                            Toast.makeText(ProductActivity.this, "Success", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // onFailure covers network errors and failures to send the request, not HTTP error
                // codes, which arrive in onResponse.
                dialog.dismiss();
                Toast.makeText(ProductActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only codes 100 (camera) and 101 (gallery) reach the current fragment; results for other
        // codes are dropped here.
        if (requestCode == CAMERA_REQUEST || requestCode == 101) {
            // As in onActivityResult, a fragment must be in the container here, or calling it
            // fails.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.llContainer);
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
