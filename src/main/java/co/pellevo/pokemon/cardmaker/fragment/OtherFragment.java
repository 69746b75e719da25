/*
 * Lists the showcase images whose category child equals "Other" by giving that Firebase query to
 * ImageListFragment.
 */
package co.pellevo.pokemon.cardmaker.fragment;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

public class OtherFragment extends ImageListFragment {
    public OtherFragment(){}
    @Override
    public Query getQuery(DatabaseReference databaseRef) {
        return databaseRef.child("SHOWCASE/IMAGES").orderByChild("category").equalTo("Other");
    }

}
