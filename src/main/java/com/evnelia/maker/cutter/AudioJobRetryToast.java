/*
 * A Runnable that shows a short "Please try again" toast over the activity held by the given
 * AudioJobCallback.
 */
package com.evnelia.maker.cutter;

import android.widget.Toast;

class AudioJobRetryToast implements Runnable
{
    private AudioJobCallback callback;

    AudioJobRetryToast(AudioJobCallback callback)
    {
        this.callback=callback;
    }

    @Override
    public void run()
    {
        Toast.makeText(callback.activity,"Please try again",Toast.LENGTH_SHORT).show();
    }
}
