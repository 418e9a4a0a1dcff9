/*
 * Collects the data for one micro-course: subject, stage, knowledge point, title, description,
 * price, a share flag, up to three topic images, one cover image and up to three videos. onCreate
 * starts a category fetch on a new thread, then initViews binds the views and initData reads the
 * launching intent and refills the form from an existing course or a related topic. Each topic or
 * video slot is shown when its layout is visible, and its file path sits at the same index in
 * topicImagePaths or videoPaths. Pickers, the image editor and other screens return through
 * onActivityResult, keyed by request code. Publishing hands the collected data to
 * MicroCourseDetailActivity with request code 2, and a result there closes this screen.
 */
package com.zennoza.teacher.activity;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MiaoJiangInfo;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.player.MediaPlayActivity;
import com.zennoza.teacher.player.upload.Category;
import com.zennoza.teacher.promosaic.ProMosaic;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 录制微课
 *
 */
public class MicroCourseActivity extends BaseActivity {

    /**
     * Frees the pixel memory behind an ImageView as soon as its slot is deleted. The cast assumes
     * the drawable is a BitmapDrawable. The null and isRecycled checks make a second call on the
     * same view do nothing. The view still holds the recycled bitmap, so each caller hides the
     * slot's layout first, and the show methods set a new bitmap before making the layout visible
     * again.
     */
    private static void recycleImageViewBitmap(ImageView imageview) {
        if (imageview != null) {
            BitmapDrawable drawable = (BitmapDrawable) imageview.getDrawable();
            if (drawable != null) {
                Bitmap bitmap = drawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Launches with no extras. initData then reads a null action and a null courseInfo from the
     * intent, so the screen opens empty on the plain create path, with the stage preselected from
     * the current user.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MicroCourseActivity.class));
    }

    /**
     * Watches the download of the first topic image when the screen is opened from a topic.
     * initData attaches it only to the image for slot 0, and the other topic images load without a
     * listener. The topicImageLoading flag it keeps makes the study-plan option wait until slot 0
     * has a local file path.
     */
    private final class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

