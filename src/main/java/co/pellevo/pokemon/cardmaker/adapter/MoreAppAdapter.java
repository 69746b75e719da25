/*
 * Adapts a list of MoreAppItem for a ListView, one row per app showing its name. Each call to
 * getView inflates a new item_more_app row and attaches a click handler that builds the store link
 * from the item's package name.
 */
package co.pellevo.pokemon.cardmaker.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.pellevo.pokemon.cardmaker.R;
import co.pellevo.pokemon.cardmaker.models.MoreAppItem;
import co.pellevo.pokemon.cardmaker.utils.Const;

import java.util.List;

/**
 * The apps listed under "More Apps". A tap opens the app's store page, in the store app when one
 * answers, else on the web.
 */
public class MoreAppAdapter extends BaseAdapter {

    Context context;
    List<MoreAppItem> moreAppItems;
    private LayoutInflater inflater;

    public MoreAppAdapter(Context context, List<MoreAppItem> moreAppItems) {
        this.context = context;
        this.moreAppItems = moreAppItems;

        // The inflater is fetched once and reused for every row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return moreAppItems.size();
    }

    @Override
    public MoreAppItem getItem(int position) {
        return moreAppItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MoreAppItem moreAppItem = getItem(position);
        View rowView = inflater.inflate(R.layout.item_more_app, parent, false);
        TextView tv = (TextView) rowView.findViewById(R.id.txt_name);
        // The row shows only the app's name.
        tv.setText(moreAppItem.getName());

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Const.ANDROID_MARKET_URL followed by the package name is tried first.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(Const.ANDROID_MARKET_URL + moreAppItem.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(Const.ANDROID_WEB_URL + moreAppItem.getPackageName())));
                }
            }
        });
        return rowView;
    }
}
