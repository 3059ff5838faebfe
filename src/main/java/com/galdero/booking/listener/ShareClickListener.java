package com.galdero.booking.listener;

/**
 * Tells the screen that the WhatsApp share icon of a row was tapped.
 */
public interface ShareClickListener {
    void shareWpClicked(int position);
}
