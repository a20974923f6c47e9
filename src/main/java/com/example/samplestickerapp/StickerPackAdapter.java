/*
 * Binds each pack to a row showing nombre, publisher and descarga. Tapping a row puts the pack in
 * MainActivity.PARAM_PACK and starts EntryActivity. The static fields are shared by all instances:
 * progress is one figure for every row, and shown lets onDownloadComplete rebind the latest list,
 * so an adapter must have been built before a download ends.
 */
package com.example.samplestickerapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edensoftt.stickersreligiosos.R;

import java.util.List;

public class StickerPackAdapter extends RecyclerView.Adapter<StickerPackAdapter.ViewHolder> {
    /**
     * Shown as a percentage, such as "100%", on each row whose folder exists; the same figure
     * appears on every such row.
     */
    public static int progress;
    // The adapter made last, the one whose list is on screen
    private static StickerPackAdapter shown;

    private final Context context;
    private final List<StickerPack> stickerPacks;
    private final Activity activity;

    public StickerPackAdapter(Context context, List<StickerPack> stickerPacks, Activity activity) {
        this.context = context;
        this.stickerPacks = stickerPacks;
        this.activity = activity;
        shown = this;
    }

    public static void onDownloadComplete() {
        shown.refresh();
    }

    public void refresh() {
        // Rebinds every row, so descarga picks up the current progress.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker_pack, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StickerPack pack = stickerPacks.get(position);
        holder.nombre.setText(pack.name);
        holder.publisher.setText(pack.publisher);
        // A pack whose files are on the device shows how far its download went
        holder.descarga.setText(pack.folder().exists() ? progress + "%" : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // This static field hands the pack over: EntryActivity is started without an extra
                // and reads the pack from here.
                MainActivity.PARAM_PACK = pack;
                activity.startActivity(new Intent(activity, EntryActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickerPacks.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nombre;
        TextView publisher;
        TextView descarga;

        ViewHolder(View itemView) {
            super(itemView);
            nombre = itemView.findViewById(R.id.nombre);
            publisher = itemView.findViewById(R.id.publisher);
            descarga = itemView.findViewById(R.id.descarga);
        }
    }
}
