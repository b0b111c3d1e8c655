/*
 * Shows one stored photo record, chosen by the "correctId" intent extra, as three picture groups
 * (content, correct, answer), each with its own text, plus a subject, a source and remarks. The
 * user can add cropped camera photos, delete pictures, edit the texts, add or delete sources,
 * save, submit, and delete the record. Loading runs as a chain: initData asks the presenter for
 * the source and subject lists, that result asks for the record's detail, and the detail fills the
 * labels, the values sent back, and the three adapters. Every presenter result comes back through
 * showView, keyed by an int code. Saving goes through changeData, which uploads photoAllFile first
 * when it holds new photos; the upload result then hands each url to a group by the pending
 * counters and sends the update. The order of photoAllFile and the three counters must stay in
 * step, because crop submit, the delete listeners and the upload result all index by them.
 */
package com.lordenor.padstudent.course.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.commonlib.util.DensityUtils;
import com.lordenor.commonlib.util.PhotoUtils;
import com.lordenor.commonlib.view.CropImageView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.constant.WebHost;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.adapter.AllSourceAdapter;
import com.lordenor.padstudent.course.adapter.AllSubjectAdapter;
import com.lordenor.padstudent.course.adapter.AnswerShowAdapter;
import com.lordenor.padstudent.course.adapter.ContentShowAdapter;
import com.lordenor.padstudent.course.adapter.CorrectShowAdapter;
import com.lordenor.padstudent.course.bean.AllSourceResult;
import com.lordenor.padstudent.course.bean.PhotoCorrectResult;
import com.lordenor.padstudent.course.bean.PhotoCorrectsResult;
import com.lordenor.padstudent.course.bean.Source;
import com.lordenor.padstudent.course.bean.Subject;
import com.lordenor.padstudent.course.bean.UpRequestBody;
import com.lordenor.padstudent.course.bean.multifileUploadResult;
import com.lordenor.padstudent.course.presenter.PhotoErrorShowP;
import com.lordenor.padstudent.utils.SPUtils;
import com.nanchen.compresshelper.CompressHelper;
import com.sxu.shadowdrawable.ShadowDrawable;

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
 * Keeps all screen state in fields shared by the listeners and by showView, so a presenter result
 * can finish work that a click started, as an upload result does for a save.
 */
public class PhotoErrorShowActivity extends TeachPlatformMVPBaseActivity<IBaseView, PhotoErrorShowP> {
    /**
     * Shows the photo just taken; submit_image reads its cropped bitmap, so showImages must have
     * loaded a picture into it first.
     */
    private CropImageView crop;
    /**
     * The main panel; it and crop_layout are switched so only one shows at a time, in onResume,
     * onKeyDown and the two crop buttons.
     */
    private FrameLayout error_book_background;
    private LinearLayout crop_layout;
    private Button add_error_flag, add_photo, add_photo1,
            cancel_image, submit_image, add_photo2, add_text, add_text1, add_text3,next_all_save,next_all_submit;
    private RecyclerView image_recycler1, image_recycler2, image_recycler3;
    private SharedPreferences sp;
    /**
     * The create, modify, operator and deleted values are copied from the detail result and sent
     * back unchanged in each update. loadedSubjectId, loadedSourceName and loadedPhotoSourceId
     * hold the saved choices and are used while subjectId, sourceName or photoSourceId are still
     * null because nothing was picked in the dialog.
     */
    private String token, correctId, subjectId, cource, modifyTime, modifyUser, operator, loadedSubjectId, loadedSourceName,
            loadedPhotoSourceId;
    /**
     * Both are parsed from strings in the detail result. stateNum stays null until that result
     * arrives, and the source-list result relies on this to ask for the detail only on the first
     * load.
     */
    private Integer deletedNum, stateNum;
    private TextView add_message, add_message1, add_message3, delete_error, error_class, error_remarks,error_title;
    private ContentShowAdapter contentAdapter;
    private CorrectShowAdapter correctShowAdapter;
    private AnswerShowAdapter answerShowAdapter;
    private AllSourceAdapter sourceAdapter;
    private List<Source> source;
    private List<Subject> subject;
    /**
     * Index in source and subject of the record's saved choice, found by the detail result and
     * used to preselect the dialog's lists; it stays 0 when nothing matches on the first load.
     */
    private int sourcePosition,subjectPosition;
    private AllSubjectAdapter subjectAdapter;
    /**
     * Never assigned in the shown code, so it stays 0 and the time check in onKeyDown is always
     * over 2000 ms.
     */
    private long exitTime = 0;
    /**
     * Number of new photos per group that sit in photoAllFile with no url yet. Crop submit raises
     * them; deleting a new photo or receiving its uploaded url lowers them. Together they mark
     * each group's slice: content starts at 0, correct at pendingContent, answer at pendingContent
     * + pendingCorrect.
     */
    private int pendingAnswer = 0;
    private int pendingContent = 0;
    private int pendingCorrect = 0;
    private File newFile;
    /**
     * New photo files from all three groups, kept in group order (content, correct, answer) ahead
     * of files already uploaded. The counters above decide which group each uploaded url is given
     * to, in that same order.
     */
    private List<File> photoAllFile = new ArrayList<>();
    /**
     * Copies of the stored entries handed to the three adapters. Crop submit refuses a new photo
     * once a group's list holds five or more, and an uploaded url goes to a group only while its
     * list is not empty.
     */
    private List<String> photoAnswerUri = new ArrayList<>();
    private List<String> photoContentUri = new ArrayList<>();
    private List<String> photoCorrectUri = new ArrayList<>();
    /**
     * Entries from the detail result for each group. These lists, not the adapters' lists, go into
     * the update body; deleting a stored picture removes from them and uploaded urls are added to
     * them.
     */
    private List<String> Answerlist = new ArrayList<>();
    private List<String> Contentlist = new ArrayList<>();
    private List<String> Correctlist = new ArrayList<>();
    /**
     * Filled on a stored deletion with each remaining entry minus its first
     * WebHost.imgHost.length() characters. The upload result swaps them in for the group list and
     * clears them; an update sent without an upload never reads them.
     */
    private List<String> newAnswerlist = new ArrayList<>();
    private List<String> newContentlist = new ArrayList<>();
    private List<String> newCorrectlist = new ArrayList<>();
    /**
     * Set true when the camera returns a photo, so the onResume that follows shows the crop panel.
     * The photo buttons and crop submit set it back to false.
     */
    private boolean isRuning = false;
    /**
     * Ties the request made in autoObtainCameraPermission to its answer in
     * onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0X03;
    private ImageView error_book_back;
    /**
     * sourceName is the source picked in the dialog, null until one is clicked. remarks is the
     * saved text from the detail result. createTime is sent back unchanged.
     */
    private String sourceName, remarks, dialogRemarks, createTime;
    private String photoSourceId;

