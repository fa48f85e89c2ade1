package com.evnelia.maker.cutter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ContentValues;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a phone gives the app and Robolectric lacks, shared by StartApp and the tests: the media
 * store stand-in filled with sample media made by Debian's ffmpeg, the scanner, each file's
 * duration for the media shadows, the runtime permissions, the host's CPU ABI, and ffmpeg itself.
 */
public final class Host {

    /**
     * Sample media, made once a run under target/samples: path under external storage, seconds,
     * and for audio its artist, album and year, which give each of the six sort orders its own.
     */
    static final String[][] SAMPLES = {{"Movies/Holiday/beach.mp4", "4"}, {"Movies/Holiday/party.mp4", "3"},
            {"DCIM/Camera/clip.mp4", "5"}, {"Music/alpha.mp3", "3", "Mia", "Beta", "2010"},
            {"Music/bravo.mp3", "5", "Adam", "Gamma", "2001"}, {"Music/charlie.m4a", "4", "Zoe", "Alpha", "2005"}};

    /** The application's flags as installed; see installFfmpeg. */
    private static int applicationFlags;

    private Host() {
    }

    /** Sets up the phone's part for the application Robolectric made for this run. */
    public static void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        applicationFlags = app.getApplicationInfo().flags;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        String arch = System.getProperty("os.arch");
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI",
                arch.equals("aarch64") || arch.equals("arm64") ? "arm64-v8a" : "x86_64");
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // A phone's player opens any file, scanned or not (a trim handed back): its duration by ffprobe.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            File file = new File(Uri.parse(ReflectionHelpers.<String>getField(source, "dataSource")).getPath());
            return file.isFile() ? new ShadowMediaPlayer.MediaInfo((int) Math.round(1000 * Double.parseDouble(run(Arrays.asList(
                    "ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath())).get(0))), 0) : null;
        });
        File samples = makeSamples();
        for (String[] sample : SAMPLES) {
            File file = new File(Environment.getExternalStorageDirectory(), sample[0]);
            file.getParentFile().mkdirs();
            try {
                Files.copy(new File(samples, sample[0]).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            scan(file.getPath());
        }
    }

    /**
     * Puts Debian's ffmpeg where FfmpegController runs it, as the FFmpeg library's load step would.
     * That step's debug check also writes its mask into the application's flags, which Robolectric's
     * package manager shares, so the flags are put back as installed. FfmpegController hands the
     * app's native library folder to ffmpeg, which a phone always has and Robolectric leaves null.
     */
    public static void installFfmpeg() {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags = applicationFlags;
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                new File(RuntimeEnvironment.getApplication().getFilesDir().getParentFile(), "lib").getPath();
        File binary = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ffmpeg");
        try {
            Files.copy(new File("/usr/bin/ffmpeg").toPath(), binary.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        binary.setExecutable(true);
    }

    private static synchronized File makeSamples() {
        File dir = new File("target/samples").getAbsoluteFile();
        for (String[] sample : SAMPLES) {
            File file = new File(dir, sample[0]);
            if (file.exists()) continue;
            file.getParentFile().mkdirs();
            String seconds = sample[1];
            List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
            if (sample.length == 2) {
                command.addAll(Arrays.asList("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=" + seconds,
                        "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                        "-c:v", "mpeg4", "-c:a", "aac", "-shortest"));
            } else {
                command.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=660:duration=" + seconds,
                        "-metadata", "artist=" + sample[2], "-metadata", "album=" + sample[3], "-metadata", "date=" + sample[4]));
            }
            command.add(file.getPath());
            run(command);
        }
        return dir;
    }

    /**
     * The scanner's part: a file becomes a row of the media store (size from the file, duration
     * and tags from ffprobe, the folder from its path), and the metadata retriever learns its duration.
     */
    static Uri scan(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // A file that is gone loses its rows, as with the phone's scanner.
            for (Uri gone : new Uri[]{MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI}) {
                RuntimeEnvironment.getApplication().getContentResolver().delete(gone, "_data=?", new String[]{file.getAbsolutePath()});
            }
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        boolean video = false;
        for (String line : run(Arrays.asList("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type:format=duration:format_tags=artist,album,date", "-of", "default=nw=1", path))) {
            String[] pair = line.split("=", 2);
            if (pair.length < 2) continue;
            String key = pair[0].replace("TAG:", "");
            if (key.equals("codec_type") && pair[1].equals("video")) video = true;
            if (key.equals("duration") && !pair[1].equals("N/A")) values.put("duration", Math.round(Double.parseDouble(pair[1]) * 1000));
            if (key.equals("artist") || key.equals("album")) values.put(key, pair[1]);
            if (key.equals("date")) values.put("year", pair[1]);
        }
        Long duration = values.getAsLong("duration");
        if (duration != null) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        }
        Uri table = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        RuntimeEnvironment.getApplication().getContentResolver().delete(table, "_data=?", new String[]{file.getAbsolutePath()});
        return RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
    }

    /** Runs a command of the host to its end and gives its output lines; fails on a non-zero exit. */
    static List<String> run(List<String> command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            List<String> lines = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = reader.readLine()) != null; ) lines.add(line);
            }
            if (process.waitFor() != 0) throw new IllegalStateException(command + " failed: " + lines);
            return lines;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the activity starts another, then starts that one as Android would. */
    public static Activity next(Activity from) {
        return launch(started(from));
    }

    /** Waits until the activity starts another, and gives its intent. */
    public static Intent started(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, as the phone's would while other threads work. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
