/*
 * Binds Wi-Fi network settings to rows of the settings grid. Each row shows the SSID, the BSSID,
 * an alias label with an edit field hidden beneath it, and a show-me-not checkbox. getView
 * inflates or recycles a row, keeps a ViewHolder in the row's tag and fills it from
 * arrayWifiCustomSettings; the shared listeners climb from the touched widget to the row view to
 * recover that holder. Alias changes go through editAlias, which toggles a per-row edit mode and,
 * on save, rejects an alias already used by another BSSID. Alias and checkbox changes are both
 * written by trying an update first and inserting when it reports zero.
 */
package com.calvodex.wifimonitor.brain.settings;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.custom_objects.WifiCustomSettings;
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.Utility;

import java.util.ArrayList;

public class MEAliasAdapter extends ArrayAdapter<WifiCustomSettings> {
    private static String logtag = "MEWifiApp";
    /**
     * Source that getView indexes by position. refreshSettings replaces it and copies its entries
     * into the adapter's own list in the same order, so positions in both lists match.
     */
    public ArrayList<WifiCustomSettings> arrayWifiCustomSettings;
    private final Context context;
    /**
     * Activity whose gridView refreshSettings rebinds to this adapter; while it is null, no rebind
     * happens.
     */
    public MESettings pageAlias = null;

