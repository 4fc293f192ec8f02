/*
 * List adapter that shows songs in item_musicplayer_songlist rows, with a title, an artist and
 * either a 1-based index or a play/pause icon. The base adapter's untyped holder hooks are routed
 * to typed methods: createHolder makes a SongItemHolder, bindHolder finds its views, and fillItem
 * fills it for a position. An optional PlayStateProvider decides, for each song, whether the index
 * or the icon is shown.
 */
package com.sn.vhome.ui.ne500.music;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.ListAdapter;

import java.util.List;

public class SongListAdapter extends ListAdapter {

    private PlayStateProvider playStateProvider;

    public SongListAdapter(Context context, List listdata) {
        super(context, listdata);
    }

    @Override
    protected Object createHolder() {
        return createSongHolder();
    }

    protected void bindViews(View view, SongItemHolder holder) {
        holder.coverImage = (ImageView) view.findViewById(R.id.song_list_item_image);
        holder.indexText = (TextView) view.findViewById(R.id.song_list_item_text);
        holder.titleText = (TextView) view.findViewById(R.id.song_list_item_title);
        holder.artistText = (TextView) view.findViewById(R.id.song_list_item_artist);

    }

    @Override
    protected void bindHolder(View contentView, Object holder) {
        bindViews(contentView, ((SongItemHolder) holder));
    }

    public void setPlayStateProvider(PlayStateProvider provider) {
        playStateProvider = provider;
    }

    /**
     * Title and artist are always set; with no provider, the index and icon views keep the
     * visibility and text they had from the layout or an earlier bind.
     */
    protected void bindItem(SongItemHolder viewholder, int position) {
        Song item = (Song) getItem(position);
        viewholder.titleText.setText(item.getTitle());
        viewholder.artistText.setText(item.getArtist());
        if (playStateProvider != null) {
            // 1 shows the play icon and 2 the pause icon; 0 or any other value hides the icon and
            // shows position + 1, so the first row reads "1".
            switch (playStateProvider.getPlayState(item)) {
            case 1:
                viewholder.indexText.setVisibility(View.GONE);
                viewholder.coverImage.setVisibility(View.VISIBLE);
                viewholder.coverImage.setImageResource(R.drawable.mp_icon_play_normal);
                break;

            case 2:
                viewholder.indexText.setVisibility(View.GONE);
                viewholder.coverImage.setVisibility(View.VISIBLE);
                viewholder.coverImage.setImageResource(R.drawable.mp_icon_pause_normal);
                break;

            case 0:
            default:
                viewholder.indexText.setVisibility(View.VISIBLE);
                viewholder.coverImage.setVisibility(View.GONE);
                viewholder.indexText.setText((String.valueOf(position + 1)));
                break;
            }

        }
    }

    @Override
    protected void fillItem(Object holder, int position) {
        bindItem((SongItemHolder) holder, position);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_musicplayer_songlist;
    }

    protected SongItemHolder createSongHolder() {
        return new SongItemHolder();
    }
}
