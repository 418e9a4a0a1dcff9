/*
 * Settings screen for the signed-in user. It shows name, user name, phone and avatar from the
 * stored user info, and each row leads to an editing screen, a version check, a contact page or an
 * avatar preview. Edit screens start with request codes 0 (basic info), 10 (password) and 11
 * (phone), and onActivityResult acts on the matching code only for RESULT_OK. A newly chosen
 * avatar id is kept in headerId and handed back to the caller on back. Logging out clears local
 * user data, caches and the IM login, then opens SelectLoginOrRegisterActivity.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.UploadDeviceTokenRequest;
import com.zennoza.teacher.version.VersionCheckTask;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallavo.datacache.UserCacheLogger;
import com.vallavo.datacache.UserInfoCache;

/**
 * 用户设置界面
 */
@Deprecated
public class UserSettingActivity extends BaseActivity {
    /**
     * 标题文字
     */
    private TextView titleView;
    /**
     * 返回按钮
     */
    private TextView backButton;
    /**
     * 进入编辑个人信息按钮
     */
    private RelativeLayout basicInfoLayout;
    /**
     * 显示用户真实姓名
     */
    private TextView fullNameView;
    /**
     * 显示用户名或昵称
     */
    private TextView userNameView;
    /**
     * 绑定手机号
     */
    private RelativeLayout bindPhoneLayout;
    /**
     * 绑定手机号码
     */
    private TextView phoneNumberView;
    /**
     * 修改密码
     */
    private RelativeLayout modifyPasswordLayout;
    /**
     * 检测新版本
     */
    private TextView checkVersionView;
    /**
     * 退出当前账号
     */
    private TextView exitAccountView;
    /**
     * 联系我们
     */
    private RelativeLayout contactUsLayout;

    /**
     * 数据库
     */
    private DatabaseController userDatabase;
    /**
     * 当前主体信息
     */
    private UserInfo userInfo;

    /**
     * 头像
     */
    private ImageView headerImage;
    /**
     * -1 means no new avatar came back from the basic-info screen; any other value is a file id to
     * display and to return on back.
     */
    private int headerId = -1;

