/*
 * Tests YMediaPlayer, a single static music player. play opens a file path or a bare name read
 * through the context, or releases the player when given null, and getPlaystatus reads 1 for
 * stopped, 2 for paused and 3 for playing. Playing the same path again rewinds the existing
 * player, while a different path replaces it. Volume is clamped to the range 0 to 1 and carries
 * over to the next player, and getVolume reads 0 when there is no player. Robolectric's shadow
 * player supplies position and volume, and time moves by idling the main looper.
 */
package com.belnoza.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class YMediaPlayerTest {
    private String first;
    private String second;

    @Before
    public void setUp() throws Exception {
        // Media info as a device would find it in the file: one minute long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        YMediaPlayer.setContext(RuntimeEnvironment.getApplication());
        // play(null) releases any player an earlier test left in the static field, so each test
        // starts with none.
        YMediaPlayer.play(null, false);
        YMediaPlayer.setVolume(0.65f);
        first = file("first");
        second = file("second");
    }

    /**
     * Writes 64 zero bytes to a temporary .ogg file so the path exists on disk. Its one-minute
     * length comes from the media info provider, not from the bytes.
     */
    private static String file(String name) throws Exception {
        File file = File.createTempFile(name, ".ogg");
        Files.write(file.toPath(), new byte[64]);
        return file.getAbsolutePath();
    }

    /**
     * Reads the current player from YMediaPlayer's static _mediaPlayer field, so tests can compare
     * instances and read the player's shadow.
     */
    private static MediaPlayer player() {
        return ReflectionHelpers.getStaticField(YMediaPlayer.class, "_mediaPlayer");
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playRestartsTheSamePathReplacesAnotherAndNullReleases() {
        YMediaPlayer.play(first, false);
        assertEquals(3, YMediaPlayer.getPlaystatus());
        MediaPlayer player = player();
        idle(1000);
        YMediaPlayer.play(first, false);
        // For the same path the player object is kept, and after idling its position is back to 0
        // from 1000 ms.
        assertSame(player, player());
        idle(0);
        assertEquals(0, player.getCurrentPosition());

        YMediaPlayer.play(second, false);
        assertNotSame(player, player());
        assertEquals(3, YMediaPlayer.getPlaystatus());

        YMediaPlayer.play(null, false);
        assertEquals(1, YMediaPlayer.getPlaystatus());
        // After release, getVolume reports 0.
        assertEquals(0f, YMediaPlayer.getVolume(), 0f);
        YMediaPlayer.play(second, false);
        assertEquals(3, YMediaPlayer.getPlaystatus());
    }

    @Test
    public void pauseResumeStopAndRewind() {
        YMediaPlayer.play(first, true);
        YMediaPlayer.pause();
        assertEquals(2, YMediaPlayer.getPlaystatus());
        YMediaPlayer.resume();
        assertEquals(3, YMediaPlayer.getPlaystatus());
        YMediaPlayer.stop();
        assertEquals(1, YMediaPlayer.getPlaystatus());
        YMediaPlayer.play(first, false);
        assertEquals(3, YMediaPlayer.getPlaystatus());
        // play with loop set to false after stop clears looping, even though the first play asked
        // for it.
        assertFalse(player().isLooping());

        YMediaPlayer.play(first, true);
        idle(1000);
        YMediaPlayer.rewind();
        idle(0);
        // rewind seeks back to 0 and keeps the looping flag that play set.
        assertEquals(0, player().getCurrentPosition());
        assertTrue(player().isLooping());
    }

    @Test
    public void volumeIsClampedAndCarriesOverToANewPlayer() {
        assertEquals(0f, YMediaPlayer.getVolume(), 0f);
        YMediaPlayer.play(first, false);
        YMediaPlayer.setVolume(2f);
        assertEquals(1f, YMediaPlayer.getVolume(), 0f);
        YMediaPlayer.setVolume(-1f);
        // 2 is clamped to 1 and -1 to 0, as the shadow's left channel shows.
        assertEquals(0f, shadowOf(player()).getLeftVolume(), 0f);
        YMediaPlayer.setVolume(0.3f);
        YMediaPlayer.play(second, false);
        // The 0.3 set on the first player reaches the new player's right channel, so volume
        // survives a replacement.
        assertEquals(0.3f, shadowOf(player()).getRightVolume(), 0f);
    }

    @Test
    public void assetNameIsReadThroughTheContextAndAnUnreadableFileLeavesStatus1() {
        YMediaPlayer.play("music.wav", false);
        assertEquals(3, YMediaPlayer.getPlaystatus());
        // A missing absolute path cannot be opened and leaves status 1 without throwing.
        YMediaPlayer.play("/no/such/music.ogg", false);
        assertEquals(1, YMediaPlayer.getPlaystatus());
    }
}
