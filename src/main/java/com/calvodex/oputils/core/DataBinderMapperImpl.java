/*
 * Turns an inflated layout's root view into its typed binding object: a layout resource id is
 * mapped to a small local code, the root view's tag is checked against the one expected string for
 * that layout, and the matching binding class is constructed. Reverse lookups go from a tag string
 * back to a layout resource id and from an integer property id to its name. All tables are static,
 * filled once during class initialization and only read afterwards, so every instance shares them.
 * collectDependencies names the one other mapper this one relies on.
 */
package com.calvodex.oputils.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvodex.oputils.core.databinding.FragmentIpaddressBindingImpl;
import com.calvodex.oputils.core.databinding.FragmentIpdetailsBindingImpl;
import com.calvodex.oputils.core.databinding.FragmentPortBindingImpl;
import com.calvodex.oputils.core.databinding.FragmentPortdetailsBindingImpl;
import com.calvodex.oputils.core.databinding.FragmentSubnetsBindingImpl;
import com.calvodex.oputils.core.databinding.FragmentSubnetsdetailsBindingImpl;
import com.calvodex.oputils.core.databinding.FragmentSwitchDetailsBindingImpl;
import com.calvodex.oputils.core.databinding.ItemDataBindingImpl;
import com.calvodex.oputils.core.databinding.ItemPortdataBindingImpl;
import com.calvodex.oputils.core.databinding.ItemSubnetdataBindingImpl;
import com.calvodex.oputils.core.databinding.OputilsCommonKeyvalueListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run from 1 to 11, leaving 0 free to mean "layout not handled here", because
   * SparseIntArray.get returns 0 for an absent key.
   */
  private static final int LAYOUT_FRAGMENTIPADDRESS = 1;

  private static final int LAYOUT_FRAGMENTIPDETAILS = 2;

  private static final int LAYOUT_FRAGMENTPORT = 3;

  private static final int LAYOUT_FRAGMENTPORTDETAILS = 4;

  private static final int LAYOUT_FRAGMENTSUBNETS = 5;

  private static final int LAYOUT_FRAGMENTSUBNETSDETAILS = 6;

  private static final int LAYOUT_FRAGMENTSWITCHDETAILS = 7;

  private static final int LAYOUT_ITEMDATA = 8;

  private static final int LAYOUT_ITEMPORTDATA = 9;

  private static final int LAYOUT_ITEMSUBNETDATA = 10;

  private static final int LAYOUT_OPUTILSCOMMONKEYVALUELIST = 11;

  /**
   * Maps each of the eleven R.layout ids to its local code; the switch in getDataBinder depends on
   * every layout appearing here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ipaddress, LAYOUT_FRAGMENTIPADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ipdetails, LAYOUT_FRAGMENTIPDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_port, LAYOUT_FRAGMENTPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_portdetails, LAYOUT_FRAGMENTPORTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_subnets, LAYOUT_FRAGMENTSUBNETS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_subnetsdetails, LAYOUT_FRAGMENTSUBNETSDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_switch_details, LAYOUT_FRAGMENTSWITCHDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_data, LAYOUT_ITEMDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_portdata, LAYOUT_ITEMPORTDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_subnetdata, LAYOUT_ITEMSUBNETDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oputils_common_keyvalue_list, LAYOUT_OPUTILSCOMMONKEYVALUELIST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any layoutId not in the table yields 0, fails the > 0 test and ends at the final return null
    // without touching the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root view has no tag is treated as an error and throws instead of
      // returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTIPADDRESS: {
          // Traced example: layoutId R.layout.fragment_port gives local code 3, so the tag must
          // equal "layout/fragment_port_0". Any other tag, including a non-String object (for
          // which equals is false), throws IllegalArgumentException naming the tag received.
          // Calling equals on the literal keeps a non-String tag from causing a
          // ClassCastException.
          if ("layout/fragment_ipaddress_0".equals(tag)) {
            return new FragmentIpaddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ipaddress is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIPDETAILS: {
          if ("layout/fragment_ipdetails_0".equals(tag)) {
            return new FragmentIpdetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ipdetails is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPORT: {
          if ("layout/fragment_port_0".equals(tag)) {
            return new FragmentPortBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_port is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPORTDETAILS: {
          if ("layout/fragment_portdetails_0".equals(tag)) {
            return new FragmentPortdetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_portdetails is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUBNETS: {
          if ("layout/fragment_subnets_0".equals(tag)) {
            return new FragmentSubnetsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_subnets is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUBNETSDETAILS: {
          if ("layout/fragment_subnetsdetails_0".equals(tag)) {
            return new FragmentSubnetsdetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_subnetsdetails is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSWITCHDETAILS: {
          if ("layout/fragment_switch_details_0".equals(tag)) {
            return new FragmentSwitchDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_switch_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDATA: {
          if ("layout/item_data_0".equals(tag)) {
            return new ItemDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPORTDATA: {
          if ("layout/item_portdata_0".equals(tag)) {
            return new ItemPortdataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_portdata is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBNETDATA: {
          if ("layout/item_subnetdata_0".equals(tag)) {
            return new ItemSubnetdataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_subnetdata is invalid. Received: " + tag);
        }
        case  LAYOUT_OPUTILSCOMMONKEYVALUELIST: {
          if ("layout/oputils_common_keyvalue_list_0".equals(tag)) {
            return new OputilsCommonKeyvalueListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oputils_common_keyvalue_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not one of the eleven in INTERNAL_LAYOUT_ID_LOOKUP; every
    // known layout either returns a binding or throws above.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read and checked for null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases, so for a known layout with a tagged first view the method still
      // returns null; this mapper builds no binding from a view array.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The null check keeps a missing key from being unboxed; e.g. "layout/item_data_0" returns
    // R.layout.item_data, while any other string returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so callers get null rather than an
    // exception for unknown ids.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The single dependency is the androidx base-adapters mapper, created fresh on each call.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class: Java runs its static block on first access to sKeys, so the id-to-name
   * table is built only when convertBrIdToString is first called. It holds 34 entries, keys 0 to
   * 33.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(34);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "clickListener");
      sKeys.put(3, "data");
      sKeys.put(4, "detailList");
      sKeys.put(5, "detailsVM");
      sKeys.put(6, "dns");
      sKeys.put(7, "ifIndex");
      sKeys.put(8, "ifname");
      sKeys.put(9, "ifspeed");
      sKeys.put(10, "ipAddress");
      sKeys.put(11, "ipViewModel");
      sKeys.put(12, "key");
      sKeys.put(13, "keyvalueVM");
      sKeys.put(14, "macaddress");
      sKeys.put(15, "name");
      sKeys.put(16, "port");
      sKeys.put(17, "portViewModel");
      sKeys.put(18, "probeId");
      sKeys.put(19, "recyclerVisibility");
      sKeys.put(20, "status");
      sKeys.put(21, "subnetAvailable");
      sKeys.put(22, "subnetData");
      sKeys.put(23, "subnetId");
      sKeys.put(24, "subnetLastScanned");
      sKeys.put(25, "subnetSize");
      sKeys.put(26, "subnetUsage");
      sKeys.put(27, "subnetUsed");
      sKeys.put(28, "subnetViewModel");
      sKeys.put(29, "summaryVisibilty");
      sKeys.put(30, "title");
      sKeys.put(31, "value");
      sKeys.put(32, "viewModel");
      sKeys.put(33, "viewmodel");
    }
  }

  /**
   * Built lazily on first use of getLayoutId. Its eleven keys are the same tag strings
   * getDataBinder compares against, each mapped back to its R.layout id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/fragment_ipaddress_0", R.layout.fragment_ipaddress);
      sKeys.put("layout/fragment_ipdetails_0", R.layout.fragment_ipdetails);
      sKeys.put("layout/fragment_port_0", R.layout.fragment_port);
      sKeys.put("layout/fragment_portdetails_0", R.layout.fragment_portdetails);
      sKeys.put("layout/fragment_subnets_0", R.layout.fragment_subnets);
      sKeys.put("layout/fragment_subnetsdetails_0", R.layout.fragment_subnetsdetails);
      sKeys.put("layout/fragment_switch_details_0", R.layout.fragment_switch_details);
      sKeys.put("layout/item_data_0", R.layout.item_data);
      sKeys.put("layout/item_portdata_0", R.layout.item_portdata);
      sKeys.put("layout/item_subnetdata_0", R.layout.item_subnetdata);
      sKeys.put("layout/oputils_common_keyvalue_list_0", R.layout.oputils_common_keyvalue_list);
    }
  }
}
