/*
 * Robolectric tests of the about-us screens with the backend from TestSupport.backend(). They
 * cover the list of sub pages, the job page's e-mail button, and the video page passing its video
 * id to YouTubePlayerActivity, which then opens the YouTube URI. The screens fill in
 * asynchronously, so each step waits with TestSupport.waitUntil before reading views.
 */
package com.beldelix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.beldelix.app.activity.AboutUsActivity;
import com.beldelix.app.activity.AboutUsDetailActivity;
import com.beldelix.app.activity.YouTubePlayerActivity;
import com.beldelix.app.framework.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.backend();
		// Each test starts with subscriber id "1001" stored in the app before any screen is built.
		AppUtil.setSubscriberId(RuntimeEnvironment.getApplication(), "1001");
	}

	/**
	 * Builds the detail screen for a sub page id. It returns only once the job header shows text,
	 * so callers find the page bound.
	 */
	private AboutUsDetailActivity subPage(String id) throws Exception {
		Intent intent = new Intent().putExtra("about_us_detail", id);
		AboutUsDetailActivity page = Robolectric.buildActivity(AboutUsDetailActivity.class, intent).setup().get();
		TestSupport.waitUntil(() -> MenuTest.text(page.getWindow().getDecorView(), R.id.job_header).length() > 0);
		return page;
	}

	@Test
	public void aboutUsListsSubPagesUnderCompanyHeader() throws Exception {
		AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
		TestSupport.waitUntil(() -> about.findViewById(R.id.listview) != null);
		ListView list = about.findViewById(R.id.listview);
		// Four rows for the three sub pages: row 0 is the company header row, followed by the sub
		// pages.
		assertEquals(4, list.getAdapter().getCount());
		// Row 0's image loads asynchronously. The wait lets the header row finish binding before
		// its text is read.
		TestSupport.waitUntil(() -> ((ImageView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.aboutus_main)).getDrawable() != null);
		assertEquals("Butiken", MenuTest.text(list.getAdapter().getView(0, null, list), R.id.header));
		assertEquals("Jobba hos oss", MenuTest.text(list.getAdapter().getView(1, null, list), R.id.subabout_text));

		// Row 3 leads to the detail screen with "3" as a string extra, so sub page ids travel as
		// text.
		shadowOf(list).performItemClick(3);
		assertEquals("3", shadowOf(about).getNextStartedActivity().getStringExtra("about_us_detail"));
	}

	@Test
	public void jobPageEmailsItsAddress() throws Exception {
		AboutUsDetailActivity job = subPage("1");
		job.findViewById(R.id.job_email).performClick();
		Intent email = shadowOf(job).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("jobb@butiken.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void videoPagePlaysItsVideo() throws Exception {
		AboutUsDetailActivity video = subPage("3");
		// The play control is found by its visible text, not by an id.
		TestSupport.clickText(video.getWindow().getDecorView(), "Spela filmen");
		Intent player = shadowOf(video).getNextStartedActivity();
		assertEquals("9LfDXpeNjG4", player.getStringExtra("video_id"));
		// The player intent is replayed into YouTubePlayerActivity to check the vnd.youtube URI it
		// builds from video_id.
		YouTubePlayerActivity youTube = Robolectric.buildActivity(YouTubePlayerActivity.class, player).setup().get();
		Intent view = shadowOf(youTube).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("vnd.youtube://9LfDXpeNjG4", view.getDataString());
	}
}
