/*
 * Collects every activity that answers the MAIN/LAUNCHER intent, wraps each one in AppInfo and
 * sorts them with ByNameComparator before showing them in a list. The caller's "application" extra
 * is sent back unchanged in every result, so the caller can tell which slot the answer is for. A
 * list click and the Delete button both set RESULT_OK and finish at once; only the extras of the
 * result differ.
 */
package com.mivetec.tv.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivetec.tv.AppInfo;
import com.mivetec.tv.ByNameComparator;
import com.mivetec.tv.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the launchable apps by name. Picking one returns its package for the slot "application";
 * with "show_delete" a Delete button returns "delete" instead. "view_type" 0 picks an app to
 * launch, 1 an app for a tile.
 */
public class ApplicationList extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * The slot number from the calling intent, 0 when the extra is absent.
     */
    private int application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_list);
        final Intent intent = getIntent();
        application = intent.getIntExtra("application", 0);
        // Only the title depends on view_type; any value other than 0 gives the second title.
        setTitle(intent.getIntExtra("view_type", 0) == 0 ? "Applications" : "Choose an application");

        final View deleteButton = findViewById(R.id.delete);
        // GONE rather than INVISIBLE, so the hidden button takes no room; the listener is attached
        // either way.
        deleteButton.setVisibility(intent.getBooleanExtra("show_delete", false) ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(this);

        final PackageManager pm = getPackageManager();
        final Intent launchable = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final List<AppInfo> apps = new ArrayList<>();
        // Flags 0 returns one entry per launchable activity, so a package with two launcher
        // activities appears twice.
        for (ResolveInfo ri : pm.queryIntentActivities(launchable, 0)) {
            apps.add(new AppInfo(pm, ri));
        }
        Collections.sort(apps, new ByNameComparator());

        final ListView list = (ListView) findViewById(R.id.list);
        // The base adapter's row is the TextView of simple_list_item_1; getView replaces the
        // toString text with the label and puts the icon on the left at its intrinsic size.
        list.setAdapter(new ArrayAdapter<AppInfo>(this, android.R.layout.simple_list_item_1, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final TextView row = (TextView) super.getView(position, convertView, parent);
                final AppInfo app = getItem(position);
                row.setText(app.getLabel());
                row.setCompoundDrawablesWithIntrinsicBounds(app.getIcon(), null, null, null);
                return row;
            }
        });
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final AppInfo app = (AppInfo) parent.getItemAtPosition(position);
        // Returns only the package name, not the activity that was picked.
        setResult(RESULT_OK, new Intent().putExtra("application", application).putExtra("package_name", app.getPackageName()));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Sets "delete" true and no "package_name"; the caller has to tell the two kinds of result
        // apart by these extras.
        setResult(RESULT_OK, new Intent().putExtra("application", application).putExtra("delete", true));
        finish();
    }
}
