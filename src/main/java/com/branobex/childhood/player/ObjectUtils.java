/*
 * Deep-copies an object through Java serialization: it writes the object graph to an in-memory
 * byte array and reads it back as new objects. Any failure, such as a member that is not
 * serializable, is rethrown as IllegalArgumentException.
 */
package com.branobex.childhood.player;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectUtils {

	/**
	 * 深拷贝（对象须可序列化）
	 */
	public static Object copyObject(Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			// Closing flushes buffered stream data, so the byte array holds the whole object.
			out.close();
			return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
