/*
 * Second step of adding or editing a farm. It reads the cached facility and rule lists, shows each
 * one as a checkbox in a two-column grid, and collects room counts, farm size and pool size.
 * Checked names are kept as comma-terminated strings: the adapters' listeners extend or shrink
 * them, and validation reads them. In edit mode the form and both strings start from the farm
 * passed in the intent; otherwise every rule starts checked. A submit that passes every check
 * writes the values into the shared AddFarmData and opens AddNewFarmPolicy.
 */
package com.galdero.booking.activity.owner;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdero.booking.R;
import com.galdero.booking.activity.BaseActivity;
import com.galdero.booking.model.AddFarmData;
import com.galdero.booking.model.DetailFarmData;
import com.galdero.booking.model.RulesData;
import com.galdero.booking.util.AppController;
import com.galdero.booking.util.StaticMethods;
import com.google.gson.Gson;

public class AddNewFarmStep extends BaseActivity {

    /**
     * facility and facilityIcon share indexes: position i in both comes from the same facility
     * entry, and the facility adapter's positions index facility.
     */
    String[] facility, rules, facilityIcon;
    // Selected items, each followed by a comma
    String checkFacility = "", checkRules = "";
    private AddFarmData addFarmData;
    private DetailFarmData.Farm editFarmData;
    @BindView(R.id.rv_facility)
    RecyclerView rv_facility;
    @BindView(R.id.spinner_farm_size)
    Spinner spinner_farm_size;
    @BindView(R.id.rv_rules)
    RecyclerView rv_rules;
    @BindView(R.id.scroll)
    NestedScrollView scroll;
    @BindView(R.id.edt_kitchen)
    EditText edt_kitchen;
    @BindView(R.id.edt_bed)
    EditText edt_bed;
    @BindView(R.id.edt_bathroom)
    EditText edt_bathroom;
    @BindView(R.id.edt_farm_size)
    EditText edt_farm_size;
    @BindView(R.id.edt_swim_width)
    EditText edt_swim_width;
    @BindView(R.id.edt_swim_lenght)
    EditText edt_swim_lenght;
    @BindView(R.id.edt_khatala)
    EditText edt_khatala;
    @BindView(R.id.edt_gadla)
    EditText edt_gadla;
    @BindView(R.id.ly_khatla)
    LinearLayout ly_khatala;
    @BindView(R.id.ly_gadla)
    LinearLayout ly_gadla;
    private boolean isclick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_add_new_farm_step);
        ButterKnife.bind(this);
        // Without the cached rules there is nothing to choose from.
        if (new Gson().fromJson(appPref.getString(appPref.rulesList), RulesData.class) == null) {
            appPref.showProblemToast();
            finish();
            return;
        }
        // initView must run before initRecycle, because the adapters take their item counts from
        // the arrays and their checked states from the selection strings that initView fills.
        initView();
        initRecycle();
    }

    /**
     * appPref holds the rules list as JSON with facility and rules_guidlines lists (onCreate checks
     * it). The arrays are sized from those lists.
     */
    private void initView() {
        RulesData rulesData = new Gson().fromJson(appPref.getString(appPref.rulesList), RulesData.class);
        facility = new String[rulesData.facility.size()];
        facilityIcon = new String[rulesData.facility.size()];
        rules = new String[rulesData.rules_guidlines.size()];


        for (int i = 0; i < rulesData.facility.size(); i++) {
            facility[i] = rulesData.facility.get(i).name;
            facilityIcon[i] = rulesData.facility.get(i).icon;
        }
        for (int i = 0; i < rulesData.rules_guidlines.size(); i++) {
            rules[i] = rulesData.rules_guidlines.get(i);
        }
        // In edit mode both selection strings are rebuilt from the saved farm. For example,
        // facilities Pool and Garden give checkFacility "Pool,Garden,".
        if (getIntent().getBooleanExtra("isEdit", false)) {
            editFarmData = new Gson().fromJson(getIntent().getStringExtra("farm_data"), DetailFarmData.Farm.class);
            for (String str : editFarmData.facility) {
                checkFacility = checkFacility.concat(str + ",");
            }
            for (String str : editFarmData.rulesGuidlines) {
                checkRules = checkRules.concat(str + ",");
            }
            edt_kitchen.setText(String.valueOf(editFarmData.kitchenTotal));
            edt_bathroom.setText(String.valueOf(editFarmData.bathroomTotal));
            edt_bed.setText(String.valueOf(editFarmData.bedroomTotal));
            edt_khatala.setText(String.valueOf(editFarmData.total_khatal));
            edt_gadla.setText(String.valueOf(editFarmData.total_gadla));
            if (editFarmData.farm_size != null) {
                // Splits the stored size on one space, the same form validation writes. For
                // example, "5 Vigha" gives the field "5" and spinner item 1; any other unit, or a
                // bare number, selects item 0.
                String arr[] = editFarmData.farm_size.split(" ");
                // Splits on " X ", the same join validation writes for the pool. For example, "30
                // X 15" sets length 30 and width 15.
                String swimPool[] = editFarmData.swimming_pool_size.split(" X ");

                edt_farm_size.setText(arr[0]);
                if (arr.length > 1 && arr[1].equals("Vigha")) {
                    spinner_farm_size.setSelection(1);
                } else {
                    spinner_farm_size.setSelection(0);
                }
                edt_swim_lenght.setText(String.valueOf(swimPool[0]));
                edt_swim_width.setText(String.valueOf(swimPool[1]));

            }
        } else {
            // A new farm starts with every rule selected. For example, rules A and B give "A,B,".
            for (String str : rules) {
                checkRules = checkRules.concat(str + ",");
            }
        }
    }

    private void initRecycle() {
        // Two columns per grid. Nested scrolling is off so both lists move with the outer
        // NestedScrollView and do not scroll on their own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AddNewFarmStep.this, 2, LinearLayoutManager.VERTICAL, false);
        rv_facility.setLayoutManager(gridLayoutManager);
        FacilityAdapter facilityAdapter = new FacilityAdapter();
        rv_facility.setAdapter(facilityAdapter);
        rv_facility.setNestedScrollingEnabled(false);

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(AddNewFarmStep.this, 2, LinearLayoutManager.VERTICAL, false);
        rv_rules.setLayoutManager(gridLayoutManager2);
        RulesAdapter rulesAdapter = new RulesAdapter();
        rv_rules.setAdapter(rulesAdapter);
        rv_rules.setNestedScrollingEnabled(false);
        scroll.requestFocus();
    }

    /**
     * Both ids are wired to this method through the binding class, so the clicked view's id picks
     * the action: back closes the screen, and submit runs the checks.
     */
    @OnClick({R.id.img_back, R.id.btn_submit})
    void ViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_submit:
                validation();
                break;

        }

    }

    /**
     * Checks run top to bottom and stop at the first failure, which gets an error or toast and
     * focus. Nothing is stored until all of them pass. Bed, bathroom and kitchen counts must parse
     * as integers greater than zero.
     */
    private void validation() {
        if (edt_farm_size.getText().toString().trim().length() == 0) {
            edt_farm_size.setError("Required");
            edt_farm_size.requestFocus();
        } else if (edt_swim_width.getText().toString().trim().length() == 0) {
            edt_swim_width.setError("Required");
            edt_swim_width.requestFocus();
        } else if (edt_swim_lenght.getText().toString().trim().length() == 0) {
            edt_swim_lenght.setError("Required");
            edt_swim_lenght.requestFocus();
        } else if (edt_bed.getText().toString().trim().length() == 0) {
            edt_bed.setError("Required");
            edt_bed.requestFocus();
        } else if (Integer.parseInt(edt_bed.getText().toString().trim()) == 0) {
            edt_bed.setError("Total Bed Must be Greater than 0");
            edt_bed.requestFocus();
        } else if (edt_bathroom.getText().toString().trim().length() == 0) {
            edt_bathroom.setError("Required");
            edt_bathroom.requestFocus();
        } else if (Integer.parseInt(edt_bathroom.getText().toString().trim()) == 0) {
            edt_bathroom.setError("Total Bathroom Must be Greater than 0");
            edt_bathroom.requestFocus();
        } else if (edt_kitchen.getText().toString().trim().length() == 0) {
            edt_kitchen.setError("Required");
            edt_kitchen.requestFocus();
        } else if (Integer.parseInt(edt_kitchen.getText().toString().trim()) == 0) {
            edt_kitchen.setError("Total Kitchen Must be Greater than 0");
            edt_kitchen.requestFocus();
        } else if (checkFacility.length() == 0 || checkFacility.length() == 1) {
            appPref.showToast("Add Facility");
            rv_facility.requestFocus();
        } else if (checkRules.length() == 0 || checkRules.length() == 1) {
            appPref.showToast("Add Guidelines & Rules");
            rv_rules.requestFocus();
        } else if (checkFacility.contains("ખાટલા,") && edt_khatala.getText().toString().length() == 0) {
            edt_khatala.setError("Required");
            edt_khatala.requestFocus();
        } else if (checkFacility.contains("ખાટલા,") && Double.parseDouble(edt_khatala.getText().toString()) == 0) {
            edt_khatala.setError("Total Khatla must be greater than 0");
            edt_khatala.requestFocus();
        } else if (checkFacility.contains("ગાદલા,") && edt_gadla.getText().toString().length() == 0) {
            edt_gadla.setError("Required");
            edt_gadla.requestFocus();
        } else if (checkFacility.contains("ગાદલા,") && Double.parseDouble(edt_gadla.getText().toString()) == 0) {
            edt_gadla.setError("Total Gadla must be greater than 0");
            edt_gadla.requestFocus();
        } else {
            // The AddFarmData comes from the AppController instance, so the values written here
            // stay on that shared object for the next screen.
            addFarmData = AppController.getInstance().getAddFarmData();

            addFarmData.bathroom_total = edt_bathroom.getText().toString().trim();
            addFarmData.kitchen_total = edt_kitchen.getText().toString().trim();
            addFarmData.bedroom_total = edt_bed.getText().toString().trim();
            // For example, "5" with spinner item "Vigha" gives "5 Vigha", the form that initView
            // splits on a single space.
            addFarmData.farmsize = edt_farm_size.getText().toString().trim() + " " + spinner_farm_size.getSelectedItem();
            // Length comes first: length 30 and width 15 give "30 X 15", which initView splits
            // back in the same order.
            addFarmData.swimsize = edt_swim_lenght.getText().toString().trim() + " X " + edt_swim_width.getText().toString().trim();
            addFarmData.bedroom_total = edt_bed.getText().toString().trim();
            addFarmData.total_khatal = edt_khatala.getText().toString().trim();
            addFarmData.total_gadla = edt_gadla.getText().toString().trim();

            // Drops the final comma, so "Pool,Garden," becomes "Pool,Garden".
            if (checkFacility.length() > 0) {
                addFarmData.facility = checkFacility.substring(0, checkFacility.length() - 1);
            } else {
                addFarmData.facility = "";
            }
            if (checkRules.length() > 0) {
                addFarmData.rules_guidlines = checkRules.substring(0, checkRules.length() - 1);
            } else {
                addFarmData.rules_guidlines = "";
            }
            appPref.createCustomLoader1();

            // Edit mode passes isEdit and the original farm JSON on, so the policy screen can also
            // start from the existing farm. CLEAR_TOP clears any activities above an
            // AddNewFarmPolicy already in the task instead of stacking another copy.
            if (getIntent().getBooleanExtra("isEdit", false)) {

                startActivity(new Intent(AddNewFarmStep.this, AddNewFarmPolicy.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("isEdit", true)
                        .putExtra("farm_data", getIntent().getStringExtra("farm_data")));
            } else {
                startActivity(new Intent(this, AddNewFarmPolicy.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            }
        }
    }

    /**
     * Shows one checkbox per facility name. Binding reflects checkFacility and shows or hides the
     * khatala and gadla count rows, and each checkbox's listener edits checkFacility.
     */
    class FacilityAdapter extends RecyclerView.Adapter<FacilityAdapter.FacilityViewHolder> {
        @NonNull
        @Override
        public FacilityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_facility_check, parent, false);
            return new FacilityViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FacilityViewHolder holder, int position) {
            holder.check_facility.setText(facility[position]);
            // A facility counts as checked if its name is one of the entries of checkFacility.
            if (StaticMethods.hasEntry(checkFacility, facility[position])) {
                // A checked facility whose name matches one of the two count rows makes that row
                // visible.
                if (facility[position].equalsIgnoreCase("ખાટલા")) {
                    ly_khatala.setVisibility(View.VISIBLE);
                }
                if (facility[position].equalsIgnoreCase("ગાદલા")) {
                    ly_gadla.setVisibility(View.VISIBLE);

                }
                holder.check_facility.setChecked(true);
            } else {
                // An unchecked one hides its row and empties the field, so validation never reads
                // a count left over from an earlier selection.
                if (facility[position].equalsIgnoreCase("ખાટલા")) {
                    edt_khatala.setText("");
                    ly_khatala.setVisibility(View.GONE);
                }
                if (facility[position].equalsIgnoreCase("ગાદલા")) {
                    ly_gadla.setVisibility(View.GONE);
                    edt_gadla.setText("");
                }
                holder.check_facility.setChecked(false);
            }
            // Checking appends "name," and unchecking removes that entry, which keeps the
            // comma-terminated form that hasEntry and validation rely on.
            holder.check_facility.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (facility[position].equalsIgnoreCase("ખાટલા")) {
                            ly_khatala.setVisibility(View.VISIBLE);
                        }
                        if (facility[position].equalsIgnoreCase("ગાદલા")) {
                            ly_gadla.setVisibility(View.VISIBLE);

                        }
                        // For example, "Pool," plus Garden gives "Pool,Garden,".
                        checkFacility = checkFacility.concat(facility[position] + ",");
                    } else {
                        if (facility[position].equalsIgnoreCase("ખાટલા")) {
                            ly_khatala.setVisibility(View.GONE);
                            edt_khatala.setText("");
                        }
                        if (facility[position].equalsIgnoreCase("ગાદલા")) {
                            ly_gadla.setVisibility(View.GONE);
                            edt_gadla.setText("");

                        }
                        // Removes the "name," entry, and not the tail of a longer name.
                        checkFacility = StaticMethods.withoutEntry(checkFacility, facility[position]);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per facility name from the cached list.
            return facility.length;
        }

        /**
         * ButterKnife.bind fills check_facility through the matching binding class; view keeps the
         * inflated item root.
         */
        class FacilityViewHolder extends RecyclerView.ViewHolder {
            View view;
            @BindView(R.id.check_facility)
            CheckBox check_facility;

            public FacilityViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                view = itemView;
            }
        }
    }

    /**
     * Uses the same checkbox layout as the facilities, but binding only reflects checkRules and
     * the listener only edits that string, with no count rows.
     */
    class RulesAdapter extends RecyclerView.Adapter<RulesAdapter.RulesViewHolder> {
        @NonNull
        @Override
        public RulesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_facility_check, parent, false);
            return new RulesViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RulesViewHolder holder, int position) {
            holder.check_facility.setText(rules[position]);
            // The rule's box is checked when its text is an entry of checkRules, which in new-farm
            // mode holds every rule at start.
            if (StaticMethods.hasEntry(checkRules, rules[position])) {
                holder.check_facility.setChecked(true);
            } else {
                holder.check_facility.setChecked(false);
            }
            holder.check_facility.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // For example, "A," plus B gives "A,B,".
                        checkRules = checkRules.concat(rules[position] + ",");
                    } else {
                        // The "rule," entry is removed, and not the tail of a longer rule.
                        checkRules = StaticMethods.withoutEntry(checkRules, rules[position]);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per rule from the cached list.
            return rules.length;
        }

        /**
         * ButterKnife.bind fills check_facility through the matching binding class; view keeps the
         * inflated item root.
         */
        class RulesViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.check_facility)
            CheckBox check_facility;
            View view;

            public RulesViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                view = itemView;
            }
        }
    }
}
