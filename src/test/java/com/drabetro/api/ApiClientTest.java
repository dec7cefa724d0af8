/*
 * Runs ApiClient calls against the stub server. setUp starts the server, builds a plain Activity
 * to serve as the Context, and creates the client with ApiClient.create(act, false, null). The
 * helpers register and log in a user to get the userauth token that comment, vote, survey,
 * activity, avatar and feedback calls take; they also write small files to upload and read titles
 * off ContentItem rows. Most tests check both a good answer and the answer for unknown ids or bad
 * input, which is null, a false state or an exception depending on the call. Some tests read back
 * what the stub recorded through TestServer.get(): posts, SMS codes and tunnelled paths.
 */
package com.drabetro.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.net.Uri;

import com.drabetro.TestServer;
import com.drabetro.database.DbOperations;
import com.drabetro.exception.ApiException;
import com.drabetro.exception.UploadException;
import com.drabetro.http.FormPostRequest;
import com.drabetro.http.ImageRequest;
import com.drabetro.model.ActivityItem;
import com.drabetro.model.AppItem;
import com.drabetro.model.CommentItem;
import com.drabetro.model.CommentItem2;
import com.drabetro.model.CommentRequest;
import com.drabetro.model.ContentItem;
import com.drabetro.model.DownloadItem;
import com.drabetro.model.FormField;
import com.drabetro.model.ListItem;
import com.drabetro.model.PictureGroup;
import com.drabetro.model.Splash;
import com.drabetro.model.StatusRequest;
import com.drabetro.model.SubmitResult;
import com.drabetro.model.VoteDetail;
import com.drabetro.model.WeatherDetail;
import com.drabetro.model.comment.CommentPage;
import com.drabetro.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every public ApiClient call against the stub server, by area. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private Activity act;
    private ApiClient api;

    @Before
    public void setUp() {
        TestServer.start();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        api = ApiClient.create(act, false, null);
    }

    /**
     * Registers, then logs in with the same password and returns data.userauth from the login
     * JSON; the register result is not checked, so only the login has to succeed.
     */
    private String userauth(String name) throws Exception {
        api.register(name, name + "@mail.example", "pw");
        return api.login(name, "pw").getJSONObject("data").getString("userauth");
    }

    /**
     * Writes four bytes to a file in the cache directory, replacing any earlier file of that name;
     * the name sets the extension.
     */
    private File file(String name) throws Exception {
        File f = new File(act.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[] {1, 2, 3, 4});
        out.close();
        return f;
    }

    /**
     * Casts the row to ContentItem, so a list holding other item kinds throws ClassCastException
     * here.
     */
    private static String title(List<? extends ListItem> items, int i) {
        return ((ContentItem) items.get(i)).getTitle();
    }

    @Test
    public void startConfig() throws Exception {
        Splash splash = api.getSplash(480, 800);
        assertEquals("sina_weibo", splash.getWeiboPlatform());
        // The OAuth entry is looked up in the splash by platform name.
        assertEquals("2700000001", Splash.findOAuthToken(splash, "SinaWeibo").getAppKey());
        assertEquals("Headlines", api.getCategories(act).get(0).getName());
        assertEquals("People", CommonUtils.getClassifyList(act, "picobj").get(1).getClassName());
        assertEquals("Features", CommonUtils.getClassifyList(act, "videoobj").get(1).getClassName());
        List<AppItem> apps = api.getApps(act);
        assertEquals(8, apps.size());
        assertEquals("app:weather", apps.get(3).getType());
        // None of the eight apps has the app:weibo type.
        for (AppItem app : apps)
            assertNotEquals("app:weibo", app.getType());
        assertEquals("Shanghai", api.getWeatherList(act).get(1).getCityName());
        WeatherDetail weather = api.getWeather(act, "101010100", "Beijing");
        assertEquals("Beijing", weather.getCity());
        assertEquals("2024-05-25", weather.getDate5());
        // An empty city code still finds the city by name, while an unknown code and name give
        // null.
        assertEquals("Shanghai", api.getWeather(act, "", "Shanghai").getCity());
        assertNull(api.getWeather(act, "0", "Atlantis"));
        // Creating a client with true and another script path makes the earlier client api fail
        // too, so what create sets reaches clients that already exist.
        ApiClient.create(act, true, new String[] {"api.newsportal.example", "mobile/other.php"});
        try {
            api.getApps(act);
            fail();
        } catch (ApiException expected) {
        }
    }

    @Test
    public void refusedAnswersFreeTheirConnections() throws Exception {
        // a content call without its action: the server answers 500
        Uri refused = Uri.parse("http://api.newsportal.example/mobile/index.php?controller=article");
        // Runs eight rounds of an image fetch and a form post, each answered with 500. The daemon
        // thread is joined for at most 20 s, so if the calls stall, the test fails on isAlive
        // instead of hanging.
        Thread requests = new Thread(() -> {
            for (int i = 0; i < 8; i++) {
                ImageRequest image = new ImageRequest();
                image.setUriBuilder(refused.buildUpon());
                image.fetchImage();
                FormPostRequest form = new FormPostRequest();
                form.setUriBuilder(refused.buildUpon());
                try {
                    // A refused post may throw; only the loop finishing matters here.
                    form.execute();
                } catch (Exception expected) {
                }
            }
        });
        requests.setDaemon(true);
        requests.start();
        requests.join(20000);
        assertFalse(requests.isAlive());
    }

    @Test
    public void contentLists() throws Exception {
        // The second argument is the category and the third the page. Page 1 has 5 items, page 3
        // has 2 and page 4 none, so with a full page 2, category 1 holds 12.
        assertEquals(5, api.getContentList(act, 1, 1, "", "").size());
        List<ListItem> last = api.getContentList(act, 1, 3, "", "");
        assertEquals(2, last.size());
        assertEquals("Rain expected at weekend", title(last, 1));
        assertTrue(api.getContentList(act, 1, 4, "", "").isEmpty());
        // A search for metro narrows page 1 to one item.
        List<ListItem> found = api.getContentList(act, 1, 1, "metro", "");
        assertEquals(1, found.size());
        assertEquals("New metro line opens", title(found, 0));
        List<ListItem> city = api.getContentList(act, 2, 1, "", "");
        assertEquals(4, city.size());
        assertEquals(2, ((ContentItem) city.get(2)).getModelId());
        // The cached variant also stores refresh info per category: category 1 has a page after
        // page 2, while category 3's single item fills its only page.
        assertEquals(5, api.getContentListCached(act, 1, 2, "", "", "1").size());
        assertTrue(DbOperations.getRefreshInfo(act, 1).hasNextPage());
        assertEquals(1, api.getContentListCached(act, 3, 1, "", "", "3").size());
        assertFalse(DbOperations.getRefreshInfo(act, 3).hasNextPage());
        assertEquals(2, api.getSlide(1, "Headlines", "").getSlides().size());
        assertTrue(api.getArticle(101).getContent().contains("City budget passes"));
        // An unknown id gives null, as does asking getLink for an article id.
        assertNull(api.getArticle(999));
        assertEquals("http://www.newsportal.example/guide.html", api.getLink(131).getUrl());
        assertNull(api.getLink(101));
    }

    @Test
    public void pictures() throws Exception {
        assertEquals(5, api.getPictures(act, 1, "").size());
        assertEquals(4, api.getPictures(act, 2, "").size());
        List<PictureGroup> people = api.getPicturesByClass(act, 1, "", "2");
        assertEquals(3, people.size());
        assertEquals("Old town at night", people.get(0).getTitle());
        assertEquals(400, people.get(0).getWidth());
        // Class -1 gives the same four groups as getPictures with the same second argument.
        assertEquals(4, api.getPicturesByClass(act, 2, "", "-1").size());
        assertEquals("Picture 2 of set 1", api.getPictureDetail(201).getPictures().get(1).getDescription());
        // 301 is a video id, so picture detail gives null; likewise, video detail for picture set
        // 201 gives null below.
        assertNull(api.getPictureDetail(301));
    }

    @Test
    public void videos() throws Exception {
        assertEquals(5, api.getVideoList(act, 1, "", "-1").size());
        assertEquals(4, api.getVideoList(act, 2, "", "-1").size());
        assertEquals("Festival highlights", title(api.getVideoList(act, 1, "", "2"), 0));
        assertEquals("http://video.newsportal.example/301.mp4", api.getVideoDetail(301).getVideoUrl());
        assertNull(api.getVideoDetail(201));
    }

    @Test
    public void weibo() throws Exception {
        StatusRequest first = api.getWeiboList("", "");
        assertEquals(5, first.getStatuses().size());
        assertEquals("9007", first.getStatuses().get(0).getId());
        assertTrue(first.hasMore());
        // The next page is requested with the first page's id and cursor; its own id is 9001 and
        // it reports no more pages.
        StatusRequest next = api.getWeiboList(first.getId(), first.getCursor());
        assertEquals(Arrays.asList("9002", "9001"), Arrays.asList(next.getStatuses().get(0).getId(), next.getId()));
        assertFalse(next.hasMore());
        // Single statuses carry their retweet, pictures and video URL, and an unknown id gives
        // null.
        assertEquals("9005", api.getWeibo("9006").getRetweet().getId());
        assertEquals(3, api.getWeibo("9004").getPics().size());
        assertTrue(api.getWeibo("9003").getVideoUrl().endsWith(".mp4"));
        assertNull(api.getWeibo("1"));
        CommentRequest comments = api.getWeiboComments("9007", "", "");
        assertEquals(5, comments.getComments().size());
        assertTrue(comments.hasMore());
        // The second comment page, fetched with the first page's id and cursor, starts with
        // Thanks!.
        assertEquals("Thanks!", api.getWeiboComments("9007", comments.getId(), comments.getCursor()).getComments().get(0).getContent());
        assertTrue(api.getWeiboComments("9001", "", "").getComments().isEmpty());
    }

    @Test
    public void comments() throws Exception {
        String auth = userauth("carol");
        // This is the Changyan total before posting; it must be one higher at the end.
        int before = api.getChangyanComments(act, "client", 141, 1, 1).total;
        assertTrue(api.postComment(act, 141, auth, 0, "Well played", 0));
        List<ListItem> after = api.getCommentList(act, 141, 1, "");
        assertEquals("Well played", ((CommentItem2) after.get(0)).getContent());
        // A blank comment and a comment on unknown content 999 are both refused.
        assertFalse(api.postComment(act, 141, auth, 0, " ", 0));
        assertFalse(api.postComment(act, 999, auth, 0, "Hello", 0));
        int id = ((CommentItem) after.get(0)).getId();
        // A first support counts 1, and a second support by the same user returns null. Reports
        // likewise count from 1 and give null for unknown ids.
        assertEquals(1, api.supportComment(act, id, auth).getSupports());
        assertNull(api.supportComment(act, id, auth));
        assertEquals(1, api.reportComment(act, id, auth).getReports());
        assertNull(api.reportComment(act, 99999, auth));
        CommentPage page = api.getChangyanComments(act, "client", 141, 1, 1);
        assertEquals(before + 1, page.total);
        assertEquals("Well played", page.comments.get(0).getContent());
    }

    @Test
    public void votesAndSurveys() throws Exception {
        String auth = userauth("dave");
        // The last argument picks between two lists, shown here by their different first titles.
        assertEquals("View?", title(api.getSurveyOrVote(act, 2, "", 1), 0));
        assertEquals("Library?", title(api.getSurveyOrVote(act, 2, "", 0), 0));
        VoteDetail vote = api.getVoteDetail(801);
        assertEquals(1, vote.getMaxSelect());
        int votes = vote.getOptions().get(1).getVoteCount();
        // Votes for option 2 of vote 801; the answer carries the updated options.
        JSONObject result = api.vote(801, "2", auth, "", "");
        assertTrue(result.getBoolean("state"));
        List<DownloadItem> options = VoteDetail.parseOptions(result.getJSONObject("data"));
        int total = 0;
        for (DownloadItem o : options)
            total += o.getVoteCount();
        assertEquals(votes + 1, options.get(1).getVoteCount());
        // Progress is the option's share of all votes with one decimal: 3 votes out of 12 would
        // give 25.0.
        assertEquals(String.format(Locale.ROOT, "%.1f", (votes + 1) * 100.0 / total), options.get(1).getProgress());
        assertEquals(votes + 1, api.getVoteDetail(801).getOptions().get(1).getVoteCount());
        // Vote 801 allows one choice, so two are refused; 802 takes two but not three, and unknown
        // 999 is refused.
        assertFalse(api.vote(801, "1,2", auth, "", "").getBoolean("state"));
        assertTrue(api.vote(802, "11,12", auth, "", "").getBoolean("state"));
        assertFalse(api.vote(802, "11,12,13", auth, "", "").getBoolean("state"));
        assertFalse(api.vote(999, "1", auth, "", "").getBoolean("state"));
        // The seccode call returns a session id for a known vote and null for an unknown one.
        assertFalse(api.getVoteSeccode(801).getSessionId().isEmpty());
        assertNull(api.getVoteSeccode(999));
        // 901 is a survey, so vote detail gives null while survey detail gives its title.
        assertNull(api.getVoteDetail(901));
        assertEquals("How do you get to work?", api.getSurveyDetail(901).getTitle());
        ArrayList<FormField> answers = new ArrayList<FormField>();
        answers.add(new FormField("q1", "bus", null, null));
        assertTrue(api.answerSurvey(901, auth, answers).getState());
        List<Map<String, Object>> posts = TestServer.get().getPosts();
        // The stub records each post, so the last one holds the q1 answer just sent.
        assertEquals("bus", posts.get(posts.size() - 1).get("q1"));
        // An empty answer list and an answer sent to vote 801 are both refused.
        assertFalse(api.answerSurvey(901, auth, new ArrayList<FormField>()).getState());
        assertFalse(api.answerSurvey(801, auth, answers).getState());
    }

    @Test
    public void activitiesSpecialsLives() throws Exception {
        String auth = userauth("erin");
        List<ListItem> activities = api.getActivityList(act, 1, "");
        assertEquals(5, activities.size());
        assertTrue(((ActivityItem) activities.get(0)).hasBadge());
        assertEquals("Tree planting day", api.getActivityDetail(701).getTitle());
        assertEquals(701, api.getActivitySignup(701).getContentId());
        ArrayList<FormField> form = new ArrayList<FormField>();
        form.add(new FormField("name", "Erin", null, null));
        // Sign-up with only a name is refused; adding a mobile number makes it succeed.
        assertFalse(api.addActivity(701, auth, form).getState());
        form.add(new FormField("mobile", "13900000000", null, null));
        assertTrue(api.addActivity(701, auth, form).getState());
        assertFalse(api.addActivity(999, auth, form).getState());
        // Detail calls on ids of another kind give null: article 101 for activity or special, 601
        // for live and 501 for event live.
        assertNull(api.getActivityDetail(101));
        assertEquals("City elections 2024", title(api.getSpecialSlide(act, ""), 0));
        assertEquals(5, api.getSpecialList(act, 1, "").size());
        assertEquals("Summer guide", api.getSpecialDetail(402).getTitle());
        assertNull(api.getSpecialDetail(101));
        assertEquals(1, api.getLiveList(act, 1, "").size());
        assertEquals("Live: marathon", api.getLiveDetail(501).getTitle());
        assertNull(api.getLiveDetail(601));
        assertEquals("Event live: concert", api.getEventLive(601).getTitle());
        assertNull(api.getEventLive(501));
    }

    @Test
    public void members() throws Exception {
        // A second register with the same name is refused even with another email.
        assertTrue(api.register("frank", "frank@mail.example", "secret").getBoolean("state"));
        assertFalse(api.register("frank", "other@mail.example", "secret").getBoolean("state"));
        assertFalse(api.login("frank", "wrong").getBoolean("state"));
        JSONObject login = api.login("frank", "secret");
        assertTrue(login.getBoolean("state"));
        String auth = login.getJSONObject("data").getString("userauth");
        JSONObject updated = api.updateMember(act, "Frank F", auth, "m", "1990-01-01", "555", "123", "1 Main St");
        assertEquals("Frank F", updated.getJSONObject("data").getString("usertruename"));
        // An unknown userauth makes the update fail.
        assertFalse(api.updateMember(act, "X", "nobody", "m", "", "", "", "").getBoolean("state"));
        // A short number is refused; the code sent to a valid number is read back from the stub.
        assertFalse(api.sendSmsCode("key", "12345").getBoolean("state"));
        assertTrue(api.sendSmsCode("key", "13800000000").getBoolean("state"));
        String code = TestServer.get().getSmsCode("13800000000");
        // Registering or binding with a wrong code fails, while the code the stub sent succeeds.
        assertFalse(api.registerWithMobile("key", "gina", "gina@mail.example", "pw", "000000", "13800000000").getBoolean("state"));
        assertTrue(api.registerWithMobile("key", "gina", "gina@mail.example", "pw", code, "13800000000").getBoolean("state"));
        assertFalse(api.bindMobile(auth, "key", "000000", "13800000000").getBoolean("state"));
        assertEquals("13800000000", api.bindMobile(auth, "key", code, "13800000000").getJSONObject("data").getString("mobile"));
        assertTrue(api.getPassword("frank", "frank@mail.example").getState());
        // A name and email that do not match fail with a non-empty message.
        SubmitResult wrong = api.getPassword("frank", "gina@mail.example");
        assertFalse(wrong.getState());
        assertFalse(wrong.getMessage().isEmpty());
    }

    @Test
    public void loginGoesOverHttps() throws Exception {
        // Counts the tunnelled paths first, so only paths from this login are searched.
        int before = TestServer.get().getTunneled().size();
        // The login result is not checked; the test only requires that member/login went through
        // the tunnel.
        api.login("ivy", "pw");
        List<String> tunneled = TestServer.get().getTunneled();
        assertTrue(tunneled.subList(before, tunneled.size()).contains("member/login"));
    }

    @Test
    public void uploadsAndPosts() throws Exception {
        String auth = userauth("hank");
        File f = file("a.png");
        int id = api.uploadFile(f).getId();
        assertTrue(id > 0);
        List<Integer> ids = api.uploadFiles(Arrays.asList(f, file("b.png")));
        assertEquals(2, ids.size());
        // Upload ids rise with each file, in list order.
        assertTrue(ids.get(0) > id && ids.get(1) > ids.get(0));
        try {
            // A missing file throws UploadException.
            api.uploadFile(new File(act.getCacheDir(), "missing.png"));
            fail();
        } catch (UploadException expected) {
        }
        assertTrue(api.userAvatar(f, auth).getUrl().endsWith(".png"));
        // An unknown userauth gives a null avatar result.
        assertNull(api.userAvatar(f, "nobody"));
        assertFalse(api.uploadVideo(file("v.mp4"), "http://upload.newsportal.example/video").isEmpty());
        assertTrue(api.submitBaoliao("Flood", "Street under water", "Hank", "555", "h@mail.example", Arrays.asList(f), "").getState());
        List<Map<String, Object>> posts = TestServer.get().getPosts();
        Map<String, Object> tip = posts.get(posts.size() - 1);
        assertEquals("Flood", tip.get("title"));
        // The tip's image field equals the id recorded by the post just before it, so the picture
        // is uploaded first and the tip refers to it by id.
        assertEquals(posts.get(posts.size() - 2).get("id").toString(), tip.get("image"));
        // Empty title and content with no files are refused.
        assertFalse(api.submitBaoliao("", "", "Hank", "", "", new ArrayList<File>(), "").getState());
        int kept = TestServer.get().getPosts().size();
        try {
            api.submitBaoliao("Fire", "Smoke", "Hank", "555", "h@mail.example", Arrays.asList(new File(act.getCacheDir(), "missing.png")), "");
            fail();
        } catch (ApiException expected) {
        }
        // With a missing picture, the call throws ApiException and the post count is unchanged, so
        // no tip is sent.
        assertEquals(kept, TestServer.get().getPosts().size());
        assertTrue(api.sendFeedback(auth, "Great app", "h@mail.example", "1").getState());
        // Empty feedback text is refused.
        assertFalse(api.sendFeedback(auth, "", "h@mail.example", "1").getState());
    }
}
