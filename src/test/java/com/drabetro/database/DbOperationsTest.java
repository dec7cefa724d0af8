/*
 * Checks DbOperations by writing through it, or by seeding raw rows with the insert helper, and
 * then reading back through its getters in a Robolectric activity context. The tests assert on
 * counts, order and fields, and each assumes its tables start empty; for example, the first
 * getMessages call must find exactly one unread row.
 */
package com.drabetro.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;

import com.drabetro.model.Category;
import com.drabetro.model.CommentItem;
import com.drabetro.model.ContentItem;
import com.drabetro.model.FavItem;
import com.drabetro.model.ListItem;
import com.drabetro.model.MessageItem;
import com.drabetro.model.NewsRefreshInfo;
import com.drabetro.model.SlideItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Every public DbOperations call against the app's database. */
@RunWith(RobolectricTestRunner.class)
public class DbOperationsTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static NewsRefreshInfo info(String time, int page, boolean more) {
		NewsRefreshInfo info = new NewsRefreshInfo();
		info.setTime(time);
		info.setPage(page);
		info.setHasMore(more);
		// The first-page flag is set to the opposite of more so that a read-back can tell the two
		// apart: info("t2", 3, false) stores hasMore false and hasMoreOnFirstPage true, which read
		// back as hasNextPage false and hasMoreAfterRefresh true.
		info.setHasMoreOnFirstPage(!more);
		return info;
	}

	private static ContentItem item(int id, String title) throws Exception {
		return new ContentItem(new JSONObject().put("contentid", id).put("modelid", 4)
				.put("title", title).put("thumb", "http://img/" + id + ".png"), 0, "100");
	}

	/**
	 * Writes a raw row through its own DatabaseHelper and closes it afterwards; it is used for the
	 * tables this test only reads through DbOperations (columns and favs).
	 */
	private void insert(String table, ContentValues v) {
		DatabaseHelper db = new DatabaseHelper(activity);
		db.getWritableDatabase().insert(table, null, v);
		db.close();
	}

	@Test
	public void refreshInfoIsKeptByIdAndByKey() {
		// Before any save, the id yields a default object with page 0 and no next page rather than
		// null.
		NewsRefreshInfo empty = DbOperations.getRefreshInfo(activity, 5);
		assertEquals(0, empty.getPage());
		assertFalse(empty.hasNextPage());

		DbOperations.saveRefreshInfo(activity, 5, info("t1", 2, true));
		// The second save for id 5 overwrites the first, so the read gives t2 and page 3.
		DbOperations.saveRefreshInfo(activity, 5, info("t2", 3, false));
		NewsRefreshInfo read = DbOperations.getRefreshInfo(activity, 5);
		assertEquals("t2", read.getTime());
		assertEquals(3, read.getPage());
		assertFalse(read.hasNextPage());
		assertTrue(read.hasMoreAfterRefresh());

		DbOperations.saveRefreshInfoByKey(activity, -6, info("a", 1, true), "10");
		DbOperations.saveRefreshInfoByKey(activity, -6, info("b", 4, true), "11");
		// Key "10" is saved twice and the later save wins (time "c"); key "11" keeps its own row
		// with page 4.
		DbOperations.saveRefreshInfoByKey(activity, -6, info("c", 5, false), "10");
		assertEquals("c", DbOperations.getRefreshInfoByKey(activity, -6, "10").getTime());
		assertEquals(4, DbOperations.getRefreshInfoByKey(activity, -6, "11").getPage());
		// keyed rows are not the id's own row
		assertEquals(0, DbOperations.getRefreshInfo(activity, -6).getPage());
	}

	@Test
	public void columnsComeInLocalOrder() {
		// Each row is catid, name, localsort. The first two rows get parentid 0 and the third gets
		// 9, so getColumns for parent 0 returns two rows, with Sport (localsort 1) ahead of News
		// (localsort 2).
		String[][] rows = { { "1", "News", "2" }, { "2", "Sport", "1" }, { "3", "Other", "0" } };
		for (int i = 0; i < rows.length; i++) {
			ContentValues v = new ContentValues();
			v.put("catid", rows[i][0]);
			v.put("parentid", i < 2 ? 0 : 9);
			v.put("name", rows[i][1]);
			v.put("localsort", rows[i][2]);
			insert("columns", v);
		}
		List<Category> columns = DbOperations.getColumns(activity, 0);
		assertEquals(2, columns.size());
		assertEquals("Sport", columns.get(0).getName());

		// Gives catid 1 (News) localsort 0, which is below Sport's 1, so News now comes first.
		DbOperations.updateColumnSort(activity, 1, 0);
		columns = DbOperations.getColumnsForContext(activity, 0);
		assertEquals(1, columns.get(0).getCatId());
		assertEquals("Sport", columns.get(1).getName());
	}

	@Test
	public void newsAreSavedReplacedAndDeletedPerList() throws Exception {
		List<ListItem> page = new ArrayList<ListItem>(Arrays.asList(item(11, "one"), item(12, "two")));
		// The same items also go to list 8, so the later delete of list 7 can be shown to leave
		// list 8 untouched.
		DbOperations.saveNews(activity, page, 7, "7");
		DbOperations.saveNews(activity, page, 8, "8");
		List<ContentItem> news = DbOperations.getNews(activity, 7);
		assertEquals(2, news.size());
		assertEquals(11, news.get(0).getContentId());
		assertEquals("two", news.get(1).getTitle());
		assertEquals("http://img/12.png", news.get(1).getImageUrl());
		assertEquals(4, news.get(1).getModelId());

		// Saving the same page again appends rather than merges, so list 7 now holds four rows.
		DbOperations.saveNews(activity, page, 7, "7");
		assertEquals(4, DbOperations.queryNews(activity, 7).size());

		// replaceNews clears list 7 before writing, which leaves only item 13.
		DbOperations.replaceNews(activity, new ArrayList<ListItem>(Arrays.asList(item(13, "three"))), 7, "7");
		news = DbOperations.queryNews(activity, 7);
		assertEquals(1, news.size());
		assertEquals("three", news.get(0).getTitle());

		DbOperations.deleteNews(activity, 7);
		assertTrue(DbOperations.getNews(activity, 7).isEmpty());
		assertEquals(2, DbOperations.getNews(activity, 8).size());
	}

	@Test
	public void slidesAreKeptPerCategory() throws Exception {
		JSONObject o = new JSONObject().put("contentid", 21).put("title", "slide").put("thumb", "http://img/s.png");
		DbOperations.saveSlides(activity, Arrays.asList(new SlideItem(o, 3), new SlideItem(o, 4)));
		List<SlideItem> slides = DbOperations.getSlides(activity, 3);
		assertEquals(1, slides.size());
		assertEquals("http://img/s.png", slides.get(0).getImagePath());
		assertEquals(21, slides.get(0).getContentId());

		DbOperations.deleteSlide(activity, 3);
		assertTrue(DbOperations.getSlides(activity, 3).isEmpty());
		assertEquals(1, DbOperations.getSlides(activity, 4).size());
	}

	@Test
	public void commentsAreRemembered() {
		// A null comment returns false, and saving id 9 twice returns true both times; hasComment
		// then finds id 9 but not id 0.
		assertFalse(DbOperations.saveComment(activity, null));
		assertFalse(DbOperations.hasComment(activity, 9));
		assertTrue(DbOperations.saveComment(activity, new CommentItem(9)));
		assertTrue(DbOperations.saveComment(activity, new CommentItem(9)));
		assertTrue(DbOperations.hasComment(activity, 9));
		assertFalse(DbOperations.hasComment(activity, 0));
	}

	@Test
	public void pushMessagesAreStoredOnceAndMarkedRead() throws Exception {
		MessageItem m = new MessageItem(new JSONObject().put("id", 31).put("title", "T")
				.put("content", "C").put("contentid", 41).put("modelid", 2));
		m.setState(1);
		assertFalse(DbOperations.hasMessage(activity, m));
		DbOperations.insertMessage(activity, m);
		assertTrue(DbOperations.hasMessage(activity, m));

		// The last argument picks unread (0) or read (1) messages; the new message lands in the
		// unread list.
		List<MessageItem> unread = DbOperations.getMessages(activity, 0, 0);
		assertEquals(1, unread.size());
		assertEquals(41, unread.get(0).getContentId());
		assertEquals("T", unread.get(0).getTitle());
		assertTrue(DbOperations.getMessages(activity, 0, 1).isEmpty());

		// as the push and jump code call it: read flag 1, the content id
		assertTrue(DbOperations.markMessageRead(activity, 1, 41));
		assertTrue(DbOperations.getMessages(activity, 0, 0).isEmpty());
		assertEquals(31, DbOperations.getMessages(activity, 0, 1).get(0).getId());
		// Content id 99 matches no message, so nothing is marked and the call returns false.
		assertFalse(DbOperations.markMessageRead(activity, 1, 99));

		// Deletion goes by message id 31, not content id 41; the second call finds no row and
		// returns false.
		assertTrue(DbOperations.deleteMessage(activity, 31, 0));
		assertFalse(DbOperations.deleteMessage(activity, 31, 0));
		assertTrue(DbOperations.getMessages(activity, 0, 1).isEmpty());
	}

	@Test
	public void favouritesAreListedPerUserAndPage() {
		// Each row is userid, regionid, contentid. Only 51 and 52 have user 1 and region 2, and
		// with "asc" 51 comes first; 53 (region 3) and 54 (user 5) are left out.
		int[][] rows = { { 1, 2, 51 }, { 1, 2, 52 }, { 1, 3, 53 }, { 5, 2, 54 } };
		for (int[] r : rows) {
			ContentValues v = new ContentValues();
			v.put("userid", r[0]);
			v.put("regionid", r[1]);
			v.put("contentid", r[2]);
			v.put("title", "fav" + r[2]);
			insert("favs", v);
		}
		List<FavItem> favs = DbOperations.getFavList(activity, 1, 2, "asc");
		assertEquals(2, favs.size());
		assertEquals(51, favs.get(0).getContentId());
		assertEquals("fav52", favs.get(1).getTitle());
	}
}
