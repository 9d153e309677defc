/*
 * Holds a pack's metadata and its stickers. The eight descriptive fields are fixed at
 * construction, while the store link and the sticker list are set afterwards through the two
 * setters.
 */
package com.elrero.yemeniwastickers;

import java.util.ArrayList;
import java.util.List;

public class StickerPack {
    final String identifier;
    final String name;
    final String publisher;
    final String trayImageFile;
    final String publisherEmail;
    final String publisherWebsite;
    final String privacyPolicyWebsite;
    final String licenseAgreementWebsite;
    String androidPlayStoreLink;
    /**
     * Starts as an empty list, so a pack with no stickers reports size zero rather than null;
     * setStickers replaces the list itself rather than its contents.
     */
    List<Sticker> stickers = new ArrayList<>();

    StickerPack(String identifier, String name, String publisher, String trayImageFile, String publisherEmail, String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
    }

    void setAndroidPlayStoreLink(String androidPlayStoreLink) {
        this.androidPlayStoreLink = androidPlayStoreLink;
    }

    void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }
}
