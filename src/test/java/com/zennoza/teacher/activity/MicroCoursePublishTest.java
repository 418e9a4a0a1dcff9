package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.type;
import static com.zennoza.teacher.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.TestServer;
import com.zennoza.teacher.common.Event;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** G2: a micro-course composed with two videos, a cover and a topic picture is published: its videos go to the video cloud, the course and its pictures to the server. */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MicroCoursePublishTest {

    /** A short video made with the machine's ffmpeg: what the gallery would hand over. */
    public static File video(String name, String colour) throws Exception {
        return video(name, colour, 1);
    }

    public static File video(String name, String colour, int seconds) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Process p = new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=" + colour + ":s=64x64:d=" + seconds,
                file.getPath()).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        return file;
    }

    /** The device is on Wi-Fi (the app uploads videos there without asking). */
    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The compose screen as the micro-course tab's create button opens it. */
    public static MicroCourseActivity compose() {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        MainActivity main = Screens.start(MainActivity.class);
        tap(main, R.id.rb_tab_micro_course);
        tap(main.tabFragments[2].getView().findViewById(R.id.micro_course_empty_top_create));
        return follow(main, MicroCourseActivity.class);
    }

    /** Fills the compose screen: subject from its picker, stage, name, description and the videos from the gallery. */
    public static void fill(MicroCourseActivity compose, String title, File... videos) {
        tap(compose, R.id.subject_layout);
        Flows.pickSubject(compose, "数学");
        ((RadioGroup) compose.findViewById(R.id.rb_select_stage)).check(R.id.rb_primary_school);
        type(compose, R.id.micro_course_input_name, title);
        type(compose, R.id.micro_course_decription_info, "两段视频讲解");
        for (File video : videos) {
            tap(compose, R.id.micro_course_add_willteach_tv);
            assertTrue("the add menu shows", compose.findViewById(R.id.bottom_select_menu_micro_cource_tv).isShown());
            tap(compose, R.id.bottom_select_menu_micro_cource_tv);
            Intent pick = shadowOf(compose).getNextStartedActivityForResult().intent;
            shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        }
    }

    /** The teacher's published courses as the server lists them. */
    static JSONArray published() throws Exception {
        return JSONObject.parseObject(SignedIn.stub("/LoginServer/px.json", "dataType", "course_find_by_teacher",
                "teacher_id", "11", "is_draft", "0", "_pageSize", "100")).getJSONArray("data");
    }

    public static JSONObject course(String title) throws Exception {
        for (Object c : published()) {
            if (title.equals(((JSONObject) c).getString("title"))) {
                return (JSONObject) c;
            }
        }
        return null;
    }

    /**
     * From the micro-course tab: a course with two videos composed, published from its preview,
     * and the uploads run until the server holds it. Its title.
     */
    public static String publish() throws Exception {
        return publish(false);
    }

    /** The same, with a cover and a topic picture added on the compose screen when pictures. */
    static String publish(boolean pictures) throws Exception {
        String title = save(pictures);
        waitFor("the course is on the server", () -> {
            Screens.runStartedServices();
            try {
                return course(title) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return title;
    }

    /** The course composed and saved from its preview; its uploads are queued. Its title. */
    public static String save() throws Exception {
        return save(false);
    }

    static String save(boolean pictures) throws Exception {
        onWifi();
        MicroCourseActivity compose = compose();
        tap(compose, R.id.micro_course_public_tv);
        assertEquals("学科不能为空", ShadowToast.getTextOfLatestToast());

        String title = "分数的加法 " + System.nanoTime();
        fill(compose, title, video("a.mp4", "blue"), video("b.mp4", "red"));
        if (pictures) {
            addCover(compose);
            addTopicPicture(compose);
        }
        tap(compose, R.id.micro_course_public_tv);
        MicroCourseDetailActivity preview = follow(compose, MicroCourseDetailActivity.class);
        assertTrue(Screens.texts(preview).contains(title));
        assertTrue(Screens.texts(preview).contains("视频2"));
        tap(preview, R.id.micro_course_save);
        waitFor("the preview closes", preview::isFinishing);
        return title;
    }

    /** The cover: 添加封面, 从相册选择, and the picture as the crop screen leaves it. */
    static void addCover(MicroCourseActivity compose) throws Exception {
        tap(compose, R.id.micro_course_add_cover_click_rl);
        assertTrue("the picture menu shows", compose.findViewById(R.id.tv_right_view02).isShown());
        tap(compose, R.id.tv_right_view02);
        Flows.crop(compose, Color.BLUE);
        assertTrue("the cover shows", compose.findViewById(R.id.micro_course_add_cover_iv).isShown());
    }

    /** A topic picture: 添加题目, 从相册选择, the album's picture marked up on ProMosaic's screen. */
    static void addTopicPicture(MicroCourseActivity compose) throws Exception {
        tap(compose, R.id.micro_course_add_topic_rl);
        assertTrue("the picture menu shows", compose.findViewById(R.id.tv_right_view02).isShown());
        tap(compose, R.id.tv_right_view02);
        Intent album = Screens.opened(compose);
        File photo = Screens.picture(new File(Event.IMG_TEMP_PATH, "album_topic.jpg"), Color.YELLOW);
        shadowOf(compose).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Flows.markUp(compose);
        assertTrue("the topic picture shows", compose.findViewById(R.id.micro_course_topic_01_iv).isShown());
    }

    /** The colour in the middle of the picture the server keeps under this file id. */
    static int colour(String fileId) throws Exception {
        try (InputStream in = new URL(TestServer.start() + "/LoginServer/px/file/download.json?file_id=" + fileId).openStream()) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        }
    }

    @Test
    public void aCourseWithACoverATopicPictureAndTwoVideosIsPublished() throws Exception {
        JSONObject course = course(publish(true));
        assertEquals(2, course.getString("newVideoIds").split(",").length);
        assertEquals("小学", course.getString("stage"));
        int cover = colour(course.getString("coverId"));
        assertTrue(Integer.toHexString(cover), Color.blue(cover) > 200 && Color.red(cover) < 60);
        int topic = colour(course.getString("questionIds"));
        assertTrue(Integer.toHexString(topic), Color.red(topic) > 200 && Color.green(topic) > 200 && Color.blue(topic) < 60);
    }

    /** A price the teacher left as a lone decimal point is refused with a message; the screen stays. */
    @Test
    public void aPriceThatIsNoNumberIsRefused() throws Exception {
        MicroCourseActivity compose = compose();
        fill(compose, "分数的加法", video("a.mp4", "blue"));
        type(compose, R.id.course_price, ".");
        tap(compose, R.id.micro_course_public_tv);
        assertEquals("价格格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(compose.isFinishing());
    }

    /** A micro-course about a pupil's topic whose picture the server no longer has: the topic is taken off the course. */
    @Test
    public void aTopicWhosePictureDidNotLoadIsTakenOff() throws Exception {
        SignedIn.stub("/LoginServer/appServlet", "params", "{\"dataType\":\"teacherUploadTopic\",\"topicInfo\":{\"topicurl\":\"gone.jpg\","
                + "\"textanswer\":\"B\",\"knowledgepoint\":\"三角形的面积\",\"subjecttype\":\"math\",\"userid\":21,\"teacherId\":11,\"classId\":101}}");
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        MainActivity main = Screens.start(MainActivity.class);
        ListView menu = TopicListsTest.pupilMenu(main, "王小明");
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ViewNewTopicActivity fresh = follow(main, ViewNewTopicActivity.class);
        waitFor("the topic", () -> Screens.texts(fresh).contains("三角形的面积"));
        tap(Screens.child((RecyclerView) fresh.findViewById(R.id.recycleView), "三角形的面积"));
        TopicDetailActivity detail = follow(fresh, TopicDetailActivity.class);
        tap(detail, R.id.rb_send_micro_course);
        MicroCourseActivity compose = follow(detail, MicroCourseActivity.class);
        waitFor("the picture's download fails", () -> !(Boolean) ReflectionHelpers.getField(compose, "topicImageLoading"));
        tap(compose, R.id.micro_course_del_topic_01_iv);
        assertFalse(compose.findViewById(R.id.micro_course_topic_01_rl).isShown());
        assertTrue(compose.findViewById(R.id.micro_course_add_topic_rl).isShown());
    }
}