    /**
     * Shared by every row's edit button, so the same button both starts editing and saves,
     * depending on the row's isEditable flag.
     */
    private View.OnClickListener onEditButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // the row view is three levels above the edit button
            View v = (View) ((View) ((View) view.getParent()).getParent()).getParent();
            editAlias(v);
        }
    };

    /**
     * actionId is not checked, so any editor action from the alias field, such as the keyboard's
     * SAVE key, saves the alias just like the check button. Returning false lets the field's
     * default action handling continue.
     */
    private TextView.OnEditorActionListener onShowMeNotEditActionListener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // the row view is four levels above the alias text field
            View v2 = (View) ((View) ((View) ((View) v.getParent()).getParent()).getParent()).getParent();
            editAlias(v2);
            return false;
        }
    };

    private CompoundButton.OnCheckedChangeListener onShowMeNotChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // The checkbox sits two levels below the row view, whose tag holds the ViewHolder.
            View view = (View) ((View) compoundButton.getParent()).getParent();
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null || viewHolder.wifiCustomSettings == null) {
                Utility.makeCustomToast(getContext(), MEConstants.TOAST_TEXT_COULDNT_EDIT_SHOWMENOT, 0).show();
                return;
            }
            WifiCustomSettings wifiCustomSettings = viewHolder.wifiCustomSettings;
            wifiCustomSettings.setShowMeNot(isChecked);
            viewHolder.wifiCustomSettings = wifiCustomSettings;
            int retVal = MEPersistenceHandler.getInstance(getContext()).updateWifiCustomSettings(wifiCustomSettings);
            // A zero result from the update is taken to mean no row is stored for this network
            // yet, so the entry is inserted instead. Any other value means the update already
            // saved it.
            if (retVal == 0) {
                //insert
                MEPersistenceHandler.getInstance(getContext()).persistWifiCustomSettings(wifiCustomSettings);
            }
        }
    };

    public MEAliasAdapter(Context context, ArrayList<WifiCustomSettings> arrayWifiCustomSettings) {
        super(context, R.layout.row_settings, arrayWifiCustomSettings);
        this.context = context;
        this.arrayWifiCustomSettings = arrayWifiCustomSettings;
    }

    /**
     * The item is stored in the holder before the widgets are filled, so listeners acting on this
     * row later work on this item. A null item makes those listeners show an error toast instead
     * of editing.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null; // view lookup cache stored in tag
        WifiCustomSettings wifiCustomSettings = null;
        // If position is past the end of the field list or the entry is invalid, the item is null
        // and initializeTextViews leaves the row's old texts in place.
        if (arrayWifiCustomSettings.size() > position) {
            wifiCustomSettings = arrayWifiCustomSettings.get(position);
            if (wifiCustomSettings == null || wifiCustomSettings.validate() == false)
                wifiCustomSettings = null;
        }

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Listeners are wired only on first inflation. A recycled row keeps them; its edit
            // mode is reset when it is bound to a different item.
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_settings, parent, false);
            viewHolder = initializeViewHolder(convertView);
            initializeRow(viewHolder);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
            // Leaves edit mode when a recycled row is bound to a different item (compared by
            // reference), so an open edit field and keyboard do not carry over to another network.
            if (viewHolder.wifiCustomSettings != wifiCustomSettings && viewHolder.isEditable) {
                viewHolder.isEditable = false;
                initializeEditButton(viewHolder);
            }
        }

        viewHolder.wifiCustomSettings = wifiCustomSettings;

        // display views with the data.
        initializeTextViews(viewHolder);

        // set to end of string
        viewHolder.editTextAlias.setSelection(viewHolder.editTextAlias.length());
        // Labels the keyboard's action key SAVE; pressing it reaches
        // onShowMeNotEditActionListener.
        viewHolder.editTextAlias.setImeActionLabel("SAVE", KeyEvent.KEYCODE_ENTER);
        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Looks up each row widget once per inflation and applies the Roboto Regular asset font to the
     * alias field and the checkbox; the font is loaded from assets on every call.
     */
    private ViewHolder initializeViewHolder(View convertView) {
        Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.textSsid = (TextView) convertView.findViewById(R.id.text_ssid_value);
        viewHolder.textBssid = (TextView) convertView.findViewById(R.id.text_bssid_value);
        viewHolder.editTextAlias = (EditText) convertView.findViewById(R.id.edittext_alias_value);
        viewHolder.editTextAlias.setTypeface(type);
        viewHolder.textAlias = (TextView) convertView.findViewById(R.id.text_alias_value);
        viewHolder.checkboxShowMeNot = (CheckBox) convertView.findViewById(R.id.checkbox_show_me_not);
        viewHolder.checkboxShowMeNot.setTypeface(type);
        viewHolder.buttonEdit = (ImageButton) convertView.findViewById(R.id.button_img_edit_alias);
        return viewHolder;
    }

    /**
     * Wires the shared listeners and starts the row outside edit mode, showing the label and the
     * pencil icon.
     */
    private void initializeRow(ViewHolder viewHolder) {

        viewHolder.buttonEdit.setOnClickListener(onEditButtonClickListener);
        viewHolder.isEditable = false;
        initializeEditButton(viewHolder);
        viewHolder.checkboxShowMeNot.setOnCheckedChangeListener(onShowMeNotChangeListener);
        viewHolder.editTextAlias.setOnEditorActionListener(onShowMeNotEditActionListener);
    }

    /**
     * A null or empty alias clears both the label and the edit field, so a recycled row never
     * shows the previous network's alias.
     */
    private void initializeTextViews(ViewHolder viewHolder) {
        WifiCustomSettings wifiCustomSettings = viewHolder.wifiCustomSettings;
        if (viewHolder.wifiCustomSettings == null)
            return;
        viewHolder.textSsid.setText(wifiCustomSettings.getSsid());
        viewHolder.textBssid.setText(wifiCustomSettings.getBssid());
        String alias = wifiCustomSettings.getAlias();
        if (alias != null && alias.length() > 0) { //alias exist
            viewHolder.textAlias.setText(alias);
            viewHolder.editTextAlias.setText(alias);
        }
        else {
            viewHolder.textAlias.setText("");
            viewHolder.editTextAlias.setText("");
        }
        if (wifiCustomSettings.isShowMeNot())
            viewHolder.checkboxShowMeNot.setChecked(true);
        else
            viewHolder.checkboxShowMeNot.setChecked(false);
    }

    /**
     * Shows the holder's isEditable flag on the row. In edit mode it shows the check icon and a
     * visible, focused edit field with the caret at the end and the soft keyboard; otherwise the
     * pencil icon and the label, with the keyboard hidden. Callers set isEditable first and then
     * call this.
     */
    private void initializeEditButton(ViewHolder viewHolder) {
        if (viewHolder.isEditable) {
            viewHolder.buttonEdit.setImageResource(R.drawable.ic_check_black_24dp);
            viewHolder.textAlias.setVisibility(View.INVISIBLE);
            viewHolder.editTextAlias.setVisibility(View.VISIBLE);
            viewHolder.editTextAlias.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(viewHolder.editTextAlias, InputMethodManager.SHOW_IMPLICIT);
            viewHolder.editTextAlias.setSelection(viewHolder.editTextAlias.length());
        }
        else {
            viewHolder.buttonEdit.setImageResource(R.drawable.ic_create_black_24dp);
            viewHolder.textAlias.setVisibility(View.VISIBLE);
            viewHolder.editTextAlias.setVisibility(View.INVISIBLE);
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewHolder.editTextAlias.getWindowToken(), 0);
        }
    }

    /**
     * Toggles the row's edit mode: entering it only switches the widgets, while leaving it saves
     * the trimmed text. A stored entry with a different BSSID (ignoring case) whose non-empty
     * alias equals the new one (ignoring case) blocks the save, shows a toast and keeps the row in
     * edit mode. Example: saving ' Home ' on aa:bb trims to 'Home'; a stored cc:dd aliased 'home'
     * blocks it, while a stored AA:BB entry counts as the same network. An empty alias never
     * matches, so it is saved and clears the alias.
     */
    private void editAlias(View view) {
        boolean existing = false;
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        if (viewHolder == null || viewHolder.wifiCustomSettings == null)
        {
            Utility.makeCustomToast(getContext(), MEConstants.TOAST_TEXT_COULDNT_EDIT_ALIAS, 0).show();
            return;
        }
        WifiCustomSettings wifiCustomSettings = viewHolder.wifiCustomSettings;
        if (viewHolder.isEditable) {
            String alias = viewHolder.editTextAlias.getText().toString().trim();
            ArrayList<String> list = new ArrayList<>();
            Cursor cursor = MEPersistenceHandler.getInstance(context).getListOfWifiCustomSettings();
            if (cursor != null) {
                cursor.moveToFirst();
                // if Cursor has then value then enters in while loop
                while (cursor.isAfterLast() == false) {
                    WifiCustomSettings wCustomSettings = WifiCustomSettings.convertCursorToWifiCustomSettings(cursor);
                    if (wCustomSettings != null && wCustomSettings.validate() && wCustomSettings.getAlias().length() > 0
                            && wCustomSettings.getBssid().equalsIgnoreCase(viewHolder.wifiCustomSettings.getBssid()) == false
                            && wCustomSettings.getAlias().equalsIgnoreCase(alias)) {
                        existing = true;
                    }
                    cursor.moveToNext(); // move to the next position
                }
                cursor.close();
            }
            if (existing) {
                Utility.makeCustomToast(context, "Alias name already exist!", 0).show();
                return;
            }
            viewHolder.textAlias.setText(alias);
            wifiCustomSettings.setAlias(alias);
            viewHolder.wifiCustomSettings = wifiCustomSettings;
            int retVal = MEPersistenceHandler.getInstance(getContext()).updateWifiCustomSettings(wifiCustomSettings);
            if (retVal == 0) {
                //insert
                MEPersistenceHandler.getInstance(getContext()).persistWifiCustomSettings(wifiCustomSettings);
            }
            // Drops focus from the edit field before the toggle below hides it and the keyboard.
            viewHolder.editTextAlias.clearFocus();
        }
        viewHolder.isEditable = !viewHolder.isEditable;
        initializeEditButton(viewHolder);
    }

    /**
     * Null input is ignored and leaves the grid as it is. Otherwise the field is replaced and the
     * adapter's own list is cleared and refilled in the same order. Observers are then notified
     * and, when pageAlias is set, the grid is given this adapter again.
     */
    public void refreshSettings(ArrayList<WifiCustomSettings> arrayWifiCustomSettings) {
        if (arrayWifiCustomSettings != null) {
            this.arrayWifiCustomSettings = arrayWifiCustomSettings;
            this.clear();
            for (int i=0; i<this.arrayWifiCustomSettings.size(); i++) {
                this.add(this.arrayWifiCustomSettings.get(i));
            }
            this.notifyDataSetChanged();
            if (pageAlias != null)
            {
                GridView gridview = (GridView) pageAlias.findViewById(R.id.gridView);
                gridview.setAdapter(this);
            }
        }
    }

    /**
     * Row cache kept in the row view's tag. It also holds the item bound to the row and whether
     * the row is in edit mode, both of which the listeners read and update.
     */
    static class ViewHolder {
        public WifiCustomSettings wifiCustomSettings;
        public TextView textSsid;
        public TextView textBssid;
        public TextView textAlias;
        public EditText editTextAlias;
        public CheckBox checkboxShowMeNot;
        public ImageButton buttonEdit;
        public boolean isEditable;
    }
}
