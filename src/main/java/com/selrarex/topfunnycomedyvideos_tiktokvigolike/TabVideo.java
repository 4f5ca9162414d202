/*
 * Shows video posts from the Posts/Videos node in pages of up to postToLoad (6) children.
 * onCreateView builds the view, opens a loading dialog and calls initList. initList listens for
 * the last six children and appends each one to three parallel lists, which the adapter reads
 * directly. The first child's key becomes the paging boundary. A pull on the refresh layout or a
 * tap on the load-more text sets loadMoreFlag and calls LoadNextPosts, which asks for keys up to
 * that boundary and inserts the older posts at the front of the lists. loadFlag and loadMoreFlag
 * stop each listener from adding rows once its page is done, and onDestroyView detaches both
 * listeners.
 */
package com.selrarex.topfunnycomedyvideos_tiktokvigolike;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link TabVideo.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link TabVideo#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TabVideo extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two string arguments and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Root of both the initial and the paging query, so it must be set in onCreateView before
     * initList runs.
     */
    private DatabaseReference videoPostRef;
    /** The queries that the view's listeners are added to, and the listeners, removed with the view. */
    private Query query;
    private ChildEventListener queryListener;
    private Query nextQuery;
    private ChildEventListener nextQueryListener;

    /**
     * Dismissed only from the initial query's onChildAdded, so the dialog stays up until at least
     * one post has been reported.
     */
    private ProgressDialog startDialog;

    private RecyclerView videoRecyclerView;
    /**
     * Built in initVideoRecyclerView over the same three list objects, so the listeners change the
     * lists in place and then call notifyDataSetChanged.
     */
    private VideoRecyclerViewAdapter adapter;

    /**
     * Scratch fields holding the key, title and thumbnail of whichever child a listener handled
     * last.
     */
    private String nPostTitle;
    private String nPostThumbImage;
    private String nPostPushKey;

    private SwipyRefreshLayout videoRefresh;

    private Toolbar mToolbar;
    private View tabVideoView;

    private AdView mAdView;
    private TextView loadMoreVideos;

    private String mParam1;
    private String mParam2;
    /**
     * Parallel lists: index i in each list belongs to the same post. They are fields, so they
     * outlive the view, and initList clears them for a new one. Later pages are inserted at the
     * front.
     */
    ArrayList<String> videoTitle = new ArrayList<>();
    ArrayList<String> videoThumbImage = new ArrayList<>();
    ArrayList<String> videoPostPushKey = new ArrayList<>();

    /**
     * currentPosition is the smallest key listed and serves as endAt for the next page.
     * backPosition is the already-listed key that the next page returns again and that must be
     * skipped. Both start empty and are set by the first child of the initial page.
     */
    private String currentPosition="";
    private String backPosition="";
    /**
     * itemPos counts the children taken into the current page and doubles as the insertion index
     * in LoadNextPosts. postToLoad is the limit passed to both queries.
     */
    private int itemPos=0;
    private int postToLoad=6;
    /**
     * loadFlag gates the initial listener and loadMoreFlag the paging listener; 1 means the
     * listener may still add rows, 0 means it ignores further children.
     */
    private int loadFlag=1;
    private int loadMoreFlag=0;

    private OnFragmentInteractionListener mListener;

    public TabVideo() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TabVideo.
     */
    public static TabVideo newInstance(String param1, String param2) {
        TabVideo fragment = new TabVideo();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the public constructor rather than
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        tabVideoView= inflater.inflate(R.layout.fragment_tab_video, container, false);
        videoRecyclerView= tabVideoView.findViewById(R.id.videoRecyclerView);
        videoRefresh= tabVideoView.findViewById(R.id.videoSwipyRefresh);

        loadMoreVideos= tabVideoView.findViewById(R.id.load_more_video);

        mAdView = tabVideoView.findViewById(R.id.adView);
        // Requests a banner ad for the view's ad slot each time the view is created.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        startDialog=new ProgressDialog(getActivity());
        startDialog.setMessage("Wait while loading the Posts. Stay tuned to get daily new videos");
        startDialog.setTitle("Loading");
        startDialog.setCanceledOnTouchOutside(false);
        startDialog.show();



        videoPostRef= FirebaseDatabase.getInstance().getReference().child("Posts").child("Videos");

        // initList also creates and installs the adapter, so it must run after videoRecyclerView
        // has been found.
        initList();

        videoRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Must be 1 before LoadNextPosts, whose listener ignores every child while the
                // flag is 0.
                loadMoreFlag=1;
                LoadNextPosts();
                // LoadNextPosts only attaches a listener and returns, so the spinner is cleared at
                // once rather than when the page arrives.
                videoRefresh.setRefreshing(false);
            }
        });

        loadMoreVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button starts the same paging request as the refresh gesture.
                loadMoreFlag=1;
                LoadNextPosts();
            }
        });


        return tabVideoView;
    }
    /**
     * Starts a fresh list: clears the lists and counters, then listens for the last postToLoad
     * children of videoPostRef and appends them in the order reported.
     */
    private void initList() {
        videoTitle.clear();
        videoThumbImage.clear();
        videoPostPushKey.clear();
        // Reset so that the first child again sets both boundary keys and the page closes after
        // postToLoad children.
        itemPos=0;
        loadFlag=1;
        query=videoPostRef.limitToLast(postToLoad);
        queryListener=query.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                // After postToLoad posts are in, loadFlag stays 0 until initList runs again, so any
                // later children this still-attached listener reports are ignored.
                if(loadFlag==1){
                    //Hiding the progress dialog
                    startDialog.dismiss();

                    nPostPushKey= dataSnapshot.getKey();
                    nPostTitle= dataSnapshot.child("Title").getValue(String.class);
                    nPostThumbImage=dataSnapshot.child("Thumb_Image").getValue(String.class);
                    videoTitle.add(nPostTitle);
                    videoThumbImage.add(nPostThumbImage);
                    videoPostPushKey.add(nPostPushKey);

                    itemPos++;

                    // The first child reported becomes the endAt bound for the next page and the
                    // key that page must skip, because endAt includes it.
                    if(itemPos == 1){
                        currentPosition=nPostPushKey;
                        backPosition=nPostPushKey;
                    }
                    // If the node has fewer than postToLoad children, loadFlag stays 1 and
                    // children added later are still appended.
                    if(itemPos == postToLoad){
                        loadFlag=0;
                    }
                    // The adapter reads these lists directly, so each appended row needs a rebind.
                    adapter.notifyDataSetChanged();
                    videoRecyclerView.smoothScrollToPosition(postToLoad);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // The adapter is installed after the listener is added; the listener's callbacks come
        // later on the main thread, after adapter has been set.
        initVideoRecyclerView();
    }
    /**
     * Fetches keys up to and including currentPosition, appends nothing, and inserts the new posts
     * at indexes 0, 1, 2… ahead of everything already listed, keeping key order.
     */
    private void LoadNextPosts() {

        // Restarts the insertion index so this page goes in ahead of the existing rows.
        itemPos=0;
        // A page still on its way for an earlier press would go in at the same itemPos; drop it.
        if(nextQuery!=null){
            nextQuery.removeEventListener(nextQueryListener);
        }
        // endAt is inclusive, so the page ends with a key already shown. For example, with keys
        // k1..k12 and k7..k12 listed, this returns k2..k7.
        nextQuery= videoPostRef.orderByKey().endAt(currentPosition).limitToLast(postToLoad);
        nextQueryListener=nextQuery.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                if(loadMoreFlag==1){

                    nPostPushKey= dataSnapshot.getKey();
                    nPostTitle= dataSnapshot.child("Title").getValue(String.class);
                    nPostThumbImage=dataSnapshot.child("Thumb_Image").getValue(String.class);
                    // With orderByKey the children arrive in ascending key order, so the boundary
                    // comes last. In the example, k2..k6 go in at 0..4 and currentPosition becomes
                    // k2. Then k7 equals backPosition and takes the else branch, which moves
                    // backPosition to k2, so the next request returns k1 and k2 and adds only k1.
                    if(!backPosition.equals(nPostPushKey)){
                        videoTitle.add(itemPos, nPostTitle);
                        videoThumbImage.add(itemPos, nPostThumbImage);
                        videoPostPushKey.add(itemPos,nPostPushKey);
                        itemPos++;
                        // The first, smallest new key is the bound for the following page.
                        if(itemPos == 1){
                            currentPosition=nPostPushKey;
                        }
                        if(itemPos == postToLoad){
                            loadMoreFlag=0;
                            backPosition=currentPosition;
                        }
                    }else{
                        backPosition=currentPosition;
                    }
                    adapter.notifyDataSetChanged();
                    videoRecyclerView.smoothScrollToPosition(postToLoad-2);
                }

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void initVideoRecyclerView(){
        // The adapter keeps these list objects rather than copies.
        adapter= new VideoRecyclerViewAdapter(getActivity(),videoTitle,videoThumbImage,videoPostPushKey);
        videoRecyclerView.setAdapter(adapter);
        LinearLayoutManager manager= new LinearLayoutManager(getActivity());
        // Reverse layout draws index 0 at the bottom, so the older posts inserted at the front
        // appear below and the last list entry sits at the top.
        manager.setReverseLayout(true);
        manager.setStackFromEnd(true);
        videoRecyclerView.setLayoutManager(manager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView adds new listeners for the new view.
        query.removeEventListener(queryListener);
        // nextQuery stays null until the first load-more request.
        if(nextQuery!=null){
            nextQuery.removeEventListener(nextQueryListener);
        }
    }

    /**
     * Forwards uri to the host activity; mListener is null before onAttach and after onDetach, and
     * then nothing happens.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interface; any other host makes attaching fail with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
