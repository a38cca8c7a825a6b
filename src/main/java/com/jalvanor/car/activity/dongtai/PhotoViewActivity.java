/*
 * Previews the image files whose paths arrive in the "images" extra, one per page of a swipeable
 * pager, starting at the "index" extra; the header title shows position and total. The header's
 * delete button removes the current image after confirmation, and the adapter records each removed
 * path in delImages. The back button returns that list as a RESULT_OK extra under "images", and
 * deleting the last remaining image returns the same way at once.
 */
package com.jalvanor.car.activity.dongtai;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.widget.HackyViewPager;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览
 */
public class PhotoViewActivity extends BaseActivity {
    /**
     * The input and result extras share the key "images" but travel in different intents: paths
     * come in, deleted paths go out.
     */
    public static final String PARA_IMAGES = "images";
    public static final String PARA_INDEX = "index";
    public static final String RETURN_VAL_DELETE_IMAGES = "images";
    private ImagePagerAdapter adapter;
    private ViewPager mViewPager;
    private Head head;
    private ArrayList<String> delImages = new ArrayList<>();
    View.OnClickListener onDoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Returns the deleted paths in removal order.
            setResult(RESULT_OK, new Intent().putExtra(RETURN_VAL_DELETE_IMAGES, delImages));
            finish();
        }
    };
    View.OnClickListener onDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new AlertDialog.Builder(PhotoViewActivity.this).setTitle("提示").setMessage("不要这张照片了吗?").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The adapter is detached before the item is removed and reattached
                    // afterwards, so the pager rebuilds its pages from the shortened list instead
                    // of keeping views for shifted positions.
                    int index = mViewPager.getCurrentItem();
                    mViewPager.setAdapter(null);
                    adapter.removeItem(index);
                    // With no photo left there is nothing to preview, so the deletions go back
                    // as done returns them.
                    if (adapter.getCount() == 0) {
                        dialogInterface.dismiss();
                        onDoneClickListener.onClick(view);
                        return;
                    }
                    mViewPager.setAdapter(adapter);
                    // Keeps the same index, which now shows the following image, or moves to the
                    // new last one: with 3 images and index 2 deleted, the count is 2 and page 1
                    // is selected, titled "2/2".
                    if (index < adapter.getCount()) {
                        mViewPager.setCurrentItem(index);
                    } else {
                        mViewPager.setCurrentItem(adapter.getCount() - 1);
                    }
                    setHeadTitle();


                    dialogInterface.dismiss();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).create().show();
        }
    };
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setHeadTitle();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Lock flag for the HackyViewPager, read back from saved state in onCreate and false when
     * absent.
     */
    private static final String ISLOCKED_ARG = "isLocked";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photo_preview);
        head = new Head(this, "");
        head.initHead(true);
        head.setTakeVis();
        head.getTake_photo().setImageResource(R.drawable.ic_del);
        head.getTake_photo().setOnClickListener(onDeleteClickListener);
        findViewById(R.id.head_back).setOnClickListener(onDoneClickListener);

        adapter = new ImagePagerAdapter(getIntent().getStringArrayListExtra(PARA_IMAGES));


        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(onPageChangeListener);

        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            ((HackyViewPager) mViewPager).setLocked(isLocked);
        }

        mViewPager.setCurrentItem(getIntent().getIntExtra(PARA_INDEX, 0));


        setHeadTitle();


    }

    /**
     * Title is the 1-based position over the adapter's count, so page 0 of 4 shows "1/4".
     */
    private void setHeadTitle() {
        head.setHeadTitle(String.format("%s/%s", mViewPager.getCurrentItem() + 1, mViewPager.getAdapter().getCount()));
    }

    /**
     * Pages over the path list taken from the intent; removing from that list changes getCount,
     * and each removed path is appended to the activity's delImages.
     */
    class ImagePagerAdapter extends PagerAdapter {
        private List<String> images;
        private ImageLoader imageLoader;

        public ImagePagerAdapter(List<String> images) {
            this.images = images;

            // Configures the shared ImageLoader singleton each time an adapter is built: memory
            // caching only, images scaled exactly to the view, and RGB_565 bitmaps at 2 bytes per
            // pixel, held in a weak-reference memory cache.
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
            //create image loader

            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext())
                    .defaultDisplayImageOptions(displayImageOptions).memoryCache(new WeakMemoryCache());
            ImageLoaderConfiguration config = builder.build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        }

        public void removeItem(int i) {
            delImages.add(images.get(i));

            images.remove(i);
        }

        @Override
        public int getCount() {
            return images.size();
        }


        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            imageLoader.displayImage("file://" + images.get(position), photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity comparison matches each
            // page to its key.
            return view == object;
        }
    }

}
