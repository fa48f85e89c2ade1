/*
 * Callbacks for a trim: started, result Uri, error message or cancel.
 */
package com.evnelia.maker.cutter;

import android.net.Uri;

public interface OnTrimVideoListener {
    void cancelAction();

    void getResult(Uri uri);

    void onError(String message);

    void onTrimStarted();
}
