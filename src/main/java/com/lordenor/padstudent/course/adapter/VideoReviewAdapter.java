/*
 * Binds review records for correction videos into rows of error_book_record_item. Each row shows
 * its attempt number, a star count from reward, the teacher's tags in a two-column grid, and a
 * review state that picks the title text, its colour, the comment and the teacher's voice clip.
 * Tapping the thumbnail or the play button opens ErrorVideoActivity, and on the newest rejected
 * record the re-record button opens ErrorBookRecordActivity. All voice rows share
 * pressedPositions, pressCount and CurrentPosition: a touch-down records the row, and the click
 * that follows toggles playback and reports the row pressed before it through MyItemClick.
 */
package com.lordenor.padstudent.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.activity.ErrorBookRecordActivity;
import com.lordenor.padstudent.course.activity.ErrorVideoActivity;
import com.lordenor.padstudent.course.bean.TeacherDetailBean;
import com.lordenor.padstudent.widget.AudioPlayerView;

import java.util.ArrayList;
import java.util.List;

public class VideoReviewAdapter extends RecyclerView.Adapter<VideoReviewAdapter.ViewHolder> {

    /**
     * Records in display order, with index 0 the newest, because the attempt number is counted
     * back from the list size.
     */
    private List<TeacherDetailBean> list;
    /**
     * Sent unchanged as the "id" extra when a re-recording is started.
     */
    private String content;
    private Activity activity;
    private List<String> tags = new ArrayList<>();
    /**
     * Adapter position of the latest voice touch-down, read by getCurrentPosition; it is 0 until
     * the first press.
     */
    private int CurrentPosition;

    private Context context;

    public VideoReviewAdapter(List<TeacherDetailBean> list, String content, Activity activity) {
        this.list = list;
        this.content = content;
        this.activity = activity;
    }

    /**
     * Looks up the row's child views once, so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image,image_but;

        TextView xunzhang,pingjia;

        ImageView star1,star2,star3,star4,star5;

        ImageView add_back;  //重新录制
        RecyclerView tagg;//老师评价标签

        AudioPlayerView audioPlayerView;

        ImageView add;//加号
        TextView add_video;

        TextView no;
        TextView yes;

        TextView review_video_tx;

        TextView subject_type_title;

        public ViewHolder(View view) {
            super(view);
            image_but = view.findViewById(R.id.ijk1_but);
            xunzhang = view.findViewById(R.id.xunzhang);
            pingjia = view.findViewById(R.id.pingjia);
            image = view.findViewById(R.id.ijk1);
            star1=view.findViewById(R.id.star1);
            star2=view.findViewById(R.id.star2);
            star3=view.findViewById(R.id.star3);
            star4=view.findViewById(R.id.star4);
            star5=view.findViewById(R.id.star5);
            add_back = view.findViewById(R.id.add_back);
            add = view.findViewById(R.id.add111);
            no = view.findViewById(R.id.correctState_no);

            audioPlayerView = view.findViewById(R.id.teacher_voice);

            add_video = view.findViewById(R.id.add_video);
            review_video_tx = view.findViewById(R.id.review_video_tx);

            subject_type_title = view.findViewById(R.id.subject_type_title);
            tagg = view.findViewById(R.id.tag_rv);

        }
    }

    private MyItemClick myItemClick;
    /**
     * Every pressed voice position, in press order. pressCount counts the entries, so
     * pressedPositions.get(pressCount - 2) is the press before the latest one.
     */
    private List<Integer> pressedPositions = new ArrayList<>();

    /**
     * Starts at 0 and only grows, because entries are never removed from pressedPositions.
     */
    private int pressCount=0;

