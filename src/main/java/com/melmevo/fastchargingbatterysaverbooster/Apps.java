package com.melmevo.fastchargingbatterysaverbooster;

import android.graphics.drawable.Drawable;

/**
 * One row of the app lists: the text shown (a size such as "65MB", or a step name) and an icon.
 */
public class Apps {
    private String size;
    private Drawable image;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }
}
