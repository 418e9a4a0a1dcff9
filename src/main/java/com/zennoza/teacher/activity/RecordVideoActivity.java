/*
 * Runs a landscape screen for recording a lesson video over a picture page that the user can
 * scroll, draw on or edit, with a pen size and colour board and a picture import path through the
 * camera or gallery and then ProMosaic. The start/pause button drives startRecording, which runs a
 * StartRecordingTask on a new thread, and stopRecording, which stops the MP3 recorder and asks
 * FFmpegIntentService to join the numbered JPEG frames in the picture directory with the audio
 * file into videoPath. The two share recordMode, timer, audioRecorder, videoPath and
 * miaoJiangInfo. RecordHandler carries timer ticks, dialog dismissal and a frames-only encode back
 * onto the main thread, while a receiver registered in onCreate and unregistered in onDestroy
 * listens for FFmpeg result broadcasts. CompressAndSaveTask compresses the topic and cover
 * pictures in the background, saves the record and then deletes the source files.
 */
package com.zennoza.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MiaoJiangInfo;
import com.zennoza.teacher.common.PenBoardTouchCallback;
import com.zennoza.teacher.common.PictureIndexCallback;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.player.MediaPlayActivity;
import com.zennoza.teacher.promosaic.ProMosaic;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.zennoza.teacher.view.DefinedScrollView;
import com.zennoza.teacher.view.GifView;
import com.zennoza.teacher.view.ImageMatrixView;
import com.learndo.weike.record.service.FFmpegIntentService;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Page touches arrive through onTouchCallback (PenBoardTouchCallback), and page index changes
 * arrive through onCurrentIndex (PictureIndexCallback).
 */
@SuppressLint("SimpleDateFormat")
@SuppressWarnings("unused")
public class RecordVideoActivity extends BaseActivity implements PenBoardTouchCallback, PictureIndexCallback {
    /**
     * Pads a number to four digits with leading zeros, so 7 formats as "0007" and 123 as "0123".
     */
    public static DecimalFormat frameNumberFormat;

	/** 计时器 **/
	int recordTicks;
	/** 录制视频顶部的计时文本 **/
	private TextView timeText;
	/** 计时器 **/
	Timer timer;

	/**
	 * A fixed pool of five threads, created in onCreate.
	 */
	ExecutorService executorService;
	/** 加载对话框 **/
	Dialog progressDialog;
	/** 录制的视频本地存储路径 **/
	String videoPath;
	
    static {
        frameNumberFormat = new DecimalFormat("0000");
    }

    /** 画笔线宽1 **/
    private ImageView penSize1View;
    /** 画笔线宽2 **/
    private ImageView penSize2View;
    /** 画笔线宽3 **/
    private ImageView penSize3View;
    /** 画笔线宽4 **/
    private ImageView penSize4View;
    /** 画笔线宽5 **/
    private ImageView penSize5View;
    /** 黑色画笔 **/
    private ImageView penColorBlackView;
    /** 灰色画笔 **/
    private ImageView penColorGrayView;
    /** 蓝色画笔 **/
    private ImageView penColorBlueView;
    /** 绿色画笔 **/
    private ImageView penColorGreenView;
    /** 橘色画笔 **/
    private ImageView penColorOrangeView;
    /** 黄色画笔 **/
    private ImageView penColorYellowView;
    /** 红色画笔 **/
    private ImageView penColorRedView;
    
    /** 图像绘制 **/
    private ImageMatrixView pictureView; 
    
	/** 画笔颜色板 **/
	private LinearLayout penColorBoard;
	
    /** 妙讲本地数据库实体 **/
    MiaoJiangInfo miaoJiangInfo;
    /** 数据库操作实体 **/
    DatabaseController database;
    

    /**
     * Opened by the preview button and returned by the complete button; the "again" button clears
     * it, so an empty value makes preview show a toast.
     */
    String resultVideoPath;
    String resultPicturePath;
    /**
     * When false, onDestroy also deletes Event.IMG_TEMP_PATH, where camera and mosaic images are
     * written.
     */
    boolean keepTempFiles;
    
    // views
    private Button backButton;
    private Button previewButton;
    private Button againButton;
    private Button completeButton;
    private ImageView addPictureView;
    private RelativeLayout bottomMenuLayout;
    private LinearLayout bottomMenuContainer;
    private TextView cameraTextView;
    private TextView albumTextView;
    private TextView cancelTextView;

    /**
     * Filled by addPages; every tool handler casts child 0 to DefinedScrollView, so the container
     * must hold at least one page before any tool is tapped.
     */
    LinearLayout pictureContainer;
    private ImageView dragView;
    private LinearLayout.LayoutParams pageLayoutParams;
    private LayoutInflater layoutInflater;
    private ImageView hidePictureView;
    private ImageView editPictureView;
    private ImageView drawPenView;
    private Button clearButton;
    ImageView startPauseView;

    /**
     * Created along with the activity, which is built on the main thread, so handleMessage runs
     * there and may touch views.
     */
    final RecordHandler recordHandler = new RecordHandler(this);

    /**
     * onCreate sets this to 1 before addPages, so a single page is inflated.
     */
    private int pageCount = 0;

    /**
     * Starts at Stop. stopRecording and onDestroy set it back to Stop, and the start/pause button
     * reads it to decide which way to switch.
     */
    RecordMode recordMode = RecordMode.Stop;

