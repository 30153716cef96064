/*
 * Checks the generated data-binding mapper, both through DataBindingUtil and directly. The first
 * test inflates every listed layout under AppTheme and binds it. It then checks the binding's
 * class name, that the binding is kept on the root, and the mapper's id lookup. The second test
 * covers unknown layouts and ids, mismatched or cleared tags, and an empty set of roots.
 */
package com.jalronor.contactlist;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/**
 * DataBinderMapperImpl, as DataBindingUtil reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {
    /**
     * Each name must be a field of R.layout, or getField throws and the test fails.
     */
    private static final String[] LAYOUTS = {"activity_call_blocker", "activity_contact_image", "activity_dialer",
            "activity_login", "activity_main", "activity_miss_call_alert_floating", "activity_search_number",
            "activity_voice_message_player", "ad_layout", "content_call_blocker", "content_call_info_floating",
            "content_dialer", "content_login", "content_main", "content_missed_call_info_floating",
            "content_search_number", "content_voice_message_player", "footer_view", "fragment_fragment1",
            "fragment_fragment3", "number_pad", "row_call_log_list", "row_contact_list"};

    private static View inflate(int layoutId) {
        // The theme wrapper lets theme attributes in the layouts resolve during inflation; with a
        // null parent, no container layout params apply.
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)).inflate(layoutId, null);
    }

    @Test
    public void eachLayoutGetsItsBinding() throws ReflectiveOperationException {
        for (String layout : LAYOUTS) {
            int layoutId = R.layout.class.getField(layout).getInt(null);
            View root = inflate(layoutId);
            ViewDataBinding binding = DataBindingUtil.bind(root);
            StringBuilder name = new StringBuilder();
            // Builds the expected class prefix from the snake_case name, e.g. content_dialer gives
            // ContentDialer, so ContentDialerBindingImpl is expected.
            for (String part : layout.split("_")) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
            assertEquals(name + "BindingImpl", binding.getClass().getSimpleName());
            assertSame(binding, DataBindingUtil.getBinding(root));
            // The mapper keys layouts by their tag form, "layout/<name>_0".
            assertEquals(layoutId, new DataBinderMapperImpl().getLayoutId("layout/" + layout + "_0"));
        }
    }

    @Test
    public void unknownLayoutsAndWrongTags() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = inflate(R.layout.footer_view);
        assertNull(mapper.getDataBinder(null, view, R.layout.abc_action_menu_item_layout));
        assertEquals(0, mapper.getLayoutId("footer_view"));
        assertEquals(0, mapper.getLayoutId(null));
        assertEquals("_all", mapper.convertBrIdToString(BR._all));
        assertNull(mapper.convertBrIdToString(1));

        // Asking for number_pad's binder on a view tagged for footer_view must throw
        // IllegalArgumentException; once the tag is cleared, a RuntimeException is expected.
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, view, R.layout.number_pad));
        view.setTag(null);
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, view, R.layout.footer_view));
        // An empty array of roots yields null rather than an exception.
        assertNull(mapper.getDataBinder(null, new View[0], R.layout.footer_view));
    }
}
