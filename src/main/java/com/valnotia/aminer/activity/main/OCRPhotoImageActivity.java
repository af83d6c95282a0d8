/*
 * Shows a captured photo full-screen, sends it for text recognition and outlines each recognized
 * text region on top of it. initView reads the photo path and a type from the intent extras and
 * writes a downsampled, JPEG-recompressed copy beside the original. That copy is rotated 90
 * degrees when PictureUtil.getBitmapDegree reports 90 and left unrotated otherwise. The copy is
 * then scaled to the display, shown, and stored as Base64 under "imgBase64". accurate posts that
 * string with the stored "token" to the OCR endpoint, keeps the raw reply in apiRes and adds one
 * bordered TextView to layout per returned word location. The confirm button forwards path, type
 * and reply to ResultActivity; the close button only finishes.
 */
package com.valnotia.aminer.activity.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.valnotia.aminer.R;
import com.valnotia.aminer.utils.Config;
import com.valnotia.aminer.activity.base.BaseActivity;
import com.valnotia.aminer.activity.details.ResultActivity;
import com.valnotia.aminer.adapter.PositionBean;
import com.valnotia.aminer.view.PictureUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍照时预览图片
 *
 */

public class OCRPhotoImageActivity extends BaseActivity {
    @BindView(R.id.show_img)
    ImageView showImg;
    @BindView(R.id.layout)
    RelativeLayout layout;
    @BindView(R.id.close_button)
    ImageView closeButton;
    @BindView(R.id.lin_no)
    LinearLayout linNo;
    @BindView(R.id.sure_button)
    ImageView sureButton;
    @BindView(R.id.lin_yes)
    LinearLayout linYes;
    @BindView(R.id.ll_confirm_layout)
    RelativeLayout llConfirmLayout;
    private Bitmap isNine;
    /**
     * Set by obtainPicSize from a bounds-only decode of the original file, and used by
     * getCompressBitmap as the crop size.
     */
    private int curPicWidth;
    private int curPicHeight;

    private String mPicImage;
    /**
     * Not read here; it is only passed on to ResultActivity unchanged.
     */
    private String type;

    List<PositionBean.WordResult> mResult = new ArrayList<>();
    /**
     * Raw response body, null until a reply arrives, so confirming before then forwards null.
     */
    private String apiRes;
    /**
     * One location per entry of mResult, in the same order, rebuilt on each successful response.
     */
    List<PositionBean.WordResult.Location> mLot = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clear the translucent status flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Draw over status bar
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The content view must be set before ButterKnife.bind, which looks the bound views up in
        // it.
        setContentView(R.layout.activity_ocr_img);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Without extras nothing is shown and no request is sent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPicImage = bundle.getString("mPicImage");
            type = bundle.getString("type");