    /**
     * Appended directly to the audio directory by getAudioFilePath to form the MP3 path that
     * stopRecording passes to FFmpeg.
     */
    String audioFileName = "";

    /**
     * Starts null; stopRecording and onDestroy call stop() on it, so it has to be set before
     * either of them runs.
     */
    com.buihha.audiorecorder.Mp3Recorder audioRecorder = null;
    
    int segmentCount = 1;
    ArrayList<String> segmentPaths = new ArrayList<String>();
    ArrayList<String> segmentNames = new ArrayList<String>();
    int tsCount = 0;
    int mp4Count = 0;

	private int lastTick = 0;
    /**
     * Updated through onCurrentIndex; message 3 of RecordHandler divides it by 5 to get the "-t"
     * value.
     */
    int currentPageIndex = 0;

    private boolean isRecording = false;
    /**
     * Set by message 3 to five times the "-t" value, which is the frame count at 5 frames per
     * second.
     */
    int recordedFrames = 0;

    /**
     * Registered in onCreate for four FFmpeg result actions; onDestroy must unregister the same
     * instance.
     */
    private BroadcastReceiver resultReceiver = new RecordVideoReceiver(this);

    /**
     * Both base names use the same millisecond stamp, taken once in startRecording.
     */
    private String pictureBaseName = "";
    private String audioBaseName = "";
    
    long startTime = 0;

