/*
 * Binds each DetailDTO to one row of the result list layout. BaseQuickAdapter inflates
 * layout_result_list_item for every row and calls convert with that row's item. convert loads the
 * avatar through Glide and fills the name and occupation text views, URL-decoding each string
 * first.
 */
package com.valnotia.aminer.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnotia.aminer.R;

import java.net.URLDecoder;
import java.util.List;

public class DetailAdapter extends BaseQuickAdapter<ResultBean.DataDTO.DetailDTO, BaseViewHolder> {
    /**
     * Context used only to start the Glide avatar loads in convert.
     */
    private Context mContext;
    public DetailAdapter(Context context, List<ResultBean.DataDTO.DetailDTO> data) {
        // Every row uses the same layout, and the given list becomes the adapter's row data.
        super(R.layout.layout_result_list_item, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResultBean.DataDTO.DetailDTO item) {
        // The face drawable shows while the avatar loads and stays if the load fails, so a reused
        // row does not keep the previous row's picture.
        Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions
                .errorOf(R.drawable.face).placeholder(R.drawable.face)).into((ImageView) helper.getView(R.id.robot_head));
        // The Chinese name wins when it is non-empty. URLDecoder turns percent escapes into
        // characters and '+' into spaces, so 'A%20B' becomes 'A B'.
        if(item.getNameZh().isEmpty()){
            helper.setText(R.id.result_name, URLDecoder.decode(item.getName()));
        }else{
            helper.setText(R.id.result_name, URLDecoder.decode(item.getNameZh()));
        }

        // Occupation falls back in order: Chinese org, org, Chinese contact affiliation, contact
        // affiliation. A missing contact, or a null contact value, is skipped.
        if (!"".equals(item.getOrgZh())){
            helper.setText(R.id.result_occupation,URLDecoder.decode(item.getOrgZh()));
        }else if(!"".equals(item.getOrg())){
            helper.setText(R.id.result_occupation,URLDecoder.decode(item.getOrg()));
        }else if (item.getContact()!=null && item.getContact().getAffiliationZh()!=null && !"".equals(item.getContact().getAffiliationZh())){
            helper.setText(R.id.result_occupation,URLDecoder.decode(item.getContact().getAffiliationZh()));
        }else if(item.getContact()!=null && item.getContact().getAffiliation()!=null && !"".equals(item.getContact().getAffiliation())){
            helper.setText(R.id.result_occupation,URLDecoder.decode(item.getContact().getAffiliation()));
        }else {
            // The text is cleared explicitly because row views are reused, so a reused row cannot
            // keep another item's occupation.
            helper.setText(R.id.result_occupation,"");
        }
    }
}
