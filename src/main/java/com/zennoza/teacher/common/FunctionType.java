/*
 * Describes one feature entry by numeric id, icon id and display name, and lists the known feature
 * ids as int constants. The constructor sets all three fields in one step, but they stay public
 * and any code can change them later. The ids run 1 to 12 and 21 to 41, and no two constants share
 * a value, so a typeId matches at most one constant.
 */
package com.zennoza.teacher.common;

public class FunctionType {
	
	
	
	
   /**
    * typeName is set only by the constructor in this class, though the field is public and any
    * code can reassign it.
    */
   public String typeName;
   public int typeId;
   /**
    * iconId holds whatever int the caller passes; this class does not look it up or check it.
    */
   public int iconId;
   
   
   /**
    * Each TYPE_ID value is a compile-time int constant, so it can serve as a switch case label,
    * and Java copies it into calling classes, which must be recompiled if a value here changes.
    */
   public static final int TYPE_ID_MICRO_COURSE = 1;                //卡搭小课

   public static final int TYPE_ID_MICRO_COURSE_DRAFT = 2;          //小课草稿箱

   public static final int TYPE_ID_STUDY_PLAN = 3;                  //学习规划

   public static final int TYPE_ID_MESSAGE_BOARD = 4;               //留言板

   public static final int TYPE_ID_MAIL_BOX = 5;                    //信箱

   public static final int TYPE_ID_UPLOAD_LIST = 6;                //上传笔记列表

   public static final int TYPE_ID_VIDEO_PROFILE = 7;               //简介视频

   public static final int TYPE_ID_QR_CODE = 8;                     //二维码

   public static final int TYPE_ID_SCHOOL_MAIN_PAGE = 9;           //学校主页

   public static final int TYPE_ID_PUBLIC_CLASS = 10;               //公开课

   public static final int TYPE_ID_CONSULTATION = 11;               //咨询

   public static final int TYPE_ID_CHARGE_CLASS = 12;               //缴费


    /**
     * After 12 the ids jump to 21; 13 to 20 belong to no constant, so a typeId in that range
     * matches nothing in this class.
     */
    public static final int TYPE_ID_STU_MANAGER = 21;               //学生管理


    public static final int TYPE_ID_TEA_MANAGER = 22;               //教师管理

    public static final int TYPE_ID_APPROVAL = 23;               //审批

    public static final int TYPE_ID_USER_DATA = 25;               //个人数据

    public static final int TYPE_ID_SCHOOL_ACCOUNT = 26;               //学校账户


    public static final int TYPE_ID_ANSWER_SQUERE = 27;                //解答广场

    public static final int TYPE_ID_ASK_ANSWER = 28;                 //提问老师

    public static final int TYPE_ID_ANALYSIS_REPORT = 29;          //分析报告


    /**
     * Declared after 29, yet its value 24 falls between TYPE_ID_APPROVAL (23) and
     * TYPE_ID_USER_DATA (25); declaration order has no effect on the values.
     */
    public static final int TYPE_ID_EDU_MANAGER = 24;           //教务管理


    public static final int TYPE_ID_CREATE_MICRO_COURSE = 30;           //制作微课


    public static final int TYPE_ID_SCHOOL_ACTIIVTES = 31;           //学校活动


    public static final int TYPE_ID_MY_CLASS = 32;           //我的班级

    public static final int TYPE_ID_SMALL_CLASS = 33;           //我的小班

    public static final int TYPE_ID_PERMERSION_MANAGE = 34;         //权限管理

    public static final int TYPE_ID_TOPIC_LIBRARY = 35;         //题目分类

    public static final int TYPE_ID_SIGN = 36;         //签到


    public static final int TYPE_ID_CLASS_PRACTICES = 37;         //课堂练习


    public static final int TYPE_ID_ANSWER = 38;         //一键解答

    public static final int TYPE_ID_SMALL_CLASS_ORDER = 39;         //小班订单管理

    public static final int TYPE_ID_SMALL_CLASS_STU = 40;         //小班学员管理

    public static final int TYPE_ID_SMALL_CLASS_ASSIGN_CLASS = 41;         //小班分班


    /**
     * Arguments map in order to typeId, iconId and typeName, so new FunctionType(3, icon, name)
     * yields an entry whose typeId equals TYPE_ID_STUDY_PLAN.
     */
    public FunctionType(int _typeId,int _icoId,String _typeName)
   {
	   typeId = _typeId;
	   iconId = _icoId;
	   typeName = _typeName;
	   
	   
   }
   
   
	
}
