/*
 * Shows one tab of search results. The static getInstance factory stores the shared result map,
 * the tab titles and the parent search fragment in static fields, and puts the tab position and
 * title in the fragment's arguments. When the view is built, the tab's key picks its list from the
 * map, and either a RecyclerView with a Searchlistadapter or an empty message is shown. Every tab
 * instance shares the static state, so the latest getInstance call decides what all tabs read.
 */
package com.calvodex.opm.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.adapters.Searchlistadapter;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchTabFragment extends BaseFragment {
    int position;
    String k;
    BaseFragment fragment;
    View emptyView;
    String headerkey;
    RecyclerView recyclerView;
    static String[] title;
    /**
     * Shared by all instances and replaced on each getInstance call. A fresh process starts with
     * it empty, so every tab then shows the empty message.
     */
    static HashMap<String, List<JSONObject>> childMap = new HashMap<>();
    private static SearchFragment frag;

    /**
     * The bundle key is the title at position, so title must be non-null and position in bounds,
     * or this throws before any fragment is made.
     */
    public static Fragment getInstance(int position, String[] title, HashMap<String, List<JSONObject>> map, SearchFragment fragment) {
        Bundle bundle = new Bundle();
        childMap = map;
        SearchTabFragment.title = title;
        bundle.putInt("pos", position);
        bundle.putString("key", title[position]);
        SearchTabFragment tabFragment = new SearchTabFragment();
        tabFragment.setArguments(bundle);
        frag = fragment;
        return tabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("pos");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_child, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {

            // The key follows the current tab order in title, which each new adapter replaces (a
            // reused tab fragment keeps its first key in its arguments). A new process starts title
            // as null, and then the key from the arguments is used.
            headerkey = title != null ? title[position] : getArguments().getString("key");
            recyclerView = view.findViewById(R.id.search_cycler);
            emptyView = view.findViewById(R.id.emptyView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            Searchlistadapter adapter = new Searchlistadapter(getActivity(), childMap, headerkey, frag);
            JSONArray jsonArray = new JSONArray();
            // The list becomes a JSONArray only to test its size: List.toString joins each
            // JSONObject's text inside brackets, which parses back as an array. A missing key, an
            // empty list or a parse failure all leave the array empty and select the empty
            // message.
            if (childMap.get(headerkey) != null) {
                String jsonArrayString = childMap.get(headerkey).toString();
                try {
                    jsonArray = new JSONArray(jsonArrayString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (jsonArray.length() == 0) {
                TextView emptyText = emptyView.findViewById(R.id.emptyMessage);
                TextView msg = emptyView.findViewById(R.id.content);
                emptyText.setText(getResources().getString(R.string.search_no_record));
                msg.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setHasFixedSize(true);
                emptyView.setVisibility(View.GONE);
                recyclerView.setNestedScrollingEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static parent reference is cleared only when that parent is being removed or the
        // activity is finishing, so sibling tabs that are merely recreated keep it.
        if (frag != null && (frag.isRemoving() || (getActivity() != null && getActivity().isFinishing()))) {
            frag = null;
        }
    }
}
