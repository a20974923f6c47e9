/*
 * Holds a pack's details and stickers. folder() ties the pack to a directory on the device, and
 * the lists and EntryActivity check that directory to tell whether the pack's files are saved.
 */
package com.example.samplestickerapp;

import java.io.File;
import java.util.List;

public class StickerPack {
    String identifier;
    String name;
    String publisher;
    String trayImageFile;
    String publisherEmail;
    String publisherWebsite;
    String privacyPolicyWebsite;
    String licenseAgreementWebsite;
    String descargas;
    String playStoreLink;
    List<Sticker> stickers;

    /**
     * Leaves playStoreLink and stickers null, so setStickers must run before EntryActivity
     * iterates the stickers.
     */
    public StickerPack(String identifier, String name, String publisher, String trayImageFile, String publisherEmail,
                       String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite, String descargas) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        this.descargas = descargas;
    }

    public void setPlayStoreLink(String playStoreLink) {
        this.playStoreLink = playStoreLink;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }

    // Where MainActivity.saveImage writes the pack's files: PATH/<identifier>
    File folder() {
        // For example, identifier "1" gives PATH/1; once that folder exists, the pack counts as
        // saved.
        return new File(MainActivity.PATH, identifier);
    }
}
