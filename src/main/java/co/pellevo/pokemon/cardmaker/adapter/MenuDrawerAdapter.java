/*
 * Backs the navigation drawer list. Each row shows a MenuItem's title and icon. The row titled
 * "More Apps" also gets a nested list of other apps, parsed from the JSON string
 * MainActivity.moreApps. This app's own package is removed from that list, the result is stored in
 * Const.MORE_APP_ITEMS, and it is shown through MoreAppAdapter at a fixed height per entry.
 * Tapping that row toggles the nested list.
 */
package co.pellevo.pokemon.cardmaker.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.pellevo.pokemon.cardmaker.R;
import co.pellevo.pokemon.cardmaker.activity.MainActivity;
import co.pellevo.pokemon.cardmaker.models.MenuItem;
import co.pellevo.pokemon.cardmaker.models.MoreAppItem;
import co.pellevo.pokemon.cardmaker.utils.Const;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MenuDrawerAdapter extends BaseAdapter{

    private LayoutInflater inflater = null;
    Context context;
    List<MenuItem> MenuItems;


    public class Holder {
        ImageView img;
        TextView tv;
        ListView moreApp;
    }
    @Override
    public int getCount() {
        return MenuItems.size();
    }
    @Override
    public MenuItem getItem(int position) {
        return MenuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Replaces the contents of the held list in place, so the caller's list object sees the new
     * items, then redraws.
     */
    public void updateMenuList(List<MenuItem> newlist) {
        MenuItems.clear();
        MenuItems.addAll(newlist);
        this.notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder=new Holder();
        final MenuItem menuItem = getItem(position);
        // convertView is not reused; each call inflates and wires a fresh row.
        View rowView = inflater.inflate(R.layout.item_drawer, null);
        holder.img=(ImageView) rowView.findViewById(R.id.img_icon);
        holder.tv = (TextView) rowView.findViewById(R.id.txt_name);
        holder.moreApp = (ListView) rowView.findViewById(R.id.moreApp);

        if(menuItem.getTitle().equals("More Apps")) {

            final Gson gson = new Gson();
            // Gson returns null for null input, which leads to the empty-list branch below.
            MoreAppItem[] listapp = gson.fromJson(MainActivity.moreApps, MoreAppItem[].class);

            if(listapp != null) {
                Const.MORE_APP_ITEMS = Arrays.asList(listapp);
                // A copy is needed because Arrays.asList is fixed-size, and iterator.remove on it
                // would throw UnsupportedOperationException.
                Const.MORE_APP_ITEMS = new ArrayList<MoreAppItem>(Const.MORE_APP_ITEMS);

                for (Iterator<MoreAppItem> iterator = Const.MORE_APP_ITEMS.iterator(); iterator.hasNext(); ) {
                    MoreAppItem value = iterator.next();
                    // Only the first entry matching this app's own package is removed.
                    if (context.getPackageName().equals(value.getPackageName())) {
                        iterator.remove();
                        break;
                    }
                }
            } else {
                Const.MORE_APP_ITEMS = new ArrayList<MoreAppItem>();
            }

            MoreAppAdapter appAdapter = new MoreAppAdapter(context, Const.MORE_APP_ITEMS);
            holder.moreApp.setAdapter(appAdapter);

            holder.moreApp.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) holder.moreApp.getLayoutParams();

            // Each nested entry gets 43 dp; at a density of 2.0 that is 86 px, so three apps make
            // the list 258 px tall, and an empty list gets height 0.
            int heightpx = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    15 * 2 + 13,
                    context.getResources().getDisplayMetrics());

            params.height=  Const.MORE_APP_ITEMS.size() *  heightpx;
            holder.moreApp.setLayoutParams(params);

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.moreApp.setClickable(true);

                    // The nested list starts visible, and each tap flips it between VISIBLE and
                    // GONE.
                    if(holder.moreApp.getVisibility() == View.VISIBLE){
                        holder.moreApp.setVisibility(View.GONE);

                    } else {
                        holder.moreApp.setVisibility(View.VISIBLE);

                    }

                }
            });
        }

        holder.tv.setText(menuItem.getTitle());
        holder.img.setImageResource(menuItem.getImgid());

        return rowView;
    }

    public MenuDrawerAdapter(MainActivity mainActivity, List<MenuItem> menuItems) {
        this.MenuItems = menuItems;
        context = mainActivity;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
