/*
 * Thread that reads one output stream of a child process line by line and passes each line to a
 * ShellCallback.
 */
package com.evnelia.maker.cutter;

import com.evnelia.maker.cutter.ShellUtils.ShellCallback;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class StreamGobbler extends Thread {

	private InputStream inputStream;
	private String type;
	private ShellCallback shellCallback;
	private FfmpegController controller;

	StreamGobbler(FfmpegController controller, InputStream is, String type,
			ShellCallback shellCallback) {
		this.inputStream = is;
		this.shellCallback = shellCallback;
	}

	@Override
	public void run() {
		try {
			InputStreamReader isr = new InputStreamReader(inputStream);
			BufferedReader br = new BufferedReader(isr);
			String line;
			// readLine returns null once the process closes its end of the pipe, which ends the
			// thread; with a null callback the stream is still drained.
			while ((line = br.readLine()) != null) {
				if (this.shellCallback != null)
					shellCallback.shellOut(line);
			}
		} catch (IOException ioe) {
			Log.e("FfmpegController", "error reading shell log", ioe);
		}

	}
}
