package com.selrarex.topfunnycomedyvideos_tiktokvigolike;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's start, with Robolectric as its host (the README's start command runs it; the name
 * keeps it out of the normal test run). It does what a device does at start, starts MainActivity
 * and prints the posts that each tab shows, top to bottom. The tests start the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /** Sets PicassoProvider up as a device does at start, starts MainActivity and lets the posts in. */
    static MainActivity start() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    static <T extends Fragment> T tab(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** The push keys of the posts that a tab shows, top to bottom. */
    static List<String> shown(View tabView) {
        RecyclerView list = tabView.findViewById(R.id.videoRecyclerView);
        VideoRecyclerViewAdapter adapter = (VideoRecyclerViewAdapter) list.getAdapter();
        List<View> children = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            children.add(list.getChildAt(i));
        }
        children.sort((a, b) -> a.getTop() - b.getTop());
        List<String> keys = new ArrayList<>();
        for (View child : children) {
            keys.add(adapter.videoPostPushKey.get(list.getChildAdapterPosition(child)));
        }
        return keys;
    }

    /**
     * Points the database stand-in at a new file with posts -v01 to -v{videos} under Videos and
     * -e01 to -e{engVideos} under EngVideos.
     */
    static void database(int videos, int engVideos) throws IOException {
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        String json = "{\"Posts\":{" + node("Videos", "v", videos) + "," + node("EngVideos", "e", engVideos) + "}}";
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", file.getPath());
    }

    private static String node(String name, String prefix, int count) {
        StringBuilder node = new StringBuilder("\"" + name + "\":{");
        for (int i = 1; i <= count; i++) {
            String key = key(prefix, i);
            node.append(i > 1 ? "," : "").append(String.format("\"%s\":{\"Title\":\"Post %s\","
                    + "\"Thumb_Image\":\"http://localhost/%s.jpg\",\"Video_Url\":\"http://localhost/%<s.mp4\"}",
                    key, key, key));
        }
        return node.append("}").toString();
    }

    private static String key(String prefix, int number) {
        return String.format("-%s%02d", prefix, number);
    }

    /** Keys from -{prefix}{newest} down to -{prefix}{oldest}: the order a tab shows them in. */
    static List<String> keys(String prefix, int newest, int oldest) {
        List<String> keys = new ArrayList<>();
        for (int i = newest; i >= oldest; i--) {
            keys.add(key(prefix, i));
        }
        return keys;
    }

    @Test
    public void printsWhatEachTabShows() {
        MainActivity activity = start();
        for (Class<? extends Fragment> tab : List.of(TabVideo.class, TabVideoEnglish.class)) {
            System.out.println(tab.getSimpleName() + ", top to bottom:");
            View view = tab(activity, tab).getView();
            VideoRecyclerViewAdapter adapter = (VideoRecyclerViewAdapter)
                    ((RecyclerView) view.findViewById(R.id.videoRecyclerView)).getAdapter();
            for (String key : shown(view)) {
                System.out.println("  " + key + "  " + adapter.videoTitle.get(adapter.videoPostPushKey.indexOf(key)));
            }
        }
    }
}
