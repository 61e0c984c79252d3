/*
 * Runs one image-processing job at a time against a remote service reached through native methods,
 * on its own handler thread. A public processImage or processInpaint call sets the per-run fields
 * and posts PREPROCESS. Each handler case then does one step and posts the next: JPEG encode and
 * MD5, result cache lookup, request cache lookup, upload, process request, status polling every
 * CHECKINTERVAL, and result fetch. Every run ends in notifySuccessAndClear or
 * notifyFailedAndClear, which call the listener only while mProcessing is still true and then
 * reset the run state. Results and request ids are stored as serialized objects in the processed
 * and request folders under the cache path, keyed by image MD5 plus type, and read back through a
 * stream limited to listed classes.
 */
package org.cyvirix.aiimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* aiimage process including cache management, upload */

public class AIImageProcess {
    private final boolean DEBUG = false;		// enable this for debuging
    private final String TAG = "AI-Library";

    /**
     * Message what codes handled by the handler switch below; each is posted by a small helper and
     * stands for one step of a run.
     */
    private final int PREPROCESS    = 0;            // striped code(check exist)
    private final int REQUESTUPLOAD = 1;            // striped code(upload img, request process)
    private final int REQUESTPROCESS= 2;            // striped code(request process with uuid)
    private final int CHECKSTATUS   = 3;
    private final int FETCHRESULT   = 4;
    private final int CANCELPROCESS = 5;
    private final int CHECKSTATUSORNEW = 6;         // was request cached and valid? yes(checkstatus) no(requestupload)
    private final int REMOVEREUQESTCACHE = 7;
    private final int CLEARCACHE    = 8;
    private final int CLEARPROCESSED= 9;
    private Context mContext;
    private String mCachePath;                      // cache dir
    /**
     * Id from the process reply, or from a reused request cache entry; cancelProcess sends a
     * cancel only when this is non-empty.
     */
    private String mProcessingUUID = "";
    /**
     * Set from the optional cache flag in the process reply, which defaults to true, and set false
     * for inpaint; FETCHRESULT writes the result cache only when this is true and mIsIgnoreCache
     * is false.
     */
    private boolean mIsCacheResult = true;
    /**
     * When true, PREPROCESS skips both cache lookups, REQUESTPROCESS skips saving the request
     * entry and FETCHRESULT skips caching; uploadImage still reads the md5_upload entry
     * regardless.
     */
    private boolean mIsIgnoreCache = false;
    /**
     * mRetry is shared by every step of one run and reset only at start and finish, so this allows
     * three retries in total across status, fetch and status-or-new, not three per step.
     */
    private final int MAXRETRY = 3;
    private final long MILLISECONDS = 1000;         // ms
    /**
     * Delay in ms between status polls, and before a retried fetch or status-or-new check.
     */
    private final long CHECKINTERVAL = 3000;
    /**
     * In seconds; every assignment to mProcessTimeout multiplies by MILLISECONDS, e.g. 30 * 1000 =
     * 30000 ms.
     */
    private final long DEFAULTPROCESSTIMEOUT = 30;  // default processTimeout 30s
    /**
     * Age limit for request cache entries: 3600 * 1000 = 3600000 ms, compared with the stored
     * request date on read and with the file modification time on cleanup.
     */
    private final long RESULTKEEPTIME = 3600 * 1000;// different uploads remove after 1 hours

    // classes that may appear in the serialized cache files
    private static final String CACHE_PACKAGE = "org.cyvirix.aiimage.";
    /**
     * Exact names accepted besides classes in CACHE_PACKAGE; "[B" is the JVM name of byte[], which
     * lets image bytes inside cached results be read back.
     */
    private static final List<String> CACHE_CLASSES = Arrays.asList(
            "java.lang.String", "java.util.Date", "java.util.ArrayList", "[B",
            "java.lang.Number", "java.lang.Integer", "java.lang.Long", "java.lang.Boolean", "java.lang.Enum");

    private int mRetry;
    /**
     * Start time in ms since the epoch; checkStatus fails the run once now minus this exceeds
     * mProcessTimeout. REQUESTPROCESS resets it when the process id arrives.
     */
    private long mProcessTime;
    private long mProcessTimeout;
    private String mProcessingMD5;                  // image md5sum for cache keys
    private String mProcessingType;                 // current processing type
    /**
     * True from an accepted processImage or processInpaint call until the run ends or is
     * cancelled; each step helper returns early when it is false, which stops the chain of posted
     * messages.
     */
    private boolean mProcessing;

    // general error callback for process(including upload) finished
    // this include success and error
    public interface ImageProcessListener {
        void onImageProcessed(AIResult result);            // success with resultImage
        void onImageProcessFailed(AIImageError error);     // failed with error
    }

    /**
     * Both listener methods are only called from notify methods, which run inside handleMessage,
     * so callbacks arrive on the handler thread rather than the caller's thread.
     */
    private ImageProcessListener mImageProcessListener;

    static {
        // Loads the native library behind the *_jni methods once, when the class is initialised,
        // before any instance can call them.
        System.loadLibrary("aiimage");
    }

