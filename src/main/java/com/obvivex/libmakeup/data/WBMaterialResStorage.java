/*
 * Keeps one shared store of makeup materials grouped by kind. fillStorage loads product groups
 * through OnlineResLoader, from the network when forced or when the last recorded request is older
 * than the interval, and from a local cache file otherwise. The loader's success callback saves
 * the groups, and categorizeMaterialRes copies each group's materials into the list for its kind
 * by matching the group name. The getters hand back those lists, which stay empty until a load
 * succeeds, and isEmpty reports whether one has.
 */
package com.obvivex.libmakeup.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.onlinestore.NetworkUtils;
import app.onlinestore.OnlineResLoader;

import p3.ProductItem;
import material.MaterialRes;
import p3.ResRequest;

import prefs.PrefsHelper;

public class WBMaterialResStorage{

	// 最后一次向服务器请求资源的时间保存在SP_REQUEST_TIME_FROM_NET_NAME中
	static private final long REQUEST_DELTA_TIME_FROM_NET = 2 * 60 * 60 * 1000;// 两个小时

	/**
	 * Created on the first getSingletonInstance call and reused afterwards; the constructor is
	 * private, so the lists below persist across every fill.
	 */
	static private WBMaterialResStorage instance;
	/**
	 * Raw result of the last successful load, null before one; isEmpty checks exactly this field.
	 */
	private List<ProductItem> mWBMaterialGroupRes;
	/**
	 * The kind lists are created once and then only cleared and refilled, never reassigned, so a
	 * list a caller got earlier shows the new contents after a later fill.
	 */
	private List<MaterialRes> mThemeMaterialResList = new ArrayList<MaterialRes>();
	private List<MaterialRes> mZhuTiMaterialResList = new ArrayList<MaterialRes>();
	private List<MaterialRes> mSubjectMaterialResList = new ArrayList<MaterialRes>();
	private List<MaterialRes> mEyelineMaterialResList = new ArrayList<MaterialRes>();
	private List<MaterialRes> mEyeshadowMaterialResList = new ArrayList<MaterialRes>();
	private List<MaterialRes> mEyelashMaterialResList = new ArrayList<MaterialRes>();
	private List<MaterialRes> mEyecontactMaterialResList = new ArrayList<MaterialRes>();
	private List<MaterialRes> mWigMaterialResList = new ArrayList<MaterialRes>();
	private List<MaterialRes> mEyelidMaterialResList = new ArrayList<MaterialRes>();
	private List<MaterialRes> mBrowMaterialResList = new ArrayList<MaterialRes>();
	private List<MaterialRes> mVallaMaterialResList = new ArrayList<MaterialRes>();
	private List<MaterialRes> mContourMaterialResList = new ArrayList<MaterialRes>();
	private List<MaterialRes> mEyewearMaterialResList = new ArrayList<MaterialRes>();
	private List<MaterialRes> mHatMaterialResList = new ArrayList<MaterialRes>();
	private List<MaterialRes> mNecklaceMaterialResList = new ArrayList<MaterialRes>();
	private List<MaterialRes> mEarringMaterialResList = new ArrayList<MaterialRes>();
	private List<MaterialRes> mHairStyleStoreMaterialResList = new ArrayList<MaterialRes>();

	static public WBMaterialResStorage getSingletonInstance() {
		if (instance == null) {
			instance = new WBMaterialResStorage();
		}
		return instance;
	}

