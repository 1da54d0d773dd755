/*
 * Sets the private static instance fields of MtmsManagerFactory and ServiceConnector to null by
 * reflection, so the next getInstance builds new objects.
 */
package com.newland.mtms;

import com.newland.mtms.inf.MtmsManagerFactory;
import com.newland.mtms.service.ServiceConnector;

import java.lang.reflect.Field;

/**
 * The library's process-wide singletons outlive a Robolectric test; each test starts without them.
 */
public class Singletons {

	public static void reset() throws Exception {
		clear(MtmsManagerFactory.class);
		clear(ServiceConnector.class);
	}

	private static void clear(Class<?> clazz) throws Exception {
		// The field name must match the library's; a renamed field makes getDeclaredField throw
		// NoSuchFieldException.
		Field field = clazz.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
	}

}
