/*
 * Drives one shared Android MediaPlayer for music, addressed by a file path or an asset name. play
 * reuses the player while the path is unchanged and otherwise builds a new one through
 * createMediaplayer. stop, pause, resume and rewind act on that same player, and _isPaused records
 * a pause separately from the player's own state. The volume is clamped and remembered so that
 * each newly built player starts at the last level set, and setContext must come first for asset
 * names to load.
 */
package com.belnoza.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileInputStream;

public class YMediaPlayer
{
	private static Context _context = null;
	private static MediaPlayer _mediaPlayer = null;
	/**
	 * Both channels start at 0.65, and setVolume always sets them together.
	 */
	private static float _leftVolume = 0.65f;
	private static float _rightVolume = 0.65f;
	private static boolean _isPaused = false;
	private static boolean _isLoop = false;
	private static String _currentPath = null;
	private static int PLAYSTATE_STOPPED = 1;
	private static int PLAYSTATE_PAUSED = 2;
	private static int PLAYSTATE_PLAYING = 3;

	public static boolean isPlaying()
	{
		return _mediaPlayer != null && _mediaPlayer.isPlaying();
	}
	public static int getPlaystatus()
	{
		// A pause takes precedence: a paused player reports PAUSED even though isPlaying is false.
		return _isPaused ? PLAYSTATE_PAUSED : (isPlaying() ? PLAYSTATE_PLAYING : PLAYSTATE_STOPPED);
	}
	public static void play(String path, boolean isLoop)
	{
		// A null path releases the player but leaves _currentPath and _isPaused as they were.
		if (path == null) {
			if (_mediaPlayer != null) {
				_mediaPlayer.release();
				_mediaPlayer = null;
			}
			return;
		}
		// A player is built when none exists or no path has loaded yet, and _currentPath is
		// recorded only when the build succeeds.
		if (_currentPath == null || _mediaPlayer == null) {
			if (_mediaPlayer != null) {
				_mediaPlayer.release();
				_mediaPlayer = null;
			}
			_mediaPlayer = createMediaplayer(path);
			if (_mediaPlayer != null) {
				_currentPath = path;
			}
		} else if (!_currentPath.equals(path)) {
			// A different path replaces the player, and _currentPath takes the new path even if
			// the build returned null.
			if (_mediaPlayer != null) {
				_mediaPlayer.release();
				_mediaPlayer = null;
			}
			_mediaPlayer = createMediaplayer(path);
			_currentPath = path;
		}

		if (_mediaPlayer == null)
		{
			Log.e("YMediaPlayer", "play: media player is null");
		}
		else
		{
			try {
				// Every branch ends with playback from the start: a paused player is rewound and
				// restarted, a playing one is rewound in place, and a stopped or new one is
				// started.
				if (_isPaused)
				{
					_mediaPlayer.seekTo(0);
					_mediaPlayer.start();
				}
				else if (_mediaPlayer.isPlaying())
				{
					_mediaPlayer.seekTo(0);
				}
				else
				{
					_mediaPlayer.start();
				}
				_mediaPlayer.setLooping(isLoop);
				_isPaused = false;
				_isLoop = isLoop;
			} catch (Exception e) {
				// If the player throws, the error is logged and _isPaused and _isLoop keep their
				// old values.
				Log.e("YMediaPlayer", "error state");
			}
		}
	}

	public static void stop()
	{
		if (_mediaPlayer != null)
		{
			// A released MediaPlayer cannot be started again, so stop builds a fresh prepared
			// player for the same path, ready for the next play.
			_mediaPlayer.release();
			_mediaPlayer = createMediaplayer(_currentPath);
			_isPaused = false;
		}
	}

	public static void pause()
	{
		if (_mediaPlayer != null && _mediaPlayer.isPlaying())
		{
			_mediaPlayer.pause();
			_isPaused = true;
		}
	}

	public static void resume()
	{
		if (_mediaPlayer != null && _isPaused)
		{
			_mediaPlayer.start();
			_isPaused = false;
		}
	}

	public static void rewind()
	{
		if (_mediaPlayer != null)
		{
			// Replays the current path with the last loop setting, which restarts playback from
			// position zero through play.
			play(_currentPath, _isLoop);
		}
	}

	public static void release()
	{
		if (_mediaPlayer != null)
		{
			_mediaPlayer.release();
			_mediaPlayer = null;
		}
	}

	public static float getVolume()
	{
		// Reports 0 when no player exists, and the stored level otherwise.
		return _mediaPlayer != null ? _leftVolume : 0.0f;
	}

	public static void setVolume(float vol)
	{
		// Clamped to the range 0 to 1; e.g. 1.5 becomes 1.0 and -0.2 becomes 0.
		if (vol <= 0.0f)
			vol = 0.0f;
		else if (vol > 1.0f)
			vol = 1.0f;
		if (_mediaPlayer != null)
			_mediaPlayer.setVolume(vol, vol);
		// Stored even without a player, so the next createMediaplayer applies it.
		_leftVolume = vol;
		_rightVolume = vol;
	}

	public static void setContext(Context context)
	{
		_context = context;
	}

	private static MediaPlayer createMediaplayer(String path) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			// A path starting with "/" is read from the file system, and any other path is opened
			// as an asset of _context. With no context set, no data source is given, prepare
			// throws, and null is returned.
			if (path.startsWith("/")) {
				try (FileInputStream fis = new FileInputStream(path)) {
					mediaPlayer.setDataSource(fis.getFD());
				}
			} else {
				if (_context != null) {
					try (AssetFileDescriptor assetFileDescriptor = _context.getAssets().openFd(path)) {
						mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
								assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
					}
				}
			}

			mediaPlayer.prepare();
			// Applies the remembered volume so the new player matches the last setVolume.
			mediaPlayer.setVolume(_leftVolume, _rightVolume);

		} catch (Exception e) {
			// Any failure releases the player and yields null, which callers check.
			mediaPlayer.release();
			mediaPlayer = null;
			Log.e("YMediaPlayer","error: "+e.getMessage(), e);
		}
		return mediaPlayer;
	}
};
