package com.calvodex.opm.android.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.android.interfaces.Setfunctions;
import com.calvodex.opm.databinding.SnmpShowlistBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A full-screen picker over the given view: a title, a search field and the list of names. A tap
 * on a name calls listener.Set(name, position), where position is the name's index in the whole
 * list, not in the filtered one. The caller dismisses the window.
 */
public class ListPopUpWindow {

    public final PopupWindow popupWindow;
    /**
     * The window's content (snmp_showlist), for the caller's loading and empty views.
     */
    public final View layout;

    private final Setfunctions listener;
    private final NamesAdapter adapter = new NamesAdapter();
    private final SnmpShowlistBinding binding;
    private List<String> data = new ArrayList<>();

    public ListPopUpWindow(Context context, View view, List<String> data, Setfunctions listener, String title) {
        this.listener = listener;
        binding = SnmpShowlistBinding.inflate(LayoutInflater.from(context));
        layout = binding.getRoot();
        binding.toolBar.setTitle(title);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);
        binding.searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setData(data);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Replaces the names, keeping the current search.
     */
    public void setData(List<String> data) {
        this.data = data != null ? data : new ArrayList<>();
        adapter.filter(binding.searchView.getText() != null ? binding.searchView.getText().toString() : "");
    }

    private class NamesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Indexes into data of the names that match the search.
         */
        private final List<Integer> shown = new ArrayList<>();

        void filter(String search) {
            String query = search.trim().toLowerCase(Locale.ROOT);
            shown.clear();
            for (int i = 0; i < data.size(); i++) {
                if (query.isEmpty() || data.get(i).toLowerCase(Locale.ROOT).contains(query)) {
                    shown.add(i);
                }
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RobotoFontTextView row = new RobotoFontTextView(parent.getContext());
            int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int index = shown.get(position);
            RobotoFontTextView row = (RobotoFontTextView) holder.itemView;
            row.setText(data.get(index));
            row.setOnClickListener(v -> listener.Set(data.get(index), index));
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
