/*
 * Shows energy icons in a popup list and, when one is tapped, adds a matching icon to the card
 * editor. The tap builds a new ImageView sized to the screen and appends it to the root
 * LinearLayout. It records the tapped position in one of MainActivity's shared target lists,
 * picked by root's id, and then dismisses the popup. The added icon can itself be tapped to open
 * PopupChoose on the same root. onClick reads root and popupMenu, which only the four-argument
 * constructor sets.
 */
package co.pellevo.pokemon.cardmaker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import co.pellevo.pokemon.cardmaker.R;
import co.pellevo.pokemon.cardmaker.activity.MainActivity;
import co.pellevo.pokemon.cardmaker.models.MenuItem;
import co.pellevo.pokemon.cardmaker.models.ThemeItem;
import co.pellevo.pokemon.cardmaker.utils.PopupChoose;

import java.util.ArrayList;
import java.util.List;

import static co.pellevo.pokemon.cardmaker.activity.MainActivity.imgSkill1Ability;
import static co.pellevo.pokemon.cardmaker.activity.MainActivity.imgSkill2Ability;
import static co.pellevo.pokemon.cardmaker.activity.MainActivity.retreatTarget;
import static co.pellevo.pokemon.cardmaker.activity.MainActivity.skillTypeTarget1;
import static co.pellevo.pokemon.cardmaker.activity.MainActivity.skillTypeTarget2;
import static co.pellevo.pokemon.cardmaker.activity.MainActivity.themeTarget;
import static co.pellevo.pokemon.cardmaker.activity.MainActivity.txtSkill1Name;
import static co.pellevo.pokemon.cardmaker.activity.MainActivity.txtSkill2Name;

public class PopupSkillTypeAdapter extends RecyclerView.Adapter<PopupSkillTypeAdapter.ViewHolder> {

    MainActivity context;
    List<MenuItem> MenuItems;
    int enablePosition;
    LinearLayout root;
    PopupWindow popupMenu;

    /**
     * Static, so every construction replaces the inflater shared by all instances of this adapter.
     */
    private static LayoutInflater inflater = null;

    /**
     * Leaves root and popupMenu null, so tapping a row in a list built this way would fail in
     * onClick.
     */
    public PopupSkillTypeAdapter(MainActivity mainActivity, List<MenuItem> MenuItems) {
        this.MenuItems = MenuItems;
        context = mainActivity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public PopupSkillTypeAdapter(MainActivity mainActivity, List<MenuItem> MenuItems, PopupWindow popupMenu, LinearLayout root) {
        this.MenuItems = MenuItems;
        context = mainActivity;
        this.root = root;
        this.popupMenu = popupMenu;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View rowView = inflater.inflate(R.layout.popup_skilltype_item, null);
        return new ViewHolder(rowView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        MenuItem MenuItem = MenuItems.get(position);
        holder.img.setImageResource(MenuItem.getImgid());
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id, so ids follow list order rather than the items.
        return position;
    }

     @Override
     public int getItemCount() {
         return MenuItems.size();
     }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView img;

        /**
         * Registers the holder as the row's click listener, so a tap on any part of the row runs
         * onClick below.
         */
        public ViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img_icon);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int width;
            int swidth;
            // A fresh view for the card, separate from the row's own img field, which it shadows
            // here.
            ImageView img = new ImageView(context);
            RelativeLayout.LayoutParams layoutParams;
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Screen height in dp, which the icon sizes below are scaled from.
            float height = displayMetrics.heightPixels / displayMetrics.density;
            boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
            // Default sizes are 16 dp for skill-cost icons and 12 dp for retreat icons, kept on
            // phones with at least 583 dp of height.
            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics);
            swidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, displayMetrics);
            double tempHeight = height - 133; // 目前裝置高度扣掉物件高度與上下外距，剩下列表可伸展的高度
            if( isTablet ){ //如果是平板
                // Tablets scale against a 450 dp reference after removing 300 dp; for example, a
                // 750 dp tall tablet gives (750-300)/450 = 1.0, so the sizes stay 16 dp and 12 dp.
                double hper = (height- 300) / 450.0; //比較平板比例
                width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) (16*hper), displayMetrics);
                swidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) (12*hper), displayMetrics);
            }
            else{   //如果是手機
                if(tempHeight<=450){     //裝置高度如果沒有容納列表高度，進行高度比例縮放
                    // For example, a 533 dp phone gives tempHeight 400 and hper 0.889, so the
                    // sizes become about 14.2 dp and 10.7 dp.
                    double hper = tempHeight / 450;
                    width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) (16*hper), displayMetrics);
                    swidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) (12*hper), displayMetrics);
                }
            }
            ArrayList<ThemeItem> themeList = MainActivity.getThemeList(context);
            // root's id picks the target: btn5 holds retreat cost with the smaller size, btn3
            // holds the second skill, and any other root holds the first skill.
            if (root.getId() == R.id.btn5)
            {
                layoutParams = new RelativeLayout.LayoutParams(swidth, swidth);
                retreatTarget.add(getLayoutPosition());
            } else if (root.getId() == R.id.btn3)
            {
                layoutParams = new RelativeLayout.LayoutParams(width, width);
                skillTypeTarget2.add(getLayoutPosition());
                imgSkill2Ability.setVisibility(View.GONE);
                // themeTarget is a String index into themeList, so a non-numeric value makes
                // parseInt throw. The Dark and Galaxy themes get white skill-name text, and every
                // other theme gets black.
                if ( themeList.get(Integer.parseInt(themeTarget)).getTitle().equals("Dark") || themeList.get(Integer.parseInt(themeTarget)).getTitle().equals("Galaxy"))
                    txtSkill2Name.setTextColor(context.getResources().getColor(android.R.color.white));
                else
                    txtSkill2Name.setTextColor(context.getResources().getColor(android.R.color.black));

            } else
            {
                imgSkill1Ability.setVisibility(View.GONE);
                layoutParams = new RelativeLayout.LayoutParams(width, width);
                skillTypeTarget1.add(getLayoutPosition());
                if ( themeList.get(Integer.parseInt(themeTarget)).getTitle().equals("Dark") || themeList.get(Integer.parseInt(themeTarget)).getTitle().equals("Galaxy"))
                    txtSkill1Name.setTextColor(context.getResources().getColor(android.R.color.white));
                else
                    txtSkill1Name.setTextColor(context.getResources().getColor(android.R.color.black));
            }

            // The tag keeps the chosen menu position on the added view, and the same position
            // picks the image below.
            img.setTag(getLayoutPosition());
            img.setLayoutParams(layoutParams);
            img.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            img.setImageResource(MenuItems.get(getLayoutPosition()).getImgid());
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupChoose popupChoose = new PopupChoose(context);
                    // Passes the root and the new icon so that PopupChoose can act on this icon
                    // within its row.
                    popupChoose.enegryChoose(root, img);
                }
            });
            root.addView(img);
            root.invalidate();
            // Closes the popup only after the icon has been added to root.
            popupMenu.dismiss();
        }
    }
}
