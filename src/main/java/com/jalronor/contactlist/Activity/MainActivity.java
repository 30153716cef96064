/*
 * Shows the main screen through data binding and places a Fragment1 in the included content frame.
 * The toolbar's search box is wired to that fragment: every text change is passed on as a query,
 * and any editor action hides the keyboard and tells the fragment. A button opens
 * SearchNumberActivity. The fragment is reached through a static field, which is the one the
 * listeners read when they fire.
 */
package com.jalronor.contactlist.Activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.jalronor.contactlist.R;
import com.jalronor.contactlist.databinding.ActivityMainBinding;
import com.jalronor.contactlist.fragments.Fragment1;

/**
 * The launcher: the call log and dialer of Fragment1, searched from the toolbar's box, and the
 * way to the number lookup.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static, so the field outlives this activity instance; the search listeners below call
     * whatever fragment it holds when they fire.
     */
    public static Fragment1 fragment1;
    private ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates activity_main and makes it the content view; the binding returned gives the
        // toolbar, the search box and the included content frame.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        setSupportActionBar(binding.toolbar);
        // Only on a first start; after a recreate, the fragment manager restores the fragment it
        // already held in the container.
        if (savedInstanceState == null) {
            fragment1 = new Fragment1();
            // The container is the root view of the included content_main, found through its own
            // binding's id.
            getSupportFragmentManager().beginTransaction().replace(binding.contentMain.getRoot().getId(), fragment1).commit();
        }
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, so the fragment receives the whole current text once per
                // keystroke, not just the change.
                fragment1.onSearchQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The keyboard's search key closes it.
        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                fragment1.onKeyboardClose();
                // Returning true marks the action as handled, so the default behaviour of the key
                // does not also run.
                return true;
            }
        });
        binding.btSearchNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, SearchNumberActivity.class));
            }
        });
    }
}
