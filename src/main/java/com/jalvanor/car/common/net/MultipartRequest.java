/*
 * Sends a POST whose body is a multipart form built once in the constructor from text fields and
 * files, and delivers the reply as a string through Volley's listeners. Volley later calls
 * getBodyContentType and getBody, which both read the same prebuilt entity, so the boundary in the
 * content-type header matches the one written into the body. getHeaders merges the caller's
 * headers over Volley's defaults.
 */
package com.jalvanor.car.common.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultipartRequest extends StringRequest {
	private Map<String, String> paras;
	private String[] files;
	private Map<String, String> headers;

	private HttpEntity mHttpEntity;

	public MultipartRequest(String url, String[] files,
			Map<String, String> paras, Map<String, String> headers,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Request.Method.POST, url, listener, errorListener);

		this.paras = paras;
		this.files = files;
		this.headers = headers;
		// Must come after the fields are set, because the builder reads paras and files. The file
		// contents are read later, when getBody writes the entity.
		this.mHttpEntity = buildMultipartEntity();
	}

	private HttpEntity buildMultipartEntity() {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();

		if (paras != null) {
			builder.setCharset(Charset.forName("UTF-8"));
			ContentType contentType = ContentType.create("text/plain", "UTF-8");
			for (String key : paras.keySet()) {
				builder.addPart(key,
						new StringBody(paras.get(key), contentType));
			}
		}

		// Each path becomes one part named after the file's own name and typed image/jpeg whatever
		// its extension, so two paths ending in the same name give two parts with one name. files
		// must not be null; an empty array adds no file parts.
		for (String filePath : files) {
			File file = new File(filePath);
			String fileName = file.getName();
			builder.addPart(fileName,
					new FileBody(file, ContentType.create("image/jpeg"),
							fileName));
		}

		return builder.build();
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = super.getHeaders();

		// When Volley supplies no defaults, the caller's map itself is returned. Otherwise its
		// entries overwrite defaults of the same name.
		if (headers.isEmpty()) {
			headers = this.headers;
		} else {
			headers.putAll(this.headers);
		}

		return headers;
	}

	@Override
	public String getBodyContentType() {
		// The value includes the multipart boundary, which must match the one written by getBody.
		return mHttpEntity.getContentType().getValue();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			mHttpEntity.writeTo(bos);
		} catch (IOException e) {
			VolleyLog.e("IOException writing to ByteArrayOutputStream");
		}
		return bos.toByteArray();
	}
}
