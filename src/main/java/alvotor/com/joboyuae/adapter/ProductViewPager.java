package alvotor.com.joboyuae.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import alvotor.com.joboyuae.fragment.store.ProductDetailsFragment;

/**
 * One product details page per product. Each page is built from its product id and title, since
 * ProductDetailsFragment takes its product only through its constructor.
 */
public class ProductViewPager extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ProductViewPager(FragmentManager fm) {
        super(fm);
    }

    public void addFrag(Fragment fragment, String title, String productId) {
        fragments.add(new ProductDetailsFragment(productId, title));
        titles.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
