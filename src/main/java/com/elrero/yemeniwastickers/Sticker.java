/*
 * Holds one sticker's image file name and its emoji list, both fixed at construction.
 */
package com.elrero.yemeniwastickers;

import java.util.List;

public class Sticker {
    final String imageFileName;
    final List<String> emojis;

    Sticker(String imageFileName, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
    }
}
