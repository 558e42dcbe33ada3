/*
 * Stores one Java-serialized object per file in the app's internal files directory and reads it
 * back, both methods resolving names through getPath. Writes replace the file's content and sync
 * it to disk. Reads return null when the file is absent or cannot be deserialized. Failures are
 * printed rather than thrown, so callers see only the returned value.
 */
package com.zennovan.betterone.utils;

import android.content.Context;

import com.zennovan.betterone.app.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LocalPersistence {
    /**
     * Joins the application-wide files directory from App with fileName.
     */
    private static String getPath(String fileName) {
        return App.getContext().getFilesDir() + "/" + fileName;
    }

    /**
     * 将Object写进文件中
     */
    public static void witeObjectToFile(Context mContext, Object object, String fileName) {
        ObjectOutputStream objectOutputStream = null;
        FileOutputStream outputStream = null;

        try {
            File file = new File(getPath(fileName));
            // Passing false truncates any existing file, so each write replaces the previous
            // object.
            outputStream = new FileOutputStream(file, false);

            objectOutputStream = new ObjectOutputStream(outputStream);
            // The object graph must be Serializable, or an IOException is thrown and printed
            // below.
            objectOutputStream.writeObject(object);

            // 通过sync函数用来固实状态
            outputStream.getFD().sync();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the underlying file stream.
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 读取文件中的Object
     */
    public static Object readObjectFromFile(Context mContext, String fileName) {
        Object object = null;
        ObjectInputStream objectInputStream = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(getPath(fileName)));
            objectInputStream = new ObjectInputStream(fileInputStream);
            object = objectInputStream.readObject();
        } catch (FileNotFoundException e) {
            // A missing file gives null, the same result as a failed read.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                }
            }
        }
        // Null here means an I/O or class-resolution failure that was printed above.
        return object;
    }
}
