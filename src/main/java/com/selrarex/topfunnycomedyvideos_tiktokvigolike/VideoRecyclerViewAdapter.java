/*
 * Binds three parallel string lists from the video tabs to rows that show a thumbnail loaded with
 * Picasso. The lists are held by reference, so the fragments' appends and front inserts appear
 * after notifyDataSetChanged, and getItemCount follows the title list. Tapping a row starts
 * ShowVideoActivity with that row's key as the Video_Push_Key extra, then shows the interstitial
 * ad if one has loaded. The ad listener reloads the ad after it fails to load or is closed.
 */
package com.selrarex.topfunnycomedyvideos_tiktokvigolike;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoRecyclerViewAdapter extends RecyclerView.Adapter<VideoRecyclerViewAdapter.ViewHolder> {
    /**
     * Replaced by a new, loading ad each time a row view is created; clicks and ad callbacks use
     * whichever ad the field holds at that moment.
     */
    private InterstitialAd mInterstitialAd;
    private Context mContext;

    ArrayList<String> videoTitle = new ArrayList<>();
    ArrayList<String> videoThumbImage = new ArrayList<>();
    ArrayList<String> videoPostPushKey = new ArrayList<>();

    /**
     * Keeps the caller's lists by reference. All three must stay the same length, because every
     * row reads them with one position.
     */
    public VideoRecyclerViewAdapter(Context mContext, ArrayList<String> videoTitle, ArrayList<String> videoThumbImage, ArrayList<String> videoPostPushKey) {
        this.videoTitle = videoTitle;
        this.videoThumbImage = videoThumbImage;
        this.videoPostPushKey = videoPostPushKey;
        this.mContext=mContext;
    }

    @Override
    public VideoRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_post_layout,parent,false);
        VideoRecyclerViewAdapter.ViewHolder holder = new VideoRecyclerViewAdapter.ViewHolder(view);
        // Each newly created view holder makes and loads a new interstitial, which replaces the
        // one in the field.
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        return holder;
    }

    @Override
    public void onBindViewHolder(VideoRecyclerViewAdapter.ViewHolder holder, final int position) {
        // blank_image is shown until Picasso has loaded the thumbnail stored at this index.
        Picasso.get().load(videoThumbImage.get(position)).placeholder(R.drawable.blank_image).into(holder.thumbImage);
        holder.videoPostMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed at bind time; the fragments' notifyDataSetChanged calls rebind
                // rows after front inserts, so the key read here matches the row.
                Intent showVideoIntent= new Intent(mContext,ShowVideoActivity.class);
                showVideoIntent.putExtra("Video_Push_Key", videoPostPushKey.get(position));
                mContext.startActivity(showVideoIntent);

                // The video activity is started first; the ad is shown only once loading has
                // finished, otherwise the tap just opens the video.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        // Set on the current ad at every bind, replacing that ad's earlier listener.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            // Reloading after close keeps an ad ready for the next tap, since a shown interstitial
            // cannot be shown again.
            @Override
            public void onAdClosed() {

                // Code to be executed when the interstitial ad is closed.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

    }

    @Override
    public int getItemCount() {
        // The title list sets the row count; the fragments grow the other two lists in step with
        // it.
        return videoTitle.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage;

        TextView postTitle;
        ConstraintLayout videoPostMainLayout;
        /**
         * Finds the row container, which takes the click, and the thumbnail image view.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            videoPostMainLayout=itemView.findViewById(R.id.video_post_main_layout);
            thumbImage = itemView.findViewById(R.id.video_layout_image);

        }
    }
}
