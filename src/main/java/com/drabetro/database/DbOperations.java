/*
 * Static helpers that give screens one-call access to locally stored data: refresh info, columns,
 * news lists, slides, comments, messages and favourites. Each call builds a fresh helper object
 * for the given Context, makes one or two calls on it and then closes it, so no helper is shared
 * between calls. Most methods catch any exception, print it and return a default (an empty list or
 * false). The refresh-info methods and queryNews have no catch, so their exceptions reach the
 * caller.
 */
package com.drabetro.database;

import android.app.Activity;
import android.content.Context;

import com.drabetro.model.CommentItem;
import com.drabetro.model.ContentItem;
import com.drabetro.model.FavItem;
import com.drabetro.model.ListItem;
import com.drabetro.model.MessageItem;
import com.drabetro.model.NewsRefreshInfo;
import com.drabetro.model.SlideItem;
import com.drabetro.model.Category;
import com.drabetro.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有数据库操作
 * 删除指从数据库中移除
 * getXXX():从数据库中得到想要的内容
 * replaceNews()将新闻列表覆盖数据库
 */
public class DbOperations {
	/**
	 * 得到刷新信息
	 * @param activity
	 * @return
	 */
	public static NewsRefreshInfo getRefreshInfo(Context activity,int id){
		NewsRefreshInfo refresh = new NewsRefreshInfo();
		NewsRefreshInFoDBHelper dbHelper = new NewsRefreshInFoDBHelper(activity);
		refresh= dbHelper.getRefreshInfo(id);
		dbHelper.close();
		return refresh;
	}
	
	/**
	 * 根据KEY得到刷新信息
	 * @param activity
	 * @param key
	 * @return
	 */
	public static NewsRefreshInfo getRefreshInfoByKey(Context activity,int id,String key){
		NewsRefreshInfo refresh = new NewsRefreshInfo();
		NewsRefreshInFoDBHelper dbHelper = new NewsRefreshInFoDBHelper(activity);
		refresh= dbHelper.getRefreshInfoByKey(id,key);
		dbHelper.close();
		return refresh;
	}
	

	/**
	 * 保存刷新信息
	 * @param activity
	 * @param refresh
	 */
	public static void saveRefreshInfo(Activity activity,int id,NewsRefreshInfo refresh){
		// The id is written into the caller's object first, so the record is stored under that id
		// whether it is updated or inserted.
		refresh.setId(id);
		NewsRefreshInFoDBHelper dbHelper = new NewsRefreshInFoDBHelper(activity);
		// An upsert: the record is updated when a row with this id already exists, otherwise it is
		// inserted.
		if(dbHelper.exists(id))
			dbHelper.update(refresh);
		else
			dbHelper.insert(refresh);
		dbHelper.close();
	}
	
	/**
	 * 根据KEY保存刷新信息
	 * @param activity
	 * @param refresh
	 * @param key
	 */
	public static void saveRefreshInfoByKey(Activity activity,int id,NewsRefreshInfo refresh,String key){
		refresh.setId(id);
		refresh.setKey(key);
		NewsRefreshInFoDBHelper dbHelper = new NewsRefreshInFoDBHelper(activity);
			// The existence check uses the id and key together, so the choice between update and
			// insert depends on that pair and not on the id alone.
			if(dbHelper.existsByKey(id,key))
				dbHelper.update(refresh);
			else
				dbHelper.insert(refresh);
		dbHelper.close();
	}
	
	/**
	 * 得到所有栏目
	 * @param activity
	 * @return
	 */
	public static List<Category> getColumns(Activity activity,int id){
		List<Category> list = new ArrayList<Category>();
		// An ordering string handed to the helper, asking for columns in ascending localsort
		// order.
		String orderby = "localsort asc";
		ColumnDBHelper columnDb = new ColumnDBHelper(activity);
		try {
			// If the query throws, the empty list built above is returned, so callers get an empty
			// list rather than null.
			list = columnDb.getColumns(orderby,id);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			columnDb.close();
		}
		return list;
	}

