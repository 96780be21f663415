/*
 * Binds a list of Chapter entities into RecyclerView rows from the chapter_list_item layout,
 * showing each chapter's image (loaded with Glide), name, repeat count and a circular progress
 * ring. The holder wires its three buttons once, at creation, to the ChapterClickListener passed
 * to the constructor. Each button reports the holder and its current adapter position, and the
 * listener decides what start, reset and mistakes do. Binding reads the chapter's status to decide
 * whether the retake and mistakes buttons show and how the ring is filled.
 */
package com.mivetro.android.brainAcademy.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivetro.android.brainAcademy.R;
import com.mivetro.android.brainAcademy.entities.Chapter;
import com.mivetro.android.brainAcademy.ui.CircularProgressBar;

import java.util.List;

public class ChaptersAdapter extends RecyclerView.Adapter<ChaptersAdapter.MyViewHolder> {

    /**
     * Rows index straight into this list and getItemCount reports its size, so the list and the
     * displayed rows must change together.
     */
    private List<Chapter> chaptersList;
    private Context mContext;
    private ChapterClickListener monClickListener;

    public ChaptersAdapter(List<Chapter> chaptersList, Context mContext, ChapterClickListener monClickListener) {
        this.chaptersList = chaptersList;
        this.mContext = mContext;
        this.monClickListener = monClickListener;
    }

    public interface ChapterClickListener {
         void onStartClickListener(RecyclerView.ViewHolder viewHolder, int index);

         void onResetClickListener(RecyclerView.ViewHolder viewHolder, int index);

         void onMistakesClickListener(RecyclerView.ViewHolder viewHolder, int index);
    }

    /**
     * Holds the views of one chapter row; click handlers are attached here once and reused as the
     * holder is recycled.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView moduleName, module_repeat;

        public ImageView btn_retake, image;
        public FrameLayout btn_quiz;
        public ImageView btn_mistakes;
        public CircularProgressBar progressBar;


        public MyViewHolder(View view) {
            super(view);
            moduleName = view.findViewById(R.id.module_title);
            module_repeat = view.findViewById(R.id.module_repeat);
            progressBar = view.findViewById(R.id.progress);
            image = view.findViewById(R.id.progress_icon);

            btn_retake = view.findViewById(R.id.btn_retake);
            btn_quiz = view.findViewById(R.id.btn_quiz);
            btn_mistakes = view.findViewById(R.id.btn_mistakes);

            // The position is read when the click happens, not when the row was bound, so a
            // recycled holder reports the row it currently shows.
            btn_retake.setOnClickListener(view1 -> monClickListener.onResetClickListener(this, getAdapterPosition()));
            btn_quiz.setOnClickListener(view1 -> monClickListener.onStartClickListener(this, getAdapterPosition()));
            btn_mistakes.setOnClickListener(view1 -> monClickListener.onMistakesClickListener(this, getAdapterPosition()));

        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chapter_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Reads the holder's adapter position rather than the position argument; at bind time the
        // two normally agree.
        Chapter chapter = chaptersList.get(holder.getAdapterPosition());
        // A null or empty photo name is replaced by "subject.png" and written back into the
        // Chapter, so the list entry keeps that default afterwards.
        if (chapter.getPhoto() == null || chapter.getPhoto().isEmpty()) chapter.setPhoto("subject.png");
        // The photo file name is appended to a fixed base address, and Glide loads the result
        // asynchronously into the progress icon.
        Glide.with(mContext).load("http://academy.vendor.example/academic/" + chapter.getPhoto()).into(holder.image);

        holder.moduleName.setText(chapter.getName());

        // No status yet: nothing attempted, so hide retake and mistakes
        if (chapter.getStatus() == null){
            holder.module_repeat.setText("0");
            holder.progressBar.setProgress(0);
            holder.btn_retake.setVisibility(View.INVISIBLE);
            holder.btn_mistakes.setVisibility(View.INVISIBLE);
        } else {
            // Concatenating with "" turns the repeat count into text, e.g. 3 becomes "3".
            holder.module_repeat.setText(chapter.getStatus().getRepeating() + "");
            // A complete value of zero or below is treated like a missing status. Hiding the
            // buttons and zeroing the ring in both branches matters because a recycled holder
            // would otherwise keep a previous chapter's visible buttons.
            if (chapter.getStatus().getComplete() <= 0){
                holder.progressBar.setProgress(0);
                holder.btn_retake.setVisibility(View.INVISIBLE);
                holder.btn_mistakes.setVisibility(View.INVISIBLE);
            } else {
                holder.btn_retake.setVisibility(View.VISIBLE);
                holder.btn_mistakes.setVisibility(View.VISIBLE);
                // The ring's maximum is the complete value and its fill is the score, both
                // truncated to int; e.g. complete 10 and score 7.9 draw 7 out of 10.
                holder.progressBar.setMaxProgress((int) chapter.getStatus().getComplete());
                holder.progressBar.setProgress((int) chapter.getStatus().getScore());
            }

        }

    }

    @Override
    public int getItemCount() {
        return chaptersList.size();
    }

}
