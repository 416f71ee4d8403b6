/*
 * Holds a row's title text and a nested RecyclerView, which gets its horizontal, non-reversed
 * layout manager once here so the binding code only sets an adapter.
 */
package and.zealtech.ntcb.holder;

import and.zealtech.ntcb.R;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A titled row whose items scroll sideways. */
public class ReleasesViewHolder extends RecyclerView.ViewHolder {

    public TextView txtTitle;
    public RecyclerView recyclerView;

    public ReleasesViewHolder(View itemView) {
        super(itemView);
        txtTitle = itemView.findViewById(R.id.txtTitle);
        // The layout must contain the id recycler_view; if the lookup returned null, the next line
        // would throw.
        recyclerView = itemView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }
}
