/*
 * Fills a contact row for either a user or a group. bind treats contact type 1 as a user: it sets
 * the divider, a default avatar and the name, then takes an avatar URL from the item's UserInfo,
 * its pupil record, or the JSON extension of the cached IM user info, in that order. Any other
 * type is drawn as a group with a generic icon, which a subject icon from the team's server
 * extension JSON may replace. The description line is hidden for every row.
 */
package com.vallavo.contact.core.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.activity.IMClassListActivity;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallavo.AvatarUtils;
import com.vallavo.contact.core.adapter.ContactAdapter;
import com.vallavo.contact.core.model.ContactInfo;
import com.vallavo.contact.core.item.ContactItem;
import com.vallavo.contact.core.item.ContactItem2;
import com.vallavo.datacache.DataCacheManager;
import com.vallavo.datacache.UserInfoCache;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactHolder extends BaseHolder {

    /**
     * Child views are looked up once in createView and rewritten on every bind.
     */
    protected TextView nameText;

    protected TextView descText;

    protected CircleImageView headImage;

    protected View dividerLine;
    
    protected RelativeLayout headLayout;

    @Override
    public final View createView(LayoutInflater inflater) {
    	View view = inflater.inflate(R.layout.nim_contacts_item, null);
    	headLayout = (RelativeLayout) view.findViewById(R.id.head_layout);
    	headImage = (CircleImageView) view.findViewById(R.id.contacts_item_head);
    	nameText = (TextView) view.findViewById(R.id.contacts_item_name);
    	descText = (TextView) view.findViewById(R.id.contacts_item_desc);
    	dividerLine = view.findViewById(R.id.nim_contacts_divider_line);
    	return view;
    }

    @Override
    public final void bind(ContactAdapter adapter, int position, ContactItem item) {
    	ContactItem2 item2 = (ContactItem2) item;
        ContactInfo contact = item2.getContactInfo();
        // Type 1 is the user type, which UserInfoContact returns; every other value takes the
        // group branch.
        boolean isTeam = (contact.getContactType() != 1);
        // The view is recycled across positions, so any image load still pending from the previous
        // bind is cancelled before new content is set; otherwise a slow older load could overwrite
        // this row's avatar.
        ImageLoader.getInstance().cancelDisplayTask(headImage);
        if (!isTeam) {
        	if (item2.lastItem) {
        		dividerLine.setVisibility(View.GONE);
        	} else {
        		dividerLine.setVisibility(View.VISIBLE);
        	}
        	// Resetting to the default avatar first keeps a row with no usable URL from showing
        	// the previous item's image.
        	headImage.setImageResource(R.drawable.avatar_def);
        	if (item2.userInfo != null) {
        		String headUrl = "";
        		String headUrlId = null;
            	// A non-empty headerPicture wins; otherwise headerUrlId is converted with
            	// String.valueOf and used as the file id, giving FILE_DOWNLOAD + "?file_id=" +
            	// that value.
            	if (TextUtils.isEmpty(item2.userInfo.headerPicture)) {
            		headUrlId = String.valueOf(item2.userInfo.headerUrlId);
            	} else {
            		headUrlId = item2.userInfo.headerPicture;
            	}
        		if (!TextUtils.isEmpty(headUrlId)) {
        			headUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + headUrlId;
        			ImageLoader.getInstance().displayImage(headUrl, headImage, adapter.displayOptions);
        		}
        		// The real name is shown when present, otherwise the user name.
        		nameText.setText(TextUtils.isEmpty(item2.userInfo.realName)? item2.userInfo.userName :item2.userInfo.realName);
        	} else if(item2.pupil != null) {
        		String headUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(item2.pupil.pupilHeaderPic);
        		nameText.setText(TextUtils.isEmpty(item2.pupil.realName)? item2.pupil.pupilUserName :item2.pupil.realName);
        		ImageLoader.getInstance().displayImage(headUrl, headImage, adapter.displayOptions);
        	} else {
        		// Fallback for a user with neither UserInfo nor pupil: the name comes from
        		// ContactInfo, and the avatar comes from the IM user info cache only if the cache
        		// has an entry for this account.
        		nameText.setText(item2.getContactInfo().getDisplayName());
        		NimUserInfo userInfo = UserInfoCache.getInstance().getUserInfo(contact.getContactId());
        		if (userInfo != null) {
        			String headUrl = "";
        			String headStr = userInfo.getExtension();
        			// The extension is parsed as a JSON object, and pupilHeaderPic takes priority
        			// over headerPicture; a field that is absent or JSON null stays empty. A parse
        			// error is logged and leaves headUrl empty, so the default avatar remains.
        			if (!TextUtils.isEmpty(headStr)) {
                    	try {
                    		String pupilHeaderPic = "";
        					String headerPicture = "";
                    		JSONObject json = new JSONObject(headStr);
                    		if(!json.isNull("pupilHeaderPic")) {
            					pupilHeaderPic = json.optString("pupilHeaderPic");
            				}
                    		if(!json.isNull("headerPicture")) {
            					headerPicture = json.optString("headerPicture");
            				}
                    		if (!TextUtils.isEmpty(pupilHeaderPic)) {
                    			headUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(pupilHeaderPic);
                    		} else if (!TextUtils.isEmpty(headerPicture)){
                    			headUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + headerPicture;
                    		}
                    	} catch (JSONException e) {
        					e.printStackTrace();
        				}
        			}
        			// Only URLs accepted by AvatarUtils.isValidUrl are loaded; otherwise the
        			// default avatar stays.
        			if (AvatarUtils.isValidUrl(headUrl)) {
        				ImageLoader.getInstance().displayImage(headUrl, headImage, adapter.displayOptions);
        			}
        		}
        	}
        } else {
        	headImage.setImageResource(R.drawable.message_group);
        	nameText.setText(contact.getDisplayName());
        	// 设置群组列表的学科图标
            Team team = DataCacheManager.getInstance().getTeamById(contact.getContactId());
            // The team's server extension is read as JSON. A non-empty subjectName swaps the icon
            // through IMClassListActivity.setClassIcon, while a missing name or malformed JSON
            // keeps the group icon.
            String extServer = team.getExtServer();
            if (!TextUtils.isEmpty(extServer)) {
                try {
                    JSONObject json = new JSONObject(extServer);
                    String subjectName = json.optString("subjectName");
                    if (!TextUtils.isEmpty(subjectName)) {
                    	IMClassListActivity.setClassIcon(headImage, subjectName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        descText.setVisibility(View.GONE);
    }
}