    private Uri imageUri;
    /**
     * onActivityResult acts only on this request code, and only with RESULT_OK.
     */
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * Spinner shown by save and submit. It is closed by the 1250 case or by an upload failure, so
     * it stays up while an upload and the update after it are in flight.
     */
    private ProgressDialog postLoding;
    /**
     * Position of the source whose delete was requested; the delete result removes that row from
     * sourceAdapter.
     */
    private int deletePosition;
    /**
     * Stays false until a source is added, so the source-list result does not touch the dialog
     * adapters before the dialog has created them.
     */
    private boolean sourceAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData sets listeners on delete_error and
        // next_all_submit, which initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_error_show);
        fullScreen(this);
        initView();
        initData();
    }

    private void initData() {
        // The token saved under "token" in the "loginToken" preferences goes with every presenter
        // call; it is null if nothing was saved.
        sp = getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        token = sp.getString("token", null);
        Log.d("SHX", "token " + token);
        // Key of the record shown; every detail, delete, submit and update call sends it.
        correctId = getIntent().getStringExtra("correctId");
        // Starts the load chain. The source and subject lists come first, and their result asks
        // for the detail, which reads both lists to find the record's positions.
        basePresenter.getAllSource(token);

        delete_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until the positive button is pressed; the negative button only
                // shows a toast.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                        .setTitle("是否删除");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the stored submit flag before the delete, so initView finds it
                        // false the next time this screen is built.
                        SPUtils.getSPUtils().setSubmit(false);
                        basePresenter.deletePhoto(token, correctId);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(mContext, "取消删除", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.show();

            }
        });
        next_all_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the save result or an upload failure closes this spinner; the submit result
                // does not.
                postLoding.setMessage("Saveing...");
                postLoding.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                postLoding.show();
                // Two requests start together: the submit call for the record and a save of the
                // current edits through changeData. Their results arrive separately, under
                // different codes.
                basePresenter.handlePhotoCorrect(token,correctId);
                changeData();
            }
        });
    }

    private void initView() {
        // Created first, because the save and submit listeners set up below and in initData show
        // it.
        postLoding = new ProgressDialog(mContext);
        cancel_image = findViewById(R.id.cancel_image);
        submit_image = findViewById(R.id.submit_image);
        crop = findViewById(R.id.crop);
        add_error_flag = findViewById(R.id.add_error_flag);
        error_book_background = findViewById(R.id.error_book_background);
        crop_layout = findViewById(R.id.crop_layout);
        image_recycler1 = findViewById(R.id.image_recycler1);
        image_recycler2 = findViewById(R.id.image_recycler2);
        image_recycler3 = findViewById(R.id.image_recycler3);
        delete_error = findViewById(R.id.delete_error);
        error_class = findViewById(R.id.error_class);
        add_photo = findViewById(R.id.add_photo);
        add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type tells crop submit which group the next photo joins: 1 for content, 2 for
                // correct, 3 for answer. The main panel is hidden while the camera is open.
                type = 1;
                isRuning = false;
                error_book_background.setVisibility(View.GONE);
                autoObtainCameraPermission();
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
        add_text = findViewById(R.id.add_text);
        add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits the content text shown in add_message; add_text1 and add_text3 edit the
                // correct and answer texts.
                setPopuWindow(1);
            }
        });
        add_text1 = findViewById(R.id.add_text1);
        add_text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPopuWindow(2);
            }
        });
        add_text3 = findViewById(R.id.add_text3);
        add_text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPopuWindow(3);
            }
        });
        next_all_save = findViewById(R.id.next_all_save);
        next_all_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves without submitting, through the same changeData path as submit, so new
                // photos are uploaded before the update is sent.
                postLoding.setMessage("UpData...");
                postLoding.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                postLoding.show();
                changeData();

            }
        });
        error_title = findViewById(R.id.error_title);
        error_remarks = findViewById(R.id.error_remarks);
        add_message = findViewById(R.id.add_message);
        add_message1 = findViewById(R.id.add_message1);
        add_message3 = findViewById(R.id.add_message3);
        error_book_back = findViewById(R.id.error_book_back);
        error_book_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The only finish() in this class; the hardware back key is consumed by onKeyDown
                // instead.
                finish();
            }
        });
        next_all_submit = findViewById(R.id.next_all_submit);
        add_error_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stateNum is only set by the detail result (850); before that it is null and the
                // click does nothing. 0 opens the editor, 2 is locked, and any other value does
                // nothing.
                if(stateNum==null){
                    return;
                }
                if(stateNum==0){
                    popuWindow();
                }else if(stateNum==2){
                    Toast.makeText(mContext, "已掌握不可编辑", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // When the stored submit flag is set, save and submit are hidden before any data loads.
        // When it is false, the detail result can still hide them for a record in state 2.
        if(!SPUtils.getSPUtils().getSubmit()){
            next_all_submit.setText("掌握");
        }else{
            next_all_submit.setVisibility(View.GONE);
            next_all_save.setVisibility(View.GONE);
        }

    }

    private EditText edit_text;
    /**
     * Builds a new dialog with fresh subject and source adapters each time it opens. Picks go
     * straight into subjectId, photoSourceId and sourceName and into the title labels, and they
     * take effect in the next save.
     */
    private void popuWindow() {

        Log.d("SHX",sourcePosition+"  "+subjectPosition);
        // Needs subject and source from the 6000 result. sourcePosition and subjectPosition from
        // the detail result preselect the current source and subject.
        final Dialog dialogCustom = new Dialog(mContext, R.style.Theme_updateDialog);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_view, null);
        final View submit_data = view.findViewById(R.id.submit_data);
        final View cancel_data = view.findViewById(R.id.cancel_data);
        final View delete_error1 = view.findViewById(R.id.delete_error1);
        final View add_error_flag1 = view.findViewById(R.id.add_error_flag1);
        // Kept in a field so changeData and the upload result can read its text after the dialog
        // closes. It starts with the saved remarks.
        edit_text = view.findViewById(R.id.edit_text);
        edit_text.setText(remarks);
        // Setting dialogRemarks here marks that the dialog has been opened. changeData and the 660
        // result check it before reading edit_text.
        dialogRemarks = edit_text.getText().toString();
        ShadowDrawable.setShadowDrawable(submit_data, Color.parseColor("#ffffff"), DensityUtils.dip2px(8), Color.parseColor("#33000000"), DensityUtils.dip2px(10), 0, 0);
        ShadowDrawable.setShadowDrawable(cancel_data, Color.parseColor("#ffffff"), DensityUtils.dip2px(8), Color.parseColor("#33000000"), DensityUtils.dip2px(10), 0, 0);
        RecyclerView recycler_camera = view.findViewById(R.id.recycler_camera);
        RecyclerView recycler_cource = view.findViewById(R.id.recycler_cource);
        recycler_cource.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false));
        subjectAdapter = new AllSubjectAdapter(mContext);
        subjectAdapter.notifyAdapter(subject, false);
        recycler_cource.setAdapter(subjectAdapter);
        // Preselects the subject that the detail result found for this record.
        subjectAdapter.setExpandPosition(subjectPosition);
        subjectAdapter.setOnSubjectClickListener(new AllSubjectAdapter.OnSubjectClickListener() {
            @Override
            public void OnSubjectClick(int position, String id) {

                subjectAdapter.setExpandPosition(position);
                error_class.setText(subject.get(position).name);
                // Replaces loadedSubjectId in the next update body.
                subjectId = id;

            }
        });

        recycler_camera.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        sourceAdapter = new AllSourceAdapter(mContext);
        sourceAdapter.notifyAdapter(source, false);
        recycler_camera.setAdapter(sourceAdapter);
        sourceAdapter.setExpandPosition(sourcePosition);
        sourceAdapter.setOnSourceClickListener(new AllSourceAdapter.OnSourceClickListener() {
            @Override
            public void OnSourceClick(int position) {
                sourceAdapter.setExpandPosition(position);
                // These two replace loadedPhotoSourceId and loadedSourceName in the next update
                // body.
                photoSourceId = source.get(position).photoSourceId;
                sourceName = source.get(position).sourceName;
                error_title.setText(source.get(position).sourceName);
            }
        });
        sourceAdapter.setOnDeleteClickListener(new AllSourceAdapter.OnDeleteClickListener() {
            @Override
            public void OnDeleteClick(int position) {
                deletePosition = position;
                // Two requests go out together: the delete, whose result drops the row at
                // deletePosition, and a reload of the source list.
                basePresenter.DeleteSource(token, source.get(deletePosition).photoSourceId);

                basePresenter.getAllSource(token);


            }

        });

        submit_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field puts the saved remarks back on the label. Only the label changes
                // here; an update reads edit_text itself later, even when it is empty.
                if(TextUtils.equals(edit_text.getText().toString(),"")){
                    error_remarks.setText(remarks);
                }else {
                    error_remarks.setText(edit_text.getText().toString());
                }
                dialogCustom.dismiss();
            }
        });
        cancel_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without touching the label, but the typed text stays in edit_text, and a
                // later save reads it from there.
                dialogCustom.dismiss();
            }
        });
        //编辑Flag
        delete_error1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between MYLIVE_MODE_CHECK (0) and MYLIVE_MODE_EDIT (1). inEditMode is
                // true only in edit mode.
                mEditMode = (mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK);
                if(mEditMode==MYLIVE_MODE_EDIT){
                    inEditMode = true;
                }else{
                    inEditMode = false;
                }
                sourceAdapter.setEditMode(mEditMode);
            }
        });
        add_error_flag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindow popupWindow = new PopupWindow(mContext);
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.text_pupowindow, null);
                popupWindow.setContentView(contentView);
                popupWindow.setBackgroundDrawable(null);
                Button submit = contentView.findViewById(R.id.text_submit);
                Button cancels = contentView.findViewById(R.id.text_cancels);
                EditText text_message = contentView.findViewById(R.id.text_message);

                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the typed name as a new source. A true result reloads the lists
                        // and the detail and sets sourceAdded.
                        basePresenter.addSource(token, text_message.getText().toString());
                        popupWindow.dismiss();
                    }
                });
                cancels.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();

                    }
                });
                popupWindow.setFocusable(true);
                // PopupWindow sizes are in pixels: 400 high and 350 wide, placed under the remarks
                // field.
                popupWindow.setHeight(400);
                popupWindow.setWidth(350);

                popupWindow.showAsDropDown(edit_text);
            }
        });

        // show() runs before setContentView, and the dialog then takes the inflated view as its
        // content. Back closes it; touching outside does not.
        dialogCustom.show();
        dialogCustom.setContentView(view);
        dialogCustom.setCanceledOnTouchOutside(false);
        dialogCustom.setCancelable(true);
    }

    @Override
    protected void onResume() {
        // After a camera result, isRuning is already true here, so the crop panel shows; every
        // other resume shows the main panel.
        if (!isRuning) {
            error_book_background.setVisibility(View.VISIBLE);
            crop_layout.setVisibility(View.GONE);
        } else {
            error_book_background.setVisibility(View.GONE);
            crop_layout.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    private void changeData() {
        // With new photos, only the upload starts here, and its result builds and sends the update
        // once urls are assigned. With none, the update goes out at once with the group lists as
        // they stand.
        if(photoAllFile.size()!=0){
            Log.d("SHXPhoto",""+photoAllFile.get(0).getPath() );
            // The whole list goes up in one request, in group order, which is the order the result
            // loop relies on.
            basePresenter.multifileUpload(token,photoAllFile);
        }else{
           // A null dialogRemarks means the edit dialog was never opened and edit_text is still
           // null, so the loaded remarks are sent instead of the edit field. A subject or source
           // not picked again falls back to the loaded one, as in the 660 result.
           if(dialogRemarks==null){
               // The texts come from the three labels: add_message for content, add_message1 for
               // correct, add_message3 for answer.
               final UpRequestBody upRequestBody = new UpRequestBody(correctId, createTime, deletedNum, modifyTime, modifyUser, operator, Answerlist, add_message3.getText().toString(), Contentlist, add_message.getText().toString(), Correctlist, add_message1.getText().toString(), photoSourceId!=null?photoSourceId:loadedPhotoSourceId, remarks, sourceName!=null?sourceName:loadedSourceName, stateNum, SPUtils.getSPUtils().getStudentId(), subjectId!=null?subjectId:loadedSubjectId);
               String json = new Gson().toJson(upRequestBody);
               // The body is UpRequestBody serialized to JSON by Gson and sent as application/json
               // in UTF-8.
               final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
               basePresenter.updatePhotoCorrect(token, requestBody);
           }else{
               final UpRequestBody upRequestBody = new UpRequestBody(correctId, createTime, deletedNum, modifyTime, modifyUser, operator, Answerlist, add_message3.getText().toString(), Contentlist, add_message.getText().toString(), Correctlist, add_message1.getText().toString(), photoSourceId!=null?photoSourceId:loadedPhotoSourceId, edit_text.getText().toString(), sourceName!=null?sourceName:loadedSourceName, stateNum, SPUtils.getSPUtils().getStudentId(), subjectId!=null?subjectId:loadedSubjectId);
               String json = new Gson().toJson(upRequestBody);
               final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
               basePresenter.updatePhotoCorrect(token, requestBody);
           }
        }
    }

    @Override
    public void showView(int what, final Object result) {
        switch (what) {
            // data true means the server removed the source: the row at deletePosition is dropped
            // and both lists and the detail are reloaded. false shows a toast and leaves the list
            // as it is.
            case ConstantCode.POST_DELETE_SOURCE_SUCCESS://删除Source返回
                final PhotoCorrectResult deleteSourceResult = (PhotoCorrectResult) result;
                Log.d("SHX", "" + deleteSourceResult.data);
                if (deleteSourceResult.data == true) {
                    sourceAdapter.removeData(deletePosition);
                    basePresenter.getAllSource(token);
                    basePresenter.getNextDetail(token, correctId);
                } else {
                    Toast.makeText(this, "已被使用无法删除", Toast.LENGTH_SHORT).show();
                }
                break;
            case ConstantCode.POST_FILE_SUCCESS: //多个图片上传返回
                multifileUploadResult uploadResult = (multifileUploadResult) result;
               // Each returned entry goes to the first group that still has a pending count,
               // checked in the order content, correct, answer, the order photoAllFile keeps. With
               // pendingContent=1, pendingCorrect=0, pendingAnswer=2 and three results, the first
               // goes to Contentlist and the next two to Answerlist.
               for(int k = 0;k<uploadResult.data.size();k++) {
                    // When a deletion in this group has filled newContentlist, its stored paths
                    // take the place of the group's urls before the uploaded url is added.
                    if(photoContentUri.size()!=0&&pendingContent>0){
                        Log.d("SHX", "" + uploadResult.data.get(k).url);
                        if(newContentlist.size()!=0){
                            Contentlist.clear();
                            for (int i=0;i<newContentlist.size();i++){
                                Contentlist.add(newContentlist.get(i));
                            }
                            newContentlist.clear();
                        }
                        Contentlist.add(uploadResult.data.get(k).url);
                        pendingContent--;
                        Log.d("SHX", "" + uploadResult.data.get(k).httpUrl);
                    }else if(photoCorrectUri.size()!=0&&pendingCorrect>0){
                        Log.d("SHX", "" + uploadResult.data.get(k).url);
                        if(newCorrectlist.size()!=0){
                            Correctlist.clear();
                            for (int i=0;i<newCorrectlist.size();i++){
                                Correctlist.add(newCorrectlist.get(i));
                            }
                            newCorrectlist.clear();
                        }
                        Correctlist.add(uploadResult.data.get(k).url);
                        pendingCorrect--;
                        Log.d("SHX", "" + uploadResult.data.get(k).httpUrl);
                    }else if(photoAnswerUri.size()!=0&&pendingAnswer>0){
                        Log.d("SHX", "" + uploadResult.data.get(k).url);
                        if(newAnswerlist.size()!=0){
                            Answerlist.clear();
                            for (int i=0;i<newAnswerlist.size();i++){
                                Answerlist.add(newAnswerlist.get(i));
                            }
                            newAnswerlist.clear();
                        }
                        Answerlist.add(uploadResult.data.get(k).url);
                        pendingAnswer--;
                        Log.d("SHX", "" + uploadResult.data.get(k).httpUrl);
                    }else{
                        // Stops at the first url that no group can take; the update below is still
                        // sent with whatever was assigned.
                        break;
                    }
                }

                // Each selection still null falls back on its own to the value loaded from the
                // detail result (loadedSubjectId, loadedSourceName, loadedPhotoSourceId, remarks).
                // dialogRemarks is only set once the edit dialog has been opened, so edit_text
                // exists when it is set.
                final UpRequestBody upRequestBody = new UpRequestBody(correctId, createTime, deletedNum, modifyTime, modifyUser, operator, Answerlist, add_message3.getText().toString(), Contentlist, add_message.getText().toString(), Correctlist, add_message1.getText().toString(), photoSourceId!=null?photoSourceId:loadedPhotoSourceId, dialogRemarks!=null?edit_text.getText().toString():remarks, sourceName!=null?sourceName:loadedSourceName, stateNum, SPUtils.getSPUtils().getStudentId(), subjectId!=null?subjectId:loadedSubjectId);
                String json = new Gson().toJson(upRequestBody);
                final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                // A save with new photos ends in this update, and its result comes back in the
                // 1250 case.
                basePresenter.updatePhotoCorrect(token, requestBody);
                break;
            case ConstantCode.POST_FILE_ERROR: // 图片上传失败
                // Only closes the spinner and shows the message. No update is sent, and
                // photoAllFile and the counters stay as they were, so a later save uploads the
                // same files again.
                postLoding.dismiss();
                Toast.makeText(mContext, result.toString(), Toast.LENGTH_SHORT).show();
                break;
            case ConstantCode.GET_PHOTOCORRECT_SUCCESS:
                // Rebuilds the screen from the stored record: labels, state, the values sent back,
                // and the three groups with new adapters and delete listeners. subject and source
                // must be loaded before this runs, because both are read here.
                final PhotoCorrectsResult detailResult = (PhotoCorrectsResult) result;
                // There is no break, so if ids repeat the last match wins; with no match,
                // subjectPosition and error_class keep their earlier values.
                for(int i =0;i<subject.size();i++){
                    if(subject.get(i).id.equals(detailResult.data.photoCorrect.subjectId)){
                        error_class.setText(subject.get(i).name);
                        subjectPosition = i;
                    }
                }
                for(int i = 0;i<source.size();i++){
                    if(source.get(i).photoSourceId.equals(detailResult.data.photoCorrect.photoSourceId)){
                        sourcePosition = i;
                    }
                }
                remarks = detailResult.data.photoCorrect.remarks;

                cource = getIntent().getStringExtra("cource");
                // state arrives as a string. 0 keeps the submit label, 2 locks the screen below,
                // and any other value changes no control here.
                stateNum = Integer.parseInt(detailResult.data.photoCorrect.state);
                if(stateNum==0){
                    next_all_submit.setText("掌握");
                } else if(stateNum==2){
                    // Hides every save, text and photo button; add_error_flag's listener already
                    // refuses the edit dialog in this state.
                    add_error_flag.setText("不可编辑");
                    next_all_submit.setVisibility(View.GONE);
                    next_all_save.setVisibility(View.GONE);
                    add_text.setVisibility(View.GONE);
                    add_text1.setVisibility(View.GONE);
                    add_text3.setVisibility(View.GONE);
                    add_photo.setVisibility(View.GONE);
                    add_photo1.setVisibility(View.GONE);
                    add_photo2.setVisibility(View.GONE);

                }
                // Parsed from a string, so a value that is not a number throws
                // NumberFormatException.
                deletedNum = Integer.parseInt(detailResult.data.photoCorrect.deleted);
                operator = detailResult.data.photoCorrect.operator;
                createTime = detailResult.data.photoCorrect.createTime;
                modifyUser = detailResult.data.photoCorrect.modifyUser;
                modifyTime = detailResult.data.photoCorrect.modifyTime;

                loadedSubjectId = detailResult.data.photoCorrect.subjectId;
                loadedSourceName = detailResult.data.photoCorrect.sourceName;
                loadedPhotoSourceId = detailResult.data.photoCorrect.photoSourceId;
                remarks = detailResult.data.photoCorrect.remarks;
                error_title.setText(detailResult.data.photoCorrect.sourceName);
                error_remarks.setText(detailResult.data.photoCorrect.remarks);
                final LinearLayoutManager contentManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                image_recycler1.setLayoutManager(contentManager);

                // Contentlist is filled again with the server urls, and this list is what the update
                // request sends.
                Contentlist.clear();
                for (int k = 0; k < detailResult.data.photoCorrect.photoContent.size(); k++) {
                    Contentlist.add(detailResult.data.photoCorrect.photoContent.get(k));
                }
                // The adapter gets a separate list built by initListContent, so changes in the
                // adapter do not reach Contentlist.
                photoContentUri = initListContent(detailResult.data.photoCorrect.photoContent);
                contentAdapter = new ContentShowAdapter(this);
                contentAdapter.notifyAdapter(photoContentUri, false);
                image_recycler1.setAdapter(contentAdapter);
                add_message.setText(detailResult.data.photoCorrect.photoContentText);
                contentAdapter.setOnClickDeleteBitmap(new ContentShowAdapter.OnClickDeleteBitmap() {
                    @Override
                    public void setOnClickDelete(int position) {

                        // A group must keep at least one picture, so deleting the last one is
                        // refused. A photo taken here and not uploaded yet (after the stored
                        // ones) is dropped from the upload with it.
                        if (position >= Contentlist.size()) {
                            // New photos sit after the stored ones in the adapter, so position
                            // minus Contentlist.size() is the index inside the content slice of
                            // photoAllFile. With two stored pictures, position 3 is the second new
                            // photo and removes photoAllFile index 1.
                            pendingContent--;
                            photoAllFile.remove(position - Contentlist.size());
                            contentAdapter.removeData(position);
                        } else if (Contentlist.size() <= 1) {
                            Toast.makeText(mContext, "至少保留一张", Toast.LENGTH_SHORT).show();
                        } else {
                            Contentlist.remove(position);
                            contentAdapter.removeData(position);
                            // Rebuilt from scratch on each deletion, so it always mirrors
                            // Contentlist after the latest one, without the host prefix.
                            newContentlist.clear();
                            for (int i = 0; i < Contentlist.size(); i++) {
                                String url = Contentlist.get(i);
                                // Cuts the first WebHost.imgHost.length() characters whatever they
                                // are; an entry shorter than that throws
                                // StringIndexOutOfBoundsException.
                                String path = url.substring(WebHost.imgHost.length());
                                newContentlist.add(path);
                                Log.d("ssssqu", "" + newContentlist.get(i));
                            }
                        }


                    }
                });

                final LinearLayoutManager correctManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                image_recycler2.setLayoutManager(correctManager);

                Correctlist.clear();
                for (int k = 0; k < detailResult.data.photoCorrect.photoCorrect.size(); k++) {
                    Correctlist.add(detailResult.data.photoCorrect.photoCorrect.get(k));
                }
                photoCorrectUri = initListCorrect(detailResult.data.photoCorrect.photoCorrect);
                correctShowAdapter = new CorrectShowAdapter(this);
                correctShowAdapter.notifyAdapter(photoCorrectUri, false);
                image_recycler2.setAdapter(correctShowAdapter);
                add_message1.setText(detailResult.data.photoCorrect.photoCorrectText);
                correctShowAdapter.setOnClickDeleteBitmap(new CorrectShowAdapter.OnClickDeleteBitmap() {
                    @Override
                    public void setOnClickDelete(int position) {

                        if (position >= Correctlist.size()) {
                            pendingCorrect--;
                            // The correct slice starts at pendingContent. With pendingContent 2,
                            // one stored picture and position 2 (the second new photo), index 2 +
                            // 2 - 1 = 3 is removed.
                            photoAllFile.remove(pendingContent + position - Correctlist.size());
                            correctShowAdapter.removeData(position);
                        } else if (Correctlist.size() <= 1) {
                            Toast.makeText(mContext, "至少保留一张", Toast.LENGTH_SHORT).show();
                        } else {
                            Correctlist.remove(position);
                            correctShowAdapter.removeData(position);
                            newCorrectlist.clear();
                            for (int i = 0; i < Correctlist.size(); i++) {
                                String url = Correctlist.get(i);
                                String path = url.substring(WebHost.imgHost.length());
                                newCorrectlist.add(path);
                                Log.d("ssssqu", "" + newCorrectlist.get(i));
                            }
                        }


                    }
                });

                final LinearLayoutManager answerManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                image_recycler3.setLayoutManager(answerManager);

                Answerlist.clear();
                for (int k = 0; k < detailResult.data.photoCorrect.photoAnswer.size(); k++) {
                    Answerlist.add(detailResult.data.photoCorrect.photoAnswer.get(k));
                }

                photoAnswerUri = initListAnswer(detailResult.data.photoCorrect.photoAnswer);
                answerShowAdapter = new AnswerShowAdapter(this);
                answerShowAdapter.notifyAdapter(photoAnswerUri, false);
                image_recycler3.setAdapter(answerShowAdapter);
                add_message3.setText(detailResult.data.photoCorrect.photoAnswerText);
                answerShowAdapter.setOnClickDeleteBitmap(new AnswerShowAdapter.OnClickDeleteBitmap() {
                    @Override
                    public void setOnClickDelete(int position) {

                        if (position >= Answerlist.size()) {
                            pendingAnswer--;
                            // The answer slice starts after content and correct. With
                            // pendingContent 1, pendingCorrect 1, two stored answers and position
                            // 2, index 1 + 1 + 2 - 2 = 2 is removed, which is the first new answer
                            // photo.
                            photoAllFile.remove(pendingContent + pendingCorrect + position - Answerlist.size());
                            answerShowAdapter.removeData(position);
                        } else if (Answerlist.size() <= 1) {
                            Toast.makeText(mContext, "至少保留一张", Toast.LENGTH_SHORT).show();
                        } else {
                            Answerlist.remove(position);
                            answerShowAdapter.removeData(position);
                            newAnswerlist.clear();
                            for (int i = 0; i < Answerlist.size(); i++) {
                                String url = Answerlist.get(i);
                                String path = url.substring(WebHost.imgHost.length());
                                newAnswerlist.add(path);
                                Log.d("ssssqu", "" + newAnswerlist.get(i));
                            }
                        }


                    }
                });

                break;
            // false shows a toast. true reloads both lists and the detail, and sourceAdded then
            // lets later list results refresh the dialog's adapters.
            case ConstantCode.POST_ADD_SOURCE_SUCCESS:
                final PhotoCorrectResult addSourceResult = (PhotoCorrectResult) result;
                if (addSourceResult.data == false) {
                    Toast.makeText(mContext, "最多五个添加失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                    sourceAdded = true;
                    basePresenter.getAllSource(token);
                    basePresenter.getNextDetail(token, correctId);
                }
                break;
            // Deletes the whole record; on success the lists and the detail are loaded again.
            case ConstantCode.POST_DELETE_SUCCUSS:
                final PhotoCorrectResult deleteResult = (PhotoCorrectResult) result;
                if(deleteResult.data==true){
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    basePresenter.getAllSource(token);
                    basePresenter.getNextDetail(token, correctId);
                }else{
                    Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case ConstantCode.GET_ALL_SOYRCE_SUCCESS:
                final AllSourceResult allSourceResult = (AllSourceResult) result;
                // Replaces both list fields with this result's lists; the dialog's adapters, built
                // from the earlier lists, are only told to refresh.
                source = allSourceResult.data.source;
                subject = allSourceResult.data.subject;
                // The detail (850) reads both lists, so it is first asked for once they are here.
                if (stateNum == null) {
                    basePresenter.getNextDetail(token, correctId);
                }
                // The adapters exist only after the edit dialog has been opened, and sourceAdded is
                // set only after a source was added successfully (250). That keeps these calls from
                // running before then.
                if(sourceAdded==true){
                    sourceAdapter.notifyDataSetChanged();
                    subjectAdapter.notifyDataSetChanged();
                }

                break;
            case 1250:
                // A refused or failed request comes as its message (a String) and reads as false.
                final PhotoCorrectResult saveResult = result instanceof PhotoCorrectResult ? (PhotoCorrectResult) result : new PhotoCorrectResult();
                // The progress dialog is closed either way; on success both lists are reloaded.
                if (saveResult.data == true) {
                    postLoding.dismiss();
                    Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                    // A successful save reloads the lists and the detail, which refills
                    // Contentlist, Correctlist and Answerlist from the server and builds new
                    // adapters.
                    basePresenter.getAllSource(token);
                    basePresenter.getNextDetail(token, correctId);
                } else {
                    postLoding.dismiss();
                    Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case 100860:
                final PhotoCorrectResult handleResult = result instanceof PhotoCorrectResult ? (PhotoCorrectResult) result : new PhotoCorrectResult();
                // data false shows a toast; anything else only changes the button label and leaves
                // the spinner to the save result. With no break, control falls into default, which
                // only breaks.
                if (handleResult.data == false) {
                    Toast.makeText(mContext, "解决失败", Toast.LENGTH_SHORT).show();
                } else {
                    next_all_submit.setText("已掌握");
                }
            default:
                break;
        }
    }

    /**
     * target selects the text: 1 content, 2 correct, 3 answer. Other values show nothing.
     */
    public void setPopuWindow(int target) {
        // A new window on each call. The submit listener captures target, so it writes to the
        // label that matches the button that opened the window.
        final PopupWindow popupWindow = new PopupWindow(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.text_pupowindow, null);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(null);
        Button submit = contentView.findViewById(R.id.text_submit);
        Button cancels = contentView.findViewById(R.id.text_cancels);
        final EditText text_message = contentView.findViewById(R.id.text_message);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (target == 1) {
                    add_message.setText(text_message.getText().toString());
                    popupWindow.dismiss();
                } else if (target == 2) {
                    add_message1.setText(text_message.getText().toString());
                    popupWindow.dismiss();
                } else if (target == 3) {
                    add_message3.setText(text_message.getText().toString());
                    popupWindow.dismiss();
                }

            }
        });
        cancels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setHeight(400);
        popupWindow.setWidth(350);
        // Anchors the window under the button that opened it; for any other target the window is
        // built but never shown.
        if (target == 1) {
            popupWindow.showAsDropDown(add_text);
        } else if (target == 2) {
            popupWindow.showAsDropDown(add_text1);
        } else if (target == 3) {
            popupWindow.showAsDropDown(add_text3);
        }
    }

    @Override
    protected PhotoErrorShowP createPresenter() {
        return new PhotoErrorShowP();
    }

    private static final int MYLIVE_MODE_CHECK = 0;
    private static final int MYLIVE_MODE_EDIT = 1;
    private int mEditMode = MYLIVE_MODE_CHECK;
    /**
     * 0 until a photo button is clicked; crop submit with type 0 adds nothing to any group.
     */
    private int type = 0;
    /**
     * Mirrors mEditMode == MYLIVE_MODE_EDIT and is set by the dialog's edit toggle.
     */
    boolean inEditMode = false;
    /**
     * One fixed capture path in the external storage root; each photo taken overwrites the one
     * before.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/save_photo.jpg");

    public static boolean hasSdcard() {
        // True only when external storage is mounted read-write; both camera paths skip the
        // capture otherwise.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled camera, changes nothing; isRuning stays false, so
        // onResume shows the main panel.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_CAMERA_REQUEST:
                    // Set here because Android calls onActivityResult before onResume, and
                    // onResume then shows the crop panel.
                    isRuning = true;
                    imageUri = Uri.fromFile(fileUri);
                    if (imageUri != null) {

                        // A compressed copy of the capture; the crop view still loads the original
                        // through imageUri.
                        newFile = CompressHelper.getDefault(this).compressToFile(fileUri);//压缩之后的图片
                        Log.d("DDDD", "" + newFile);
                        showImages(imageUri);
                    }

                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // With exitTime at 0 this branch runs every time. Both branches show the main panel,
            // and the event is consumed, so the back key never closes the screen.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                error_book_background.setVisibility(View.VISIBLE);
                crop_layout.setVisibility(View.GONE);
            } else {
                error_book_background.setVisibility(View.VISIBLE);
                crop_layout.setVisibility(View.GONE);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 自动获取相机(摄影机)权限
     */
    private void autoObtainCameraPermission() {

        // Both the camera and the storage read permission must be granted before the camera opens.
        // Otherwise both are requested, and the photo is taken from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            if (hasSdcard()) {
                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(this, "com.rain.takephotodemo.FileProvider", fileUri);
                }
                // The camera writes to fileUri, and its answer reaches onActivityResult with
                // CODE_CAMERA_REQUEST.
                PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                // Without mounted storage nothing opens; only a log line is written.
                Log.d("sss", "设备没有SD卡！");
            }

        } else {

            // The rationale check only logs; the request goes out either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(PhotoErrorShowActivity.this,
                    android.Manifest.permission.CAMERA)) {
                Log.d("sss", "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);//自定义的code
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only the first result, the camera permission, is checked before the camera
                // opens.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(fileUri);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(this, "com.rain.takephotodemo.FileProvider", fileUri);
                        }
                        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
                    } else {
                        Log.d("sss", "设备没有SD卡！");
                    }
                } else {
                    Log.d("sss", "请允许打开相机！！");
                }
                break;
        }

    }

    //加载图片
    private void showImages(Uri imagePath) {
        // Loads with no disk or memory cache because fileUri is the same path for every capture,
        // so a cached copy would show the previous photo.
        crop_layout.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.skipMemoryCache(true);
        Glide.with(this).load(imagePath).apply(options).into(crop);
        // Both listeners are set again on each call and replace the earlier ones. Cancel drops the
        // photo without touching any list or counter.
        cancel_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                error_book_background.setVisibility(View.VISIBLE);
                crop_layout.setVisibility(View.GONE);
            }
        });
        submit_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop is done, so coming back to the screen shows the main panel again.
                isRuning = false;
                Bitmap cropped = crop.getCroppedImage();
                // Writes the cropped bitmap to a new file named by the current time, to the
                // second.
                File file = compressImage(cropped);
                if (type == 1) {
                    if (photoContentUri.size() >= 5) {
                        error_book_background.setVisibility(View.VISIBLE);
                        crop_layout.setVisibility(View.GONE);
                        Toast.makeText(PhotoErrorShowActivity.this, "最多五张", Toast.LENGTH_SHORT).show();
                    } else {
                        pendingContent++;
                        // Inserted at the end of the content slice, before any correct or answer
                        // files. With one content file and one correct file, a second content
                        // photo goes to index 1 and moves the correct file to index 2.
                        photoAllFile.add(pendingContent - 1, file);
                        // The bitmap is also stored in the device's media store, and the adapter
                        // shows that Uri.
                        Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), cropped, null, null));
                        contentAdapter.addData(photoContentUri.size(),imageUri.toString());
                    }
                } else if (type == 2) {
                    if (photoCorrectUri.size() >= 5) {
                        error_book_background.setVisibility(View.VISIBLE);
                        crop_layout.setVisibility(View.GONE);
                        Toast.makeText(PhotoErrorShowActivity.this, "最多五张", Toast.LENGTH_SHORT).show();
                    } else {
                        pendingCorrect++;
                        // After the increment, pendingContent + pendingCorrect - 1 is the last
                        // place in the correct slice, just before any answer files.
                        photoAllFile.add(pendingContent + pendingCorrect - 1, file);
                        Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), cropped, null, null));
                        correctShowAdapter.addData(photoCorrectUri.size(),imageUri.toString());
                    }
                } else if (type == 3) {
                    if (photoAnswerUri.size() >= 5) {
                        error_book_background.setVisibility(View.VISIBLE);
                        crop_layout.setVisibility(View.GONE);
                        Toast.makeText(PhotoErrorShowActivity.this, "最多五张", Toast.LENGTH_SHORT).show();
                    } else {
                        pendingAnswer++;
                        // After the increment this index is the end of all new files, since the
                        // answer slice comes last.
                        photoAllFile.add(pendingContent + pendingCorrect + pendingAnswer - 1, file);
                        Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), cropped, null, null));
                        answerShowAdapter.addData(photoAnswerUri.size(),imageUri.toString());
                    }

                }
                // The main panel returns whether or not the photo was added.
                error_book_background.setVisibility(View.VISIBLE);
                crop_layout.setVisibility(View.GONE);
            }
        });

    }

    //将图片保存为文件

    public static  File compressImage(Bitmap image) {
        // Encodes as JPEG at quality 100 even though the name ends in .png. Files go to the
        // external storage root, named by yyyyMMddHHmmss, so two crops in the same second write to
        // the same file. Write errors are only printed, and the File is returned anyway.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        File file = new File(Environment.getExternalStorageDirectory(), name + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();

            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return file;
    }
    protected List<String> initListAnswer(List<String> answerUri) {
        // Returns a new list holding the given entries; the loop runs once. initListContent and
        // initListCorrect below do the same.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            list.addAll(answerUri);
        }
        return list;
    }
    protected List<String> initListContent(List<String> answerUri) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            list.addAll(answerUri);
        }
        return list;
    }
    protected List<String> initListCorrect(List<String> answerUri) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            list.addAll(answerUri);
        }
        return list;
    }
    @Override
    protected IBaseView createView() {
        // The activity itself is the view that the presenter's results reach through showView.
        return this;
    }
}
