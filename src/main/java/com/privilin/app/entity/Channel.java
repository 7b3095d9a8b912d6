/*
 * Holds a channel name that is exposed only through a getter.
 */
package com.privilin.app.entity;

public class Channel {

	private String name;

	public String getName() {
		return name;
	}
}
