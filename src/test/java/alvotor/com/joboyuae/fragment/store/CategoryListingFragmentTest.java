/*
 * Tests the store tab of HomeActivity and the product lists it opens. The third bottom-bar item
 * loads category sections from the server. Tapping a tile records the category id in preferences
 * and starts ProductActivity for that category, and a featured ad on the first tab opens its own
 * list. A direct adapter test checks that a recycled card drops its old image. A failure test
 * points the API at an unreachable address to check the empty state, then has the activity
 * destroyed while a request is still open.
 */
package alvotor.com.joboyuae.fragment.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.ServerTestBase;
import alvotor.com.joboyuae.activity.HomeActivity;
import alvotor.com.joboyuae.activity.ProductActivity;
import alvotor.com.joboyuae.adapter.ProductListRecyclerviewAdapter;
import alvotor.com.joboyuae.model.store.productList.Datum;

public class CategoryListingFragmentTest extends ServerTestBase {

    @Test
    public void storeTabTileAndStoreAdOpenTheirOwnProductLists() throws Exception {
        guestKey();
        chooseDubai();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup bar = home.findViewById(R.id.bottomBar);
        // The bottom bar is used by position: child 2 opens the store tab and child 0 opens the
        // home tab.
        bar.getChildAt(2).performClick();
        waitFor(() -> home.findViewById(R.id.llCategoryList) != null
                && ((ViewGroup) home.findViewById(R.id.llCategoryList)).getChildCount() == 3);
        ViewGroup sections = home.findViewById(R.id.llCategoryList);
        assertEquals("Gifts", ((TextView) sections.getChildAt(1).findViewById(R.id.tvCategoryName)).getText().toString());
        RecyclerView tiles = sections.getChildAt(1).findViewById(R.id.rvStoreCategoryList);
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        tiles.layout(0, 0, 1080, 1920);
        assertEquals(2, tiles.getChildCount());
        assertEquals("Cakes", ((TextView) tiles.getChildAt(1).findViewById(R.id.tvSubcategory)).getText().toString());
        tiles.getChildAt(1).performClick();
        // The tile click stores the category id before the product list opens, so the list reads
        // "22" from preferences.
        assertEquals("22", pref().getCategoryId());

        ProductActivity products = next(home, ProductActivity.class);
        assertEquals("Cakes", products.getSupportActionBar().getTitle().toString());
        RecyclerView list = products.findViewById(R.id.rvProductList);
        waitFor(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getChildCount());
        assertEquals("Birthday Cake", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        // The list shows the price without decimals, "AED 150", unlike the details page.
        assertEquals("AED 150", ((TextView) list.getChildAt(0).findViewById(R.id.tvPrice)).getText().toString());

        bar.getChildAt(0).performClick();
        waitFor(() -> home.findViewById(R.id.rvFeaturedAds) != null && ((ViewGroup) home.findViewById(R.id.rvFeaturedAds)).getChildCount() > 0);
        ((ViewGroup) home.findViewById(R.id.rvFeaturedAds)).getChildAt(0).findViewById(R.id.ivItemImage).performClick();
        assertEquals("Flowers", next(home, ProductActivity.class).getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aCardReusedForAProductWithoutImagesShowsNoImage() {
        // The image array is empty, so the adapter has no picture to load for this product.
        List<Datum> products = new Gson().fromJson("[{\"name\":\"Bread\",\"price\":\"15\",\"image\":[]}]",
                new TypeToken<List<Datum>>() { }.getType());
        ProductListRecyclerviewAdapter adapter = new ProductListRecyclerviewAdapter(RuntimeEnvironment.getApplication(), products);
        // The FrameLayout only supplies layout parameters for inflation; view type 0 is passed.
        ProductListRecyclerviewAdapter.MainViewHolder card = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        ImageView image = card.itemView.findViewById(R.id.ivProductImage);
        // A red drawable mimics a card that still shows an earlier product's image, and binding
        // must clear it to null.
        image.setImageDrawable(new ColorDrawable(Color.RED));
        adapter.onBindViewHolder(card, 0);
        assertEquals("Bread", text(card.itemView, R.id.tvName));
        assertNull(image.getDrawable());
    }

    @Test
    public void storeTabWithoutAReplySaysSoAndALateExpiryAfterLeavingIsIgnored() throws Exception {
        guestKey();
        chooseDubai();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ViewGroup bar = home.findViewById(R.id.bottomBar);
        // Points the API at port 1 on loopback, where the test server is not running, so the store
        // tab's request fails. The property is set before the tap so that this request picks it
        // up.
        System.setProperty("api.base.url", "http://127.0.0.1:1/api/");
        bar.getChildAt(2).performClick();
        waitFor(() -> home.findViewById(R.id.tvNoProduct) != null && home.findViewById(R.id.tvNoProduct).getVisibility() == View.VISIBLE);
        // After the failed load the "no product" text is shown, but the category list container
        // still exists.
        assertNotNull(home.findViewById(R.id.llCategoryList));

        // Restores the test server's address before going back to the home tab.
        System.setProperty("api.base.url", server.baseUrl());
        bar.getChildAt(0).performClick();
        waitFor(() -> home.findViewById(R.id.rvFeaturedAds) != null && ((ViewGroup) home.findViewById(R.id.rvFeaturedAds)).getChildCount() > 0);
        // An invalid auth key makes the next store-tab request come back as expired.
        pref().setAuthKey("expired");
        bar.getChildAt(2).performClick();
        // Running pending transactions makes sure the store fragment has started its request
        // before the activity is destroyed.
        home.getSupportFragmentManager().executePendingTransactions();
        controller.pause().stop().destroy();
        // The reply arrives only after destruction; the test passes if nothing throws while it is
        // handled.
        settle();
    }
}
