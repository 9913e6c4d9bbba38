/*
 * Shows the signed-in user's own reviews as a paged, pull-to-refresh list fetched from the
 * "review/my" endpoint, with each row linking to its article and offering deletion. onCreate wires
 * the views and posts the first load. loadFirst resets PAGE to 1 and loadData requests that page.
 * Each successful response fills the two parallel lists, advances PAGE, sets hasMore, then calls
 * setView to switch between list and empty panel and updateAdapter to refresh the rows. Scrolling
 * for more calls loadData again while hasMore is true. A confirmed delete calls "review/delete"
 * and then reloads from page 1.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Article;
import com.belriro.entity.CommentRow;
import com.belriro.listview.PagingListView;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewActivity extends BaseActivity {

    /**
     * review_list and article_list are parallel lists. Entry i in each comes from the same review,
     * and both are cleared and appended together, so getView reads both at one position.
     */
    public ArrayList<CommentRow> review_list;
    public ArrayList<Article> article_list;

    private PagingListView lv_content;
    private SchoolAdapter adapter = null;

    /**
     * PAGE is the next page to request, and it is 1-based. A successful response increments it, so
     * once the first page has loaded PAGE is 2.
     */
    int PAGE = 1;
    int NUM_PER_PAGE = 20;
    /**
     * True only when the last page came back full. For example, 20 rows with NUM_PER_PAGE of 20
     * gives true, while 13 rows gives false.
     */
    boolean hasMore = false;

    private SwipeRefreshLayout refresh_header;
    private Button load_btn_retry;
    private View include_nowifi;
    private View include_noresult;
    private View layout_err;
    private TextView load_tv_noresult;
    private Button load_btn_refresh_net;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_review);
        initToolbar(this);
        layout_err = findViewById(R.id.layout_err);
        include_noresult = layout_err.findViewById(R.id.include_noresult);
        load_btn_retry = layout_err.findViewById(R.id.load_btn_retry);
        // The retry button is hidden, so in the error layout only the no-network refresh button
        // can start a reload.
        load_btn_retry.setVisibility(View.GONE);
        load_tv_noresult = layout_err.findViewById(R.id.load_tv_noresult);
        load_tv_noresult.setText("啊哦，翻山越岭都没有找到数据");
        load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_no_result_melt, 0, 0);
        include_nowifi = layout_err.findViewById(R.id.include_nowifi);
        load_btn_refresh_net = include_nowifi.findViewById(R.id.load_btn_refresh_net);
        // Retrying from the no-network panel starts over from page 1.
        load_btn_refresh_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFirst();
            }
        });
        review_list = new ArrayList<>();
        article_list = new ArrayList<>();

        lv_content = findViewById(R.id.lv_content);
        // When the list asks for more rows, another page is fetched only if the last one was full.
        // Otherwise updateAdapter passes hasMore as false so the list stops its loading state.
        lv_content.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                if (hasMore) {
                    loadData();
                } else {
                    updateAdapter();
                }
            }
        });
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Header rows shift the list position, so this offset makes it index review_list.
                // The bounds check skips header and footer rows.
                position = position - lv_content.getHeaderViewsCount();
                if (position >= 0 && position < review_list.size()) {
                    CommentRow row = review_list.get(position);

                }

            }
        });

        refresh_header = findViewById(R.id.refresh_header);
        refresh_header.setColorSchemeResources(R.color.ptr_red, R.color.ptr_blue, R.color.ptr_green,
                R.color.ptr_yellow);

        refresh_header.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirst();
            }
        });
        // Posted to the view's queue so the spinner and the first request start once the layout is
        // attached.
        refresh_header.post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                loadFirst();
            }
        });
    }

    private void loadFirst() {
        // The lists are not cleared here. The response clears them when PAGE is still 1, so old
        // rows stay visible until new data arrives.
        PAGE = 1;
        loadData();
    }

    private void setRefreshing(boolean state) {
        refresh_header.setRefreshing(state);
    }

    private void loadData() {
        MobileApiClient client = new MobileApiClient(this);
        Map<String,Object> params = new HashMap<>();
        // The server gets a 1-based page number and page size, for example page 3 with size 20.
        params.put("page",PAGE);
        params.put("size",NUM_PER_PAGE);
        client.sendNormalRequest("review/my", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject status, JSONObject data) throws JSONException {
                // The spinner is stopped for every response, whatever its status code.
                setRefreshing(false);
                int code = status.getInt("code");
                // Negative codes take the network-error path. Code 0 loads rows. A positive code
                // skips loading and leaves PAGE unchanged, but still refreshes the visibility and
                // the adapter.
                if (code >= 0) {
                    if (code == 0) {
                        // Only a first-page response replaces the lists, so a refresh discards old
                        // rows while later pages append to them.
                        if (PAGE <= 1) {
                            review_list.clear();
                            article_list.clear();
                        }
                        JSONArray jArray = data.getJSONArray("reviews");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject dict = jArray.optJSONObject(i);
                            // A missing key throws JSONException and ends this loop. Rows added
                            // before it stay, while PAGE and hasMore keep their old values.
                            int id = dict.getInt("id");
                            JSONObject user = dict.getJSONObject("user");
                            String nickname = user.getString("username");
                            String avatar = user.getString("avatar");
                            String content = dict.getString("content");
                            String time = dict.getString("createTimeFmt");
                            int count = dict.getInt("upsNum");
                            // The third argument is always 0 here. Each row's up-vote count comes
                            // from upsNum.
                            CommentRow row = new CommentRow(id, count, 0, nickname, avatar, time, content);
                            Article article = Article.fromJsonObject(dict.getJSONObject("article"));
                            review_list.add(row);
                            article_list.add(article);
                        }

                        // Advanced only after the whole page parsed: page 1 leaves PAGE at 2,
                        // ready for the next request.
                        PAGE++;
                        hasMore = jArray.length() >= NUM_PER_PAGE;
                    }
                    // setView reads PAGE after the increment, which is why it checks PAGE <= 2 for
                    // the first page.
                    setView();
                    updateAdapter();
                } else {
                    // The list's loading flag is cleared here because updateAdapter, which
                    // normally ends loading, is not called on this path.
                    lv_content.setIsLoading(false);
                    setNoNetwork();
                }
            }
        });

    }

    private void updateAdapter() {
        lv_content.onFinishLoading(hasMore, null);
        // The adapter is created on the first response and wrapped so rows fade in. Later calls
        // only notify it, because the wrapper reads the same lists.
        if (adapter == null) {
            adapter = new SchoolAdapter();

            AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
            alphaAdapter.setAbsListView(lv_content);
            lv_content.setAdapter(alphaAdapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts rows from review_list but also reads article_list at the same position, so both lists
     * must stay the same length.
     */
    public class SchoolAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        private DisplayImageOptions options = SysUtils.imageOption();

        public SchoolAdapter() {
            inflater = LayoutInflater.from(ReviewActivity.this);
        }

        @Override
        public int getCount() {
            return review_list.size();
        }

        @Override
        public Object getItem(int position) {
            return review_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they are not stable across refreshes or deletes.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;

            try {
                // A recycled row view already holds its ViewHolder in its tag. Only a new view is
                // inflated and searched with findViewById.
                if (view == null) {

                    holder = new ViewHolder();
                    // Inflated without a parent, so the row layout's own layout parameters are not
                    // applied against the list.
                    view = inflater.inflate(R.layout.item_review_my, null);

                    holder.textView1 = view.findViewById(R.id.textView1);
                    holder.textView2 = view.findViewById(R.id.textView2);
                    holder.tv_title = view.findViewById(R.id.tv_title);
                    holder.imageView1 = view.findViewById(R.id.imageView1);
                    holder.textView22 = view.findViewById(R.id.textView22);
                    holder.linearlayout01 = view.findViewById(R.id.linearlayout01);

                    view.setTag(holder);

                } else {
                    holder = (ViewHolder) view.getTag();
                }
            } catch (Exception e) {
            }

            final CommentRow data = review_list.get(position);
            // Read at the same index as the review. A shorter article_list would throw here.
            final Article article = article_list.get(position);

            if (data != null) {
                holder.textView1.setText(data.getNickname());
                holder.textView2.setText(data.getTime());
                holder.tv_title.setText(data.getContent());

                String avatar = data.getAvatar();
                if (!StringUtils.isEmpty(data.getAvatar())) {
                    imageLoader.displayImage(avatar, holder.imageView1, options);
                } else {
                    imageLoader.displayImage("drawable://" + R.drawable.ic_head_default, holder.imageView1, options);
                }
                holder.textView22.setText("原文："+article.title);
                // Opens the article's detail screen, passing the article id under news_id.
                holder.textView22.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = article.id;
                        Bundle bundle = new Bundle();
                        bundle.putInt("news_id", id);
                        SysUtils.startAct(ReviewActivity.this, new NewsDetailActivity(), bundle);
                    }
                });
                // Tapping this area asks for confirmation before deleting the row's review.
                holder.linearlayout01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new MaterialDialog.Builder(ReviewActivity.this)
                                .content("确定删除评论？")
                                .theme(SysUtils.getDialogTheme())
                                .positiveText("确定")
                                .negativeText("取消")
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog materialDialog) {
                                        MobileApiClient client = new MobileApiClient(ReviewActivity.this);
                                        Map<String, Object> params = new HashMap<>();
                                        // The server is told which review to delete by the id
                                        // parsed from the review list.
                                        params.put("id", data.getId());
                                        client.sendNormalRequest("review/delete", params, new MobileApiListener() {
                            @Override
                            public void handleResponse(JSONObject status, JSONObject result) throws JSONException {
                                // Clears the wait indicator shown after the request was sent,
                                // whatever code comes back.
                                hideLoading();
                                int code = status.getInt("code");
                                // Only code 0 reloads the list. Any other code just hides the
                                // indicator, with no message.
                                if (code == 0) {
                                    SysUtils.showSuccess("评论已删除");
                                    // After a delete the whole list is reloaded from page 1, with
                                    // the spinner shown, the same way as the first load.
                                    refresh_header.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setRefreshing(true);
                                            loadFirst();
                                        }
                                    });
                                }
                            }
                        });
                        // Shown right after the request call returns. The response handler above
                        // hides it.
                        showLoading(ReviewActivity.this, "请稍等");
                    }
                }).show();
            }
            });
        }
        return view;
    }

}

