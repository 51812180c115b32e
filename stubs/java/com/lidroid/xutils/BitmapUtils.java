// Small working replacement for xUtils' bitmap loading (not xUtils' code): display() loads an
// image from an http(s) URL or a file path on a small thread pool, decodes it with BitmapFactory
// and, back on the main thread, shows it in the ImageView (or as the background of any other
// view) or, when the caller passes a BitmapLoadCallBack, hands it to that callback. Loaded
// bitmaps are kept in a memory cache of the given size in bytes, and downloaded files in the
// given disk cache folder. A view that is asked for another address before a load ends (a
// recycled list row) only ever shows the last address asked for.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private static final String TAG = "BitmapUtils";
	private static final int THREAD_POOL_SIZE = 3;

	private final File diskCacheDir;
	private final LruCache<String, Bitmap> memoryCache;
	private final BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();
	private final ExecutorService executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE, r -> {
		Thread thread = new Thread(r, "BitmapUtils");
		thread.setDaemon(true);
		return thread;
	});
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** 每个 View 最后一次要求显示的地址（只在主线程读写） */
	private final WeakHashMap<View, String> viewUris = new WeakHashMap<View, String>();

	private final Object pauseLock = new Object();
	private boolean paused = false;

	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize) {
		this.diskCacheDir = new File(diskCachePath);
		this.memoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null, null);
	}

	public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig displayConfig,
			final BitmapLoadCallBack<T> callBack) {
		// Here the config is only handed to a callback, and a load in progress just clears an
		// ImageView. xUtils instead applies the config's size and animation settings and shows its
		// loading drawable.
		final BitmapDisplayConfig config = displayConfig != null ? displayConfig : defaultDisplayConfig;
		viewUris.put(container, uri);

		if (!TextUtils.isEmpty(uri)) {
			Bitmap cached = memoryCache.get(uri);
			if (cached != null) {
				loadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE, callBack);
				return;
			}
		}
		// 复用的列表项先清掉上一张图，直到新图加载完成
		if (callBack == null && container instanceof ImageView) {
			((ImageView) container).setImageDrawable(null);
		}
		if (TextUtils.isEmpty(uri)) {
			loadFailed(container, uri, callBack);
			return;
		}

		executor.execute(new Runnable() {
			@Override
			public void run() {
				waitWhilePaused();
				BitmapLoadFrom from = BitmapLoadFrom.URI;
				Bitmap bitmap = null;
				try {
					if (uri.startsWith("http://") || uri.startsWith("https://")) {
						File cacheFile = new File(diskCacheDir, UUID.nameUUIDFromBytes(uri.getBytes(StandardCharsets.UTF_8)).toString());
						if (cacheFile.exists()) {
							bitmap = decodeFile(cacheFile);
							from = BitmapLoadFrom.DISK_CACHE;
						}
						if (bitmap == null) {
							byte[] data = download(uri);
							saveToDisk(cacheFile, data);
							bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
							from = BitmapLoadFrom.URI;
						}
					} else {
						bitmap = decodeFile(new File(uri));
					}
				} catch (IOException e) {
					Log.w(TAG, "load failed: " + uri, e);
				}
				if (bitmap != null) {
					memoryCache.put(uri, bitmap);
				}
				final Bitmap result = bitmap;
				final BitmapLoadFrom loadFrom = from;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// 这个 View 已经改为显示别的地址
						if (!uri.equals(viewUris.get(container))) {
							return;
						}
						if (result != null) {
							loadCompleted(container, uri, result, config, loadFrom, callBack);
						} else {
							loadFailed(container, uri, callBack);
						}
					}
				});
			}
		});
	}

	/** 暂停加载（PauseOnScrollListener 在列表滑动时调用） */
	public void pauseTasks() {
		synchronized (pauseLock) {
			paused = true;
		}
	}

	/** 恢复加载 */
	public void resumeTasks() {
		synchronized (pauseLock) {
			paused = false;
			pauseLock.notifyAll();
		}
	}

	private void waitWhilePaused() {
		synchronized (pauseLock) {
			while (paused) {
				try {
					pauseLock.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	private static Bitmap decodeFile(File file) throws IOException {
		byte[] data = Files.readAllBytes(file.toPath());
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	private static byte[] download(String uri) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
		try (InputStream in = connection.getInputStream()) {
			return in.readAllBytes();
		} finally {
			connection.disconnect();
		}
	}

	private void saveToDisk(File file, byte[] data) {
		diskCacheDir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		} catch (IOException e) {
			Log.w(TAG, "disk cache not written: " + file, e);
		}
	}

	private static <T extends View> void loadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from, BitmapLoadCallBack<T> callBack) {
		if (callBack != null) {
			callBack.onLoadCompleted(container, uri, bitmap, config, from);
		} else if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		} else {
			container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
		}
	}

	/**
	 * Without a callback, a failure shows nothing here, and a callback gets a null drawable.
	 * xUtils instead shows the config's load-failed drawable and passes it on.
	 */
	private static <T extends View> void loadFailed(T container, String uri, BitmapLoadCallBack<T> callBack) {
		if (callBack != null) {
			callBack.onLoadFailed(container, uri, null);
		}
	}
}
