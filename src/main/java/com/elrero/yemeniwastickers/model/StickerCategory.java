/*
 * Mutable bean pairing a pack's code name and display name with its sticker count; each field
 * stays null or zero until its setter runs.
 */
package com.elrero.yemeniwastickers.model;

public class StickerCategory {
    private String codeName;
    private String name;
    private int count;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
