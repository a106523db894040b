// Stand-in for the Facebook Android SDK 3.x: an object of the Graph API, read by property name.
package com.facebook.model;

public interface GraphObject {
	Object getProperty(String propertyName);
}
