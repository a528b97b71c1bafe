// Replacement of xUtils' RequestParams, written for this app: headers, query-string parameters and a form-urlencoded (UTF-8) body.
package com.lidroid.xutils.http;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
	private List<NameValuePair> bodyParams;

	/** 设置请求头（同名替换） */
	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	/** 拼在地址后的参数 */
	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new BasicNameValuePair(name, value));
	}

	/** POST表单参数 */
	public void addBodyParameter(String name, String value) {
		if (bodyParams == null)
			bodyParams = new ArrayList<NameValuePair>();
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	/**
	 * Gives an empty list when no query parameter was added, unlike xUtils, whose
	 * getQueryStringParams gives null until the first one is added.
	 */
	public List<NameValuePair> getQueryStringParams() {
		return queryStringParams;
	}

	/** 表单实体，没有表单参数时为null */
	public HttpEntity getEntity() {
		return bodyParams == null ? null : new UrlEncodedFormEntity(bodyParams, Consts.UTF_8);
	}
}