        @Override
        public final void onLoadingStarted(String imageUri, View view) {
            // While this is true, the study-plan option in onClick shows a tip and returns instead
            // of building a draft with slot 0 still empty.
            topicImageLoading = true;// 载入题目图片,显示Loading图
        }

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (topicInfo != null) {
                // Uses the first of the comma-separated topic URLs, which is the one initData gave
                // this listener. The source is HEADER_AND_TOPIC_IMAGE_CACHE_PATH plus the URL's
                // file name, and the copy goes into IMG_TEMP_PATH under the same name, the same
                // way initData copies images two and three.
                String topicImge = topicInfo.getTopicUrl().split(",")[0];
                com.zennoza.teacher.utils.FileUtils
                        .copyFile(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH + FileUtils.getFileName(topicImge),
                                Event.IMG_TEMP_PATH + FileUtils.getFileName(topicImge));
                // Slot 0 then points at the temp copy. Deleting topic 1 therefore removes this
                // copy and leaves the cached file alone.
                topicImagePaths[0] = Event.IMG_TEMP_PATH + FileUtils.getFileName(topicImge);
            }
            topicImageLoading = false;
        }

        @Override
        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // A failed or cancelled load also clears the flag, so the study-plan option is
            // unblocked, but slot 0 keeps no path and drafts and validation treat the first topic
            // as absent.
            topicImageLoading = false;
        }

        @Override
        public final void onLoadingCancelled(String imageUri, View view) {
            topicImageLoading = false;
        }

    }

    /**
     * Index 0..2 matches topic layouts 1..3. An empty or null entry means an empty slot.
     * Validation, drafts, previews and publishing all read this array.
     */
    String[] topicImagePaths = new String[3];// 三张题目图片路径
    /**
     * Same indexing as the answer layouts. addVideoPath writes the index of the first hidden
     * layout, and the delete buttons reset their own index to an empty string.
     */
    String[] videoPaths = new String[3];// 三个视频路径
    /**
     * Request codes that onActivityResult tells apart. The detail screen (2) and the subject
     * picker (3) use literals, so new codes must not reuse those values.
     */
    private static final int CAPTURE_REQUEST_CODE = 8195;// 调用相机
    private static final int SELECT_PIC_REQUEST_CODE = 8196;// 选择图片
    private static final int PROSAIC_REQUEST_CODE = 8197;// 相册用户编辑图片请求,选取or拍摄
    private static final int ADD_RELATED_KNOWLEDGE_POINT_REQUEST_CODE = 8198;// 选择相关知识点
    private static final int SELECT_VIDEO_REQUEST_CODE = 8194;// 相册选取视频
    private static final int VIDEO_MUlTIPLE_SOURCE_REQUEST = 8200;// 视频多资源
    /**
     * Suffix shared by the temp files of one pick: temp<N>.jpg, temp_croped<N>.jpg and
     * temp_croped<N>_mosaic.jpg. It goes up only after a result is used, so the next pick never
     * overwrites a slot's file. Example: a first topic photo is temp1.jpg, the editor writes
     * temp_croped1_mosaic.jpg, and the index becomes 2.
     */
    private int photoIndex = 1;// 图片文件名后缀
    /**
     * Raised when a topic is restored or shown and lowered on each delete. initData compares it
     * with 3 to hide the add-topic entry. showTopicImage checks layout visibility instead.
     */
    private int topicCount = 0; // 题干计数
    /**
     * Replaced in initData by the intent's "action" extra, which can be null. The code compares it
     * with "modify" and "create_draft", and any other value follows the plain create path.
     */
    private String action = "create";
    TextView backButton;
    private RelativeLayout subjectLayout;// 学科布局
    private RelativeLayout knowledgePointLayout;// 知识点结构
    private TextView titleView;
    TextView subjectNameView;
    private TextView continueCreateView;// 继续创建
    private TextView publicView;// 发表
    private TextView knowledgePointView;// 知识点
    private TextView willTeachView;// 想教点
    private RelativeLayout addTopicLayout;// 题干添加布局
    private RelativeLayout topicLayout1;// 题干1布局
    private RelativeLayout topicLayout2;// 题干2布局
    private RelativeLayout topicLayout3;// 题干3布局

    private ImageView topicImage1View;// 题干1
    private ImageView topicImage2View;// 题干2
    private ImageView topicImage3View;// 题干3

    private ImageView deleteTopic1Button;// 删除题干1
    private ImageView deleteTopic2Button;// 删除题干2
    private ImageView deleteTopic3Button;// 删除题干3
    private RelativeLayout addCoverLayout;// 添加封面
    private ImageView deleteCoverButton;// 删除封面
    private ImageView coverImage;// 封面图
    private RelativeLayout coverLayout;// 封面区域
    private RelativeLayout answerLayout1;// 答案布局1
    private RelativeLayout answerLayout2;// 答案布局2
    private RelativeLayout answerLayout3;// 答案布局3
    private ImageView answerImage1;// 答案1
    private ImageView answerImage2;// 答案2
    private ImageView answerImage3;// 答案3
    private ImageView deleteAnswer1Button;// 删除答案1
    private ImageView deleteAnswer2Button;// 删除答案2
    private ImageView deleteAnswer3Button;// 删除答案3
    private RelativeLayout willTeachLayout;// 想教点布局
    private EditText nameInput;// 名称
    private EditText descriptionInput;// 描述
    private EditText priceInput;// 价格
    private CheckedTextView canBeSharedCheck;
    /**
     * Caches on disk but not in memory and honours EXIF orientation. showTopicImage uses it when a
     * slot path does not decode and is downloaded as a file id instead.
     */
    private DisplayImageOptions displayOptions;
    RelativeLayout bottomMenuLayout;// 底部选择菜单
    LinearLayout bottomMenuContainer;// 底部选择菜单容器
    RelativeLayout rightMenuLayout;// 右下菜单
    LinearLayout rightMenuContainer;// 右下菜单容器
    private SubjectInfo selectedSubject;// 选择的学科
    RadioGroup stageGroup;
    UserInfo currentUser;
    /**
     * Set up in initData to write into IMG_TEMP_PATH. showCoverImage and showTopicImage save each
     * decoded bitmap there under its source file name.
     */
    private FileUtils imageSaver;// 图片保存

    /**
     * initViews sets a fresh object, then initData replaces it with the intent's "course_info"
     * extra, which can be null. A MiaoJiangInfo draft is converted to a plain MicroCourseInfo
     * after the form has been refilled from it.
     */
    MicroCourseInfo courseInfo;// 微课数据

    StudentInfo studentInfo;// 学生详情

    /**
     * Present when the course is created from a topic. It prefills subject, knowledge point and
     * topic images, and it is passed on to the detail screen and into drafts.
     */
    CreateTopicInfo topicInfo;// 创建微课所关联的题目

    /**
     * Either "add_topic" or "add_cover", set when the right menu opens. It decides which picker
     * the camera and album items start and where their result goes in onActivityResult.
     */
    private String pickTarget;
    /**
     * Path of the shown cover. It is set only when a cover is placed into a hidden cover area, and
     * cleared to an empty string on delete.
     */
    String coverPath;
    /**
     * Filled by parseCategoryInfo from the category response. Entries are appended and never
     * cleared, so a second parse would add duplicates.
     */
    List<Category> categories = new ArrayList<Category>();
    /**
     * Both addresses use the "teacher.server" system property as their base when it is set, and
     * the built-in host otherwise, followed by the API path.
     */
    String categoryUrl = System.getProperty("teacher.server", "http://spark.bokecc.com") + "/api/video/category";
    private String videoApiUrl = System.getProperty("teacher.server", "http://spark.bokecc.com") + "/api/video";

    private boolean topicImageLoading = false;// 题目是否在下载中...
    private boolean isSubmitting = false;
    private boolean isPublishing = false;
    private boolean isPreviewing = false;
    private int pendingRequestCount = 0;
    /**
     * Receives what=5 when parseCategoryInfo fails, and 244 or 245 from onRequestFinished.
     * CategoryErrorHandler holds this activity and decides how each message is handled.
     */
    Handler handler = new CategoryErrorHandler(this);

    /**
     * Decodes an image through the content resolver, so it takes both file and content URIs. It
     * returns null when the stream cannot be opened or read, or when decoding runs out of memory.
     * Callers treat null as "not a decodable image": showTopicImage then falls back to a download.
     */
    private Bitmap loadBitmapFromUri(Uri bitmapUri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            try (InputStream in = getContentResolver().openInputStream(bitmapUri)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Takes a MINI_KIND frame from the video and center-crops it to width by height.
     * OPTIONS_RECYCLE_INPUT frees the larger frame once the crop is made. If no frame can be taken
     * the first call gives null, the crop then gives null too, and callers show the default image.
     */
    private static Bitmap createVideoThumbnail(String vidioPath, int width, int height) {
        int kind = MediaStore.Images.Thumbnails.MINI_KIND;
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(vidioPath, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * 去除视频资源
     *
     * @param number
     */
    private void removeVideoAt(int number) {
        // Drops the id at index number from the comma-separated videoIds and joins the rest.
        // Example: "a,b,c" with number 1 becomes "a,c". A single id without a comma is cleared
        // whatever number is. An index past the last entry changes nothing. The field is written
        // only when a non-empty entry is appended, so if no entry is left it keeps its old value.
        if (!TextUtils.isEmpty(courseInfo.videoIds)) {
            if (courseInfo.videoIds.contains(",")) {
                String[] videoIdArray = courseInfo.videoIds.split(",");
                if (number <= videoIdArray.length - 1) {
                    videoIdArray[number] = "";
                    String videoIdsTemp = "";
                    for (int i = 0; i < videoIdArray.length; i++) {
                        if (!TextUtils.isEmpty(videoIdArray[i])) {
                            if (TextUtils.isEmpty(videoIdsTemp)) {
                                videoIdsTemp = videoIdArray[i];
                            } else {
                                videoIdsTemp = videoIdsTemp + "," + videoIdArray[i];
                            }
                            courseInfo.videoIds = videoIdsTemp;
                        }
                    }
                }
            } else {
                courseInfo.videoIds = "";
            }
        }
    }

    /**
     * 解析视频分类信息
     *
     * @param activity 当前页面
     * @param result   分类信息 json
     */
    static void parseCategoryInfo(MicroCourseActivity activity, String result) {
        // Expects an object with "video" holding a "category" array and wraps each array item in a
        // Category appended to activity.categories. Any exception, such as malformed JSON or a
        // missing key, sends message 5 to the handler. Items parsed before the failure stay in the
        // list.
        try {
            JSONArray categoryArray = new JSONObject(result).getJSONObject("video").getJSONArray("category");
            for (int i = 0; i < categoryArray.length(); i++) {
                activity.categories.add(new Category(categoryArray.getJSONObject(i)));
            }
            Iterator<Category> iterator = activity.categories.iterator();
            while (iterator.hasNext()) {
                AppLogger.debug("Mic------getCategoryInfo-------category="
                        + iterator.next().getName());
            }
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(5);
        }
    }

    /**
     * 根据已有微课数据回填界面
     *
     * @param info 微课数据
     */
    private void fillFromCourse(MicroCourseInfo info) {
        // initData passes courseInfo itself, so info and courseInfo are the same object here.
        // Empty fields leave their views untouched. Topic images go into topicImagePaths and are
        // shown together by loadTopicImages. Videos, cover and price are restored after that.
        if (!TextUtils.isEmpty(info.subjectName)) {
            // Drafts and server courses store the subject by name, so the code used by the
            // knowledge-point picker is derived back from the name.
            String subjectType = CommonUtils.subjectToCode(info.subjectName);
            subjectNameView.setText(info.subjectName);
            selectedSubject = new SubjectInfo();
            selectedSubject.subjectType = subjectType;
            selectedSubject.subjectName = info.subjectName;
        }
        if (!TextUtils.isEmpty(info.knowledgePoint)) {
            knowledgePointView.setText(info.knowledgePoint);
        }
        if (!TextUtils.isEmpty(info.stage)) {
            // Junior high matches the string resource and primary school matches the literal. Any
            // other non-empty stage, including one matching neither, selects senior high.
            if (info.stage.equals(getString(R.string.str_junior_high_school))) {
                stageGroup.check(R.id.rb_junior_high_school);
            } else if (!info.stage.equals(getString(R.string.str_junior_high_school))
                    && info.stage.equals("小学")) {
                stageGroup.check(R.id.rb_primary_school);
            } else {
                stageGroup.check(R.id.rb_senior_high_school);
            }
        }
        if (!TextUtils.isEmpty(info.title)) {
            nameInput.setText(info.title);
        }
        if (!TextUtils.isEmpty(courseInfo.description)) {
            descriptionInput.setText(courseInfo.description);
        }
        // A draft (MiaoJiangInfo) stores local picture paths. A server course stores question ids,
        // which are looked up in the download cache.
        if (courseInfo instanceof MiaoJiangInfo) {
            MiaoJiangInfo miaoJiangInfo = (MiaoJiangInfo) courseInfo;
            if (!TextUtils.isEmpty(miaoJiangInfo.topicPictureNames)) {
                if (miaoJiangInfo.topicPictureNames.contains(",")) {
                    String[] pictureNames = miaoJiangInfo.topicPictureNames.split(",");
                    // A comma list is accepted only with two or three entries, and each entry
                    // keeps its own index. Example: "a.jpg,,c.jpg" splits into three, so slot 0 is
                    // a.jpg, slot 1 stays empty and slot 2 is c.jpg, provided both files exist.
                    if (pictureNames.length == 2 || pictureNames.length == 3) {
                        for (int i = 0; i < pictureNames.length; i++) {
                            if (!TextUtils.isEmpty(pictureNames[i]) && new File(pictureNames[i]).exists()) {
                                topicImagePaths[i] = pictureNames[i];
                            }
                        }
                    }
                } else if (new File(miaoJiangInfo.topicPictureNames).exists()) {
                    topicImagePaths[0] = miaoJiangInfo.topicPictureNames;
                }
            }
        } else if (!TextUtils.isEmpty(courseInfo.questionIds)) {
            if (courseInfo.questionIds.contains(",")) {
                String[] questionIdArray = courseInfo.questionIds.split(",");
                if (questionIdArray.length == 2 || questionIdArray.length == 3) {
                    for (int i = 0; i < questionIdArray.length; i++) {
                        if (!TextUtils.isEmpty(questionIdArray[i])) {
                            topicCount++;
                            String cachePath = Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH + questionIdArray[i];
                            String downloadPath = Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH
                                    + "download.json?file_id=" + questionIdArray[i];
                            if (new File(cachePath).exists()) {
                                topicImagePaths[i] = cachePath;
                            } else if (new File(downloadPath).exists()) {
                                topicImagePaths[i] = downloadPath;
                            }
                        }
                    }
                }
            } else {
                // A single id falls back to the raw id as the slot path. showTopicImage shows only
                // paths that exist as files, so that slot is displayed only if such a file exists.
                topicCount++;
                String cachePath = Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH + courseInfo.questionIds;
                String downloadPath = Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH
                        + "download.json?file_id=" + courseInfo.questionIds;
                if (new File(cachePath).exists()) {
                    topicImagePaths[0] = cachePath;
                } else if (new File(downloadPath).exists()) {
                    topicImagePaths[0] = downloadPath;
                } else {
                    topicImagePaths[0] = courseInfo.questionIds;
                }
            }
        }
        // showTopicImage places each restored image into the first hidden layout, so images land
        // in the layouts in slot order.
        loadTopicImages();
        AppLogger.debug("---McA-------videoIds =" + courseInfo.videoIds);
        // A course with video ids copies its stored local paths into the slots, at most three, and
        // then shows a thumbnail per id.
        if (!TextUtils.isEmpty(courseInfo.videoIds)) {
            if (!TextUtils.isEmpty(courseInfo.videoPaths)) {
                String[] pathArray = courseInfo.videoPaths.split(",");
                System.arraycopy(pathArray, 0, videoPaths, 0, Math.min(videoPaths.length, pathArray.length));
            }
            showVideoIds(courseInfo.videoIds);
        } else {
            // A draft without ids restores only the video files that still exist, then returns.
            // The cover and price steps below are not reached in this case.
            if (courseInfo instanceof MiaoJiangInfo) {
                MiaoJiangInfo miaoJiangInfo = (MiaoJiangInfo) courseInfo;
                if (!TextUtils.isEmpty(miaoJiangInfo.videoPaths)) {
                    restoreVideoPaths(miaoJiangInfo.videoPaths);
                }
                return;
            }
            // A course without ids but with local paths shows each non-empty slot in place. A
            // missing file gives the default image, because no thumbnail can be made.
            if (!TextUtils.isEmpty(courseInfo.videoPaths)) {
                String[] pathArray = courseInfo.videoPaths.split(",");
                System.arraycopy(pathArray, 0, videoPaths, 0, Math.min(videoPaths.length, pathArray.length));
                for (int i = 0; i < videoPaths.length; i++) {
                    if (!TextUtils.isEmpty(videoPaths[i])) {
                        showVideoThumbnail(videoPaths[i], i);
                    }
                }
            }
        }
        // A cover id is looked up in the download cache under both file names. Otherwise a stored
        // local cover path is used if the file exists.
        if (!TextUtils.isEmpty(courseInfo.coverId)) {
            String cachePath = Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH + courseInfo.coverId;
            String downloadPath = Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH
                    + "download.json?file_id=" + courseInfo.coverId;
            if (new File(cachePath).exists()) {
                showCoverImage(cachePath);
            } else if (new File(downloadPath).exists()) {
                showCoverImage(downloadPath);
            }
        } else if (!TextUtils.isEmpty(courseInfo.coverPicturePath)
                && new File(courseInfo.coverPicturePath).exists()) {
            showCoverImage(courseInfo.coverPicturePath);
        }
        // A price of zero or less leaves the field empty, and validateCourseInfo then keeps
        // whatever price courseInfo already holds.
        if (courseInfo.price > 0.0) {
            priceInput.setText(String.valueOf(courseInfo.price));
        }
    }

    /**
     * Plays a local video. On devices whose model name contains "MI" and run API 23 or later it
     * first tries a specific external player component. If that activity is missing or the start
     * fails in any way, MediaPlayActivity plays the file with the local-play flag. Every branch
     * shows a toast instead when the path is empty.
     */
    private void playVideo(String videoPath) {
        Intent intent;
        // 针对小米 Android 6.0 暂时只能通过多看视频或系统播放器
        if (Build.MODEL.contains("MI")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // 播放本地视频
                if (!TextUtils.isEmpty(videoPath)) {
                    intent = new Intent("duokan.intent.action.VIDEO_PLAY");
                    Uri uri = Uri.parse(videoPath);
                    ComponentName cn = new ComponentName("com.miui.video",
                            "com.miui.videoplayer.VideoPlayerActivity");
                    intent.setComponent(cn);
                    intent.setDataAndType(uri, "video/* ");
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "未推荐视频资源", Toast.LENGTH_SHORT).show();
                }
            } catch (ActivityNotFoundException e) {
                intent = new Intent(this, MediaPlayActivity.class);
                if (!TextUtils.isEmpty(videoPath)) {
                    intent.putExtra("videoPath", videoPath);
                    intent.putExtra("isLocalPlay", true);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "未推荐视频资源", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                intent = new Intent(this, MediaPlayActivity.class);
                if (!TextUtils.isEmpty(videoPath)) {
                    intent.putExtra("videoPath", videoPath);
                    intent.putExtra("isLocalPlay", true);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "未推荐视频资源", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            intent = new Intent(this, MediaPlayActivity.class);
            if (!TextUtils.isEmpty(videoPath)) {
                intent.putExtra("videoPath", videoPath);
                intent.putExtra("isLocalPlay", true);
                startActivity(intent);
            } else {
                Toast.makeText(this, "未推荐视频资源", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 获取视频缩略图显示在相应答案位置
     *
     * @param videoPath Path of video
     * @param number    index of answer image views
     */
    private void showVideoThumbnail(String videoPath, int number) {
        // A video id without a stored local path comes here with a null path, and its slot shows
        // the default image.
        File file = TextUtils.isEmpty(videoPath) ? null : new File(videoPath);
        AppLogger.debug(
                "---MicroCourseActivity--setVideoView------file=" + file + ",number" + number);
        Bitmap tempBitmap = null;
        if (file != null) {
            tempBitmap = createVideoThumbnail(videoPath, CommonUtils.scaleValue(100),
                    CommonUtils.scaleValue(100));
        }
        AppLogger.debug(
                "---MicroCourseActivity--setVideoView------file=" + file + ",number" + number
                        + ",tempBitmap=" + tempBitmap);
        // A null thumbnail shows the default image instead, decoded for the slot alone because
        // deleting the slot recycles its bitmap. A number outside 0..2 changes no slot.
        if (tempBitmap != null) {
            if (number == 0) {
                answerImage1.setImageBitmap(tempBitmap);
                answerLayout1.setVisibility(View.VISIBLE);
            } else if (number == 1) {
                answerImage2.setImageBitmap(tempBitmap);
                answerLayout2.setVisibility(View.VISIBLE);
            } else if (number == 2) {
                answerImage3.setImageBitmap(tempBitmap);
                answerLayout3.setVisibility(View.VISIBLE);
            }
        } else {
            Bitmap defaultImage = BitmapFactory.decodeResource(getResources(),
                    R.drawable.micro_course_default_img);
            if (number == 0) {
                answerImage1.setImageBitmap(defaultImage);
                answerLayout1.setVisibility(View.VISIBLE);
            } else if (number == 1) {
                answerImage2.setImageBitmap(defaultImage);
                answerLayout2.setVisibility(View.VISIBLE);
            } else if (number == 2) {
                answerImage3.setImageBitmap(defaultImage);
                answerLayout3.setVisibility(View.VISIBLE);
            }
        }

        // Once all three answer slots are visible the add-video entry is hidden. Each video delete
        // button shows it again.
        if (answerLayout1.getVisibility() == View.VISIBLE
                && answerLayout2.getVisibility() == View.VISIBLE
                && answerLayout3.getVisibility() == View.VISIBLE) {
            willTeachLayout.setVisibility(View.GONE);
        }

    }

    /**
     * An empty path does nothing, so tapping an empty cover or topic slot opens no preview. The
     * extra flag tells the preview screen it was opened while creating a micro-course.
     */
    private void previewImage(String imgPathName) {
        AppLogger.debug("--MicroCourseA----------largeImage=" + imgPathName);
        if (!TextUtils.isEmpty(imgPathName)) {
            Intent intent = new Intent(this, LargeImagePreviewActivity.class);
            intent.putExtra("image_url", imgPathName);
            intent.putExtra("isCreateMicroCourse", true);
            startActivity(intent);
        }
    }

    /**
     * 去除指定位置题目
     *
     * @param number 题目靠左起下标从0开始，依次加1
     */
    private void removeQuestionAt(int number) {
        // Same compaction as removeVideoAt, applied to questionIds. Example: "q1,q2,q3" with
        // number 0 becomes "q2,q3". A single id is cleared, and an index past the end changes
        // nothing.
        if (!TextUtils.isEmpty(courseInfo.questionIds)) {
            if (courseInfo.questionIds.contains(",")) {
                String[] topicIdArray = courseInfo.questionIds.split(",");
                if (number <= topicIdArray.length - 1) {
                    topicIdArray[number] = "";
                    String questionIdsTemp = "";
                    for (int i = 0; i < topicIdArray.length; i++) {
                        if (!TextUtils.isEmpty(topicIdArray[i])) {
                            if (TextUtils.isEmpty(questionIdsTemp)) {
                                questionIdsTemp = topicIdArray[i];
                            } else {
                                questionIdsTemp = questionIdsTemp + "," + topicIdArray[i];
                            }
                            courseInfo.questionIds = questionIdsTemp;
                        }
                    }
                }
            } else {
                courseInfo.questionIds = "";
            }
        }
    }

    /**
     * @param videoIds 服务器返回指定用户下的video资源
     */
    private void showVideoIds(String videoIds) {
        // One slot per id, in id order. Example: two ids fill slots 0 and 1. When the course has a
        // cover id and a cached cover file exists under either name, every slot gets the cover's
        // cache path as its thumbnail source. With a cover id but no cached file, no slot is
        // shown. Without a cover id, each slot uses the path copied from videoPaths, and a null
        // path gives the default image.
        String[] videoIdsTemp = videoIds.split(",");
        for (int i = 0; i < videoIdsTemp.length; i++) {
            // 首先判读是否存在封面，对应视频资源添加为封面帧
            if (!TextUtils.isEmpty(courseInfo.coverId)) {
                File file = new File(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH + courseInfo.coverId);
                if (!file.exists()) {
                    file = new File(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH
                            + "download.json?file_id=" + courseInfo.coverId);
                }
                if (file.exists()) {
                    showVideoThumbnail(
                            Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH + courseInfo.coverId, i);
                }
            } else {
                showVideoThumbnail(videoPaths[i], i);
            }
        }
    }

    /**
     * Puts the existing files from a comma list into slots from 0 upward, skipping missing ones,
     * and stops at three. Example: "a,missing,b" puts a in slot 0 and b in slot 1. A single path
     * fills slot 0 only if its file exists.
     */
    private void restoreVideoPaths(String videoPathsTemp) {
        int number = 0;
        if (!TextUtils.isEmpty(videoPathsTemp)) {
            if (videoPathsTemp.contains(",")) {
                String[] pathNames = videoPathsTemp.split(",");
                for (String pathName : pathNames) {
                    if (!TextUtils.isEmpty(pathName)) {
                        File file = new File(pathName);
                        if (file.exists()) {
                            videoPaths[number] = pathName;
                            showVideoThumbnail(pathName, number);
                            number++;
                            if (number >= videoPaths.length) {
                                return;
                            }
                        }
                    }
                }
            } else {
                File file = new File(videoPathsTemp);
                if (file.exists()) {
                    videoPaths[0] = videoPathsTemp;
                    showVideoThumbnail(videoPathsTemp, 0);
                }
            }
        }
    }

    /**
     * 显示微课预览图片
     *
     * @param videoPathTemp Path of a video
     */
    private void addVideoPath(String videoPathTemp) {
        // Makes a thumbnail for a newly picked video, using the default image when the path is
        // empty or no frame can be taken. It puts the thumbnail into the first hidden answer
        // layout and the path into the same videoPaths index. When all three layouts are visible
        // nothing is stored.
        Bitmap tempBitmap = null;
        if (!TextUtils.isEmpty(videoPathTemp)) {
            tempBitmap = createVideoThumbnail(videoPathTemp, CommonUtils.scaleValue(100),
                    CommonUtils.scaleValue(100));
        }
        if (tempBitmap == null) {
            tempBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.micro_course_default_img);
        }
        AppLogger.debug("MicroCourseActivity--dealVideoPath------videoPath=" + videoPathTemp
                + "，tempBitmap=" + tempBitmap);
        if (answerLayout1.getVisibility() == View.GONE) {
            answerImage1.setImageBitmap(tempBitmap);
            answerLayout1.setVisibility(View.VISIBLE);
            videoPaths[0] = videoPathTemp;
        } else if (answerLayout2.getVisibility() == View.GONE) {
            answerImage2.setImageBitmap(tempBitmap);
            answerLayout2.setVisibility(View.VISIBLE);
            videoPaths[1] = videoPathTemp;
        } else if (answerLayout3.getVisibility() == View.GONE) {
            answerImage3.setImageBitmap(tempBitmap);
            answerLayout3.setVisibility(View.VISIBLE);
            videoPaths[2] = videoPathTemp;
        }
        // In draft mode the stored path list is rebuilt from the slots, so it stays in step with
        // them. Example: slots [a, "", c] give "a,c".
        if ("create_draft".equalsIgnoreCase(action)) {
            String pathTemp = "";
            for (int i = 0; i < videoPaths.length; i++) {
                if (!TextUtils.isEmpty(videoPaths[i])) {
                    if (TextUtils.isEmpty(pathTemp)) {
                        pathTemp = videoPaths[i];
                    } else {
                        pathTemp = pathTemp + "," + videoPaths[i];
                    }
                }
            }
            courseInfo.videoPaths = pathTemp;
        }
        if (answerLayout1.getVisibility() == View.VISIBLE
                && answerLayout2.getVisibility() == View.VISIBLE
                && answerLayout3.getVisibility() == View.VISIBLE) {
            willTeachLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示封面
     *
     * @param imgPathName Path of bitmap
     */
    private void showCoverImage(String imgPathName) {
        // Decodes the image, saves a copy under its file name through imageSaver, and shows it
        // only if the cover area is hidden. With a cover already shown, the new image is not
        // displayed and coverPath stays as it was.
        File file = new File(imgPathName);
        Bitmap tempBitmap = loadBitmapFromUri(Uri.fromFile(file));
        String name = file.getName();
        imageSaver.saveBitmap(name, tempBitmap);
        if (coverLayout.getVisibility() == View.GONE) {
            coverImage.setImageBitmap(tempBitmap);
            coverLayout.setVisibility(View.VISIBLE);
            coverPath = imgPathName;
            addCoverLayout.setVisibility(View.GONE);
        }
    }

    /****
     *
     * @param imgPathName 图片路径
     */
    private void showTopicImage(String imgPathName) {
        // Shows an existing file in the first hidden topic layout and records its path at that
        // index. If the file does not decode, the path is treated as a file id and the image is
        // downloaded from the file service instead. topicCount goes up and the add-topic entry is
        // hidden only when a decoded bitmap has a positive size.
        AppLogger.debug("MicroCourseActivity--setTopicImage--img_path=" + imgPathName);
        if (!TextUtils.isEmpty(imgPathName)) {
            File file = new File(imgPathName);
            if (file.exists()) {
                Bitmap tempBitmap = loadBitmapFromUri(Uri.fromFile(file));
                AppLogger.debug("MicroCourseActivity--setTopicImage--tempBitmap=" + tempBitmap);
                if (tempBitmap == null) {
                    String url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id="
                            + imgPathName;
                    if (topicLayout1.getVisibility() == View.GONE) {
                        ImageLoader.getInstance().displayImage(url, topicImage1View, displayOptions, null);
                        topicLayout1.setVisibility(View.VISIBLE);
                        topicImagePaths[0] = imgPathName;
                    } else if (topicLayout2.getVisibility() == View.GONE) {
                        topicImage2View.setImageBitmap(tempBitmap);
                        ImageLoader.getInstance().displayImage(url, topicImage2View, displayOptions, null);
                        topicLayout2.setVisibility(View.VISIBLE);
                        topicImagePaths[1] = imgPathName;
                    } else if (topicLayout3.getVisibility() == View.GONE) {
                        ImageLoader.getInstance().displayImage(url, topicImage3View, displayOptions, null);
                        topicLayout3.setVisibility(View.VISIBLE);
                        topicImagePaths[2] = imgPathName;
                    }
                } else {
                    String name = file.getName();
                    imageSaver.saveBitmap(name, tempBitmap);

                    if (topicLayout1.getVisibility() == View.GONE) {
                        topicImage1View.setImageBitmap(tempBitmap);
                        topicLayout1.setVisibility(View.VISIBLE);
                        topicImagePaths[0] = imgPathName;
                    } else if (topicLayout2.getVisibility() == View.GONE) {
                        topicImage2View.setImageBitmap(tempBitmap);
                        topicLayout2.setVisibility(View.VISIBLE);
                        topicImagePaths[1] = imgPathName;
                    } else if (topicLayout3.getVisibility() == View.GONE) {
                        topicImage3View.setImageBitmap(tempBitmap);
                        topicLayout3.setVisibility(View.VISIBLE);
                        topicImagePaths[2] = imgPathName;
                    }
                }
                // A download started above has no local bitmap, so topicCount and the add-topic
                // entry are left unchanged in that case.
                if (tempBitmap != null) {
                    if (tempBitmap.getHeight() > 0 && tempBitmap.getWidth() > 0) {
                        AppLogger.debug("MCA---setTopicImage--tempBitmap=" + tempBitmap);
                        topicCount++;
                        if (topicLayout1.getVisibility() == View.VISIBLE
                                && topicLayout2.getVisibility() == View.VISIBLE
                                && topicLayout3.getVisibility() == View.VISIBLE) {
                            addTopicLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * 将第一张有效的题干图片复制为 lecture_topic_mosaic.jpg
     *
     * @return true-复制成功；false-复制失败或没有有效图片
     */
    private boolean mosaicTopicImages() {
        // Each slot is tested by decoding only the image bounds, so no pixels are loaded. A
        // positive width counts as a valid image. The first valid slot is copied and returned at
        // once, and later slots are ignored. Example: slot 0 empty and slot 1 valid copies slot 1.
        boolean result = false;
        for (int i = 0; i < topicImagePaths.length; i++) {
            AppLogger.debug("---MicroCourseActivity-isCopyPicturePath--mTopicImagePaths[i] = "
                    + topicImagePaths[i]);
            if (!TextUtils.isEmpty(topicImagePaths[i])) {
                File file = new File(topicImagePaths[i]);
                AppLogger.debug("---MicroCourseActivity-isCopyPicturePath--exists = "
                        + file.exists() + ",getPath=" + file.getPath());
                BitmapFactory.Options newOpts = new BitmapFactory.Options();
                newOpts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), newOpts);
                boolean sizeFirst = newOpts.outWidth > 0;
                if (sizeFirst) {
                    // 先保存
                    result = FileUtils.copyFile(
                            file.getPath(), Event.IMG_TEMP_PATH + "lecture_topic_mosaic.jpg");
                    AppLogger.debug(
                            "---MicroCourseActivity-isCopyPicturePath--result = " + result);
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Build the draft of studyplan
     *
     * @return the draft micro course data as studyplan
     */
    private MicroCourseInfo buildDraftCourseInfo() {
        // The form fields and slot paths are filled in first. Student, then topic, then courseInfo
        // overwrite the user fields in that order. When courseInfo is set, its videoPaths and
        // coverPicturePath also replace the values taken from the slots above. The current user's
        // id and the current time are applied last.
        MiaoJiangInfo miaoJiangInfo = new MiaoJiangInfo();
        miaoJiangInfo.subjectName = subjectNameView.getText().toString();// 学科
        miaoJiangInfo.knowledgePoint = knowledgePointView.getText().toString();// 知识点
        miaoJiangInfo.description = descriptionInput.getText().toString();// 描述
        miaoJiangInfo.title = nameInput.getText().toString();
        String topicPicturePaths = "";
        // Joins the non-empty topic slots with commas, skipping gaps. Example: [a, null, c] gives
        // "a,c".
        for (int i = 0; i < topicImagePaths.length; i++) {
            if (!TextUtils.isEmpty(topicImagePaths[i])) {
                if (TextUtils.isEmpty(topicPicturePaths)) {
                    topicPicturePaths += topicImagePaths[i];
                } else {
                    topicPicturePaths += "," + topicImagePaths[i];
                }
            }
        }
        if (topicPicturePaths.endsWith(",")) {
            topicPicturePaths = topicPicturePaths
                    .substring(0, topicPicturePaths.length() - 1);
        }
        miaoJiangInfo.topicPictureNames = topicPicturePaths;
        miaoJiangInfo.coverPicturePath = coverPath;
        miaoJiangInfo.createTime = System.currentTimeMillis();
        String voicePaths = "";
        if (videoPaths != null) {
            for (int i = 0; i < videoPaths.length; i++) {
                if (!TextUtils.isEmpty(videoPaths[i])) {
                    if (TextUtils.isEmpty(voicePaths)) {
                        voicePaths = videoPaths[i];
                    } else {
                        voicePaths = voicePaths + "," + videoPaths[i];
                    }
                }
            }
        }
        miaoJiangInfo.videoPaths = voicePaths;
        if (studentInfo != null) {
            miaoJiangInfo.userId = studentInfo.pupilId;
            if (!TextUtils.isEmpty(studentInfo.realName)) {
                miaoJiangInfo.username = studentInfo.realName;
            } else {
                miaoJiangInfo.username = studentInfo.pupilUserName;
            }
            miaoJiangInfo.userHeader = studentInfo.pupilHeaderPic;
        }
        if (topicInfo != null) {
            miaoJiangInfo.topicId = topicInfo.getId();
            miaoJiangInfo.userHeader = topicInfo.getPupilHeaderPic();
            miaoJiangInfo.userId = topicInfo.getPupilId();
            if (!TextUtils.isEmpty(topicInfo.getPupilName())) {
                miaoJiangInfo.username = topicInfo.getPupilName();
            } else {
                miaoJiangInfo.username = topicInfo.getPupilUsername();
            }
        }
        if (courseInfo != null) {
            miaoJiangInfo.courseCode = courseInfo.courseCode;
            miaoJiangInfo.courseId = courseInfo.courseId;
            miaoJiangInfo.coverId = courseInfo.coverId;
            miaoJiangInfo.coverPicturePath = courseInfo.coverPicturePath;
            miaoJiangInfo.createTime = courseInfo.createTime;
            miaoJiangInfo.isDraft = courseInfo.isDraft;
            miaoJiangInfo.isSynchronized = courseInfo.isSynchronized;
            miaoJiangInfo.questionIds = courseInfo.questionIds;
            miaoJiangInfo.receiverIds = courseInfo.receiverIds;
            miaoJiangInfo.sendForKnowledge = courseInfo.sendForKnowledge;
            miaoJiangInfo.topicId = courseInfo.topicId;
            miaoJiangInfo.topicUrlOne = courseInfo.topicUrlOne;
            miaoJiangInfo.topicUrlTwo = courseInfo.topicUrlTwo;
            miaoJiangInfo.topicUrlThree = courseInfo.topicUrlThree;
            miaoJiangInfo.uploadId = courseInfo.uploadId;
            miaoJiangInfo.videoIds = courseInfo.videoIds;
            miaoJiangInfo.videoPaths = courseInfo.videoPaths;
            miaoJiangInfo.videoIdOne = courseInfo.videoIdOne;
            miaoJiangInfo.videoIdTwo = courseInfo.videoIdTwo;
            miaoJiangInfo.videoIdThree = courseInfo.videoIdThree;
            miaoJiangInfo.userId = courseInfo.userId;
            miaoJiangInfo.userHeader = courseInfo.userHeader;
            miaoJiangInfo.username = courseInfo.username;
            miaoJiangInfo.userType = courseInfo.userType;
        }
        miaoJiangInfo.userId = currentUser.userId;
        miaoJiangInfo.createTime = System.currentTimeMillis();
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // A new course code is the user id followed by the millisecond timestamp, for example user
        // "u1" at 1234 gives "u11234". An existing code is kept.
        String microCourseCode = currentUser.userId + timeStamp;
        if (TextUtils.isEmpty(miaoJiangInfo.courseCode)) {
            miaoJiangInfo.courseCode = microCourseCode;
        }
        // Every object built here is marked as a draft, whatever flag was copied from courseInfo.
        miaoJiangInfo.isDraft = 1;
        return (MicroCourseInfo) miaoJiangInfo;
    }

    /**
     * Hides the soft keyboard for all three inputs before a menu or picker opens, so it does not
     * cover them.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(descriptionInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(priceInput.getWindowToken(), 0);
    }

    /**
     * Used by the back key and the back button when a description or a video would be lost.
     */
    private void showGiveUpDialog() {
        new CustomAlertDialog.Builder(this).setTitle("提示").setMessage("是否放弃创建?")
                .setPositiveButton("是", new FinishActivityListener(this)).setNegativeButton("取消",
                new MicroCourseDismissListener(this)).create().show();
    }

    /**
     * Used by the back button when there is no network or only mobile data, and unsaved
     * description or video exists.
     */
    private void showSaveLocalDialog() {
        new CustomAlertDialog.Builder(this)
                .setTitle("提醒")
                .setMessage("当前网络不可用,是否将微课保存到本地?")
                .setPositiveButton("确定", new SaveDraftListener(this)).setNegativeButton(
                R.string.buttonCancle, new FinishWithResultListener(this)).create().show();
    }

    /**
     * Shows each non-empty slot through showTopicImage.
     */
    private void loadTopicImages() {
        for (int i = 0; i < topicImagePaths.length; i++) {
            if (!TextUtils.isEmpty(topicImagePaths[i])) {
                showTopicImage(topicImagePaths[i]);
            }
        }
    }

    /**
     * Opens the camera/album menu with a fade-in only if it is hidden, so a second tap does not
     * restart the animation.
     */
    private void showRightMenu() {
        if (rightMenuLayout.getVisibility() == View.GONE) {
            rightMenuLayout.setVisibility(View.VISIBLE);
            rightMenuContainer.setVisibility(View.VISIBLE);
            Animation couponsAnimation = AnimationUtils.loadAnimation(
                    this, R.anim.anim_fade_in);
            rightMenuContainer.setAnimation(couponsAnimation);
        }
    }

    /**
     * Forwards request codes 244 and 245 to the handler as messages of the same number. Other
     * codes are ignored.
     */
    @Override
    public void onRequestFinished(int requestCode, ProtocolRequest request) {
        switch (requestCode) {
            case 244:
                handler.sendEmptyMessage(244);
                break;
            case 245:
                handler.sendEmptyMessage(245);
                break;
            default:
                break;
        }
    }

    /**
     * Checks fields in order and stops at the first failure with a toast. Fields checked before
     * that are already written into courseInfo. It requires a subject, a title, a description or
     * at least one topic image, at least one video, and a price that parses when given. It creates
     * courseInfo if it is null.
     */
    final boolean validateCourseInfo() {
        if (courseInfo == null) {
            courseInfo = new MicroCourseInfo();
        }
        courseInfo.tempCanBeShared = canBeSharedCheck.isChecked();// 是否可转发
        AppLogger.debug(
                "buildCourseInfo tempCanBeShared=" + courseInfo.tempCanBeShared);
        String subjectTemp = subjectNameView.getText().toString(); // 选择的学科
        if (TextUtils.isEmpty(subjectTemp)) {
            showToast("学科不能为空");
            return false;
        } else {
            courseInfo.subjectName = subjectTemp;
        }

        String knowledgePoint = knowledgePointView.getText().toString();
        if (!TextUtils.isEmpty(knowledgePoint)) {
            courseInfo.knowledgePoint = knowledgePoint;
        }
        // With no stage button checked, stage keeps its previous value.
        switch (stageGroup.getCheckedRadioButtonId()) {
            case R.id.rb_junior_high_school:
                courseInfo.stage = getString(R.string.str_junior_high_school);
                break;
            case R.id.rb_primary_school:
                courseInfo.stage = "小学";
                break;
            case R.id.rb_senior_high_school:
                courseInfo.stage = getString(R.string.str_senior_high_school);
                break;
        }
        String titleTemp = nameInput.getText().toString();// 微课名称
        if (TextUtils.isEmpty(titleTemp)) {
            showToast("名称不能为空");
            return false;
        } else {
            courseInfo.title = titleTemp;
        }
        String contentTemp = descriptionInput.getText().toString();// 微课描述
        courseInfo.description = contentTemp;
        // Example: an empty description with only topicImagePaths[1] set passes this check, and
        // the video check runs next.
        if (TextUtils.isEmpty(contentTemp) && TextUtils.isEmpty(topicImagePaths[0])
                && TextUtils.isEmpty(topicImagePaths[1])
                && TextUtils.isEmpty(topicImagePaths[2])) {
            showToast("描述、题干至少有一个不能为空");
            return false;
        } else if (TextUtils.isEmpty(videoPaths[0]) && TextUtils.isEmpty(videoPaths[1])
                && TextUtils.isEmpty(videoPaths[2])) {
            showToast("视频不能为空");
            return false;
        }
        String priceTemp = priceInput.getText().toString();
        // An empty price field leaves courseInfo.price unchanged.
        if (!TextUtils.isEmpty(priceTemp)) {
            try {
                courseInfo.price = Float.parseFloat(priceTemp);
            } catch (NumberFormatException e) {
                showToast("价格格式不正确");
                return false;
            }
        }
        if (topicInfo != null) {
            courseInfo.topicId = topicInfo.getId();
        }
        // The user type is copied only for users whose type is not "student".
        if (!"student"
                .equals(currentUser.userType)) {
            courseInfo.userType = currentUser.userType;
        }
        courseInfo.username = currentUser.userName;// 老师或管理员名字
        return true;
    }

    /**
     * Must run before initData, which uses the views, stageGroup and currentUser set here. The
     * temp directory is created first because captures, crops and copies write into it.
     */
    public void initViews() {

        File fileTemp = new File(Event.IMG_TEMP_PATH);
        if (!fileTemp.exists()) {
            fileTemp.mkdirs();
        }
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
                .cacheOnDisk(true).considerExifParams(true).build();
        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText("微课");
        titleView.setVisibility(View.VISIBLE);
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        // Read once here. initData, validateCourseInfo and buildDraftCourseInfo use its type,
        // stage, id and name.
        currentUser = getCurrentUser();
        continueCreateView = (TextView) findViewById(R.id.micro_course_continue_create_tv);
        continueCreateView.setOnClickListener(this);
        publicView = (TextView) findViewById(R.id.micro_course_public_tv);
        publicView.setOnClickListener(this);
        subjectLayout = (RelativeLayout) findViewById(R.id.subject_layout);
        subjectLayout.setOnClickListener(this);
        subjectNameView = (TextView) findViewById(R.id.subject_name);
        knowledgePointLayout = (RelativeLayout) findViewById(R.id.knowledge_point_layout);
        knowledgePointLayout.setOnClickListener(this);
        knowledgePointView = (TextView) findViewById(R.id.knowledge_point);
        willTeachView = (TextView) findViewById(R.id.micro_course_add_willteach_tv);
        willTeachView.setOnClickListener(this);
        addTopicLayout = (RelativeLayout) findViewById(R.id.micro_course_add_topic_rl);
        addTopicLayout.setOnClickListener(this);
        bottomMenuLayout = (RelativeLayout) findViewById(R.id.bottom_select_menu_rl);
        bottomMenuLayout.setOnClickListener(this);
        bottomMenuContainer = (LinearLayout) findViewById(R.id.bottom_select_menu_ll);
        rightMenuLayout = (RelativeLayout) findViewById(R.id.rl_right_bottom_menu);
        rightMenuLayout.setOnClickListener(this);
        rightMenuContainer = (LinearLayout) findViewById(R.id.ll_right_bottom_menu);
        TextView rightMenuTakePictureTv = (TextView) findViewById(R.id.tv_right_view01);
        rightMenuTakePictureTv.setText(R.string.get_image_from_camera);
        rightMenuTakePictureTv.setVisibility(View.VISIBLE);
        rightMenuTakePictureTv.setOnClickListener(this);
        TextView rightMenuGetPictureTv = (TextView) findViewById(R.id.tv_right_view02);
        rightMenuGetPictureTv.setText(R.string.get_image_from_album);
        rightMenuGetPictureTv.setVisibility(View.VISIBLE);
        rightMenuGetPictureTv.setOnClickListener(this);
        // The right menu offers only camera and album, and its third item is hidden.
        findViewById(R.id.tv_right_view03).setVisibility(View.GONE);
        TextView tvStudyPlan = (TextView) findViewById(R.id.bottom_select_menu_study_plan_tv);
        tvStudyPlan.setOnClickListener(this);
        TextView tvMicroCource = (TextView) findViewById(R.id.bottom_select_menu_micro_cource_tv);
        tvMicroCource.setOnClickListener(this);
        TextView tvFromLib = (TextView) findViewById(R.id.bottom_select_menu_from_lib_tv);
        tvFromLib.setOnClickListener(this);
        TextView tvCancel = (TextView) findViewById(R.id.bottom_select_menu_cancel_tv);
        tvCancel.setOnClickListener(this);
        topicLayout1 = (RelativeLayout) findViewById(R.id.micro_course_topic_01_rl);
        topicLayout2 = (RelativeLayout) findViewById(R.id.micro_course_topic_02_rl);
        topicLayout3 = (RelativeLayout) findViewById(R.id.micro_course_topic_03_rl);

        topicImage1View = (ImageView) findViewById(R.id.micro_course_topic_01_iv);
        topicImage1View.setOnClickListener(this);
        topicImage2View = (ImageView) findViewById(R.id.micro_course_topic_02_iv);
        topicImage2View.setOnClickListener(this);
        topicImage3View = (ImageView) findViewById(R.id.micro_course_topic_03_iv);
        topicImage3View.setOnClickListener(this);


        // 删除题干部分
        deleteTopic1Button = (ImageView) findViewById(R.id.micro_course_del_topic_01_iv);
        deleteTopic1Button.setOnClickListener(this);
        deleteTopic2Button = (ImageView) findViewById(R.id.micro_course_del_topic_02_iv);
        deleteTopic2Button.setOnClickListener(this);
        deleteTopic3Button = (ImageView) findViewById(R.id.micro_course_del_topic_03_iv);
        deleteTopic3Button.setOnClickListener(this);
        addCoverLayout = (RelativeLayout) findViewById(
                R.id.micro_course_add_cover_click_rl);
        addCoverLayout.setOnClickListener(this);
        coverLayout = (RelativeLayout) findViewById(R.id.micro_course_add_cover_rl);
        coverImage = (ImageView) findViewById(R.id.micro_course_add_cover_iv);
        coverImage.setOnClickListener(this);
        deleteCoverButton = (ImageView) findViewById(R.id.micro_course_del_cover_iv);
        deleteCoverButton.setOnClickListener(this);
        answerLayout1 = (RelativeLayout) findViewById(R.id.micro_course_add_answer_01_rl);
        answerLayout2 = (RelativeLayout) findViewById(R.id.micro_course_add_answer_02_rl);
        answerLayout3 = (RelativeLayout) findViewById(R.id.micro_course_add_answer_03_rl);
        answerImage1 = (ImageView) findViewById(R.id.micro_course_add_answer_01_iv);
        answerImage1.setOnClickListener(this);
        answerImage2 = (ImageView) findViewById(R.id.micro_course_add_answer_02_iv);
        answerImage2.setOnClickListener(this);
        answerImage3 = (ImageView) findViewById(R.id.micro_course_add_answer_03_iv);
        answerImage3.setOnClickListener(this);
        deleteAnswer1Button = (ImageView) findViewById(R.id.micro_course_del_answer_01_iv);
        deleteAnswer1Button.setOnClickListener(this);
        deleteAnswer2Button = (ImageView) findViewById(R.id.micro_course_del_answer_02_iv);
        deleteAnswer2Button.setOnClickListener(this);
        deleteAnswer3Button = (ImageView) findViewById(R.id.micro_course_del_answer_03_iv);
        deleteAnswer3Button.setOnClickListener(this);
        willTeachLayout = (RelativeLayout) findViewById(R.id.micro_course_add_willteach_rl);
        willTeachLayout.setOnClickListener(this);
        // Placeholder only. initData replaces it with the intent extra, even when that extra is
        // null.
        courseInfo = new MicroCourseInfo();
        nameInput = (EditText) findViewById(R.id.micro_course_input_name);
        descriptionInput = (EditText) findViewById(R.id.micro_course_decription_info);
        priceInput = (EditText) findViewById(R.id.course_price);
        stageGroup = (RadioGroup) findViewById(R.id.rb_select_stage);
        canBeSharedCheck = (CheckedTextView) findViewById(R.id.canBeShared);
        canBeSharedCheck.setCheckMarkDrawable(R.drawable.cb_bg_selector);
        // The share check box toggles through its own listener, and validateCourseInfo reads the
        // result.
        canBeSharedCheck.setOnClickListener(new CheckToggleListener(this));
    }

    /**
     * Must follow initViews. It reads the intent extras, preselects the stage, refills the form
     * from courseInfo, and then applies topicInfo, which can overwrite subject, knowledge point
     * and topic slots set by the refill.
     */
    public void initData() {
        imageSaver = new FileUtils(this);
        imageSaver.setCacheDir(Event.IMG_TEMP_PATH);
        Intent intent = getIntent();
        if (intent != null) {
            topicInfo = (CreateTopicInfo) intent.getSerializableExtra("createTopic");
            // A missing extra leaves action null, which follows the plain create path everywhere.
            action = intent.getStringExtra("action");// 操作：微课创建、微课修改，草稿创建
            courseInfo = (MicroCourseInfo) intent.getSerializableExtra("course_info");
            studentInfo = (StudentInfo) intent.getSerializableExtra("stuInfo");
        }
        // Only teachers get their own stage preselected. Other users and unknown stages default to
        // senior high.
        if ("teacher".equals(currentUser.userType)) {
            if (currentUser.stage
                    .equals(getString(R.string.str_junior_high_school))) {
                stageGroup.check(R.id.rb_junior_high_school);
            } else if (currentUser.stage
                    .equals(getString(R.string.str_senior_high_school))) {
                stageGroup.check(R.id.rb_senior_high_school);
            } else if (currentUser.stage.equals("小学")) {
                stageGroup.check(R.id.rb_primary_school);
            } else { // 安全处理
                stageGroup.check(R.id.rb_senior_high_school);
            }
        } else {
            stageGroup.check(R.id.rb_senior_high_school);
        }
        AppLogger
                .debug("--MicroCourseAct--initData--mAction=" + action + ",mMicroCourseInfo="
                        + courseInfo);
        // Since && binds tighter than ||, this test passes whenever courseInfo is non-null or
        // action is "create_draft".
        if ("modify".equals(action)
                && courseInfo != null
                || "create_draft".equals(action)
                || courseInfo != null) {
            fillFromCourse(courseInfo);
        }
        // Runs after the refill, which needs the draft fields. Later removals and publishing then
        // work on a plain MicroCourseInfo.
        if (courseInfo instanceof MiaoJiangInfo) {
            AppLogger.debug("--MicroCourseAct--initData--instanceof mAction=" + action);
            MiaoJiangInfo miaoJiangInfo = (MiaoJiangInfo) courseInfo;
            courseInfo = miaoJiangInfo.toMicroCourseInfo();
        }
        if (topicInfo != null) {
            AppLogger.debug(
                    "---MicroCourseActivity--initInfoAssociatedWithTopic------mRelatedTipic="
                            + topicInfo);
            if (!TextUtils.isEmpty(topicInfo.getSubjectType())) {
                String subjectName = CommonUtils.codeToSubject(topicInfo.getSubjectType()); // 根据学科编号获取学科名称
                subjectNameView.setText(subjectName);
                selectedSubject = new SubjectInfo();
                selectedSubject.subjectType = topicInfo.getSubjectType();
                selectedSubject.subjectName = subjectName;
            }
            if (!TextUtils.isEmpty(topicInfo.getKnowledgePoint())) {
                knowledgePointView.setText(topicInfo.getKnowledgePoint());
            }
            if (!TextUtils.isEmpty(topicInfo.getTopicUrl())) {
                if (topicInfo.getTopicUrl().contains(",")) {
                    String[] topicUrls = topicInfo.getTopicUrl().split(",");
                    // Two URLs: the first loads with the listener, which sets slot 0 when it
                    // finishes. The second is shown from the server, and its cached file is copied
                    // to the temp folder. Slot 1 first holds the URL and is then overwritten with
                    // the temp path. Slot 2 is cleared.
                    if (topicUrls.length == 2) {
                        String url1 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
                                + FileUtils.getFileName(topicUrls[0]);
                        ImageLoader.getInstance().displayImage(url1, topicImage1View,
                                imageLoadListener);
                        topicLayout1.setVisibility(View.VISIBLE);
                        topicCount++;
                        String url2 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
                                + FileUtils.getFileName(topicUrls[1]);
                        topicImagePaths[1] = url2;
                        ImageLoader.getInstance().displayImage(url2, topicImage2View);
                        topicLayout2.setVisibility(View.VISIBLE);
                        com.zennoza.teacher.utils.FileUtils
                                .copyFile(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH
                                                + FileUtils.getFileName(topicUrls[1]),
                                        Event.IMG_TEMP_PATH + FileUtils.getFileName(topicUrls[1]));
                        topicCount++;
                        topicImagePaths[1] = Event.IMG_TEMP_PATH
                                + FileUtils.getFileName(topicUrls[1]);// 题目保存
                        topicLayout3.setVisibility(View.GONE);
                        topicImagePaths[2] = "";
                    } else if (topicUrls.length == 3) {
                        String url1 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
                                + FileUtils.getFileName(topicUrls[0]);
                        ImageLoader.getInstance().displayImage(url1, topicImage1View,
                                imageLoadListener);
                        topicLayout1.setVisibility(View.VISIBLE);
                        topicCount++;
                        String url2 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
                                + FileUtils.getFileName(topicUrls[1]);
                        ImageLoader.getInstance().displayImage(url2, topicImage2View);
                        topicLayout2.setVisibility(View.VISIBLE);
                        com.zennoza.teacher.utils.FileUtils
                                .copyFile(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH
                                                + FileUtils.getFileName(topicUrls[1]),
                                        Event.IMG_TEMP_PATH + FileUtils.getFileName(topicUrls[1]));
                        topicCount++;
                        topicImagePaths[1] = Event.IMG_TEMP_PATH
                                + FileUtils.getFileName(topicUrls[1]);
                        String url3 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
                                + FileUtils.getFileName(topicUrls[2]);
                        ImageLoader.getInstance().displayImage(url3, topicImage3View);
                        topicLayout3.setVisibility(View.VISIBLE);
                        com.zennoza.teacher.utils.FileUtils
                                .copyFile(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH
                                                + FileUtils.getFileName(topicUrls[2]),
                                        Event.IMG_TEMP_PATH + FileUtils.getFileName(topicUrls[2]));
                        topicCount++;
                        topicImagePaths[2] = Event.IMG_TEMP_PATH
                                + FileUtils.getFileName(topicUrls[2]);
                    }
                } else {
                    // A single URL fills only slot 0 through the listener. Layouts 2 and 3 are
                    // hidden and their paths cleared.
                    String url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
                            + FileUtils.getFileName(topicInfo.getTopicUrl());
                    ImageLoader.getInstance().displayImage(url, topicImage1View,
                            imageLoadListener);
                    topicCount++;
                    topicLayout1.setVisibility(View.VISIBLE);
                    topicLayout2.setVisibility(View.GONE);
                    topicImagePaths[1] = "";
                    topicLayout3.setVisibility(View.GONE);
                    topicImagePaths[2] = "";
                }
            }
            // topicCount can also include topics counted during the refill, so the add-topic entry
            // is hidden once the total reaches three.
            if (topicCount == 3) {
                addTopicLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the bottom menu with a fade-out only if it is visible. onBackPressed and onStop call
     * it.
     */
    final void hideBottomMenu() {
        if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
            Animation couponsAnimation = AnimationUtils
                    .loadAnimation(this, R.anim.anim_fade_out);
            bottomMenuContainer.setAnimation(couponsAnimation);
            bottomMenuLayout.setVisibility(View.GONE);
            bottomMenuContainer.setVisibility(View.GONE);
        }
    }

    final void hideRightMenu() {
        if (rightMenuLayout.getVisibility() == View.VISIBLE) {
            Animation couponsAnimation = AnimationUtils.loadAnimation(
                    this, R.anim.anim_fade_out);
            rightMenuContainer.setAnimation(couponsAnimation);
            rightMenuLayout.setVisibility(View.GONE);
            rightMenuContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Only RESULT_OK is handled, so cancelled pickers change nothing. Each request code has its
     * own block, and the blocks are checked in sequence.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The detail screen closes this one whatever it returns, and RESULT_OK is passed back
            // to the caller only when it reports a successful save.
            if (requestCode == 2) {
                if (data != null) {
                    if (data.getBooleanExtra("micro_save_push_succss", false)) {
                        setResult(RESULT_OK);
                    }
                }
                finish();
            }
            // A changed subject clears the knowledge point, which belongs to the old subject.
            if (requestCode == 3) {
                if (data != null) {
                    selectedSubject = (SubjectInfo) data.getSerializableExtra("subject");
                    if (selectedSubject != null) {
                        if (!TextUtils.isEmpty(subjectNameView.getText())) {
                            if (!subjectNameView.getText().toString()
                                    .equals(selectedSubject.subjectName))
                                knowledgePointView.setText("");
                        }
                        subjectNameView.setText(selectedSubject.subjectName);
                    }
                }

            }
            // The knowledge-point picker also returns its stage, and that stage updates the stage
            // buttons. An unknown stage falls back to senior high.
            if (requestCode == ADD_RELATED_KNOWLEDGE_POINT_REQUEST_CODE) { // 添加相关知识点
                if (data != null) {
                    String seletedNodes = data.getStringExtra("seletedNodes");
                    String currentStage = data.getStringExtra("currentStage");
                    knowledgePointView.setText(seletedNodes);
                    if (getString(R.string.str_junior_high_school).equals(currentStage)) {
                        stageGroup.check(R.id.rb_junior_high_school);
                    } else if (getString(R.string.str_senior_high_school)
                            .equals(currentStage)) {
                        stageGroup.check(R.id.rb_senior_high_school);
                    } else if (getString(R.string.str_primary_school).equals(currentStage)) {
                        stageGroup.check(R.id.rb_primary_school);
                    } else { // 安全处理
                        stageGroup.check(R.id.rb_senior_high_school);
                    }

                }
            }
            // For a topic, the photo at temp<N>.jpg goes to ProMosaic for editing, and photoIndex
            // is kept until that result arrives. For a cover, PictureCropActivity has already
            // written temp<N>.jpg, so it is shown directly. A missing file ends the handling.
            if (requestCode == CAPTURE_REQUEST_CODE) {
                File picture = new File(Event.IMG_TEMP_PATH,
                        "temp" + photoIndex + ".jpg");
                if (!picture.exists()) {
                    return;
                }
                if (!"add_cover".equals(pickTarget)) {
                    Intent capture = new Intent(this, ProMosaic.class);
                    capture.putExtra("original_fileName", "temp" + photoIndex
                            + ".jpg");
                    capture.putExtra("croped_filename", "temp_croped"
                            + photoIndex + ".jpg");
                    capture.putExtra("action", "capture");
                    startActivityForResult(capture, PROSAIC_REQUEST_CODE);
                } else {
                    showCoverImage(picture.getPath());
                    photoIndex++;
                    hideRightMenu();
                }
            }
            // A cover from PictureCropActivity is read from temp_croped<N>.jpg. A topic image from
            // the album goes to ProMosaic with the picked URI and is read back in the PROSAIC
            // block.
            if (requestCode == SELECT_PIC_REQUEST_CODE) {
                if ("add_cover".equals(pickTarget)) {
                    File picture = new File(Event.IMG_TEMP_PATH,
                            "temp_croped" + photoIndex + ".jpg");
                    if (!picture.exists()) {
                        return;
                    }
                    showCoverImage(picture.getPath());
                    photoIndex++;
                    hideRightMenu();
                } else {
                    Uri uri = data.getData();
                    Intent pick = new Intent(this, ProMosaic.class);
                    pick.putExtra("original_fileName", "temp" + photoIndex
                            + ".jpg");
                    pick.putExtra("croped_filename", "temp_croped" + photoIndex
                            + ".jpg");
                    pick.putExtra("action", "pick");
                    pick.setData(uri);
                    startActivityForResult(pick, PROSAIC_REQUEST_CODE);
                    hideRightMenu();
                }
            }
            // ProMosaic writes temp_croped<N>_mosaic.jpg. The file goes to a topic or cover slot
            // according to pickTarget, and photoIndex then moves on so the next pick uses new
            // names.
            if (requestCode == PROSAIC_REQUEST_CODE) {
                File picture = new File(Event.IMG_TEMP_PATH, "temp_croped"
                        + photoIndex + "_mosaic.jpg");
                if (!picture.exists()) {
                    return;
                }
                if ("add_topic".equals(pickTarget)) {
                    showTopicImage(picture.getPath());
                } else if ("add_cover".equals(pickTarget)) {
                    showCoverImage(picture.getPath());
                }
                photoIndex++;
                hideRightMenu();
            }
            // The study-plan screen either closes this one too, or returns a recorded video path
            // for the next free slot.
            if (requestCode == VIDEO_MUlTIPLE_SOURCE_REQUEST) {
                if (data.getBooleanExtra("isFinish", false)) {
                    finish();
                } else {
                    String videoPath = data.getStringExtra("videoPath");
                    addVideoPath(videoPath);
                }
            }
            // A content URI is resolved through the media DATA column. A file URI has its scheme
            // stripped. The result is URL-decoded. An empty path still reaches addVideoPath, which
            // fills a slot with the default image.
            if (requestCode == SELECT_VIDEO_REQUEST_CODE) {
                Uri uri = data.getData();
                String filePath = "";
                if (uri.getScheme().compareTo("content") == 0) {
                    Cursor cursor = managedQuery(
                            uri,
                            new String[]{MediaStore.Images.Media.DATA},
                            null, null, null);
                    if (!cursor.isClosed()) {
                        int column_index = cursor
                                .getColumnIndexOrThrow(
                                        MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        filePath = cursor.getString(column_index);
                        // managedQuery cursors are tied to the activity, so this one is closed by
                        // hand only on API levels below 14.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            cursor.close();
                        }
                    }

                } else if (uri.getScheme().compareTo("file") == 0) {
                    filePath = uri.toString().replace("file://", "");
                }
                if (!TextUtils.isEmpty(filePath)) {
                    filePath = Uri.decode(filePath);
                }
                addVideoPath(filePath);
            }
        }
    }

    /**
     * Open menus close first. The screen then leaves at once only when the description is empty
     * and no video slot is set. Topic images, cover and title are not checked here.
     */
    @Override
    public void onBackPressed() {
        if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
            hideBottomMenu();
        } else if (rightMenuLayout.getVisibility() == View.VISIBLE) {
            hideRightMenu();
        } else {
            boolean isVideoNull = true;
            if (videoPaths != null) {
                for (int i = 0; i < videoPaths.length; i++) {
                    if (!TextUtils.isEmpty(videoPaths[i])) {
                        isVideoNull = false;
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(descriptionInput.getText().toString()) && isVideoNull) {
                finish();
            } else {
                showGiveUpDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.bottom_select_menu_cancel_tv:
                hideBottomMenu();
                break;
            // Picks from the video media store. If no app handles that, or the start fails, a
            // generic video content picker is used with the same request code.
            case R.id.bottom_select_menu_micro_cource_tv:// 添加视频资源
                try {
                    // 直接调用媒体库
                    intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(intent, SELECT_VIDEO_REQUEST_CODE);
                } catch (ActivityNotFoundException ex) {
                    intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, SELECT_VIDEO_REQUEST_CODE);
                } catch (Exception e) {
                    intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, SELECT_VIDEO_REQUEST_CODE);
                }

                break;
            case R.id.micro_course_add_topic_rl:// 添加题干

                hideKeyboard();
                pickTarget = "add_topic";
                showRightMenu();
                // 继续执行下一分支，隐藏底部菜单
            case R.id.bottom_select_menu_rl:
                hideBottomMenu();
                break;
            // Waits for slot 0's download, builds a draft, and copies the first valid topic image
            // to lecture_topic_mosaic.jpg for MiaoJiangActivity. A failed copy only drops the
            // image extra. The result comes back as VIDEO_MUlTIPLE_SOURCE_REQUEST.
            case R.id.bottom_select_menu_study_plan_tv:
                if (topicImageLoading) {
                    showToast(getString(R.string.topic_is_loading_tips));
                    return;
                }
                MicroCourseInfo miaoJiangInfo = buildDraftCourseInfo();
                intent = new Intent(this, MiaoJiangActivity.class);
                intent.putExtra("miaoJiang", miaoJiangInfo);
                boolean isCopyPicturePath = false;

                try {
                    isCopyPicturePath = mosaicTopicImages();
                    if (isCopyPicturePath) {
                        AppLogger.debug("---MicroCourseActivity---isCopyPicturePath");
                        intent.putExtra("image_path",
                                Event.IMG_TEMP_PATH + "lecture_topic_mosaic.jpg");
                    }

                } catch (Exception e) {
                    AppLogger.debug("---MicroCourseActivity---e = " + e);
                    e.printStackTrace();
                }
                startActivityForResult(intent, VIDEO_MUlTIPLE_SOURCE_REQUEST);
                hideBottomMenu();
                break;
            // Drafts always finish directly. Otherwise, with a description or a video present, no
            // network or mobile data offers a local save, and Wi-Fi offers the give-up dialog.
            case R.id.btn_back:
                hideKeyboard();
                if ("create_draft".equalsIgnoreCase(action)) {
                    finish();
                } else {
                    boolean isVideoNull = true;
                    if (videoPaths != null) {
                        for (int i = 0; i < videoPaths.length; i++) {
                            if (!TextUtils.isEmpty(videoPaths[i])) {
                                isVideoNull = false;
                                break;
                            }
                        }
                    }
                    if (TextUtils.isEmpty(descriptionInput.getText().toString()) && isVideoNull) {
                        finish();
                    } else {
                        if (!NetworkUtils.isNetworkAvailable(this)) {
                            showSaveLocalDialog();
                        } else if (NetworkUtils.isWifiConnected(this)) {
                            AppLogger
                                    .debug("-MCA-showIsGiveUpDailog-1-mAction=" + action
                                            + ",mMicroCourseInfo="
                                            + courseInfo);
                            showGiveUpDialog();
                        } else if (NetworkUtils.isMobileConnected(this)) {
                            showSaveLocalDialog();
                        }
                    }
                }
                break;
            // A subject is needed first, because the picker is given the selected subject and the
            // current stage.
            case R.id.knowledge_point_layout:// 相关知识点
                if (!TextUtils.isEmpty(subjectNameView.getText())
                        || selectedSubject != null) {
                    Intent subjectIntent = new Intent(this,
                            KnowledgePointActivity.class);
                    subjectIntent.putExtra("subject_info", selectedSubject);
                    String currentStage = "";
                    switch (stageGroup.getCheckedRadioButtonId()) {
                        case R.id.rb_junior_high_school:
                            currentStage = getString(R.string.str_junior_high_school);
                            break;
                        case R.id.rb_primary_school:
                            currentStage = "小学";
                            break;
                        case R.id.rb_senior_high_school:
                            currentStage = getString(R.string.str_senior_high_school);
                            break;
                    }
                    subjectIntent.putExtra("grade_info", currentStage);
                    startActivityForResult(subjectIntent,
                            ADD_RELATED_KNOWLEDGE_POINT_REQUEST_CODE);
                } else {
                    showToast(getString(R.string.toast_select_subject));
                }
                break;
            case R.id.micro_course_add_answer_01_iv:// 视频01
                if (("modify".equals(action) || "create_draft".equals(action))
                        && !TextUtils.isEmpty(courseInfo.videoPaths)) {
                    // In modify and draft mode the first video plays locally if its file exists.
                    // Otherwise the stored value is passed to the player as a video id. Without a
                    // stored list the slot's own path plays.
                    if (new File(courseInfo.videoPaths.split(",")[0]).exists()) {
                        playVideo(courseInfo.videoPaths.split(",")[0]);
                    } else {
                        String videoUrl = courseInfo.videoPaths.split(",")[0];
                        intent = new Intent(this, MediaPlayActivity.class);
                        if (!TextUtils.isEmpty(videoUrl)) {
                            intent.putExtra("videoId", videoUrl);
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, "未推荐视频资源", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    playVideo(videoPaths[0]);
                }
                break;
            case R.id.micro_course_add_answer_02_iv:// 视频02
                // The stored list is compacted, so a slot past its end plays its own path.
                if (("modify".equals(action) || "create_draft".equals(action))
                        && !TextUtils.isEmpty(courseInfo.videoPaths)
                        && courseInfo.videoPaths.split(",").length > 1) {
                    playVideo(courseInfo.videoPaths.split(",")[1]);
                } else {
                    playVideo(videoPaths[1]);
                }
                break;
            case R.id.micro_course_add_answer_03_iv:// 视频03
                if (("modify".equals(action) || "create_draft".equals(action))
                        && !TextUtils.isEmpty(courseInfo.videoPaths)
                        && courseInfo.videoPaths.split(",").length > 2) {
                    playVideo(courseInfo.videoPaths.split(",")[2]);
                } else {
                    playVideo(videoPaths[2]);
                }
                break;
            case R.id.micro_course_add_cover_click_rl:
                hideKeyboard();
                pickTarget = "add_cover";
                showRightMenu();
                break;
            case R.id.micro_course_add_cover_iv:
                previewImage(coverPath);
                break;
            case R.id.micro_course_add_willteach_tv:
                hideKeyboard();
                if (bottomMenuLayout.getVisibility() == View.GONE) {
                    bottomMenuLayout.setVisibility(View.VISIBLE);
                    bottomMenuContainer.setVisibility(View.VISIBLE);
                    Animation couponsAnimation = AnimationUtils.loadAnimation(
                            this, R.anim.anim_fade_in);
                    bottomMenuContainer.setAnimation(couponsAnimation);
                }
                break;
            // Slot 0 is always the leftmost shown video, so its id sits at index 0 of the
            // compacted list. Only modify mode keeps the id list in step.
            case R.id.micro_course_del_answer_01_iv:
                answerLayout1.setVisibility(View.GONE);
                recycleImageViewBitmap(answerImage1);
                willTeachLayout.setVisibility(View.VISIBLE);
                videoPaths[0] = "";
                if ("modify".equals(action)) {
                    removeVideoAt(0);
                }
                break;
            case R.id.micro_course_del_answer_02_iv:
                answerLayout2.setVisibility(View.GONE);
                recycleImageViewBitmap(answerImage2);
                willTeachLayout.setVisibility(View.VISIBLE);
                videoPaths[1] = "";
                // The id list is compacted on each removal while the slots keep their places, so
                // a slot's id is at its place among the slots still shown.
                if ("modify".equals(action)) {
                    removeVideoAt(answerLayout1.getVisibility() == View.VISIBLE ? 1 : 0);
                }
                break;
            case R.id.micro_course_del_answer_03_iv:
                answerLayout3.setVisibility(View.GONE);
                recycleImageViewBitmap(answerImage3);
                willTeachLayout.setVisibility(View.VISIBLE);
                videoPaths[2] = "";
                if ("modify".equals(action)) {
                    removeVideoAt((answerLayout1.getVisibility() == View.VISIBLE ? 1 : 0)
                            + (answerLayout2.getVisibility() == View.VISIBLE ? 1 : 0));
                }
                break;
            // Clears the path and the course's cover id, so neither refill nor publishing brings
            // the old cover back.
            case R.id.micro_course_del_cover_iv:
                coverLayout.setVisibility(View.GONE);
                recycleImageViewBitmap(coverImage);
                addCoverLayout.setVisibility(View.VISIBLE);
                coverPath = "";
                if (courseInfo != null) {
                    courseInfo.coverId = "";
                }
                break;
            case R.id.micro_course_del_topic_01_iv:
                topicLayout1.setVisibility(View.GONE);
                recycleImageViewBitmap(topicImage1View);
                addTopicLayout.setVisibility(View.VISIBLE);
                // This deletes whatever file the slot points at. In modify mode that can be a
                // cache file restored by fillFromCourse. A topic picture that never downloaded
                // left the slot without a path, and nothing is deleted.
                if (!TextUtils.isEmpty(topicImagePaths[0])) {
                    File file = new File(topicImagePaths[0]);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                topicImagePaths[0] = "";
                // Lowered so initData's three-topic test stays in step. The matching question id
                // is removed only in modify mode.
                topicCount--;
                if ("modify".equals(action)) {
                    removeQuestionAt(0);
                }
                break;
            case R.id.micro_course_del_topic_02_iv:
                topicLayout2.setVisibility(View.GONE);
                recycleImageViewBitmap(topicImage2View);
                addTopicLayout.setVisibility(View.VISIBLE);
                // An empty slot path gives a File that does not exist, so nothing is deleted then.
                File file2 = new File(topicImagePaths[1]);
                if (file2.exists()) {
                    file2.delete();
                }
                topicImagePaths[1] = "";
                topicCount--;
                // As with videos, a slot's question id is at its place among the slots still shown.
                if ("modify".equals(action)) {
                    removeQuestionAt(topicLayout1.getVisibility() == View.VISIBLE ? 1 : 0);
                }
                break;
            case R.id.micro_course_del_topic_03_iv:
                topicLayout3.setVisibility(View.GONE);
                recycleImageViewBitmap(topicImage3View);
                addTopicLayout.setVisibility(View.VISIBLE);
                File file3 = new File(topicImagePaths[2]);
                if (file3.exists()) {
                    file3.delete();
                }
                topicImagePaths[2] = "";
                topicCount--;
                if ("modify".equals(action)) {
                    removeQuestionAt((topicLayout1.getVisibility() == View.VISIBLE ? 1 : 0)
                            + (topicLayout2.getVisibility() == View.VISIBLE ? 1 : 0));
                }
                break;
            // Modify mode goes straight to the preview without validation. Draft and create modes
            // validate first and also pass the student, the topic and the video slots. Only plain
            // create forwards the isFromSimilarityActivity flag. All of them use request code 2.
            case R.id.micro_course_public_tv:
                AppLogger.debug(
                        "MCA-micro_course_public_tv-mAction=" + action + ",mMicroCourseInfo="
                                + courseInfo);
                if ("modify".equals(action)) {
                    intent = new Intent(MicroCourseActivity.this,
                            MicroCourseDetailActivity.class);
                    Bundle bundleMicroCourse = new Bundle();
                    bundleMicroCourse.putSerializable("course_info", courseInfo);
                    intent.putExtras(bundleMicroCourse);
                    intent.putExtra("topic_image_paths", topicImagePaths);
                    intent.putExtra("course_cover_path", coverPath);
                    intent.putExtra("action", "modify_preview");
                    startActivityForResult(intent, 2);
                } else if ("create_draft".equals(action)) {
                    if (validateCourseInfo()) {
                        intent = new Intent(MicroCourseActivity.this,
                                MicroCourseDetailActivity.class);
                        Bundle bundleMicroCourse = new Bundle();
                        bundleMicroCourse.putSerializable("course_info", courseInfo);
                        intent.putExtras(bundleMicroCourse);
                        if (studentInfo != null) {
                            intent.putExtra("stuInfo", studentInfo);
                        }
                        if (topicInfo != null) {
                            // 从做题中创建微课
                            intent.putExtra("createTopic", topicInfo);
                        }
                        intent.putExtra("action", "create_draft");
                        intent.putExtra("topic_image_paths", topicImagePaths);
                        intent.putExtra("course_cover_path", coverPath);
                        intent.putExtra("course_video_paths", videoPaths);
                        startActivityForResult(intent, 2);
                    }

                } else {
                    if (validateCourseInfo()) {
                        intent = new Intent(MicroCourseActivity.this,
                                MicroCourseDetailActivity.class);
                        Bundle bundleMicroCourse = new Bundle();
                        bundleMicroCourse.putSerializable("course_info", courseInfo);
                        intent.putExtras(bundleMicroCourse);
                        if (studentInfo != null) {
                            intent.putExtra("stuInfo", studentInfo);
                        }
                        if (topicInfo != null) {
                            // 从做题中创建微课
                            intent.putExtra("createTopic", topicInfo);
                        }
                        intent.putExtra("topic_image_paths", topicImagePaths);
                        intent.putExtra("course_cover_path", coverPath);
                        intent.putExtra("course_video_paths", videoPaths);
                        if (getIntent() != null) {
                            intent.putExtra("isFromSimilarityActivity",
                                    getIntent().getBooleanExtra("isFromSimilarityActivity",
                                            false));
                        }
                        startActivityForResult(intent, 2);
                    }

                }
                break;
            case R.id.micro_course_topic_01_iv:
                previewImage(topicImagePaths[0]);
                break;
            case R.id.micro_course_topic_02_iv:
                previewImage(topicImagePaths[1]);
                break;
            case R.id.micro_course_topic_03_iv:
                previewImage(topicImagePaths[2]);
                break;
            case R.id.rl_right_bottom_menu:
                hideRightMenu();
                break;
            // Request code 3 brings the chosen subject back to onActivityResult.
            case R.id.subject_layout:
                Intent picIntent = new Intent(this, SelectSubjectActivity.class);
                startActivityForResult(picIntent,
                        3);
                break;
            case R.id.tv_cancel_right_bottom_menu:
                hideRightMenu();
                break;
            // For a cover, PictureCropActivity captures and crops into temp<N>.jpg. For a topic,
            // the system camera writes its full photo there. A security failure or any other start
            // failure shows the camera-permission toast.
            case R.id.tv_right_view01:// 设备相机
                if ("add_cover".equals(pickTarget)) {
                    intent = new Intent(this, PictureCropActivity.class);
                    intent.putExtra("isCapture", true);
                    intent.putExtra("cropedName", "temp" + photoIndex + ".jpg");
                    startActivityForResult(intent, CAPTURE_REQUEST_CODE);
                } else {
                    try {
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(Event.IMG_TEMP_PATH,
                                        "temp" + photoIndex + ".jpg")));
                        startActivityForResult(intent, CAPTURE_REQUEST_CODE);
                    } catch (SecurityException securityException) {
                        Toast.makeText(this,
                                "您拒绝了错题宝使用您设备的相机权限，请在设置-应用管理-错题宝的权限管理里打开相机权限!", Toast.LENGTH_SHORT)
                                .show();
                        securityException.printStackTrace();
                    } catch (Exception e) {
                        Toast.makeText(this,
                                "您拒绝了错题宝使用您设备的相机权限，请在设置-应用管理-错题宝的权限管理里打开相机权限!", Toast.LENGTH_SHORT)
                                .show();
                        e.printStackTrace();
                    }
                }
                break;
            // For a cover, PictureCropActivity picks and crops into temp_croped<N>.jpg. For a
            // topic, the album picker returns a URI that onActivityResult sends on to ProMosaic.
            case R.id.tv_right_view02:// 选择图片
                if ("add_cover".equals(pickTarget)) {
                    intent = new Intent(this, PictureCropActivity.class);
                    intent.putExtra("isCapture", false);
                    intent.putExtra("cropedName", "temp_croped" + photoIndex
                            + ".jpg");
                    startActivityForResult(intent, SELECT_PIC_REQUEST_CODE);
                } else {
                    intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, SELECT_PIC_REQUEST_CODE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Field initializers run when the object is built, before onCreate calls initData, so the
     * listener exists when initData uses it.
     */
    private ImageLoadListener imageLoadListener = new ImageLoadListener();

    /**
     * The category fetch starts before the views are bound, and its failures reach the handler as
     * message 5. initViews must come before initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_course);
        new Thread(new FetchCategoryTask(this)).start();
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Closes the bottom menu when the screen is no longer visible, so it is not left open on
     * return.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hideBottomMenu();
    }

    @Override
    public void onTrimMemory(int level) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        super.onTrimMemory(level);
    }
}
