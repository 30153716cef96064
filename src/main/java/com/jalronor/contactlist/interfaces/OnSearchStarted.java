package com.jalronor.contactlist.interfaces;

/**
 * Told about the search box of MainActivity's toolbar.
 */
public interface OnSearchStarted {
    void onKeyboardClose();

    void onSearchQueryTextChange(String searchText);
}
