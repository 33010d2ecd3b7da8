/*
 * Keeps a fixed table of up to 128 preloaded sound clips and hands callers integer handles that
 * are slot indexes. createSoundBuffer checks the format, builds a YAudioTrack, writes the whole
 * clip into it and stores it in the lowest free slot. The other methods look the handle up, do
 * nothing for an out-of-range index or an empty slot, and otherwise forward to the track. Negative
 * results from createSoundBuffer are error codes, not handles, and release frees a slot for reuse.
 */
package com.belnoza.audio;

import android.media.AudioFormat;

public class YAudioTracks
{
	/**
	 * Error codes are negative so they never collide with a valid slot index from 0 to 127.
	 */
	private static int NO_FREE_SOUNDBUFFER = -1;
	private static int NEW_AUDIOTRACK_FAILED = -2;
	private static int LOAD_WAVEFILE_FAILED = -3;
	private static int WAVE_FORMAT_ERROR = -4;
	private static int WRITE_AUDIODATA_FAILED = -5;
	private static int MAX_TRACKS_COUNT = 128;
	/**
	 * Shared static table in which a null entry marks a free slot.
	 */
	private static YAudioTrack[] _tracks = new YAudioTrack[MAX_TRACKS_COUNT];

    public static int createSoundBuffer(int channels, int sampleRate, int bits, byte[] audioData, int datalen, float vol)
    {
	    int index = -1;
	    // The scan takes the lowest free index, so a released slot is reused first; e.g. with
	    // slots 0 to 2 taken and 1 released, the next buffer gets 1.
	    for (int i = 0; i < MAX_TRACKS_COUNT; i++)
        {
            if (_tracks[i] == null)
            {
                index = i;
                break;
            }
        }

        if (index == -1)
        {
	        return NO_FREE_SOUNDBUFFER;
        }

        int channelConfig = 0;
        // Only mono and stereo are accepted; any other count returns WAVE_FORMAT_ERROR before a
        // track is made.
        switch (channels)
        {
            case 1:
                channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
                break;
            case 2:
                channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
                break;
            default:
                return WAVE_FORMAT_ERROR;
        }

        int format = AudioFormat.ENCODING_PCM_8BIT;
        // Only 8-bit and 16-bit PCM are accepted.
        switch (bits)
        {
            case 8:
                format = AudioFormat.ENCODING_PCM_8BIT;
                break;
            case 16:
                format = AudioFormat.ENCODING_PCM_16BIT;
                break;
            default:
                return WAVE_FORMAT_ERROR;
        }

        YAudioTrack track = new YAudioTrack(sampleRate, channelConfig, format, datalen);
        if (track == null)
        {
	        return NEW_AUDIOTRACK_FAILED;
        }

        // The whole clip must go in with one write; a short write or an error code releases the
        // track and leaves the slot free.
        int writeret = track.write(audioData, datalen);
        if (writeret != datalen)
        {
            track.release();
	        return WRITE_AUDIODATA_FAILED;
        }

        track.setVol(vol);

        // The slot is filled only after every check passes, so a failed creation never occupies
        // the table.
        _tracks[index] = track;
	    return index;
    }

	public static void setVolume(int index, float vol)
	{
		if (index < 0 || index >= MAX_TRACKS_COUNT)
			return;
		YAudioTrack track = _tracks[index];
		if (track != null)
			track.setVol(vol);
	}

	public static int getPlayState(int index)
	{
		// An out-of-range index or empty slot reports PLAYSTATE_NONE.
		int state = YAudioTrack.PLAYSTATE_NONE;
		if (index < 0 || index >= MAX_TRACKS_COUNT)
			return state;
		YAudioTrack track = _tracks[index];
		if (track != null)
			state = track.getPlayState();
		return state;
	}

	public static void play(int index)
	{
		if (index < 0 || index >= MAX_TRACKS_COUNT)
			return;
		YAudioTrack track = _tracks[index];
		if (track != null)
			track.play();
	}

	public static void stop(int index)
	{
		if (index < 0 || index >= MAX_TRACKS_COUNT)
			return;
		YAudioTrack track = _tracks[index];
		if (track != null)
			track.stop();
	}

	public static void release(int index)
	{
		if (index < 0 || index >= MAX_TRACKS_COUNT)
			return;
		YAudioTrack track = _tracks[index];
		if (track != null)
			track.release();
		// The slot is cleared even when it was already empty, so a second release of the same
		// index does nothing.
		_tracks[index] = null;
	}
};
