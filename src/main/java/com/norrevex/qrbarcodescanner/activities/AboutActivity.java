/*
 * Fills the about screen from the app's own package data. onCreate sets the layout, puts a toolbar
 * with an Up arrow in the action bar, and writes the app name and the installed versionName into
 * two text views. onOptionsItemSelected makes that Up arrow act like the Back key.
 */
package com.norrevex.qrbarcodescanner.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.norrevex.qrbarcodescanner.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        // Show the Up button in the action bar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Makes this toolbar the action bar, so the bar returned by getSupportActionBar below is
        // the one that gets the Up flag.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setTitle("About");

        // Starts empty, so if the lookup throws, the detail line reads "Version " with nothing
        // after it.
        String version = "";
        try
        {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Our own package is always installed.
        }

        ((TextView) findViewById(R.id.textViewTitle)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.textViewDetail)).setText("Version " + version);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // android.R.id.home is the id the framework gives the Up arrow; every other item goes to
        // the superclass.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
