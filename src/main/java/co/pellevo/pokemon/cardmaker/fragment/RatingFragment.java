/*
 * Gives ImageListFragment a Firebase query that orders showcase images by ratePoint ascending and
 * keeps the first 100, which are the lowest values.
 */
package co.pellevo.pokemon.cardmaker.fragment;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

public class RatingFragment extends ImageListFragment {

    public RatingFragment() {}

    @Override
    public Query getQuery(DatabaseReference databaseRef) {
        return databaseRef.child("SHOWCASE/IMAGES").orderByChild("ratePoint").limitToFirst(100);
    }

}