	/**
	 * Returns true when no request time is stored or when more than the interval has passed since
	 * it.
	 */
	private boolean isOverAssignedDeltaTime(Context c){
		String last_request_time_from_net_string = PrefsHelper.getString(c, SP_REQUEST_TIME_FROM_NET_NAME, SP_REQUEST_TIME_FROM_NET_KEY);
		if(last_request_time_from_net_string == null){ return true; }
		long current_time = System.currentTimeMillis();
		// A stored value that isn't a decimal long makes Long.valueOf throw NumberFormatException,
		// which leaves fillStorage.
		long last_request_time_from_net = Long.valueOf(last_request_time_from_net_string);
		// The bound is inclusive: with a stored 1,000,000 and now at 8,200,000 the gap is
		// 7,200,000, so the cache is used; one millisecond later the network is used.
		if(current_time - last_request_time_from_net <=REQUEST_DELTA_TIME_FROM_NET){ return false; }
		return true;
	}
	private void categorizeMaterialRes() {
		// A group matching no keyword is skipped, and a kind with no matching group keeps whatever
		// an earlier fill put in its list.
		for (ProductItem with_branding_material_res : mWBMaterialGroupRes) {
			String name = with_branding_material_res.getName().toLowerCase();
			// First match wins, so order matters: "eyelid" and "eyelash" are tested before "brow"
			// and "hat". A name such as "eyeshadow_hat" goes to eyeshadow.
			if (name.contains("theme")) {
				// Clearing before adding means that when two groups match the same kind, only the
				// later one's materials remain.
				mThemeMaterialResList.clear();
				mThemeMaterialResList.addAll(with_branding_material_res.getMaterialResList());
			}else if (name.contains("zhuti")) {
				mZhuTiMaterialResList.clear();
				mZhuTiMaterialResList.addAll(with_branding_material_res.getMaterialResList());
			}else if (name.contains("subject")) {
				mSubjectMaterialResList.clear();
				mSubjectMaterialResList.addAll(with_branding_material_res.getMaterialResList());
			}else if (name.contains("eyeline")) {
				mEyelineMaterialResList.clear();
				mEyelineMaterialResList.addAll(with_branding_material_res.getMaterialResList());
			}else if (name.contains("eyeshadow")) {
				mEyeshadowMaterialResList.clear();
				mEyeshadowMaterialResList.addAll(with_branding_material_res.getMaterialResList());
			}else if (name.contains("eyelash")) {
				mEyelashMaterialResList.clear();
				mEyelashMaterialResList.addAll(with_branding_material_res.getMaterialResList());
			}else if (name.contains("eyecontact")) {
				mEyecontactMaterialResList .clear();
				mEyecontactMaterialResList.addAll(with_branding_material_res.getMaterialResList());
			}else if (name.contains("wig")) {
				mWigMaterialResList .clear();
				mWigMaterialResList.addAll(with_branding_material_res.getMaterialResList());
			}else if (name.contains("eyelid")) {
				mEyelidMaterialResList .clear();
				mEyelidMaterialResList.addAll(with_branding_material_res.getMaterialResList());
			}else if (name.contains("brow")) {
				mBrowMaterialResList .clear();
				mBrowMaterialResList.addAll(with_branding_material_res.getMaterialResList());
			}else if (name.contains("cameravalla")) {
				mVallaMaterialResList .clear();
				mVallaMaterialResList.addAll(with_branding_material_res.getMaterialResList());
			}else if (name.contains("contour")) {
				mContourMaterialResList .clear();
				mContourMaterialResList.addAll(with_branding_material_res.getMaterialResList());
			}else if (name.contains("eyewear")) {
				mEyewearMaterialResList .clear();
				mEyewearMaterialResList.addAll(with_branding_material_res.getMaterialResList());
			}else if (name.contains("necklace")) {
				mNecklaceMaterialResList .clear();
				mNecklaceMaterialResList.addAll(with_branding_material_res.getMaterialResList());
			}else if (name.contains("hat")) {
				mHatMaterialResList .clear();
				mHatMaterialResList.addAll(with_branding_material_res.getMaterialResList());
			}else if (name.contains("earring")) {
				mEarringMaterialResList.clear();
				mEarringMaterialResList.addAll(with_branding_material_res.getMaterialResList());
			}else if (name.contains("hairstyle_store")) {
				mHairStyleStoreMaterialResList.clear();
				mHairStyleStoreMaterialResList.addAll(with_branding_material_res.getMaterialResList());
			}
			
			
		}
	}
	static private final String SP_REQUEST_TIME_FROM_NET_NAME = "prettymakeup_request_time_from_net";
	static private final String SP_REQUEST_TIME_FROM_NET_KEY = "last_request_time_from_net";
	
	private WBMaterialResStorage() {
	}
	public interface OnFillListener{
		void onFillSuccess();
		void onFillFail();
	}

	/**
	 * Uses the application context, no listener and no forcing, so the interval decides between
	 * network and cache.
	 */
	public void fillStorage(Context c){	fillStorage(c.getApplicationContext(), null, false); }	
	
	public enum Gender { Girl, Boy; }

