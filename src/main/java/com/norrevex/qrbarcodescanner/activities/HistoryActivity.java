/*
 * Shows the saved scan history in one RecyclerView. onCreate opens the database through DBAdapter
 * when needed, then updateRecyclerView loads every row and picks one of two adapters: a history
 * adapter, or a no-data adapter with a single placeholder row when the list is empty. Both
 * adapters call back into this activity. A history row opens showHistoryDialog, and the
 * placeholder row finishes the activity. The list is built once in onCreate and is not reloaded
 * later in this class.
 */
package com.norrevex.qrbarcodescanner.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.norrevex.qrbarcodescanner.R;
import com.norrevex.qrbarcodescanner.adapters.HistoryRecyclerViewAdapter;
import com.norrevex.qrbarcodescanner.adapters.NoDataRecyclerViewAdapter;
import com.norrevex.qrbarcodescanner.callbacks.HistoryRecyclerViewCallbacks;
import com.norrevex.qrbarcodescanner.callbacks.NoDataRecyclerViewCallbacks;
import com.norrevex.qrbarcodescanner.data.DBAdapter;
import com.norrevex.qrbarcodescanner.datamodels.HistoryModel;
import com.norrevex.qrbarcodescanner.datamodels.NoDataModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists the saved scans, oldest first. A tap on one shows it again; with nothing saved a single
 * row says so, and a tap on it returns to the scanner.
 */
public class HistoryActivity extends AppCompatActivity implements HistoryRecyclerViewCallbacks,
        NoDataRecyclerViewCallbacks
{
    /**
     * Set in onCreate before updateRecyclerView, which reads it.
     */
    private RecyclerView recyclerView;

    /**
     * Shows the scan in the scanner's result layout. The share button shares only the content.
     */
    private void showHistoryDialog(HistoryModel historyModel)
    {
        // Null parent because the dialog, not a view group, hosts this layout; the root's layout_
        // attributes are not applied.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_result, null);
        final String text = historyModel.getUrl();
        // Two-digit day and month, four-digit year and a 24-hour clock, in the device's default
        // locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        ((TextView) view.findViewById(R.id.textViewResultTitle)).setText(historyModel.getTitle());
        ((TextView) view.findViewById(R.id.textViewResultDetail)).setText(text);
        ((TextView) view.findViewById(R.id.textViewResultTime)).setText(sdf.format(new Date(historyModel.getTimeStamp())));
        // The listener shares the scanned text captured in the final local above, not the title or
        // time.
        view.findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
                // createChooser shows the app picker on every share instead of using a remembered
                // default.
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        // A null listener means OK only closes the dialog.
        builder.setNegativeButton("OK", null);
        builder.create().show();
    }

    private void updateRecyclerView()
    {
        // An empty list takes the placeholder branch, whose row sends taps to
        // onHandleNoDataItemAction.
        ArrayList<HistoryModel> historyModelList = DBAdapter.getAllHistoryData();
        RecyclerView.Adapter adapter;
        if(historyModelList.isEmpty())
        {
            ArrayList<NoDataModel> noDataModelList = new ArrayList<>();
            noDataModelList.add(new NoDataModel("No History!",
                    "Nothing has been scanned yet. Tap here to scan a code.", R.drawable.ic_no_data));
            adapter = new NoDataRecyclerViewAdapter(this, this, noDataModelList);
        }
        else
        {
            adapter = new HistoryRecyclerViewAdapter(this, this, historyModelList);
        }

        // The layout manager is set together with the adapter, because RecyclerView lays out no
        // rows without one.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_simple);

        // Show the Up button in the action bar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setTitle("History");

        recyclerView = findViewById(R.id.recyclerView);

        // The database may already be open from another screen. init only runs when DBAdapter
        // reports it closed, and it runs before the first read in updateRecyclerView.
        if(!DBAdapter.isDatabaseAvailable())
        {
            DBAdapter.init(this);
        }

        updateRecyclerView();
    }

    @Override
    public void onHandleHistoryItemAction(HistoryModel historyModel) {
        // Called by the history adapter with the model of the tapped row.
        showHistoryDialog(historyModel);
    }

    @Override
    public void onHandleNoDataItemAction(View view, NoDataModel noDataModel) {
        // finish closes the list, and the activity below it in the back stack comes back.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Same Up handling as the about screen: the home id acts as Back, and other items go to
        // the superclass.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
