/*
 * Shows each subject as a row whose container is refilled with one tappable view per class.
 * Tapping a class posts the token and that class id to the server. If the response has lessons,
 * they are packed into a CoursePlayEvent that starts CoursePlayActivity. The bean field works as a
 * latch: each tap clears it, and only a response that finds it null can open the player.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.entity.ClassBean;
import com.valrelia.entity.CourseCatalogBean;
import com.valrelia.entity.SubjectBean;
import com.valrelia.event.CoursePlayEvent;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.problem.CoursePlayActivity;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.NoDoubleClickListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class SingleAdapter extends CommonAdapter<SubjectBean>{
    /**
     * Holds the catalog that last opened the player; null means the next successful response may
     * open it.
     */
    private CourseCatalogBean bean;
    private String classid;

    public SingleAdapter(Context context, int layoutId, List<SubjectBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(com.zhy.adapter.abslistview.ViewHolder holder, SubjectBean subjectBean, int position) {
        LinearLayout classList = (LinearLayout) holder.getView(R.id.ll_toadd);

        // Rows are recycled, so clearing first keeps class views from a previously bound subject
        // from piling up beside the new ones.
        classList.removeAllViews();

        final List<ClassBean> classX = subjectBean.getClassX();
        if (classX.size() > 0) {
            for (int i = 0; i < classX.size(); i++) {
                View classView = View.inflate(mContext, R.layout.layout_class_item, null);
                // Copied into a final local so each click listener captures its own class id
                // rather than the loop counter.
                final String itemClassId = subjectBean.getClassX().get(i).getId();
                classid = itemClassId;
                TextView tvName = (TextView) classView.findViewById(R.id.tv_name);
                tvName.setText(classX.get(i).getName());

                classView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        // Cleared so the response to this tap passes the null check in onSuccess;
                        // while it stays set, further responses do not open the player.
                        bean = null;
                        initNextPageData(itemClassId);
                    }
                });
                classList.addView(classView);
            }
        }
    }
    /**
     * Posts token, class id and isOld 0 to the class endpoint; a failure message reaches the user
     * through AppToast in onError.
     */
    public void initNextPageData(final String classId){
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("classId", classId);
        map.put("isOld", 0);
        HttpClient.getInstance().post(mContext, "https://api.edu-platform.example/api/user/myClass", map, new BaseCallback<CourseCatalogBean>(CourseCatalogBean.class) {
            @Override
            public void onSuccess(CourseCatalogBean courseCatalogBean) {
                // An empty lesson list only shows a long toast and leaves bean untouched, so the
                // next tap can still open the player.
                if (courseCatalogBean.getData().getLessons().size() == 0) {
                    Toast.makeText(mContext, "当前班级暂无课件！", Toast.LENGTH_LONG).show();
                } else {
                    if (bean == null) {
                        bean = courseCatalogBean;
                        CoursePlayEvent event = new CoursePlayEvent();
                        // A lessonIndex of 0 maps to position 0; any other value is shifted down
                        // by one, so 3 becomes 2.
                        event.setPos(bean.getData().getLessonIndex() == 0 ? 0 : bean.getData().getLessonIndex() - 1);
                        event.setData(bean.getData().getLessons());
                        event.setBuy(true);
                        // The first teacher's name, or "" for a class without teachers.
                        event.setTeacherName(bean.getData().getTeachers().isEmpty() ? "" : bean.getData().getTeachers().get(0).getName());
                        event.setLessonId(bean.getData().getLastLearnLessonId());
                        event.setClassName(bean.getData().getClassName());
                        // Uses the tapped id passed in, not the classid field, which holds the
                        // last class bound in convert.
                        event.setClassId(classId);
                        CoursePlayActivity.startAction(event, mContext);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(msg);
            }

            // Cancellation and completion need no handling; success and error cover the
            // user-visible results.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