    /**
     * Shared by every pen size and colour view through bindClickImageView.
     */
    private View.OnClickListener clickListener = new PenSettingClickListener(this);
	/**
	 * Handles a chain of request codes, each only on RESULT_OK. Code 0 (gallery pick) and code 1
	 * (camera capture) both open ProMosaic, which answers with code 2 or 3. Either of those
	 * answers loads lecture_topic_mosaic.jpg onto the page.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
        	// A gallery result without data has no URI to pass on, so nothing happens.
        	if (requestCode == 0 && data != null) {
        		Uri imageUri = data.getData();
        		Intent photoImageIntent = new Intent(this, ProMosaic.class);
        		photoImageIntent.putExtra("original_fileName", "temp.jpg");
        		photoImageIntent.putExtra("croped_filename", "lecture_topic.jpg");
        		// 从图库获取图片
        		photoImageIntent.putExtra("action", "pick");
        		photoImageIntent.setData(imageUri);
		        startActivityForResult(photoImageIntent, 2);
        	} 
        	
        	if (requestCode == 1) {
        		File tempFile = new File(Event.IMG_TEMP_PATH, "lecture_topic.jpg");
        		// The camera was told through EXTRA_OUTPUT to write lecture_topic.jpg here, so if
        		// that file is missing there is nothing to crop and the chain stops.
        		if (!tempFile.exists()) {
        			return;
        		}
        		
        		Intent photoImageIntent = new Intent(this, ProMosaic.class);
        		photoImageIntent.putExtra("original_fileName","temp.jpg");
        		photoImageIntent.putExtra("croped_filename", "lecture_topic.jpg");
        		// 拍照获取图片
        		photoImageIntent.putExtra("action", "capture");

        		startActivityForResult(photoImageIntent, 3);
        	} 
        	
        	if (requestCode == 2 || requestCode == 3) {
        		File file = new File(Event.IMG_TEMP_PATH, "lecture_topic_mosaic.jpg");
				final  DefinedScrollView defineView;
				defineView = (DefinedScrollView) pictureContainer.getChildAt(0);
				// The page is linked to pictureView before the same mosaic file is loaded into
				// both, so the two show one image.
				defineView.setImageMatrixView(pictureView);
				defineView.loadImage(file.getPath());
				pictureView.loadImage(file.getPath());
				// Only the tool icons change here, to the edit-pressed state; neither setMode nor
				// setActionMode is called.
				editPictureView.setImageResource(R.drawable.btn_picture_edit_pressed);
                dragView.setImageResource(R.drawable.canvas_drag_normal);
                drawPenView.setImageResource(R.drawable.draw_pen_normal);
        	} 
        	
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the view id. Most tool cases first check the pen colour board, and if it is
     * open the tap only closes it and does nothing else. draw_pen is the exception: it switches
     * the mode first and then toggles the board.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back: {
            	// The timer is cancelled before finish so its ticks stop at once; onDestroy
            	// cancels it again if it is still set.
            	if (timer != null) {
            		timer.cancel();
            		timer = null;
            	}
                finish();
                break;
            }

            case R.id.btn_preview: {
                if (TextUtils.isEmpty(resultVideoPath)) {
                    Toast.makeText(RecordVideoActivity.this, "无可预览视频，你可以点击开始录制视频！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent in = new Intent(RecordVideoActivity.this, MediaPlayActivity.class);
                    in.putExtra("videoPath", resultVideoPath);
                    in.putExtra("isLocalPlay", true);
                    startActivity(in);
                }
                break;
            }

            // Clears both result paths and every stroke, makes the start/pause button clickable
            // again and starts a new recording straight away.
            case R.id.btn_agin_record: {
                resultVideoPath = null;
                resultPicturePath = null;

                ((DefinedScrollView) pictureContainer.getChildAt(0)).clearAll();
                
                startPauseView.setClickable(true);
                
                startRecording();
                break;
            }

            case R.id.btn_complete: {
                Intent intent = new Intent();
                // resultVideoPath may be null here, and the caller then gets RESULT_OK with a null
                // "videoPath" extra.
                intent.putExtra("videoPath", resultVideoPath);
                
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            }

            case R.id.iv_add_picture: {
            	if (penColorBoard.isShown()) {
					hidePenColorBoard();
            		break;
            	}
            	
            	// Opens the menu only when it is hidden; a second tap does not close it. Only the
            	// overlay or the cancel item close it, through hideBottomMenu.
            	if (bottomMenuLayout.getVisibility() == View.GONE) {
        		    bottomMenuLayout.setVisibility(View.VISIBLE);
        		    bottomMenuContainer.setVisibility(View.VISIBLE);
                	
                	Animation slideRightInAnim = AnimationUtils.loadAnimation(RecordVideoActivity.this, R.anim.anim_fade_in);
                	bottomMenuContainer.setAnimation(slideRightInAnim);
            	}
            	
            	break;
            }
            
            case R.id.rl_right_bottom_menu: 
            case R.id.tv_cancel_right_bottom_menu: {
            	hideBottomMenu();
            	break;
            }

            case R.id.tv_right_view02: {
                try {
                    // The camera writes the full image to lecture_topic.jpg in IMG_TEMP_PATH, and
                    // onActivityResult with code 1 picks it up from there. Both catch blocks show
                    // the same permission toast.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Event.IMG_TEMP_PATH, "lecture_topic.jpg")));
                    startActivityForResult(intent, 1);
                } catch (SecurityException e) {
                    Toast.makeText(this, "您拒绝了示例应用使用您设备的相机权限，请在设置-应用管理-示例应用的权限管理里打开相机权限!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                } catch (Exception e) {
                    Toast.makeText(this, "您拒绝了示例应用使用您设备的相机权限，请在设置-应用管理-示例应用的权限管理里打开相机权限!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

                break;
            }
            
            case R.id.tv_right_view03: {
            	// The result comes back with request code 0 and carries the picked image URI as
            	// its data.
            	Intent getImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        		getImageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(getImageIntent, 0);
            	break;
            }
            
            case R.id.canvas_clear: {
            	if (penColorBoard.isShown()) {
					hidePenColorBoard();
            		break;
            	}
            	// 清空笔迹
            	((DefinedScrollView) pictureContainer.getChildAt(0)).clearAll();
            	break;
            }
            
            case R.id.canvas_drag: {
            	if (penColorBoard.isShown()) {
					hidePenColorBoard();
            		break;
            	}

            	DefinedScrollView defineView = (DefinedScrollView) pictureContainer.getChildAt(0);
            	
            	// Switches only if the page is not already in Scroll. The page and pictureView get
            	// the same mode, and the three icons are redrawn so only drag looks pressed.
            	if (defineView.getMode() != DefinedScrollView.ACTION_MODE.Scroll) {
            		defineView.setMode(DefinedScrollView.ACTION_MODE.Scroll);
            		pictureView.setActionMode(DefinedScrollView.ACTION_MODE.Scroll);
            		
                    dragView.setImageResource(R.drawable.canvas_drag_pressed);
                    drawPenView.setImageResource(R.drawable.draw_pen_normal);
                    editPictureView.setImageResource(R.drawable.btn_picture_edit_normal);
            	}
            	
            	break;
            }
            
            case R.id.hide_picture: {
            	if (penColorBoard.isShown()) {
					hidePenColorBoard();
            		break;
            	}
            	
            	DefinedScrollView defineView = (DefinedScrollView) pictureContainer.getChildAt(0);
            	// Flips the lock, then picks the icon from the new state: locked shows
            	// hide_picture_pressed.
            	defineView.setLocked(!defineView.isLocked());

        		if (defineView.isLocked()) {
        			hidePictureView.setImageResource(R.drawable.hide_picture_pressed);
        		} else {
        			hidePictureView.setImageResource(R.drawable.hide_picture);
        		}
            	
            	break;
            }
            
            case R.id.draw_pen: {
            	DefinedScrollView defineView = (DefinedScrollView) pictureContainer.getChildAt(0);
            	// Enters Draw if needed. Each later tap toggles the colour board while the mode
            	// stays Draw.
            	if (defineView.getMode() != DefinedScrollView.ACTION_MODE.Draw) {
            		defineView.setMode(DefinedScrollView.ACTION_MODE.Draw);
            		pictureView.setActionMode(DefinedScrollView.ACTION_MODE.Draw);
            		
            		drawPenView.setImageResource(R.drawable.draw_pen_pressed);
            		editPictureView.setImageResource(R.drawable.btn_picture_edit_normal);
            		dragView.setImageResource(R.drawable.canvas_drag_normal);
            	}

				if (penColorBoard.isShown()) {
					hidePenColorBoard();
            		break;
            	} 
				
            	if (!penColorBoard.isShown()) {
        			Animation animPenColorBoardIn = AnimationUtils.loadAnimation(RecordVideoActivity.this, R.anim.anim_pen_color_board_in);
        			penColorBoard.setVisibility(View.VISIBLE);
        			penColorBoard.startAnimation(animPenColorBoardIn);
				}
            	
            	break;
            }
            
            case R.id.iv_edit_picture: {
            	if (penColorBoard.isShown()) {
					hidePenColorBoard();
            		break;
            	}
            	
            	DefinedScrollView defineView = (DefinedScrollView) pictureContainer.getChildAt(0);
            	if (defineView.getMode() != DefinedScrollView.ACTION_MODE.Edit) {
            		defineView.setMode(DefinedScrollView.ACTION_MODE.Edit);
            		pictureView.setActionMode(DefinedScrollView.ACTION_MODE.Edit);
            		
            		editPictureView.setImageResource(R.drawable.btn_picture_edit_pressed);
            		drawPenView.setImageResource(R.drawable.draw_pen_normal);
            		dragView.setImageResource(R.drawable.canvas_drag_normal);
            	}
            	
            	break;
            }
            
            case R.id.iv_start_or_pause: {
            	// Pause is treated like Stop and starts a new recording; only Recording leads to
            	// stopRecording.
            	if (recordMode == RecordMode.Stop || recordMode == RecordMode.Pause) {
            		startRecording();
            	} else if (recordMode == RecordMode.Recording) {
            		stopRecording();
            	}
            	
            	break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_video_record_landscape);

        // mkdirs also creates any missing parent directories, and its result is ignored.
        File file = new File(Event.IMG_TEMP_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
    	
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        previewButton = (Button) findViewById(R.id.btn_preview);
        previewButton.setOnClickListener(this);

        againButton = (Button) findViewById(R.id.btn_agin_record);
        againButton.setOnClickListener(this);

        completeButton = (Button) findViewById(R.id.btn_complete);
        completeButton.setOnClickListener(this);
        
        addPictureView = (ImageView) findViewById(R.id.iv_add_picture);
        addPictureView.setOnClickListener(this);

        bottomMenuLayout = (RelativeLayout) findViewById(R.id.rl_right_bottom_menu);
        bottomMenuLayout.setOnClickListener(this);

        bottomMenuContainer = (LinearLayout) findViewById(R.id.ll_right_bottom_menu);

        albumTextView = (TextView) findViewById(R.id.tv_right_view03);
        albumTextView.setText(R.string.get_image_from_album);
        albumTextView.setOnClickListener(this);

        cameraTextView = (TextView) findViewById(R.id.tv_right_view02);
        cameraTextView.setText(R.string.get_image_from_camera);
        cameraTextView.setVisibility(View.VISIBLE);
        cameraTextView.setOnClickListener(this);

        cancelTextView = (TextView) findViewById(R.id.tv_cancel_right_bottom_menu);
        cancelTextView.setOnClickListener(this);
        
        pictureContainer = (LinearLayout) findViewById(R.id.defined_handle_image_container);

        dragView = (ImageView) findViewById(R.id.canvas_drag);
        dragView.setOnClickListener(this);

        // Exactly one page is inflated, so child 0 of pictureContainer always exists after this.
        pageCount = 1;
        addPages();
        
        hidePictureView = (ImageView) findViewById(R.id.hide_picture);
        hidePictureView.setOnClickListener(this);

        editPictureView = (ImageView) findViewById(R.id.iv_edit_picture);
        editPictureView.setOnClickListener(this);

        clearButton = (Button) findViewById(R.id.canvas_clear);
        clearButton.setOnClickListener(this);
        
        drawPenView = (ImageView) findViewById(R.id.draw_pen);
        drawPenView.setOnClickListener(this);
        
        startPauseView = (ImageView) findViewById(R.id.iv_start_or_pause);
        startPauseView.setOnClickListener(this);
        
        timeText = (TextView) findViewById(R.id.record_time);
        
        // These four actions are the ones resultReceiver receives; any other broadcast is not
        // delivered to it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("video_success");
        intentFilter.addAction("video_and_audio_success");
        intentFilter.addAction("ts_video_success");
        intentFilter.addAction("concat_video_success");
        registerReceiver(resultReceiver, intentFilter);
        
        executorService = Executors.newFixedThreadPool(5);
        
        // 画笔颜色板初始化
        penColorBoard = (LinearLayout) findViewById(R.id.pen_color_board);
        penSize1View = bindClickImageView(R.id.iv_pen_size_1);
        penSize2View = bindClickImageView(R.id.iv_pen_size_2);
        penSize3View = bindClickImageView(R.id.iv_pen_size_3);
        penSize4View = bindClickImageView(R.id.iv_pen_size_4);
        penSize5View = bindClickImageView(R.id.iv_pen_size_5);
        penColorBlackView = bindClickImageView(R.id.iv_pen_color_black);
        penColorGrayView = bindClickImageView(R.id.iv_pen_color_gray);
        penColorBlueView = bindClickImageView(R.id.iv_pen_color_blue);
        penColorGreenView = bindClickImageView(R.id.iv_pen_color_green);
        penColorOrangeView = bindClickImageView(R.id.iv_pen_color_orange);
        penColorYellowView = bindClickImageView(R.id.iv_pen_color_yellow);
        penColorRedView = bindClickImageView(R.id.iv_pen_color_red);
        
        // 获取控件
        pictureView = (ImageMatrixView) findViewById(R.id.picture_view);

        // 设置初始状态下控件是否可用
        setControlsEnabled(false);

        // Only stored here; the background task looks up its own instance.
        database = DatabaseController.getInstance();
        
        Intent intent = getIntent();
        if (intent != null) {
			miaoJiangInfo = (MiaoJiangInfo) intent.getSerializableExtra("miaoJiang");
			AppLogger.debug("-RecordVideo--initData------miaojiangInfo="+miaoJiangInfo);
        }
        
        // Called for the side effect of creating the MiaoJiang directory; the returned path is
        // ignored.
        getMiaoJiangDir();
    }
	
    /**
     * 返回当前索引画布
     */
    @Override
    public void onCurrentIndex(int index){
        // Stored for RecordHandler message 3, which derives its "-t" value from it.
        currentPageIndex = index;
    }
    
