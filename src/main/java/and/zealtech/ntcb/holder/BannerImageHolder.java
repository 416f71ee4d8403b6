/*
 * Holds the bannerImage view, looked up once when the row is created so each bind can use it
 * without searching the layout.
 */
package and.zealtech.ntcb.holder;

import and.zealtech.ntcb.R;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class BannerImageHolder extends RecyclerView.ViewHolder {

    public ImageView bannerImage;

    public BannerImageHolder(View itemView) {
        super(itemView);
        bannerImage = itemView.findViewById(R.id.bannerImage);
    }
}
