/*
 * Lists the person entries a backend returns for an uploaded image or for an earlier API result.
 * onCreate reads the intent extras and sends a form POST: getData asks for an exact match and
 * getName for a fuzzy one. Both callbacks do one of two things. They flatten the detail rows of
 * every returned entry into mResult, which backs the RecyclerView, or they show the error panel
 * with a message chosen by statusCode. Tapping a row opens ResultDetailsActivity with that row's
 * id and name. Every button on the page just closes it.
 */
package com.valnotia.aminer.activity.details;

import android.content.Intent;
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

import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.valnotia.aminer.R;
import com.valnotia.aminer.utils.Config;
import com.valnotia.aminer.activity.base.BaseActivity;
import com.valnotia.aminer.adapter.ResultAdapter;
import com.valnotia.aminer.adapter.ResultBean;
import com.valnotia.aminer.view.ImagetoArray;
import com.valnotia.aminer.view.PictureUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 识别结果列表页
 * </pre>
 */
public class ResultActivity extends BaseActivity {
    @BindView(R.id.main_center)
    ImageButton mainCenter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.parent)
    LinearLayout parent;
    @BindView(R.id.post_recycler_view)
    RecyclerView postRecyclerView;
    private ResultAdapter resultAdapter;

    /**
     * Flattened detail rows from all returned entries. This same list object is passed to
     * ResultAdapter, so it is cleared and refilled in place and never reassigned.
     */
    List<ResultBean.DataDTO.DetailDTO> mResult = new ArrayList<>();
    private String mPicImage;
    private String bmpImg, imgParam;
    private String api_res;
    public String statusCode;
    private String type;

    private Bitmap bmp;
    private TextView mEmptyTip;
    private LinearLayout mErroe;
    @BindView(R.id.list_empty_text)
    TextView listEmptyText;
    @BindView(R.id.psd_login_btn)
    Button psdLoginBtn;
    @BindView(R.id.try_again)
    LinearLayout tryAgain;
    @BindView(R.id.result_error)
    LinearLayout resultError;
    private String searchName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // ButterKnife.bind needs the layout from setContentView. It must run before initView,
        // whose request callbacks touch the bound error panel, text and list.
        ButterKnife.bind(this);
        initView();
        initEven();
        initInit();
        StatService.start(this);


    }

    /**
     * An empty or missing "apiRes" means an image path was passed and the image is uploaded. Otherwise "type"
     * "0" sends apiRes as an exact request and "2" as a fuzzy one. With no extras, or any other
     * type, no request is made and the list stays empty.
     */
    private void initView() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        type = bundle.getString("type");
        api_res = bundle.getString("apiRes");

        if (api_res == null || "".equals(api_res)) {
            mPicImage = bundle.getString("mPicImage");
            bmp = PictureUtil.getSmallBitmap(mPicImage);
            bmpImg = ImagetoArray.headimagetoArray(bmp);
            // The loading dialog is shown before each request, and every branch of both callbacks
            // dismisses it.
            showLoadingDialog();
            // The image is sent as the string that PictureUtil.bitmapToString builds from the
            // path, together with an empty api_res.
            getData(PictureUtil.bitmapToString(mPicImage), "");
        } else {
            if ("0".equals(type)) {
                showLoadingDialog();
                getData("", api_res);
            } else if ("2".equals(type)) {
                showLoadingDialog();
                getName("", api_res);
            }
        }

    }


    /**
     * Sets up a vertical list backed by mResult through ResultAdapter, with the adapter's item
     * load animation turned on.
     */
    private void initEven() {
        View view = getLayoutInflater().inflate(R.layout.layout_null, null);
        mEmptyTip = view.findViewById(R.id.list_empty_text);
        mErroe = view.findViewById(R.id.try_again);
        postRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        resultAdapter = new ResultAdapter(mContext, mResult);
        resultAdapter.openLoadAnimation();
        postRecyclerView.setAdapter(resultAdapter);
        postRecyclerView.setNestedScrollingEnabled(true);

    }

    private void initInit() {
        // Row taps open ResultDetailsActivity with type "1". The click position is used directly
        // as an index into mResult, so adapter rows must match mResult one to one, with no header
        // rows.
        postRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("id", mResult.get(position).getId());
                bundle.putString("name", mResult.get(position).getNameZh());
                bundle.putString("type", "1");
                openActivity(ResultDetailsActivity.class, bundle);
            }
        });
    }

    /**
     * Posts image and api_res as form fields with type "exact". initView passes "" for whichever
     * of the two it does not have. Connect and read timeouts of 120000 ms on this request replace
     * the 10000 ms client defaults set in AminerApp.
     */
    public void getData(String bmp, String apiRes) {
        Logger.e(bmp);
        Logger.e(apiRes);
        OkHttpUtils.post().
                url(Config.url("https://backend.example/extract_person/"))
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .addParams("image", bmp)
                .addParams("api_res", apiRes)
                .addParams("type", "exact")
                .build().connTimeOut(120000).readTimeOut(120000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoadingDialog();
                        resultError.setVisibility(View.VISIBLE);
                        postRecyclerView.setVisibility(View.GONE);
                        showToast("请求超时");
                        Logger.e("网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.d(response);
                        // A body that is not JSON, or that lacks "statusCode" or "data", throws
                        // JSONException and ends in the catch below.
                        try {
                            statusCode = "0";
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("statusCode");
                            if ("200".equals(code)) {
                                Type listtype = new TypeToken<List<ResultBean.DataDTO>>() {
                                }.getType();
                                // Gson parses "data" as a list of DataDTO. The anonymous TypeToken
                                // subclass keeps the generic list type, which a plain class
                                // literal would lose.
                                List<ResultBean.DataDTO> bean = mGson.fromJson(json.getJSONArray("data").toString(), listtype);
                                Logger.d(json.getJSONArray("data").toString());
                                if (bean != null) {
                                    // Clearing first stops a later response from appending to an
                                    // earlier one. For example, two entries with 3 and 2 detail
                                    // rows give a five-row list.
                                    mResult.clear();
                                    for (ResultBean.DataDTO beans : bean) {
                                        mResult.addAll(beans.getDetail());
                                    }
                                    resultError.setVisibility(View.GONE);
                                    postRecyclerView.setVisibility(View.VISIBLE);
                                    resultAdapter.notifyDataSetChanged();
                                    dismissLoadingDialog();
                                } else {
                                    resultError.setVisibility(View.VISIBLE);
                                    postRecyclerView.setVisibility(View.GONE);
                                    dismissLoadingDialog();
                                }
                            } else if ("204".equals(code)) {
                                resultError.setVisibility(View.VISIBLE);
                                postRecyclerView.setVisibility(View.GONE);
                                dismissLoadingDialog();
                                listEmptyText.setText("API未返回数据");
                            } else if ("205".equals(code)) {
                                resultError.setVisibility(View.VISIBLE);
                                postRecyclerView.setVisibility(View.GONE);
                                dismissLoadingDialog();
                                listEmptyText.setText("抱歉！尚未收录。");
                            } else if ("206".equals(code)) {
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

    /**
     * Same request and response handling as getData except type "fuzzy"; the branches are
     * duplicated, so keep both in step.
     */
    public void getName(String bmp, String apiRes) {
        OkHttpUtils.post().
                url(Config.url("https://backend.example/extract_person/"))
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .addParams("image", bmp)
                .addParams("api_res", apiRes)
                .addParams("type", "fuzzy")
                .build().connTimeOut(120000).readTimeOut(120000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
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
                            statusCode = "0";
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("statusCode");
                            if ("200".equals(code)) {
                                Type listtype = new TypeToken<List<ResultBean.DataDTO>>() {
                                }.getType();
                                List<ResultBean.DataDTO> bean = mGson.fromJson(json.getJSONArray("data").toString(), listtype);
                                Logger.d(json.getJSONArray("data").toString());
                                if (bean != null) {
                                    mResult.clear();
                                    for (ResultBean.DataDTO beans : bean) {
                                        mResult.addAll(beans.getDetail());
                                    }
                                    resultError.setVisibility(View.GONE);
                                    postRecyclerView.setVisibility(View.VISIBLE);
                                    resultAdapter.notifyDataSetChanged();
                                    dismissLoadingDialog();
                                } else {
                                    resultError.setVisibility(View.VISIBLE);
                                    postRecyclerView.setVisibility(View.GONE);
                                    dismissLoadingDialog();
                                }
                            } else if ("204".equals(code)) {
                                resultError.setVisibility(View.VISIBLE);
                                postRecyclerView.setVisibility(View.GONE);
                                dismissLoadingDialog();
                                listEmptyText.setText("API未返回数据");
                            } else if ("205".equals(code)) {
                                resultError.setVisibility(View.VISIBLE);
                                postRecyclerView.setVisibility(View.GONE);
                                dismissLoadingDialog();
                                listEmptyText.setText("抱歉！尚未收录。");
                            } else if ("206".equals(code)) {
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
     * All three buttons, the try-again panel included, only finish the activity; none of them
     * resends the request.
     */
    @OnClick({R.id.main_center, R.id.psd_login_btn, R.id.try_again})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.psd_login_btn:
                finish();
                break;
            case R.id.try_again:
                finish();
                break;
            case R.id.main_center:
                finish();
                break;
        }
    }


}
