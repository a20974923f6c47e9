/*
 * Shows one sticker pack: its name, then each sticker as its saved image or, when that file is
 * missing, as its file name. The pack is looked up in the stored "sticker_packs" list by the
 * "identificador" extra; with no extra, it comes from MainActivity.PARAM_PACK, which a tapped list
 * row sets.
 */
package com.example.samplestickerapp;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.edensoftt.stickersreligiosos.R;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;

public class EntryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);

        // A category button names its pack; a row of the list hands it on in PARAM_PACK
        String identificador = getIntent().getStringExtra("identificador");
        StickerPack pack = MainActivity.PARAM_PACK;
        if (identificador != null) {
            pack = null;
            // There is no break, so with duplicate identifiers the last match wins, and an
            // identifier that is not stored leaves pack null.
            for (StickerPack stored : Hawk.get("sticker_packs", new ArrayList<StickerPack>())) {
                if (stored.identifier.equals(identificador)) {
                    pack = stored;
                }
            }
        }
        if (pack == null) {
            // The screen then keeps its layout with no name and no sticker views.
            return;
        }
        ((TextView) findViewById(R.id.nombre)).setText(pack.name);
        LinearLayout stickers = findViewById(R.id.stickers);
        for (Sticker sticker : pack.stickers) {
            // For example, sticker 1_02.webp of pack "1" is looked for at PATH/1/1_02.webp.
            File file = new File(pack.folder(), sticker.imageFileName);
            if (file.exists()) {
                ImageView image = new ImageView(this);
                image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                stickers.addView(image);
            } else {
                TextView text = new TextView(this);
                text.setText(sticker.imageFileName);
                stickers.addView(text);
            }
        }
    }
}
