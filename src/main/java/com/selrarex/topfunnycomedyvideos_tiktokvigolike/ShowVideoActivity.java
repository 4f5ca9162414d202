package com.selrarex.topfunnycomedyvideos_tiktokvigolike;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Shows the title of the post whose push key comes in the extra "Video_Push_Key" and plays its
 * video. A key that neither node holds leaves the screen without a video.
 */
public class ShowVideoActivity extends Activity {
    private TextView videoTitle;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_video);
        videoTitle = findViewById(R.id.video_title);
        videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));

        showPost("Videos", getIntent().getStringExtra("Video_Push_Key"));
    }

    /**
     * The one adapter serves both tabs and hands on only the key, so a post that Videos does not
     * hold is looked up in EngVideos.
     */
    private void showPost(final String node, final String pushKey) {
        FirebaseDatabase.getInstance().getReference().child("Posts").child(node).child(pushKey)
                .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    videoTitle.setText(dataSnapshot.child("Title").getValue(String.class));
                    videoView.setVideoURI(Uri.parse(dataSnapshot.child("Video_Url").getValue(String.class)));
                    videoView.start();
                } else if (node.equals("Videos")) {
                    showPost("EngVideos", pushKey);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
