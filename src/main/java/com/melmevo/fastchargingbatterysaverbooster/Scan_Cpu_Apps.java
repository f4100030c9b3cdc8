/*
 * RecyclerView adapter that shows each Apps entry as one scan_cpu_apps row, with a size label and
 * an icon. It keeps the list it is given rather than a copy, so entries the caller adds appear
 * once the caller calls notifyDataSetChanged. getItemCount and onBindViewHolder both read that
 * same list.
 */
package com.melmevo.fastchargingbatterysaverbooster;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class Scan_Cpu_Apps extends RecyclerView.Adapter<Scan_Cpu_Apps.MyViewHolder> {
    public List<Apps> apps;
    public Context context;
    private static final String TAG = "Scan_Cpu_Apps";

    public Scan_Cpu_Apps(List<Apps> apps, Context context) {
        this.apps = apps;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.scan_cpu_apps, viewGroup, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // Position i indexes the list directly. The size is shown exactly as the string from
        // getSize, with no formatting here.
        Apps app = apps.get(i);
        myViewHolder.size.setText(app.getSize());
        myViewHolder.image.setImageDrawable(app.getImage());
        Log.d(TAG, "onBindViewHolder: "+apps.size());
        Log.d(TAG, "onBindViewHolder: "+i);

    }


    @Override
    public int getItemCount() {
        return apps.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView size;
        ImageView image;


        /**
         * Views are found once per holder, so each bind only sets the text and the image.
         */
        public MyViewHolder(View view) {
            super(view);
            size = view.findViewById(R.id.apptext);
            image = view.findViewById(R.id.appimage);
        }
    }

}