    private DisplayImageOptions headerOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_setting_activity);
        // These options are used for every avatar load: topic_loading while fetching, studentself
        // on failure, caching in memory and on disk, and EXIF orientation applied.
        headerOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.studentself)
                .showImageOnLoading(R.drawable.topic_loading).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
        titleView = (TextView) this.findViewById(R.id.txt_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.user_setting_title);
        backButton = (TextView) this.findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        basicInfoLayout = (RelativeLayout) this.findViewById(R.id.user_basic_info_layout);
        basicInfoLayout.setOnClickListener(this);
        fullNameView = (TextView) this.findViewById(R.id.user_full_name);
        userNameView = (TextView) this.findViewById(R.id.user_name);
        headerImage = (ImageView) this.findViewById(R.id.user_header_pic);
        headerImage.setOnClickListener(this);
        bindPhoneLayout = (RelativeLayout) this.findViewById(R.id.rl_bind_phone_number);
        bindPhoneLayout.setOnClickListener(this);
        phoneNumberView = (TextView) this.findViewById(R.id.phone_number);
        modifyPasswordLayout = (RelativeLayout) this.findViewById(R.id.rl_modify_password);
        modifyPasswordLayout.setOnClickListener(this);
        exitAccountView = (TextView) this.findViewById(R.id.tv_exit_current_account);
        exitAccountView.setOnClickListener(this);
        checkVersionView = (TextView) this.findViewById(R.id.tv_check_version);
        checkVersionView.setOnClickListener(this);
        contactUsLayout = (RelativeLayout) this.findViewById(R.id.tv_contact_us);
        contactUsLayout.setOnClickListener(this);
        userDatabase = DatabaseController.getInstance();
        userInfo = DatabaseController.getUserInfo(this);
        // The views are filled only when stored user info exists; without it they keep their
        // layout defaults.
        if (null != userInfo) {
            fullNameView.setText(userInfo.realName);// 用户真实姓名
            userNameView.setText(userInfo.userName);// 用户名或昵称
            phoneNumberView.setText(userInfo.phoneNumber);// 用户绑定手机号
            if (userInfo.headerUrlId > 0) {
                // The avatar URL is the download endpoint with the file id as a query, e.g. id 42
                // gives FILE_DOWNLOAD + "?file_id=42".
                final String url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + userInfo.headerUrlId;
                ImageLoader.getInstance().displayImage(url, headerImage, headerOptions);
            } else {
                // 如果有性别，显示出性别信息
                if (!TextUtils.isEmpty(userInfo.gender) && !"男".equals(userInfo.gender)) {
                    // This is reached only when gender is non-empty and differs from "男"; an empty
                    // gender or "男" takes default_icon_admin.
                    headerImage.setImageResource(R.drawable.default_header);

                } else {
                    headerImage.setImageResource(R.drawable.default_icon_admin);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as the user backing out, are ignored for every
        // request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {// 如果用户返回设置了新的头像
                // headerId keeps the new id so the back button can return it; if the extra is
                // missing, it becomes -1 and nothing is reloaded.
                headerId = data.getIntExtra("headerId", -1);
                if (headerId != -1) {
                    final String url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + headerId;
                    ImageLoader.getInstance().displayImage(url, headerImage, headerOptions);
                }
            } else if (requestCode == 10) {// 如果用户在成功修改登录密码后返回
                // do nothing
            } else if (requestCode == 11) {// 如果用户返回绑定后的手机号码
                // The phone number is re-read from the database rather than from the returned
                // intent.
                userInfo = DatabaseController.getUserInfo(this);
                phoneNumberView.setText(userInfo.phoneNumber);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // 如果在修改过头像后直接进行的返回
                if (headerId != -1) {
                    final Intent intent = new Intent();
                    intent.putExtra("headerId", headerId);// 返回修改头像的信息
                    // The caller gets RESULT_OK with the new id only when one was set; otherwise
                    // finish leaves the default cancelled result.
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.rl_bind_phone_number:// 绑定手机号码
                if (null != userInfo) {
                    // 进入绑定或修改手机号码界面
                    final Intent intent = new Intent(this, EditUserInfoActivity.class);
                    intent.putExtra("editType", "bindNewPhoneNumber");
                    intent.putExtra("title", getResources().getString(R.string.text_bind_phone_number));
                    // Request code 11 ties this result to the phone refresh in onActivityResult.
                    startActivityForResult(intent, 11);
                }
                break;
            case R.id.rl_modify_password:// 进入修改登录密码界面
                final Intent intent = new Intent(this, EditUserInfoActivity.class);
                intent.putExtra("editType", "modifyPassword");
                intent.putExtra("title", getResources().getString(R.string.text_modify_password));
                // A result with code 10 is accepted but changes nothing here.
                startActivityForResult(intent, 10);
                break;
            case R.id.user_basic_info_layout:// 进入编辑个人信息界面
                final Intent basicIntent = new Intent(this, BasicUserInfoActivity.class);
                // A result with code 0 may carry a new avatar id under "headerId".
                startActivityForResult(basicIntent, 0);
                break;
            case R.id.tv_exit_current_account:// 退出当前账号
                if (null != userInfo) {
                    // The token request is sent while userInfo is still set, before the stored
                    // user info is cleared below; the field itself is kept, so the later null
                    // check still passes.
                    UploadDeviceTokenRequest uploadTokenRequest = new UploadDeviceTokenRequest(null);
                    uploadTokenRequest.setUserInfo(userInfo);
                    sendRequest(uploadTokenRequest);
                }
                DatabaseController.clearUserInfo(this);
                if (null != userInfo) {
                    // The device token preference is keyed by the user id as text, e.g. id 7
                    // becomes "7", and set to null.
                    BasePreference.getInstance().setUerDeviceToken(String.valueOf(userInfo.userId), null);
                }
                // 将所有创建的Activity在这里释放
                ClientApplication.getInstance().removeActivity(this);
                // This activity is removed from the application's list before the others are
                // finished; it closes itself through the finish() call at the end of this case.
                ClientApplication.getInstance().finishAllActivities();
                // 退出登录(云信)
                NIMClient.getService(AuthService.class).logout();
                // The local user caches and the stored IM token are cleared after the IM logout.
                UserCacheLogger.clearAll();
                UserInfoCache.getInstance().clear();
                BasePreference.getInstance().setImToken(null);
                // The login-or-register screen is started before this activity finishes, so the
                // user lands there after logout.
                final Intent selectIntent = new Intent(this,SelectLoginOrRegisterActivity.class);
                startActivity(selectIntent);
                finish();
                break;
            case R.id.tv_check_version:// 检测版本
                VersionCheckTask versionCheckTask = new VersionCheckTask(this,
                        false);
                // The check runs as a VersionCheckTask built with this activity and false.
                versionCheckTask.execute();
                break;
            case R.id.tv_contact_us:// 联系我们
                Intent contactUsIntent = new Intent(this, ContactUsActivity.class);
                startActivity(contactUsIntent);
                break;
            case R.id.user_header_pic:// 如果用户设置了头像，则放大显示
                // The preview opens only for an uploaded avatar id above zero; the default icons
                // have nothing to enlarge.
                if (null != userInfo && userInfo.headerUrlId > 0) {
                    // The preview gets the file id as text under "image_url", e.g. 42 becomes
                    // "42", with fromZennoZa set to true.
                    final String url = String.valueOf(userInfo.headerUrlId);
                    if (!TextUtils.isEmpty(url)) {
                        Intent picIntent = new Intent(this, LargeImagePreviewActivity.class);
                        picIntent.putExtra("image_url", url);
                        picIntent.putExtra("fromZennoZa", true);
                        startActivity(picIntent);
                    }
                }
                break;
            default:
                break;

        }
    }

    @Override
    public final void onRequestFinished(int event, ProtocolRequest tag) {
        switch (event) {
            default:
                break;

        }

    }
}
