package com.mivetro.android.brainAcademy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mivetro.android.brainAcademy.ui.LoginActivity;

public class SessionManager {

	    // Shared Preferences reference
	    SharedPreferences pref;
	     
	    // Editor reference for Shared preferences
	    SharedPreferences.Editor editor;
	     
	    // Context
	    Context _context;

	    // Shared pref mode
	    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "SaudiDiabets";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";


    // Constructor
    public SessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
        editor.apply();
    }

    /**
     * Create login session
     * */
    public void createLoginSession(int userId, String userName){

        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // Storing user in pref

        editor.putInt(KEY_USER_ID, userId);
        editor.putString(KEY_USER_NAME, userName);


        // commit changes
        editor.commit();
    }


    /**
     * Check login method wil check user login status
     * If false it will redirect user to login page
     * Else won't do anything
     * */
    public void checkLogin(){
        // Check login status
        if(!this.isLoggedIn()){

            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, LoginActivity.class);

            // Closing all the Activities from stack
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Staring Login Activity
            _context.startActivity(i);
        }
    }

    // Get user id
    public int getUserID()
    {
        return pref.getInt(KEY_USER_ID, 0);
    }

    // Get user name
    public String getUserName()
    {
        return pref.getString(KEY_USER_NAME, "");
    }

    /**
     * Clear session details
     * */
    public void logoutUser(){
        // Clearing all data from Shared Preferences
        editor.clear();
        editor.commit();

        // After logout redirect user to Loing Activity
        Intent i = new Intent(_context, LoginActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Staring Login Activity
        _context.startActivity(i);
    }



    /**
     * User name (make variable public to access from outside)
     */
    public static final String KEY_USER_NAME = "userName";

    public static final String KEY_TITLE = "title";
    public static final String KEY_USER_ID = "userID";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_USERNAME = "email";
    public static final String KEY_SCFHS = "scfhs";
    public static final String KEY_NATIONAL_ID = "national_id";
    public static final String KEY_SPECIALITY = "speciality";
    public static final String KEY_PHOTO = "photo";
    public static final String KEY_ORGANIZATION = "organization";
    public static final String KEY_NATIONALITY = "nationality";
    public static final String KEY_CITY = "city";
    public static final String KEY_PROFESSION = "profession";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_EXPERIENCE_YEARS = "experience_years";


    // Check for login
    public boolean isLoggedIn(){
        return pref.getBoolean(IS_LOGIN, false);
    }

}
