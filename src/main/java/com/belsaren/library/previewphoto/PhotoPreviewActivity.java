package com.belsaren.library.previewphoto;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordaria.im.R;

import java.util.ArrayList;

/**
 * Full-screen photo viewer: pages through the given photos, starting at the given index; a tap
 * on a photo closes it. Started by PhotoPreviewIntent.
 */
public class PhotoPreviewActivity extends AppCompatActivity {

    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final String EXTRA_CURRENT_ITEM = "extra_current_item";
    public static final String EXTRA_SMALL_WIDTH = "extra_small_width";
    public static final String EXTRA_SMALL_HEIGHT = "extra_small_height";
    public static final String EXTRA_DEFAULT_DRAWABLE = "extra_default_drawable";

    private ViewPager viewPager;
    private ArrayList<PrePhotoInfo> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        photos = getIntent().getParcelableArrayListExtra(EXTRA_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        final int placeholder = getIntent().getIntExtra(EXTRA_DEFAULT_DRAWABLE, 0);
        viewPager = findViewById(R.id.vp_photo_preview);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoPreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                RequestOptions options = new RequestOptions();
                if (placeholder != 0) {
                    options = options.placeholder(placeholder).error(placeholder);
                }
                Glide.with(PhotoPreviewActivity.this).load(photos.get(position).getPath()).apply(options).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0));
    }

    /** The photo shown now. */
    public PrePhotoInfo getCurrentPhoto() {
        int index = viewPager.getCurrentItem();
        return index < photos.size() ? photos.get(index) : null;
    }
}
