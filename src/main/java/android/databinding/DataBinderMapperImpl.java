/*
 * Turns a root view and its layout id into a binding object for twenty-three layouts, and turns
 * tag strings and small numeric ids back into layout ids and names. getDataBinder first maps the
 * caller's layout id through INTERNAL_LAYOUT_ID_LOOKUP to a local id from 1 to 23. That local id
 * picks a switch case, which checks the view's tag against one expected "layout/<name>_0" string
 * before constructing the matching binding class. getLayoutId goes the other way, from such a tag
 * string to its layout id through InnerLayoutIdLookup, and convertBrIdToString resolves a numeric
 * id to a name through InnerBrLookup. All tables are static, filled once in static initializers,
 * and the methods only read them.
 */
package android.databinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.databinding.ActivityGroupBinding;
import com.dalvavo.gofit.databinding.DialogLoadingBinding;
import com.dalvavo.gofit.databinding.FragmentBloodOxygenBinding;
import com.dalvavo.gofit.databinding.FragmentBloodPressureBinding;
import com.dalvavo.gofit.databinding.FragmentCreateGroupBinding;
import com.dalvavo.gofit.databinding.FragmentEditGroupBinding;
import com.dalvavo.gofit.databinding.FragmentGroupListBinding;
import com.dalvavo.gofit.databinding.FragmentGroupListDetailBinding;
import com.dalvavo.gofit.databinding.FragmentGroupQrcodeBinding;
import com.dalvavo.gofit.databinding.FragmentHeartRateBinding;
import com.dalvavo.gofit.databinding.FragmentJoinGroupBinding;
import com.dalvavo.gofit.databinding.FragmentNumberOfStepsRankBinding;
import com.dalvavo.gofit.databinding.FragmentPersonalInformationBinding;
import com.dalvavo.gofit.databinding.FragmentSleepBinding;
import com.dalvavo.gofit.databinding.FragmentSleepRankingBinding;
import com.dalvavo.gofit.databinding.FragmentStepCountBinding;
import com.dalvavo.gofit.databinding.RecyclerViewGroupListDetailEditItemBinding;
import com.dalvavo.gofit.databinding.RecyclerViewGroupListDetailNormalItemBinding;
import com.dalvavo.gofit.databinding.RecyclerViewGroupListItemBinding;
import com.dalvavo.gofit.databinding.RecyclerViewNumberOfStepsRankFirstItemBinding;
import com.dalvavo.gofit.databinding.RecyclerViewNumberOfStepsRankOtherItemBinding;
import com.dalvavo.gofit.databinding.RecyclerViewSleepRankingFirstItemBinding;
import com.dalvavo.gofit.databinding.RecyclerViewSleepRankingOtherItemBinding;

import java.util.HashMap;

/**
 * Holds no instance state: every lookup goes through static tables, so all instances behave the
 * same.
 */
