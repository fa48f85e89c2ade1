package com.jalmemex.msv;

/**
 * Callbacks from a MaterialSearchView: opened, closed, the text changed, and the search key
 * pressed.
 */
public interface OnSearchViewListener {
    void onSearchViewShown();

    void onSearchViewClosed();

    void onQueryTextChange(String newText);

    boolean onQueryTextSubmit(String query);
}
