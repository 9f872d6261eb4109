/*
 * Converts String-keyed maps with Boolean, Integer or String values to and from byte arrays using
 * standard Java object serialization. Each serialize method writes the whole map as one object
 * into an in-memory buffer. Each deserialize method reads one object back and casts it, so bytes
 * from serializeIntegerMap are meant to be read with deserializeInteger, and so on. Every method
 * returns null instead of throwing when an IOException or ClassNotFoundException occurs.
 */
package com.raldelor.jiuban.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

public class SerializeUtils {

    /**
     * A null map serializes and reads back as null. A map whose implementation or contents are not
     * Serializable fails with an IOException and yields null.
     */
    public static byte[] serializeBooleanMap(Map<String, Boolean> map) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(bos);
            os.writeObject(map);
            // Closing the object stream before toByteArray flushes its internal block buffer;
            // reading the bytes before that could return an incomplete stream.
            os.close();
            bos.close();
            return bos.toByteArray();
        } catch (IOException e) {
        }

        return null;
    }

    // 序列化
    public static byte[] serializeIntegerMap(Map<String, Integer> map) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(bos);
            os.writeObject(map);
            os.close();
            bos.close();
            return bos.toByteArray();
        } catch (IOException e) {
        }

        return null;
    }


    // 序列化
    public static byte[] serializeStringMap(Map<String, String> map) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(bos);
            os.writeObject(map);
            os.close();
            bos.close();
            return bos.toByteArray();
        } catch (IOException e) {
        }

        return null;
    }

    // 反序列化
    public static Map<String, String> deserializeString(byte[] buf) {
        // A null buf throws NullPointerException, which is not caught here. An empty or truncated
        // array fails while reading the stream header and returns null.
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(buf);
            ObjectInputStream is = new ObjectInputStream(bis);
            // The cast is unchecked, so a stored map with other value types is returned as is and
            // only fails with ClassCastException when one of its values is used.
            Map<String, String> map = (Map<String, String>) is.readObject();
            is.close();
            bis.close();
            return map;
        } catch (ClassNotFoundException | IOException e) {
        }

        return null;
    }

    // 反序列化
    public static Map<String, Boolean> deserializeBoolean(byte[] buf) {
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(buf);
            ObjectInputStream is = new ObjectInputStream(bis);
            Map<String, Boolean> map = (Map<String, Boolean>) is.readObject();
            is.close();
            bis.close();
            return map;
        } catch (ClassNotFoundException | IOException e) {
        }

        return null;
    }


    // 反序列化
    public static Map<String, Integer> deserializeInteger(byte[] buf) {
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(buf);
            ObjectInputStream is = new ObjectInputStream(bis);
            Map<String, Integer> map = (Map<String, Integer>) is.readObject();
            is.close();
            bis.close();
            return map;
        } catch (ClassNotFoundException | IOException e) {
        }

        return null;
    }
}
