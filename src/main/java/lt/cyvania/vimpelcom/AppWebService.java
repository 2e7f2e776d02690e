/*
 * Builds GET requests to a JSON web service, runs them, and parses each response body into a
 * JSONObject. The public calls getCoreData and getFaq fill a parameter list and name a service,
 * and getWebserviceUrl joins that service name to the base URL. getJSONResponse then adds the
 * shared parameters, getHttpRequest turns the list into a request according to REQUEST_METHOD, and
 * makeRequest executes it with a fresh client. One instance is shared through getInstance and
 * holds only the application context.
 */
package lt.cyvania.vimpelcom;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import lt.cyvania.utils.AppLog;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AppWebService {

	/**
	 * Picks the branch in getHttpRequest; with "get" every parameter is URL-encoded into the query
	 * string.
	 */
	protected static final String REQUEST_METHOD = "get";
	/**
	 * Created on the first getInstance call and returned unchanged on every later call, whatever
	 * context is passed then.
	 */
	protected static AppWebService sInstance = null;
	protected Context mContext;

	/**
	 * Read once when the class loads, from the "api.url" system property, with a built-in default;
	 * service names are appended after a slash.
	 */
	protected static final String API_URL = System.getProperty("api.url", "http://webservice.example/api");
	protected static final String API_VERSION = "v1";

	private static final String FORMAT = "json";
	private static final String LOCALE = "lt";

	/**
	 * Sent as the device_type parameter on every request.
	 */
	private static final int PLATFORM_ID = 1;

	protected AppWebService(Context context) {
		mContext = context;
	}

	public static AppWebService getInstance(Context context) {
		if (sInstance == null) {
			// Keeps the application context rather than the caller's, so the long-lived singleton
			// does not hold on to an activity.
			sInstance = new AppWebService(context.getApplicationContext());
		}
		return sInstance;
	}

	/* Web Services */
	private static final String WS_GET_CORE_DATA = "core-data";
	private static final String WS_GET_FAQ = "get_faq";

	/*** CORE DATA ***/

	// The timestamp is always sent as 0, regardless of the argument
	public JSONObject getCoreData(long timestamp, int resolution, int mcc, int mnc) throws IOException, JSONException {
		// The language comes from the stored configuration, not from any argument.
		String lang = AppDataBase.getInstance(mContext).getConfigLanguage();
		ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<>();
		nameValuePairs.add(new BasicNameValuePair("timestamp", String
				.valueOf(0)));
		// country_code is taken from a string resource, so it is fixed by the app's resources
		// rather than by mcc or mnc.
		nameValuePairs.add(new BasicNameValuePair("country_code",
				mContext.getResources().getString(R.string.language_native_abv)));
		nameValuePairs.add(new BasicNameValuePair("lang", lang));
		String url = getWebserviceUrl(WS_GET_CORE_DATA);

		return getJSONResponse(url, nameValuePairs);
	}
	
	/*** FAQ ***/

	// Always requests MCC 246 / MNC 1, regardless of the arguments
	public JSONObject getFaq(int mcc, int mnc) throws IOException, JSONException {
		ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<>();
		nameValuePairs.add(new BasicNameValuePair("mcc", String
				.valueOf(246)));
		nameValuePairs.add(new BasicNameValuePair("mnc", String
				.valueOf(1)));
		String url = getWebserviceUrl(WS_GET_FAQ);

		return getJSONResponse(url, nameValuePairs);
	}

	/**
	 * Appends _format and device_type to the caller's own list, so a getFaq call ends up sending
	 * mcc=246, mnc=1, _format=json, device_type=1. A body that is not a JSON object makes the
	 * JSONObject constructor throw JSONException to the caller.
	 */
	private JSONObject getJSONResponse(String url,
			ArrayList<BasicNameValuePair> nameValuePairs) throws JSONException,
			IOException {
		nameValuePairs.add(new BasicNameValuePair("_format", FORMAT));
		nameValuePairs.add(new BasicNameValuePair("device_type",
				String.valueOf(PLATFORM_ID)));
		AppLog.d(TAG, "Request: " + url);
		String jsonResult = makeRequest(getHttpRequest(url, nameValuePairs));
		AppLog.d(TAG, "WS_DEBUG Response: " + jsonResult);

		return new JSONObject(jsonResult);
	}

	/**
	 * Uses a new DefaultHttpClient per call and reads the whole body into a string before
	 * returning. The finally block shuts the connection manager down even when execute or toString
	 * throws.
	 */
	private String makeRequest(HttpRequestBase request) throws IOException {
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response;
		try {
			response = httpclient.execute(request);
			HttpEntity entity = response.getEntity();
			return EntityUtils.toString(entity);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Builds the request for the configured method. Encoding and JSON errors are logged here
	 * instead of being thrown, and whatever request was built by then is returned.
	 */
	private HttpRequestBase getHttpRequest(String url,
			ArrayList<BasicNameValuePair> nameValuePairs) {
		HttpRequestBase request = null;
		try {
			if (REQUEST_METHOD.equalsIgnoreCase("post")) {
				HttpPost post = new HttpPost(url);
				request = post;
				UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(
						nameValuePairs, "utf-8");
				post.setEntity(p_entity);
				AppLog.d(TAG, "Params: " + p_entity);
			} else if (REQUEST_METHOD.equalsIgnoreCase("get")) {

				// For getFaq this produces
				// "<API_URL>/get_faq?mcc=246&mnc=1&_format=json&device_type=1".
				String urlParams = URLEncodedUtils.format(nameValuePairs,
						"utf-8");
				HttpGet get = new HttpGet(url + "?" + urlParams);

				request = get;
				AppLog.d(TAG, "Url: " + (url + "?" + urlParams));
			} else if (REQUEST_METHOD.equalsIgnoreCase("json")) {
				HttpPost httppost = new HttpPost(url);
				request.setHeader("Content-Type",
						"application/json; charset=UTF-8");
				JSONObject data = new JSONObject();
				for (BasicNameValuePair val : nameValuePairs) {
					data.put(val.getName(), val.getValue());
				}
				httppost.setEntity(new ByteArrayEntity(data.toString().getBytes(
						"UTF8")));
				request = httppost;
				AppLog.d(TAG, "Body: " + data.toString());
			}
			// Sets the Accept header on whichever request the branch above built.
			request.setHeader("Accept", "application/json, text/javascript, */*");
		} catch (UnsupportedEncodingException e) {
			AppLog.e(TAG, e);
		} catch (JSONException e) {
			AppLog.e(TAG, e);
		}
		return request;
	}

	/**
	 * For example, "core-data" becomes "<API_URL>/core-data"; no version segment is added.
	 */
	private String getWebserviceUrl(String wsService) {
		return API_URL + "/" + wsService;
	}

	protected static final String TAG = AppWebService.class
			.getSimpleName();
}
