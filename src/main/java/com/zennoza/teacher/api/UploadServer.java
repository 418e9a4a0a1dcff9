package com.zennoza.teacher.api;

import com.zennoza.teacher.common.FileUploadInfo;
import com.zennoza.teacher.common.ResultBeanInfo;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * uploadSingleImage, uploadMultiImage and uploadTopicFile share one path. Only uploadTopicFile
 * returns ResponseBody; the other two return ResultBeanInfo<Integer>.
 */
public interface UploadServer {

    @Multipart
    @POST("/LoginServer/servlet/FileUpload")
    Observable<ResultBeanInfo<Integer>> uploadSingleImage(@Part MultipartBody.Part image);

    @Multipart
    @POST("/LoginServer/servlet/FileUpload")
    Observable<ResultBeanInfo<Integer>> uploadMultiImage(@PartMap Map<String, RequestBody> prams);

    @Multipart
    @POST("/LoginServer/servlet/FileUpload")
    Observable<ResponseBody> uploadTopicFile(@Part MultipartBody.Part file);

    /**
     * type travels as a RequestBody value here, while ApiServer.uploadFile takes it as a String.
     */
    @Multipart
    @POST("LoginServer/px/file/upload.json")
    Observable<ResultBeanInfo<FileUploadInfo>> uploadHwAnswer(@Part MultipartBody.Part image, @Part("type") RequestBody type);

    //下载图片
    @GET
    Observable<ResponseBody> downLoadImage(@Url String imageUri);

    //图片 ,语音等文件上传
    @Multipart
    @POST("/LoginServer/px/file/upload.json")
    Observable<ResultBeanInfo<FileUploadInfo>> uploadVoiceFile(@Part MultipartBody.Part file, @Part("type") RequestBody type);
}
