/*
 * Shows a grid of image tiles, each of which opens the Character playback screen with a Bundle
 * whose "CHARACTER" string selects one of fifteen bundled songs. The tiles with ids bt_11 to bt_17
 * map to song1 to song7, and bt_1 to bt_8 map to song8 to song15. It asks for storage write
 * permission when created, so that Character's download and share can later find it granted. A
 * banner ad is added and loaded in onCreate and destroyed in onDestroy.
 */
package tamil.birthday.songs;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class Main extends AppCompatActivity {
    /**
     * Tile views looked up in onCreate; the field name describes the tile, while the key it sends
     * is set in its listener.
     */
    ImageView img_song1,img_song2,img_song3,img_song4,img_song5,img_song6,img_song7,img_classic,img_special,img_best,img_romantic,img_piano,img_basic,img_popular,img_celebration
            ,img_traditional;
    /**
     * The activity itself, used as the source context of each explicit Intent to Character.
     */
    final Context context = this;

    private AdView adView;
    /**
     * Log tag for the tile-click debug messages.
     */
    String tag="Main";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.main_layout);

        // The banner is created in code and added to the banner_main_activity container, so that
        // container must be a LinearLayout in activity_main.
        adView = new AdView(this, getString(R.string.banner_ad_id), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_main_activity);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        // The result is not used; on API 23 and above this shows the permission dialog on first
        // launch, and a grant then lets Character's permit() return true without asking again.
        permit();

        // The first group of tiles, bt_11 to bt_17, maps in order to song1 to song7.
        img_song1 = (ImageView) findViewById(R.id.bt_11);
        img_song1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d(tag, "song1");
                    // An explicit Intent to Character; the key stored under "CHARACTER" must be
                    // one that Character's Play chain matches and also a raw resource name, or the
                    // download lookup finds no clip.
                    Intent myIntent = new Intent(Main.this.context, Character.class);
                    Bundle b = new Bundle();
                    b.putString("CHARACTER", "song1");
                    myIntent.putExtras(b);
                    startActivity(myIntent);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The tile bt_12 sends "song2".
        img_song2=(ImageView)findViewById(R.id.bt_12);
        img_song2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d(tag, "song2");
                    Intent myIntent = new Intent(Main.this.context, Character.class);
                    Bundle b = new Bundle();
                    b.putString("CHARACTER", "song2");
                    myIntent.putExtras(b);
                    startActivity(myIntent);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The tile bt_13 sends "song3".
        img_song3=(ImageView)findViewById(R.id.bt_13);
        img_song3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d(tag, "song3");
                    Intent myIntent = new Intent(Main.this.context, Character.class);
                    Bundle b = new Bundle();
                    b.putString("CHARACTER", "song3");
                    myIntent.putExtras(b);
                    startActivity(myIntent);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The tile bt_14 sends "song4".
        img_song4=(ImageView)findViewById(R.id.bt_14);
        img_song4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d(tag, "song4");
                    Intent myIntent = new Intent(Main.this.context, Character.class);
                    Bundle b = new Bundle();
                    b.putString("CHARACTER", "song4");
                    myIntent.putExtras(b);
                    startActivity(myIntent);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The tile bt_15 sends "song5".
        img_song5=(ImageView)findViewById(R.id.bt_15);
        img_song5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d(tag, "song5");
                    Intent myIntent = new Intent(Main.this.context, Character.class);
                    Bundle b = new Bundle();
                    b.putString("CHARACTER", "song5");
                    myIntent.putExtras(b);
                    startActivity(myIntent);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The tile bt_16 sends "song6".
        img_song6=(ImageView)findViewById(R.id.bt_16);
        img_song6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d(tag, "song6");
                    Intent myIntent = new Intent(Main.this.context, Character.class);
                    Bundle b = new Bundle();
                    b.putString("CHARACTER", "song6");
                    myIntent.putExtras(b);
                    startActivity(myIntent);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The tile bt_17 sends "song7", the last key of the first group.
        img_song7=(ImageView)findViewById(R.id.bt_17);
        img_song7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d(tag, "song7");
                    Intent myIntent = new Intent(Main.this.context, Character.class);
                    Bundle b = new Bundle();
                    b.putString("CHARACTER", "song7");
                    myIntent.putExtras(b);
                    startActivity(myIntent);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        });

        // The second group starts here: bt_1 sends "song8", so within this group a tile's key
        // number is its id number plus seven.
        img_classic= (ImageView)findViewById(R.id.bt_1);
        img_classic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d(tag, "song8");
                    Intent myIntent = new Intent(Main.this.context, Character.class);
                    Bundle b = new Bundle();
                    b.putString("CHARACTER", "song8");
                    myIntent.putExtras(b);
                    startActivity(myIntent);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


        // The tile bt_2 sends "song9" (2 + 7).
        img_special=(ImageView)findViewById(R.id.bt_2);
        img_special.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d(tag, "song9");
                    Intent myIntent = new Intent(Main.this.context, Character.class);
                    Bundle b = new Bundle();
                    b.putString("CHARACTER", "song9");
                    myIntent.putExtras(b);
                    startActivity(myIntent);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The tile bt_3 sends "song10" (3 + 7).
        img_best=(ImageView)findViewById(R.id.bt_3);
        img_best.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d(tag, "song10");
                    Intent myIntent = new Intent(Main.this.context, Character.class);
                    Bundle b = new Bundle();
                    b.putString("CHARACTER", "song10");
                    myIntent.putExtras(b);
                    startActivity(myIntent);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The tile bt_4 sends "song11" (4 + 7).
        img_romantic=(ImageView)findViewById(R.id.bt_4);
        img_romantic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d(tag, "song11");
                    Intent myIntent = new Intent(Main.this.context, Character.class);
                    Bundle b = new Bundle();
                    b.putString("CHARACTER", "song11");
                    myIntent.putExtras(b);
                    startActivity(myIntent);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The tile bt_5 sends "song12" (5 + 7).
        img_piano=(ImageView)findViewById(R.id.bt_5);
        img_piano.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d(tag, "song12");
                    Intent myIntent = new Intent(Main.this.context, Character.class);
                    Bundle b = new Bundle();
                    b.putString("CHARACTER", "song12");
                    myIntent.putExtras(b);
                    startActivity(myIntent);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The tile bt_6 sends "song13" (6 + 7).
        img_basic=(ImageView)findViewById(R.id.bt_6);
        img_basic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d(tag, "song13");
                    Intent myIntent = new Intent(Main.this.context, Character.class);
                    Bundle b = new Bundle();
                    b.putString("CHARACTER", "song13");
                    myIntent.putExtras(b);
                    startActivity(myIntent);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The tile bt_7 sends "song14" (7 + 7).
        img_popular=(ImageView)findViewById(R.id.bt_7);
        img_popular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d(tag, "song14");
                    Intent myIntent = new Intent(Main.this.context, Character.class);
                    Bundle b = new Bundle();
                    b.putString("CHARACTER", "song14");
                    myIntent.putExtras(b);
                    startActivity(myIntent);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The tile bt_8 sends "song15" (8 + 7), the highest key that Character maps to a clip.
        img_celebration=(ImageView)findViewById(R.id.bt_8);
        img_celebration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d(tag, "song15");
                    Intent myIntent = new Intent(Main.this.context, Character.class);
                    Bundle b = new Bundle();
                    b.putString("CHARACTER", "song15");
                    myIntent.putExtras(b);
                    startActivity(myIntent);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The same value as Character's request code; each activity passes its own copy when it asks
     * for the permission.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * On API 23 and above, a missing write permission triggers an asynchronous request and an
     * immediate false; once granted, or below API 23, it returns true.
     */
    public boolean permit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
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

    @Override
    protected void onDestroy() {
        // The banner is released before super.onDestroy, matching its creation in onCreate.
        adView.destroy();
        super.onDestroy();
    }
}
