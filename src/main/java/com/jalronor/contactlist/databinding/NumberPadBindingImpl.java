/*
 * Plain binding whose constructor tags the root so the view leads back to this binding.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class NumberPadBindingImpl extends StaticLayoutBinding {
    public NumberPadBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
