/*
 * Keeps the app's learning content, ads and key-value settings in a local SQLite database and maps
 * rows to and from the entity objects. Building the helper with a Context opens a writable
 * connection at once, which runs onCreate on first use, onUpgrade when the version rises and
 * onOpen on every open, so the content tables exist before any query. The insert methods write
 * lists row by row through that one shared connection and close it when asked; only the settings
 * and ad methods reopen it if it is closed. The read methods run a raw query, copy each row into a
 * new object by column position and close the cursor.
 */
package com.obdeza.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obdeza.Entities.Ad;
import com.obdeza.Entities.Animal;
import com.obdeza.Entities.Bird;
import com.obdeza.Entities.Color;
import com.obdeza.Entities.Fruit;
import com.obdeza.Entities.Item;
import com.obdeza.Entities.Letter;
import com.obdeza.Entities.Section;
import com.obdeza.Entities.Setting;
import com.obdeza.Entities.Vegetables;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    public static final String DATABASE_NAME = "bromy";

    // tables Name
    public static final String tableInfo = "info";
    public static final String tableLetters = "letters";
    public static final String tableSections = "sections";
    public static final String tableColors = "colors";
    public static final String tableAnimals = "animals";
    public static final String tableBirds = "birds";
    public static final String tableFruits = "fruits";
    public static final String tableVegetables = "vegetables";
    public static final String tableDays = "days";
    public static final String tableMonths = "months";
    public static final String tableSettings = "settings";
    public static final String tableAds = "ads";
    // database object
    SQLiteDatabase sqLiteDatabase ;
    Context context;

    /**
     * Leaves sqLiteDatabase null and context unset, so every insert and query method below, all of
     * which go through sqLiteDatabase, needs an instance built with the one-argument constructor.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // Opening here runs onCreate, onUpgrade and onOpen as needed before the constructor
        // returns, so every table the methods name exists; getWritableDatabase throws if the
        // database cannot be opened.
        sqLiteDatabase =  this.getWritableDatabase() ;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only ads and settings are created here; onOpen creates the content tables such as letters
        // and sections before the insert and select methods are called.
        db.execSQL("create table ads(id INTEGER PRIMARY KEY,`active` INTEGER,`type` text,`appID` text,`adUnitID` text)");
        // settings has no unique constraint on key, so inserting a key twice keeps both rows, and
        // getSetting then returns whichever is read last.
        db.execSQL("create table settings(id INTEGER PRIMARY KEY,`key` text,value text)");

    }

    /**
     * The framework calls this after onCreate or onUpgrade on every open, and "if not exists"
     * makes each statement do nothing once its table is present, so tables dropped by onUpgrade
     * come back empty here.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // The content tables, with the columns the insert and select methods name.
        db.execSQL("create table if not exists sections(id INTEGER PRIMARY KEY,module text,title text,startColor text,endColor text,pic text,drawable text,background_pic text,ads text)");
        db.execSQL("create table if not exists letters(id INTEGER PRIMARY KEY,section_id INTEGER,letter text,title text,song text,sound text,pic text,balloon_pic text,writeLetter_pic text)");
        // colors, animals, birds, fruits and vegetables share one five-column layout, which
        // getItems reads by table name.
        for (String table : new String[]{tableColors, tableAnimals, tableBirds, tableFruits, tableVegetables})
            db.execSQL("create table if not exists " + table + "(id INTEGER PRIMARY KEY,section_id INTEGER,title text,song text,pic text)");
    }

    /**
     * Drops every content table so that onOpen recreates it empty, while ads, settings and
     * SQLite's own android_metadata and sqlite_sequence survive; oldVersion and newVersion are not
     * read, so every version step drops the same set.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        List<String> tables = new ArrayList<String>();

        // Column 1 of sqlite_master is the table name; the names are gathered first and dropped
        // only after the cursor is closed, so the schema does not change while the cursor over it
        // is open.
        Cursor cursor = db.rawQuery("SELECT * FROM sqlite_master WHERE type='table';", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String tablename = cursor.getString(1);
            if (!tablename.equals("android_metadata") && !tablename.equals("sqlite_sequence") && !tablename.equals("ads") && !tablename.equals("settings")) {
                tables.add(tablename);
            }
            cursor.moveToNext();
        }
        cursor.close();

        for (String tablename : tables) {
            Log.d("aa", "tablename is " + tablename);
            db.execSQL("DROP TABLE IF EXISTS " + tablename);
        }
    }

    /**
     * @param sections list of Section
     * @param closeDB if true the connection will be closed after finish
     */
    public void insertSections(ArrayList<Section> sections, boolean closeDB) {
        // Each row is written with its caller-given id; SQLiteDatabase.insert reports a failed row
        // such as a duplicate id by returning -1 rather than throwing, so that row is skipped and
        // the loop goes on.
        for (Section s : sections) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", s.getId());
            contentValues.put("module", s.getModule());
            contentValues.put("title", s.getTitle());
            contentValues.put("startColor", s.getStartColor());
            contentValues.put("endColor", s.getEndColor());
            contentValues.put("pic", s.getPic());
            contentValues.put("drawable", s.getDrawable());
            contentValues.put("background_pic", s.getBackgroundImage());
            contentValues.put("ads", s.getAds());
            sqLiteDatabase.insert(tableSections, null, contentValues);
        }
        // Once closed, the shared connection is not reopened by the content insert or query
        // methods; only insertSettings, getSetting, insertAds and getAd reopen it.
        if (closeDB)
            sqLiteDatabase.close();
        Log.d("aa", " section inserted successfully");
    }

    /**
     * @param letters list of letter object
     * @param closeDB if true the connection will be closed after finish
     */
    public void insertLetters(ArrayList<Letter> letters, boolean closeDB) {
        // Same pattern as insertSections, writing all nine letter columns including balloon_pic
        // and writeLetter_pic, which only findLetter and writeLetter read back.
        for (Letter s : letters) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", s.getId());
            contentValues.put("section_id", s.getSectionId());
            contentValues.put("letter", s.getLetter());
            contentValues.put("title", s.getTitle());
            contentValues.put("song", s.getSong());
            contentValues.put("sound", s.getSound());
            contentValues.put("pic", s.getPic());
            contentValues.put("balloon_pic", s.getBalloonPic());
            contentValues.put("writeLetter_pic", s.getWriteLetterPic());

            sqLiteDatabase.insert(tableLetters, null, contentValues);
        }
        // As in insertSections, true closes the shared connection for every later content call on
        // this helper.
        if (closeDB)
            sqLiteDatabase.close();
        Log.d("aa", " letter inserted successfully");
    }

    /**
     * Writes the shared five-column layout; insertAnimals, insertBirds, insertFruits and
     * insertVegetables differ only in entity type and target table.
     */
    public void insertColors(ArrayList<Color> colors, boolean closeDB) {
        for (Color color : colors) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", color.getId());
            contentValues.put("section_id", color.getSectionId());
            contentValues.put("title", color.getTitle());
            contentValues.put("song", color.getSong());
            contentValues.put("pic", color.getPic());

            sqLiteDatabase.insert(tableColors, null, contentValues);
        }
        if (closeDB)
            sqLiteDatabase.close();
        Log.d("aa", " colors inserted successfully");
    }

    /**
     * Rows for the animals table, with ids from the caller, so a duplicate id is skipped as in
     * insertSections.
     */
    public void insertAnimals(ArrayList<Animal> animals, boolean closeDB) {
        for (Animal animal : animals) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", animal.getId());
            contentValues.put("section_id", animal.getSectionId());
            contentValues.put("title", animal.getTitle());
            contentValues.put("song", animal.getSong());
            contentValues.put("pic", animal.getPic());

            sqLiteDatabase.insert(tableAnimals, null, contentValues);
        }
        if (closeDB)
            sqLiteDatabase.close();
        Log.d("aa", " animals inserted successfully");
    }

    /**
     * Rows for the birds table, same rules as insertColors.
     */
    public void insertBirds(ArrayList<Bird> birds, boolean closeDB) {
        for (Bird bird : birds) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", bird.getId());
            contentValues.put("section_id", bird.getSectionId());
            contentValues.put("title", bird.getTitle());
            contentValues.put("song", bird.getSong());
            contentValues.put("pic", bird.getPic());

            sqLiteDatabase.insert(tableBirds, null, contentValues);
        }
        if (closeDB)
            sqLiteDatabase.close();
        Log.d("aa", " birds inserted successfully");
    }

    /**
     * Rows for the fruits table, same rules as insertColors.
     */
    public void insertFruits(ArrayList<Fruit> fruits, boolean closeDB) {
        for (Fruit fruit : fruits) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", fruit.getId());
            contentValues.put("section_id", fruit.getSectionId());
            contentValues.put("title", fruit.getTitle());
            contentValues.put("song", fruit.getSong());
            contentValues.put("pic", fruit.getPic());

            sqLiteDatabase.insert(tableFruits, null, contentValues);
        }
        if (closeDB)
            sqLiteDatabase.close();
        Log.d("aa", " fruits inserted successfully");
    }

    /**
     * Rows for the vegetables table, same rules as insertColors.
     */
    public void insertVegetables(ArrayList<Vegetables> vegetables, boolean closeDB) {
        for (Vegetables vegetable : vegetables) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", vegetable.getId());
            contentValues.put("section_id", vegetable.getSectionId());
            contentValues.put("title", vegetable.getTitle());
            contentValues.put("song", vegetable.getSong());
            contentValues.put("pic", vegetable.getPic());

            sqLiteDatabase.insert(tableVegetables, null, contentValues);
        }
        if (closeDB)
            sqLiteDatabase.close();
        Log.d("aa", " vegetables inserted successfully");
    }

    /**
     * Reads every letter row in table order, leaving balloon_pic and writeLetter_pic unset on the
     * returned objects; an empty table gives an empty list.
     */
    public ArrayList<Letter> getLetters(Context context) {
        ArrayList<Letter> letters = new ArrayList<>();
        // Select All Query
        String selectQuery = "select id,section_id,letter,sound,song,pic,title from letters ";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor != null) {
            // looping through available rows
            if (cursor.moveToFirst()) {
                do {
                    Letter letter = new Letter();
                    letter.setId(cursor.getInt(0));
                    letter.setSectionId(cursor.getInt(1));
                    letter.setLetter(cursor.getString(2));
                    // In this select list sound is index 3 and song index 4, the reverse of the
                    // table's column order, so the indexes follow the query and not the schema.
                    letter.setSound(cursor.getString(3));
                    letter.setSong(cursor.getString(4));
                    letter.setPic(cursor.getString(5));
                    letter.setTitle(cursor.getString(6));
                    letters.add(letter);
                } while (cursor.moveToNext());
            }

        }
        cursor.close();
        return letters;
    }

    /**
     * Rows are shuffled by RANDOM(), then "limit 1,4" skips the first and returns up to the next
     * four: a table of 3 letters yields 2, a table of 1 letter yields none.
     */
    public ArrayList<Letter> findLetter(Context context) {
        ArrayList<Letter> letters = new ArrayList<>();
        String selectQuery = "select balloon_pic,sound,letter from letters order by RANDOM() limit 1,4 ";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor != null) {
            // looping through available rows
            if (cursor.moveToFirst()) {
                do {
                    Letter letter = new Letter();
                    letter.setBalloonPic(cursor.getString(0));
                    letter.setSound(cursor.getString(1));
                    letter.setLetter(cursor.getString(2));
                    letters.add(letter);
                } while (cursor.moveToNext());
            }

        }
        cursor.close();
        return letters;
    }

    /**
     * Returns every letter in table order with only writeLetter_pic, sound and letter filled in.
     */
    public ArrayList<Letter> writeLetter(Context context) {
        ArrayList<Letter> letters = new ArrayList<>();
        // Select All Query
        String selectQuery = "select writeLetter_pic,sound,letter from letters  ";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor != null) {
            // looping through available rows
            if (cursor.moveToFirst()) {
                do {
                    Letter letter = new Letter();
                    letter.setWriteLetterPic(cursor.getString(0));
                    letter.setSound(cursor.getString(1));
                    letter.setLetter(cursor.getString(2));
                    letters.add(letter);
                } while (cursor.moveToNext());
            }

        }
        cursor.close();
        return letters;
    }
    /**
     * tableName is spliced into the SQL text, so it must be one of the content table names above;
     * for letters the sound column is added as index 5.
     */
    public ArrayList<Item> getItems(String tableName, boolean random) {
        ArrayList<Item> items = new ArrayList<>();
        String sound = "";
        if (tableName.equals("letters"))
            sound = ",sound";
        String selectQuery = "select id,section_id,title,song,pic " + sound + " from " + tableName;
        // With random set, rows are shuffled and "limit 1,3" skips one and keeps up to three: 5
        // rows give 3, 2 rows give 1, a single row gives none.
        if (random)
            selectQuery += "  order by RANDOM() limit 1,3 ";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);

        if (cursor != null) {
            // looping through available rows
            if (cursor.moveToFirst()) {
                do {
                    Item item = new Item();
                    item.setId(cursor.getInt(0));
                    item.setSectionId(cursor.getInt(1));
                    item.setTitle(cursor.getString(2));
                    item.setSong(cursor.getString(3));
                    item.setPic(cursor.getString(4));
                    // For letters the sound column replaces the song set just above, so each
                    // returned item's song field holds the sound value.
                    if (!sound.equals(""))
                        item.setSong(cursor.getString(5));
                    items.add(item);
                } while (cursor.moveToNext());
            }

        }
        cursor.close();
        return items;
    }


    /**
     * The random flag does not shuffle; it keeps only rows whose module is not one of the four
     * listed, and a row with a null module is dropped too, because NOT IN yields null for it.
     */
    public ArrayList<Section> getSections(boolean random) {
        ArrayList<Section> sections = new ArrayList<>();
        String selectQuery = "select id,background_pic,title,pic,module,startColor,endColor,ads from  " + tableSections;
        if (random)
            selectQuery += "  where  module not in ('findLetter','writeLetter','findWord','letters') ";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);

        if (cursor != null) {
            // looping through available rows
            if (cursor.moveToFirst()) {
                do {
                    // Arguments follow the select list: id, background_pic, title, pic, module,
                    // startColor, endColor, ads; the drawable column is not read.
                    Section section = new Section(cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7));
                    sections.add(section);
                } while (cursor.moveToNext());
            }

        }
        cursor.close();
        return sections;
    }



    /**
     * Closes the helper's open database when the object is garbage collected; the timing of
     * finalization is not defined, so the closeDB flags still control when the connection is
     * closed during use.
     */
    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    /**
     * Unlike the content inserts, reopens the connection first if an earlier call closed it; no id
     * is given, so SQLite assigns one, and repeating a key adds a second row instead of replacing
     * the first.
     */
    public void insertSettings(ArrayList<Setting> settings,boolean close) {
        if(!sqLiteDatabase.isOpen())
            sqLiteDatabase = this.getWritableDatabase();
        for (Setting s : settings) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("key", s.key);
            contentValues.put("value", s.value);
            sqLiteDatabase.insert(tableSettings, null, contentValues);
        }
        if(close)
            sqLiteDatabase.close();
        Log.d("aa", " setting inserted successfully");
    }

    /**
     * Returns the value stored for key, or an empty string when no row matches; when several rows
     * share the key, the loop overwrites result and the last row read wins.
     */
    public String getSetting(String key) {
        if(!sqLiteDatabase.isOpen())
            sqLiteDatabase = this.getWritableDatabase();
        String result = "";
        String selectQuery = "select value from " + tableSettings+ " where `key`=? ";
        // String.valueOf turns a null key into the text "null", so a null key looks up that
        // literal instead of failing.
        Cursor cursor= sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(key)});
        if (cursor != null) {
            // looping through available rows
            if (cursor.moveToFirst()) {
                do {
                    result = cursor.getString(0);
                } while (cursor.moveToNext());
            }

        }
        cursor.close();
        return result;
    }

    /**
     * Reopens the connection if needed and appends one row per ad with an id assigned by SQLite;
     * older rows of the same type stay, and getAd returns whichever is read last.
     */
    public void insertAds(ArrayList<Ad> ads,boolean close) {
        if(!sqLiteDatabase.isOpen())
            sqLiteDatabase = this.getWritableDatabase();
        for (Ad a : ads) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("active", a.getActive());
            contentValues.put("appID", a.getAppID());
            contentValues.put("adUnitID", a.getAdUnitID());

            contentValues.put("type", a.getType());
            sqLiteDatabase.insert(tableAds, null, contentValues);
        }
        if(close)
            sqLiteDatabase.close();
        Log.d("aa", " ad inserted successfully");
    }

    /**
     * Returns a new Ad filled from the last row of the given type, or an Ad with its default field
     * values when none exists; a null type is bound as the text "null".
     */
    public Ad getAd(String type) {
        Ad ad = new Ad();
        if(!sqLiteDatabase.isOpen())
            sqLiteDatabase = this.getWritableDatabase();
        String selectQuery = "select active,appID,adUnitID,type from " + tableAds+ " where `type`=? ";
        Cursor cursor= sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(type)});
        if (cursor != null) {
            // looping through available rows
            if (cursor.moveToFirst()) {
                do {
                    ad.setActive(cursor.getInt(0));
                    ad.setAppID(cursor.getString(1));
                    ad.setAdUnitID(cursor.getString(2));
                    ad.setType(cursor.getString(3));
                } while (cursor.moveToNext());
            }

        }
        cursor.close();
        return ad;
    }
}
