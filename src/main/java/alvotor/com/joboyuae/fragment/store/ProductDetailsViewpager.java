/*
 * Pages through product details, one ProductDetailsFragment per product in the list stored in app
 * preferences, labelled with the product's name and given its id. The page to open comes from the
 * constructor and is selected after setup finishes. Switching pages sets the action bar title to
 * that product's name, read again from the same stored list. Activity results are passed on to
 * every child fragment, while permission results go only to the page on screen.
 */
package alvotor.com.joboyuae.fragment.store;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.adapter.ProductViewPager;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.utils.BaseFragment;

public class ProductDetailsViewpager extends BaseFragment implements View.OnClickListener {
    ViewPager viewPager;
    View rootview;
    TabLayout tabLayout;
    /**
     * Index of the page opened after setup. The system recreates fragments through the no-argument
     * constructor, so a recreated pager starts at 0.
     */
    private int position = 0;

    public ProductDetailsViewpager() {
    }

    /**
     * Suppresses the lint check that flags fragment constructors with arguments.
     */
    @SuppressLint("ValidFragment")
    public ProductDetailsViewpager(int position) {
        this.position = position;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.fragment_viewpager, container, false);
        initialize();
        buttonClick();

        return rootview;

    }

    private void initialize() {

        viewPager = rootview.findViewById(R.id.tc_viewpager);
        tabLayout = rootview.findViewById(R.id.tablayout_tc);

        // Uses the child fragment manager, so the pages belong to this fragment and are removed
        // along with it.
        ProductViewPager v_pager_adapter = new ProductViewPager(getChildFragmentManager());

        // The stored list's order sets the page order, and onPageSelected relies on page i
        // matching list item i.
        for (int i = 0; i < ObjectFactory.getInstance().getAppPreference(getActivity()).getProductList().size(); i++) {
            v_pager_adapter.addFrag(new ProductDetailsFragment(), ObjectFactory.getInstance().getAppPreference(getActivity()).getProductList().get(i).getName(), ObjectFactory.getInstance().getAppPreference(getActivity()).getProductList().get(i).getId());
        }

        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);

        viewPager.setAdapter(v_pager_adapter);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        // The posted runnable runs after initialize returns, so the jump to the chosen page
        // happens once the tabs are attached below, and it scrolls smoothly 100 ms later.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(position, true);
            }
        }, 100);

        // The tabs are built from the adapter's pages; scrollable mode lets many product names fit
        // in one strip.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimaryDark));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page index is used directly as an index into the stored product list, so
                // that list must not change while the pager is shown.
                if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ObjectFactory.getInstance().getAppPreference(getActivity()).getProductList().get(position).getName());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void buttonClick() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        {
            // Every child gets the result, so whichever page started the request receives it.
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the page on screen can have asked.
        ((ProductViewPager) viewPager.getAdapter()).getItem(viewPager.getCurrentItem()).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
