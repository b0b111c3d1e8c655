/*
 * Lets the user photograph up to five images in each of three groups (content, correct and
 * answer), crop them, attach a text note to each group, pick a subject and a source from lists the
 * presenter loads, and submit everything. A photo travels from the camera into fileUri, then
 * through onActivityResult into the crop view built by showImages, and its crop submit stores a
 * compressed file in photoAllFile and a bitmap in that group's adapter. Submitting uploads
 * photoAllFile through the presenter, and showView then splits the returned URLs by group and
 * posts a JSON body. The split works only because photoAllFile keeps content files first, then
 * correct, then answer, and isRuning decides whether onResume shows the crop panel or the main
 * panel.
 */
package com.lordenor.padstudent.course.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.commonlib.util.PhotoUtils;
import com.lordenor.commonlib.view.CropImageView;
import com.lordenor.commonlib.util.ActivityCollectorUtil;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.adapter.AllSourceAdapter;
import com.lordenor.padstudent.course.adapter.AllSubjectAdapter;
import com.lordenor.padstudent.course.adapter.ContentAdapter;
import com.lordenor.padstudent.course.adapter.CorrectAdapter;
import com.lordenor.padstudent.course.adapter.photoAnswerAdapter;
import com.lordenor.padstudent.course.bean.AllSourceResult;
import com.lordenor.padstudent.course.bean.BitmapBean;
import com.lordenor.padstudent.course.bean.PhotoCorrectResult;
import com.lordenor.padstudent.course.bean.RequestBodyBean;
import com.lordenor.padstudent.course.bean.Source;
import com.lordenor.padstudent.course.bean.multifileUploadResult;
import com.lordenor.padstudent.course.presenter.PhotoErrorP;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.utils.SPUtils;
import com.nanchen.compresshelper.CompressHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The activity is its own view (createView returns this), so every PhotoErrorP call reports back
 * through showView.
 */
public class PhotoErrorActivity extends TeachPlatformMVPBaseActivity<IBaseView, PhotoErrorP> {

    private ImageView error_book_back;
    private EditText edit_text;
    /**
     * This is the camera's output file: the camera is pointed at it, and onActivityResult reads
     * the new photo back from the same path.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/error_photo.jpg");
    private File newFile;
    /**
     * CAMERA_PERMISSIONS_REQUEST_CODE ties the permission result back to
     * onRequestPermissionsResult. CODE_CAMERA_REQUEST does the same for the camera result in
     * onActivityResult.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x00000003;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    private Uri imageUri;
    private LinearLayout crop_layout;
    private Button cancel_image;
    private Button submit_image;
    private Button add_photo;
    private Button add_photo1;
    private Button add_photo2;
    private Button add_text;
    private Button add_text1;
    private Button add_text2;
    private Button next_all_submit;
    private TextView add_message;
    /**
     * These arrays are sized from the bitmap lists when an upload succeeds. They serve only as
     * per-group quotas while the returned URLs are split.
     */
    private String Answer[];
    private String Content[];
    private TextView add_message1;
    private String Correct[];
    private TextView add_message3;
    private TextView add_error_flag;
    private SharedPreferences sp;
    /**
     * The files are kept grouped in order: all content files, then all correct files, then all
     * answer files. The insert and remove offsets in showImages keep this order, and the URL split
     * in showView depends on it.
     */
    private List<File> photoAllFile = new ArrayList<>();
    private RecyclerView recyclerView1;
    private photoAnswerAdapter answerAdapter;
    private CorrectAdapter correctAdapter;
    private ContentAdapter contentAdapter;
    private CropImageView crop;
    /**
     * Set by add_photo (1), add_photo1 (2) or add_photo2 (3) before the camera opens. It is read
     * by the crop submit to choose which group receives the image.
     */
    private int type;
    private List<String> Answerlist = new ArrayList<>();
    private List<String> Contentlist = new ArrayList<>();
    private List<String> Correctlist = new ArrayList<>();
    private String token;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;
    private List<BitmapBean> photoAnswerBitmap = new ArrayList<>();
    private List<BitmapBean> photoContentBitmap = new ArrayList<>();
    private List<BitmapBean> photoCorrectBitmap = new ArrayList<>();
    /**
     * These count the images in each group. The crop submit caps each one at 5 and uses them as
     * offsets into photoAllFile. The delete callbacks count them back down.
     */
    private int Answercount = 0;
    private int Contentcount = 0;
    private int Correctcount = 0;
    private RecyclerView recycler_camera;
    private RecyclerView recycler_cource;
    private AllSourceResult allSourceResult;
    private AllSubjectAdapter subjectAdapter;
    private AllSourceAdapter allSourceAdapter;
    /**
     * Because this field is static, its value outlives this instance, including the restart that
     * follows adding a source. SourceId and SourceName are instance fields and start out null.
     */
    private static String subjectId;
    private FrameLayout error_book_background;
    private List<Source> sources = new ArrayList<>();
    private ProgressDialog postLoding;
    /**
     * Set only by a source click, and checked for null before submit.
     */
    private String SourceId;
    private TextView edit_all;
    boolean inEditMode = false;
    private TextView delete_error;
    private static final int MYLIVE_MODE_CHECK = 0;
    private static final int MYLIVE_MODE_EDIT = 1;
    /**
     * Mirrored by inEditMode and passed to allSourceAdapter.setEditMode by toggleEditMode.
     */
    private int mEditMode = MYLIVE_MODE_CHECK;
    /**
     * Recorded when a delete is clicked, so that the later success result removes the matching
     * row.
     */
    private int deletePosition;
    private String SourceName;