	/**
	 * Girl maps to "1" and anything else, Boy or null, to "0"; calling equals on the constant
	 * means an item with a null gender simply doesn't match. A new list is built on each call.
	 */
	public  List<MaterialRes> getHairStyleStoreMaterialResList(Gender g){
		List<MaterialRes> result = new ArrayList<MaterialRes>();
		String g_string = "0";
		if(g == Gender.Girl){ g_string = "1"; }
		 for (MaterialRes material_res : mHairStyleStoreMaterialResList) {
			if(g_string.equals(material_res.getGender())){ result.add(material_res); }
		}
		 return result;
	}
	
	
	/**
	 * Results arrive only through the loader's callbacks, not the return value; listener may be
	 * null.
	 */
	public void fillStorage(Context c, final OnFillListener listener, boolean is_enforcing){
		ResRequest request = new ResRequest();
		request.setAppName("prettymakeup");
		request.setGroupName("eyewear");
		request.setCacheFileName(".eyewearjsoncache.txt");

		OnlineResLoader loader = new OnlineResLoader(c.getApplicationContext(), new OnlineResLoader.OnlineResListener() {
			@Override
			public void onOnlineResLoaded(List<ProductItem> data) {
				// The whole stored group list is replaced before categorizing, so the kind lists
				// always follow the latest load.
				mWBMaterialGroupRes = data;
				categorizeMaterialRes();
				if(listener != null){ listener.onFillSuccess(); }
			}
			
			@Override
			public void onOnlineResLoadFailed() {
				if(listener != null){ listener.onFillFail(); }
			
			}
		});
		// 强制刷新或超过间隔时间时从网络请求，否则读取缓存
		if (is_enforcing || isOverAssignedDeltaTime(c)) {
			// The time is recorded only when the network is available; offline the fetch still
			// runs, but the old time stays, so the next call tries the network again.
			if(NetworkUtils.isNetworkAvailable(c)){
				PrefsHelper.putString(c, SP_REQUEST_TIME_FROM_NET_NAME, SP_REQUEST_TIME_FROM_NET_KEY, String.valueOf(System.currentTimeMillis()));
			}
			loader.fetch(request.getAppName(), request.getGroupName(),  request.getCacheFileName());
		} else {
			loader.loadCache(request.getCacheFileName());
		}
	}
	
	/**
	 * Turns false after any successful load, even one that yields no groups, and never turns true
	 * again.
	 */
	public boolean isEmpty(){
		return mWBMaterialGroupRes == null;
	}
	/**
	 * Returns the live list for both genders; the Gender overload returns a filtered copy instead.
	 */
	public List<MaterialRes> getHairStyleStoreMaterialResList() {
		return mHairStyleStoreMaterialResList;
	}

	public List<MaterialRes> getBrowMaterialResList() {
		return mBrowMaterialResList;
	}

	public List<MaterialRes>  getContourMaterialResList() {
		return mContourMaterialResList;
	}

	public List<MaterialRes> getEarringMaterialRes() {
		return mEarringMaterialResList;
	}

	public List<MaterialRes>getEyeWearMaterialRes(){
		return mEyewearMaterialResList;
	}

	public List<MaterialRes> getEyecontactMaterialResList() {
		return mEyecontactMaterialResList;
	}

	public List<MaterialRes> getEyelashMaterialResList() {
		return mEyelashMaterialResList;
	}

	public List<MaterialRes>getEyelidMaterialResList() {
		return mEyelidMaterialResList;
	}

	public List<MaterialRes> getEyelineMaterialResList() {
		return mEyelineMaterialResList;
	}

	public List<MaterialRes> getEyeshadowMaterialResList() {
		return mEyeshadowMaterialResList;
	}

	public List<MaterialRes> getHatMaterialRes() {
		return mHatMaterialResList;
	}

	public List<MaterialRes> getNecklaceMaterialRes() {
		return mNecklaceMaterialResList;
	}

	public List<MaterialRes> getSubjectMaterialResList() {
		return mSubjectMaterialResList;
	}

	public List<MaterialRes> getThemeMaterialResList() {
		return mThemeMaterialResList;
	}

	public List<MaterialRes> getVallaMaterialResList() {
		return mVallaMaterialResList;
	}

	/**
	 * Null until the first successful load.
	 */
	public List<ProductItem> getWBMaterialGroupRes() {
		return mWBMaterialGroupRes;
	}

	public List<MaterialRes>getWigMaterialResList() {
		return mWigMaterialResList;
	}

	public List<MaterialRes> getZhutiMaterialResList() {
		return mZhuTiMaterialResList;
	}

}