    public AIImageProcess(Context context, ImageProcessListener imageProcessListener) {
        // The application context is what the upload and process native calls receive.
        mContext = context.getApplicationContext();

        mCachePath = getCachePath(context);

        // create cache path if not exists
        File file = new File(mCachePath + "/request/");
        // mkdirs results are not checked; if a folder cannot be made, later cache writes fail and
        // are only logged.
        file.mkdirs();
        file = new File(mCachePath + "/processed/");
        file.mkdirs();

        mImageProcessListener = imageProcessListener;

        // thread  for this
        mHandlerThread = new HandlerThread("AI");
        // The thread must be started before getLooper, which returns null for a thread that has
        // not started.
        mHandlerThread.start();

        // Every case runs serially on this looper; the public methods only set fields and post
        // messages, and each case ends by posting the next step or calling a notify method.
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case PREPROCESS:
                        {
                            try {
                                // The img_ prefix and .jpg suffix match what clearCachedImages
                                // deletes; this file is not deleted here because a reused request
                                // entry may need it for a later upload.
                                File tempFile = File.createTempFile("img_", ".jpg");
                                Bitmap bitmap = msg.getData().getParcelable("bitmap");
                                String extraJson = msg.getData().getString("extraJson");

                                // The MD5 is taken of this quality-75 JPEG, so the cache key
                                // follows the encoded bytes rather than the bitmap object.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, new FileOutputStream(tempFile));

                                String md5 = getFileMD5(tempFile);

                                // A null MD5 means the file could not be hashed; throwing
                                // IOException sends it to the catch below, which sets ref code
                                // -103.
                                if (md5 == null) throw new IOException();

                                // Cache keys are md5 plus "_" plus type; for hash abc and type t
                                // the files are processed/abc_t.bin and request/abc_t.txt.
                                mProcessingMD5 = md5;

                                // ignore? 1. result cache 2. request cache
                                if (!mIsIgnoreCache) {
                                    // A hit ends the run with the stored result and makes no
                                    // network call.
                                    AIResult result = checkCachedResult(mProcessingMD5 + "_" + mProcessingType);

                                    if (result != null) {
                                        // notify & clear
                                        notifySuccessAndClear(result);
                                        return;
                                    }
                                }
                                // process request cache for result?
                                if (!mIsIgnoreCache) {

                                    // An md5_type entry holds a process id from an earlier run
                                    // that did not reach a notify method, since both remove it,
                                    // and is less than an hour old.
                                    RequestCache rc = checkValidRequestCache(mProcessingMD5 + "_" + mProcessingType);

                                    if (rc != null) {
                                        // Only the in-memory entry is changed: reqValue becomes
                                        // this new temp JPEG path, so CHECKSTATUSORNEW can upload
                                        // it again if the old id is no longer usable.
                                        rc.setReqValue(tempFile.getAbsolutePath());

                                        // valid request cache found, now checkstatus or new
                                        checkStatusOrNew(rc, 0);
                                        return;
                                    }

                                }
                                // request upload
                                requestUpload(tempFile.getAbsolutePath(), extraJson);

                            } catch (Exception e) {
                                e.printStackTrace();
                                // report local error here
                                AIImageError error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR);

                                // FileNotFoundException is an IOException, so it is tested first
                                // to get -101; other IOExceptions get -103, and all other
                                // exceptions keep the default ref code.
                                if (e instanceof FileNotFoundException) {
                                    error.mRefCode = -101;
                                } else if (e instanceof IOException) {
                                    error.mRefCode = -103;
                                }

                                notifyFailedAndClear(error);
                            }
                        }
                        break;

                    case REQUESTUPLOAD:
                        try {
                            String imgPath = msg.getData().getString("imgPath");
                            String extraJson = msg.getData().getString("extraJson");

                            // Returns an upload id, either reused from the md5_upload entry or
                            // fresh from the server.
                            String uuid = uploadImage(imgPath);
                            // A null id means uploadImage has already called notifyFailedAndClear,
                            // so nothing more is posted.
                            if (uuid == null) break;

                            requestProcess(uuid, extraJson);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AIImageError error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR);

                            if (e instanceof FileNotFoundException) {
                                error.mRefCode = -101;
                            } else if (e instanceof IOException) {
                                error.mRefCode = -103;
                            }

