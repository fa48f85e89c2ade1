/*
 * Drives the app's start under Robolectric: each test builds SpleshScreen or MainActivity, or
 * launches DialogUpdate directly, then checks which activity is started next, what lands in the
 * "ringtone" preferences and whether screens finish. Settings reach the splash as a string.json
 * file in a per-test temporary folder named by a system property. Promotion images come from a
 * local HttpServer that serve creates lazily and tearDown stops. throughSplash is the shared path:
 * it requires the splash to start MainActivity and finish, then launches MainActivity, whose next
 * started activity shows whether a promotion was opened.
 */
package com.evnelia.maker.cutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.google.firebase.storage.FirebaseStorage;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the splash's three ways to MainActivity, the promotion dialog, MainActivity's buttons. */
@RunWith(RobolectricTestRunner.class)
public class SpleshScreenTest {

    /**
     * JUnit makes a fresh folder before each test and deletes it after, so a string.json written
     * by one test never reaches another.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * Created on the first serve call only; it stays null in tests that serve nothing, which is
     * why tearDown checks it.
     */
    private HttpServer server;

    @Before
    public void setUp() {
        Host.setUp();
        // Set before any activity is built; a test makes the settings fetch succeed or fail by the
        // string.json it writes in this folder, or by writing none.
        System.setProperty(FirebaseStorage.DIR_PROPERTY, storage.getRoot().getPath());
    }

    @After
    public void tearDown() {
        // Cleared so the path of a deleted temporary folder does not carry into the next test
        // through the JVM-wide properties.
        System.clearProperty(FirebaseStorage.DIR_PROPERTY);
        // stop(0) closes the server at once, without waiting for exchanges in progress.
        if (server != null) server.stop(0);
    }

    /** Runs the launcher until it has opened MainActivity and closed itself. */
    private Activity throughSplash() {
        // setup() runs create, start and resume, so the splash's launch logic has already run when
        // get returns.
        Activity splash = Robolectric.buildActivity(SpleshScreen.class).setup().get();
        Intent next = Host.started(splash);
        Host.installFfmpeg();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Callers read this MainActivity's next started activity: null means no promotion was
        // opened.
        return Host.launch(next);
    }

    private static SharedPreferences saved() {
        // The same "ringtone" preferences the fetched settings are saved to; an empty map means
        // nothing was saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ringtone", Context.MODE_PRIVATE);
    }

