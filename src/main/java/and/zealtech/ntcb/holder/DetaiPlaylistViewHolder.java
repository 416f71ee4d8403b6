/*
 * Holds the views of a playlist row, each looked up once when the row is made: two voice images, a
 * play button, a nested list, two seek bars, four text fields and a spinner. The nested list gets
 * its layout manager here, so the binding code only needs to give it an adapter.
 */
package and.zealtech.ntcb.holder;

import and.zealtech.ntcb.R;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DetaiPlaylistViewHolder extends RecyclerView.ViewHolder {

    public ImageView img_voice_male, img_voice_female;
    public ImageButton playButton;
    public RecyclerView list;
    public SeekBar seekbar, volumeSeekbar;
    public TextView txtTitleAudio, selectedfile, txtDuration, txt_showtime;
    public ProgressBar spinner;

    public DetaiPlaylistViewHolder(View itemView) {
        super(itemView);
        img_voice_male = itemView.findViewById(R.id.img_voice_male);
        img_voice_female = itemView.findViewById(R.id.img_voice_female);
        playButton = itemView.findViewById(R.id.playButton);
        list = itemView.findViewById(R.id.list);
        // A RecyclerView lays out nothing until it has a layout manager; this one is vertical, and
        // it is set once for each holder rather than on every bind.
        list.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        seekbar = itemView.findViewById(R.id.seekbar);
        volumeSeekbar = itemView.findViewById(R.id.volumeSeekbar);
        txtTitleAudio = itemView.findViewById(R.id.txtTitleAudio);
        selectedfile = itemView.findViewById(R.id.selectedfile);
        txtDuration = itemView.findViewById(R.id.txtDuration);
        txt_showtime = itemView.findViewById(R.id.txt_showtime);
        spinner = itemView.findViewById(R.id.spinner);
    }
}