	/**
	 * 只从数据库里读取栏目
	 * @param activity
	 * @return
	 */
	public static List<Category> getColumnsForContext(Context activity,int id){
		// The same query as getColumns, but it accepts any Context instead of requiring an
		// Activity.
		List<Category> list = new ArrayList<Category>();
		String orderby = "localsort asc";
		ColumnDBHelper columnDb = new ColumnDBHelper(activity);
		try {
			list = columnDb.getColumns(orderby,id);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			columnDb.close();
		}
		return list;
	}
	/**
	 * 更新栏目 本地顺序
	 * @param activity
	 * @param id
	 * @param localSort
	 */
	public static void updateColumnSort(Activity activity,int id,int localSort){
		ColumnDBHelper columnDb = new ColumnDBHelper(activity);
		try {
			columnDb.updateSort(id,localSort);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			columnDb.close();
		}
	}
	/**
	 * 保存新闻，只保存到数据库
	 * @param context
	 * @param list
	 * @param id
	 * @param format
	 */
	public static void saveNews(Context context,List<ListItem> list,int id, String format){
		NewsDBHelper newsdb = new NewsDBHelper(context);
		try {
			// A failure is only printed, so the caller cannot tell whether the list was stored.
			newsdb.saveNews(list,id,format);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			newsdb.close();
		}
	}
	/**
	 * 删除新闻,只从数据库删除
	 * @param context
	 * @param contentid
	 */
	public static void deleteNews(Context context,int contentid){
		NewsDBHelper newsdb = new NewsDBHelper(context);
		try {
			newsdb.deleteNews(contentid);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			newsdb.close();
		}
	}
	/**
	 * 得到新闻,从数据库读取，不捕获异常
	 * @param activity
	 * @return
	 */
	public static List<ContentItem> queryNews(Activity activity,int id){
		List<ContentItem> list = new ArrayList<ContentItem>();
		NewsDBHelper newsdb = new NewsDBHelper(activity);
		list = newsdb.getNews(id);
		newsdb.close();
		return list;
	}
	/**
	 * 得到新闻,从数据库读取
	 * @param activity
	 * @return
	 */
	public static List<ContentItem> getNews(Activity activity,int id){
		// The same read as queryNews, but any exception here is caught and the empty list is
		// returned instead.
		List<ContentItem> list = new ArrayList<ContentItem>();
		NewsDBHelper newsdb = new NewsDBHelper(activity);
		try {
			list = newsdb.getNews(id);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			newsdb.close();
		}
		return list;
	}
	/**
	 * 替换原始的新闻列表,只操作到数据库
	 * 此方法首先删除所有
	 * @param context
	 * @param list
	 * @param id
	 * @param format
	 */
	public static void replaceNews(Context context,List<ListItem> list,int id, String format){
		NewsDBHelper newsdb = new NewsDBHelper(context);
		try {
			// Removal runs first and the save second, inside one try block. If deleteNews throws,
			// the save is skipped. If saveNews throws, the removal has already taken effect.
			newsdb.deleteNews(id);
			newsdb.saveNews(list,id,format);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			newsdb.close();
		}
	}
	
	/**
	 * 保存Slides
	 * @param activity
	 * @param slidesList
	 */
	 public static void saveSlides(Activity activity,List<SlideItem> slidesList){
		 SlideDbHelper slidedb = new SlideDbHelper(activity);
		 try {
			 slidedb.saveSlides(slidesList);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Closed in finally, so the helper is released even when saving fails.
			slidedb.close();
		}
	 }
	 /**
	  * 得到Slides
	  * @param activity
	  * @param category_id
	  * @return
	  */
	 public static List<SlideItem> getSlides(Activity activity,int category_id){
		 List<SlideItem> list = new ArrayList<SlideItem>();
		 SlideDbHelper slidedb = new SlideDbHelper(activity);
			 try {
				// Slides are read for a single category id. On failure the empty list is returned.
				list =	slidedb.getSlides(category_id);
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				slidedb.close();
			}
		 return list;
	 }
	 /**
	  * 删除指定栏目的slides
	  * @param activity
	  * @param category_id
	  */
	 public static void deleteSlide(Activity activity,int category_id){
		 SlideDbHelper slidedb = new SlideDbHelper(activity);
			 try {
				 // Removes the slides of the given category. Any exception is printed and not
				 // passed on.
				 slidedb.deleteSlides(category_id);
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				slidedb.close();
			}
	 }
	 /**
	  * 保存评论内容
	  * @param activity
	  * @param comment
	  */
	 public static boolean saveComment(Activity activity,CommentItem comment){
		 // An empty comment, as CommonUtils.isEmpty judges it, returns false without opening the
		 // database.
		 return CommonUtils.isEmpty(comment)?false:saveCommentInDb(activity, comment);
	 }
	 
