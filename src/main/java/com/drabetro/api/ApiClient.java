/*
 * Wraps a portal's mobile HTTP API. Each public method builds an endpoint address from the
 * configured host and path plus app/controller/action query parameters, fills one of two shared
 * request objects with parameters, and sends it through request(), which adds the fixed version
 * and type parameters. JSON replies are checked for a boolean state field and turned into model
 * objects, raw JSONObjects or null. List methods also keep paging state (page, time, more) through
 * DbOperations or CommonUtils and cache the raw first page, while uploads go through
 * MultipartUploader instead. All state is static, so create() must run before getInstance()
 * returns a client and before any error message needs the context.
 */
package com.drabetro.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.drabetro.android.DrabeTro;
import com.drabetro.database.DbOperations;
import com.drabetro.exception.ApiException;
import com.drabetro.exception.ApiException2;
import com.drabetro.exception.EmptyDataException;
import com.drabetro.exception.RequestException;
import com.drabetro.exception.UploadException;
import com.drabetro.http.BaseHttpRequest;
import com.drabetro.http.FormPostRequest;
import com.drabetro.http.ImageRequest;
import com.drabetro.model.ActivityDetail;
import com.drabetro.model.ActivityItem;
import com.drabetro.model.ActivitySignup;
import com.drabetro.model.AppItem;
import com.drabetro.model.ArticleDetail;
import com.drabetro.model.Avatar;
import com.drabetro.model.Category;
import com.drabetro.model.CommentActionResult;
import com.drabetro.model.CommentItem2;
import com.drabetro.model.CommentRequest;
import com.drabetro.model.ContentItem;
import com.drabetro.model.EventLiveDetail;
import com.drabetro.model.FormField;
import com.drabetro.model.LinkDetail;
import com.drabetro.model.ListItem;
import com.drabetro.model.LiveDetail;
import com.drabetro.model.LiveItem;
import com.drabetro.model.NewsRefreshInfo;
import com.drabetro.model.PictureDetail;
import com.drabetro.model.PictureGroup;
import com.drabetro.model.SlideData;
import com.drabetro.model.SpecialDetail;
import com.drabetro.model.SpecialItem;
import com.drabetro.model.Splash;
import com.drabetro.model.StatusRequest;
import com.drabetro.model.SubmitResult;
import com.drabetro.model.SurveyDetail;
import com.drabetro.model.UploadResult;
import com.drabetro.model.VideoDetail;
import com.drabetro.model.VideoItem;
import com.drabetro.model.VideoUploadResult;
import com.drabetro.model.VoteDetail;
import com.drabetro.model.VoteSeccodeDetail;
import com.drabetro.model.WeatherDetail;
import com.drabetro.model.WeatherItem;
import com.drabetro.model.WeiboDetail;
import com.drabetro.model.comment.CommentPage;
import com.drabetro.util.CommonUtils;
import com.drabetro.util.FileUploadPart;
import com.drabetro.util.MultipartUploader;
import com.drabetro.util.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared client. Every instance method reads the static fields, so a later create() call
 * also re-points any earlier instance to the new host, path and request objects.
 */
public class ApiClient {
	
	/**
	 * Authority used by buildUrl for every endpoint on the configured server. Changing it through
	 * setHost redirects all later calls.
	 */
	private static String host;
	/**
	 * Added by buildUrl with appendEncodedPath, so it must already be percent-encoded. Slashes in
	 * it, as in the default value, separate path segments.
	 */
	private static String path;
	/**
	 * Resolves the string resources used in error messages and the app version in sendFeedback. It
	 * must be set before any failing call reaches a catch block that reads it.
	 */
	private static Context context;
	/**
	 * Shared request object used by most read methods. Each method sets a new URI builder on it
	 * before adding its own parameters.
	 */
	private static ImageRequest jsonRequest;
	/**
	 * Shared form request used by submits, member actions, splash and categories. Upload methods
	 * also set its URI builder.
	 */
	private static FormPostRequest formRequest;
    /**
     * Client made by the most recent create(); it stays null until create() runs.
     */
    private static ApiClient instance;
    
    private ApiClient(Context context){
    	// The context is set before the host and path, so the client can resolve error strings as
    	// soon as it exists.
    	ApiClient.setContext(context);
        ApiClient.setHost("api.newsportal.example");
        ApiClient.setPath("mobile/index.php");
        // Both request objects are replaced, so any client made earlier now shares these new
        // objects too.
        formRequest = new FormPostRequest();
        jsonRequest = new ImageRequest();
    }
    
    /**
     * Same as the default constructor, but with a caller-given host and path in place of the
     * built-in ones.
     */
    private ApiClient(String host, String path, Context context){
    	ApiClient.setContext(context);
        ApiClient.setHost(host);
        ApiClient.setPath(path);
        formRequest = new FormPostRequest();
        jsonRequest = new ImageRequest();
    }

    /**
     * Returns the client from the most recent create(), or null if create() has not run yet.
     */
    public static ApiClient getInstance(){
        return instance;
    }

    /**
     * With customize false the array is ignored and may be null. With customize true it must hold
     * at least two entries, index 0 the host and index 1 the path; otherwise an
     * ArrayIndexOutOfBoundsException is thrown. Each call builds a new client and resets the
     * shared statics.
     */
    public static ApiClient create(Context context,boolean customize, String[] customelment){
    	if(!customize)
    		instance = new ApiClient(context);
    	else
    		instance = new ApiClient(customelment[0], customelment[1], context);
        
        return instance;
    }

    /**
     * Central send step that every non-upload method uses. It appends version and type after the
     * caller's own parameters, calls execute(), and returns the result as Object; callers cast it
     * to String. Transport failures become ApiException, with the message taken from a string
     * resource through the static context.
     */
    private static Object request(final BaseHttpRequest request) throws ApiException {
        try {
        	request.addParam("version", "5.0.0");
        	request.addParam("type", "mobile");
            // execute() performs the network call on the calling thread. The shared request
            // objects are not guarded, so concurrent calls would write into the same objects.
            return request.execute();
        } catch (ClientProtocolException e) {
            // ClientProtocolException is a subclass of IOException, so this catch has to come
            // before the IOException one. This path keeps the library's own message, while the
            // other two paths use resource strings.
            throw new ApiException(e.getMessage());
        } catch (ApiException2 e) {
            // ApiException2 and plain IOException map to two different resource messages, so the
            // caller can tell these two failure kinds apart only by the message text.
            throw new ApiException(context.getString(2131427557));
        } catch (IOException e) {
            throw new ApiException(context.getString(2131427558));
        }        
    }

    /**
     * Replaces the context used for error strings on every client, since the field is static.
     */
    public static void setContext(Context mcontext){
    	context = mcontext;
    }

    /**
     * Takes effect on the next buildUrl call, including calls made through an existing client.
     */
    public static void setHost(String mhost){
    	host = mhost;
    }
    
    /**
     * Builds the endpoint for one server action. For example, buildUrl("mobile", "weather",
     * "index") gives https, the configured host and path, then the query
     * app=mobile&controller=weather&action=index. Callers add further parameters to the request
     * object, not to this builder.
     */
    private static Uri.Builder buildUrl(String app,String controller,String action){
    	Uri.Builder builder = new Uri.Builder();
    	builder.scheme("https");
    	builder.authority(host);
    	builder.appendEncodedPath(path);
    	builder.appendQueryParameter("app", app);
    	builder.appendQueryParameter("controller", controller);
    	builder.appendQueryParameter("action", action);
    	return builder;
    }

    /**
     * Takes effect on the next buildUrl call. The value must already be encoded, because buildUrl
     * does not encode it again.
     */
    public static void setPath(String mpath){
    	path = mpath;
    }

