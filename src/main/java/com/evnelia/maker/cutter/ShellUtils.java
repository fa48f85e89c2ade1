/*
 * Declares the callbacks reporting a shell process's start, output lines and exit value.
 */
package com.evnelia.maker.cutter;

public class ShellUtils {
    public static interface ShellCallback {
        void processComplete(int exitValue);

        void processNotStartedCheck(boolean started);

        void shellOut(String line);
    }
}
