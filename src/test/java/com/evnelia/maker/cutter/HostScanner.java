package com.evnelia.maker.cutter;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's media scanner, which Robolectric's own shadow leaves out: each path becomes a row of
 * the stand-in media store, and the listener is called back, as on a phone.
 */
@Implements(MediaScannerConnection.class)
public class HostScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            Uri uri = Host.scan(path);
            if (callback != null) {
                callback.onScanCompleted(path, uri);
            }
        }
    }
}
