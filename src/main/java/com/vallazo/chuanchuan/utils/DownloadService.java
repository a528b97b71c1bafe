package com.vallazo.chuanchuan.utils;

import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Downloads every URL in listURL on this instance's own executor, reports each result to the
 * listener, and calls onFinish() once the count of finished downloads reaches the list size.
 */
public class DownloadService {
	private static String TAG = "DownloadService";
	public static final int IO_BUFFER_SIZE = 8 * 1024;
	private static ExecutorService SINGLE_TASK_EXECUTOR = null,
			LIMITED_TASK_EXECUTOR = Executors.newFixedThreadPool(1),
			FULL_TASK_EXECUTOR = null;
	private static Object lock = new Object();
	/**
	 * This pool has a single thread and belongs to this instance, so its downloads run one at a
	 * time in submission order; shutting it down when they are done leaves other instances alone.
	 */
	private final ExecutorService DEFAULT_TASK_EXECUTOR = Executors.newFixedThreadPool(1); // 固定为单线程
	private static final String CACHE_FILENAME_PREFIX = "cache_";
	private String downloadPath;
	private List<String> listURL;
	private int size = 0;
	DownloadStateListener listener;

	public DownloadService(String downloadPath, List<String> listURL,
			DownloadStateListener listener) {
		super();
		this.downloadPath = downloadPath;
		this.listURL = listURL;
		this.listener = listener;
	}

	public void setDefaultExecutor() {
	}

	/**
	 * Creates the target directory if it is missing, then queues one task per URL. A rejected
	 * submission calls onFailed() for that URL. With an empty list nothing is queued and
	 * onFinish() is never called.
	 */
	public void startDownload() {
		File dirs = new File(downloadPath);

		if (!dirs.exists()) {
			dirs.mkdirs();
		}
		for (final String url : listURL) {
			try {
				DEFAULT_TASK_EXECUTOR.execute(new Runnable() {
					@Override
					public void run() {
						download(url);
					}
				});
			} catch (RejectedExecutionException e) {
				e.printStackTrace();
				Log.e(TAG, "thread pool rejected error");
				listener.onFailed();
			} catch (Exception e) {
				e.printStackTrace();
				listener.onFailed();
			}
		}
	}

	public interface DownloadStateListener {
		public void onFinish(String url);

		public void onFailed();

		public void onFinish();
	}

	/**
	 * Writes the response to a file whose path is the URL string itself. Returns that file, or
	 * null after onFailed() on an IOException.
	 */
	private File downloadBitmap(String urlString) {
		final String urlText = urlString;
		final File cacheFile = new File(urlText);

		HttpURLConnection urlConnection = null;
		BufferedOutputStream out = null;

		try {
			final URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			final InputStream in = new BufferedInputStream(
					urlConnection.getInputStream(), IO_BUFFER_SIZE);
			out = new BufferedOutputStream(new FileOutputStream(cacheFile),
					IO_BUFFER_SIZE);
			int b;
			while ((b = in.read()) != -1) {
				out.write(b);
			}
			listener.onFinish(urlText);
			statDownloadNum();
			return cacheFile;
		} catch (IOException e) {

			Log.e(TAG, "download " + urlString + " error");
			listener.onFailed();

		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (out != null) {
				try {
					out.close();
				} catch (final IOException e) {
					Log.e(TAG, "Error in downloadBitmap - " + e);
				}
			}
		}
		return null;
	}

	/**
	 * Every URL counts toward completion. An empty or null body, or an IOException, calls
	 * onFailed().
	 */
	private void download(String path) {
		byte[] data = null;
		try {
			data = HttpTool.getBytes(path, null, null, 1);
			if (data != null && 0 != data.length) {
				final String dn = BitmapUtil.getDownLoadUrl(BitmapFactory
						.decodeByteArray(data, 0, data.length));
				listener.onFinish(dn);
			} else {
				listener.onFailed();
			}
		} catch (IOException e) {
			e.printStackTrace();
			listener.onFailed();
		}
		statDownloadNum();
	}

	/**
	 * The file lies inside cacheDir. For example, key "a b*c" gives "cacheDir/cache_a+bc".
	 * Returns null if UTF-8 is unsupported.
	 */
	public static String createFilePath(File cacheDir, String key) {
		try {
			return cacheDir + File.separator + CACHE_FILENAME_PREFIX
					+ URLEncoder.encode(key.replace("*", ""), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * The lock is static while size belongs to this instance. At size == listURL.size() this
	 * instance's executor is stopped and onFinish() runs once.
	 */
	private void statDownloadNum(){
		synchronized (lock) {
			size++;
			if (size == listURL.size()) {
				Log.d(TAG, "download finished total " + size);
				DEFAULT_TASK_EXECUTOR.shutdownNow();
				listener.onFinish();
			}
		}
	}
}
