/*
 * Holds the app's fixed server endpoints, notification ids and preference names. Every URL is
 * built at compile time by joining a path onto BASE_IP_URL, either directly or through BASE_URL.
 * The resulting strings are used as they are.
 */
package com.mivetro.android.brainAcademy;

public class Config {

    public static final String BASE_IP_URL = "http://lms.example/";
    /**
     * Endpoints under BASE_URL sit below api/. For example, USER_URL becomes the base followed by
     * api/user/login.php.
     */
    public static final String BASE_URL = BASE_IP_URL + "api/";
    public static final String PROFILE_IMAGE_URL = BASE_IP_URL + "upload/";
    public static final String ACADEMIC_URL = BASE_IP_URL + "academic/";

    public static final String CONTENT_PDF_URL =  BASE_IP_URL + "contentFiles/";
    public static final String CONTENT_IMAGE_URL = BASE_IP_URL + "contentImages/";

    public static final String USER_URL = BASE_URL + "user/login.php";
    public static final String USER_REGISTER_URL = BASE_URL + "user/create.php";
    /**
     * Unlike most endpoints, this one and NOTIFICATIONS_URL hang straight off the base, without
     * api/.
     */
    public static final String FORGET_PASSWORD_URL = BASE_IP_URL + "forget_password.php";
    public static final String PROFILE_URL = BASE_URL + "user/load.php";
    /**
     * Some paths name .php scripts and others, like this one, are extensionless routes. The path
     * is kept exactly as written.
     */
    public static final String UPDATE_STATE_URL = BASE_URL + "status/state";
    public static final String UPDATE_SCORE_URL = BASE_URL + "status/score";
    public static final String FAKE = BASE_IP_URL + "fake/";
    public static final String CHAPTER_URL = BASE_URL + "chapter/readall.php";
    public static final String QUESTIONS_MISTAKES_URL = BASE_URL + "question/readallmistakes.php";
    public static final String ANSWERS_ALL_STATUS_URL = BASE_URL + "chapter_status/readall_status.php";
    public static final String QUESTIONS_URL = BASE_URL + "question/readall.php";
    public static final String ANSWERS_URL = BASE_URL + "question_answers/createsingle.php";
    public static final String SUBJECT_URL = BASE_URL +"subject/readall.php";

    /**
     * The pre-quiz and post-quiz pairs share a layout: the bare path is for uploads and /answers
     * is for reads.
     */
    public static final String UPLOAD_PRE_QUIZ_ANSWERS = BASE_URL+"quiz";
    public static final String GET_PRE_QUIZ_ANSWERS = BASE_URL+"quiz/answers";

    public static final String UPLOAD_POST_QUIZ_ANSWERS = BASE_URL+"post";
    public static final String GET_POST_QUIZ_ANSWERS = BASE_URL+"post/answers";

    public static final String PREQUIZ_STATUS = BASE_URL+"status/prequiz";

    public static final String RESET_CHAPTER_URL = BASE_URL + "chapter_status/reset_chapter.php";


    public static final String NOTIFICATIONS_URL = BASE_IP_URL + "get_notifications.php";

    public static final String TOPIC_GLOBAL = "global";

    // broadcast receiver intent filters
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";

    // id to handle the notification in the notification tray
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    public static final String SHARED_PREF = "ah_firebase";
}
