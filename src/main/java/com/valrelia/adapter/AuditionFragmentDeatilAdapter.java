/*
 * Shows one rich-text paragraph per row by passing each string in the list to the row's RichText
 * view through setRichText.
 */
package com.valrelia.adapter;

import android.content.Context;

import com.valrelia.R;
import com.valrelia.view.rich.RichText;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AuditionFragmentDeatilAdapter extends BaseCommonAdapter<String> {
    public AuditionFragmentDeatilAdapter(Context context, int layoutId, List list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, String s, int position) {

        RichText richText = holder.getView(R.id.auditiodetafg_tv_desc);
        richText.setRichText(s);

    }
}
