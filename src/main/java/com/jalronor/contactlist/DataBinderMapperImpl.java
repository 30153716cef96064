/*
 * Turns a layout resource id plus an inflated root view into the matching binding object for 23
 * known layouts, and maps between layout ids, tag strings and binding ids. Each lookup in
 * getDataBinder takes two steps. First, INTERNAL_LAYOUT_ID_LOOKUP turns the R.layout id into a
 * local number 1..23. Then a switch checks the root view's tag against the expected
 * "layout/<name>_0" string before constructing the binding. getLayoutId runs the opposite
 * direction through InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup. The
 * constants, the static table, the switch cases and the tag map must all list the same layouts,
 * since only matching entries tie them together.
 */
package com.jalronor.contactlist;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.jalronor.contactlist.databinding.ActivityCallBlockerBindingImpl;
import com.jalronor.contactlist.databinding.ActivityContactImageBindingImpl;
import com.jalronor.contactlist.databinding.ActivityDialerBindingImpl;
import com.jalronor.contactlist.databinding.ActivityLoginBindingImpl;
import com.jalronor.contactlist.databinding.ActivityMainBindingImpl;
import com.jalronor.contactlist.databinding.ActivityMissCallAlertFloatingBindingImpl;
import com.jalronor.contactlist.databinding.ActivitySearchNumberBindingImpl;
import com.jalronor.contactlist.databinding.ActivityVoiceMessagePlayerBindingImpl;
import com.jalronor.contactlist.databinding.AdLayoutBindingImpl;
import com.jalronor.contactlist.databinding.ContentCallBlockerBindingImpl;
import com.jalronor.contactlist.databinding.ContentCallInfoFloatingBindingImpl;
import com.jalronor.contactlist.databinding.ContentDialerBindingImpl;
import com.jalronor.contactlist.databinding.ContentLoginBindingImpl;
import com.jalronor.contactlist.databinding.ContentMainBindingImpl;
import com.jalronor.contactlist.databinding.ContentMissedCallInfoFloatingBindingImpl;
import com.jalronor.contactlist.databinding.ContentSearchNumberBindingImpl;
import com.jalronor.contactlist.databinding.ContentVoiceMessagePlayerBindingImpl;
import com.jalronor.contactlist.databinding.FooterViewBindingImpl;
import com.jalronor.contactlist.databinding.FragmentFragment1BindingImpl;
import com.jalronor.contactlist.databinding.FragmentFragment3BindingImpl;
import com.jalronor.contactlist.databinding.NumberPadBindingImpl;
import com.jalronor.contactlist.databinding.RowCallLogListBindingImpl;
import com.jalronor.contactlist.databinding.RowContactListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this package's layouts to their binding classes; collectDependencies names one further
 * mapper alongside it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 upward with no gaps. 0 stays free because SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder reads 0 as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYCALLBLOCKER = 1;

  private static final int LAYOUT_ACTIVITYCONTACTIMAGE = 2;

  private static final int LAYOUT_ACTIVITYDIALER = 3;

  private static final int LAYOUT_ACTIVITYLOGIN = 4;

  private static final int LAYOUT_ACTIVITYMAIN = 5;

  private static final int LAYOUT_ACTIVITYMISSCALLALERTFLOATING = 6;

  private static final int LAYOUT_ACTIVITYSEARCHNUMBER = 7;

  private static final int LAYOUT_ACTIVITYVOICEMESSAGEPLAYER = 8;

  private static final int LAYOUT_ADLAYOUT = 9;

  private static final int LAYOUT_CONTENTCALLBLOCKER = 10;

  private static final int LAYOUT_CONTENTCALLINFOFLOATING = 11;

  private static final int LAYOUT_CONTENTDIALER = 12;

  private static final int LAYOUT_CONTENTLOGIN = 13;

  private static final int LAYOUT_CONTENTMAIN = 14;

  private static final int LAYOUT_CONTENTMISSEDCALLINFOFLOATING = 15;

  private static final int LAYOUT_CONTENTSEARCHNUMBER = 16;

  private static final int LAYOUT_CONTENTVOICEMESSAGEPLAYER = 17;

  private static final int LAYOUT_FOOTERVIEW = 18;

  private static final int LAYOUT_FRAGMENTFRAGMENT1 = 19;

  private static final int LAYOUT_FRAGMENTFRAGMENT3 = 20;

  private static final int LAYOUT_NUMBERPAD = 21;

  private static final int LAYOUT_ROWCALLLOGLIST = 22;

  /**
   * The highest local number, 23, equals the count of layouts and the initial capacity given to
   * both lookup tables. A new layout would take 24 and need an entry in each table and a case in
   * the switch.
   */
  private static final int LAYOUT_ROWCONTACTLIST = 23;

  /**
   * Maps each R.layout id, whose value comes from the resource build, to the compact local number
   * that the switch in getDataBinder branches on. It is filled once, when the class is
   * initialized.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    // Every put here pairs with one case in the switch and one tag in InnerLayoutIdLookup. A
    // layout left out here makes getDataBinder return null for it even though its case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_call_blocker, LAYOUT_ACTIVITYCALLBLOCKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_contact_image, LAYOUT_ACTIVITYCONTACTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dialer, LAYOUT_ACTIVITYDIALER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_miss_call_alert_floating, LAYOUT_ACTIVITYMISSCALLALERTFLOATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_number, LAYOUT_ACTIVITYSEARCHNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_voice_message_player, LAYOUT_ACTIVITYVOICEMESSAGEPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ad_layout, LAYOUT_ADLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_call_blocker, LAYOUT_CONTENTCALLBLOCKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_call_info_floating, LAYOUT_CONTENTCALLINFOFLOATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_dialer, LAYOUT_CONTENTDIALER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_login, LAYOUT_CONTENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_main, LAYOUT_CONTENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_missed_call_info_floating, LAYOUT_CONTENTMISSEDCALLINFOFLOATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_search_number, LAYOUT_CONTENTSEARCHNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_voice_message_player, LAYOUT_CONTENTVOICEMESSAGEPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.footer_view, LAYOUT_FOOTERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fragment1, LAYOUT_FRAGMENTFRAGMENT1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fragment3, LAYOUT_FRAGMENTFRAGMENT3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.number_pad, LAYOUT_NUMBERPAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_call_log_list, LAYOUT_ROWCALLLOGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_contact_list, LAYOUT_ROWCONTACTLIST);
  }

  /**
   * Builds the binding for a single-root layout. A known layout id with a correctly tagged root
   * view yields a new binding. An id not in the table yields null. A known layout whose root has a
   * missing or wrong tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that is not in the table comes back as 0, for example an id from another package's
    // resources.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only known layouts reach the tag check, so a view without a tag is an error only when its
    // layout belongs to this table.
    if(localizedLayoutId > 0) {
      // The root view's tag must name the same layout as layoutId. Comparing the two stops a view
      // from being wrapped by another layout's binding class.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Worked case: R.layout.activity_dialer maps to 3. The LAYOUT_ACTIVITYDIALER case expects
      // the tag "layout/activity_dialer_0", and a matching view returns a new
      // ActivityDialerBindingImpl. A tag such as "layout/content_dialer_0" instead throws
      // IllegalArgumentException naming activity_dialer.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCALLBLOCKER: {
          // The constant string is the receiver of equals, so a tag of any type is compared
          // without a cast and a non-String tag simply fails the match.
          if("layout/activity_call_blocker_0".equals(tag)) {
            return new ActivityCallBlockerBindingImpl(component, view);
          }
          // Each case ends in a return or a throw, so no case falls through into the next one.
          throw new IllegalArgumentException("The tag for activity_call_blocker is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACTIMAGE: {
          if("layout/activity_contact_image_0".equals(tag)) {
            return new ActivityContactImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDIALER: {
          if("layout/activity_dialer_0".equals(tag)) {
            return new ActivityDialerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dialer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMISSCALLALERTFLOATING: {
          if("layout/activity_miss_call_alert_floating_0".equals(tag)) {
            return new ActivityMissCallAlertFloatingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_miss_call_alert_floating is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHNUMBER: {
          if("layout/activity_search_number_0".equals(tag)) {
            return new ActivitySearchNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_number is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVOICEMESSAGEPLAYER: {
          if("layout/activity_voice_message_player_0".equals(tag)) {
            return new ActivityVoiceMessagePlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_voice_message_player is invalid. Received: " + tag);
        }
        case  LAYOUT_ADLAYOUT: {
          if("layout/ad_layout_0".equals(tag)) {
            return new AdLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ad_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTCALLBLOCKER: {
          if("layout/content_call_blocker_0".equals(tag)) {
            return new ContentCallBlockerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_call_blocker is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTCALLINFOFLOATING: {
          if("layout/content_call_info_floating_0".equals(tag)) {
            return new ContentCallInfoFloatingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_call_info_floating is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTDIALER: {
          if("layout/content_dialer_0".equals(tag)) {
            return new ContentDialerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_dialer is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTLOGIN: {
          if("layout/content_login_0".equals(tag)) {
            return new ContentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_login is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTMAIN: {
          if("layout/content_main_0".equals(tag)) {
            return new ContentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_main is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTMISSEDCALLINFOFLOATING: {
          if("layout/content_missed_call_info_floating_0".equals(tag)) {
            return new ContentMissedCallInfoFloatingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_missed_call_info_floating is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTSEARCHNUMBER: {
          if("layout/content_search_number_0".equals(tag)) {
            return new ContentSearchNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_search_number is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTVOICEMESSAGEPLAYER: {
          if("layout/content_voice_message_player_0".equals(tag)) {
            return new ContentVoiceMessagePlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_voice_message_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FOOTERVIEW: {
          if("layout/footer_view_0".equals(tag)) {
            return new FooterViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for footer_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFRAGMENT1: {
          if("layout/fragment_fragment1_0".equals(tag)) {
            return new FragmentFragment1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fragment1 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFRAGMENT3: {
          if("layout/fragment_fragment3_0".equals(tag)) {
            return new FragmentFragment3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fragment3 is invalid. Received: " + tag);
        }
        case  LAYOUT_NUMBERPAD: {
          if("layout/number_pad_0".equals(tag)) {
            return new NumberPadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for number_pad is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWCALLLOGLIST: {
          if("layout/row_call_log_list_0".equals(tag)) {
            return new RowCallLogListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_call_log_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWCONTACTLIST: {
          if("layout/row_contact_list_0".equals(tag)) {
            return new RowContactListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_contact_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP. Every known id either
    // returns a binding or throws inside the switch.
    return null;
  }

  /**
   * Array form of getDataBinder. For every input this version returns null, after first checking
   * that a known layout's first view carries a tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which keeps views[0] below in range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. A missing tag throws RuntimeException, as in the
      // single-view form.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout gets a binding from this overload, including known ones with a valid tag.
    return null;
  }

  /**
   * Looks up a root-view tag string and returns its R.layout id. For example,
   * "layout/number_pad_0" gives R.layout.number_pad. A null tag, or one not in the table, gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early on null gives 0 without touching InnerLayoutIdLookup, so its static
    // initializer is not run for a null tag.
    if (tag == null) {
      return 0;
    }
    // The first access here runs InnerLayoutIdLookup's static initializer, so the string table is
    // built only when a tag lookup is first needed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives a null Integer, and unboxing it would throw NullPointerException. The
    // explicit test maps that miss to 0 instead.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding id back into its name: 0 gives "_all", matching BR._all. Any other id gives
   * null, because SparseArray.get returns null for an absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Each call builds a new one-element list holding a new instance of the mapper from
   * com.android.databinding.library.baseAdapters, so callers get that mapper alongside this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class for the binding id names. Java initializes it on the first read of sKeys, which
   * happens in convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Must stay in step with BR, whose only id is _all = 0.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder class for the tag-to-layout map, the inverse of the tag checks in getDataBinder's
   * switch. It is built on first use by getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(23);

    static {
      // Keys must be spelled exactly like the tag strings the switch compares against. Otherwise
      // getLayoutId could return a layout whose binding then rejects that same tag.
      sKeys.put("layout/activity_call_blocker_0", R.layout.activity_call_blocker);
      sKeys.put("layout/activity_contact_image_0", R.layout.activity_contact_image);
      sKeys.put("layout/activity_dialer_0", R.layout.activity_dialer);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_miss_call_alert_floating_0", R.layout.activity_miss_call_alert_floating);
      sKeys.put("layout/activity_search_number_0", R.layout.activity_search_number);
      sKeys.put("layout/activity_voice_message_player_0", R.layout.activity_voice_message_player);
      sKeys.put("layout/ad_layout_0", R.layout.ad_layout);
      sKeys.put("layout/content_call_blocker_0", R.layout.content_call_blocker);
      sKeys.put("layout/content_call_info_floating_0", R.layout.content_call_info_floating);
      sKeys.put("layout/content_dialer_0", R.layout.content_dialer);
      sKeys.put("layout/content_login_0", R.layout.content_login);
      sKeys.put("layout/content_main_0", R.layout.content_main);
      sKeys.put("layout/content_missed_call_info_floating_0", R.layout.content_missed_call_info_floating);
      sKeys.put("layout/content_search_number_0", R.layout.content_search_number);
      sKeys.put("layout/content_voice_message_player_0", R.layout.content_voice_message_player);
      sKeys.put("layout/footer_view_0", R.layout.footer_view);
      sKeys.put("layout/fragment_fragment1_0", R.layout.fragment_fragment1);
      sKeys.put("layout/fragment_fragment3_0", R.layout.fragment_fragment3);
      sKeys.put("layout/number_pad_0", R.layout.number_pad);
      sKeys.put("layout/row_call_log_list_0", R.layout.row_call_log_list);
      sKeys.put("layout/row_contact_list_0", R.layout.row_contact_list);
    }
  }
}
