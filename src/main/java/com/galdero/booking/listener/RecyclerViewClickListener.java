package com.galdero.booking.listener;

import android.view.View;

/**
 * Row callbacks from the list adapters to their screens.
 */
public interface RecyclerViewClickListener {
    void recyclerViewClicked(View v, int position);

    void deleteItem(int position);
}
