package com.elrero.yemeniwastickers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.Toast;

import com.elrero.yemeniwastickers.model.StickerCategory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An instance holds one open database handle from construction until close(). The two static
 * helpers at the top need only a Context and never touch the database.
 */
public class StickerDatabase {
    /**
     * Opens an asset by its path relative to the assets root and decodes it. The result is null
     * when the asset cannot be opened, because the IOException is swallowed, and also when
     * BitmapFactory cannot decode the bytes, so callers must check for null before using it.
     */
    public static Bitmap loadAssetBitmap(Context context, String urlasset) {
        AssetManager assets = context.getAssets();
        Bitmap bmp= null;
        try {
            InputStream im;
            im = assets.open(urlasset);
            // decodeStream reads the whole stream into a Bitmap at its full stored size; no
            // scaling is applied here.
            bmp = BitmapFactory.decodeStream(im);
            im.close();
        } catch (IOException e) {
        }

        return bmp;
    }

    /**
     * Reads the tray icon from files/stickers/<stickerName>/icon.png, the same path that
     * copyDefaultStickerAssets and addSticker write to. When the file does not exist the ImageView
     * is not touched at all, so it keeps whatever image it showed before.
     */
    public static void loadStickerIcon(Context context, ImageView img , String stickerName){
        File trayImage_File = new File(context.getFilesDir() + "/stickers/" + stickerName + "/icon.png");
        if (trayImage_File.exists()) {
            // decodeFile returns null for a file it cannot decode, and setImageBitmap with null
            // clears the view.
            Bitmap myBitmap = BitmapFactory.decodeFile(trayImage_File.getAbsolutePath());
            img.setImageBitmap(myBitmap);
        }
    }

    /**
     * Set once in the constructor and used for assets, the files directory, preferences and
     * toasts. addSticker takes its own Context parameter, which shadows this field inside that
     * method.
     */
    private Context context;
    /**
     * Every query and statement in this class goes through this handle, so nothing may be called
     * on the instance after close().
     */
    private SQLiteDatabase database;
    private final String oldVersionFlag = "FLG_OLD_VERSION_STICKERS";
    /**
     * Each of these flag strings serves both as the name of its own SharedPreferences file and as
     * the boolean key inside that file. A missing key reads as true, which means the guarded step
     * has not run yet.
     */
    private final String createTablesFlag = "FLG_CREATE_TABLES";
    private final String createDefaultsFlag = "FLG_CREATE_DEFAULTS";
    private final String copyOldVersionFlag = "FLG_COPY_OLD_VERSION";

    /**
     * Order matters: the database must be open before createTables, and the tables must exist
     * before insertDefaultPacks inserts rows. On first construction this copies every asset and
     * runs over two hundred inserts synchronously on the calling thread.
     */
    public StickerDatabase(Context ctx) {
        this.context = ctx;
        // openOrCreateDatabase creates stickers_db.db in the app's private database directory the
        // first time and opens the existing file on later runs, so data survives between launches.
        database = ctx.openOrCreateDatabase("stickers_db.db", Context.MODE_PRIVATE, null);
        createTables();
        insertDefaultPacks();
    }

    public void close() {
        database.close();
    }

    /**
     * Copies until end of stream and leaves both streams open; every caller closes them itself
     * afterwards.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        // read returns how many bytes it filled or -1 at end, and writing only bytesRead keeps
        // stale bytes from an earlier pass out of the output. A 2500-byte asset is copied as 1024,
        // 1024 and 452 bytes, then read returns -1.
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    // Scales the bitmap to a 96x96 tray icon and writes it as PNG
    private static void saveIconPng(String imageName, Bitmap imgBitmap) {
        try {
            OutputStream fOut = null;
            try {
                // Creating the FileOutputStream makes or truncates the target file before any
                // compression happens, so an existing icon is emptied at this point.
                fOut = new FileOutputStream(imageName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            ByteArrayOutputStream stream = null;
            // createScaledBitmap ignores the source aspect ratio, so a 200x100 bitmap is stretched
            // into a 96x96 square; filter true smooths the resized pixels.
            Bitmap scaledImage = Bitmap.createScaledBitmap(imgBitmap, 96, 96, true);
            int quality = 50;
            int size = 100000;
            // The loop test uses integer division on a starting size of 100000, so 100000 / 1000 =
            // 100 passes the test and the body always runs at least once. It stops once the
            // encoded output is below 100000 bytes, since 99999 / 1000 = 99. Here the first
            // attempt is made at quality 50.
            while (size / 1000 >= 100) {
                stream = new ByteArrayOutputStream();
                scaledImage.compress(Bitmap.CompressFormat.PNG, quality, stream);
                size = stream.toByteArray().length;
                // Quality drops after each encode, so when the loop ends the variable is already
                // 10 below the quality actually used for the bytes that get written.
                quality -= 10;
            }

            try {
                // Only the buffer from the last pass is written, in one call, so the file holds
                // exactly the bytes that satisfied the size test.
                fOut.write(stream.toByteArray());
                fOut.close();
            } catch (IOException e) {
            }


        } catch (Exception e) {
        }
    }

    // Scales the bitmap to 512x512 and writes it as WEBP, lowering quality until it is under 100 KB
    private static void saveStickerWebp(String imageName, Bitmap imgBitmap) {
        try {
            OutputStream fOut = null;
            try {
                // As with the icon, opening the stream here truncates an existing file at this
                // path before the new image has been encoded.
                fOut = new FileOutputStream(imageName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            ByteArrayOutputStream stream = null;
            // Output is always exactly 512x512 whatever the source shape; filter false uses
            // nearest-neighbour sampling, so no smoothing is applied when the image is resized.
            Bitmap scaledImage = Bitmap.createScaledBitmap(imgBitmap, 512, 512, false);
            int quality = 100;
            int size = 100000;
            // Worked case: quality 100 yields 180000 bytes, 180 is not below 100, so it repeats at
            // 90; 130000 bytes repeats again at 80; 95000 bytes gives 95 and ends the loop, and
            // the file gets those 95000 bytes encoded at quality 80.
            while (size / 1000 >= 100) {
                stream = new ByteArrayOutputStream();
                scaledImage.compress(Bitmap.CompressFormat.WEBP, quality, stream);
                size = stream.toByteArray().length;
                quality -= 10;
            }

            try {
                fOut.write(stream.toByteArray());
                fOut.close();
            } catch (IOException e) {
            }


        } catch (Exception e) {
        }
    }

    /**
     * Copies a file byte for byte and swallows every exception, so callers get no sign of failure.
     * If the source cannot be opened the exception comes before the destination is opened, so an
     * existing destination stays as it was. The destination's parent directory must already exist.
     */
    private static void copyFile(String urlSource, String urlDist) {
        try {
            InputStream in = new FileInputStream(urlSource);
            FileOutputStream fOut = new FileOutputStream(urlDist);
            byte[] buff = new byte[1024];
            int read = 0;
            while ((read = in.read(buff)) != -1) {
                fOut.write(buff, 0, read);
            }
            in.close();
            // flush and close run only after the loop finishes; an exception during the copy skips
            // them.
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
        }
    }

