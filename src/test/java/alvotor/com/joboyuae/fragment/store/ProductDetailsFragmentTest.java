/*
 * Tests the product details pager, reached either from a product list or from the home best
 * sellers. Option spinners change the price, and text, date, time and photo options must be filled
 * before Buy Now adds the product to the server cart, whose stored request body is then read back.
 * The layout helper forces a measure and layout pass so that RecyclerView rows exist. pages and
 * page find pager pages by their product name, and pickTomorrowAtFivePastNine drives the date
 * dialog and then the time dialog. Gallery is registered as the "media" content provider and
 * answers image queries with one fixed path.
 */
package alvotor.com.joboyuae.fragment.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.ServerTestBase;
import alvotor.com.joboyuae.activity.HomeActivity;
import alvotor.com.joboyuae.activity.ProductActivity;
import alvotor.com.joboyuae.model.store.productDetails.ProductDetails;
import alvotor.com.joboyuae.model.store.storeCategory.SubCategory;

public class ProductDetailsFragmentTest extends ServerTestBase {

    private static void layout(View v) {
        // Fixed at exactly 1080 wide and at most 1920 tall, so a view laid out with this helper
        // measures the same in every test.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, 1920);
    }

    @Test
    public void listOpensPagerOnTappedProductAndOptionSetsPrice() throws Exception {
        guestKey();
        chooseDubai();
        SubCategory fruits = new SubCategory();
        fruits.setId("11");
        fruits.setName("Fruits and Vegetables");
        // The category is stored both as an id and as an object before the activity starts; extra
        // ID 0 makes ProductActivity show the product list.
        pref().setCategoryId("11");
        pref().setCategory(fruits);
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("ID", 0)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvProductList);
        waitFor(() -> list.getAdapter() != null);
        layout(list);
        list.getChildAt(0).performClick();
        // Runs the main looper's work for 200 ms so that any delayed posts from the tap have run
        // before waiting for the pager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Two pages are bound, because the pager builds the neighbour of the tapped product as
        // well; pages counts only children whose name has been filled in.
        waitFor(() -> activity.findViewById(R.id.tc_viewpager) != null && pages(activity) == 2);
        assertEquals("Apples", activity.getSupportActionBar().getTitle().toString());
        View apples = page(activity, "Apples");
        assertEquals("AED 12.50", text(apples, R.id.tvPrice));
        Spinner pack = apples.findViewById(R.id.spinnerSelect);
        // Option 2 of the spinner is "2 kg AED 22.50". Selecting it and then tapping plus doubles
        // it: 2 × 22.50 = 45.00.
        assertEquals("2 kg AED 22.50", pack.getAdapter().getItem(2));
        pack.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        apples.findViewById(R.id.ivPlus).performClick();
        assertEquals("AED 45.00", text(apples, R.id.tvPrice));
    }

    @Test
    public void cakeWithOptionsAndPhotoGoesToCart() throws Exception {
        chooseDubai();
        String customer = signedIn("501234567", "secret1");
        SubCategory cakes = new SubCategory();
        cakes.setName("Cakes");
        pref().setCategoryId("22");
        pref().setCategory(cakes);
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("ID", 0)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvProductList);
        waitFor(() -> list.getAdapter() != null);
        layout(list);
        list.getChildAt(0).performClick();
        waitFor(() -> activity.findViewById(R.id.tc_viewpager) != null && pages(activity) == 1);
        View cake = page(activity, "Birthday Cake");
        cake.findViewById(R.id.btnBuyNow).performClick();
        // With no options filled in, Buy Now only shows this toast and adds nothing.
        assertEquals("Some Mandatory Fields are Missing", ShadowToast.getTextOfLatestToast());

        // The cake's options are used by position: 0 is the size spinner, 1 the text field, 2 the
        // date and 3 the photo upload.
        ViewGroup options = cake.findViewById(R.id.llSpecifications);
        Spinner size = options.getChildAt(0).findViewById(R.id.spinnerSelect);
        size.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AED 120.00", text(cake, R.id.tvPrice));
        ((EditText) options.getChildAt(1).findViewById(R.id.etInput)).setText("Sara");
        options.getChildAt(2).findViewById(R.id.etInput).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The date option accepts the dialog's default day and shows only the date, as yyyy-MM-dd,
        // with no time.
        assertTrue(text(options.getChildAt(2), R.id.etInput).matches("\\d{4}-\\d{2}-\\d{2}"));

        Robolectric.setupContentProvider(Gallery.class, "media");
        options.getChildAt(3).findViewById(R.id.llUpload).performClick();
        // In the upload chooser, item 1 is the gallery and item 0 is the camera.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Request code 101 belongs to storage and 100 to the camera, and a grant result of 0 is
        // PERMISSION_GRANTED. The test grants the permission and then delivers the callback
        // itself.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The shown path is the one Gallery's query returns for the picked URI.
        assertEquals("/sdcard/DCIM/cake.png", text(options.getChildAt(3), R.id.tvUpload));

        options.getChildAt(3).findViewById(R.id.llUpload).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The camera result carries the picture as a bitmap in the "data" extra, and the field
        // then shows a name ending in ".jpg".
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(text(options.getChildAt(3), R.id.tvUpload).endsWith(".jpg"));

        cake.findViewById(R.id.btnBuyNow).performClick();
        waitFor(() -> "Added to cart".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject line = server.cart(customer).get(0);
        // Two pictures were picked for the same option, but only one file is sent, so the later
        // camera pick replaced the gallery pick.
        assertEquals(1, line.getAsJsonArray("files").size());
        JsonObject sent = line.getAsJsonObject("sent");
        assertEquals("120.0", sent.get("price").getAsString());
        assertEquals("1.0", sent.get("weight").getAsString());
        // 126.0 is the option price of 120.0 plus 5% tax, which is 6.0.
        assertEquals("126.0", sent.get("total_price").getAsString());
        // The category id comes from preferences, as set before the list opened.
        assertEquals("22", sent.get("category_id").getAsString());

        // Adding to the cart starts a cart screen that holds the single cake line.
        ProductActivity cart = next(activity, ProductActivity.class);
        RecyclerView lines = cart.findViewById(R.id.rvCart);
        waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() == 1);
        layout(lines);
        assertEquals("Birthday Cake", text(lines.getChildAt(0), R.id.tvProductName));
        assertEquals("Number of items : 1", text(lines.getChildAt(0), R.id.tvNumberOfItems));
    }

    @Test
    public void bestSellerAfterAListVisitIsAddedWithItsOwnStoreAndDateTime() throws Exception {
        chooseDubai();
        String customer = signedIn("501234573", "secret1");
        // Visiting a list in category 11 first leaves 11 in preferences. The best seller must
        // still send its own category, 21, and store, 2.
        pref().setCategoryId("11");
        ProductActivity fruits = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("ID", 0)).setup().get();
        RecyclerView list = fruits.findViewById(R.id.rvProductList);
        waitFor(() -> list.getAdapter() != null);
        layout(list);
        list.getChildAt(0).performClick();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView best = shown(home, R.id.rvFeaturedProducts);
        waitFor(() -> best.getAdapter() != null);
        // A width of 4000 lets the horizontal best-seller list lay out enough cards for "Rose
        // Bouquet" to be among them.
        best.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        best.layout(0, 0, 4000, 1920);
        for (int i = 0; i < best.getChildCount(); i++) {
            if (text(best.getChildAt(i), R.id.tvName).equals("Rose Bouquet")) {
                best.getChildAt(i).performClick();
            }
        }
        ProductActivity roses = next(home, ProductActivity.class);
        waitFor(() -> text(roses.findViewById(R.id.llContainer), R.id.tvProductName).equals("Rose Bouquet"));
        assertEquals("Rose Bouquet", roses.getSupportActionBar().getTitle().toString());
        assertEquals(2, ((ViewPager) roses.findViewById(R.id.vp_product_image)).getAdapter().getCount());
        ViewGroup options = roses.findViewById(R.id.llSpecifications);
        ((Spinner) options.getChildAt(0).findViewById(R.id.spinnerSelect)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AED 140.00", text(roses.findViewById(R.id.llContainer), R.id.tvPrice));
        ((EditText) options.getChildAt(1).findViewById(R.id.etInput)).setText("Happy birthday");
        LocalDate tomorrow = pickTomorrowAtFivePastNine(options.getChildAt(2));
        // The date-time option shows the date, then the time in 12-hour form with AM or PM.
        assertEquals(tomorrow + " 09:05 AM", text(options.getChildAt(2), R.id.etInput));

        roses.findViewById(R.id.btnBuyNow).performClick();
        waitFor(() -> "Added to cart".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = server.cart(customer).get(0).getAsJsonObject("sent");
        assertEquals("21", sent.get("category_id").getAsString());
        assertEquals("2", sent.get("store_id").getAsString());
        assertEquals("140.0", sent.get("price").getAsString());
        assertEquals("0.8", sent.get("weight").getAsString());
        // description is a JSON string that maps each option name to the chosen value.
        JsonObject chosen = new Gson().fromJson(sent.get("description").getAsString(), JsonObject.class);
        assertEquals(tomorrow + " 09:05 AM", chosen.get("Delivery-Time").getAsString());
        assertEquals("Happy birthday", chosen.get("Message").getAsString());
    }

    @Test
    public void eachDateTimeFieldTakesItsOwnPick() throws Exception {
        guestKey();
        chooseDubai();
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("ID", 2).putExtra("PRODUCT_ID", "201")).setup().get();
        waitFor(() -> text(activity, R.id.tvProductName).equals("Rose Bouquet"));
        ProductDetailsFragment page = (ProductDetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.llContainer);
        // Replaces the loaded product with one that has two date-time options, so the test can
        // check that the pick goes only to the tapped field.
        page.setData(new Gson().fromJson("{\"status\":\"success\",\"data\":[{\"name\":\"Rose Bouquet\",\"price\":\"120\",\"weight\":\"0.8\",\"options\":["
                + "{\"option_name\":\"Pickup-Time\",\"option_type\":\"datetime\",\"option_values\":[]},"
                + "{\"option_name\":\"Delivery-Time\",\"option_type\":\"datetime\",\"option_values\":[]}]}]}", ProductDetails.class));
        ViewGroup options = activity.findViewById(R.id.llSpecifications);
        LocalDate tomorrow = pickTomorrowAtFivePastNine(options.getChildAt(0));
        assertEquals(tomorrow + " 09:05 AM", text(options.getChildAt(0), R.id.etInput));
        // The untouched second field stays empty.
        assertEquals("", text(options.getChildAt(1), R.id.etInput));
    }

    /** Taps a date-time option's field and picks tomorrow at 9:05 AM in the pickers it opens; returns tomorrow. */
    private static LocalDate pickTomorrowAtFivePastNine(View option) {
        option.findViewById(R.id.etInput).performClick();
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // DatePicker months count from zero, so one is taken off the month from java.time.
        day.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the date opens the time dialog, which then becomes the latest dialog.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return tomorrow;
    }

    /** The gallery's answer: one picture's path. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/cake.png"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Pager children can exist before they are bound, so only those whose product name is not
     * empty are counted.
     */
    private static int pages(Activity activity) {
        int loaded = 0;
        ViewGroup pager = activity.findViewById(R.id.tc_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (!text(pager.getChildAt(i), R.id.tvProductName).isEmpty()) {
                loaded++;
            }
        }
        return loaded;
    }

    /**
     * Looks only at the pager's current children, so a page that was never built is not found.
     */
    private static View page(Activity activity, String name) {
        ViewGroup pager = activity.findViewById(R.id.tc_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.tvProductName).equals(name)) {
                return pager.getChildAt(i);
            }
        }
        // Fails the test with the missing page's name.
        throw new AssertionError("no page " + name);
    }
}
