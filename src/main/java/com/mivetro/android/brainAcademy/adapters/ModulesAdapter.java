/*
 * Renders Module rows from module_list_item with a circular progress bar, and picks buttons, icon,
 * labels and colors from the module's status: ACTIVE, FAILED, LOCKED or PASSED. The holder listens
 * to all five buttons and routes each to one of four ItemClickListener callbacks with its current
 * adapter position. The retake and start buttons share the start callback. Every status branch
 * sets the visibility of all five buttons and of the percentage, user status and icon views,
 * because holders are recycled between rows of different status.
 */
package com.mivetro.android.brainAcademy.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.mivetro.android.brainAcademy.R;
import com.mivetro.android.brainAcademy.entities.Module;

import java.util.List;

public class ModulesAdapter extends RecyclerView.Adapter<ModulesAdapter.MyViewHolder> {

    private List<Module> modulesList;
    private Context mContext;
    private ItemClickListener monClickListener;

    public ModulesAdapter(List<Module> modulesList, Context mContext, ItemClickListener monClickListener) {
        this.modulesList = modulesList;
        this.mContext = mContext;
        this.monClickListener = monClickListener;
    }

    public interface ItemClickListener {
         void onPreModuleClickListener(RecyclerView.ViewHolder viewHolder, int index);

         void onContentClickListener(RecyclerView.ViewHolder viewHolder, int index);

         void onQuizClickListener(RecyclerView.ViewHolder viewHolder, int index);

         void onStartClickListener(RecyclerView.ViewHolder viewHolder, int index);
    }