    // Handles the presenter's results by flag
    @Override
    public void showView(int flag, Object info) {
        // Dispatches presenter results by flag. 260 is a source deletion, 250 is a source
        // addition, 8000 is the final submit, 6000 is the subject and source load, and 660 is the
        // finished image upload. 6001, 8001, 661, 251 and 261 carry a message to show, and 50008
        // goes back to the login screen. Any other flag throws, so the presenter may only send
        // these.
        switch (flag) {
            // When data is true, the server accepted the deletion. Otherwise a toast is shown and
            // the list is left unchanged.
            case ConstantCode.POST_DELETE_SOURCE_SUCCESS:
                PhotoCorrectResult deleteResult = (PhotoCorrectResult) info;
                Log.d("SHX",""+deleteResult.data);
                if (deleteResult.data){
                    // Removing the row updates the screen right away. initData then reloads the
                    // lists, which refreshes allSourceResult, and the click handlers index into
                    // that object.
                    allSourceAdapter.removeData(deletePosition);
                    initData();

                }else{
                    Toast.makeText(PhotoErrorActivity.this,"已被使用无法删除",Toast.LENGTH_SHORT).show();
                }
                break;
            // When data is false, the server's msg is shown; otherwise a fixed success toast is
            // shown. This branch does not reload the list.
            case ConstantCode.POST_ADD_SOURCE_SUCCESS:
                PhotoCorrectResult addResult = (PhotoCorrectResult) info;
                if (!addResult.data){
                    Toast.makeText(mContext,addResult.msg,Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(mContext,"添加成功",Toast.LENGTH_SHORT).show();
                }
                break;
            case ConstantCode.POST_ALL_PHOTO_CORRECT_SUCCESS:
                Boolean data = ((PhotoCorrectResult)info).data;
                Log.d("SHX----------data",""+data);
                // The progress dialog is dismissed either way; the screen is closed only when data
                // is true.
                if (data){
                    postLoding.dismiss();
                    Toast.makeText(mContext,"提交成功",Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    postLoding.dismiss();
                    Toast.makeText(mContext,"提交失败",Toast.LENGTH_SHORT).show();
                }
                break;

            case ConstantCode.GET_ALL_SOYRCE_ERROR:
            case ConstantCode.POST_ADD_SOURCE_ERROR:
            case ConstantCode.POST_DELETE_SOURCE_ERROR:
                displayToast(info.toString());
                break;
            case ConstantCode.GET_ALL_SOYRCE_SUCCESS: //获取所有的来源/学科
                if (info == null)
                    return;
                // A new subject adapter is built on every load. allSourceAdapter, by contrast, is
                // the single instance created in initView.
                allSourceResult = (AllSourceResult) info;
                //获取所有的学科初始化recyclerview
                LinearLayoutManager subjectManager = new LinearLayoutManager(PhotoErrorActivity.this, LinearLayoutManager.HORIZONTAL, false);
                recycler_cource.setLayoutManager(subjectManager);
                subjectAdapter = new AllSubjectAdapter(PhotoErrorActivity.this);
                // The subject list comes straight from the result, with false as the second
                // argument, as the source list also uses.
                subjectAdapter.notifyAdapter(allSourceResult.data.subject,false);
                recycler_cource.setAdapter(subjectAdapter);
                // ItemClick
                subjectAdapter.setOnSubjectClickListener(new AllSubjectAdapter.OnSubjectClickListener() {
                    @Override
                    public void OnSubjectClick(int position,String id) {
                        subjectAdapter.setExpandPosition(position);
                        // Only a subject click sets subjectId. The submit button refuses to send
                        // while it is null.
                        subjectId = id;
                    }
                });

                // When there are no sources, the method returns here and the source list is left
                // as it was.
                if (allSourceResult.data.source == null)
                    return;
                //获取所有的来源初始化recyclerview
                sources = initListSource(allSourceResult.data.source);
               LinearLayoutManager sourceManager = new LinearLayoutManager(PhotoErrorActivity.this, LinearLayoutManager.HORIZONTAL, false);
               recycler_camera.setLayoutManager(sourceManager);
               // Each reload replaces the data and the listeners on the same adapter, so the edit
               // mode set by toggleEditMode still applies.
               allSourceAdapter.notifyAdapter(sources,false);
               recycler_camera.setAdapter(allSourceAdapter);
             //  ItemClick
               allSourceAdapter.setOnSourceClickListener(new AllSourceAdapter.OnSourceClickListener() {
                   @Override
                   public void OnSourceClick(int position) {
                       allSourceAdapter.setExpandPosition(position);
                       // The id and name are read from allSourceResult rather than from sources.
                       // This gives the same item because initListSource copies every element in
                       // order.
                       SourceId = allSourceResult.data.source.get(position).photoSourceId;
                       SourceName = allSourceResult.data.source.get(position).sourceName;
                       Log.d("SHXAdapter",""+allSourceResult.data.source.get(position).sourceName);
                   }
               });

               // The delete click records the position and sends that source's photoSourceId. The
               // row is removed only when POST_DELETE_SOURCE_SUCCESS reports data true.
               allSourceAdapter.setOnDeleteClickListener(new AllSourceAdapter.OnDeleteClickListener() {
                   @Override
                   public void OnDeleteClick(int position) {
                       if (sources.size()<1){
                           Toast.makeText(mContext,"最少留一个",Toast.LENGTH_SHORT).show();
                       }else{
                        deletePosition = position;
                        basePresenter.DeleteSource(token,allSourceResult.data.source.get(position).photoSourceId);
                       }
                   }
               });
                break;
            case ConstantCode.POST_FILE_SUCCESS:
                multifileUploadResult uploadResult = (multifileUploadResult) info;
                // For example, with 2 content, 1 correct and 3 answer bitmaps, the quotas are
                // Content 2, Correct 1 and Answer 3.
                Answer = new String[photoAnswerBitmap.size()];
                Content = new String[photoContentBitmap.size()];
                Correct = new String[photoCorrectBitmap.size()];
                int correctIndex = 0;
                int contentIndex = 0;
                int answerIndex = 0;
                // A submit after a failed one starts the lists again from this upload.
                Answerlist.clear();
                Contentlist.clear();
                Correctlist.clear();
                // Upload results are split by position: the first Content.length URLs go to
                // Contentlist, the next Correct.length to Correctlist, the next Answer.length to
                // Answerlist, and any extra entries end the loop. For example, with 2 content, 1
                // correct and 3 answer images, six URLs split as indices 0-1 content, 2 correct
                // and 3-5 answer. The split depends on the order of uploadResult.data.
                for (int i = 0 ; i< uploadResult.data.size();i++)  {
                    if (Content.length > contentIndex || photoContentBitmap.size() == 0){
                        Log.d("SHXPhoss",""+uploadResult.data.get(i).url);
                        Contentlist.add(uploadResult.data.get(i).url);
                        Content[contentIndex] = "";
                        contentIndex++;
                        Log.d("SHXNewAnswer",""+uploadResult.data.get(i).httpUrl);
                    }else if (Correct.length > correctIndex || photoCorrectBitmap.size() == 0) {
                        Log.d("SHXPhoss",""+uploadResult.data.get(i).url);
                        Correctlist.add(uploadResult.data.get(i).url);
                        Correct[correctIndex] = "";
                        correctIndex++;
                        Log.d("SHXNewContent",""+uploadResult.data.get(i).httpUrl);
                    }else if (Answer.length > answerIndex || photoAnswerBitmap.size() == 0){
                        Log.d("SHXPhoss",""+uploadResult.data.get(i).url);
                        Answerlist .add(uploadResult.data.get(i).url);
                        Answer[answerIndex] = "";
                        answerIndex++;
                        Log.d("SHXNewCorrect",""+uploadResult.data.get(i).httpUrl);
                    } else{
                        break;
                    }
                }
                // The constructor receives the answer URLs with the add_message3 text, the content
                // URLs with the add_message text, and the correct URLs with the add_message1 text.
                // It then takes the source id, the edit_text text, the source name and the subject
                // id.
                RequestBodyBean requestBodyBean = new RequestBodyBean(Answerlist
                        ,add_message3.getText().toString()
                        ,Contentlist
                        ,add_message.getText().toString()
                        ,Correctlist
                        ,add_message1.getText().toString()
                        ,SourceId
                        ,edit_text.getText().toString()
                        ,SourceName
                        ,subjectId);
                Gson gson = new Gson();
                String json = gson.toJson(requestBodyBean);
                // The bean is sent as a UTF-8 JSON body. The reply comes back as
                // POST_ALL_PHOTO_CORRECT_SUCCESS or POST_ALL_PHOTO_CORRECT_ERROR, and the success
                // case ends the progress dialog.
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        json);
                basePresenter.getAllPhotoCorrect(token,body);
                break;
            // A failed upload or submit also ends its progress dialog.
            case ConstantCode.POST_FILE_ERROR:
            case ConstantCode.POST_ALL_PHOTO_CORRECT_ERROR:
                postLoding.dismiss();
                displayToast(info.toString());
                break;
            case ConstantCode.LOGIN_TIME_OUT:
                displayToast(info.toString());
                // Clears the stored check flag, opens the login screen and then finishes every
                // tracked activity, including this one.
                SPUtils.getSPUtils().setIsCheck(false);
                startActivity(new Intent(this, LoginActivity.class));
                ActivityCollectorUtil.finishAllActivity();
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + flag);
        }
    }
    @Override
    protected PhotoErrorP createPresenter() {
        return new PhotoErrorP();
    }

