/*
 * Binds each result's title and cover in a row_image cell, loading the cover with Glide, and
 * reports a tap through an optional listener.
 */
package and.zealtech.ntcb.adapter;

import and.zealtech.ntcb.R;
import and.zealtech.ntcb.json.Product;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Item covers with their titles (the home release row, category and search results). A tap hands
 * the item's type and parent_aid to the listener, which opens its detail.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private FragmentActivity mActivity;
    private List<Product.ResultBean> items;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onPositiveViewClick(String type, String parent_aid);
    }

    public ImageAdapter(FragmentActivity activity, List<Product.ResultBean> items) {
        this.mActivity = activity;
        // The list is kept as given; getItemCount reads its size on each call.
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener sends the item bound to this row rather than looking it up
        // by position later.
        final Product.ResultBean item = items.get(position);
        holder.txtTitle.setText(item.getTitle());
        // ic_book shows while loading and when the load fails; dontAnimate skips the fade so
        // recycled cells change at once.
        Glide.with(mActivity).load(item.getCover_image())
                .dontAnimate()
                .placeholder(R.drawable.ic_book)
                .error(R.drawable.ic_book)
                .into(holder.imgCover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener a tap is ignored; with one, the item's type and parent_aid
                // are sent.
                if (onItemClickListener != null) {
                    onItemClickListener.onPositiveViewClick(item.getType(), item.getParent_aid());
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;
        TextView txtTitle;

        ViewHolder(View itemView) {
            super(itemView);
            imgCover = itemView.findViewById(R.id.imgCover);
            txtTitle = itemView.findViewById(R.id.txtTitle);
        }
    }
}
