/*
 * Backs a popup list of card types. Each row shows a MenuItem title and icon. Tapping a row copies
 * its icon and title onto btnType, stores the row index in MainActivity.cardTypeTarget and
 * dismisses the popup. The row set by isEnable is drawn gray and cannot be tapped.
 */
package co.pellevo.pokemon.cardmaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import co.pellevo.pokemon.cardmaker.R;
import co.pellevo.pokemon.cardmaker.activity.MainActivity;
import co.pellevo.pokemon.cardmaker.models.MenuItem;

import java.util.List;

public class PopupCardTypeAdapter extends BaseAdapter {

    /**
     * Static, so every instance shares one inflater, and each constructor overwrites it with one
     * from its own context.
     */
    private static LayoutInflater inflater = null;
    Context context;
    List<MenuItem> MenuItems;
    ImageView btnType;
    PopupWindow popupMenu;
    /**
     * An int field, so it starts at 0, and row 0 is disabled until isEnable is called.
     */
    int enablePosition;

    public class Holder {
        ImageView img;
        TextView tv;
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

    public void updateMenuList(List<MenuItem> newlist) {
        MenuItems.clear();
        MenuItems.addAll(newlist);
        this.notifyDataSetChanged();
    }
    public void isEnable(int position){
        enablePosition = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder=new Holder();
        final MenuItem menuItem = getItem(position);
        View rowView = inflater.inflate(R.layout.popup_cardtype_item, null);
        holder.img=(ImageView) rowView.findViewById(R.id.img_icon);
        holder.tv = (TextView) rowView.findViewById(R.id.txt_name);
        holder.tv.setText(menuItem.getTitle());
        holder.img.setImageResource(menuItem.getImgid());
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnType.setImageResource(menuItem.getImgid());
                // The tag holds the chosen title, so the type can be read back from the button
                // later.
                btnType.setTag(menuItem.getTitle());

                // Stored as the row index in text form; for example, the third row gives "2".
                MainActivity.cardTypeTarget = String.valueOf(position);

                popupMenu.dismiss();
            }
        });

        // Clearing the listener after it was set makes the chosen row ignore taps, with its text
        // grayed.
        if(position == enablePosition){
            rowView.setEnabled(false);
            rowView.setOnClickListener(null);
            holder.tv.setTextColor(context.getResources().getColor(R.color.gray2));
        }

        return rowView;
    }

    public PopupCardTypeAdapter(MainActivity mainActivity,
                                ImageView btnType,  PopupWindow popupMenu,
                                List<MenuItem> MenuItems) {
        this.MenuItems = MenuItems;
        context = mainActivity;
        this.btnType =  btnType;
        this.popupMenu = popupMenu;

        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
