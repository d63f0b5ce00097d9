package alvotor.com.joboyuae.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.fragment.booking.BookingReviewFragment;
import alvotor.com.joboyuae.utils.BaseActivity;

/**
 * Hosts the review of the booking that ServiceBookingActivity's form stored.
 */
public class ReviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_booking);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Bundle bundle = getIntent().getExtras();
        int id = bundle != null ? bundle.getInt("ID") : 0;
        if (savedInstanceState == null && id == 0) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.llContainer, new BookingReviewFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
