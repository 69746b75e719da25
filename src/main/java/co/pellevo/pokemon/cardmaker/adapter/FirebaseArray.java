/*
 * Keeps the current children of a Query for FirebaseRecyclerAdapter. The constructor registers it
 * as a value listener, and each onDataChange builds a new list and swaps it in whole. The one
 * listener is told afterwards, so by the time it runs the counts and items are already up to date.
 */
package co.pellevo.pokemon.cardmaker.adapter;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The children of a Query, kept live: every change of the query's data replaces the list, in the
 * query's order, and then tells the listener.
 */
public class FirebaseArray implements ValueEventListener {

    public interface OnChangedListener {
        void onChanged();
    }

    /**
     * Starts empty, so getCount is 0 until the first data arrives.
     */
    private List<DataSnapshot> snapshots = new ArrayList<>();
    /**
     * Only one listener is kept; setting a new one replaces the old.
     */
    private OnChangedListener listener;

    public FirebaseArray(Query query) {
        // Registering in the constructor means data can arrive before any listener is set; it is
        // still stored and counted.
        query.addValueEventListener(this);
    }

    public int getCount() {
        return snapshots.size();
    }

    public DataSnapshot getItem(int index) {
        return snapshots.get(index);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // The new list is filled first and then swapped in, so readers never see it half-built.
        List<DataSnapshot> children = new ArrayList<>();
        for (DataSnapshot child : snapshot.getChildren()) {
            children.add(child);
        }
        snapshots = children;
        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * A cancelled query keeps the last list it had.
     */
    @Override
    public void onCancelled(DatabaseError error) {
    }
}
