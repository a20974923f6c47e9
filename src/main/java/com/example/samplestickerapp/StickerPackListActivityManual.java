package com.example.samplestickerapp;

import java.util.ArrayList;

// The stored packs whose files are saved on the device
public class StickerPackListActivityManual extends MainActivity_internet {

    @Override
    ArrayList<StickerPack> stickerPacks() {
        ArrayList<StickerPack> saved = new ArrayList<>();
        for (StickerPack pack : super.stickerPacks()) {
            if (pack.folder().exists()) {
                saved.add(pack);
            }
        }
        return saved;
    }
}
