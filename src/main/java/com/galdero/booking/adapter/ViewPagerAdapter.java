/*
 * Supplies image pages for a ViewPager from a list of image sources, loading each into its page
 * with Glide. instantiateItem inflates one page, adds it to the container and returns that page
 * view as the key, which isViewFromObject compares by identity and destroyItem removes. Taps
 * either report the enclosing row through the listener or open FullImageView at the tapped page,
 * while long presses always open the viewer. refreshData refills the list in place and makes the
 * pager recount its pages.
 */
package com.galdero.booking.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.galdero.booking.R;
import com.galdero.booking.activity.FullImageView;
import com.galdero.booking.listener.RecyclerViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    /**
     * The second constructor keeps the caller's list itself rather than a copy, so refreshData's
     * clear and addAll change that same list.
     */
    List<String> stringList;
    Context context;
    RecyclerViewClickListener clickListener;
    /**
     * Row index in the outer list, handed back to the listener on a tap; stays 0 with the
     * single-argument constructor.
     */
    int parent;

    /**
     * Starts with an empty list and no listener, so taps open the full-screen viewer until data
     * arrives through refreshData.
     */
    public ViewPagerAdapter(Context context) {
        this.context = context;
        stringList = new ArrayList<>();
    }

    public ViewPagerAdapter(Context context, List<String> stringList, RecyclerViewClickListener clickListener, int parent) {
        this.context = context;
        this.clickListener = clickListener;
        this.parent = parent;
        this.stringList = stringList;
    }

    @Override
    public int getCount() {
        return stringList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_pager, container, false);
        ImageView imageView = view.findViewById(R.id.iv_banner);
        Glide.with(context).load(stringList.get(position)).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a listener, a tap reports the enclosing row. Without one, it opens the
                // full-screen viewer at this page.
                if (clickListener != null)
                    clickListener.recyclerViewClicked(view, parent);
                else
                    context.startActivity(new Intent(context, FullImageView.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putStringArrayListExtra("image", new ArrayList<>(stringList)).putExtra("current", position));
            }
        });
        // A long press skips the listener check and always opens the viewer, with a copy of the
        // list under "image" and this page's index under "current".
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                context.startActivity(new Intent(context, FullImageView.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putStringArrayListExtra("image", new ArrayList<>(stringList)).putExtra("current", position));
                // Consumed, so the tap handler does not also run on release.
                return true;
            }
        });

        // The page root repeats the image's tap handling, so taps outside the image area behave
        // the same way.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null)
                    clickListener.recyclerViewClicked(view, parent);
                else
                    context.startActivity(new Intent(context, FullImageView.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putStringArrayListExtra("image", new ArrayList<>(stringList)).putExtra("current", position));

            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Relies on the root of item_view_pager being a FrameLayout, since the key returned by
        // instantiateItem is that root.
        container.removeView((FrameLayout) object);
    }

    public void refreshData(List<String> stringList) {
        this.stringList.clear();
        this.stringList.addAll(stringList);
        notifyDataSetChanged();
    }
}
