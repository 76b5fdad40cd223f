/*
 * Maps layout resource ids and view tags to binding classes for seventeen layouts. getDataBinder
 * checks the root view's tag against the expected "layout/<name>_0" string and only then builds
 * the binding. getLayoutId works the other way, going from a tag string to a layout id through a
 * static map. convertBrIdToString turns a numeric binding-variable id into its name by array
 * index. The switch cases, the map entries and the name array's order have to stay in step with
 * the layouts and with the BR constants.
 */
package android.databinding;

import android.view.View;

import java.util.HashMap;

import net.selletia.endmyday.R;
import net.selletia.endmyday.databinding.CustomLayoutNoInternetBinding;
import net.selletia.endmyday.databinding.FragmentAddStep1Binding;
import net.selletia.endmyday.databinding.FragmentAddStep2Binding;
import net.selletia.endmyday.databinding.FragmentAddStep3Binding;
import net.selletia.endmyday.databinding.FragmentAddStep4Binding;
import net.selletia.endmyday.databinding.FragmentHomeBinding;
import net.selletia.endmyday.databinding.FragmentLoginBinding;
import net.selletia.endmyday.databinding.FragmentRecordDetailBinding;
import net.selletia.endmyday.databinding.FragmentRegisterBinding;
import net.selletia.endmyday.databinding.FragmentResetPasswordBinding;
import net.selletia.endmyday.databinding.FragmentSettingsBinding;
import net.selletia.endmyday.databinding.FragmentTestScreenBinding;
import net.selletia.endmyday.databinding.ItemAdapterEmojiBinding;
import net.selletia.endmyday.databinding.ItemAdapterListEndDataBinding;
import net.selletia.endmyday.databinding.ItemAdapterListEndNodataBinding;
import net.selletia.endmyday.databinding.ItemAdapterListEndNodataTodayBinding;
import net.selletia.endmyday.databinding.LayoutHeaderBinding;

/**
 * Holds no instance state. Both lookups live in nested static classes, and the JVM initialises
 * each one the first time it is used.
 */
