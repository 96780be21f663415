/*
 * Runs DatabaseHelper on Robolectric's application and checks two stores: module status per user,
 * and stored pre-quiz answers. answered builds a Question whose QuestionStatus carries user 7 and
 * the given answer string. That string is what getQuestionIfExist later returns.
 */
package com.mivetro.android.brainAcademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mivetro.android.brainAcademy.entities.Question;
import com.mivetro.android.brainAcademy.entities.QuestionStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * getInstance on the Robolectric application supplies the helper both tests use.
     */
    private final DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());

    private static Question answered(int id, String answers) {
        return new Question(id, 1, 1, 1, "", "", "", "Q" + id, "", "a", "b", "c", "d", "1", "", "",
                new QuestionStatus(7, id, 1, answers));
    }

    @Test
    public void aModuleStatusIsAddedUpdatedAndReadPerUser() {
        db.addStatus(7, 3);
        db.addStatus(8, 3);
        // A status just added reads 0, and updateStatus reports one row changed.
        assertEquals(0, db.getStatus(7, 3));

        assertEquals(1, db.updateStatus(7, 3, 2));
        assertEquals(2, db.getStatus(7, 3));
        // Status is kept per user: updating user 7 leaves user 8 at 0, and user 9, never added,
        // also reads 0.
        assertEquals(0, db.getStatus(8, 3));
        assertEquals(0, db.getStatus(9, 3));
    }

    @Test
    public void preQuizAnswersAreStoredLookedUpAndDeletedForAFailedModule() {
        db.addPrequizQuestion(answered(11, "2"), 7, 3);
        db.addPrequizQuestion(answered(12, "1,4"), 7, 3);
        db.addPrequizQuestion(answered(11, "3"), 7, 4);

        // Lookup goes by question id and the second argument. Question 11 has answers under both 3
        // and 4, and each keeps its own; an unknown question gives null.
        assertEquals("1,4", db.getQuestionIfExist(12, 3));
        assertEquals("3", db.getQuestionIfExist(11, 4));
        assertNull(db.getQuestionIfExist(13, 3));

        // Deleting for user 7 and 3 removes those rows only; the row stored under 4 survives.
        db.deleteAllQuestionsIfFailed(7, 3);
        assertNull(db.getQuestionIfExist(11, 3));
        assertEquals("3", db.getQuestionIfExist(11, 4));
    }
}
