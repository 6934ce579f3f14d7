/*
 * Renders the netnote list of a passed ChapterHomeworkResult as inflated rows inside a
 * LinearLayout, with a button that opens NetNoteActivity for the full list. getInstance stores the
 * item and init reads it back and binds the views. setUi then either shows the empty label or
 * builds one row per note.
 */
package com.valrelia.moudule.problem.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrelia.R;
import com.valrelia.app.BaseFragment;
import com.valrelia.dao.entity.NoteBean;
import com.valrelia.topic.NetNoteActivity;
import com.valrelia.topic.model.ChapterHomeworkResult;
import com.valrelia.utlis.ObjectUtil;
import com.valrelia.utlis.StringUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 网友笔记
 */
public class NetNoteFragment extends BaseFragment {
    private ChapterHomeworkResult mData;
    private LinearLayout llContent;
    private Button btnMore;

    public static NetNoteFragment getInstance(ChapterHomeworkResult mData) {
        NetNoteFragment netNoteFragment = new NetNoteFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", mData);
        netNoteFragment.setArguments(bundle);

        return netNoteFragment;
    }

    @Override
    protected void init() {
        mData = (ChapterHomeworkResult) getArguments().getSerializable("data");
        llContent = rootView.findViewById(R.id.ll_content);
        btnMore = rootView.findViewById(R.id.btn_more);
        setUi();

    }

    private void setUi() {
        // With no notes, only the button label changes and no click listener is set, so the button
        // does nothing.
        if (ObjectUtil.isNullOrEmpty(mData.getNetnote())) {
            btnMore.setText("暂无网友笔记");
        } else {
            btnMore.setText("查看更多");
            // The container is cleared first so that calling setUi again does not duplicate rows.
            llContent.removeAllViews();
            for (NoteBean netNote : mData.getNetnote()) {
                llContent.addView(getNoteView(netNote));
            }
            btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetNoteActivity.startAction(mContext, mData);
                }
            });
        }
    }

    private View getNoteView(NoteBean noteBean) {
        // Inflated with a null parent, so each row is created detached and then added to llContent
        // by setUi.
        View view = View.inflate(getContext(), R.layout.item_net_note, null);

        ImageView civHead = view.findViewById(R.id.commments_iv_tx); // 头像
        // The avatar is loaded with full disk caching and cropped to a circle. If loading fails,
        // it falls back to the default head image.
        Glide.with(mContext).load(noteBean.getHead_img()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.touxiang)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(civHead);

        TextView tvUserName = view.findViewById(R.id.commments_iv_name);
        // The user name is passed through StringUtils.subStartOrEnd before it is shown.
        tvUserName.setText(StringUtils.subStartOrEnd(noteBean.getUsername()));

        TextView tvTime = view.findViewById(R.id.commments_iv_time);
        tvTime.setText(noteBean.getCreate_time());

        TextView tvContent = view.findViewById(R.id.commments_iv_content);
        tvContent.setText(noteBean.getContent());
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_net_note;
    }
}
