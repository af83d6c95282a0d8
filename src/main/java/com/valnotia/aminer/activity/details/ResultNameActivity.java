/*
 * Shows the people found by a name search and lets the user open one of them. onCreate binds the
 * views, reads the "type" and "name" extras, shows a loading dialog and sends the search. The
 * adapter is attached to detailBeans, and the response callback refills that list and notifies the
 * adapter. The callback turns the JSON statusCode into either the list or the error layout with a
 * message. Tapping a row opens ResultDetailsActivity with that row's id and Chinese name; every
 * button on this screen just closes it.
 */
package com.valnotia.aminer.activity.details;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.RequestCall;
import com.zhy.http.okhttp.callback.StringCallback;
import com.valnotia.aminer.R;
import com.valnotia.aminer.utils.Config;
import com.valnotia.aminer.activity.base.BaseActivity;
import com.valnotia.aminer.adapter.DetailAdapter;
import com.valnotia.aminer.adapter.ResultBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultNameActivity extends BaseActivity {
    @BindView(R.id.main_center)
    ImageButton mainCenter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.post_recycler_view)
    RecyclerView postRecyclerView;
    @BindView(R.id.parent)
    LinearLayout parent;
    @BindView(R.id.list_empty_text)
    TextView listEmptyText;
    @BindView(R.id.psd_login_btn)
    Button psdLoginBtn;
    @BindView(R.id.try_again)
    LinearLayout tryAgain;
    @BindView(R.id.result_error)
    LinearLayout resultError;
    @BindView(R.id.title)
    TextView title;
    private String mPicImage;
    private Bitmap bmp;
    private DetailAdapter detailAdapter;

    private List<ResultBean.DataDTO.DetailDTO> detailBeans = new ArrayList<>();
    private List<ResultBean.DataDTO.DetailDTO.Contact> detailContact = new ArrayList<>();
    private LinearLayout mErroe;
    private TextView mEmptyTip;
    private String api_res;
    private String bmpImg;
    private String imgParam;
    public String statusCode;
    private String type;
    private String searchName;
    @BindView(R.id.name)
    TextView name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        ButterKnife.bind(this);
        initView();
        initEven();
        initInit();
    }

    /**
     * Runs before initEven, so the search starts before detailAdapter exists; the callback that
     * uses the adapter runs later, after onCreate has finished.
     */
    private void initView() {
        title.setText("搜索结果");
        Bundle bundle = getIntent().getExtras();
        // Without extras no request is sent and no loading dialog is shown.
        if (bundle != null) {
            type = bundle.getString("type");
            searchName = bundle.getString("name");
            showLoadingDialog();
            getSearchName(searchName);
        }
        name.setText("您刚才查找了"+searchName);
    }

    private void initEven() {
        // detailAdapter keeps a reference to detailBeans itself, so later changes to that list
        // show up after notifyDataSetChanged.
        postRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        detailAdapter = new DetailAdapter(mContext, detailBeans);
        detailAdapter.openLoadAnimation();
        postRecyclerView.setAdapter(detailAdapter);
        postRecyclerView.setNestedScrollingEnabled(true);
    }

    private void initInit() {
        // The listener is attached to the RecyclerView once, so it stays valid when the list is
        // refilled.
        postRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes detailBeans, the same list the adapter draws, so the tapped row
                // and the bean always match.
                bundle.putString("id", detailBeans.get(position).getId());
                bundle.putString("name", detailBeans.get(position).getNameZh());
                // "2" is sent as the type for the next screen regardless of the type this screen
                // received.
                bundle.putString("type", "2");
                openActivity(ResultDetailsActivity.class, bundle);
            }
        });
    }

    /**
     * The search_person request for name, also sent by the details screen.
     */
    static RequestCall searchPerson(String name) {
        // Builds the GET request but does not send it; each caller calls execute. Connect and read
        // timeouts are each 120000 ms, which is two minutes, so a slow backend fails through
        // onError only after that.
        return OkHttpUtils
                .get()
                .url(Config.url("https://backend.aminer.cn/search_person/"))
                .addParams("name", name)
                .addParams("num", "30")
                .build()
                .connTimeOut(120000)
                .readTimeOut(120000);
    }

    /**
     * 按照名字查找
     *
     * @param name
     */

    public void getSearchName(String name) {
        // Each outcome dismisses the loading dialog shown in initView and shows exactly one of the
        // list or the error layout.
        searchPerson(name)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Every failure of the call, not just a timeout, lands here and shows the
                        // same toast.
                        dismissLoadingDialog();
                        resultError.setVisibility(View.VISIBLE);
                        postRecyclerView.setVisibility(View.GONE);
                        showToast("请求超时");
                        Logger.e("网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.d(response);
                        try {
                            // This sets the public field, but the local declared on the next line
                            // shadows it, so the checks below read the status from the response
                            // body.
                            statusCode = "0";
                            // A malformed body or a missing statusCode, data or detail key throws
                            // JSONException and goes to the catch block.
                            JSONObject jsonObject = new JSONObject(response);
                            String statusCode = jsonObject.getString("statusCode");
                            if ("200".equals(statusCode)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // The anonymous TypeToken subclass keeps the generic element type,
                                // so Gson builds DetailDTO objects rather than untyped maps.
                                Type listType = new TypeToken<List<ResultBean.DataDTO.DetailDTO>>() {
                                }.getType();
                                List<ResultBean.DataDTO.DetailDTO> list = mGson.fromJson(data.getJSONArray("detail").toString(), listType);
                                if (list != null) {
                                    resultError.setVisibility(View.GONE);
                                    postRecyclerView.setVisibility(View.VISIBLE);
                                    // 首先需要清除上一条查询数据。
                                    detailBeans.clear();
                                    detailContact.clear();
                                    // Refills the list in place instead of assigning a new one,
                                    // because the adapter holds this exact list instance.
                                    detailBeans.addAll(list);
                                    // Guards the debug log against an empty result and a row
                                    // without contact data.
                                    if (!detailBeans.isEmpty() && detailBeans.get(0).getContact() != null) {
                                        Logger.d(detailBeans.get(0).getContact().getAffiliationZh());
                                    }

                                    // Fills detailContact in row order, one entry per row; rows
                                    // without contact data add null.
                                    for (ResultBean.DataDTO.DetailDTO dto : detailBeans) {
                                        detailContact.add(dto.getContact());
                                    }
                                    detailAdapter.notifyDataSetChanged();
                                    dismissLoadingDialog();
                                } else {
                                    resultError.setVisibility(View.VISIBLE);
                                    postRecyclerView.setVisibility(View.GONE);
                                    dismissLoadingDialog();
                                }
                            } else if ("204".equals(statusCode)) {
                                resultError.setVisibility(View.VISIBLE);
                                postRecyclerView.setVisibility(View.GONE);
                                dismissLoadingDialog();
                                listEmptyText.setText("API未返回数据");
                            } else if ("205".equals(statusCode)) {
                                resultError.setVisibility(View.VISIBLE);
                                postRecyclerView.setVisibility(View.GONE);
                                dismissLoadingDialog();
                                listEmptyText.setText("抱歉！尚未收录。");
                            } else if ("206".equals(statusCode)) {
                                resultError.setVisibility(View.VISIBLE);
                                postRecyclerView.setVisibility(View.GONE);
                                dismissLoadingDialog();
                                listEmptyText.setText("请求参数错误");
                            } else {
                                resultError.setVisibility(View.VISIBLE);
                                postRecyclerView.setVisibility(View.GONE);
                                dismissLoadingDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultError.setVisibility(View.VISIBLE);
                            postRecyclerView.setVisibility(View.GONE);
                            showToast("JOSN解析错误");
                            dismissLoadingDialog();
                        }
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * All three buttons close the screen. try_again therefore returns to the previous screen
     * instead of repeating the search.
     */
    @OnClick({R.id.main_center, R.id.try_again, R.id.psd_login_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_center:
                finish();
                break;
            case R.id.psd_login_btn:
                finish();
                break;
            case R.id.try_again:
                finish();
                break;
        }
    }
}
