/*
 * Inflates door_lock_page into itself when constructed and adds no behaviour;
 * Door_Starting_Window's pager holds it as a page.
 */
package com.renvirex.pinscreen.lock;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * First page of Door_Starting_Window's pager: see-through, so the door behind shows, with a
 * "Swipe to unlock" hint.
 */
public class LockPageView extends RelativeLayout {
    public LockPageView(Context context) {
        super(context);
        inflate(context, R.layout.door_lock_page, this);
    }
}
