package alvotor.com.joboyuae.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether a data connection is up. Only the application context is held, and a null
 * context leaves the previous one.
 */
public class NetworkManager {

    private Context context;

    public NetworkManager(Context context) {
        updateContext(context);
    }

    public void updateContext(Context context) {
        if (context != null) {
            Context application = context.getApplicationContext();
            this.context = application != null ? application : context;
        }
    }

    public boolean isDataAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
