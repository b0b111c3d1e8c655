/*
 * Lets the student pick a teacher and returns the choice to the caller. initData asks TeacherP for
 * the teacher list using the SPUtils token and student id. showView either replaces the adapter's
 * data with the result or shows an error toast. Tapping a row puts that teacher's id, name, photo
 * and class id into a result intent with RESULT_OK and finishes. Only a caller that started this
 * screen for a result receives the choice.
 */
package com.lordenor.padstudent.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.adapter.TeacherAdapter;
import com.lordenor.padstudent.course.bean.TeacherBean;
import com.lordenor.padstudent.course.presenter.TeacherP;
import com.lordenor.padstudent.utils.SPUtils;

import java.util.List;

/**
 * @description: 选择老师
 */
public class TeacherActivity extends TeachPlatformMVPBaseActivity<IBaseView, TeacherP> {

    private TeacherAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView back;



    private TextView tv_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);
        // initView must run before initListener, which attaches a click listener to the adapter
        // created in initView.
        initView();
        initListener();
        initData();

    }

    @Override
    public void showView(int type, Object params) {
        switch (type) {
            case ConstantCode.GET_TEACHERLIST_SUCCESS:
                // The unchecked cast relies on the presenter passing a List of TeacherBean for
                // this code.
                List<TeacherBean> list = (List<TeacherBean>) params;

                // Clearing before adding replaces the rows instead of appending, so a repeated
                // fetch does not duplicate teachers.
                adapter.getData().clear();
                adapter.addData(list);
                // The empty layout is attached only when the result contains no teachers.
                if (adapter.getData().size() == 0) {
                    adapter.setEmptyView(R.layout.item_list_empty, recyclerView);
                }
                break;
            case ConstantCode.GET_TEACHERLIST_ERROR:
                ToastUtils.showShort(String.valueOf(params));
                break;

        }
    }

    @Override
    protected TeacherP createPresenter() {
        return new TeacherP();
    }

    public void initView() {
        back = findViewById(R.id.teacher_back);
        tv_title = findViewById(R.id.teacher_title_bar);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TeacherAdapter(R.layout.item_teacher);
        recyclerView.setAdapter(adapter);

        tv_title.setText("老师");
    }

    public void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Rows are read from the activity's adapter field rather than the callback
                // parameter, and the position indexes that same data list.
                intent.putExtra("teacherId", TeacherActivity.this.adapter.getData().get(position).getId());
                intent.putExtra("teacherName", TeacherActivity.this.adapter.getData().get(position).getName());
                intent.putExtra("teacherPhoto", TeacherActivity.this.adapter.getData().get(position).getPhoto());
                // The teacher's class id is returned under the key "groupId".
                intent.putExtra("groupId", TeacherActivity.this.adapter.getData().get(position).getClassId());
                TeacherActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    public void initData() {
        // The list is fetched once per creation; there is no refresh on resume.
        basePresenter.getTeacherList(SPUtils.getSPUtils().getToken(), SPUtils.getSPUtils().getStudentId());
    }

    @Override
    protected IBaseView createView() {
        return this;
    }

}
