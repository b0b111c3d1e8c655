package com.lordenor.padstudent.personal.activity;

import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.constant.WebHost;
import android.Manifest;
import android.app.Dialog;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.commonlib.util.ActivityCollectorUtil;
import com.lordenor.commonlib.util.PhotoUtils;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.login.activity.WebActivity;
import com.lordenor.padstudent.login.bean.LoginStudentInfoData;
import com.lordenor.padstudent.personal.bean.AllStudentDetailResult;
import com.lordenor.padstudent.personal.bean.StudentInfoEntity;
import com.lordenor.padstudent.personal.bean.SwitchRoleResult;
import com.lordenor.padstudent.personal.presenter.PersonalCenterPresenter;
import com.lordenor.padstudent.utils.SPUtils;
import com.nanchen.compresshelper.CompressHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * This screen shows the profile of the logged-in student. It lets the user switch between students
 * on the same account, change the header photo through camera or gallery plus crop, and open the
 * agreement pages or log out.
 */
public class PersonalCenterActivity extends TeachPlatformMVPBaseActivity<IBaseView, PersonalCenterPresenter> {

    /**
     * Permission codes 3 and 4 and activity codes 160 to 162 share no values. Each set must stay
     * unique within its own callback.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_CAMERA_REQUEST = 161;
    private static final int CODE_RESULT_REQUEST = 162;
    private ImageView header_image;
    private TextView pic;
    private TextView camera;
    private TextView cancel;
    private View inflate;
    private Dialog dialog;
    /**
     * Both fixed files sit at the external storage root. Every capture and every crop overwrites
     * the previous one.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    private Uri imageUri;
    private Uri cropImageUri;
    private int output_X = 480;
    private int output_Y = 480;
    LinearLayout changeLinear;
    LinearLayout logoutLinear;
    private TextView currentUserIdTv;
    private LinearLayout otherUserL1;
    private LinearLayout otherUserL2;
    private LinearLayout otherUserL3;
    private TextView otherUserId1Tv;
    private TextView otherUserId2Tv;
    private TextView otherUserId3Tv;
    private LoginStudentInfoData loginStudentInfoData;
    private AllStudentDetailResult allStudentDetailResult;
    private TextView studentName;
    private TextView phoneNumber;
    private TextView scoolId;
    private TextView classId;
    private TextView readingClassId;
    private SwitchRoleResult switchRoleResult;
    private String token;
    private SharedPreferences sp;
    private TextView web1;
    private TextView web2;
    ImageView titleBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView looks up views. initView must run before
        // initData, because the presenter callback writes into those views.
        setContentView(R.layout.personal_center_activity);
        fullScreen(this);
        initView();
        initData();
    }


    public void initView() {
        web1 = findViewById(R.id.web1);
        web1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent d = new Intent(PersonalCenterActivity.this, WebActivity.class);
                d.putExtra("url", SPUtils.getSPUtils().getEducationWordUrl());
                d.putExtra("title", "服务协议");

                startActivity(d);
            }
        });

        web2 = findViewById(R.id.web2);
        web2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent d = new Intent(PersonalCenterActivity.this, WebActivity.class);
                d.putExtra("url", SPUtils.getSPUtils().getEducationPrivacyUrl());
                d.putExtra("title", "隐私条款");

                startActivity(d);
            }
        });
        header_image = findViewById(R.id.header_image);
        header_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(v);
            }
        });
        titleBack = findViewById(R.id.title_back);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        changeLinear = findViewById(R.id.change_linear);
        changeLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoChangePassword();
            }
        });

        logoutLinear = findViewById(R.id.log_out);
        logoutLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        currentUserIdTv = findViewById(R.id.current_user_id);
        currentUserIdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the current name re-sends a switch for the student already shown.
                // Nothing happens if that name is not in the loaded list.
                if (null != getLoginStudentId(currentUserIdTv.getText().toString())) {
                    Log.d("SHX", "(currentUserIdTv.getText().toString() "  + currentUserIdTv.getText().toString());
                    basePresenter.switchStudentRole(token, getLoginStudentId(currentUserIdTv.getText().toString()));
                }
            }
        });

        otherUserId1Tv = findViewById(R.id.other_user_id1);
        otherUserId2Tv = findViewById(R.id.other_user_id2);
        otherUserId3Tv = findViewById(R.id.other_user_id3);

        otherUserL1 = findViewById(R.id.other_user_L1);
        otherUserL2 = findViewById(R.id.other_user_L2);
        otherUserL3 = findViewById(R.id.other_user_L3);

        otherUserL1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("SHX", "(otherUserId1Tv.getText().toString() "  + otherUserId1Tv.getText().toString());
                String currentUserId = otherUserId1Tv.getText().toString();
                String otherUserId = currentUserIdTv.getText().toString();
                if (null != getLoginStudentId(currentUserId)) {
                    // The id is looked up from the tapped row before the two texts are swapped.
                    // Swapping first would send the previously current student's id instead.
                    basePresenter.switchStudentRole(token, getLoginStudentId(otherUserId1Tv.getText().toString()));
                    // The tapped name moves into the current slot and the old current name takes
                    // the tapped row, so each name appears exactly once on screen.
                    currentUserIdTv.setText(currentUserId);
                    otherUserId1Tv.setText(otherUserId);
                }
            }
        });
        otherUserL2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentUserId = otherUserId2Tv.getText().toString();
                String otherUserId = currentUserIdTv.getText().toString();
                if (null != getLoginStudentId(otherUserId2Tv.getText().toString())) {
                    Log.d("SHX", "(currentUserIdTv.getText().toString() "  + otherUserId2Tv.getText().toString());
                    basePresenter.switchStudentRole(token, getLoginStudentId(otherUserId2Tv.getText().toString()));
                    currentUserIdTv.setText(currentUserId);
                    otherUserId2Tv.setText(otherUserId);
                }
            }
        });
        otherUserL3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentUserId = otherUserId3Tv.getText().toString();
                String otherUserId = currentUserIdTv.getText().toString();
                if (null != getLoginStudentId(otherUserId3Tv.getText().toString())) {
                    Log.d("SHX", "(currentUserIdTv.getText().toString() "  + otherUserId3Tv.getText().toString());
                    basePresenter.switchStudentRole(token, getLoginStudentId(otherUserId3Tv.getText().toString()));
                    currentUserIdTv.setText(currentUserId);
                    otherUserId3Tv.setText(otherUserId);
                }
            }
        });

        studentName = findViewById(R.id.student_name);
        phoneNumber = findViewById(R.id.phone_number);
        scoolId = findViewById(R.id.scool_id);
        classId = findViewById(R.id.class_id);
        readingClassId = findViewById(R.id.reading_class_id);
    }

    public String getLoginStudentId(String studentName) {
        String studentId = null;
        // Returns the id of the first entry whose studentName equals the given name. It returns
        // null for a null name, a missing or empty list, or no match. If two students share a
        // name, only the first one can be reached.
        if (null != studentName && allStudentDetailResult != null && allStudentDetailResult.data != null && allStudentDetailResult.data.size() > 0) {
            for (int index = 0; index < allStudentDetailResult.data.size(); index++) {
                if (studentName.equals(allStudentDetailResult.data.get(index).studentName)) {
                    studentId = allStudentDetailResult.data.get(index).studentId;
                    break;
                }
            }
        }
        return studentId;
    }

    public void initData() {
        Log.d("SHX", "initData");
        loginStudentInfoData = (LoginStudentInfoData) getIntent().getSerializableExtra("currentuser");
        sp = getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        // The token may be null if none was saved, and it is passed on to the presenter as is.
        token = sp.getString("token", null);
        basePresenter.getAllStudentOfCurrentUser(token);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void gotoChangePassword() {
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    //退出登录 用于友盟统计
    public void logout() {
        MobclickAgent.onEvent(mContext, "logout");
        SPUtils.getSPUtils().setIsCheck(false);
        // The login screen is requested before the collected activities are finished, so a screen
        // remains once they close.
        startActivity(new Intent(this, LoginActivity.class));

        ActivityCollectorUtil.finishAllActivity();

    }

    @Override
    public void showView(int type, Object object) {
        switch (type) {
            case ConstantCode.GET_ALL_STUDENT_SUCCESS:
                Log.d("SHX", "GET_ALL_STUDENT_SUCCESS " + object + " loginStudentInfoData " + loginStudentInfoData);
                // Nothing is filled unless both the response and the "currentuser" extra are
                // present. If the activity was started without that extra, the screen stays empty.
                if (null != object && loginStudentInfoData != null) {
                    allStudentDetailResult = (AllStudentDetailResult) object;
                    Log.d("DAdddd", loginStudentInfoData.photo + "");
                    if (null == loginStudentInfoData.photo)
                        header_image.setImageResource(R.mipmap.hander);
                    else {

                        Glide.with(this)
                                .asBitmap()
                                .load(loginStudentInfoData.photo)
                                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                .apply(RequestOptions.skipMemoryCacheOf(false))
                                .into(header_image);

                    }

                    // This stores the id of the student shown, the one the token belongs to.
                    SPUtils.getSPUtils().setStudentId(loginStudentInfoData.student);

                    currentUserIdTv.setText(loginStudentInfoData.name);
                    studentName.setText(loginStudentInfoData.name);
                    phoneNumber.setText(loginStudentInfoData.phone);
                    if (loginStudentInfoData.campusNames.size() > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int index1 = 0; index1 < loginStudentInfoData.campusNames.size(); index1++) {
                            stringBuilder.append(loginStudentInfoData.campusNames.get(index1));
                            stringBuilder.append("、");
                        }
                        // This drops the trailing separator, which works only because the
                        // separator is one character. For example, ["A","B"] builds "A、B、" and
                        // becomes "A、B". The list is never empty here because of the size check.
                        String campusName = stringBuilder.substring(0, stringBuilder.length() - 1);
                        scoolId.setText(campusName);

                    } else {
                        scoolId.setText("");
                    }
                    // The grade line is shown only when enrollmentGrade is non-empty. It is
                    // gradeDepartName followed directly by enrollmentGrade with no separator.
                    if (null != loginStudentInfoData.enrollmentGrade && !"".equals(loginStudentInfoData.enrollmentGrade)) {
                        classId.setText(loginStudentInfoData.gradeDepartName + loginStudentInfoData.enrollmentGrade);
                    } else {
                        classId.setText("");
                    }
                    // classNames is null-checked here, but campusNames above is not.
                    if (null != loginStudentInfoData.classNames && loginStudentInfoData.classNames.size() > 0) {
                        StringBuilder classNameStr = new StringBuilder();
                        for (int index1 = 0; index1 < loginStudentInfoData.classNames.size(); index1++) {
                            classNameStr.append(loginStudentInfoData.classNames.get(index1));
                            classNameStr.append("\n");
                        }
                        // Same trim with a newline separator, so ["C1","C2"] shows as two lines
                        // with no blank line after.
                        String classNames = classNameStr.substring(0, classNameStr.length() - 1);
                        readingClassId.setText(classNames);
                    } else {
                        readingClassId.setText("");
                    }


                    if (allStudentDetailResult != null && allStudentDetailResult.data != null && allStudentDetailResult.data.size() > 0) {
                        int index = 0;
                        for (int studentIndex = 0; studentIndex < allStudentDetailResult.data.size(); studentIndex++) {
                            // The logged-in student is skipped by name. The next three students
                            // fill slots 1 to 3 in list order, and any further students are not
                            // shown. A slot is only made visible here.
                            if (!loginStudentInfoData.name.equals(allStudentDetailResult.data.get(studentIndex).studentName)) {
                                if (index == 0) {
                                    otherUserL1.setVisibility(View.VISIBLE);
                                    Log.d("SHX", "allStudentDetailResult.data.get(index).studentName1 " +
                                            allStudentDetailResult.data.get(studentIndex).studentName);
                                    otherUserId1Tv.setText(allStudentDetailResult.data.get(studentIndex).studentName);
                                    index++;
                                } else if (index == 1) {
                                    otherUserL2.setVisibility(View.VISIBLE);
                                    Log.d("SHX", "allStudentDetailResult.data.get(index).studentName2 " +
                                            allStudentDetailResult.data.get(studentIndex).studentName);

                                    otherUserId2Tv.setText(allStudentDetailResult.data.get(studentIndex).studentName);
                                    index++;
                                } else if (index == 2) {
                                    otherUserL3.setVisibility(View.VISIBLE);
                                    Log.d("SHX", "allStudentDetailResult.data.get(index).studentName3 " +
                                            allStudentDetailResult.data.get(studentIndex).studentName);
                                    otherUserId3Tv.setText(allStudentDetailResult.data.get(studentIndex).studentName);
                                    index++;
                                }
                            }


                        }
                    }

                }
                break;
            case ConstantCode.SWITCH_STUDENT_ROLE_SUCCESS:
                if (object != null) {
                    switchRoleResult = (SwitchRoleResult) object;
                    // Only the profile fields are refreshed. The slot texts were already swapped
                    // by the click handler that started the switch.
                    studentName.setText(switchRoleResult.data.studentInfo.name);
                    phoneNumber.setText(switchRoleResult.data.studentInfo.phone);

                    Log.d("DAdddd", switchRoleResult.data.studentInfo.photo + "");
                    Glide.with(this)
                            .asBitmap()
                            .load(WebHost.imgHost + switchRoleResult.data.studentInfo.photo)
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                            .apply(RequestOptions.skipMemoryCacheOf(true))
                            .into(header_image);
                    if (switchRoleResult.data.studentInfo.campusNames.size() > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int index = 0; index < switchRoleResult.data.studentInfo.campusNames.size(); index++) {
                            stringBuilder.append(switchRoleResult.data.studentInfo.campusNames.get(index));
                            stringBuilder.append("、");
                        }
                        String campusName = stringBuilder.substring(0, stringBuilder.length() - 1);
                        scoolId.setText(campusName);
                    } else {
                        scoolId.setText("");
                    }

                    if (null != switchRoleResult.data.studentInfo.enrollmentGrade && !"".equals(switchRoleResult.data.studentInfo.enrollmentGrade)) {
                        classId.setText(switchRoleResult.data.studentInfo.gradeDepartName + switchRoleResult.data.studentInfo.enrollmentGrade);
                    } else {
                        classId.setText("");
                    }

                    if (switchRoleResult.data.studentInfo.classNames.size() > 0) {
                        StringBuilder classNames = new StringBuilder();
                        for (int index = 0; index < switchRoleResult.data.studentInfo.classNames.size(); index++) {
                            classNames.append(switchRoleResult.data.studentInfo.classNames.get(index));
                            classNames.append("\n");
                        }
                        String className = classNames.substring(0, classNames.length() - 1);
                        readingClassId.setText(className);
                    } else {
                        readingClassId.setText("");
                    }
                    // The token returned for the switched student replaces the stored one.
                    // commit() writes synchronously, so the value is on disk before the result is
                    // set.
                    SharedPreferences.Editor editor = getSharedPreferences("loginToken", Context.MODE_PRIVATE).edit();
                    editor.putString("token", switchRoleResult.data.token);
                    editor.commit();
                    token = switchRoleResult.data.token;
                    SPUtils.getSPUtils().setStudentId(switchRoleResult.data.studentInfo.student);
                    SPUtils.getSPUtils().setUserName(switchRoleResult.data.studentInfo.name);

                    // RESULT_OK tells the caller that the active student changed.
                    setResult(RESULT_OK, getIntent());
                }
                // falls through to the profile check below
            case ConstantCode.POST_HEADER_SUCCESS:
                // Case 350 falls into this case, but there the object is a SwitchRoleResult, so
                // this instanceof check makes the fall-through do nothing. A StudentInfoEntity
                // only arrives under type 7000.
                if (object != null && object instanceof StudentInfoEntity) {

                    StudentInfoEntity studentInfoEntity = (StudentInfoEntity) object;
                    if (studentInfoEntity != null && studentInfoEntity.getData() != null && studentInfoEntity.getData().getStudentInfo() != null) {
                        String photo = studentInfoEntity.getData().getStudentInfo().getPhoto();
                        Log.d("SHXDATA", photo + "");
                        SPUtils.getSPUtils().setHeaderImage(photo);
                    }
                }
                break;
            case ConstantCode.GET_ALL_STUDENT_ERROR:
            case ConstantCode.SWITCH_STUDENT_ROLE_ERROR:
                // Only types 341 and 351 arrive here, and both expect a non-null object whose text
                // becomes the toast.
                displayToast(object.toString());

                break;
            // This clears the check flag and sends the user to login, the same sequence as
            // logout() but with the server message shown.
            case ConstantCode.LOGIN_TIME_OUT:
                displayToast(object.toString());
                SPUtils.getSPUtils().setIsCheck(false);
                startActivity(new Intent(this, LoginActivity.class));

                ActivityCollectorUtil.finishAllActivity();

                break;
            default:
        }

    }

    @Override
    protected PersonalCenterPresenter createPresenter() {
        return new PersonalCenterPresenter();
    }

    @Override
    protected IBaseView createView() {
        return this;
    }

    //调出dialog
    public void show(View view) {
        // A new dialog and view are built on every tap, so the camera, pic and cancel fields
        // always point at the latest dialog.
        dialog = new Dialog(PersonalCenterActivity.this, R.style. DialogTheme);
        inflate = LayoutInflater.from(PersonalCenterActivity.this).inflate(R.layout.photo_dialog_layout, null);
        camera = (TextView) inflate.findViewById(R.id.camera);
        pic = (TextView) inflate.findViewById(R.id.pic);
        cancel = (TextView) inflate.findViewById(R.id.cancel);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                autoObtainCameraPermission();
            }
        });
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                autoObtainStoragePermission();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With BOTTOM gravity, y is the offset from the bottom edge, so the dialog sits 20 px
        // above it.
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();

    }

    /**
     * 获取相机权限
     */
    private void autoObtainCameraPermission() {
        // The camera path needs both CAMERA and READ_EXTERNAL_STORAGE. If either is missing, both
        // are requested together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            if (hasSdcard()) {
                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= 24)
                    imageUri = FileProvider.getUriForFile(this, "com.rain.takephotodemo.FileProvider", fileUri);
                // imageUri is kept in a field because the camera writes to this Uri and returns no
                // image data. The crop step in onActivityResult reads the same field.
                PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                Toast.makeText(mContext, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Toast.makeText(mContext, "您已经拒绝过一次", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only the first result is checked, which is the CAMERA grant in the order
                // requested above.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(fileUri);
                        //通过FileProvider创建一个content类型的Uri
                        if (Build.VERSION.SDK_INT >= 24)
                            imageUri = FileProvider.getUriForFile(PersonalCenterActivity.this, "com.rain.takephotodemo.FileProvider", fileUri);
                        PhotoUtils.takePicture(PersonalCenterActivity.this, imageUri, CODE_CAMERA_REQUEST);
                    } else {
                        Toast.makeText(mContext, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "请允许打开摄像头！", Toast.LENGTH_SHORT).show();
                }

                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
                } else {
                    Toast.makeText(mContext, "请允许打操作SDCard！！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 获取读写权限
     */
    private void autoObtainStoragePermission() {
        // The gallery path needs read access only. If it is already granted, the picker opens at
        // once, and otherwise it opens from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        }
    }

    /**
     * 更新图像
     *
     * @param bitmap
     */
    private void showImages(Bitmap bitmap) {
        header_image.setImageBitmap(bitmap);
    }

    /**
     * 检查设备是否存在SDCard的工具方法
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts. Read-only or removed storage returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 有存储的SDCard
            return true;
        } else {
            return false;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks, captures and crops all land outside RESULT_OK and are
        // ignored, which leaves the current header image unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    if (hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        // The gallery result is converted to a path, then parsed back into a Uri.
                        // On API 24+ it is rewrapped through FileProvider before it goes to the
                        // crop activity.
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT < 24) {
                            // Aspect 1:1 with a 480 x 480 output gives a square avatar. The crop
                            // is written to fileCropUri, which the next result reads.
                            PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);
                        } else {
                            PhotoUtils.cropImageUri(this, FileProvider.getUriForFile(this, "com.rain.takephotodemo.FileProvider", new File(newUri.getPath())), cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);
                        }
                    } else {
                        Toast.makeText(mContext, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);
                    break;
                // This step assumes the crop activity wrote its output to fileCropUri.
                case CODE_RESULT_REQUEST:
                    File fileCrop = fileCropUri;
                    // The compressed copy is uploaded, while the preview below decodes the
                    // uncompressed crop file.
                    File outputFile = CompressHelper.getDefault(this).compressToFile(fileCrop);
                    basePresenter.fileUpload(token, outputFile);

                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    // A null bitmap leaves the previous header image in place even though the
                    // upload was already sent.
                    if (bitmap != null) {
                        showImages(bitmap);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
