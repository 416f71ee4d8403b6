/*
 * Shows a borrowing history list with one row per History.ResultBean. Each row has a bold title, a
 * multi-line detail text built from the entry's status and dates, and a cover thumbnail loaded by
 * Glide. The inner ViewHolder looks up the row layout's views once. It also installs the tap
 * listener, which reports the current adapter position and the whole list to the host's
 * OnItemClickListener.
 */
package and.zealtech.ntcb.adapter;

import and.zealtech.ntcb.R;
import and.zealtech.ntcb.json.History;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import java.util.List;

public class HistoryAdapter  extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    /**
     * Held by reference from the constructor; getItemCount and binding read it directly, so it
     * must not be null.
     */
    private List<History.ResultBean> mPosts;
    public Context mContext;

    public interface OnItemClickListener {
        /**
         * Receives the tapped position along with the full list, so the host can look up the entry
         * itself.
         */
        void onViewButtonClick(int position, List<History.ResultBean> posts);
    }

    public HistoryAdapter(Context mContext, List<History.ResultBean> mPosts) {
        this.mContext = mContext;
        this.mPosts = mPosts;

    }

    @Override
    public int getItemCount() {
        return mPosts.size();
    }

    @Override
    public HistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_history, parent, false);
        return new HistoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The title and detail text are both set on every bind, so a recycled row never keeps
        // stale text.
        holder.itemTitle.setText(mPosts.get(position).getTitle());

          // getType() must not be null, since equals is called on it; both branches below build
          // the detail text the same way.
          if(mPosts.get(position).getType().equals("book")) {
              // With a non-null status, "on shelf" shows the borrow count, borrow date and status,
              // and "return" shows the returning date. Any other status clears it, so a recycled
              // row does not keep its previous subtitle.
              if(mPosts.get(position).getStatus() !=null){
                  if(mPosts.get(position).getStatus().equals("on shelf")){
                      holder.itemDetail.setText(new StringBuilder()
                              .append(mContext.getString(R.string.txt_number_of_borrowed)).append(mPosts.get(position).getTotal_borrow()).append("\n")
                              .append(mContext.getString(R.string.txt_borrowing_date)).append(mPosts.get(position).getBorrow()).append("\n")
                              .append(mContext.getString(R.string.txt_status))
                              .append(" :").append(mPosts.get(position).getStatus()));
                  }else  if(mPosts.get(position).getStatus().equals("return")){
                      holder.itemDetail.setText(new StringBuilder().append(mContext.getString(R.string.txt_returning_date)).append(mPosts.get(position).getReturnX()));
                  }else{
                      holder.itemDetail.setText("");
                  }
              }else{
                  // With no status, a non-empty returning date shows the due and returning dates,
                  // and an empty one shows the borrowing and due dates instead;
                  // getReturning_date() must be non-null here.
                  if (!mPosts.get(position).getReturning_date().isEmpty()) {
                      holder.itemDetail.setText(new StringBuilder().append(mContext.getString(R.string.txt_due_date)).append(mPosts.get(position).getDue_date()).append("\n")
                              .append(mContext.getString(R.string.txt_returning_date)).append(mPosts.get(position).getReturning_date()));
                  }else{
                      holder.itemDetail.setText(new StringBuilder().append(mContext.getString(R.string.txt_borrowing_date)).append(mPosts.get(position).getBorrowing_date()).append("\n")
                              .append(mContext.getString(R.string.txt_due_date)).append(mPosts.get(position).getDue_date()));
                  }
              }
        }else {
              // Non-book entries follow exactly the same status and date rules as books.
              if(mPosts.get(position).getStatus() !=null){
                  if(mPosts.get(position).getStatus().equals("on shelf")){
                      holder.itemDetail.setText(new StringBuilder()
                              .append(mContext.getString(R.string.txt_number_of_borrowed)).append(mPosts.get(position).getTotal_borrow()).append("\n")
                              .append(mContext.getString(R.string.txt_borrowing_date)).append(mPosts.get(position).getBorrow()).append("\n")
                              .append(mContext.getString(R.string.txt_status))
                              .append(" :").append(mPosts.get(position).getStatus()));
                  }else  if(mPosts.get(position).getStatus().equals("return")){
                      holder.itemDetail.setText(new StringBuilder().append(mContext.getString(R.string.txt_returning_date)).append(mPosts.get(position).getReturnX()));
                  }else{
                      holder.itemDetail.setText("");
                  }
                  }else{
                      if(!mPosts.get(position).getReturning_date().isEmpty()){
                          holder.itemDetail.setText(new StringBuilder().append(mContext.getString(R.string.txt_due_date)).append(mPosts.get(position).getDue_date()).append("\n")
                                  .append(mContext.getString(R.string.txt_returning_date)).append(mPosts.get(position).getReturning_date()));
                      }else {
                          holder.itemDetail.setText(new StringBuilder().append(mContext.getString(R.string.txt_borrowing_date)).append(mPosts.get(position).getBorrowing_date()).append("\n")
                                  .append(mContext.getString(R.string.txt_due_date)).append(mPosts.get(position).getDue_date()));
                      }
                  }

        }

        // prefer the cover image when present, otherwise fall back to the plain image
        String cover_image_cover = mPosts.get(position).getCover_image_cover();
        DrawableTypeRequest<String> request;
        // The literal string "null" is treated like a missing value, so such an entry falls back
        // to getCover_image().
        if (cover_image_cover != null && !cover_image_cover.isEmpty() && !cover_image_cover.equals("null")) {
            request = Glide.with(mContext).load(cover_image_cover);
        } else {
            request = Glide.with(mContext).load(mPosts.get(position).getCover_image());
        }
        // ic_book shows while the image loads and when the load fails.
        request.asBitmap()
                .error(R.drawable.ic_book)
                .placeholder(R.drawable.ic_book)
                .into( holder.imgThumb);
    }

    /**
     * A non-static inner class, so it can reach the adapter's mContext, mPosts and
     * onItemClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView itemTitle, itemDetail;
        protected ImageView imgThumb;
        protected RelativeLayout bg;

        public ViewHolder(View itemView) {
            super(itemView);
            itemTitle = itemView.findViewById(R.id.booknameText);
            itemDetail = itemView.findViewById(R.id.detailText);
            imgThumb = itemView.findViewById(R.id.imgThumb);

            bg = itemView.findViewById(R.id.linearBg);

            // The bold font is loaded from assets once per holder and applied only to the title.
            Typeface font_bold = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.app_font_bold));
            itemTitle.setTypeface(font_bold);

            // Set once per holder rather than on every bind; getAdapterPosition() is read at tap
            // time, so the reported index follows the row's current position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onViewButtonClick(getAdapterPosition(), mPosts);
                    }
                }
            });
        }
    }

    /**
     * May be set after holders exist, because the click handler reads the field at tap time; with
     * no listener set, taps are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
