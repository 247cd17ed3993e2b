package com.github.snowdream.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Stand-in for the SmartImageView library, which no registry here serves: an ImageView that loads
 * an image url into itself through Picasso.
 */
public class SmartImageView extends ImageView {

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url, Rect rect) {
        Picasso.with(getContext()).load(url).into(this);
    }
}
