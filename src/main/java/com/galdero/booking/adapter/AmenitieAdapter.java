/*
 * Shows a list of facility names, one row each with a name and an icon. The names shown come only
 * from refreshData. The constructor separately loads the stored rules JSON into two index-aligned
 * lists of facility names and icon URLs. When a row is bound, its name is matched against a fixed
 * set of spellings that map to bundled drawables. A name outside that set is looked up in the
 * stored facility names so its icon URL can be loaded with Glide, and a generic drawable is the
 * last fallback. The rules are read only in the constructor, so an existing adapter does not see
 * later changes to the stored JSON.
 */
package com.galdero.booking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galdero.booking.R;
import com.galdero.booking.model.RulesData;
import com.galdero.booking.util.AppPref;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AmenitieAdapter extends RecyclerView.Adapter<AmenitieAdapter.AmenitiesViewHolder> {
    Context context;
    /**
     * Names currently shown, one per row. The list starts empty, so getItemCount is 0 until
     * refreshData replaces its contents.
     */
    List<String> stringList;
    /**
     * facility and facilityIcon are parallel lists: entry i of one belongs to entry i of the
     * other. The default branch of onBindViewHolder relies on this when it uses an indexOf result
     * from facility to read facilityIcon.
     */
    List<String> facility = new ArrayList<>();
    List<String> facilityIcon = new ArrayList<>();

    /**
     * Gson returns null for null JSON input, and the check below covers that. A missing facility
     * array also leaves both lookup lists empty, so every name outside the switch falls back to
     * the generic icon.
     */
    public AmenitieAdapter(Context context) {
        this.context = context;

        stringList = new ArrayList<>();
        AppPref pref=new AppPref(context);
        RulesData rulesData=new Gson().fromJson(pref.getString(pref.rulesList),RulesData.class);
        if(rulesData!=null && rulesData.facility!=null) {
            // Both lists are appended in the same loop so their indices stay aligned. Duplicate
            // names are kept, but indexOf later finds only the first one.
            for (int i = 0; i < rulesData.facility.size(); i++) {
                facility.add(rulesData.facility.get(i).name);
                facilityIcon.add(rulesData.facility.get(i).icon);
            }
        }


    }

    @Override
    public AmenitiesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_amenities, parent, false);
        return new AmenitiesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AmenitiesViewHolder holder, int position) {
        holder.txt_name.setText(stringList.get(position));
        // The switch matches exact, case-sensitive strings, so "Terrace" would not match
        // "terrace", and a null name throws NullPointerException. Every branch sets an image, and
        // a remote icon still loading for the recycled holder is cancelled first, so it never
        // keeps the previous row's icon.
        Glide.with(context).clear(holder.img);
        String name = stringList.get(position);
        // Known facility names (English and Gujarati) map to bundled icons
        switch (name) {
            case "Heater":
            case "\u0ab9\u0ac0\u0a9f\u0ab0":
                holder.img.setImageResource(R.drawable.ic_heater);
                break;
            case "Khatla":
            case "\u0a96\u0abe\u0a9f\u0ab2\u0abe":
                holder.img.setImageResource(R.drawable.ic_bed_singal);
                break;
            case "Generator":
            case "\u0a9c\u0aa8\u0ab0\u0ac7\u0a9f\u0ab0":
                holder.img.setImageResource(R.drawable.ic_generator);
                break;
            // This group has only this exact string, so any other spelling of the same facility
            // reaches the default branch instead.
            case "\u0aac\u0acb\u0ab2 \u0aac\u0ac7\u0a9f":
                holder.img.setImageResource(R.drawable.ic_ball_bat);
                break;
            // Spellings of one facility share a case group and fall through to one drawable. For
            // example, a row named "AC" or "Hall AC" gets the air conditioner icon, and so do the
            // strings of the Bedroom AC group below.
            case "Hall AC":
            case "AC":
            case "\u0ab9\u0acb\u0ab2 \u0a8f.\u0ab8\u0ac0":
                holder.img.setImageResource(R.drawable.ic_air_conditioner);
                break;
            case "Music \u0ab8\u0abf\u0ab8\u0acd\u0a9f\u0aae":
            case "Music System":
            case "\u0aae\u0acd\u0aaf\u0ac1\u0a9d\u0abf\u0a95 \u0ab8\u0abf\u0ab8\u0acd\u0a9f\u0aae":
                holder.img.setImageResource(R.drawable.ic_sound_system);
                break;
            case "\u0a97\u0a9d\u0ac0\u0aac\u0acb":
            case "\u0a97\u0a9d\u0ac7\u0aac\u0acb":
            case "Gazebo":
                holder.img.setImageResource(R.drawable.ic_gazebo);
                break;
            case "\u0a96\u0ac1\u0ab0\u0ab6\u0ac0":
            case "Chair":
                holder.img.setImageResource(R.drawable.ic_chair);
                break;
            case "\u0a97\u0abe\u0aa6\u0ab2\u0abe":
            case "Gadla":
                holder.img.setImageResource(R.drawable.ic_bedroom);
                break;
            case "\u0a9f\u0ac0.\u0ab5\u0ac0":
            case "TV":
                holder.img.setImageResource(R.drawable.ic_tv);
                break;
            case "\u0a9f\u0abf\u0aaa\u0acb\u0a88":
                holder.img.setImageResource(R.drawable.ic_tipoi);
                break;
            case "\u0a9f\u0ac7\u0ab0\u0ac7\u0ab8":
            case "terrace":
            case "\u0a9f\u0ac7\u0ab0\u0ab8":
                holder.img.setImageResource(R.drawable.ic_terrace);
                break;
            case "\u0aab\u0acd\u0ab0\u0abf\u0a9c":
            case "\u0aab\u0acd\u0ab0\u0ac0\u0a9d":
            case "Refrigerator":
                holder.img.setImageResource(R.drawable.ic_refrigerator);
                break;
            case "Children Play Area":
            case "\u0a9a\u0abf\u0ab2\u0acd\u0aa1\u0acd\u0ab0\u0ac7\u0aa8 \u0aaa\u0acd\u0ab2\u0ac7 \u0a8f\u0ab0\u0abf\u0aaf\u0abe":
                holder.img.setImageResource(R.drawable.ic_playground);
                break;
            case "\u0ab8\u0acd\u0a9f\u0acd\u0ab0\u0ac0\u0a9f \u0ab2\u0abe\u0a88\u0a9f":
            case "Street Light":
                holder.img.setImageResource(R.drawable.ic_street_light);
                break;
            case "\u0a97\u0abe\u0ab0\u0acd\u0aa1\u0aa8":
            case "Garden":
                holder.img.setImageResource(R.drawable.ic_garden);
                break;
            case "\u0aab\u0abf\u0ab2\u0acd\u0a9f\u0ab0":
            case "Filter":
                holder.img.setImageResource(R.drawable.ic_water_filter);
                break;
            case "\u0a97\u0ac7\u0ab8 \u0aa8\u0acb \u0aac\u0abe\u0a9f\u0ab2\u0acb":
                holder.img.setImageResource(R.drawable.ic_gas_bottle);
                break;
            case "\u0ab5\u0abe\u0a87\u0aab\u0abe\u0a87":
            case "WiFi":
                holder.img.setImageResource(R.drawable.ic_wifi);
                break;
            case "\u0aaa\u0abe\u0ab0\u0acd\u0a95\u0abf\u0a82\u0a97":
            case "Parking":
                holder.img.setImageResource(R.drawable.ic_parking);
                break;
            case "\u0ab8\u0acd\u0ab5\u0abf\u0aae\u0abf\u0a82\u0a97 \u0aaa\u0ac1\u0ab2":
            case "\u0ab8\u0acd\u0ab5\u0abf\u0aae\u0abf\u0a82\u0a97 \u0aaa\u0ac2\u0ab2":
            case "Swimming Pool":
                holder.img.setImageResource(R.drawable.ic_swimming_pool);
                break;
            case "\u0a95\u0ac5\u0ab0\u0acb\u0aae \u0aac\u0acb\u0ab0\u0acd\u0aa1":
                holder.img.setImageResource(R.drawable.ic_carrom);
                break;
            case "Sofa":
            case "\u0ab8\u0acb\u0aab\u0abe":
            case "\u0ab8\u0acb\u0aab\u0abe \u0ab8\u0ac7\u0a9f":
                holder.img.setImageResource(R.drawable.ic_couch);
                break;
            case "\u0a9a\u0ac7\u0ab8":
                holder.img.setImageResource(R.drawable.ic_chess);
                break;
            case "\u0a9a\u0ac2\u0ab2\u0acb":
                holder.img.setImageResource(R.drawable.ic_stove);
                break;
            case "\u0ab5\u0abe\u0ab8\u0aa3":
                holder.img.setImageResource(R.drawable.ic_vasan);
                break;
            // This group reuses the swimming pool drawable of the Swimming Pool group above, and
            // the group two cases below does the same.
            case "\u0aac\u0abe\u0ab3\u0a95\u0acb \u0aa8\u0acb \u0ab8\u0acd\u0ab5\u0abf\u0aae\u0abf\u0a82\u0a97 \u0aaa\u0ac2\u0ab2":
                holder.img.setImageResource(R.drawable.ic_swimming_pool);
                break;
            case "\u0a95\u0abe\u0ab0 \u0aaa\u0abe\u0ab0\u0acd\u0a95\u0abf\u0a82\u0a97":
                holder.img.setImageResource(R.drawable.ic_car_parking);
                break;
            case "\u0a9f\u0ac0-\u0a95\u0acb\u0aab\u0ac0 \u0aae\u0ac7\u0a95\u0ab0":
                holder.img.setImageResource(R.drawable.ic_coffe_maker);
                break;
            case "\u0aa1\u0abe\u0a87\u0aa8\u0abf\u0a82\u0a97 \u0a9f\u0ac7\u0aac\u0ab2":
                holder.img.setImageResource(R.drawable.ic_dinning_table);
                break;
            case "\u0ab0\u0aae\u0aa4 \u0a97\u0aae\u0aa4 \u0aa8\u0abe \u0ab8\u0abe\u0aa7\u0aa8\u0acb":
                holder.img.setImageResource(R.drawable.ic_sport);
                break;
            // Java rejects duplicate case labels at compile time, so each spelling can appear in
            // only one group, even when two groups share a drawable, as this one and the Hall AC
            // group do.
            case "\u0aac\u0ac7\u0aa1\u0ab0\u0ac2\u0aae \u0a8f.\u0ab8\u0ac0":
            case "Bedroom AC":
                holder.img.setImageResource(R.drawable.ic_air_conditioner);
                break;
            case "\u0a95\u0acb\u0aae\u0aa8 \u0ab8\u0acd\u0ab5\u0abf\u0aae\u0abf\u0a82\u0a97 \u0aaa\u0ac2\u0ab2":
                holder.img.setImageResource(R.drawable.ic_swimming_pool);
                break;
            case "\u0aab\u0ac1\u0ab2 \u0ab0\u0ac7\u0a95\u0ac7\u0a9f":
                holder.img.setImageResource(R.drawable.ic_bad_minton);
                break;
            case "\u0ab8\u0acd\u0ab5\u0abf\u0aae\u0abf\u0a82\u0a97 \u0a8f\u0ab8\u0ac7\u0ab8\u0ab0\u0ac0\u0a9d":
                holder.img.setImageResource(R.drawable.ic_swimming_accessories);
                break;
            // This exact string maps to the same generic drawable that the default branch uses as
            // its fallback.
            case "\u0aac\u0ac0\u0a9c\u0ac0 \u0ab8\u0a97\u0ab5\u0aa1\u0acb":
                holder.img.setImageResource(R.drawable.ic_other_facility);
                break;
            default:
                // Unknown names use the icon URL from the stored rules, SVG icons fall back to the generic one
                int get=facility.indexOf(stringList.get(position));
                if(get>=0){
                    // endsWith is case-sensitive, so a URL ending in ".SVG" is passed to Glide. A
                    // null URL at a matched index throws NullPointerException here.
                    if(facilityIcon.get(get).endsWith(".svg")){
                        holder.img.setImageResource(R.drawable.ic_other_facility);
                    }else {
                        // The load is asynchronous. Because no placeholder or error drawable is
                        // set, the view stays empty after the earlier clear until the image
                        // arrives.
                        Glide.with(context)
                                .load(facilityIcon.get(get))
                                .into((holder.img));
                    }
                }else {
                    holder.img.setImageResource(R.drawable.ic_other_facility);
                }
                break;


        }
    }

    @Override
    public int getItemCount() {
        // Counts only the shown names, not the stored facility list.
        return stringList.size();
    }

    /**
     * Copies the items into the adapter's own list instead of keeping listData, so the caller may
     * change its list afterwards. notifyDataSetChanged then rebinds every visible row.
     */
    public void refreshData(List<String> listData) {
        stringList.clear();
        stringList.addAll(listData);
        notifyDataSetChanged();
    }


    /**
     * Holds the icon and name views of one row. ButterKnife.bind fills the annotated fields in the
     * constructor, so both are set before onBindViewHolder reads them.
     */
    class AmenitiesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.txt_name)
        TextView txt_name;


        public AmenitiesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
