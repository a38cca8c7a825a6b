/*
 * Collects verification photos, an ID card and, for some user types, a vehicle license, by camera
 * or gallery, then uploads them and marks the local user record as under review. The currentOper
 * field ties everything together: selectIdCard or selectVehicleTravelLicense sets it before the
 * shared picker dialog opens, and getCurrentSelectFile, showPhoto and onActivityResult read it to
 * decide which file field and image view a result belongs to. Uploads run as a chain: submit sends
 * the ID card, then either finishes or sends the license, and uploadDone persists the new status.
 * The wait dialog opened in submit is closed by uploadDone or by either error listener.
 */
package com.jalvanor.car.activity.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvanor.car.Constant;
import com.jalvanor.car.CustomApplication;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.util.ImageLoaderUtil;
import com.jalvanor.car.orm.UserInfo;
import com.jalvanor.car.orm.UserInfoDao;
import com.jalvanor.car.widget.AltUtil;

import java.io.File;

public class AuthenticateActivity extends BaseActivity {

    /**
     * Loaded in onCreate from the DAO session by the local user id; uploadDone writes the changed
     * record back through the same DAO.
     */
    UserInfoDao userInfoDao;
    UserInfo userInfo;

    TextView tvTip;
    ImageView ivIdCard;
    ImageView ivVehicleTravelLicense;
    /**
     * Built lazily on the first photo tap and reused for both images; which image it serves
     * depends only on currentOper.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authenticate);
        initView();
        // The user record is loaded after initView, which is fine because it is read only when the
        // confirm button is tapped.
        userInfoDao = CustomApplication.getDaoSession().getUserInfoDao();
        userInfo = userInfoDao.load(getLocalUserInfo().getUserId());
    }

    private void initView() {
        Head head = new Head(this, "用户认证");
        head.initHead(true);
        head.setBtn("确定");
        // One listener serves the head button and both images; onClick tells them apart by view
        // id, with R.id.head_r_tv matching the head button.
        head.getBtn().setOnClickListener(onClickListener);

        ivIdCard = (ImageView) findViewById(R.id.iv_idcard);
        ivVehicleTravelLicense = (ImageView) findViewById(R.id.iv_vehicle_travel_license);
        tvTip = (TextView) findViewById(R.id.tv_tip);

        tvTip.setText(Html.fromHtml("获得<font color=\"#ff0000\">加V标志</font>,让双方更信任<br/>赠送<font color=\"#ff0000\">20万乘车保险</font>"));

        ivIdCard.setOnClickListener(onClickListener);
        ivVehicleTravelLicense.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_idcard:
                    selectIdCard();
                    break;
                case R.id.iv_vehicle_travel_license:
                    selectVehicleTravelLicense();
                    break;
                case R.id.head_r_tv:
                    submit();
                    break;
            }
        }
    };

    private void createAlertDialog() {
        if (alertDialog == null) {
            // Item positions matter: which 0 starts the camera and which 1 the gallery, so
            // reordering the array means updating the switch below.
            alertDialog = new AlertDialog.Builder(this).setTitle("上传头像").setItems(new String[]{"拍照", "相册"},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is dismissed before the camera or gallery activity
                            // starts, so it is not left open on return.
                            dialog.dismiss();
                            switch (which) {
                                case 0:
                                    startActionCamera();
                                    break;
                                case 1:
                                    startImagePick();
                                    break;
                            }
                        }

                    }).create();
        }
    }

    /**
     * currentOper starts at 0, which matches neither code, so getCurrentSelectFile returns null
     * and showPhoto does nothing until a select method runs.
     */
    final int OPER_SEL_ID_CARD = 1;
    final int OPER_SEL_VEHICLE_TRAVEL_LICENSE = 2;
    int currentOper;
    /**
     * Each file holds either a temp file for a camera shot or the gallery image's own path,
     * depending on how it was chosen.
     */
    File idCardFile;
    File vehicleTravelLicenseFile;
    private void selectIdCard() {
        currentOper = OPER_SEL_ID_CARD;
        createAlertDialog();
        alertDialog.show();
    }

    private void selectVehicleTravelLicense() {
        currentOper = OPER_SEL_VEHICLE_TRAVEL_LICENSE;
        createAlertDialog();
        alertDialog.show();
    }

