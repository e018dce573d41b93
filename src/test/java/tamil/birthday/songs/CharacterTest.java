/*
 * Drives the song player screen under Robolectric, reaching it through a tile tap in Main so it
 * gets the same intent a device would. Each test builds a fresh screen with start or open, clicks
 * its buttons, then reads the shadow player's state, the text views, the seek bar and which
 * buttons are enabled. Time passes only through advance, which runs the main looper's posted ticks
 * and moves the clock the shadow player takes its position from, so timing checks are exact.
 * Download and share write a real file under the host's external storage, checked byte for byte
 * against the song resource.
 */
package tamil.birthday.songs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CharacterTest {

    /**
     * Opens Character as a tap on the tile of song3 in Main does. The host decodes no audio, so only
     * song3's own resource is given a length: 65.4 seconds. The host's external storage lacks the
     * Android/data folder that a device has, so it is made here.
     */
    private ActivityController<Character> start() {
        // Done before launch so the folder is there when a test first copies; the download test
        // deletes it itself when it needs it gone.
        download().getParentFile().mkdirs();
        // The second MediaInfo argument is the preparation delay; zero lets prepare finish at
        // once.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://tamil.birthday.songs/" + R.raw.song3),
                new MediaInfo(65400, 0));
        Main main = MainTest.launch();
        // bt_13 is the third tile, which MainTest's order maps to song3.
        main.findViewById(R.id.bt_13).performClick();
        // Main's start request is recorded, not run, so the recorded intent with its song extra is
        // replayed here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup runs create, start and resume and makes the view visible, so buttons can be
        // clicked straight away.
        return Robolectric.buildActivity(Character.class, intent).setup();
    }

    private Character open() {
        return start().get();
    }

    private static void click(Character character, int id) {
        character.findViewById(id).performClick();
    }

    private static MediaPlayer player(Character character) {
        // The field is cleared on stop, so tests that check a released player grab it first.
        return ReflectionHelpers.getField(character, "mPlayer");
    }

    private static String text(Character character, int id) {
        return ((TextView) character.findViewById(id)).getText().toString();
    }

    private static void assertButtons(Character character, boolean play, boolean pause,
                                      boolean resume, boolean stop) {
        assertEquals(play, character.findViewById(R.id.btn_play).isEnabled());
        assertEquals(pause, character.findViewById(R.id.btn_pause).isEnabled());
        assertEquals(resume, character.findViewById(R.id.btn_resume).isEnabled());
        assertEquals(stop, character.findViewById(R.id.btn_stop).isEnabled());
    }

    private static void advance(long millis) {
        // Runs every message due within the span and moves the clock by it; zero runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static File download() {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/song3.mp3");
    }

    private static void grantWrite(Character character) {
        // Granted on the application's shadow, so the activity's permission checks see it.
        shadowOf(character.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void playStartsTheSongAndFillsTimesAndSeekBar() {
        Character character = open();
        // Before play, only the play button is enabled.
        assertButtons(character, true, false, false, false);

        click(character, R.id.btn_play);

        assertEquals(State.STARTED, shadowOf(player(character)).getState());
        // 65400 ms is shown cut to whole seconds: 65.
        assertEquals("65 seconds", text(character, R.id.tv_duration));
        assertEquals("0 seconds", text(character, R.id.tv_pass));
        assertEquals("65 seconds", text(character, R.id.tv_due));
        // The bar counts 10 ms steps: 65400 / 10 = 6540.
        assertEquals(6540, ((SeekBar) character.findViewById(R.id.seek_bar)).getMax());
        assertButtons(character, false, true, false, true);
    }

    @Test
    public void pauseHoldsThePlaceAndResumeGoesOn() {
        Character character = open();
        click(character, R.id.btn_play);
        advance(10200);

        click(character, R.id.btn_pause);
        assertEquals(State.PAUSED, shadowOf(player(character)).getState());
        assertButtons(character, true, false, true, false);
        advance(5000);
        // 10200 ms played gives 10; 65400 − 10200 = 55200 gives 55; five paused seconds change
        // neither.
        assertEquals("10 seconds", text(character, R.id.tv_pass));
        assertEquals("55 seconds", text(character, R.id.tv_due));

        click(character, R.id.btn_resume);
        assertEquals(State.STARTED, shadowOf(player(character)).getState());
        // Unlike after play, play stays enabled once resumed.
        assertButtons(character, true, true, false, true);
        advance(5000);
        // 10200 + 5000 = 15200 ms, shown as 15.
        assertEquals("15 seconds", text(character, R.id.tv_pass));
    }

    @Test
    public void stopReleasesThePlayer() {
        Character character = open();
        click(character, R.id.btn_play);
        // Taken before stop, since stop clears the field.
        MediaPlayer player = player(character);

        click(character, R.id.btn_stop);

        // END is the state the shadow player enters on release.
        assertEquals(State.END, shadowOf(player).getState());
        assertNull(player(character));
        assertButtons(character, true, false, false, false);
    }

    @Test
    public void userDragSeeksAndTheBarFollowsPlayback() {
        Character character = open();
        click(character, R.id.btn_play);
        SeekBar seekBar = (SeekBar) character.findViewById(R.id.seek_bar);

        advance(2000);
        // Ticks set progress to position / 10, so 2000 ms gives at least 200.
        assertEquals(player(character).getCurrentPosition() / 10, seekBar.getProgress());
        assertTrue(seekBar.getProgress() >= 200);

        // A user change of 4000 steps seeks to 4000 × 10 = 40000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 4000, true);
        // A zero-length idle runs the seek without moving the clock, so the position stays exactly
        // 40000.
        advance(0);
        assertEquals(40000, player(character).getCurrentPosition());

        // The bar's own ticks set its progress without seeking the player.
        seekBar.setProgress(100);
        advance(0);
        assertEquals(40000, player(character).getCurrentPosition());
        advance(1000);
        assertEquals(player(character).getCurrentPosition() / 10, seekBar.getProgress());
        // The next tick overwrites the 100: 40000 + 1000 ms gives 4100.
        assertTrue(seekBar.getProgress() >= 4100);
    }

    @Test
    public void downloadCopiesTheSongOnlyWithWritePermission() throws Exception {
        Character character = open();

        // Without the permission the click asks for it instead of copying.
        click(character, R.id.download);
        assertFalse(download().exists());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(character).getLastRequestedPermission().requestedPermissions[0]);

        grantWrite(character);
        // Removes the empty folder made in start, so the copy's target folder is missing.
        download().getParentFile().delete();
        click(character, R.id.download);
        assertFalse(download().exists());
        // With the folder missing the copy neither creates it nor shows a toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        download().getParentFile().mkdirs();
        click(character, R.id.download);
        // The resource path is read relative to the working directory the tests run in.
        assertArrayEquals(Files.readAllBytes(new File("src/main/res/raw/song3.mp3").toPath()),
                Files.readAllBytes(download().toPath()));
        assertEquals("Download success !!  path " + download(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheCopiedSong() throws Exception {
        Character character = open();
        grantWrite(character);

        click(character, R.id.SHARE);

        // Share copies the song to the same download file before sending.
        assertTrue(download().exists());
        Intent chooser = shadowOf(character).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Reading the URI through the resolver gives the copied bytes, so it points at that file.
        assertArrayEquals(Files.readAllBytes(download().toPath()),
                character.getContentResolver().openInputStream(stream).readAllBytes());
    }

    @Test
    public void backStopsPlaybackAndCloses() {
        Character character = open();
        click(character, R.id.btn_play);
        MediaPlayer player = player(character);

        // Back alone must stop playback; no stop click comes first.
        character.onBackPressed();

        assertEquals(State.END, shadowOf(player).getState());
        assertTrue(character.isFinishing());
    }

    @Test
    public void destroyWhilePlayingReleasesThePlayerAndStopsTheTicks() {
        ActivityController<Character> controller = start();
        Character character = controller.get();
        click(character, R.id.btn_play);
        MediaPlayer player = player(character);
        // Handler and ticking runnable are taken before teardown, which may clear them.
        Handler handler = ReflectionHelpers.getField(character, "mHandler");
        Runnable ticks = ReflectionHelpers.getField(character, "mRunnable");

        // Runs the lifecycle in the order a device uses when leaving the screen.
        controller.pause().stop().destroy();

        assertEquals(State.END, shadowOf(player).getState());
        // No pending post of the runnable means no tick can reach the released player.
        assertFalse(handler.hasCallbacks(ticks));
    }
}
