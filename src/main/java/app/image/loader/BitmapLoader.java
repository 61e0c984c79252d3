/*
 * Shared thumbnail loader. loadBitmap returns a cached bitmap keyed by path, or queues an
 * ImageRequest and returns null. dispatchRequests hands queued requests to a four-thread pool,
 * where each worker decodes a thumbnail, caches it and posts it to a ResultHandler. That handler
 * removes the request, which dispatches the next ones, and then invokes the callback.
 * pendingRequests and requestRunning are shared by caller and worker threads under their own
 * locks, and after destroy dispatch does nothing while getInstance builds a new loader.
 */
package app.image.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.LruCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.cyvirix.lib.service.ImageMediaItem;

public class BitmapLoader {
	/**
	 * Every decode uses this configuration.
	 */
	public static  Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_4444;
	/**
	 * 单例模式
	 */
	private static BitmapLoader instance = new BitmapLoader();

	/**
	 * 缓存图片
	 */
	private LruCache<String, Bitmap> memoryCache = null;

	/**
	 * 是否已经关闭线程池了
	 */
	private boolean isClosed = false;

	/**
	 * 线程池
	 */
	private ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors
			.newFixedThreadPool(4);
	/**
	 * Bitmap 请求队列
	 */
	private ArrayList<ImageRequest> pendingRequests = new ArrayList<ImageRequest>();
	/**
	 * Requests whose worker has started and not finished, checked so a running request is not
	 * submitted again.
	 */
	private ArrayList<ImageRequest> requestRunning = new ArrayList<ImageRequest>();

	/**
	 * 是否正在加载
	 */
	private boolean loading = false;
	/**
	 * Set by each loadBitmap call and used as the decode width for every queued request.
	 */
	private int targetWidth = 0;
	/**
	 * Reused in dispatch as the size of the newest window of pending requests, with 50 as the
	 * default when it is not positive.
	 */
	private int targetHeight = 0;
	/**
	 * Selects the window branch in dispatch; when false, only the newest requests that fill the
	 * free threads are started.
	 */
	private boolean lifo = true;
	/**
	 * 已经加载的key值
	 */
	private HashSet<String> loadedKeys;

	public BitmapLoader() {
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// The limit is in kilobytes, a quarter of the maximum heap; e.g. a 256 MB heap gives 65536
		// KB.
		int memoryCacheSize = maxMemory / 4;
		try {
			memoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Sizes are in kilobytes to match the limit; e.g. 1000 row bytes times 500
					// rows is about 488.
					return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
				}
			};
			loadedKeys = new HashSet<String>();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void putBitmap(String imgId, Bitmap bitmap) {
		Bitmap oldBit = getBitmapFromCache(imgId);
		// Stores only when no live bitmap is cached under the key, so the first decode wins, and a
		// null key, such as a media item without a path, is never cached.
		if (imgId != null && (oldBit == null || oldBit.isRecycled())) {
			if (bitmap != null && memoryCache != null) {
				synchronized (memoryCache) {
					memoryCache.put(imgId, bitmap);
					loadedKeys.add(imgId);
				}
			}
		}

	}

	/**
	 * 添加一个请求
	 * 
	 * @param request
	 */
	private void addRequest(ImageRequest request) {
		// The key is the media path, or the content-resolver path when that is null; requests with
		// no key are dropped.
		String imgId = request.getMediaItem().getPath();
		if (imgId == null) {
			imgId = request.getFilePath();
			if (imgId == null) {
				return;
			}
		}
		if (TextUtils.isEmpty(imgId)) {
			return;
		}
		// 添加到缓存队列里
		synchronized (pendingRequests) {
			if (targetHeight <= 0) {
				targetHeight = 50;
			}
			int index = pendingRequests.size();

			// Removing then appending moves a request for the same image id to the newest end of
			// the queue.
			pendingRequests.remove(request);
			pendingRequests.add(request);
		}
		if (!loading) {
			dispatchRequests();
		}
	}

