/*
 * Shows Content items as rows of a Picasso-loaded preview image, a title and a description from
 * the content_list_item layout. Only the floating view button is wired for clicks. It forwards the
 * holder and its adapter position to the ItemClickListener given to the constructor, which decides
 * how to open the content.
 */
package com.mivetro.android.brainAcademy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.mivetro.android.brainAcademy.R;
import com.mivetro.android.brainAcademy.entities.Content;

import java.util.List;

public class ContentsAdapter extends RecyclerView.Adapter<ContentsAdapter.MyViewHolder> {

    private List<Content> contentsList;
    private ItemClickListener monClickListener;
    private Context mContext;

    public ContentsAdapter(List<Content> contentsList, ItemClickListener monClickListener, Context mContext) {
        this.contentsList = contentsList;
        this.monClickListener = monClickListener;
        this.mContext = mContext;
    }

    public interface ItemClickListener {
         void onViewContentClickListener(RecyclerView.ViewHolder viewHolder, int index);
    }

    /**
     * The holder is its own click listener, and onClick checks which view fired, so only the view
     * button reaches the callback.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView moduleName, moduleDescription;
        public FloatingActionButton viewContentButton;
        public ImageView modulePreview;

        public MyViewHolder(View view) {
            super(view);
            moduleName = view.findViewById(R.id.module_title);
            moduleDescription = view.findViewById(R.id.module_description);
            modulePreview = view.findViewById(R.id.imagePreview);
            viewContentButton = view.findViewById(R.id.view);

            viewContentButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is taken at click time, so it reflects the row the holder currently
            // shows.
            int pos = getAdapterPosition();
            if (view.equals(viewContentButton)) {
                monClickListener.onViewContentClickListener(this, pos);
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // This adapter uses the position argument directly, while the other adapters here read the
        // holder's adapter position.
        Content content = contentsList.get(position);
        // Picasso fetches the image URL asynchronously; the title and description are set
        // immediately without waiting for it.
        Picasso.get().load(content.getImageUrl()).into(holder.modulePreview);
        holder.moduleName.setText(content.getTitle());
        holder.moduleDescription.setText(content.getDescription());
    }

    @Override
    public int getItemCount() {
        return contentsList.size();
    }
}
