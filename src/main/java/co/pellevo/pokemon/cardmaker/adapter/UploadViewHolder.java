/*
 * Holds the views of one uploaded-card row and fills them from an UploadItem. bindToUpload shows
 * the author name, shortened on phones, along with the rating count, the average stars and a
 * Glide-loaded thumbnail of the card.
 */
package co.pellevo.pokemon.cardmaker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import co.pellevo.pokemon.cardmaker.R;
import co.pellevo.pokemon.cardmaker.models.UploadItem;

import com.bumptech.glide.Glide;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * A simple {@link RecyclerView.ViewHolder} that contains a view to display a post.
 */
public class UploadViewHolder extends RecyclerView.ViewHolder {

    public TextView nicknameView;
    public ImageView thumbView;
    public ImageView report;

    public TextView numStarsView;
    public RatingBar ratingBar;
    public TextView rateCount;

    public UploadViewHolder(View itemView) {
        super(itemView);

        nicknameView = (TextView) itemView.findViewById(R.id.nickname);
        thumbView = (ImageView) itemView.findViewById(R.id.image);
        report = (ImageView) itemView.findViewById(R.id.report);

        numStarsView =(TextView) itemView.findViewById(R.id.post_num_stars);
        ratingBar=(RatingBar)itemView.findViewById(R.id.ratingBar);
        rateCount=(TextView)itemView.findViewById(R.id.rate_count);
    }

    /**
     * Rebinds every field for each item, so a recycled holder never shows the previous card's
     * data.
     */
    public void bindToUpload(Context context, UploadItem uploadItem) {
        // replace removes every occurrence of "lllus.", not only a leading one.
        String author = uploadItem.getCard().getCard_author().replace("lllus.", "");

        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
        if ( isTablet )
            nicknameView.setText( author );
        else if (author.length() > 10) // 如果是手機
            nicknameView.setText(author.substring(0, 8) + "...");
        else
            nicknameView.setText(author);

        // The count uses US digit grouping, so 12345 shows as "12,345".
        rateCount.setText(NumberFormat.getNumberInstance(Locale.US).format(uploadItem.getRateCount()));
        if (uploadItem.getStarAverage() != 0) {
            ratingBar.setRating((float) uploadItem.getStarAverage());
            // Rounds to one decimal; for example, 3.46 becomes round(34.6)/10 = 3.5. The bar
            // itself gets the unrounded value.
            double starAve = (double) Math.round(uploadItem.getStarAverage() * 10) / 10;
            numStarsView.setText(String.valueOf(starAve));
        }
        else{
            numStarsView.setText("0.0");
            ratingBar.setRating(0.0f);
        }

        try {
            // Loads a copy at 20% size first and shows the loading drawable until the image
            // arrives. The image is fitted inside thumbView.
            Glide.with(context).load(uploadItem.getCard().getCard_path())
                    .thumbnail(0.2f)
                    .crossFade()
                    .placeholder(R.drawable.loading)
                    .fitCenter()
                    .into(thumbView);
        } catch (OutOfMemoryError error) {
            // Running out of memory only prints the error and leaves the placeholder or the old
            // image in place.
            error.printStackTrace();
        }
    }
}
