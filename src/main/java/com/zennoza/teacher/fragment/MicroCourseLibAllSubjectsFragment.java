/*
 * Shows one subject's micro-course library as a paged list with pull-to-refresh and load-more, and
 * lets the user tick courses when select mode is on. onActivityCreated reads the arguments packed
 * by newInstance, wires the list and the swipe layout, and, when a network is available, asks
 * requestCourses for page 1. onRefresh and onLoadMore2 call requestCourses again for page 1 or for
 * the next page. onRequestFinished appends each returned page to courses, moves pageIndex on after
 * a full page of 10 and passes the outcome to the handler. CourseAdapter draws each row and keeps
 * the ticked course ids, reporting each addition and removal to the callback given through
 * setSelectionCallback.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.MicroCourseLibAllSubjectsActivity;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.MicCourseQueryRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Serves as its own refresh and load-more listener, and as the item-click listener when select
 * mode is off.
 */
public class MicroCourseLibAllSubjectsFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    Activity activity;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 科目信息
     */
    private SubjectInfo subjectInfo;
    private UserInfo userInfo;
    CourseAdapter adapter;
    private View rootView;
    private ListView listView;
    private View emptyView;
    /**
     * Set true when a 1008 request finds no network and false when a 1008 request is sent; the
     * 1009 path leaves it alone.
     */
    private boolean networkUnavailable;
    /**
     * Page number sent with the next request; onRefresh resets it to 1 and each page of exactly 10
     * results raises it by one.
     */
    private int pageIndex = 1;
    /**
     * True once a page comes back with fewer than 10 results; onLoadMore2 then sends no request.
     */
    private boolean noMoreData;

    /**
     * 显示的什么类型的列表：1008，1009
     */
    private int addMicType = 1008;

    private int loadedCount = 0;
    private boolean selectMode = false;
    /**
     * Holds every page received since the last page-1 response; toggleSelection looks positions up
     * in this list.
     */
    List<MicroCourseInfo> courses = new ArrayList<MicroCourseInfo>();
    /**
     * The list the adapter is built over in onActivityCreated.
     */
    private List<MicroCourseInfo> courseBuffer = new ArrayList<MicroCourseInfo>();

    /**
     * Shared by every cover image, so each loaded picture is resized to the list width.
     */
    private ImageLoadingListener imageListener = new CoverImageLoadingListener();

    /**
     * Packs the subject and the list type into the arguments that onActivityCreated reads. Select
     * mode is always set to true here, so a fragment made this way installs itemClickListener
     * rather than its own onItemClick.
     */
    public static MicroCourseLibAllSubjectsFragment newInstance(SubjectInfo info, int type) {
        MicroCourseLibAllSubjectsFragment fragment = new MicroCourseLibAllSubjectsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_subject_info", info);
        bundle.putInt("key_add_mic_type", type);
        bundle.putBoolean("key_micro_course_is_select_model", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resizes an image view once its bitmap arrives. A null bitmap or a null view leaves the
     * layout untouched.
     */
    private static final class CoverImageLoadingListener extends SimpleImageLoadingListener {
        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // setting the size of imageView which is loadedImage after load complete
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                if (imageView != null) {
                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    // Width is the screen width less 31 density-independent units; for example,
                    // 1080 px at density 3 gives 1080 - 93 = 987 px.
                    lp.width = CommonUtils.screenWidth - (int) (31 * CommonUtils.density);
                    // setting the height of imageView after load complete
                    lp.height = (int) ((float) lp.width / loadedImage.getWidth() * loadedImage.getHeight());
                    imageView.setLayoutParams(lp);
                }
            }
        }

    }

    /**
     * Relies on onCreateView having already set rootView. displayOptions is built before the
     * adapter is attached, because getView passes it to every image load. A false select-mode
     * argument makes this fragment's own onItemClick the click handler.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Covers are cached in memory but not on disk, and EXIF orientation is applied when
        // decoding.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).build();
        adapter = new CourseAdapter(getActivity(), courseBuffer);
        listView = (ListView) rootView.findViewById(R.id.micro_course_listview);
        listView.setAdapter(adapter);
        emptyView = rootView.findViewById(R.id.empty_view);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light, R.color.app_color, R.color.holo_orange_light);
        swipeRefreshLayout.setOnLoadListener(this);
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        // requestCourses sets the mode back to BOTH before each request.
        swipeRefreshLayout.setLoadWithoutScrollable(true);

        Bundle arguments = getArguments();
        Serializable info = arguments.getSerializable("key_subject_info");
        // A missing type argument falls back to 1008.
        addMicType = arguments.getInt("key_add_mic_type", 1008);
        boolean isSelect = arguments.getBoolean("key_micro_course_is_select_model");
        // Only a SubjectInfo value is taken; any other value leaves the field as it was.
        if (info instanceof SubjectInfo)
            subjectInfo = (SubjectInfo) info;
        AppLogger.debug("MicroCourseLibAllSubjectsFragment--initData---subjectInfo=" + subjectInfo);
        userInfo = this.getUserInfo();
        if (isSelect) {// 可编辑
            selectMode = true;
            listView.setOnItemClickListener(itemClickListener);
        } else {// 不可编辑
            selectMode = false;
            listView.setOnItemClickListener(this);
        }
        // Without a network no first page is requested here, so nothing is fetched until a refresh
        // or a load-more.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            requestCourses(addMicType, pageIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_micro_course_all_subject, container, false);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the first visible row under key_listview_pos.
        outState.putInt("key_listview_pos", listView.getFirstVisiblePosition());
    }

    /**
     * Binds MicroCourseInfo rows and owns the selection state. selectedIds holds course ids for
     * quick membership checks, and selectedCourses holds the matching objects; setItems and
     * toggleSelection keep the two lists in step.
     */
    public final class CourseAdapter extends BaseAdapter {
        private List<MicroCourseInfo> items;
        private LayoutInflater inflater;
        /**
         * Formats creation times as month.day hour:minute.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd HH:mm", Locale.CHINA);
        private ArrayList<MicroCourseInfo> selectedCourses;
        private List<Integer> selectedIds;

        public CourseAdapter(Context context, List<MicroCourseInfo> infos) {
            items = infos;
            inflater = LayoutInflater.from(context);
            selectedIds = new ArrayList<Integer>();
            selectedCourses = new ArrayList<MicroCourseInfo>();
        }

        /**
         * Swaps the backing list, then merges in the selection the callback reports, skipping ids
         * already held so that repeated calls add no duplicates. It does not redraw the list
         * itself.
         */
        public final void setItems(List<MicroCourseInfo> infos) {
            this.items = infos;
            if (selectionCallback != null) {
                List<MicroCourseInfo> list = selectionCallback.getSelectedCourses();
                if (list != null) {
                    for (MicroCourseInfo info : list) {
                        AppLogger.debug("MicroCourseLibAllSubjectsFragment--setInfos--init--contains=" + selectedIds.contains(info.courseId) + ",info.title=" + info.title);
                        if (!selectedIds.contains(info.courseId)) {
                            selectedIds.add(info.courseId);
                            selectedCourses.add(info);
                        }
                    }
                }
            }
        }

        @Override
        public final int getCount() {
            // A null list counts as empty.
            return items != null ? items.size() : 0;
        }

        @Override
        public final Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Row ids are positions, not course ids.
            return position;
        }

        /**
         * On reuse, the row's holder is read back from its R.id.tag_first tag. Each branch below
         * sets visibility explicitly, so a recycled row never keeps another course's images,
         * rating, checkbox or sync label.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            MicroCourseInfo info = (MicroCourseInfo) getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_micro_course_list, parent, false);
                holder = new ViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select_mirco_course);
                holder.titleView = (TextView) convertView.findViewById(R.id.video_title);
                holder.createTimeView = (TextView) convertView.findViewById(R.id.create_time);
                holder.syncView = (TextView) convertView.findViewById(R.id.is_synchronized);
                holder.teacherNameView = (TextView) convertView.findViewById(R.id.teacher_name);
                holder.noScoreView = (TextView) convertView.findViewById(R.id.tv_show_no_score);
                holder.ratingLayout = (LinearLayout) convertView.findViewById(R.id.ll_ratingbar_layout);
                holder.subjectKnowledgeView = (TextView) convertView.findViewById(R.id.subject_name_and_knowledge);
                holder.ratingBar = (RatingBar) convertView.findViewById(R.id.item_score_bar);
                holder.firstImageView = (ImageView) convertView.findViewById(R.id.iv_video_image);
                holder.secondImageView = (ImageView) convertView.findViewById(R.id.iv_video_image1);
                holder.thirdImageView = (ImageView) convertView.findViewById(R.id.iv_video_image2);
                holder.describeView = (TextView) convertView.findViewById(R.id.item_tv_describe);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.tag_first);
            }
            // 图片信息
            if (!TextUtils.isEmpty(info.questionIds)) {
                // questionIds is a comma list of file ids, and each of the first three becomes a
                // download URL for one image view; ids beyond the third are ignored. For "12,34"
                // the first two views load and the third is hidden. String.split drops trailing
                // empty parts, so "12," counts as one id.
                String[] ids = info.questionIds.split(",");
                if (ids.length == 1) {
                    String url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + ids[0];
                    ImageLoader.getInstance().displayImage(url, holder.firstImageView, displayOptions, imageListener);
                    holder.firstImageView.setVisibility(View.VISIBLE);
                    holder.secondImageView.setVisibility(View.GONE);
                    holder.thirdImageView.setVisibility(View.GONE);
                } else if (ids.length == 2) {
                    String url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + ids[0];
                    ImageLoader.getInstance().displayImage(url, holder.firstImageView, displayOptions, imageListener);
                    holder.firstImageView.setVisibility(View.VISIBLE);

                    String url2 = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + ids[1];
                    ImageLoader.getInstance().displayImage(url2, holder.secondImageView, displayOptions, imageListener);
                    holder.secondImageView.setVisibility(View.VISIBLE);
                    holder.thirdImageView.setVisibility(View.GONE);
                } else if (ids.length >= 3) {
                    String url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + ids[0];
                    ImageLoader.getInstance().displayImage(url, holder.firstImageView, displayOptions, imageListener);
                    holder.firstImageView.setVisibility(View.VISIBLE);

                    String url2 = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + ids[1];
                    ImageLoader.getInstance().displayImage(url2, holder.secondImageView, displayOptions, imageListener);
                    holder.secondImageView.setVisibility(View.VISIBLE);

                    String url3 = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + ids[2];
                    ImageLoader.getInstance().displayImage(url3, holder.thirdImageView, displayOptions, imageListener);
                    holder.thirdImageView.setVisibility(View.VISIBLE);
                }
                // Images take the place of the description; with no ids the description text is
                // shown instead.
                holder.describeView.setVisibility(View.GONE);
            } else {
                holder.describeView.setText(info.description);
                holder.describeView.setVisibility(View.VISIBLE);
                holder.firstImageView.setVisibility(View.GONE);
                holder.secondImageView.setVisibility(View.GONE);
                holder.thirdImageView.setVisibility(View.GONE);
            }
            // Teacher names are always hidden in this list.
            holder.teacherNameView.setVisibility(View.GONE);
            holder.subjectKnowledgeView.setText(buildDisplayText(info));
            // The average is totalScore / numberOfVotes; for example, 9 over 2 votes gives 4.5.
            // Zero votes yields 0 without dividing.
            float average = info.numberOfVotes == 0 ? 0.0f : info.totalScore * 1.0f / info.numberOfVotes;// 直接作为平均分显示
            // An average of zero or below shows the no-score label in place of the rating bar.
            if (average <= 0) {
                holder.ratingLayout.setVisibility(View.GONE);
                holder.noScoreView.setVisibility(View.VISIBLE);
            } else {
                holder.ratingLayout.setVisibility(View.VISIBLE);
                holder.noScoreView.setVisibility(View.GONE);
                holder.ratingBar
                        .setRating(info.numberOfVotes == 0 ? 0.0f : info.totalScore * 1.0f / info.numberOfVotes);
            }
            // The checkbox shows only in select mode. Its tick comes from selectedIds, not from
            // whatever state the recycled view had.
            if (selectMode) holder.checkBox.setVisibility(View.VISIBLE);
            else holder.checkBox.setVisibility(View.GONE);
            if (selectedIds.contains(info.courseId)) holder.checkBox.setChecked(true);
            else holder.checkBox.setChecked(false);
            holder.titleView.setText(info.title);
            // createTime is taken as milliseconds since the epoch. Values of 0 or less clear the
            // time text.
            if (info.createTime > 0) {
                String time = dateFormat.format(new Date(info.createTime));
                holder.createTimeView.setText(time);
            } else {
                holder.createTimeView.setText("");
            }
            if (info.isSynchronized == 0) {// 显示未同步字样
                holder.syncView.setVisibility(View.VISIBLE);
            } else {
                holder.syncView.setVisibility(View.GONE);
            }

            // The plain tag carries the row's course, and the keyed tag keeps the holder, so both
            // can be read from the same view.
            convertView.setTag(info);
            convertView.setTag(R.id.tag_first, holder);

            return convertView;
        }

        /**
         * Cached child views of one row, stored under R.id.tag_first.
         */
        private final class ViewHolder {
            TextView subjectKnowledgeView;
            TextView titleView;
            TextView createTimeView;
            TextView teacherNameView;
            TextView syncView;
            TextView describeView;
            TextView noScoreView;
            CheckBox checkBox;
            RatingBar ratingBar;
            LinearLayout ratingLayout;
            ImageView firstImageView;
            ImageView secondImageView;
            ImageView thirdImageView;
        }

        /**
         * Builds "name subject / point / point", leaving out the name when it is empty. For
         * example, subject Math with knowledge points "a,b" and no name gives "Math / a / b".
         */
        private CharSequence buildDisplayText(MicroCourseInfo info) {
            StringBuilder strBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(info.username)) {
                strBuilder.append(info.username);
                strBuilder.append(" ");
            }
            strBuilder.append(info.subjectName);
            if (!TextUtils.isEmpty(info.knowledgePoint)) {
                String[] knowledges = info.knowledgePoint.split(",");
                for (String knowledge : knowledges) {
                    strBuilder.append(" / ").append(knowledge);
                }
            }
            return strBuilder.toString();
        }

        /**
         * Flips the tick for the course at position in the fragment's courses list. Removal drops
         * the id and every selectedCourses entry with that id, telling the callback once per
         * entry; addition records both and tells the callback once. notifyDataSetChanged then
         * redraws the checkboxes from selectedIds.
         */
        public final void toggleSelection(int position) {
            MicroCourseInfo info = courses.get(position);
            int courseId = info.courseId;
            if (selectedIds.contains(courseId)) {
                // Integer.valueOf makes this the remove(Object) overload, so the id value is
                // deleted rather than the element at index courseId.
                selectedIds.remove(Integer.valueOf(courseId));
                // An explicit iterator allows entries to be removed while walking the list.
                Iterator<MicroCourseInfo> iterator = selectedCourses.iterator();
                while (iterator.hasNext()) {
                    MicroCourseInfo next = iterator.next();
                    if (next.courseId == courseId) {
                        iterator.remove();
                        if (selectionCallback != null) selectionCallback.removeCourse(next);
                        AppLogger.debug("MicroCourseLibAllSubjectsFragment--setCheckBoxStatus--删除--courseId=" + next.courseId + ",info.title=" + next.title);
                    }
                }
            } else {
                selectedIds.add(courseId);
                selectedCourses.add(info);
                AppLogger.debug("MicroCourseLibAllSubjectsFragment--setCheckBoxStatus--添加--courseId=" + info.courseId + ",info.title=" + info.title);
                if (selectionCallback != null) selectionCallback.addCourse(info);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 1008 queries with kind 2 and the user's userId; 1009 queries with kind 1 and the schoolId.
     * Other types send nothing. Without a network, both stop the refresh and loading indicators;
     * 1008 also sets networkUnavailable, while 1009 shows a toast. Nothing happens before
     * onActivityCreated has set activity.
     */
    private void requestCourses(int type, int pageIndex) {
        if (activity != null) {
            swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
            MicCourseQueryRequest request = null;
            // Any other type leaves the switch with no request and no change to the indicators.
            switch (type) {
                case 1008:
                    // 系统微课信息
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        networkUnavailable = false;
                        // Only the subject name is taken from subjectInfo for the query.
                        request = new MicCourseQueryRequest(2, String.valueOf(userInfo.userId), null, subjectInfo.subjectName,
                                null);
                        request.setPageNum(pageIndex);
                        sendRequest(request);
                    } else {
                        networkUnavailable = true;
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setLoading(false);
                    }
                    break;
                case 1009:
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        showToast(activity.getString(R.string.no_network));
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setLoading(false);
                        return;
                    }
                    request = new MicCourseQueryRequest(1, String.valueOf(userInfo.schoolId), null, subjectInfo.subjectName, null);
                    request.setPageNum(pageIndex);
                    sendRequest(request);
                    break;
            }
        }
    }

    @Override
    public final void onRefresh() {
        // Going back to page 1 makes the next success clear courses before adding, so a refresh
        // replaces the list instead of appending to it.
        pageIndex = 1;
        noMoreData = false;
        requestCourses(addMicType, pageIndex);
    }

    /**
     * Responses are matched by action, not by request, so the current pageIndex decides whether
     * the old list is cleared first. A page of exactly 10 means more may follow: 10 results on
     * page 1 move pageIndex to 2, while 7 results set noMoreData. The handler receives the success
     * message and then the failure message.
     */
    @Override
    public final void onRequestFinished(int action, ProtocolRequest request) {
        super.onRequestFinished(action, request);
        switch (action) {
            case Event.EVENT_GET_MIC_BY_CONDITION_SUCCESS: {
                MicCourseQueryRequest r = (MicCourseQueryRequest) request;
                if (pageIndex == 1) {
                    noMoreData = false;
                    if (courses != null && courses.size() > 0) courses.clear();
                }
                List<MicroCourseInfo> infos = r.getCourses();
                int courseSize = 0;
                if (infos != null && infos.size() > 0) {
                    courseSize = infos.size();
                    courses.addAll(infos);
                }
                // 是否可以加载
                if (courseSize == 10) {
                    // Only a full page advances the page number; a short or empty page ends
                    // paging.
                    pageIndex++;
                    noMoreData = false;
                } else {
                    noMoreData = true;
                }
                handler.sendEmptyMessage(Event.EVENT_GET_MIC_BY_CONDITION_SUCCESS);
            }
                // falls through
            case Event.EVENT_GET_MIC_BY_CONDITION_FAILD:
                handler.sendEmptyMessage(Event.EVENT_GET_MIC_BY_CONDITION_FAILD);
                break;
        }
    }

    /**
     * Built in onActivityCreated and used by the adapter for every cover load.
     */
    private DisplayImageOptions displayOptions;

    /**
     * Installed only when select mode is off, and it takes no action.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Optional receiver of selection changes. Every use is null-checked, so the adapter also works
     * without one.
     */
    private MicroCourseLibAllSubjectsActivity.MicroCourseSelector selectionCallback;

    public final void setSelectionCallback(MicroCourseLibAllSubjectsActivity.MicroCourseSelector callback) {
        selectionCallback = callback;
    }

    /**
     * Click listener installed when select mode is on.
     */
    private AdapterView.OnItemClickListener itemClickListener = new SubjectItemClickListener(this);

    /**
     * Receives the request outcome messages and runs the delayed task posted by onLoadMore2.
     */
    private Handler handler = new LibAllSubjectsHandler(this);

    /**
     * Shows the loading indicator first. When noMoreData is set, no request is sent and a task is
     * posted after 300 ms; otherwise pageIndex, already advanced by the last full page, is
     * requested.
     */
    @Override
    public final void onLoadMore2() {
        swipeRefreshLayout.setLoading(true);
        if (noMoreData) {
            handler.postDelayed(new NoDataToastRunnable(this), 300);
        } else {
            requestCourses(addMicType, pageIndex);
        }
    }

}
