/*
 * Immutable holder for one page's HTML text, as stored in the settings.
 */
package com.calrario.appsplashLibrary.HTMLPages;

/**
 * A stored HTML page of the app's settings.
 */
public class HTMLPage {

	private final String content;

	public HTMLPage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
