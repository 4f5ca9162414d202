/*
 * Checks MainActivity under Robolectric: the pager holds two titled pages, each tab shows its
 * node's newest post and an ad banner, a button press in either tab starts an ACTION_VIEW intent
 * for its URI, and attaching a tab to a host that lacks the listener fails.
 */
package com.selrarex.topfunnycomedyvideos_tiktokvigolike;

import static com.selrarex.topfunnycomedyvideos_tiktokvigolike.AppStart.database;
import static com.selrarex.topfunnycomedyvideos_tiktokvigolike.AppStart.shown;
import static com.selrarex.topfunnycomedyvideos_tiktokvigolike.AppStart.start;
import static com.selrarex.topfunnycomedyvideos_tiktokvigolike.AppStart.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsBothTabsWithTheirPostsAndBanners() throws Exception {
        // This writes -v01 and -v02 under Videos and -e01 under EngVideos, so the newest posts are
        // -v02 and -e01.
        database(2, 1);
        MainActivity activity = start();
        PagerAdapter pages = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        assertEquals(2, pages.getCount());
        assertEquals("Videos", pages.getPageTitle(0));
        assertEquals("English", pages.getPageTitle(1));
        // Tabs list newest first, so Videos' top row is the higher key -v02, not -v01.
        assertEquals("-v02", shown(tab(activity, TabVideo.class).getView()).get(0));
        assertEquals("-e01", shown(tab(activity, TabVideoEnglish.class).getView()).get(0));
        assertTrue(tab(activity, TabVideo.class).getView().findViewById(R.id.adView) instanceof AdView);
        assertTrue(tab(activity, TabVideoEnglish.class).getView().findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void buttonPressInEitherTabOpensTheUri() throws Exception {
        database(1, 1);
        MainActivity activity = start();
        Uri uri = Uri.parse("http://localhost/about");
        tab(activity, TabVideo.class).onButtonPressed(uri);
        // getNextStartedActivity removes the intent it returns, so the check after the second
        // press sees only the English tab's intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getData());
        tab(activity, TabVideoEnglish.class).onButtonPressed(uri);
        assertEquals(uri, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void hostWithoutTheListenerFailsAtAttach() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so the exception is thrown inside assertThrows
        // and not on a later looper pass.
        RuntimeException e = assertThrows(RuntimeException.class, () ->
                host.getSupportFragmentManager().beginTransaction().add(new TabVideo(), "tab").commitNow());
        // Only the end of the message is checked, since its start names the host.
        assertTrue(e.getMessage().endsWith("must implement OnFragmentInteractionListener"));
    }
}