    @Override
    public VideoReviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("SHX","VideoReviewAdapter  onCreateViewHolder");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.error_book_record_item, parent, false); //关联布局
        return new VideoReviewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoReviewAdapter.ViewHolder holder, final int position) {

        // With a null tags string, no tag adapter is set on this row.
        if (list.get(position).tags == null) {
            Log.d("SHX", "老师没有评价标签哦");

        } else {
            //传标签
            String[] array = list.get(position).tags.split(",");
            // Each comma-separated piece becomes one tag, so "a,b,c" gives three tags laid out two
            // per row.
            TagAdapter adapter = new TagAdapter(array);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            holder.tagg.setLayoutManager(layoutManager);
            holder.tagg.setAdapter(adapter);
        }


        // Attempt number counted from the end: with 3 records, position 0 shows 3 and position 2
        // shows 1.
        final int count = list.size() - position;
        holder.review_video_tx.setText("第" + (count) + "次订正视频");


        //按奖励数显示星星
        if ("1".equals(list.get(position).reward)) {
            // A reward of "1" to "5" turns on that many stars, starting from star1; any other
            // value, null included, leaves every star as it is.
            holder.star1.setVisibility(View.VISIBLE);

        } else if ("2".equals(list.get(position).reward)) {
            holder.star1.setVisibility(View.VISIBLE);
            holder.star2.setVisibility(View.VISIBLE);

        } else if ("3".equals(list.get(position).reward)) {
            holder.star1.setVisibility(View.VISIBLE);
            holder.star2.setVisibility(View.VISIBLE);
            holder.star3.setVisibility(View.VISIBLE);
        } else if ("4".equals(list.get(position).reward)) {
            holder.star1.setVisibility(View.VISIBLE);
            holder.star2.setVisibility(View.VISIBLE);
            holder.star3.setVisibility(View.VISIBLE);
            holder.star4.setVisibility(View.VISIBLE);

        } else if ("5".equals(list.get(position).reward)) {
            holder.star1.setVisibility(View.VISIBLE);
            holder.star2.setVisibility(View.VISIBLE);
            holder.star3.setVisibility(View.VISIBLE);
            holder.star4.setVisibility(View.VISIBLE);
            holder.star5.setVisibility(View.VISIBLE);
        }

        //correctState审核状态 1为未通过 2为待审核 其他为已通过
        if ("1".equals(list.get(position).correctState)) { //打回重订

            // Rejected records get a red title and the teacher's text, or a default text when
            // there is none.
            holder.subject_type_title.setTextColor(Color.RED);
            holder.subject_type_title.setText("审核未通过");

            if (list.get(position).evaluate != null) { //老师评价
                holder.no.setText(list.get(position).evaluate);
            } else {
                holder.no.setText("解题过程错误，思路不清晰，请再次订正！"); //默认评价
            }

            // The player is made visible first and is hidden again just below when evaluateVoice
            // is null.
            holder.audioPlayerView.setVisibility(View.VISIBLE);

            if (list.get(position).evaluateVoice == null) { //老师没有语音评价
                holder.audioPlayerView.setVisibility(View.GONE);
            } else {

                Log.d("SHX", "长度:  " + list.get(position).voiceLength);

                // voiceLength is passed as the player's label text.
                holder.audioPlayerView.setText(list.get(position).voiceLength);
                holder.audioPlayerView.setUrl(list.get(position).evaluateVoice);

            }

            //最新一次订正视频--有加号
            if (position == 0) {
                // Only the newest record, at position 0, offers re-recording, and it repeats the
                // outer state test.
                if (list.get(position).correctState.equals("1")) {
                    holder.add_back.setVisibility(View.VISIBLE);//最新的重录
                    holder.add.setVisibility(View.VISIBLE);//加号
                    holder.add_video.setVisibility(View.VISIBLE);//订正视频

                    holder.add_back.setOnClickListener(new View.OnClickListener() { //重新录制
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(v.getContext(), ErrorBookRecordActivity.class);
                            // correctId comes from the newest record, while the "id" extra is the
                            // content given to the constructor.
                            intent.putExtra("correctId", list.get(position).correctId); //订正id
                            Log.d("SHX", "适配器跳转录制id:  " + content);
                            intent.putExtra("id", content);
                            v.getContext().startActivity(intent);
                        }
                    });

                }
            }

        } else if ("2".equals(list.get(position).correctState)) { //待审核

            // A pending review changes only the title and hides the medal and comment labels.
            holder.subject_type_title.setText("待审核");

            //隐藏勋章和评价
            holder.xunzhang.setVisibility(View.GONE);
            holder.pingjia.setVisibility(View.GONE);

        } else { //审核通过
            // Null also falls through to here, since only "1" and "2" have their own branches.
            holder.subject_type_title.setTextColor(Color.GREEN);
            holder.subject_type_title.setText("已通过");

            if (list.get(position).evaluate != null) { //老师评价
                holder.no.setText(list.get(position).evaluate);
            } else {
                holder.no.setText("解题过程正确，思路清晰，再接再厉！"); //默认评价
            }
            //有语音评价时显示
            if (list.get(position).evaluateVoice != null) {
                // Without evaluateVoice, the player keeps the visibility the layout gave it.
                holder.audioPlayerView.setVisibility(View.VISIBLE);
                holder.audioPlayerView.setText(list.get(position).voiceLength);
                holder.audioPlayerView.setUrl(list.get(position).evaluateVoice);
            }
        }


        //按下时记录点按语音的位置
        holder.audioPlayerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is recorded, once per press, before the click listener below
                // runs on release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // getAdapterPosition gives the row's current index, which can differ from the
                    // bind-time position once rows move.
                    CurrentPosition = holder.getAdapterPosition();
                    pressedPositions.add(CurrentPosition);
                    Log.d("SHX", "位置：  " + CurrentPosition);
                    pressCount++;
                }

                // Returning false lets the view go on to deliver the click to the listener below.
                return false;
            }


        });


        holder.audioPlayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing keeps the playback spot, but every start first seeks to 0, so a clip
                // restarts instead of resuming.
                if (holder.audioPlayerView.getMediaPlayer().isPlaying()) { //正在播放则暂停
                    holder.audioPlayerView.getMediaPlayer().pause();
                    holder.audioPlayerView.stopAnim();

                } else {//从头播放
                    holder.audioPlayerView.getMediaPlayer().seekTo(0);
                    holder.audioPlayerView.startAnim();
                    holder.audioPlayerView.getMediaPlayer().start();
                }

                // Reports the press before the latest one once at least two presses exist; for
                // example, touches on rows 2 and then 0 make the second click report 2, and
                // myItemClick must be set by then.
                if (pressCount > 1) {
                    myItemClick.onItemClick(v, pressedPositions.get(pressCount - 2)); //回调上一次点按的位置

                }
            }


        });

        // The thumbnail and the play button start the same screen, with the video URL and an
        // attempt label built from count.
        holder.image.setOnClickListener(new View.OnClickListener() { //跳转到播放视频界面
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ErrorVideoActivity.class);
                intent.putExtra("video_url", list.get(position).correctVideo); //list里传来的视频地址
                intent.putExtra("count", "第" + count + "次订正视频");
                v.getContext().startActivity(intent);
            }
        });

        //播放按钮点击事件
        holder.image_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ErrorVideoActivity.class);
                intent.putExtra("video_url", list.get(position).correctVideo); //list里传来的视频地址
                intent.putExtra("count", "第" + count + "次订正视频"); //订正次数
                v.getContext().startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Receives the position of the previously pressed voice row from the voice click handler.
     */
    public interface MyItemClick {
        void onItemClick(View view, int position);
    }

    @Override //废弃viewholder时释放播放器
    public void onViewRecycled(@NonNull ViewHolder holder) {
        // Lets the superclass finish first, then releases this row's player before the holder can
        // be bound again.
        super.onViewRecycled(holder);

        holder.audioPlayerView.release();
    }

    // “对外”的一个方法,set出去
    public void setOnItemClick(MyItemClick myItemClick) {
        this.myItemClick = myItemClick;
    }

    /*
        获取最近点按语音的item位置
     */
    public int getCurrentPosition() {
        return CurrentPosition;
    }


    /**
     * Returning the position gives each row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
