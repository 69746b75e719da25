/*
 * Shows saved cards as grid thumbnails loaded from their file paths, with three actions per cell.
 * Tapping the picture reopens MainActivity with that card, either after an interstitial ad closes
 * or at once when no ad is loaded. The upload button checks two records of past uploads, the
 * persisted list and the static UploadedList, both matched by created_at. If neither matches, it
 * asks for a category and hands the card to UploadImageTask. The close button confirms, removes
 * the card from the grid and saves the remaining list back to SharedPreference.
 */
package co.pellevo.pokemon.cardmaker.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import co.pellevo.pokemon.cardmaker.R;
import co.pellevo.pokemon.cardmaker.activity.MainActivity;
import co.pellevo.pokemon.cardmaker.models.Card;
import co.pellevo.pokemon.cardmaker.utils.Const;
import co.pellevo.pokemon.cardmaker.utils.SharedPreference;
import co.pellevo.pokemon.cardmaker.utils.UploadImageTask;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryCardGridAdapter extends RecyclerView.Adapter<HistoryCardGridAdapter.ViewHolder>{

    Context context;
    private LayoutInflater inflater = null;
    /**
     * Static, so it is shared by every instance and lasts as long as the process.
     * checkUploadedList compares against it.
     */
    public static List<Card> UploadedList =  new ArrayList<>();
    /**
     * Holds the caller's own list object, so removals here also change the caller's list; adapter
     * positions index it directly.
     */
    private List<Card> gridItems;

    public HistoryCardGridAdapter(Context mainActivity, List<Card> gridItems) {
        this.gridItems = gridItems;
        context = mainActivity;

        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView img_theme;
        ImageView img_close;
        ImageView img_upload;

        ViewHolder(View view) {
            super(view);

            img_theme = (ImageView) view.findViewById(R.id.img_theme);
            img_close = (ImageView) view.findViewById(R.id.btnClose);
            img_upload = (ImageView) view.findViewById(R.id.btnUpload);

            img_theme.setOnClickListener(this);
            img_close.setOnClickListener(this);
            img_upload.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_theme:
                    // The listener is set on the shared interstitial before the load check and
                    // replaces any earlier one, so when the ad closes it opens the card of the
                    // most recently tapped row.
                    MainActivity.mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Card card = gridItems.get(getLayoutPosition());

                            // The card goes in the "card" extra. The current activity is finished
                            // before the new MainActivity starts, so the new screen replaces it;
                            // context must be an Activity for that cast.
                            Intent myIntent = new Intent(context, MainActivity.class);
                            myIntent.putExtra("card", card);

                            ((Activity)context).finish();
                            context.startActivity(myIntent);
                        }
                    });

                    if(MainActivity.mInterstitialAd.isLoaded()){
                        MainActivity.mInterstitialAd.show();
                    } else{
                        // With no ad loaded, the same open happens immediately.
                        Card card = gridItems.get(getLayoutPosition());

                        Intent myIntent = new Intent(context, MainActivity.class);
                        myIntent.putExtra("card", card);

                        ((Activity)context).finish();
                        context.startActivity(myIntent);
                    }

                    break;
                case R.id.btnUpload:

                    RadioButton rbOther, rbFunny, rbPokemon;

                    // The persisted uploads are checked first, then the in-process UploadedList. A
                    // match in either shows the already-uploaded notice instead of the dialog.
                    if (!checkUpload(gridItems.get(getLayoutPosition()))) {
                        if (!checkUploadedList(gridItems.get(getLayoutPosition()))) {
                            AlertDialog.Builder b = new AlertDialog.Builder(context);
                            View view = View.inflate(context, R.layout.dialog_upload, null);
                            rbOther = (RadioButton) view.findViewById(R.id.rbOther);
                            rbFunny = (RadioButton) view.findViewById(R.id.rbFunny);
                            rbPokemon = (RadioButton) view.findViewById(R.id.rbPokemon);

                            b.setTitle("Are you sure want to upload this image?")
                                    .setView(view)
                                    .setCancelable(true)
                                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {

                                            // The card is looked up again at click time from the
                                            // holder's current position.
                                            Card card = gridItems.get(getLayoutPosition());
                                            String category;

                                            // The category is the label text of the checked radio
                                            // button. Other is the fallback whenever neither Funny
                                            // nor Pokemon is checked.
                                            if (rbFunny.isChecked()) {
                                                category = rbFunny.getText().toString();
                                            } else if (rbPokemon.isChecked()) {
                                                category = rbPokemon.getText().toString();
                                            } else {
                                                category = rbOther.getText().toString();
                                            }

                                            UploadImageTask uploadImageTask = new UploadImageTask();
                                            try {
                                                uploadImageTask.uploadCard(context, card, category);
                                                // The count rises only when uploadCard returns
                                                // without a NullPointerException.
                                                Const.uploadCount += 1;
                                            } catch (NullPointerException e) {
                                                // On that exception the task's progress dialog is
                                                // dismissed before the failure notice is shown.
                                                uploadImageTask.getProgressDialog().dismiss();
                                                new AlertDialog.Builder(context)
                                                        .setTitle("Upload Fail !")
                                                        .setNegativeButton("OK", null)
                                                        .show();
                                            }
                                        }
                                    })
                                    .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else{
                            uploaded();
                        }
                    } else{
                        uploaded();
                    }
                    break;
                case R.id.btnClose:
                    new AlertDialog.Builder(context)
                            .setTitle("Are you sure want to delete?")
                            .setCancelable(true)
                            .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // After the removal, the whole remaining list is saved so that
                                    // stored history matches the grid; the grid shows it newest
                                    // first, so it is stored back in the reverse order.
                                    gridItems.remove(getLayoutPosition());
                                    // getLayoutPosition still reports the removed row's index here
                                    // because no layout pass has run since the removal.
                                    notifyItemRemoved(getLayoutPosition());

                                    // Copying first keeps the reversal from reordering the grid's
                                    // own list.
                                    List<Card> storedItems = new ArrayList<>(gridItems);
                                    Collections.reverse(storedItems);
                                    SharedPreference sharedPreference = new SharedPreference(context);
                                    sharedPreference.saveCard(storedItems);
                                }
                            })
                            .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    break;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View rowView = inflater.inflate(R.layout.grid_history_item, null);

        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            // The thumbnail is decoded from the card's file path, with the loading placeholder
            // shown meanwhile. An OutOfMemoryError is only logged and leaves the cell as it was.
            Glide.with(context)
                    .load(Uri.fromFile(new File(gridItems.get(position).getCard_path()))).asBitmap()
                    .fitCenter()
                    .placeholder(R.drawable.loading)
                    .into(holder.img_theme);
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return gridItems.size();
    }

    /**
     * Shared notice for both already-uploaded branches of the upload button.
     */
    private void uploaded(){
        new AlertDialog.Builder(context)
                .setTitle("This card was uploaded ! Can not upload again.")
                .setCancelable(true)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Returns true on the first persisted upload whose created_at equals the card's. For example,
     * a card created_at equal to the second entry's returns true after two comparisons, and a null
     * list of uploads returns false.
     */
    public boolean checkUpload(Card card) {

        SharedPreference sharedPreference = new SharedPreference();

        List<Card> uploads = sharedPreference.getUpload(context);

        if (uploads != null) {
            for (Card upload : uploads) {
                try {
                    if (card.getCreated_at().equals(upload.getCreated_at())) {
                        return true;
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                    break;
                }
            }
        }

        return false;

    }
    /**
     * Same matching rule as checkUpload, but against the static UploadedList, which is public and
     * so is checked for null.
     */
    public boolean checkUploadedList(Card card) {

        if (UploadedList != null) {
            for (Card upload : UploadedList) {
                try {
                    if (card.getCreated_at().equals(upload.getCreated_at())) {
                        return true;
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                    break;
                }
            }
        }

        return false;

    }
}
