/*
 * Shows a list of Song rows in a RecyclerView. Each holder finds its four views once, and binding
 * fills them from the Song at that position, formatting the millisecond duration with
 * PlaybackTimeHelper and loading the artwork through Picasso. Every tap goes to one
 * AdapterView.OnItemClickListener, which setOnItemClickListener must set before the first row is
 * tapped.
 */
package com.beltevo.pianotiles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltevo.pianotiles.model.Song;
import com.beltevo.pianotiles.util.PlaybackTimeHelper;
import com.beltevo.soysonggame.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Rows of the online track list: artwork, title, user and duration. A tap on a row goes to the
 * item click listener with the row's position.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.Holder> {

    private final Context context;
    /**
     * The caller's list itself is kept and getItemCount reads its size on every call, so changes
     * to it show once the adapter is notified.
     */
    private final ArrayList<Song> songs;
    private final PlaybackTimeHelper timeHelper = new PlaybackTimeHelper();
    private AdapterView.OnItemClickListener onItemClickListener;

    public SongAdapter(Context context, ArrayList<Song> songs) {
        this.context = context;
        this.songs = songs;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.song_row, parent, false));
        // Each holder gets one listener when it is created. The position is read at tap time, so a
        // holder reused for another row reports that row.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // There is no AdapterView here, so the parent is null and the position also serves as
            // the id.
            onItemClickListener.onItemClick(null, v, position, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Song song = songs.get(position);
        holder.title.setText(song.getTitle());
        holder.username.setText(song.getUsername());
        // The duration must be a whole number of milliseconds in decimal digits: "215000" gives
        // 215 seconds, shown as 3:35.
        holder.duration.setText(timeHelper.formatTime(Long.parseLong(song.getDuration())));
        // Picasso shows the app icon until the artwork arrives. A new load into the same view
        // replaces the earlier request of a reused holder.
        Picasso.get().load(song.getArtworkUrl()).placeholder(R.mipmap.ic_launcher).into(holder.artwork);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView artwork;
        final TextView title;
        final TextView username;
        final TextView duration;

        Holder(View view) {
            super(view);
            artwork = view.findViewById(R.id.artwork);
            title = view.findViewById(R.id.title);
            username = view.findViewById(R.id.username);
            duration = view.findViewById(R.id.duration);
        }
    }
}
