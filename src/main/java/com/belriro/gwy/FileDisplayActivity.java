/*
 * Reads the url and title extras set by actionStart and shows the title, a file name taken from
 * the URL and the URL itself. The tv_open control tries to view the URL in another app.
 */
package com.belriro.gwy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belriro.util.ToastUtils;

/**
 * 查看资讯里链接的 Office/PDF 文件。文档渲染器无从得到，这里只是简单的替代：
 * 显示文件名与地址，并可交给手机上的其他应用打开。
 */
public class FileDisplayActivity extends NewBaseActivity {

    /**
     * Launch helper; url and title go into the extras that onCreate reads back under the same
     * keys.
     */
    public static void actionStart(Context context, String url, String title) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_display);
        final String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        ((TextView) findViewById(R.id.tv_title)).setText(title == null ? "查看文件" : title);
        // The name is the URI's last path segment, so a URL whose path is /files/report.pdf shows
        // report.pdf; with no url the name is empty.
        String name = url == null ? "" : Uri.parse(url).getLastPathSegment();
        ((TextView) findViewById(R.id.tv_file_name)).setText(name);
        ((TextView) findViewById(R.id.tv_url)).setText(url);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // resolveActivity returns null when no installed app handles ACTION_VIEW for this
                // URI, and in that case a toast is shown instead of starting an activity.
                if (url != null && intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    ToastUtils.show(FileDisplayActivity.this, "没有可以打开此文件的应用");
                }
            }
        });
    }
}