class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 23 with no gaps and must stay positive, because getDataBinder treats 0
   * as "layout not handled". Adding a layout needs four matching edits: a constant here, a put in
   * the static block below, a switch case in getDataBinder, and an entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYGROUP = 1;

  private static final int LAYOUT_DIALOGLOADING = 2;

  private static final int LAYOUT_FRAGMENTBLOODOXYGEN = 3;

  private static final int LAYOUT_FRAGMENTBLOODPRESSURE = 4;

  private static final int LAYOUT_FRAGMENTCREATEGROUP = 5;

  private static final int LAYOUT_FRAGMENTEDITGROUP = 6;

  private static final int LAYOUT_FRAGMENTGROUPLIST = 7;

  private static final int LAYOUT_FRAGMENTGROUPLISTDETAIL = 8;

  private static final int LAYOUT_FRAGMENTGROUPQRCODE = 9;

  private static final int LAYOUT_FRAGMENTHEARTRATE = 10;

  private static final int LAYOUT_FRAGMENTJOINGROUP = 11;

  private static final int LAYOUT_FRAGMENTNUMBEROFSTEPSRANK = 12;

  private static final int LAYOUT_FRAGMENTPERSONALINFORMATION = 13;

  private static final int LAYOUT_FRAGMENTSLEEP = 14;

  private static final int LAYOUT_FRAGMENTSLEEPRANKING = 15;

  private static final int LAYOUT_FRAGMENTSTEPCOUNT = 16;

  private static final int LAYOUT_RECYCLERVIEWGROUPLISTDETAILEDITITEM = 17;

  private static final int LAYOUT_RECYCLERVIEWGROUPLISTDETAILNORMALITEM = 18;

  private static final int LAYOUT_RECYCLERVIEWGROUPLISTITEM = 19;

  private static final int LAYOUT_RECYCLERVIEWNUMBEROFSTEPSRANKFIRSTITEM = 20;

  private static final int LAYOUT_RECYCLERVIEWNUMBEROFSTEPSRANKOTHERITEM = 21;

  private static final int LAYOUT_RECYCLERVIEWSLEEPRANKINGFIRSTITEM = 22;

  /**
   * The highest local id, 23, equals the initial capacity given to INTERNAL_LAYOUT_ID_LOOKUP and
   * InnerLayoutIdLookup.sKeys. Both containers grow if more entries are added, so the capacity is
   * a sizing hint, not a limit.
   */
  private static final int LAYOUT_RECYCLERVIEWSLEEPRANKINGOTHERITEM = 23;

  // Maps layout resource ids to the local ids used in getDataBinder.
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    // Each layout id is paired with one local id. If two R.layout constants held the same value,
    // the later put would overwrite the earlier one and that layout's binding would become
    // unreachable.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group, LAYOUT_ACTIVITYGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_loading, LAYOUT_DIALOGLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_blood_oxygen, LAYOUT_FRAGMENTBLOODOXYGEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_blood_pressure, LAYOUT_FRAGMENTBLOODPRESSURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_group, LAYOUT_FRAGMENTCREATEGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_group, LAYOUT_FRAGMENTEDITGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_group_list, LAYOUT_FRAGMENTGROUPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_group_list_detail, LAYOUT_FRAGMENTGROUPLISTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_group_qrcode, LAYOUT_FRAGMENTGROUPQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_heart_rate, LAYOUT_FRAGMENTHEARTRATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_join_group, LAYOUT_FRAGMENTJOINGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_number_of_steps_rank, LAYOUT_FRAGMENTNUMBEROFSTEPSRANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_personal_information, LAYOUT_FRAGMENTPERSONALINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sleep, LAYOUT_FRAGMENTSLEEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sleep_ranking, LAYOUT_FRAGMENTSLEEPRANKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_step_count, LAYOUT_FRAGMENTSTEPCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_group_list_detail_edit_item, LAYOUT_RECYCLERVIEWGROUPLISTDETAILEDITITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_group_list_detail_normal_item, LAYOUT_RECYCLERVIEWGROUPLISTDETAILNORMALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_group_list_item, LAYOUT_RECYCLERVIEWGROUPLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_number_of_steps_rank_first_item, LAYOUT_RECYCLERVIEWNUMBEROFSTEPSRANKFIRSTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_number_of_steps_rank_other_item, LAYOUT_RECYCLERVIEWNUMBEROFSTEPSRANKOTHERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_sleep_ranking_first_item, LAYOUT_RECYCLERVIEWSLEEPRANKINGFIRSTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_sleep_ranking_other_item, LAYOUT_RECYCLERVIEWSLEEPRANKINGOTHERITEM);
  }

  /**
   * Needs no setup, since every table is filled when the class or its nested holders initialize.
   */
  public DataBinderMapperImpl() {
  }

  /**
   * Returns null for a layout id not registered in INTERNAL_LAYOUT_ID_LOOKUP, and throws for a
   * registered layout whose view has no tag or the wrong tag. It never returns null for a
   * registered layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, and 0 is never used as a local id, so an
    // unknown layout id fails the check below and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is fetched and checked once, before the switch, so a view with no tag fails with
      // the same RuntimeException whatever its layout, rather than with a per-layout message.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For example, a view inflated from R.layout.fragment_sleep maps to local id 14 and selects
      // the LAYOUT_FRAGMENTSLEEP case. It gets a FragmentSleepBinding only if its tag equals
      // "layout/fragment_sleep_0"; a tag such as "layout/fragment_sleep_1" throws an
      // IllegalArgumentException naming fragment_sleep and quoting the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYGROUP: {
          // equals is called on the string literal, so the check also works for a tag that is not
          // a String: such a tag fails the match and reaches the throw instead of causing a
          // ClassCastException.
          if ("layout/activity_group_0".equals(tag)) {
            return new ActivityGroupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOADING: {
          if ("layout/dialog_loading_0".equals(tag)) {
            return new DialogLoadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBLOODOXYGEN: {
          if ("layout/fragment_blood_oxygen_0".equals(tag)) {
            return new FragmentBloodOxygenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_blood_oxygen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBLOODPRESSURE: {
          if ("layout/fragment_blood_pressure_0".equals(tag)) {
            return new FragmentBloodPressureBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_blood_pressure is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATEGROUP: {
          if ("layout/fragment_create_group_0".equals(tag)) {
            return new FragmentCreateGroupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_group is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITGROUP: {
          if ("layout/fragment_edit_group_0".equals(tag)) {
            return new FragmentEditGroupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_group is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGROUPLIST: {
          if ("layout/fragment_group_list_0".equals(tag)) {
            return new FragmentGroupListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_group_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGROUPLISTDETAIL: {
          if ("layout/fragment_group_list_detail_0".equals(tag)) {
            return new FragmentGroupListDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_group_list_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGROUPQRCODE: {
          if ("layout/fragment_group_qrcode_0".equals(tag)) {
            return new FragmentGroupQrcodeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_group_qrcode is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHEARTRATE: {
          if ("layout/fragment_heart_rate_0".equals(tag)) {
            return new FragmentHeartRateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_heart_rate is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTJOINGROUP: {
          if ("layout/fragment_join_group_0".equals(tag)) {
            return new FragmentJoinGroupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_join_group is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNUMBEROFSTEPSRANK: {
          if ("layout/fragment_number_of_steps_rank_0".equals(tag)) {
            return new FragmentNumberOfStepsRankBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_number_of_steps_rank is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERSONALINFORMATION: {
          if ("layout/fragment_personal_information_0".equals(tag)) {
            return new FragmentPersonalInformationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_personal_information is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSLEEP: {
          if ("layout/fragment_sleep_0".equals(tag)) {
            return new FragmentSleepBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sleep is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSLEEPRANKING: {
          if ("layout/fragment_sleep_ranking_0".equals(tag)) {
            return new FragmentSleepRankingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sleep_ranking is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTEPCOUNT: {
          if ("layout/fragment_step_count_0".equals(tag)) {
            return new FragmentStepCountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_step_count is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWGROUPLISTDETAILEDITITEM: {
          if ("layout/recycler_view_group_list_detail_edit_item_0".equals(tag)) {
            return new RecyclerViewGroupListDetailEditItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_view_group_list_detail_edit_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWGROUPLISTDETAILNORMALITEM: {
          if ("layout/recycler_view_group_list_detail_normal_item_0".equals(tag)) {
            return new RecyclerViewGroupListDetailNormalItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_view_group_list_detail_normal_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWGROUPLISTITEM: {
          if ("layout/recycler_view_group_list_item_0".equals(tag)) {
            return new RecyclerViewGroupListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_view_group_list_item is invalid. Received: " + tag);
        }
        // The ranking lists have separate first-item and other-item layouts, each with its own
        // local id, tag string and binding class. A view inflated from one of them is rejected if
        // it is passed with the other's layout id.
        case  LAYOUT_RECYCLERVIEWNUMBEROFSTEPSRANKFIRSTITEM: {
          if ("layout/recycler_view_number_of_steps_rank_first_item_0".equals(tag)) {
            return new RecyclerViewNumberOfStepsRankFirstItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_view_number_of_steps_rank_first_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWNUMBEROFSTEPSRANKOTHERITEM: {
          if ("layout/recycler_view_number_of_steps_rank_other_item_0".equals(tag)) {
            return new RecyclerViewNumberOfStepsRankOtherItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_view_number_of_steps_rank_other_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWSLEEPRANKINGFIRSTITEM: {
          if ("layout/recycler_view_sleep_ranking_first_item_0".equals(tag)) {
            return new RecyclerViewSleepRankingFirstItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_view_sleep_ranking_first_item is invalid. Received: " + tag);
        }
        // Last case. Every case returns or throws, and the lookup yields only 1 to 23 or 0, so no
        // registered layout reaches the return below.
        case  LAYOUT_RECYCLERVIEWSLEEPRANKINGOTHERITEM: {
          if ("layout/recycler_view_sleep_ranking_other_item_0".equals(tag)) {
            return new RecyclerViewSleepRankingOtherItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_view_sleep_ranking_other_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the local id is 0, that is, when the layout id was not registered.
    return null;
  }

  /**
   * Layouts whose bindings span several root views are not handled here: this overload returns
   * null for every input, even for layout ids the single-view overload accepts.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder: a tag such as "layout/dialog_loading_0" maps back
   * to R.layout.dialog_loading. A null tag, or one not in the table, gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early on null keeps the holder class from being touched. No null key is stored, so
    // the map lookup would also have given 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A miss is mapped to 0 explicitly, because unboxing the null Integer that HashMap.get returns
    // for a missing key would throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Unlike getLayoutId, a miss is not replaced with a default. SparseArray.get returns null for an
   * unknown key, so callers receive null for any id other than 0 or 1.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Nested holder class: its table is built when the class is first used, on the first call to
   * convertBrIdToString, not when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Only ids 0 and 1 resolve, and the initial capacity of 2 matches them exactly.
      sKeys.put(0, "_all");
      sKeys.put(1, "groupViewModel");
    }
  }

  /**
   * Uses the same holder pattern as InnerBrLookup and is first touched by a non-null getLayoutId
   * call. Its keys must match the tag literals tested in getDataBinder character for character;
   * otherwise a tag accepted there would not map back here.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(23);

    static {
      // Every key ends in "_0", like the tags getDataBinder accepts. All 23 layouts in
      // INTERNAL_LAYOUT_ID_LOOKUP have one entry here, so any layout id returned by getLayoutId
      // has a matching case in the switch.
      sKeys.put("layout/activity_group_0", R.layout.activity_group);
      sKeys.put("layout/dialog_loading_0", R.layout.dialog_loading);
      sKeys.put("layout/fragment_blood_oxygen_0", R.layout.fragment_blood_oxygen);
      sKeys.put("layout/fragment_blood_pressure_0", R.layout.fragment_blood_pressure);
      sKeys.put("layout/fragment_create_group_0", R.layout.fragment_create_group);
      sKeys.put("layout/fragment_edit_group_0", R.layout.fragment_edit_group);
      sKeys.put("layout/fragment_group_list_0", R.layout.fragment_group_list);
      sKeys.put("layout/fragment_group_list_detail_0", R.layout.fragment_group_list_detail);
      sKeys.put("layout/fragment_group_qrcode_0", R.layout.fragment_group_qrcode);
      sKeys.put("layout/fragment_heart_rate_0", R.layout.fragment_heart_rate);
      sKeys.put("layout/fragment_join_group_0", R.layout.fragment_join_group);
      sKeys.put("layout/fragment_number_of_steps_rank_0", R.layout.fragment_number_of_steps_rank);
      sKeys.put("layout/fragment_personal_information_0", R.layout.fragment_personal_information);
      sKeys.put("layout/fragment_sleep_0", R.layout.fragment_sleep);
      sKeys.put("layout/fragment_sleep_ranking_0", R.layout.fragment_sleep_ranking);
      sKeys.put("layout/fragment_step_count_0", R.layout.fragment_step_count);
      sKeys.put("layout/recycler_view_group_list_detail_edit_item_0", R.layout.recycler_view_group_list_detail_edit_item);
      sKeys.put("layout/recycler_view_group_list_detail_normal_item_0", R.layout.recycler_view_group_list_detail_normal_item);
      sKeys.put("layout/recycler_view_group_list_item_0", R.layout.recycler_view_group_list_item);
      sKeys.put("layout/recycler_view_number_of_steps_rank_first_item_0", R.layout.recycler_view_number_of_steps_rank_first_item);
      sKeys.put("layout/recycler_view_number_of_steps_rank_other_item_0", R.layout.recycler_view_number_of_steps_rank_other_item);
      sKeys.put("layout/recycler_view_sleep_ranking_first_item_0", R.layout.recycler_view_sleep_ranking_first_item);
      // A new layout needs its entry here as well. Without it, getDataBinder still binds that
      // layout, but getLayoutId returns 0 for its tag.
      sKeys.put("layout/recycler_view_sleep_ranking_other_item_0", R.layout.recycler_view_sleep_ranking_other_item);
    }
  }
}