	/**
	 * 启动加载Bitmap
	 */
	private void dispatchRequests() {
		if (isClosed) {
			return;
		}
		loading = true;
		// Free threads are core size minus active workers; e.g. 4 core with 1 active leaves 3, and
		// none free means nothing starts.
		if (executor.getActiveCount() >= executor.getCorePoolSize()) {
			return;
		}
		int activeThreadsCount = executor.getCorePoolSize()
				- executor.getActiveCount();
		synchronized (pendingRequests) {
			// With no active worker nothing can be running, so stale entries are cleared.
			if (executor.getActiveCount() == 0) {
				requestRunning.clear();
			}
			// When fewer requests are pending than there are free threads, every one not already
			// running is started.
			if (pendingRequests.size() < activeThreadsCount) {
				synchronized (requestRunning) {
					for (ImageRequest request : pendingRequests) {
						if (request != null && !requestRunning.contains(request)) {
							executeRequest(request);
						}
					}
				}
			} else if (!lifo) {
				synchronized (requestRunning) {
					for (int i = pendingRequests.size() - 1; i >= pendingRequests
							.size() - activeThreadsCount; --i) {
						ImageRequest request = pendingRequests.get(i);
						if (request != null && !requestRunning.contains(request)) {
							executeRequest(pendingRequests.get(i));
						}
					}
				}
			} else {
				int startIndex = 0;
				// e.g. with 55 pending, a window of 50 and 3 free threads, the start is 5 and
				// indices 5 to 54 are submitted; with 52 pending the start 2 is below 3, so it
				// becomes 52 - 3 - 2 = 47.
				if (pendingRequests.size() > targetHeight) {
					startIndex = pendingRequests.size() - targetHeight;
					if (startIndex < activeThreadsCount) {
						startIndex = pendingRequests.size() - activeThreadsCount
								- 2;
						if (startIndex < 0) {
							startIndex = 0;
						}
					}
				}
				synchronized (requestRunning) {
					for (int i = startIndex; i < pendingRequests.size(); i++) {
						ImageRequest request = pendingRequests.get(i);
						if (request != null && !requestRunning.contains(request)) {
							executeRequest(pendingRequests.get(i));
						}
					}
				}
			}
		}

	}

	/**
	 * 执行请求
	 * 
	 * @param request
	 */

