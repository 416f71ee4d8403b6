/*
 * Holds a nested RecyclerView and gives it a vertical LinearLayoutManager once, so the binding
 * code only needs to set its adapter.
 */
package and.zealtech.ntcb.holder;

import and.zealtech.ntcb.R;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DetailCopyBookViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView recyclerView;

    public DetailCopyBookViewHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
    }
}
