/*
 * Backs the horizontal theme picker. Each row shows a theme preview through Glide, its title and
 * an empty price. A tap applies the theme. It records whether the theme is premium and its row
 * index in MainActivity's static fields, then sets the background from the icThemeBG array at the
 * same index and the frame from the item. It picks white or black text and pops the ThemeFragment
 * back stack entry to close the picker. The context must be a MainActivity, since the tap casts it
 * to both FragmentActivity and MainActivity.
 */
package co.pellevo.pokemon.cardmaker.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.pellevo.pokemon.cardmaker.R;
import co.pellevo.pokemon.cardmaker.activity.MainActivity;
import co.pellevo.pokemon.cardmaker.fragment.ThemeFragment;
import co.pellevo.pokemon.cardmaker.models.ThemeItem;

import com.bumptech.glide.Glide;

import java.util.List;

public class HorizontalGridAdapter extends RecyclerView.Adapter<HorizontalGridAdapter.ViewHolder>{

    private LayoutInflater inflater = null;
    Context context;
    List<ThemeItem> gridItems;
    /**
     * Views owned by the caller; a tap changes their images directly.
     */
    public ImageView imgBackground;
    public ImageView imgFrame;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ImageView img_theme;
        public TextView txtThemeName;
        public TextView txtPrice;

        public ViewHolder(View view) {
            super(view);

            img_theme = (ImageView) view.findViewById(R.id.img_theme);
            txtThemeName = (TextView) view.findViewById(R.id.txtThemeName);
            txtPrice = (TextView) view.findViewById(R.id.txtPrice);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            ThemeItem themeItem = gridItems.get(getLayoutPosition());
            TypedArray themeBG;
            // icThemeBG is indexed by the same row position as gridItems, so its order must match
            // the list; row 2 takes the array's third entry.
            themeBG = context.getResources().obtainTypedArray(R.array.icThemeBG);

            try {
                if(themeItem.isPremium()){
                    // Both values are stored as strings, "1" or "0" here and the row number such
                    // as "3" for themeTarget.
                    MainActivity.themePremium =  "1";
                } else{
                    MainActivity.themePremium = "0";
                }

                MainActivity.themeTarget = getLayoutPosition() + "";

                // getResourceId returns -1 when that array entry has no resource id.
                imgBackground.setImageResource(themeBG.getResourceId(getLayoutPosition(), -1));
                themeBG.recycle();
                imgFrame.setImageResource(themeItem.getFrameId());

                // Only titles exactly "Dark" or "Galaxy" switch the card text to white.
                if (themeItem.getTitle().equals("Dark")||themeItem.getTitle().equals("Galaxy")){
                    MainActivity.setTextColor(Color.WHITE);
                } else {
                    MainActivity.setTextColor(Color.BLACK);
                }

                FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                // POP_BACK_STACK_INCLUSIVE pops the ThemeFragment entry itself along with any
                // entries above it, returning to the previous screen.
                fm.popBackStack(ThemeFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                ((MainActivity)context).setLeftActionIcon(R.mipmap.ic_action_home);
            } catch (OutOfMemoryError oom) {
                // An OutOfMemoryError while setting the large images skips the remaining steps, so
                // the picker stays open.
                oom.printStackTrace();
            }
        }
    }

    @Override
    public HorizontalGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View rowView = inflater.inflate(R.layout.grid_theme_item, null);

        return new HorizontalGridAdapter.ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(HorizontalGridAdapter.ViewHolder holder, int position) {
        try {
            ThemeItem themeItem = gridItems.get(position);

            Glide.with(context)
                    .load(themeItem.getImgid()).asBitmap()
                    .fitCenter()
                    .placeholder(R.drawable.loading)
                    .into(holder.img_theme);

            holder.txtThemeName.setText(themeItem.getTitle());

            // The price text is cleared on every bind.
            holder.txtPrice.setText("");
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return gridItems.size();
    }

    public HorizontalGridAdapter(Context context, ImageView imgBackground, ImageView imgFrame, List<ThemeItem> gridItems) {
        this.gridItems = gridItems;
        this.context = context;
        this.imgBackground =  imgBackground;
        this.imgFrame =  imgFrame;

        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
