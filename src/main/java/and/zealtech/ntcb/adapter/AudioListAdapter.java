/*
 * Lists each Bookfile's title in its own row; a tap hands the listener the tapped view, the row's
 * current position and the whole playlist.
 */
package and.zealtech.ntcb.adapter;

import and.zealtech.ntcb.R;
import and.zealtech.ntcb.model.Bookfile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** The playlists of an audio item, one row each; a tap reports the row's position. */
public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.ViewHolder> {

    private ArrayList<Bookfile> playlistArr;
    private ClickListenerAudioList clickListener;

    public AudioListAdapter(Context context, ArrayList<Bookfile> playlistArr) {
        // The list is kept as given, so the row count follows its size.
        this.playlistArr = playlistArr;
    }

    public void setClickListenerAudio(ClickListenerAudioList listener) {
        clickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_audio_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.txtTitle.setText(playlistArr.get(position).getmTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (clickListener != null) {
                    // The position is read at tap time, not at bind time, so a row that has moved
                    // reports where it is now; during removal it can be RecyclerView.NO_POSITION,
                    // which is -1.
                    clickListener.itemClickedAudioList(v, holder.getAdapterPosition(), playlistArr);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return playlistArr.size();
    }

    public interface ClickListenerAudioList {
        void itemClickedAudioList(View view, int position, ArrayList<Bookfile> playlistArr);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
        }
    }
}
