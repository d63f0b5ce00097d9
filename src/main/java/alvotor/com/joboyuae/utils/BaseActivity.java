/*
 * Activity base that keeps every receiver it registers. Each receiver goes into a list when it is
 * registered with this activity's LocalBroadcastManager. onDestroy walks that list to unregister
 * each one before the superclass teardown runs.
 */
package alvotor.com.joboyuae.utils;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's activities. Receivers given to setBroadcastReceiver hear the app's local
 * broadcasts until the activity is destroyed.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Receivers in registration order; the same receiver added twice appears twice.
     */
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    public void setBroadcastReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        receivers.add(receiver);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        for (BroadcastReceiver receiver : receivers) {
            manager.unregisterReceiver(receiver);
        }
        // Emptied so the destroyed activity keeps no references to its receivers.
        receivers.clear();
        super.onDestroy();
    }
}
