/*
 * Checks StickerDatabase against a freshly launched app, covering both the rows it returns and the
 * files it writes under the stickers folder of app storage. Helpers look packs up by identifier,
 * build repeatable test bitmaps, read image sizes and confirm that every change sets the two
 * reload flags. The counts asserted here, 10 packs and 213 stickers, are what the first launch
 * seeds.
 */
package com.elrero.yemeniwastickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.elrero.yemeniwastickers.model.StickerCategory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class StickerDatabaseTest {
    private Context context;
    private StickerDatabase database;
    private File stickers;

    @Before
    public void startApp() throws Exception {
        // The database is taken from the activity rather than opened here, so the tests use the
        // same instance the app created.
        database = ((MainActivity) Launcher.launch()).database;
        context = RuntimeEnvironment.getApplication();
        stickers = new File(context.getFilesDir(), "stickers");
    }

    /**
     * Calls getPacks again on every lookup, so the result reflects the latest database state;
     * returns null when no pack has that identifier.
     */
    private StickerPack pack(String identifier) {
        for (StickerPack pack : database.getPacks()) {
            if (pack.identifier.equals(identifier)) {
                return pack;
            }
        }
        return null;
    }

    /**
     * Keeps the order in which the pack lists its stickers.
     */
    private static List<String> files(StickerPack pack) {
        List<String> names = new ArrayList<>();
        for (Sticker sticker : pack.stickers) {
            names.add(sticker.imageFileName);
        }
        return names;
    }

    /**
     * Fills every pixel with a random opaque colour drawn from a fixed seed, so each run builds
     * the same size-by-size image.
     */
    private static Bitmap noise(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
            }
        }
        return bitmap;
    }

    private static void assertImage(File file, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so outWidth and outHeight are filled without decoding any
        // pixels; the file name labels any failure.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        assertEquals(file.getName(), size, options.outWidth);
        assertEquals(file.getName(), size, options.outHeight);
    }

    private void assertChangeFlagged() {
        // Both flags live in the same preferences file and default to false, so a change that
        // leaves out either one fails here.
        SharedPreferences effects = context.getSharedPreferences("effects_on_stickers", Context.MODE_PRIVATE);
        assertTrue(effects.getBoolean("effects_on_stickers", false));
        assertTrue(effects.getBoolean("reload_uris", false));
    }

    @Test
    public void firstLaunchCopiesAndSeedsOnceOnly() throws Exception {
        assertNull(ShadowToast.getLatestToast());
        for (StickerPack pack : database.getPacks()) {
            assertTrue(new File(stickers, pack.identifier + "/icon.png").isFile());
            for (String file : files(pack)) {
                assertTrue(pack.identifier + "/" + file, new File(stickers, pack.identifier + "/" + file).isFile());
            }
        }
        // Two default sticker files are copied as well; addsStickerToNewPack later expects these
        // same two names in every new pack.
        assertTrue(new File(stickers, "default_stickers/01.webp").isFile());
        assertTrue(new File(stickers, "default_stickers/02.webp").isFile());
        assertEquals(10, database.getPacks().size());
        assertEquals(213, database.countStickers());

        File copied = new File(stickers, "anger/1.webp");
        // Deleting one copied file and launching again checks that copying and seeding run only
        // once: the file stays missing and the counts do not double.
        assertTrue(copied.delete());
        database = ((MainActivity) Launcher.launch()).database;
        assertFalse(copied.exists());
        assertEquals(10, database.getPacks().size());
        assertEquals(213, database.countStickers());
    }

    @Test
    public void listsPacksNewestFirstWithStickersInOrder() {
        List<StickerPack> packs = database.getPacks();
        // Packs come newest first, so ramadan leads and anger is last at index 9, while stickers
        // within a pack keep ascending file order.
        assertEquals("ramadan", packs.get(0).identifier);
        assertEquals("رمضان كريم", packs.get(0).name);
        assertEquals("anger", packs.get(9).identifier);
        List<String> ramadan = files(packs.get(0));
        assertEquals(24, ramadan.size());
        assertEquals("001.webp", ramadan.get(0));
        assertEquals("024.webp", ramadan.get(23));
        for (StickerPack pack : packs) {
            assertEquals("https://play.google.com/store/apps/details?id=com.elrero.yemeniwastickers", pack.androidPlayStoreLink);
            for (Sticker sticker : pack.stickers) {
                assertEquals(2, sticker.emojis.size());
            }
        }
    }

    @Test
    public void smallPacksLeaveOutFullPacksAndSamples() {
        // The samples pack is added first so the test can show it is left out even when it exists.
        database.addSticker(context, noise(8), "samples", "Samples", "03.webp");
        List<StickerPack> small = database.getSmallPacks();
        List<String> identifiers = new ArrayList<>();
        for (StickerPack pack : small) {
            identifiers.add(pack.identifier);
        }
        // The ten seeded packs plus samples make eleven; dropping names_male and samples leaves 9.
        assertEquals(9, small.size());
        assertFalse(identifiers.contains("names_male"));
        assertFalse(identifiers.contains("samples"));
        assertEquals("ramadan", identifiers.get(0));
        // Small packs list their stickers in reverse, so ramadan starts at 024.webp instead of
        // 001.webp.
        assertEquals("024.webp", files(small.get(0)).get(0));
    }

    @Test
    public void countsEveryStickerRow() {
        assertEquals(213, database.countStickers());
        // An empty pack name is accepted when the pack already exists, and the total goes from 213
        // to 214.
        database.addSticker(context, noise(8), "anger", "", "17.webp");
        assertEquals(214, database.countStickers());
    }

    @Test
    public void addsStickerToExistingPack() {
        // The name argument is ignored for an existing pack, whose stored name is kept; the
        // 600-pixel input is scaled down to 512.
        assertTrue(database.addSticker(context, noise(600), "anger", "ignored", "17.webp"));
        StickerPack anger = pack("anger");
        assertEquals("نرفوز", anger.name);
        assertEquals(17, anger.stickers.size());
        assertTrue(files(anger).contains("17.webp"));
        File sticker = new File(stickers, "anger/17.webp");
        assertImage(sticker, 512);
        assertTrue(sticker.length() > 0 && sticker.length() < 100000);
        assertChangeFlagged();
    }

    @Test
    public void addsStickerToNewPack() {
        // Adding 03.webp to a pack that does not exist creates it with the given name and also
        // fills in 01.webp and 02.webp, so it holds 3 stickers.
        assertTrue(database.addSticker(context, noise(300), "mine", "My pack", "03.webp"));
        StickerPack mine = pack("mine");
        assertEquals("My pack", mine.name);
        assertEquals(3, mine.stickers.size());
        assertTrue(files(mine).containsAll(Arrays.asList("01.webp", "02.webp", "03.webp")));
        for (String name : new String[]{"01.webp", "02.webp", "03.webp"}) {
            assertImage(new File(stickers, "mine/" + name), 512);
        }
        // Sticker images are scaled up from 300 to 512 pixels, and the new tray icon is 96 pixels
        // square.
        assertImage(new File(stickers, "mine/icon.png"), 96);
        assertChangeFlagged();
    }

    @Test
    public void removesStickerRowAndFile() {
        // Removing the sticker drops anger from 16 stickers to 15 and deletes the image file as
        // well as the row.
        assertTrue(database.removeSticker("anger", "1.webp"));
        assertFalse(files(pack("anger")).contains("1.webp"));
        assertEquals(15, pack("anger").stickers.size());
        assertFalse(new File(stickers, "anger/1.webp").exists());
        assertChangeFlagged();
    }

    @Test
    public void removesPackRowAndFolder() {
        // Removing a pack deletes its whole folder and leaves 9 packs.
        assertTrue(database.removePack("bean"));
        assertNull(pack("bean"));
        assertEquals(9, database.getPacks().size());
        assertFalse(new File(stickers, "bean").exists());
        assertChangeFlagged();
    }

    @Test
    public void renamesPack() {
        assertTrue(database.renamePack("funny", "Funny"));
        assertEquals("Funny", pack("funny").name);
        assertChangeFlagged();
    }

    @Test
    public void loadsCategoriesMatchingTheSeededPacks() {
        List<StickerCategory> categories = database.loadCategories();
        assertEquals(10, categories.size());
        // Each category's code name is a pack identifier, and its name and count must match that
        // pack.
        for (StickerCategory category : categories) {
            StickerPack pack = pack(category.getCodeName());
            assertEquals(pack.name, category.getName());
            assertEquals(pack.stickers.size(), category.getCount());
        }
    }

    @Test
    public void loadsAssetBitmapOrNull() {
        // Paths are relative to the app assets; a missing file yields null instead of an
        // exception.
        Bitmap sticker = StickerDatabase.loadAssetBitmap(context, "stickers/default_stickers/01.webp");
        assertArrayEquals(new int[]{512, 512}, new int[]{sticker.getWidth(), sticker.getHeight()});
        assertEquals(96, StickerDatabase.loadAssetBitmap(context, "stickers/anger/icon.png").getWidth());
        assertNull(StickerDatabase.loadAssetBitmap(context, "stickers/anger/missing.webp"));
    }

    @Test
    public void showsTrayIconOnlyWhenThePackHasOne() {
        ImageView icon = new ImageView(context);
        StickerDatabase.loadStickerIcon(context, icon, "islamic");
        assertNotNull(icon.getDrawable());
        assertEquals(96, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        ImageView none = new ImageView(context);
        // A pack folder with no tray icon leaves the view without a drawable.
        StickerDatabase.loadStickerIcon(context, none, "default_stickers");
        assertNull(none.getDrawable());
    }
}
