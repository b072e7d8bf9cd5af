/*
 * Reads the device's own phone number and its contacts, from the SIM provider or the phone's
 * contacts provider, and returns them as JSON text. getContactsObject queries one provider with
 * PHONES_PROJECTION and keys each row with a number by its contact id. The "ById" variants run
 * that full query again and pick a single entry. The INDEX constants are column positions in
 * PHONES_PROJECTION, so the two must change together.
 */
package cn.jj.common.utils;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jj.common.log.JJLog;
import cn.jj.common.permission.JJPermissionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUtil {
	public static final String TAG = "ContactUtil";

	public static final String TAG_CONTACT_NAME = "contact_name";
	public static final String TAG_CONTACT_PHONE_NUM = "contact_phone_num";
	public static final String TAG_CONTACT_ID = "contact_id";
	public static final String TAG_CONTACT_PHOTOID = "contact_photo_id";

	public static final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,
			Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.TYPE };
	
	public static final int PHONES_DISPLAY_NAME_INDEX = 0;
	public static final int PHONES_NUMBER_INDEX = 1;
	public static final int PHONES_PHOTO_ID_INDEX = 2;
	public static final int PHONES_CONTACT_ID_INDEX = 3;
	public static final int PHONES_NUMBER_TYPE = 4;

	/**
	 * Returns "" when the phone-state permission check fails or the telephony service has no line
	 * number, so callers never see null.
	 */
	public static String getPhoneNum() {
        String phoneNum = "";

        boolean checkResult = JJPermissionManager.checkPermission(CommonUtil.getActivity(),
                Manifest.permission.READ_PHONE_STATE, "读取手机状态信息", false);
        if(!checkResult){
            return phoneNum;
        }

		TelephonyManager tm = (TelephonyManager) CommonUtil.getActivity().getSystemService(
				Context.TELEPHONY_SERVICE);
		if (tm != null) {
			phoneNum = tm.getLine1Number();
			JJLog.i(TAG, "getPhoneNum IN, PHONE_NUM = " + phoneNum);
			if (phoneNum == null) {
				phoneNum = "";
			}
		}
		return phoneNum;
	}

	public static String getSIMContacts() {
		JSONObject contactsJson = getContactsObject(Uri.parse("content://icc/adn"));
		return contactsJson.toString();
	}

	/**
	 * Looks up the key "<contactId>" in the full SIM result; an unknown id gives "".
	 */
	public static String getSIMContactsById(int contactId) {
		JSONObject contactsJson = getContactsObject(Uri.parse("content://icc/adn"));
		String contactString = "";
		String contactIdString = "" + contactId;
		if (contactsJson.has(contactIdString)) {
			try {
				contactString = contactsJson.get(contactIdString).toString();
			} catch (JSONException e) {
				JJLog.e(TAG, "getSIMContactsById ERROR, msg=" + e.getMessage());
				e.printStackTrace();
			}
		}
		return contactString;
	}

	public static String getPhoneContacts() {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        JSONObject contactsJson = getContactsObject(uri);
        return contactsJson.toString();
	}

	/**
	 * Same lookup as getSIMContactsById against the phone's contacts provider; an unknown id gives
	 * "".
	 */
	public static String getPhoneContactsById(int contactId) {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        JSONObject contactsJson = getContactsObject(uri);

		String contactString = "";
		String contactIdString = "" + contactId;
		if (contactsJson.has(contactIdString)) {
			try {
				contactString = contactsJson.get(contactIdString).toString();
			} catch (JSONException e) {
				JJLog.e(TAG, "getPhoneContactsById ERROR, msg=" + e.getMessage());
				e.printStackTrace();
			}
		}
		
		return contactString;
	}

	/**
	 * Contacts keyed by contact id; what cannot be read, for want of permission or a provider,
	 * is left out.
	 */
	public static JSONObject getContactsObject(Uri uri) {
		JSONObject contactsJson = new JSONObject();
		try (Cursor cursor = CommonUtil.getContext().getContentResolver().query(uri, PHONES_PROJECTION, null, null, null)) {
			// A null cursor, for example from an unavailable provider, ends the loop at once and
			// yields an empty object.
			while (cursor != null && cursor.moveToNext()) {
				String phoneNumber = cursor.getString(PHONES_NUMBER_INDEX);
				if (TextUtils.isEmpty(phoneNumber)) {
					continue;
				}
				long contactId = cursor.getLong(PHONES_CONTACT_ID_INDEX);
				JSONObject contact = new JSONObject();
				contact.put(TAG_CONTACT_NAME, cursor.getString(PHONES_DISPLAY_NAME_INDEX));
				contact.put(TAG_CONTACT_PHONE_NUM, phoneNumber);
				contact.put(TAG_CONTACT_ID, contactId);
				contact.put(TAG_CONTACT_PHOTOID, cursor.getLong(PHONES_PHOTO_ID_INDEX));
				// Rows are keyed by contact id, so a later row replaces an earlier one. If contact
				// 7 has rows "111" and then "222", key "7" ends up holding only "222".
				contactsJson.put(String.valueOf(contactId), contact);
			}
		} catch (Exception e) {
			JJLog.e(TAG, "getContactsObject ERROR, msg=" + e.getMessage());
		}
		return contactsJson;
	}

}
