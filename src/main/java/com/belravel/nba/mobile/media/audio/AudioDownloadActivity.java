/*
 * Lists downloadable audio items fetched from a server, plays a preview of the tapped item with a
 * seek bar, and saves the full file into the public ringtones directory. onCreate reads the intent
 * extras and builds the player before handing off to the base loading activity. loadWithNode wraps
 * the result in AudioDownloadData, and populate turns each item into a list row. Tapping a row
 * resets the controls and prepares the preview asynchronously; the prepared and canSeek flags then
 * gate playing and seeking. While playing, a polling thread moves the scrubber every 500 ms. A
 * download fetches the bytes on a background thread, then writes them on the UI thread and asks
 * the media scanner to index the file.
 */
package com.belravel.nba.mobile.media.audio;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.mff.national.R;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.wallpapers.Downloadable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Formatter;

public class AudioDownloadActivity extends LoadingActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener, AdapterView.OnItemClickListener

{
	/**
	 * The scrubber runs from 0 to 10000 rather than in milliseconds; populateViews sets it as the
	 * scrubber's max. For example, 30000 ms into a 120000 ms track is 30000 /
	 * 120000 * 10000 = 2500.
	 */
	private static final double PROGRESS_MAX = 10000.0;
	public static final String EXTRA_ITEM = "Audio activity extra item";
	/**
	 * Appended to the base URL in getLoadingUrl; without this extra that method returns null.
	 */
	public static final String EXTRA_PATH = "Audio activity extra path";
	public static final String EXTRA_TITLE = "Audio actiivty exta title";
	public static final String EXTRA_ANALYTICS_RES_MAJOR = "Audio Activity Resource Major";
	public static final String EXTRA_SOCIAL_DATA = "Audio activity extra social share data";
	
	private static MediaPlayer instance;
	/**
	 * Created in onCreate, released and set to null in onDestroy; the polling thread loops only
	 * while this is non-null.
	 */
	private MediaPlayer player;
	
	
	private ListView list;
	private AudioDownloadAdapter listAdapter;
	private SeekBar scrubber;
	private View buttonPlay, buttonDownload;
	private TextView description, timeElapsed, timeRemaining;
	private Downloadable selectedItem;

	private AudioDownloadData data;
	
	/**
	 * True while a finger is on the scrubber, so the polling thread does not move it under the
	 * user.
	 */
	private boolean userSeeking = false;
	/**
	 * Set true once the source is prepared and again after each seek completes; while false, user
	 * drags snap back to the playing position.
	 */
	private boolean canSeek = false;
	private String path, title;
	public String analyticsMajor;
	private File file;
	/**
	 * Reset to false on every row tap; play taps are ignored until onPrepared sets it again.
	 */
	private boolean prepared = false;
	/**
	 * Taken in onCreate and only used to log how long preparing took.
	 */
	private long start;
	/**
	 * This integer holds the last progress state that the user
	 * committed to.  When the user explicitly stops seeking,
	 * this value will be applied.
	 */
	private int targetProgress;
	
	
	/**
	 * At most one live poller: startUpdateThread interrupts any previous one before starting a new
	 * one.
	 */
	private ProgressUpdateThread updateThread;
	
	/**
	 * Stays -1 until a row is tapped.
	 */
	private int selectedItemPosition = -1;
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{

        userSeeking = false;
        canSeek = false;
        prepared = false;
        
        Intent data = getIntent();
        
        if(data.hasExtra(EXTRA_ANALYTICS_RES_MAJOR))
        {
        	analyticsMajor = data.getStringExtra(EXTRA_ANALYTICS_RES_MAJOR);
        } else
        	analyticsMajor = this.getResources().getString(R.string.analytics_res_major_ringtones);
        
        if(data.hasExtra(EXTRA_PATH))
        	path = data.getStringExtra(EXTRA_PATH);
        
        if(data.hasExtra(EXTRA_TITLE))
        	title = data.getStringExtra(EXTRA_TITLE);
        // Listeners are registered at once so prepare, error, seek and completion callbacks all
        // arrive at this activity.
        player = new MediaPlayer();
       
        player.setOnErrorListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnCompletionListener(this);
        start= System.currentTimeMillis();
        
        
        // Every field above is set before the base class runs, so anything it calls during
        // onCreate already sees path, title and the player.
        super.onCreate(savedInstanceState);
    
    }
	

	@Override
    protected void onDestroy()
    {
    	DLog.v("Calling onDestroy() in AudioActivity");
    	releaseMediaPlayer();
    	super.onDestroy();
    }
    
