/*
 * Inflates the deals screen layout and, when the host activity has a support action bar, sets its
 * title to a fixed English string. initViews is called after inflation but has an empty body, so
 * the view is returned exactly as inflated.
 */
package alvotor.com.joboyuae.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.utils.BaseFragment;

public class DealsFragment extends BaseFragment {
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_deals, container, false);
        // The cast requires the host to be an AppCompatActivity; the null check covers only a
        // missing action bar.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Deals");
        }
        initViews();
        return rootView;
    }


    private void initViews() {

    }
}