class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  // Returns the view's tag, failing when a bound layout has none.
  private static Object requireTag(View view) {
    // Without this check a missing tag would reach the IllegalArgumentException branch below. The
    // RuntimeException keeps "no tag" apart from "wrong tag".
    final Object tag = view.getTag();
    if(tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    return tag;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Each case first requires a tag, then compares it by equals with a string literal, so a tag
    // that is not a String also lands in the invalid-tag branch. Example: layoutId
    // R.layout.fragment_home with tag "layout/fragment_home_0" returns a FragmentHomeBinding. The
    // same id with tag "layout/fragment_login_0" throws an IllegalArgumentException naming
    // fragment_home.
    switch(layoutId) {
      case  R.layout.item_adapter_emoji: {
        final Object tag = requireTag(view);
        // The "_0" suffix is part of the expected tag, and InnerLayoutIdLookup keys on the same
        // strings.
        if ("layout/item_adapter_emoji_0".equals(tag)) {
          return new ItemAdapterEmojiBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_adapter_emoji is invalid. Received: " + tag);
      }
      case  R.layout.custom_layout_no_internet: {
        final Object tag = requireTag(view);
        if ("layout/custom_layout_no_internet_0".equals(tag)) {
          return new CustomLayoutNoInternetBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for custom_layout_no_internet is invalid. Received: " + tag);
      }
      case  R.layout.fragment_reset_password: {
        final Object tag = requireTag(view);
        if ("layout/fragment_reset_password_0".equals(tag)) {
          return new FragmentResetPasswordBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reset_password is invalid. Received: " + tag);
      }
      case  R.layout.fragment_home: {
        final Object tag = requireTag(view);
        if ("layout/fragment_home_0".equals(tag)) {
          return new FragmentHomeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case  R.layout.fragment_login: {
        final Object tag = requireTag(view);
        if ("layout/fragment_login_0".equals(tag)) {
          return new FragmentLoginBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
      }
      case  R.layout.fragment_register: {
        final Object tag = requireTag(view);
        if ("layout/fragment_register_0".equals(tag)) {
          return new FragmentRegisterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_register is invalid. Received: " + tag);
      }
      case  R.layout.fragment_add_step1: {
        final Object tag = requireTag(view);
        if ("layout/fragment_add_step1_0".equals(tag)) {
          return new FragmentAddStep1Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_step1 is invalid. Received: " + tag);
      }
      case  R.layout.fragment_add_step2: {
        final Object tag = requireTag(view);
        if ("layout/fragment_add_step2_0".equals(tag)) {
          return new FragmentAddStep2Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_step2 is invalid. Received: " + tag);
      }
      case  R.layout.fragment_add_step3: {
        final Object tag = requireTag(view);
        if ("layout/fragment_add_step3_0".equals(tag)) {
          return new FragmentAddStep3Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_step3 is invalid. Received: " + tag);
      }
      case  R.layout.fragment_add_step4: {
        final Object tag = requireTag(view);
        if ("layout/fragment_add_step4_0".equals(tag)) {
          return new FragmentAddStep4Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_step4 is invalid. Received: " + tag);
      }
      case  R.layout.fragment_record_detail: {
        final Object tag = requireTag(view);
        if ("layout/fragment_record_detail_0".equals(tag)) {
          return new FragmentRecordDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_record_detail is invalid. Received: " + tag);
      }
      case  R.layout.layout_header: {
        final Object tag = requireTag(view);
        if ("layout/layout_header_0".equals(tag)) {
          return new LayoutHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_header is invalid. Received: " + tag);
      }
      case  R.layout.fragment_test_screen: {
        final Object tag = requireTag(view);
        if ("layout/fragment_test_screen_0".equals(tag)) {
          return new FragmentTestScreenBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_test_screen is invalid. Received: " + tag);
      }
      case  R.layout.item_adapter_list_end_nodata: {
        final Object tag = requireTag(view);
        if ("layout/item_adapter_list_end_nodata_0".equals(tag)) {
          return new ItemAdapterListEndNodataBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_adapter_list_end_nodata is invalid. Received: " + tag);
      }
      case  R.layout.fragment_settings: {
        final Object tag = requireTag(view);
        if ("layout/fragment_settings_0".equals(tag)) {
          return new FragmentSettingsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
      }
      case  R.layout.item_adapter_list_end_nodata_today: {
        final Object tag = requireTag(view);
        if ("layout/item_adapter_list_end_nodata_today_0".equals(tag)) {
          return new ItemAdapterListEndNodataTodayBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_adapter_list_end_nodata_today is invalid. Received: " + tag);
      }
      case  R.layout.item_adapter_list_end_data: {
        final Object tag = requireTag(view);
        if ("layout/item_adapter_list_end_data_0".equals(tag)) {
          return new ItemAdapterListEndDataBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_adapter_list_end_data is invalid. Received: " + tag);
      }
    }
    // A layout id that is not listed above returns null instead of throwing, so callers must
    // handle a null binding.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 early. Any tag that is not in the map also returns 0, so callers cannot
    // tell the two cases apart.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes the mapped id. Example: "layout/layout_header_0" yields R.layout.layout_header,
    // while "layout/layout_header_1" is absent and yields 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // The bounds check keeps the index valid. With eight names, ids 0 through 7 return a name (5
    // gives "record"), and -1 or 8 return null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // The overload that takes several views always returns null.
    return null;
  }

  /**
   * Index i holds the name of the BR constant whose value is i; for example BR.user is 7 and
   * sKeys[7] is "user". Reordering either side makes convertBrIdToString return the wrong name.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all",
      "email",
      "emoji",
      "id",
      "name",
      "record",
      "selected",
      "user"};
  }

  private static class InnerLayoutIdLookup {
    /**
     * A capacity of 20 with the default 0.75 load factor gives 32 buckets and a resize threshold
     * of 24, so the 17 entries below fit without rehashing.
     */
    static HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);

    static {
      sKeys.put("layout/item_adapter_emoji_0", R.layout.item_adapter_emoji);
      sKeys.put("layout/custom_layout_no_internet_0", R.layout.custom_layout_no_internet);
      sKeys.put("layout/fragment_reset_password_0", R.layout.fragment_reset_password);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_login_0", R.layout.fragment_login);
      sKeys.put("layout/fragment_register_0", R.layout.fragment_register);
      sKeys.put("layout/fragment_add_step1_0", R.layout.fragment_add_step1);
      sKeys.put("layout/fragment_add_step2_0", R.layout.fragment_add_step2);
      sKeys.put("layout/fragment_add_step3_0", R.layout.fragment_add_step3);
      sKeys.put("layout/fragment_add_step4_0", R.layout.fragment_add_step4);
      sKeys.put("layout/fragment_record_detail_0", R.layout.fragment_record_detail);
      sKeys.put("layout/layout_header_0", R.layout.layout_header);
      sKeys.put("layout/fragment_test_screen_0", R.layout.fragment_test_screen);
      sKeys.put("layout/item_adapter_list_end_nodata_0", R.layout.item_adapter_list_end_nodata);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/item_adapter_list_end_nodata_today_0", R.layout.item_adapter_list_end_nodata_today);
      sKeys.put("layout/item_adapter_list_end_data_0", R.layout.item_adapter_list_end_data);
    }
  }
}