            Display screenDefault = this.getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            Logger.d(mPicImage);
            Logger.d(PictureUtil.getBitmapDegree(mPicImage));
            // Screen size is stored as decimal strings in the shared values under "wight" and
            // "height".
            saveShardValue("wight", screenDefault.getWidth() + "");
            saveShardValue("height", screenDefault.getHeight() + "");
            if (PictureUtil.getBitmapDegree(mPicImage) == 90) {
                String compressPic = createCompressPic(mPicImage, false);
                Bitmap bitmap = PictureUtil.changeBitmapSize(compressPic, displayMetrics.widthPixels, displayMetrics.heightPixels);
                showImg.setImageBitmap(bitmap);
                // The uploaded image is this scaled bitmap, so the returned coordinates are in its
                // pixels, and the boxes use them directly as layout pixels.
                saveShardValue("imgBase64", bitmapToBase64(bitmap));
            } else {
                String reMap = createPic(mPicImage, false);
                Bitmap bitmap = PictureUtil.changeBitmapSize(reMap, displayMetrics.widthPixels, displayMetrics.heightPixels);
                showImg.setImageBitmap(bitmap);
                saveShardValue("imgBase64", bitmapToBase64(bitmap));
            }
            // Both request callbacks dismiss this dialog. A photo that did not decode has no image
            // to send, so no request is made.
            if (getShardValue("imgBase64") != null) {
                showLoadingDialog();
                accurate();
            }
        }
    }

    /**
     * Decodes the file downsampled toward the screen size, then recompresses it. For a 4000x3000
     * photo on a 1080-pixel-wide screen, w > h and 4000 > 1080, so samp = (int)(4000 / 1080) = 3.
     * A square image takes neither branch and keeps samp = 1.
     */
    private Bitmap getImage(String srcPath) {
        //获取图片尺寸
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight. The flag
        // must be cleared before the second decode, or no pixels would be loaded.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        float hh = displayMetrics.heightPixels;
        float ww = displayMetrics.widthPixels;
        int samp = 1;//默认压缩比为1
        if (w > h && w > ww) {
            samp = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            samp = (int) (newOpts.outHeight / hh);
        }
        newOpts.inSampleSize = samp > 0 ? samp : 1;
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        return compressImage(bitmap);
    }

    private static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Round-trips through JPEG at quality 70 to shrink the data; a photo that did not decode
        // stays null.
        if (image == null) {
            return null;
        }
        image.compress(Bitmap.CompressFormat.JPEG, 70, baos);//质量压缩
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
        return bitmap;
    }

    public void accurate() {
        String url = Config.url("https://aip.baidubce.com/rest/2.0/ocr/v1/accurate");
        // Form-encoded POST; both parameters come from shared values, so initView must have stored
        // "imgBase64" first.
        OkHttpUtils.post()
                .url(url)
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .addParams("access_token", getShardValue("token"))
                .addParams("image", getShardValue("imgBase64"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoadingDialog();
                        Logger.e("API获取失败");
                    }

                    @Override
                    public void onResponse(String re, int id) {
                        Logger.e("re: " + re);
                        apiRes = re;
                        dismissLoadingDialog();
                        // Any body containing the text "error_code" counts as a failure before any
                        // JSON parsing.
                        if (re.contains("error_code")) {
                            showToast("识别错误");
                        } else {
                            try {
                                JSONObject obj = new JSONObject(re);
                                String words_result = obj.getString("words_result");
                                // words_result is compared as raw text, so only an exactly empty
                                // array counts as "nothing recognized".
                                if ("[]".equals(words_result)) {
                                    showToast("未识别到可用信息");
                                } else {
                                    // Gson parses the whole body again into PositionBean to get
                                    // typed word entries.
                                    PositionBean bean = mGson.fromJson(re, PositionBean.class);
                                    if (bean != null) {
                                        mResult.clear();
                                        mResult.addAll(bean.getWords_result());
                                        mLot.clear();
                                        for (PositionBean.WordResult result : mResult) {
                                            mLot.add(result.getLocation());
                                        }
                                        for (PositionBean.WordResult.Location lot : mLot) {
                                            // Each location's width and height become the box
                                            // size, and its left and top become pixel margins from
                                            // the layout's top-left corner.
                                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lot.getWidth(), lot.getHeight());
                                            params.setMargins(lot.getLeft(), lot.getTop(), 0, 0);
                                            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.layout);
                                            TextView tv = new TextView(mContext);
                                            tv.setLayoutParams(params);
                                            tv.setBackground(mContext.getDrawable(R.drawable.textview_border));
                                            layout.addView(tv);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Reads the whole file into a buffer sized by available() and Base64-encodes it. Returns null
     * for an empty path or on any exception while reading.
     */
    public String imageToBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        try {
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
            //进行 Base64 编码
            result = Base64.encodeToString(data, Base64.NO_CLOSE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Encodes the bitmap as quality-100 JPEG and then Base64 with the DEFAULT flag, whose output
     * contains line breaks. Returns null for a null bitmap.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                // ByteArrayOutputStream keeps its bytes after close, so reading them here still
                // works.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * lin_no just closes the preview. lin_yes hands the original path, type and raw OCR reply to
     * ResultActivity and then closes. Both use the same slide-out exit animation.
     */
    @OnClick({R.id.lin_no, R.id.lin_yes})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_no:
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            case R.id.lin_yes:
                Bundle bundle = new Bundle();
                bundle.putString("mPicImage", mPicImage);
                bundle.putString("type", type);
                bundle.putString("apiRes", apiRes);
                openActivity(ResultActivity.class, bundle);
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
        }
    }

    /**
     * Returns "" for an empty path or a missing file. Otherwise it downsamples via getImage,
     * rotates 90 degrees and writes a quality-100 JPEG. It returns the written file's absolute
     * path even if writing threw.
     */
    private String createCompressPic(String oldPicPath, boolean isCover) {
        String newPicPath;
        if (TextUtils.isEmpty(oldPicPath)) {
            return "";
        }
        if (!obtainPicSize(oldPicPath)) {
            return "";
        }
        Bitmap compressBitmap = getImage(oldPicPath);
        compressBitmap = PictureUtil.rotateBitmap(90, compressBitmap);
        if (isCover) {
            newPicPath = oldPicPath;
        } else {
            // "/x/IMG_1.jpg" becomes "/x/IMG_1_dis.jpg"; both callers pass isCover false, so the
            // original file is kept.
            newPicPath = oldPicPath.substring(0, oldPicPath.lastIndexOf(".")) + "_dis.jpg";
        }
        File file = new File(newPicPath);
        file.exists();
        try {
            FileOutputStream out = new FileOutputStream(file);
            compressBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }


    /**
     * Same as createCompressPic but with a rotation of 0, used when the photo is not reported as
     * rotated by 90 degrees.
     */
    private String createPic(String oldPicPath, boolean isCover) {
        String newPicPath;
        if (TextUtils.isEmpty(oldPicPath)) {
            return "";
        }
        if (!obtainPicSize(oldPicPath)) {
            return "";
        }

        Bitmap compressBitmap = getImage(oldPicPath);
        compressBitmap = PictureUtil.rotateBitmap(0, compressBitmap);
        if (isCover) {
            newPicPath = oldPicPath;
        } else {
            newPicPath = oldPicPath.substring(0, oldPicPath.lastIndexOf(".")) + "_dis.jpg";
        }
        File file = new File(newPicPath);
        file.exists();
        try {
            FileOutputStream out = new FileOutputStream(file);
            compressBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns false, after a toast, only when the file does not exist. Exceptions while reading
     * the bounds are logged and still return true.
     */
    private boolean obtainPicSize(String recogPicPath) {
        try {
            File file = new File(recogPicPath);
            if (!file.exists()) {
                Toast.makeText(mContext, "读取文件不存在", Toast.LENGTH_LONG).show();
                return false;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            //如果设置为true，将会返回空的presult（为了提高效率）
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(recogPicPath, options);
            curPicWidth = options.outWidth;
            curPicHeight = options.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Crops the fully decoded image to curPicWidth by curPicHeight from its top-left corner, so
     * obtainPicSize must have run for the same file first.
     */
    public Bitmap getCompressBitmap(String imagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap != null) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, curPicWidth, curPicHeight);
        }
        return bitmap;
    }


}
