package com.elnotra.plugin.videoplayer.ui.view;

import android.support.v4.content.LocalBroadcastManager;

import com.elnotra.plugin.videoplayer.DimenIds;
import com.elnotra.plugin.videoplayer.LayoutIds;
import com.elnotra.plugin.videoplayer.RawIds;
import com.elnotra.plugin.videoplayer.ViewIds;
import com.elnotra.plugin.videoplayer.view.BitmapCache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

/**
 * A view containing controls for a MediaPlayer: a "Play/Pause" button and a
 * progress slider. It takes care of synchronizing the controls with the state
 * of the MediaPlayer.
 */


public class VideoClipControllerView extends FrameLayout implements MediaPlayer.OnCompletionListener
{
	MediaController.MediaPlayerControl mediaPlayer;
	private boolean playing = false;
	private Runnable progressUpdater = new ProgressUpdater(this);
	/**
	 * While true, updateProgress leaves the seek bar and time text untouched.
	 */
	boolean dragging;
	/**
	 * Blocks both progress and play-button refreshes. It is cleared by togglePlayPause and
	 * startUpdates.
	 */
	boolean ignoreUpdates;
	Handler handler;
	
	SeekBar seekBar;
	
	ImageButton playPauseButton;
	TextView timeView;
	
	private Formatter formatter;
	private StringBuilder formatBuilder;	
	ClipActionListener controlListener;
	
	private BroadcastReceiver clipReceiver;
	
	private ClipActionListener detachedListener;
	
	BitmapCache imageHelper;
	
	private SeekBar.OnSeekBarChangeListener seekListener = new ClipSeekBarListener(this);
	
	
	public VideoClipControllerView(Context context) {
		super(context);
		initView();
	}

	public VideoClipControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public VideoClipControllerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	   /**
	    * Drops the milliseconds. 3725000 ms gives 1:02:05 and 65000 ms gives 01:05; hours never
	    * wrap. Uses the shared formatBuilder, which is cleared first, so calls must stay on one
	    * thread.
	    */
	   final String formatTime(int timeMs) {
	        int totalSeconds = timeMs / 1000;
	        int seconds = totalSeconds % 60;
	        int minutes = (totalSeconds / 60) % 60;
	        int hours = totalSeconds / 3600;

	        formatBuilder.setLength(0);
	        if (hours > 0) {
	            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
	        } else {
	            return formatter.format("%02d:%02d", minutes, seconds).toString();
	        } 

	 }
	
	
	private void initView()
	{
		LayoutInflater inflate = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(LayoutIds.media_controller, null);
		addView(view);
		
		// Must exist before the thumb and button icons below are scaled. It is cleared on detach.
		imageHelper = new BitmapCache();
		
		playPauseButton = (ImageButton)view.findViewById(ViewIds.button_play_pause);
		if (playPauseButton != null) {
			playPauseButton.requestFocus();
			playPauseButton.setOnClickListener(new ClipClickListener(this));
		}

		seekBar = (SeekBar)view.findViewById(ViewIds.mediacontroller_progress);
		if (seekBar != null) {
			seekBar.setOnSeekBarChangeListener(seekListener);
			seekBar.setThumb(new BitmapDrawable(getResources(),imageHelper.getScaledBitmap(
					this.getContext(),
					RawIds.player_thumb,
					this.getResources().getDimensionPixelOffset(
							DimenIds.multimedia_history_player_thumbbutton_icon_size),
							this.getResources().getDimensionPixelOffset(
									DimenIds.multimedia_history_player_thumbbutton_icon_size)
							)));
			// A range of 0 to 1000 gives 0.1% steps. updateProgress scales both the position and
			// the buffer percentage to this range.
			seekBar.setMax(1000);
	        
		}

        timeView = (TextView)view.findViewById(ViewIds.time_current);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        
        // Registered here and again on each attach, and unregistered in onDetachedFromWindow.
        clipReceiver = new PlaybackCompletedReceiver(this);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elnotra.plugin.videoplayer.ACTION_CLIP_PLAYBACK_COMPLETED");

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(clipReceiver, filter);
		
	}
	
	
	/**
	 * Returns the position in ms, or 0 when there is no player, a drag is in progress or updates
	 * are ignored. For example, 30000 of 120000 ms sets progress 250, and a 40% buffer sets
	 * secondary progress 400.
	 */
	final int updateProgress() {
		
		int position = 0;
		
        if (mediaPlayer == null || dragging || ignoreUpdates) {
        	return 0;
        }
        
        position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        
        if (seekBar != null) {
            // A duration of 0 or less leaves the progress as it was instead of dividing by zero.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                seekBar.setProgress( (int) pos);
            }
            final int percent = mediaPlayer.getBufferPercentage();
            seekBar.setSecondaryProgress(percent * 10);
        }

        if (timeView != null) {
        	timeView.setText(formatTime(position));
        }
       
