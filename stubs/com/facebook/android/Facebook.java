/*
 * Stand-in for Facebook, a sign-in and social service that is not rebuilt here: only the member
 * the share screen and the map's check-in call. It takes a post and keeps it for the life of the
 * process, and refuses a post identical to one it keeps, as Facebook refuses a duplicate status;
 * posts() shows the tests what it keeps.
 */
package com.facebook.android;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class Facebook {

	private static final List<TreeMap<String, String>> POSTS = new ArrayList<TreeMap<String, String>>();

	public Facebook(String appId) {
	}

	/**
	 * Posts the parameters to the graph path and answers as the Graph API does, in JSON: the new
	 * post's id, or an error for a repeat of a kept post.
	 */
	public String request(String graphPath, Bundle parameters, String httpMethod) {
		TreeMap<String, String> post = new TreeMap<String, String>();
		post.put("path", graphPath);
		for (String key : parameters.keySet()) {
			post.put(key, String.valueOf(parameters.get(key)));
		}
		synchronized (POSTS) {
			if (POSTS.contains(post)) {
				return "{\"error\":{\"code\":506,\"message\":\"Duplicate status message\"}}";
			}
			POSTS.add(post);
			return "{\"id\":\"" + POSTS.size() + "\"}";
		}
	}

	/** The posts kept so far, each as its graph path ("path") and parameters. */
	public static List<TreeMap<String, String>> posts() {
		synchronized (POSTS) {
			return new ArrayList<TreeMap<String, String>>(POSTS);
		}
	}
}
