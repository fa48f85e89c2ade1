/*
 * Builds ffmpeg command lines for trimming, muting, mixing, joining, filtering and extracting
 * media, and runs each one as a child process. Each public operation fills a List<String> whose
 * first element is mFfmpegBinPath. After it come input options and inputs, then output options and
 * an output path. The list goes to execFFMPEG, which marks the binary executable and then calls
 * execProcess. execProcess blocks the calling thread until ffmpeg exits, while two StreamGobbler
 * threads forward its stdout and stderr lines to the ShellCallback. The Context given to the
 * constructor sits in a static field that generateList and execProcess read, so an instance must
 * be built before either runs.
 */
package com.evnelia.maker.cutter;

import com.evnelia.maker.cutter.ShellUtils.ShellCallback;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FfmpegController {


    /**
     * Static, so it is shared by every instance and replaced by whichever constructor ran last;
     * the static generateList depends on it already being set.
     */
    private static Context mContext;

    /**
     * Absolute path of the ffmpeg executable in the app's files directory; every command list
     * starts with it, and execChmod marks it executable before each run.
     */
    public String mFfmpegBinPath;
    /**
     * Rebuilt by every execProcess call, so a previous run's environment or command never carries
     * over.
     */
    private ProcessBuilder pb;
    /**
     * Working directory for each child process, so any relative path in a command resolves inside
     * the private "bin" directory.
     */
    public File mBinFileDir;
    /**
     * Public and overwritten by each execProcess call: reset to null before start, then destroyed
     * in the finally block once the command ends.
     */
    public Process process;
    private File outFile;
    private static final String DEBUG_TAG = "FfmpegController";
    private StreamGobbler outputGobbler;
    private Process newProcess;



    /**
     * Only computes paths and creates the users directory; nothing here copies or checks the
     * ffmpeg binary, so a file must already exist at filesDir/ffmpeg before any command is run.
     */
    public FfmpegController(Context context) throws IOException {
        mContext = context;
        // Ensures the private "users" directory exists; generateList later builds its Video
        // subfolder inside it.
        File file = mContext.getDir("users", Context.MODE_PRIVATE);
        if (!file.exists()) {
            file.mkdirs();
        }

        // The binary path comes from getFilesDir, not from mBinFileDir, so the executable and the
        // processes' working directory are two separate folders.
        outFile = new File(mContext.getFilesDir() + File.separator + "ffmpeg");
        mFfmpegBinPath = outFile.getAbsolutePath();
        mBinFileDir = mContext.getDir("bin", Context.MODE_PRIVATE);
    }



    /**
     * Copies in 1024-byte chunks until read returns -1, writing only len bytes each time so a
     * short last read (say 300 bytes) does not emit stale buffer contents; neither stream is
     * closed, so the caller owns both.
     */
    private void copyFile(InputStream inputStream, OutputStream outputStream)
            throws IOException {
        byte[] buf = new byte[1024];
        int len;
        while ((len = inputStream.read(buf)) != -1) {
            outputStream.write(buf, 0, len);
        }
    }

    /**
     * Writes a concat-demuxer list with one "file '<path>'" line per entry and returns the list's
     * absolute path. For example, ["/a.mp4", "/b.mp4"] yields the lines file '/a.mp4' and file
     * '/b.mp4'. An empty list produces an empty file.
     */
    private static String generateList(ArrayList<String> videofiles) {
        File contents = new File(mContext.getDir("users", Context.MODE_PRIVATE) + "/Video");
        // File.delete only removes an empty directory; if the folder still holds files it stays,
        // mkdir then does nothing, and FileOutputStream simply overwrites the list file.
        if (contents.exists()) {
            contents.delete();
        }
        contents.mkdir();
        File save = new File(contents + "/ffmpeg-list.txt");
        Writer writer = null;

        try {
            writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(save)));

            for (String video : videofiles) {
                writer.write("file '" + video + "'\n");
            }

        } catch (IOException e) {
            e.printStackTrace();
            // On a write error the method returns "/" instead of a list path; the finally block
            // still runs first and closes the writer.
            return "/";
        } finally {
            // The writer stays null when the FileOutputStream constructor throws, so there is
            // nothing to close in that case.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return save.getAbsolutePath();
    }


    /**
     * Remuxes src into dest with -codec copy, so no stream is re-encoded; ffmpeg picks the output
     * container from dest's file extension.
     */
    public void Convertvideo(File src, File dest, ShellCallback callback) {

        List<String> commandList = new ArrayList<String>();

        commandList.add(mFfmpegBinPath);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-codec");
        commandList.add("copy");
        commandList.add(dest.getAbsolutePath());

        execFFMPEG(commandList, callback);
    }

    /**
     * -ss and -t come before -i, so they act as input options: ffmpeg seeks in src and reads only
     * that span. For example, start "00:00:10" and duration "5" take roughly 10 s to 15 s. With
     * -acodec copy the cut lands on packet boundaries.
     */
    public void Trim_audio(File src, File dest, String start, String duration, ShellCallback callback) {

        List<String> commandList = new ArrayList<String>();

        commandList.add(mFfmpegBinPath);
        commandList.add("-ss");
        commandList.add(start);
        commandList.add("-t");
        commandList.add(duration);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-acodec");
        commandList.add("copy");
        commandList.add(dest.getAbsolutePath());

        execFFMPEG(commandList, callback);
    }

    /**
     * Produces a silent video-only cut. -ss before -i seeks the input, and -t after -i limits the
     * output length. -an drops the audio, and -y overwrites dest if it already exists.
     */
    public void audioVideoMixerOperation(File src, File dest, ShellCallback callback, String srtattime, String durtime) {    /// Trim video

        List<String> commandList = new ArrayList<String>();

        commandList.add(mFfmpegBinPath);
        commandList.add("-ss");
        commandList.add(srtattime);
        commandList.add("-y");
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        // -strict experimental lets ffmpeg use codecs it marks as experimental.
        commandList.add("-strict");
        commandList.add("experimental");
        commandList.add("-t");
        commandList.add(durtime);
        commandList.add("-vcodec");
        commandList.add("copy");
        commandList.add("-an");

        commandList.add(dest.getAbsolutePath());


        execFFMPEG(commandList, callback);
    }

    /**
     * Replaces a clip's audio. Input 0 is src, cut by starttime/durationtime. Input 1 is
     * audiopath, cut by astarttime/aduration. Each -ss/-t pair binds to the -i that follows it.
     */
    public void audioVideoMixerOperationAddAudiotoVideo(File src, File dest, ShellCallback callback,String starttime,String durationtime,String astarttime,String aduration,String audiopath) {

        List<String> commandList = new ArrayList<String>();

        commandList.add(mFfmpegBinPath);
        commandList.add("-ss");
        commandList.add(starttime);
        commandList.add("-t");
        commandList.add(durationtime);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());

        commandList.add("-ss");
        commandList.add(astarttime);
        commandList.add("-t");
        commandList.add(aduration);
        commandList.add("-i");
        commandList.add(audiopath);

        // The maps keep only the first video stream of input 0 and the first audio stream of input
        // 1, so src's own audio is not in the output.
        commandList.add("-map");
        commandList.add("0:v:0");
        commandList.add("-map");
        commandList.add("1:a:0");
        commandList.add("-codec:v");
        commandList.add("copy");
        commandList.add("-codec:a");
        commandList.add("copy");

        // -shortest ends the output when the shorter mapped stream ends; for example, 20 s of
        // video with 12 s of audio gives about 12 s.
        commandList.add("-shortest");


        commandList.add(dest.getAbsolutePath());
        execFFMPEG(commandList, callback);

    }

    /**
     * Mixes the video's own audio with the first entry of src2 instead of replacing it. Only
     * src2.get(0) is read, so an empty list throws IndexOutOfBoundsException before any process
     * starts.
     */
    public void audioVideoMixerOperationMixer(File src,ArrayList<String> src2, File dest, ShellCallback callback,String starttime,String durationtime,String astarttime,String aduration) {

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-ss");
        commandList.add(starttime);
        commandList.add("-t");
        commandList.add(durationtime);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-ss");
        commandList.add(astarttime);
        commandList.add("-t");
        commandList.add(aduration);
        commandList.add("-i");
        commandList.add(src2.get(0));
        // amix combines [0:a] and [1:a] into the label [out], and duration=longest keeps mixing
        // until the longer input ends. src must carry an audio stream for [0:a] to resolve.
        // Filtered audio cannot be stream-copied, which is why it is encoded as AAC at 192k while
        // the video is copied.
        commandList.add("-filter_complex");
        commandList.add("[0:a][1:a]amix=inputs=2:duration=longest[out]");
        commandList.add("-c:v");
        commandList.add("copy");
        commandList.add("-map");
        commandList.add("0:v:0");
        commandList.add("-map");
        commandList.add("[out]");
        commandList.add("-c:a");
        commandList.add("aac");
        commandList.add("-b:a");
        commandList.add("192k");
        commandList.add(dest.getAbsolutePath());
        execFFMPEG(commandList, callback);

    }

    /**
     * The same two-input amix as audioVideoMixerOperationMixer, applied to the full length of both
     * inputs with no seeking or trimming.
     */
    public void audioVideoMixerOperationMixer2(File src,ArrayList<String> src2, File dest, ShellCallback callback,String starttime,String durationtime,String astarttime,String aduration) {

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-i");
        commandList.add(src2.get(0));
        commandList.add("-filter_complex");
        commandList.add("[0:a][1:a]amix=inputs=2:duration=longest[out]");
        commandList.add("-c:v");
        commandList.add("copy");
        commandList.add("-map");
        commandList.add("0:v:0");
        commandList.add("-map");
        commandList.add("[out]");
        commandList.add("-c:a");
        commandList.add("aac");
        commandList.add("-b:a");
        commandList.add("192k");
        commandList.add(dest.getAbsolutePath());
        execFFMPEG(commandList, callback);

    }

    /**
     * Like the mixer, but input 0 is cut by starttime/durationtime and -map 0:v takes every video
     * stream of src rather than only the first one; -y allows overwriting dest.
     */
    public void audioVideoMixerOperationMixerMultiple2(File src,String musicpath, File dest, ShellCallback callback,String starttime,String durationtime,String astarttime) {

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-y");
        commandList.add("-ss");
        commandList.add(starttime);
        commandList.add("-t");
        commandList.add(durationtime);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-i");

        commandList.add(musicpath);
        commandList.add("-filter_complex");
        commandList.add("[0:a][1:a]amix=inputs=2:duration=longest[out]");
        commandList.add("-map");
        commandList.add("0:v");
        commandList.add("-map");
        commandList.add("[out]");
        commandList.add("-c:v");
        commandList.add("copy");
        commandList.add("-c:a");
        commandList.add("aac");
        commandList.add(dest.getAbsolutePath());
        execFFMPEG(commandList, callback);
    }

    /**
     * Joins audio files end to end with ffmpeg's concat: protocol, which reads the files' bytes
     * one after another. This suits formats that can be appended, such as MP3 with matching
     * parameters. For example, ["/a.mp3", "/b.mp3"] becomes "concat:/a.mp3|/b.mp3", and an empty
     * list gives just "concat:".
     */
    public void audioVideoMixerOperationMixerMultiple2Merge(ArrayList<String> audio, File dest, ShellCallback callback) {

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-i");

        String concatlist = "concat:";
        for (int i = 0; i < audio.size(); i++) {
            // The first path is appended without a separator, and every later path is prefixed
            // with "|".
            concatlist = (i == 0) ? concatlist + audio.get(i) : concatlist + "|" + audio.get(i);
        }
        commandList.add(concatlist);
        commandList.add("-acodec");
        commandList.add("copy");
        commandList.add(dest.getAbsolutePath());
        execFFMPEG(commandList, callback);

    }

    /**
     * -ss is added only when starttime is not "00:00:00" (case-insensitive), and -t only when
     * durationtime is non-null. starttime itself must be non-null, or equalsIgnoreCase throws.
     * Both options follow -i, so ffmpeg reads from the start and discards frames up to the seek
     * point.
     */
    public void audioVideoMixerOperationMuteVideo(File src, File dest, ShellCallback callback,String starttime,String durationtime ) {

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        if (!starttime.equalsIgnoreCase("00:00:00") ) {
            commandList.add("-ss");
            commandList.add(starttime);
        }
        commandList.add("-codec");
        commandList.add("copy");
        if (durationtime != null) {
            commandList.add("-t");
            commandList.add(durationtime);
        }
        // -an removes every audio stream, so only the copied video reaches dest.
        commandList.add("-an");
        commandList.add("-vcodec");
        commandList.add("copy");
        commandList.add(dest.getAbsolutePath());

        execFFMPEG(commandList, callback);
    }

    /**
     * Strips the audio from the whole file and copies the video unchanged; no cut is applied.
     */
    public void audioVideoMixerOperationMuteVideo2(File src, File dest, ShellCallback callback,String starttime,String durationtime ) {

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-codec");
        commandList.add("copy");
        commandList.add("-an");
        commandList.add("-vcodec");
        commandList.add("copy");

        commandList.add(dest.getAbsolutePath());

        execFFMPEG(commandList, callback);
    }

    /**
     * An output-side cut that keeps both audio and video, stream-copied from starttime for
     * durationtime.
     */
    public void audioVideoMixerOperationTrimOnly(File src, File dest, ShellCallback callback,String starttime,String durationtime ) {    /// Trim video

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-ss");
        commandList.add(starttime);
        commandList.add("-codec");
        commandList.add("copy");
        commandList.add("-t");
        commandList.add(durationtime);
        commandList.add(dest.getAbsolutePath());
        execFFMPEG(commandList, callback);
    }
    /**
     * A full-length stream-copy remux of src into dest with no cut.
     */
    public void audioVideoMixerOperationTrimOnly2(File src, File dest, ShellCallback callback,String starttime,String durationtime ) {

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-codec");
        commandList.add("copy");
        commandList.add(dest.getAbsolutePath());
        execFFMPEG(commandList, callback);
    }


    /**
     * Unlike the copy-based audio trims, this re-encodes with libmp3lame. The result is MP3
     * whatever src's codec, and the cut is not tied to packet boundaries. The ffmpeg build must
     * include libmp3lame.
     */
    public void audioplayerTrimAudio(File src, File dest, ShellCallback callback,String starttime,String durationtime ) {    /// Trim audio

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-ss");
        commandList.add(starttime);
        commandList.add("-y");
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-t");
        commandList.add(durationtime);
        commandList.add("-acodec");
        commandList.add("libmp3lame");
        commandList.add(dest.getAbsolutePath());
        execFFMPEG(commandList, callback);
    }

    /**
     * The audio is re-encoded as MP2; no video codec is given, so ffmpeg uses the default encoder
     * for dest's container.
     */
    public void compressvideo(File src, File dest, ShellCallback callback) {

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-acodec");
        commandList.add("mp2");
        commandList.add(dest.getAbsolutePath());
        execFFMPEG(commandList, callback);
    }

    /**
     * srcdir goes straight in as the input (for example a concat: string), and the streams are
     * copied to a fixed Video/vid1.ts path on external storage.
     */
    public void concatenate(String srcdir, int count, String temp, ShellCallback callback) {

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-i");
        commandList.add(srcdir);
        commandList.add("-c");
        commandList.add("copy");

        // The output path is fixed here, so each run writes the same file.
        commandList.add(Environment.getExternalStorageDirectory().toString() + "/Video/" + "vid1" + ".ts");

        execFFMPEG(commandList, callback);
    }





    /**
     * The same concat: join as audioVideoMixerOperationMixerMultiple2Merge, but the output is
     * always finalaudio.mp3 in the Media_Editor_Audios folder on external storage.
     */
    public void concatenateAudio(ArrayList<String> audio, String dest, ShellCallback callback) {

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-i");

        String concatlist = "concat:";
        for (int i = 0; i < audio.size(); i++) {
            concatlist = (i == 0) ? concatlist + audio.get(i) : concatlist + "|" + audio.get(i);
        }
        commandList.add(concatlist);
        commandList.add("-acodec");
        commandList.add("copy");
        commandList.add(Environment.getExternalStorageDirectory() + "/Media Editor/Media_Editor_Audios" + File.separator + "finalaudio" + ".mp3");
        execFFMPEG(commandList, callback);
    }


    /**
     * Formats milliseconds as HH:MM:SS for -ss and -t. Each unit is the whole-unit total reduced
     * modulo the next larger unit. For example, 3,725,000 ms gives 1 h, 62 min % 60 = 2, and 3725
     * s % 60 = 5, so "01:02:05". Hours wrap at 24: 90,000,000 ms (25 h) becomes "01:00:00".
     * Leftover milliseconds are dropped, so 1,999 ms gives "00:00:01".
     */
    @SuppressLint("DefaultLocale")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String convert(long millis) {
        int hours = (int) TimeUnit.MILLISECONDS.toHours(millis) % 24;
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }


    /**
     * Rewraps a video into MPEG-TS without re-encoding. h264_mp4toannexb turns H.264 from MP4's
     * length-prefixed form into the start-code form MPEG-TS carries. -f mpegts forces the
     * container whatever dest's extension is.
     */
    public void convertToTsFormat(String srcVideo, String dest, ShellCallback callback) {    /// Convert video extension


        List<String> commandList = new ArrayList<String>();

        commandList.add(mFfmpegBinPath);
        commandList.add("-i");
        commandList.add(srcVideo);
        commandList.add("-c");
        commandList.add("copy");
        commandList.add("-bsf:v");
        commandList.add("h264_mp4toannexb");
        commandList.add("-f");
        commandList.add("mpegts");
        commandList.add(dest);

        execFFMPEG(commandList, callback);

    }


    /**
     * Pads rather than crops. The output canvas is 640x480, the input frame sits at x=0, y=120,
     * and the rest is black. The input must fit inside the canvas from that offset; for example, a
     * 640x240 frame fills rows 120 to 359.
     */
    public void cropvideo(File src, File dest, ShellCallback callback) {    /// Crop video

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-vf");
        commandList.add("pad=width=640:height=480:x=0:y=120:color=black");
        commandList.add(dest.getAbsolutePath());

        execFFMPEG(commandList, callback);
    }

    /**
     * Failures are only logged, so execFFMPEG goes on to start the process even if chmod did not
     * run.
     */
    public void execChmod(String path, String permission) {
        try {

            System.out.println("execChmod Abort Process.....");
            // The command is a single string, so Runtime.exec splits it on spaces. The exit status
            // of chmod is not checked, but it is waited for, so ffmpeg starts after it.
            Runtime.getRuntime().exec("chmod " + permission + " " + path).waitFor();
        } catch (IOException | InterruptedException e) {
            Log.e(DEBUG_TAG, "Error changing file permissions!", e);
        }

    }


    /**
     * chmod 755 is applied before every command, not just once. execProcess's exit code is
     * discarded here, so callers learn it only through callback.processComplete.
     */
    public void execFFMPEG(List<String> commandList, ShellCallback callback) {
        execChmod(mFfmpegBinPath, "755");
        execProcess(commandList, callback);
    }

    /**
     * Returns the child's exit code, or 1 if starting or waiting threw. On success the callback
     * gets processComplete(exitCode) and then processNotStartedCheck(true). On an exception it
     * gets only processNotStartedCheck(false). callback must be non-null, because the finally
     * block calls it unconditionally.
     */
    @SuppressLint("NewApi")
    public int execProcess(List<String> commandList,
                           ShellCallback callback) {

        StringBuilder b = new StringBuilder();
        for (String s : commandList) {
            b.append(s);
            b.append(' ');
        }

        pb = new ProcessBuilder();
        // Points the dynamic linker at the app's native library directory, so an ffmpeg binary
        // linked against shared libraries packaged with the app can load them.
        pb.environment().put("LD_LIBRARY_PATH", mContext.getApplicationInfo().nativeLibraryDir);
        pb.directory(mBinFileDir);
        // The list form passes each element as its own argument, so paths containing spaces, such
        // as "/Media Editor/", need no quoting.
        pb.command(commandList);
        process = null;
        int exitCode = 1;
        // false only when running the command failed with an exception
        boolean started = true;
        try {
            process = pb.start();
            // Both output pipes are drained on their own threads; otherwise ffmpeg, which writes
            // its progress log to stderr, could block once a pipe buffer fills and waitFor would
            // never return.
            StreamGobbler errorGobbler = new StreamGobbler(this, process
                    .getErrorStream(), "ERROR", callback);
            outputGobbler = new StreamGobbler(this, process.getInputStream(),
                    "OUTPUT", callback);
            errorGobbler.start();
            outputGobbler.start();
            // The gobbler threads are not joined, so a few final output lines may reach shellOut
            // after processComplete has been called.
            exitCode = process.waitFor();
            callback.processComplete(exitCode);
        } catch (Exception e) {
            Log.e(DEBUG_TAG, "Error executing ffmpeg command", e);
            started = false;
        } finally {
            if (process != null) {
                // Runs whether or not waitFor returned, so a process left behind by an exception
                // after start is also terminated.
                process.destroy();
            }
            callback.processNotStartedCheck(started);
        }
        return exitCode;
    }

    /**
     * -vn drops video, and the output-side -ss/-t cut the audio, which is stream-copied; dest's
     * container must therefore accept src's audio codec.
     */
    public void extracaudioExtractAudio(File src, File dest, ShellCallback callback, String starttime, String durationtime) {

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-ss");
        commandList.add(starttime);
        commandList.add("-t");
        commandList.add(durationtime);
        commandList.add("-vn");
        commandList.add("-acodec");
        commandList.add("copy");
        commandList.add(dest.getAbsolutePath());

        execFFMPEG(commandList, callback);
    }

    /**
     * A null bitRate copies the audio as it is. Otherwise it is encoded with libmp3lame. A format
     * of "CBR" passes bitRate to -ab as a constant bitrate such as "192k". Any other format passes
     * it to -aq as a VBR quality value. format must be non-null whenever bitRate is set.
     */
    public void extractAudio(File src, File dest, String format, String bitRate, ShellCallback callback) {    /// Extract Audio from video

        List<String> commandList = new ArrayList<String>();

        commandList.add(mFfmpegBinPath);
        commandList.add("-y");
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-vn");
        commandList.add("-acodec");

        if (bitRate != null) {
            commandList.add("libmp3lame");
            commandList.add(format.equals("CBR") ? "-ab" : "-aq");
            commandList.add(bitRate);
        } else {
            commandList.add("copy");
        }

        commandList.add(dest.getAbsolutePath());

        execFFMPEG(commandList, callback);
    }


    public void extractFlvThumb(File src, File dest, ShellCallback callback) {

        List<String> commandList = new ArrayList<String>();
        commandList.add(dest.getAbsolutePath());

        execFFMPEG(commandList, callback);
    }



    /**
     * -ss follows -i, so ffmpeg decodes from the start up to grabTime before writing: exact but
     * slower on long files. -frames:v 1 stops after one frame, and the image format comes from
     * jpgFile's extension.
     */
    public void grab(File file, String grabTime, File jpgFile, ShellCallback callback) { ///  Grab image from video


        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-i");
        commandList.add(file.getAbsolutePath());
        commandList.add("-ss");
        commandList.add(grabTime);
        commandList.add("-frames:v");
        commandList.add("1");
        commandList.add(jpgFile.getAbsolutePath());

        execFFMPEG(commandList, callback);
    }




    /**
     * Joins the files with the concat: protocol and stream copy into a fixed .temp/abc.mp4 on
     * external storage. aac_adtstoasc rewrites ADTS AAC, as carried in MPEG-TS, into the form MP4
     * stores. The inputs are therefore expected to be TS files like those from convertToTsFormat.
     */
    public void merge_videos(File[] video, String dest, ShellCallback callback) {    //Merge video

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-i");

        String concatlist = "concat:";
        for (int i = 0; i < video.length; i++) {
            concatlist = (i == 0) ? concatlist + video[i].getAbsolutePath() : concatlist + "|" + video[i].getAbsolutePath();
        }
        commandList.add(concatlist);
        commandList.add("-c");
        commandList.add("copy");
        commandList.add("-bsf:a");
        commandList.add("aac_adtstoasc");
        commandList.add(Environment.getExternalStorageDirectory().toString()+"/Media Editor/.temp/abc.mp4");


        execFFMPEG(commandList, callback);
    }


    /**
     * Takes video from file and audio from music. The video is copied, the audio is encoded to
     * AAC, and -shortest ends the output at the shorter of the two.
     */
    public void mergemusicvideo(File file, String music, File dest, ShellCallback callback) {        //Merge only one video and music

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-i");
        commandList.add(file.getAbsolutePath());
        commandList.add("-i");
        commandList.add(music);
        commandList.add("-map");
        commandList.add("0:v");
        commandList.add("-map");
        commandList.add("1:a");
        commandList.add("-codec:v");
        commandList.add("copy");
        commandList.add("-codec:a");
        commandList.add("aac");
        commandList.add("-strict");
        commandList.add("experimental");
        commandList.add("-shortest");
        commandList.add(dest.getAbsolutePath());

        execFFMPEG(commandList, callback);
        // Prints only after execFFMPEG returns, which is after ffmpeg has exited.
        System.out.println("check "+commandList );


    }

    /**
     * Input-seek cut of starttime plus durationtime. -c copy covers every stream, and -an then
     * removes the audio.
     */
    public void mute(File src, File dest, ShellCallback callback,String starttime,String durationtime) { //Mute video

        List<String> commandList = new ArrayList<String>();

        commandList.add(mFfmpegBinPath);
        commandList.add("-ss");
        commandList.add(starttime);
        commandList.add("-y");
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-strict");
        commandList.add("experimental");
        commandList.add("-t");
        commandList.add(durationtime);
        commandList.add("-c");
        commandList.add("copy");
        commandList.add("-an");
        commandList.add(dest.getAbsolutePath());
        execFFMPEG(commandList, callback);
    }


    /**
     * hue=s=0 sets saturation to zero, giving a grayscale picture; the video is re-encoded by the
     * default encoder while the audio is copied.
     */
    public void sepiaEffects(String src, String dest, ShellCallback callback) {     //Grayscale video


        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-i");
        commandList.add(src);
        commandList.add("-vf");
        commandList.add("hue=s=0");
        commandList.add("-c:a");
        commandList.add("copy");
        commandList.add(dest);
        execFFMPEG(commandList, callback);
    }

    /**
     * Applies the curves filter's vintage preset and encodes the video as MPEG-4 (the mpeg4
     * encoder) while copying the audio.
     */
    public void sepiaEffects2(String src, String dest, ShellCallback callback) { //vintage Effects

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-i");
        commandList.add(src);
        commandList.add("-strict");
        commandList.add("experimental");
        commandList.add("-vf");
        commandList.add("curves=vintage");
        commandList.add("-acodec");
        commandList.add("copy");
        commandList.add("-vcodec");
        commandList.add("mpeg4");
        commandList.add(dest);

        execFFMPEG(commandList, callback);

    }

    /**
     * Builds a slideshow from Image%03d.jpg files in .temp, where %03d matches three-digit numbers
     * such as Image001.jpg. -r 1/3 before -i shows each image for 3 s, and fps=25 repeats frames
     * to a 25 fps stream in yuv420p. -shortest ends at the shorter input, so 4 images with 60 s of
     * music give about 12 s.
     */
    public void slideshow(String music, String dest, ShellCallback callback) {   ///slideshow


        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-y");
        commandList.add("-f");
        commandList.add("image2");
        commandList.add("-r");
        commandList.add("1/3");
        commandList.add("-i");
        commandList.add(Environment.getExternalStorageDirectory().toString() + "/Media Editor/.temp/Image%03d.jpg");
        commandList.add("-i");
        commandList.add(music);
        commandList.add("-c:v");
        commandList.add("libx264");
        commandList.add("-vf");
        commandList.add("fps=25");
        commandList.add("-pix_fmt");
        commandList.add("yuv420p");
        commandList.add("-r");
        commandList.add("25");
        commandList.add("-shortest");

        commandList.add(dest);
        execFFMPEG(commandList, callback);

    }

    /**
     * One ffmpeg run with two outputs, where options apply to the next output named. dest gets the
     * first spliiteime of src through -t. dest2 gets everything from spliiteime onward through
     * -ss. For example, "00:00:30" on a 90 s clip gives 30 s and 60 s. -c copy is repeated because
     * output options do not carry over.
     */
    public void splitvideo(File src, String spliiteime, File dest,File dest2, ShellCallback callback) {    /// Split video

        List<String> commandList = new ArrayList<String>();

        commandList.add(mFfmpegBinPath);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-t");
        commandList.add(spliiteime);
      
        commandList.add("-c");
        commandList.add("copy");
        commandList.add(dest.getAbsolutePath());
        commandList.add("-ss");
        commandList.add(spliiteime);
        commandList.add("-c");
        commandList.add("copy");
        commandList.add(dest2.getAbsolutePath());

        execFFMPEG(commandList, callback);

        // Printed after the process has exited, since execFFMPEG blocks.
        System.out.println(commandList);
    }


    /**
     * Like audioVideoMixerOperationAddAudiotoVideo: both inputs are cut and the audio is replaced,
     * but the audio is re-encoded as 192k AAC, so any source codec can go into the output.
     */
    public void trimmerge(File src, String audio, File dest, ShellCallback callback,String starttime,String durationtime,String astarttime,String aduration) {

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-ss");
        commandList.add(starttime);
        commandList.add("-t");
        commandList.add(durationtime);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-ss");

        commandList.add(astarttime);

        commandList.add("-t");
        commandList.add(aduration);
        commandList.add("-i");

        commandList.add(audio);
        commandList.add("-c:v");
        commandList.add("copy");
        commandList.add("-map");
        commandList.add("0:v:0");
        commandList.add("-map");
        commandList.add("1:a:0");
        commandList.add("-c:a");
        commandList.add("aac");
        commandList.add("-b:a");
        commandList.add("192k");
        commandList.add("-strict");
        commandList.add("experimental");
        commandList.add("-shortest");

        commandList.add(dest.getAbsolutePath());


        execFFMPEG(commandList, callback);
    }

    /**
     * The full-length form of trimmerge, with no seeks on either input: the audio is replaced with
     * 192k AAC and -shortest ends at the shorter stream.
     */
    public void trimmerge2(File src, String audio, File dest, ShellCallback callback,String starttime,String durationtime,String astarttime,String aduration) {

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-i");

        commandList.add(audio);
        commandList.add("-map");
        commandList.add("0:v:0");
        commandList.add("-map");
        commandList.add("1:a:0");
        commandList.add("-codec:v");
        commandList.add("copy");
        commandList.add("-c:a");
        commandList.add("aac");
        commandList.add("-b:a");
        commandList.add("192k");
        commandList.add("-strict");
        commandList.add("experimental");

        commandList.add("-shortest");

        commandList.add(dest.getAbsolutePath());


        execFFMPEG(commandList, callback);
    }

    /**
     * Input 0 is the cut video, and input 1 is the concat: join of the audio list, read as one
     * stream. With no -shortest, the output runs until the longer of the two ends.
     */
    public void trimmergeMultipleAudioTest(File src, ArrayList<String> audio, File dest, ShellCallback callback,String starttime,String durationtime) {

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-ss");
        commandList.add(starttime);
        commandList.add("-t");
        commandList.add(durationtime);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-i");
        String concatlist = "concat:";
        for (int i = 0; i < audio.size(); i++) {
            concatlist = (i == 0) ? concatlist + audio.get(i) : concatlist + "|" + audio.get(i);
        }
        commandList.add(concatlist);
        commandList.add("-c:v");
        commandList.add("copy");
        commandList.add("-map");
        commandList.add("0:v:0");
        commandList.add("-map");
        commandList.add("1:a:0");
        commandList.add("-c:a");
        commandList.add("aac");
        commandList.add("-b:a");
        commandList.add("192k");
        commandList.add(dest.getAbsolutePath());


        execFFMPEG(commandList, callback);
    }

    /**
     * Same as trimmergeMultipleAudioTest but over the whole of src, with no seek or duration
     * limit.
     */
    public void trimmergeMultipleAudioTest2(File src, ArrayList<String> audio, File dest, ShellCallback callback,String starttime,String durationtime) {

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-i");
        String concatlist = "concat:";
        for (int i = 0; i < audio.size(); i++) {
            concatlist = (i == 0) ? concatlist + audio.get(i) : concatlist + "|" + audio.get(i);
        }
        commandList.add(concatlist);
        commandList.add("-c:v");
        commandList.add("copy");
        commandList.add("-map");
        commandList.add("0:v:0");
        commandList.add("-map");
        commandList.add("1:a:0");
        commandList.add("-c:a");
        commandList.add("aac");
        commandList.add("-b:a");
        commandList.add("192k");
        commandList.add(dest.getAbsolutePath());


        execFFMPEG(commandList, callback);
    }

    /**
     * Like trimmergeMultipleAudioTest, but the joined audio is stream-copied rather than encoded,
     * so its codec must suit dest's container. -shortest trims the output to the shorter stream.
     */
    public void trimmergeMultipleAudioTestwithOriginalVoice(File src, ArrayList<String> audio, File dest, ShellCallback callback,String starttime,String durationtime) {

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-ss");
        commandList.add(starttime);
        commandList.add("-t");
        commandList.add(durationtime);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-i");
        String concatlist = "concat:";
        for (int i = 0; i < audio.size(); i++) {
            concatlist = (i == 0) ? concatlist + audio.get(i) : concatlist + "|" + audio.get(i);
        }
        commandList.add(concatlist);

        commandList.add("-acodec");
        commandList.add("copy");


        commandList.add("-map");
        commandList.add("0:v:0");//first video
        commandList.add("-map");
        commandList.add("1:a:0");
        commandList.add("-codec:v");
        commandList.add("copy");
        commandList.add("-codec:a");
        commandList.add("copy");
        commandList.add("-strict");
        commandList.add("experimental");
        commandList.add("-shortest");
        commandList.add(dest.getAbsolutePath());


        execFFMPEG(commandList, callback);
    }

    /**
     * Cut video plus joined audio encoded as 192k AAC; -shortest stops the output when the shorter
     * of the two streams ends.
     */
    public void trimmergeMultipleAudioTestwithshortest(File src, ArrayList<String> audio, File dest, ShellCallback callback,String starttime,String durationtime) {

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-ss");
        commandList.add(starttime);
        commandList.add("-t");
        commandList.add(durationtime);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-i");
        String concatlist = "concat:";
        for (int i = 0; i < audio.size(); i++) {
            concatlist = (i == 0) ? concatlist + audio.get(i) : concatlist + "|" + audio.get(i);
        }
        commandList.add(concatlist);
        commandList.add("-c:v");
        commandList.add("copy");
        commandList.add("-map");
        commandList.add("0:v:0");
        commandList.add("-map");
        commandList.add("1:a:0");
        commandList.add("-c:a");
        commandList.add("aac");
        commandList.add("-b:a");
        commandList.add("192k");
        commandList.add("-shortest");

        commandList.add(dest.getAbsolutePath());


        execFFMPEG(commandList, callback);
    }

    /**
     * Same as trimmergeMultipleAudioTestwithshortest over the full length of src.
     */
    public void trimmergeMultipleAudioTestwithshortest2(File src, ArrayList<String> audio, File dest, ShellCallback callback,String starttime,String durationtime) {

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-i");
        String concatlist = "concat:";
        for (int i = 0; i < audio.size(); i++) {
            concatlist = (i == 0) ? concatlist + audio.get(i) : concatlist + "|" + audio.get(i);
        }
        commandList.add(concatlist);
        commandList.add("-c:v");
        commandList.add("copy");
        commandList.add("-map");
        commandList.add("0:v:0");
        commandList.add("-map");
        commandList.add("1:a:0");
        commandList.add("-c:a");
        commandList.add("aac");
        commandList.add("-b:a");
        commandList.add("192k");
        commandList.add("-shortest");

        commandList.add(dest.getAbsolutePath());


        execFFMPEG(commandList, callback);
    }

    /**
     * Same inputs, cuts and maps as trimmerge, but with no -shortest, so the output lasts until
     * the longer of the cut video and the cut audio ends.
     */
    public void trimmergewithoutshortest(File src, String audio, File dest, ShellCallback callback,String starttime,String durationtime,String astarttime,String aduration) {

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-ss");
        commandList.add(starttime);
        commandList.add("-t");
        commandList.add(durationtime);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-ss");

        commandList.add(astarttime);

        commandList.add("-t");
        commandList.add(aduration);
        commandList.add("-i");

        commandList.add(audio);
        commandList.add("-c:v");
        commandList.add("copy");
        commandList.add("-map");
        commandList.add("0:v:0");
        commandList.add("-map");
        commandList.add("1:a:0");
        commandList.add("-c:a");
        commandList.add("aac");
        commandList.add("-b:a");
        commandList.add("192k");
        commandList.add("-pix_fmt");
        commandList.add("yuv420p");
        commandList.add("-strict");
        commandList.add("experimental");
        commandList.add(dest.getAbsolutePath());


        execFFMPEG(commandList, callback);
    }

    /**
     * The full-length form of trimmergewithoutshortest: no seeks, and the output runs to the end
     * of the longer stream.
     */
    public void trimmergewithoutshortest2(File src, String audio, File dest, ShellCallback callback,String starttime,String durationtime,String astarttime,String aduration) {

        List<String> commandList = new ArrayList<String>();
        commandList.add(mFfmpegBinPath);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-i");

        commandList.add(audio);
        commandList.add("-c:v");
        commandList.add("copy");
        commandList.add("-map");
        commandList.add("0:v:0");
        commandList.add("-map");
        commandList.add("1:a:0");
        commandList.add("-c:a");
        commandList.add("aac");
        commandList.add("-b:a");
        commandList.add("192k");
        commandList.add("-pix_fmt");
        commandList.add("yuv420p");
        commandList.add("-strict");
        commandList.add("experimental");
        commandList.add(dest.getAbsolutePath());


        execFFMPEG(commandList, callback);
    }

    /**
     * Input seek to starttime with -t limiting the output length. The video is copied and -an
     * drops the audio; -y overwrites dest.
     */
    public void trimvideo(File src, File dest, ShellCallback callback,String starttime,String durationtime) {    /// Trim video

        List<String> commandList = new ArrayList<String>();

        commandList.add(mFfmpegBinPath);
        commandList.add("-ss");
        commandList.add(starttime);
        commandList.add("-y");
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-strict");
        commandList.add("experimental");
        commandList.add("-t");
        commandList.add(durationtime);
        commandList.add("-vcodec");
        commandList.add("copy");
        commandList.add("-an");

        commandList.add(dest.getAbsolutePath());


        execFFMPEG(commandList, callback);
    }

    /**
     * Both -ss and -t come before -i, so they are input options: ffmpeg seeks, reads only
     * durationtime, and copies both streams.
     */
    public void trimvideo_withaudio(File src, File dest, ShellCallback callback,String starttime,String durationtime) {    /// Trim video

        List<String> commandList = new ArrayList<String>();

        commandList.add(mFfmpegBinPath);
        commandList.add("-y");
        commandList.add("-ss");
        commandList.add(starttime);
        commandList.add("-t");
        commandList.add(durationtime);
        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-strict");
        commandList.add("experimental");
        commandList.add("-acodec");
        commandList.add("copy");
        commandList.add("-vcodec");
        commandList.add("copy");
        commandList.add(dest.getAbsolutePath());


        execFFMPEG(commandList, callback);
    }
    /**
     * Output-side cut with audio removed; unlike audioVideoMixerOperationMuteVideo, -ss and -t are
     * always added.
     */
    public void videocutterOperationMuteVideo(File src, File dest, ShellCallback callback,String starttime,String durationtime ) {    /// Trim video

        List<String> commandList = new ArrayList<String>();

        // [options] [[infile options][-i infile]]... {[outfile options] outfile|outurl}...
        // ffmpeg options
        commandList.add(mFfmpegBinPath);

        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-ss");
        commandList.add(starttime);

        commandList.add("-codec");
        commandList.add("copy");
        commandList.add("-t");
        commandList.add(durationtime);
        commandList.add("-an");
        commandList.add("-vcodec");
        commandList.add("copy");
        commandList.add(dest.getAbsolutePath());   //output url

        execFFMPEG(commandList, callback);
    }

    /**
     * Output-side cut keeping both streams, each set to copy by its own -acodec and -vcodec
     * option.
     */
    public void videocutterOperationTrimOnly(File src, File dest, ShellCallback callback,String starttime,String durationtime ) {    /// Trim video

        List<String> commandList = new ArrayList<String>();

        // [options] [[infile options][-i infile]]... {[outfile options] outfile|outurl}...
        // ffmpeg options
        commandList.add(mFfmpegBinPath);

        commandList.add("-i");
        commandList.add(src.getAbsolutePath());
        commandList.add("-ss");
        commandList.add(starttime);
        commandList.add("-t");
        commandList.add(durationtime);
        commandList.add("-acodec");
        commandList.add("copy");
        commandList.add("-vcodec");
        commandList.add("copy");
        commandList.add(dest.getAbsolutePath());   //output url

        execFFMPEG(commandList, callback);
    }
}
