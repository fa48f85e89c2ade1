package com.evnelia.maker.cutter;

public class Class2 {
    /**
     * Callbacks for a shell process, reporting output, completion and the start check.
     */
    public static interface ShellCallback {
        void processComplete(int i);

        void processNotStartedCheck(boolean z);

        void shellOut(String str);
    }
}
