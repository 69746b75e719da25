/*
 * Builds the showcase screen as a ViewPager with a fixed set of five tab fragments. Their titles
 * come from the showcaseTabs array, matched by position.
 */
package co.pellevo.pokemon.cardmaker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.pellevo.pokemon.cardmaker.R;

/**
 * The online showcase: one tab for each way of listing the uploaded cards.
 */
public class ShowcaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_showcase, container, false);

        // getPageTitle indexes this array by tab position, so it needs at least one title per tab.
        final String[] titles = getResources().getStringArray(R.array.showcaseTabs);
        // The page fragments are created anew on each onCreateView.
        final Fragment[] tabs = {new NewestFragment(), new RatingFragment(), new PokemonFragment(),
                new FunnyFragment(), new OtherFragment()};

        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        // The child fragment manager keeps the pages inside this fragment, so they go away with
        // it.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for a page only when it does not already hold one for
                // that position.
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        return view;
    }
}
