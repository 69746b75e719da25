/*
 * Gives ImageListFragment a Firebase query for the showcase images whose category child equals
 * "Pokemon".
 */
package co.pellevo.pokemon.cardmaker.fragment;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

public class PokemonFragment extends ImageListFragment {

    public PokemonFragment() {}

    @Override
    public Query getQuery(DatabaseReference databaseRef) {
        return databaseRef.child("SHOWCASE/IMAGES").orderByChild("category").equalTo("Pokemon");
    }

}
