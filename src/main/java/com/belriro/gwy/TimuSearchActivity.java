/*
 * Searches exercise questions by keyword, page by page, and shows each hit as an HTML row; tapping
 * a row fetches its full content and opens it in ExerciseSearchActivity. The keyboard's search key
 * resets page and timuList, then search() posts keywords, page and PAGE_SIZE. Its reply appends
 * rows to timuList, advances page, sets hasMore and calls updateAdapter, which builds the adapter
 * once and afterwards only refreshes it. When the list reaches its end, PagingListView calls back,
 * and hasMore decides whether another page is requested. TimuSearchAdapter reads timuList directly
 * and renders each row through loadHtml.
 */
package com.belriro.gwy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiayun.glide.Glide;
import com.baijiayun.glide.request.RequestOptions;
import com.baijiayun.glide.request.target.SimpleTarget;
import com.baijiayun.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.sobot.chat.utils.ToastUtil;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.TimuDetailsBean;
import com.belriro.entity.TimuSearchTaotiBean;
import com.belriro.listview.PagingListView;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.wcy.htmltext.HtmlImageLoader;
import me.wcy.htmltext.HtmlText;
import me.wcy.htmltext.OnTagClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimuSearchActivity extends BaseActivity {
    EditText editContent;
    PagingListView listResult;
    TextView btnCancel;

    /**
     * Caches the row's TextView so a recycled row skips findViewById; getView stores the content
     * view in title and puts the whole HTML block into it.
     */
    static class ViewHolder {
        public TextView title;
        public TextView source;
        public TextView typeName;
    }

    /**
     * The plain adapter, not the AlphaInAnimationAdapter the list holds that wraps it; data
     * changes are announced through this reference.
     */
    private TimuSearchAdapter adapter;

    /**
     * Next page to request: set to 1 by a new search and raised by one after each successful
     * reply, even a reply with no rows.
     */
    private int page = 1;
    private final static int PAGE_SIZE = 20;
    /**
     * Rows of all pages loaded so far, in server order; search() appends to it and the adapter
     * reads it directly, so every change is followed by updateAdapter or notifyDataSetChanged.
     */
    private List<Timu> timuList = new ArrayList<Timu>();
    /**
     * True when the last reply held a full page of PAGE_SIZE rows, which is read as meaning
     * another page may follow; starts false.
     */
    boolean hasMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_timu_search);
        setTintColor(this, 3);

        editContent = findViewById(R.id.edit_content);
        // Puts a search key on the soft keyboard; the listener below acts only on that action and
        // returns false for any other, so default handling continues.
        editContent.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SysUtils.hideSoftKeyboard(TimuSearchActivity.this);
                    // A new query starts over at page 1 with an empty list, so its reply replaces
                    // the previous results instead of extending them.
                    page = 1;
                    timuList.clear();
                    search();
                    return true;
                }
                return false;
            }
        });

        listResult = findViewById(R.id.list_result);
        listResult.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                // When the last page was short, no request is sent. updateAdapter passes
                // hasMore (false) to onFinishLoading, which ends paging.
                if (hasMore)
                    search();
                else
                    updateAdapter();
            }
        });

        listResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Looks up the tapped row through the adapter; its itemType picks the endpoint
                // below, and its id is the only parameter sent.
                final Timu timu = (Timu) adapter.getItem(position);
                showLoading(TimuSearchActivity.this);
                MobileApiClient client = new MobileApiClient(TimuSearchActivity.this);
                Map<String,Object> params = new HashMap<>();
                params.put("id",timu.id);
                // Rows whose itemType is exactly "timu" are single questions fetched from
                // timu/detail; any other value, including an empty one, is treated as a set and
                // fetched from taoti/detail.
                if(TextUtils.equals("timu",timu.itemType)){
                    client.sendNormalRequest("timu/detail", params, new MobileApiListener() {
                        @Override
                        public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
                            // Loading is hidden before the code is checked, so a non-zero reply
                            // ends the spinner without opening anything.
                            hideLoading();
                            if (root.getInt("code") == 0) {
                                Log.e("\u68f0\u6a3c\u6d30\u7487\ufe3d\u510f\u6924\u7538\u6f70",  "handleResponse: "+data.toString());
                                // The whole data object is parsed with Gson, and its timu part is
                                // copied field by field into the ExerciseTimu the exercise screen
                                // receives.
                                TimuDetailsBean.TimuBean bean = new Gson().fromJson(data.toString(),TimuDetailsBean.class).getTimu();
                                ExerciseTimu element = new ExerciseTimu();
                                element.setId(bean.getId());
                                element.setParentId(bean.getParentId());
                                element.setIndex(bean.getIndex());
                                // A lone question is numbered 1 in its one-item list.
                                element.setTixu(1);
                                element.setType(bean.getType());
                                element.setTitle(bean.getTitle());
                                element.setMaterial(bean.getMaterial());
                                element.setAnalysis(bean.getAnalysis());
                                element.setSource(bean.getSource());
                                element.setPoint(bean.getPoint()+"");
                                element.setStatus(bean.getStatus());
                                element.setOptionList(bean.getOptionList());
                                element.setAnswer(bean.getAnswer());
                                element.setAnswerToken(bean.getAnswerToken());
                                element.setUserAnswer(bean.getAnswerToken());
                                element.setUserAnswerToken(bean.getAnswerToken());
                                element.setFavorite(0);
                                element.setAnswerTimes(bean.getAnswerTimes());
                                element.setRightRate(bean.getRightRate());
                                element.setFallibleOption(bean.getFallibleOption());
                                Exercise exercise = new Exercise();
                                exercise.setTitle(bean.getTypeName()+"");
                                exercise.setTimuNum(1);
                                // Local list handed to the next screen; it shadows the activity's
                                // timuList, which stays unchanged.
                                ArrayList<ExerciseTimu> timuList = new ArrayList<ExerciseTimu>();
                                timuList.add(element);
                                Bundle bundle = new Bundle();
                                // The next screen gets the questions under "timus", the tapped
                                // row's typeName as "title", cateId 6 and a starting position of
                                // 0.
                                bundle.putParcelableArrayList("timus",timuList);
                                bundle.putString("title",((Timu) adapter.getItem(position)).typeName+"");
                                bundle.putInt("cateId",6);
                                bundle.putInt("position",0);
                                SysUtils.startAct(TimuSearchActivity.this,new ExerciseSearchActivity(),bundle);
                            }
                        }
                    });
                }else{
                    client.sendNormalRequest("taoti/detail", params, new MobileApiListener() {
                        @Override
                        public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
                            Log.e("\u6fc2\u6945\ue57d\u7487\ufe3d\u510f\u6924\u7538\u6f70",  "taoti/detail handleResponse: "+data.toString());
                            hideLoading();
                            if (root.getInt("code") == 0) {
                                // optJSONArray gives null when "timus" is absent, and a null or
                                // empty array opens no screen.
                                JSONArray timusJson = data.optJSONArray("timus");
                                ArrayList<ExerciseTimu> timuList = new ArrayList<ExerciseTimu>();
                                if(timusJson != null && timusJson.length() > 0){
                                    for(int i=0;i<timusJson.length();i++){
                                        TimuSearchTaotiBean bean = new Gson().fromJson(timusJson.get(i).toString(),TimuSearchTaotiBean.class);
                                        ExerciseTimu element = new ExerciseTimu();
                                        element.setId(bean.getId());
                                        element.setParentId(bean.getParentId());
                                        element.setIndex(bean.getIndex());
                                        // Questions are numbered from 1 in reply order, so the
                                        // third element gets tixu 3.
                                        element.setTixu(i+1);
                                        element.setType(bean.getType());
                                        element.setTitle(bean.getTitle());
                                        element.setMaterial(bean.getMaterial());
                                        element.setAnalysis(bean.getAnalysis());
                                        element.setSource(bean.getSource());
                                        element.setPoint(bean.getPoint()+"");
                                        element.setDifficulty(bean.getDifficulty());
                                        element.setStatus(bean.getStatus());
                                        element.setOptionList(bean.getOptionList());
                                        element.setAnswer(bean.getAnswer());
                                        element.setAnswerToken(bean.getAnswerToken());
                                        element.setUserAnswer(bean.getAnswerToken());
                                        element.setUserAnswerToken(bean.getAnswerToken());
                                        element.setFavorite(0);
                                        timuList.add(element);
                                    }
                                    Exercise exercise = new Exercise();
                                    exercise.setTitle(((Timu) adapter.getItem(position)).typeName+"");
                                    exercise.setTimuNum(timusJson.length());
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelableArrayList("timus",timuList);
                                    bundle.putString("title",((Timu) adapter.getItem(position)).typeName+"");
                                    bundle.putInt("cateId",6);
                                    bundle.putInt("position",0);
                                    SysUtils.startAct(TimuSearchActivity.this,new ExerciseSearchActivity(),bundle);
                                }

                            }
                        }
                    });
                }

            }
        });

        btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the activity finishes.
                SysUtils.hideSoftKeyboard(TimuSearchActivity.this);
                finish();
            }
        });
    }

    /**
     * One search hit as the list shows it: title holds the server's "match" text, and itemType
     * decides which detail endpoint a tap uses.
     */
    private class Timu {
        int id;
        String title;
        String source;
        String typeName;
        String itemType;

        public Timu(int id, String typeName, String title, String source, String itemType) {
            this.id = id;
            this.title = title;
            this.source = source;
            this.typeName = typeName;
            this.itemType = itemType;
        }
    }

    private class TimuSearchAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        TimuSearchAdapter() {
            inflater = LayoutInflater.from(TimuSearchActivity.this);
        }

        @Override
        public int getCount() {
            // Count and items come straight from timuList, so the adapter keeps no copy of its
            // own.
            return timuList.size();
        }

        @Override
        public Object getItem(int i) {
            return timuList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids change when a new search replaces the rows.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A null view means no recycled row is available, so one is inflated and its holder
            // kept as the tag; a recycled view reuses that holder.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_timu_search, null);
                holder.title = view.findViewById(R.id.content);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Timu timu = timuList.get(i);

            editContent.getText().toString();
            // Builds one HTML block: the type name in green brackets, the matched title, a blank
            // line, then the source in smaller grey text; typeName X, title Y and source Z give
            // "[X] Y" above a source line showing Z.
            String content = String.format("<font color = '#ff4dc57e' size = 5>[%s]</font> %s<br/><br/><font color= 'grey' size = 3>来源: %s</font>", timu.typeName, timu.title, timu.source);
            // Rendering goes through HtmlText, so img tags inside the matched title are fetched by
            // the loader in loadHtml.
            loadHtml(content, holder.title);

            return view;
        }
    }

    /**
     * Requests the current page for the current query; callers set page and timuList first, and a
     * blank query sends nothing.
     */
    private void search() {
        // Leading and trailing spaces are trimmed, so a query of only spaces counts as empty.
        final String keywords = editContent.getText().toString().trim();
        if (TextUtils.isEmpty(keywords)) {
            // The caller may already have cleared the rows, so the list is told.
            if (adapter != null) adapter.notifyDataSetChanged();
            // The toast appears and the method returns with page and hasMore unchanged.
            ToastUtil.showToast(this, "\u93bc\u6ec5\u50a8\u9350\u546d\ue190\u6d93\u5d88\u5158\u6d93\u8679\u2516");
            return;
        }

        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("keywords",keywords);
        params.put("page", page);
        params.put("size", PAGE_SIZE);
        client.sendNormalRequest("timu/flex/search", params, new MobileApiListener() {

            @Override
            public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
				// optInt yields 0 when "code" is missing, so such a reply is treated as success;
				// only code 0 adds rows, and any other code reaches only the log below.
				final int code = root.optInt("code");
                if (code >= 0) {
                    if (code == 0) {
                        // getJSONArray throws JSONException when "timus" is absent or not an
                        // array, which ends the handler before page, hasMore or the list change.
                        JSONArray timusJson = data.getJSONArray("timus");
                        if (timusJson != null && timusJson.length() > 0) {

                            for (int i = 0; i < timusJson.length(); ++i) {
                                JSONObject element = timusJson.optJSONObject(i);
                                int id = element.optInt("id");
                                String typeName = element.optString( "typeName");
                                String title = element.optString("match");
                                String source = element.optString("source");
                                String itemType = element.optString("itemType");
                                Timu timu = new Timu(id,typeName, title, source,itemType);
                                timuList.add(timu);
                            }

                        }
                        // Raised even after an empty page, so the next request asks for the
                        // following page.
                        page++;
                        // A full page (20 of 20 rows) sets hasMore true; 7 rows, or none, sets it
                        // false, and paging stops after this page.
                        if (timusJson != null)
                            hasMore = timusJson.length() < PAGE_SIZE ? false : true;
                        // Refreshed even when no rows arrived (a new search has already cleared
                        // the list), after hasMore is known so paging follows this page.
                        updateAdapter();
                    }
                }
                // Logged for every reply, whatever its code.
                Log.e("返回", "handleResponse: "+data.toString());
            }
        });
    }

    /**
     * Reports the finished load with hasMore, then builds the adapter chain on first use and only
     * refreshes the rows after that.
     */
    private void updateAdapter() {
        listResult.onFinishLoading(hasMore, null);
        if (adapter == null) {
            // The adapter is created on the first reply or load-more, so the list shows nothing
            // before then; the fade-in wrapper is given the list view so it can animate rows as
            // they appear.
            adapter = new TimuSearchAdapter();
            final AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
            animationAdapter.setAbsListView(listResult);
            listResult.setAdapter(animationAdapter);
            listResult.setHasMoreItems(true);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns an HTML string into styled text in one TextView, fetching images through Glide; taps
     * on images and links do nothing.
     */
    private void loadHtml(String content, TextView tvContent) {
        HtmlText.from(content)
                .setImageLoader(new HtmlImageLoader() {

                    @Override
                    public void loadImage(final String url, final Callback callback) {
                        // Each image is decoded as a Bitmap with a placeholder, and the callback
                        // is called only from onResourceReady, once the bitmap has arrived.
                        RequestOptions options = new RequestOptions().placeholder(R.drawable.placeholder_default);
                        Glide.with(TimuSearchActivity.this)
                                .asBitmap()
                                .load(url)
                                .apply(options)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        callback.onLoadComplete(resource);
                                    }
                                });
                    }

                    @Override
                    public Drawable getDefaultDrawable() {
                        // Shown while an image loads; getErrorDrawable below supplies the picture
                        // for a failed load.
                        return ContextCompat.getDrawable(TimuSearchActivity.this, R.drawable.image_placeholder_loading);
                    }

                    @Override
                    public Drawable getErrorDrawable() {
                        return ContextCompat.getDrawable(TimuSearchActivity.this, R.drawable.image_placeholder_fail);
                    }

                    @Override
                    public int getMaxWidth() {
                        DisplayMetrics metrics = getResources().getDisplayMetrics();
                        // Images are capped at the screen width minus 24 dp, converted to pixels
                        // by SysUtils.dip2px.
                        return metrics.widthPixels - SysUtils.dip2px(TimuSearchActivity.this, 24.0F);
                    }

                    @Override
                    public boolean fitWidth() {
                        return false;
                    }
                })
                .setOnTagClickListener(new OnTagClickListener() {
                    @Override
                    public void onImageClick(Context context, List<String> imageUrlList, int position) {

                    }

                    @Override
                    public void onLinkClick(Context context, String url) {

                    }
                })
                .into(tvContent);
    }
}