	private void executeRequest(final ImageRequest request) {
			try {
				// The handler is created on the thread that submits the request, so the callback
				// is delivered there.
				final ResultHandler handler = new ResultHandler(this, request);

				executor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							if(requestRunning!=null){
								synchronized (requestRunning) {
									requestRunning.add(request);
								}
							}
							Bitmap bitmap = request.getMediaItem()
									.decodeThumbnail(request.getContext(),
											targetWidth,
											DEFAULT_CONFIG);
							if(bitmap!=null){
								if(bitmap.isRecycled()){
									
								}
							}
							if(requestRunning!=null){
								synchronized (requestRunning) {
									requestRunning.remove(request);
								}
							}
							// 加到缓存中
							BitmapLoader.this.putBitmap(request.getMediaItem()
									.getPath(), bitmap);
							// 回调
							Message msg = handler.obtainMessage();
							msg.obj = bitmap;

							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							if(requestRunning!=null){
								synchronized (requestRunning) {
									requestRunning.remove(request);
								}
							}
							// A failed decode still posts null, so the request is removed and its
							// callback fires.
							Message msg = handler.obtainMessage();
							msg.obj = null;
							handler.sendMessage(msg);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * 根据id从缓存中获取Bitmap
	 * 
	 * @param imgId
	 * @return
	 */
	private Bitmap getBitmapFromCache(String imgId) {
		if (imgId == null || imgId.equalsIgnoreCase("")
				|| memoryCache == null) {
			return null;
		}
			synchronized (memoryCache) {
				Bitmap bitmap = memoryCache.get(imgId);
				if (bitmap != null) {
					// Re-inserts the hit so it becomes the most recently used entry.
					memoryCache.remove(imgId);
					memoryCache.put(imgId, bitmap);
					return bitmap;
				}else{
					return null;
				}
			}
	}

	public static BitmapLoader getInstance() {
		// Rebuilds the loader after destroy has cleared the instance.
		if (instance == null) {
			instance = new BitmapLoader();
		}
		return instance;
	}

	/**
	 * 移除请求操作
	 * 
	 * @param request
	 */
	private void removeRequest(ImageRequest request) {

		// Runs after each result; it dispatches the remaining requests, or clears loading once the
		// queue is empty so the next addRequest starts dispatching again.
		String key = request.getMediaItem().getPath();
		if (key == null) {
			key = request.getFilePath();
			if (key == null) {
				return;
			}
		}
		if (TextUtils.isEmpty(key)) {
			return;
		}

		if (pendingRequests == null) {
			return;
		}
		synchronized (pendingRequests) {
			pendingRequests.remove(request);
			if (pendingRequests.size() > 0) {
				dispatchRequests();
			} else {
				loading = false;
			}
		}

	}

	/**
	 * Workers already running still deliver their results through the handler.
	 */
	public void clearCache() {
		if (pendingRequests != null)
			pendingRequests.clear();
		if (requestRunning != null)
			requestRunning.clear();
		if (memoryCache != null) {
			memoryCache.evictAll();
		}
		loading = false;
	}

	/**
	 * 从缓存获取图像，未命中时加入加载队列
	 */
	@SuppressLint("HandlerLeak")
	public Bitmap loadBitmap(Context context, ImageMediaItem imgMediaItem,
			int targetWidth, int targetHeight, BitmapCallback callback) {

		ImageRequest request = new ImageRequest(context, imgMediaItem, callback);

		String filePath = imgMediaItem.getPath();
		if (filePath == null) {
			filePath = request.getFilePath();
			if (filePath == null) {
				return null;
			}
		}

		// These values are shared by the whole loader, so the latest call sets the decode width
		// and the dispatch window for all queued requests.
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		Bitmap bitmap = getBitmapFromCache(filePath);
		if (bitmap == null || bitmap.isRecycled()) {
			// 将请求加到队列中

			addRequest(request);
		}

		return bitmap;

	}

	public void destroy() {
		if (isClosed) {
			return;
		}
		// Later calls return early; the cache and queue are cleared, so afterwards putBitmap and
		// removeRequest do nothing and getBitmapFromCache returns null.
		isClosed = true;
		if (executor != null) {
			try {
				executor.shutdownNow();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				executor = null;
			}
		}
		if (memoryCache != null) {
			memoryCache.evictAll();
			memoryCache = null;
		}
		if (pendingRequests != null) {
			pendingRequests.clear();
			pendingRequests = null;
		}
		if (requestRunning != null) {
			requestRunning.clear();
		}
		instance = null;
	}

	/**
	 * 
	 * ResultHandler is used to handle the results of the requests
	 */
	private static class ResultHandler extends Handler {
		/**
		 * A weak reference, so a pending message does not keep a destroyed loader alive.
		 */
		private final WeakReference<BitmapLoader> mLoader;
		private ImageRequest request;

		public ResultHandler(BitmapLoader loader, ImageRequest request) {
			mLoader = new WeakReference<BitmapLoader>(loader);
			this.request = request;
		}

		@Override
		public void handleMessage(Message msg) {
			if (request != null) {
				BitmapLoader loader = mLoader.get();
				// The request is removed before the callback runs, so the next dispatch is already
				// under way.
				if (loader != null)
					loader.removeRequest(request);
				request.getCallback().onBitmapLoaded((Bitmap) msg.obj,
						request.getImageId());
			}
		}

	}

}
