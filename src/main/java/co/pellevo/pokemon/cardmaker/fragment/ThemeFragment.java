/*
 * Shows the available themes in a grid for picking a card background and frame. newInstance keeps
 * the two target image views in static fields. onCreateView hands those views to a
 * HorizontalGridAdapter, together with the theme list from MainActivity.getThemeList. newInstance
 * must run before the view is created, or the adapter receives whichever views were stored last,
 * or null.
 */
package co.pellevo.pokemon.cardmaker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.pellevo.pokemon.cardmaker.R;
import co.pellevo.pokemon.cardmaker.activity.MainActivity;
import co.pellevo.pokemon.cardmaker.adapter.HorizontalGridAdapter;
import co.pellevo.pokemon.cardmaker.models.ThemeItem;

import java.util.List;

public class ThemeFragment extends Fragment {

    public static ImageView imgBackground , imgFrame;
    public static ThemeFragment newInstance(ImageView bg, ImageView frame) {

        ThemeFragment fragment = new ThemeFragment();
        // The static fields are overwritten by each call, so all instances use the views passed
        // most recently.
        imgBackground = bg;
        imgFrame = frame;
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public static List<ThemeItem> themeItemList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme, container, false);

        // The list is reloaded each time the view is created and kept in a static field shared by
        // all instances.
        themeItemList = MainActivity.getThemeList(getContext());

        RecyclerView recyclerview = (RecyclerView) view.findViewById(R.id.recycler);
        HorizontalGridAdapter adapter = new HorizontalGridAdapter(getContext() , imgBackground , imgFrame,  themeItemList );

        recyclerview.setAdapter(adapter);
        recyclerview.setHasFixedSize(true);

        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        recyclerview.setLayoutManager(new GridLayoutManager(getContext() , 2  , GridLayoutManager.VERTICAL , false));
        // Tablet resources switch the grid from two to three columns.
        if (tabletSize) {
            recyclerview.setLayoutManager(new GridLayoutManager(getContext() , 3  , GridLayoutManager.VERTICAL , false));
        }

        return view;
    }



}
