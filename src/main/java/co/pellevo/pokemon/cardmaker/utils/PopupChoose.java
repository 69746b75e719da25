package co.pellevo.pokemon.cardmaker.utils;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.pellevo.pokemon.cardmaker.activity.MainActivity;
import co.pellevo.pokemon.cardmaker.adapter.DialogChangeSkillTypeAdapter;

/**
 * Dialogs with the grid of type icons, through which an icon already on the card is changed.
 */
public class PopupChoose {

    MainActivity context;

    public PopupChoose(MainActivity context) {
        this.context = context;
    }

    /**
     * Changes an energy icon that was added to root (a skill's energies or the retreat cost).
     */
    public void enegryChoose(LinearLayout root, ImageView img) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        show(dialog, new DialogChangeSkillTypeAdapter(context, MainActivity.getTypeList(context), dialog, root, img));
    }

    /**
     * Changes the type on the weakness or the resistance button.
     */
    public void typeChoose(ImageView img) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        show(dialog, new DialogChangeSkillTypeAdapter(context, MainActivity.getTypeList(context), dialog, img));
    }

    private void show(AlertDialog dialog, DialogChangeSkillTypeAdapter adapter) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
        dialog.setView(recyclerView);
        dialog.show();
    }
}
