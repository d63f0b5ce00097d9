package alvotor.com.joboyuae.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import alvotor.com.joboyuae.activity.SplashActivity;
import alvotor.com.joboyuae.manager.ObjectFactory;

/**
 * Base of the app's fragments. Receivers given to addBroadcastListener, which the fragments call
 * while building their view, hear the app's local broadcasts until that view is destroyed.
 */
public class BaseFragment extends Fragment {

    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    public void addBroadcastListener(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, filter);
        receivers.add(receiver);
    }

    @Override
    public void onDestroyView() {
        if (!receivers.isEmpty()) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(requireContext());
            for (BroadcastReceiver receiver : receivers) {
                manager.unregisterReceiver(receiver);
            }
            receivers.clear();
        }
        super.onDestroyView();
    }

    /** A 403: the session is over, so the login and key are cleared and the app starts again. */
    protected void sessionExpired() {
        ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
        ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
        startActivity(new Intent(getActivity(), SplashActivity.class));
        getActivity().finish();
    }
}
