/*
 * Builds a tabbed screen of three policy pages, in the order terms and conditions, privacy policy,
 * cancellation policy. Each page is a fragment that fetches its own HTML when its view is created.
 * onCreateView sets the action-bar title for the selected language, then initialize fills an
 * adapter on the child fragment manager and links the TabLayout to the ViewPager. Every language
 * choice in the file tests whether the stored preference is exactly "en"; any other value gives
 * the Arabic strings.
 */
package alvotor.com.joboyuae.fragment.termsAndConditions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.adapter.TermsAndConditionsviewPager;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.utils.BaseFragment;

public class TermsAndConditionsViewPagerFragment extends BaseFragment implements View.OnClickListener{
    View rootview;
    ViewPager viewPager;
    TabLayout tabLayout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_t_and_c_viewpager, container, false);

        // The cast requires an AppCompatActivity host with a support action bar.
        if (ObjectFactory.getInstance().getAppPreference(getActivity()).getSelectedLanguage().matches("en")) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Terms And Conditions");
        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(" الأحكام والشروط");

        }

        initialize();
        buttonClick();
        return rootview;
    }

    private void initialize() {
        viewPager = rootview.findViewById(R.id.tc_viewpager);
        tabLayout = rootview.findViewById(R.id.tablayout_tc);
        // Using the child fragment manager ties the pages' lifecycles to this fragment instead of
        // the activity.
        TermsAndConditionsviewPager adapter = new TermsAndConditionsviewPager(getChildFragmentManager());
      // The order of the three addFrag calls fixes the tab positions: terms at 0, privacy at 1,
      // cancellation at 2.
      if ( ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
          adapter.addFrag(new TermsAndConditionsFragment(), "Terms & Conditions");

      }
      else
      {
          adapter.addFrag(new TermsAndConditionsFragment(), "البنود و الظروف");

      }
        if ( ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
            adapter.addFrag(new PrivacyPolicyFragment(), "Privacy Policy");

        }
        else
        {
            adapter.addFrag(new PrivacyPolicyFragment(), "سياسة خاصة");

        }
        if ( ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
            adapter.addFrag(new CancellationPolicyFragment(), "Cancellation Policy");

        }
        else
        {
            adapter.addFrag(new CancellationPolicyFragment(), "سياسة الإلغاء");

        }
        // A limit of 1 keeps one page on each side of the current page. On tab 0, pages 0 and 1
        // exist, and page 2 is created only when tab 1 is selected. A page whose view is created
        // again also sends its request again.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        // Scrollable mode lets the tab titles keep their natural width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // setupWithViewPager creates one tab per adapter page, labels it with the adapter's page
        // title, and keeps tab selection and swiping in step.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimaryDark));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void buttonClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {

        }
    }
}