		return position;
	}
	
	
	/**
	 * Shows the pause icon while playing and the play icon otherwise, then caches the state that
	 * isPlaying() reports.
	 */
	final void updatePlayButton() {
		
		if (playPauseButton == null || mediaPlayer == null || ignoreUpdates) {
			return;
		}
		
		if (mediaPlayer.isPlaying())
		{
			playPauseButton.setImageBitmap(imageHelper.getScaledBitmap(
					this.getContext(),
					RawIds.player_pause,
					this.getResources().getDimensionPixelOffset(
							DimenIds.multimedia_history_button_icon_size),
							this.getResources().getDimensionPixelOffset(
									DimenIds.multimedia_history_button_icon_size)));
		} else {
			playPauseButton.setImageBitmap(imageHelper.getScaledBitmap(
					this.getContext(),
					RawIds.player_play,
					this.getResources().getDimensionPixelOffset(
							DimenIds.multimedia_history_button_icon_size),
							this.getResources().getDimensionPixelOffset(
									DimenIds.multimedia_history_button_icon_size)));
		}
		
		playing = mediaPlayer.isPlaying();

	}

	final void togglePlayPause()
	{
		if (mediaPlayer != null) {
			// Cleared before switching so that updatePlayButton is not skipped.
			ignoreUpdates = false;
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			} else {
				mediaPlayer.start();
			}
			updatePlayButton();
			
			if (controlListener != null) {
				controlListener.onAction();
			}
		}
	}

	
	/**
	 * Stops polling and shows an idle, disabled controller. It dereferences seekBar and
	 * playPauseButton without a check, so both must exist in the layout.
	 */
	public void reset() {
		
		if (handler != null) {
			handler.removeCallbacks(progressUpdater);
		}
		
		seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        
        
        if (timeView != null) {
        	timeView.setText(formatTime(0));	
        }
        
    	playPauseButton.setImageBitmap(imageHelper.getScaledBitmap(
				this.getContext(),
				RawIds.player_play,
				this.getResources().getDimensionPixelOffset(
						DimenIds.multimedia_history_button_icon_size),
						this.getResources().getDimensionPixelOffset(
								DimenIds.multimedia_history_button_icon_size)));
    	this.setVisibility(View.VISIBLE);
    	setEnabled(false);

	}
	
	
	/**
	 * Drops both the player and the handler. Progress resumes only after setMediaPlayer and
	 * startUpdates, which creates a new Handler.
	 */
	public void release() {
		
		seekBar.setProgress(0);
        
        if (timeView != null) {
        	timeView.setText(formatTime(0));	
        }
        
        mediaPlayer = null;
    	if (handler != null) {
			handler.removeCallbacks(progressUpdater);
		}
    	handler = null;
    	
    	setEnabled(false);
    	setVisibility(View.GONE);
    			
	}
	
	
	public void startUpdates() {
		setEnabled(true);
		if (ignoreUpdates) {
			ignoreUpdates = false;
		}

		// new Handler() binds to the calling thread's looper, so this must run on the UI thread.
		// Only the first tick, after 100 ms, is posted here.
		handler = new Handler();
		handler.postDelayed(progressUpdater, 100);
	}
	
	
	public void stopUpdates() {
		setEnabled(false);
		if (handler != null) {
			handler.removeCallbacks(progressUpdater);
		}
	}

	/**
	 * The order matters: setEnabled(true) also enables the seek bar, so the seek bar is disabled
	 * afterwards to leave only the button active.
	 */
	public void resetControls() {
		
		if (playPauseButton != null) {
			setEnabled(true);
			seekBar.setEnabled(false);
			playPauseButton.setEnabled(true);
			playPauseButton.setImageBitmap(imageHelper.getScaledBitmap(
					this.getContext(),
					RawIds.player_play,
					this.getResources().getDimensionPixelOffset(
							DimenIds.multimedia_history_button_icon_size),
							this.getResources().getDimensionPixelOffset(
									DimenIds.multimedia_history_button_icon_size)));
		}
		
	}

	
    public boolean isDragging() {
    	return dragging;
    }
    
    public boolean isPlaying() {
    	return playing;
    }
    
	@Override
	public void onCompletion(MediaPlayer mp) {
		
	}

	@Override
	protected void onAttachedToWindow() {
		
		super.onAttachedToWindow();
		
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
		manager.unregisterReceiver(clipReceiver);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elnotra.plugin.videoplayer.ACTION_CLIP_PLAYBACK_COMPLETED");
		manager.registerReceiver(clipReceiver, filter);
		
		if (controlListener == null) {
			controlListener = detachedListener;
		}
		detachedListener = null;
	}

	@Override
	protected void onDetachedFromWindow() {
		
		super.onDetachedFromWindow();
		
		// Pairs with the registration in initView and onAttachedToWindow. Polling stops and the
		// listener is set aside until the next attach, so no callbacks reach a detached view.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(clipReceiver);
		
		if (handler != null) {
			handler.removeCallbacks(progressUpdater);
		}
		handler = null;
		detachedListener = controlListener;
		controlListener = null;
		imageHelper.clearCache();
		
	}
	
	/**
	 * Passes the state on to the button and seek bar. These are null-checked because the layout
	 * lookups may not find them.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		
		if (playPauseButton != null) {
			playPauseButton.setEnabled(enabled);
		}
		
		if (seekBar != null) {
			seekBar.setEnabled(enabled);
		}
		
		super.setEnabled(enabled);
	}

	/**
	 * Sets the view's MediaController.MediaPlayerControl instance to control.
	 * 
	 * @param player
	 *            the instance to control
	 */
	public void setMediaPlayer(MediaController.MediaPlayerControl player) {
		
		mediaPlayer = player;
        // Refreshes the icon at once; progress still waits for startUpdates.
        updatePlayButton();
        
	}
	
	public void setOnControllerActionListener(final ClipActionListener listener)
	{
		controlListener = listener;
		
	}
		
}