    /**
     * 设置是否禁用控件button
     * 
     * @param enabled
     */
    void setControlsEnabled(boolean enabled){
    	// The back button is disabled as well, so while controls are off the on-screen back button
    	// does nothing, but the system back key still reaches onBackPressed.
    	againButton.setEnabled(enabled);
    	previewButton.setEnabled(enabled);
    	completeButton.setEnabled(enabled);
    	backButton.setEnabled(enabled);
    }

    /**
     * Every size icon is reset to normal first, so at most one shows as selected. Valid indexes
     * are 1 to 5; for example, 3 highlights size 3 only, and any other value leaves all five
     * normal.
     */
    protected final void selectPenSize(int psIndex) {
        penSize1View.setImageResource(R.drawable.pen_size_1_normal);
        penSize2View.setImageResource(R.drawable.pen_size_2_normal);
        penSize3View.setImageResource(R.drawable.pen_size_3_normal);
        penSize4View.setImageResource(R.drawable.pen_size_4_normal);
        penSize5View.setImageResource(R.drawable.pen_size_5_normal);

        switch (psIndex) {
	        case 1:
	        	penSize1View.setImageResource(R.drawable.pen_size_1_selected);
	        	break;
	        case 2:
	        	penSize2View.setImageResource(R.drawable.pen_size_2_selected);
	        	break;
	        case 3:
	        	penSize3View.setImageResource(R.drawable.pen_size_3_selected);
	        	break;
	        case 4:
	        	penSize4View.setImageResource(R.drawable.pen_size_4_selected);
	        	break;
	        case 5:
	        	penSize5View.setImageResource(R.drawable.pen_size_5_selected);
	        	break;
	        default:
	        	break;
        }
    }

