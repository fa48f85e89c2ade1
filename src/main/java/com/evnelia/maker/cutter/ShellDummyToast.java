package com.evnelia.maker.cutter;

import android.widget.Toast;

/**
 * Posted through runOnUiThread because the process callbacks come from the worker thread.
 */
class ShellDummyToast implements Runnable
{
    private ShellDummy dummy;

    ShellDummyToast(ShellDummy shellDummy)
    {
        this.dummy=shellDummy;
    }

    @Override
    public void run()
    {
        Toast.makeText(dummy.activity,"Please try again",Toast.LENGTH_SHORT).show();
    }
}
