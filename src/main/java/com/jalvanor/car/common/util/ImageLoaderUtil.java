package com.jalvanor.car.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.jalvanor.car.R;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoaderUtil {
	private static DisplayImageOptions defaultDisplayImageOptions;

	private static DisplayImageOptions headDisplayImageOptions;

	private static DisplayImageOptions localDisplayImageOptions;

	public static void buildConfig(Context context) {
		// The "image" cache directory is placed under the app's own storage, as chosen by
		// StorageUtils.
		File cacheDir = StorageUtils
				.getOwnCacheDirectory(context, "image");

		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		// Keeps only one decoded size per URI in memory, so showing an image at a new size
		// replaces the older bitmap.
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// 2 * 1024 * 1024 is 2,097,152 bytes. Once the cache is over this size, the least-used
		// bitmaps are dropped first.
		config.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)); // 2
																				// Mb
		config.memoryCacheSize(2 * 1024 * 1024);
		config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.diskCacheFileCount(1000);
		// The disk cache keeps to the size and file count above.
		try {
			// The arguments are the cache directory, no reserve directory, MD5 file names, a limit
			// of 52,428,800 bytes and 1000 files. If building the cache throws, the trace is
			// printed and the builder keeps its earlier disk settings.
			config.diskCache(new LruDiscCache(cacheDir, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 1000));
		} catch (IOException e) {
			e.printStackTrace();
		}
		ImageLoader.getInstance().init(config.build());

		defaultDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_photo)
				.showImageForEmptyUri(R.drawable.loading_photo)
				.showImageOnFail(R.drawable.loading_photo)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();

		// The same as the default options, but with a head placeholder and corners rounded to a
		// 5-pixel radius.
		headDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_center_headpic)
				.showImageForEmptyUri(R.drawable.user_center_headpic)
				.showImageOnFail(R.drawable.user_center_headpic)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5)).build();

		// Differs from the default options only by the rounded displayer.
		localDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_photo)
				.showImageForEmptyUri(R.drawable.loading_photo)
				.showImageOnFail(R.drawable.loading_photo)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5)).build();
	}

	/** The system property "car.images" points the app at another image host. */
	private static final String IMAGE_BASE = System.getProperty("car.images", "http://api.service.example/");

	public static void displayImage(String url, ImageView imageView) {
		// url is appended with no separator added, so it must be a path relative to the base:
		// "a/b.jpg" gives the base followed directly by "a/b.jpg".
		ImageLoader.getInstance().displayImage(
				IMAGE_BASE + url, imageView,
				defaultDisplayImageOptions);
	}

	public static void displayHeadImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(
				IMAGE_BASE + url, imageView,
				headDisplayImageOptions);
	}

	public static void displayLocalImage(String url, ImageView imageView) {
		displayLocalImage(url, imageView, localDisplayImageOptions);
	}

	public static void displayLocalImage(String url, ImageView imageView,
			DisplayImageOptions options) {
		ImageLoader.getInstance()
				.displayImage("file://" + url, imageView, options);
	}

	public static void displayLocalImage(Uri uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri.toString(), imageView,
				localDisplayImageOptions);
	}

	public static void displayBrandImage(String name, ImageView imageView) {
		// A name of "abc" reads assets/brand/abc.png. If the asset is missing, the view is cleared
		// rather than keeping its old image.
		String brandPath = String.format("brand/%s.png", name);
		InputStream ins = getAssetRes(brandPath, imageView.getContext());

		if (ins != null) {
			imageView.setImageDrawable(Drawable
					.createFromStream(ins, name));
			try {
				ins.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			imageView.setImageDrawable(null);
		}
	}

	public static File getHeadCropFile() {
		// Both head files have fixed names at the storage root, so every call returns the same
		// file and a new crop or photo overwrites the last one.
		return new File(Environment.getExternalStorageDirectory(),
				"ctx_crop_tmp.jpg");
	}

	public static File getHeadCameraFile() {
		return new File(Environment.getExternalStorageDirectory(),
				"ctx_camera_tmp.jpg");
	}

	public static File getTempFile(String prefix, String suffix) {
		File result = null;
		// Temporary files go into a ctx folder at the storage root, which is created on first use.
		File tmpFolder = new File(Environment.getExternalStorageDirectory()
				+ "/ctx");

		if (!tmpFolder.exists()) {
			tmpFolder.mkdirs();
		}

		try {
			result = File.createTempFile(prefix, suffix, tmpFolder);
			// Returns null if the file could not be created. deleteOnExit acts only when the VM
			// exits normally.
			result.deleteOnExit();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	private static InputStream getAssetRes(String brandPath, Context context) {
		InputStream ins = null;
		try {
			ins = context.getAssets().open(brandPath);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ins;
	}
}
