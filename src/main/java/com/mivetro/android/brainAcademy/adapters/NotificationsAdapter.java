/*
 * Displays Notification entries as plain rows of title and description from the
 * notifications_list_item layout, with no click handling. The list given to the constructor is
 * held as is, and getItemCount reports its size.
 */
package com.mivetro.android.brainAcademy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivetro.android.brainAcademy.R;
import com.mivetro.android.brainAcademy.entities.Notification;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.MyViewHolder> {

    private List<Notification> notificationsList;
    private Context mContext;

    public NotificationsAdapter(List<Notification> notificationsList, Context mContext) {
        this.notificationsList = notificationsList;
        this.mContext = mContext;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView notificationTitle, notificationDescription;

        public MyViewHolder(View view) {
            super(view);
            notificationTitle = view.findViewById(R.id.notification_title);
            notificationDescription = view.findViewById(R.id.notification_description);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notifications_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Reads the holder's adapter position rather than the position argument; at bind time they
        // normally agree.
        Notification notification = notificationsList.get(holder.getAdapterPosition());

        holder.notificationTitle.setText(notification.getTitle());
        holder.notificationDescription.setText(notification.getDescription());
    }

    @Override
    public int getItemCount() {
        return notificationsList.size();
    }

}
