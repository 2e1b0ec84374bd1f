/*
 * Lists the titles of one string array and, on a tap, loads by reflection the class named at the
 * same position of a parallel array. Activities start through ActivityStarter, and any other class
 * is instantiated and its runIntent(Context) invoked. The MivorioActivity hooks below supply the
 * layout and the toolbar and analytics answers.
 */
package com.mivorio.dev5592.app274057;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Home screen: lists the entries of R.array.activity_000_titles and opens the class that
 * R.array.activity_000_classes names at the same position.
 */
public class Activity000 extends MivorioActivity implements AdapterView.OnItemClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // super.onCreate runs MivorioActivity's setup, which calls setContentView() with
        // R.layout.activity_000, so the list already exists here.
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.activity_000_titles)));
        list.setOnItemClickListener(this);
    }

    /**
     * An activity is started; any other class is created and its runIntent(Context) is called.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes both arrays, so the titles and classes arrays must keep the same length
        // and order.
        String className = getResources().getStringArray(R.array.activity_000_classes)[position];
        try {
            Class<?> entryClass = Class.forName(className);
            if (Activity.class.isAssignableFrom(entryClass)) {
                ActivityStarter.start(this, new Intent(this, entryClass));
            } else {
                // This path needs a public no-argument constructor and a public
                // runIntent(Context), and any reflection failure lands in the catch below.
                entryClass.getMethod("runIntent", Context.class).invoke(entryClass.newInstance(), this);
            }
        } catch (Exception e) {
            // A failed open is only logged, so the tap does nothing visible.
            Log.e("Activity000", "Cannot open " + className, e);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_000);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Home";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
