/*
 * Holds a queue of pending requests and sends the oldest one each time sendqequest is called.
 * Ordinary requests are POSTed as UTF-8 JSON to the base URL, and the parsed reply goes to the
 * request's IJosnResponse. Download requests are fetched with a plain GET from their own URL and
 * written to the file path held by TabHostModel. Failures reach the same response object as ERROR
 * (a non-200 status or an unparsable body) or as ERROR_NO_CONNECT (any IOException).
 */
package com.dranevel.photoshop.connect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

import com.dranevel.photoshop.main.TabHostModel;

/**
 * @类名 ：JsonClient
 *
 * @功能描述 ：请求队列: add() 排队, sendqequest() 发出最早的一个 (POST JSON, 下载为 GET 到文件)
 */
public class JsonClient {
	private String baseUrl;
	/**
	 * ConcurrentLinkedQueue lets add() and sendqequest() run on different threads without extra
	 * locking.
	 */
	private ConcurrentLinkedQueue<JsonHeadRequest> requests = new ConcurrentLinkedQueue<JsonHeadRequest>();

	public JsonClient(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void add(JsonHeadRequest request) {
		requests.add(request);
	}

	public void sendqequest() throws Exception {
		// Takes the oldest request. If the queue is empty the call does nothing, so each send
		// needs a matching earlier add().
		JsonHeadRequest request = requests.poll();
		if (request == null) {
			return;
		}
		IJosnResponse response = request.getJsonResponse();
		// Download requests skip the JSON POST entirely, and their target file comes from
		// TabHostModel rather than from the request.
		if (request instanceof DownAppJosnResponse) {
			download((DownAppJosnResponse) request, response);
			return;
		}
		String text;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(request.toJsonobject().toString().getBytes("UTF-8"));
			out.close();
			// A non-200 status reports ERROR without reading the body, while an IOException
			// anywhere in this block reports ERROR_NO_CONNECT.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				response.onError(JsonModel.JsonState.ERROR);
				return;
			}
			text = new String(readAll(connection.getInputStream()), "UTF-8");
		} catch (IOException e) {
			response.onError(JsonModel.JsonState.ERROR_NO_CONNECT);
			return;
		}
		JSONObject json;
		try {
			json = new JSONObject(text);
		} catch (JSONException e) {
			response.onError(JsonModel.JsonState.ERROR);
			return;
		}
		// This call sits outside both try blocks, so an exception thrown by the callback leaves
		// sendqequest instead of being turned into an error state.
		response.onJsonSuccess(json);
	}

	private void download(DownAppJosnResponse request, IJosnResponse response) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(request.getDownurl()).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				response.onError(JsonModel.JsonState.ERROR);
				return;
			}
			File file = new File(TabHostModel.getInstance().getDownloadfile());
			OutputStream out = new FileOutputStream(file);
			out.write(readAll(connection.getInputStream()));
			out.close();
		} catch (IOException e) {
			response.onError(JsonModel.JsonState.ERROR_NO_CONNECT);
			return;
		}
		// A download has no JSON reply, so success is signalled with an empty object.
		response.onJsonSuccess(new JSONObject());
	}

	/**
	 * Reads the stream to its end in 8 KB chunks and then closes it. The whole body is held in
	 * memory at once, so a large download needs that much memory.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
