/*
 * Lists a course's materials and lets only a buyer open one. courseId and isBuy come from the
 * intent. getMaterials sends the course id, and its callback refills materials, redraws the list
 * and shows the empty label when nothing comes back. Taps go through openMaterial, which checks
 * isBuy before handing the item's "url" to SysUtils.openUrl.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程资料：列出课程的资料，学员点开在网页里查看
 */
public class ZhiLiaoActivity extends BaseActivity {
    /**
     * Each row is kept as its raw JSON object, and the adapter reads "title", "size" and "url"
     * from it.
     */
    private final List<JSONObject> materials = new ArrayList<>();
    /**
     * Defaults to 0 when the intent carries no courseId.
     */
    private int courseId;
    /**
     * false unless the caller passes true, so a missing extra blocks opening.
     */
    private boolean isBuy;
    private RecyclerView mRecyclerView;
    private TextView mEmptyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhiliao);
        initToolbar(this);
        setToolbarTitle("课程资料");
        courseId = getIntent().getIntExtra("courseId", 0);
        isBuy = getIntent().getBooleanExtra("isBuy", false);
        mEmptyTv = findViewById(R.id.tv_empty);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before loading so the callback can notify it once the data
        // arrives.
        mRecyclerView.setAdapter(new MaterialAdapter());
        getMaterials();
    }

    private void getMaterials() {
        SchoolApiClient client = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);
        client.sendNormalRequest("course/materials", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                // The loading indicator is hidden for every response, failures included.
                hideLoading();
                // Only a zero code with data replaces the list; any other answer leaves the
                // earlier rows and the empty label as they were.
                if (result.getInt("code") == 0 && data != null) {
                    materials.clear();
                    JSONArray array = data.optJSONArray("materials");
                    // A missing "materials" array counts as none, so the list ends up empty and
                    // the empty label shows.
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            materials.add(array.getJSONObject(i));
                        }
                    }
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    mEmptyTv.setVisibility(materials.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
        // The loading indicator is shown here and hidden again in the callback.
        showLoading(this);
    }

    private void openMaterial(JSONObject material) {
        // A non-buyer gets an error message instead, and nothing opens.
        if (!isBuy) {
            SysUtils.showError("你还不是课程学员，请先购买课程");
            return;
        }
        SysUtils.openUrl(this, material.optString("url"));
    }

    private class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhiliao, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Declared final so the click listener below opens the material bound to this row.
            final JSONObject material = materials.get(position);
            holder.tvTitle.setText(material.optString("title"));
            holder.tvSize.setText(material.optString("size"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMaterial(material);
                }
            });
        }

        @Override
        public int getItemCount() {
            return materials.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            TextView tvSize;

            Holder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvSize = itemView.findViewById(R.id.tv_size);
            }
        }
    }
}
