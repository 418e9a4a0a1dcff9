/*
 * Public-field bean for a school's home page: its name, id, address, phone, cover, video,
 * introduction and image references, with a toString.
 */
package com.zennoza.teacher.common;

public class SchoolHomePageInfo extends BaseInfo {
   public String name;
    public int schoolId;
    public String address;    //学校地址
    public String phoneNumber; //学校电话
    public String cover; //封面
    public String video;  //视频
    public String introductions; //介绍
    public String imageIdsOrUrls; //照片
    /**
     * Not printed by toString, which covers only the other eight fields.
     */
    public String imagePaths;//图片本地路径

    /**
     * schoolId is an int but is printed in quotes, like the string fields.
     */
    @Override
    public String toString() {
        return "SchoolHomePageInfo{" +
                "name='" + name + '\'' +
                ", schoolId='" + schoolId + '\'' +
                ", address='" + address + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", cover='" + cover + '\'' +
                ", video='" + video + '\'' +
                ", introductions='" + introductions + '\'' +
                ", imageIdsOrUrls='" + imageIdsOrUrls + '\'' +
                '}';
    }
}
