/*
 * Shows a RecyclerView of thumbnails, one per file path in the list passed to the constructor.
 * Each row loads its image from local storage with Glide, showing the ic_book drawable until the
 * image is ready. A tap goes to the optional ClickListenerPreview, which may be set at any time
 * because it is only read when the tap happens.
 */
package and.zealtech.ntcb.adapter;

import and.zealtech.ntcb.R;
import and.zealtech.ntcb.click.ClickListenerPreview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/** Thumbnails of the page images saved for a downloaded item; a tap reports every path. */
public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<String> covers;
    private ClickListenerPreview clickListener;

    public PreviewAdapter(Context context, ArrayList<String> paths) {
        mContext = context;
        covers = paths;
    }

    public void setClickListener(ClickListenerPreview listener) {
        clickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Holders are reused, so every bind loads the image for the new position and attaches a
        // new click listener in place of the one from the row's previous item.
        Glide.with(mContext).load(new File(covers.get(position))).placeholder(R.drawable.ic_book).into(holder.imgPreview);
        holder.imgPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is read at tap time rather than taken from the bind, so it
                    // stays right if items moved since binding; RecyclerView gives NO_POSITION
                    // (-1) for a holder no longer in the list. The adapter's own list, not a copy,
                    // is passed so the receiver can reach every page.
                    clickListener.itemClicked(v, holder.getAdapterPosition(), covers);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, or this throws.
        return covers.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPreview;

        ViewHolder(View itemView) {
            super(itemView);
            imgPreview = itemView.findViewById(R.id.imgPreview);
        }
    }
}
