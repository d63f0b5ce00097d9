package alvotor.com.joboyuae.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import alvotor.com.joboyuae.fragment.store.ProductDetailsFragment;

/**
 * One product details page per product. Each page is built from its product id and title, since
 * ProductDetailsFragment takes its product only through its constructor.
 */
public class ProductViewPager extends TermsAndConditionsviewPager {

    public ProductViewPager(FragmentManager fm) {
        super(fm);
    }

    public void addFrag(Fragment fragment, String title, String productId) {
        addFrag(new ProductDetailsFragment(productId, title), title);
    }
}
