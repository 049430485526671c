/*
 * Shows the launcher list of four section titles and opens the matching screen on a tap. onCreate
 * builds the list from string resources in a fixed order, and the first three entries line up with
 * GALLERIES. That lets a row's position double as an index into that array, and the last row falls
 * through to the email action. The remaining overrides answer MivorioActivity's hooks: analytics
 * title and type, no custom window color, no detail style, no Up target, and a visible toolbar.
 */
package com.mivorio.dev736739.app830900;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: lists the app's sections by their titles and opens the tapped one.
 */
public class MainActivity extends MivorioActivity implements AdapterView.OnItemClickListener {

    /**
     * The order must match the first three titles in onCreate, or a tap opens the wrong screen.
     */
    private static final Class<?>[] GALLERIES = {Gallery161107.class, Gallery199134.class, Gallery199138.class};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] sections = {
                getString(R.string.Gallery161107_activity_title),
                getString(R.string.Gallery199134_activity_title),
                getString(R.string.Gallery199138_activity_title),
                getString(R.string.Email28290_activity_title)};
        ListView list = findViewById(R.id.sections);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, sections));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 2 start a gallery, e.g. position 1 starts Gallery199134. Position 3, the
        // email row, is the only one past the array.
        if (position < GALLERIES.length) {
            ActivityLauncher.start(this, new Intent(this, GALLERIES[position]));
        } else {
            new Email28290().runIntent(this);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Launcher";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // An empty array leaves nothing for Up to open, which agrees with isParentReachable
        // returning false.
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

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main);
    }
}
