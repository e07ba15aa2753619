package com.alrerex.fingercalculator.promotion;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alrerex.fingercalculator.R;

/**
 * Our appwall: the publisher's other apps from the promo_names and promo_links arrays. A tap opens
 * the chosen app's store link.
 */
public class PromoWall extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.promo_names)));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        String[] links = getResources().getStringArray(R.array.promo_links);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links[position])));
    }
}
