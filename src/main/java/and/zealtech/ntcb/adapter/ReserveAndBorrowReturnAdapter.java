/*
 * Binds one tab of the borrowing list to rows with a title, a two-line status text, a cover image
 * and two buttons. The fragment supplies the row list and a category string, then sets an
 * OnItemClickListener. Button taps are wired once in each ViewHolder and forwarded with the
 * current adapter position, the row list, and for the OK button the Button itself and the
 * category. Because each row is rebuilt from its status on every bind, a recycled row never keeps
 * the button label or visibility of the item it showed before.
 */
package and.zealtech.ntcb.adapter;

import and.zealtech.ntcb.R;
import and.zealtech.ntcb.json.ReserveAndBorrowReturn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Rows of one borrowing-list tab. Status 0 (waiting in the queue) gets an OK button labelled
 * "Cancel reserve", status 1 (ready) gets "Confirm", a loan (2) gets none; the listener acts on
 * that label.
 */
public class ReserveAndBorrowReturnAdapter extends RecyclerView.Adapter<ReserveAndBorrowReturnAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private List<ReserveAndBorrowReturn.ResultBean> mPosts;
    private Context mContext;
    /**
     * Not read by the adapter itself; it is handed unchanged to onOkButtonClick so the listener
     * knows which tab the tap came from.
     */
    private String category;

    public interface OnItemClickListener {
        void onViewButtonClick(int adapterPosition, List<ReserveAndBorrowReturn.ResultBean> mPosts);

        /**
         * The Button is passed so the listener can read its label or change it after a request
         * completes.
         */
        void onOkButtonClick(int adapterPosition, List<ReserveAndBorrowReturn.ResultBean> mPosts, Button buttonGetreserve, String category);

        void onCancelButtonClick(int adapterPosition, List<ReserveAndBorrowReturn.ResultBean> mPosts, String category);
    }

    public ReserveAndBorrowReturnAdapter(Context mContext, List<ReserveAndBorrowReturn.ResultBean> mPosts, String category) {
        this.mContext = mContext;
        this.mPosts = mPosts;
        this.category = category;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // mPosts must not be null; the list is shared with the caller, not copied, so the caller
        // must notify the adapter when it changes the list.
        return mPosts.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_bookstatus, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReserveAndBorrowReturn.ResultBean post = mPosts.get(position);
        holder.itemTitle.setText(post.getTitle());
        // A null status text becomes an empty string, so the detail still starts with a line
        // break. For example, status 1 with status_txt "Ready" and expire date "10/05" gives
        // "Ready", a newline, then the txt_confirm_before string followed by "10/05".
        StringBuilder detail = new StringBuilder(post.getStatus_txt() == null ? "" : post.getStatus_txt()).append("\n");
        if (post.getStatus() == 0) {
            detail.append(mContext.getString(R.string.txt_reserve_date)).append(post.getReserve_date());
            holder.btnOk.setText(R.string.btn_cancel_reserve);
            holder.btnOk.setVisibility(View.VISIBLE);
        } else if (post.getStatus() == 1) {
            detail.append(mContext.getString(R.string.txt_confirm_before)).append(post.getExpire_date());
            holder.btnOk.setText(R.string.txt_confirm);
            holder.btnOk.setVisibility(View.VISIBLE);
        } else {
            detail.append(mContext.getString(R.string.txt_due_date)).append(post.getDue_date());
            holder.btnOk.setVisibility(View.GONE);
        }
        holder.itemDetail.setText(detail);
        // asBitmap loads the cover as a still bitmap; ic_book is shown while loading and also if
        // the load fails or the URL is null.
        Glide.with(mContext).load(post.getCover_image()).asBitmap()
                .error(R.drawable.ic_book)
                .placeholder(R.drawable.ic_book)
                .into(holder.imgThumb);
    }

    /**
     * A non-static inner class, so its click listeners read the adapter's current listener, list
     * and category at tap time. The listeners are attached once here rather than in every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemTitle, itemDetail;
        ImageView imgThumb;
        Button btnView, btnOk;

        public ViewHolder(View itemView) {
            super(itemView);
            itemTitle = itemView.findViewById(R.id.booknameText);
            itemDetail = itemView.findViewById(R.id.detailText);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            btnView = itemView.findViewById(R.id.btnView);
            btnOk = itemView.findViewById(R.id.btnOk);
            btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The null check means taps are ignored until setOnItemClickListener has been
                    // called. getAdapterPosition is taken at tap time and can be NO_POSITION (-1)
                    // for a row being removed.
                    if (onItemClickListener != null)
                        onItemClickListener.onViewButtonClick(getAdapterPosition(), mPosts);
                }
            });
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null)
                        onItemClickListener.onOkButtonClick(getAdapterPosition(), mPosts, btnOk, category);
                }
            });
        }
    }
}