    /**
     * Holds one module row; the ring type here is the library CircularProgressBar, not the app's
     * own ui class used by ChaptersAdapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView moduleName, moduleStatus, progressPercentage, userModuleStatus;
        public ImageView progressIcon;
        public CircularProgressBar progressBar;
        public Button preModuleButton, reTakeButton, contentButton, quizButton, startButton;

        public MyViewHolder(View view) {
            super(view);
            moduleName = view.findViewById(R.id.module_title);
            moduleStatus = view.findViewById(R.id.module_status);
            progressPercentage = view.findViewById(R.id.progress_text);
            userModuleStatus = view.findViewById(R.id.user_status);
            progressIcon = view.findViewById(R.id.progress_icon);

            progressBar = view.findViewById(R.id.progress);
            preModuleButton = view.findViewById(R.id.btn_premodule);
            reTakeButton = view.findViewById(R.id.btn_retake);
            contentButton = view.findViewById(R.id.btn_content);
            quizButton = view.findViewById(R.id.btn_quiz);
            startButton = view.findViewById(R.id.btn_start);

            preModuleButton.setOnClickListener(this);
            contentButton.setOnClickListener(this);
            quizButton.setOnClickListener(this);
            startButton.setOnClickListener(this);
            reTakeButton.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so it matches the row the recycled holder
            // currently shows.
            int pos = getAdapterPosition();
            if (view.equals(preModuleButton)) {
                monClickListener.onPreModuleClickListener(this, pos);
            } else if (view.equals(contentButton)) {
                monClickListener.onContentClickListener(this, pos);
            } else if (view.equals(quizButton)) {
                monClickListener.onQuizClickListener(this, pos);
            } else if (view.equals(startButton)) {
                monClickListener.onStartClickListener(this, pos);
            } else if (view.equals(reTakeButton)) {
                // Retaking restarts the module
                monClickListener.onStartClickListener(this, pos);
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.module_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Reads the holder's adapter position rather than the position argument; at bind time they
        // normally agree.
        Module module = modulesList.get(holder.getAdapterPosition());

        // The status must not be null, because switching on a null enum throws
        // NullPointerException. A value outside the four cases would leave the row as it was last
        // bound.
        switch (module.getModuleStatus()) {
            // ACTIVE shows only the start button, enabled, with a waiting icon, an accent-colored
            // ring and the label "Available".
            case ACTIVE:
                holder.preModuleButton.setVisibility(View.GONE);
                holder.contentButton.setVisibility(View.GONE);
                holder.quizButton.setVisibility(View.GONE);
                holder.reTakeButton.setVisibility(View.GONE);

                holder.startButton.setVisibility(View.VISIBLE);
                // Re-enabling is needed because LOCKED disables this same button, and a recycled
                // holder would otherwise stay disabled.
                holder.startButton.setEnabled(true);
                holder.progressPercentage.setVisibility(View.GONE);
                holder.userModuleStatus.setVisibility(View.GONE);
                holder.progressIcon.setVisibility(View.VISIBLE);
                holder.progressIcon.setImageResource(R.drawable.ic_wait);

                holder.progressBar.setForegroundStrokeColor(mContext.getResources().getColor(R.color.colorAccent));
                // ACTIVE and LOCKED both set the ring to a fixed 100, independent of the module's
                // percentage.
                holder.progressBar.setProgress(100);
                holder.moduleName.setText(module.getName());
                holder.moduleStatus.setText("Available");
                holder.startButton.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
                holder.moduleStatus.setTextColor(mContext.getResources().getColor(R.color.colorAccent));

                break;
            // FAILED shows only the retake button, hides the icon, and shows the percentage and
            // "Failed" in the failed color.
            case FAILED:
                holder.preModuleButton.setVisibility(View.GONE);
                holder.contentButton.setVisibility(View.GONE);
                holder.quizButton.setVisibility(View.GONE);
                holder.startButton.setVisibility(View.GONE);

                holder.reTakeButton.setVisibility(View.VISIBLE);

                // The label truncates the percentage, e.g. 67.8 shows "67%", while the ring below
                // receives the untruncated value.
                int per = (int) module.getPercentage();
                holder.progressPercentage.setVisibility(View.VISIBLE);
                holder.progressPercentage.setText(per + "%");

                holder.progressPercentage.setTextColor(mContext.getResources().getColor(R.color.colorFailed));
                holder.userModuleStatus.setVisibility(View.VISIBLE);
                holder.userModuleStatus.setText("Failed");
                holder.userModuleStatus.setTextColor(mContext.getResources().getColor(R.color.colorFailed));
                holder.progressIcon.setVisibility(View.GONE);

                holder.progressBar.setForegroundStrokeColor(mContext.getResources().getColor(R.color.colorFailed));
                holder.progressBar.setProgress(module.getPercentage());
                holder.moduleName.setText(module.getName());
                holder.moduleStatus.setText("Failed");
                holder.moduleStatus.setTextColor(mContext.getResources().getColor(R.color.colorFailed));

                break;
            // LOCKED shows the start button disabled, so taps do nothing, with a lock icon and a
            // ring in the locked color.
            case LOCKED:

                holder.preModuleButton.setVisibility(View.GONE);
                holder.contentButton.setVisibility(View.GONE);
                holder.quizButton.setVisibility(View.GONE);
                holder.reTakeButton.setVisibility(View.GONE);

                holder.startButton.setVisibility(View.VISIBLE);
                holder.startButton.setEnabled(false);
                holder.progressPercentage.setVisibility(View.GONE);
                holder.userModuleStatus.setVisibility(View.GONE);
                holder.progressIcon.setVisibility(View.VISIBLE);
                holder.progressIcon.setImageResource(R.drawable.ic_lock);

                holder.progressBar.setForegroundStrokeColor(mContext.getResources().getColor(R.color.colorLocked));
                holder.progressBar.setProgress(100);
                holder.moduleName.setText(module.getName());
                holder.moduleStatus.setText("Locked");
                holder.moduleStatus.setTextColor(mContext.getResources().getColor(R.color.colorLocked));

                break;
            // PASSED hides start and retake, shows the pre-module, content and quiz buttons, and
            // shows the percentage and "Passed" in the passed color.
            case PASSED:

                holder.startButton.setVisibility(View.GONE);
                holder.reTakeButton.setVisibility(View.GONE);

                holder.preModuleButton.setVisibility(View.VISIBLE);
                holder.contentButton.setVisibility(View.VISIBLE);
                holder.quizButton.setVisibility(View.VISIBLE);

                // Truncated the same way as in FAILED, e.g. 92.5 shows "92%".
                int percent = (int) module.getPercentage();
                holder.progressPercentage.setVisibility(View.VISIBLE);
                holder.progressPercentage.setText(percent + "%");
                holder.progressPercentage.setTextColor(mContext.getResources().getColor(R.color.colorPassed));

                holder.userModuleStatus.setVisibility(View.VISIBLE);
                holder.userModuleStatus.setText("Passed");
                holder.userModuleStatus.setTextColor(mContext.getResources().getColor(R.color.colorPassed));
                holder.progressIcon.setVisibility(View.GONE);

                holder.progressBar.setForegroundStrokeColor(mContext.getResources().getColor(R.color.colorPassed));
                holder.progressBar.setProgress(module.getPercentage());
                holder.moduleName.setText(module.getName());
                holder.moduleStatus.setText("Passed");
                holder.moduleStatus.setTextColor(mContext.getResources().getColor(R.color.colorPassed));
                break;
        }

    }

    @Override
    public int getItemCount() {
        return modulesList.size();
    }

}