                            notifyFailedAndClear(error);
                        }
                        break;

                    case REQUESTPROCESS:
                        try {
                            String uuid = msg.getData().getString("uuid");
                            String extraJson = msg.getData().getString("extraJson");

                            // The reply is JSON whose result field is 0 on success; other values
                            // go through internalError2Public.
                            String result = request_image_process_jni(mContext, mProcessingType, uuid, extraJson);

                            JSONObject jObject = new JSONObject(result);

                            int resultId = jObject.getInt("result");

                            // process id got
                            if (resultId == 0) {
                                String uuidvalue = jObject.getString("id");

                                mProcessingUUID = uuidvalue;
                                // Timing restarts here, so the timeout counts from the process
                                // reply, not from the upload.
                                mProcessTime = new Date().getTime();
                                // The server timeout is in seconds with a default of 30; e.g. a
                                // reply timeout of 45 gives 45000 ms.
                                mProcessTimeout = jObject.optLong("timeout", DEFAULTPROCESSTIMEOUT) * MILLISECONDS;
                                mIsCacheResult = jObject.optBoolean("cache", true);

                                // check status
                                checkStatus(uuidvalue);

                                // cache this request for future use
                                // save request
                                if (!mIsIgnoreCache) {
                                    // Runs after checkStatus has only posted a delayed poll, so
                                    // the entry is written before the first status check; its
                                    // reqValue is the upload id, which PREPROCESS overwrites with
                                    // an image path when it reuses the entry.
                                    saveRequestCache(uuidvalue, mProcessingType, uuid, mProcessingMD5 + "_" + mProcessingType);
                                }

                                // we don't know if uuid is valid, delete it, next request will re-upload image
                            } else {
                                // Only this result code removes the md5_upload entry, so the next
                                // run calls the upload again instead of reusing the cached upload
                                // id.
                                if (resultId == 1012) {
                                    // if uuid is invalid, clear request_uload cache
                                    removeRequestCache(mProcessingMD5 + "_upload");
                                }

                                // report error and finish
                                notifyFailedAndClear(internalError2Public(resultId));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AIImageError error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR);
                            error.mRefCode = -102;
                            notifyFailedAndClear(error);
                        }
                        break;

                    case CANCELPROCESS:
                        try {
                            // cancelProcess has already ended the run, so this only informs the
                            // server and no listener call follows.
                            String result = request_image_cancel_jni((String) msg.obj);
                            JSONObject jObject = new JSONObject(result);
                            int resultInt = jObject.getInt("result");

                        } catch (JSONException e) {
                        }
                        break;

                    case CHECKSTATUS:
                        try {
                            // msg.obj is the process id posted by checkStatus.
                            String result = request_image_status_jni((String) msg.obj);

                            JSONObject jObject = new JSONObject(result);
                            int resultInt = jObject.getInt("result");

                            if (resultInt == 0) {
                                String status = jObject.getString("status");

                                // Any status other than OK keeps polling through checkStatus,
                                // which ends the run with AIIMAGE_TIMEOUT once mProcessTimeout has
                                // passed.
                                if (status.equals("OK")) {
                                    // done with result, fetch result
                                    fetchResult((String) msg.obj, jObject.optString("type", "image"), 0);
                                } else {
                                    //pending or started, checkstatus again
                                    checkStatus((String) msg.obj);
                                }

                            } else {
                                AIImageError error = internalError2Public(resultInt);

                                // Only network errors are retried, and only while the shared
                                // mRetry is below MAXRETRY; checkStatus adds the CHECKINTERVAL
                                // delay.
                                if (error.mCode == AIImageError.AIImageErrorCode.AIIMAGE_NETWORK_ERROR && mRetry < MAXRETRY) {
                                    mRetry++;
                                    checkStatus(((String) msg.obj));
                                } else {
                                    notifyFailedAndClear(error);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AIImageError error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR);
                            error.mRefCode = -102;

                            notifyFailedAndClear(error);
                        }
                        break;


                    case CHECKSTATUSORNEW:
                        try {
                            // The RequestCache found by PREPROCESS, whose reqValue now holds the
                            // new temp image path.
                            RequestCache rc = (RequestCache) msg.obj;

                            // Set before the status call so that cancelProcess can cancel the
                            // reused id.
                            mProcessingUUID = rc.getReqId();

                            String result = request_image_status_jni(rc.getReqId());

                            JSONObject jObject = new JSONObject(result);
                            int resultInt = jObject.getInt("result");

                            if (resultInt == 0) {
                                String status = jObject.getString("status");
                                // Unlike CHECKSTATUS, a status other than OK, STARTED or PENDING
                                // starts over with a fresh upload of the image at reqValue;
                                // RequestCache does not carry extraJson, so the re-upload passes
                                // null.
                                if (status.equals("OK")) {
                                    // done with result, fetch result
                                    fetchResult(rc.getReqId(), jObject.optString("type", "image"), 0);
                                } else if (status.equals("STARTED") || status.equals("PENDING")) {
                                    //pending, checkstatus again
                                    checkStatus(rc.getReqId());
                                } else {
                                    // start request again

                                    // upload value is imgPath;
                                    requestUpload(rc.getReqValue(), null);
                                }
                            } else {
                                // HTTP and server errors on the old id lead to a fresh upload,
                                // network errors re-check after CHECKINTERVAL while retries
                                // remain, and any other error fails the run.
                                AIImageError error = internalError2Public(resultInt);

                                // for those error, just try another
                                if (error.mCode == AIImageError.AIImageErrorCode.AIIMAGE_HTTP_ERROR || error.mCode == AIImageError.AIImageErrorCode.AIIMAGE_SERVER_ERROR) {
                                    requestUpload(rc.getReqValue(), null);
                                } else if (error.mCode == AIImageError.AIImageErrorCode.AIIMAGE_NETWORK_ERROR && mRetry < MAXRETRY) {
                                    mRetry++;
                                    checkStatusOrNew(rc, CHECKINTERVAL);
                                } else {
                                    notifyFailedAndClear(error);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AIImageError error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR);
                            error.mRefCode = -102;

                            notifyFailedAndClear(error);
                        }
                        break;

                    case FETCHRESULT:
                        // type comes from the status reply and defaults to image; it selects which
                        // native call downloads the result.
                        String uuid = msg.getData().getString("uuid");
                        String type = msg.getData().getString("type");

                        AIResult airesult = null;
                        // fetch image result
                        if (type.equals("image")) {
                            ImageResult imageResult = new ImageResult();
                            // The native call fills imageResult.error; any nonzero value means the
                            // returned bytes are not used.
                            byte[] resultImage = request_image_processed_jni(uuid, imageResult);

                            if (imageResult.error != 0) {
                                if (internalError2Public(imageResult.error).mCode == AIImageError.AIImageErrorCode.AIIMAGE_NETWORK_ERROR && mRetry < MAXRETRY) {
                                    // retry
                                    mRetry++;
                                    fetchResult(uuid, type, CHECKINTERVAL);
                                } else {
                                    // notify error
                                    notifyFailedAndClear(internalError2Public(imageResult.error));
                                }
                                return;
                            }

                            airesult = new AIResultImage(resultImage);
                        } else if (type.equals("json") || type.equals("images")) {
                            try {
                                // For json and images the reply's data field is either a string or
                                // an array of image ids.
                                String result = request_image_result_jni(uuid);
                                JSONObject jObject = new JSONObject(result);
                                int resultInt = jObject.getInt("result");

                                if (resultInt != 0) {
                                    AIImageError error = internalError2Public(resultInt);

                                    if (error.mCode == AIImageError.AIImageErrorCode.AIIMAGE_NETWORK_ERROR && mRetry < MAXRETRY) {
                                        mRetry++;
                                        fetchResult(uuid, type, CHECKINTERVAL);
                                    } else {
                                        notifyFailedAndClear(error);
                                    }

                                    return;
                                }

                                if (type.equals("json")) {
                                    // json
                                    airesult = new AIResultJson(jObject.getString("data"));

                                } else {
                                    JSONArray dataJSONArray = jObject.getJSONArray("data");

                                    int imageCount = dataJSONArray.length();

                                    // An empty id array is reported as a server error with ref
                                    // code 1010, not as an empty result.
                                    if (imageCount == 0) {
                                        // error for this also
                                        AIImageError error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_SERVER_ERROR);
                                        error.mRefCode = 1010;

                                        notifyFailedAndClear(error);
                                        return;
                                    }

                                    ArrayList<byte[]> imagesBytes = new ArrayList<byte[]>();

                                    // fetch all images
                                    ArrayList<String> imageIds = new ArrayList<String>();

                                    for(int i =0; i<dataJSONArray.length(); i++) {
                                        imageIds.add(dataJSONArray.getString(i));
                                    }

                                    // Ids are taken from the front and removed only after their
                                    // image arrives, so a failed id is tried again straight away;
                                    // here any error, not only network ones, uses up a shared
                                    // retry, and once MAXRETRY is reached the next failure ends
                                    // the run.
                                    while (imageIds.size() > 0) {
                                        String imageId = imageIds.get(0);
                                        ImageResult imageResult = new ImageResult();
                                        // Each image is requested by appending the image id as a
                                        // uuid query parameter to the process id.
                                        byte[] image = request_image_processed_jni(uuid + "?uuid=" + imageId, imageResult);

                                        // fetch one by one
                                        if (imageResult.error == 0) {
                                            // gotit
                                            imagesBytes.add(image);
                                            // remove from list
                                            imageIds.remove(0);
                                        } else {
                                            // retry until the limit is reached
                                            if (mRetry < MAXRETRY) {
                                                mRetry++;
                                            } else {
                                                notifyFailedAndClear(internalError2Public(imageResult.error));
                                                return;
                                            }
                                        }
                                    }

                                    // when this ready, save to cache and notify
                                    if (imagesBytes.size() > 0) {
                                        // The loop only exits after every id has succeeded and the
                                        // array had at least one, so this list is never empty at
                                        // this point.
                                        airesult = new AIResultImages(imagesBytes);
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                AIImageError error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR);
                                error.mRefCode = -102;

                                notifyFailedAndClear(error);
                                return;
                            }
                        }

                        // airesult stays null when type is none of image, json or images, which is
                        // reported as AIIMAGE_UNSUPPORTED_TYPE.
                        if (airesult != null) {
                            // cache the result when allowed
                            if (mIsCacheResult && !mIsIgnoreCache) {
                                // Written under md5_type, the same key PREPROCESS checks, so a
                                // later run with the same encoded image and type gets this result
                                // from disk.
                                cacheResult(airesult, mProcessingMD5 + "_" + mProcessingType);
                            }
                            // Assigned after cacheResult has written the object, so this uuid is
                            // not part of the serialized copy.
                            airesult.uuid = uuid;
                            notifySuccessAndClear(airesult);
                        } else {
                            // didn't recognized
                            notifyFailedAndClear(new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_UNSUPPORTED_TYPE));
                        }

                        break;

                    case REMOVEREUQESTCACHE:
                            // Done on the handler thread after the step that posted it has
                            // finished, so it cannot interleave with that step's cache reads or
                            // writes.
                            File file = new File(mCachePath + "/request/", ((String) msg.obj) + ".txt");
                            if (file.exists()) file.delete();

                        break;

                    case CLEARCACHE:
                        // clear cache images
                        clearCachedImages();
                        // remove invalid request cache
                        clearInvalidRequestCache();
                        break;

                    case CLEARPROCESSED:
                        {
                            // Only .bin files in processed are removed; request entries are left
                            // to the one-hour cleanup.
                            File cachePath = new File(mCachePath + "/processed/");

                            File[] cacheFiles = cachePath.listFiles();
                            if (cacheFiles == null) break;

                            for (File f : cacheFiles) {
                                if (f.isDirectory()) continue;

                                if (f.getName().endsWith(".bin")) {
                                    f.delete();
                                }
                            }
                        }
                        break;
                }
            }
        };


    }

    /**
     * Reuses an upload id from the md5_upload entry when it is under an hour old; otherwise
     * uploads and caches the new id with the image path as value. This entry is never removed by
     * the notify methods, only by age or result code 1012. Returns null after reporting a failure
     * itself; JSON errors propagate to REQUESTUPLOAD's catch.
     */
    private String uploadImage(String imagePath) throws Exception {
        // try request cache
        RequestCache rc = checkValidRequestCache(mProcessingMD5+"_upload");

        if (rc != null) {
            return rc.getReqId();
        }

        // upload image
        String result = request_image_upload_jni(mContext, imagePath);

        JSONObject jObject = new JSONObject(result);

        int resultId = jObject.getInt("result");

        if (resultId != 0) {
            //error
            notifyFailedAndClear(internalError2Public(resultId));
            return null;
        }

        String uuid = jObject.getString("uuid");

        // cache this uuid for future use
        saveRequestCache(uuid, "upload", imagePath, mProcessingMD5+"_upload");

        return uuid;
    }

    /**
     * Posts REQUESTUPLOAD; like the other step helpers it does nothing once mProcessing is false,
     * which is how a cancel stops the chain.
     */
    private void requestUpload(String imagePath, String extraJson) {
        if (!mProcessing) return;

        // request process on handler thread
        Message msg = Message.obtain();
        msg.what = REQUESTUPLOAD;
        Bundle b = new Bundle();
        b.putString("imgPath", imagePath);
        b.putString("extraJson", extraJson);
        msg.setData(b);

        mHandler.sendMessage(msg);
    }

    /**
     * Posts REQUESTPROCESS with an upload id; processInpaint calls this directly with a
     * caller-supplied id, skipping preprocess and upload.
     */
    private void requestProcess(String uuid, String extraJson) {
        if (!mProcessing) return;

        // request process on handler thread
        Message msg = Message.obtain();
        msg.what = REQUESTPROCESS;
        Bundle b = new Bundle();
        b.putString("uuid", uuid);
        b.putString("extraJson", extraJson);
        msg.setData(b);

        mHandler.sendMessage(msg);
    }

    /**
     * The deadline is checked before each poll is posted, so with the default 30000 ms and 3000 ms
     * between polls, about ten status checks fit before the run fails with AIIMAGE_TIMEOUT.
     */
    private void checkStatus(String uuid) {
        if (!mProcessing) return;

        if (new Date().getTime() - mProcessTime > mProcessTimeout) {
            //complete

            notifyFailedAndClear(new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_TIMEOUT));

            return;
        } else {
            // check status
            Message msg = Message.obtain();
            msg.what = CHECKSTATUS;
            msg.obj = uuid;

            mHandler.sendMessageDelayed(msg, CHECKINTERVAL);
        }

    }

    /**
     * A delay of zero or less posts at once; the network-error retry in CHECKSTATUSORNEW passes
     * CHECKINTERVAL.
     */
    private void checkStatusOrNew( RequestCache rc, long delay) {
        if (!mProcessing) return;

        Message msg = Message.obtain();
        msg.what = CHECKSTATUSORNEW;
        msg.obj = rc;

        if (delay <= 0) {
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Zero delay is used when a status reply says OK; retries after a network error pass
     * CHECKINTERVAL.
     */
    private void fetchResult(String uuid, String type, long delay) {
        if (!mProcessing) return;

        // fetch result on handler thread
        Message msg = Message.obtain();
        msg.what = FETCHRESULT;
        Bundle b = new Bundle();
        b.putString("uuid", uuid);
        b.putString("type", type);
        msg.setData(b);

        if (delay <= 0) {
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendMessageDelayed(msg, delay);
        }

    }

    /**
     * Clearing mProcessing first means a step already running ends without a listener call, since
     * both notify methods check it, and the helpers post nothing more. CANCELPROCESS itself is not
     * removed from the queue.
     */
    public void cancelProcess() {
        if (mProcessing) {
            mProcessing = false;

            // drop queued steps of this run so they cannot act on a later run
            mHandler.removeMessages(PREPROCESS);
            mHandler.removeMessages(REQUESTUPLOAD);
            mHandler.removeMessages(REQUESTPROCESS);
            mHandler.removeMessages(CHECKSTATUS);
            mHandler.removeMessages(FETCHRESULT);
            mHandler.removeMessages(CHECKSTATUSORNEW);

            // send to cancel specified ms call
            if (mProcessingUUID.length() > 0) {
                Message msg = Message.obtain();
                msg.what = CANCELPROCESS;
                msg.obj = mProcessingUUID;

                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Deletion runs on the handler thread, in order with any queued steps.
     */
    public void clearProcessedImages() {
        // add to handler thread
        Message msg = Message.obtain();
        msg.what = CLEARPROCESSED;

        mHandler.sendMessage(msg);
    }

    /**
     * Posted by releaseAndClean just before the thread is quit; quitSafely still delivers messages
     * already due, so this cleanup runs.
     */
    private void clearCache() {
        // add to handler thread
        Message msg = Message.obtain();
        msg.what = CLEARCACHE;

        mHandler.sendMessage(msg);
    }

    /**
     * Removes the img_*.jpg temp files that PREPROCESS leaves in the app cache dir.
     */
    private void clearCachedImages() {
        // search for temp file and clear
        File cacheDir = mContext.getCacheDir();
        File[] cacheFiles = cacheDir.listFiles();

        if (cacheFiles == null) return;

        for (File f : cacheFiles) {
            if (f.isDirectory()) continue;

            if (f.getName().startsWith("img_") && f.getName().endsWith(".jpg")) {
                f.delete();
            }
        }
    }

    /**
     * Uses the file modification time, not the date stored in the object; e.g. a file last written
     * 3600000 ms or more ago is deleted.
     */
    private void clearInvalidRequestCache() {
        // search for request cached, and clear exceed 1hour keep
        File cacheDir = new File(mCachePath + "/request/");
        File[] cacheFiles = cacheDir.listFiles();

        if (cacheFiles == null) return;

        for (File f : cacheFiles) {
            if (f.isDirectory()) continue;

            if (f.getName().endsWith(".txt")) {

                Date modifiedDate = new Date(f.lastModified());
                long elapsed = new Date().getTime() - modifiedDate.getTime();

                if (elapsed >= RESULTKEEPTIME) {
                    // clear this
                    f.delete();
                }
            }
        }
    }

    /**
     * Calls the listener only if the run was not cancelled, resets the fields processImage sets,
     * and posts removal of the md5_type request entry so a finished request is not reused.
     */
    private void notifySuccessAndClear(AIResult result) {
        if (mProcessing && mImageProcessListener != null) {
            mImageProcessListener.onImageProcessed(result);
        }

        mProcessing = false;
        mProcessTime = 0;
        mProcessTimeout = DEFAULTPROCESSTIMEOUT * MILLISECONDS;
        mIsCacheResult = true;

        mRetry = 0;

        // remove request cache for this
        if (mProcessingMD5.length() > 0) {
            removeRequestCache(mProcessingMD5 + "_" + mProcessingType);
        }

        mProcessingUUID = "";
        mProcessingMD5 = "";
        mProcessingType = "";
    }

    /**
     * Same reset as notifySuccessAndClear; the md5_type entry is removed on failure too, so no
     * reusable process id is left behind.
     */
    private void notifyFailedAndClear(AIImageError error) {
        if (mProcessing && mImageProcessListener != null) {
            mImageProcessListener.onImageProcessFailed(error);
        }

        mProcessing = false;
        mProcessTime = 0;
        mProcessTimeout = DEFAULTPROCESSTIMEOUT * MILLISECONDS;
        mIsCacheResult = true;

        mRetry = 0;

        // remove request cache for this
        if (mProcessingMD5.length() > 0) {
            removeRequestCache(mProcessingMD5 + "_" + mProcessingType);
        }

        mProcessingUUID = "";
        mProcessingMD5 = "";
        mProcessingType = "";
    }

    /**
     * Uses the external cache when storage is mounted or not removable, otherwise the internal
     * cache; the request and processed folders are made under this path.
     */
    private String getCachePath(Context context) {
        // return cache dir
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getAbsolutePath();
        } else {
            cachePath = context.getCacheDir().getAbsolutePath();
        }

        return cachePath;
    }

    // use java function to get md5sum
    private static String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }

        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;

        try {
            digest = MessageDigest.getInstance("MD5");

            in = new FileInputStream(file);

            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }

            in.close();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return bytesToHexString(digest.digest());
    }

    // Convert a byte array to a String
    private static String bytesToHexString(byte[] bArray) {
        StringBuilder sb = new StringBuilder("");
        if (bArray == null || bArray.length <= 0) {
            return null;
        }
        for (int i = 0; i < bArray.length; i++) {

            String sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2) {
                sb.append(0);
            }
            sb.append(sTemp);
        }
        return sb.toString();
    }

    // object stream for cache files, limited to the classes written by this library
    private static ObjectInputStream openCacheStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                // A name such as "[Lorg.cyvirix.aiimage.X;" is checked by its element class, so
                // arrays of library classes pass the package test. Other arrays must match the
                // full array name, as "[B" does for byte arrays.
                String element = name.startsWith("[L") ? name.substring(2) : name;
                // element keeps the trailing semicolon, so it only serves the prefix test; an
                // array of String is rejected because its full name is not in CACHE_CLASSES.
                if (!element.startsWith(CACHE_PACKAGE) && !CACHE_CLASSES.contains(name)) {
                    throw new InvalidClassException(name, "unexpected class in cache file");
                }
                return super.resolveClass(desc);
            }
        };
    }

    // cache resut to cachePath
    private void cacheResult(AIResult result, String key) {
        if (key.length() == 0) return;

        File cacheFile = new File(mCachePath + "/processed/", key + ".bin");

        FileOutputStream outStream;
        try {
            outStream = new FileOutputStream(cacheFile.getAbsolutePath());

            ObjectOutputStream objectOutputStream = new ObjectOutputStream(outStream);

            objectOutputStream.writeObject(result);

            objectOutputStream.close();
            outStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null when no file exists; a file that cannot be read, or holds an unlisted class, is
     * deleted so the run falls through to a network request.
     */
    private AIResult checkCachedResult(String processedKey) {
        if (processedKey.length() == 0) return null;

        AIResult cachedValue = null;
        File cachefile = new File(mCachePath + "/processed/", processedKey + ".bin");

        if (cachefile.exists()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(cachefile.getAbsolutePath());

                ObjectInputStream objectInputStream = openCacheStream(fileInputStream);

                cachedValue = (AIResult) objectInputStream.readObject();

            } catch (Exception e) {
                // when failed, remove this
                cachefile.delete();
                e.printStackTrace();
            }
        }

        return cachedValue;
    }

    /**
     * Serializes a RequestCache to request/reqKey.txt; checkValidRequestCache later reads a date
     * from it, which is not passed in here.
     */
    private void saveRequestCache(String reqId, String reqType, String reqValue, String reqKey) {
        File cacheFile = new File(mCachePath+"/request/", reqKey+".txt");
        RequestCache requestCache = new RequestCache(reqId, reqType, reqValue);

        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(cacheFile.getAbsolutePath());

            ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);

            objectOutputStream.writeObject(requestCache);

            objectOutputStream.close();
            outputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns the entry only while its stored date plus RESULTKEEPTIME is still after now; e.g.
     * saved at time t, it is valid until t + 3600000 ms. Expired or unreadable files are deleted
     * and null is returned.
     */
    private RequestCache checkValidRequestCache(String reqKey) {
        RequestCache rc = null;

        File cacheFile = new File(mCachePath+"/request/", reqKey+".txt");

        if (cacheFile.exists()) {
            FileInputStream fileInputStream;

            try {
                fileInputStream = new FileInputStream(cacheFile.getAbsolutePath());

                ObjectInputStream objectInputStream = openCacheStream(fileInputStream);

                rc = (RequestCache) objectInputStream.readObject();
                if (rc != null) {
                    // check if this reqValue saved more than 1hours
                    if (rc.getReqDate().getTime() + RESULTKEEPTIME <= new Date().getTime()) {
                        // delete this
                        cacheFile.delete();

                        return null;
                    }
                }
            } catch (Exception e) {
                // when failed, remove this
                cacheFile.delete();
                e.printStackTrace();
                return null;
            }
        }

        return rc;
    }

    /**
     * Deletion is posted rather than done at once, so it always runs on the handler thread; an
     * empty key is ignored.
     */
    private void removeRequestCache(String reqKey) {
        if (reqKey.length() == 0) return;

        // send to handler
        Message msg = Message.obtain();
        msg.what = REMOVEREUQESTCACHE;
        msg.obj = reqKey;

        mHandler.sendMessage(msg);
    }

    //=========================================================
    // create a new user formatted error(provider ones)
    //=========================================================
    AIImageError internalError2Public(int errorCode) {
        AIImageError.AIImageErrorCode code = AIImageError.AIImageErrorCode.AIIMAGE_UNKNOWN_ERROR;

        if (errorCode >= 1000) {
            // server internal error
            code = AIImageError.AIImageErrorCode.AIIMAGE_SERVER_ERROR;
        } else if (errorCode >= 200) {
            // http error
            code = AIImageError.AIImageErrorCode.AIIMAGE_HTTP_ERROR;
        } else if (errorCode < 0) {
            // local error
            code = AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR;
        } else {
            // network error
            code = AIImageError.AIImageErrorCode.AIIMAGE_NETWORK_ERROR;
        }

        AIImageError error = new AIImageError(code);
        error.mRefCode = errorCode;

        return error;
    }

    //==========================================================
    // image process http request

    private Handler mHandler;
    /**
     * Created in the constructor; after releaseAndClean quits the thread, sendMessage returns
     * false, which processImage and processInpaint report as AIIMAGE_IMAGE_THREAD_FAIL.
     */
    private HandlerThread mHandlerThread;

    public AIImageError.AIImageErrorCode processImage(Bitmap image, String type) {
        return processImage(image, type, null, false);
    }

    /**
     * Passing extraJson always ignores the cache, whose md5_type key does not include extraJson.
     */
    public AIImageError.AIImageErrorCode processImage(Bitmap image, String type, String extraJson) {
        return processImage(image, type, extraJson, true);
    }

    public AIImageError.AIImageErrorCode processImage(Bitmap image, String type, Boolean ignoreCache) {
        return processImage(image, type, null, ignoreCache);
    }

    /**
     * Returns at once; AIIMAGE_SUCCESS only means the run was queued, and the outcome comes
     * through the listener. Checks run in the order busy, type, image, so a busy instance reports
     * busy even for bad input.
     */
    private AIImageError.AIImageErrorCode processImage(Bitmap image, String type, String extraJson, Boolean ignoreCache) {
        if (mProcessing) return AIImageError.AIImageErrorCode.AIIMAGE_BUSY;

        AIImageError.AIImageErrorCode error = AIImageError.AIImageErrorCode.AIIMAGE_SUCCESS;

        if (type == null || type.equals("")) return AIImageError.AIImageErrorCode.AIIMAGE_UNSUPPORTED_TYPE;

        if (image == null || image.isRecycled()) return AIImageError.AIImageErrorCode.AIIMAGE_IMAGE_INVALID;

        mProcessing = true;
        mProcessTime = new Date().getTime();
        mProcessTimeout = DEFAULTPROCESSTIMEOUT*MILLISECONDS;
        mIsCacheResult = true;
        // ignoreCache must not be null, as unboxing it into the boolean field throws.
        mIsIgnoreCache = ignoreCache;
        mRetry = 0;
        // The MD5 stays unknown until PREPROCESS hashes the image.
        mProcessingMD5 = "";
        mProcessingType = type;

        // request process on handler thread
        Message msg = Message.obtain();
        msg.what = PREPROCESS;
        Bundle b = new Bundle();
        // PREPROCESS reads this bitmap later on the handler thread and compresses it, so it must
        // still be usable then.
        b.putParcelable("bitmap", image);
        b.putString("extraJson", extraJson);
        msg.setData(b);

        if (mHandler.sendMessage(msg) == false) {
            return AIImageError.AIImageErrorCode.AIIMAGE_IMAGE_THREAD_FAIL;
        }

        return error;
    }

    // for inpaint(including minus) another api, cause it need two images
    // extrajson is {"mask" : "mask image as png in base64"}
    public AIImageError.AIImageErrorCode processInpaint(Bitmap image, String uuid, Bitmap mask) {
        if (mProcessing) return AIImageError.AIImageErrorCode.AIIMAGE_BUSY;

        AIImageError.AIImageErrorCode error = AIImageError.AIImageErrorCode.AIIMAGE_SUCCESS;

        // If both an image and an id are given, the image is used and the id is ignored.
        if ((uuid == null || uuid.equals("")) && (image == null || image.isRecycled())) return AIImageError.AIImageErrorCode.AIIMAGE_IMAGE_INVALID;
        if (mask == null || mask.isRecycled()) return AIImageError.AIImageErrorCode.AIIMAGE_IMAGE_INVALID;

        // comress it and got base64 images
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        mask.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String encoded = Base64.encodeToString(byteArray, Base64.NO_WRAP);

        // extrajson
        String extraJson = "{\"mask\":\""+ encoded+ "\"}";

        mProcessing = true;
        mProcessTime = new Date().getTime();
        mProcessTimeout = DEFAULTPROCESSTIMEOUT*MILLISECONDS;
        mIsCacheResult = false;         // masked image no cache
        // Ignoring the cache keeps PREPROCESS from returning a result cached for a different mask,
        // because the key is only md5 plus "_inpaint".
        mIsIgnoreCache = true;
        mRetry = 0;
        mProcessingMD5 = "";
        mProcessingType = "inpaint";

        // request process on handler thread
        if (image != null) {
            Message msg = Message.obtain();
            msg.what = PREPROCESS;
            Bundle b = new Bundle();
            b.putParcelable("bitmap", image);
            b.putString("extraJson", extraJson);
            msg.setData(b);

            if (mHandler.sendMessage(msg) == false) {
                return AIImageError.AIImageErrorCode.AIIMAGE_IMAGE_THREAD_FAIL;
            }
        } else {
            // use preprocessed image for inpaint opreations
            requestProcess(uuid, extraJson);
        }

        return error;
    }

    /**
     * Queues cache cleanup, then quits the thread; quitSafely lets the already queued CLEARCACHE
     * run but drops delayed polls. An active run ends with no listener call, and the instance
     * cannot process again afterwards.
     */
    public void releaseAndClean() {
        clearCache();

        mProcessing = false;

        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
        }
    }

    /**
     * Null or empty URLs are ignored; the native call runs on the caller's thread, not the handler
     * thread.
     */
    public void updateBaseUrl(String url) {
        if (url == null || url.length() == 0) return;

        update_base_url_jni(url);
    }

    /**
     * Except for the bytes call and the URL setter, these return JSON strings whose integer result
     * field the handler checks; request_image_processed_jni returns bytes and reports its code
     * through the ImageResult it is given.
     */
    private native String request_image_upload_jni(Context context, String path);
    private native String request_image_process_jni(Context context, String method, String uuid, String processParameter);
    private native String request_image_status_jni(String uuid);
    private native String request_image_cancel_jni(String uuid);
    private native String request_image_result_jni(String uuid);
    private native byte[] request_image_processed_jni(String uuid, ImageResult error);
    private native void update_base_url_jni(String baseUrl);

}
