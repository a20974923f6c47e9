/*
 * Lists sticker packs in a RecyclerView, one row per pack returned by stickerPacks(), and a tapped
 * row opens EntryActivity.
 */
package com.example.samplestickerapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edensoftt.stickersreligiosos.R;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

public class MainActivity_internet extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista);
        RecyclerView rv = findViewById(R.id.lista);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The activity itself is passed so a row can start EntryActivity, and building the adapter
        // makes it the one onDownloadComplete refreshes.
        rv.setAdapter(new StickerPackAdapter(getBaseContext(), stickerPacks(), this));
    }

    /**
     * Returns the stored list, or an empty one when none was stored; StickerPackListActivityManual
     * overrides it to keep only packs with a folder.
     */
    ArrayList<StickerPack> stickerPacks() {
        return Hawk.get("sticker_packs", new ArrayList<StickerPack>());
    }
}