    /**
     * Copies the bundled images of the two seed stickers and of ten packs from
     * assets/stickers/<folder>/ into files/stickers/<folder>/. Each array below must match the
     * asset folder exactly, because opening a missing name throws.
     */
    private void copyDefaultStickerAssets() {
        // These two files are not a pack of their own; addSticker copies them into every pack it
        // creates.
        String[] stickerImageFile_default_stickers = new String[]{"01.webp",
                "02.webp"};
        // Each pack array lists its webp files plus icon.png, and the webp names must match the
        // STICKERS rows inserted for that pack. Anger lists 16 webp files, matching rows 1 to 16.
        String[] stickerImageFile_anger = new String[]{"1.webp", "2.webp", "3.webp", "4.webp",
                "5.webp", "6.webp", "7.webp", "8.webp",
                "9.webp", "10.webp", "11.webp", "12.webp",
                "13.webp", "14.webp", "15.webp", "16.webp", "icon.png"};
        String[] stickerImageFile_bean = new String[]{"1.webp", "2.webp", "3.webp", "4.webp",
                "5.webp", "6.webp", "7.webp", "8.webp",
                "9.webp", "10.webp", "11.webp", "12.webp",
                "13.webp", "14.webp", "15.webp", "16.webp", "17.webp", "18.webp",
                "19.webp", "20.webp", "icon.png"};
        String[] stickerImageFile_funny = new String[]{"1.webp", "2.webp", "3.webp", "4.webp",
                "5.webp", "6.webp", "7.webp", "8.webp",
                "9.webp", "10.webp", "11.webp", "12.webp",
                "13.webp", "14.webp", "15.webp", "16.webp", "17.webp", "18.webp",
                "19.webp", "20.webp", "21.webp", "22.webp", "icon.png"};
        String[] stickerImageFile_general = new String[]{"1.webp", "2.webp", "3.webp", "4.webp",
                "5.webp", "6.webp", "7.webp", "8.webp",
                "9.webp", "10.webp", "11.webp", "12.webp",
                "13.webp", "icon.png"};
        String[] stickerImageFile_general2 = new String[]{"1.webp", "2.webp", "3.webp", "4.webp",
                "5.webp", "6.webp", "7.webp", "8.webp",
                "9.webp", "10.webp", "11.webp", "12.webp",
                "13.webp", "14.webp", "15.webp", "16.webp", "17.webp", "18.webp",
                "19.webp", "20.webp", "21.webp", "22.webp", "23.webp", "24.webp", "25.webp", "icon.png"};
        String[] stickerImageFile_gumball = new String[]{"1.webp", "2.webp", "3.webp", "4.webp",
                "5.webp", "6.webp", "7.webp", "8.webp",
                "9.webp", "10.webp", "11.webp", "12.webp",
                "13.webp", "14.webp", "15.webp", "16.webp", "17.webp", "18.webp",
                "19.webp", "20.webp", "21.webp", "22.webp", "23.webp", "24.webp", "25.webp", "26.webp",
                "27.webp", "28.webp", "29.webp", "icon.png"};
        String[] stickerImageFile_islamic = new String[]{"1.webp", "2.webp", "3.webp", "4.webp",
                "5.webp", "6.webp", "7.webp", "8.webp", "icon.png"};
        String[] stickerImageFile_names_female = new String[]{"1.webp", "2.webp", "3.webp", "4.webp",
                "5.webp", "6.webp", "7.webp", "8.webp",
                "9.webp", "10.webp", "11.webp", "12.webp",
                "13.webp", "14.webp", "15.webp", "16.webp", "17.webp", "18.webp",
                "19.webp", "20.webp", "21.webp", "22.webp", "23.webp", "24.webp", "25.webp", "26.webp", "icon.png"};
        String[] stickerImageFile_names_male = new String[]{"1.webp", "2.webp", "3.webp", "4.webp",
                "5.webp", "6.webp", "7.webp", "8.webp",
                "9.webp", "10.webp", "11.webp", "12.webp",
                "13.webp", "14.webp", "15.webp", "16.webp", "17.webp", "18.webp",
                "19.webp", "20.webp", "21.webp", "22.webp", "23.webp", "24.webp", "25.webp", "26.webp", "27.webp", "28.webp", "29.webp", "30.webp", "icon.png"};
        // This pack uses three-digit names, so its asset files and its STICKERS rows use
        // '001.webp' and not '1.webp'; both sides must spell them the same way.
        String[] stickerImageFile_ramadan = new String[]{"001.webp", "002.webp", "003.webp", "004.webp",
                "005.webp", "006.webp", "007.webp", "008.webp",
                "009.webp", "010.webp", "011.webp", "012.webp",
                "013.webp", "014.webp", "015.webp", "016.webp", "017.webp","018.webp",
                "019.webp", "020.webp", "021.webp", "022.webp", "023.webp", "024.webp", "icon.png"};
        // A single try covers all the copies, so the first asset that fails ends the whole method.
        // If an anger asset were missing, bean through ramadan would not be copied either.
        try {
            AssetManager assets = context.getAssets();
            // mkdirs also creates the missing stickers parent directory; addSticker's temp file
            // path under files/stickers relies on that directory existing.
            File defaultStickersDir = new File(context.getFilesDir() + "/stickers/default_stickers");
            if (!defaultStickersDir.exists()) {
                defaultStickersDir.mkdirs();
            }
            for (String assetFile : stickerImageFile_default_stickers) {
                InputStream inputStream = assets.open("stickers/default_stickers/" + assetFile);
                // FileOutputStream overwrites an existing file of the same name, so running this
                // again replaces earlier copies instead of failing.
                OutputStream outputStream = new FileOutputStream(new File(defaultStickersDir, assetFile));
                copyStream(inputStream, outputStream);
                inputStream.close();
                outputStream.flush();
                outputStream.close();
            }
            // Only File paths are built here; each directory is created just before its own copy
            // loop below.
            File Pack_anger = new File(context.getFilesDir() + "/stickers/anger");
            File Pack_bean = new File(context.getFilesDir() + "/stickers/bean");
            File Pack_funny = new File(context.getFilesDir() + "/stickers/funny");
            File Pack_general = new File(context.getFilesDir() + "/stickers/general");
            File Pack_general2 = new File(context.getFilesDir() + "/stickers/general2");
            File Pack_gumball = new File(context.getFilesDir() + "/stickers/gumball");
            File Pack_islamic = new File(context.getFilesDir() + "/stickers/islamic");
            File Pack_names_male = new File(context.getFilesDir() + "/stickers/names_male");
            File Pack_names_female = new File(context.getFilesDir() + "/stickers/names_female");
            File Pack_ramadan = new File(context.getFilesDir() + "/stickers/ramadan");
            // Pack_anger
            if (!Pack_anger.exists()) {
                // mkdirs is needed before copying because a FileOutputStream cannot create missing
                // parent directories.
                Pack_anger.mkdirs();
            }
            for (String assetFile : stickerImageFile_anger) {
                InputStream inputStream = assets.open("stickers/anger/" + assetFile);
                OutputStream outputStream = new FileOutputStream(new File(Pack_anger, assetFile));
                copyStream(inputStream, outputStream);
                inputStream.close();
                outputStream.flush();
                outputStream.close();
            }
            //Pack_bean
            if (!Pack_bean.exists()) {
                Pack_bean.mkdirs();
            }
            for (String assetFile : stickerImageFile_bean) {
                InputStream inputStream = assets.open("stickers/bean/" + assetFile);
                OutputStream outputStream = new FileOutputStream(new File(Pack_bean, assetFile));
                copyStream(inputStream, outputStream);
                inputStream.close();
                outputStream.flush();
                outputStream.close();
            }
            //Pack_funny
            if (!Pack_funny.exists()) {
                Pack_funny.mkdirs();
            }
            for (String assetFile : stickerImageFile_funny) {
                InputStream inputStream = assets.open("stickers/funny/" + assetFile);
                OutputStream outputStream = new FileOutputStream(new File(Pack_funny, assetFile));
                copyStream(inputStream, outputStream);
                inputStream.close();
                outputStream.flush();
                outputStream.close();
            }
            //Pack_general
            if (!Pack_general.exists()) {
                Pack_general.mkdirs();
            }
            for (String assetFile : stickerImageFile_general) {
                InputStream inputStream = assets.open("stickers/general/" + assetFile);
                OutputStream outputStream = new FileOutputStream(new File(Pack_general, assetFile));
                copyStream(inputStream, outputStream);
                inputStream.close();
                outputStream.flush();
                outputStream.close();
            }
            //Pack_general2
            if (!Pack_general2.exists()) {
                Pack_general2.mkdirs();
            }
            for (String assetFile : stickerImageFile_general2) {
                InputStream inputStream = assets.open("stickers/general2/" + assetFile);
                OutputStream outputStream = new FileOutputStream(new File(Pack_general2, assetFile));
                copyStream(inputStream, outputStream);
                inputStream.close();
                outputStream.flush();
                outputStream.close();
            }
            //Pack_gumball
            if (!Pack_gumball.exists()) {
                Pack_gumball.mkdirs();
            }
            for (String assetFile : stickerImageFile_gumball) {
                InputStream inputStream = assets.open("stickers/gumball/" + assetFile);
                OutputStream outputStream = new FileOutputStream(new File(Pack_gumball, assetFile));
                copyStream(inputStream, outputStream);
                inputStream.close();
                outputStream.flush();
                outputStream.close();
            }
            //Pack_islamic
            if (!Pack_islamic.exists()) {
                Pack_islamic.mkdirs();
            }
            for (String assetFile : stickerImageFile_islamic) {
                InputStream inputStream = assets.open("stickers/islamic/" + assetFile);
                OutputStream outputStream = new FileOutputStream(new File(Pack_islamic, assetFile));
                copyStream(inputStream, outputStream);
                inputStream.close();
                outputStream.flush();
                outputStream.close();
            }
            //Pack_names_male
            if (!Pack_names_male.exists()) {
                Pack_names_male.mkdirs();
            }
            // names_male is copied before names_female, which only matters for which packs are
            // already on disk if a copy fails partway.
            for (String assetFile : stickerImageFile_names_male) {
                InputStream inputStream = assets.open("stickers/names_male/" + assetFile);
                OutputStream outputStream = new FileOutputStream(new File(Pack_names_male, assetFile));
                copyStream(inputStream, outputStream);
                inputStream.close();
                outputStream.flush();
                outputStream.close();
            }
            //Pack_names_female
            if (!Pack_names_female.exists()) {
                Pack_names_female.mkdirs();
            }
            for (String assetFile : stickerImageFile_names_female) {
                InputStream inputStream = assets.open("stickers/names_female/" + assetFile);
                OutputStream outputStream = new FileOutputStream(new File(Pack_names_female, assetFile));
                copyStream(inputStream, outputStream);
                inputStream.close();
                outputStream.flush();
                outputStream.close();
            }
            //Pack_ramadan
            if (!Pack_ramadan.exists()) {
                Pack_ramadan.mkdirs();
            }
            for (String assetFile : stickerImageFile_ramadan) {
                InputStream inputStream = assets.open("stickers/ramadan/" + assetFile);
                OutputStream outputStream = new FileOutputStream(new File(Pack_ramadan, assetFile));
                copyStream(inputStream, outputStream);
                inputStream.close();
                outputStream.flush();
                outputStream.close();
            }
        } catch (IOException e) {
            // Toast.makeText needs a thread with a Looper, so this error path requires the
            // constructor to run on such a thread, for example the main thread.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * First-run seeding of files and rows. The inserts list values by position, so they depend on
     * the column order that createTables declares, and each pack identifier must equal its folder
     * name under files/stickers.
     */
    private void insertDefaultPacks(){
        SharedPreferences savedData = context.getSharedPreferences(createDefaultsFlag, context.MODE_PRIVATE);
        // Defaults to true, so a fresh install or cleared app data runs the seeding; afterwards
        // the stored false skips it.
        boolean isInsertDefault = savedData.getBoolean(createDefaultsFlag, true);
        if (isInsertDefault) {
            // Files are copied before rows are inserted. Copy errors are caught inside
            // copyDefaultStickerAssets, so the inserts below still run after a failed copy.
            copyDefaultStickerAssets();
            // PACKS positions are rowid, identifier, name, publisher, tray_image_file,
            // publisher_email, publisher_website, privacy_policy_website and
            // license_agreement_website. The rowids run 1 to 10, so getPacks, which sorts by rowid
            // descending, lists ramadan (10) first and anger (1) last.
            database.execSQL("INSERT INTO PACKS VALUES(1, 'anger', 'نرفوز', 'Demo Publisher', 'icon.png', 'publisher@mail.example', '', '', '');");
            database.execSQL("INSERT INTO PACKS VALUES(2, 'bean', 'مستر بين', 'Demo Publisher', 'icon.png', 'publisher@mail.example', '', '', '');");
            database.execSQL("INSERT INTO PACKS VALUES(3, 'funny', 'ظريف', 'Demo Publisher', 'icon.png', 'publisher@mail.example', '', '', '');");
            database.execSQL("INSERT INTO PACKS VALUES(4, 'general', 'عام', 'Demo Publisher', 'icon.png', 'publisher@mail.example', '', '', '');");
            database.execSQL("INSERT INTO PACKS VALUES(5, 'general2', 'عام2', 'Demo Publisher', 'icon.png', 'publisher@mail.example', '', '', '');");
            database.execSQL("INSERT INTO PACKS VALUES(6, 'gumball', 'Gumball', 'Demo Publisher', 'icon.png', 'publisher@mail.example', '', '', '');");
            database.execSQL("INSERT INTO PACKS VALUES(7, 'islamic', 'إسلامي', 'Demo Publisher', 'icon.png', 'publisher@mail.example', '', '', '');");
            database.execSQL("INSERT INTO PACKS VALUES(8, 'names_female', 'أسماء إناث', 'Demo Publisher', 'icon.png', 'publisher@mail.example', '', '', '');");
            database.execSQL("INSERT INTO PACKS VALUES(9, 'names_male', 'أسماء ذكور', 'Demo Publisher', 'icon.png', 'publisher@mail.example', '', '', '');");
            database.execSQL("INSERT INTO PACKS VALUES(10, 'ramadan', 'رمضان كريم', 'Demo Publisher', 'icon.png', 'publisher@mail.example', '', '', '');");

            // STICKERS positions are rowid, pack_identifier, image_file and emojis. The rowids run
            // from 1 to 213 without gaps across all packs, for example anger 1 to 16, bean 17 to
            // 36 and funny 37 to 58.
            database.execSQL("INSERT INTO STICKERS VALUES(1 ,'anger', '1.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(2 ,'anger', '2.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(3, 'anger', '3.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(4, 'anger', '4.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(5 ,'anger', '5.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(6 ,'anger', '6.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(7, 'anger', '7.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(8, 'anger', '8.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(9 ,'anger', '9.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(10 ,'anger', '10.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(11, 'anger', '11.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(12, 'anger', '12.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(13 ,'anger', '13.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(14 ,'anger', '14.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(15, 'anger', '15.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(16, 'anger', '16.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(17 ,'bean', '1.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(18 ,'bean', '2.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(19, 'bean', '3.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(20, 'bean', '4.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(21 ,'bean', '5.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(22 ,'bean', '6.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(23, 'bean', '7.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(24, 'bean', '8.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(25 ,'bean', '9.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(26 ,'bean', '10.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(27, 'bean', '11.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(28, 'bean', '12.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(29 ,'bean', '13.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(30 ,'bean', '14.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(31, 'bean', '15.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(32, 'bean', '16.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(33 ,'bean', '17.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(34 ,'bean', '18.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(35, 'bean', '19.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(36, 'bean', '20.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(37 ,'funny', '1.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(38 ,'funny', '2.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(39, 'funny', '3.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(40, 'funny', '4.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(41 ,'funny', '5.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(42 ,'funny', '6.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(43, 'funny', '7.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(44, 'funny', '8.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(45 ,'funny', '9.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(46 ,'funny', '10.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(47, 'funny', '11.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(48, 'funny', '12.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(49 ,'funny', '13.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(50 ,'funny', '14.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(51, 'funny', '15.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(52, 'funny', '16.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(53 ,'funny', '17.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(54 ,'funny', '18.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(55, 'funny', '19.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(56, 'funny', '20.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(57, 'funny', '21.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(58, 'funny', '22.webp', '');");
            // general takes rows 59 to 71, 13 stickers, matching its 13 webp files.
            database.execSQL("INSERT INTO STICKERS VALUES(59 ,'general', '1.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(60 ,'general', '2.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(61, 'general', '3.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(62, 'general', '4.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(63 ,'general', '5.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(64 ,'general', '6.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(65, 'general', '7.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(66, 'general', '8.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(67 ,'general', '9.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(68 ,'general', '10.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(69, 'general', '11.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(70, 'general', '12.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(71 ,'general', '13.webp', '');");
            // general2 takes rows 72 to 96, 25 stickers.
            database.execSQL("INSERT INTO STICKERS VALUES(72 ,'general2', '1.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(73 ,'general2', '2.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(74, 'general2', '3.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(75, 'general2', '4.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(76 ,'general2', '5.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(77 ,'general2', '6.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(78, 'general2', '7.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(79, 'general2', '8.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(80 ,'general2', '9.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(81 ,'general2', '10.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(82, 'general2', '11.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(83, 'general2', '12.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(84 ,'general2', '13.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(85 ,'general2', '14.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(86, 'general2', '15.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(87, 'general2', '16.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(88 ,'general2', '17.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(89 ,'general2', '18.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(90, 'general2', '19.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(91, 'general2', '20.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(92, 'general2', '21.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(93, 'general2', '22.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(94, 'general2', '23.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(95, 'general2', '24.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(96, 'general2', '25.webp', '');");
            // gumball takes rows 97 to 125, 29 stickers, one below the limit of 30 in
            // getSmallPacks, so that method still returns it.
            database.execSQL("INSERT INTO STICKERS VALUES(97 ,'gumball', '1.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(98 ,'gumball', '2.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(99, 'gumball', '3.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(100, 'gumball', '4.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(101 ,'gumball', '5.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(102 ,'gumball', '6.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(103, 'gumball', '7.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(104, 'gumball', '8.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(105 ,'gumball', '9.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(106 ,'gumball', '10.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(107, 'gumball', '11.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(108, 'gumball', '12.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(109 ,'gumball', '13.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(110 ,'gumball', '14.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(111, 'gumball', '15.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(112, 'gumball', '16.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(113 ,'gumball', '17.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(114 ,'gumball', '18.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(115, 'gumball', '19.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(116, 'gumball', '20.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(117, 'gumball', '21.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(118, 'gumball', '22.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(119, 'gumball', '23.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(120, 'gumball', '24.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(121, 'gumball', '25.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(122, 'gumball', '26.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(123, 'gumball', '27.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(124, 'gumball', '28.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(125, 'gumball', '29.webp', '');");
            // islamic takes rows 126 to 133, eight stickers.
            database.execSQL("INSERT INTO STICKERS VALUES(126 ,'islamic', '1.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(127 ,'islamic', '2.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(128, 'islamic', '3.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(129, 'islamic', '4.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(130 ,'islamic', '5.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(131 ,'islamic', '6.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(132, 'islamic', '7.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(133, 'islamic', '8.webp', '');");
            // names_female takes rows 134 to 159, 26 stickers.
            database.execSQL("INSERT INTO STICKERS VALUES(134 ,'names_female', '1.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(135 ,'names_female', '2.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(136, 'names_female', '3.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(137, 'names_female', '4.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(138 ,'names_female', '5.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(139 ,'names_female', '6.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(140, 'names_female', '7.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(141, 'names_female', '8.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(142 ,'names_female', '9.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(143 ,'names_female', '10.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(144, 'names_female', '11.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(145, 'names_female', '12.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(146 ,'names_female', '13.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(147 ,'names_female', '14.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(148, 'names_female', '15.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(149, 'names_female', '16.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(150 ,'names_female', '17.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(151 ,'names_female', '18.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(152, 'names_female', '19.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(153, 'names_female', '20.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(154, 'names_female', '21.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(155, 'names_female', '22.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(156, 'names_female', '23.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(157, 'names_female', '24.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(158, 'names_female', '25.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(159, 'names_female', '26.webp', '');");

            // names_male takes rows 160 to 189, 30 stickers. getSmallPacks keeps only packs with
            // fewer than 30, so it leaves this pack out.
            database.execSQL("INSERT INTO STICKERS VALUES(160 ,'names_male', '1.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(161 ,'names_male', '2.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(162, 'names_male', '3.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(163, 'names_male', '4.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(164 ,'names_male', '5.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(165 ,'names_male', '6.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(166, 'names_male', '7.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(167, 'names_male', '8.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(168 ,'names_male', '9.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(169 ,'names_male', '10.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(170, 'names_male', '11.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(171, 'names_male', '12.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(172 ,'names_male', '13.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(173 ,'names_male', '14.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(174, 'names_male', '15.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(175, 'names_male', '16.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(176 ,'names_male', '17.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(177 ,'names_male', '18.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(178, 'names_male', '19.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(179, 'names_male', '20.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(180, 'names_male', '21.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(181, 'names_male', '22.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(182, 'names_male', '23.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(183, 'names_male', '24.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(184, 'names_male', '25.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(185, 'names_male', '26.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(186, 'names_male', '27.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(187, 'names_male', '28.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(188, 'names_male', '29.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(189, 'names_male', '30.webp', '');");

            // ramadan takes rows 190 to 213, 24 stickers, with the same three-digit names as its
            // asset files.
            database.execSQL("INSERT INTO STICKERS VALUES(190 ,'ramadan', '001.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(191 ,'ramadan', '002.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(192, 'ramadan', '003.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(193, 'ramadan', '004.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(194 ,'ramadan', '005.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(195 ,'ramadan', '006.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(196, 'ramadan', '007.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(197, 'ramadan', '008.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(198 ,'ramadan', '009.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(199 ,'ramadan', '010.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(200, 'ramadan', '011.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(201, 'ramadan', '012.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(202 ,'ramadan', '013.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(203 ,'ramadan', '014.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(204, 'ramadan', '015.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(205, 'ramadan', '016.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(206 ,'ramadan', '017.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(207 ,'ramadan', '018.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(208, 'ramadan', '019.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(209, 'ramadan', '020.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(210, 'ramadan', '021.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(211, 'ramadan', '022.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(212, 'ramadan', '023.webp', '');");
            database.execSQL("INSERT INTO STICKERS VALUES(213, 'ramadan', '024.webp', '');");
            // The flag is cleared only after every insert has run. If an execSQL throws first, the
            // flag stays true and the whole step runs again on the next construction. apply
            // updates the in-memory value at once and writes to disk in the background.
            savedData.edit().putBoolean(createDefaultsFlag, false).apply();
        }
    }

    /**
     * Runs the schema statements once, guarded by its preferences flag; IF NOT EXISTS also makes a
     * repeat run harmless when the tables already exist.
     */
    private void createTables() {
        SharedPreferences savedData = context.getSharedPreferences(createTablesFlag, context.MODE_PRIVATE);
        boolean isCreateTables = savedData.getBoolean(createTablesFlag, true);
        if (isCreateTables) {
            // rowid is declared as an ordinary INTEGER column, and in SQLite a declared column of
            // that name takes over the name. So rowid in later queries means the value given in
            // each INSERT, not the order in which rows were inserted. The nine columns are
            // declared in the order the positional inserts rely on.
            database.execSQL("CREATE TABLE IF NOT EXISTS " + "PACKS" + "(rowid INTEGER," +
                    " identifier VARCHAR," +
                    " name VARCHAR," +
                    " publisher VARCHAR," +
                    " tray_image_file VARCHAR," +
                    " publisher_email VARCHAR," +
                    " publisher_website VARCHAR," +
                    " privacy_policy_website VARCHAR," +
                    " license_agreement_website VARCHAR);");

            // pack_identifier links a sticker to a PACKS row only by equal text; no constraint
            // enforces that the pack exists.
            database.execSQL("CREATE TABLE IF NOT EXISTS " + "STICKERS" + "(rowid INTEGER," +
                    " pack_identifier VARCHAR," +
                    " image_file VARCHAR," +
                    " emojis VARCHAR);");

            savedData.edit().putBoolean(createTablesFlag, false).apply();
        }
    }

    /**
     * Builds categories from three parallel resource arrays and never touches the database. Index
     * i supplies the code name, label and count of one category, and the loop length comes from
     * the counts array. The two string arrays must be at least that long, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public List<StickerCategory> loadCategories() {
        List<StickerCategory> categories = new ArrayList();
        int[] stickersCategoriesCounts = context.getResources().getIntArray(R.array.stickers_categories_counts);
        String[] stickersCategoriesCodeNames = context.getResources().getStringArray(R.array.stickers_categories_code_names);
        String[] stickersCategories = context.getResources().getStringArray(R.array.stickers_categories);

        for (int i = 0; i < stickersCategoriesCounts.length; i++) {
            StickerCategory category = new StickerCategory();
            category.setCodeName(stickersCategoriesCodeNames[i]);
            category.setName(stickersCategories[i]);
            category.setCount(stickersCategoriesCounts[i]);
            categories.add(category);
        }
        return categories;
    }

    /**
     * When a pack with this identifier exists, adds one sticker row and its file to it. Otherwise
     * creates the pack with two seed stickers, the new sticker and an icon made from the same
     * bitmap. Both paths finish by setting the two reload flags.
     */
    public boolean addSticker(Context context, Bitmap stickerImageBitmap, String packIdentifier, String packName, String stickerFileName) {
        try {
            // String.valueOf on a null identifier yields the text "null", so a null argument looks
            // up a pack with that literal identifier.
            Cursor exist_cursor = database.rawQuery("SELECT identifier FROM PACKS WHERE identifier = ? ", new String[]{String.valueOf(packIdentifier)});
            boolean isSuccess = false;

            // moveToFirst is true when the query returned at least one row, which here means the
            // pack already exists.
            if (exist_cursor.moveToFirst()) {
                database.execSQL("INSERT INTO STICKERS VALUES(1 ,?, ?, '');", new Object[]{packIdentifier, stickerFileName});
                isSuccess = true;
            }
            exist_cursor.close();

            if (isSuccess) {
                // The image is encoded to a temp file under files/stickers and then copied into
                // the pack folder under the caller's file name. Every call reuses the same temp
                // path, and the temp file stays there afterwards.
                saveStickerWebp(context.getFilesDir() + "/stickers/temp_webp.webp", stickerImageBitmap);
                copyFile(context.getFilesDir() + "/stickers/temp_webp.webp", context.getFilesDir() + "/stickers/" + packIdentifier + "/" + stickerFileName);
                // These same two flags are set by every method here that changes packs or
                // stickers, so readers of this preferences file can tell that the stored data has
                // changed.
                SharedPreferences.Editor editor = context.getSharedPreferences("effects_on_stickers", context.MODE_PRIVATE).edit();
                editor.putBoolean("effects_on_stickers", true);
                editor.putBoolean("reload_uris", true);
                editor.apply();
                return true;
            } else {

                // The new pack takes its identifier and display name from the caller; the
                // remaining columns are the same fixed values the built-in packs use.
                database.execSQL("INSERT INTO PACKS VALUES(1, ?, ?, 'Demo Publisher', 'icon.png', 'publisher@mail.example', '', '', '');", new Object[]{packIdentifier, packName});
                // A new pack starts with three sticker rows. For identifier p1 and file a.webp the
                // rows are 01.webp, 02.webp and a.webp, and the files copied below match those
                // names.
                database.execSQL("INSERT INTO STICKERS VALUES(1 ,?, '01.webp', '');", new Object[]{packIdentifier});
                database.execSQL("INSERT INTO STICKERS VALUES(1 ,?, '02.webp', '');", new Object[]{packIdentifier});
                database.execSQL("INSERT INTO STICKERS VALUES(1 ,?, ?, '');", new Object[]{packIdentifier, stickerFileName});

                // The directory has to exist before the copies below, because copyFile swallows
                // the error a missing parent directory would cause.
                File file = new File(context.getFilesDir() + "/stickers/" + packIdentifier);
                if (!file.exists()) {
                    file.mkdirs();
                }
                saveStickerWebp(context.getFilesDir() + "/stickers/temp_webp.webp", stickerImageBitmap);
                copyFile(context.getFilesDir() + "/stickers/temp_webp.webp", context.getFilesDir() + "/stickers/" + packIdentifier + "/" + stickerFileName);
                // The source files are the ones copyDefaultStickerAssets placed in
                // default_stickers during the first-run seeding.
                copyFile(context.getFilesDir() + "/stickers/default_stickers/01.webp", context.getFilesDir() + "/stickers/" + packIdentifier + "/01.webp");
                copyFile(context.getFilesDir() + "/stickers/default_stickers/02.webp", context.getFilesDir() + "/stickers/" + packIdentifier + "/02.webp");
                // The tray icon is the new sticker's bitmap scaled to 96x96 and saved as icon.png,
                // the name stored in the pack row's tray_image_file column.
                saveIconPng(context.getFilesDir() + "/stickers/" + packIdentifier + "/icon.png", stickerImageBitmap);

                SharedPreferences.Editor editor = context.getSharedPreferences("effects_on_stickers", context.MODE_PRIVATE).edit();
                editor.putBoolean("effects_on_stickers", true);
                editor.putBoolean("reload_uris", true);
                editor.apply();

                return true;
            }

        } catch (Exception e) {
            // Any exception on either path also sets the flags and returns true, so this method
            // returns true on every path that does not throw.
            SharedPreferences.Editor editor = context.getSharedPreferences("effects_on_stickers", context.MODE_PRIVATE).edit();
            editor.putBoolean("effects_on_stickers", true);
            editor.putBoolean("reload_uris", true);
            editor.apply();

            return true;
        }
    }

    /**
     * Deletes the pack's row and then its folder under files/stickers, sets the reload flags and
     * returns true.
     */
    public boolean removePack(String identifier) {
        database.execSQL("DELETE FROM PACKS WHERE identifier = ?;", new Object[]{identifier});
        File file = new File(context.getFilesDir() + "/stickers/" + identifier);
        // File.delete removes a directory only when it is empty, so for a folder that still holds
        // images this call fails and the folder remains; the isDirectory branch then handles it.
        file.delete();
        if (file.isDirectory()) {
            String[] children = file.list();
            // list returns bare names, so each child is rebuilt against the folder. Only one level
            // is removed, which matches the flat layout the pack folders use, and the folder is
            // deleted once it is empty.
            for (int i = 0; i < children.length; i++) {
                new File(file, children[i]).delete();
            }
            file.delete();
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("effects_on_stickers", context.MODE_PRIVATE).edit();
        editor.putBoolean("effects_on_stickers", true);
        editor.putBoolean("reload_uris", true);
        editor.apply();

        return true;
    }

    /**
     * Changes only the display name of rows with this identifier; the identifier and the folder
     * name stay the same. An unknown identifier updates no rows, and the method still returns
     * true.
     */
    public boolean renamePack(String identifier, String newName) {
        database.execSQL("UPDATE PACKS SET name = ? WHERE identifier = ?;", new Object[]{newName, identifier});

        SharedPreferences.Editor editor = context.getSharedPreferences("effects_on_stickers", context.MODE_PRIVATE).edit();
        editor.putBoolean("effects_on_stickers", true);
        editor.putBoolean("reload_uris", true);
        editor.apply();

        return true;
    }

    /**
     * Reads every pack row first, then runs one sticker query per pack, so a call makes one query
     * plus one per pack.
     */
    public List<StickerPack> getPacks() {
        List<StickerPack> stickerPacks = new ArrayList();
        // Sorting uses the stored rowid column, newest seeded pack first; the selected rowid at
        // index 8 serves only that sort and is never read.
        Cursor cursor = database.rawQuery("SELECT identifier, name, publisher, tray_image_file, publisher_email, publisher_website, privacy_policy_website, license_agreement_website, rowid FROM PACKS ORDER BY rowid DESC", null);
        if (cursor.moveToFirst()) {
            do {
                String identifier = cursor.getString(0);
                String name = cursor.getString(1);
                String publisher = cursor.getString(2);
                String trayImageFile = cursor.getString(3);
                String publisherEmail = cursor.getString(4);
                String publisherWebsite = cursor.getString(5);
                // Columns 6 and 7 are selected, but the pack is given empty strings for those two
                // fields whatever the rows hold.
                String privacyPolicyWebsite = "";
                String licenseAgreementWebsite = "";
                StickerPack pack = new StickerPack(identifier, name, publisher, trayImageFile, publisherEmail, publisherWebsite, privacyPolicyWebsite, licenseAgreementWebsite);
                // Every pack gets the same fixed store link for this app's package name.
                pack.setAndroidPlayStoreLink("https://play.google.com/store/apps/details?id=com.elrero.yemeniwastickers");
                stickerPacks.add(pack);
            } while (cursor.moveToNext());
        }
        cursor.close();

        for (StickerPack pack : stickerPacks) {
            // Stickers come back in ascending rowid order, so a seeded pack lists its images in
            // file order, for example anger from 1.webp to 16.webp.
            Cursor stickers_cursor = database.rawQuery("SELECT image_file, emojis FROM STICKERS WHERE pack_identifier = ? ORDER BY rowid ", new String[]{String.valueOf(pack.identifier)});
            List<Sticker> stickers = new ArrayList<>();

            if (stickers_cursor.moveToFirst()) {
                do {
                    String imageFile = stickers_cursor.getString(0);

                    // The emojis column is selected but not read; every sticker gets the same
                    // fixed two-emoji list. Arrays.asList returns a fixed-size list, so adding to
                    // it later throws UnsupportedOperationException.
                    List<String> emojis = Arrays.asList("☕", "\uD83D\uDE42");
                    stickers.add(new Sticker(imageFile, emojis));
                } while (stickers_cursor.moveToNext());
                // setStickers is called only when the pack has at least one sticker row; otherwise
                // the pack keeps whatever sticker list its constructor left it with.
                pack.setStickers(stickers);
            }
            stickers_cursor.close();
        }

        return stickerPacks;
    }

    /**
     * Deletes every row matching both the pack and the file name, duplicates included, and then
     * the image file if it exists. An unknown pair changes nothing and still returns true.
     */
    public boolean removeSticker(String identifier, String fileName) {
        database.execSQL("DELETE FROM STICKERS WHERE pack_identifier = ? AND image_file = ?;", new Object[]{identifier, fileName});
        File file = new File(context.getFilesDir() + "/stickers/" + identifier);
        File stickerFile = new File(file, fileName);
        if (stickerFile.exists()) {
            stickerFile.delete();
        }

        SharedPreferences.Editor editor = context.getSharedPreferences("effects_on_stickers", context.MODE_PRIVATE).edit();
        editor.putBoolean("effects_on_stickers", true);
        editor.putBoolean("reload_uris", true);
        editor.apply();
        return true;
    }

    public List<StickerPack> getSmallPacks() {
        // The query below drops the pack whose identifier is 'samples' and counts each pack's
        // sticker rows with a subquery. Among the seeded packs, gumball with 29 stickers is kept
        // and names_male with 30 is left out.
        List<StickerPack> stickerPacks = new ArrayList();
        //أصغر من 30 ملصق
        Cursor cursor = database.rawQuery("SELECT P.identifier, P.name, P.publisher, P.tray_image_file, P.publisher_email, P.publisher_website, P.privacy_policy_website, P.license_agreement_website" +
                " FROM PACKS P WHERE identifier <> 'samples' AND (SELECT COUNT(rowid) FROM STICKERS WHERE pack_identifier = P.identifier) <30 ORDER BY rowid DESC", null);
        if (cursor.moveToFirst()) {
            do {
                String identifier = cursor.getString(0);
                String name = cursor.getString(1);
                String publisher = cursor.getString(2);
                String trayImageFile = cursor.getString(3);
                String publisherEmail = cursor.getString(4);
                String publisherWebsite = cursor.getString(5);
                String privacyPolicyWebsite = "";
                String licenseAgreementWebsite = "";
                StickerPack pack = new StickerPack(identifier, name, publisher, trayImageFile, publisherEmail, publisherWebsite, privacyPolicyWebsite, licenseAgreementWebsite);
                pack.setAndroidPlayStoreLink("https://play.google.com/store/apps/details?id=com.elrero.yemeniwastickers");
                stickerPacks.add(pack);
            } while (cursor.moveToNext());
        }
        cursor.close();

        for (StickerPack pack : stickerPacks) {
            // Unlike getPacks, stickers here come back in descending rowid order, so anger lists
            // 16.webp first and 1.webp last.
            Cursor stickers_cursor = database.rawQuery("SELECT image_file, emojis FROM STICKERS WHERE pack_identifier = ? ORDER BY rowid DESC", new String[]{String.valueOf(pack.identifier)});
            List<Sticker> stickers = new ArrayList<>();

            if (stickers_cursor.moveToFirst()) {
                do {
                    String imageFile = stickers_cursor.getString(0);

                    // Same fixed two-emoji list as in getPacks; the emojis column is ignored here
                    // as well.
                    List<String> emojis = Arrays.asList("☕", "\uD83D\uDE42");
                    stickers.add(new Sticker(imageFile, emojis));
                } while (stickers_cursor.moveToNext());
                // As in getPacks, a pack with no sticker rows never receives setStickers.
                pack.setStickers(stickers);
            }
            stickers_cursor.close();
        }

        return stickerPacks;
    }

    /**
     * Counts every STICKERS row, across all packs, by stepping through the cursor one row at a
     * time. An empty table returns 0, and right after seeding with no changes the result is 213.
     */
    public int countStickers() {
        int computedStickers = 0;
        Cursor cursor = database.rawQuery("SELECT image_file, emojis FROM STICKERS", null);

        if (cursor.moveToFirst()) {
            do {
                computedStickers++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return computedStickers;
    }
}