/**
 * Caches the six subviews of one item_review_my row. getView stores it in the row's tag so
 * recycled rows skip the lookups.
 */
static class ViewHolder {
    public TextView tv_title;

    public TextView textView1;
    public TextView textView2;

    public RoundedImageView imageView1;
    public TextView textView22;
    public LinearLayout linearlayout01;
}

/**
 * Acts only on first-page responses. After a successful first page PAGE is already 2, so later
 * pages leave the visibility as it is.
 */
private void setView() {
    if (PAGE <= 2) {
        // An empty result replaces the list with the no-result panel. Otherwise both error panels
        // are hidden and the list is shown.
        if (review_list.size() < 1) {
            lv_content.setVisibility(View.GONE);
            include_nowifi.setVisibility(View.GONE);
            include_noresult.setVisibility(View.VISIBLE);
            layout_err.setVisibility(View.VISIBLE);
        } else {
            include_noresult.setVisibility(View.GONE);
            include_nowifi.setVisibility(View.GONE);
            layout_err.setVisibility(View.GONE);
            lv_content.setVisibility(View.VISIBLE);
        }
    }
}

/**
 * The full-screen no-network panel is used only when there is nothing to show. Once rows exist, a
 * transient network error is shown instead and the list stays visible.
 */
private void setNoNetwork() {
    if (PAGE <= 2 && review_list.size() < 1) {
        // Skips redoing the visibility changes when the panel is already on screen.
        if (!include_nowifi.isShown()) {
            lv_content.setVisibility(View.GONE);
            include_noresult.setVisibility(View.GONE);
            include_nowifi.setVisibility(View.VISIBLE);
            layout_err.setVisibility(View.VISIBLE);
        }
    } else
        SysUtils.showNetworkError();
}

}
