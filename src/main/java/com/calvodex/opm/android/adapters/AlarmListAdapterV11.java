/*
 * Binds alarm rows from a cursor into list items with a source name, a message and a severity
 * icon. newView inflates the item layout with the context saved at construction. bindView fills
 * the text views from alr_disp_name and alr_message and hands alr_severity to setAlarmStatus,
 * which picks the drawable.
 */
package com.calvodex.opm.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.calvodex.opm.R;

public class AlarmListAdapterV11 extends CursorAdapter {
    Context context;

   /**
    * The autoRequery argument is not read; false is always passed to CursorAdapter.
    */
   public AlarmListAdapterV11(Context context, Cursor c, boolean autoRequery) {
       super(context, c, false);
       this.context = context;
    }

    /**
     * Holds the three item widgets; its fields stay null until initViewHolder fills them.
     */
    public static class AlarmViewHolder {
       TextView sourceName  = null;
       ImageView alarmStatus = null;
       TextView alarmMessage = null;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A holder tagged on the view is reused; otherwise one is built from the view's children.
        AlarmViewHolder alarmViewHolder = (AlarmViewHolder) view.getTag();

        if(alarmViewHolder == null) {
            alarmViewHolder = initViewHolder(view);

        }

        String sourceName =  cursor.getString(cursor.getColumnIndex("alr_disp_name"));
        alarmViewHolder.sourceName.setText(sourceName);

        String severity = cursor.getString(cursor.getColumnIndex("alr_severity"));
        setAlarmStatus(alarmViewHolder, severity);
        String alarmMessage = cursor.getString(cursor.getColumnIndex("alr_message"));
        alarmViewHolder.alarmMessage.setText(alarmMessage);

    }

    private AlarmViewHolder initViewHolder(View view) {
       AlarmViewHolder alarmViewHolder = new AlarmViewHolder();
       alarmViewHolder.sourceName = view.findViewById(R.id.source_name);
       alarmViewHolder.alarmStatus = view.findViewById(R.id.alarm_status);
       alarmViewHolder.alarmMessage = view.findViewById(R.id.alarm_message);
       return alarmViewHolder;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflates with the constructor's context rather than the method's argument, and with no
        // parent view.
        return LayoutInflater.from(this.context).inflate(R.layout.layout_alarm_list_items_v11, null);
    }

    // Severity codes: 1 critical, 2 trouble, 3 attention, 4 down, anything else clear
    private void setAlarmStatus(AlarmViewHolder alarmViewHolder, String severity) {

      // Severity is compared as an exact string, so a value like "5", "03" or " 3" falls through
      // to the clear icon.
      if(severity.equals("3")) {
          alarmViewHolder.alarmStatus.setImageResource(R.drawable.ic_attention);
      } else if(severity.equals("4")) {
          alarmViewHolder.alarmStatus.setImageResource(R.drawable.ic_down);
      } else if(severity.equals("2")) {
          alarmViewHolder.alarmStatus.setImageResource(R.drawable.ic_trouble);
      }else if(severity.equals("1")) {
          alarmViewHolder.alarmStatus.setImageResource(R.drawable.ic_critical);
      } else {
          alarmViewHolder.alarmStatus.setImageResource(R.drawable.ic_clear);
      }
    }

}