    /** A 40x20 png, made with the host's ffmpeg. */
    private byte[] png() throws IOException {
        // Made inside the temporary folder so the rule deletes it with the rest.
        File image = File.createTempFile("promo", ".png", storage.getRoot());
        // lavfi's color source draws one 40x20 red frame; -y overwrites the empty file
        // createTempFile made, and the width 40 is what the promotion test later checks on the
        // decoded bitmap.
        Host.run(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=red:size=40x20",
                "-frames:v", "1", image.getPath()));
        return Files.readAllBytes(image.toPath());
    }

    /** Serves the body at the path from a server on 127.0.0.1, once hold (if any) opens; gives its URL. */
    private String serve(String path, int status, byte[] body, CountDownLatch hold) throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, which getAddress reads back below.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
        }
        // Each path gets its own context on the one server, so a test can serve several paths, but
        // a path can be registered only once per server.
        server.createContext(path, exchange -> {
            try {
                // The handler runs on the server's thread, so waiting here delays only this
                // response; the 10 second bound keeps a latch that never opens from hanging the
                // test, and the body is then sent anyway.
                if (hold != null) hold.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and still sends the response.
                Thread.currentThread().interrupt();
            }
            // The length is the body's size, so the client reads exactly that many bytes; with a
            // 404 status the same page is still sent as the body.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** What MainActivity sends DialogUpdate, for the image at playImg and the url playUrl. */
    private static Intent promotion(String playImg, String playUrl) {
        // Lets a test launch DialogUpdate with chosen extras, without going through the splash.
        return new Intent(RuntimeEnvironment.getApplication(), DialogUpdate.class)
                .putExtra("playImg", playImg).putExtra("playUrl", playUrl).putExtra("playType", "default");
    }

    @Test
    public void offlineTheSplashGoesStraightOn() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric reports being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity main = throughSplash();
        assertTrue(saved().getAll().isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void onlineWithoutSettingsTheFailedFetchGoesOn() {
        // Online by default but with no string.json in the folder, the fetch fails and the outcome
        // matches the offline case.
        Activity main = throughSplash();
        assertTrue(saved().getAll().isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void savedSettingsOpenThePromotionWhoseTapOpensItsUrl() throws Exception {
        String imageUrl = serve("/promo.png", 200, png(), null);
        // Builds a one-object array: each listed key set to "x", then the three dialog_play
        // fields, whose image URL points at the local server; the loop's trailing comma is
        // followed by dialog_play_img, so the JSON stays valid.
        StringBuilder json = new StringBuilder("[{");
        for (String key : new String[]{"interstial_admob", "banner_admob", "popup_admob", "banner_img_url",
                "banner_link_url", "banner_link_type", "dialog_img_url", "dialog_link_url", "dialog_link_type"}) {
            json.append('"').append(key).append("\":\"x\",");
        }
        json.append("\"dialog_play_img\":\"").append(imageUrl)
                .append("\",\"dialog_play_url\":\"https://promo.invalid/app\",\"dialog_play_type\":\"default\"}]");
        Files.write(new File(storage.getRoot(), "string.json").toPath(), json.toString().getBytes());

        // The interstitial stand-in fails to load, and the splash goes on from there.
        Activity main = throughSplash();
        // The saved image URL shows the fetched settings were stored under their JSON keys.
        assertEquals(imageUrl, saved().getString("dialog_play_img", null));
        Intent promotion = shadowOf(main).getNextStartedActivity();
        assertEquals(DialogUpdate.class.getName(), promotion.getComponent().getClassName());
        assertEquals("https://promo.invalid/app", promotion.getStringExtra("playUrl"));

        Activity dialog = Host.launch(promotion);
        ImageView shown = dialog.findViewById(R.id.adimage);
        // The image arrives asynchronously, so the test polls until a drawable appears.
        Host.waitFor(() -> shown.getDrawable() != null);
        // 40 is the width png() asked ffmpeg for, so this bitmap was decoded from the served
        // bytes.
        assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        shown.performClick();
        Intent opened = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://promo.invalid/app", opened.getDataString());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void mainActivityButtonsOpenTheirScreens() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.btn_tools, R.id.btn_my_videos, R.id.btn_my_audio, R.id.btn_output_folder};
        // screens lines up with buttons by index: the button at i must start the class at i.
        Class<?>[] screens = {CompressVideo.class, MyVideoList.class, MyAudioList.class, Chane_path.class};
        for (int i = 0; i < buttons.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // latest click's intent.
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void emptyOrMalformedSettingsGoOnAsAFailedFetch() throws Exception {
        // An empty file, an object missing most keys and an HTML page each count as a failed
        // fetch; each pass reruns the whole splash with the file rewritten.
        for (String settings : new String[]{"", "[{\"interstial_admob\":\"x\"}]", "<html>not found</html>"}) {
            Files.write(new File(storage.getRoot(), "string.json").toPath(), settings.getBytes());
            Activity main = throughSplash();
            // Preferences persist across passes within the test, so an empty map after every pass
            // shows none of the three saved anything.
            assertTrue(saved().getAll().isEmpty());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void thePromotionOpensWhileItsImageIsStillOnItsWay() throws Exception {
        CountDownLatch hold = new CountDownLatch(1);
        // The latch keeps the server from answering, so the dialog is up before its image.
        Activity dialog = Host.launch(promotion(serve("/slow.png", 200, png(), hold), "https://promo.invalid/app"));
        ImageView shown = dialog.findViewById(R.id.adimage);
        assertNull(shown.getDrawable());
        hold.countDown();
        Host.waitFor(() -> shown.getDrawable() != null);
        // The late image still shows, and the dialog stays open.
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void aPromotionWhoseImageFailsClosesItself() throws Exception {
        // Decodes as a phone does: by default Robolectric's decoder makes an image of any data.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // An HTML page served as the image: with 200 it fails to decode, with 404 the request
        // fails; either way the dialog must finish.
        byte[] page = "<html>not found</html>".getBytes();
        for (String image : new String[]{serve("/page.png", 200, page, null), serve("/missing.png", 404, page, null)}) {
            Activity dialog = Host.launch(promotion(image, "https://promo.invalid/app"));
            // Polled, since the failure is known only after the asynchronous load ends.
            Host.waitFor(dialog::isFinishing);
        }
    }

    @Test
    public void aTapThatOpensNothingStillClosesThePromotion() throws Exception {
        // As on a phone, a view that no app answers fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // One image serves both passes, since its path can be registered only once.
        String image = serve("/promo.png", 200, png(), null);
        // Neither a null url nor one that no installed app handles starts anything, yet the dialog
        // must still close.
        for (String url : new String[]{null, "https://promo.invalid/app"}) {
            Activity dialog = Host.launch(promotion(image, url));
            ImageView shown = dialog.findViewById(R.id.adimage);
            Host.waitFor(() -> shown.getDrawable() != null);
            // The dialog is still open before the tap, so the close comes from the tap.
            assertFalse(dialog.isFinishing());
            shown.performClick();
            // With activity checks on, startActivity throws when nothing resolves the intent, so
            // nothing is recorded and the dialog finishes regardless.
            assertNull(shadowOf(dialog).getNextStartedActivity());
            assertTrue(dialog.isFinishing());
        }
    }
}
