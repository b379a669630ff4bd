/*
 * Shows nine fixed durations in seconds as a radio list and highlights one index. The starting
 * index comes from the speed stored in MyApplication. Taps only report the adapter position to the
 * TimeSelectListener, and the highlight moves only when setSelectedIndex is called.
 */
package com.ralviria.foldergallery.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.MyApplication;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeHolder> {
    private Context context;
    private String[] timeValues;
    private int selectedIndex = 0;
    private TimeSelectListener selectListener;

    public TimeAdapter(Context context, TimeSelectListener selectListener) {
        this.context = context;

        // The order must match the index mapping in selectIndexForValue.
        timeValues = new String[] { "2.0", "2.5", "3.0", "3.5", "4.0", "5.0", "6.0", "7.0", "8.0" };
        this.selectListener = selectListener;
        selectIndexForValue(MyApplication.getInstance().getSelectedSpeed());
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Rebinds every row because both the old and the new radio icon change.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TimeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time, parent, false);
        return new TimeHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull TimeHolder holder, int position) {
        // The text is the value string followed by a space and the localized unit string.
        holder.timeLabel.setText(timeValues[position] + " " + context.getResources().getString(R.string.second));
        if (selectedIndex == position) {
            holder.checkIcon.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
        } else {
            holder.checkIcon.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
        }
    }

    @Override
    public int getItemCount() {
        return timeValues.length;
    }

    /*
     * ViewHolder Class
     */
    public class TimeHolder extends RecyclerView.ViewHolder {
        private ImageView checkIcon;
        private TextView timeLabel;

        public TimeHolder(View view) {
            super(view);
            checkIcon = view.findViewById(R.id.iv_check);
            timeLabel = view.findViewById(R.id.tv_time);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes only the position; selectedIndex is not updated here.
                    selectListener.onTimeSelected(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Exact comparisons work because every listed value can be held exactly as a float, so 3.5f
     * matches 3.5 and gives index 3. A value not in the list, such as 4.5, leaves the index at its
     * initial 0 when called from the constructor.
     */
    private void selectIndexForValue(float speedValue) {
        if (speedValue == 2.0) {
            selectedIndex = 0;
        } else if (speedValue == 2.5) {
            selectedIndex = 1;
        } else if (speedValue == 3.0) {
            selectedIndex = 2;
        } else if (speedValue == 3.5) {
            selectedIndex = 3;
        } else if (speedValue == 4.0) {
            selectedIndex = 4;
        } else if (speedValue == 5.0) {
            selectedIndex = 5;
        } else if (speedValue == 6.0) {
            selectedIndex = 6;
        } else if (speedValue == 7.0) {
            selectedIndex = 7;
        } else if (speedValue == 8.0) {
            selectedIndex = 8;
        }
    }

    public interface TimeSelectListener {
        Void onTimeSelected(int position);
    }
}
