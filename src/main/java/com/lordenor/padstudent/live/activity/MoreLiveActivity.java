/*
 * Fetches every live room through the presenter with the saved login token, then reacts to the
 * code the presenter passes back to showView. Code 500 either fills the paged grid and its
 * indicator or shows the empty text. A login timeout sends the user back to the login screen. The
 * click listener maps a grid position to data_list, which is set only when a non-empty reply
 * arrives, and builds the extras from that entry.
 */
package com.lordenor.padstudent.live.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.commonlib.util.ActivityCollectorUtil;
import com.lordenor.commonlib.util.DensityUtils;
import com.lordenor.commonlib.view.MyPageIndicator;
import com.lordenor.commonlib.view.PageGridView;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.live.adapter.MoreLiveAdapter;
import com.lordenor.padstudent.live.bean.RoomBean;
import com.lordenor.padstudent.live.bean.RoomRequest;
import com.lordenor.padstudent.live.presenter.MoreLiveP;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.utils.SPUtils;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.List;

/**
 * Lists all live sessions in a paged grid (the home page's live tile). A card opens
 * LiveParticularsActivity for its room.
 */
public class MoreLiveActivity extends TeachPlatformMVPBaseActivity<IBaseView, MoreLiveP> implements View.OnClickListener {

    /**
     * Read once in initData. The token is passed to every request this screen makes.
     */
    private SharedPreferences sp;
    private String token;
    private TextView live_null;
    private TextView more_back;
    LinearLayout courseInfo;
    private RoomRequest roomRequest;
    PageGridView courseRecy;
    MyPageIndicator indicatorView;
    private MoreLiveAdapter moreLiveAdapter;
    /**
     * Null until the first non-empty reply, so the click listener must check it before indexing.
     */
    private List<RoomBean> data_list;

