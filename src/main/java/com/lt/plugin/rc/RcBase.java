/*
 * Base activity for the Rong chat screens. A subclass supplies a layout and, optionally, a title
 * resource. onCreate then inflates the layout, turns its toolbar into the action bar with a tinted
 * back arrow, applies dark status-bar text when a resource flag asks for it, and picks a title.
 * Pressing home finishes the activity.
 */
package com.lt.plugin.rc;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.lt.plugin.ActivityBase;
import com.lt.plugin.Utils;

public abstract class RcBase extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain R.id.toolbar, which is looked up and made the action bar right
        // after.
        setContentView(this.getLayoutId());

        //initialize your UI
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            // The back icon is tinted with colorTextPrimary using SRC_ATOP; if the drawable cannot
            // be loaded, the default indicator stays.
            Drawable arrowDrawable = ContextCompat.getDrawable(this, R.drawable.rc_back_icon);
            if (arrowDrawable != null) {
                arrowDrawable.setColorFilter(ContextCompat.getColor(this, R.color.colorTextPrimary), PorterDuff.Mode.SRC_ATOP);
                getSupportActionBar().setHomeAsUpIndicator(arrowDrawable);
            }
        }
        if (getResources().getBoolean(R.bool.statusBarDarkText)) {
            Utils.setStatusBarDarkText(this, true);
        }

        // A "title" query parameter on the intent data wins; for example, data ending in
        // "?title=Chat" shows "Chat". Otherwise a positive title resource is used, and if neither
        // exists the title is left unchanged.
        String title = null;
        if (getIntent() != null && getIntent().getData() != null) {
            title = getIntent().getData().getQueryParameter("title");
        }
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            int titleResId = getTitleResId();
            if (titleResId > 0) {
                setTitle(titleResId);
            }
        }
    }

    /**
     * 0 means the subclass has no title resource, so onCreate skips setTitle.
     */
    protected int getTitleResId() {
        return 0;
    }

    protected abstract int getLayoutId();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false for every module id and scene, so Rc.init skips its pre-init hook when called
     * with one of these activities.
     */
    @Override
    public boolean inX(int moduleId, boolean scene) {
        return false;
    }
}