    /**
     * Fetches one page of comments from an absolute external endpoint instead of the configured
     * host. Because encodedPath receives the whole address, buildUrl's host, path and
     * app/controller/action are not used. request() still adds version and type. ApiException2 and
     * RequestException are printed and, like a parse failure, end in null.
     */
    public CommentPage getChangyanComments(Activity activity, String clientId, long topicId, int pageSize, int pageNo) throws ApiException {
    	Uri.Builder builder = new Uri.Builder();
    	builder.encodedPath("http://changyan.sohu.com/api/2/topic/comments");
        jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("client_id", clientId);
        jsonRequest.addParam("topic_id", topicId);
        jsonRequest.addParam("page_size", pageSize);
        jsonRequest.addParam("page_no", pageNo);
        try {
        	// The whole reply, not just its data field, goes to CommentPage.
        	JSONObject result = new JSONObject((String) request(jsonRequest));
        	return new CommentPage(result);
        } catch (ApiException2 e) {
        	e.printStackTrace();
        } catch (JSONException e) {
        	// 解析失败时返回 null
        } catch (RequestException e) {
        	e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks for a splash image sized to the screen. Width and height are sent as decimal text; for
     * example, 1080 and 1920 become "1080" and "1920". Returns null when state is false or on
     * ApiException2. Parse errors and RequestException become ApiException with a resource
     * message.
     */
    public Splash getSplash(int width, int height) throws ApiException {
    	Uri.Builder builder = buildUrl("mobile", "index", "splash");
        formRequest.setUriBuilder(builder);
        formRequest.addParam("system_name", "android");
        formRequest.addParam("screen_width",String.valueOf(width));
        formRequest.addParam("screen_height",String.valueOf(height));
        Splash splash = null;
        try {
        	JSONObject jResult = new JSONObject((String) request(formRequest));
        	// Only a true state leads to data being read, so a false reply never needs a data
        	// field.
        	if(jResult.getBoolean("state")){
	        	JSONObject jt = jResult.getJSONObject("data");
	        	splash = new Splash(jt);
        	}
        } catch (ApiException2 e) {
        	e.printStackTrace();
		}catch (JSONException e) {
			throw new ApiException(context.getString(2131427563));
		}catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return splash;
    }

    /**
     * Fetches one page of items for category cateid, optionally filtered by keyword, and does not
     * touch any cache. A false state gives an empty list rather than null, unlike
     * getContentListCached.
     */
    public List<ListItem> getContentList(Activity activity, int cateid, int page, String keyword, String lastTime) throws ApiException {
    	Uri.Builder builder = buildUrl("mobile", "content", "index");
        jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("catid", cateid);
        jsonRequest.addParam("page", page);
        jsonRequest.addParam("time", lastTime);
        jsonRequest.addParam("keyword", keyword);
        Boolean state;
        List<ListItem> news = new ArrayList<ListItem>();
        try {
        	JSONObject result = new JSONObject((String) request(jsonRequest));
            state = result.getBoolean("state");
            // time is read before state is checked, so a reply without time fails as a parse error
            // even when state is false.
            String time = result.getString("time");
            if(state){
            	// data is read as text and then parsed again into an array.
            	JSONArray jData = new JSONArray(result.getString("data"));
            	for(int i=0, l=jData.length(); i<l; i++){
            		JSONObject jObj = jData.getJSONObject(i);
            		// Every item receives the category id and the same top-level reply time.
            		news.add(new ContentItem(jObj, cateid, time));
            	}
            }
        } catch (ApiException2 e) {
        	e.printStackTrace();
        } catch (JSONException e) {
        	throw new ApiException(context.getString(2131427563));
        } catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return news;
    }

    /**
     * Sends the same request as getContentList, but also keeps the category's paging record
     * through DbOperations and, on page 1, replaces the stored news. Returns null when state is
     * false, on ApiException2 or on any parse error. It throws only on RequestException.
     */
    public List<ListItem> getContentListCached(Activity activity, int cateid, int page, String keyword, String lastTime, String idOrClassId) throws ApiException {
    	Uri.Builder builder = buildUrl("mobile", "content", "index");
        jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("catid", cateid);
        jsonRequest.addParam("page", page);
        jsonRequest.addParam("time", lastTime);
        jsonRequest.addParam("keyword", keyword);
        Boolean state;
        List<ListItem> news = new ArrayList<ListItem>();
        // The record is loaded before the request so the server's values can be merged into the
        // existing one.
        NewsRefreshInfo newInfo = DbOperations.getRefreshInfo(activity, cateid);
	    try {
	    	JSONObject result = new JSONObject((String) request(jsonRequest));
            String time = result.getString("time");
            state = result.getBoolean("state");
            // On page 1, time and hasMoreOnFirstPage are set before state is checked. They are
            // saved only if state turns out true, because a false state returns before
            // saveRefreshInfo.
            if(page == 1){
            	newInfo.setTime(time);
            	newInfo.setHasMoreOnFirstPage(result.getBoolean("more"));
            }
            if(state){
            	JSONArray jData = result.getJSONArray("data");
            	for (int i = 0, l = jData.length(); i < l; i++) {
					JSONObject jobj = jData.getJSONObject(i);
					news.add(new ContentItem(jobj, cateid, time));
				}
				// A non-empty page becomes the stored page. An empty one stores page - 1; for
				// example, an empty page 3 stores 2, so the next load asks for page 3 again.
				if (news.size() > 0) {
					newInfo.setPage(page);
					if (page == 1) {
						// Only a non-empty first page replaces the stored rows, so an empty first
						// reply leaves the old cache in place. idOrClassId is passed through
						// unchanged.
						DbOperations.replaceNews(activity, news, cateid,idOrClassId);
					}
				} else {
					newInfo.setPage(page - 1);
				}
				newInfo.setHasMore(result.getBoolean("more"));
				// The record is saved once, after page, time and more have all been set, and only
				// on a true state.
				DbOperations.saveRefreshInfo(activity, cateid, newInfo);
            }else{
            	return null;
            }
	    } catch (ApiException2 e) {
        	e.printStackTrace();
        	return null;
        } catch (JSONException e) {
        	return null;
		} catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return news;
    }
    
    /**
     * Works like getContentListCached but for videos. It keeps the paging record under key -4 and
     * caches the raw page-1 reply as first_page_video_info when state is true. Here a
     * JSONException is rethrown as ApiException rather than turned into null.
     */
    public List<ListItem> getVideoList(Activity activity, int page, String lastTime, String classid) throws ApiException {
        Uri.Builder builder = buildUrl("mobile", "video", "index");
        jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("page", page);
        jsonRequest.addParam("time", lastTime);
        // For classid "-1" the classifyid parameter is left out. Any other value, including null,
        // is sent as given.
        if(!"-1".equals(classid))
        	jsonRequest.addParam("classifyid", classid);
        boolean state;
        List<ListItem> videoList = new ArrayList<ListItem>();
        NewsRefreshInfo newInfo = DbOperations.getRefreshInfo(activity, -4);
        try{
        	// The raw text is kept so page 1 can be cached exactly as it was received.
        	String res = (String) request(jsonRequest);
            JSONObject result = new JSONObject(res);
            String time = result.getString("time");
            state = result.getBoolean("state");
            if(page == 1){
            	newInfo.setTime(time);
            	if(state)
            		CommonUtils.saveFirstPageData(activity, res, "first_page_video_info");
            	newInfo.setHasMoreOnFirstPage(result.getBoolean("more"));
            }
			if(state){
				JSONArray jData = result.getJSONArray("data");
				for (int i = 0, l = jData.length(); i < l; i++) {
					JSONObject jobj = jData.getJSONObject(i);
					videoList.add(new VideoItem(jobj, time));
				}
				// Same page rule as the other cached lists: an empty result stores page - 1.
				if (videoList.size() > 0) {
					newInfo.setPage(page);
				} else {
					newInfo.setPage(page - 1);
				}
				newInfo.setHasMore(result.getBoolean("more"));
				DbOperations.saveRefreshInfo(activity, -4, newInfo);
			}else{
				return null;
			}
        } catch (ApiException2 e) {
        	e.printStackTrace();
        	return null;
        } catch (JSONException e) {
        	throw new ApiException(context.getString(2131427563));
		} catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return videoList;
    }

    public LinkDetail getLink(int contentid) throws ApiException {
        Uri.Builder builder = buildUrl("mobile", "link", "content");
        jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("contentid", contentid);
        LinkDetail detail = null;
        try {
        	JSONObject jObj = new JSONObject((String) request(jsonRequest));
            if(jObj.getBoolean("state")){
            	JSONObject jResult = jObj.getJSONObject("data");
            	detail = new LinkDetail(jResult);
            }
        } catch (ApiException2 e) {
        	e.printStackTrace();
        } catch (JSONException e) {
        	throw new ApiException(context.getString(2131427563));
        } catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return detail;
    }

    /**
     * Loads picture groups without a DbOperations record. Paging state is built new on each call
     * and saved through CommonUtils under last_request_group_pic_time. Every group gets the
     * reply's time, but on later pages the saved record keeps the earlier stored time. The raw
     * page-1 reply is cached as first_page_group_info when state is true.
     */
    public List<PictureGroup> getPictures(Activity activity,
    		int page, String lastTime) throws ApiException {
        Uri.Builder builder = buildUrl("mobile", "picture", "index");
        jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("page", page);
        jsonRequest.addParam("time", lastTime);
        Boolean state;
        List<PictureGroup> pictures = new ArrayList<PictureGroup>();
        // Starts empty on each call, so only the fields set below (time, page, more) are stored.
        NewsRefreshInfo newInfo = new NewsRefreshInfo();
        try {
        	String res = (String) request(jsonRequest);
            JSONObject result = new JSONObject(res);
            String time = result.getString("time");
            if(page == 1){
            	newInfo.setTime(time);
            	if(result.getBoolean("state"))
            		CommonUtils.saveFirstPageData(activity, res, "first_page_group_info");
            }else{
            	//如果不是第一页，用本地保存的更新时间替换服务端返回的时间
            	newInfo.setTime(CommonUtils.getRefreshInfo(activity, "last_request_group_pic_time").getTime());
            }
            state = result.getBoolean("state");
			if(state){
				JSONArray jData = result.getJSONArray("data");
				for (int i = 0, l = jData.length(); i < l; i++) {
					JSONObject jObj = jData.getJSONObject(i);
					pictures.add(new PictureGroup(jObj, time));
				}
				// Non-empty pages store their number, and empty pages store page - 1, as in the
				// other list methods.
				if (pictures.size() > 0) {
					newInfo.setPage(page);
				} else {
					newInfo.setPage(page - 1);
				}
				// Nothing sets hasMoreOnFirstPage here, unlike in the DbOperations-backed lists.
				newInfo.setHasMore(result.getBoolean("more"));
				//保存本次的刷新信息
				CommonUtils.saveRefreshInfo(activity, newInfo, "last_request_group_pic_time");
			}else{
				return null;
			}
        } catch (ApiException2 e) {
        	e.printStackTrace();
        	return null;
        } catch (JSONException e) {
        	throw new ApiException(context.getString(2131427563));
        } catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return pictures;
    }
    
    /**
     * type 0 reads surveys and type 1 reads votes. Each has its own endpoint, first-page cache key
     * and refresh record key (-3 for surveys, -2 for votes). Any other type leaves the builder
     * null and saves no record, although it still reads record -2.
     */
    public List<ListItem> getSurveyOrVote(Activity activity, int page, String lastTime, int type) throws ApiException {
    	Uri.Builder builder = null;
    	switch (type) {
		case 0:
			builder = buildUrl("mobile", "survey", "index");
			break;
		case 1:
			builder = buildUrl("mobile", "vote", "index");
			break;
		}
		jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("page", page);
        jsonRequest.addParam("time", lastTime);
        boolean state;
        List<ListItem> actionList = new ArrayList<ListItem>();
        // This key choice must match the save switch below: 0 gives -3, and every other value
        // gives -2.
        NewsRefreshInfo newInfo = DbOperations.getRefreshInfo(activity, type == 0 ? -3 : -2);
        try{
        	String res = (String) request(jsonRequest);
        	JSONObject jObj = new JSONObject(res);
        	String time = jObj.getString("time");
        	state = jObj.getBoolean("state");
        	// Unlike most list methods, hasMoreOnFirstPage is set only when state is true.
        	if(page == 1){
        		newInfo.setTime(time);
        		if(state){
        			switch (type) {
					case 0:
						CommonUtils.saveFirstPageData(activity, res, "first_page_survey_info");
						break;
					case 1:
						CommonUtils.saveFirstPageData(activity, res, "first_page_vote_info");
						break;
					}
        			newInfo.setHasMoreOnFirstPage(jObj.getBoolean("more"));
        		}
        	}
        	if(state){
        		JSONArray jInfo = jObj.getJSONArray("data");
        		for (int i = 0, l = jInfo.length(); i < l; i++) {
					JSONObject jobj = jInfo.getJSONObject(i);
					// Items are built without a category id, unlike in the content lists.
					actionList.add(new ContentItem(jobj, time));
				}
				if (actionList.size() > 0) {
					newInfo.setPage(page);
				} else {
					newInfo.setPage(page - 1);
				}
				newInfo.setHasMore(jObj.getBoolean("more"));
				switch (type) {
				case 0:
					DbOperations.saveRefreshInfo(activity, -3, newInfo);
					break;
				case 1:
					DbOperations.saveRefreshInfo(activity, -2, newInfo);
					break;
				}
        	}else{
        		return null;
        	}
        } catch (ApiException2 e) {
        	e.printStackTrace();
        	return null;
        } catch (JSONException e) {
        	throw new ApiException(context.getString(2131427563));
		} catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return actionList;
    }
    
    /**
     * Same as getPictures with an optional class filter. Both methods share the
     * first_page_group_info cache and the last_request_group_pic_time record, so the latest call
     * of either one overwrites the saved state.
     */
    public List<PictureGroup> getPicturesByClass(Activity activity,
    		int page, String lastTime, String classid) throws ApiException {
        Uri.Builder builder = buildUrl("mobile", "picture", "index");
        jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("page", page);
        jsonRequest.addParam("time", lastTime);
        // For classid "-1" no classifyid is sent, so every class is listed.
        if(!"-1".equals(classid))
        	jsonRequest.addParam("classifyid", classid);
        Boolean state;
        List<PictureGroup> pictures = new ArrayList<PictureGroup>();
        NewsRefreshInfo newInfo = new NewsRefreshInfo();
        try {
        	String res = (String) request(jsonRequest);
        	JSONObject result = new JSONObject(res);
            String time = result.getString("time");
            if(page == 1){
            	newInfo.setTime(time);
            	if(result.getBoolean("state"))
            		CommonUtils.saveFirstPageData(activity, res, "first_page_group_info");
            }else{
            	//如果不是第一页，用本地保存的更新时间替换服务端返回的时间
            	newInfo.setTime(CommonUtils.getRefreshInfo(activity, "last_request_group_pic_time").getTime());
            }
            state = result.getBoolean("state");
			if(state){
				JSONArray jData = result.getJSONArray("data");
				for (int i = 0, l = jData.length(); i < l; i++) {
					JSONObject jObj = jData.getJSONObject(i);
					pictures.add(new PictureGroup(jObj, time));
				}
				if (pictures.size() > 0) {
					newInfo.setPage(page);
				} else {
					newInfo.setPage(page - 1);
				}
				newInfo.setHasMore(result.getBoolean("more"));
				//保存本次的刷新信息
				CommonUtils.saveRefreshInfo(activity, newInfo, "last_request_group_pic_time");
			}else{
				return null;
			}
        } catch (ApiException2 e) {
        	e.printStackTrace();
        	return null;
        } catch (JSONException e) {
        	throw new ApiException(context.getString(2131427563));
        } catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return pictures;
    }

    /**
     * Returns slides for one category, built from the whole reply together with the caller's
     * title. Returns null when state is false or on ApiException2.
     */
    public SlideData getSlide(int catId, String title, String time) throws ApiException {
    	Uri.Builder builder = buildUrl("mobile", "content", "slide");
        jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("catid", catId);
        jsonRequest.addParam("time", time);
        Boolean state;
		try {
			JSONObject jObj = new JSONObject((String) request(jsonRequest));
            state = jObj.getBoolean("state");
            if(state){
            	return new SlideData(jObj, catId, title);
            }
		} catch (ApiException2 e) {
			e.printStackTrace();
		} catch (JSONException e) {
			throw new ApiException(context.getString(2131427563));
		} catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return null;
    }

    /**
     * Loads one page of comments for a topic. Only the more flag is stored, in a record keyed by
     * -6 plus the topic id as text, so each topic pages on its own. Page and time are not stored
     * here.
     */
    public List<ListItem> getCommentList(Activity activity, int topicid, int page, String lastTime) throws ApiException {
        Uri.Builder builder = buildUrl("mobile", "comment", "index");
        jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("topicid", topicid);
        jsonRequest.addParam("page", page);
        jsonRequest.addParam("time", lastTime);
        Boolean state;
        List<ListItem> comments = new ArrayList<ListItem>();
        NewsRefreshInfo newInfo = DbOperations.getRefreshInfoByKey(activity, -6, String.valueOf(topicid));
        try {
        	// The reply goes through decodeString before parsing, so it may arrive either encoded
        	// for StringDecoder or as plain JSON.
        	JSONObject result = new JSONObject(decodeString(request(jsonRequest)));
            state = result.getBoolean("state");
            if(state){
            	JSONArray jData = result.getJSONArray("data");
            	for (int i = 0, l = jData.length(); i < l; i++) {
					JSONObject jobj = jData.getJSONObject(i);
					comments.add(new CommentItem2(jobj));
				}
            	newInfo.setHasMore(result.getBoolean("more"));
				DbOperations.saveRefreshInfoByKey(activity, -6, newInfo,String.valueOf(topicid));
            }else{
            	return null;
            }
        } catch (ApiException2 e) {
        	e.printStackTrace();
        	return null;
        } catch (JSONException e) {
        	throw new ApiException(context.getString(2131427563));
        } catch (RequestException e) {
 			throw new ApiException(context.getString(2131427563));
 		}
        return comments;
    }

    /**
     * Submits a sign-up form for one activity. A FormField is sent only when
     * CommonUtils.isStringDataNull flags neither its key nor its value, so an empty list sends
     * just contentid and userauth. The whole reply goes to SubmitResult, whatever its state.
     */
    public SubmitResult addActivity(int contentid, String userauth, ArrayList<FormField> param) throws ApiException {
    	Uri.Builder builder = buildUrl("mobile", "activity", "add");
        formRequest.setUriBuilder(builder);
        formRequest.addParam("contentid", contentid);
        formRequest.addParam("userauth", userauth);
        for(int i=0, l=param.size(); i<l; i++){
        	if(!CommonUtils.isStringDataNull(param.get(i).getKey())){
        		if(!CommonUtils.isStringDataNull(param.get(i).getValue()))
        			formRequest.addParam(param.get(i).getKey(), param.get(i).getValue());
        	}
        }
        SubmitResult result = null;
        try {
        	JSONObject jResult = new JSONObject((String) request(formRequest));
        	result = new SubmitResult(jResult);
        } catch (ApiException2 e) {
        	e.printStackTrace();
        } catch (JSONException e) {
        	throw new ApiException(context.getString(2131427563));
        } catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
	    return result;
	}

    /**
     * Casts a vote and returns the raw reply, so the caller reads state and message itself.
     * optionids is sent as a single optionid string. Apart from ApiException2 and JSONException,
     * every other exception is also reported as the generic ApiException.
     */
    public JSONObject vote(int contentid, String optionids, String userauth,
			String seccode, String sessionid) throws ApiException {
    	Uri.Builder builder = buildUrl("mobile", "vote", "vote");
        formRequest.setUriBuilder(builder);
        formRequest.addParam("contentid", contentid);
        formRequest.addParam("optionid", optionids);
        formRequest.addParam("userauth", userauth);
        formRequest.addParam("seccode", seccode);
        formRequest.addParam("sessionid", sessionid);
        JSONObject jResult = null;
        try{
        	jResult = new JSONObject((String) request(formRequest));
        } catch (ApiException2 e) {
        	e.printStackTrace();
        } catch (JSONException e) {
        	throw new ApiException(context.getString(2131427563));
        }catch (Exception e) {
        	throw new ApiException(context.getString(2131427563));
		}
        return jResult;
    }
    
    /**
     * Works like addActivity, but each field may also carry an extra key/value pair sent under the
     * same non-empty rule. As a result, one FormField can add zero, one or two parameters.
     */
    public SubmitResult answerSurvey(int contentid, String userauth,
    		ArrayList<FormField> param) throws ApiException {
		Uri.Builder builder = buildUrl("mobile", "survey", "answer");
		formRequest.setUriBuilder(builder);
		formRequest.addParam("contentid", contentid);
		formRequest.addParam("userauth", userauth);
		for (int i = 0, l = param.size(); i < l; i++) {
			if (!CommonUtils.isStringDataNull(param.get(i).getKey())) {
				if (!CommonUtils.isStringDataNull(param.get(i).getValue())) {
					// Debug log only; whether the field is sent does not depend on it.
					CommonUtils.log("Tool.isStringDataNull(filedsParams.get(i).getValue()"
							+ CommonUtils.isStringDataNull(param.get(i).getValue()));
					formRequest.addParam(param.get(i).getKey(), param.get(i)
							.getValue());
				}
			}
			if (!CommonUtils.isStringDataNull(param.get(i).getExtraKey())) {
				if (!CommonUtils.isStringDataNull(param.get(i).getExtraValue()))
					formRequest.addParam(param.get(i).getExtraKey(), param.get(i)
							.getExtraValue());
			}
		}
		SubmitResult result = null;
		try {
			JSONObject jResult = new JSONObject((String) request(formRequest));
			result = new SubmitResult(jResult);
		} catch (ApiException2 e) {
			e.printStackTrace();
		} catch (JSONException e) {
			throw new ApiException(context.getString(2131427563));
		} catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
		return result;
    }

    /**
     * Posts a comment, or a reply through followid, to a topic and reports success as a boolean.
     * The DrabeTro message is cleared first, so after a false return it holds only this call's
     * server message. A false return on ApiException2 leaves the message empty.
     */
    public boolean postComment(Activity activity, int topicid, String userauth, int followid,
    		String content, int anonymous) throws ApiException {
    	DrabeTro.setMessage("");
    	Uri.Builder builder = buildUrl("mobile", "comment", "comment");
        formRequest.setUriBuilder(builder);
        formRequest.addParam("topicid", topicid);
        formRequest.addParam("followid", followid);
        formRequest.addParam("anonymous", anonymous);
        formRequest.addParam("content", content);
        formRequest.addParam("userauth", userauth);
        boolean state = false;
        try {
			JSONObject jResult = new JSONObject((String) request(formRequest));
	        // The server's message is read only on failure, so a successful reply does not need a
	        // message field.
	        if(jResult.getBoolean("state"))
	        	state = true;
	        else
	        	DrabeTro.setMessage(jResult.getString("message"));
		} catch (ApiException2 e) {
			e.printStackTrace();
		} catch (JSONException e) {
			throw new ApiException(context.getString(2131427563));
		} catch (Exception e) {
			throw new ApiException(context.getString(2131427563));
		}
        return state;
    }

    /**
     * Likes a comment. On success the data object becomes a CommentActionResult with state set to
     * true. On a false state, null is returned and the server message is left in DrabeTro for the
     * caller.
     */
    public CommentActionResult supportComment(Activity activity, int commentid,String userauth) throws ApiException {
    	DrabeTro.setMessage("");
    	Uri.Builder builder = buildUrl("mobile", "comment", "support");
        formRequest.setUriBuilder(builder);
        formRequest.addParam("commentid", commentid);
        formRequest.addParam("userauth", userauth);
        CommentActionResult result = null;
        try {
        	JSONObject jResult = new JSONObject((String) request(formRequest));
            if(jResult.getBoolean("state")){
            	result = new CommentActionResult(jResult.getJSONObject("data"));
            	result.setState(jResult.getBoolean("state"));
            }else{
            	DrabeTro.setMessage(jResult.getString("message"));
            }
        } catch (ApiException2 e) {
        	e.printStackTrace();
        } catch (JSONException e) {
        	throw new ApiException(context.getString(2131427563));
        } catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return result;
    }

    /**
     * Same flow as supportComment but for the report action. A null result with an empty DrabeTro
     * message means ApiException2 occurred, not a server refusal.
     */
    public CommentActionResult reportComment(Activity activity, int commentid,String userauth) throws ApiException {
    	DrabeTro.setMessage("");
        Uri.Builder builder = buildUrl("mobile", "comment", "report");
        formRequest.setUriBuilder(builder);
        formRequest.addParam("commentid", commentid);
        formRequest.addParam("userauth", userauth);
        CommentActionResult result = null;
        try {
        	JSONObject jResult = new JSONObject((String) request(formRequest));
            if(jResult.getBoolean("state")){
            	result = new CommentActionResult(jResult.getJSONObject("data"));
            	result.setState(jResult.getBoolean("state"));
            }else{
            	DrabeTro.setMessage(jResult.getString("message"));
            }
        } catch (ApiException2 e) {
        	e.printStackTrace();
        } catch (JSONException e) {
        	throw new ApiException(context.getString(2131427563));
        }catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return result;
    }

    /**
     * Submits in two steps. First each image is uploaded through uploadFiles to get its server id,
     * then the text fields are posted with those ids joined. An UploadException aborts the whole
     * submit as an ApiException with the upload's message. Any other failure during upload, such
     * as a null list, just sends no images.
     */
    public SubmitResult submitBaoliao(String title, String content, String username, String tel, 
    		String mail, List<File> uploadimg, String video) throws ApiException {
    	String imgs = null;
    	StringBuilder sb1 = new StringBuilder();
    	try{
    		List<Integer> uploadInfos = uploadFiles(uploadimg);
    		// Joins the ids with commas and no trailing comma; for example, ids 12, 7 and 30 give
    		// "12,7,30", and an empty list gives "".
    		for(int i =0,l = uploadInfos.size();i < l;i++){
    			if(i == l - 1)
    				sb1.append(uploadInfos.get(i));
    			else
    				sb1.append(uploadInfos.get(i)+",");
    		}
    		imgs = sb1.toString();
    	}catch (UploadException e) {
			throw new ApiException(e.getMessage());
		}catch (Exception e) {
			imgs = null;
		}
    	Uri.Builder builder = buildUrl("mobile", "baoliao", "baoliao");
        formRequest.setUriBuilder(builder);
        // Missing video and image values are sent as empty strings, so both fields are always
        // present in the post.
        if(!CommonUtils.isStringDataNull(video))
        	formRequest.addParam("video",video);
        else
        	formRequest.addParam("video", "");
        if(imgs != null && !CommonUtils.isStringDataNull(imgs))
        	formRequest.addParam("image", imgs);
        else
        	formRequest.addParam("image", "");
        formRequest.addParam("content", content);
        formRequest.addParam("title", title);
        formRequest.addParam("name", username);
        formRequest.addParam("email", mail);
        formRequest.addParam("phone", tel);
    	SubmitResult result = null;
    	try {
			JSONObject jobj = new JSONObject((String) request(formRequest));
			result = new SubmitResult(jobj);
		} catch (ApiException2 e) {
			e.printStackTrace();
		} catch (JSONException e1) {
			throw new ApiException(context.getString(2131427563));
		} catch (RequestException e) {
 			throw new ApiException(context.getString(2131427563));
 		}
		return result;
	}

    /**
     * Asks the server to start password recovery for a username and email, and wraps the whole
     * reply in SubmitResult.
     */
    public SubmitResult getPassword(String username, String email) throws ApiException {
    	Uri.Builder builder = buildUrl("mobile", "member", "getpassword");
        formRequest.setUriBuilder(builder);
        formRequest.addParam("username", username);
        formRequest.addParam("email", email);
        SubmitResult result = null;
        try {
 			JSONObject jResult = new JSONObject((String) request(formRequest));
 			result = new SubmitResult(jResult);
 		} catch (ApiException2 e) {
 			e.printStackTrace();
 		} catch (JSONException e) {
 			throw new ApiException(context.getString(2131427563));
 		} catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return result;
    }

    /**
     * 获取微博评论列表
     */
    public CommentRequest getWeiboComments(String id, String lastid, String lasttime) throws ApiException {
        // Pages by the last seen id and time rather than by page number. The whole reply goes to
        // CommentRequest, and any exception other than ApiException2 is reported as the generic
        // ApiException.
        Uri.Builder builder = buildUrl("mobile", "weibo", "comments");
        jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("id", id);
        jsonRequest.addParam("lastid", lastid);
        jsonRequest.addParam("lasttime", lasttime);

        CommentRequest commentRequest = null;
        try {
        	JSONObject result = new JSONObject((String) request(jsonRequest));
            if (result.getBoolean("state")) {
                commentRequest = new CommentRequest(result);
            }
        } catch (ApiException2 e) {
            e.printStackTrace();
        } catch (JSONException e) {
            throw new ApiException(context.getString(2131427563));
        } catch (Exception e) {
        	throw new ApiException(context.getString(2131427563));
        }
        return commentRequest;
    }

    /**
     * 获取天气详情，并保存返回数据和获取时间
     */
    public WeatherDetail getWeather(Activity activity, String weatherId, String cityName) throws ApiException {
    	// The raw reply and the current wall-clock time in milliseconds are saved only when state
    	// is true, and before data is parsed. A reply that is saved but then fails to parse still
    	// replaces the cached weather.
    	Uri.Builder builder = buildUrl("mobile", "weather", "weather");
        jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("weatherid", weatherId);
        jsonRequest.addParam("cityname", cityName);
        WeatherDetail weatherDetail = null;
        try {
        	String res = (String) request(jsonRequest);
            JSONObject result = new JSONObject(res);
            Boolean state = result.getBoolean("state");
            if (state) {
            	CommonUtils.saveWeatherData(activity, res);
            	CommonUtils.saveWeatherTime(activity, System.currentTimeMillis());
                weatherDetail = new WeatherDetail(result.getJSONObject("data"));
            }
        } catch (ApiException2 e) {
            e.printStackTrace();
        } catch (JSONException e) {
        	throw new ApiException(context.getString(2131427563));
        } catch (Exception e) {
        	throw new ApiException(context.getString(2131427563));
        }

        return weatherDetail;
    }

    /**
     * 获取应用列表，不包含微博应用
     */
    public ArrayList<AppItem> getApps(Activity activity) throws ApiException {
        // The raw reply is cached before state is checked, so even a failed reply replaces the
        // saved app list. Items of type app:weibo are skipped. A false state or ApiException2
        // returns null.
        Uri.Builder builder = buildUrl("mobile", "index", "app");
        jsonRequest.setUriBuilder(builder);

        boolean state;
        ArrayList<AppItem> appList = new ArrayList<AppItem>();
        try {
        	Object object = request(jsonRequest);
            JSONObject result = new JSONObject((String) object);
            CommonUtils.saveAppListData(activity, (String) object);
            state = result.getBoolean("state");
            if (!state) {
                return null;
            }
            try {
            	JSONArray jdata = result.getJSONArray("data");
            	int itemcnt = jdata.length();
    			// EmptyDataException is caught just below, so an empty data array ends in an empty
    			// list rather than null or an error.
    			if(itemcnt == 0)
					throw new EmptyDataException();
				if (itemcnt == 0) {
				}else{
					for (int i = 0; i < itemcnt; ++i) {
						AppItem app = new AppItem(jdata.getJSONObject(i));
						if(!"app:weibo".equals(app.getType()))
							appList.add(app);
					}
				}
            } catch (JSONException e) {
            	throw new ApiException(context.getString(2131427563));
			} catch (EmptyDataException e) {
			}
        } catch (ApiException2 e) {
            e.printStackTrace();
            return null;
        } catch (JSONException e) {
        	throw new ApiException(context.getString(2131427563));
        } catch (Exception e) {
        	throw new ApiException(context.getString(2131427563));
        }

        return appList;
    }

    /**
     * 获取天气列表，并保存返回数据
     */
    public ArrayList<WeatherItem> getWeatherList(Activity activity) throws ApiException {
        // The raw reply is saved before it is parsed or its state is checked, so any reply text,
        // even one that fails below, replaces the cached list.
        Uri.Builder builder = buildUrl("mobile", "weather", "index");
        jsonRequest.setUriBuilder(builder);
        boolean state;
        ArrayList<WeatherItem> weatherList = new ArrayList<WeatherItem>();
        try {
        	String res = (String) request(jsonRequest);
        	CommonUtils.saveWeatherListData(activity, res);
            JSONObject result = new JSONObject(res);

            state = result.getBoolean("state");
            if (!state) {
                return null;
            }
            JSONArray kinds = result.getJSONArray("data");
            for (int i = 0, l = kinds.length(); i < l; i++) {
                JSONObject jObj = kinds.getJSONObject(i);
                weatherList.add(new WeatherItem(jObj));
            }
        } catch (ApiException2 e) {
            e.printStackTrace();
            return null;
        } catch (JSONException e) {
        	throw new ApiException(context.getString(2131427563));
        } catch (Exception e) {
        	throw new ApiException(context.getString(2131427563));
        }

        return weatherList;
    }

    /**
     * 获取栏目列表，并保存图片和视频的分类
     */
    public List<Category> getCategories(Context context1) throws ApiException {
    	// Reads the category list and, from the classify object, the picture and video class
    	// lists. The class lists are saved through CommonUtils under picobj and videoobj using
    	// context1, while error messages still use the static context. classify, picture and video
    	// must all be present, because getJSONObject and getJSONArray throw on a missing key,
    	// which ends in ApiException.
    	Uri.Builder builder = buildUrl("mobile", "content", "category");
        formRequest.setUriBuilder(builder);
        List<Category> categories = new ArrayList<Category>();
        try {
			JSONObject result = new JSONObject((String) request(formRequest));
			if(result.getBoolean("state")){
				// As in getContentList, data is read as text and then parsed again.
				JSONArray jData = new JSONArray(result.getString("data"));
				for(int i=0, l=jData.length(); i<l; i++){
					JSONObject jObj = jData.getJSONObject(i);
					// Each category receives its index in the reply as its second argument, so
					// server order is kept.
					categories.add(new Category(jObj,i));
				}
				JSONObject classifyIdList = result.getJSONObject("classify");
				JSONArray arr = classifyIdList.getJSONArray("picture");
				if(arr != null){
					List<Category> classifyList = new ArrayList<Category>();
					for(int i = 0;i < arr.length();i++){
						Category categoryTemp = new Category();
						JSONObject temp = arr.getJSONObject(i);
						categoryTemp.setClassifyId(temp.getString("classifyid"));
						categoryTemp.setClassName(temp.getString("classname"));
						// sort arrives as text and is parsed as a decimal int. A non-numeric value
						// throws NumberFormatException, which none of the catches in this method
						// handle.
						categoryTemp.setSort(Integer.valueOf(temp.getString("sort")).intValue());
						classifyList.add(categoryTemp);
					}
					CommonUtils.saveClassifyList(context1, "picobj",classifyList);
				}
				JSONArray brr = classifyIdList.getJSONArray("video") ;
				if(brr!=null){
					List<Category> classifyList = new ArrayList<Category>();
					for(int i = 0;i < brr.length();i++){
						Category categoryTemp = new Category();
						JSONObject temp = brr.getJSONObject(i);
						categoryTemp.setClassifyId(temp.getString("classifyid"));
						categoryTemp.setClassName(temp.getString("classname"));
						categoryTemp.setSort(Integer.valueOf(temp.getString("sort")).intValue());
						classifyList.add(categoryTemp);
					}
					CommonUtils.saveClassifyList(context1, "videoobj", classifyList);
				}
			}else{
				return null;
			}
		} catch (ApiException2 e) {
			e.printStackTrace();
			return null;
		} catch (JSONException e) {
			throw new ApiException(context.getString(2131427563));
		} catch (RequestException e) {
 			throw new ApiException(context.getString(2131427563));
 		}
		return categories;
    }
    
    /**
     * Uploads the files one by one to the upload endpoint, each as a multipart part named file1,
     * and returns the server ids in the same order. The first failure stops the loop with an
     * UploadException, and ids received before it are not returned. An empty list returns an empty
     * list without any network call.
     */
    public List<Integer> uploadFiles(List<File> uploadImg) throws UploadException{
    	List<Integer> imgs = new ArrayList<Integer>();
    	String response;
    	try {
    		for(int j = 0 , jl = uploadImg.size();j < jl;j++){
    			Uri.Builder builder = buildUrl("mobile", "upload", "upload");
    			FileUploadPart fup = new FileUploadPart(new FileInputStream(uploadImg.get(j)),uploadImg.get(j).getName(),"file1",
    					"application/octet-stream");
    			formRequest.setUriBuilder(builder);
    			// The upload goes straight to MultipartUploader with the built address, so
    			// request() and its version and type parameters are not involved.
    			response = MultipartUploader.upload(builder.toString(), fup);
    			JSONObject jObj = new JSONObject(response);
    			UploadResult uploadResult = new UploadResult(jObj); 
    			imgs.add(uploadResult.getId());
    		}
		} catch (FileNotFoundException e) {
			throw new UploadException("file not found!");
		} catch (IOException e) {
			throw new UploadException("file upload faild");
		} catch (JSONException e) {
			throw new UploadException("file upload faild");
		} catch (RequestException e) {
			throw new UploadException("file upload faild");
		}
		return imgs;
    }
    
    /**
     * Single-file version of uploadFiles that returns the whole UploadResult. Errors opening or
     * sending the file throw UploadException, while a reply that cannot be parsed only yields
     * null.
     */
    public UploadResult uploadFile(File file) throws UploadException{
    	UploadResult uploadResult = null;
    	String response;
    	try {
			Uri.Builder builder = buildUrl("mobile", "upload", "upload");
			FileUploadPart fup = new FileUploadPart(new FileInputStream(file),file.getName(),"file1",
					"application/octet-stream");
			formRequest.setUriBuilder(builder);
			response = MultipartUploader.upload(builder.toString(), fup);
		} catch (FileNotFoundException e) {
			throw new UploadException("file not found!");
		} catch (IOException e) {
			throw new UploadException("file upload faild");
		}
    	try {
			JSONObject jObj = new JSONObject(response);
			uploadResult = new UploadResult(jObj); 
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RequestException e) {
			e.printStackTrace();
		}
    	return uploadResult;
    }

    /**
     * Posts feedback text and contact details together with the app version from CommonUtils and
     * the OS version.
     */
    public SubmitResult sendFeedback(String userauth, String text, String contact, String groupid) throws ApiException {
    	Uri.Builder builder = buildUrl("mobile", "index", "feedback");
        formRequest.setUriBuilder(builder);
        formRequest.addParam("userauth", userauth);
        formRequest.addParam("content", text);
        formRequest.addParam("email", contact);
        formRequest.addParam("app_version", CommonUtils.getAppVersion(context));
        // The release string is appended with no space; for example, release 13 is sent as
        // "Android13".
        formRequest.addParam("system_version", "Android"+android.os.Build.VERSION.RELEASE);
        SubmitResult result = null;
        try {
 			JSONObject jResult = new JSONObject((String) request(formRequest));
 			result = new SubmitResult(jResult);
 		} catch (ApiException2 e) {
 			e.printStackTrace();
 		} catch (JSONException e) {
 			throw new ApiException(context.getString(2131427563));
 		} catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return result;
    }
    
    /**
     * Detail fetchers share one shape. contentid is the only parameter, and data becomes the model
     * when state is true. Null comes back for a false state or ApiException2, and parse or request
     * errors become the generic ApiException.
     */
    public ArticleDetail getArticle(int contentid) throws ApiException {
        Uri.Builder builder = buildUrl("mobile", "article", "content");
        jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("contentid", contentid);
        ArticleDetail articleDetail = null;
        try {
			JSONObject result = new JSONObject((String) request(jsonRequest));
			if(result.getBoolean("state")){
	            articleDetail = new ArticleDetail(result.getJSONObject("data"));
			}
		} catch (ApiException2 e) {
 			e.printStackTrace();
 		} catch (JSONException e) {
          throw new ApiException(context.getString(2131427563));
 		} catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return articleDetail;
    }

    /**
     * Fetches one activity's details under the shared detail-fetch shape.
     */
    public ActivityDetail getActivityDetail(int contentid) throws ApiException {
        Uri.Builder builder = buildUrl("mobile", "activity", "content");
        jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("contentid", contentid);
        ActivityDetail activityDetail = null;
        try {
			JSONObject result = new JSONObject((String) request(jsonRequest));
			if(result.getBoolean("state")){
	            activityDetail = new ActivityDetail(result.getJSONObject("data"));
			}
		} catch (ApiException2 e) {
 			e.printStackTrace();
 		} catch (JSONException e) {
          throw new ApiException(context.getString(2131427563));
 		} catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return activityDetail;
    }

    /**
     * Paged activity list using refresh record -1 and first-page cache first_page_action_info,
     * with the same page and more bookkeeping as the other cached lists.
     */
    public List<ListItem> getActivityList(Activity activity, int page, String lastTime) throws ApiException {
    	Uri.Builder builder = buildUrl("mobile", "activity", "index");
    	jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("page", page);
        jsonRequest.addParam("time", lastTime);

        boolean state;
        List<ListItem> activityList = new ArrayList<ListItem>();
        NewsRefreshInfo newInfo = DbOperations.getRefreshInfo(activity, -1);
        try {
        	String jdata = (String) request(jsonRequest);
        	JSONObject jObj = new JSONObject(jdata);
            String time = jObj.getString("time");
            state = jObj.getBoolean("state");
            if(page == 1){
            	newInfo.setTime(time);
            	// The raw page-1 reply is cached only on a true state, while time and more are
            	// recorded on page 1 regardless.
            	if(state)
            		CommonUtils.saveFirstPageData(activity, jdata, "first_page_action_info");
            	newInfo.setHasMoreOnFirstPage(jObj.getBoolean("more"));
            }
            if(state){
            	JSONArray jInfo = jObj.getJSONArray("data");
            	for (int i = 0, l = jInfo.length(); i < l; i++) {
					JSONObject jobj = jInfo.getJSONObject(i);
					activityList.add(new ActivityItem(jobj, time));
				}
            	if (activityList.size() > 0) {
					newInfo.setPage(page);
				} else {
					newInfo.setPage(page - 1);
				}
				newInfo.setHasMore(jObj.getBoolean("more"));
				DbOperations.saveRefreshInfo(activity, -1, newInfo);
            }else{
            	return null;
            }
        } catch (ApiException2 e) {
            e.printStackTrace();
            return null;
        } catch (JSONException e) {
        	throw new ApiException(context.getString(2131427563));
        } catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return activityList;
    }

    /**
     * Fetches video details under the shared detail-fetch shape.
     */
    public VideoDetail getVideoDetail(int contentid) throws ApiException {
        Uri.Builder builder = buildUrl("mobile", "video", "content");
        jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("contentid", contentid);
        VideoDetail videoDetail = null;
        try {
			JSONObject result = new JSONObject((String) request(jsonRequest));
			if(result.getBoolean("state")){
	            videoDetail = new VideoDetail(result.getJSONObject("data"));
			}
		} catch (ApiException2 e) {
			e.printStackTrace();
		} catch (JSONException e) {
          throw new ApiException(context.getString(2131427563));
 		} catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return videoDetail;
    }

    /**
     * Fetches the sign-up form for one activity, whose fields are later posted back through
     * addActivity.
     */
    public ActivitySignup getActivitySignup(int contentid) throws ApiException {
        Uri.Builder builder = buildUrl("mobile", "activity", "signup");
        jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("contentid", contentid);
        ActivitySignup item = null;
        try {
			JSONObject result = new JSONObject((String) request(jsonRequest));
			if(result.getBoolean("state")){
	            item = new ActivitySignup(result.getJSONObject("data"));
			}
		} catch (ApiException2 e) {
			e.printStackTrace();
		} catch (JSONException e) {
          throw new ApiException(context.getString(2131427563));
 		} catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return item;
    }
    
    /**
     * Fetches vote details; the vote itself is cast through vote().
     */
    public VoteDetail getVoteDetail(int contentid) throws ApiException {
        Uri.Builder builder = buildUrl("mobile", "vote", "content");
        jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("contentid", contentid);
        VoteDetail item = null;
        try {
			JSONObject result = new JSONObject((String) request(jsonRequest));
			if(result.getBoolean("state")){
	            item = new VoteDetail(result.getJSONObject("data"));
			}
		} catch (ApiException2 e) {
 			e.printStackTrace();
 		} catch (JSONException e) {
          throw new ApiException(context.getString(2131427563));
 		} catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return item;
    }

    /**
     * Fetches survey details; answers go back through answerSurvey.
     */
    public SurveyDetail getSurveyDetail(int contentid) throws ApiException {
        Uri.Builder builder = buildUrl("mobile", "survey", "content");
        jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("contentid", contentid);
        SurveyDetail item = null;
        try {
			JSONObject result = new JSONObject((String) request(jsonRequest));
			if(result.getBoolean("state")){
	            item = new SurveyDetail(result.getJSONObject("data"));
			}
		} catch (ApiException2 e) {
 			e.printStackTrace();
 		} catch (JSONException e) {
          throw new ApiException(context.getString(2131427563));
 		} catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return item;
    }

    /**
     * Fetches the security-code data for one vote. Its value is what vote() sends as seccode and
     * sessionid.
     */
    public VoteSeccodeDetail getVoteSeccode(int contentid) throws ApiException {
        Uri.Builder builder = buildUrl("mobile", "vote", "vote_seccode");
        jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("contentid", contentid);
        VoteSeccodeDetail item = null;
        try {
			JSONObject result = new JSONObject((String) request(jsonRequest));
			if(result.getBoolean("state")){
	            item = new VoteSeccodeDetail(result.getJSONObject("data"));
			}
		} catch (ApiException2 e) {
 			e.printStackTrace();
 		} catch (JSONException e) {
          throw new ApiException(context.getString(2131427563));
 		} catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return item;
    }

    /**
     * uid is sent under the parameter name id. Any exception other than ApiException2 becomes the
     * generic ApiException.
     */
    public WeiboDetail getWeibo(String uid) throws ApiException {
        Uri.Builder builder = buildUrl("mobile", "weibo", "content");
        jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("id", uid);
        WeiboDetail weiboDetail = null;
        try {
        	JSONObject result = new JSONObject((String) request(jsonRequest));
            if (result.getBoolean("state")) {
                weiboDetail = new WeiboDetail(result.getJSONObject("data"));
            }
        } catch (ApiException2 e) {
        	e.printStackTrace();
        } catch (JSONException e) {
            throw new ApiException(context.getString(2131427563));
        } catch (Exception e) {
      	  throw new ApiException(context.getString(2131427563));
        }
        return weiboDetail;
    }
    
    /**
     * Fetches one picture set's details under the shared detail-fetch shape.
     */
    public PictureDetail getPictureDetail(int contentid) throws ApiException {
        Uri.Builder builder = buildUrl("mobile", "picture", "content");
        jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("contentid", contentid);
        PictureDetail pictureDetail = null;
        try {
			JSONObject jResult = new JSONObject((String) request(jsonRequest));
			if(jResult.getBoolean("state")){
	            pictureDetail = new PictureDetail(jResult.getJSONObject("data"));
			}
		} catch (ApiException2 e) {
			e.printStackTrace();
		} catch (JSONException e) {
          throw new ApiException(context.getString(2131427563));
 		} catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return pictureDetail;
    }
    
    /**
     * 获取微博列表
     */
    public StatusRequest getWeiboList(String lastid, String lasttime) throws ApiException {
        // Pages by the last id and time. The whole reply, not just data, goes to StatusRequest.
        Uri.Builder builder = buildUrl("mobile", "weibo", "index");
        jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("lastid", lastid);
        jsonRequest.addParam("lasttime", lasttime);
        StatusRequest statusRequest = null;
        try {
        	JSONObject result = new JSONObject((String) request(jsonRequest));
            if (result.getBoolean("state")) {
                statusRequest = new StatusRequest(result);
            }
        } catch (ApiException2 e) {
            e.printStackTrace();
        } catch (JSONException e) {
            throw new ApiException(context.getString(2131427563));
        } catch (Exception e) {
      	  throw new ApiException(context.getString(2131427563));
        }
        return statusRequest;
    }

    /**
     * Decodes reply text through StringDecoder. If decoding throws, the original text is returned
     * unchanged, so plain JSON replies still parse.
     */
    public String decodeString(Object object){
    	String v = "";
		try{
			String value = (String) object;
			v = StringDecoder.decode(value);
		}catch (Exception e) {
			v = (String) object;
		}
		return v;
    }
    
    /**
     * 获取专题幻灯片
     */
    public List<ListItem> getSpecialSlide(Activity activity, String lastTime) throws ApiException {
    	// Not paged: no refresh record is kept, and every successful reply overwrites
    	// first_page_special_info_slide.
    	Uri.Builder builder = buildUrl("mobile", "special", "slide");
    	jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("time", lastTime);
        List<ListItem> specialList = new ArrayList<ListItem>();
        try{
        	String jdata = (String) request(jsonRequest);
        	JSONObject jObj = new JSONObject(jdata);
            String time = jObj.getString("time");
	        boolean state = jObj.getBoolean("state");
	        if(state){
	        	CommonUtils.saveFirstPageData(activity, jdata, "first_page_special_info_slide");
	        	JSONArray jInfo = jObj.getJSONArray("data");
	        	for (int i = 0, l = jInfo.length(); i < l; i++) {
					JSONObject jobj = jInfo.getJSONObject(i);
					specialList.add(new SpecialItem(jobj, time));
				}
	        }else{
	        	return null;
	        }
        } catch (ApiException2 e) {
        	e.printStackTrace();
        	return null;
        } catch (JSONException e) {
        	throw new ApiException(context.getString(2131427563));
		} catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return specialList;
    }
    
    /**
     * 获取专题列表
     */
    public List<ListItem> getSpecialList(Activity activity, int page, String lastTime) throws ApiException {
    	// Paged special-topic list using refresh record -5 and first-page cache
    	// first_page_special_info.
    	Uri.Builder builder = buildUrl("mobile", "special", "index");
    	jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("page", page);
        jsonRequest.addParam("time", lastTime);

        boolean state;
        List<ListItem> specialList = new ArrayList<ListItem>();
        NewsRefreshInfo newInfo = DbOperations.getRefreshInfo(activity, -5);
        try{
        	String jdata = (String) request(jsonRequest);
        	JSONObject jObj = new JSONObject(jdata);
            String time = jObj.getString("time");
            state = jObj.getBoolean("state");
            if(page == 1){
            	newInfo.setTime(time);
            	if(state)
            		CommonUtils.saveFirstPageData(activity, jdata, "first_page_special_info");
            	newInfo.setHasMoreOnFirstPage(jObj.getBoolean("more"));
            }
	        if(state){
	        	JSONArray jInfo = jObj.getJSONArray("data");
	        	for (int i = 0, l = jInfo.length(); i < l; i++) {
					JSONObject jobj = jInfo.getJSONObject(i);
					specialList.add(new SpecialItem(jobj, time));
				}
	        	if (specialList.size() > 0) {
					newInfo.setPage(page);
				} else {
					newInfo.setPage(page - 1);
				}
				newInfo.setHasMore(jObj.getBoolean("more"));
				DbOperations.saveRefreshInfo(activity, -5, newInfo);
	        }else{
	        	return null;
	        }
        } catch (ApiException2 e) {
        	e.printStackTrace();
        	return null;
        } catch (JSONException e) {
        	throw new ApiException(context.getString(2131427563));
		} catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return specialList;
    }
    
    /**
     * 获取专题详情
     */
    public SpecialDetail getSpecialDetail(int contentid) throws ApiException {
    	// Fetches one special topic's details under the shared detail-fetch shape.
    	Uri.Builder builder = buildUrl("mobile", "special", "content");
    	jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("contentid", contentid);
        SpecialDetail specialDetail = null;
        try {
			JSONObject result = new JSONObject((String) request(jsonRequest));
			if(result.getBoolean("state")){
	            specialDetail = new SpecialDetail(result.getJSONObject("data"));
			}
		} catch (ApiException2 e) {
			e.printStackTrace();
		} catch (JSONException e) {
  			throw new ApiException(context.getString(2131427563));
  		} catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return specialDetail;
    }

    /**
     * 获取直播列表数据
     */
    public List<ListItem> getLiveList(Activity activity, int page, String lastTime) throws ApiException {
    	// Paged live list using refresh record -7 and first-page cache first_page_live_info.
    	Uri.Builder builder = buildUrl("mobile", "live", "index");
    	jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("page", page);
        jsonRequest.addParam("time", lastTime);

        boolean state;
        List<ListItem> liveList = new ArrayList<ListItem>();
        NewsRefreshInfo newInfo = DbOperations.getRefreshInfo(activity, -7);
        try {
        	String jdata = (String) request(jsonRequest);
        	JSONObject jObj = new JSONObject(jdata);
            String time = jObj.getString("time");
            state = jObj.getBoolean("state");
            if(page == 1){
            	newInfo.setTime(time);
            	if(state)
            		CommonUtils.saveFirstPageData(activity, jdata, "first_page_live_info");
            	newInfo.setHasMoreOnFirstPage(jObj.getBoolean("more"));
            }
            if(state){
            	JSONArray jInfo = jObj.getJSONArray("data");
            	for (int i = 0, l = jInfo.length(); i < l; i++) {
					JSONObject jobj = jInfo.getJSONObject(i);
					liveList.add(new LiveItem(jobj, time));
				}
            	if (liveList.size() > 0) {
					newInfo.setPage(page);
				} else {
					newInfo.setPage(page - 1);
				}
				newInfo.setHasMore(jObj.getBoolean("more"));
				DbOperations.saveRefreshInfo(activity, -7, newInfo);
            }else{
            	return null;
            }
        } catch (ApiException2 e) {
            e.printStackTrace();
            return null;
        } catch (JSONException e) {
        	throw new ApiException(context.getString(2131427563));
        } catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return liveList;
    }
    
    /**
     * 获取具体直播数据
     */
    public LiveDetail getLiveDetail(int contentid) throws ApiException {
    	// Fetches one live item's details under the shared detail-fetch shape.
    	Uri.Builder builder = buildUrl("mobile", "live", "content");
    	jsonRequest.setUriBuilder(builder);
        jsonRequest.addParam("contentid", contentid);
        LiveDetail liveDetail = null;
        try {
			JSONObject jResult = new JSONObject((String) request(jsonRequest));
			if(jResult.getBoolean("state")){
	            liveDetail = new LiveDetail(jResult.getJSONObject("data"));
			}
		} catch (ApiException2 e) {
			e.printStackTrace();
		} catch (JSONException e) {
          throw new ApiException(context.getString(2131427563));
 		} catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return liveDetail;
    }
    
    /**
     * Same shape as getLiveDetail, but uses the eventlive controller.
     */
    public EventLiveDetail getEventLive(int contentid) throws ApiException {
    	Uri.Builder builder = buildUrl("mobile", "eventlive", "content");
    	jsonRequest.setUriBuilder(builder);
    	jsonRequest.addParam("contentid", contentid);
    	EventLiveDetail eventLiveDetail = null;
        try {
			JSONObject jResult = new JSONObject((String) request(jsonRequest));
			if(jResult.getBoolean("state")){
	            eventLiveDetail = new EventLiveDetail(jResult.getJSONObject("data"));
			}
		} catch (ApiException2 e) {
			e.printStackTrace();
		} catch (JSONException e) {
          throw new ApiException(context.getString(2131427563));
 		} catch (RequestException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return eventLiveDetail;
    }

  /**
   * Uploads a new avatar as a multipart part named avatar, with userauth sent as a form field in
   * the same request. Returns an Avatar built from data when state is true. A false state or an
   * unparseable reply gives null, while file or transport errors throw UploadException.
   */
  public Avatar userAvatar(File fileToUpload, String userAuth) throws UploadException{
		  String response;
		try {
			Uri.Builder builder = buildUrl("mobile", "member", "avatar");
			FileUploadPart fup = new FileUploadPart(new FileInputStream(fileToUpload),fileToUpload.getName(),"avatar",
					"application/octet-stream");
			Map<String, String> data = new HashMap<String,String>();
			data.put("userauth", userAuth);
			response = MultipartUploader.upload(builder.toString(), data,fup);
		} catch (FileNotFoundException e) {
			throw new UploadException("file not found!");
		} catch (IOException e) {
			throw new UploadException("file upload faild");
		}
	  try {
			JSONObject jObj = new JSONObject(response);
			Avatar avatar = null;
			if (jObj.getBoolean("state"))
				avatar = new Avatar(jObj.getJSONObject("data"));
			return avatar;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RequestException e) {
			e.printStackTrace();
		}
	  return null;
  }
  
	/**
	 * Uploads to a caller-given address instead of the configured host. The whole url goes in as
	 * the encoded path, so it must be a complete, already-encoded address. The part is named
	 * f_video and no extra form fields are sent. Returns the video id on success, and an empty
	 * string when state is false or the reply cannot be parsed.
	 */
	public String uploadVideo(File videoFile,String url) throws UploadException{
	  String vId = "";
	  	String response;
	  	try {
	  		Uri.Builder builder = new Uri.Builder();
	  		builder.encodedPath(url);
			FileUploadPart fup = new FileUploadPart(new FileInputStream(videoFile),videoFile.getName(),"f_video",
					"application/octet-stream");
			formRequest.setUriBuilder(builder);
			formRequest.setUriBuilder(builder);
			Map<String, String> data = new HashMap<String,String>();
			response = MultipartUploader.upload(builder.toString(), data, fup);
		} catch (FileNotFoundException e) {
			throw new UploadException("file not found!");
		} catch (IOException e) {
			throw new UploadException("file upload faild");
		}
	  	try {
	  		JSONObject jObj = new JSONObject(response);
			 if(jObj.getBoolean("state")){
				 VideoUploadResult vResult = new VideoUploadResult(jObj);
				 vId = vResult.getVideoId();
			 }
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RequestException e) {
			e.printStackTrace();
		}
	  	return vId;
  }
	
  /**
   * Registers an account, with the password passed through CommonUtils.encodePassword before
   * sending. It returns the raw reply so the caller can read state and message, and gives null on
   * ApiException2.
   */
  public JSONObject register(String username, String email, String pwd) throws ApiException {
	  Uri.Builder builder = buildUrl("mobile", "member", "register");
        formRequest.setUriBuilder(builder);
        formRequest.addParam("username", username);
        formRequest.addParam("email", email);
        formRequest.addParam("password", CommonUtils.encodePassword(pwd));
        JSONObject jData = null;
        try {
			jData = new JSONObject((String) request(formRequest));
		} catch (ApiException2 e) {
			e.printStackTrace();
		} catch (JSONException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return jData;
	}
  
  /**
   * Logs in with the same password encoding as register and returns the raw reply, or null on
   * ApiException2.
   */
  public JSONObject login(String username, String pwd) throws ApiException {
	Uri.Builder builder = buildUrl("mobile", "member", "login");
      formRequest.setUriBuilder(builder);
      formRequest.addParam("username", username);
      formRequest.addParam("password", CommonUtils.encodePassword(pwd));
      JSONObject jData = null;
      try {
			jData = new JSONObject((String) request(formRequest));
		} catch (ApiException2 e) {
			e.printStackTrace();
		} catch (JSONException e) {
			throw new ApiException(context.getString(2131427563));
		}
      return jData;
  }
	
  /**
   * Updates the profile of the user identified by userAuth. All seven fields are sent on every
   * call, each as passed.
   */
  public JSONObject updateMember(Activity activity, String userTrueName,String userAuth, 
    		String userSex, String userBirth, String userPhone, 
    		String userQq, String userAddr) throws ApiException {
        Uri.Builder builder = buildUrl("mobile", "member", "update");
        formRequest.setUriBuilder(builder);
        formRequest.addParam("userauth", userAuth);
        formRequest.addParam("usertruename", userTrueName);
        formRequest.addParam("usersex", userSex);
        formRequest.addParam("userbirthday", userBirth);
        formRequest.addParam("userphone", userPhone);
        formRequest.addParam("userqq", userQq);
        formRequest.addParam("useraddress", userAddr);
        JSONObject jData = null;
        try {
			jData = new JSONObject((String) request(formRequest));
		} catch (ApiException2 e) {
			e.printStackTrace();
		} catch (JSONException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return jData;
    }
  
  /**
   * Uses the same register endpoint as register, adding the SMS code, mobileuserkey and the phone
   * number under mobile.
   */
  public JSONObject registerWithMobile(String mobileUserKey, String userName, 
		  String emailAddr, String pwd, String reg_mobile_code, String userMobile) throws ApiException {
	Uri.Builder builder = buildUrl("mobile", "member", "register");
      formRequest.setUriBuilder(builder);
      formRequest.addParam("username", userName);
      formRequest.addParam("email", emailAddr);
      formRequest.addParam("password", CommonUtils.encodePassword(pwd));
      formRequest.addParam("reg_mobile_code", String.valueOf(reg_mobile_code));
      formRequest.addParam("mobileuserkey", mobileUserKey);
      formRequest.addParam("mobile", userMobile);
      JSONObject jData = null;
      try {
			jData = new JSONObject((String) request(formRequest));
		} catch (ApiException2 e) {
			e.printStackTrace();
		} catch (JSONException e) {
			throw new ApiException(context.getString(2131427563));
		}
      return jData;
  }
  
  /**
   * Links a phone number to a logged-in account. Here the number goes under mobilenumber, not
   * under mobile as in registerWithMobile.
   */
  public JSONObject bindMobile(String userAuth, String mobileUserKey, String smsCode, String userMobile) throws ApiException {
	Uri.Builder builder = buildUrl("mobile", "member", "bindmobile");
      formRequest.setUriBuilder(builder);
      formRequest.addParam("userauth", userAuth);
      formRequest.addParam("reg_mobile_code", String.valueOf(smsCode));
      formRequest.addParam("mobileuserkey", mobileUserKey);
      formRequest.addParam("mobilenumber", userMobile);
      JSONObject jData = null;
      try {
			jData = new JSONObject((String) request(formRequest));
		} catch (ApiException2 e) {
			e.printStackTrace();
		} catch (JSONException e) {
			throw new ApiException(context.getString(2131427563));
		}
      return jData;
  }
  
  /**
   * Requests an SMS code for a number. The key sent as mobileuserkey is the same parameter that
   * registerWithMobile and bindMobile send later with the code.
   */
  public JSONObject sendSmsCode(String key, String mobileNumber) throws ApiException {
	  	Uri.Builder builder = buildUrl("mobile", "member", "sendmessage");
        formRequest.setUriBuilder(builder);
        formRequest.addParam("mobileuserkey", key);
        formRequest.addParam("mobilenumber", mobileNumber);
        JSONObject jDatas = null;
        try {
			jDatas = new JSONObject((String) request(formRequest));
		} catch (ApiException2 e) {
			e.printStackTrace();
		} catch (JSONException e) {
			throw new ApiException(context.getString(2131427563));
		}
        return jDatas;
  }
}
