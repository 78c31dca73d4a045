/* Stand-in for the AOSP gallery's common Utils, which no registry serves: the one helper the code calls. */
package com.android.gallery3d.common;

import java.io.Closeable;
import java.io.IOException;

public class Utils {
    /** Closes the stream, ignoring a null one and any error on closing. */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
