/*
 * Lets the user choose English or Arabic, then hands over to the city picker. Tapping a language
 * saves it in app preferences, marks a language as chosen, applies its locale to the activity's
 * resources, and replaces the llContainer contents with a new ChangeCityFragment. Tapping the
 * country row, or llSelect, which forwards its click to that row, toggles the language list
 * between visible and invisible and turns the arrow icon. isUp records which of the two states
 * comes next.
 */
package alvotor.com.joboyuae.fragment.general;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.custom_views.TextViewPlusBold;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.utils.BaseFragment;

public class ChooseLanguageFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private TextViewPlusBold tvEnglish, tvArabic;
    private ImageView ivDown;
    private LinearLayout llLanguage, llCountryChange, llSelect;
    /**
     * Starts false, and each toggle on llCountryChange flips it, so the first tap shows the
     * language list and the next one hides it.
     */
    boolean isUp = false;

    View myView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_choose_language, container, false);
        initViews();
        onClickListners();
        return rootView;
    }

    private void onClickListners() {
        tvArabic.setOnClickListener(this);
        tvEnglish.setOnClickListener(this);
        llCountryChange.setOnClickListener(this);
        llSelect.setOnClickListener(this);
    }

    private void initViews() {
        tvEnglish = rootView.findViewById(R.id.tvEnglish);
        tvArabic = rootView.findViewById(R.id.tvArabic);
        llLanguage = rootView.findViewById(R.id.llLanguage);
        llCountryChange = rootView.findViewById(R.id.llCountryChange);
        llSelect = rootView.findViewById(R.id.llSelect);
        ivDown = rootView.findViewById(R.id.ivDown);
    }

    /**
     * Sets llLanguage to GONE, then runs a 500 ms translate animation on the given view;
     * setFillAfter keeps the animation's end state once it finishes.
     */
    public void slideDown(View view) {
        llLanguage.setVisibility(View.GONE);

        TranslateAnimation animate = new TranslateAnimation(
                0,     // fromXDelta
                0,     // toXDelta
                0,        // fromYDelta
                0);     // toYDelta

        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Shares isUp with onClick, so calls to this method and taps on the country row change the
     * same flag.
     */
    public void onSlideViewButtonClick(View view) {

        if (isUp) {
            slideDown(llLanguage);
        } else {
            slideUp(llLanguage);
        }
        isUp = !isUp;
    }

    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);

        TranslateAnimation animate = new TranslateAnimation(
                0,    //  fromXDelta
                0,     // toXDelta
                0,        // fromYDelta
                0);     // toYDelta

        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvArabic:

                Resources resources = getActivity(). getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                Configuration conf = resources.getConfiguration();

                // Configuration.setLocale is only available from API level 17, so older devices
                // skip the locale change.
                if (Build.VERSION.SDK_INT >= 17) {
                    conf.setLocale(new Locale("ar".toLowerCase()));
                }

                ObjectFactory.getInstance().getAppPreference(getActivity()).setSelectedLanguage("ar");



                // Pushes the changed configuration into the activity's resources, so strings
                // loaded afterwards, including those in the new fragment, use the Arabic locale.
                resources.updateConfiguration(conf, dm);
                ObjectFactory.getInstance().getAppPreference(getActivity()).setLanguageStatus(true);
                ChangeCityFragment changeCityFragment = new ChangeCityFragment();
                // The replace is not added to the back stack, so pressing back does not bring this
                // screen back.
                getFragmentManager().beginTransaction()
                        .replace(R.id.llContainer, changeCityFragment).commit();
                break;

            case R.id.tvEnglish:


                ObjectFactory.getInstance().getAppPreference(getActivity()).setSelectedLanguage("en");
                Resources resources1 = getActivity(). getResources();
                DisplayMetrics dm1 = resources1.getDisplayMetrics();
                Configuration conf1 = resources1.getConfiguration();
                Locale locale = new Locale("en");

                if (Build.VERSION.SDK_INT >= 17) {
                    conf1.setLocale(new Locale("en".toLowerCase()));
                    // Sets the layout direction from the English locale together with the locale
                    // itself.
                    conf1.setLayoutDirection(locale);
                }

                ObjectFactory.getInstance().getAppPreference(getActivity()).setLanguageStatus(true);
              ObjectFactory.getInstance().getAppPreference(getActivity()).setSelectedLanguage("en");



                resources1.updateConfiguration(conf1, dm1);
                ChangeCityFragment changeCityFragment1 = new ChangeCityFragment();
                getFragmentManager().beginTransaction()
                        .replace(R.id.llContainer, changeCityFragment1).commit();
                break;

            case R.id.llCountryChange:
                if (isUp) {
                    llLanguage.setVisibility(View.INVISIBLE);
                    // A rotation of 360 degrees looks the same as 0, returning the arrow to its
                    // starting direction; the 180 in the other branch turns it upside down.
                    ivDown.setRotation(360);
                } else {
                    llLanguage.setVisibility(View.VISIBLE);
                    ivDown.setRotation(180);

                }

                isUp = !isUp;

                break;
            case R.id.llSelect:
                // performClick runs llCountryChange's listener, so tapping llSelect toggles the
                // list exactly as tapping the country row does.
                llCountryChange.performClick();
                break;


        }

    }
}