    /**
     * initView runs first so the views that showView touches are bound before the request goes
     * out. The listener is attached last, once courseRecy exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_live);
        fullScreen(this);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        more_back.setOnClickListener(this);
        courseRecy.setOnItemClickListener(new PageGridView.OnItemClickListener() {
            @Override
            public void onItemClick(PageGridView pageGridView, int position) {
                // Covers a tap before any data has loaded and a position outside the list.
                if (data_list == null || position < 0 || position >= data_list.size()) {
                    return;
                }
                RoomBean roomBean = data_list.get(position);
                if (roomBean == null) {
                    return;
                }
                Intent intent = new Intent(MoreLiveActivity.this, LiveParticularsActivity.class);
                intent.putExtra("roomId", roomBean.roomId);
                // LiveParticularsActivity compares type with "1" (sign-in path), so it must not be null.
                intent.putExtra("type", roomBean.type == null ? "" : roomBean.type);
                // Built here from the same entry, so the details screen shows the time in the
                // card's format.
                intent.putExtra("data", liveTimeText(roomBean));
                startActivity(intent);
            }
        });
    }

    public void initView() {
        live_null = findViewById(R.id.live_null);
        more_back = findViewById(R.id.more_live_back);
        courseRecy = findViewById(R.id.course_list);
        indicatorView = findViewById(R.id.indicator);
        courseInfo = findViewById(R.id.course_info_linear);
        // White card background with a translucent black shadow. The 8dp and 10dp sizes are
        // converted to pixels and the shadow has no offset.
        ShadowDrawable.setShadowDrawable(courseInfo, Color.parseColor("#ffffff"), DensityUtils.dip2px(8), Color.parseColor("#33000000"), DensityUtils.dip2px(10), 0, 0);
    }

    private void initData() {
        // getString returns null when no token was saved. The log prints only whether a token
        // exists, not its value.
        sp = getSharedPreferences("loginToken", MODE_PRIVATE);//取值
        token = sp.getString("token", null);
        Log.d("MoreLive", "hasToken " + (token != null));
        // No filter: null values are left out of the query, so the server returns every live.
        basePresenter.getAllLive(token, null, null, null, null);
    }

    @Override
    public void showView(int what, Object o) {

        switch (what) {

            case 500:
                roomRequest = (RoomRequest) o;
                // A null reply, a null list and an empty list all take this branch: the empty text
                // shows, and the grid and indicator hide.
                if (roomRequest == null || roomRequest.data == null || roomRequest.data.size() == 0) {

                    live_null.setVisibility(View.VISIBLE);
                    courseRecy.setVisibility(View.GONE);
                    indicatorView.setVisibility(View.GONE);
                } else {
                    // Kept so the click listener can turn a position into its room.
                    data_list = roomRequest.data;
                    Log.d("data", "" + data_list.size());
                    live_null.setVisibility(View.GONE);
                    courseRecy.setVisibility(View.VISIBLE);
                    indicatorView.setVisibility(View.VISIBLE);
                    // Two rows, filled column by column; the adapter sizes cells to a third of
                    // the width, so a page shows 3 x 2 cards.
                    StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
                    courseRecy.setLayoutManager(staggeredGridLayoutManager);
                    // A new adapter is built for each reply, replacing any earlier one.
                    moreLiveAdapter = new MoreLiveAdapter(data_list, this);
                    courseRecy.setAdapter(moreLiveAdapter);
                    courseRecy.setPageIndicator(indicatorView);
                }
                break;

            case 501:
            // Server refusals (501) and network errors (502) are both shown as toasts.
            case 502:
                displayToast(o.toString());
                break;
            // Shows the server's text, clears the saved check flag, opens the login screen, and
            // then finishes the activities that ActivityCollectorUtil tracks.
            case ConstantCode.LOGIN_TIME_OUT:
                displayToast(o.toString());
                SPUtils.getSPUtils().setIsCheck(false);
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                ActivityCollectorUtil.finishAllActivity();
                break;
        }
    }

    /**
     * The time line LiveParticularsActivity shows, as on the card: "date day start~end", e.g.
     * "2021-05-08 星期六 09:00:00~10:00:00". The end is left out when empty.
     */
    private String liveTimeText(RoomBean roomBean) {
        // Null times become "" so the string work below cannot throw. Values are trimmed, so a
        // space can never sit at index 0.
        String start = roomBean.startTime == null ? "" : roomBean.startTime.trim();
        String end = roomBean.endTime == null ? "" : roomBean.endTime.trim();
        String date = start;
        String time = "";
        // Without a space the whole start counts as the date and no time is added. For example,
        // "2021-05-08" yields "2021-05-08" plus the day.
        int space = start.indexOf(" ");
        if (space > 0) {
            date = start.substring(0, space);
            time = start.substring(space).trim();
        }
        StringBuilder text = new StringBuilder(date);
        if (roomBean.day != null && !roomBean.day.isEmpty()) {
            text.append(" ").append(roomBean.day);
        }
        if (!time.isEmpty()) {
            text.append(" ").append(time);
        }
        // Only the part after the first space of end is kept, so "2021-05-08 10:00:00" adds
        // "~10:00:00". An end without a space is appended whole.
        if (!end.isEmpty()) {
            int endSpace = end.indexOf(" ");
            text.append("~").append(endSpace > 0 ? end.substring(endSpace).trim() : end);
        }
        // The trim drops the leading space when the date is empty. For example, start "" with day
        // "星期六" gives " 星期六", which becomes "星期六".
        return text.toString().trim();
    }

    @Override
    protected MoreLiveP createPresenter() {
        return new MoreLiveP();
    }

    /**
     * The base handling runs first. A toast is shown only on disconnect, and reconnecting shows
     * nothing.
     */
    @Override
    public void netStateChange(boolean connected) {
        super.netStateChange(connected);
        if (!connected) {
            Toast.makeText(this, "您的网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back view is registered with this listener.
        switch (view.getId()) {
            case R.id.more_live_back:
                finish();
                break;
        }
    }

    @Override
    protected IBaseView createView() {
        return this;
    }
}
