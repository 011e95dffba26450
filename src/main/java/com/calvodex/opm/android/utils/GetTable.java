/*
 * Builds a scrollable table view: it inflates a layout, adds a header row of TextViews sized as
 * fractions of screen width, and fills a one-column RecyclerView with TableViewAdapter for the
 * data rows. deviceNames, multilines, status_column and accespoint are copied into the adapter
 * during getTableView, so they must be set before that call. A single shared Toast shows the full
 * text of a tapped header cell.
 */
package com.calvodex.opm.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.adapters.TableViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class GetTable
{
    public boolean multilines = false;
    public boolean accespoint = false;
    public int status_column = 0;
    public int nutanixtype = 0;
    public List<String> deviceNames = new ArrayList<>();
    /**
     * Kept so a new header tap cancels the previous toast instead of queuing behind it.
     */
    private Toast toast = null;


    /**
     * Each TextView's id is its column index from 0, which setHeaderCell relies on to find it.
     * Widths are fractions of the full screen width, for example 0.25 on a 1080 px screen gives
     * 270 px, while the 16 dp row padding uses the context density.
     */
    public LinearLayout getRowCell(Context context,float[] col_width) {

        Resources r = context.getResources();
        float px = r.getDisplayMetrics().density;
        LinearLayout newLl = new LinearLayout(context);
        int int_padding = (int) ((int) 16*px);
        newLl.setPadding(int_padding,0,int_padding,0);
        newLl.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams llNewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llNewParams.gravity = Gravity.CENTER_VERTICAL;
        newLl.setLayoutParams(llNewParams);


        for (int x = 0; x < col_width.length; x++) {

            TextView newTv = new TextView(context);
            int padding = (int) ((int) 15*px);
            newTv.setPaddingRelative(0,padding,(int) ((int) 10*px),padding);
            newTv.setMaxLines(1);
            newTv.setId(x);
            newTv.setEllipsize(TextUtils.TruncateAt.END);
            int width = (int) (col_width[x] * Resources.getSystem().getDisplayMetrics().widthPixels);
            newTv.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            newLl.addView(newTv);
        }
        return newLl;
    }

    /**
     * A header cell is centered when the first data row's value in that column parses as a number,
     * so "12.5" centers but "web01" does not. Any exception, such as a row shorter than Col_Names,
     * ends the loop silently and skips the white background.
     */
    private void setHeaderCell(LinearLayout llHeader,String[] Col_Names,Context context, ArrayList<String> rowArray) {
        try {
            for (int pos = 0; pos < Col_Names.length; pos++) {
                TextView tv = llHeader.findViewById(pos);
                try {
                    Double.parseDouble(rowArray.get(pos));
                    tv.setGravity(Gravity.CENTER);
                } catch (NumberFormatException e) {
                    //Not an Number
                }

                tv.setText(Col_Names[pos]);
                tv.setTextColor(llHeader.getContext().getResources().getColor(R.color.tools_header_main_color));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                Typeface font = Typeface.createFromAsset( context.getAssets(), "fonts/Roboto-Medium.ttf" );
                tv.setTypeface(font);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(toast != null) {
                            toast.cancel();
                        }
                        toast = Toast.makeText(context, tv.getText().toString(), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                });
            }
            llHeader.setBackgroundColor(llHeader.getContext().getResources().getColor(R.color.color_white));
        }
        catch (Exception ignored)
        {}
    }

    /**
     * An empty rowsArray returns the bare inflated layout with no header and no adapter. Otherwise
     * the header is inserted at index 0 above the RecyclerView.
     */
    public LinearLayout getTableView(ArrayList<ArrayList<String>> rowsArray, float[] col_width, String[] Col_Names, Context context, boolean[] severityColorapply, GetTable.ClickedTableCell clickedTableCell) {

        LinearLayout llTableLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.tablelayout, null);
        llTableLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout tableheader = llTableLayout.findViewById(R.id.tablelayout);
        LinearLayout header = getRowCell(context,col_width); //create First Children
        if(rowsArray.size() == 0) {
            return llTableLayout;
        } else {
            setHeaderCell(header, Col_Names, context, rowsArray.get(0));
            tableheader.addView(header, 0);
        }
        RecyclerView tableData = llTableLayout.findViewById(R.id.table);
        int spanCount = 1;
        tableData.setLayoutManager(new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false));
        TableViewAdapter tableViewAdapter = new TableViewAdapter(rowsArray,col_width,severityColorapply,clickedTableCell);
        tableViewAdapter.deviceNames = this.deviceNames;
        tableViewAdapter.multilines = this.multilines;
        tableViewAdapter.status_column = this.status_column;
        tableViewAdapter.accespoint = this.accespoint;
        tableData.setHasFixedSize(true);
        tableData.setAdapter(tableViewAdapter);

        return llTableLayout;
    }

    /**
     * Passed unchanged to TableViewAdapter as the cell-click callback.
     */
    public interface ClickedTableCell {
        void clickedCellAt(int column, int column2, String text);
    }


}
