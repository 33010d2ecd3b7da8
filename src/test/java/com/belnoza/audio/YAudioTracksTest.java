/*
 * Exercises YAudioTracks, a static table of numbered slots that each hold a sound built from raw
 * PCM. createSoundBuffer takes the first free slot or returns a negative code, and play, stop,
 * setVolume, release and getPlayState act on a slot by its index. Play states use AudioTrack's
 * numbers, 1 for stopped and 3 for playing, while a free slot or an out-of-range index reads 0.
 * Time moves by idling the main looper, which is how a playing sound returns to stopped once its
 * length has passed.
 */
package com.belnoza.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class YAudioTracksTest {
    /** One second of 16-bit mono sound at 8000 Hz. */
    private final byte[] pcm = new byte[16000];

    @Before
    public void releaseAll() {
        // Slots are static and outlive each test, so all of them (0 to 127) are freed before every
        // test.
        for (int i = 0; i < 128; i++) {
            YAudioTracks.release(i);
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Reads the left volume of the track stored in the slot's entry of the static _tracks array,
     * reaching through its m_track field by reflection.
     */
    private static float volume(int slot) {
        Object track = ((Object[]) ReflectionHelpers.getStaticField(YAudioTracks.class, "_tracks"))[slot];
        return ReflectionHelpers.getField(ReflectionHelpers.getField(track, "m_track"), "mLeftVolume");
    }

    @Test
    public void soundPlaysForItsLengthThenStops() {
        int slot = YAudioTracks.createSoundBuffer(1, 8000, 16, pcm, pcm.length, 0.5f);
        assertEquals(0, slot);
        assertEquals(0.5f, volume(slot), 0f);
        assertEquals(1, YAudioTracks.getPlayState(slot));
        YAudioTracks.play(slot);
        assertEquals(3, YAudioTracks.getPlayState(slot));
        // 16000 bytes at 16-bit mono and 8000 Hz last one second: at 900 ms the sound still plays,
        // and at 1100 ms it has stopped.
        idle(900);
        assertEquals(3, YAudioTracks.getPlayState(slot));
        idle(200);
        assertEquals(1, YAudioTracks.getPlayState(slot));

        YAudioTracks.play(slot);
        idle(500);
        // Playing again at 500 ms restarts the length. 900 ms later is 1400 ms after the first
        // play but only 900 ms after this one, so the sound still plays.
        YAudioTracks.play(slot);
        idle(900);
        assertEquals(3, YAudioTracks.getPlayState(slot));
        YAudioTracks.stop(slot);
        assertEquals(1, YAudioTracks.getPlayState(slot));
        YAudioTracks.setVolume(slot, 0.25f);
        assertEquals(0.25f, volume(slot), 0f);
        YAudioTracks.release(slot);
        assertEquals(0, YAudioTracks.getPlayState(slot));
    }

    @Test
    public void slotsAreTakenInOrderAndReusedAfterRelease() {
        assertEquals(0, YAudioTracks.createSoundBuffer(2, 8000, 8, pcm, pcm.length, 1f));
        assertEquals(1, YAudioTracks.createSoundBuffer(1, 8000, 8, pcm, pcm.length, 1f));
        YAudioTracks.release(0);
        // The released slot 0 is reused before slot 2, and slot 1 stays taken.
        assertEquals(0, YAudioTracks.createSoundBuffer(1, 8000, 16, pcm, pcm.length, 1f));
        assertEquals(2, YAudioTracks.createSoundBuffer(1, 8000, 16, pcm, pcm.length, 1f));
    }

    @Test
    public void badFormatOrShortDataTakesNoSlot() {
        // Three channels or 24 bits give -4, and a length 2 bytes past the array gives -5. None of
        // these takes a slot, so the next valid buffer still gets slot 0.
        assertEquals(-4, YAudioTracks.createSoundBuffer(3, 8000, 16, pcm, pcm.length, 1f));
        assertEquals(-4, YAudioTracks.createSoundBuffer(1, 8000, 24, pcm, pcm.length, 1f));
        assertEquals(-5, YAudioTracks.createSoundBuffer(1, 8000, 16, pcm, pcm.length + 2, 1f));
        assertEquals(0, YAudioTracks.createSoundBuffer(1, 8000, 16, pcm, pcm.length, 1f));
    }

    @Test
    public void indexesOutOfRangeOrEmptyDoNothing() {
        // -1 and 128 lie outside the table and 5 is an empty slot; every call on them must do
        // nothing and read state 0.
        for (int index : new int[] {-1, 5, 128}) {
            YAudioTracks.play(index);
            YAudioTracks.stop(index);
            YAudioTracks.setVolume(index, 1f);
            YAudioTracks.release(index);
            assertEquals(0, YAudioTracks.getPlayState(index));
        }
    }
}
