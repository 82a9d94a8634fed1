package com.ixleria.donutlive.medal_upgrade.photography_tools;

/**
 * A sticker that can be put on a photo: the drawable of a ring.
 */
public class Addon {
    private int id;

    public Addon(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
