/*
 * Runs a form for editing a school home page: name, address, phone, introduction, one cover (an
 * image or a video) and a grid of extra images. A SchoolHomePageInfo passed through start()
 * pre-fills the form, and buildPageInfo() turns the current fields back into a new
 * SchoolHomePageInfo for the preview screen. The cover and grid images arrive from other
 * activities through onActivityResult, where imageType decides whether a picked album image
 * becomes the cover or a grid entry. coverPath, videoPath, imageItems and tempPageInfo are the
 * shared state that the click handlers, result handlers and adapter callbacks all read and update.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.SchoolImageAdapter;
import com.zennoza.teacher.adapter.holder.SchoolImageItem;
import com.zennoza.teacher.common.BottomSelectItem;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.IBottomSelectItem;
import com.zennoza.teacher.common.SchoolHomePageInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.player.MediaPlayActivity;
import com.zennoza.teacher.view.BottomSelectDialog;
import com.vallavo.team.ui.TeamInfoGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateSchoolHomePageActivity extends BaseActivity implements SchoolImageAdapter.OnDeleteListener, SchoolImageAdapter.OnTextSelectListener, SchoolImageItem.Listener, com.vallavo.common.adapter.ViewHolderFactory {

    /**
     * Name of the file that the 3004 result handler looks for under Event.IMG_TEMP_PATH.
     */
    String fileName = "";

    /**
     * Set to Cover by the cover title and change taps and to Instructions by onDelete; the 3002
     * result handler reads it to decide whether a picked image replaces the cover or joins the
     * grid.
     */
    ImageType imageType;

    /**
     * The extra key "homePageInfo" must match the one read in onCreate; the info is read back with
     * getSerializableExtra, so it travels as a Serializable.
     */
    public static void start(Context context, SchoolHomePageInfo tempPageInfo){
        Intent intent = new Intent(context, CreateSchoolHomePageActivity.class);
        intent.putExtra("homePageInfo", tempPageInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_school_home_page);

        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.text_school_home_page);
        confirmButton = (TextView) findViewById(R.id.btn_common);
        confirmButton.setOnClickListener(this);
        confirmButton.setText(R.string.confirm);
        // The confirm button is wired to this listener but hidden, so only the preview view leads
        // onward.
        confirmButton.setVisibility(View.GONE);

        coverRightLayout = findViewById(R.id.school_cover_layout_right);
        coverTitleView = findViewById(R.id.school_cover_title);
        coverTitleView.setOnClickListener(this);
        View coverPreviewView = findViewById(R.id.tv_school_cover_preview);
        coverPreviewView.setOnClickListener(this);
        View coverChangeView = findViewById(R.id.tv_school_cover_change);
        coverChangeView.setOnClickListener(this);

        View nameLayout = findViewById(R.id.school_name_layout);
        View addressLayout = findViewById(R.id.school_address_layout);
        View phonenumberLayout = findViewById(R.id.school_phonenumber_layout);

        TextView nameTitleView = (TextView)nameLayout.findViewById(R.id.item_title);
        nameTitleView.setText(R.string.text_school_name_title);
        TextView addressTitleView = (TextView)addressLayout.findViewById(R.id.item_title);
        addressTitleView.setText(R.string.text_school_address_title);
        TextView phonenumberTitleView = (TextView)phonenumberLayout.findViewById(R.id.item_title);
        phonenumberTitleView.setText(R.string.text_school_phonenumber_title);

        nameInput = (EditText)nameLayout.findViewById(R.id.item_detail);
        addressInput = (EditText)addressLayout.findViewById(R.id.item_detail);
        phoneInput = (EditText)phonenumberLayout.findViewById(R.id.item_detail);

        introInput = (EditText)findViewById(R.id.school_intructions);

        nameInput.setHint(R.string.text_school_name_hint);
        addressInput.setHint(R.string.text_school_address_hint);
        phoneInput.setHint(R.string.text_school_phonenumber_hint);

        imageGridView = (TeamInfoGridView) findViewById(R.id.school_image_grid_view);
        View previewView = findViewById(R.id.school_home_page_preview);
        previewView.setOnClickListener(this);


        imageGridView.setSelector(R.color.transparent);
        imageGridView.setOnScrollListener(new StudyScrollListener(this));

        // On a fresh creation the list is always null, so the grid starts with only the add
        // placeholder.
        if(imageItems == null)
        {
            imageItems = new ArrayList<>();
            imageItems.add(addPlaceholder);
        }

        // The adapter is set before loadInfo runs, so the notifyDataSetChanged there refreshes a
        // grid that is already attached.
        imageAdapter = new SchoolImageAdapter(this, imageItems, this, this, this);
        imageAdapter.setMode(SchoolImageAdapter.Mode.DELETE);
        imageAdapter.setTagListener(this);
        imageGridView.setAdapter(imageAdapter);

        Intent intent = getIntent();
        if(intent != null)
        {
            tempPageInfo = (SchoolHomePageInfo)intent.getSerializableExtra("homePageInfo");
            if(tempPageInfo != null)
            {
                loadInfo(tempPageInfo);
            }
        }
    }

    /**
     * Copies the passed page info into the inputs and shared fields. For example, imageIdsOrUrls
     * "11,22,33" becomes three DELETE items plus the placeholder, four cells in all. An empty
     * string leaves the placeholder-only list untouched.
     */
    private void loadInfo(SchoolHomePageInfo tempPageInfo) {
        nameInput.setText(tempPageInfo.name);
        addressInput.setText(tempPageInfo.address);
        phoneInput.setText(tempPageInfo.phoneNumber);
        introInput.setText(tempPageInfo.introductions);
        coverPath = tempPageInfo.cover;
        videoPath = tempPageInfo.video;
        // With either a cover or a video present, the right-hand cover views show and the title
        // stops opening the picker; tv_school_cover_change still opens it.
        if(!TextUtils.isEmpty(coverPath) || !TextUtils.isEmpty(videoPath))
        {
            coverRightLayout.setVisibility(View.VISIBLE);
            coverTitleView.setClickable(false);
        }
        String imageIdsOrUrls = tempPageInfo.imageIdsOrUrls;
        if(!TextUtils.isEmpty(imageIdsOrUrls))
        {
            String[] urls = imageIdsOrUrls.split(",");
            imageItems.clear();
            for(int i = 0;i<urls.length;i++)
            {
                String url = urls[i];
                SchoolImageAdapter.ImageItem2 lastItem = new SchoolImageAdapter.ImageItem2(SchoolImageAdapter.SchoolItemTag.DELETE, url, "");
                imageItems.add(lastItem);
            }
            // The add cell is kept only while there are fewer than 8 image items, so 8 or more
            // loaded images leave no way to add another.
            if(imageItems.size() < 8)
            {
                imageItems.add(addPlaceholder);
            }
            imageAdapter.notifyDataSetChanged();
        }
    }

    private TextView backButton;
    private TextView titleView;
    private TextView confirmButton;

    private View coverRightLayout;
    private View coverTitleView;

    private EditText nameInput;
    private EditText addressInput;
    private EditText phoneInput;
    private EditText introInput;

    /**
     * Only one of these is meant to be non-empty after a pick: each result handler clears the
     * other when it sets one.
     */
    private String coverPath;
    private String videoPath;

    private TeamInfoGridView imageGridView;


    /**
     * One shared instance, compared by identity in buildPageInfo, so it is never mistaken for a
     * real image even if its fields match one.
     */
    private static final SchoolImageAdapter.ImageItem2 addPlaceholder = new SchoolImageAdapter.ImageItem2(SchoolImageAdapter.SchoolItemTag.ADD, "", "");
    /**
     * Grid backing list handed to the adapter; every change here must be followed by
     * imageAdapter.notifyDataSetChanged() to show on screen.
     */
    private List<SchoolImageAdapter.ImageItem2> imageItems;
    SchoolImageAdapter imageAdapter;

    private BottomSelectDialog selectDialog;

    /**
     * The info this screen was started with, or null. The result handlers keep its cover and video
     * in step with each new pick, because the cover preview reads them from here.
     */
    private SchoolHomePageInfo tempPageInfo;

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.btn_back:
                toggleKeyboard(false);
                finish();
                break;
            case R.id.school_cover_title:
                imageType = ImageType.Cover;
                showSelectDialog();
                break;
            case R.id.tv_school_cover_preview:
            {
                // Without a starting page info this tap does nothing, even if a cover was picked
                // in this session.
                if(tempPageInfo != null )
                {
                    AppLogger.debug("CreateSchoolHomePageActivity--onclick--tempPageInfo.cover="+ tempPageInfo.cover);
                    //处理封面
                    if(!TextUtils.isEmpty(tempPageInfo.cover))
                    {
                        Intent viewIntent = new Intent(this, LargeImagePreviewActivity.class);
                        if(tempPageInfo.cover.matches("[0-9]*"))
                        {
                            viewIntent.putExtra("image_url", tempPageInfo.cover);
                            viewIntent.putExtra("fromZennoZa", true);
                        }
                        else
                        {
                            viewIntent.putExtra("image_url", "file://" + tempPageInfo.cover);
                            viewIntent.putExtra("loadLocalImage", true);
                        }
                        startActivity(viewIntent);
                    }
                    else if(!TextUtils.isEmpty(tempPageInfo.video))
                    {
                        // An alphanumeric video value is played as a videoId; a value holding '/'
                        // or '.', such as "/storage/v.mp4", fails the pattern and is played as a
                        // local path with isLocalPlay.
                        if(tempPageInfo.video.matches("[A-Za-z0-9]*"))
                        {
                            String videoId = tempPageInfo.video;
                            Intent playVideo = new Intent(this, MediaPlayActivity.class);
                            if (!TextUtils.isEmpty(videoId))
                            {
                                playVideo.putExtra("videoId", videoId);
                                startActivity(playVideo);
                            }
                            else
                            {
                                Toast.makeText(this, "未推荐视频资源", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            String url = tempPageInfo.video;
                            Intent playVideo = new Intent(this, MediaPlayActivity.class);
                            if (!TextUtils.isEmpty(url))
                            {
                                playVideo.putExtra("videoPath", url);
                                playVideo.putExtra("isLocalPlay", true);
                                startActivity(playVideo);
                            }
                            else
                            {
                                Toast.makeText(this, "未推荐视频资源", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
                break;
            case R.id.tv_school_cover_change:
                imageType = ImageType.Cover;
                showSelectDialog();
                break;
            case R.id.school_home_page_preview:
            {
                // Checks run in order: name, then cover or video, then introduction. Only the
                // first missing field is reported, and the preview opens only when all three are
                // present.
                boolean canPreview = true;
                SchoolHomePageInfo pageInfo = buildPageInfo();
                if(TextUtils.isEmpty(pageInfo.name))
                {
                    showToast(getString(R.string.text_school_name_is_empty_tips));
                    canPreview = false;
                }
                else if(TextUtils.isEmpty(pageInfo.cover) && TextUtils.isEmpty(pageInfo.video))
                {
                    showToast(getString(R.string.text_school_cover_is_empty_tips));
                    canPreview = false;
                }
                else if(TextUtils.isEmpty(pageInfo.introductions))
                {
                    showToast(getString(R.string.text_school_image_desc_is_empty_tips));
                    canPreview = false;
                }

                if(canPreview)
                {
                    PreviewSchoolHomePageActivity.startForResult(this, pageInfo);
                }
            }
                break;
        }
    }

    /**
     * Builds a fresh SchoolHomePageInfo from the trimmed inputs and the current cover, video and
     * grid. schoolId falls back to -1 when there is no current user.
     */
    private SchoolHomePageInfo buildPageInfo() {
        UserInfo user = getCurrentUser();
        SchoolHomePageInfo pageInfo = new SchoolHomePageInfo();
        pageInfo.schoolId = user != null?user.schoolId:-1;
        pageInfo.name = nameInput.getText().toString().trim();
        pageInfo.address = addressInput.getText().toString().trim();
        pageInfo.phoneNumber = phoneInput.getText().toString().trim();
        pageInfo.introductions = introInput.getText().toString().trim();
        pageInfo.cover = coverPath;
        pageInfo.video = videoPath;
        String imageIdsOrUrls = "";
        String imagePaths = "";
        int length = imageItems.size();
        for(int i = 0;i< length;i++)
        {
            SchoolImageAdapter.ImageItem2 item = imageItems.get(i);
            // Names of all real items go into imageIdsOrUrls, but only items with a non-empty path
            // go into imagePaths. So names "a","b" with paths "" and "/x.jpg" give "a,b" and
            // "/x.jpg", and the two lists need not line up by index.
            if(addPlaceholder != item)
            {
                if(TextUtils.isEmpty(imageIdsOrUrls))
                {
                    imageIdsOrUrls += item.getName();
                }
                else
                {
                    imageIdsOrUrls += "," + item.getName();
                }
                if(!TextUtils.isEmpty(item.getPath()))
                {
                    if(TextUtils.isEmpty(imagePaths))
                    {
                        imagePaths += item.getPath();
                    }
                    else
                    {
                        imagePaths += "," + item.getPath();
                    }
                }
            }
        }
        pageInfo.imageIdsOrUrls = imageIdsOrUrls;
        pageInfo.imagePaths = imagePaths;
        return pageInfo;
    }

    /**
     * The dialog is built once and reused on later taps; hideSelectDialog only hides it, and
     * onDestroy dismisses it.
     */
    private void showSelectDialog() {
        if(selectDialog == null)
        {
            ArrayList<IBottomSelectItem> selectItems = new ArrayList<>();
            selectItems.add(new BottomSelectItem("图片", 0));
            selectItems.add(new BottomSelectItem("视频", 0));
            selectDialog = new BottomSelectDialog(this, selectItems);
            selectDialog.setItemClickListener(new ImagePickerItemClickListener(this));
        }
        selectDialog.show();
    }

    private void hideSelectDialog()
    {
        if(selectDialog != null)
        {
            selectDialog.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here releases the dialog window before the activity goes away, which hide()
        // alone does not do.
        if(selectDialog != null)
        {
            selectDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLogger.debug("CreateSchoolHomePageActivity--onActivityResult 8888 requestCode=" + requestCode);
        // Results other than RESULT_OK are ignored, so a cancelled pick leaves the cover, video
        // and grid as they were.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 3004:
                    // A cover image is taken from the temp directory by fileName. If the file
                    // exists, it replaces any video as the cover; if not, a toast is shown and the
                    // title is made tappable again.
                    File file = new File(Event.IMG_TEMP_PATH, fileName);
                    AppLogger.debug("CreateSchoolHomePageActivity----fileName="+fileName);
                    if (file.exists()) {
                        AppLogger.debug("CreateSchoolHomePageActivity----file="+file+",tempPageInfo="+tempPageInfo);
                        coverPath = file.getAbsolutePath();
                        videoPath = "";
                        if(tempPageInfo != null) {
                            tempPageInfo.video = "";
                            tempPageInfo.cover = coverPath;
                        }
                        coverRightLayout.setVisibility(View.VISIBLE);
                        hideSelectDialog();
                    }
                    else {
                        showToast("获取封面图片失败");
                        coverTitleView.setClickable(true);
                    }
                    AppLogger.debug("CreateSchoolHomePageActivity--GET_PICTURE_RROM_LIBRARY_FOR_COVER--coverPath=" + coverPath);
                    break;
                // Answers the album pick started in onDelete, and any other request started with
                // code 3002.
                case 3002://从相册选取图片
                    AppLogger.debug("CreateSchoolHomePageActivity--onActivityResult REQUEST_CODE_FROM_ALBUM data=" + data);
                    Uri url = data.getData();
                    AppLogger.debug("CreateSchoolHomePageActivity--onActivityResult 11 url=" + url);
                    String imgPath = null;
                    try {
                        String type = data.getType();
                        String scheme = url.getScheme();
                        AppLogger.debug("CreateSchoolHomePageActivity--onActivityResul--pp--type=" + type);
                        AppLogger.debug("CreateSchoolHomePageActivity--onActivityResul--pp--scheme=" + scheme);
                        // A file URI with an image type already holds the path. Any other URI is
                        // looked up through the MediaStore DATA column; a failure there is caught
                        // and leaves imgPath null, which falls through to the failure toast below.
                        if (scheme.equals("file") && type.contains("image/")){
                            AppLogger.debug("CreateSchoolHomePageActivity--onActivityResul--pp--url.getPath()=" + url.getPath());
                            AppLogger.debug("CreateSchoolHomePageActivity--onActivityResul--pp--url.getEncodedPath()=" + url.getEncodedPath());
                            imgPath = url.getPath();
                        } else {
                            Cursor cursor = managedQuery(url, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            String imgPathAlbum = cursor.getString(column_index);
                            imgPath = imgPathAlbum;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppLogger.debug("CreateSchoolHomePageActivity--onActivityResult 22 imgPath=" + imgPath);
                    String headImgPath="file://"+imgPath;
                    if (!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()) {
                        if(imageType == ImageType.Instructions)
                        {
                            // Removing and re-adding the placeholder keeps it last. A 7th image
                            // brings the list to 7, under 8, so the add cell returns; an 8th image
                            // leaves no add cell.
                            imageItems.remove(addPlaceholder);
                            SchoolImageAdapter.ImageItem2 lastItem = new SchoolImageAdapter.ImageItem2(SchoolImageAdapter.SchoolItemTag.DELETE, headImgPath, imgPath);
                            imageItems.add(lastItem);
                            if(imageItems.size()<8)
                            {
                                imageItems.add(addPlaceholder);
                            }
                            imageAdapter.notifyDataSetChanged();
                        }
                        else
                        {
                            // coverPath keeps the URI string, while tempPageInfo.cover gets the
                            // file path, which the cover preview then opens as a local file.
                            coverPath = url.toString();
                            videoPath = "";
                            if(tempPageInfo != null) {
                                tempPageInfo.video = "";
                                tempPageInfo.cover = imgPath;
                            }
                            coverRightLayout.setVisibility(View.VISIBLE);
                            coverTitleView.setClickable(false);
                        }
                        hideSelectDialog();
                    } else {
                        showToast("从相册选取失败");
                        coverTitleView.setClickable(true);
                    }
                    AppLogger.debug("CreateSchoolHomePageActivity--onActivityResult data2=" + url);
                    break;
                case 3003:
                    Uri videoUri = data.getData();
                    // This local variable shadows the videoPath field; the field is only written,
                    // through this.videoPath, once a non-empty path is found.
                    String videoPath;
                    String scheme = videoUri.getScheme().toString();
                    if (scheme.compareTo("content") == 0){
                        Cursor cursor = this.managedQuery(videoUri,  new String[] {MediaStore.Images.Media.DATA}, null, null, null);
                        if (!cursor.isClosed()){
                            int index  = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            videoPath = cursor.getString(index);
                            // Cursors from managedQuery are managed by the activity, so an
                            // explicit close is done only below ICE_CREAM_SANDWICH.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                                cursor.close();
                            }
                        }else {
                            videoPath = "";
                        }
                    }
                    else if (scheme.compareTo("file") == 0){
                        videoPath = videoUri.toString();
                        videoPath = videoUri.toString().replace("file://", "");
                    }
                    else {
                        videoPath = "";
                    }
                    AppLogger.debug("CreateSchoolHomePageActivity--onActivityResult videoPath=" + videoPath);
                    if(!TextUtils.isEmpty(videoPath))
                    {
                        // A picked video replaces any cover image, both here and in tempPageInfo.
                        this.videoPath = videoPath;
                        coverPath = "";
                        if(tempPageInfo != null)
                        {
                            tempPageInfo.video = videoPath;
                            tempPageInfo.cover = "";
                        }
                        coverTitleView.setClickable(false);
                        coverRightLayout.setVisibility(View.VISIBLE);
                        hideSelectDialog();
                    }
                    else {
                        showToast("选取视频失败");
                        coverTitleView.setClickable(true);
                    }
                    hideSelectDialog();
                    break;
                // This result closes the whole edit screen.
                case 3005:
                    finish();
                    break;
            }
        }
    }

    @Override
    public final void onDelete() {
        imageType = ImageType.Instructions;
        Intent albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(albumIntent, 3002);
    }

    @Override
    public final void onRequestFinished(int reqCode, ProtocolRequest request) {
    }

    public final boolean isMultiSelect() {
        return false;
    }
    @Override
    public final void onTextSelected(String pattern){
        if (!TextUtils.isEmpty(pattern)) {
            int length = imageItems.size();
            for(int i = 0;i< length;i++)
            {
                SchoolImageAdapter.ImageItem2 item = imageItems.get(i);
                if(pattern.equals(item.getName()))
                {
                    // The loop reads a length taken before this removal, so the break is what
                    // stops it from indexing past the shortened list.
                    imageItems.remove(item);
                    // After a removal, the add cell returns when it was absent, for example once
                    // the grid drops from 8 images to 7.
                    if(!imageItems.contains(addPlaceholder)) {
                        imageItems.add(addPlaceholder);
                    }
                    imageAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public final int getViewTypeCount() {
        // Returns 1, and getItemViewClass maps every position to SchoolImageItem.
        return 1;
    }

    /**
     * Each position, the add placeholder included, uses the same SchoolImageItem holder.
     */
    @Override
    public final Class<? extends com.vallavo.common.adapter.BaseViewHolder> getItemViewClass(int position) {
        return SchoolImageItem.class;
    }

    @Override
    public final boolean enabled() {
        return false;
    }

    /**
     * Where an album image picked through the 3002 request is placed: as the cover, or as a new
     * grid item.
     */
    enum ImageType{
        Cover,
        Instructions
    }
}
