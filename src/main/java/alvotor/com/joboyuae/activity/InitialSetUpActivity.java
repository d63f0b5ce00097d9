package alvotor.com.joboyuae.activity;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.fragment.general.ChangeCityFragment;
import alvotor.com.joboyuae.model.countryList.CountrySelection;

/**
 * Initial setup screen. All of its visible content comes from ChangeCityFragment placed in
 * llContainer.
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

        ChangeCityFragment changeCityFragment = new ChangeCityFragment();

        // The layout set above must supply llContainer, so setContentView has to run before this
        // transaction.
        getSupportFragmentManager().beginTransaction().add(R.id.llContainer, changeCityFragment).commit();

    }
}
