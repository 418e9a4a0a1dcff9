/*
 * Shows a list of topics for a teacher or another user type, fetched by a WillTeachRequest whose
 * target user, mode and status come from the logged-in user and the fragment arguments.
 * onCreateView builds the list, the swipe layout and the adapter, then sends the request;
 * onRequestFinished stores the fetched topics and posts a message to WillTeachHandler.
 * loadNextPage moves fetched topics into displayedTopics ten at a time through pageOffset, driven
 * by onLoadMore2. TopicAdapter draws each row with an avatar, up to three images and, in select
 * mode, a checkbox. It also tracks selected positions, which getSelectedIds joins into a
 * comma-separated list.
 */
package com.zennoza.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.TopicDetailActivity;
import com.zennoza.teacher.activity.WillTeachActivity;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.WillTeachRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.zennoza.teacher.view.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WillTeachFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener, XListView.XListViewListener {

    private View rootView;
    /**
     * Host activity set in onAttach; onCreateView uses it for the network check, the no-network
     * text and its loadingDialog.
     */
    WillTeachActivity activity;
    View emptyView;
    ListView listView;
    public TopicAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Latest batch from a successful WillTeachRequest; each success replaces it whole, and it is
     * null before the first one.
     */
    List<CreateTopicInfo> fetchedTopics;
    /**
     * Topics moved out of fetchedTopics by loadNextPage, in fetch order.
     */
    List<CreateTopicInfo> displayedTopics = new ArrayList<CreateTopicInfo>();
    /**
     * Index of the next entry of fetchedTopics to move; in this class it only grows, so a newer
     * fetchedTopics list is read from wherever the offset already stands.
     */
    int pageOffset = 0;

    private UserInfo user;
    /**
     * Avatar image options; the TopicAdapter constructor assigns them, so they stay null until an
     * adapter is built.
     */
    private DisplayImageOptions options;

    private ClassInfo mClassInfo;
    private String mCategory;

    /**
     * Select mode flag read by getView and onItemClick; change it through setSelectMode so the
     * selection is cleared and the list redrawn.
     */
    boolean mSelect;
    /**
     * 0 when the category argument is no_teach, otherwise 1; it is sent with the request and, for
     * teachers, decides whether a row's more button shows.
     */
    private int status;

    /**
     * Receives the message codes posted by onRequestFinished.
     */
    private Handler handler = new WillTeachHandler(this);

    // Moves up to 10 more fetched topics into the displayed list
    final void loadNextPage() {
        // A null list counts as size 0, so nothing is added before the first successful fetch.
        int size = fetchedTopics != null ? fetchedTopics.size() : 0;
        for (int i = 0; i < 10; i++) {
            // The loop always runs ten times but adds only while pageOffset is a valid index. With
            // 25 fetched topics and pageOffset at 20, five are added and pageOffset ends at 25;
            // later calls add nothing.
            if (pageOffset <= size - 1) {
                displayedTopics.add(fetchedTopics.get(pageOffset++));
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to WillTeachActivity, whose loadingDialog is used below;
        // any other host throws ClassCastException here.
        this.activity = (WillTeachActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout parameters are not resolved
        // against container.
        rootView = inflater.inflate(R.layout.frg_waiting_lecture, null);

        listView = (ListView) rootView.findViewById(R.id.listview);
        // The adapter starts with no topics; getCount returns 0 until setTopics gives it a list.
        adapter = new TopicAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        emptyView = rootView.findViewById(R.id.empty_view_layout);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipe_container);
        // Pull-to-refresh gets no listener; more items come only through the load listener below,
        // in PULL_FROM_END mode.
        swipeRefreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener)(null));
        swipeRefreshLayout.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.app_color, R.color.holo_orange_light);
        swipeRefreshLayout.setOnLoadListener(this);
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
        swipeRefreshLayout.setLoadWithoutScrollable(false);

        user = getUserInfo();

        // category picks status. class_info, when present, makes a teacher's request target the
        // class creator and that class's subject.
        Bundle args = getArguments();
        if (args != null) {
            mCategory = args.getString("category");
            mClassInfo = (ClassInfo) args
                    .getSerializable("class_info");
        }

        // Without a network only a toast is shown; no request is sent and the loading dialog stays
        // closed.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showToast(activity.getString(R.string.no_network));
        } else {
            // With no user, no request is sent and the list stays empty.
            if (user != null) {
                // The dialog is opened only if it exists and is not already showing.
                if (activity.loadingDialog != null
                        && !activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.show();
                }
                // A teacher without a class is served by a request on their own userId in mode 1.
                // With a class, the request targets mClassInfo.createUserId in mode 0 together
                // with the class id and subject name.
                if ("teacher".equals(user.userType)) {
                    AppLogger.debug("----WillTeachFragment-----教师端-------mClassInfo="
                            + mClassInfo);
                    if ("no_teach".equals(mCategory)) {
                        status = 0;
                    } else {
                        status = 1;
                    }
                    if (mClassInfo != null) {
                        WillTeachRequest request = new WillTeachRequest(
                                mClassInfo.createUserId, status, 0);
                        request.setClassAndSubject(mClassInfo.classId,
                                mClassInfo.subjectName);
                        request.setMode(0);
                        sendRequest(request);
                    } else {
                        WillTeachRequest request = new WillTeachRequest(
                                user.userId, status, 0);
                        request.setMode(1);
                        sendRequest(request);
                    }
                } else {
                    // Any other user type always takes the class path, reading mClassInfo without
                    // a null check, so class_info must be in the arguments.
                    AppLogger.debug("----WillTeachFragment-----校长端-------mClassInfo="
                            + mClassInfo);
                    if ("no_teach".equals(mCategory)) {
                        status = 0;
                    } else {
                        status = 1;
                    }
                    WillTeachRequest request = new WillTeachRequest(
                            mClassInfo.createUserId, status, 0);
                    request.setMode(0);
                    request.setClassAndSubject(mClassInfo.classId,
                            mClassInfo.subjectName);
                    sendRequest(request);
                }
            }
        }

        return rootView;
    }

    @Override
    public final void onRequestFinished(int what, ProtocolRequest request) {
        switch (what) {
        case Event.EVENT_GET_WILL_TEACH_SUCCESS:
            if (request instanceof WillTeachRequest) {
                fetchedTopics = ((WillTeachRequest) request).getTopics();
            }
            handler.sendEmptyMessage(4097);
            break;
        case Event.EVENT_GET_WILL_TEACH_FAILED:
            handler.sendEmptyMessage(4098);
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In select mode a tap only toggles that row's selection and opens nothing.
        if (mSelect) {
            adapter.toggleSelection(position);
        } else {
            // The row view carries its topic under tag_second, which getView sets on every bind.
            CreateTopicInfo topicItem = (CreateTopicInfo) view
                    .getTag(R.id.tag_second);
            StudentInfo studentInfo = new StudentInfo();
            studentInfo.pupilId = topicItem.getPupilId();
            studentInfo.pupilUserName = topicItem.getPupilUsername();
            studentInfo.realName = topicItem.getPupilName();
            studentInfo.pupilHeaderPic = topicItem.getPupilHeaderPic();
            if (topicItem != null) {
                // Opens the detail screen with the topic id as a string and the asker's details
                // copied into a StudentInfo.
                Intent intent = new Intent(getActivity(),
                        TopicDetailActivity.class);
                intent.putExtra("topicId",
                        String.valueOf(topicItem.getId()));
                intent.putExtra("stuInfo", studentInfo);
                startActivity(intent);
            }
        }
    }

    /**
     * Left empty; onCreateView sets no refresh listener.
     */
    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
        // Paging is deferred to a WillTeachRefreshTask run through the handler.
        handler.post(new WillTeachRefreshTask(this));
    }

    @Override
    public final void onLoadMore2() {
        // Runs on the caller's thread: the loading indicator is set and cleared around a single
        // loadNextPage call and a redraw.
        swipeRefreshLayout.setLoading(true);
        loadNextPage();
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setLoading(false);
    }

    /**
     * List adapter for topic rows. It keeps its own topics reference, set through setTopics, and a
     * list of selected row indices that refer to positions in the current topics list.
     */
    public final class TopicAdapter extends BaseAdapter {

        /**
         * Explicit link to the enclosing fragment; getView also reads the fragment's user, status
         * and mSelect directly.
         */
        final WillTeachFragment fragment = WillTeachFragment.this;
        private LayoutInflater inflater;
        private Context context;
        private List<CreateTopicInfo> topics;

        /**
         * Selected row indices in tap order; toggleSelection keeps duplicates out.
         */
        private List<Integer> selectedPositions;
        /**
         * Formats createTime in the default time zone as month/day and 24-hour time, for example
         * 3/7 14:05.
         */
        @SuppressLint("SimpleDateFormat")
        private SimpleDateFormat dateFormat = new SimpleDateFormat(
                "M/d HH:mm");
        /**
         * One listener shared by every topic image; it resizes each image view as its bitmap
         * arrives.
         */
        private ImageSizeListener imageListener = new ImageSizeListener();
        private DisplayImageOptions topicImageOptions;

        /**
         * Also assigns the fragment's options field, so avatar options exist only once an adapter
         * is built. Both option sets cache in memory and on disk and use the same loading and
         * failure drawables; topic images also use SimpleBitmapDisplayer.
         */
        public TopicAdapter(Context context) {
            super();
            // 通用图片
            options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.topic_load_fail)
                    .showImageOnLoading(R.drawable.topic_loading).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                    .build();
            // 错题本图片
            topicImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.topic_load_fail)
                    .showImageOnLoading(R.drawable.topic_loading).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                    .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                    .build();
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            selectedPositions = new ArrayList<Integer>();
        }

        public final List<CreateTopicInfo> getTopics() {
            return topics;
        }

        /**
         * Stores the given list reference and redraws; selected positions are kept, so after a new
         * list they may point at different topics.
         */
        public final void setTopics(List<CreateTopicInfo> topics) {
            this.topics = topics;
            notifyDataSetChanged();
        }

        /**
         * Joins the ids of selected topics with commas in tap order and drops the trailing comma.
         * Selecting rows 2 then 0, with ids 15 and 7, gives 15,7; no selection gives an empty
         * result.
         */
        public final String getSelectedIdsString() {
            StringBuilder selectIds = new StringBuilder();
            for (int idx : selectedPositions) {
                selectIds.append(topics.get(idx).getId()).append(",");
            }
            String ids = selectIds.toString();
            if (ids.endsWith(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }
            AppLogger.debug("--------ids = " + ids);
            return ids;
        }

        /**
         * Does not redraw; setSelectMode calls notifyDataSetChanged right after it.
         */
        public final void clearSelection() {
            if (!selectedPositions.isEmpty()) {
                selectedPositions.clear();
            }
        }

        public final void toggleSelection(int pos) {
            // The Integer cast below selects List.remove(Object), which removes the value pos;
            // remove(int) would remove by index instead.
            if (!selectedPositions.contains(pos)) {
                selectedPositions.add(pos);
            } else {
                selectedPositions.remove((Integer) pos);
            }
            notifyDataSetChanged();
        }

        public final int getCount() {
            return topics == null ? 0 : topics.size();
        }

        public final Object getItem(int position) {
            return topics.get(position);
        }

        /**
         * The id is the row position, not the topic id.
         */
        public final long getItemId(int position) {
            return position;
        }

        public final View getView(int position, View convertView,
                ViewGroup parent) {
            ViewHolder holder;
            // Needs topics to be set; while it is null getCount is 0, so the list never asks for a
            // view.
            CreateTopicInfo createTopicInfo = topics.get(position);
            // Recycled rows keep their holder under tag_first; a new row looks up each child view
            // once and stores the holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_topic_common,
                        null);
                holder.selectBox = (CheckBox) convertView
                        .findViewById(R.id.cb_select);
                holder.headerImage = (CircleImageView) convertView
                        .findViewById(R.id.item_topic_common_header_iv);
                holder.publishButton = (TextView) convertView
                        .findViewById(R.id.item_topic_common_publish);
                holder.moreButton = (TextView) convertView
                        .findViewById(R.id.item_topic_common_more);
                holder.timeText = (TextView) convertView
                        .findViewById(R.id.item_topic_common_time);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.item_topic_common_name_tv);
                holder.knowledgeText = (TextView) convertView
                        .findViewById(R.id.item_topic_common_knowledge_tv);
                holder.topicImage = (ImageView) convertView
                        .findViewById(R.id.topic_view);
                holder.topicImage1 = (ImageView) convertView
                        .findViewById(R.id.topic_view1);
                holder.topicImage2 = (ImageView) convertView
                        .findViewById(R.id.topic_view2);
                holder.dividerOne = convertView
                        .findViewById(R.id.item_topic_common_divide_line_one);
                holder.dividerTwo = convertView
                        .findViewById(R.id.item_topic_common_divide_line_two);
                holder.statusText = (TextView) convertView
                        .findViewById(R.id.item_topic_common_topic_status);
                convertView.setTag(R.id.tag_first, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.tag_first);
            }

            // 显示/隐藏 多选框
            if (mSelect) {
                // The checked state is set on every bind because a recycled view keeps the
                // previous row's state.
                holder.selectBox.setVisibility(View.VISIBLE);
                if (selectedPositions.contains(position)) {
                    holder.selectBox.setChecked(true);
                } else {
                    holder.selectBox.setChecked(false);
                }
            } else {
                holder.selectBox.setVisibility(View.GONE);
            }

            // Teachers always see publish, and see more only when status is 0. Other user types
            // get INVISIBLE, which keeps the buttons' space in the row layout.
            if (user != null) {
                if ("teacher".equals(user.userType)) {
                    holder.publishButton.setVisibility(View.VISIBLE);
                    if (status == 0) {
                        holder.moreButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.moreButton.setVisibility(View.GONE);
                    }
                } else {
                    holder.publishButton.setVisibility(View.INVISIBLE);
                    holder.moreButton.setVisibility(View.INVISIBLE);
                }
            }

            // 创建时间
            String createTime = dateFormat.format(new Date(createTopicInfo
                    .getCreateTime()));
            // new Date reads getCreateTime as epoch milliseconds.
            holder.timeText.setText(createTime);

            // 提问人姓名
            String username = createTopicInfo.getPupilName();
            // The shown name falls back from the pupil's real name to the username, then to --.
            if (TextUtils.isEmpty(username)) {
                username = createTopicInfo.getPupilUsername();
            }
            if (TextUtils.isEmpty(username)) {
                username = "--";
            }
            holder.nameText.setText(username);

            // 知识点
            String knowledgePoint = createTopicInfo.getKnowledgePoint();
            // An empty knowledge point shows a fixed placeholder text.
            if (TextUtils.isEmpty(knowledgePoint)) {
                knowledgePoint = "未指定知识点";
            }
            holder.knowledgeText.setText(knowledgePoint);

            // 头像
            if (!TextUtils.isEmpty(createTopicInfo.getPupilHeaderPic())) {
                // Avatar and topic image URLs are all COVER_DOWNLOAD_ADDRESS joined with
                // FileUtils.getFileName of the stored value.
                String url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
                        + FileUtils.getFileName(createTopicInfo.getPupilHeaderPic());
                ImageLoader.getInstance().displayImage(url, holder.headerImage, options);
            } else {
                holder.headerImage.setImageResource(R.drawable.studentself);
            }

            // 图片
            holder.topicImage.setVisibility(View.GONE);
            // Everything is hidden first because a recycled row may still show images from its
            // previous topic; only the cases below turn views back on.
            holder.topicImage1.setVisibility(View.GONE);
            holder.topicImage2.setVisibility(View.GONE);
            holder.dividerOne.setVisibility(View.GONE);
            holder.dividerTwo.setVisibility(View.GONE);
            if (createTopicInfo != null
                    && !TextUtils.isEmpty(createTopicInfo.getTopicUrl())) {
                // A comma-separated topicUrl holds several images. Two parts show two images and
                // the first divider, and three show all images and both dividers. Any other count,
                // such as four parts from a,b,c,d, leaves every image hidden; a value with a
                // trailing comma also shows nothing, because String.split drops trailing empty
                // strings and leaves one part.
                if (createTopicInfo.getTopicUrl().contains(",")) {
                    String[] topic = createTopicInfo.getTopicUrl().split(",");
                    if (topic.length == 2) {
                        // 第1张图片
                        String url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
                                + FileUtils.getFileName(topic[0]);
                        ImageLoader
                                .getInstance()
                                .displayImage(url, holder.topicImage, topicImageOptions,
                                        imageListener);
                        holder.topicImage.setVisibility(View.VISIBLE);
                        // 第2张图片
                        String url1 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
                                + FileUtils.getFileName(topic[1]);
                        ImageLoader
                                .getInstance()
                                .displayImage(url1, holder.topicImage1,
                                        topicImageOptions, imageListener);
                        holder.topicImage1.setVisibility(View.VISIBLE);
                        holder.topicImage2.setVisibility(View.GONE);
                        holder.dividerOne.setVisibility(View.VISIBLE);
                        holder.dividerTwo.setVisibility(View.GONE);
                    } else if (topic.length == 3) {
                        // 第1张图片
                        String url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
                                + FileUtils.getFileName(topic[0]);
                        ImageLoader
                                .getInstance()
                                .displayImage(url, holder.topicImage, topicImageOptions,
                                        imageListener);
                        holder.topicImage.setVisibility(View.VISIBLE);
                        // 第2张图片
                        String url1 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
                                + FileUtils.getFileName(topic[1]);
                        ImageLoader
                                .getInstance()
                                .displayImage(url1, holder.topicImage1,
                                        topicImageOptions, imageListener);
                        holder.topicImage1.setVisibility(View.VISIBLE);
                        // 第3张图片
                        String url2 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
                                + FileUtils.getFileName(topic[2]);
                        ImageLoader
                                .getInstance()
                                .displayImage(url2, holder.topicImage2,
                                        topicImageOptions, imageListener);
                        holder.topicImage2.setVisibility(View.VISIBLE);
                        holder.dividerOne.setVisibility(View.VISIBLE);
                        holder.dividerTwo.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without a comma the whole value is one image path.
                    String url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
                            + FileUtils.getFileName(createTopicInfo.getTopicUrl());
                    ImageLoader.getInstance().displayImage(url, holder.topicImage, topicImageOptions,
                            imageListener);
                    holder.topicImage.setVisibility(View.VISIBLE);
                    holder.topicImage1.setVisibility(View.GONE);
                    holder.topicImage2.setVisibility(View.GONE);
                    holder.dividerOne.setVisibility(View.GONE);
                    holder.dividerTwo.setVisibility(View.GONE);
                }
            }

            // 发布
            holder.publishButton.setOnClickListener(new WillTeachFirstClickListener(this));
            holder.moreButton.setOnClickListener(new WillTeachSecondClickListener(this));
            holder.publishButton.setTag(R.id.tag_second, createTopicInfo);
            holder.moreButton.setTag(R.id.tag_second, createTopicInfo);
            // tag_second on the row view itself is what onItemClick reads.
            convertView.setTag(R.id.tag_first, holder);
            convertView.setTag(R.id.tag_second, createTopicInfo);
            return convertView;
        }

        private final class ViewHolder {
            CheckBox selectBox;
            CircleImageView headerImage;
            TextView publishButton;
            TextView moreButton;
            TextView timeText;
            TextView nameText;
            TextView knowledgeText;
            public TextView statusText;
            public ImageView topicImage;
            public ImageView topicImage1;
            public ImageView topicImage2;
            View dividerOne;
            View dividerTwo;
        }

        // Resizes a loaded topic image to the screen width, keeping its aspect ratio
        private final class ImageSizeListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
            @Override
            public final void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
                // A load that gives no bitmap leaves the view's size unchanged.
                if (bitmap == null) {
                    return;
                }
                ImageView imageView = (ImageView) view;
                if (imageView != null) {
                    ViewGroup.LayoutParams layoutParams = imageView
                            .getLayoutParams();
                    // Width is the screen width minus 31 density-scaled pixels, and height keeps
                    // the bitmap's proportions. On a 1080-pixel screen at density 3 the width is
                    // 987; a 600x400 bitmap gives a ratio of 1.645 and a height of 658.
                    int width = CommonUtils.screenWidth
                            - (int) (31 * CommonUtils.density);
                    float radio = (float) width / bitmap.getWidth();
                    layoutParams.width = width;
                    layoutParams.height = (int) (radio * bitmap.getHeight());
                    imageView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Acts only on a real change. Leaving select mode clears the selected positions; either way
     * the list redraws so the checkboxes appear or disappear.
     */
    public final void setSelectMode(boolean selectable) {
        if (mSelect != selectable) {
            mSelect = selectable;
            if (adapter != null) {
                if (!mSelect) {
                    adapter.clearSelection();
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns an empty string until onCreateView has built the adapter.
     */
    public final String getSelectedIds() {
        String ids = "";
        if (adapter != null) {
            ids = adapter.getSelectedIdsString();
        }
        return ids;
    }
}
