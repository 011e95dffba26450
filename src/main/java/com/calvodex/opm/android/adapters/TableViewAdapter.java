/*
 * Renders a grid of string cells in a RecyclerView, with one row per inner list in data and one
 * TextView per entry in columnSize. onCreateViewHolder builds each row through
 * GetTable.getRowCell. onBindViewHolder fills the cells, chooses each cell's text color and
 * attaches click handling. Taps on clickable columns go to the GetTable.ClickedTableCell listener,
 * and taps on other cells show the cell text in a Toast. The public fields multilines,
 * status_column, accespoint and deviceNames are read at bind and click time, so set them before
 * rows are bound or refresh the adapter afterwards.
 */
package com.calvodex.opm.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.utils.GetTable;
import com.calvodex.opm.android.utils.OPMDelegate;

import java.util.ArrayList;
import java.util.List;

public class TableViewAdapter extends RecyclerView.Adapter<TableViewAdapter.ViewHolder> {

    /**
     * Column widths given to GetTable.getRowCell; the array's length is how many cells each row
     * binds, so every inner list in data needs at least that many entries.
     */
    private float[] columnSize;
    private ArrayList<ArrayList<String>> data;
    private GetTable tableCellInstance = new GetTable();
    /**
     * May be null, in which case taps on clickable cells do nothing.
     */
    private GetTable.ClickedTableCell clickListener;
    private Typeface robotoRegular;
    public boolean multilines = false;
    /**
     * One-based index of the column colored by its status text; 0 means there is no status column
     * and also selects the cell-text path when a clickable cell is tapped.
     */
    public int status_column = 0;
    /**
     * Indexed by column; true marks a link column whose taps reach clickListener.
     */
    private boolean[] clickableArray;
    Context context;
    Toast toast;
    public boolean accespoint = false;
    /**
     * When non-empty, it is read by adapter position, so it needs an entry for every row; an entry
     * of "-" gives that row's link cells plain text color and makes their taps do nothing.
     */
    public List<String> deviceNames = new ArrayList<>();


    public TableViewAdapter(ArrayList<ArrayList<String>> data, float[] size, boolean[] clickableRow, GetTable.ClickedTableCell listener) {
        this.data = data;
        columnSize = size;
        clickListener = listener;
        clickableArray = clickableRow;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;

        public ViewHolder(View v) {
            super(v);

            linearLayout = (LinearLayout) v;
        }
    }


    @Override
    public TableViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        // Kept because onBindViewHolder resolves colors through it; RecyclerView creates a holder
        // before binding it, so the field is set by then.
        context = parent.getContext();
        robotoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        LinearLayout linearLayout = tableCellInstance.getRowCell(parent.getContext(), columnSize);
        TableViewAdapter.ViewHolder vh = new ViewHolder(linearLayout);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(TableViewAdapter.ViewHolder holder, final int position) {

        for (int i = 0; i < columnSize.length; i++) {
            // Each cell is found by an id equal to its column index, so the row from getRowCell
            // must give its TextViews ids 0 to columnSize.length - 1.
            final TextView textView = (TextView) holder.linearLayout.findViewById(i);
            textView.setText(data.get(position).get(i));
            final int finalI = i;

            textView.setTypeface(robotoRegular);

            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Cells whose text parses as a number are centered; other text keeps the row's default
            // gravity.
            try {
                double value = Double.parseDouble(data.get(position).get(i));
                textView.setGravity(Gravity.CENTER);
            } catch (NumberFormatException e) {
            }

            if(data.get(position).get(i).equalsIgnoreCase("-")){
            }

            if(multilines){
                textView.setMaxLines(2);
            }

            // Link columns get the link color unless deviceNames marks this row with "-".
            if(clickableArray[i]){
                if (deviceNames.size() != 0) {
                    if (deviceNames.get(position).equalsIgnoreCase("-")) {
                        textView.setTextColor(context.getResources().getColor(R.color.list_primary_text));
                    } else {
                        textView.setTextColor(context.getResources().getColor(R.color.link_color));
                    }
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.link_color));
                }
            }
            else{
                // For example, status_column 3 colors column index 2. The cell text picks a key in
                // defaultColors, and if the key is missing or the color can't be parsed the
                // exception is swallowed and the cell keeps its current color.
                if(status_column -1 == i){
                    try {
                        if (textView.getText().toString().equalsIgnoreCase("Clear")) {
                            textView.setTextColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3")));
                        } else if (textView.getText().toString().equalsIgnoreCase("Trouble")) {
                            textView.setTextColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("2")));
                        } else if (textView.getText().toString().equalsIgnoreCase("Critical")) {
                            textView.setTextColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("1")));
                        } else if (textView.getText().toString().equalsIgnoreCase("Attention")) {
                            textView.setTextColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3")));
                        } else if (textView.getText().toString().equalsIgnoreCase("Down")) {
                            textView.setTextColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("4")));
                        } else {
                            textView.setTextColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("7")));
                        }
                    }catch (Exception ignored){
                    }
                }else {
                    textView.setTextColor(context.getResources().getColor(R.color.list_primary_text));
                }
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView innerTV = (TextView) v.findViewById(v.getId());
                    if (clickableArray[finalI]) {
                        if (clickListener != null) {
                            // With no status column, the listener gets the row's third value when
                            // accespoint is set, otherwise the tapped cell's text. With a status
                            // column it gets the row's deviceNames entry, and nothing is sent if
                            // deviceNames is empty or the entry is "-". The row index passed is
                            // the holder's current layout position, while values are read at the
                            // position captured at bind time.
                            if (status_column == 0) {
                                if (accespoint) {
                                    clickListener.clickedCellAt(holder.getLayoutPosition(), v.getId(), TableViewAdapter.this.data.get(position).get(2));
                                } else {
                                    clickListener.clickedCellAt(holder.getLayoutPosition(), v.getId(), innerTV.getText().toString());
                                }
                            } else {
                                if (deviceNames.size() != 0 && !deviceNames.get(position).equalsIgnoreCase("-")) {
                                    clickListener.clickedCellAt(holder.getLayoutPosition(), v.getId(), deviceNames.get(position));
                                }
                            }
                        }
                    } else {
                        // Cancelling the previous toast stops rapid taps from queuing a backlog of
                        // messages.
                        if (toast != null) {
                            toast.cancel();
                        }
                        toast = Toast.makeText(v.getContext(), ((TextView) v).getText().toString(), Toast.LENGTH_SHORT);
                        toast.show();
                    }

                }
            });

        }
        // Even positions use cell_background and odd positions white, which gives striped rows.
        holder.linearLayout.setBackgroundColor(context.getResources().getColor((position % 2 == 0) ? R.color.cell_background : R.color.color_white));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the rows and the column widths, then asks RecyclerView to rebind every row.
     */
    public void setData(ArrayList<ArrayList<String>> data, float[] columnSizeArray){
        this.data = data;
        columnSize = columnSizeArray;
        notifyDataSetChanged();

    }
}
