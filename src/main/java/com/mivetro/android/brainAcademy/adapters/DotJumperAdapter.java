/*
 * Draws one numbered dot per Question, tinting each by state. An unanswered dot is white unless it
 * is the active one, which gets the accent color. An answered dot gets the passed or failed color
 * depending on whether its answer matches the correct one. The active index comes from outside
 * through setActiveInt, and dots only recolor when the adapter is next notified.
 */
package com.mivetro.android.brainAcademy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivetro.android.brainAcademy.R;
import com.mivetro.android.brainAcademy.entities.Question;

import java.util.List;

public class DotJumperAdapter extends RecyclerView.Adapter<DotJumperAdapter.MyViewHolder> {

    private List<Question> questions;
    private Context mContext;
    private DotClickListener monClickListener;
    /**
     * Index of the highlighted question. It starts at 0, so the first dot is active until
     * setActiveInt is called.
     */
    private int activeInt;

    public DotJumperAdapter(List<Question> questions, Context mContext, DotClickListener monClickListener) {
        this.questions = questions;
        this.mContext = mContext;
        this.monClickListener = monClickListener;
    }

    public interface DotClickListener {
        void onNumberClicked(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView dot_number;
        public FrameLayout dot_frame;

        public MyViewHolder(View view) {
            super(view);
            dot_number = view.findViewById(R.id.dot_number);
            dot_frame = view.findViewById(R.id.dot_frame);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.question_jumper_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Question question = questions.get(holder.getAdapterPosition());
        // Unanswered: highlight the active dot; answered: tint by correctness
        if (question.getQuestionStatus() == null) {
            // Compares the position argument with the active index, so only one unanswered dot
            // gets the accent tint.
            if (position == activeInt) {
                holder.dot_frame.setBackgroundTintList(mContext.getResources().getColorStateList(R.color.colorAccent));
            } else {
                holder.dot_frame.setBackgroundTintList(mContext.getResources().getColorStateList(R.color.white));
            }
        } else {
            int color;
            if (checkCorrectness(question)) {
                color = R.color.colorPassed;
            } else {
                color = R.color.colorFailed;
            }
            holder.dot_frame.setBackgroundTintList(mContext.getResources().getColorStateList(color));
        }
        // Labels are 1-based, e.g. position 0 shows "1" and position 9 shows "10".
        holder.dot_number.setText((position + 1) + "");
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * An answer counts as correct when the stored answer text equals the correct answer ignoring
     * case, e.g. "b" matches "B". This is only called for answered questions, so
     * getQuestionStatus() is non-null here.
     */
    private boolean checkCorrectness(Question question) {
        return question.getCorrectAnswer().equalsIgnoreCase(question.getQuestionStatus().getAnswers());
    }

    /**
     * Only stores the index; the caller must notify the adapter for the highlight to move.
     */
    public void setActiveInt(int activeInt) {
        this.activeInt = activeInt;
    }
}