    @Override
    protected IBaseView createView() {
        return this;
    }
    /**
     * The result arrives asynchronously in showView under the GET_ALL_SOYRCE flags.
     */
    private void initData() {
        //init接口
        basePresenter.getAllSource(token);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because the load result uses the token,
        // recycler_cource and allSourceAdapter that initView sets up.
        setContentView(R.layout.activity_photo_error);
        initView();
        initData();
    }
    private void initView() {
        SPUtils.getSPUtils().setSubmit(false);
        // The token is read once, is null when the key is absent, and is passed to every presenter
        // call.
        sp = getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        token = sp.getString("token", null);
        answerAdapter = new photoAnswerAdapter(PhotoErrorActivity.this);
        contentAdapter = new ContentAdapter(PhotoErrorActivity.this);
        correctAdapter = new CorrectAdapter(PhotoErrorActivity.this);
        allSourceAdapter = new AllSourceAdapter(PhotoErrorActivity.this);
        recyclerView1 = findViewById(R.id.image_recycler1);
        recyclerView2 = findViewById(R.id.image_recycler2);
        recyclerView3 = findViewById(R.id.image_recycler3);
        edit_text = findViewById(R.id.edit_text);
        recycler_camera = findViewById(R.id.recycler_camera);
        recycler_cource = findViewById(R.id.recycler_cource);
        crop = findViewById(R.id.crop);
        error_book_background = findViewById(R.id.error_book_background);
        crop_layout = findViewById(R.id.crop_layout);
        error_book_background.setVisibility(View.VISIBLE);
        crop_layout.setVisibility(View.GONE);
        cancel_image = findViewById(R.id.cancel_image);
        submit_image = findViewById(R.id.submit_image);
        add_message = findViewById(R.id.add_message);
        add_message1 = findViewById(R.id.add_message1);
        add_message3 = findViewById(R.id.add_message3);

        error_book_back = findViewById(R.id.error_book_back);
        error_book_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add_photo = findViewById(R.id.add_photo);
        add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the content group and resets isRuning, so that returning to the screen
                // before a photo exists shows the main panel.
                type = 1;
                isRuning = false;
                error_book_background.setVisibility(View.GONE);
                autoObtainCameraPermission();
            }
        });

        add_text = findViewById(R.id.add_text);
        add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // Each text button opens the same popup. Its type number picks the TextView that
             // receives the note: 1 is add_message, 2 is add_message1 and 3 is add_message3.
             setPopuWindow(1);
            }
        });
        add_photo1 = findViewById(R.id.add_photo1);
        add_photo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                isRuning = false;
                error_book_background.setVisibility(View.GONE);
                autoObtainCameraPermission();
            }
        });
        add_text1 = findViewById(R.id.add_text1);
        add_text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPopuWindow(2);
            }
        });
        add_photo2 = findViewById(R.id.add_photo2);
        add_photo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                isRuning = false;
                error_book_background.setVisibility(View.GONE);
                autoObtainCameraPermission();
            }
        });
        // This button is found by the id add_text3 and feeds add_message3, which matches the
        // answer group.
        add_text2 = findViewById(R.id.add_text3);
        add_text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPopuWindow(3);
            }
        });
        next_all_submit = findViewById(R.id.next_all_submit);
        next_all_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: each of the three photo groups must hold a bitmap,
                // then a subject and a source must both be chosen, and only then does the upload
                // start.
                if (photoAnswerBitmap.size() == 0 || photoContentBitmap.size() == 0 || photoCorrectBitmap.size() == 0){
                    Toast.makeText(mContext,"内容不能空",Toast.LENGTH_SHORT).show();
                }else{
                    Log.d("SHX",subjectId+"  "+SourceId);
                    if (subjectId == null || SourceId == null){
                        Toast.makeText(mContext,"学科来源不能为空",Toast.LENGTH_SHORT).show();
                    }else {
                        // A new dialog is made for each submit. The upload error, the submit error
                        // and the submit result each dismiss it.
                        postLoding = new ProgressDialog(mContext);
                        postLoding.setMessage("上传中...");
                        postLoding.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        postLoding.show();
                        upData();
                    }
                }
            }
        });
        add_error_flag = findViewById(R.id.add_error_flag);
        add_error_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 4 turns the same popup into a form for adding a new source.
                setPopuWindow(4);
            }
        });
        delete_error = findViewById(R.id.delete_error);
        delete_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete control does not delete anything itself; it switches the source list
                // into or out of edit mode.
                toggleEditMode();
            }
        });
    }

    /**
     * Toggles between check mode and edit mode. inEditMode mirrors the mode, and the adapter is
     * told so it can show or hide delete controls.
     */
    private void toggleEditMode() {
        if (mEditMode == MYLIVE_MODE_CHECK) {
            mEditMode = MYLIVE_MODE_EDIT;
            inEditMode = true;
        } else {
            mEditMode = MYLIVE_MODE_CHECK;
            inEditMode = false;
        }
        allSourceAdapter.setEditMode(mEditMode);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Shows a toast whenever the system reports that the user is leaving this activity, for
        // example by pressing Home.
        Toast.makeText(this,"onUserLeaveHint",Toast.LENGTH_SHORT).show();
    }
    //系统按返回键回调方法
    @Override
    public void onBackPressed() {
        // Shows a toast, then falls through to the default back handling, which finishes the
        // activity.
        Toast.makeText(this,"按下了back键   onBackPressed()",Toast.LENGTH_SHORT).show();
        super.onBackPressed();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                // On a back key-down, the main panel is shown and the crop panel hidden on both
                // paths, and the event is consumed, so super.onKeyDown does not see it. Other
                // keys, and back key events with other actions, go to the superclass.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        error_book_background.setVisibility(View.VISIBLE);
                        crop_layout.setVisibility(View.GONE);
                    } else {
                        error_book_background.setVisibility(View.VISIBLE);
                        crop_layout.setVisibility(View.GONE);
                    }
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Set true when a camera photo arrives, so that onResume, which the platform calls after
     * onActivityResult, shows the crop panel. Set false by each add-photo button and by the crop
     * submit.
     */
    private boolean isRuning = false;
    private long exitTime = 0;
    /**
     * The camera opens only when both CAMERA and READ_EXTERNAL_STORAGE are granted and external
     * storage is mounted. Otherwise both permissions are requested and onRequestPermissionsResult
     * continues the flow.
     */
    private void autoObtainCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            //开启相机
            if (hasSdcard()) {
                imageUri = Uri.fromFile(fileUri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(this, "com.rain.takephotodemo.FileProvider", fileUri);
                }
                PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                Log.d("sss","设备没有SD卡！");
            }
        } else {
            // Whether or not a rationale is due, the code only logs and then requests again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                //用户已经拒绝过一次
                Log.d("sss","您已经拒绝过一次");
            }
            //申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE://相机
                // Only the first result is checked, and it belongs to CAMERA, the first permission
                // requested. When it is granted, the camera opens by the same steps as in
                // autoObtainCameraPermission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(fileUri);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(this, "com.rain.takephotodemo.FileProvider", fileUri);
                        }
                        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
                    } else {
                        Log.d("sss","设备没有SD卡！");
                    }
                } else {
                    Log.d("sss","请允许打开相机！！");
                }
                break;
        }
    }

    /**
     * Shows the captured bitmap in the crop view and wires the panel's two buttons. Each call sets
     * the listeners again, replacing the previous ones, and the current bitmap is reached through
     * crop.
     */
    private void showImages(Bitmap bitmap) {
        crop_layout.setVisibility(View.VISIBLE);

        // Glide loads the bitmap into the CropImageView, and the crop submit later reads the
        // selection back from that view.
        Glide.with(PhotoErrorActivity.this).
                load(bitmap)
                .into(crop);
        cancel_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only swaps the panels; no file or bitmap is stored.
                error_book_background.setVisibility(View.VISIBLE);
                crop_layout.setVisibility(View.GONE);
            }
        });
        submit_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop is done, so coming back to the screen shows the main panel again.
                isRuning = false;
                // The cropped region is both compressed to a file for upload and shown as the list
                // thumbnail.
                Bitmap croppedImage = crop.getCroppedImage();
                File file = compressImage(croppedImage);
                if (type == 1){
                    // Checked before the increment, so each group holds at most 5 images. A sixth
                    // attempt closes the crop panel and shows a toast.
                    if (Contentcount>=5){ // 每次判断一下长度如果大于五张就提示
                        error_book_background.setVisibility(View.VISIBLE);
                        crop_layout.setVisibility(View.GONE);
                        Toast.makeText(PhotoErrorActivity.this,"最多五张",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Contentcount++;
                    // The new content file goes in after the existing content files and ahead of
                    // every correct and answer file. For example, with 2 content and 1 correct
                    // already stored, Contentcount becomes 3, the file goes to index 2, and the
                    // correct file moves to index 3.
                    photoAllFile.add(Contentcount - 1, file);
                    if (Contentcount == 1){
                        // The first image of a group creates a fresh one-element list, a new
                        // adapter and its delete callback. Later images are added through the
                        // adapter.
                        photoContentBitmap = initListContent(croppedImage,false);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(PhotoErrorActivity.this, LinearLayoutManager.VERTICAL, false);
                        recyclerView1.setLayoutManager(layoutManager);
                        contentAdapter = new ContentAdapter(PhotoErrorActivity.this);
                        contentAdapter.notifyAdapter(photoContentBitmap, false);
                        recyclerView1.setAdapter(contentAdapter);
                        // A delete in this list removes the file at the same index, since content
                        // files start at index 0.
                        contentAdapter.setOnClickDeleteBitmap(new ContentAdapter.OnClickDeleteBitmap() {
                            @Override
                            public void setOnClickDelete(int position) {
                                Contentcount--;
                                contentAdapter.removeData(position);
                                photoAllFile.remove(position);
                            }
                        });
                        recyclerView1.setItemAnimator(new DefaultItemAnimator());
                    }else{
                        if (Contentcount <6){
                            Log.d("Data",""+Contentcount);
                            // New bitmaps are appended at the current size of photoContentBitmap.
                            contentAdapter.addData(photoContentBitmap.size(),new BitmapBean(croppedImage,false));
                            contentAdapter.notifyDataSetChanged();
                        }
                    }
                }else if (type == 2){
                    if (Correctcount>=5){
                        error_book_background.setVisibility(View.VISIBLE);
                        crop_layout.setVisibility(View.GONE);
                        Toast.makeText(PhotoErrorActivity.this,"最多五张",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Correctcount++;
                    // A correct file goes right after the existing content and correct files. For
                    // example, with 3 content and 1 correct, Correctcount becomes 2, so the index
                    // is 3 + 2 - 1 = 4.
                    photoAllFile.add(Contentcount + Correctcount - 1, file);
                    if (Correctcount == 1){
                        photoCorrectBitmap = initListCorrect(croppedImage,false);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(PhotoErrorActivity.this, LinearLayoutManager.VERTICAL, false);
                        recyclerView2.setLayoutManager(layoutManager);
                        correctAdapter = new CorrectAdapter(PhotoErrorActivity.this);
                        correctAdapter.notifyAdapter(photoCorrectBitmap, false);
                        recyclerView2.setAdapter(correctAdapter);
                        correctAdapter.setOnClickDeleteBitmap(new CorrectAdapter.OnClickDeleteBitmap() {
                            @Override
                            public void setOnClickDelete(int position) {
                                Correctcount--;
                                correctAdapter.removeData(position);
                                // A correct item at list position p sits at index Contentcount + p
                                // in photoAllFile, because the content files come first.
                                photoAllFile.remove(Contentcount + position);
                            }
                        });
                        recyclerView2.setItemAnimator(new DefaultItemAnimator());
                    }else{
                        if (Correctcount <6){
                            Log.d("Data",""+Correctcount);
                            correctAdapter.addData(photoCorrectBitmap.size(),new BitmapBean(croppedImage,false));
                            correctAdapter.notifyDataSetChanged();
                        }
                    }
                }else if (type == 3){
                    if (Answercount>=5){
                        error_book_background.setVisibility(View.VISIBLE);
                        crop_layout.setVisibility(View.GONE);
                        Toast.makeText(PhotoErrorActivity.this,"最多五张",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Answercount++;
                    // Answer files are always last, so appending keeps the order.
                    photoAllFile.add(file);
                    if (Answercount == 1){
                        photoAnswerBitmap = initList(croppedImage,false);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(PhotoErrorActivity.this, LinearLayoutManager.VERTICAL, false);
                        recyclerView3.setLayoutManager(layoutManager);
                        answerAdapter = new photoAnswerAdapter(PhotoErrorActivity.this);
                        answerAdapter.notifyAdapter(photoAnswerBitmap, false);
                        recyclerView3.setAdapter(answerAdapter);
                        answerAdapter.setOnClickDeleteBitmap(new photoAnswerAdapter.OnClickDeleteBitmap() {
                            @Override
                            public void setOnClickDelete(int position) {
                                Answercount--;
                                answerAdapter.removeData(position);
                                // An answer item at position p sits after all content and correct
                                // files, at index Contentcount + Correctcount + p.
                                photoAllFile.remove(Contentcount + Correctcount + position);
                            }
                        });
                        recyclerView3.setItemAnimator(new DefaultItemAnimator());
                    }else{
                        if (Answercount <6){
                            Log.d("Data",""+Answercount);
                            answerAdapter.addData(photoAnswerBitmap.size(),new BitmapBean(croppedImage,false));
                            answerAdapter.notifyDataSetChanged();
                        }
                    }
                }

                // Every stored image, whatever its group, ends by returning to the main panel.
                error_book_background.setVisibility(View.VISIBLE);
                crop_layout.setVisibility(View.GONE);
            }
        });
    }

    // 上传所有已添加的图片文件
    public void upData() {
        // With no files, nothing is sent. Otherwise the whole ordered list goes up in one call,
        // whose result is POST_FILE_SUCCESS or POST_FILE_ERROR.
        if (photoAllFile.size() != 0){
            Log.d("SHXPhoto",""+photoAllFile.get(0).getPath());
            basePresenter.multifileUpload(token, photoAllFile);
        }

    }
    /**
     * True only when the state is exactly MEDIA_MOUNTED, so a storage mounted read-only counts as
     * unavailable.
     */
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        // Only a successful camera result is handled; any other request code or result code is
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_CAMERA_REQUEST: // 拍照完成回调
                    isRuning = true;
                    // The bitmap is read through a file Uri for fileUri, even on versions where
                    // the camera was given a FileProvider Uri, because both point at the same
                    // file.
                    imageUri = Uri.fromFile(fileUri);
                    bitmap = PhotoUtils.getBitmapFromUri(imageUri, this);
                    if (bitmap != null) {
                        // When the bitmap is null, the crop panel is not opened and isRuning is
                        // left true.
                        newFile = CompressHelper.getDefault(this).compressToFile(fileUri);
                        Log.d("DDDD", "" + newFile);
                        showImages(bitmap);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        // Chooses the visible panel from isRuning. It is true just after a camera result and false
        // after an add-photo click or a crop submit.
        if (!isRuning){
            error_book_background.setVisibility(View.VISIBLE);
            crop_layout.setVisibility(View.GONE);
        }else{
            error_book_background.setVisibility(View.GONE);
            crop_layout.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    /**
     * Builds a 350 by 400 pixel popup holding an edit field. type 1 to 3 copies the text into that
     * group's note, and type 4 sends it as a new source name.
     */
    public void setPopuWindow(int type){
        PopupWindow window = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.text_pupowindow, null);
        window.setContentView(view);
        window.setBackgroundDrawable(null);
        Button text_submit = view.findViewById(R.id.text_submit);
        Button text_cancels = view.findViewById(R.id.text_cancels);
        EditText textmessage = view.findViewById(R.id.text_message);
        text_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type ==1 ){
                    add_message.setText(textmessage.getText().toString());
                    window.dismiss();
                }else if (type == 2){
                    add_message1.setText(textmessage.getText().toString());
                    window.dismiss();
                }else if (type == 3){
                    add_message3.setText(textmessage.getText().toString());
                    window.dismiss();
                }else if (type == 4){
                    if (textmessage.getText() == null){
                        window.dismiss();
                    }
                    // After the request to add the source, this activity finishes and a new copy
                    // starts, and the new copy's onCreate reloads the subject and source lists.
                    // Photos, notes and SourceId do not carry over, but the static subjectId does.
                    basePresenter.addSource(token,textmessage.getText().toString());
                    finish();
                    startActivity(new Intent(PhotoErrorActivity.this,PhotoErrorActivity.class));
                    window.dismiss();
                }
            }
        });
        text_cancels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // Making the popup focusable lets its EditText take keyboard input.
        window.setFocusable(true);
        window.setHeight(400);
        window.setWidth(350);
        // The popup is anchored below the button that opened it.
        if (type == 1){
            window.showAsDropDown(add_text);
        }else if (type == 2){
            window.showAsDropDown(add_text1);
        }else if (type == 3){
            window.showAsDropDown(add_text2);
        }else if(type == 4){
            window.showAsDropDown(add_error_flag);
        }
    }
    /**
     * The loop runs once, so the result is a new list holding a single BitmapBean. initListContent
     * and initListCorrect work the same way.
     */
    protected List<BitmapBean> initList(Bitmap bitmap, boolean checked) {
        List<BitmapBean> mDatas = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            mDatas.add(new BitmapBean(bitmap,checked));
        }
        return mDatas;
    }
    protected List<BitmapBean> initListContent(Bitmap bitmap, boolean checked) {
        List<BitmapBean> mDatas = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            mDatas.add(new BitmapBean(bitmap,checked));
        }
        return mDatas;
    }
    protected List<BitmapBean> initListCorrect(Bitmap bitmap, boolean checked) {
        List<BitmapBean> mDatas = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            mDatas.add(new BitmapBean(bitmap,checked));
        }
        return mDatas;
    }
    /**
     * The loop runs once, so this returns a new list with all of source's elements in their
     * original order.
     */
    protected List<Source> initListSource(List<Source> source) {
        List<Source> mDatas = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            mDatas.addAll(source);
        }
        return mDatas;
    }
    /**
     * Writes the bitmap to a timestamped file at the root of external storage and returns that
     * File.
     */
    public static File compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, so the image is re-encoded with the least loss.
        // The bytes are JPEG even though the file name ends in .png.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

        //保存到sdcard地址
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        // The name has one-second precision, so two images saved within the same second share a
        // name, and the second overwrites the first.
        File file = new File(Environment.getExternalStorageDirectory(), date + ".png");//保存到指定路径,文件名为当前时间
        try {
            // If opening or writing fails, the stack trace is printed and the File is still
            // returned.
            FileOutputStream output = new FileOutputStream(file);
            try {
                output.write(baos.toByteArray());
                output.flush();
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return file;
    }
}
