package com.dev.jahs.cocotvremote.conect;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a horizontal swipe from a click: a move from down to up longer than UMBRAL pixels, and
 * more horizontal than vertical, is a swipe; anything else is a click.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    private static final float UMBRAL = 100;
    private float inicioX, inicioY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                inicioX = event.getX();
                inicioY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - inicioX;
                float dy = event.getY() - inicioY;
                if (Math.abs(dx) > UMBRAL && Math.abs(dx) > Math.abs(dy)) {
                    if (dx > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                } else {
                    onSwipeClick();
                }
                break;
        }
        return true;
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeClick() {
    }
}