    private void submit() {
        // The exists() check rejects a field that points at a file that is not on disk as well as
        // a null field.
        if(idCardFile == null || !idCardFile.exists()){
            AltUtil.showToast(this,"请选择身份证.");
            return;
        }
        // The license is required only for user type 2; type 1 and any other type pass this check
        // with only the ID card.
        if(userInfo.getUserTypeId()==2 && (vehicleTravelLicenseFile == null || !vehicleTravelLicenseFile.exists())){
            AltUtil.showToast(this,"请选择行驶证.");
            return;
        }
        // The wait dialog stays up across both uploads and is closed in uploadDone or in an error
        // listener.
        AltUtil.showWaitDialog(this,"正在上传认证资料...",false);
        getApiClient().uploadVerifyPhotos(idCardFile.getPath(),new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Type 1 is done after the ID card; every other type goes on to upload the license
                // file.
                if(userInfo.getUserTypeId()==1){
                    uploadDone();
                }else{
                    submitVehicleTravelLicense();
                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AltUtil.dismissWaitDialog();
                AltUtil.alertMessage(AuthenticateActivity.this,"身份认证","身份证上传失败,请重试",false);

            }
        });

    }
    /**
     * Second link of the chain, reached only from the ID card's success listener; a failure here
     * leaves the ID card already uploaded.
     */
    private void submitVehicleTravelLicense(){
        getApiClient().uploadVerifyPhotos(vehicleTravelLicenseFile.getPath(),new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                uploadDone();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AltUtil.dismissWaitDialog();
                AltUtil.alertMessage(AuthenticateActivity.this,"身份认证","行驶证上传失败,请重试",false);

            }
        });
    }
    /**
     * The "审核中" status is changed and saved only locally, after the last upload succeeds.
     */
    private void uploadDone(){
        userInfo.setVerifyStatus("审核中");
        userInfoDao.update(userInfo);
        AltUtil.dismissWaitDialog();
        AltUtil.alertMessage(this,"身份认证","上传成功,请耐心等候结果!",true);
    }

    private void startImagePick() {
        // The chooser result comes back as REQUEST_GETIMAGE_BYSDCARD, where the content Uri is
        // resolved to a file path.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "选择图片"), Constant.REQUEST_GETIMAGE_BYSDCARD);

    }

    /**
     * getCurrentSelectFile replaces the field for the current image before capture, so a cancelled
     * shot still drops the earlier choice for that image.
     */
    private void startActionCamera() {
        File tmpSaveFile = getCurrentSelectFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpSaveFile));
        startActivityForResult(intent, Constant.REQUEST_GETIMAGE_BYCAMERA);
    }

    /**
     * Example: with currentOper 2, a new "vehicle_travel_license" temp file with a .jpg suffix is
     * stored in vehicleTravelLicenseFile and returned, and the id card field is left as it was.
     */
    private File getCurrentSelectFile() {
        File file;
        switch (currentOper) {
            case OPER_SEL_ID_CARD:
                idCardFile = ImageLoaderUtil.getTempFile("idcard", ".jpg");
                file = idCardFile;
                break;
            case OPER_SEL_VEHICLE_TRAVEL_LICENSE:
                vehicleTravelLicenseFile = ImageLoaderUtil.getTempFile("vehicle_travel_license", ".jpg");
                file = vehicleTravelLicenseFile;
                break;
            default:
                file = null;
                break;
        }
        return file;
    }

    /**
     * The preview is refreshed only when the file exists, so a capture that wrote nothing leaves
     * the old preview in place.
     */
    private void showPhoto() {
        switch (currentOper) {
            case OPER_SEL_ID_CARD:
                if (idCardFile.exists()) {
                    ImageLoaderUtil.displayLocalImage(idCardFile.getPath(), ivIdCard);
                }
                break;
            case OPER_SEL_VEHICLE_TRAVEL_LICENSE:
                if (vehicleTravelLicenseFile.exists()) {
                    ImageLoaderUtil.displayLocalImage( vehicleTravelLicenseFile.getPath(), ivVehicleTravelLicense);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results fall through unchanged, so any file field already replaced for a
        // camera shot keeps its new, possibly absent, path.
        if (resultCode == RESULT_OK) { // 如果不是这个就算了
            switch (requestCode) {
                case Constant.REQUEST_GETIMAGE_BYCAMERA: // 拍照
                    showPhoto();
                    break;
                case Constant.REQUEST_GETIMAGE_BYSDCARD: // 相册
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
                    // A provider with no file path (a documents or cloud picker) gives no row, no
                    // DATA column or a null path; the pick is then dropped.
                    if (cursor == null) {
                        break;
                    }
                    // moveToFirst is false for an empty cursor, and getColumnIndex gives -1 when
                    // the DATA column is absent; either way the index is -1 and no string is read.
                    int columnIndex = cursor.moveToFirst() ? cursor.getColumnIndex(filePathColumn[0]) : -1;
                    String picturePath = columnIndex < 0 ? null : cursor.getString(columnIndex);
                    cursor.close();
                    if (picturePath == null) {
                        break;
                    }
                    // The gallery file replaces whichever field currentOper names; with
                    // currentOper 0 nothing is stored, and showPhoto then does nothing.
                    switch (currentOper) {
                        case OPER_SEL_ID_CARD:
                            idCardFile = new File(picturePath);
                            break;
                        case OPER_SEL_VEHICLE_TRAVEL_LICENSE:
                            vehicleTravelLicenseFile = new File(picturePath);
                            break;
                    }
                    showPhoto();
                    break;
                default:
                    break;
            }
        }
    }
}
