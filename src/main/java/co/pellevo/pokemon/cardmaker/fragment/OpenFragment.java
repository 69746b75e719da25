/*
 * Shows the cards saved on the device in a grid. update reads the stored list through
 * SharedPreference, copies it into a new list, reverses it and wraps it in a fresh
 * HistoryCardGridAdapter. It attaches that adapter to the recycler view only when one already
 * exists. onCreateView calls update before it looks up the recycler view, then attaches the
 * adapter itself. The context, adapter, recycler view and card list are static, so every instance
 * and any caller of update share them.
 */
package co.pellevo.pokemon.cardmaker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.pellevo.pokemon.cardmaker.R;
import co.pellevo.pokemon.cardmaker.adapter.HistoryCardGridAdapter;
import co.pellevo.pokemon.cardmaker.adapter.SpacesItemDecoration;
import co.pellevo.pokemon.cardmaker.models.Card;
import co.pellevo.pokemon.cardmaker.utils.SharedPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OpenFragment extends Fragment {

    public static Context context;
    public static  HistoryCardGridAdapter adapter;
    public static RecyclerView recyclerView;
    static SharedPreference sharedPreference;
    static List<Card> cardList;

    public static OpenFragment newInstance(Context context_) {
        OpenFragment fragment = new OpenFragment();
        // The context goes into a static field, so a later call replaces it for every instance.
        context = context_;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open, container, false);
        // On the first view recyclerView is still null here, so update only builds the adapter and
        // the setAdapter call below attaches it.
        update(getContext());

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext() , 2  , GridLayoutManager.VERTICAL,false));

        // Converts 16 dp to pixels for the current screen; at a density of 2.0 the spacing is 32
        // px.
        int spacingInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        // Replaces the layout manager set above; tablet resources then swap in a third column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext() , 2  , GridLayoutManager.VERTICAL,false));
        if (tabletSize) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext() , 3  , GridLayoutManager.VERTICAL,false));
        }

        return view;
    }

    // Reloads saved cards (newest first) into a fresh adapter
    public static void update(Context context){
        sharedPreference = new SharedPreference(context);
        cardList = new ArrayList<>();
        List<Card> storedCards = sharedPreference.getCard();
        if (storedCards != null){
            cardList.addAll(storedCards);
            // Reversing the copy leaves the list returned by getCard in its stored order.
            Collections.reverse(cardList);
        }

        adapter = new HistoryCardGridAdapter(context, cardList);
        if(recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }

    }

}
