/*
 * Static parsers turn server JSON objects into recruitment entity lists through Gson, and helpers
 * join selected entries back into comma-separated strings. Area data moves both ways. getAreaList
 * and getRecruitAreaList rebuild AreaInfo lists from JSON array text, the first
 * getProvincesInfoList marks provinces and cities selected against such a list, and getAllAreaName
 * and getAllAreaId flatten a selection for display or submission. getNameList stores its type key
 * on each NameInfo, and getNameStr and getNameId later use it to pick the field and separator. No
 * state is shared; each call builds fresh objects.
 */
package com.belriro.parse;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belriro.entity.AreaInfo;
import com.belriro.entity.CityInfo;
import com.belriro.entity.NameInfo;
import com.belriro.entity.PositionKeyInfo;
import com.belriro.entity.ProvincesInfo;
import com.belriro.entity.RecruitCateInfo;
import com.belriro.entity.RecruitInfo;
import com.belriro.entity.ResumeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 招聘相关解析
 */
public class RecruitHandler {
	
	/**
	 * Builds the province and city picker from "arealist" and marks entries found in selectedArea.
	 * Each province with a "sub" array gets a made-up "全部" city at index 0, with id "999" and the
	 * province id as its parent. It is selected only when selectedArea holds a level-0 entry with
	 * that province id, so picking a whole province shows as that first item. Example: a level-0
	 * selection with id "11" selects province "11"'s "全部" item. Provinces without "sub" get no
	 * setCityInfoList call.
	 */
	public static List<ProvincesInfo> getProvincesInfoList(List<AreaInfo> selectedArea, JSONObject json) {
		List<ProvincesInfo> provincesInfoList = new ArrayList<ProvincesInfo>();
		JSONArray jsonArray = json.optJSONArray("arealist");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				String provinceStr = jsonArray.optString(i);
				// The element's string form gives the province fields through Gson, and the same
				// element is read again as a JSONObject below to reach its "sub" array.
				ProvincesInfo provincesInfo = new Gson().fromJson(provinceStr, ProvincesInfo.class);
				
				if (jsonArray.optJSONObject(i) != null) {
					JSONArray subJsonArray = jsonArray.optJSONObject(i).optJSONArray("sub");
					if (subJsonArray != null) {
						List<CityInfo> cityInfoList = new ArrayList<>();
						// 每个省份前插入"全部"项
						CityInfo sub = new CityInfo();						 
						sub.setId("999");
						sub.setName("全部");
						sub.setProvinceName(provincesInfo.getName());
						sub.setParentId(provincesInfo.getId());
						
						// selectedArea must be non-null because size() is called on it even when
						// nothing is selected.
						for (int j = 0; j < selectedArea.size(); j++) {
							if (selectedArea.get(j).getLevel() == 0
									&& selectedArea.get(j).getId().equals(provincesInfo.getId())) {
								sub.setSelected(true);
							}
						}
						
						cityInfoList.add(sub);
						
						for (int k = 0; k < subJsonArray.length(); k++) {
							String cityStr = subJsonArray.optString(k);
							CityInfo cityInfo = new Gson().fromJson(cityStr, CityInfo.class);
							for (int j = 0; j < selectedArea.size(); j++) {
								// Cities match on id alone, whatever the selection's level. There
								// is no break, so every selection is scanned even after a match.
								if (selectedArea.get(j).getId().equals(cityInfo.getId())) {
									cityInfo.setSelected(true);
								}
							}
							
							cityInfoList.add(cityInfo);
						}
						
						provincesInfo.setCityInfoList(cityInfoList);
					}
				}
				
				provincesInfoList.add(provincesInfo);
			}
		}
		
		return provincesInfoList;
	}
	
	/**
	 * Same province and city parse, but without selection marking or a "全部" item, and provinces
	 * named "国家" are dropped from the result.
	 */
	public static List<ProvincesInfo> getProvincesInfoList(JSONObject json) {
		List<ProvincesInfo> provincesInfoList = new ArrayList<ProvincesInfo>();
		JSONArray jsonArray = json.optJSONArray("arealist");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				String provinceStr = jsonArray.optString(i);
				ProvincesInfo provincesInfo = new Gson().fromJson(provinceStr, ProvincesInfo.class);
				// 跳过"国家"这一项
				if("国家".equals(provincesInfo.getName())) {
					continue;
				}
				
				if (jsonArray.optJSONObject(i) != null) {
					JSONArray subJsonArray = jsonArray.optJSONObject(i).optJSONArray("sub");
					if (subJsonArray != null) {
						List<CityInfo> cityInfoList = new ArrayList<>();
						for (int k = 0; k < subJsonArray.length(); k++) {
							String cityStr = subJsonArray.optString(k);
							CityInfo cityInfo = new Gson().fromJson(cityStr, CityInfo.class);
							
							cityInfoList.add(cityInfo);
						}
						
						provincesInfo.setCityInfoList(cityInfoList);
					}
				}
				
				provincesInfoList.add(provincesInfo);
			}
		}
		
		return provincesInfoList;
	}
	
	// 拿到字符串格式的交付，解析成ArrayList<AreaInfo>
	public static List<AreaInfo> getAreaList(String areaJson) {
		List<AreaInfo> areaList = new ArrayList<AreaInfo>();
		// Null or empty input returns an empty list. Text that is not a JSON array throws in the
		// JSONArray constructor, and the catch also leaves the list empty.
		if(!TextUtils.isEmpty(areaJson)) {
			try {
				JSONArray jsonArray = new JSONArray(areaJson);
				for (int i=0; i<jsonArray.length(); i++) {
					String infoStr = jsonArray.optString(i);
					AreaInfo areaInfo = new Gson().fromJson(infoStr, AreaInfo.class);
					areaList.add(areaInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return areaList;
	}
	
	/**
	 * Joins names with commas and skips the separator after the last index, so names A and B give
	 * "A,B". A null or empty list returns the prompt "添加省份" instead of an empty string.
	 */
	public static String getAllAreaName(List<AreaInfo> areaList) {
		if(areaList == null || areaList.isEmpty()) {
			return "添加省份";
		}
		
		StringBuffer stringBuffer = new StringBuffer();
		for (int i=0; i<areaList.size(); i++) {
			stringBuffer.append(areaList.get(i).getName());
			if (i < areaList.size() - 1) {
				stringBuffer.append(",");
			}
		}
		
		return stringBuffer.toString();
	}
	
	/**
	 * Same join over ids, so ids "1" and "2" give "1,2". Unlike getAllAreaName, an empty list
	 * gives "" and a null list throws.
	 */
	public static String getAllAreaId(List<AreaInfo> areaList) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i=0; i<areaList.size(); i++) {
			stringBuffer.append(areaList.get(i).getId());
			if (i < areaList.size() - 1) {
				stringBuffer.append(",");
			}
		}
		
		return stringBuffer.toString();
	}
	
	/**
	 * The "全部" entry is added preselected, with no id set, and only when "lists" exists. A missing
	 * array returns an empty list without it.
	 */
	public static List<RecruitCateInfo> getRecruitCateList(JSONObject json) {
		List<RecruitCateInfo> cateList = new ArrayList<>();
		JSONArray jsonArray = json.optJSONArray("lists");
		if (jsonArray != null) {
			
			RecruitCateInfo recruitCate = new RecruitCateInfo();
			recruitCate.setName("全部");
			recruitCate.setSelected(true);
			cateList.add(recruitCate);
			
			for (int i = 0; i < jsonArray.length(); i++) {
				String cateStr = jsonArray.optString(i);
				RecruitCateInfo cateInfo = new Gson().fromJson(cateStr, RecruitCateInfo.class);
				cateList.add(cateInfo);
			}
		}
		
		return cateList;
	}
	
	public static List<RecruitInfo> getRecruitList(JSONObject json) {
		List<RecruitInfo> recruitList = new ArrayList<>();
		JSONArray jsonArray = json.optJSONArray("lists");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				String recruitStr = jsonArray.optString(i);
				RecruitInfo recruitInfo = new Gson().fromJson(recruitStr, RecruitInfo.class);
				recruitList.add(recruitInfo);
			}
		}
		
		return recruitList;
	}
	
	/**
	 * The areas arrive as JSON array text in the string field "json_str" inside "area", so they
	 * are parsed a second time through JSONArray. A missing "json_str" gives "" from optString,
	 * which makes the constructor throw; the catch leaves the list empty.
	 */
	public static List<AreaInfo> getRecruitAreaList(JSONObject json) {
		List<AreaInfo> areaList = new ArrayList<>();
		JSONObject area = json.optJSONObject("area");
		if (area != null) {
			JSONArray jsonArray;
			try {
				String areaStr = area.optString("json_str");
				jsonArray = new JSONArray(areaStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					String infoStr = jsonArray.optString(i);
					AreaInfo areaInfo = new Gson().fromJson(infoStr, AreaInfo.class);
					areaList.add(areaInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return areaList;
	}
	
	/**
	 * 例：getNameList(jsonObject, "colleges", null);
	 * selectedIds 为逗号分隔的已选 id
	 */
	public static List<NameInfo> getNameList(JSONObject json, String type, String selectedIds) {
		// Items are marked selected by exact string match on id. For example, selectedIds "3,7"
		// marks ids "3" and "7", but "3, 7" would miss "7" because of the space.
		List<NameInfo> nameList = new ArrayList<>();
		JSONArray jsonArray = json.optJSONArray(type);
		
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				String nameStr = jsonArray.optString(i);
				NameInfo nameInfo = new Gson().fromJson(nameStr, NameInfo.class);
				
				if (!TextUtils.isEmpty(selectedIds)) {
					String[] ids = selectedIds.split(",");
					for (int j = 0; j < ids.length; j++) {
						if (nameInfo.getId().equals(ids[j])) {
							nameInfo.setSelected(true);
						}
					}
				}
				// The type key is kept on each item because getNameStr and getNameId branch on it.
				nameInfo.setType(type);
				nameList.add(nameInfo);
			}
		}
	
		return nameList;
	}
	
	/**
	 * Concatenates selected names and picks the field from the type set in getNameList. Each
	 * "cert" name is followed by a comma, so certs A and B give "A,B,". College and major names
	 * are appended with no separator, and any other type adds nothing.
	 */
	public static String getNameStr(List<NameInfo> list) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i=0; i<list.size(); i++) {
			if(list.get(i).isSelected()) {
				// "colleges" 院校、"majors" 专业、 "cert" 证书
				if ("colleges".equals(list.get(i).getType())) {
					stringBuffer.append(list.get(i).getSname());	
				} else if ("majors".equals(list.get(i).getType())) {
					stringBuffer.append(list.get(i).getMname());
				} else if ("cert".equals(list.get(i).getType())) {
					stringBuffer.append(list.get(i).getCname());
					stringBuffer.append(",");
				}
			}
		}
		
		return stringBuffer.toString();
	}
	
	/**
	 * Ids of selected items are appended in list order. Each "cert" id gets a trailing comma,
	 * giving for example "5,9,", while other types are appended bare.
	 */
	public static String getNameId(List<NameInfo> list) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isSelected()) {
				stringBuffer.append(list.get(i).getId());
				if ("cert".equals(list.get(i).getType())) {
					stringBuffer.append(",");
				}
			}
		}
		
		return stringBuffer.toString();
	}
	
	/**
	 * The resume is stored as JSON text under "intro" then "json_str". The method returns null
	 * when "intro" is absent.
	 */
	public static ResumeInfo getResumeInfo(JSONObject json) {
		JSONObject jsonObject = json.optJSONObject("intro");
		if (jsonObject != null) {
			String intro = jsonObject.optString("json_str");
			
			return new Gson().fromJson(intro, ResumeInfo.class);
		}
		
		return null;
	}
	
	/**
	 * "lists" is an array of arrays, and each inner array becomes one column. An element that is
	 * not an array still adds an empty column, so column indexes match the outer array's
	 * positions.
	 */
	public static List<List<PositionKeyInfo>> getPositionMatchDetail(JSONObject json) {
		List<List<PositionKeyInfo>> lists = new ArrayList<>();
		JSONArray jsonArray = json.optJSONArray("lists");
		
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONArray columnArray = jsonArray.optJSONArray(i);
				List<PositionKeyInfo> column = new ArrayList<>();
				if(columnArray != null) {
					for (int j = 0; j < columnArray.length(); j++) {
						String keyStr = columnArray.optString(j);
						PositionKeyInfo positionKeyInfo = new Gson().fromJson(keyStr, PositionKeyInfo.class);
						column.add(positionKeyInfo);
					}
				}
				
				lists.add(column);
			}
		}
		
		return lists;
	}
	
}