	 private static  boolean saveCommentInDb(Activity activity,CommentItem comment){
		 // The flag stays false when the helper throws, so false covers both "not saved" and
		 // "failed".
		 boolean flag = false;
		 CommentsDealDBHelper dbhelper = new CommentsDealDBHelper(activity);
		 try {
			if(!dbhelper.exists(comment.getId()))
				 flag = dbhelper.saveComment(comment);
			 else
				 flag = dbhelper.saveComment(comment);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbhelper.close();
		}
		 return flag;
	 }
	 /**
	  * 判断评论是否在数据库中，id为0时返回false
	  * @param context
	  * @param id
	  * @return
	  */
	 public static boolean hasComment(Context context,int id){
		 boolean flag = false;
		 // When id is 0, no helper is created and no database access happens.
		 if(id != 0){
			 CommentsDealDBHelper dbhelper = new CommentsDealDBHelper(context);
			 try {
				 flag = dbhelper.exists(id);
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				dbhelper.close();
			}
		 }
		 return flag;
	 }
	 /**
	  * 保存消息到数据库 
	  * @param context
	  * @param message
	  */
	 public static boolean hasMessage(Context context,MessageItem message){
		 // The method does not save anything. It reports whether a message with this message's id
		 // is stored. The return inside try still runs the finally close. An exception yields
		 // false.
		 MessageDBHelper messageDb = new MessageDBHelper(context);
		 try {
			return messageDb.hasMessage(message.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			messageDb.close();
		}
		return false;
	 }
	 /**
	  * 得到消息,从数据库
	  * @param context
	  * @param isRead
	  * @return
	  */
	 public static List<MessageItem> getMessages(Context context,int user_id,int isRead){
		 List<MessageItem> list = new ArrayList<MessageItem>();
		 MessageDBHelper messageDb = new MessageDBHelper(context);
		 try {
			// Messages are filtered by both user id and read flag. On failure the empty list is
			// returned.
			list = messageDb.getMessages(user_id,isRead);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			messageDb.close();
		}
		return list;
	 }
	 /**
	  * 从数据库删除消息
	  * @param context
	  * @param msgId
	  * @param user_id
	  */
	 public static boolean deleteMessage(Context context,int msgId,int user_id){
		 MessageDBHelper messageDb = new MessageDBHelper(context);
		 try {
			// Returns the helper's result. An exception is printed and reported as false, with the
			// helper closed either way.
			return 		messageDb.deleteMessage(msgId,user_id);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			messageDb.close();
		}
		 return false;
	 }
	 /**
	  * 设置消息为已读
	  * @param context
	  * @param isRead
	  * @param contentId
	  * @return
	  */
	 public static boolean markMessageRead(Context context,int isRead,int contentId){
		 MessageDBHelper messageDb = new MessageDBHelper(context);
		 try {
			// The isRead value is passed through to the helper as given, together with the content
			// id.
			return 	 messageDb.markRead(isRead,contentId);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			messageDb.close();
		}
		return false;
	 }
	 /**
	  * 更新消息,从数据库
	  * @param context
	  * @param message
	  */
	 public static void insertMessage(Context context,MessageItem message){
		 MessageDBHelper messageDb = new MessageDBHelper(context);
		 try {
			// Errors from the insert are printed and not reported to the caller.
			messageDb.insertMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			messageDb.close();
		}
	 }

	/**
	 * 根据用户ID和页面ID获取收藏列表
	 * @param activity 上下文对象
	 * @param userId 用户ID
	 * @param regionId 页面id
	 * @param sort 排序方式
	 * @return 收藏对象列表
	 */
	public static List<FavItem> getFavList(Activity activity,int userId,int regionId,String sort){
		FavDBHelper favDb = new FavDBHelper(activity);
		List<FavItem> list = new ArrayList<FavItem>();
		try {
			// The sort string is passed straight to the helper. On failure the empty list is
			// returned.
			list = favDb.getFavList(userId,regionId,sort);
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			favDb.close();
		}
		return list;
	}
}
