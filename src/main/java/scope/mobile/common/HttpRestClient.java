package scope.mobile.common;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Posts to the member site's APIs at BASE_URL; the system property BASE_URL, when set, stands in for it
 */
public class HttpRestClient implements ConstantValue {
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// Read on each post, so a BASE_URL set later still applies. The url is appended as is, so
		// the base must end in '/'.
		client.post(System.getProperty("BASE_URL", BASE_URL) + url, params, responseHandler);
	}
}
