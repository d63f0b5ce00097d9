package alvotor.com.joboyuae.activity;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.fragment.general.ChangeCityFragment;
import alvotor.com.joboyuae.fragment.general.ChooseLanguageFragment;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.countryList.CountrySelection;

/**
 * Initial setup screen. All of its visible content comes from the fragment placed in llContainer:
 * ChooseLanguageFragment until a language is chosen, ChangeCityFragment after that.
 */
public class InitialSetUpActivity extends AppCompatActivity {
/*
    Initializing all data objects
     */

    private CountrySelection countrySelection = new CountrySelection();
    private LinearLayout llChooseYourCountry;
    /*
    Initializing all required views in xml
     */
    private GridView gvCitySelection;
    private TextViewPlus tvCountryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial_set_up);

        Fragment setupFragment = ObjectFactory.getInstance().getAppPreference(this).getLanguageStatus() ? new ChangeCityFragment() : new ChooseLanguageFragment();

        // The layout set above must supply llContainer, so setContentView has to run before this
        // transaction.
        getSupportFragmentManager().beginTransaction().add(R.id.llContainer, setupFragment).commit();

    }
}
