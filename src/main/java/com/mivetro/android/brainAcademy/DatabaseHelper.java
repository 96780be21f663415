/*
 * Keeps a local SQLite store of pre-quiz answers and of a per-user, per-module status, reached
 * through one shared instance. The constructor builds both CREATE statements and then opens the
 * database, which makes SQLiteOpenHelper run onCreate on first use; onUpgrade drops both tables
 * and rebuilds them. Inserts add rows keyed by user and module, updateStatus and
 * deleteAllQuestionsIfFailed act on every row for that pair, and the two getters read back a
 * single value.
 */
package com.mivetro.android.brainAcademy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mivetro.android.brainAcademy.entities.Question;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Synchronized, so two threads can't both see null and build two helpers. It stores the
     * application context, so the shared instance holds no activity.
     */
    public static synchronized DatabaseHelper getInstance(Context context){

        if (sInstance == null){
            sInstance = new DatabaseHelper(context.getApplicationContext());
        }

        return sInstance;
    }

    private static final String LOG = "DatabaseHelper";

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "saudiDiabetes";

    // Table Names
    private static final String TABLE_PREQUIZ = "prequiz";
    private static final String TABLE_STATUS = "user_status";

    // Common column names
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_MODULE_ID = "module_id";
    private static final String KEY_ID = "id";

    // prequiz Table - column names
    private static final String KEY_CHOSEN_ANSWERS = "chosen_answer";
    private static final String KEY_QUESTION_ID = "question_id";

    // user_status Table - column names
    private static final String KEY_STATUS = "status";

    // prequiz table create statement
    private static String CREATE_TABLE_PREQUIZ = "";

    /**
     * Opened once in the constructor. The methods still ask the helper again, which returns the
     * same open connection.
     */
    SQLiteDatabase db;


    // user_status table create statement
    private final String CREATE_TABLE_USER_PROGRESS;


    /**
     * Drops both tables on the given database without recreating them. Until onCreate runs again,
     * the inserts and queries below fail.
     */
    public void deleteTables(SQLiteDatabase db) {
        String prequiz = "DROP TABLE IF EXISTS " + TABLE_PREQUIZ;
        String progress = "DROP TABLE IF EXISTS " + TABLE_STATUS;

        db.execSQL(prequiz);
        db.execSQL(progress);
    }


    private static DatabaseHelper sInstance;

    /**
     * The two CREATE strings must be assigned before getWritableDatabase below, because that call
     * can run onCreate, which executes them.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        // tables creation queries..
        CREATE_TABLE_PREQUIZ = "CREATE TABLE " + TABLE_PREQUIZ
                + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_CHOSEN_ANSWERS + " TEXT,"
                + KEY_MODULE_ID + " INTEGER,"
                + KEY_QUESTION_ID + " INTEGER,"
                + KEY_USER_ID + " INTEGER" +")" ;


        CREATE_TABLE_USER_PROGRESS = "CREATE TABLE " + TABLE_STATUS
                + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_MODULE_ID + " INTEGER,"
                + KEY_USER_ID + " INTEGER,"
                + KEY_STATUS + " INTEGER" + ")" ;

        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e( LOG ,"entered onCreate()" );
        // create tables
        db.execSQL(CREATE_TABLE_PREQUIZ);
        db.execSQL(CREATE_TABLE_USER_PROGRESS);

    }

    /**
     * Runs when DATABASE_VERSION is raised above the stored version. Dropping and recreating both
     * tables erases every saved answer and status.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e( LOG ,"entered onUpgrade()" );
        // drop all tables - delete them..
        db.execSQL( "DROP TABLE IF EXISTS " + TABLE_PREQUIZ);
        db.execSQL( "DROP TABLE IF EXISTS " + TABLE_STATUS);
        // create new tables...
        onCreate(db);
    }

    /*
     *  Insert Operations..
     */

    public long addPrequizQuestion(Question q, int userId, int moduleId) {
        // id is not put, so SQLite assigns a new rowid on each insert. The answers string comes
        // from the question's status object.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_USER_ID, userId);
        values.put(KEY_MODULE_ID, moduleId);
        values.put(KEY_QUESTION_ID, q.getId());
        values.put(KEY_CHOSEN_ANSWERS, q.getQuestionStatus().getAnswers());

        return db.insertWithOnConflict( TABLE_PREQUIZ, null, values, SQLiteDatabase.CONFLICT_REPLACE );
    }

    public long addStatus(int userId, int moduleId ) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_USER_ID, userId);
        values.put(KEY_MODULE_ID, moduleId);
        // Every new status row starts at 0.
        values.put(KEY_STATUS, 0);

        return db.insertWithOnConflict( TABLE_STATUS, null, values, SQLiteDatabase.CONFLICT_REPLACE );
    }


    /*
     *  END Insert Operations..
     */

    /*
     *  Update Operations..
     */

    public int updateStatus(int userId , int moduleId, int status ) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_STATUS, status);
        // updating row
        return db.update(TABLE_STATUS, values, KEY_USER_ID + " = ? AND " + KEY_MODULE_ID + " = ?",
                new String[]{String.valueOf(userId), String.valueOf(moduleId)});
    }


    /*
     *  END Update Operations..
     */

    /*
     *  Delete Operations..
     */

    public void deleteAllQuestionsIfFailed(int userId , int moduleId) {
        // Removes every pre-quiz row for the user and module pair. Nothing happens if there are
        // none.
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_PREQUIZ, KEY_USER_ID + " = ? AND " + KEY_MODULE_ID + " = ?",
                new String[] { String.valueOf(userId), String.valueOf(moduleId)});
    }


    /*
     *  Get Operations..
     */

    public String getQuestionIfExist(int question_id , int module_id)
    {
        String selectQuery = "SELECT " + KEY_CHOSEN_ANSWERS + " FROM " + TABLE_PREQUIZ + " WHERE "
                + KEY_QUESTION_ID + " = " + question_id
                + " AND " + KEY_MODULE_ID + " = " +module_id ;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // null when no matching row exists
        String answer = c.moveToFirst() ? c.getString( c.getColumnIndex(KEY_CHOSEN_ANSWERS) ) : null;
        c.close();
        return answer;
    }

    public int getStatus(int userId ,  int module_id)
    {
        String selectQuery = "SELECT " + KEY_STATUS + " FROM " + TABLE_STATUS + " WHERE "
                + KEY_USER_ID + " = " + userId
                + " AND " + KEY_MODULE_ID + " = " +module_id ;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // 0, the status addStatus starts with, when no row exists yet
        int status = c.moveToFirst() ? c.getInt( c.getColumnIndex(KEY_STATUS) ) : 0;
        c.close();
        return status;
    }

    /**
     * get datetime
     * */
    private String getDateTime() {
        // Formats the current date in the device's default locale, for example as 2024-01-31 style
        // year-month-day digits.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

}
