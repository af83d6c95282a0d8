/*
 * Shows one person's entries as pages of a ViewPager. onCreate binds the views, wraps
 * DetailAdapter's row holders in a PagerAdapter over the shared mDetails list, then reads the
 * extras and sends the request. The callback refills mDetails and notifies the pager, so the list
 * and the pager must change together. showLoading and showFailure switch between the spinner, the
 * content area and a toast.
 */
package com.valnotia.aminer.activity.details;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.StringCallback;
import com.valnotia.aminer.R;
import com.valnotia.aminer.activity.base.BaseActivity;
import com.valnotia.aminer.adapter.DetailAdapter;
import com.valnotia.aminer.adapter.ResultBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details of one person, opened from a result row with the extras "id", "name" and "type". The
 * person is looked up by name and the entries with that id are shown, a page each.
 */
public class ResultDetailsActivity extends BaseActivity {
    @BindView(R.id.m_details_back)
    ImageButton mDetailsBack;
    @BindView(R.id.m_title)
    TextView mTitle;
    @BindView(R.id.m_details_pb)
    ProgressBar mDetailsPb;
    @BindView(R.id.m_details_view_pager)
    ViewPager mDetailsViewPager;
    @BindView(R.id.m_details_loading_iv)
    ImageView mDetailsLoadingIv;
    @BindView(R.id.m_details_view)
    LinearLayout mDetailsView;

    private String mId;
    /**
     * Backing list for both DetailAdapter and the pager; it is final and changed in place, so both
     * keep reading the same list.
     */
    private final List<ResultBean.DataDTO.DetailDTO> mDetails = new ArrayList<>();
    private DetailAdapter mDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_details);
        ButterKnife.bind(this);
        mDetailAdapter = new DetailAdapter(mContext, mDetails);
        // Pages reuse DetailAdapter's row layout and binding, so a page shows the same fields as a
        // list row built from that entry.
        mDetailsViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Read live from mDetails, so the pager has no pages until notifyDataSetChanged
                // runs after a successful answer.
                return mDetails.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // View type 0 is passed through; each page gets a fresh holder bound at its own
                // position, with no recycling between pages.
                BaseViewHolder holder = mDetailAdapter.createViewHolder(container, 0);
                mDetailAdapter.bindViewHolder(holder, position);
                container.addView(holder.itemView);
                // The page view itself is the key object, which is why isViewFromObject compares
                // by identity and destroyItem can cast it back to View.
                return holder.itemView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        Bundle bundle = getIntent().getExtras();
        // Without extras no request is sent and the title is never set.
        if (bundle != null) {
            mId = bundle.getString("id");
            String name = bundle.getString("name");
            mTitle.setText(name);
            // The loading state goes on before the request so the content area stays hidden until
            // an answer arrives.
            showLoading(true);
            getDetails(name);
        }
    }

    private void showLoading(boolean loading) {
        mDetailsPb.setVisibility(loading ? View.VISIBLE : View.GONE);
        mDetailsLoadingIv.setVisibility(loading ? View.VISIBLE : View.GONE);
        mDetailsView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides the spinner but leaves mDetailsView as showLoading(true) left it, so after a failure
     * the content stays hidden and only the toast says why.
     */
    private void showFailure(String msg) {
        mDetailsPb.setVisibility(View.GONE);
        mDetailsLoadingIv.setVisibility(View.GONE);
        showToast(msg);
    }

    /**
     * The same search_person request as the name search; the entries whose id is mId are kept.
     */
    public void getDetails(String name) {
        // The request comes from ResultNameActivity's builder, so the name search and this screen
        // query the backend in the same way.
        ResultNameActivity.searchPerson(name)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showFailure("请求超时");
                        Logger.e("网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String statusCode = jsonObject.getString("statusCode");
                            // Codes 204, 206 and any other non-200 value each end in their own
                            // toast; only "200" goes on to parse data.detail.
                            if ("204".equals(statusCode)) {
                                showFailure("API未返回数据");
                            } else if ("206".equals(statusCode)) {
                                showFailure("请求参数错误");
                            } else if (!"200".equals(statusCode)) {
                                showFailure("抱歉！尚未收录。");
                            } else {
                                List<ResultBean.DataDTO.DetailDTO> list = mGson.fromJson(jsonObject.getJSONObject("data")
                                        .getJSONArray("detail").toString(), new TypeToken<List<ResultBean.DataDTO.DetailDTO>>() {
                                }.getType());
                                // Cleared first so a repeated call does not keep entries from an
                                // earlier answer.
                                mDetails.clear();
                                for (ResultBean.DataDTO.DetailDTO dto : list) {
                                    // Exact string match on the id from the tapped row: a search
                                    // for the name may return several people, and only that one
                                    // stays. For example, detail entries p1 and p4 with mId "p4"
                                    // leave one page.
                                    if (dto.getId().equals(mId)) {
                                        mDetails.add(dto);
                                    }
                                }
                                // A 200 answer with no entry for this id ends in the same toast as
                                // an unknown person.
                                if (mDetails.isEmpty()) {
                                    showFailure("抱歉！尚未收录。");
                                } else {
                                    mDetailsViewPager.getAdapter().notifyDataSetChanged();
                                    showLoading(false);
                                }
                            }
                        } catch (JSONException e) {
                            showFailure("JOSN解析错误");
                        }
                    }
                });
    }

    @OnClick(R.id.m_details_back)
    public void onClick(View view) {
        finish();
    }
}
