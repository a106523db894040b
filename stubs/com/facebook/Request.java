// Stand-in for the Facebook Android SDK 3.x and its Graph API server: a request is answered by an
// in-memory graph. A POST needs an open session with publish_actions; it is kept under its graph
// path with its parameters and answered with the new object's id. Callbacks run on the main
// thread. getPosted shows what was posted; clearPosted empties the graph.
package com.facebook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;

public class Request {
	private static final HashMap<String, ArrayList<Bundle>> graph = new HashMap<String, ArrayList<Bundle>>();
	private static long lastId = 0;

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod,
			Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
		this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
		this.callback = callback;
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Response response = execute();
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}

	public static void executeBatchAsync(Request... requests) {
		for (Request request : requests) {
			request.executeAsync();
		}
	}

	private Response execute() {
		if (httpMethod != HttpMethod.POST) {
			return new Response(null, new FacebookRequestError(
					"Only posting is supported by this graph."));
		}
		if (session == null || !session.isOpened()
				|| !session.getPermissions().contains("publish_actions")) {
			return new Response(null, new FacebookRequestError(
					"The session is not open with the publish_actions permission."));
		}
		final String id = post(graphPath, parameters);
		return new Response(new GraphObject() {
			public Object getProperty(String propertyName) {
				return "id".equals(propertyName) ? id : null;
			}
		}, null);
	}

	private static synchronized String post(String graphPath, Bundle parameters) {
		String path = normalize(graphPath);
		ArrayList<Bundle> posted = graph.get(path);
		if (posted == null) {
			posted = new ArrayList<Bundle>();
			graph.put(path, posted);
		}
		posted.add(parameters);
		lastId++;
		return String.valueOf(lastId);
	}

	/**
	 * The parameters of every post made to graphPath, oldest first ("/me/feed" and "me/feed" are
	 * the same path).
	 */
	public static synchronized List<Bundle> getPosted(String graphPath) {
		ArrayList<Bundle> posted = graph.get(normalize(graphPath));
		return posted == null ? new ArrayList<Bundle>() : new ArrayList<Bundle>(posted);
	}

	public static synchronized void clearPosted() {
		graph.clear();
	}

	private static String normalize(String graphPath) {
		String path = graphPath == null ? "" : graphPath;
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		return path;
	}
}
