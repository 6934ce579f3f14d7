/*
 * Binds classes to AbsListView rows, showing the class name and, when the class has handouts, a
 * button that opens the handout screen with that list. Tapping a row posts the class id to the
 * class endpoint. On a non-empty lesson list, the response starts the course player at the last
 * learned lesson. The bean field links the tap and the response: each tap clears it, and the first
 * successful response fills it. Any later response that arrives while it is filled starts nothing.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.dao.entity.JinagYi;
import com.valrelia.entity.ClassBean;
import com.valrelia.entity.CourseCatalogBean;
import com.valrelia.event.CoursePlayEvent;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.problem.CoursePlayActivity;
import com.valrelia.moudule.problem.MyHandoutActivity;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.NoDoubleClickListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class ClassAdapter extends CommonAdapter<ClassBean> {
    private CourseCatalogBean bean;
    /**
     * Holds the handout list of the row bound last, because convert overwrites it for each row.
     */
    private List<JinagYi> jiangyi = new ArrayList<>();

    public ClassAdapter(Context context, int layoutId, List<ClassBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final ClassBean item, int position) {
        jiangyi = item.getJiangyi();
        holder.setText(R.id.tv_name, item.getName());
        // INVISIBLE, unlike GONE, keeps the button's space in the row when the class has no
        // handouts.
        if (jiangyi.size() > 0) {
            holder.getConvertView().findViewById(R.id.tv_jy).setVisibility(View.VISIBLE);
            holder.getConvertView().findViewById(R.id.tv_jy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyHandoutActivity.class);
                    // The handout list travels as a Serializable extra under the key "class".
                    intent.putExtra("class", (Serializable) item.getJiangyi());
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.getConvertView().findViewById(R.id.tv_jy).setVisibility(View.INVISIBLE);
        }
        holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                bean = null;
                initNextPageData(item.getId());
            }

        });

    }

    public void initNextPageData(final String classId) {

        // The request sends the stored token, the class id, and isOld fixed at 0.
        Map<String, Object> params = new HashMap<>();
        params.put("token", App.getToken());
        params.put("classId", classId);
        params.put("isOld", 0);
        HttpClient.getInstance().post(mContext, "https://api.example/api/user/myClass", params, new BaseCallback<CourseCatalogBean>(CourseCatalogBean.class) {
            @Override
            public void onSuccess(CourseCatalogBean result) {
              // An empty lesson list only shows a toast and starts no player.
              if (result.getData().getLessons().size() == 0) {
                Toast.makeText(mContext, "当前班级暂无课件！", Toast.LENGTH_LONG).show();
              } else if (bean == null) {
                    bean = result;
                    // lessonIndex is taken as 1-based, with 0 meaning none: 0 gives position 0,
                    // and 3 gives position 2. The teacher name falls back to an empty string when
                    // the class has no teachers.
                    int pos=bean.getData().getLessonIndex() == 0 ? 0 : bean.getData().getLessonIndex() - 1;
                    CoursePlayActivity.startAction(new CoursePlayEvent()
                                    .setPos(pos)
                                    .setData(bean.getData().getLessons())
                                    .setBuy(true)
                                    .setTeacherName(bean.getData().getTeachers().isEmpty() ? "" : bean.getData().getTeachers().get(0).getName())
                                    .setLessonId(bean.getData().getLastLearnLessonId())
                                    .setClassName(bean.getData().getClassName())
                                    .setClassId(classId)
                            , mContext);
              }
        }

            @Override
            public void onError(String ex) {
                // The server or network error text is shown to the user as it is.
                AppToast.showToast(ex);
            }

            // Cancellation and completion need no cleanup here.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


}
