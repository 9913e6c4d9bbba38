/*
 * Shows the live room a caller asked to enter. A caller opens it through the static starter, which
 * packs the room id, a caption string and a list of News items into the Intent. onCreate then sets
 * the toolbar title and writes the room id and the number of listed items into two text views.
 */
package com.belriro.gwy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belriro.entity.News;

import java.util.ArrayList;

/**
 * 多贝云直播间。其 SDK 不在本工程里，这是个替身：只显示要进入的直播间
 */
public class LiveActivity extends BaseActivity {

    /**
     * The three values travel as extras under the keys "roomId", "facePaper" and "news_list", and
     * onCreate reads them back under the same keys. The list goes in as a Parcelable list, so News
     * must be Parcelable for the starter to compile.
     */
    public static void startCustomizedActivity(Context context, String roomId, ArrayList<News> adList, String facePaper) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("facePaper", facePaper);
        intent.putParcelableArrayListExtra("news_list", adList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room);
        initToolbar(this);
        setToolbarTitle("直播");
        // A missing "news_list" extra comes back as null, and the count below then shows 0. A
        // missing "roomId" is joined into the text as the word "null".
        ArrayList<News> newsList = getIntent().getParcelableArrayListExtra("news_list");
        ((TextView) findViewById(R.id.tv_room)).setText("直播间：" + getIntent().getStringExtra("roomId"));
        ((TextView) findViewById(R.id.tv_info)).setText("课件 " + (newsList == null ? 0 : newsList.size()) + " 个");
    }
}
