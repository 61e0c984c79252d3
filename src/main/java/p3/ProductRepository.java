/*
 * Turns a server JSON reply into a list of ProductItem groups with their MaterialRes contents, and
 * decides where their files will live. parseGroups checks the status field and picks a root
 * folder. External app storage is used when isExternalStorageReady reports a mounted card with
 * over 50 MB free, and internal storage otherwise. A fresh reply is also saved there as raw text
 * on a background thread. It then walks the data array once, building a group from the first row
 * for each group id and a content from the first row for each content id, deriving that content's
 * folder and file paths and attaching it to its group. A bad status, a reply with no usable group,
 * or any exception while parsing yields null.
 */
package p3;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import material.MaterialRes;
import org.cyvirix.lib.resource.WBRes;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一个专门用来组织商品的对象
 *
 */
public class ProductRepository {

	/**
	 * 解析商品分组的JSON
	 */
	public static List<ProductItem> parseGroups(Context context,String strJSON,String cacheFileName,boolean isCache){
		// Measured once up front; this choice fixes rootPath for every path derived below.
		boolean b = ProductRepository.isExternalStorageReady();
		
		try {
			JSONObject object = new JSONObject(strJSON);
			String statusStr = object.getString("status");
			if (null == statusStr){
				return null;
			}
			try {
				int status = Integer.parseInt(statusStr);
				// Only a status that parses to exactly 1 goes on; "0", "2" or non-numeric text
				// such as "ok" all return null.
				if (status !=1) {
					return null;
				}
			} catch (Exception e2) {
				return null;
			}
			
			// The package name becomes part of the folder name, so package a.b gives <files
			// dir>/a.b.onlinestore.
			String upperPath = context.getApplicationContext().getPackageName();
			String rootPath = "";
			if (b) {
				rootPath = context.getExternalFilesDir(null).getAbsolutePath()+"/"+upperPath+".onlinestore";
			}else{
				rootPath = context.getFilesDir().getAbsolutePath()+"/"+upperPath+".onlinestore";
			}
			
			File dirFile = new File(rootPath);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			
			final String fileName = rootPath + "/"+ cacheFileName;
			final File cacheFile = new File(fileName);
			// isCache false means strJSON did not come from this cache file, so it is written to
			// rootPath/cacheFileName. The write runs on its own thread and may finish after this
			// method returns, and its IO errors do not change the result.
			if (!isCache) {
				//建一个线程去存储数据
				new Thread(new Runnable() {
					public void run(){
						try {
							if (!cacheFile.exists()) {
								cacheFile.createNewFile();
							}
							// FileWriter without append replaces any earlier cache content
							// entirely.
							FileWriter filerWriter = new FileWriter(cacheFile);   
						    BufferedWriter bufferWriter = new BufferedWriter(filerWriter);    
						    bufferWriter.write(strJSON);    
						    bufferWriter.close(); 

						} catch (IOException e) {
						}   
						
					}
				}).start();
			}
			
			//开始解析数据
			JSONArray grouparray = object.getJSONArray("data");
			if (null == grouparray) {
				return null;
			}
			
			// An empty data array returns null before any group or content is built.
			int length = grouparray.length();
			if(length>0){
			}else{
				return null;
			}
			
			Map<String,ProductItem> grouprepository = new HashMap<String, ProductItem>();
			
			Map<String,MaterialRes> contentrepository = new HashMap<String, MaterialRes>();
			
			List<Integer> groupOrders = new ArrayList<Integer>();
			
			for(int i=0;i<length;i++){
				JSONObject resobject = grouparray.getJSONObject(i);
				// -1 doubles as the missing marker, so a real group id of -1 is treated as missing
				// too.
				int groupid = -1;//缺少或无法解析时为-1
				if (resobject.has("group_id")
						&& !resobject.isNull("group_id")) {
					try {
						groupid = resobject.getInt("group_id");
					} catch (Exception e) {
						groupid = -1;
					}	
				}
				String strgroupid = String.valueOf(groupid);
				// Only the first row with a given group id builds the group, so its group_* fields
				// win; later rows with that id add only their content.
				if (!grouprepository.containsKey(strgroupid)) {//先建立组数据
					if (groupid != -1) {//group id为-1的，表示异常，跳过
						ProductItem groupres = new ProductItem();
						// Stores the raw JSON text of the id, while the map key comes from the
						// parsed int.
						groupres.setGroupId(resobject.getString("group_id"));
						if (resobject.has("group_unique_name")
								&& !resobject.isNull("group_unique_name")) {
							groupres.setUniqueGroupName(resobject
									.getString("group_unique_name"));
						}
						if (resobject.has("group_name")
								&& !resobject.isNull("group_name")) {
							groupres.setGroupName(resobject
									.getString("group_name"));
						}
						if (resobject.has("group_icon")
								&& !resobject.isNull("group_icon")) {
							groupres.setGroupIconUriPath(resobject
									.getString("group_icon"));
						}
						if (resobject.has("group_order")
								&& !resobject.isNull("group_order")) {
							int order = -1;
							try {
								order = resobject.getInt("group_order");
							} catch (Exception e) {
								order = -1;
							}
							// A group_order of -1, or one that is not an int, is dropped and the
							// default 0 remains.
							if (order != -1) {
								groupres.setGroupOrder(order);
							}
						}

						groupres.setName(groupres.getUniqueGroupName());
						groupres.setGroupType(WBRes.LocationType.ONLINE);
						
						grouprepository.put(strgroupid, groupres);
						// Gets one entry per created group, so groupOrders and grouprepository
						// always have the same size.
						groupOrders.add(groupres.getGroupOrder());
					}
				}
				//建立内容数据
				int contentid = -1;//缺少或无法解析时为-1
				if (resobject.has("content_id")
						&& !resobject.isNull("content_id")) {
					try {
						contentid = resobject.getInt("content_id");
					} catch (Exception e) {
						contentid = -1;
					}	
				}
				String strcontentid = String.valueOf(contentid);
				// Content ids are deduplicated across the whole reply, so a content listed under
				// two groups is attached only to the group of its first recorded row.
				if (!contentrepository.containsKey(strcontentid)) {
					if (contentid != -1) {//content id为-1的，表示异常，跳过
						MaterialRes contentres = new MaterialRes();
						contentres.setContext(context);
						contentres.setContentType(WBRes.LocationType.ONLINE);
						contentres.setIconType(WBRes.LocationType.ONLINE);
						
						if (resobject.has("content_name")
								&& !resobject.isNull("content_name")) {
							contentres.setName(resobject.getString("content_name"));
						}
						if (resobject.has("unique_name_s")
								&& !resobject.isNull("unique_name_s")) {
							contentres.setUniqueName(resobject.getString("unique_name_s"));
						}
						if (resobject.has("content_utc")
								&& !resobject.isNull("content_utc")) {
							String utc = resobject.getString("content_utc");
							contentres.setContentUtc(utc);
						}
						if (resobject.has("content_icon")
								&& !resobject.isNull("content_icon")) {
							String icon = resobject.getString("content_icon");
							contentres.setContentIcon(icon);
						}
						if (resobject.has("content_zip")
								&& !resobject.isNull("content_zip")) {
							String zip = resobject.getString("content_zip");
							contentres.setContentUriPath(zip);
						}
						if (resobject.has("content_hot")
								&& !resobject.isNull("content_hot")) {
							String hot = resobject.getString("content_hot");
							contentres.setContentHot(hot);
						}
						if (resobject.has("fun_name")
								&& !resobject.isNull("fun_name")) {
							String fun = resobject.getString("fun_name");
							contentres.setFunName(fun);
						}
						if (resobject.has("content_backup_1")
								&& !resobject.isNull("content_backup_1")) {
							String backup = resobject.getString("content_backup_1");
							contentres.setContentBackup1(backup);
						}
						if (resobject.has("content_backup_2")
								&& !resobject.isNull("content_backup_2")) {
							String backup2 = resobject.getString("content_backup_2");
							contentres.setContentBackup2(backup2);
						}
						if (resobject.has("content_backup_3")
								&& !resobject.isNull("content_backup_3")) {
							String backup3 = resobject.getString("content_backup_3");
							contentres.setContentBackup3(backup3);
							// The flag is true only for the exact text "1"; "true" or " 1" give
							// false.
							if ("1".equals(backup3)) {
								contentres.setContentBackup3Flag(true);
							}else{
								contentres.setContentBackup3Flag(false);
							}
						}
						if (resobject.has("content_backup_4")
								&& !resobject.isNull("content_backup_4")) {
							String backup4 = resobject.getString("content_backup_4");
							contentres.setContentBackup4(backup4);
						}
						if (resobject.has("content_backup_5")
								&& !resobject.isNull("content_backup_5")) {
							String backup5 = resobject.getString("content_backup_5");
							contentres.setContentBackup5(backup5);
						}
						if (resobject.has("content_size")
								&& !resobject.isNull("content_size")) {
							int size = -1;
							try {
								size = resobject.getInt("content_size");
							} catch (Exception e) {
								size = -1;
							}
							if (size != -1) {
								contentres.setContentSize(size);
							}
						}
						if (resobject.has("content_order")
								&& !resobject.isNull("content_order")) {
							int order = -1;
							try {
								order = resobject.getInt("content_order");
							} catch (Exception e) {
								order = -1;
							}
							if (order != -1) {
								contentres.setContentOrder(order);
							}
						}
						if (resobject.has("content_min_version")
								&& !resobject.isNull("content_min_version")) {
							String miniVersion = resobject.getString("content_min_version");
							contentres.setContentMinVersion(miniVersion);
						}
						
						// Paths take the form rootPath/.material/<type folder>/<unique name>, with
						// the content file one more /<unique name> below; unique name x gives
						// .../.material/<type folder>/x/x.
						String materialDir = rootPath;
						materialDir = materialDir + "/"+".material";
						File materialBaseDir = new File(materialDir);
						//建立根文件夹---icon/content的均需要指向
						materialDir = materialDir + "/"+contentres.getTypeFolder()+"/"+contentres.getUniqueName();
						File coverDirFile = new File(materialDir);
						// Both the content folder and its file path must resolve strictly below
						// .material. A unique name such as ../../x fails the check, and the row is
						// skipped before it is recorded, so no folder is created for it and it
						// joins no group.
						if (!isInsideDir(materialBaseDir, coverDirFile)
								|| !isInsideDir(materialBaseDir, new File(materialDir + "/" + contentres.getUniqueName()))) {
							continue;
						}
						if (!coverDirFile.exists()) {
							coverDirFile.mkdirs();
						}
						contentres.setRootFileName(materialDir);
						//目标文件保存路径
						String fileUnzipDstPath = materialDir + "/" + contentres.getUniqueName();
						contentres.setContentFilePath(fileUnzipDstPath);
						//根据扩展名确定下载文件路径
						String uriPath = contentres.getContentUriPath();
						// Takes the text after the last dot: f.zip gives zip, so the download goes
						// to .../x.zip while the content file path stays .../x. With no dot,
						// lastIndexOf is -1 and the whole URI is taken, which is not zip.
						String ext = uriPath == null ? "" : uriPath.substring(uriPath.lastIndexOf(".")+1);
						if (ext.equals("zip")) {
							contentres.setContentDownFilePath(fileUnzipDstPath+".zip");
						}else{
							contentres.setContentDownFilePath(fileUnzipDstPath);
						}
						
						//icon图标路径
						contentres.setIconFileName(contentres.getRootFileName() + "/.icon");
						
						contentrepository.put(strcontentid, contentres);
						
						// The group is looked up by the raw group_id text, so that text must equal
						// String.valueOf of the parsed id used as the key. When no group was built
						// under that text, get returns null, and the resulting exception makes the
						// whole call return null through the outer catch.
						if (resobject.has("group_id")
								&& !resobject.isNull("group_id")) {
							String groupid2 = resobject.getString("group_id");
							grouprepository.get(groupid2).addContent(contentres);
						}
					}
				}
			}
			
			// This check and the next always pass or fail together, because each created group
			// adds one order. They return null when no row had a usable group id, even if contents
			// were parsed.
			if (groupOrders.size()>0) {
			}else{
				return null;
			}
			
			if (grouprepository.size()>0) {
			}else{
				return null;
			}
			
			Collections.sort(groupOrders);
			List<ProductItem> groups = new ArrayList<ProductItem>();
			// The returned list follows HashMap iteration order, which bears no relation to
			// group_order or to the order of rows in the reply.
			for (Map.Entry<String, ProductItem> e : grouprepository.entrySet()) {
				groups.add(e.getValue());
			}
			return groups;
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return null;
	}
	
	/**
	 * Canonical paths resolve . and .. segments and symbolic links before the comparison.
	 * Appending the separator means the base itself does not count as inside, and neither does a
	 * sibling such as /a/b2 for base /a/b.
	 */
	private static boolean isInsideDir(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.startsWith(basePath + File.separator);
	}
	
	/**
	 * Integer arithmetic truncates: 1000 available blocks of 4096 bytes are 4096000 bytes, or 4000
	 * KB, and are reported as 3 MB.
	 */
	private static long getFreeStorageMb() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		long blockSize = statFs.getBlockSize();
		long availableBlocks = statFs.getAvailableBlocks();
		long free = availableBlocks * blockSize / 1024 / 1024;
		return free;
	}

	/**
	 * The && short-circuits, so storage is measured only when the card is mounted; exactly 50 MB
	 * free counts as not ready.
	 */
	public static boolean isExternalStorageReady() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				&& getFreeStorageMb() > 50;
	}
	

}