    /**
     * Indexes run 1 black, 2 gray, 3 blue, 4 green, 5 orange, 6 yellow, 7 red. All icons are reset
     * first, and an index outside 1 to 7 leaves none selected.
     */
    protected final void selectPenColor(int pIndex) {
        penColorBlackView.setImageResource(R.drawable.black_unselected);
        penColorGrayView.setImageResource(R.drawable.gray_unselected);
        penColorBlueView.setImageResource(R.drawable.blue_unselected);
        penColorGreenView.setImageResource(R.drawable.green_unselected);
        penColorOrangeView.setImageResource(R.drawable.orange_unselected);
        penColorYellowView.setImageResource(R.drawable.yellow_unselected);
        penColorRedView.setImageResource(R.drawable.red_unselected);
        
        switch (pIndex) {
	        case 1:
		        penColorBlackView.setImageResource(R.drawable.black_selected);
		        break;
	        case 2:
	        	penColorGrayView.setImageResource(R.drawable.gray_selected);
	        	break;
	        case 3:
	        	penColorBlueView.setImageResource(R.drawable.blue_selected);
	        	break;
	        case 4:
	        	penColorGreenView.setImageResource(R.drawable.green_selected);
	        	break;
	        case 5:
	        	penColorOrangeView.setImageResource(R.drawable.orange_selected);
	        	break;
	        case 6:
	        	penColorYellowView.setImageResource(R.drawable.yellow_selected);
	        	break;
	        case 7:
	        	penColorRedView.setImageResource(R.drawable.red_seleted);
	        	break;
	        default:
	        	break;
        }
    }

    /**
     * Holds the activity only through a weak reference, so queued messages do not keep a finished
     * activity alive; a message that arrives after the activity has been collected is dropped.
     */
    static final class RecordHandler extends Handler {
        WeakReference<RecordVideoActivity> activityRef;
        
        public RecordHandler(RecordVideoActivity activity) {
        	this.activityRef = new WeakReference<RecordVideoActivity>(activity);
        }
        
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            if (activityRef.get() == null) {
                return;
            }
            
            RecordVideoActivity activity = activityRef.get();
            
            switch (msg.what) {
                case 1: {
	            	// Five ticks make one second. For example, recordTicks 377 gives 377 / 5 = 75
	            	// seconds, shown as "01:15". Minutes are not capped, so 6000 seconds shows as
	            	// "100:00".
	            	activity.recordTicks++;
	            	
	                int totalSeconds = activity.recordTicks / 5;
	        	    DecimalFormat df = new DecimalFormat("00");
	        	
	        	    String minutes = df.format(totalSeconds / 60);
	        	    String seconds = df.format(totalSeconds % 60);
	        	    
	        	    activity.timeText.setText(minutes + ":" + seconds);
                    break;
                }
                
	            case 2: {
	            	// The dialog is set to null after dismissal so that the next stopRecording
	            	// builds and shows a fresh one.
	            	if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
	                    activity.progressDialog.dismiss();
	                    activity.progressDialog = null;
	            	}
	                break;
	            }
                
