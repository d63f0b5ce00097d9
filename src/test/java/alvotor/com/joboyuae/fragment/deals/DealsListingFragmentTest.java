/*
 * Tests the deals listing on the home screen as a guest in Dubai. openHome keeps HomeActivity's
 * controller in home so a test can pause and resume it around the category picker. deals drains
 * the main looper, finds the deals list and waits for its adapter to hold an exact count, and
 * rowTitle lays the list out and reads one row's description. The tests reach the listing from a
 * deal type tile or from the bottom bar, filter it by text and by category, and remove the
 * fragment while a reply for a rejected key is still pending.
 */
package alvotor.com.joboyuae.fragment.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.ServerTestBase;
import alvotor.com.joboyuae.activity.GeneralActivity;
import alvotor.com.joboyuae.activity.HomeActivity;

public class DealsListingFragmentTest extends ServerTestBase {

    private ActivityController<HomeActivity> home;

    private void openHome() throws Exception {
        guestKey();
        chooseDubai();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    private RecyclerView deals(int count) {
        // Idling first lets a pending fragment transaction or filter run before the list is looked
        // up and counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = shown(home.get(), R.id.rvDealsList);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        return rv;
    }

    private static String rowTitle(RecyclerView rv, int i) {
        rv.measure(1000, 2000);
        rv.layout(0, 0, 1000, 2000);
        return ((TextView) rv.getChildAt(i).findViewById(R.id.tvOfferDescription)).getText().toString();
    }

    @Test
    public void dealTypeFromHomeListsItsDealsAndSearchOpensTheTappedOne() throws Exception {
        openHome();
        ViewGroup types = shown(home.get(), R.id.llDealType);
        // The four deal type tiles come from the server, and tapping before they load would find
        // no child.
        waitFor(() -> types.getChildCount() == 4);
        types.getChildAt(0).findViewById(R.id.tvDeals).performClick();
        deals(2);
        EditText search = home.get().findViewById(R.id.edsearch);
        search.setText("BEAN");
        RecyclerView shown = deals(1);
        // "BEAN" appears nowhere in the one remaining row's title, so the search must match on
        // some other field of the deal.
        assertEquals("Free coffee with any cake", rowTitle(shown, 0));
        shown.getChildAt(0).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(GeneralActivity.class.getName(), intent.getComponent().getClassName());
        // ID 3 with a DEAL_ID is what GeneralActivity uses to show deal details, as
        // DealsDetailsFragmentTest opens them.
        assertEquals(3, intent.getIntExtra("ID", 0));
        assertEquals("4", intent.getStringExtra("DEAL_ID"));

        search.setText("");
        // Clearing the query brings back both deals of the chosen type.
        deals(2);
    }

    @Test
    public void pickedCategoryListsOnlyItsDeals() throws Exception {
        openHome();
        ((ViewGroup) home.get().findViewById(R.id.bottomBar)).getChildAt(3).performClick();
        deals(5);
        home.get().findViewById(R.id.ivFilter).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(5, intent.getIntExtra("ID", 0));
        // Pausing home while the picker runs means its later resume is what applies the picked
        // category.
        home.pause();
        GeneralActivity picker = Robolectric.buildActivity(GeneralActivity.class, intent).setup().get();
        RecyclerView categories = picker.findViewById(R.id.rvSearch);
        assertEquals(5, categories.getAdapter().getItemCount());
        ((EditText) picker.findViewById(R.id.tvSearch)).setText("fu");
        shadowOf(Looper.getMainLooper()).idle();
        categories.measure(1000, 2000);
        categories.layout(0, 0, 1000, 2000);
        // Typing "fu" leaves one category, and tapping it makes the picker finish.
        assertEquals(1, categories.getAdapter().getItemCount());
        categories.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());

        home.resume();
        RecyclerView rv = deals(1);
        assertEquals("Movie ticket with popcorn", rowTitle(rv, 0));
        // On resume the list shows only that category's one deal, and the stored deal category is
        // reset to empty.
        assertEquals("", pref().getCategoryForDeals());
    }

    @Test
    public void leavingBeforeAnExpiredSessionIsAnsweredDoesNotCrash() throws Exception {
        openHome();
        ViewGroup types = shown(home.get(), R.id.llDealType);
        waitFor(() -> types.getChildCount() == 4);
        // The deals request sent after the tab switch carries a key the server should reject.
        pref().setAuthKey("expired");
        ((ViewGroup) home.get().findViewById(R.id.bottomBar)).getChildAt(3).performClick();
        FragmentManager fragments = home.get().getSupportFragmentManager();
        // Running the pending tab switch now lets findFragmentById return the deals fragment.
        fragments.executePendingTransactions();
        fragments.beginTransaction().remove(fragments.findFragmentById(R.id.llContainer)).commitNow();
        // The fragment is removed before the reply arrives, and the test passes if settle returns
        // without throwing.
        settle();
    }
}
