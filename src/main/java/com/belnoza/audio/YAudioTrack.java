/*
 * Wraps a static-mode Android AudioTrack that holds one fully preloaded PCM clip, and tracks
 * playback by elapsed wall-clock time instead of asking the track. The constructor works out the
 * clip length in milliseconds, play records a start tick, and getPlayState compares the time since
 * then with that length. Data must be written with write before the first play, because a static
 * track plays only what is already in its buffer.
 */
package com.belnoza.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

class YAudioTrack
{
	public AudioTrack m_track;
	private long m_audioTime;
	private long m_startPlayTick;
	private boolean m_isFirstPlay;
	/**
	 * Visible to the package so YAudioTracks can report it for empty slots.
	 */
	static int PLAYSTATE_NONE		= 0;
	private static int PLAYSTATE_STOPPED	= 1;
	private static int PLAYSTATE_PAUSED		= 2;
	private static int PLAYSTATE_PLAYING	= 3;
	private static final long NANOSECONDSPERMILLISECOND = 1000000;

	public YAudioTrack(int sampleRate, int channelConfig, int fmt, int datalen) {
		m_track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, fmt, datalen, AudioTrack.MODE_STATIC);
		int channels = (channelConfig == AudioFormat.CHANNEL_CONFIGURATION_MONO ? 1 : 2);
		// Clip length in ms is bytes / (rate × channels × bytes per sample) × 1000; e.g. 88200
		// bytes of 16-bit stereo at 22050 Hz gives 88200 / 88200 × 1000 = 1000 ms.
		m_audioTime = (long) ((datalen / ((float) sampleRate * channels * (fmt == AudioFormat.ENCODING_PCM_16BIT ? 2 : 1))) * 1000.0f);
		m_isFirstPlay = true;
	}

	public int write(byte[] data, int len)
	{
		return m_track.write(data, 0, len);
	}
	public int getPlayState()
	{
	    // Before the first play no start tick has been taken, so the clip reports stopped.
	    if (m_isFirstPlay)
            return PLAYSTATE_STOPPED;

		long nowTick = System.nanoTime();
		long playedTime = (nowTick - m_startPlayTick) / NANOSECONDSPERMILLISECOND;
		// Once the elapsed time passes the clip length, the track is stopped, so the next play
		// takes the STOPPED branch.
		if (playedTime > m_audioTime)
		{
            m_track.stop();
			return PLAYSTATE_STOPPED;
		}
		return PLAYSTATE_PLAYING;
	}

	public void play()
	{
		// Stopping and calling reloadStaticData rewinds the static buffer, so a paused or playing
		// clip restarts from its first sample.
		switch (m_track.getPlayState())
		{
			case AudioTrack.PLAYSTATE_PAUSED:
				m_track.stop();
				m_track.reloadStaticData();
				m_track.play();
				break;
			case AudioTrack.PLAYSTATE_PLAYING:
				m_track.stop();
				m_track.reloadStaticData();
				m_track.play();
				break;
			case AudioTrack.PLAYSTATE_STOPPED:
			    // On the first play the freshly written data is already at its start, so no reload
			    // is needed.
			    if (!this.m_isFirstPlay) {
			        m_track.reloadStaticData();
                }
				m_track.play();
				break;
		}

		if (m_isFirstPlay)
		    m_isFirstPlay = false;
		// The tick resets on every play, so getPlayState measures from the latest restart.
		m_startPlayTick = System.nanoTime();
	}

	public void setVol(float vol)
	{
		// vol scales the maximum gain, so 0.5 gives half of getMaxVolume.
		float finalvol = AudioTrack.getMaxVolume() * vol;
        m_track.setVolume(finalvol);
	}

	public void stop() {
		m_track.stop();
		m_startPlayTick = 0;
	}

	public void release()
	{
		m_track.release();
	}
};
