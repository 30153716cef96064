/*
 * Holds the main screen's views, each found once by id under the root when the binding is built,
 * so later reads do no lookup. If an id is missing from the layout, findViewById leaves that field
 * null.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import com.jalronor.contactlist.R;

/**
 * Binding of layout/activity_main: its views, looked up by id, and its included layouts as bindings.
 */
public abstract class ActivityMainBinding extends StaticLayoutBinding {
    public final Toolbar toolbar;
    public final EditText etSearch;
    public final Button btSearchNumber;
    public final ContentMainBinding contentMain;

    protected ActivityMainBinding(DataBindingComponent component, View root) {
        super(component, root);
        toolbar = root.findViewById(R.id.toolbar);
        etSearch = root.findViewById(R.id.etSearch);
        btSearchNumber = root.findViewById(R.id.btSearchNumber);
        // The included frame gets its own binding, built from its root view with the same
        // component; MainActivity uses that root's id as the fragment container.
        contentMain = DataBindingUtil.bind(root.findViewById(R.id.contentMain), component);
    }
}
