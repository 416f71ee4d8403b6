/*
 * Holds the MaterialBanner found in the row layout by the id material_banner, so the binding code
 * can give it pages and listeners.
 */
package and.zealtech.ntcb.holder;

import and.zealtech.ntcb.R;
import and.zealtech.ntcb.banner.MaterialBanner;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BannerViewHolder extends RecyclerView.ViewHolder {

    public MaterialBanner materialBanner;

    public BannerViewHolder(View itemView) {
        super(itemView);
        materialBanner = itemView.findViewById(R.id.material_banner);
    }
}
