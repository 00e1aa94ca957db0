/*
 * Calls JSON-RPC 2.0 methods on a jsonws HTTP endpoint. invoke builds the body with buildRequest
 * and POSTs it to baseUrl plus the service name, with Basic authorization taken from
 * setCredentials. It reads the reply with readAll and returns the value of its "result" member.
 * authHeader is only set by setCredentials, so that call comes before invoke. Every failure,
 * checked or not, leaves invoke through sneakyThrow, so callers see it without a throws clause.
 */
package com.example.kingnew.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON-RPC Android客户端，用于调用jsonws服务。
 */
public class JsonRpcClient {
	public final static Logger LOGGER = Logger
			.getLogger(JsonRpcClient.class.getName());
	private String authHeader;
	private String username;
	private String password;
	private String host;
	private int port;
	/**
	 * Timeouts in milliseconds; being static, a change applies to later invoke calls on every
	 * client.
	 */
	public static int connectTimeout = 60000;
	public static int readTimeout = 60000;
	static String URL_FORMAT = "http://%s:%d/api/jsonws/%s";
	private String baseUrl;

	/**
	 * @param host
	 *            jsonws服务器地址
	 * @param port
	 *            jsonws服务器端口
	 */
	public JsonRpcClient(String host, int port) {
		this.host = host;
		this.port = port;
		// Ends in a slash so invoke can append the service name directly.
		this.baseUrl = "http://" + host + ":" + port + "/api/jsonws/";
	}

	/**
	 * Recursively turns nested Object arrays into nested JSONArrays; elements must be non-null
	 * because getClass is called on each, and nested arrays must hold objects to pass the Object[]
	 * cast.
	 */
	private static JSONArray toJsonArray(Object[] values) {
		JSONArray jsonArray = new JSONArray();
		for (Object value : values) {
			if (value.getClass().isArray()) {
				jsonArray.put(toJsonArray((Object[]) value));
			} else {
				jsonArray.put(value);
			}
		}
		return jsonArray;
	}

	/**
	 * Produces id, method, params and jsonrpc members with params as a positional array; when the
	 * only parameter is a JSONObject, params is overwritten with that object so named parameters
	 * are sent instead.
	 */
	public static JSONObject buildRequest(String method, Object[] parameters)
			throws JSONException {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < parameters.length; i++) {
			if (parameters[i].getClass().isArray()) {
				jsonArray.put(toJsonArray((Object[]) parameters[i]));
			} else {
				jsonArray.put(parameters[i]);
			}
		}
		JSONObject jsonObject = new JSONObject();
		// The id is a random int taken from a UUID's hash; the reply's id is not compared with it.
		jsonObject.put("id", UUID.randomUUID().hashCode());
		jsonObject.put("method", method);
		// 如果只传一个对象，直接构架参数
		jsonObject.put("params", jsonArray);
		jsonObject.put("jsonrpc", "2.0");
		if (parameters.length == 1 && parameters[0] instanceof JSONObject) {
			jsonObject.put("params", parameters[0]);
		}
		return jsonObject;
	}

	/**
	 * @param serviceName
	 *            服务名
	 * @param methodName
	 *            方法名
	 * @param params
	 *            方法参数
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT) 
	public Object invoke(String serviceName, String methodName, Object... params) {
		try {
			URL url = new URL(this.baseUrl + serviceName);
			JSONObject jsonObject = buildRequest(methodName, params);
			String postJSON = jsonObject.toString();
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) url.openConnection();
				// Method, headers and timeouts must be set before connect(); the body is then
				// written and getResponseCode completes the exchange.
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Authorization", "Basic "
						+ this.authHeader);
				connection.setRequestProperty("Content-Type",
						"application/json; charset=utf-8");
				connection.setUseCaches(false);
				connection.setConnectTimeout(connectTimeout);
				connection.setReadTimeout(readTimeout);

				connection.setDoOutput(true);

				connection.connect();
				// 获取输出流
				try (OutputStream out = connection.getOutputStream()) {
					// 将请求体写入到输出流中
					out.write(postJSON.getBytes("utf-8"));
				}

				// Only 200 and 201 count as success; any other status raises a RuntimeException
				// naming the code, which the catch below logs and rethrows.
				int code = connection.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK
						|| code == HttpURLConnection.HTTP_CREATED) {
					// 获取响应流
					try (InputStream in = connection.getInputStream()) {
						// 将获取的响应流的二进制数据转换为字符串返回
						postJSON = new String(readAll(in), "utf-8");
					}
				} else {
					throw new RuntimeException("Failed : HTTP error code : "
							+ connection.getResponseCode());
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
				// Rethrowing from the catch still lets finally disconnect the connection.
				throw e;
			} finally {
				if (null != connection) {
					try {
						connection.disconnect();
					} catch (Exception e) {
					}
				}
			}
			try {
				// postJSON now holds the response text; a parse failure replaces the cause with a
				// generic message.
				jsonObject = new JSONObject(postJSON);
			} catch (Exception e) {
				throw new Exception("return string is not json rpc!");
			}
	
			// An "error" member wins even when "result" is also present, and its string form
			// becomes the exception message.
			if (jsonObject.has("error")) {
				throw new Exception(jsonObject.optString("error"));
			}
			if (!jsonObject.has("result")) {
				throw new Exception("no result return!");
			}
			// opt can yield a JSONObject, JSONArray, String, Number, Boolean or JSONObject.NULL,
			// so callers cast as needed.
			return jsonObject.opt("result");
		} catch (Exception ex) {
			// sneakyThrow never returns; the throw keyword only satisfies the compiler's need for
			// a return or throw.
			throw sneakyThrow(ex);
		}

	}

	public void setCredentials(String username, String password) {
		this.username = username;
		this.password = password;
		// NO_WRAP keeps the encoded text on one line as a header value needs; getBytes uses the
		// platform default charset.
		this.authHeader = android.util.Base64.encodeToString(
				(username + ":" + password).getBytes(), Base64.NO_WRAP);
	}

	byte[] readAll(InputStream input) throws IOException {
		byte[] buffer = new byte[4096];
		int n = 0;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Reads in chunks of up to 4096 bytes until read returns a count of zero or less.
		while (0 < (n = input.read(buffer))) {
			output.write(buffer, 0, n);
		}
		return output.toByteArray();
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to the type variable T is unchecked and erased, so the original Throwable is
		// thrown unchanged while the caller's compiler sees no checked exception.
		throw (T) thrown;
	}
}