                case 3: {
                	// Integer division: currentPageIndex 12 gives 2, which produces "-r 5 -t 2 -i
                	// <pictureDir>/%4d.jpg <videoPath>" and sets recordedFrames to 10. Index
                	// values 0 to 4 give "-t 0".
                	int frames = activity.currentPageIndex / 5;
                	FFmpegIntentService.generateVideo(activity, "-r 5 -t " + frames + " -i "
                            + RecordVideoActivity.getPictureDir() + "/%4d.jpg " + activity.videoPath, formatCurrentTime(), activity.videoPath, getPictureDir());
                	activity.recordedFrames = frames * 5;
                	break;
                }
            }
        }
    }

	/**
	 * Creates the directory if needed and returns the constant unchanged. Callers append names to
	 * it with no separator, so the constant must end with one for files to land inside it.
	 */
	static String getMiaoJiangDir() {
        File resMiaoJiangDir = new File(Event.MIAO_JIANG_PATH);
        if (!resMiaoJiangDir.exists()) {
            resMiaoJiangDir.mkdirs();
        }
        return Event.MIAO_JIANG_PATH;
    }

    /**
     * Returns the path without a trailing separator, which is why the FFmpeg commands add
     * "/%4d.jpg" themselves.
     */
    static String getPictureDir() {
    	File picDir = new File(RecordVideoActivity.getMiaoJiangDir() + "picture");
        if (!picDir.exists()) {
        	picDir.mkdirs();
        }
        return RecordVideoActivity.getMiaoJiangDir() + "picture";
    }

    /**
     * Makes sure the audio directory exists and returns it with audioFileName appended.
     */
    final String getAudioFilePath() {
        File audioDir = new File(RecordVideoActivity.getMiaoJiangDir() + "audio" + File.separator);
        if (!audioDir.exists()) {
        	audioDir.mkdirs();
        }
        return RecordVideoActivity.getMiaoJiangDir() + "audio" + File.separator + audioFileName;
    }

    /**
     * Names are built from the millisecond clock, so two calls within the same millisecond return
     * the same path; the same holds for the three builders below.
     */
    static String newMp4VideoPath() {
        return getMiaoJiangDir() + "Video" + System.currentTimeMillis() + ".mp4";
    }

    static String newTsVideoPath() {
        return getMiaoJiangDir() + "Video" + System.currentTimeMillis() + ".ts";
    }

    static String newTestVideoPath() {
        return getMiaoJiangDir() + "test_" + System.currentTimeMillis() + ".mp4";
    }

    static String newOutputVideoPath() {
        return getMiaoJiangDir() + "ctb_" + System.currentTimeMillis() + ".mp4";
    }

    void deleteAudioFile() {
        // The boolean result of delete is ignored, so a missing or locked file fails silently.
        new File(getAudioFilePath()).delete();
        AppLogger.debug("");
    }

	/**
	 * 获取当前时间
	 */
	public static String formatNow(){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		Date curDate = new Date(System.currentTimeMillis());
		return dateFormat.format(curDate);
	}
	
	/**
	 * Same pattern as formatNow. A new SimpleDateFormat is made on each call, so no instance of
	 * that non-thread-safe class is shared.
	 */
	public static String formatCurrentTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		String currentTime = dateFormat.format(new Date(System.currentTimeMillis()));
		
		return currentTime;
	}
	
	/**
	 * A non-static inner AsyncTask, so it can reach the activity's getApplicationContext. Cached
	 * pictures are compressed in doInBackground, the record is saved, and onPostExecute deletes
	 * the sources only when the save succeeded.
	 */
	final class CompressAndSaveTask extends AsyncTask<Object, Integer, Boolean> {
		private MiaoJiangInfo info;
		private DatabaseController database;
		private FileUtils fileUtils;
		
		private String[] compressedPaths;
		private String coverPath;
	
		public CompressAndSaveTask(MiaoJiangInfo info) {
			this.info = info;
		}
		
		@Override
		protected final Boolean doInBackground(Object... params) {
			AppLogger.debug("-doInBackground----mInfo="+info);
			String picturePath = "";
			String compressedPicturePath = "";
			String[] topicPictures = null;
			File cacheDir = new File(Event.COMPRESS_CACHE_PATH);
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			// If there are no topic names, compressedPaths stays null and deleteTempFiles skips
			// topic files.
			if (!TextUtils.isEmpty(info.topicPictureNames)) {
				topicPictures = info.topicPictureNames.split(","); 
				// Despite the name, this array holds the source paths that are deleted later. Only
				// entries whose compressed copy was written are stored, so trailing slots can stay null.
				this.compressedPaths = new String[topicPictures.length];
				int index = 0;
				// Empty entries are skipped. For "a.jpg,,b.jpg" where both copies are written,
				// picturePath becomes "<cache>compress_<ms>a.jpg,<cache>compress_<ms>b.jpg" and
				// compressedPaths holds a.jpg and b.jpg followed by one null slot.
				for (String path : topicPictures) {
					String compressedPath = "";
					if (!TextUtils.isEmpty(path)) {
						File pictureFile = new File(path);
						// The millisecond prefix keeps copies of files that share a name from
						// overwriting each other in the one cache directory.
						compressedPath = Event.COMPRESS_CACHE_PATH + "compress_" + System.currentTimeMillis() + pictureFile.getName();
						FileUtils.compressPicture(path, compressedPath);
						if (new File(compressedPath).exists()) {
							this.compressedPaths[index++] = path;
						}
						if (TextUtils.isEmpty(picturePath)) {
							File compressedFile = new File(compressedPath);
							if (compressedFile.exists()) {
								picturePath = compressedPath;
							}
						} else {
							File compressedFile = new File(compressedPath);
							if (compressedFile.exists()) {
								picturePath = picturePath + "," + compressedPath;
							}
						}
					}
				}
				// Replaced even when no copy was written, in which case the field becomes empty.
				info.topicPictureNames = picturePath;
			}
			if (!TextUtils.isEmpty(info.coverPicturePath)) {
				File coverFile = new File(info.coverPicturePath);
				// Only if the compressed copy was written is the original cover path kept for
				// deleteTempFiles and info switched to that copy.
				compressedPicturePath = Event.COMPRESS_CACHE_PATH + "compress_" + System.currentTimeMillis() + coverFile.getName();
				FileUtils.compressPicture(info.coverPicturePath, compressedPicturePath);
				
				File compressedFile = new File(compressedPicturePath);
				if (compressedFile.exists()) {
					coverPath = info.coverPicturePath;
					info.coverPicturePath = compressedPicturePath;
				}
			}

			// compressedPicturePath is filled in as soon as a cover path exists, whether or not
			// its copy was written, so a cover path alone is enough to run the update.
			int result = (!TextUtils.isEmpty(picturePath) || !TextUtils.isEmpty(compressedPicturePath)) ? 1 : 0;

			// Returns the update's own result; with nothing compressed, the database is not
			// touched and false is returned.
			return result != 0 ? DatabaseController.updateMiaoJiangInfo(getApplicationContext(), info) : false;
		}
		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			database = DatabaseController.getInstance();

			fileUtils = new FileUtils(getApplicationContext());
			fileUtils.setCacheDir(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH);
		}
		@Override
		protected final void onPostExecute(Boolean result) {
			AppLogger.debug("-onPostExecute----isUpdateSuccess="+result);
			// Source files are deleted only after the database holds the compressed paths, so a
			// failed save leaves them in place.
			if (result) {
				deleteTempFiles();
			}
		}
		
		/**
		 * For each kept source (the cover and each topic picture), deletes the file itself and its
		 * cached sibling named by FileUtils.getFileName. For mosaic outputs it also deletes the
		 * image the mosaic was made from.
		 */
		private void deleteTempFiles () {
			if (!TextUtils.isEmpty(coverPath)) {
				File file = new File(coverPath);
				if (file.exists()) {
					file.delete();
				}
				File cacheFile = new File(file.getParent(), FileUtils.getFileName(file.getName()));
				if (cacheFile.exists()) {
					cacheFile.delete();
				}
			}
			
			if (compressedPaths != null && compressedPaths.length > 0) {
				for (String path : compressedPaths) {
					if (!TextUtils.isEmpty(path)) {
						File file = new File(path);
						if (file.exists()) {
							file.delete();
						}
						if (path.endsWith("_mosaic.jpg")) {
							// For example, ".../lecture_topic_mosaic.jpg" gives
							// ".../lecture_topic.jpg". The idx > 1 check requires at least two
							// characters before the suffix.
							int idx = path.lastIndexOf("_mosaic.jpg");
							if (idx > 1) {
								String originalPicPath = path.subSequence(0, idx).toString().concat(".jpg");
								File originalPicFile = new File(originalPicPath);
								if (originalPicFile.exists()) {
									originalPicFile.delete();
								}
							}
						}
						// The cached copy sits in the same directory, under the name given by
						// FileUtils.getFileName.
						File cacheFile = new File(file.getParent(), FileUtils.getFileName(file.getName()));
						if (cacheFile.exists()) {
							cacheFile.delete();
						}
					}
				}
			}
		}
	}

	/**
	 * One millisecond stamp T names both sets of files ("picture_T", "audio_T") and is handed to
	 * StartRecordingTask. Controls are disabled and the pause icon is shown on the main thread
	 * before the task starts on its own thread.
	 */
	private void startRecording() {
        long startTime = System.currentTimeMillis();
        pictureBaseName = "picture_" + startTime;
        audioBaseName = "audio_" + startTime;
        
		if (penColorBoard.isShown()) {
			hidePenColorBoard();
		}
        
    	setControlsEnabled(false);
    	
    	startPauseView.setImageResource(R.drawable.pause);
    	new Thread(new StartRecordingTask(this, startTime)).start();
	}

	private void hidePenColorBoard() {
		// The board is hidden only if it is on screen. The exit animation starts before the view
		// is set to GONE.
		if (penColorBoard.isShown()) {
			Animation animPenColorBoardOut = AnimationUtils.loadAnimation(RecordVideoActivity.this, R.anim.anim_pen_color_board_out);
			penColorBoard.startAnimation(animPenColorBoardOut);
			penColorBoard.setVisibility(View.GONE);
		}
	}

	/**
	 * The steps run in order: cancel the timer, set Stop, disable controls and queue one more tick
	 * (message 1, which advances the clock by one tick). The recorder is then stopped,
	 * miaoJiangInfo is updated, the loading dialog is shown and the audio-plus-frames encode is
	 * queued.
	 */
	private void stopRecording() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
        recordMode = RecordMode.Stop;
        
        setControlsEnabled(false);
        
        recordHandler.sendEmptyMessage(1);

		startPauseView.setImageResource(R.drawable.start_record);

		try {
			// Runs before the FFmpeg job is queued, because that job reads this audio file as its
			// second input.
			audioRecorder.stop();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		// videoPaths is kept as a comma-joined list: "a.mp4" followed by a new "b.mp4" becomes
		// "a.mp4,b.mp4".
		if (TextUtils.isEmpty(miaoJiangInfo.videoPaths)) {
			miaoJiangInfo.videoPaths = videoPath;
		} else {
			miaoJiangInfo.videoPaths = miaoJiangInfo.videoPaths + "," + videoPath;
		}
		miaoJiangInfo.mjVideoPath = videoPath;
		miaoJiangInfo.audioPath = getAudioFilePath();
		miaoJiangInfo.picturePath = getPictureDir();
		
		// Shown only if no dialog is open. It cannot be dismissed by touching outside;
		// RecordHandler message 2 dismisses it and clears the field.
		if (progressDialog == null) {
			View loadView = LayoutInflater.from(this).inflate(R.layout.item_dialog_is_loading_gif, null);
			GifView gifView = (GifView) loadView.findViewById(R.id.gifView);
			gifView.showDefaultGif();

			progressDialog = new CustomAlertDialog.Builder(RecordVideoActivity.this).setCustomView(loadView).create();
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
		
		// Reads the numbered frames at 10 frames per second together with the MP3, and writes
		// videoPath at 100k bitrate. "-strict -2" lets FFmpeg use codecs it marks as experimental.
		FFmpegIntentService.generateVideoWithAudio(this, "-threads 4 -r 10 -i " + getPictureDir()+ "/%4d.jpg -i " + getAudioFilePath() + " -b 100k -strict -2 " + videoPath, formatNow(), videoPath, getPictureDir());

		if (progressDialog == null) {
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);

			View compressView = LayoutInflater.from(this).inflate(R.layout.item_dialog_is_compressing, null);
			Button addToCompressButton = (Button) compressView.findViewById(R.id.btn_add_compress_list);
			CustomAlertDialog compressDialog = builder.setCustomView(compressView).create();
			compressDialog.show();
			addToCompressButton.setOnClickListener(new RecordConfirmClickListener(this, compressDialog));
			progressDialog = compressDialog;
		}
	}
	
	/**
	 * Inflates one DefinedScrollView page per pageCount and fills the container with each. The
	 * layout's root must be a DefinedScrollView for the cast to hold, and each page reports
	 * touches back through onTouchCallback.
	 */
	private void addPages() {
		for (int i = 0; i < pageCount; i++) {
            pageLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            layoutInflater = this.getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.activity_main_first, null);
            ((DefinedScrollView) view).setTouchCallback(this);
            pictureContainer.addView(view, pageLayoutParams);
        }
	}
	
	/**
	 * Does nothing if the menu is already hidden, so onStop and the cancel handlers may call it at
	 * any time.
	 */
	private void hideBottomMenu() {
		if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
			Animation slideRightOutAnim = AnimationUtils.loadAnimation(RecordVideoActivity.this, R.anim.anim_fade_out);
			bottomMenuContainer.setAnimation(slideRightOutAnim);
			bottomMenuLayout.setVisibility(View.GONE);
			bottomMenuContainer.setVisibility(View.GONE);
		}
	}
	
    /**
     * Network request callback; this screen ignores every result.
     */
    @Override
    public final void onRequestFinished(int what, ProtocolRequest protocolRequest) {
    	
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // 删除图片缓存文件夹
		FileUtils.deleteDirectory(getPictureDir());
        if(!keepTempFiles) {
	        FileUtils.deleteDirectory(Event.IMG_TEMP_PATH);
	        FileUtils.deleteDirectory(getPictureDir());
        }
        
		unregisterReceiver(resultReceiver);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

        DefinedScrollView defineView = ((DefinedScrollView) pictureContainer.getChildAt(0));
        defineView.recycleBitmaps();
        pictureView.recycleBitmaps();
        // If the activity is destroyed mid-recording, the recorder is stopped without queuing an
        // encode, and then all FFmpeg jobs are cancelled.
        if (recordMode == RecordMode.Recording) {
            recordMode = RecordMode.Stop;
            try {
                audioRecorder.stop();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FFmpegIntentService.cancel(this);
        }
    }

    @Override
    protected void onStop() {
        // Closes the picture source menu so it is not still open when the screen comes back.
        super.onStop();
        hideBottomMenu();
    }

	@Override
	public boolean onTouchCallback() {
		boolean handle = false;
		if (penColorBoard.isShown()) {
			hidePenColorBoard();
			handle = true;
		}
		return handle;
	}
	
	/**
	 * Looks up an image view by id and attaches the shared pen settings listener; the id must
	 * exist in the current layout.
	 */
	private ImageView bindClickImageView(int id) {
		ImageView imgView = (ImageView) findViewById(id);
		imgView.setOnClickListener(clickListener);
		return imgView;
	}

    /**
     * The start/pause button treats Pause the same as Stop and starts a new recording from either.
     */
    public enum RecordMode {
        Stop, Recording, Pause
    }

}
