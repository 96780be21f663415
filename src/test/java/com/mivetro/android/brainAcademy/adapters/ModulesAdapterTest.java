/*
 * Checks that ModulesAdapter shows each module status with its own buttons, texts, ring value and
 * ring colour, and that button taps reach the listener with the row index. Four modules, one per
 * status, are bound into a RecyclerView on a bare Activity. Each row is flattened into one string
 * by row() and compared, and the listener records taps in order so they can be compared as a list.
 * A final rebind checks that a held row is updated when its module's status changes.
 */
package com.mivetro.android.brainAcademy.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.mivetro.android.brainAcademy.R;
import com.mivetro.android.brainAcademy.entities.Module;
import com.mivetro.android.brainAcademy.entities.Module.ModuleStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModulesAdapterTest {

    /**
     * Each callback appends "kind index" here, so one list comparison checks both the order of
     * taps and which callback the adapter chose for each button.
     */
    private final List<String> taps = new ArrayList<>();
    private final ModulesAdapter.ItemClickListener listener = new ModulesAdapter.ItemClickListener() {
        public void onPreModuleClickListener(RecyclerView.ViewHolder holder, int index) { taps.add("pre " + index); }
        public void onContentClickListener(RecyclerView.ViewHolder holder, int index) { taps.add("content " + index); }
        public void onQuizClickListener(RecyclerView.ViewHolder holder, int index) { taps.add("quiz " + index); }
        public void onStartClickListener(RecyclerView.ViewHolder holder, int index) { taps.add("start " + index); }
    };

    /** the visible buttons, status, user status and percentage texts of a row, and its ring */
    private static String row(View row) {
        // Example: a visible enabled "Start" followed by a visible disabled "Retake" gives
        // "Start|Retake (off)|". Hidden views add nothing, so the string also shows which views
        // are hidden.
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.btn_start, R.id.btn_retake, R.id.btn_premodule, R.id.btn_content, R.id.btn_quiz,
                R.id.module_status, R.id.user_status, R.id.progress_text}) {
            TextView view = row.findViewById(id);
            if (view.getVisibility() == View.VISIBLE) out.append(view.getText()).append(view.isEnabled() ? "|" : " (off)|");
        }
        CircularProgressBar ring = row.findViewById(R.id.progress);
        // The ring's progress ends the string, so a score of 87.9 appears as "...|87.9".
        return out.append(ring.getProgress()).toString();
    }

    @Test
    public void eachStatusShowsItsButtonsRingAndTextsAndTapsReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Module> modules = new ArrayList<>(Arrays.asList(
                new Module(1, "Basics", ModuleStatus.PASSED, 87.9f), new Module(2, "Drugs", ModuleStatus.FAILED, 40.5f),
                new Module(3, "Care", ModuleStatus.LOCKED, 0f), new Module(4, "Diet", ModuleStatus.ACTIVE, 0f)));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ModulesAdapter(modules, activity, listener));
        activity.setContentView(list);
        // RecyclerView creates and binds its children only during layout, so without measure and
        // layout getChildAt would return null. The 2000-pixel height lets all four rows be laid
        // out at once.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        // The percentage text drops the fraction (87.9 shows as 87%, 40.5 as 40%), while the ring
        // keeps the exact score.
        assertEquals("Pre-quiz|Content|Quiz|Passed|Passed|87%|87.9", row(list.getChildAt(0)));
        assertEquals("Retake|Failed|Failed|40%|40.5", row(list.getChildAt(1)));
        // Locked and available rows both show a full ring (100.0) even though their score is 0.
        // Only the locked row's Start button is disabled.
        assertEquals("Start (off)|Locked|100.0", row(list.getChildAt(2)));
        assertEquals("Start|Available|100.0", row(list.getChildAt(3)));
        int[] ringColors = new int[4];
        for (int i = 0; i < 4; i++) {
            ringColors[i] = ((CircularProgressBar) list.getChildAt(i).findViewById(R.id.progress)).getForegroundStrokeColor();
        }
        // Each status maps to its own ring colour, and an available module uses the accent colour.
        assertEquals(activity.getColor(R.color.colorPassed), ringColors[0]);
        assertEquals(activity.getColor(R.color.colorFailed), ringColors[1]);
        assertEquals(activity.getColor(R.color.colorLocked), ringColors[2]);
        assertEquals(activity.getColor(R.color.colorAccent), ringColors[3]);

        for (int id : new int[]{R.id.btn_premodule, R.id.btn_content, R.id.btn_quiz}) {
            list.getChildAt(0).findViewById(id).performClick();
        }
        // The failed row's Retake reports through onStartClickListener, which is why it appears as
        // "start 1" in the list below.
        list.getChildAt(1).findViewById(R.id.btn_retake).performClick();
        list.getChildAt(3).findViewById(R.id.btn_start).performClick();
        assertEquals(Arrays.asList("pre 0", "content 0", "quiz 0", "start 1", "start 3"), taps);

        // a locked row's holder reused for an available module can be started again
        RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(2));
        modules.set(2, new Module(3, "Care", ModuleStatus.ACTIVE, 0f));
        ((ModulesAdapter) list.getAdapter()).onBindViewHolder((ModulesAdapter.MyViewHolder) holder, 2);
        // Binding the locked module disabled Start on this holder, so the rebind has to enable it
        // again for the reused view to be startable.
        assertTrue(holder.itemView.findViewById(R.id.btn_start).isEnabled());
    }
}
