/*
 * Fills the stage-selection popup with text rows and applies the row that is tapped. Rows 0 to 3
 * each call a different MainActivity stage method. The tap then tags the preview view with the
 * row's label, stores the position in MainActivity.stageTarget as a String, and closes the popup.
 * The row at enablePosition, which isEnable sets before the list is drawn, is grayed out and
 * cannot be clicked.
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PopupStageAdapter extends BaseAdapter {

    Context context;
    PopupWindow popupMenu;
    CircleImageView preStage;
    List<String> MenuItems;
    /**
     * The int default of 0 means row 0 is disabled if isEnable is never called.
     */
    int enablePosition;
    ImageView imgStage;
    ImageView btn1;

    private static LayoutInflater inflater = null;

    public PopupStageAdapter(Context mainActivity, ImageView preview, ImageView imageView, CircleImageView preStage, PopupWindow popupMenu, List<String> MenuItems) {
        this.MenuItems = MenuItems;
        this.context = mainActivity;
        this.imgStage = imageView;
        this.preStage = preStage;
        this.popupMenu = popupMenu;
        // The preview view is the one that receives the chosen label as its tag.
        btn1 = preview;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return MenuItems.size();
    }

    @Override
    public String getItem(int position) {
        return MenuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void isEnable(int position) {
        enablePosition = position;
    }

    public class Holder {
        TextView tv;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ignores convertView, so rows are never recycled.
        Holder holder = new Holder();
        final String MenuItem = getItem(position);
        View rowView;

        rowView = inflater.inflate(R.layout.popup_stage_item, null);
        holder.tv = (TextView) rowView.findViewById(R.id.txt_name);
        holder.tv.setText(MenuItem);

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A position above 3 matches no case, yet it still sets the tag and
                    // stageTarget below.
                    switch (position) {
                        case 0:
                            MainActivity.stageBasicChoose(context);
                            break;
                        case 1:
                            MainActivity.stage1Choose(context);
                            break;
                        case 2:
                            MainActivity.stage2Choose(context);
                            break;
                        case 3:
                            MainActivity.stageExChoose(context);
                            break;
                    }

                    btn1.setTag(MenuItem);
                    MainActivity.stageTarget = String.valueOf(position);
                    popupMenu.dismiss();
                } catch (
                        OutOfMemoryError e)

                {
                    e.printStackTrace();
                }
            }
        });


        if (position == enablePosition) {
            rowView.setEnabled(false);
            holder.tv.setTextColor(context.getResources().getColor(R.color.gray2));
            // Removes the listener set above, so tapping the current stage does nothing.
            rowView.setOnClickListener(null);
        }

        return rowView;
    }
}
