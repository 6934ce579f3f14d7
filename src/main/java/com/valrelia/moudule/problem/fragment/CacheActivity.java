/*
 * Shows the user's video downloads on two swipeable pages, in-progress and completed, and lets
 * them check rows and delete them. A RadioGroup and the ViewPager keep each other in step. `pos`
 * records which page is showing, and it decides which fragment's adapter the edit, select-all and
 * delete buttons act on. Deleting reaches straight into each fragment's public `mAdapter.cbList`,
 * its static `data` list and its `avNodata` view. It removes each checked row from
 * `DownloadDataProvider`, from `LessonRecord` (by video id) and from both lists. The user must
 * confirm in a dialog first.
 */
package com.valrelia.moudule.problem.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.tencent.open.utils.Global;
import com.valrelia.R;
import com.valrelia.adapter.CacheViewPagerAdapter;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.dao.db.LessonRecord;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.donwload.DownloadDataProvider;
import com.valrelia.view.NavigationBar;

import java.util.ArrayList;
import java.util.List;

public class CacheActivity extends BaseActivity  implements View.OnClickListener {
    private NavigationBar nb_agre;
    private RadioButton rb1,rb2;
    /**
     * Index 0 holds the in-progress page and index 1 the completed page; these indices match the
     * ViewPager positions and the `pos` values tested in onClick.
     */
    private Fragment[] fragments = new Fragment[2];
    private CacheViewPagerAdapter cachePagerAdapter;
    private ViewPager vp;
    private RadioGroup rg;
    private CacheingFrgment cacheingFrgment;
    private CacheCompleteFrgment cacheCompleteFrgment;
    private TextView bj, sc;
    private LinearLayout ll_sc, ll_qx, ll_foter;
    /**
     * Page index last reported by onPageScrolled; onClick only handles the values 0 and 1.
     */
    private int pos = 0;
    /**
     * Recounted from zero on each delete tap.
     */
    private int checkedCount = 0;
    /**
     * Created on the first delete tap and reused afterwards, with its content view reset on each
     * tap.
     */
    private Dialog builder;
    private static DownloadDataProvider downloadDataProvider=DownloadDataProvider.getSingleton(App.getAppContext());
    // 阿里云下载
    AliyunDownloadManager downloadManager = AliyunDownloadManager.getInstance(Global.getContext());
    public List<AliyunDownloadMediaInfo> datas;
    private LessonRecord lessonRecord=LessonRecord.getInstance();
    private AliyunDownloadMediaInfo.Status status;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fragments are kept in fields as well as in the array, because onClick reaches their
        // public adapter, data list and empty view directly.
        cacheingFrgment = new CacheingFrgment();
        cacheCompleteFrgment = new CacheCompleteFrgment();
        fragments[0] =cacheingFrgment;
        fragments[1] =cacheCompleteFrgment;
        initEvent();
    }

    /**
     * `vp` is assigned only in initView, so initView must already have run when onCreate calls
     * this; otherwise the listener registration would hit a null pager.
     */
    private void initEvent() {
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Updated on every scroll callback; once a swipe settles on page 1 this holds 1,
                // so edit actions go to the completed page.
                pos = position;
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 are handled, matching the two fragments in the array.
                switch (position){
                    case 0:
                       rg.check(R.id.rb1);
                        break;
                    case 1:
                        rg.check(R.id.rb2);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });



    }

    @Override
    protected int getContentView() {
        return R.layout.cache_activity;
    }

    @Override
    protected void initView() {
        nb_agre=(NavigationBar)findViewById(R.id.nb_agre);
        bj=(TextView) findViewById(R.id.tv_bj);
        bj.setOnClickListener(this);
        ll_foter=(LinearLayout)findViewById(R.id.ll_foter);
        ll_qx=(LinearLayout)findViewById(R.id.ll_qx);
        ll_qx.setOnClickListener(this);
        ll_sc=(LinearLayout)findViewById(R.id.ll_sc);
        ll_sc.setOnClickListener(this);
        rg = (RadioGroup) findViewById(R.id.rg);
        rb1= (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        vp=(ViewPager)findViewById(R.id.vp);
        // This activity is the navigation bar's back listener; the ib_back case in onClick
        // finishes the screen.
        nb_agre.setOnBackListen(this);
        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        sc=(TextView) findViewById(R.id.tv_sc);
        cachePagerAdapter=new CacheViewPagerAdapter(getSupportFragmentManager(),fragments);
        vp.setAdapter(cachePagerAdapter);
        // The "index" extra picks the starting page and defaults to 0; the radio check below
        // mirrors it, with 0 checking rb1 and any other value checking rb2.
        vp.setCurrentItem(getIntent().getIntExtra("index",0));
        if (getIntent().getIntExtra("index",0)==0){
            rg.check(R.id.rb1);
        }else {
            rg.check(R.id.rb2);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                CacheActivity.this.finish();
                break;
            case R.id.tv_bj:
                // The label text doubles as the edit-mode flag: "编辑" means not editing, so a tap
                // shows the footer, turns on the current page's checkboxes and relabels to "取消".
                // Any other text leaves edit mode. Changing either string literal breaks the
                // toggle.
                if (bj.getText().equals("编辑")){
                    ll_foter.setVisibility(View.VISIBLE);
                if (pos==0){
                    cacheingFrgment.mAdapter.showAll(true);
                }else if (pos==1){
                    cacheCompleteFrgment.mAdapter.showAll(true);
                }
                bj.setText("取消");
                }else {
                    ll_foter.setVisibility(View.GONE);
                    bj.setText("编辑");
                    if (pos==0){
                        cacheingFrgment.mAdapter.showAll(false);
                    }else if (pos==1){
                        cacheCompleteFrgment.mAdapter.showAll(false);
                    }
                }


                break;
            case R.id.ll_qx:
                // Select-all affects only the page in `pos`; the other page's checkboxes are
                // untouched.
                if (pos==0){
                cacheingFrgment.mAdapter.selectAll(true);
                }else if (pos==1){
                    cacheCompleteFrgment.mAdapter.selectAll(true);
                }
                break;
            case R.id.ll_sc:
                // `cbList` holds one int per row, with 1 marking a checked row; for example
                // [1,0,1] gives a count of 2.
                checkedCount=0;
                if (pos==0) {
                    for (int i = 0; i < cacheingFrgment.mAdapter.cbList.size(); i++) {
                        if (cacheingFrgment.mAdapter.cbList.get(i)==1) {
                            checkedCount =checkedCount+1;
                        }
                    }
                    // With nothing checked the label is greyed, a toast is shown and the method
                    // returns before the footer is hidden, so the user stays in edit mode.
                    if (checkedCount>0){
                    sc.setTextColor(getResources().getColor(R.color.firstclasstitlecolor));
                        //            弹出提示框
                        if (builder == null) {
                           builder = new Dialog(mContext, R.style.SelectPhotoDialogTheme);
                           builder.setContentView(R.layout.chapter_dialog);
                        }
                        // The content view is set again on every tap, so the lookups below get the
                        // views whose listeners are rebound for the current page.
                        builder.setContentView(R.layout.chapter_dialog);
                        TextView tvContent = (TextView) builder.findViewById(R.id.tv_content);
                        TextView tv_sure = (TextView) builder.findViewById(R.id.tv_sure);
                        TextView tv_cancle = (TextView) builder.findViewById(R.id.tv_cancle);
                        tvContent.setText("确定删除?");
                        tv_sure.setText("确定");
                        tv_cancle.setText("取消");
                        tv_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                builder.dismiss();
                                if (cacheingFrgment.data.size() > 0) {
                                    // Walks from the last index down to 1 so that removing a row
                                    // does not shift rows not yet visited. Each checked row is
                                    // removed from the provider, the lesson records, `data` and
                                    // `cbList` together, so index i names the same row in both
                                    // lists. With [1,0,1]: i=2 is removed, i=1 is kept, and row 0
                                    // is handled below, leaving one row.
                                    for (int i = cacheingFrgment.mAdapter.cbList.size()-1; i > 0; i--) {
                                        if (cacheingFrgment.mAdapter.cbList.get(i)==1) {
                                            downloadDataProvider.deleteDownloadMediaInfo(cacheingFrgment.data.get(i));
                                            lessonRecord.deleteByVideo(cacheingFrgment.data.get(i).getVid());
                                            cacheingFrgment.data .remove(i);
                                            cacheingFrgment.mAdapter.cbList.remove(i);
                                        }
                                    }
                                    // Row 0 is deleted here when it is checked.
                                    if (cacheingFrgment.mAdapter.cbList.get(0)==1) {
                                        if (cacheingFrgment.data.size() > 0) {
                                            downloadDataProvider.deleteDownloadMediaInfo(cacheingFrgment.data.get(0));
                                            lessonRecord.deleteByVideo(cacheingFrgment.data.get(0).getVid());
                                            cacheingFrgment.data.remove(0);
                                            cacheingFrgment.mAdapter.cbList.remove(0);
                                        } else if (cacheingFrgment.data.size() == 0) {
                                            return;
                                        }

                                    }
                                    // After deletion every checkbox resets to unchecked: a new
                                    // `cbList` gets one 0 per item the provider now returns. The
                                    // empty view is shown when that count is 0.
                                    cacheingFrgment.mAdapter.cbList.clear();
                                    cacheingFrgment.mAdapter.notifyDataSetChanged();
                                    cacheingFrgment.mAdapter.cbList=new ArrayList<>();
                                    for (int i=0;i<downloadDataProvider.getAllDownloadMediaInfo().size();i++){
                                        cacheingFrgment.mAdapter.cbList.add(0);
                                    }
                                    if (downloadDataProvider.getAllDownloadMediaInfo().size()==0) {
                                        cacheingFrgment.avNodata.setVisibility(View.VISIBLE);
                                    }else {
                                        cacheingFrgment.avNodata.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });

                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                builder.dismiss();
                            }
                        });
                        // Tapping outside dismisses the dialog just like cancel, and nothing is
                        // deleted.
                        builder.setCanceledOnTouchOutside(true);
                        builder.show();

                    } else {
                        sc.setTextColor(getResources().getColor(R.color.white7));
                        AppToast.showToast("未选择任何视频");
                        return;
                    }

                }else if (pos==1){
                    // Same flow for the completed page, except that the provider's `getComplete()`
                    // sizes the new checkbox list and decides the empty view.
                    checkedCount=0;
                    for (int i = 0; i <cacheCompleteFrgment.mAdapter.cbList.size(); i++) {
                        if (cacheCompleteFrgment.mAdapter.cbList.get(i)==1) {
                            checkedCount =checkedCount+1;
                        }
                    }
                    if (checkedCount>0){
                        sc.setTextColor(getResources().getColor(R.color.firstclasstitlecolor));
                        //            弹出提示框
                        if (builder == null) {
                            builder = new Dialog(mContext, R.style.SelectPhotoDialogTheme);
                            builder.setContentView(R.layout.chapter_dialog);
                        }
                        builder.setContentView(R.layout.chapter_dialog);
                        TextView tvContent = (TextView) builder.findViewById(R.id.tv_content);
                        TextView tv_sure = (TextView) builder.findViewById(R.id.tv_sure);
                        TextView tv_cancle = (TextView) builder.findViewById(R.id.tv_cancle);
                        tvContent.setText("确定删除?");
                        tv_sure.setText("确定");
                        tv_cancle.setText("取消");
                        tv_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                builder.dismiss();
                                if (cacheCompleteFrgment.data.size() > 0) {
                                    // Same reverse walk down to index 1 as on the in-progress
                                    // page, with row 0 handled after the loop.
                                    for (int i = cacheCompleteFrgment.mAdapter.cbList.size()-1; i > 0; i--) {
                                        if (cacheCompleteFrgment.mAdapter.cbList.get(i)==1) {
                                            lessonRecord.deleteByVideo(cacheCompleteFrgment.data.get(i).getVid());
                                            downloadDataProvider.deleteDownloadMediaInfo(cacheCompleteFrgment.data.get(i));
                                            cacheCompleteFrgment.data .remove(i);
                                            cacheCompleteFrgment.mAdapter.cbList.remove(i);
                                        }
                                    }
                                    if (cacheCompleteFrgment.mAdapter.cbList.get(0)==1) {
                                        if (cacheCompleteFrgment.data.size() > 0) {
                                            downloadDataProvider.deleteDownloadMediaInfo(cacheCompleteFrgment.data.get(0));
                                            lessonRecord.deleteByVideo(cacheCompleteFrgment.data.get(0).getVid());
                                            cacheCompleteFrgment.data.remove(0);
                                            cacheCompleteFrgment.mAdapter.cbList.remove(0);
                                        } else if (cacheCompleteFrgment.data.size() == 0) {
                                            return;
                                        }

                                    }
                                    cacheCompleteFrgment.mAdapter.cbList.clear();
                                    cacheCompleteFrgment.mAdapter.notifyDataSetChanged();
                                    cacheCompleteFrgment.mAdapter.cbList=new ArrayList<>();
                                    for (int i=0;i<downloadDataProvider.getComplete().size();i++){
                                        cacheCompleteFrgment.mAdapter.cbList.add(0);
                                    }
                                    if (downloadDataProvider.getComplete().size()==0) {
                                        cacheCompleteFrgment.avNodata.setVisibility(View.VISIBLE);
                                    }else {
                                        cacheCompleteFrgment.avNodata.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });

                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                builder.dismiss();
                            }
                        });
                        builder.setCanceledOnTouchOutside(true);
                        builder.show();

                    } else {
                        sc.setTextColor(getResources().getColor(R.color.white7));
                        AppToast.showToast("未选择任何视频");
                        return;
                    }

                }
                // Reached when checked rows existed and the dialog is already showing, so the
                // footer hides at once, before the user confirms or cancels.
                ll_foter.setVisibility(View.GONE);
                break;

            // A radio tap moves the pager, and onPageSelected then checks the same button again,
            // keeping the two in step.
            case R.id.rb1:
                vp.setCurrentItem(0);
                break;
            case R.id.rb2:
                vp.setCurrentItem(1);
                break;

        }
    }

}
