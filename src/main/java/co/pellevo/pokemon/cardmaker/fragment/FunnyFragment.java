/*
 * Lists only the showcase images whose category field equals "Funny", by overriding the query that
 * the shared image grid loads.
 */
package co.pellevo.pokemon.cardmaker.fragment;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

public class FunnyFragment extends ImageListFragment {
    @Override
    public Query getQuery(DatabaseReference databaseReference) {
        return databaseReference.child("SHOWCASE/IMAGES").orderByChild("category")
                .equalTo("Funny");
    }
}
