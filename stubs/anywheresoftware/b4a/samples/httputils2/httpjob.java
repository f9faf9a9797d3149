// Stand-in for the HttpUtils2 HttpJob: a GET on a worker thread, then jobdone(job) raised on the target module's processBA.
package anywheresoftware.b4a.samples.httputils2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import anywheresoftware.b4a.BA;

public class httpjob {
	public boolean _success;
	public String _errormessage = "";
	private String answer;
	private BA targetBA;

	public String _initialize(BA ba, String name, Object target) throws Exception {
		targetBA = (BA) ((Class<?>) target).getField("processBA").get(null);
		return "";
	}

	/** GET url?k1=v1&k2=v2..., with the keys and values URL-encoded. */
	public String _download2(String link, String[] parameters) {
		StringBuilder query = new StringBuilder(link);
		for (int i = 0; i < parameters.length; i += 2)
			query.append(i == 0 ? "?" : "&").append(URLEncoder.encode(parameters[i], StandardCharsets.UTF_8))
					.append("=").append(URLEncoder.encode(parameters[i + 1], StandardCharsets.UTF_8));
		final String url = query.toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					try {
						if (connection.getResponseCode() / 100 == 2) {
							InputStream in = connection.getInputStream();
							answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
							in.close();
							_success = true;
						} else
							_errormessage = connection.getResponseCode() + " " + connection.getResponseMessage();
					} finally {
						connection.disconnect();
					}
				} catch (Exception e) {
					_errormessage = e.toString();
				}
				BA.handler.post(new Runnable() {
					@Override
					public void run() {
						targetBA.raiseEvent(httpjob.this, "jobdone", httpjob.this);
					}
				});
			}
		}).start();
		return "";
	}

	public String _getstring() {
		return answer;
	}

	/** Lets the answer go. */
	public String _release() {
		answer = null;
		return "";
	}
}
