/*
 * Builds a scrollable grid or a stack of cards from a header list and a flat, row-major list of
 * cell values, in either a full-screen style or a compact widget style. The public createTableView
 * call filters rows by searchedString (full-screen only), sizes cells from the screen width, adds
 * one header row, then adds one TableRow per data row, whose cells are CardViews holding a
 * TextView or, for usage columns, a ProgressBar with a percentage. When the header has fewer than
 * two entries it instead returns cards built from groups of four values. The helper methods set
 * cell text, severity icons and tap toasts, and they read isWidget, which createTableView sets
 * before calling any of them. The five-argument overload stores the per-row IP list that device
 * taps hand to OnDeviceClickListener.
 */
package com.calvodex.opm.android.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.utils.OPMDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class TableViewGrid extends View {
    /**
     * Reloaded from the font asset for every header cell, so it holds the last font that was
     * loaded.
     */
    Typeface headerFont;
    /**
     * Assigned only when the widget card layout is built; the full-screen card loop uses a local
     * variable of the same name instead.
     */
    Typeface customFont;
    /**
     * Screen width and height in pixels, read from the system display metrics again on each
     * createTableView call; every cell width is derived from width.
     */
    int width;
    int height;
    /**
     * The toast shown most recently; it is cancelled before a new one appears, so quick taps
     * replace each other instead of queuing.
     */
    Toast toast;
    private Context context;
    /**
     * Maps raw header keys to display labels; a key with no entry is shown as it is. The
     * constructor replaces this empty instance.
     */
    private Properties properties = new Properties();
    public boolean isApmwidget = false;
    /**
     * One entry per data row, indexed by the row's position before search filtering. Empty unless
     * the five-argument createTableView supplied a list.
     */
    List<String> ipValues=new ArrayList<>();
    /**
     * When set, tapping a device cell passes that row's IP entry here instead of showing a toast.
     */
    private OnDeviceClickListener deviceClickListener;
    /**
     * Null until createTableView first runs; setToastClick unboxes it, so it must be assigned
     * before any helper that sets text is called.
     */
    private Boolean isWidget;
    /**
     * Matched case-insensitively as a substring of each row's first value in full-screen mode. The
     * default empty string matches every row.
     */
    public String searchedString="";

    /** Getting properties file here **/
    public TableViewGrid(Context context)
    {
        // The context is kept so that every child view created later is built with it.
        super(context);
        this.context = context;
        this.properties = OPMDelegate.dINSTANCE.getProperties();
    }

    /**
     * Cells are read from data in row-major order with header.size() values per row. widget == 1
     * selects the compact widget style, and monitorType == 0 draws usage bars. Returns a
     * TableLayout, or, when the header has fewer than two keys, a vertical LinearLayout of cards.
     */
    public View createTableView(List<String> header, List data, int widget, int monitorType)
    {
        // In widget mode the data is shown unfiltered, so values stays the caller's list.
        List values=data;
        // Position before filtering of each kept row, used to read ipValues on a device tap.
        List<Integer> keptRows=new ArrayList<>();
        // Full-screen mode copies only the rows whose first value contains searchedString into a
        // new list, so the caller's data is left unchanged.
        if(widget!=1)
        {
            isWidget=false;
            values=new ArrayList();
            // Steps one whole row at a time. The single-column card layout uses rows of four values.
            int rowLength = header.size() < 2 ? 4 : header.size();
            // Example: a 3-key header, 9 values and searchedString "web". Rows start at 0, 3 and
            // 6; if only data[3] contains "web", keptRows becomes [1] and values gets data[3..5].
            for(int i=0;i<data.size();i=i+rowLength)
            {
                // Only the first cell of each row is matched, and toString is called on it, so
                // that cell must be non-null.
                if(data.get(i).toString().toLowerCase().contains(searchedString.toLowerCase()))
                {
                    // The row number before filtering is stored so that a later tap can still find
                    // this row's entry in ipValues.
                    keptRows.add(i/rowLength);
                    int end=i+rowLength;
                    for(int count =i;count<end;count++)
                    {
                        // Guards a trailing row that has fewer than rowLength values, so the copy
                        // stops at the end of the list.
                        if(count<data.size()) {
                            values.add(data.get(count));
                        }
                    }
                }
            }
        }
        // The number of header keys is the number of values that make up one row in the grid loop
        // below.
        int tableWidth = header.size();

        /** Getting device screen width and height **/
        height = Resources.getSystem().getDisplayMetrics().heightPixels;
        width = Resources.getSystem().getDisplayMetrics().widthPixels;

        //All Layout parameters are used as per the screen dimensions
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT);

        // Shared by the header cells and most data cells, so every column in a mode has the same
        // width.
        TableRow.LayoutParams cardparam;

        // Full-screen widths: two columns get half the screen each, and any other count gets 9/25
        // of it. With a 1080px screen, two columns are 540px and three are 388px, each with a 50px
        // left margin and 8px above and below.
        if(widget!=1)
        {
            isWidget=false;
            if (header.size() == 2) {
                cardparam = new TableRow.LayoutParams(width/2, TableRow.LayoutParams.WRAP_CONTENT);
                cardparam.setMargins(50,8,0,8);
            }else if (header.size() == 3) {
                cardparam = new TableRow.LayoutParams(width*9/25, TableRow.LayoutParams.WRAP_CONTENT);
                cardparam.setMargins(50,8,0,8);
            }else if (header.size() > 3) {
                cardparam = new TableRow.LayoutParams(width*9/25, TableRow.LayoutParams.WRAP_CONTENT);
                cardparam.setMargins(50,8,0,8);
            }else{
                cardparam = new TableRow.LayoutParams(width*9/25, TableRow.LayoutParams.WRAP_CONTENT);
                cardparam.setMargins(50,8,0,8);
            }
        }
        else
        {
            // Widget cells are always half the screen wide and a quarter of the widgetheight
            // dimension tall, whatever the column count.
            isWidget=true;
            if (header.size() == 2) {
                cardparam  = new TableRow.LayoutParams(width/2, (int) (getResources().getDimension(R.dimen.widgetheight)/4));
            } else if (header.size() > 3) {
                cardparam  = new TableRow.LayoutParams(width/2, (int) (getResources().getDimension(R.dimen.widgetheight)/4));
            }else{
                cardparam  = new TableRow.LayoutParams(width/2, (int) (getResources().getDimension(R.dimen.widgetheight)/4));
            }
        }

        // Creating a Table Layout
        TableLayout table = new TableLayout(context);
        // Enables horizontal scroll bars for the table.
        table.setHorizontalScrollBarEnabled(true);
        if (widget == 1) {
            // The widget table is pinned to the full screen width; the full-screen table wraps its
            // content.
            table.setLayoutParams(new LinearLayoutCompat.LayoutParams(width,TableLayout.LayoutParams.WRAP_CONTENT));
        }
        else{
            table.setLayoutParams(params);
        }

        // This first row becomes the header row; data rows are created separately in the loop
        // below.
        TableRow tr = new TableRow(context);

        //setting layout params for the table row
        tr.setLayoutParams(params);

        // With two or more keys the grid is built. A single key, or an empty header, falls through
        // to the card layout further below.
        if (tableWidth >= 2)
        {
            int colSize, rowSize;
            if (widget == 1)
            {
                // The widget shows at most two columns and up to three rows, counted in cells.
                // Example: 4 keys and 10 values gives 10 > 8, so 3 rows and rowSize 12; with 5
                // values it gives 2 rows and rowSize 8. rowSize can therefore exceed the number of
                // values.
                colSize = Math.min(tableWidth, 2);
                rowSize = data.size() > (tableWidth * 2) ? 3 : data.size() > tableWidth ? 2 : 1;
                rowSize = tableWidth * rowSize;
            }
            else
            {
                // Full-screen mode walks every filtered cell, so the loop end is the size of
                // values.
                rowSize = values.size();
                colSize = tableWidth;
            }

            // The character limit for header labels, read from an integer resource; the widget's
            // second column replaces it with 24 below.
            int valueLength = getResources().getInteger(R.integer.header_length);
            // With no values, not even the header row is added, and an empty table is returned.
            if(values.size()!=0) {

                TextView v;
                String header_name;
                //Dynamically creating tableRow and adding textview to it according to the values present
                for (int j = 0; j < colSize; j++)
                {
                    // Each header column becomes a CardView that wraps one TextView, added left to
                    // right to the header row.
                    v = new TextView(context);
                    CardView cardView = new CardView(getContext());
                    if (widget == 1) {
                        cardView.setCardBackgroundColor(getResources().getColor(R.color.home_card_background));
                        tr.setBackgroundColor(getResources().getColor(R.color.home_card_background));
                    }
                    else{
                        cardView.setCardBackgroundColor(getResources().getColor(R.color.cbackground));
                        tr.setBackgroundColor(getResources().getColor(R.color.cbackground));
                    }
                    cardView.setCardElevation(0);
                    cardView.setRadius(0);
                    cardView.setLayoutParams(cardparam);
                    v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    if(widget==1) {
                        v.setGravity(Gravity.START);
                    }
                    // For column 0 the parse of the first row's cell only decides whether the try
                    // or the catch path runs; both paths set 17sp centre-vertical text in
                    // full-screen mode and 16sp in widget mode.
                    if (j == 0)
                    {
                        try {
                            if(values.get(j)!=null) {
                                Double value = Double.valueOf(Double.parseDouble(values.get(j).toString()));
                            }
                            if(widget!=1) {
                                v.setGravity(Gravity.CENTER_VERTICAL);
                                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                            }else {
                                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            }
                        }catch (NumberFormatException exception)
                        {
                            if(widget!=1) {
                                v.setGravity(Gravity.CENTER_VERTICAL);
                                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                            }else{
                                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            }
                        }
                    }
                    else {
                        // Other columns: if the first row's cell in this column is not a plain
                        // number, the catch path tries its first space-separated token. For "12
                        // ms", "12" parses and the full-screen header is centred; otherwise it
                        // stays centre-vertical.
                        try {
                            if(values.get(j)!=null) {
                                Double value = Double.valueOf(Double.parseDouble(values.get(j).toString()));
                            }
                            if(widget!=1){
                                v.setGravity(Gravity.CENTER_VERTICAL);
                                v.setPadding(0,0,0,0);
                                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                                // Compares the raw header key, not the translated label.
                                if(header.get(j).equals("value")) {
                                    v.setGravity(Gravity.CENTER_VERTICAL);
                                }
                            }else {
                                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                                if(header.get(j).equals("value")) {
                                    v.setGravity(Gravity.START);
                                }
                                // In widget mode every non-first header ends with start gravity,
                                // whatever the key.
                                v.setGravity(Gravity.START);
                            }
                        }catch (NumberFormatException exception)
                        {
                            if(widget!=1){
                                try {
                                    Double value = Double.valueOf(Double.parseDouble(values.get(j).toString().split(" ")[0]));
                                    v.setGravity(Gravity.CENTER);
                                }catch (Exception exception1)
                                {
                                    v.setGravity(Gravity.CENTER_VERTICAL);
                                }
                                v.setPadding(0,0,0,0);
                                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                            }else{
                                try {
                                    Double value = Double.valueOf(Double.parseDouble(values.get(j).toString().split(" ")[0]));
                                    v.setGravity(Gravity.START);
                                }catch (Exception exception1)
                                {
                                    v.setGravity(Gravity.START);
                                }
                                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            }
                        }
                    }

                    // The medium-weight font, read from the app's assets, is used only for the
                    // header row.
                    headerFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
                    v.setTypeface(headerFont);
                    v.setTextColor(context.getResources().getColor(R.color.home_widget_header_color));

                    //adding all the values to the text view
                    if (properties.getProperty(header.get(j)) != null)
                        header_name = properties.getProperty(header.get(j));
                    else
                        header_name = header.get(j);
                    // Copied into an effectively final local so that the click lambda below can
                    // show the full, untruncated label.
                    String name=header_name;
                    // addTextViewNormal sets the text, a 72-unit minimum height and a toast
                    // listener. It is called again just below, so the later call decides what the
                    // cell finally shows.
                    addTextViewNormal(v, header_name);
                    // A label equal to "value" is swapped for the localized string resource before
                    // it is displayed.
                    if (header_name.equals("value")) {
                        addTextViewNormal(v, getContext().getResources().getString(R.string.widget_tableview_value_label));
                        v.setPadding(0, 0, 0, 0);
                    } else {
                        addTextViewNormal(v, header_name);
                        v.setPadding(0, 0, 0, 0);
                    }
                    String t = v.getText().toString();
                    // The widget's second header column gets a fixed 24-character limit in place
                    // of the resource value.
                    if (widget == 1 && j ==1)
                    {
                        valueLength = 24;
                    }
                    // Labels at or over the limit keep limit − 2 characters plus "..": with a
                    // limit of 20, a 25-character label and a 20-character label both become 18
                    // characters plus "..".
                    if(v.getText().length() >= valueLength)
                        addTextViewNormal(v, t.subSequence(0,valueLength-2) +"..");
                    else
                        addTextViewNormal(v, v.getText().toString());
                    // One line with an end ellipsis, as a second guard in case the cut label still
                    // does not fit the card width.
                    v.setMaxLines(1);
                    v.setEllipsize(TextUtils.TruncateAt.END);

                    // In full-screen mode this listener replaces the one that addTextViewNormal
                    // set, so a tap shows the full label rather than the truncated one.
                    if(widget!=1) {

                        v.setOnClickListener(view -> {
                            if (toast != null) {
                                toast.cancel();
                            }
                            toast = Toast.makeText(TableViewGrid.this.getContext(), name, Toast.LENGTH_SHORT);
                            toast.show();
                        });
                    }
                    // The TextView goes into its card, and the card is then appended to the header
                    // row.
                    cardView.addView(v);
                    //adding textview to tablerow
                    tr.addView(cardView);
                }

                // The limit used when widget data cells are cut with "..."; it comes from the same
                // resource as the header limit.
                int innerValueLength = getResources().getInteger(R.integer.header_length);
                //adding the tablerow to the table layout
                table.addView(tr);
                // Rows alternate between the white and the cbackground colour. The flag flips once
                // per row after the row is finished.
                boolean color_flip = false;
                // i is the index in values of each row's first cell. In widget mode colSize can be
                // smaller than tableWidth, so the later columns are skipped: with 4 keys, the row
                // starting at 4 shows values[4] and values[5] only.
                for (int i = 0; i < rowSize; i = i + tableWidth)
                {
                    TableRow tableRow = new TableRow(context);
                    // This local shadows the height field. When there are more than 200 rows,
                    // rowSize is cut to 400 cells: with 3 columns and 900 cells, drawing stops at
                    // cell 399, partway through a row.
                    int height =rowSize/colSize;
                    if (height > 200) {
                        rowSize = 400;
                    }

                    for (int j = 0; j < colSize; j++)
                    {
                        TextView textView = new TextView(context);
                        // Ends the row as soon as the cell index reaches rowSize, so a capped or
                        // short last row is left partly filled.
                        if (i + j >= rowSize)
                        {
                            break;
                        }
                        if(widget != 1) {
                            textView.setPadding(0, 20, 0, 20);
                            textView.setLineSpacing(1, 1.5f);
                            // monitorType 0 turns the last column into a usage bar; every other
                            // column is shown as text.
                            if (monitorType == 0) {
                                // The last cell of a row must parse as a number here, because
                                // Double.parseDouble is not wrapped in a try at this point.
                                if (j == colSize - 1) {
                                    CardView cardView1 = new CardView(getContext());
                                    cardView1.setPadding(0, 0, 0, 0);
                                    cardView1.setLayoutParams(new TableRow.LayoutParams((int) getResources().getDimension(R.dimen.tableviewgrid_row_width_bar_preview), TableRow.LayoutParams.MATCH_PARENT));
                                    cardView1.setRadius(0);
                                    cardView1.setCardElevation(0);

                                    if (!color_flip) {
                                        cardView1.setBackgroundColor(getResources().getColor(R.color.color_white));
                                    } else {
                                        cardView1.setBackgroundColor(getResources().getColor(R.color.cbackground));
                                    }

                                    LinearLayout linearLayout = new LinearLayout(getContext());
                                    // The inner layout reuses the card's TableRow parameters, so
                                    // it matches the bar column's fixed width.
                                    linearLayout.setLayoutParams(cardView1.getLayoutParams());
                                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                    linearLayout.setWeightSum(1f);
                                    if (!color_flip) {
                                        tableRow.setBackgroundColor(getResources().getColor(R.color.color_white));
                                        linearLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
                                    } else {
                                        tableRow.setBackgroundColor(getResources().getColor(R.color.cbackground));
                                        linearLayout.setBackgroundColor(getResources().getColor(R.color.cbackground));

                                    }
                                    double value = Double.parseDouble(values.get(i + j).toString());
                                    ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
                                    // The value is cut to an int for the bar, so 72.9 draws as 72
                                    // out of a maximum of 100.
                                    progressBar.setProgress((int) value);
                                    progressBar.setScaleY(2.5f);
                                    progressBar.setScaleX(1);
                                    progressBar.setMax(100);
                                    // Below 60 is green, 60 up to but not including 80 is yellow,
                                    // and 80 or more is red: 59.9 is green, 60 is yellow and 80 is
                                    // red.
                                    if (value < 60) {
                                        progressBar.setProgressTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.linear_progress_bar_green)));
                                    } else if (value >= 60 && value < 80) {
                                        progressBar.setProgressTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.linear_progress_bar_yellow)));
                                    } else {
                                        progressBar.setProgressTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.linear_progress_bar_red)));
                                    }
                                    linearLayout.addView(progressBar);
                                    TextView textView1 = new TextView(getContext());
                                    // The double's string form is shown, so a value of 45 reads "
                                    // 45.0%".
                                    textView1.setText(" " + value + "%");
                                    textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    textView1.setTextColor(getResources().getColor(R.color.list_primary_text));
                                    // With a weight sum of 1, the bar takes 70% of the card's
                                    // width and the percentage text takes 30%.
                                    progressBar.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.7f));
                                    textView1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.3f));
                                    textView1.setGravity(Gravity.CENTER_VERTICAL);
                                    linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                                    linearLayout.addView(textView1);
                                    cardView1.addView(linearLayout);
                                    tableRow.addView(cardView1);
                                } else {
                                    // Text cells in monitorType 0 rows may wrap to four lines,
                                    // unlike the single-line header.
                                    textView.setMaxLines(4);
                                    CardView cardView1 = new CardView(getContext());
                                    cardView1.setPadding(0, 0, 0, 0);
                                    cardView1.setLayoutParams(cardparam);
                                    cardView1.setRadius(0);
                                    cardView1.setCardElevation(0);
                                    if (!color_flip) {
                                        cardView1.setBackgroundColor(getResources().getColor(R.color.color_white));
                                        tableRow.setBackgroundColor(getResources().getColor(R.color.color_white));
                                    } else {
                                        cardView1.setBackgroundColor(getResources().getColor(R.color.cbackground));
                                        tableRow.setBackgroundColor(getResources().getColor(R.color.cbackground));
                                    }

                                    // The parse only picks the helper. Numbers, and strings such
                                    // as "12 ms" whose first token is a number, go to
                                    // addTextViewNormal; everything else goes to
                                    // addTextViewcustom, which can turn a "_statusimage" value
                                    // into a severity icon.
                                    try {
                                        textView.setGravity(Gravity.CENTER_VERTICAL);
                                        Double value = Double.parseDouble(values.get(i + j).toString());
                                        addTextViewNormal(textView, values.get(i + j).toString());
                                    } catch (NumberFormatException e) {
                                        try {
                                            textView.setGravity(Gravity.CENTER_VERTICAL);
                                            Double value = Double.parseDouble(values.get(i + j).toString().split(" ")[0]);
                                            addTextViewNormal(textView, values.get(i + j).toString());
                                        } catch (NumberFormatException exception) {
                                            textView.setGravity(Gravity.CENTER_VERTICAL);
                                            addTextViewcustom(textView, values.get(i + j).toString());
                                        }
                                    }
                                    textView.setEllipsize(TextUtils.TruncateAt.END);
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                                    textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
                                    textView.setTextColor(getResources().getColor(R.color.list_primary_text));
                                    cardView1.addView(textView);
                                    tableRow.addView(cardView1);
                                }
                            } else {
                                // Full-screen rows for other monitor types: every column is text,
                                // with the same alternating row colours.
                                textView.setMaxLines(4);
                                CardView cardView1 = new CardView(getContext());
                                cardView1.setLayoutParams(cardparam);
                                cardView1.setPadding(0, 0, 0, 0);
                                cardView1.setRadius(0);
                                cardView1.setCardElevation(0);
                                if (!color_flip) {
                                    tableRow.setBackgroundColor(getResources().getColor(R.color.color_white));
                                    cardView1.setBackgroundColor(getResources().getColor(R.color.color_white));
                                } else {
                                    tableRow.setBackgroundColor(getResources().getColor(R.color.cbackground));
                                    cardView1.setBackgroundColor(getResources().getColor(R.color.cbackground));

                                }
                                try {
                                    textView.setGravity(Gravity.CENTER_VERTICAL);
                                    Double value = Double.parseDouble(values.get(i + j).toString());
                                    addTextViewNormal(textView, values.get(i + j).toString());
                                } catch (NumberFormatException e) {
                                    try {
                                        textView.setGravity(Gravity.CENTER_VERTICAL);
                                        // Durations such as "2d 3h" or "45m 10s" are sent straight
                                        // to addTextViewNormal, before the first-token parse is
                                        // tried.
                                        if (values.get(i + j).toString().matches("^(?:(\\d+)d\\s*)?(?:(\\d+)h\\s*)?(?:(\\d+)m\\s*)?(?:(\\d+)s\\s*)?$")) {
                                            textView.setGravity(Gravity.CENTER_VERTICAL);
                                            addTextViewNormal(textView, values.get(i + j).toString());
                                        }else {
                                            Double value = Double.parseDouble(values.get(i + j).toString().split(" ")[0]);
                                            addTextViewNormal(textView, values.get(i + j).toString());
                                        }
                                    } catch (NumberFormatException exception) {
                                        textView.setGravity(Gravity.CENTER_VERTICAL);
                                        addTextViewcustom(textView, values.get(i + j).toString());

                                    }
                                }
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                                textView.setEllipsize(TextUtils.TruncateAt.END);
                                textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
                                textView.setTextColor(getResources().getColor(R.color.list_primary_text));
                                textView.setPadding(0, 0, 0, 0);
                                cardView1.addView(textView);
                                tableRow.addView(cardView1);
                            }
                            // Checks the raw header keys. When "Device Name" is one of them, every
                            // cell drawn as text in the row gets this tap listener, which replaces
                            // the toast listener set earlier.
                            if(header.contains("Device Name")) {
                                // The cell index is copied into a final local so that the listener
                                // can work out which row was tapped.
                                int finalIndex = i + j;
                                textView.setOnClickListener(view -> {
                                    try {
                                        if(deviceClickListener !=null)
                                        {
                                            // Turns the cell index into its row number, e.g. cell
                                            // 7 with 3 columns is row 2, and ipValues is read at
                                            // that row's position before filtering. Any exception
                                            // during the tap is swallowed.
                                            String value=ipValues.get(keptRows.get(finalIndex/header.size()));
                                            // Hands the tapped row's IP entry to the listener.
                                            deviceClickListener.onDeviceClicked(value);
                                        } else
                                        {
                                            // With no listener set, the tap falls back to a toast
                                            // of the cell's shown text.
                                            setToastClick(textView, textView.getText().toString());
                                        }
                                    } catch (Exception exception)
                                    {
                                        // no action is needed here
                                    }
                                });
                            }
                        }
                        else
                        {
                            // Widget rows all share one fixed near-white background; they do not
                            // alternate.
                            tableRow.setBackgroundColor(Color.rgb(252, 252, 252));
                            if (monitorType == 0) {
                                // In widget mode only the keys "Avg", "Availability" and "value"
                                // may become a bar, and only in the last shown column. Since
                                // widget colSize is at most 2, that is column 1.
                                if((header.get(j).equals("Avg") || header.get(j).equals("Availability")) || header.get(j).equals("value") )
                                {
                                    if (j == colSize - 1) {
                                        CardView cardView1 = new CardView(getContext());
                                        cardView1.setPadding(0, 0, 0, 0);
                                        // The bar card's height is the same quarter of
                                        // widgetheight that the other widget cells use.
                                        cardView1.setLayoutParams(new TableRow.LayoutParams((int) getResources().getDimension(R.dimen.tableviewgrid_row_width_bar_preview), (int) (getResources().getDimension(R.dimen.widgetheight) / 4)));
                                        cardView1.setRadius(0);
                                        cardView1.setCardElevation(0);
                                        cardView1.setCardBackgroundColor(getResources().getColor(R.color.home_card_background));

                                        LinearLayout linearLayout = new LinearLayout(getContext());
                                        linearLayout.setLayoutParams(cardView1.getLayoutParams());
                                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                        linearLayout.setBackgroundColor(getResources().getColor(R.color.home_card_background));
                                        linearLayout.setWeightSum(1f);
                                        // As in full-screen mode, the cell must parse as a number
                                        // because there is no try here.
                                        double value = Double.parseDouble(values.get(i + j).toString());
                                        ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
                                        progressBar.setProgress((int) value);
                                        progressBar.setScaleY(2.5f);
                                        progressBar.setScaleX(1);
                                        progressBar.setMax(100);
                                        if (value < 60) {
                                            progressBar.setProgressTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.linear_progress_bar_green)));
                                        } else if (value >= 60 && value < 80) {
                                            progressBar.setProgressTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.linear_progress_bar_yellow)));
                                        } else {
                                            progressBar.setProgressTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.linear_progress_bar_red)));
                                        }
                                        // At column index 2 the bar takes 0.3 of the weight sum,
                                        // and elsewhere 0.4. The text takes 0.5, so part of the
                                        // card is left empty.
                                        if (j == 2) {
                                            progressBar.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f));
                                            linearLayout.addView(progressBar);
                                            linearLayout.setPadding(0, 0, 0, 0);
                                        } else {
                                            progressBar.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f));
                                            linearLayout.addView(progressBar);
                                            linearLayout.setPadding(0, 0, 0, 0);
                                        }
                                        TextView textView1 = new TextView(getContext());
                                        textView1.setText(" " + value + "%");
                                        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                        textView1.setTextColor(getResources().getColor(R.color.list_primary_text));
                                        textView1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
                                        textView1.setGravity(Gravity.CENTER_VERTICAL);
                                        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                                        linearLayout.addView(textView1);
                                        cardView1.addView(linearLayout);
                                        tableRow.addView(cardView1);
                                    } else
                                    {
                                        // A bar-eligible key that is not in the last shown column
                                        // is drawn as single-line text.
                                        textView.setMaxLines(1);
                                        // Needed because the widget rowSize can run past the data:
                                        // with 5 values and 4 keys, rowSize is 8, so cell 5 ends
                                        // the second row here.
                                        if (i + j >= values.size()) {
                                            break;
                                        }
                                        CardView cardView1 = new CardView(getContext());
                                        cardView1.setLayoutParams(cardparam);
                                        cardView1.setRadius(0);
                                        cardView1.setPadding(0, 0, 0, 0);
                                        cardView1.setCardElevation(0);
                                        cardView1.setCardBackgroundColor(getResources().getColor(R.color.cbackground));
                                        String text = values.get(i + j).toString();
                                        try {
                                            Double value = Double.parseDouble(values.get(i + j).toString());
                                            addTextViewNormal(textView, text);
                                            textView.setGravity(Gravity.START);
                                        } catch (NumberFormatException e) {
                                            addTextViewcustom(textView, text);
                                            textView.setGravity(Gravity.START);
                                        }
                                        textView.setMaxLines(1);
                                        // Text longer than the limit keeps limit − 3 characters
                                        // plus "...": with a limit of 20, a 30-character value
                                        // shows 17 characters and "...". Text exactly at the limit
                                        // is kept whole, unlike the header's >= test.
                                        String shownText = textView.getText().toString();
                                        if(textView.getText().length()>innerValueLength){
                                            // Sending the shown text back through
                                            // addTextViewcustom sets centre-vertical gravity
                                            // again, replacing the START set above, unless that
                                            // text contains "_statusimage".
                                            addTextViewcustom(textView,shownText.substring(0,innerValueLength-3) +"...");
                                        }else {
                                            addTextViewcustom(textView,shownText);
                                        }
                                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
                                        textView.setTextColor(getResources().getColor(R.color.list_primary_text));
                                        cardView1.addView(textView);
                                        tableRow.addView(cardView1);
                                    }
                                }
                                else
                                {
                                    // Widget text cells for keys that never get a bar use the same
                                    // single-line truncation.
                                    textView.setMaxLines(1);
                                    if (i + j >= values.size()) {
                                        break;
                                    }
                                    CardView cardView1 = new CardView(getContext());
                                    cardView1.setLayoutParams(cardparam);
                                    cardView1.setRadius(0);
                                    cardView1.setPadding(0, 0, 0, 0);
                                    cardView1.setCardElevation(0);
                                    cardView1.setCardBackgroundColor(getResources().getColor(R.color.home_card_background));
                                    String text = values.get(i + j).toString();
                                    try {
                                        Double value = Double.parseDouble(values.get(i + j).toString());
                                        addTextViewNormal(textView, text);
                                        textView.setGravity(Gravity.START);
                                    } catch (NumberFormatException e) {
                                        addTextViewcustom(textView, text);
                                        textView.setGravity(Gravity.START);
                                    }
                                    textView.setMaxLines(1);
                                    String shownText = textView.getText().toString();
                                    if(textView.getText().length()>innerValueLength){
                                        addTextViewcustom(textView,shownText.substring(0,innerValueLength-3) +"...");
                                    }else {
                                        addTextViewcustom(textView,shownText);
                                    }
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
                                    textView.setTextColor(getResources().getColor(R.color.list_primary_text));
                                    cardView1.addView(textView);
                                    tableRow.addView(cardView1);
                                }
                            }
                            else
                            {
                                // Other widget monitor types: the cell is text, and a value whose
                                // first token is a number, such as "12 ms", is treated like a
                                // number.
                                textView.setMaxLines(1);
                                if (i + j >= values.size()) {
                                    break;
                                }
                                CardView cardView1 = new CardView(getContext());
                                cardView1.setLayoutParams(cardparam);
                                cardView1.setRadius(0);
                                cardView1.setPadding(0, 0, 0, 0);
                                cardView1.setCardElevation(0);
                                cardView1.setCardBackgroundColor(getResources().getColor(R.color.home_card_background));
                                String text = values.get(i + j).toString();
                                try {
                                    Double value = Double.parseDouble(values.get(i + j).toString());
                                    addTextViewNormal(textView, text);
                                    textView.setGravity(Gravity.START);
                                } catch (NumberFormatException e) {
                                    try {
                                        textView.setGravity(Gravity.START);
                                        Double value = Double.parseDouble(values.get(i + j).toString().split(" ")[0]);
                                        addTextViewNormal(textView, values.get(i + j).toString());
                                    }catch (NumberFormatException exception)
                                    {
                                        addTextViewcustom(textView, values.get(i + j).toString());
                                    }
                                }
                                // Gravity is START from the try paths, and the truncation call
                                // below then sets centre-vertical for any text without
                                // "_statusimage".
                                textView.setMaxLines(1);
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                String shownText = textView.getText().toString();
                                if(textView.getText().length()>innerValueLength) {
                                    addTextViewcustom(textView, shownText.substring(0, innerValueLength - 3) + "...");
                                }else {
                                    addTextViewcustom(textView,shownText);
                                }
                                textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
                                textView.setTextColor(getResources().getColor(R.color.list_primary_text));
                                cardView1.addView(textView);
                                tableRow.addView(cardView1);
                            }
                        }
                    }
                    // Flipped once per row, so the next row gets the other background colour.
                    color_flip = !color_flip;
                    table.addView(tableRow);
                }
            }
        }
        else
        {
            // With fewer than two header keys, the cards are stacked vertically, with 14px of
            // right padding.
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setPadding(0,0,14,0);
            if(widget!=1)
            {
                // Each card uses four consecutive values: the value at index+1 on top, the value
                // at index below it, then the values at index+2 and index+3 as receive and
                // transmit. A last group with fewer than four values makes values.get throw.
                for(int index = 0;index<values.size();index=index+4)
                {
                    CardView cardView = new CardView(context);
                    cardView.setRadius(0);
                    cardView.setCardElevation(0);
                    LinearLayout linearLayout1 = new LinearLayout(context);
                    linearLayout1.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    linearLayout1.setOrientation(LinearLayout.VERTICAL);
                    // A 1px divider is added after every card.
                    View view = new View(context);
                    view.setBackgroundColor(getResources().getColor(R.color.divider_color));
                    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
                    TextView textView = new TextView(context);
                    TextView textView1 = new TextView(context);
                    TextView textView2 = new TextView(context);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    textView.setPadding(14,20,14,20);
                    textView1.setPadding(14,20,14,20);
                    textView2.setPadding(14,20,14,20);
                    // A local font that shadows the customFont field, reloaded for each card.
                    Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                    textView.setTypeface(customFont);
                    textView1.setTypeface(customFont);
                    textView2.setTypeface(customFont);
                    textView.setTextColor(getResources().getColor(R.color.list_primary_text));
                    textView1.setTextColor(getResources().getColor(R.color.list_secondary_text));
                    textView2.setTextColor(getResources().getColor(R.color.list_thirdnary_text));
                    textView.setText(values.get(index + 1).toString());
                    textView1.setText(values.get(index).toString());
                    // The receive and transmit labels here are literal English text; the widget
                    // card below uses string resources.
                    textView2.setText("Receive: " + values.get(index + 2).toString() + " | " + "Transmit: "+ values.get(index + 3).toString());
                    textView.setMaxLines(2);
                    textView.setLineSpacing(1f,1.5f);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView2.setGravity(Gravity.START);
                    linearLayout1.addView(textView);
                    linearLayout1.addView(textView1);
                    linearLayout1.addView(textView2);
                    cardView.setCardBackgroundColor(getResources().getColor(R.color.cbackground));
                    cardView.addView(linearLayout1);
                    // Compat padding adds space around the card for its shadow on every API level.
                    cardView.setUseCompatPadding(true);
                    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    cardView.setLayoutParams(layoutParams);
                    linearLayout.addView(cardView);
                    linearLayout.addView(view);
                }
                // Full-screen cards are returned without going on to the table code.
                return  linearLayout;
            }
            else
            {
                // The widget shows a single card built from the first four values only.
                // values.get(0) and values.get(1) are read outside any try, so at least two values
                // must be present.
                CardView cardView = new CardView(context);
                cardView.setRadius(0);
                cardView.setCardElevation(0);
                LinearLayout linearLayout1 = new LinearLayout(context);
                linearLayout1.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                linearLayout1.setOrientation(LinearLayout.VERTICAL);
                TextView textView = new TextView(context);
                textView.setLayoutParams(new LinearLayoutCompat.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView textView1 = new TextView(context);
                TextView textView2 = new TextView(context);
                textView.setGravity(Gravity.START);
                textView1.setGravity(Gravity.START);
                textView2.setGravity(Gravity.START);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                textView.setPadding(0, 30, 0, 90);
                textView1.setPadding(0, 0, 0, 90);
                textView2.setPadding(0, 0, 0, 30);
                customFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                textView.setTypeface(customFont);
                textView1.setTypeface(customFont);
                textView2.setTypeface(customFont);
                textView.setTextColor(getResources().getColor(R.color.list_primary_text));
                textView1.setTextColor(getResources().getColor(R.color.list_secondary_text));
                textView2.setTextColor(getResources().getColor(R.color.list_thirdnary_text));
                // A 50-character name, for example, is cut to its first 44 characters plus "...",
                // 47 characters in all.
                String deviceName = values.get(1).toString();
                //Reducing the length of device name which is greater than 45
                if (deviceName.length() > 45)
                    textView.setText(deviceName.substring(0,44)+"...");
                else
                    textView.setText(deviceName);
                textView1.setText(values.get(0).toString());
                try {
                    textView2.setText(context.getResources().getString(R.string.receive) + " : " + values.get(2).toString() + " | " +
                            context.getResources().getString(R.string.widget_tableview_transmit_text) + " : " +
                            values.get(3).toString());

                }catch (Exception exception)
                {
                    //When data are not there we are not going to add the data to the UI
                }
                // The order of these adds sets the vertical order: device name, then the first
                // value, then the traffic line.
                linearLayout1.addView(textView);
                linearLayout1.addView(textView1);
                linearLayout1.addView(textView2);
                cardView.addView(linearLayout1);
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cardView.setCardBackgroundColor(getResources().getColor(R.color.home_card_background));
                cardView.setLayoutParams(layoutParams);
                linearLayout.addView(cardView);
                return linearLayout;
            }
        }

        // Reached only in grid mode; the card layouts return earlier.
        return table;
    }

    /**
     * To handle displaying of images for the severity.
     * @param header text view that shows the value.
     * @param name value to show.
     */
    private void addTextViewcustom(TextView header,String name)
    {
        // The icon is chosen by the first matching word, in order Critical, Trouble, Attention,
        // Service Down, Clear; any other "_statusimage" value gets the unmanaged icon. This branch
        // sets no text, so the cell shows only the icon, while a tap toasts the raw string.
        if(name.contains("_statusimage"))
        {
            header.setGravity(Gravity.CENTER_HORIZONTAL);
            if(name.contains("Critical"))
                applyTextDrawable(header, R.drawable.dash_critical, 6, R.color.list_primary_text);
            else if (name.contains("Trouble"))
                applyTextDrawable(header, R.drawable.dash_trouble, 6, R.color.list_primary_text);
            else if (name.contains("Attention"))
                applyTextDrawable(header, R.drawable.dash_attention, 6, R.color.list_primary_text);
            else if (name.contains("Service Down"))
                applyTextDrawable(header, R.drawable.dash_servicedown, 6, R.color.list_primary_text);
            else if (name.contains("Clear"))
                applyTextDrawable(header, R.drawable.dash_clear, 6, R.color.list_primary_text);
            else
                applyTextDrawable(header, R.drawable.dash_unmanaged, 6, R.color.list_primary_text);
            setToastClick(header, name);
        }
        else
        {
            // Any other string is shown as plain text with centre-vertical gravity.
            header.setGravity(Gravity.CENTER_VERTICAL);
            addTextViewNormal(header,name);
        }
    }

    /**
     * Every text cell gets the same 72-unit minimum height, so rows keep one height whatever their
     * text is.
     */
    private void addTextViewNormal(TextView value,String s) {
        value.setText(s);
        value.setMinHeight(dpToPx(72));
        setToastClick(value,s);
    }

    /**
     * Converts with the sp unit, so the result follows the user's font scale as well as the screen
     * density: at density 2 and font scale 1, 72 becomes 144px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * In widget mode no listener is attached and any earlier one stays. Each call replaces the
     * previous listener on the view, so the last call for a cell sets what a tap shows.
     */
    private void setToastClick(TextView value,String toastMessage) {
        if(!isWidget)
            value.setOnClickListener(view -> {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(TableViewGrid.this.getContext(), toastMessage, Toast.LENGTH_SHORT);
                toast.show();

            });
    }

    /**
     * Keeps the list for later use, so a later call of the four-argument version still reads these
     * IPs. Entries must line up with the unfiltered rows of data.
     */
    public View createTableView(List<String> header, List data, int widget, int monitorType, List<String> ipValue)
    {
        ipValues = ipValue;
        return createTableView(header, data, widget, monitorType);
    }

    /**
     * Receives the ipValues entry of the tapped row.
     */
    public interface OnDeviceClickListener
    {
        void onDeviceClicked(String ipAddress);
    }

    /**
     * Can be set before or after createTableView, because the tap lambda reads this field only
     * when the tap happens.
     */
    public void setOnDeviceClickListener(OnDeviceClickListener listener)
    {
        this.deviceClickListener = listener;
    }

    /**
     * Puts the drawable at the start of the text with its intrinsic size and a gap of
     * paddingDimenDp sp units, e.g. 6 becomes 12px at density 2 and font scale 1. If the resource
     * returns no drawable, the view is left as it was.
     */
    private void applyTextDrawable(TextView target, int drawableRes, int paddingDimenDp, int textColorRes) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
        if (drawable == null) {
            return;
        }
        // Centre gravity replaces the centre-horizontal gravity that addTextViewcustom set just
        // before calling this.
        target.setGravity(Gravity.CENTER);
        target.setMinHeight(dpToPx(72));
        target.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        float paddingPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                paddingDimenDp,
                getResources().getDisplayMetrics()
        );
        target.setCompoundDrawablePadding((int) paddingPx);
    }
}
