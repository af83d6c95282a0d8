/*
 * Fills the result list rows from DetailDTO items in the same way as DetailAdapter. Each row shows
 * a Glide-loaded avatar, a URL-decoded name and a URL-decoded occupation in
 * layout_result_list_item.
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

public class ResultAdapter extends BaseQuickAdapter<ResultBean.DataDTO.DetailDTO, BaseViewHolder> {
    /**
     * Context used only for Glide.with when loading avatars.
     */
    private Context mContext;
    public ResultAdapter(Context context, List<ResultBean.DataDTO.DetailDTO> data) {
        super(R.layout.layout_result_list_item, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResultBean.DataDTO.DetailDTO item) {
        Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions
                .errorOf(R.drawable.face).placeholder(R.drawable.face)).into((ImageView) helper.getView(R.id.robot_head));
        // The Chinese name is preferred when it is non-empty, and the plain name is used
        // otherwise.
        if(item.getNameZh().isEmpty()){
            helper.setText(R.id.result_name, URLDecoder.decode(item.getName()));
        }else{
            helper.setText(R.id.result_name, URLDecoder.decode(item.getNameZh()));
        }

        // Occupation takes the first non-empty value in this order: Chinese org, org, Chinese
        // contact affiliation, contact affiliation. Contact values are checked for null before
        // they are compared. If every value is missing, the text is set to empty so a reused row
        // keeps no stale value.
        if (!"".equals(item.getOrgZh())){
            helper.setText(R.id.result_occupation,URLDecoder.decode(item.getOrgZh()));
        }else if(!"".equals(item.getOrg())){
            helper.setText(R.id.result_occupation,URLDecoder.decode(item.getOrg()));
        }else if (item.getContact()!=null && item.getContact().getAffiliationZh()!=null && !"".equals(item.getContact().getAffiliationZh())){
            helper.setText(R.id.result_occupation,URLDecoder.decode(item.getContact().getAffiliationZh()));
        }else if(item.getContact()!=null && item.getContact().getAffiliation()!=null && !"".equals(item.getContact().getAffiliation())){
            helper.setText(R.id.result_occupation,URLDecoder.decode(item.getContact().getAffiliation()));
        }else {
            helper.setText(R.id.result_occupation,"");
        }
    }
}
