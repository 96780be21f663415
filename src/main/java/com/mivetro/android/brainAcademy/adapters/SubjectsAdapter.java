/*
 * Lists Subject entries as cards with a Glide-loaded image, the subject name and a day count, and
 * alternates the color scheme by row parity. Tapping the subject frame calls
 * SubjectClickListener.onStartClickListener with the holder and its adapter position, read at
 * click time.
 */
package com.mivetro.android.brainAcademy.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivetro.android.brainAcademy.R;
import com.mivetro.android.brainAcademy.entities.Subject;

import java.util.List;

public class SubjectsAdapter extends RecyclerView.Adapter<SubjectsAdapter.MyViewHolder> {

    private List<Subject> subjectsList;
    private Context mContext;
    private SubjectClickListener monClickListener;

    public SubjectsAdapter(List<Subject> subjectsList, Context mContext, SubjectClickListener monClickListener) {
        this.subjectsList = subjectsList;
        this.mContext = mContext;
        this.monClickListener = monClickListener;
    }

    public interface SubjectClickListener {
         void onStartClickListener(RecyclerView.ViewHolder viewHolder, int index);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView moduleName, moduleDate;

        public ImageView image, kasr;
        public CardView cardView;
        public FrameLayout subject;


        public MyViewHolder(View view) {
            super(view);
            moduleName = view.findViewById(R.id.module_title);
            moduleDate = view.findViewById(R.id.module_days);
            image = view.findViewById(R.id.progress_icon);
            kasr = view.findViewById(R.id.kasr);
            cardView = view.findViewById(R.id.subject_card);
            subject = view.findViewById(R.id.subject);

            // Only the subject frame is clickable; the card and the texts have no listeners of
            // their own.
            subject.setOnClickListener(view1 -> monClickListener.onStartClickListener(this, getAdapterPosition()));

        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subject_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Subject subject = subjectsList.get(holder.getAdapterPosition());
        // The photo name is appended to the fixed base address as is; unlike ChaptersAdapter, no
        // default name is substituted.
        Glide.with(mContext).load("http://academy.vendor.example/academic/" + subject.getPhoto()).into(holder.image);

        holder.moduleName.setText(subject.getSubject_name());

        // Null, empty and "0" dates all show "0 Days"; otherwise the raw string gets " Days", e.g.
        // "12" becomes "12 Days".
        if (subject.getDate() == null || subject.getDate().isEmpty() || subject.getDate().equalsIgnoreCase("0")){
            holder.moduleDate.setText("0 Days");
        } else {
            holder.moduleDate.setText(subject.getDate() + " Days");
        }

        // Odd and even rows use alternating color schemes
        if (holder.getAdapterPosition() % 2 == 1){

            // Odd indices, such as the second and fourth rows, get dark text, a black-tinted kasr
            // image and the card's default background, which comes from clearing the tint.
            holder.moduleName.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
            holder.moduleDate.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
            ImageViewCompat.setImageTintList(holder.kasr, ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.black)));
            holder.cardView.setBackgroundTintList(null);
        } else {

            holder.moduleName.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.moduleDate.setTextColor(mContext.getResources().getColor(R.color.white));
            // Even rows reset the kasr drawable and clear its tint, undoing what an odd-row bind
            // left on a recycled holder.
            holder.kasr.setImageResource(R.drawable.kasr);
            ImageViewCompat.setImageTintList(holder.kasr, null);
            // Even rows tint the card with the failed color, and their white text is set above.
            holder.cardView.setBackgroundTintList(mContext.getResources().getColorStateList(R.color.colorFailed));
        }

    }

    @Override
    public int getItemCount() {
        return subjectsList.size();
    }

}
