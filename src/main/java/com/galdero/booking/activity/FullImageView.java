/*
 * Full-screen gallery that takes a list of image URLs and a start index from the launching Intent.
 * Each URL becomes a page of zoomable images in a ViewPager and a tappable thumbnail in a
 * horizontal strip. Tapping a thumbnail selects its page, and selecting a page scrolls the strip
 * toward that thumbnail. The same scroll runs once 100 ms after setup for the start index, and the
 * cancel button finishes the screen.
 */
package com.galdero.booking.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galdero.booking.R;
import com.galdero.booking.util.StaticMethods;
import com.galdero.booking.util.TouchImageView;

import java.util.ArrayList;
import java.util.List;

public class FullImageView extends AppCompatActivity {
    @BindView(R.id.btn_cancel)
    ImageView btn_cancel;
    int current;
    @BindView(R.id.HorizontalScrollView)
    HorizontalScrollView horizontalScrollView;
    @BindView(R.id.ly_main)
    RelativeLayout layout;
    List<String> mList = new ArrayList<>();
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.recycle_view)
    LinearLayout recycle_view;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_zoom_view);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        this.current = getIntent().getIntExtra("current", 0);
        // The Intent must carry an "image" string list with more than current entries, since the
        // thumbnail loop and the delayed scroll both index into it.
        this.mList = getIntent().getStringArrayListExtra("image");
        final int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        for (int i = 0; i < this.mList.size(); i++) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.item_view_pager_thumb, null, false);
            ImageView imageView = inflate.findViewById(R.id.iv_banner);
            Glide.with(this).load(this.mList.get(i)).into(imageView);
            // The loop variable is copied to a final local so each listener keeps its own page
            // index.
            final int imageIndex = i;
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pager.setCurrentItem(imageIndex);
                }
            });
            this.recycle_view.addView(inflate);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        FrameLayout.LayoutParams cancelParams = new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen._30sdp), (int) getResources().getDimension(R.dimen._30sdp));
        // For example, a 1080 px wide display gives 1080 / 32 = 33 px for the top and end margins
        // of the cancel button.
        int margin = width / 32;
        cancelParams.setMargins(0, margin, margin, 0);
        cancelParams.gravity = Gravity.END;
        this.btn_cancel.setLayoutParams(cancelParams);
        final Point displaySize = StaticMethods.getDisplaySize(this);
        this.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                int[] location = new int[2];
                // Child position must be the thumbnail for the same page, which holds because both
                // are built from mList in the same order.
                recycle_view.getChildAt(position).getLocationOnScreen(location);
                // The strip moves by the thumbnail's screen x plus 100, minus half the display
                // width; for example, on a 1080 px display a thumbnail at x 900 gives 900 + 100 -
                // 540 = 460 px to the right, and a negative result scrolls left.
                horizontalScrollView.smoothScrollBy(-((displaySize.x / 2) - (location[0] + 100)), 0);
            }
        });
        this.pager.setAdapter(new ViewPagerAdapter(this, this.mList));
        this.pager.setCurrentItem(this.current);
        // Running after a 100 ms delay lets the thumbnails be laid out so their screen positions
        // are real, and it centres the strip on the start page.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                recycle_view.getChildAt(current).getLocationOnScreen(location);
                horizontalScrollView.smoothScrollBy(-((displaySize.x / 2) - (location[0] + 100)), 0);
            }
        }, 100L);
    }

    /**
     * Supplies one page per URL and uses the page view itself as the key object.
     */
    static class ViewPagerAdapter extends PagerAdapter {
        Context context;
        List<String> stringList;

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key can be compared to the view directly because instantiateItem returns the
            // inflated view.
            return object == view;
        }

        public ViewPagerAdapter(Context context, List<String> list) {
            this.context = context;
            this.stringList = list;
        }

        @Override
        public int getCount() {
            return this.stringList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_zoom_view, viewGroup, false);
            final TouchImageView touchImageView = inflate.findViewById(R.id.img);
            // The image is loaded as a Bitmap and set on the TouchImageView when ready;
            // onLoadCleared does nothing, so the last bitmap stays shown.
            Glide.with(this.context).asBitmap().load(this.stringList.get(position)).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(Drawable drawable) {
                }

                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    touchImageView.setImageBitmap(bitmap);
                }
            });
            viewGroup.addView(inflate);
            return inflate;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            // The cast requires the root of item_zoom_view to be a FrameLayout.
            viewGroup.removeView((FrameLayout) object);
        }
    }
}
