package com.zennoza.teacher.api;

import com.zennoza.teacher.common.FileUploadInfo;
import com.zennoza.teacher.common.ResultBeanInfo;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ac;
import okhttp3.ah;
import okhttp3.am;

import retrofit2.b.f;
import retrofit2.b.l;
import retrofit2.b.o;
import retrofit2.b.q;
import retrofit2.b.r;
import retrofit2.b.x;

/**
 * uploadSingleImage, uploadMultiImage and uploadTopicFile share one path. Only uploadTopicFile
 * returns am; the other two return ResultBeanInfo<Integer>.
 */
public interface UploadServer {

    @l
    @o(a = "/LoginServer/servlet/FileUpload")
    Observable<ResultBeanInfo<Integer>> uploadSingleImage(@q ac.b image);

    @l
    @o(a = "/LoginServer/servlet/FileUpload")
    Observable<ResultBeanInfo<Integer>> uploadMultiImage(@r Map<String, ah> prams);

    @l
    @o(a = "/LoginServer/servlet/FileUpload")
    Observable<am> uploadTopicFile(@q ac.b file);

    /**
     * type travels as an ah value here, while ApiServer.uploadFile takes it as a String.
     */
    @l
    @o(a = "LoginServer/px/file/upload.json")
    Observable<ResultBeanInfo<FileUploadInfo>> uploadHwAnswer(@q ac.b image, @q(a = "type") ah type);

    //下载图片
    @f
    Observable<am> downLoadImage(@x String imageUri);

    //图片 ,语音等文件上传
    @l
    @o(a = "/LoginServer/px/file/upload.json")
    Observable<ResultBeanInfo<FileUploadInfo>> uploadVoiceFile(@q ac.b file, @q(a = "type") ah type);
}