    /**
     * Setting the field to null also ends the polling thread's loop on its next check.
     */
    private void releaseMediaPlayer()
    {
    	if(player != null)
    	{
    		player.release();
    		player = null;
    	}
    }
    
    protected String getLoadingUrl()
    {
    	if(path != null)
    		return BaseConfig.getBaseUrl(getOverrideLeagueString()) + path;
    	return null;
    }

	@Override
	protected void loadWithNode(Node resultNode)
	{
		data = new AudioDownloadData(resultNode);
	}
	
	@Override
	protected void onResume()
	{
	    // Polling restarts only for a prepared preview that is still playing; prepared is checked
	    // first.
	    if(prepared && player.isPlaying())
	    	startUpdateThread();
	    super.onResume();
	}
	
	@Override
	protected void onPause()
	{
	    // Stops scrubber updates from being posted while the activity is in the background.
	    stopUpdateThread();
	    super.onPause();
	}
	
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		String heading;
		Intent args = getIntent();
		if(args.hasExtra(EXTRA_TITLE))
			heading = args.getStringExtra(EXTRA_TITLE);
		else
			heading = getString(R.string.ringtone_title);
		setTitle(heading);
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.audio_download_activity);

		listAdapter = new AudioDownloadAdapter(this);
		list = findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this); 
		
		timeElapsed = format.formatTextView(this, R.id.audio_time_elapsed, "00:00");
		timeRemaining = format.formatTextView(this, R.id.audio_time_remaining, "-00:00");
		scrubber = findViewById(R.id.audio_scrubber);
		DLog.v("Setting seek bar listener and seek bar max");
		scrubber.setOnSeekBarChangeListener(this);
		// The scrubber works in the 0 to 10000 scale, not in milliseconds.
		scrubber.setMax((int) PROGRESS_MAX);
		buttonPlay = findViewById(R.id.audio_button_play);
		buttonPlay.setOnClickListener(this);
		buttonDownload = findViewById(R.id.audio_button_download);
		buttonDownload.setOnClickListener(this);
	}
	
	@Override
	protected void populate()
	{
		ArrayList<AudioRow> rows = new ArrayList<AudioRow>();

		// One row per item, in the order the loaded data yields them.
		for(Downloadable item : data)
			rows.add(new AudioRow(item));
		listAdapter.setItems(rows);
		// Redraws the visible rows with the new items.
		list.invalidateViews();
	}
	
	/**
	 * Resets the player, sets the preview source and starts an async prepare that ends in
	 * onPrepared or onError. In canned mode the URL is parsed as a Uri resolved through this
	 * context; otherwise it is passed as a plain path string. Each failure hides the spinner that
	 * onItemClick showed, because no player callback will follow.
	 */
	private void initPlayer()
	{
		try 
		{
			DLog.v("Trying url: " + selectedItem.preview_url);
			if(Config.CANNED)
			{
				player.reset();
				player.setDataSource(this, Uri.parse(selectedItem.preview_url));
			}
			else
			{
	            player.reset();
				player.setDataSource(selectedItem.preview_url);
			}
			player.prepareAsync();
		}

		catch (IllegalArgumentException e) 
		{
			DLog.e("Error setting data source", e);
			postHideSpinner();
		}

		catch (IllegalStateException e) 
		{
			DLog.e("Error setting data source", e);
			postHideSpinner();
		}

		catch (IOException e) 
		{
			DLog.e("Error setting data source", e);
			postHideSpinner();
		}
	}
	
	/**
	 * Play or download button is pressed.
	 */
	public void onClick(View v)
	{
		if(v.equals(buttonPlay))
		{
			if(selectedItem == null)
			{
				Popup.popup(this, getString(R.string.ringtone_select_item), getString(R.string.ringtone_select_item_message));
				return;
			}
			// Playing pauses and shows the play icon; not playing starts only if prepared, so a
			// tap during preparing does nothing.
			if(player.isPlaying())
			{
				DLog.v("Pausing player");
				buttonPlay.setBackgroundResource(R.drawable.audio_play_state);
				buttonPlay.setContentDescription(getString(R.string.acc_audio_download_activity_play));
			        player.pause();
				stopUpdateThread();
			}
			else
			{
				if(prepared)
				{
					DLog.v("Starting player");
					buttonPlay.setBackgroundResource(R.drawable.audio_pause_state);
					buttonPlay.setContentDescription(getString(R.string.acc_audio_download_activity_pause));
					player.start();
					startUpdateThread();
				}
			}
		}
		else if(v.equals(buttonDownload))
		{
			if(this.selectedItem == null)
			{
				
				Popup.popup(this, getString(R.string.ringtone_select_item), getString(R.string.ringtone_item_download_message));
				return;
			}
			else
			{
				// Only decides whether this item is already saved; an existing file stops the
				// download with a popup.
				file = fileForAlarmPublicStorage(selectedItem);
				DLog.v("Created file for audio download: " + file.getAbsolutePath());
				DLog.v("File exists: " + file.exists());
				if(file.exists())
				{
					Popup.popup(this, getString(R.string.ringtone_already_exist), getString(R.string.ringtone_already_exist_message));
					return;
				}
				else
				{
					// Captured so the background thread downloads this item even if another row is
					// tapped meanwhile.
					final Downloadable item = selectedItem;
					
					// Recorded before the confirmation popup, whichever button the user then
					// picks.
					AnalyticsManager.registerEvent("RINGTONE_DOWNLOAD", selectedItem.id, "RINGTONE_DOWNLOAD"); 
					DLog.v("Downloading item so just called registerEvent");
					if(item != null) 
					{
						// OK shows the spinner and runs the blocking download on a new thread;
						// Cancel does nothing.
						Popup.actionPopup(this, getString(R.string.rigntone_download), getString(R.string.rigntone_download_message), new Runnable() {
	
							public void run() {
	
								postShowSpinner();
								new Thread()
								{
	
									@Override
									public void run() {
										downloadFileSync(item);
									}
	
								}.start();
							}
						}, "OK", new Runnable() {
	
							public void run() {
								//do nothing
							}
						}, "Cancel");
					}
				}
			}
		}
		super.onClick(v);
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		DLog.v("Claling on item clicked");
		// Order matters: pick the item, restyle rows, clear prepared so play waits for the new
		// source, reset controls, then show the spinner before preparing.
		AudioRow audioRow = listAdapter.itemAtIndex(position);
		selectedItem = audioRow.item;
		selectedItemPosition = position;
		setSelectedListItemState(audioRow.item.id);
		listAdapter.setSelectedId(selectedItem.id);
		prepared = false;
		
		resetPlayerControls();
		
		// The spinner shows first, so a source that fails at once can hide it again.
		postShowSpinner();
		
		initPlayer();
	}

	/**
	 * Only touches rows currently on screen, matching the id each row carries as its tag; rows
	 * drawn later use the adapter's selected id instead.
	 */
	private void setSelectedListItemState(String id)
	{
		for(int i = 0; i < list.getChildCount(); i++)
		{
			View child = list.getChildAt(i);
			
			String tag = (String)child.getTag();
			if(tag.equals(id))
				child.setBackgroundResource(R.drawable.table_item_tap);
			else
				child.setBackgroundResource(R.drawable.table_item);
		}
	}
	
	private void resetPlayerControls()
	{
		// Makes the player area visible and puts the scrubber, both times and the play button back
		// to their idle state.
		findViewById(R.id.audio_player_background).setVisibility(View.VISIBLE);
		scrubber.setProgress(0);
		timeElapsed.setText("00:00");
		timeRemaining.setText("-00:00");
		buttonPlay.setBackgroundResource(R.drawable.audio_play_state);
		buttonPlay.setContentDescription(getString(R.string.acc_audio_download_activity_play));
	}
	
	/**
	 * Error loading MediaPlayer
	 */
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		postHideSpinner();
		// An error whose what is -38 is swallowed without a popup; returning true marks it
		// handled, so the player does not go on to call onCompletion.
		if(what == -38)
		{
			DLog.v("FOund error -38.  Not showing popup.");
			return true;
		}
		else
		{
			Popup.popup(this, getString(R.string.ringtone_error_loading), getString(R.string.ringtone_error_loading_message));
			// Returning false lets the player also call onCompletion, which puts the play icon
			// back.
			return false;
		}
	}

	public void onPrepared(MediaPlayer mp)
	{
		DLog.v("Calling onPrepared():  : " + mp.hashCode() + " : " + (System.currentTimeMillis() - start)+ " : " + Thread.currentThread());
		prepared = true;
		canSeek = true;
		DLog.v("file is prepared: checking player duration: "+ player.getDuration());
		postHideSpinner();
		// Shows the full length as remaining time, for example 95400 ms as "-01:35".
		timeRemaining.setText("-" + timeText(player.getDuration()));
	}

	public void onSeekComplete(MediaPlayer mp)
	{
		canSeek = true;
	}

	public void onCompletion(MediaPlayer mp)
	{
		// put the button back to the play mode
		
	    DLog.v("Setting button back to play icon");
		buttonPlay.setBackgroundResource(R.drawable.audio_play_state);
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		DLog.v("Calling on progress changed:");
		// A user drag is kept as the seek target only when seeking is allowed; otherwise the bar
		// is set back to the current playing position.
		if(fromUser)
		{
			if(canSeek)
				targetProgress = progress;
			else
			{
				//Set the progress back to what is currently playing.
				double curPos = player.getCurrentPosition();
				double totalDuration = player.getDuration();
				double value = (curPos/totalDuration) * PROGRESS_MAX;
				scrubber.setProgress((int)value);
			}
		}
		// For progress 2500 and duration 120000 ms, elapsed is 0.25 * 120000 = 30000. Remaining is
		// built from whole seconds: for a 125400 ms track, (125 - 30) * 1000 = 95000, shown as
		// "-01:35".
		final int elapsedMillis = (int)((progress / PROGRESS_MAX) * player.getDuration());
		final int remainingMillis = (int)((player.getDuration() / 1000) - (elapsedMillis / 1000)) * 1000;
		
		runOnUiThread(new Runnable()
			{
				public void run()
				{
					timeElapsed.setText(timeText(elapsedMillis));
					// Before preparing finishes the remaining time stays at the "-00:00" that
					// resetPlayerControls set.
					if(prepared)
						timeRemaining.setText("-" + timeText(remainingMillis));
				}
			});
	}

	public void onStartTrackingTouch(SeekBar seekBar) 
	{
		userSeeking = true;
	
	}

	/**
	 * User explicity releases the progress bar.
	 */
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		userSeeking = false;
		
		// Turns the last accepted target into milliseconds: 2500 out of 10000 on a 120000 ms track
		// seeks to 30000.
		double progress = ((double)targetProgress) / PROGRESS_MAX;
		double duration = (double)player.getDuration();
		double seekPosition = progress * duration;
		player.seekTo((int)seekPosition);
	}

	/**
	 * Truncates to whole minutes and seconds: 95400 ms gives 1 minute and (95400 - 60000) / 1000 =
	 * 35 seconds, "01:35"; 100 minutes or more print with three digits.
	 */
	private static String timeText(int millis)
	{
		StringBuilder sb = new StringBuilder();
		Formatter timeFormatter = new Formatter(sb);
		int minutes = millis / 60000;
		int seconds = (millis - (minutes * 60000)) / 1000;
		timeFormatter.format("%02d:%02d", minutes, seconds);
		return sb.toString();
	}
	
	private void startUpdateThread()
	{
		if(updateThread != null)
			stopUpdateThread();
		updateThread = new ProgressUpdateThread();
		updateThread.start();
	}
	
	private void stopUpdateThread()
	{
		if(updateThread != null)
		{
			// Interrupting wakes the thread from its sleep, which makes it return.
			updateThread.interrupt();
			updateThread = null;
		}
	}
	
	private class ProgressUpdateThread extends Thread
	{
		static final long updatePeriodMillis = 500;
		@Override
		public void run()
		{
			while(player != null)
			{
				try 
				{
					sleep(updatePeriodMillis);
				} 
				catch (InterruptedException e) 
				{
					return;
				}
				// Checked again after the sleep because the player may have been released while
				// the thread slept.
				if(player == null)
					return;
				// Position as a fraction of duration on the 0 to 10000 scale, for example 60000 of
				// 120000 ms gives 5000.
				final int progress = (int)(((double)player.getCurrentPosition() / (double)player.getDuration()) * PROGRESS_MAX);
				runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						// Skipped while the user is dragging or while seeking is not allowed.
						if(!userSeeking && canSeek && scrubber != null)
							scrubber.setProgress(progress);	
					}
				});
			}
		}
	}
	
	
	
	/**
	 * Runs on a background thread and blocks on a GET of the full file. Only a 200 response goes
	 * on: the file is recomputed for this item and saved on the UI thread. Any other code shows a
	 * popup.
	 */
	private void downloadFileSync(final Downloadable item)
	{
		final Connection connection = ConnectionFactory.getConnection(item.download_url, ConnectionFactory.RequestMethod.GET, null, null, null, false, true, false);

		if(connection.code == 200)
		{
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					// The file is this item's, whichever row was picked since.
					file = fileForAlarmPublicStorage(item);
					saveFileSync(connection.data);
				}
			});
		}
		else
		{
			Popup.popup(this, getString(R.string.ringtone_problem_download), getString(R.string.ringtone_problem_download_message));
			
		}
		// Hides the spinner right after the save is posted, without waiting for it to finish.
		postHideSpinner();
	}
	
	/**
	 * Runs on the UI thread and writes to the file set for the downloaded item just before. A
	 * null body or storage that is not mounted for writing shows a popup instead.
	 */
	private void saveFileSync(byte[] data)
	{
		if(data == null)
		{
			Popup.popup(this, getString(R.string.ringtone_unable_save), getString(R.string.ringtone_unable_save_message));
			return;
		}
		
		String state = Environment.getExternalStorageState();
		
		DLog.v("...External Storage state: " + state);
		
		// Writable requires MEDIA_MOUNTED and implies available, so the test below passes only in
		// that state.
		boolean mExternalStorageWriteable = Environment.MEDIA_MOUNTED.equals(state);
		
		boolean mExternalStorageAvailable = mExternalStorageWriteable || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
		
		if(mExternalStorageAvailable && mExternalStorageWriteable)
		{
		    try 
		    {
		    	
		    	if(file == null)
		    	{
		    		Popup.popup(this, getString(R.string.rigntone_problem_saving), getString(R.string.rigntone_problem_saving_message));
		    		return;
		    	}
		    	DLog.v("...Attempting to save file to : " + file.getAbsolutePath());
		        // The whole body is written in one call, and the stream is closed even if the
		        // write throws.
		        try (OutputStream fOut = new FileOutputStream(file)) {
		            fOut.write(data);
		        }
		        
		        //make the file available to the rest of the system
				MediaScannerConnection.scanFile(
								this,
								new String[]{ file.toString() },
								null,
								new MediaScannerConnection.OnScanCompletedListener()
				{
					public void onScanCompleted(String path, Uri uri)
					{	
					}
	   			});
				
				Popup.popup(this, getString(R.string.ringtone_saved), getString(R.string.ringtone_saved_message));

			} 
		    catch (IOException e) 
		    {
		        DLog.v("ExternalStorage Error writing " + file + ": " + e.getMessage()); 
		        // A partial file would block a retry as already there.
		        file.delete();
		        Popup.popup(this, getString(R.string.rigntone_problem_saving), getString(R.string.rigntone_problem_saving_message));
		    }
		    
		    
		    
		}
		else
		{
			DLog.v("Device storage media unavailable: state:" + state);
            Popup.popup(this, getString(R.string.ringtone_unable_save), getString(R.string.rigntone_problem_download_message));
		}
		
		// Hides the spinner on every path that reaches here.
		super.postHideSpinner();
		
	}
	
	/**
	 * Generates a new file object in the public ringtones directory, named
	 * after the item's download URL.
	 * 
	 * @param item	the Downloadable object
	 * @return		the new File object
	 */
	private File fileForAlarmPublicStorage(Downloadable item)
	{
		// mkdirs creates the ringtones directory when it is missing and is harmless when it
		// already exists.
		File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
		f.mkdirs();
		String filename = getDownloadFilename(item);
		return new File(f, filename);
	}
	
	
	/**
	 * Method retrieves the last path segment of the download URL to save
	 * the file using its given name.
	 * @param item Downloadable object
	 * @return		the filename for saving
	 */
	private String getDownloadFilename(Downloadable item)
	{
		// A URL ending in "tones/goal.mp3" gives "goal.mp3". With no slash at all the name comes
		// from the current time, so such an item never matches an existing file.
		int filenameIndex = item.download_url.lastIndexOf("/");
		String filename;
		if(filenameIndex != -1)
			filename = item.download_url.substring(filenameIndex + 1);
		else
		{
			filename = "alarm_" + System.currentTimeMillis() + ".mp3"; 
		}
		
		DLog.v("Retriveing file name info: index: " + filenameIndex + " filename: " + filename);
		return filename;
	}
	
	@Override
	public String getAnalyticsMajorString() 
	{
		// Either the extra passed in or the ringtones default chosen in onCreate; the minor string
		// is always empty.
		return analyticsMajor;
	}
	
	@Override
	public String getAnalyticsMinorString() 
	{
		return "";
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_AUDIO_DOWNLOAD;
	}
}
