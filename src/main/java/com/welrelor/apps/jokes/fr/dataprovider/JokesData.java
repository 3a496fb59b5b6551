/*
 * Keeps a favourites table of joke texts in SQLite and reads category jokes from XML resources.
 * The constructor opens a static database handle once, shared by every instance and used by the
 * query, insert and delete methods, so an instance must exist before they are called. A favourite
 * is added only when getFavJokes holds no exact match, and removed by exact text inside a
 * transaction. Category jokes come from the XML resource named by the lowercased category, each
 * text node becoming one list entry.
 */
package com.welrelor.apps.jokes.fr.dataprovider;

import static com.welrelor.apps.jokes.fr.dataprovider.Constants.JOKE;
import static com.welrelor.apps.jokes.fr.dataprovider.Constants.TABLE_NAME;
import static com.welrelor.apps.jokes.fr.dataprovider.Constants._ID;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.welrelor.apps.jokes.fr.Jokes;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class JokesData extends SQLiteOpenHelper {

    private final static String DATABASE_NAME = "jokes.db";
    private final static int DATABASE_VERSION = 1;
    /**
     * Static, so the handle opened by the first instance is reused and later constructors skip
     * opening it.
     */
    private static SQLiteDatabase db;
    /**
     * Column order matters: getFavJokes reads the joke text at index 1.
     */
    public final static String[] FROM = {
            BaseColumns._ID,
            JOKE
    };
    public JokesData(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        if(db == null){
            // Opening the database here runs onCreate on first use, so the table exists before any
            // query.
            db = this.getReadableDatabase();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String create = "CREATE TABLE " + TABLE_NAME + " ("
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + JOKE + " TEXT NOT NULL);";
        db.execSQL(create);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so stored favourites are lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
    public ArrayList<String> getFavJokes(Activity act) {
        /**
         * FILL THIS ARRAY WITH EXISTING JOKES FROM THE DATABASE
         */
        ArrayList<String> jokes = new ArrayList<String>();

        Cursor favJokesCursor = db.query(TABLE_NAME, FROM, null, null, null, null, null);

        while (favJokesCursor.moveToNext()) {
            // Index 1 is JOKE, following the order in FROM.
            jokes.add(favJokesCursor.getString(1));
        }
        favJokesCursor.close();

        return jokes;
    }

    public boolean addFavJoke(Activity act, String joke){
        /**
         * THIS METHOD WILL INSERT A JOKE INTO THE INTERNAL
         * DATABASE AND WILL RETURN THE STATUS OF THE INSERTION
         * (CIRCUMVENT DUPLICATE ENTRIES)
         */
        boolean operationSuccessfull = true;
        // The duplicate check loads every favourite and scans them for an exact, case-sensitive
        // match.
        ArrayList<String> favJokes = getFavJokes(act);
        for(String fav: favJokes){
            if(fav.equals(joke)){
                operationSuccessfull = false;
                return operationSuccessfull;
            }
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(JOKE, joke);
        // insertOrThrow throws on failure instead of returning false, so the caller sees the
        // exception.
        db.insertOrThrow(TABLE_NAME, null, contentValues);

        return operationSuccessfull;
    }

    public List<String> getJokes(String category, Activity act) {
        /**
         * GETJOKES METHOD WILL RETRIEVE THE JOKES DYNAMICALLY
         * FROM THE XML RESOURCES OF THE APPLICATION ACCORDING
         * TO THE CATEGORY NAME THAT IS PASSED AND IT WILL RETURN A
         * LIST OF STRINGS THAT ARE THE JOKE TEXTS
         */
        ArrayList<String> filteredJokesList = new ArrayList<String>();
        XmlResourceParser xpp = null;
        try{
            String packageName = "com.welrelor.apps.jokes.fr";
            // For category "Animals" this looks up res/xml/animals; with no such resource the id
            // is 0, getXml throws, and the catch returns an empty list.
            int resId = act.getResources().getIdentifier(category.toLowerCase(),"xml", packageName);

            xpp = act.getResources().getXml(resId);
            String text = "";

            // Moves past the initial event before the loop reads the current type.
            xpp.next();
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        break;
                    // Each text node is one joke; tags are ignored.
                    case XmlPullParser.TEXT:
                        text  = xpp.getText();
                        filteredJokesList.add(text);
                        break;
                }
                eventType = xpp.next();
            }
        }catch(Exception e){

        }finally {
            // Runs even when parsing fails partway, so the list returned may hold only the jokes
            // read before the failure.
            if (xpp != null) xpp.close();
        }


        return filteredJokesList;
    }

    public boolean removeFavJoke(Jokes context, String joke){
        /**
         * THIS METHOD WILL REMOVE A SINGLE JOKE FROM THE DATABASE,
         * MATCHING THE JOKE TEXT EXACTLY AS A PARAMETER
         */
        boolean result;
        db.beginTransaction();

        try {
            // Deletes every row with this exact text; zero matches still returns true.
            db.delete(TABLE_NAME,JOKE+" = ?",new String[]{joke});
            db.setTransactionSuccessful();
            result = true;

        } catch (SQLException e) {
            result = false;
        }finally {
            // Without setTransactionSuccessful having run, ending the transaction rolls the delete
            // back.
            db.endTransaction();
        }

        return result;
    }
}
