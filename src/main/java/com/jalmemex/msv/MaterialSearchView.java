/*
 * Builds its whole layout in code: a single-line text field filling the frame, with a close button
 * of fixed width laid over the field's end, and the frame starting out hidden. Every event reads
 * the listener at the moment it fires, so text changes, the search key, showing and closing all
 * reach whichever listener was set last, and are dropped while none is set. setMenuItem routes a
 * menu tap to showSearch, and the close button routes to closeSearch. Because closeSearch empties
 * the text before hiding, the listener hears an empty query before it hears that the bar closed.
 */
package com.jalmemex.msv;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * A search bar laid over the toolbar. It stays hidden until its menu item is tapped, then passes
 * the typed text and the search key to an OnSearchViewListener. The close button clears and hides
 * it.
 */
public class MaterialSearchView extends FrameLayout {
    /**
     * Created once in the constructor; the watcher and the editor listener below read mListener
     * only when an event fires, so a listener set after construction still gets every later event.
     */
    private final EditText mSearchText;
    private OnSearchViewListener mListener;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background given through XML attributes is kept; only when there is none does the bar
        // get a white fill, so whatever lies under it does not show through.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        mSearchText = new EditText(context);
        mSearchText.setSingleLine(true);
        mSearchText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Makes the keyboard show a search key, whose action id is the one the editor listener
        // below checks for.
        mSearchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchText.setHint(android.R.string.search_go);
        mSearchText.setBackground(null);
        mSearchText.setGravity(Gravity.CENTER_VERTICAL);
        ImageButton closeButton = new ImageButton(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setBackground(null);
        // Leaves room at the end of the text for the close button.
        int closeWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
        // Only the right padding changes. At density 2.0, 48 dp becomes 96 px, which is also the
        // close button's layout width, so the text stops before the button.
        mSearchText.setPadding(mSearchText.getPaddingLeft(), mSearchText.getPaddingTop(),
                closeWidth, mSearchText.getPaddingBottom());
        // The field is added first, so the button, added after it, is drawn on top of it.
        addView(mSearchText, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
        addView(closeButton, new LayoutParams(closeWidth, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));

        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on every edit, including the setText("") in closeSearch.
                if (mListener != null) {
                    mListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The listener's result is returned, so true consumes the search key; any other
                // action, or no listener, returns false and the editor does its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && mListener != null) {
                    return mListener.onQueryTextSubmit(v.getText().toString());
                }
                return false;
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });

        // The bar stays hidden until showSearch.
        setVisibility(GONE);
    }

    public void setOnSearchViewListener(OnSearchViewListener listener) {
        // Replaces any earlier listener; passing null is allowed, and events are then ignored.
        mListener = listener;
    }

    /** Tapping the item opens the search bar. */
    public void setMenuItem(MenuItem item) {
        // Replaces any click listener the item had. Returning true consumes the tap, so it is not
        // passed on to the menu's usual handling.
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                showSearch();
                return true;
            }
        });
    }

    /** Shows the bar, focuses the text field with the keyboard up, and tells the listener. */
    public void showSearch() {
        setVisibility(VISIBLE);
        // Focus comes first because showSoftInput acts on the focused view; SHOW_IMPLICIT is only
        // a request, which the system may decline.
        mSearchText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mSearchText, InputMethodManager.SHOW_IMPLICIT);
        if (mListener != null) {
            mListener.onSearchViewShown();
        }
    }

    /**
     * Clears the text (so the listener hears an empty query), hides the keyboard and the bar, and
     * tells the listener.
     */
    public void closeSearch() {
        // Clearing the text fires onTextChanged, so the listener's last query is "" before it is
        // told the bar closed.
        mSearchText.setText("");
        mSearchText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field's window token names the window whose keyboard is hidden; flags 0 adds no
        // extra condition.
        imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
        setVisibility(GONE);
        if (mListener != null) {
            mListener.onSearchViewClosed();
        }
    }
}
