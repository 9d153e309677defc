/*
 * Shows one list row per sticker pack from a StickerDatabase, which is opened when the activity is
 * created and closed when it is destroyed.
 */
package com.elrero.yemeniwastickers;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ListActivity {
    StickerDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = new StickerDatabase(this);
        // Each row reads the pack name and then its sticker count, so a pack named Funny holding
        // 16 stickers shows Funny (16).
        List<String> rows = new ArrayList<>();
        for (StickerPack pack : database.getPacks()) {
            rows.add(pack.name + " (" + pack.stickers.size() + ")");
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onDestroy() {
        database.close();
        super.onDestroy();
    }
}
