/*
 * Holds the row's btnDownload button, looked up once so the binding code can set its label and tap
 * handler.
 */
package and.zealtech.ntcb.holder;

import and.zealtech.ntcb.R;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

public class DetailDownloadViewHolder extends RecyclerView.ViewHolder {

    public Button btnDownload;

    public DetailDownloadViewHolder(View itemView) {
        super(itemView);
        btnDownload = itemView.findViewById(R.id.btnDownload);
    }
}
