/*
 * Backs a RecyclerView of icon rows shown inside an AlertDialog, so that a picked icon is copied
 * onto a target ImageView and its row index is recorded in static fields of MainActivity. Each row
 * binds only its MenuItem image. A tap first sets the image. It then either stores the row index
 * in one of three lists, chosen by root's id and by the image's child index within root, or, when
 * no root was given, stores it as a string field chosen by the image's own id. Finally it
 * dismisses the dialog.
 */
package co.pellevo.pokemon.cardmaker.adapter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.pellevo.pokemon.cardmaker.R;
import co.pellevo.pokemon.cardmaker.activity.MainActivity;
import co.pellevo.pokemon.cardmaker.models.MenuItem;

import java.util.List;

public class DialogChangeSkillTypeAdapter extends RecyclerView.Adapter<DialogChangeSkillTypeAdapter.ViewHolder>{

    private LayoutInflater inflater = null;
    Context context;
    List<MenuItem> MenuItems;
    ImageView image;
    AlertDialog popupMenu;
    LinearLayout root;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ImageView img;

        public ViewHolder(View view) {
            super(view);

            img = (ImageView) view.findViewById(R.id.img_icon);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // getLayoutPosition is the tapped row's index in MenuItems, the same number that
                // is then stored as the selection.
                image.setImageResource(MenuItems.get(getLayoutPosition()).getImgid());

                if (root != null){

                    // The scan finds which child of root is image, and child index i maps to list
                    // slot i - 1. For example, image as child 2 of the btn2 layout with row 4
                    // tapped sets slot 1 of skillTypeTarget1 to 4.
                    for (int i = 0; i < root.getChildCount(); i++) {
                        if (root.getChildAt(i) == image) {
                            if (root.getId() == R.id.btn2){
                                MainActivity.skillTypeTarget1.set(i - 1, getLayoutPosition());
                            }
                            else if (root.getId() == R.id.btn3){
                                MainActivity.skillTypeTarget2.set(i - 1, getLayoutPosition());
                            }
                            else{
                                // Any root whose id is neither btn2 nor btn3 writes into
                                // retreatTarget.
                                MainActivity.retreatTarget.set(i - 1, getLayoutPosition());
                            }

                        }
                    }

                } else {
                    // Without root, image's own id picks the field to write. An image with any
                    // other id still gets its icon changed, but no field is updated.
                    if(image.getId() == R.id.btnWeakness){
                        MainActivity.weaknessTarget = String.valueOf(getLayoutPosition());
                    } else if(image.getId() == R.id.btnResistance){
                        MainActivity.resistanceTarget = String.valueOf(getLayoutPosition());
                    }

                }

                popupMenu.dismiss();
            } catch (Exception e){
                // The dialog is dismissed on the failure path too, so an exception during the
                // update still closes the picker.
                popupMenu.dismiss();
                e.printStackTrace();
            }

        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View rowView = inflater.inflate(R.layout.dialog_changeskilltype_item, null);

        return new ViewHolder(rowView);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        MenuItem menuItem = MenuItems.get(position);

        holder.img.setImageResource(menuItem.getImgid());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return MenuItems.size();
    }

    /**
     * This constructor leaves image, root and popupMenu null, while onClick reads image and
     * popupMenu, so tapping rows needs one of the constructors below.
     */
    public DialogChangeSkillTypeAdapter(Context mainActivity, List<MenuItem> MenuItems) {
        this.MenuItems = MenuItems;
        context = mainActivity;

        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public DialogChangeSkillTypeAdapter(Context mainActivity, List<MenuItem> MenuItems, AlertDialog popupMenu,
                                        LinearLayout root, ImageView image) {
        this.MenuItems = MenuItems;
        context = mainActivity;
        this.image = image;
        this.root = root;
        this.popupMenu = popupMenu;

        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * With root left null, taps take the single-field branch of onClick.
     */
    public DialogChangeSkillTypeAdapter(Context mainActivity, List<MenuItem> MenuItems, AlertDialog popupMenu,
                                        ImageView image) {
        this.MenuItems = MenuItems;
        context = mainActivity;
        this.image = image;
        this.popupMenu = popupMenu;

        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
