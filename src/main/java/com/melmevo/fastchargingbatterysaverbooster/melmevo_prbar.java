/*
 * A ProgressBar drawn rotated by 135 degrees about its centre; measuring, layout and progress
 * handling stay those of ProgressBar.
 */
package com.melmevo.fastchargingbatterysaverbooster;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class melmevo_prbar extends ProgressBar {

    public melmevo_prbar(Context context) {
        super(context);
    }

    public melmevo_prbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public melmevo_prbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        int px = getMeasuredWidth();
        int py = getMeasuredHeight();

        // save and restore limit the rotation to this view's own drawing, so whatever draws after
        // it gets the canvas unchanged.
        canvas.save();
        canvas.rotate(135,px/2,py/2);  //set rotation angle and x,y of pivot point
        super.draw(canvas);
        canvas.restore();
    }

}
