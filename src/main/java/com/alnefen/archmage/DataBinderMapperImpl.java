/*
 * Resolves data-binding objects for six login, registration and password-retrieval layouts. A
 * layout resource ID is first turned into a small local code through INTERNAL_LAYOUT_ID_LOOKUP.
 * The root view's tag is then checked against the single string expected for that layout, and only
 * then is the matching binding class built. getLayoutId runs the reverse path from tag to resource
 * ID, and convertBrIdToString maps property IDs to names. Unknown IDs give null or 0 instead of an
 * exception.
 */
package com.alnefen.archmage;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alnefen.archmage.databinding.ActivityLoginMainBindingImpl;
import com.alnefen.archmage.databinding.ActivityLoginRegisteBindingImpl;
import com.alnefen.archmage.databinding.ActivityLoginVerificationCodeBindingImpl;
import com.alnefen.archmage.databinding.ActivityRegisteSetPasswordBindingImpl;
import com.alnefen.archmage.databinding.ActivityRetrievePasswordBindingImpl;
import com.alnefen.archmage.databinding.ActivityRetrievePasswordVerificationCodeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>auto generated</p>
 *
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 must stay
   * free to mean "not one of these layouts"; each code must also be unique for the switch below.
   */
  private static final int LAYOUT_ACTIVITYLOGINMAIN = 1;

  private static final int LAYOUT_ACTIVITYLOGINREGISTE = 2;

  private static final int LAYOUT_ACTIVITYLOGINVERIFICATIONCODE = 3;

  private static final int LAYOUT_ACTIVITYREGISTESETPASSWORD = 4;

  private static final int LAYOUT_ACTIVITYRETRIEVEPASSWORD = 5;

  private static final int LAYOUT_ACTIVITYRETRIEVEPASSWORDVERIFICATIONCODE = 6;

  /**
   * The capacity of 6 matches the six entries put in the static block below; the table is filled
   * once when the class loads and is only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_main, LAYOUT_ACTIVITYLOGINMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_registe, LAYOUT_ACTIVITYLOGINREGISTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_verification_code, LAYOUT_ACTIVITYLOGINVERIFICATIONCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_registe_set_password, LAYOUT_ACTIVITYREGISTESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_retrieve_password, LAYOUT_ACTIVITYRETRIEVEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_retrieve_password_verification_code, LAYOUT_ACTIVITYRETRIEVEPASSWORDVERIFICATIONCODE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layout ID yields 0 here and goes straight to returning null; for example,
    // R.layout.activity_login_main yields 1 and reaches the first case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, and a known layout whose root has no tag is
      // treated as an error, not as a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOGINMAIN: {
          // The tag must equal this "layout/<name>_0" string exactly; a tag from another layout or
          // with another suffix is rejected, and the message includes the value received.
          if ("layout/activity_login_main_0".equals(tag)) {
            return new ActivityLoginMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINREGISTE: {
          if ("layout/activity_login_registe_0".equals(tag)) {
            return new ActivityLoginRegisteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_registe is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINVERIFICATIONCODE: {
          if ("layout/activity_login_verification_code_0".equals(tag)) {
            return new ActivityLoginVerificationCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_verification_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTESETPASSWORD: {
          if ("layout/activity_registe_set_password_0".equals(tag)) {
            return new ActivityRegisteSetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_registe_set_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRETRIEVEPASSWORD: {
          if ("layout/activity_retrieve_password_0".equals(tag)) {
            return new ActivityRetrievePasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_retrieve_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRETRIEVEPASSWORDVERIFICATIONCODE: {
          if ("layout/activity_retrieve_password_verification_code_0".equals(tag)) {
            return new ActivityRetrievePasswordVerificationCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_retrieve_password_verification_code is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // A null or empty array returns null before the lookup, so view[0] below is never read from an
    // empty array.
    if(view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. For these layouts the method then returns null
      // whether or not the ID was known, and it throws only for a known ID whose first view has no
      // tag.
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null is mapped to 0 before the lookup; HashMap would accept a null key, but none is stored.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing is guarded: an unknown tag gets null from the map, which becomes 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ID 0 is registered, and it gives "_all"; SparseArray.get returns null for any other ID.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Adds the mappers of the library base adapters and of the com.alnefen.base module.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.alnefen.base.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class: its static array is built the first time sKeys is touched, not when the
   * mapper itself loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings that getDataBinder checks, so both places must match
     * character for character; the values are the layout resource IDs.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_login_main_0", R.layout.activity_login_main);
      sKeys.put("layout/activity_login_registe_0", R.layout.activity_login_registe);
      sKeys.put("layout/activity_login_verification_code_0", R.layout.activity_login_verification_code);
      sKeys.put("layout/activity_registe_set_password_0", R.layout.activity_registe_set_password);
      sKeys.put("layout/activity_retrieve_password_0", R.layout.activity_retrieve_password);
      sKeys.put("layout/activity_retrieve_password_verification_code_0", R.layout.activity_retrieve_password_verification_code);
    }
  }
}
