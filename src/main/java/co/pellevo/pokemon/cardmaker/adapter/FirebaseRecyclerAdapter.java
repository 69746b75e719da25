/*
 * Shows a FirebaseArray in a RecyclerView. Subclasses only fill holders through
 * populateViewHolder: the adapter creates each holder from modelLayout by reflection, and converts
 * the snapshot at each position to modelClass on every bind.
 */
package co.pellevo.pokemon.cardmaker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DatabaseReference;

/**
 * Shows the children of a FirebaseArray, each read as a modelClass object into a viewHolderClass
 * holder made from modelLayout, and redraws whenever the array changes.
 */
public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Class<T> modelClass;
    private int modelLayout;
    private Class<VH> viewHolderClass;
    private FirebaseArray snapshots;

    public FirebaseRecyclerAdapter(Class<T> modelClass, int modelLayout, Class<VH> viewHolderClass, FirebaseArray snapshots) {
        this.modelClass = modelClass;
        this.modelLayout = modelLayout;
        this.viewHolderClass = viewHolderClass;
        this.snapshots = snapshots;

        // This replaces any listener already set on the array, so the array feeds only the last
        // adapter built on it.
        snapshots.setOnChangedListener(new FirebaseArray.OnChangedListener() {
            @Override
            public void onChanged() {
                // The array replaces its whole list on each change, so the whole view is redrawn.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return snapshots.getCount();
    }

    /**
     * The database reference of the child at this position, for changing or removing that entry.
     */
    public DatabaseReference getRef(int position) {
        return snapshots.getItem(position).getRef();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(modelLayout, parent, false);
        try {
            // VH needs a public constructor taking a single View, since getConstructor only finds
            // public ones. Reflection errors are rethrown unchecked.
            return viewHolderClass.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        // The snapshot is converted to modelClass again on every bind.
        populateViewHolder(viewHolder, snapshots.getItem(position).getValue(modelClass), position);
    }

    protected abstract void populateViewHolder(VH viewHolder, T model, int position);
}
