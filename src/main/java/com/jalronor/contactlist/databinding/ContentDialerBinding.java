/*
 * Holds the dialer screen's views, each found once by id under the root when the binding is built.
 * They are a number field with its keypad buttons and delete controls, a floating dial button, the
 * call log list, and a card with fields and buttons for saving a number with a name and email.
 * After construction no field is looked up again.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.jalronor.contactlist.R;

/**
 * Binding of layout/content_dialer: its views, looked up by id.
 */
public abstract class ContentDialerBinding extends StaticLayoutBinding {
    /**
     * The layout content_search_number also has an id named etNumber. This causes no clash,
     * because each binding searches only under its own root.
     */
    public final EditText etNumber;
    public final LinearLayout llNumberpadHolder;
    /**
     * Fifteen keypad buttons follow, one through zero, then star, hash, minus, dot and done; each
     * must match a Button in the layout.
     */
    public final Button btOne;
    public final Button btTwo;
    public final Button btThree;
    public final Button btFour;
    public final Button btFive;
    public final Button btSix;
    public final Button btSeven;
    public final Button btEight;
    public final Button btNine;
    public final Button btZero;
    public final Button btStar;
    public final Button btHash;
    public final Button btMinus;
    public final Button btDot;
    public final Button btDone;
    public final LinearLayout llDelete;
    public final ImageButton ibDelete;
    public final FloatingActionButton fabDial;
    /**
     * The list that DialerAdapter fills, one row for each entry of its parallel lists.
     */
    public final ListView lvCallLog;
    /**
     * The save fields below are found from the root, not from this card, so they are reachable
     * whatever the card's visibility.
     */
    public final CardView cvSaveNumberHolder;
    public final EditText etSaveNumber;
    public final EditText etName;
    public final EditText etEmail;
    public final Button btSave;
    public final Button btCancel;

    /**
     * Every lookup runs once here, which is why the fields can be final. A view added to the
     * layout needs both a field and a line here, and a view whose class does not match its field's
     * type throws ClassCastException on assignment.
     */
    protected ContentDialerBinding(DataBindingComponent component, View root) {
        super(component, root);
        etNumber = root.findViewById(R.id.etNumber);
        llNumberpadHolder = root.findViewById(R.id.llNumberpadHolder);
        btOne = root.findViewById(R.id.btOne);
        btTwo = root.findViewById(R.id.btTwo);
        btThree = root.findViewById(R.id.btThree);
        btFour = root.findViewById(R.id.btFour);
        btFive = root.findViewById(R.id.btFive);
        btSix = root.findViewById(R.id.btSix);
        btSeven = root.findViewById(R.id.btSeven);
        btEight = root.findViewById(R.id.btEight);
        btNine = root.findViewById(R.id.btNine);
        btZero = root.findViewById(R.id.btZero);
        btStar = root.findViewById(R.id.btStar);
        btHash = root.findViewById(R.id.btHash);
        btMinus = root.findViewById(R.id.btMinus);
        btDot = root.findViewById(R.id.btDot);
        btDone = root.findViewById(R.id.btDone);
        llDelete = root.findViewById(R.id.llDelete);
        ibDelete = root.findViewById(R.id.ibDelete);
        fabDial = root.findViewById(R.id.fabDial);
        lvCallLog = root.findViewById(R.id.lvCallLog);
        cvSaveNumberHolder = root.findViewById(R.id.cvSaveNumberHolder);
        etSaveNumber = root.findViewById(R.id.etSaveNumber);
        etName = root.findViewById(R.id.etName);
        etEmail = root.findViewById(R.id.etEmail);
        btSave = root.findViewById(R.id.btSave);
        btCancel = root.findViewById(R.id.btCancel);
    }
}
