/*
 * Base activity whose onCreate drives each subclass through fixed hooks. It applies the detail
 * theme overlay, runs super.onCreate and calls the subclass's setContentView(), then shows Up when
 * the toolbar is enabled and the subclass reports its parent as reachable. The Up item is answered
 * with NavUtils, and the analytics, window colour and parent-name answers are left to subclasses.
 */
package com.mivorio.dev5592.app274057;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of every screen: applies the detail theme overrides, sets the screen's content and shows
 * Up when the parent screen lists this one.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme overrides must be in place before any view is inflated.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // Subclasses set their layout here, so their own onCreate can look up views right after
        // super.onCreate.
        setContentView();

        ActionBar actionBar = getSupportActionBar();
        if (isToolbarEnabled() && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Goes to the parent activity declared in the manifest.
            NavUtils.navigateUpFromSameTask(this);
            // Returning true consumes the Up item, and every other item goes to AppCompatActivity.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int resId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(resId);
        }
    }

    protected int getDetailOverridesResId() {
        // This is the default overlay for detail screens, and subclasses override it to pick
        // another style.
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /** Called when ads arrive after the screen was created. */
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /**
     * An activity can go up when its parent screen lists its class name.
     */
    static class ParentChecker {
        boolean isReachable(MivorioActivity activity, String style) {
            // Checks whether the activity's own getParentClassNamesArray contains its fully
            // qualified class name. Activity000 returns an empty array, so the check is false for
            // it.
            return Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getName());
        }
    }
}
