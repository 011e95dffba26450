/*
 * Maps this module's ten layout resource ids to their binding classes, and binding property ids to
 * their names. A static SparseIntArray turns a resource id into a local constant from 1 to 10.
 * getDataBinder switches on that constant and checks the root view's tag before it builds the
 * matching binding. getLayoutId goes the other way, from tag string to resource id.
 * convertBrIdToString reads a 40-entry id-to-name table, and collectDependencies returns new
 * instances of eight other modules' mappers.
 */
package com.calvodex.opm;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvodex.opm.databinding.BottomSheetNotificationFeedbackBindingImpl;
import com.calvodex.opm.databinding.CommonLegendViewBindingImpl;
import com.calvodex.opm.databinding.DialogCommonSingleChoiceListBindingImpl;
import com.calvodex.opm.databinding.FragmentGraphdataBindingImpl;
import com.calvodex.opm.databinding.FragmentPerformanceMonitorsBindingImpl;
import com.calvodex.opm.databinding.LegendViewBindingImpl;
import com.calvodex.opm.databinding.ListItemSingleChoiceListBindingImpl;
import com.calvodex.opm.databinding.OverViewFragmentBindingImpl;
import com.calvodex.opm.databinding.PerformanceMonitorsItemBindingImpl;
import com.calvodex.opm.databinding.UtilizationFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean "not one of this module's layouts".
   */
  private static final int LAYOUT_BOTTOMSHEETNOTIFICATIONFEEDBACK = 1;

  private static final int LAYOUT_COMMONLEGENDVIEW = 2;

  private static final int LAYOUT_DIALOGCOMMONSINGLECHOICELIST = 3;

  private static final int LAYOUT_FRAGMENTGRAPHDATA = 4;

  private static final int LAYOUT_FRAGMENTPERFORMANCEMONITORS = 5;

  private static final int LAYOUT_LEGENDVIEW = 6;

  private static final int LAYOUT_LISTITEMSINGLECHOICELIST = 7;

  private static final int LAYOUT_OVERVIEWFRAGMENT = 8;

  private static final int LAYOUT_PERFORMANCEMONITORSITEM = 9;

  private static final int LAYOUT_UTILIZATIONFRAGMENT = 10;

  /**
   * Keys are R.layout ids and values are the constants above; the capacity of 10 matches the ten
   * puts in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_notification_feedback, LAYOUT_BOTTOMSHEETNOTIFICATIONFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_legend_view, LAYOUT_COMMONLEGENDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_common_single_choice_list, LAYOUT_DIALOGCOMMONSINGLECHOICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_graphdata, LAYOUT_FRAGMENTGRAPHDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_performance_monitors, LAYOUT_FRAGMENTPERFORMANCEMONITORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.legend_view, LAYOUT_LEGENDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_single_choice_list, LAYOUT_LISTITEMSINGLECHOICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.over_view_fragment, LAYOUT_OVERVIEWFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.performance_monitors_item, LAYOUT_PERFORMANCEMONITORSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.utilization_fragment, LAYOUT_UTILIZATIONFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from another module gives 0, skips the whole branch and ends in return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A view without a tag cannot be matched to a layout variant, so a known layout id with a
      // null tag throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BOTTOMSHEETNOTIFICATIONFEEDBACK: {
          // Only the "_0" tag of each layout is accepted, and any other string throws. For
          // example, common_legend_view's id with tag "layout/common_legend_view_0" builds
          // CommonLegendViewBindingImpl, while a tag ending in "_1" throws
          // IllegalArgumentException naming the tag it received.
          if ("layout/bottom_sheet_notification_feedback_0".equals(tag)) {
            return new BottomSheetNotificationFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_notification_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONLEGENDVIEW: {
          if ("layout/common_legend_view_0".equals(tag)) {
            return new CommonLegendViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_legend_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOMMONSINGLECHOICELIST: {
          if ("layout/dialog_common_single_choice_list_0".equals(tag)) {
            return new DialogCommonSingleChoiceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_common_single_choice_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGRAPHDATA: {
          if ("layout/fragment_graphdata_0".equals(tag)) {
            return new FragmentGraphdataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_graphdata is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERFORMANCEMONITORS: {
          if ("layout/fragment_performance_monitors_0".equals(tag)) {
            return new FragmentPerformanceMonitorsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_performance_monitors is invalid. Received: " + tag);
        }
        case  LAYOUT_LEGENDVIEW: {
          if ("layout/legend_view_0".equals(tag)) {
            return new LegendViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for legend_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSINGLECHOICELIST: {
          if ("layout/list_item_single_choice_list_0".equals(tag)) {
            return new ListItemSingleChoiceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_single_choice_list is invalid. Received: " + tag);
        }
        case  LAYOUT_OVERVIEWFRAGMENT: {
          if ("layout/over_view_fragment_0".equals(tag)) {
            return new OverViewFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for over_view_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PERFORMANCEMONITORSITEM: {
          if ("layout/performance_monitors_item_0".equals(tag)) {
            return new PerformanceMonitorsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for performance_monitors_item is invalid. Received: " + tag);
        }
        case  LAYOUT_UTILIZATIONFRAGMENT: {
          if ("layout/utilization_fragment_0".equals(tag)) {
            return new UtilizationFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for utilization_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP; every known id either
    // returns a binding or throws above.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // The switch below has no cases, so a known layout id throws on a null tag and otherwise
    // returns null, just like an unknown id.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    // The null check comes before unboxing, because unboxing a null Integer would throw. For
    // example, "layout/legend_view_0" returns R.layout.legend_view and "layout/legend_view_1"
    // returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An id outside 0 to 39 returns null; an id inside that range returns the name declared for it
    // in com.calvodex.opm.BR.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 8 matches the eight adds below, and each call builds fresh mapper instances
    // rather than reusing earlier ones.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calvodex.apm.DataBinderMapperImpl());
    result.add(new com.calvodex.commonsetting.DataBinderMapperImpl());
    result.add(new com.calvodex.fwa.DataBinderMapperImpl());
    result.add(new com.calvodex.ncmlib.DataBinderMapperImpl());
    result.add(new com.calvodex.oputils.core.DataBinderMapperImpl());
    result.add(new com.calvodex.pushnotification.DataBinderMapperImpl());
    result.add(new module.login.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a static nested class, its table is built only when convertBrIdToString first reads sKeys,
   * not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 40 covers ids 0 through 39 with no gaps.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(40);

    static {
      // Each name must match its BR field exactly, case included: 38 is "viewModel" and 39 is
      // "viewmodel". Renumbering a BR field without changing its entry here would make
      // convertBrIdToString return the wrong name.
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "clickListener");
      sKeys.put(3, "data");
      sKeys.put(4, "detailList");
      sKeys.put(5, "detailsVM");
      sKeys.put(6, "dns");
      sKeys.put(7, "domainString");
      sKeys.put(8, "ifIndex");
      sKeys.put(9, "ifname");
      sKeys.put(10, "ifspeed");
      sKeys.put(11, "ipAddress");
      sKeys.put(12, "ipViewModel");
      sKeys.put(13, "key");
      sKeys.put(14, "keyvalueVM");
      sKeys.put(15, "macaddress");
      sKeys.put(16, "model");
      sKeys.put(17, "name");
      sKeys.put(18, "passWord");
      sKeys.put(19, "port");
      sKeys.put(20, "portNo");
      sKeys.put(21, "portViewModel");
      sKeys.put(22, "probeId");
      sKeys.put(23, "recyclerVisibility");
      sKeys.put(24, "serverName");
      sKeys.put(25, "status");
      sKeys.put(26, "subnetAvailable");
      sKeys.put(27, "subnetData");
      sKeys.put(28, "subnetId");
      sKeys.put(29, "subnetLastScanned");
      sKeys.put(30, "subnetSize");
      sKeys.put(31, "subnetUsage");
      sKeys.put(32, "subnetUsed");
      sKeys.put(33, "subnetViewModel");
      sKeys.put(34, "summaryVisibilty");
      sKeys.put(35, "title");
      sKeys.put(36, "userName");
      sKeys.put(37, "value");
      sKeys.put(38, "viewModel");
      sKeys.put(39, "viewmodel");
    }
  }

  /**
   * Also a nested class, so it is built lazily on the first getLayoutId call with a non-null tag.
   * It holds the reverse of getDataBinder's tag checks: each "_0" tag string maps to its R.layout
   * id.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Ten entries, one per layout, the same set of layouts as INTERNAL_LAYOUT_ID_LOOKUP.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      // The tag strings here must match the ones checked in getDataBinder, or getLayoutId and
      // getDataBinder would disagree about a layout.
      sKeys.put("layout/bottom_sheet_notification_feedback_0", com.calvodex.opm.R.layout.bottom_sheet_notification_feedback);
      sKeys.put("layout/common_legend_view_0", com.calvodex.opm.R.layout.common_legend_view);
      sKeys.put("layout/dialog_common_single_choice_list_0", com.calvodex.opm.R.layout.dialog_common_single_choice_list);
      sKeys.put("layout/fragment_graphdata_0", com.calvodex.opm.R.layout.fragment_graphdata);
      sKeys.put("layout/fragment_performance_monitors_0", com.calvodex.opm.R.layout.fragment_performance_monitors);
      sKeys.put("layout/legend_view_0", com.calvodex.opm.R.layout.legend_view);
      sKeys.put("layout/list_item_single_choice_list_0", com.calvodex.opm.R.layout.list_item_single_choice_list);
      sKeys.put("layout/over_view_fragment_0", com.calvodex.opm.R.layout.over_view_fragment);
      sKeys.put("layout/performance_monitors_item_0", com.calvodex.opm.R.layout.performance_monitors_item);
      sKeys.put("layout/utilization_fragment_0", com.calvodex.opm.R.layout.utilization_fragment);
    }
  }
}
