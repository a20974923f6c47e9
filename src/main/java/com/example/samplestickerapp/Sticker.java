/*
 * Holds one sticker: the name of its image file inside its pack's folder, and its emojis.
 */
package com.example.samplestickerapp;

import java.util.List;

public class Sticker {
    String imageFileName;
    List<String> emojis;

    public Sticker(String imageFileName, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
    }
}
