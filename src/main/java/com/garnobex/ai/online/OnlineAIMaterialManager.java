/*
 * Loads the list of AI effect groups and notifies Observable subscribers when a load finishes.
 * getData serves cached JSON while it is still fresh. Otherwise it builds an RSA-encrypted request
 * and leaves parsing and notification to the AINetJsonCache callback. reLoadData always goes to
 * the network. Parsed groups land in groupList, which getResList flattens into one list of
 * materials. aiNetUrl and publicKey must be set before loading, because the URL is both the
 * endpoint and the cache key, and the key encrypts the request.
 */
package com.garnobex.ai.online;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.beans.AIEffectGroupBeanMaterial;
import com.garnobex.ai.utis.RsaUtils;
import com.garnobex.ai.utis.SysInfoUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineAIMaterialManager extends Observable {

	/**
	 * Shared instance, created by the first getInstance call.
	 */
	private static OnlineAIMaterialManager dataWrapper = null;

	private Context mContext;

	/**解析出来的素材列表**/
	List<AIEffectGroupBeanMaterial> groupList;//效果数据的列表

	private String aiNetUrl = null;

	private String publicKey = null;

	//是否明确地从网络获取到了数据或明确地加载默认数据
	private boolean isUseGson = false;

	/**
	 * Extra key-value pairs merged into the request JSON. The setter replaces the map itself, and
	 * null means none are sent.
	 */
	private HashMap<String, String> mHsNetParam = new HashMap<String, String>();

	public OnlineAIMaterialManager(Context context){
		groupList = new ArrayList<AIEffectGroupBeanMaterial>();
		// Keeps the application context so the long-lived instance holds no Activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * The context is only used on the first call; later calls ignore it.
	 */
	public static OnlineAIMaterialManager getInstance(Context context){
		if(dataWrapper == null) {
			synchronized (OnlineAIMaterialManager.class) {
				if (dataWrapper == null) {
					dataWrapper = new OnlineAIMaterialManager(context);
				}
			}
		}

		return dataWrapper;
	}

	public void setAiNetUrl(String aiNetUrl) {
		this.aiNetUrl = aiNetUrl;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	/**传递一些特征值**/
	public void setAiNetParam(HashMap<String, String> mHsAiNetParam) {
		this.mHsNetParam = mHsAiNetParam;
	}

	/**开始获取数据**/
	public void getData(){
		// Cleared up front, so an error callback leaves observers with an empty list unless
		// loadLocalRes fills it.
		groupList.clear();
		// run() is called directly, so the body executes on the caller's thread rather than on a
		// new one.
		new Runnable(){
			@Override
			public void run() {
				final AINetJsonCache netJsonCache = new AINetJsonCache(OnlineAIMaterialManager.this.mContext);
				netJsonCache.setNetCacheCallback(new AINetJsonCache.NetCacheCallback() {
					@Override
					public void jsonDown(String json) {//网络数据请求完成返回回来
						// 86400000 ms is 24 hours, so a successful response keeps the cache fresh
						// for one day from now.
						netJsonCache.setNetApiMaxAge(OnlineAIMaterialManager.this.mContext, aiNetUrl, 86400000);
						parseJson(json, OnlineAIMaterialManager.this.mContext);
						notifyData();
					}

					@Override
					public void dataError() {
						isUseGson = true;
						notifyData();
					}
				});

				//先判断缓存是否过期，过期则读取网络数据并缓存，请求失败才加载本地素材
				if(netJsonCache.isExpires(OnlineAIMaterialManager.this.mContext, aiNetUrl)){
					// false only means building or encrypting the request threw. In that case no
					// callback will come, so local data is loaded and observers are notified here.
					if(!getJSONFromNet(OnlineAIMaterialManager.this.mContext,netJsonCache)){
						//解析本地默认缓存资源
						loadLocalRes();
						notifyData();
					}
				}else {
					// If the cached entry is missing, get returns null, and parseJson then falls
					// through to loadLocalRes.
					parseJson(netJsonCache.get(aiNetUrl), OnlineAIMaterialManager.this.mContext);
					notifyData();
				}
			}
		}.run();
	}
	/**加载默认数据**/
	protected void loadLocalRes() {

	}

	/**
	 * Unlike getData, this ignores expiry and does not clear groupList first, so old groups remain
	 * until a successful parse replaces them. With no URL set it returns without notifying.
	 */
	public void reLoadData(final Context context){
		Runnable  thread =new Runnable(){
			@Override
			public void run() {
				if(TextUtils.isEmpty(OnlineAIMaterialManager.this.aiNetUrl)){
					return;
				}
				final AINetJsonCache netJsonCache = new AINetJsonCache(context);
				netJsonCache.setNetCacheCallback(new AINetJsonCache.NetCacheCallback() {
					@Override
					public void jsonDown(String json) {
						netJsonCache.setNetApiMaxAge(context, OnlineAIMaterialManager.this.aiNetUrl, 86400000);
						parseJson(json, context);
						OnlineAIMaterialManager.this.setChanged();
						OnlineAIMaterialManager.this.notifyObservers();
					}

					@Override
					public void dataError() {
						isUseGson = true;
						OnlineAIMaterialManager.this.setChanged();
						OnlineAIMaterialManager.this.notifyObservers();
					}
				});
				try{
					getJSONFromNet(context, netJsonCache);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		};
		thread.run();
	}

	/**
	 * 从网络请求素材数据
	 */
	private boolean getJSONFromNet(Context context, AINetJsonCache netJsonCache) {
		// Builds a JSON body with fixed fields, the package name, the version code and any extra
		// params. It encrypts the body with publicKey and sends it as the "data" field.
		try {
			JSONObject object = new JSONObject();
			object.put("statue",2);
			object.put("package",mContext.getPackageName());//包名
			object.put("version", SysInfoUtil.getVersionCode(mContext));
			//有特征值则传到后台
			if(mHsNetParam != null){
				for(Map.Entry<String, String> entry : mHsNetParam.entrySet()){
					object.put(entry.getKey(), entry.getValue());
				}

			}
			String netParamsEncrypt = RsaUtils.encrypt(object.toString(),publicKey);
			// Once a max age has been recorded for the URL, the response replaces the stored
			// entry; on first fetch it is stored as new.
			if (netJsonCache.isMaxSet(context, aiNetUrl)) {
				netJsonCache.getJsonFromNet(context, aiNetUrl, netParamsEncrypt, 1);
			} else {
				netJsonCache.getJsonFromNet(context, aiNetUrl, netParamsEncrypt, 0);
			}
			// true only means the request was dispatched; the outcome arrives later through the
			// callback.
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/***
	 * 解析服务器数据
	 * @param json
	 */
	private void parseJson(String json,Context context)  {
		// Set before parsing, so it becomes true even when the JSON turns out to be empty or
		// invalid.
		isUseGson = true;
		if(TextUtils.isEmpty(json)){
			loadLocalRes();
			return ;
		}
		try{
			JSONObject jsonObject = new JSONObject(json);
			int resCode = jsonObject.getInt("status");
			if(200 == resCode){//是否正确有数据返回
				String data = jsonObject.getString("data");
				// Values under six characters return early, skipping loadLocalRes, since at least
				// one character must remain after the five-character prefix.
				if(TextUtils.isEmpty(data) || data.length() < 6){
					return;
				}
				//去掉前5个字符后base64解码
				String base64 = data.substring(5);
				byte[] result = Base64.decode(base64.getBytes(),Base64.DEFAULT);
				String jsonData = new String(result);
				JSONArray array = new JSONArray(jsonData);
				// An empty array leaves the current groupList untouched.
				if(array.length() > 0){
					groupList.clear();
					for(int i = 0; i< array.length(); i++){
						// A non-object element throws and jumps to the catch. Groups already added
						// stay in the list.
						JSONObject myjObject = (JSONObject)array.get(i);
						if(myjObject != null && myjObject.length() > 0){
							Gson gson = new Gson();
							AIEffectGroupBeanMaterial allGroupBean = gson.fromJson(myjObject.toString(), AIEffectGroupBeanMaterial.class);
							groupList.add(allGroupBean);
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Reached after every parse attempt except the short-data early return, including after an
		// exception.
		loadLocalRes();
	}

	private void notifyData(){
		setChanged();
		notifyObservers();
	}
	/**获取所有的效果数据**/
	public List<AIEffectBeanMaterial> getResList(){
		// Flattens all groups into one list, skipping empty groups and null beans. Each bean's
		// group_name is set in place, so the beans held in groupList are modified too.
		List<AIEffectBeanMaterial> resList = new ArrayList<AIEffectBeanMaterial>();
		try {
			if (groupList != null && groupList.size() > 0) {
				for (int i = 0; i < groupList.size(); i++) {
					List<AIEffectBeanMaterial> itemTimes = groupList.get(i).getMaterial();
					String group_name = groupList.get(i).getName();
					if (itemTimes == null || itemTimes.size() <= 0) {
						continue;
					}
					for (int m = 0; m < itemTimes.size(); m++) {
						AIEffectBeanMaterial resBean = itemTimes.get(m);
						if (resBean != null) {
							resBean.setGroup_name(group_name);
							resList.add(resBean);
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return resList;
	}

	public String getAiNetUrl() {
		return aiNetUrl;
	}

	public List<AIEffectGroupBeanMaterial> getGroupList(){
		// New list with the same bean references, so callers can change the list without touching
		// groupList.
		return new ArrayList<>(groupList);
	}

	/**
	 * true after any parse attempt or error callback, i.e. once a load has definitely finished one
	 * way or the other.
	 */
	public boolean getIsUseGson(){
		return isUseGson;
	}

	public String getPublicKey() {
		return publicKey;
	}

}
