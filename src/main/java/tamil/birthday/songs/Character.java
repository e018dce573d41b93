/*
 * Plays one bundled audio clip, chosen by the "CHARACTER" string extra of the launching intent,
 * with play, pause, resume and stop buttons, a seek bar and elapsed, total and remaining seconds.
 * It can also copy the clip's raw resource to external storage to save it or share it. Every
 * handler works on the single mPlayer field. stopPlaying releases that player and cancels the
 * Handler's refresh Runnable, and Play always calls it before getAudioStats and initializeSeekBar,
 * which start a new refresh loop. Download and share only act once permit() reports that storage
 * writing is granted. Banner and interstitial ads load in onCreate and are destroyed in onDestroy.
 */
package tamil.birthday.songs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Character extends AppCompatActivity {
    /**
     * Request code passed with the storage permission request in permit().
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private TextView mPass;
    private TextView mDuration;
    private TextView mDue;
    private Context mContext;
    private Activity mActivity;
    /**
     * Each seek bar step stands for mInterval milliseconds, so a 30 000 ms clip gives a seek bar
     * maximum of 3000 and progress 1500 means 15 000 ms.
     */
    private int mInterval = 10; // Seek bar step and refresh interval in milliseconds
    /**
     * Created in onCreate on the main thread, so the posted refresh Runnable runs on the UI thread
     * and may touch views directly.
     */
    private Handler mHandler;
    /**
     * The single pending refresh task; it is replaced on every Play, so the old one has to be
     * removed first by stopPlaying.
     */
    private Runnable mRunnable;
    private SeekBar mSeekBar;
    private Button mButtonPlay;
    private Button mButtonStop;
    private Button mButtonPause;
    private Button mButtonResume;
    private Button mButtonShare;
    private Button mButtondownload;
    /**
     * Null whenever no clip is loaded; each Play click releases the previous player and creates a
     * new one.
     */
    private MediaPlayer mPlayer;
    private WebView mWebview;
    /**
     * Reread from the intent extras on every Play, Download and Share click.
     */
    String character;
    String path;

    private InterstitialAd interstitialAd;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character);


        // The application context is used for MediaPlayer.create and for resource lookups, so they
        // do not hold on to this activity.
        mContext=getApplicationContext();
        mActivity=Character.this;

        mButtonPlay=(Button)findViewById(R.id.btn_play);
        mButtonStop=(Button)findViewById(R.id.btn_stop);
        mButtonPause=(Button)findViewById(R.id.btn_pause);
        mButtonShare=(Button)findViewById(R.id.SHARE);
        mButtondownload=(Button)findViewById(R.id.download);


        adView = new AdView(this, getString(R.string.banner_ad_id), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        // Prepare the Interstitial Ad
        interstitialAd = new InterstitialAd(this, getString(R.string.fullscreen_ad_id));

        // Load the ad
        interstitialAd.loadAd();

        mButtonResume =(Button)findViewById(R.id.btn_resume);



        mSeekBar = (SeekBar) findViewById(R.id.seek_bar);

        mPass = (TextView) findViewById(R.id.tv_pass);
        mDuration = (TextView) findViewById(R.id.tv_duration);
        mDue = (TextView) findViewById(R.id.tv_due);
        mHandler = new Handler();
        // Only Play starts enabled, because the other buttons need an existing player.
        mButtonStop.setEnabled(false);
        mButtonPause.setEnabled(false);
        mButtonResume.setEnabled(false);

        mButtonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releasing any earlier player and cancelling its refresh first keeps two clips
                // from sounding together and two refresh loops from stacking.
                stopPlaying();

                // Main puts the song key under "CHARACTER" in these extras.
                Bundle b = getIntent().getExtras();

                character = b.getString("CHARACTER");

                // Only these fifteen keys, compared ignoring case, pick a clip; for any other key
                // mPlayer stays null, because stopPlaying has just cleared it.
                if(character.equalsIgnoreCase("song1")){
                    mPlayer= MediaPlayer.create(mContext,R.raw.song1);
                }
                if(character.equalsIgnoreCase("song2")){
                    mPlayer= MediaPlayer.create(mContext,R.raw.song2);
                }
                if(character.equalsIgnoreCase("song3")){
                    mPlayer= MediaPlayer.create(mContext,R.raw.song3);
                }
                if(character.equalsIgnoreCase("song4")){
                    mPlayer= MediaPlayer.create(mContext,R.raw.song4);
                }
                if(character.equalsIgnoreCase("song5")){
                    mPlayer= MediaPlayer.create(mContext,R.raw.song5);
                }
                if(character.equalsIgnoreCase("song6")){
                    mPlayer= MediaPlayer.create(mContext,R.raw.song6);
                }
                if(character.equalsIgnoreCase("song7")){
                    mPlayer= MediaPlayer.create(mContext,R.raw.song7);
                }
                if(character.equalsIgnoreCase("song8")){
                    mPlayer= MediaPlayer.create(mContext,R.raw.song8);
                }
                if(character.equalsIgnoreCase("song9")){
                    mPlayer= MediaPlayer.create(mContext,R.raw.song9);
                }
                if(character.equalsIgnoreCase("song10")){
                    mPlayer= MediaPlayer.create(mContext,R.raw.song10);
                }
                if(character.equalsIgnoreCase("song11")){
                    mPlayer= MediaPlayer.create(mContext,R.raw.song11);
                }
                if(character.equalsIgnoreCase("song12")){
                    mPlayer= MediaPlayer.create(mContext,R.raw.song12);
                }
                if(character.equalsIgnoreCase("song13")){
                    mPlayer= MediaPlayer.create(mContext,R.raw.song13);
                }
                if(character.equalsIgnoreCase("song14")){
                    mPlayer= MediaPlayer.create(mContext,R.raw.song14);
                }
                if(character.equalsIgnoreCase("song15")){
                    mPlayer= MediaPlayer.create(mContext,R.raw.song15);
                }
                // The player must exist before getAudioStats and initializeSeekBar run, since both
                // read its duration and position.
                mPlayer.start();
                getAudioStats();
                initializeSeekBar();

                // Disable the play button
                mButtonPlay.setEnabled(false);
                mButtonResume.setEnabled(false);
                mButtonPause.setEnabled(true);
                // Enable the stop Button
                mButtonStop.setEnabled(true);

            }
        });

        mButtondownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlaying();

                Bundle b = getIntent().getExtras();

                character = b.getString("CHARACTER");

                // When permission is missing, permit() only asks for it and returns false, so this
                // click copies nothing and has to be repeated after the user grants it.
                if (permit()) {
                    try{

                       // The raw resource is found by name, so the key must equal a raw resource
                       // name: "song3" resolves to R.raw.song3.
                       int sourceId = mContext.getResources().getIdentifier(character, "raw", mContext.getPackageName());
                        // The copy lands at the external storage root plus "/Android/data/" and
                        // the key with ".mp3" added.
                        String path = copyFiletoExternalStorage(sourceId,character+".mp3");
                        Toast.makeText(getApplicationContext(),"Download success !!  path "+path,Toast.LENGTH_LONG).show();

                    }catch (Exception ex){
                    }
                }
            }
        });

        mButtonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlaying();

                Bundle b = getIntent().getExtras();

                character = b.getString("CHARACTER");

                if (permit()) {
                    try{

                        // The same name lookup and copy as Download, so sharing also leaves the
                        // file in external storage.
                        int sourceId = mContext.getResources().getIdentifier(character, "raw", mContext.getPackageName());
                        String path = copyFiletoExternalStorage(sourceId,character+".mp3");

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("audio/*");
                        // The copied file is shared as a content Uri that the receiving app may read.
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, getPackageName() + ".fileprovider", new File(path)));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(intent, "Share Birthday Song"));

                    }catch (Exception ex){
                    }
                }
            }
        });

        mButtonStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is released rather than paused, so the next Play starts the clip from
                // the beginning.
                stopPlaying();
                // Disable the stop button
                mButtonStop.setEnabled(false);
                mButtonResume.setEnabled(false);
                mButtonPause.setEnabled(false);
                // Enable the play button
                mButtonPlay.setEnabled(true);
            }
        });

        mButtonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause acts only on a player that is playing; when there is no player or it is
                // already paused, the buttons stay as they are.
                if(mPlayer!=null){
                    if(mPlayer.isPlaying()){
                        mPlayer.pause();

                        // Disable the pause button
                        mButtonPause.setEnabled(false);
                        mButtonStop.setEnabled(false);
                        mButtonPlay.setEnabled(false);

                        // Enable the resume button
                        mButtonResume.setEnabled(true);
                        // The net effect while paused is that Resume and Play are enabled and
                        // Pause and Stop are disabled; Play restarts the clip from the start.
                        mButtonPlay.setEnabled(true);

                    }
                }
            }
        });

        mButtonResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPlayer!=null){
                    // Playback continues from the paused position, and the refresh loop posted at
                    // Play kept running, so the seek bar follows again at once.
                    mPlayer.start();

                    // Disable the resume button
                    mButtonResume.setEnabled(false);
                    // Enable the other buttons
                    mButtonPause.setEnabled(true);
                    mButtonPlay.setEnabled(true);
                    mButtonStop.setEnabled(true);
                }
            }
        });

        // Set a change listener for seek bar
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(mPlayer!=null && fromUser){
                    // Progress is turned back into milliseconds: progress 250 seeks to 2500 ms.
                    // The fromUser check keeps the Runnable's own setProgress calls from seeking.
                    mPlayer.seekTo(progress * mInterval);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Streams the raw resource in 1024-byte chunks into a file under the external storage root,
     * overwriting any file of that name, and returns its path: "song3.mp3" gives the root followed
     * by /Android/data/song3.mp3.
     */
    private String copyFiletoExternalStorage(int sourceId,String dstFile) throws IOException {

         String outFile = Environment.getExternalStorageDirectory()+"/Android/data/"+dstFile;


        try {

            InputStream in = getResources().openRawResource(sourceId);
            FileOutputStream out = null;
            byte[] buff = new byte[1024];
            int read = 0;

            try {
                out = new FileOutputStream(outFile);
                // read returns -1 at end of stream, which ends the loop; each chunk writes only
                // the bytes actually read.
                while ((read = in.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
            }

        } catch (FileNotFoundException e) {
            // Both handlers log the error and rethrow it, so the caller's catch decides what
            // happens next.
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        // The path is returned only when the copy succeeded; a failed copy is thrown to the caller.
        return outFile;
    }

    /**
     * On API 23 and above, a missing write permission is requested asynchronously and false is
     * returned at once without waiting for the answer; below API 23 the permission comes with
     * installation, so true is returned.
     */
    public boolean permit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_EXTERNAL_STORAGE);


                return false;
            } else {


                return true;
            }
        }
        else {

            return true;

        }
    }

    // Method to stop playing mp3 file
    protected void stopPlaying(){
        // Check the media player already initializes or not

        if(mPlayer!=null){
            // Release the resources of media player for this app
            mPlayer.stop();
            // A released player cannot be reused, so the field is cleared to stop later handlers
            // and the refresh Runnable from touching it.
            mPlayer.release();
            mPlayer = null;

            // Remove any pending seek bar updates

            if(mHandler!=null){
                // The refresh loop is cancelled only when a player existed, which is also the only
                // case in which initializeSeekBar has posted it.
                mHandler.removeCallbacks(mRunnable);
            }
        }
    }

    // Method to get audio file information
    protected void getAudioStats(){
        // Get the media player duration
        int duration = mPlayer.getDuration()/1000; // In seconds
        // Integer division truncates: with a 65 400 ms duration at position 20 000 ms, duration is
        // 65, due is 45 400 / 1000 = 45 and pass is 20.
        int due = (mPlayer.getDuration() - mPlayer.getCurrentPosition())/1000;
        int pass = duration - due;

        mPass.setText(pass+" seconds");
        mDuration.setText(duration+" seconds");
        mDue.setText(due+" seconds");


    }

    // Method to initialize the seek bar progress and the message
    protected void initializeSeekBar(){
        // Set the maximum value of seek bar
        mSeekBar.setMax(mPlayer.getDuration()/mInterval);

        mRunnable = new Runnable() {
            @Override
            public void run() {
                // The Runnable reposts itself every mInterval ms even while mPlayer is null, so
                // only removeCallbacks in stopPlaying ends the loop.
                if(mPlayer!=null){
                    // Get current position of media player
                    int mCurrentPosition = mPlayer.getCurrentPosition()/mInterval;
                    // The position is divided by mInterval to match the seek bar's units.
                    mSeekBar.setProgress(mCurrentPosition);

                    // Display the current progress of play back
                    getAudioStats();
                }
                // Repeat the update after every interval time
                mHandler.postDelayed(mRunnable,mInterval);
            }
        };
        // Run the update after the interval time
        mHandler.postDelayed(mRunnable,mInterval);
    }
    @Override
    public void onBackPressed() {
        stopPlaying();
        // If the interstitial is ready, it is shown and this press does not finish the activity;
        // otherwise back works as usual.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        // A screen destroyed without back, for example on rotation, releases its player and ads.
        stopPlaying();
        // The ad views are destroyed before super.onDestroy, after the player has been released.
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }
}
