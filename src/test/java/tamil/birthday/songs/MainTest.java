/*
 * Starts Main the way the launcher does, then checks what the first screen shows and which song
 * each tile opens. launch is shared with CharacterTest, which reaches Character through a real
 * tile tap rather than a hand-built intent.
 */
package tamil.birthday.songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /** Starts Main from the launcher intent that the manifest declares. */
    static Main launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("tamil.birthday.songs");
        // Fails early if the manifest's launcher entry names another activity.
        assertEquals(Main.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(Main.class, launcher).setup().get();
    }

    @Test
    public void startShowsTilesAddsBannerAndAsksForWritePermission() {
        Main main = launch();

        // getGlobalVisibleRect is true only when part of the tile is on screen after layout.
        assertTrue(main.findViewById(R.id.bt_11).getGlobalVisibleRect(new Rect()));
        LinearLayout banner = (LinearLayout) main.findViewById(R.id.banner_main_activity);
        // Exactly one child: a single banner view is added at start.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void eachTileOpensCharacterWithItsSong() {
        Main main = launch();
        // The array order fixes song numbers: index i opens song i + 1, so bt_11 to bt_17 are
        // song1 to song7 and bt_1 to bt_8 are song8 to song15.
        int[] tiles = {R.id.bt_11, R.id.bt_12, R.id.bt_13, R.id.bt_14, R.id.bt_15, R.id.bt_16,
                R.id.bt_17, R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4, R.id.bt_5, R.id.bt_6,
                R.id.bt_7, R.id.bt_8};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // click's intent.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(Character.class.getName(), started.getComponent().getClassName());
            assertEquals("song" + (i + 1), started.getStringExtra("CHARACTER"));
        }
    }
}
