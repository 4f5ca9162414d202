/*
 * Follows a tap on each tab's top thumbnail into ShowVideoActivity and checks the title and video
 * it shows, and checks that a key found under neither node leaves the video unset.
 */
package com.selrarex.topfunnycomedyvideos_tiktokvigolike;

import static com.selrarex.topfunnycomedyvideos_tiktokvigolike.AppStart.database;
import static com.selrarex.topfunnycomedyvideos_tiktokvigolike.AppStart.idle;
import static com.selrarex.topfunnycomedyvideos_tiktokvigolike.AppStart.start;
import static com.selrarex.topfunnycomedyvideos_tiktokvigolike.AppStart.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowVideoActivityTest {
    /**
     * The screen's reads are posted to the main looper, so idling lets them, and the second lookup
     * under EngVideos, finish before any assertion.
     */
    private static ShowVideoActivity open(Intent intent) {
        ShowVideoActivity screen = Robolectric.buildActivity(ShowVideoActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    @Test
    public void tapOnTheTopThumbnailOfEachTabPlaysThatPost() throws Exception {
        // With 8 and 3 posts, the newest post of each node is -v08 and -e03.
        database(8, 3);
        MainActivity activity = start();
        for (Class<? extends Fragment> type : List.of(TabVideo.class, TabVideoEnglish.class)) {
            RecyclerView list = tab(activity, type).getView().findViewById(R.id.videoRecyclerView);
            // The child under (1, 1) is the top row, which holds the tab's newest post.
            list.findChildViewUnder(1, 1).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ShowVideoActivity.class.getName(), intent.getComponent().getClassName());
            // Only the push key travels in the intent, so -e03 is shown after the lookup under
            // Videos misses and showPost retries under EngVideos.
            String key = type == TabVideo.class ? "-v08" : "-e03";
            ShowVideoActivity screen = open(intent);
            assertEquals("Post " + key, ((TextView) screen.findViewById(R.id.video_title)).getText().toString());
            assertEquals("http://localhost/" + key + ".mp4",
                    shadowOf((VideoView) screen.findViewById(R.id.video_view)).getVideoURIString());
        }
    }

    @Test
    public void unknownKeyShowsNoVideo() throws Exception {
        database(1, 1);
        // -x01 misses under Videos and then under EngVideos, and a miss under EngVideos starts no
        // further lookup, so setVideoURI is never called.
        ShowVideoActivity screen = open(new Intent().putExtra("Video_Push_Key", "-x01"));
        assertNull(shadowOf((VideoView) screen.findViewById(R.id.video_view)).getVideoURIString());
    }
}
