/*
 * Checks how each tab pages through its node: the first page shows the newest six posts, a
 * load-more press or a pull at the bottom adds the older posts below once, recreated views show
 * the first page again, and the loading dialog stays up while Videos has no post.
 */
package com.selrarex.topfunnycomedyvideos_tiktokvigolike;

import static com.selrarex.topfunnycomedyvideos_tiktokvigolike.AppStart.database;
import static com.selrarex.topfunnycomedyvideos_tiktokvigolike.AppStart.idle;
import static com.selrarex.topfunnycomedyvideos_tiktokvigolike.AppStart.keys;
import static com.selrarex.topfunnycomedyvideos_tiktokvigolike.AppStart.shown;
import static com.selrarex.topfunnycomedyvideos_tiktokvigolike.AppStart.start;
import static com.selrarex.topfunnycomedyvideos_tiktokvigolike.AppStart.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    @Test
    public void firstPageShowsTheNewestSixOfEachNodeAndEndsTheLoadingDialog() throws Exception {
        // Videos shows -v08 down to -v03, six of its eight posts; English shows all three of its
        // posts.
        database(8, 3);
        MainActivity activity = start();
        View videos = tab(activity, TabVideo.class).getView();
        assertEquals(keys("v", 8, 3), shown(videos));
        ImageView thumbnail = videos.findViewById(R.id.video_layout_image);
        // The first thumbnail view still holds the blank_image drawable.
        assertEquals(R.drawable.blank_image, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        assertEquals(keys("e", 3, 1), shown(tab(activity, TabVideoEnglish.class).getView()));
        // The latest dialog is the loading dialog, which must be closed once both tabs have their
        // posts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadingDialogStaysUpWhileVideosHasNoPost() throws Exception {
        // English has three posts but Videos has none, so a dialog that is still showing means it
        // waits on Videos alone.
        database(0, 3);
        start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadMorePressAddsTheOlderPostsBelowOnceAndThenNothing() throws Exception {
        database(8, 0);
        View view = tab(start(), TabVideo.class).getView();
        // Pressed twice before the page arrives: the page still goes in once.
        view.findViewById(R.id.load_more_video).performClick();
        // A second press before the first page arrives must not add -v02 and -v01 twice.
        view.findViewById(R.id.load_more_video).performClick();
        idle();
        // The two older posts go below the first six, giving -v08 down to -v01.
        assertEquals(keys("v", 8, 1), shown(view));
        // With all eight posts shown, a further press adds nothing.
        view.findViewById(R.id.load_more_video).performClick();
        idle();
        assertEquals(keys("v", 8, 1), shown(view));
    }

    @Test
    public void tabsShowTheirFirstPageAgainWhenTheirViewsAreRecreated() throws Exception {
        // With 6 English posts the first page holds them all, while Videos shows six of its eight.
        database(8, 6);
        MainActivity activity = start();
        FragmentManager manager = activity.getSupportFragmentManager();
        for (Fragment tab : manager.getFragments()) {
            // Detaching and then attaching destroys and rebuilds each tab's view but keeps the
            // fragment, so rows loaded before must not carry over or appear twice.
            manager.beginTransaction().detach(tab).commitNow();
            manager.beginTransaction().attach(tab).commitNow();
        }
        idle();
        assertEquals(keys("v", 8, 3), shown(tab(activity, TabVideo.class).getView()));
        assertEquals(keys("e", 6, 1), shown(tab(activity, TabVideoEnglish.class).getView()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pullAtTheBottomPagesTheEnglishTabAndEndsTheSpinner() throws Exception {
        // English's first page holds -e08 down to -e03; the pull must add -e02 and -e01.
        database(3, 8);
        View view = tab(start(), TabVideoEnglish.class).getView();
        SwipyRefreshLayout refresh = view.findViewById(R.id.videoSwipyRefresh);
        float x = refresh.getWidth() / 2f;
        // The touch starts 10 pixels above the bottom edge and moves 800 pixels up, which the
        // layout reads as a pull at the bottom.
        float y = refresh.getHeight() - 10;
        long down = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, x, y - 800, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, x, y - 800, 0));
        idle();
        // The layout calls its listener when the spinner's animation ends, which a device does in
        // a frame that it draws; Robolectric draws none, so the spinner view is told here.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        // onAnimationEnd is protected in View, so it is reached by reflection.
        animationEnd.setAccessible(true);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            // The spinner is the layout's ImageView child.
            if (refresh.getChildAt(i) instanceof ImageView) {
                animationEnd.invoke(refresh.getChildAt(i));
            }
        }
        idle();
        assertEquals(keys("e", 8, 1), shown(view));
        // The spinner must stop once the older page has arrived.
        assertFalse(refresh.isRefreshing());
    }
}
