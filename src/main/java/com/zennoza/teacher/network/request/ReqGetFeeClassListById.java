/*
 * Fetches fee classes either for a school or for a user, picking the URL and parameters in the
 * constructor and in run. A school reply has data as an array. A user reply has data as an object
 * with separate "created" and "managed" arrays, and filterType picks one of them or merges both.
 * The chosen list is kept for getFeeClassList, and listeners get a success or failed event.
 * filterType is set to Create in the constructor and has no setter in this class, so a user lookup
 * returns the created classes.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.FeeClassInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 教师端获取形考班列表（可通过用户ID或者学校ID进行获取）
 *
 */
public final class ReqGetFeeClassListById extends ProtocolRequest {
	
	private int targetId;
	private int pageNum;
	private boolean bySchoolId;
	private String status;
	private FilterType filterType;
	

	/**
	 * 过滤器类型
	 *
	 */
	public static enum FilterType{
		
		/**
		 * Create and Manage pick only the "created" or only the "managed" array from a user reply.
		 */
		Create,//根据创建者过滤
		Manage,//根据管理者过滤
		/**
		 * 不过滤，注意：将会去除重复！
		 */
		All
		
	}
	
	/**
	 * The URL is set through setUrl rather than a super call, so the base class is built by its
	 * no-argument constructor.
	 */
	public ReqGetFeeClassListById(int targetId,String status, boolean bySchoolId) {
		if (bySchoolId) {
			this.setUrl(ProtocolAddressManager.GET_FEE_CLASS_LIST_BY_SCHOOL_ID);
		}else{
			this.setUrl(ProtocolAddressManager.GET_FEE_CLASS_LIST_BY_USER_ID);
		}
		this.targetId = targetId;
		this.bySchoolId = bySchoolId;
		this.status = status;
		this.filterType = FilterType.Create;
	}
	
	private List<FeeClassInfo> feeClassList;

	public final List<FeeClassInfo> getFeeClassList() {
		return feeClassList;
	}

	public final void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	@Override
	public final void run() {
		super.run();
		
		try {
			HashMap<String, String> paramMap = new HashMap<String, String>();
			
			//添加请求参数
			if (bySchoolId) {
				// The status filter is sent only for school lookups, and only when it is not
				// empty.
				paramMap.put("schoolId", String.valueOf(targetId));
				if (!TextUtils.isEmpty(status)) {
					paramMap.put("status", status);
				}
			}else{
				
				paramMap.put("userId", String.valueOf(targetId));
			}
			// Sent only when setPageNum gave a value above 0.
			if (pageNum > 0){
				paramMap.put("_pageNum", String.valueOf(pageNum));
			}
			
			AppLogger.debug("------ReqGetFeeClassListById--map=" + paramMap);
			
			String resultStr = NetworkUtils.httpPost(this, paramMap);
			
			AppLogger.debug("------ReqGetFeeClassListById----result = " + resultStr);
			
			if (!TextUtils.isEmpty(resultStr)) {
				
				JSONObject jsonObject = new JSONObject(resultStr);
				
				int flag = jsonObject.isNull("flag") ? -1 : jsonObject.getInt("flag");
				
				if (flag == 0) {
					if (bySchoolId) {
						// An empty or missing array leaves feeClassList unset, but success is
						// still sent below.
						JSONArray dataAry = jsonObject.optJSONArray("data");
						
						if (dataAry != null && dataAry.length() > 0) {
							feeClassList = JSON.parseArray(dataAry.toString(),FeeClassInfo.class);
						}
					}else{
						// Both lists stay null when their array is missing or empty, which the
						// switch treats as having nothing to add.
						List<FeeClassInfo> createdList = null;
						List<FeeClassInfo> managedList = null;
						
						AppLogger.debug("------ReqGetFeeClassListById--size--isBySchoolId= " + bySchoolId);
						
						JSONObject dataJsonObj = jsonObject.optJSONObject("data");
						
						if (dataJsonObj != null) {
							
							JSONArray createdAry = dataJsonObj.optJSONArray("created");
							
							JSONArray managedAry = dataJsonObj.optJSONArray("managed");
							
							if (createdAry != null && createdAry.length() > 0) {
								createdList = JSON.parseArray(createdAry.toString(),FeeClassInfo.class);
								
							}
							
							if (managedAry != null && managedAry.length() > 0) {
								managedList = JSON.parseArray(managedAry.toString(),FeeClassInfo.class);
								
							}
							
							//填充列表
							switch (filterType) {
							// With no created classes, feeClassList keeps its earlier value, which
							// is null on a first run.
							case Create:
								if (createdList != null && createdList.size() > 0) {
									feeClassList = createdList;
								}
								break;
								
							case Manage:
								if (managedList != null && managedList.size() > 0) {
									feeClassList = managedList;
								}
								break;
							// Starts from the created list and adds managed items whose id is not
							// already present. For example, created ids [1,2] and managed ids
							// [2,3] give [1,2,3]. Ids are compared with ==, and the created list
							// itself is extended, since feeClassList points to it.
							case All:
								if (createdList != null && createdList.size() > 0) {
									feeClassList = createdList;
								}
								
								if (managedList != null && managedList.size() > 0) {
									if (feeClassList != null) {
										for (FeeClassInfo item : managedList) {
											boolean isDistinct = true;
											for (FeeClassInfo item2 : feeClassList) {
												if (item2.id == item.id) {
													isDistinct = false;
													break;
												}
											}
											if (isDistinct) {
												feeClassList.add(item);
											}
										}
									}else{
										// With nothing created, the managed list is used as it is,
										// with no de-duplication.
										feeClassList = managedList;
									}
								}
								break;

							// Any other value falls back to the Create behaviour.
							default:
								if (createdList != null && createdList.size() > 0) {
									feeClassList = createdList;
								}
								break;
							}
							
							
							if (feeClassList != null) {
								for (int i = 0; i < feeClassList.size(); i++) {
									FeeClassInfo item = feeClassList.get(i);
								}
							}
							
						}else{
							
							// The return skips the success notice, so listeners get exactly one
							// event.
							notifyListeners(Event.EVENT_GET_FEE_CLASS_LIST_BY_ID_FAILED, this);
							return;
							
						}
					}
					
					// Success is sent when flag is 0, even if no list was produced, unless a
					// user lookup had no data object.
					notifyListeners(Event.EVENT_GET_FEE_CLASS_LIST_BY_ID_SUCCESS, this);
					
				}else{
					
					// A nonzero or missing flag, which is read as -1, ends here.
					notifyListeners(Event.EVENT_GET_FEE_CLASS_LIST_BY_ID_FAILED, this);
				}
				
				
			}else{
				notifyListeners(Event.EVENT_GET_FEE_CLASS_LIST_BY_ID_FAILED, this);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			
			notifyListeners(Event.EVENT_GET_FEE_CLASS_LIST_BY_ID_FAILED, this);
			
		}
	}



}
