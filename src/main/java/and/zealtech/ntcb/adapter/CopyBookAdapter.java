/*
 * Binds one row per copy of an item and picks the row's status text and button from the copy's
 * state. It checks the due date first, then the member's queue position, and otherwise falls back
 * to the shelf location. Both buttons report to an optional listener. The action button passes the
 * row position, the whole list, the label it shows, the button itself and the copy's parent_aid;
 * the More button passes the position, the list and its layout.
 */
package and.zealtech.ntcb.adapter;

import and.zealtech.ntcb.R;
import and.zealtech.ntcb.json.Detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The copies of an item. Each row's button is labelled from the copy's state: on loan to the
 * member (a due date) -> renew, in the member's queue -> cancel reserve, else reserve.
 */
public class CopyBookAdapter extends RecyclerView.Adapter<CopyBookAdapter.ViewHolder> {

    private Context mContext;
    private List<Detail.ResultBean.CopyListBean> copy_list;
    private OnItemClickListener onItemClickListener;

    public CopyBookAdapter(Context context, List<Detail.ResultBean.CopyListBean> copy_list, String type) {
        mContext = context;
        this.copy_list = copy_list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_copybook, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Detail.ResultBean.CopyListBean copy = copy_list.get(position);
        holder.txtTitleCopy.setText(copy.getCopy_title());
        // A copy with a due date shows renew even if its queue number is also above zero; a null
        // or empty date falls through.
        if (copy.getDue_date() != null && !copy.getDue_date().isEmpty()) {
            // The label and date are joined with no separator added here.
            holder.txtStatus.setText(mContext.getString(R.string.txt_due_date) + copy.getDue_date());
            holder.btnAction.setText(R.string.btn_renew);
            holder.btnAction.setBackgroundResource(R.drawable.bg_reserve);
        } else if (copy.getMy_queue() > 0) {
            // With a queue of 2 the text is the queue label, then " : 2".
            holder.txtStatus.setText(mContext.getString(R.string.txt_queue) + " : " + copy.getMy_queue());
            holder.btnAction.setText(R.string.btn_cancel_reserve);
            holder.btnAction.setBackgroundResource(R.drawable.bg_reserve_cancel);
        } else {
            // Neither a due date nor a queue: the status line is the shelf location name.
            holder.txtStatus.setText(copy.getCopy_shelf_location_name());
            holder.btnAction.setText(R.string.btn_reserve);
            holder.btnAction.setBackgroundResource(R.drawable.bg_reserve);
        }
        holder.btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time, and the label is whatever the last bind
                    // set on this button.
                    onItemClickListener.onViewButtonClick(holder.getAdapterPosition(), copy_list, holder.btnAction.getText().toString(), holder.btnAction, copy_list.get(holder.getAdapterPosition()).getParent_aid());
                }
            }
        });
        holder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The More row passes itself as a LinearLayout, not a Button.
                    onItemClickListener.onViewButtonMoreClick(holder.getAdapterPosition(), copy_list, holder.btnMore);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return copy_list.size();
    }

    public interface OnItemClickListener {
        void onViewButtonClick(int position, List<Detail.ResultBean.CopyListBean> copy_list, String label, Button btnAction, String parent_aid);

        void onViewButtonMoreClick(int position, List<Detail.ResultBean.CopyListBean> copy_list, LinearLayout btnMore);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitleCopy, txtStatus;
        Button btnAction;
        LinearLayout btnMore;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitleCopy = itemView.findViewById(R.id.txtTitleCopy);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            btnAction = itemView.findViewById(R.id.btnAction);
            btnMore = itemView.findViewById(R.id.btnMore);
        }
    }
}
