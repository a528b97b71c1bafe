// Replacement of xUtils' HttpUtils, written for this app: sends a request on Apache HttpClient off the main thread and answers the callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.util.Map;

@SuppressWarnings("deprecation")
public class HttpUtils {

	private final DefaultHttpClient httpClient = new DefaultHttpClient();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** 连接和读取超时（毫秒） */
	public HttpUtils configTimeout(int timeout) {
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeout);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
		return this;
	}

	/** 这里不缓存应答，每次都请求服务器 */
	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		// The expiry is ignored and nothing is cached, so every GET goes to the server; xUtils'
		// HttpUtils keeps GET answers in a cache for this long.
		return this;
	}

	/** 本对象所用的client，其cookie store里有应答的Set-Cookie */
	public HttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * Returns nothing, so a request cannot be cancelled; xUtils' send returns an HttpHandler that
	 * can cancel it.
	 */
	public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		if (!params.getQueryStringParams().isEmpty()) {
			url += (url.contains("?") ? "&" : "?")
					+ URLEncodedUtils.format(params.getQueryStringParams(), "UTF-8");
		}
		final HttpRequestBase request;
		if (method == HttpRequest.HttpMethod.GET) {
			request = new HttpGet(url);
		} else {
			HttpPost post = new HttpPost(url);
			post.setEntity(params.getEntity());
			request = post;
		}
		for (Map.Entry<String, String> h : params.getHeaders().entrySet())
			request.setHeader(h.getKey(), h.getValue());
		callBack.setRequestUrl(url);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpResponse response = httpClient.execute(request);
					HttpEntity entity = response.getEntity();
					final String body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
					final int status = response.getStatusLine().getStatusCode();
					final String reason = response.getStatusLine().getReasonPhrase();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (status >= 200 && status < 300) {
								callBack.onLoading(body.length(), body.length(), false);
								callBack.onSuccess(new ResponseInfo<String>(body));
							} else {
								callBack.onFailure(new HttpException(status + " " + reason), reason);
							}
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}, "HttpUtils");
		thread.setDaemon(true);
		thread.start();
	}
}
