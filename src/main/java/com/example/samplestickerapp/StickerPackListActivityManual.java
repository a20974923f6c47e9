package com.example.samplestickerapp;

import java.io.File;
import java.util.ArrayList;

// The stored packs whose files are saved on the device
public class StickerPackListActivityManual extends MainActivity_internet {

    @Override
    ArrayList<StickerPack> stickerPacks() {
        ArrayList<StickerPack> saved = new ArrayList<>();
        for (StickerPack pack : super.stickerPacks()) {
            if (new File(MainActivity.PATH, pack.identifier).exists()) {
                saved.add(pack);
            }
        }
        return saved;
    }
}
